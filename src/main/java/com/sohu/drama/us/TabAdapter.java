/*
 * Supplies the main screen's four tab icons, inflating a tab layout per position or reusing a
 * recycled one. MainActivity draws each icon through renderTabView.
 */
package com.sohu.drama.us;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

final class TabAdapter extends BaseAdapter {
    private MainActivity activity;

    TabAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // Fixed at four, matching positions 0 to 3, for which TabSelectedListener creates
        // fragments.
        return 4;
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
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = null;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.main_tab_view, null);
        } else {
            view = convertView;
        }

        ImageView icon = (ImageView) view.findViewById(R.id.tab_image);
        icon.setAdjustViewBounds(true);
        // Only the first icon seen for a position is stored, so later calls with recycled views
        // leave mViewHolder pointing at that first icon.
        if (activity.mViewHolder.get(position) == null) {
            activity.mViewHolder.append(position, icon);
        }

        activity.renderTabView(position, icon);
        return view;
    }
}
