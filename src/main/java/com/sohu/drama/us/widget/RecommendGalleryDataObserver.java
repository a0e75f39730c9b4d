/*
 * Redraws the RecommendGallery and requests a new layout when its data is invalidated; a plain
 * change notification is ignored.
 */
package com.sohu.drama.us.widget;

import android.database.DataSetObserver;

final class RecommendGalleryDataObserver extends DataSetObserver
{
  private RecommendGallery gallery;

  RecommendGalleryDataObserver(RecommendGallery paramRecommendGallery)
  {
    this.gallery = paramRecommendGallery;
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
