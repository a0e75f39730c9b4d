/*
 * After the remove animations end, it removes the end child and lays out the remaining children
 * before it reports mNextSelection. The reported child therefore comes from the new layout: with
 * mBottomIndex 4 and mNextSelection 1, it is child 3.
 */
package com.sohu.drama.us.widget;

final class StepListRemoveRunnable
  implements Runnable
{
  private StepListRemoveListener parent;

  StepListRemoveRunnable(StepListRemoveListener paramStepListRemoveListener)
  {
    this.parent = paramStepListRemoveListener;
  }

  @Override
  public final void run()
  {
    this.parent.list.removeChildEnd();
    this.parent.list.layoutChildren();
    if (this.parent.list.mSelectListener != null)
      this.parent.list.mSelectListener.onItemSelected(this.parent.list, this.parent.list.getChildAt(this.parent.list.mBottomIndex - this.parent.list.mNextSelection), this.parent.list.mNextSelection, 0L);
  }
}
