/*
 * Redraws the StepList and requests a new layout when its data is invalidated; onChanged does
 * nothing.
 */
package com.sohu.drama.us.widget;

import android.database.DataSetObserver;

final class StepListDataObserver extends DataSetObserver
{
  private StepList list;

  StepListDataObserver(StepList paramStepList)
  {
    this.list = paramStepList;
  }

  @Override
  public final void onChanged()
  {
  }

  @Override
  public final void onInvalidated()
  {
    this.list.invalidate();
    this.list.requestLayout();
  }
}
