/*
 * Feeds the day album grid. itemCount parses the payload text as a JSON array and keeps it,
 * getRecord wraps each element in a Payload, and createItem returns a new ScheduleAlbumItem for
 * every position. bind records the view, which must be a StepGrid, before passing it to the base
 * Stock.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Stock;
import com.sohu.drama.us.stock.Supply;
import com.sohu.drama.us.widget.StepGrid;

import org.json.JSONArray;
import org.json.JSONException;

public final class ScheduleAlbumAdapter extends Stock {

	private View gridView;
	
	private JSONArray items;
	
	private int count;

	public ScheduleAlbumAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View bind(View v) {
		gridView = v;
		((StepGrid) gridView).setPressBackToDisableFocus(true);
		return super.bind(v);
	}

	@Override
	public Supply createItem(int position) {
		return new ScheduleAlbumItem(context);
	}

	@Override
	public int itemCount(Payload payload) {
		if (payload == null) {
			count = 0;
			return count;
		}
		String resp = payload.text;
		if (TextUtils.isEmpty(resp)) {
			count = 0;
		}
		try {
			items = new JSONArray(resp);
			count = items.length();
		} catch (Exception e) {
			// Text that does not parse as an array, including empty text, yields 0 and leaves
			// items as it was.
			return 0;
		}
		return count;
	}

	@Override
	public View wrapView(View v) {
		return null;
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
	public Payload getRecord(int position) {
		Payload p = null;
		// A position past the end gives a null Payload, as does an element that is not a JSON
		// object.
		if (items != null && position < items.length()) {
			try {
				p = new Payload(items.getJSONObject(position));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return p;
	}

	@Override
	public void onLoadFailed() {

	}

}
