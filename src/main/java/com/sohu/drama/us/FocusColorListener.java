/*
 * Paints a stored view with the focus color while focus is held and with the default font color
 * once focus is lost.
 */
package com.sohu.drama.us;

import android.view.View;

final class FocusColorListener implements View.OnFocusChangeListener {

    private UpdateActivity activity;
    private View view;

    FocusColorListener(UpdateActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.view.setBackgroundColor(this.activity.getResources().getColor(R.color.focus_yellow));
        } else {
            this.view.setBackgroundColor(this.activity.getResources().getColor(R.color.default_font_color));
        }
    }
}
