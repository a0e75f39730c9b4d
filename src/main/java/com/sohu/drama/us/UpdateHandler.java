/*
 * Applies download progress on the UpdateActivity's handler thread. Code 0 does nothing; code 1
 * recomputes the downloaded fraction and updates the percent text and the width of the progress
 * dot. Code 2 opens the downloaded package and finishes the activity.
 */
package com.sohu.drama.us;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

final class UpdateHandler extends Handler {
    private UpdateActivity activity;

    UpdateHandler(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }

        switch (msg.what) {
            case 0:
                break;
            case 1:
                // Progress is drawn only for a known positive length, so a download sent without a
                // content length shows none.
                if (activity.fileLength > 0) {
                    float per = (float) activity.downloadedLength / (float) activity.fileLength
                               *
                            1.0f;
                    if (activity.updatePercent != null) {
                        // Example: 512000 of 1024000 bytes gives per 0.5, text ending in "50%" and
                        // a dot half of progressLength wide; 1 of 3 rounds to "33%".
                        String percent = Integer.toString(Math.round(100 * per)) + "%";
                        String indicator = activity
                                .getResources()
                                .getString(R.string.updating) + percent;
                        activity.updatePercent.setText(indicator);
                    }

                    if (activity.updateDot != null) {
                        RelativeLayout.LayoutParams params;
                        params = (RelativeLayout.LayoutParams) activity.updateDot.getLayoutParams();
                        params.width = (int) (per * activity.progressLength);
                        activity.updateDot.setLayoutParams(params);
                    }
                }
                break;
            case 2:
                activity.openFile();
                activity.finish();
                break;
            default:
                break;
        }
    }
}
