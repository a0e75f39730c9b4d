/*
 * When a child's first animation ends, it slides the child back horizontally by the negative of
 * offsetX over 200 ms. The end of that slide goes to a HistoryContainerSlideEndListener built from
 * this listener.
 */
package com.sohu.drama.us.widget;

import android.animation.Animator;
import android.view.View;

final class HistoryContainerSlideListener
  implements Animator.AnimatorListener
{
  private int offsetX;
  private View view;
  final HistoryContainer container;

  HistoryContainerSlideListener(HistoryContainer paramHistoryContainer, View paramView, int offsetX)
  {
    this.container = paramHistoryContainer;
    this.view = paramView;
    this.offsetX = offsetX;
  }

  @Override
  public final void onAnimationCancel(Animator paramAnimator)
  {
  }

  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    // Example: with offsetX 40, xBy(-40) moves the view 40 pixels toward smaller x.
    this.view.animate().xBy(-this.offsetX);
    this.view.animate().setDuration(200L);
    this.view.animate().setListener(new HistoryContainerSlideEndListener(this));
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
