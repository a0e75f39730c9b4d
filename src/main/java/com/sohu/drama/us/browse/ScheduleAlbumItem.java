/*
 * Models one album tile in the schedule's day list. populate copies album fields from the JSON
 * payload, and bind fills the tile's image and texts from them. The selection callbacks show or
 * hide a rating-star bitmap and a cover overlay on the views that bind found. The selected flag
 * lets selection and bind arrive in either order. A click opens VideoDetailActivity with the album
 * id, season and English title.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.drama.us.R;
import com.sohu.drama.us.ScheduleFragment;
import com.sohu.drama.us.VideoDetailActivity;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Supply;

import org.json.JSONException;
import org.json.JSONObject;

import vss.widget.remoteImage.RemoteImage;

/**
 * 时刻表界面"日"专辑列表
 */
public final class ScheduleAlbumItem extends Supply {
	
	private RemoteImage albumImage = null;
	
	/**
	 * This bitmap is owned by the item: it is recycled before being replaced and again when the
	 * item is deselected.
	 */
	private Bitmap rateBitmap;
	
	private boolean selected;
	
	private long albumId;
	
	private int season;
	
	private int latestEpisode;
	
	private int totalEpisodes;
	
	/**
	 * The rating is rounded to a whole number in populate and passed to
	 * ScheduleFragment.getRateBitmap on selection.
	 */
	private int score;
	
	private String albumName;
	
	private String englishName;
	
	private String verHighPicUrl;
	
	private ImageView rateView;
	
	private ImageView coverView;

	public ScheduleAlbumItem(Context context) {
		super(context);
	}

	@Override
	public View bind(View v) {
		if (v == null) {
			v = inflate(R.layout.schedule_album_view);
		}
		
		albumImage = (RemoteImage) v.findViewById(R.id.schedule_album_image);
		albumImage.setDefaultImageResId(R.drawable.default_icon);
		
		albumImage.setImageUrl(verHighPicUrl, new ScheduleAlbumImageContext());
		
		TextView chineseNameView = (TextView) v.findViewById(R.id.schedule_album_chinese_name);
		chineseNameView.setText(albumName);
		
		TextView englishNameView = (TextView) v.findViewById(R.id.schedule_album_english_name);
		// A null English name shows as empty text instead of reaching toUpperCase.
		englishNameView.setText(englishName != null ? englishName.toUpperCase() : "");
		
		TextView episodeView = (TextView) v.findViewById(R.id.schedule_album_episode);
		episodeView.setText(latestEpisode + "");
		
		TextView updateStateView = (TextView) v.findViewById(R.id.schedule_album_update_state);
		// Equal counts mark a finished series: 10 of 10 shows 已完结, while 8 of 22 shows 更新至 next to
		// 8. If both counts are missing they stay 0 and also read as finished.
		if (latestEpisode == totalEpisodes) {
			updateStateView.setText("已完结");
		}
		else {
			updateStateView.setText("更新至");
		}
		
		rateView = (ImageView) v.findViewById(R.id.schedule_rate_stars);
		coverView = (ImageView) v.findViewById(R.id.icon_cover);
		
		// rateView and coverView exist only after bind, so a selection that arrived earlier is
		// replayed here through the selected flag.
		if (selected) {
			onSelected();
		}
		
		return v;
	}

	@Override
	public void populate(Payload payload) {
		// The payload itself must be non-null because its json is read before any check. Each
		// field has its own try, so a missing key keeps that field's earlier value while the rest
		// still load.
		JSONObject json = payload.json;
		if (json != null) {
			try {
				albumId = json.getLong("aid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				albumName = json.getString("album_name");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				englishName = json.getString("album_english_name");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// When album_english_name is absent or empty, the program_engilsh_name key is tried
			// instead.
			if (TextUtils.isEmpty(englishName)) {
				try {
					englishName = json.getString("program_engilsh_name");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			try {
				season = json.getInt("season");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				verHighPicUrl = json.getString("ver_high_pic");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				latestEpisode = json.getInt("latest_video_count");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				totalEpisodes = json.getInt("total_video_count");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// score arrives as text and is rounded, so "7.6" becomes 8 and "7.4" becomes 7;
				// unparsable text keeps the previous score.
				score = Math.round(Float.parseFloat(json.getString("score")));
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSelected() {
		selected = true;
		if (rateView != null) {
			if (rateBitmap != null) {
				// The previous bitmap is recycled before a new one is fetched, so repeated
				// selections replace the bitmap instead of stacking new ones.
				rateBitmap.recycle();
			}
			rateBitmap = ScheduleFragment.getRateBitmap(score);
			rateView.setImageBitmap(rateBitmap);
			rateView.setVisibility(View.VISIBLE);
		}
		if (coverView != null) {
			coverView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDeselected() {
		selected = false;
		if (rateView != null) {
			rateView.setVisibility(View.INVISIBLE);
			// The bitmap is detached from the view before it is recycled below, so the view is not
			// left drawing a recycled bitmap.
			rateView.setImageBitmap(null);
		}
		if (rateBitmap != null) {
			rateBitmap.recycle();
			rateBitmap = null;
		}
		if (coverView != null) {
			coverView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick() {
		Intent intent = new Intent(appContext, VideoDetailActivity.class);
		intent.putExtra("aid", albumId);
		intent.putExtra("vid", 754635L);
		intent.putExtra("season", season);
		intent.putExtra("english_title", englishName);
		appContext.startActivity(intent);
	}

	@Override
	public void onLoadFailed() {
		
	}

}
