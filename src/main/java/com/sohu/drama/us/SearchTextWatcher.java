/*
 * Starts a new album search on every change to the search input, including a change to empty. It
 * shows the loading spinner in place of the results grid while the search runs.
 */
package com.sohu.drama.us;

import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.sohu.drama.us.browse.SearchAlbumStroller;
import com.sohu.drama.us.util.ApiUrl;

final class SearchTextWatcher implements TextWatcher {
    private SearchFragment fragment;

    SearchTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Reads the whole field rather than the changed range passed in, so the keyword is always
        // the full current text.
        String keyword = fragment.mInputView.getText().toString();
        if (keyword.length() > 0) {
            fragment.mInputHint.setText(" ");
        } else {
            fragment.mInputHint.setText("");
        }

        String url = ApiUrl.getSearchUrl(fragment.getActivity(), keyword, 1, 20);
        if (fragment.mProgress != null) {
            fragment.mProgress.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the grid's space in the layout while the spinner
            // shows.
            fragment.mSearchAlbum.setVisibility(View.INVISIBLE);
            AnimationDrawable ad = (AnimationDrawable) fragment.mProgress.getBackground();
            // Stopping a running animation before start makes it replay from its first frame on
            // every keystroke.
            if (ad.isRunning()) {
                ad.stop();
            }
            ad.start();
        }

        fragment.mCollection.setKeyword(keyword);
        // Cancelled before the new load starts, so the cancel cannot drop the request just made.
        SearchAlbumStroller.cancelAll();
        fragment.mCollection.load(url);
    }
}
