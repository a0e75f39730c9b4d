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
    public final void beforeTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {
        String cs = fragment.mInputView.getText().toString();
        if (cs.length() > 0) {
            fragment.mInputHint.setText(" ");
        } else {
            fragment.mInputHint.setText("");
        }

        String url = ApiUrl.getSearchUrl(fragment.getActivity(), cs, 1, 20);
        if (fragment.mProgress != null) {
            fragment.mProgress.setVisibility(View.VISIBLE);
            fragment.mSearchAlbum.setVisibility(View.INVISIBLE);
            AnimationDrawable ad = (AnimationDrawable) fragment.mProgress.getBackground();
            if (ad.isRunning()) {
                ad.stop();
            }
            ad.start();
        }

        fragment.mCollection.setKeyword(cs);
        SearchAlbumStroller.cancelAll();
        fragment.mCollection.load(url);
    }
}
