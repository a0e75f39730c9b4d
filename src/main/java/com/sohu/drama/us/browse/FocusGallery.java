/*
 * Builds the focus gallery's content from a JSON payload. itemCount parses the payload text and
 * keeps its "videos" array, getRecord wraps one element of that array in a Payload, and createItem
 * makes a FocusGalleryItem for each position. bind takes the gallery view, stores it in gallery,
 * makes it visible and focusable, and installs focus and key listeners that read focusedIndex and
 * gallery. getRecord returns null until itemCount has parsed an array.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sohu.drama.us.MainActivity;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Stock;
import com.sohu.drama.us.stock.Supply;
import com.sohu.drama.us.widget.GalleryB;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stock for the focus gallery. It parses the video list from JSON text and creates one
 * FocusGalleryItem per entry.
 */
public final class FocusGallery extends Stock {
    /**
     * Selected position, written by FocusGalleryFocusListener whenever focus changes.
     */
    int focusedIndex = 0;
    /**
     * Set in bind; the focus listener reads it, so it must be bound before focus moves.
     */
    GalleryB gallery;
    private JSONArray videos;
    private int videoCount;

    public FocusGallery(Context context) {
        super(context);
    }

    @Override
    public final int itemCount(Payload payload) {
        if (payload == null) {
            videoCount = 0;
            return videoCount;
        }
        String json = payload.text;
        if (TextUtils.isEmpty(json)) {
            videoCount = 0;
            return videoCount;
        }
        
        try {
            // Only a JSON object is accepted, so a top-level array or plain text counts as no
            // items.
            if (json.startsWith("{") == false) {
                return 0;
            }
            JSONObject data = new JSONObject(json);
            if (data.has("count")) {
                // This value is overwritten by videos.length() below, so the array size always
                // wins over "count".
                videoCount = data.getInt("count");
            }
            if (data.has("videos")) {
                // Reading the value with getString and parsing it again accepts both an embedded
                // array and a string holding array text; for {"videos":[{..},{..}]} the count
                // becomes 2.
                videos = new JSONArray(data.getString("videos"));
            }
            // With no "videos" key and no earlier array, videos is null; the exception is caught
            // and 0 is returned.
            videoCount = videos.length();
            return videoCount;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public final Supply createItem(int position) {
        return new FocusGalleryItem(context);
    }

    @Override
    public final Payload getRecord(int position) {
        Payload payload = null;
        // Null before any successful itemCount; past the end there is no record.
        if ((videos == null) || (position >= videos.length())) {
            return null;
        }
        try {
            payload = new Payload(videos.getJSONObject(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }

    @Override
    public final View wrapView(View view) {
    	return null;
    }

    @Override
    public final View bind(View view) {
        super.bind(view);
        if (view != null) {
            gallery = (GalleryB) view;
            gallery.setVisibility(View.VISIBLE);
            gallery.setFocusable(true);
            view.setOnFocusChangeListener(new FocusGalleryFocusListener(this));
            // Focus is requested here only when MainActivity.isFirst is set.
            if (MainActivity.isFirst) {
                gallery.requestFocus();
            }
            view.setOnKeyListener(new FocusGalleryKeyListener());
        }
        return null;
    }
    
    @Override
    public final void onClick() {
    }

    @Override
    public final void onDeselected() {
    }

    @Override
    public final void onLoadFailed() {
    }

    @Override
    public final void onSelected() {
    }
}
