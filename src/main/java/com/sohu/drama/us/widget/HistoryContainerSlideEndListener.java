/*
 * Ends the slide-back phase of HistoryContainer's children. Each end lowers mCount by one. At zero
 * the container is marked unfolded, mTransitioning is cleared, and mSelection is reported to the
 * select listener with null parent and view.
 */
package com.sohu.drama.us.widget;

import android.animation.Animator;

import com.sohu.drama.us.FocusFragment;

final class HistoryContainerSlideEndListener
  implements Animator.AnimatorListener
{
  private HistoryContainerSlideListener parent;

  HistoryContainerSlideEndListener(HistoryContainerSlideListener paramHistoryContainerSlideListener)
  {
    this.parent = paramHistoryContainerSlideListener;
  }

  @Override
  public final void onAnimationCancel(Animator paramAnimator)
  {
  }

  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    this.parent.container.mCount = (-1 + this.parent.container.mCount);
    if (this.parent.container.mCount == 0)
    {
      this.parent.container.mFold = false;
      this.parent.container.mTransitioning = false;
      if (this.parent.container.mSelectListener != null)
        this.parent.container.mSelectListener.onItemSelected(null, null, this.parent.container.mSelection, 0L);
    }
    // This runs on every animation end, not only the last one, so FocusFragment.moveEnd receives
    // mDeltaY once for each animated child.
    FocusFragment.moveEnd(this.parent.container.mDeltaY);
  }

  @Override
  public final void onAnimationRepeat(Animator paramAnimator)
  {
  }

  @Override
  public final void onAnimationStart(Animator paramAnimator)
  {
  }
}
