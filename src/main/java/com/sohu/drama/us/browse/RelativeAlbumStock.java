/*
 * Turns the related-albums response into at most eight list items. itemCount parses the payload
 * text, keeps the "videos" array and caps the count; getRecord hands each entry to an item as a
 * Payload; createItem builds one RelativeAlbumItem per position and passes this stock in.
 * itemCount has to run before getRecord, since albums is set only there. selectAlbum passes an
 * album id on to the owning AlbumDetailView.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.view.View;

import com.sohu.drama.us.R;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Stock;
import com.sohu.drama.us.stock.Supply;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RelativeAlbumStock extends Stock {
	private int albumCount;
	private AlbumDetailView detailView;
	private JSONArray albums;

	public RelativeAlbumStock(Context context, AlbumDetailView detailView) {
		super(context);
		this.detailView = detailView;
	}

	@Override
	public final View bind(View view) {
		// Pressing up from the list moves focus to the play button.
		view.setNextFocusUpId(R.id.play_button);
		return super.bind(view);
	}

	@Override
	public final Supply createItem(int seq) {
		return new RelativeAlbumItem(context, seq, this);
	}

	/**
	 * The detail view ignores an id equal to its current album.
	 */
	public final void selectAlbum(long aid) {
		detailView.onAlbumSelected(aid);
	}

	@Override
	public final int itemCount(Payload payload) {
		if (payload == null || payload.text == null) {
			albumCount = 0;
			return albumCount;
		}
		try {
			JSONObject jsonObj = new JSONObject(payload.text);
			if (jsonObj.has("videos")) {
				// The array is read as a string and parsed again.
				albums = new JSONArray(jsonObj.getString("videos"));
				// at most eight related albums are shown
				if (albums.length() > 8) {
					// For example, 11 videos give a count of 8.
					albumCount = 8;
				} else {
					albumCount = albums.length();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If "videos" is missing or parsing fails, the previous count is returned, 0 at first.
		return albumCount;
	}

	@Override
	public final View wrapView(View item) {
		return null;
	}

	@Override
	public final Payload getRecord(int seq) {
		Payload payload = null;
		// The bound is the array length, not albumCount, so with 11 videos seq 9 still gets a
		// record even though only 8 items are counted.
		if (albums == null || seq >= albums.length()) {
			return payload;
		}
		try {
			return new Payload(albums.getJSONObject(seq));
		} catch (JSONException e) {
			e.printStackTrace();
			return payload;
		}
	}

	@Override
	public final void onSelected() {

	}

	@Override
	public final void onDeselected() {

	}

	@Override
	public final void onClick() {

	}

	@Override
	public final void onLoadFailed() {

	}
}
