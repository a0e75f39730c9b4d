/*
 * List adapter that shows the activity's play history, one row per entry in mHistories. Each row
 * is inflated from the season picker layout, with the entry's episode number centered in its text.
 */
package com.sohu.drama.us.video;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.drama.us.R;

final class HistoryAdapter extends BaseAdapter {
    private VideoActivity activity;
    private LayoutInflater inflater;
    HistoryAdapter(VideoActivity activity){
        this.activity = activity;
    }

    public final int getCount() {
        return this.activity.mHistories.size();
    }

    public final Object getItem(int index) {
        return null;
    }

    public final long getItemId(int index) {
        return 0L;
    }

    public final View getView(int index, View view, ViewGroup group) {
        // An index past the end of the list returns the given view unchanged, which may be null.
        if(this.activity.mHistories.size() > index) {
            // The inflater is fetched from the activity once and cached for all later rows.
            if(this.inflater == null) {
                this.inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            // A new row is inflated on every call; the view passed in is not reused.
            view = this.inflater.inflate(R.layout.season_picker, null);
            TextView textView = (TextView)view.findViewById(R.id.season_text);
            // The episode number sits between a fixed prefix and suffix.
            textView.setText("\u7b2c" + this.activity.mHistories.get(index).data.number + "\u96c6");
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(this.activity.getResources().getColor(R.color.default_font_color));
        }

        return view;
    }
}
