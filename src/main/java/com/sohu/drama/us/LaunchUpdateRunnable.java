/*
 * Closes the loading activity and starts UpdateActivity when run.
 */
package com.sohu.drama.us;

import android.content.Intent;

final class LaunchUpdateRunnable implements Runnable {
    private LoadActivity activity;

    LaunchUpdateRunnable(LoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
        activity.startActivity(new Intent(activity, UpdateActivity.class));
    }
}
