/*
 * onChanged sets mChanged and requests a layout so WeekList.onLayout rebinds the existing
 * children. onInvalidated redraws and relayouts.
 */
package com.sohu.drama.us.widget;

import android.database.DataSetObserver;

final class WeekListDataObserver extends DataSetObserver
{
  private WeekList widget;

  WeekListDataObserver(WeekList paramWeekList)
  {
    this.widget = paramWeekList;
  }

  @Override
  public final void onChanged()
  {
    this.widget.mChanged = true;
    this.widget.requestLayout();
  }

  @Override
  public final void onInvalidated()
  {
    this.widget.invalidate();
    this.widget.requestLayout();
  }
}
