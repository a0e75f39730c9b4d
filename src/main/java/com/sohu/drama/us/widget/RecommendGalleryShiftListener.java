/*
 * Ends a shift of RecommendGallery once all its animations are done. Two children are removed and
 * the four that remain are placed at fixed slots: two packed against the right edge and two from
 * the left edge. mPerform is then set.
 */
package com.sohu.drama.us.widget;

import android.view.View;
import android.view.animation.Animation;

final class RecommendGalleryShiftListener
  implements Animation.AnimationListener
{
  private RecommendGallery gallery;

  RecommendGalleryShiftListener(RecommendGallery paramRecommendGallery)
  {
    this.gallery = paramRecommendGallery;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    this.gallery.mAnimationCount = (-1 + this.gallery.mAnimationCount);
    if (this.gallery.mAnimationCount == 0)
    {
      this.gallery.getChildAt(2).setVisibility(View.GONE);
      // Index 5 is removed before index 2, because removing 2 first would shift the intended child
      // to index 4.
      this.gallery.removeViewInLayout(this.gallery.getChildAt(5));
      this.gallery.getChildAt(2).layout(this.gallery.getWidth(), 0, 0, 0);
      this.gallery.removeViewInLayout(this.gallery.getChildAt(2));
      int i = 0;
      // Children 0 and 1 are packed from the right edge: with width 1000 and mItemWidth 200, child
      // 0 spans 800 to 1000 and child 1 spans 600 to 800.
      while (i < 2)
      {
        View child = this.gallery.getChildAt(i);
        child.clearAnimation();
        int left = this.gallery.getWidth() - (i + 1) * this.gallery.mItemWidth;
        child.layout(left, child.getTop(), left + this.gallery.mItemWidth, child.getBottom());
        i++;
      }
      int j = 2;
      while (j < 4)
      {
        View child = this.gallery.getChildAt(j);
        child.clearAnimation();
        // Children 2 and 3 are placed from the left: child 2 spans 200 to 400 and child 3 spans 0
        // to 200.
        int left = (3 - j) * this.gallery.mItemWidth;
        child.layout(left, child.getTop(), left + this.gallery.mItemWidth, child.getBottom());
        j++;
      }
      this.gallery.mPerform = true;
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
