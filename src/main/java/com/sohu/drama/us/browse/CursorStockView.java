/*
 * Lists history records from a database cursor. loadHistoryCursor starts a CursorLoadTask;
 * itemCount keeps the payload's cursor and takes its row count as the list size; getRecord moves
 * that cursor to a requested position and wraps it in a Payload; createItem makes a HistoryItem
 * for each sequence.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.sohu.drama.us.FocusFragment;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Stock;
import com.sohu.drama.us.stock.Supply;
import com.sohu.drama.us.widget.HistoryContainer;

public final class CursorStockView extends Stock {
	private View emptyView;
	private Cursor cursor;
	private View listView;

	public CursorStockView(Context context) {
		super(context);
	}

	@Override
	public final View bind(View view) {
		listView = view;
		// A null view skips the inherited bind and returns null; while FocusFragment reports
		// history focused, the list selection is cleared to INVALID_POSITION.
		View ret = view == null ? null : super.bind(view);
		if (view != null && FocusFragment.mHistoryFocused) {
			((HistoryContainer) listView).setSelection(AdapterView.INVALID_POSITION);
		}
		return ret;
	}

	@Override
	public final Supply createItem(int seq) {
		return new HistoryItem(context, seq, this);
	}

	public final void loadHistoryCursor() {
		new CursorLoadTask(this).execute(new Void[0]);
	}

	@Override
	public final int itemCount(Payload payload) {
		cursor = payload.cursor;
		int ret = payload.cursor != null ? payload.cursor.getCount() : 0;
		// setEmptyView must have been called before this; the view is made invisible when there
		// are no rows and visible otherwise.
		emptyView.setVisibility(ret == 0 ? View.INVISIBLE : View.VISIBLE);
		return ret;
	}

	@Override
	public final View wrapView(View item) {
		return null;
	}

	@Override
	public final Payload getRecord(int seq) {
		if (cursor != null) {
			cursor.moveToPosition(seq);
			return new Payload(cursor);
		}
		return null;
	}

	@Override
	public final void onSelected() {
	}

	@Override
	public final void onDeselected() {
	}

	public final void setEmptyView(View empty) {
		emptyView = empty;
	}

	@Override
	public final void onClick() {

	}

	public final void refreshList() {
	}

	@Override
	public final void onLoadFailed() {
	}
}
