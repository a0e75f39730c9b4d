/*
 * Chains a second animation onto one child of HistoryContainer. When the first animation ends, the
 * view moves vertically by the container's mDeltaY over 200 ms, and a HistoryContainerFoldListener
 * receives the end of that move.
 */
package com.sohu.drama.us.widget;

import android.animation.Animator;
import android.view.View;

import com.sohu.drama.us.FocusFragment;

final class HistoryContainerMoveListener
  implements Animator.AnimatorListener
{
  private View view;
  final HistoryContainer container;

  HistoryContainerMoveListener(HistoryContainer paramHistoryContainer, View paramView)
  {
    this.container = paramHistoryContainer;
    this.view = paramView;
  }

  @Override
  public final void onAnimationCancel(Animator paramAnimator)
  {
  }

  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    // unFold moved FocusFragment up once, so only the first child's end moves it back down.
    if (this.view == this.container.getChildAt(0))
      FocusFragment.move(this.container.mDeltaY);
    // Each animate() call returns the same ViewPropertyAnimator for this view. The three calls
    // therefore set up one animation, which starts on the next frame, and setListener replaces
    // this listener for it.
    this.view.animate().yBy(this.container.mDeltaY);
    this.view.animate().setDuration(200L);
    this.view.animate().setListener(new HistoryContainerFoldListener(this));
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
