/*
 * Feeds the season selector one row per album id in the picker's albumIds, labelled with that
 * album's season number from seasonMap, so season 2 shows as 第2季. Rows are inflated with an
 * inflater created lazily from the shared context, and a view the list passes back is reused.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.drama.us.R;

final class SeasonAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private SeasonPicker picker;
    
    SeasonAdapter(SeasonPicker picker) {
        this.picker = picker;
    }

    @Override
    public final int getCount() {
        return picker.albumIds.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            if (inflater == null) {
                inflater = ((LayoutInflater) SeasonPicker.appContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            }
            view = inflater.inflate(R.layout.season_picker, null);
        }
        int seasonNumber = picker.seasonMap.get(picker.albumIds.get(position));
        TextView seasonView = (TextView) view.findViewById(R.id.season_text);
        seasonView.setText("第" + seasonNumber + "季");
        // Each bind resets the text to the default color, because a recycled row may still carry
        // the yellow highlight SeasonSelectListener gave it.
        seasonView.setTextColor(SeasonPicker.appContext.getResources().
                getColor(R.color.default_font_color));
        seasonView.setTextSize(18);
        return view;
    }

}
