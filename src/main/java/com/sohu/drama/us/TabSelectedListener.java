/*
 * Switches the main screen's content when a tab is selected. It creates the fragment for positions
 * 0 to 3 on first use and caches it in mFragments, then replaces the tab content with it. It then
 * redraws the previously and newly selected tab icons, keeping MainActivity's mCurPos and mLastPos
 * current for that redraw.
 */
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
        Fragment fragment = activity.mFragments[position];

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

            activity.mFragments[position] = fragment;
        } else {
            // Finding a cached fragment, that is, a tab shown before, sets MainActivity.isFirst to
            // false.
            MainActivity.isFirst = false;
        }

        activity.mFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = activity.mFragmentManager.beginTransaction();
        transaction.replace(R.id.main_tab_content, fragment);
        // commitAllowingStateLoss lets the replace commit even after the activity's state has been
        // saved, where commit would throw.
        transaction.commitAllowingStateLoss();
        // Stored before both renderTabView calls, so they run with the new position already set.
        // The previous tab is redrawn first, and that step is skipped while mLastPos is negative.
        activity.mCurPos = position;
        if (activity.mLastPos >= 0) {
            activity.renderTabView(activity.mLastPos, activity.mViewHolder.get(activity.mLastPos));
        }

        activity.renderTabView(position, activity.mViewHolder.get(position));
        activity.mLastPos = position;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
