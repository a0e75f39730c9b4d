/*
 * Forwards focus that lands on the search fragment's root view to the keypad, first making the
 * keypad focusable. The keypad loses its focusability again once neither the root nor the keypad
 * holds focus.
 */
package com.sohu.drama.us;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {
    private SearchFragment fragment;

    SearchFocusListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.keypad.setFocusable(true);
            fragment.keypad.requestFocus();
        } else if (!fragment.keypad.isFocused()) {
            // the root also loses focus when it hands focus to the keypad above: keep the keypad
            fragment.keypad.setFocusable(false);
        }
    }
}
