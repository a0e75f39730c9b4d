/*
 * Adapts MediaPlayer info callbacks to the XPlayer's listener. Buffering start and end codes go to
 * mListener when one is set and count as handled, even with no listener; every other code stays
 * unhandled.
 */
package com.sohu.drama.us.video;

import android.media.MediaPlayer;

final class BufferingInfoForwarder
implements MediaPlayer.OnInfoListener {
  private XPlayer player;


  BufferingInfoForwarder(XPlayer player) {
    this.player = player;
  }


  @Override
  public final boolean onInfo(MediaPlayer unused, int what, int extra) {
    boolean handled;
    handled = true;
    

    // Any other code returns false, so MediaPlayer treats it as unhandled.
    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
      if (this.player.mListener != null)
        this.player.mListener.onBufferingEnd();
    }
    else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
      if (this.player.mListener != null)
        this.player.mListener.onBufferingStart();
    }
    else {
      handled = false;
    }
    
    return handled;
  }

}
