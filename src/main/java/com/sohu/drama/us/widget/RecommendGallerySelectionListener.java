/*
 * Counts down RecommendGallery's mInnerAnimationCount. When the last inner animation ends, it
 * removes the second child of mSelectionHolder and keeps the first one, placed at the origin with
 * the selected-item width and height.
 */
package com.sohu.drama.us.widget;

import android.view.animation.Animation;

final class RecommendGallerySelectionListener
  implements Animation.AnimationListener
{
  private RecommendGallery gallery;

  RecommendGallerySelectionListener(RecommendGallery paramRecommendGallery)
  {
    this.gallery = paramRecommendGallery;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    this.gallery.mInnerAnimationCount = (-1 + this.gallery.mInnerAnimationCount);
    if (this.gallery.mInnerAnimationCount == 0)
    {
      this.gallery.mSelectionHolder.removeViewInLayout(this.gallery.mSelectionHolder.getChildAt(1));
      // The animation is cleared before layout, so the view is drawn at its new bounds without a
      // leftover animation transform.
      this.gallery.mSelectionHolder.getChildAt(0).clearAnimation();
      this.gallery.mSelectionHolder.getChildAt(0).layout(0, 0, this.gallery.mSelectedItemWidth, this.gallery.mSelectedItemHeight);
    }
  }

  @Override
  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
