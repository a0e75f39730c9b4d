/*
 * Forwards a click to the update activity's upgrade method, passing the download URL captured when
 * the listener was built.
 */
package com.sohu.drama.us;

import android.view.View;

final class UpgradeClickListener implements View.OnClickListener {

    private UpdateActivity activity;
    private String downloadUrl;

    UpgradeClickListener(UpdateActivity activity, String url) {
        this.activity = activity;
        this.downloadUrl = url;
    }

    @Override
    public final void onClick(View view) {
        this.activity.upgrade(this.downloadUrl);
    }
}
