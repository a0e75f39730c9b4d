/*
 * Passes a gallery deselection at an index on to the child item at that index of the owning Stock.
 */
package com.sohu.drama.us.stock;

import com.sohu.drama.us.widget.OnIndexChangeListener;

/**
 * Gallery中item取消选中的监听器
 *
 */
final class GalleryDeselectListener implements OnIndexChangeListener {

    private Stock stock;

    GalleryDeselectListener(Stock stock) {
        this.stock = stock;
    }

    @Override
    public final void onIndexChanged(int index) {
        // Indexes at or past the item count are ignored.
        if (index < this.stock.items.size()) {
            this.stock.items.get(index).onDeselected();
        }
    }
}
