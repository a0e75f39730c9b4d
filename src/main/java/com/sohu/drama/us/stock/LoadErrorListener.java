/*
 * Marks the owning Supply as failed when its network request errors, then lets it react through
 * onLoadFailed.
 */
package com.sohu.drama.us.stock;

import vss.network.volley.Response;
import vss.network.volley.VolleyError;

final class LoadErrorListener implements Response.ErrorListener {

	private Supply owner;

	LoadErrorListener(Supply supply) {
		this.owner = supply;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// Set before the callback, so onLoadFailed already sees the failed state.
		owner.loadState = 2;  // load failed.
		owner.onLoadFailed();
	}
}
