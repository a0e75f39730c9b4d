/*
 * Shared end listener for a group of GalleryB animations. Each end lowers mAnimationCount by one,
 * and only the end that reaches zero schedules a GalleryBRightRunnable on the gallery.
 */
package com.sohu.drama.us.widget;

import android.view.animation.Animation;

final class GalleryBRightListener
  implements Animation.AnimationListener
{
  final GalleryB gallery;

  GalleryBRightListener(GalleryB paramGalleryB)
  {
    this.gallery = paramGalleryB;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    this.gallery.mAnimationCount = (-1 + this.gallery.mAnimationCount);
    if (this.gallery.mAnimationCount == 0)
      this.gallery.post(new GalleryBRightRunnable(this));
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
