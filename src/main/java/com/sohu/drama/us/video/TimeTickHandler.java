package com.sohu.drama.us.video;

import android.os.Handler;
import android.os.Message;

final class TimeTickHandler extends Handler{
    private VideoActivity activity;
    TimeTickHandler(VideoActivity activity){
        this.activity = activity;
    }

    /**
     * Message 1 refreshes the clock text and reschedules itself every 30 s. Removing pending
     * copies first keeps a single tick chain.
     */
    public final void handleMessage(Message msg) {
        switch(msg.what) {
        case 1:
            this.removeMessages(1);
            this.activity.mTimeView.setText(this.activity.getCurrentTimeString());
            this.sendEmptyMessageDelayed(1, 30000L);
        }
    }
}
