/*
 * Keeps track of the single selected child of a Stock shown in a non-gallery AdapterView. Each
 * selection deselects the recorded index, stores the new position in Stock.selectedIndex, and
 * selects it. When nothing is selected, the recorded child is deselected but the index is kept.
 */
package com.sohu.drama.us.stock;

import android.view.View;
import android.widget.AdapterView;

/**
 * 控件选中监听器
 *
 */
final class ListSelectListener implements AdapterView.OnItemSelectedListener {

    private Stock stock;

    ListSelectListener(Stock stock) {
        this.stock = stock;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reselecting the same position calls onDeselected and then onSelected on the same child.
        if (position < this.stock.items.size()) {
            if (this.stock.selectedIndex >= 0) {
                this.stock.items.get(this.stock.selectedIndex).onDeselected();
            }
            this.stock.selectedIndex = position;
            this.stock.items.get(position).onSelected();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // selectedIndex is left as it is, so the next selection deselects this child again.
        if (this.stock.selectedIndex >= 0) {
            this.stock.items.get(this.stock.selectedIndex).onDeselected();
        }
    }
}
