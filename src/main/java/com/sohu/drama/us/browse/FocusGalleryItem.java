/*
 * Data comes in through populate, which copies JSON payload fields into the item. It goes out
 * through bind, which fills the poster view and has the item's own VideoPlayerStock load the play
 * URL for the current ids, so populate has to run before bind or the poster URL is null and the
 * ids are 0. Selection callbacks drive the preview: onSelected posts previewTask on
 * FocusFragment.mVideoHandler and records it in the static pendingTask, and a later onSelected or
 * onDeselected from any item removes it. onClick opens VideoDetailActivity with the ids and stops
 * any playing preview.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.sohu.drama.us.FocusFragment;
import com.sohu.drama.us.R;
import com.sohu.drama.us.VideoDetailActivity;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Supply;
import com.sohu.drama.us.widget.ReflectionImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Focus-gallery entry for one video. It shows a large poster and, after staying selected for one
 * second while the gallery has focus, starts a preview through VideoPlayerStock.
 */
public final class FocusGalleryItem extends Supply {

    private long albumId;
    /**
     * Package-visible because FocusPreviewTask reads it when the delayed preview runs.
     */
    protected long videoId;
    private String albumSubName = "";
    private double score = 0;
    private String bigPicUrl;
    private int site;
    private ReflectionImageView poster;
    private String albumName;
    /**
     * Created once per item, so the same Runnable instance is posted and later removed;
     * removeCallbacks matches only that instance.
     */
    private Runnable previewTask = new FocusPreviewTask(this);
    /**
     * Static and shared by all items, so it holds the single preview task still waiting on
     * mVideoHandler across the whole gallery.
     */
    private static Runnable pendingTask;
	Context context;
	/**
	 * Null until the first bind; FocusPreviewTask does nothing while it is null.
	 */
	VideoPlayerStock player;

    public FocusGalleryItem(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final View bind(View created) {
        // A recycled view is reused; a new layout is inflated only when none is passed in.
        if (created == null) {
            created = inflate(R.layout.focus_video_view);
        }
        poster = (ReflectionImageView) created.findViewById(R.id.video_poster);
        poster.setDefaultImageResId(R.drawable.default_rec);
        // Each bind makes a fresh image context that points back to this item.
        poster.setImageUrl(bigPicUrl, new FocusGalleryImageContext(this));
        // One player per item, created on first bind and kept across rebinds. Each bind reloads
        // the play URL for the current ids.
        if (player == null) {
        	player = new VideoPlayerStock(context);
        }
        // Before any populate these ids are 0, so populate must run first for a real video to
        // load.
        player.loadPlayUrl(albumId, videoId, site);
        return created;
    }

    @Override
    public final void onLoadFailed() {
        
    }

    @Override
    public final void onClick() {
        context.startActivity(new Intent(context, VideoDetailActivity.class)
                .putExtra("aid", albumId)
                .putExtra("vid", videoId)
                .putExtra("season", 0)
                .putExtra("english_title", albumSubName));
        // stopPlayback is static, so it stops whichever preview is playing, not only this item's.
        VideoPlayerStock.stopPlayback();
    }

    @Override
    public final void onSelected() {
        Log.d("time1", "onSelected called");
        // With no gallery, nothing is highlighted and no preview is scheduled.
        View gallery = FocusFragment.getGallery();
        if (gallery != null) {
            if (gallery.hasFocus()) {
                // Highlight level 1 marks a selection in a focused gallery. Level 2 is used when
                // the gallery lacks focus, and level 0 on deselect.
                FocusFragment.highLight(albumName, albumSubName, 1, score);
                // only the latest selection may start its delayed preview
                if (pendingTask != null) {
                    FocusFragment.mVideoHandler.removeCallbacks(pendingTask);
                }
                // The preview starts 1000 ms after selection; selecting another item within that
                // time cancels it.
                FocusFragment.mVideoHandler.postDelayed(previewTask, 1000L);
                // Recorded so that the next selection or deselection of any item can cancel it. It
                // is never cleared, so it may name a task that has already run, and removing such
                // a task does nothing.
                pendingTask = previewTask;
            } else {
                FocusFragment.highLight(albumName, albumSubName, 2, score);
            }
        }
    }

    @Override
    public final void onDeselected() {
        // Stops playback and cancels whichever item's preview is still pending, not only this
        // item's.
        VideoPlayerStock.stopPlayback();
        if (pendingTask != null) {
            FocusFragment.mVideoHandler.removeCallbacks(pendingTask);
        }
        FocusFragment.highLight(albumName, albumSubName, 0, score);
    }

    @Override
    public final void populate(Payload payload) {
        // A missing payload or JSON leaves every field unchanged. Each key is read separately, so
        // a missing or bad value keeps that field's previous value (albumSubName "" and score 0 at
        // first) while the rest still load.
        if ((payload == null) || (payload.json == null)) {
            return;
        }
        // populate only updates fields and reloads neither the poster nor the play URL, so the
        // item has to be bound again to show new data.
        JSONObject data = payload.json;
        if (data.has("vid")) {
            try {
                videoId = data.getLong("vid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (data.has("aid")) {
            try {
                albumId = data.getLong("aid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (data.has("album_sub_name")) {
            try {
                albumSubName = data.getString("album_sub_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (data.has("score")) {
            try {
                score = data.getDouble("score");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (data.has("video_big_pic")) {
            try {
                bigPicUrl = data.getString("video_big_pic");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (data.has("album_name")) {
            try {
                albumName = data.getString("album_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        if (data.has("url_high")) {
            try {
               data.getString("url_high");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (data.has("site")) {
            try {
                site = data.getInt("site");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    
    }

}
