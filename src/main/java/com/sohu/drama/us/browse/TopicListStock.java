/*
 * Pages the topic list, twelve topics per request. itemCount parses each response's "topic" array;
 * the first response replaces the list and later ones append to it. A full page sets ready, and
 * onReady then requests the next page. bind hides the loading animation only on the first bind,
 * tracked by viewed.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.sohu.drama.us.util.ApiUrl;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Stock;
import com.sohu.drama.us.stock.Supply;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TopicListStock extends Stock{
	
	private int count = 0;
	private JSONArray topics = null;
	private boolean viewed;
	private int pageSize = 0;
	private int page = 1;
	private ImageView loadingIcon;
	
	public TopicListStock(Context context, ImageView loadingIcon) {
		super(context);
		// Used both for the request size and for the full-page test in itemCount.
		pageSize = 12;
		this.loadingIcon = loadingIcon;
	}

	@Override
	public View bind(View view) {
		if (!viewed) {
			// Shows the Stock's own view field, not the view passed in.
			this.view.setVisibility(View.VISIBLE);
			if (loadingIcon != null) {
				AnimationDrawable ad = (AnimationDrawable) loadingIcon.getBackground();
				if (ad.isRunning()) {
					ad.stop();
				}
				loadingIcon.setVisibility(View.INVISIBLE);
			}
		}
		viewed = true;
		return super.bind(view);
	}

	@Override
	public Supply createItem(int position) {
		return new TopicItem(context);
	}

	@Override
	public int itemCount(Payload data) {
		int records = 0;
		if (data != null && data.text != null) {
			JSONObject result = null;
			try {
				result = new JSONObject(data.text);
				if (topics == null) {
					// A first page of 12 gives count 12 and ready true; a next page of 5 gives
					// count 17, records 5 and ready false.
					topics = new JSONArray(result.getString("topic"));
					count = topics.length();
					records = count;
				} else {
					JSONArray parts = new JSONArray(result.getString("topic"));
					count += parts.length();
					records = parts.length();
					for (int ix = 0; ix < records; ix++) {
						topics.put(parts.getJSONObject(ix));
					}
				}
			} catch (JSONException e) {
				// On a parse error, the total from earlier pages is returned unchanged and paging
				// stops.
				ready = false;
				e.printStackTrace();
				return count;
			}
			// A full page means more topics may follow, so ready asks for the next page.
			ready = records == pageSize;
			records = count;
		}
		// A null payload or text returns 0, not the running count.
		return records;
	}

	@Override
	public Payload getRecord(int position) {
		Payload p = null;
		// An out-of-range position or an empty list gives a null payload.
		if (topics != null && position < topics.length()) {
			try {
				p = new Payload(topics.getJSONObject(position));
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
	public void onReady() {
		// page starts at 1, so the first onReady asks for page 2.
		page ++;
		load(ApiUrl.getTopicUrl(context, page, pageSize));
	}

	@Override
	public View wrapView(View view) {
		return null;
	}

	@Override
	public void onClick() {
		
	}
	
	@Override
	public void onLoadFailed() {
		
	}

}
