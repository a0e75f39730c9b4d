/*
 * Shared end listener for Selector animations. Each end lowers mAnimationCount by one, and the end
 * that reaches zero calls Selector.removeChildHead once. The count must equal the number of
 * animators using this listener.
 */
package com.sohu.drama.us.widget;

import android.animation.Animator;

final class SelectorRemoveListener
  implements Animator.AnimatorListener
{
  private Selector selector;

  SelectorRemoveListener(Selector paramSelector)
  {
    this.selector = paramSelector;
  }

  @Override
  public final void onAnimationCancel(Animator paramAnimator)
  {
  }

  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    this.selector.mAnimationCount = (-1 + this.selector.mAnimationCount);
    if (this.selector.mAnimationCount == 0)
      this.selector.removeChildHead();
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
