/*
 * One album tile that opens the album's detail screen when clicked. populate reads the album name,
 * English name, vertical picture URL and album id with the optString and optLong methods; bind
 * shows the names, with the English name upper-cased, and loads the picture. onSelected and
 * onDeselected track focus in a flag, and deselection also clears the picture background.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sohu.drama.us.R;
import com.sohu.drama.us.VideoDetailActivity;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Supply;

import org.json.JSONObject;

import vss.widget.remoteImage.RemoteImage;

public final class RepositoryAlbumItem extends Supply {
	final Context context;
	private String picUrl;
	private String albumName;
	private String englishName;
	private RemoteImage picture;
	private TopicStroller parentStock;
	private long albumId;
	private boolean focused;

	public RepositoryAlbumItem(Context context, int i, TopicStroller parentStock) {
		super(context);
		this.context = context;
		mode = i;
		this.parentStock = parentStock;
	}

	@Override
	public final View bind(View view) {
		if (view == null) {
			view = inflate(R.layout.repository_album_view);
		}
		((TextView) view.findViewById(R.id.album_name)).setText(albumName);
		((TextView) view.findViewById(R.id.album_name_english)).setText(englishName.toUpperCase());
		picture = (RemoteImage) view.findViewById(R.id.album_picture);
		picture.setDefaultImageResId(R.drawable.default_icon);
		picture.setImageUrl(picUrl, new RepositoryImageContext(this));
		// The background is cleared on every bind, the same reset onDeselected applies.
		picture.setBackgroundResource(0);
		return view;
	}

	@Override
	public final void populate(Payload payload) {
		if (payload != null) {
			JSONObject jsonObj = payload.json;
			if (jsonObj != null) {
				// optString returns an empty string and optLong returns 0 for a missing key, so a
				// missing english_name shows as empty text rather than null.
				albumName = jsonObj.optString("album_name");
				englishName = jsonObj.optString("english_name");
				picUrl = jsonObj.optString("ver_high_pic");
				albumId = jsonObj.optLong("aid");
			}
		}
	}

	@Override
	public final void onSelected() {
		focused = true;
	}

	@Override
	public final void onDeselected() {
		focused = false;
		if (picture != null) {
			picture.setBackgroundResource(0);
		}
	}

	@Override
	public final void onClick() {
		// Only aid and english_title come from the payload; the vid and season extras are fixed
		// values.
		context.startActivity(new Intent(context, VideoDetailActivity.class).putExtra("aid", albumId).putExtra("vid", 754635L).putExtra("season", 1).putExtra("english_title", englishName));
	}

	@Override
	public final void onLoadFailed() {
	}
}
