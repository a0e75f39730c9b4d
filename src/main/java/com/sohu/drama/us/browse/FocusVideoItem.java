/*
 * Shows one featured video as a remote poster image. populate reads several keys from the JSON
 * payload but keeps only hor_original_pic, storing it as posterUrl. bind inflates or reuses
 * focus_video_view and loads that URL into its video_poster RemoteImage. The selection, click and
 * load-failure callbacks do nothing.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.view.View;

import com.sohu.drama.us.R;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Supply;

import org.json.JSONException;
import org.json.JSONObject;

import vss.widget.remoteImage.RemoteImage;

public class FocusVideoItem extends Supply {

	private String posterUrl;

	/**
	 * This field is package-visible so that FocusVideoImageContext can return it as the context
	 * for image loading.
	 */
	Context context;
	
	public FocusVideoItem(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View bind(View v) {
		if (v == null) {
			v = inflate(R.layout.focus_video_view);
		}
		RemoteImage poster = (RemoteImage) v.findViewById(R.id.video_poster);
		// Each bind makes a new image context, and posterUrl is still null if populate never saw
		// hor_original_pic.
		poster.setImageUrl(posterUrl, new FocusVideoImageContext(this));
		return v;
	}

	@Override
	public void populate(Payload p) {
		if (p != null && p.json != null) {
			JSONObject json = p.json;
			if (json.has("vid")) {
				try {
					json.getLong("vid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (json.has("aid")) {
				try {
					json.getLong("aid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (json.has("english_name")) {
				try {
					json.getString("english_name");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (json.has("hor_original_pic")) {
				try {
					posterUrl = json.getString("hor_original_pic");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (json.has("album_name")) {
				try {
					json.getString("album_name");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (json.has("url_high")) {
				try {
				    json.getString("url_high");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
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
	public final void onLoadFailed() {

	}

}
