/*
 * Highlights the selected row of a list in VideoActivity by recoloring its season_text view. It
 * keeps the last highlighted TextView in the activity's mLastSelect so that view can be reset on
 * the next selection.
 */
package com.sohu.drama.us.video;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sohu.drama.us.R;

final class PickerSelectListener implements AdapterView.OnItemSelectedListener {
    private VideoActivity activity;
    PickerSelectListener(VideoActivity activity){
        this.activity = activity;
    }

    /**
     * Highlights the new row and restores the default color on the previous one, which is tracked
     * in the shared mLastSelect.
     */
    public final void onItemSelected(AdapterView<?> list, View view, int index, long id) {
        // A null view changes nothing, and mLastSelect keeps the old row.
        if(view != null) {
            TextView textView = (TextView)view.findViewById(R.id.season_text);
            textView.setTextColor(this.activity.getResources().getColor(R.color.focus_yellow));
            if(this.activity.mLastSelect != null) {
                this.activity.mLastSelect.setTextColor(this.activity.getResources().getColor(R.color.default_font_color));
            }

            this.activity.mLastSelect = textView;
        } 
    }

    /**
     * Clearing the selection leaves the last highlight in place.
     */
    public final void onNothingSelected(AdapterView<?> list) {
    }
}
