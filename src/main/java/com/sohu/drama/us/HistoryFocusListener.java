/*
 * Couples the history view's focus to its display. Each change is reported to
 * FocusFragment.historyFocused; gaining focus selects the first entry and calls unFold, and losing
 * it calls fold.
 */
package com.sohu.drama.us;

import android.view.View;

final class HistoryFocusListener implements View.OnFocusChangeListener {
    private FocusFragment fragment;

    HistoryFocusListener(FocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        FocusFragment.historyFocused(hasFocus);
        if (hasFocus) {
            fragment.mHistoryView.setSelection(0);
            fragment.mHistoryView.unFold();
        } else {
            fragment.mHistoryView.fold();
        }
    }
}
