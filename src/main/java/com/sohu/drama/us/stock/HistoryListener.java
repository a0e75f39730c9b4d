package com.sohu.drama.us.stock;

/**
 * Fired on every History.save, before its row write completes.
 */
public interface HistoryListener {
	/**
	 * Receive a history changed callback.
	 */
	public void onChanged();
}
