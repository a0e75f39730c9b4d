package com.sohu.drama.us.video;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sohu.drama.us.R;

final class SeasonSelectListener implements AdapterView.OnItemSelectedListener {
    private VideoActivity activity;
    SeasonSelectListener(VideoActivity activity){
        this.activity = activity;
    }

    /**
     * Highlights the selected row and returns the previous one to the default color. mLastSelect
     * is also written by SeasonPickerSelectListener.
     */
    public final void onItemSelected(AdapterView<?> list, View view,
            int index, long id) {
        if(view != null) {
            TextView textView = (TextView)view.findViewById(R.id.season_text);
            textView.setTextColor(this.activity.getResources().getColor(R.color.focus_yellow));
            if(this.activity.mLastSelect != null) {
                this.activity.mLastSelect.setTextColor(this.activity.getResources().getColor(R.color.default_font_color));
            }

            this.activity.mLastSelect = textView;
        }
    }

    public final void onNothingSelected(AdapterView<?> list) {
    }
}
