package com.sohu.drama.us;

import android.view.View;

final class UpdateClickListener implements View.OnClickListener {
    private UpdateActivity activity;
    private String url;

    UpdateClickListener(UpdateActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        activity.upgrade(url);
    }
}
