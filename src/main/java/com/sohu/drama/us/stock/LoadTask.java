/*
 * History.load's fallback on a cache miss. In the background it fills a History's data from the
 * first stored row for its aid. Then, on the main thread, it puts that data into History.cache and
 * invokes the callback. If no row matches, data keeps its prior values but is still cached, and
 * the callback still fires.
 */
package com.sohu.drama.us.stock;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;

final class LoadTask extends AsyncTask<Object, Object, Object> {

	private Context context;
	private History history;
	private LoadCallback callback;

	LoadTask(History history, Context context, LoadCallback callback) {
		this.history = history;
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// queryByAid returns null on error, so both the read and the close below check for it.
		Cursor cursor = HistoryDatabase.getInstance(context)
				.queryByAid(history.data.aid);
		if (cursor != null && cursor.moveToFirst()) {
			history.data.vid = cursor.getLong(cursor.getColumnIndex("vid"));
			history.data.icon = cursor.getString(cursor.getColumnIndex("icon"));
			history.data.number = cursor.getInt(cursor.getColumnIndex("number"));
			history.data.position = cursor.getInt(cursor.getColumnIndex("position"));
			history.data.title = cursor.getString(cursor.getColumnIndex("title"));
			history.data.englishTitle = cursor.getString(cursor.getColumnIndex("english_title"));
			history.data.season = cursor.getString(cursor.getColumnIndex("season"));
			history.data.site = cursor.getString(cursor.getColumnIndex("site"));
			history.data.resolution = cursor.getInt(cursor.getColumnIndex("resolution"));
			history.data.url = cursor.getString(cursor.getColumnIndex("url"));
			// A fresh map replaces the old one. The four url columns go back under keys 0 to 3,
			// and the empty strings that upsert writes for missing keys are skipped.
			history.data.urls = new HashMap<Integer, String>();
			String url = cursor.getString(cursor.getColumnIndex("oriurl"));
			if (!TextUtils.isEmpty(url)) {
				history.data.urls.put(0, url);
			}
			url = cursor.getString(cursor.getColumnIndex("supurl"));
			if (!TextUtils.isEmpty(url)) {
				history.data.urls.put(1, url);
			}
			url = cursor.getString(cursor.getColumnIndex("higurl"));
			if (!TextUtils.isEmpty(url)) {
				history.data.urls.put(2, url);
			}
			url = cursor.getString(cursor.getColumnIndex("norurl"));
			if (!TextUtils.isEmpty(url)) {
				history.data.urls.put(3, url);
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Creates the shared cache if no save or earlier load has done so.
		if (History.cache == null) {
			History.cache = new HashMap<Long, HistoryEntry>();
		}
		if (History.cache != null) {
			// Unlike History.save this put evicts nothing, so only saves keep the cache to five
			// entries.
			History.cache.put(this.history.data.aid, this.history.data);
			if (callback != null) {
				// Runs on the main thread, after the database read has finished.
				callback.onLoaded();
			}
		}
	}
}
