/*
 * Maps a click on the season list to an album. The row position indexes picker.albumIds and the
 * chosen id goes to the picker's detail view; the same id looks up the season in seasonMap, which
 * is passed with programName to setSource. List rows and albumIds must therefore stay in the same
 * order.
 */
package com.sohu.drama.us.browse;

import android.view.View;
import android.widget.AdapterView;

final class SeasonClickListener implements AdapterView.OnItemClickListener {
    private SeasonPicker picker;

    SeasonClickListener(SeasonPicker picker) {
        this.picker = picker;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside albumIds, or no detail listener, make the click a no-op, so a stale
        // click after the list shrinks does nothing.
        if (position < 0) {
            return;
        }
        if (position >= picker.albumIds.size()) {
            return;
        }
        if (picker.detail == null) {
            return;
        }
        
        picker.detail.onAlbumSelected(picker.albumIds.get(position));
        // The source index is the picked album's season number.
        picker.detail.setSource(picker.programName, picker.seasonMap.get(picker.albumIds.get(position)));
    }
}
