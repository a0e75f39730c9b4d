/*
 * Pages search results into the album grid. setKeyword resets paging, and each response is parsed
 * in itemCount, appended to albums and counted. A page of exactly pageSize records sets ready, and
 * onReady then requests the next page. bind hides the loading animation, keeps the grid and
 * attaches an AlbumFocusListener, so grid focus changes repaint every item through refreshGrid.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sohu.drama.us.util.ApiUrl;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Stock;
import com.sohu.drama.us.stock.Supply;
import com.sohu.drama.us.widget.StepGrid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchAlbumStroller extends Stock {

	private JSONArray albums;
	private String keyword;
	/**
	 * Running count of albums across all loaded pages.
	 */
	private int total = 0;
	private View grid;
	private ImageView loadingIcon;
	private int page = 1;
	private int pageSize = 20;

	public SearchAlbumStroller(Context context, ImageView loadingIcon) {
		super(context);
		this.loadingIcon = loadingIcon;
	}

	@Override
	public View bind(View view) {
		view.setVisibility(View.VISIBLE);
		if (loadingIcon != null) {
			AnimationDrawable ad = (AnimationDrawable) loadingIcon.getBackground();
			if (ad.isRunning()) {
				ad.stop();
			}
			loadingIcon.setVisibility(View.INVISIBLE);
		}
		grid = view;
		// With no results the grid cannot take focus; total is also 0 before the first response.
		if (total == 0) {
			grid.setFocusable(false);
		}
		view.setOnFocusChangeListener(new AlbumFocusListener(this));
		return super.bind(view);
	}

	@Override
	public Supply createItem(int position) {
		return new SearchAlbumItem(context, position);
	}

	/**
	 * Call before loading a new search; clearing albums makes the next itemCount replace the list
	 * rather than append to it.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
		page = 1;
		total = 0;
		albums = null;
	}

	@Override
	public int itemCount(Payload data) {
		int records = 0;
		if (data.text != null) {
			JSONObject result = null;
			try {
				result = new JSONObject(data.text);
				// With pageSize 20, a first page of 20 gives total 20 and ready true; a second
				// page of 7 gives total 27, records 7 and ready false, and 27 is returned.
				if (albums == null) {
					albums = new JSONArray(result.getString("albums"));
					total = albums.length();
					records = total;
				} else {
					JSONArray parts = new JSONArray(result.getString("albums"));
					total += parts.length();
					records = parts.length();
					for (int ix = 0; ix < records; ix++) {
						albums.put(parts.getJSONObject(ix));
					}
				}
				if (records == pageSize) {
					ready = true;
				} else {
					ready = false;
				}
				// The grid is told the running total, not the size of the latest page.
				records = total;
			} catch (JSONException e) {
				// A parse error stops paging and returns the total from earlier pages.
				ready = false;
				e.printStackTrace();
				records = total;
			}
		}
		return records;
	}

	@Override
	public Payload getRecord(int position) {
		Payload p = null;
		try {
			p = new Payload(albums.getJSONObject(position));
		} catch (JSONException e) {
			e.printStackTrace();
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
		page += 1;
		load(ApiUrl.getSearchUrl(context, keyword, page, pageSize));
	}

	@Override
	public View wrapView(View view) {
		return null;
	}

	@Override
	public void onClick() {
		
	}

	// this method updates every album item's views
	public void refreshGrid() {
		// notifyDataSetChanged makes the grid rebind its visible items, so each SearchAlbumItem
		// reapplies its border from the new focused value.
		if (grid != null) {
			((BaseAdapter) ((StepGrid) grid).getAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadFailed() {
		
	}

}
