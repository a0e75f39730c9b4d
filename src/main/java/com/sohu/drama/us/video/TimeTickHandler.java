package com.sohu.drama.us.video;

import android.os.Handler;
import android.os.Message;

final class TimeTickHandler extends Handler{
    private VideoActivity activity;
    TimeTickHandler(VideoActivity activity){
        this.activity = activity;
    }

    /**
     * MSG_SHOW_TIME refreshes the clock text and reschedules itself every 30 s. Removing pending
     * copies first keeps a single tick chain.
     */
    public final void handleMessage(Message msg) {
        switch(msg.what) {
        case VideoActivity.MSG_SHOW_TIME:
            this.removeMessages(VideoActivity.MSG_SHOW_TIME);
            this.activity.mTimeView.setText(this.activity.getCurrentTimeString());
            this.sendEmptyMessageDelayed(VideoActivity.MSG_SHOW_TIME, VideoActivity.DELAY_UPDATE_TIME);
        }
    }
}
