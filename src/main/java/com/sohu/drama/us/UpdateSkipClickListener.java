/*
 * Skips an offered update by finishing UpdateActivity and starting MainActivity, the same move
 * onNoUpdate makes.
 */
package com.sohu.drama.us;

import android.content.Intent;
import android.view.View;

final class UpdateSkipClickListener implements View.OnClickListener {
    private UpdateActivity activity;

    UpdateSkipClickListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
