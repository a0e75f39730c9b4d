package com.sohu.drama.us;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

final class TabSelectedListener implements AdapterView.OnItemSelectedListener {
    private MainActivity activity;

    TabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        MainActivity self = activity;
        Fragment fragment = self.mFragments[position];

        if (fragment == null) {
            if (position == 0) {
                fragment = new FocusFragment();
            } else if (position == 1) {
                fragment = new ScheduleFragment();
            } else if (position == 2) {
                fragment = new RepositoryFragment();
            } else if (position == 3) {
                fragment = new SearchFragment();
            }

            self.mFragments[position] = fragment;
        } else {
            MainActivity.isFirst = false;
        }

        self.mFragmentManager = self.getSupportFragmentManager();
        FragmentTransaction transaction = self.mFragmentManager.beginTransaction();
        transaction.replace(R.id.main_tab_content, fragment);
        transaction.commitAllowingStateLoss();
        self.mCurPos = position;
        if (self.mLastPos >= 0) {
            self.renderTabView(self.mLastPos, self.mViewHolder.get(self.mLastPos));
        }

        self.renderTabView(position, self.mViewHolder.get(position));
        self.mLastPos = position;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
