/*
 * Redraws and requests a new layout of the HistoryContainer when its data is invalidated;
 * onChanged does nothing.
 */
package com.sohu.drama.us.widget;

import android.database.DataSetObserver;

final class HistoryContainerDataObserver extends DataSetObserver
{
  private HistoryContainer container;

  HistoryContainerDataObserver(HistoryContainer paramHistoryContainer)
  {
    this.container = paramHistoryContainer;
  }

  @Override
  public final void onChanged()
  {
  }

  @Override
  public final void onInvalidated()
  {
    this.container.invalidate();
    this.container.requestLayout();
  }
}
