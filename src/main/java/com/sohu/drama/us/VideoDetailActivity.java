/*
 * Shows one album's detail page. onCreate reads the album id, title and season from the starting
 * intent, builds an AlbumDetailView for that season and title, attaches it to the page layout and
 * selects the album. onDestroy clears the album id again.
 */
package com.sohu.drama.us;

import android.app.Activity;
import android.os.Bundle;

import com.sohu.drama.us.browse.AlbumDetailView;

public class VideoDetailActivity extends Activity {
    long mAlbumId;
    AlbumDetailView mAlbum;

    /**
     * Extra keys that callers must use when starting this activity.
     */
    public static final String EXTRA_AID = "aid";
    public static final String EXTRA_VID = "vid";
    public static final String EXTRA_ENGLISH_TITLE = "english_title";
    public static final String EXTRA_NUMBER = "number";
    public static final String EXTRA_SEASON = "season";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_detail);
        // A missing aid is passed on to onAlbumSelected as -1.
        mAlbumId = getIntent().getLongExtra(EXTRA_AID, -1);
        long videoId = getIntent().getLongExtra(EXTRA_VID, -1);
        String title = getIntent().getStringExtra(EXTRA_ENGLISH_TITLE);
        int season = getIntent().getIntExtra(EXTRA_SEASON, 1);//first season is default value
        mAlbum = new AlbumDetailView(this, season, title);
        mAlbum.attachView(findViewById(R.id.album_detail_page));
        mAlbum.onAlbumSelected(mAlbumId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAlbum != null) {
            // Guarded because onDestroy can run without onCreate having set mAlbum.
            mAlbum.clearAlbumId();
        }
    }
}
