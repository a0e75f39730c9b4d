/*
 * Finishes a right step of GalleryB after its animations end. It removes the first child and moves
 * mRightIndex and mSelection back by one, wrapping below zero to the last adapter position. It
 * then logs the boundaries, reports the new position with null parent and view, and sets mPerform.
 */
package com.sohu.drama.us.widget;

import android.util.Log;

final class GalleryBRightRunnable
  implements Runnable
{
  private GalleryBRightListener parent;

  GalleryBRightRunnable(GalleryBRightListener paramGalleryBRightListener)
  {
    this.parent = paramGalleryBRightListener;
  }

  @Override
  public final void run()
  {
    this.parent.gallery.removeViewInLayout(this.parent.gallery.getChildAt(0));
    this.parent.gallery.mRightIndex = (-1 + this.parent.gallery.mRightIndex);
    // Wraps to the last item: with 5 items, mRightIndex 0 becomes -1 and is set to 4.
    if (this.parent.gallery.mRightIndex < 0)
      this.parent.gallery.mRightIndex = (-1 + this.parent.gallery.mAdapter.getCount());
    // Debug output under the tag XXX showing both boundary indices after the step.
    Log.d("XXX", "LeftBoundary " + this.parent.gallery.mLeftIndex);
    Log.d("XXX", "RightBoundary " + this.parent.gallery.mRightIndex);
    Log.d("XXX", "right key down leave");
    this.parent.gallery.mSelection = (-1 + this.parent.gallery.mSelection);
    if (this.parent.gallery.mSelection < 0)
      this.parent.gallery.mSelection = (-1 + this.parent.gallery.mAdapter.getCount());
    if (this.parent.gallery.mSelectListener != null)
      this.parent.gallery.mSelectListener.onItemSelected(null, null, this.parent.gallery.mSelection, 0L);
    this.parent.gallery.mPerform = true;
  }
}
