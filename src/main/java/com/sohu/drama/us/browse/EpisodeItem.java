/*
 * Represents one episode cell in a VideoListPager. populate copies the episode's JSON fields into
 * history.data and into the four stream URL fields. bind inflates or reuses a view and draws it,
 * and the selection callbacks redraw the last bound view. Drawing compares this item's vid with
 * the episode id that the pager's detailPage reports as selected, so the current episode shows a
 * play icon and the others show their number.
 */
package com.sohu.drama.us.browse;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.drama.us.R;
import com.sohu.drama.us.stock.History;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Supply;

import org.json.JSONException;
import org.json.JSONObject;

public final class EpisodeItem extends Supply {
	
	private int position;

	private VideoListPager pager;
	
	/**
	 * Holds the parsed episode fields in data; populate writes them, and updateView and onClick
	 * read vid and number from it.
	 */
	public History history;
	
	private View itemView;
	
	private boolean selected;
	
	/**
	 * These are stream addresses read from url_original, url_super, url_high and url_nor, and each
	 * stays null while its key is absent.
	 */
	public String originalUrl;
	
	public String superUrl;
	
	public String highUrl;
	
	public String normalUrl;

	public EpisodeItem(Context context, int pos, VideoListPager pager) {
		super(context);
		this.position = pos;
		this.pager = pager;
		
		history = new History();
	}
	
	/**
	 * Picks one of eight looks from three facts: whether this item is selected, whether its vid
	 * equals the detailPage's selected id, and whether the pager has focus. For example, a
	 * selected current episode in a focused pager shows miniplay1 on epframe2, while an unselected
	 * other episode in an unfocused pager shows its number at half alpha on epframe0. A null view,
	 * as before the first bind, is ignored.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void updateView(View v) {
		if (v != null) {
			TextView episodeView = (TextView) v.findViewById(R.id.episode_number);
			ImageView playView = (ImageView) v.findViewById(R.id.episode_play);
			if (selected) {
				// Without a detailPage the id falls back to 0, so only an item whose vid is 0
				// counts as current.
				final long id = pager.detailPage != null ? pager.detailPage.getSelectedEpisodeId() : 0;
				if (id == history.data.vid) {
					episodeView.setVisibility(View.INVISIBLE);
					playView.setVisibility(View.VISIBLE);
					if (pager.isFocused()) {
						playView.setImageResource(R.drawable.miniplay1);
						playView.setBackgroundResource(R.drawable.epframe2);
					}
					else {
						playView.setImageResource(R.drawable.miniplay0);
						playView.setBackgroundResource(R.drawable.epframe0);
						
					}
				}
				else {
					episodeView.setVisibility(View.VISIBLE);
					playView.setVisibility(View.INVISIBLE);
					if (pager.isFocused()) {
						episodeView.setTextColor(appContext.getResources().getColor(R.color.focus_yellow));
						episodeView.setAlpha(1f);
						episodeView.setBackgroundResource(R.drawable.epframe1);
					} else {
						episodeView.setTextColor(appContext.getResources().getColor(R.color.default_font_color));
						episodeView.setAlpha(0.5f);
						episodeView.setBackgroundResource(R.drawable.epframe0);
					}
				}
			}
			else {
				final long id = pager.detailPage != null ? pager.detailPage.getSelectedEpisodeId() : 0;
				if (id == history.data.vid) {
					episodeView.setVisibility(View.INVISIBLE);
					playView.setVisibility(View.VISIBLE);
					if (pager.isFocused()) {
						playView.setImageResource(R.drawable.miniplay0);
						playView.setBackgroundResource(R.drawable.epframe1);
					}
					else {
						playView.setImageResource(R.drawable.miniplay0);
						playView.setBackgroundResource(R.drawable.epframe0);
					}
					
				}
				else {
					episodeView.setVisibility(View.VISIBLE);
					playView.setVisibility(View.INVISIBLE);
					// Only this branch writes the number text and size; the selected branch
					// changes just colour, alpha and frame.
					episodeView.setText(Integer.valueOf(history.data.number).toString());
					episodeView.setTextSize(20f);
					if (pager.isFocused()) {
						episodeView.setTextColor(appContext.getResources().getColor(R.color.default_font_color));
						episodeView.setAlpha(1f);
						episodeView.setBackgroundResource(R.drawable.epframe1);
					} else {
						episodeView.setTextColor(appContext.getResources().getColor(R.color.default_font_color));
						episodeView.setAlpha(0.5f);
						episodeView.setBackgroundResource(R.drawable.epframe0);
					}
				}
			}
		}
	}

	@Override
	public View bind(View v) {
		if (v == null) {
			v = inflate(R.layout.episode_number_view);
		}
		// The latest bound view is remembered, and selection changes redraw that view.
		itemView = v;
		
		updateView(v);
		
		return v;
	}

	@Override
	public void populate(Payload p) {
		// Each key is optional: a missing key leaves the earlier value in place, and a read that
		// throws is logged without stopping the other fields.
		if (p != null && p.json != null) {
			JSONObject json = p.json;
			if (json.has("aid")) {
				try {
					history.data.aid = json.getLong("aid");
					Log.d("MAMI", "aid load 0");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (json.has("vid")) {
				try {
					history.data.vid = json.getLong("vid");
					Log.d("MAMI", "vid load 0");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (json.has("hor_high_pic")) {
				try {
					history.data.icon = json.getString("hor_high_pic");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (json.has("site")) {
				try {
					// site is read as an int and kept as its decimal string, so 3 becomes "3".
					history.data.site = String.valueOf(json.getInt("site"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (json.has("url_original")) {
				try {
				    this.originalUrl = json.getString("url_original");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (json.has("url_super")) {
				try {
				    this.superUrl = json.getString("url_super");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (json.has("url_high")) {
				try {
				    this.highUrl = json.getString("url_high");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (json.has("url_nor")) {
				try {
				    this.normalUrl = json.getString("url_nor");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (json.has("video_order")) {
				try {
					history.data.number = json.getInt("video_order");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onSelected() {
		selected = true;
		updateView(itemView);
	}

	@Override
	public void onDeselected() {
		selected = false;
		updateView(itemView);
	}

	@Override
	public void onClick() {
		// Selection is handed over by vid, and the adapter refresh below runs whether or not a
		// detailPage exists.
		if (pager.detailPage != null) {
			pager.detailPage.selectEpisode(history.data.vid);
		}
		pager.refreshAdapter();
	}

	@Override
	public void onLoadFailed() {
		
	}

}
