/*
 * Background task that deletes every history row whose aid matches the given History, and does
 * nothing when it completes.
 */
package com.sohu.drama.us.stock;

import android.content.Context;
import android.os.AsyncTask;

final class DeleteTask extends AsyncTask<Object, Object, Object> {

	private Context context;
	private History history;

	DeleteTask(History history, Context context) {
		this.history = history;
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Runs off the main thread; deleteByAid catches and prints its own failures.
		HistoryDatabase.getInstance(context).deleteByAid(history.data.aid);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		
	}
}
