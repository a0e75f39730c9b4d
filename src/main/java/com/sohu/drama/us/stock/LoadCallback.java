package com.sohu.drama.us.stock;

/**
 * Fired once per History.load, at once on a cache hit or after the background query.
 */
public interface LoadCallback {

	/**
	 * call when data ready.
	 */
	public void onLoaded();
}
