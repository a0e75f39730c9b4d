/*
 * Finishes a left step of GalleryB after its animations end. It removes the second-to-last child,
 * moves mLeftIndex and mSelection forward by one with wraparound at the adapter count, reports the
 * new position, and sets mPerform.
 */
package com.sohu.drama.us.widget;

final class GalleryBLeftRunnable
  implements Runnable
{
  private GalleryBLeftListener parent;

  GalleryBLeftRunnable(GalleryBLeftListener paramGalleryBLeftListener)
  {
    this.parent = paramGalleryBLeftListener;
  }

  @Override
  public final void run()
  {
    this.parent.gallery.removeViewInLayout(this.parent.gallery.getChildAt(this.parent.gallery.getChildCount() - 2));
    this.parent.gallery.mLeftIndex = (1 + this.parent.gallery.mLeftIndex);
    // Wraps to the first item: with 5 items, mLeftIndex 4 becomes 5 and is reset to 0.
    if (this.parent.gallery.mLeftIndex >= this.parent.gallery.mAdapter.getCount())
      this.parent.gallery.mLeftIndex = 0;
    this.parent.gallery.mSelection = (1 + this.parent.gallery.mSelection);
    if (this.parent.gallery.mSelection >= this.parent.gallery.mAdapter.getCount())
      this.parent.gallery.mSelection = 0;
    if (this.parent.gallery.mSelectListener != null)
    {
      // Parent and view are passed as null, so the listener gets only the position.
      this.parent.gallery.mSelectListener.onItemSelected(null, null, this.parent.gallery.mSelection, 0L);
    }
    this.parent.gallery.mPerform = true;
  }
}
