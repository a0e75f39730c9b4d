/*
 * Calls onSelected on the Stock child at the selected gallery position. Unlike ListSelectListener
 * it records no selection, and GalleryDeselectListener handles deselection.
 */
package com.sohu.drama.us.stock;

import android.view.View;
import android.widget.AdapterView;

/**
 * 为Gallery控件中的每个item设置选中的监听器
 *
 */
final class GallerySelectListener implements AdapterView.OnItemSelectedListener {

    private Stock stock;

    GallerySelectListener(Stock stock) {
        this.stock = stock;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the last item, such as wrapped gallery positions, are dropped.
        if (position < this.stock.items.size()) {
        	this.stock.items.get(position).onSelected();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
