package com.sohu.drama.us.browse;

import android.view.View;
import android.widget.AdapterView;

final class SeasonClickListener implements AdapterView.OnItemClickListener {
    private SeasonPicker panel;

    SeasonClickListener(SeasonPicker panel) {
        this.panel = panel;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> item, View target, int position, long id) {
        // Positions outside albumIds, or no detail listener, make the click a no-op, so a stale
        // click after the list shrinks does nothing.
        if (position < 0) {
            return;
        }
        if (position >= panel.albumIds.size()) {
            return;
        }
        if (panel.detail == null) {
            return;
        }
        
        panel.detail.onAlbumSelected(panel.albumIds.get(position));
        // The source index is the picked album's season number.
        panel.detail.setSource(panel.programName, panel.seasonMap.get(panel.albumIds.get(position)));
    }
}
