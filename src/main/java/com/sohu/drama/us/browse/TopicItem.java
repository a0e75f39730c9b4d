/*
 * Shows one topic row. populate reads the topic name and the raw albums JSON string, and bind sets
 * the title, then builds a new TopicStroller over the row's StepStroller and feeds it that string.
 * Each bind replaces the stroller, so a reused view is rebuilt from this item's albums.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sohu.drama.us.R;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Supply;
import com.sohu.drama.us.widget.StepStroller;

import org.json.JSONException;
import org.json.JSONObject;

public final class TopicItem extends Supply{

	private String title;
	private TopicStroller topicStroller;
	private StepStroller albumList;
	private Context context;
	private String albumsJson;
	
	public TopicItem(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View bind(View view) {
		if (view == null) {
			view = this.inflate(R.layout.repository_topic_view);
		}
		TextView titleView = (TextView) view.findViewById(R.id.topic_name);
		titleView.setText(title);
		
		albumList = (StepStroller) view.findViewById(R.id.album_list_view);
		// A fresh stroller on every bind; the earlier one is dropped.
		topicStroller = new TopicStroller(context);
		topicStroller.setData(new Payload(albumsJson));
		topicStroller.bind(albumList);
		return view;
	}

	@Override
	public void populate(Payload data) {
		JSONObject json = data.json;
		if (json != null) {
			json.optInt("tid");
			title = json.optString("topic_name");
			json.optString("leading");
			try {
				// A missing key prints the stack trace and leaves albumsJson as before, null on
				// the first populate.
				albumsJson = json.getString("albums");
			} catch (JSONException e) {
				e.printStackTrace();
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
	public void onLoadFailed() {
		
	}

}
