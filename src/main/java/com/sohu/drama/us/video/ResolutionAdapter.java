/*
 * List adapter showing the activity's available resolutions, one row per code in mResolutionList.
 * Each row is inflated from the season picker layout and labelled with a fixed name for its code.
 */
package com.sohu.drama.us.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.drama.us.R;

final class ResolutionAdapter extends BaseAdapter {
    private VideoActivity activity;
    private LayoutInflater inflater;
    ResolutionAdapter(VideoActivity activity){
        this.activity = activity;
    }

    public final int getCount() {
        return this.activity.mResolutionList.size();
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int index, View view, ViewGroup group) {
        String resolutionName = "";
        // Past the end of the list, the passed view comes back as is and resolutionName stays
        // empty.
        if(this.activity.mResolutionList.size() > index) {
            // Codes 0 to 3 each map to one fixed label; any other code, such as 4 or -1, gets a
            // fallback label.
            switch(this.activity.mResolutionList.get(index).intValue()) {
                case 0:
                    resolutionName = "原画";
                    break;
                case 1:                    
                    resolutionName = "超清";
                    break;
                case 2:                    
                    resolutionName = "高清";
                    break;
                case 3:
                    resolutionName = "标清";
                    break;
                default:                    
                    resolutionName = "未知";
            }

            // The inflater is looked up once and cached.
            if(this.inflater == null) {
                this.inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            // A fresh row is inflated on each call rather than reusing the passed view.
            view = this.inflater.inflate(R.layout.season_picker, null);
            TextView text = (TextView)view.findViewById(R.id.season_text);
            text.setText(resolutionName);
            text.setTextColor(this.activity.getResources().getColor(R.color.default_font_color));
        }

        return view;
    }
}
