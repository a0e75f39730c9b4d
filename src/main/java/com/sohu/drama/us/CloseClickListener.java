/*
 * Closes the owning update activity by calling finish when the attached view is clicked.
 */
package com.sohu.drama.us;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private UpdateActivity activity;

    CloseClickListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
