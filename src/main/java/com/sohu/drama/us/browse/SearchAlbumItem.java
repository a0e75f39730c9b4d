/*
 * Shows one search result cell. populate reads the picture URL, both names and the matched
 * keywords from a JSON record, upper-casing the English strings. bind draws the poster, a focus
 * border and the titles with the matched parts in yellow, and onClick opens the detail screen. The
 * border shows only while this item is selected and the static focused flag, which the grid's
 * focus listener sets, is true.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.sohu.drama.us.R;
import com.sohu.drama.us.VideoDetailActivity;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Supply;

import org.json.JSONObject;

import vss.widget.remoteImage.RemoteImage;

public final class SearchAlbumItem extends Supply {

	private String picUrl;
	private String albumName;
	private String keyword = "";
	private String englishName;
	private String englishKeyword = "";
	private RemoteImage picture = null;
	private boolean selected;
	/**
	 * Shared by all items, because focus belongs to the grid as a whole rather than to a single
	 * cell.
	 */
	public static boolean focused;
	private long albumId;

	public SearchAlbumItem(Context context, int pos) {
		super(context);
		mode = pos;
	}

	@Override
	public View bind(View view) {
		if (view == null) {
			view = View.inflate(appContext, R.layout.search_album_view, null);
		}
		// The tag caches the picture view so a reused view skips the lookup; it is stored at the
		// end of bind.
		if (view.getTag() != null) {
			picture = (RemoteImage) view.getTag();
		} else {
			picture = (RemoteImage) view.findViewById(R.id.search_album_picture);
		}
		if (selected && focused) {
			picture.setBackgroundResource(R.drawable.focus_rect);
		} else {
			picture.setBackgroundResource(0);
		}
		RemoteImage riPicture = (RemoteImage) view.findViewById(R.id.search_album_picture);
		riPicture.setDefaultImageResId(R.drawable.default_icon);
		riPicture.setImageUrl(picUrl, new SearchAlbumImageContext());

		TextView title = (TextView) view.findViewById(R.id.search_album_name);
		SpannableStringBuilder ssb = new SpannableStringBuilder(albumName);
		ForegroundColorSpan fcs = new ForegroundColorSpan(appContext.getResources().getColor(R.color.focus_yellow));

		// Highlights the first occurrence only; for albumName "ABCD" and keyword "BC", keyStart is
		// 1 and keyEnd is 3, so characters 1 to 2 turn yellow, and a keyword not found gives -1
		// and no span.
		if (!TextUtils.isEmpty(keyword)) {
			int keyStart = albumName.indexOf(keyword);
			int keyEnd = keyStart + keyword.length();
			if (keyStart >= 0 && keyEnd <= albumName.length()) {
				ssb.setSpan(fcs, keyStart, keyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		title.setText(ssb);

		SpannableStringBuilder engssb = new SpannableStringBuilder(englishName);
		TextView engTitle = (TextView) view.findViewById(R.id.search_album_english_name);

		if (!TextUtils.isEmpty(englishKeyword)) {
			// Both strings are already upper case from populate, so the lowercasing only makes the
			// match case-blind.
			int keyStart = englishName.toLowerCase().indexOf(englishKeyword.toLowerCase());
			int keyEnd = keyStart + englishKeyword.length();
			if (keyStart >= 0 && keyEnd <= englishName.length()) {
				engssb.setSpan(fcs, keyStart, keyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				// no direct match: treat the keyword as word initials and highlight the first letter of each word
				char[] keys = englishKeyword.toLowerCase().toCharArray();
				// The fallback finds the first word starting with the keyword's first letter, then
				// highlights the first letter of that word and of each word after it, one word per
				// key letter; the later words are not checked against the remaining letters.
				int start = 0;
				String[] words = englishName.toLowerCase().split(" ");
				int[] letterStarts = new int[keys.length];
				for (start = 0; start < words.length; start++) {
					if (words[start].startsWith(String.valueOf(keys[0]))) {
						break;
					}
				}
				// For "THE BIG BANG THEORY" and "BBT", start is 1 and 3 words remain, so the
				// offsets are 1+3=4, 2+3+3=8 and 3+3+3+4=13, since each earlier word adds its
				// length plus one separator.
				if ((words.length - start) >= keys.length) {
					int w = 0;
					for (int a = 0; a < keys.length; a++) {
						letterStarts[a] = start;
						for (w = 0; w < start; w++) {
							letterStarts[a] += words[w].length();
						}
						start++;
					}
					for (int k = 0; k < keys.length; k++) {
						engssb.setSpan(new ForegroundColorSpan(appContext.getResources().getColor(R.color.focus_yellow)),
								letterStarts[k], letterStarts[k] + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}
				}
			}
		}
		engTitle.setText(engssb);
		view.setTag(picture);
		return view;
	}

	@Override
	public void populate(Payload data) {
		JSONObject json = data.json;
		// optString gives an empty string for a missing key, and keyword stays empty unless the
		// point field is present, so no highlight is drawn.
		picUrl = json.optString("ver_high_pic");
		albumName = json.optString("album_name");
		englishName = json.optString("english_name").toUpperCase();
		if (json.has("point_album_name")) {
			keyword = json.optString("point_album_name");
		}
		if (json.has("point_english_name")) {
			englishKeyword = json.optString("point_english_name").toUpperCase();
		}
		albumId = json.optLong("aid");
	}

	@Override
	public void onSelected() {
		selected = true;
	}

	@Override
	public void onDeselected() {
		selected = false;
	}

	@Override
	public void onClick() {
		// Passes the album id and English title, plus fixed vid and season values.
		Intent intent = new Intent(appContext, VideoDetailActivity.class);
		intent.putExtra("aid", albumId);
		intent.putExtra("vid", 754635L);
		intent.putExtra("season", 1);
		intent.putExtra("english_title", englishName);
		appContext.startActivity(intent);
	}

	@Override
	public void onLoadFailed() {
		
	}

}
