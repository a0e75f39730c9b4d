/*
 * Runs HistoryDatabase's queryAll on a background thread, then on the UI thread passes the cursor
 * to the owning CursorStockView through populate, closes it and rebinds the owner's view.
 */
package com.sohu.drama.us.browse;

import android.database.Cursor;
import android.os.AsyncTask;

import com.sohu.drama.us.stock.HistoryDatabase;
import com.sohu.drama.us.stock.Payload;

final class CursorLoadTask extends AsyncTask {
	private CursorStockView owner;

	CursorLoadTask(CursorStockView owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return HistoryDatabase.getInstance(owner.context).queryAll();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Cursor cursor = (Cursor) result;
		// A null cursor skips both populate and the rebind.
		if (cursor != null) {
			owner.populate(new Payload(cursor));
			cursor.close();
			owner.bind(owner.view);
		}
	}
}
