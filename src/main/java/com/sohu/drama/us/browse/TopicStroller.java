/*
 * Feeds one topic's albums to a horizontal stroller. itemCount parses the payload text as a JSON
 * array, the raw albums string from TopicItem, and getRecord wraps each object as a payload.
 * createItem builds a RepositoryAlbumItem with this stroller as its owner, and bind keeps the
 * StepStroller it was bound to.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.view.View;

import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Stock;
import com.sohu.drama.us.stock.Supply;
import com.sohu.drama.us.widget.StepStroller;

import org.json.JSONArray;
import org.json.JSONException;

public final class TopicStroller extends Stock{
	
	/**
	 * Package-private, so other classes in this package can reach the bound stroller.
	 */
	StepStroller stroller;
	private int count;
	
	private JSONArray albums;
	
	public TopicStroller(Context context) {
		super(context);
	}

	@Override
	public View bind(View view) {
		super.bind(view);
		stroller = (StepStroller) view;
		return view;
	}

	@Override
	public Supply createItem(int position) {
		return new RepositoryAlbumItem(context, position, this);
	}

	@Override
	public int itemCount(Payload data) {
		int records = 0;
		if (data != null && data.text != null) {
			try {
				// On a parse error, albums and count keep their earlier values, which are null and
				// 0 the first time.
				albums = new JSONArray(data.text);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (albums != null) {
				count = albums.length();
			}
			// A three-element array gives 3 items; a null payload or text gives 0.
			records = count;
		}
		return records;
	}

	@Override
	public Payload getRecord(int position) {
		Payload p = null;
		// An out-of-range position gives a null payload.
		if (albums != null && position < albums.length()) {
			try {
				p = new Payload(albums.getJSONObject(position));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return p;
	}

	@Override
	public void onSelected() {
	}

	@Override
	public void onDeselected() {
	}

	@Override
	public void onClick() {
	}

	@Override
	public View wrapView(View view) {
		return null;
	}

	@Override
	public void onLoadFailed() {
		
	}

}
