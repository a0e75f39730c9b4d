package com.sohu.drama.us.widget;

/**
 * Runs after a layout animation group ends. StepList.removeChildHead first, then layoutChildren, then
 * the listener, so the reported child reflects the new layout.
 */
final class StepListLayoutRunnable
  implements Runnable
{
  private StepListLayoutListener parent;

  StepListLayoutRunnable(StepListLayoutListener paramStepListLayoutListener)
  {
    this.parent = paramStepListLayoutListener;
  }

  @Override
  public final void run()
  {
    this.parent.list.removeChildHead();
    this.parent.list.layoutChildren();
    if (this.parent.list.mSelectListener != null)
      this.parent.list.mSelectListener.onItemSelected(this.parent.list, this.parent.list.getChildAt(this.parent.list.mBottomIndex - this.parent.list.mNextSelection), this.parent.list.mNextSelection, 0L);
  }
}
