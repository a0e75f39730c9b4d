/*
 * One tile in the related-albums list: populate copies the vertical picture URL, album id and
 * album name from the payload's JSON, and bind shows the picture and name in the tile. The album
 * id is kept only for the click.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sohu.drama.us.R;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Supply;

import org.json.JSONException;
import org.json.JSONObject;

import vss.widget.remoteImage.RemoteImage;

public final class RelativeAlbumItem extends Supply {
	private String imageUrl;
	private String albumName;
	private RelativeAlbumStock parentStock;
	private long albumId;

	public RelativeAlbumItem(Context context, int sequence, RelativeAlbumStock parentStock) {
		super(context);
		// The sequence is kept in the inherited mode field.
		mode = sequence;
		this.parentStock = parentStock;
	}

	@Override
	public final View bind(View view) {
		if (view == null) {
			// A null view inflates a fresh tile, while a non-null view is reused and refilled with
			// this item's data.
			view = View.inflate(appContext, R.layout.relative_album_view, null);
		}
		RemoteImage image = (RemoteImage) view.findViewById(R.id.relative_album_picture);
		// Pads the image by focus_rect_weight on all four sides, leaving a border inside the tile.
		int padding = appContext.getResources().getDimensionPixelSize(R.dimen.focus_rect_weight);
		image.setPadding(padding, padding, padding, padding);
		image.setDefaultImageResId(R.drawable.default_rel);
		image.setImageUrl(imageUrl, new RelativeAlbumImageContext());
		((TextView) view.findViewById(R.id.relative_album_name)).setText(albumName);
		return view;
	}

	@Override
	public final void populate(Payload payload) {
		// A null payload or null JSON leaves every field unchanged; each key is read only if
		// present, and a value of the wrong type prints a stack trace and leaves that field as it
		// was.
		if (payload != null) {
			JSONObject jsonObj = payload.json;
			if (jsonObj != null) {
				if (jsonObj.has("vid")) {
					try {
						jsonObj.getLong("vid");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (jsonObj.has("ver_high_pic")) {
					try {
						imageUrl = jsonObj.getString("ver_high_pic");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (jsonObj.has("aid")) {
					try {
						albumId = jsonObj.getLong("aid");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (jsonObj.has("album_name")) {
					try {
						albumName = jsonObj.getString("album_name");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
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
		// Hands the album id to RelativeAlbumStock, which passes it to the detail view.
		parentStock.selectAlbum(albumId);
	}

	@Override
	public final void onLoadFailed() {

	}
}
