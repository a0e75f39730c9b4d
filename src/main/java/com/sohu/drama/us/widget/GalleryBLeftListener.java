/*
 * Shared end listener for a group of GalleryB animations. Each end lowers the gallery's
 * mAnimationCount by one, and only the end that brings it to zero schedules a
 * GalleryBLeftRunnable.
 */
package com.sohu.drama.us.widget;

import android.view.animation.Animation;

final class GalleryBLeftListener
  implements Animation.AnimationListener
{
  final GalleryB gallery;

  GalleryBLeftListener(GalleryB paramGalleryB)
  {
    this.gallery = paramGalleryB;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    this.gallery.mAnimationCount = (-1 + this.gallery.mAnimationCount);
    if (this.gallery.mAnimationCount == 0)
      this.gallery.post(new GalleryBLeftRunnable(this));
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
