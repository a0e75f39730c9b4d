/*
 * Writes a History's current data to the history table in the background through
 * HistoryDatabase.upsert, stamped with the current time; upsert's result is discarded.
 */
package com.sohu.drama.us.stock;

import android.content.Context;
import android.os.AsyncTask;

final class SaveTask extends AsyncTask<Object, Object, Object> {

	private Context context;
	private History history;

	SaveTask(History history, Context context) {
		this.history = history;
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The time is taken when the task runs and decides which row the five-row trim treats as
		// oldest; a null urls map makes upsert return -1, which goes unnoticed here.
		HistoryDatabase.getInstance(this.context).upsert(System.currentTimeMillis(),
				history.data.vid, history.data.aid, history.data.title,
				history.data.englishTitle, history.data.season, history.data.number,
				history.data.icon, history.data.position, history.data.site,
				history.data.resolution, history.data.url, history.data.urls);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {

	}
}
