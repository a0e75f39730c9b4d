/*
 * onChanged sets mChanged and requests a layout, so the next layout pass sees the data change.
 * onInvalidated redraws and relayouts the StepStroller.
 */
package com.sohu.drama.us.widget;

import android.database.DataSetObserver;

final class StepStrollerDataObserver extends DataSetObserver
{
  private StepStroller stroller;

  StepStrollerDataObserver(StepStroller paramStepStroller)
  {
    this.stroller = paramStepStroller;
  }

  @Override
  public final void onChanged()
  {
    this.stroller.mChanged = true;
    this.stroller.requestLayout();
  }

  @Override
  public final void onInvalidated()
  {
    this.stroller.invalidate();
    this.stroller.requestLayout();
  }
}
