/*
 * Redraws and relayouts the GalleryB when its adapter data is invalidated; a plain change
 * notification does nothing.
 */
package com.sohu.drama.us.widget;

import android.database.DataSetObserver;

final class GalleryBDataObserver extends DataSetObserver
{
  private GalleryB gallery;

  GalleryBDataObserver(GalleryB paramGalleryB)
  {
    this.gallery = paramGalleryB;
  }

  @Override
  public final void onChanged()
  {
  }

  @Override
  public final void onInvalidated()
  {
    this.gallery.invalidate();
    this.gallery.requestLayout();
  }
}
