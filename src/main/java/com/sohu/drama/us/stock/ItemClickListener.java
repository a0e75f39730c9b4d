/*
 * Passes an AdapterView click to the Stock child at the same index, so the list's rows must follow
 * the order of stock.items, which is read at click time.
 */
package com.sohu.drama.us.stock;

import android.view.View;
import android.widget.AdapterView;

/**
 * 为AdapterView控件中的每个item设置点击的监听器
 *
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {

    private Stock stock;

    ItemClickListener(Stock stock) {
        this.stock = stock;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the child list are ignored; otherwise the click goes to that child.
        if (position < this.stock.items.size()) {
        	this.stock.items.get(position).onClick();
        }
    }
}
