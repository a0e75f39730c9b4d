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
            FocusFragment focusFragment = fragment;
            focusFragment.mHistoryView.setSelection(0);
            focusFragment.mHistoryView.unFold();
        } else {
            FocusFragment focusFragment = fragment;
            focusFragment.mHistoryView.fold();
        }
    }
}
