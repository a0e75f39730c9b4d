/*
 * Highlights the selected season row in yellow and returns the previously highlighted row, tracked
 * in picker.selectedSeasonView, to the default color; selections without a view are ignored.
 */
package com.sohu.drama.us.browse;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sohu.drama.us.R;

final class SeasonSelectListener implements AdapterView.OnItemSelectedListener {
    private SeasonPicker picker;

    SeasonSelectListener(SeasonPicker picker) {
        this.picker = picker;
    }
    
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            TextView selectedSeason = (TextView) view.findViewById(R.id.season_text);
            selectedSeason.setTextColor(SeasonPicker.appContext.getResources().getColor(R.color.focus_yellow));
            // The identity check matters when the list hands back the same row view, since
            // reverting it would undo the highlight just applied.
            if (picker.selectedSeasonView != null && picker.selectedSeasonView != selectedSeason) {
                picker.selectedSeasonView.setTextColor(SeasonPicker.appContext.getResources().getColor(R.color.default_font_color));
            }
            picker.selectedSeasonView = selectedSeason;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) { }
    
}
