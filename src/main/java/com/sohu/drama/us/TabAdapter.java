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
        MainActivity self = activity;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) self
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.main_tab_view, null);
        } else {
            view = convertView;
        }

        ImageView icon = (ImageView) view.findViewById(R.id.tab_image);
        icon.setAdjustViewBounds(true);
        if (self.mViewHolder.get(position) == null) {
            self.mViewHolder.append(position, icon);
        }

        self.renderTabView(position, icon);
        return view;
    }
}
