/*
 * Accepts every request, so passing it to the queue's cancelAll cancels everything pending.
 */
package com.sohu.drama.us.stock;

import vss.network.volley.Request;
import vss.network.volley.RequestQueue;

final class CancelAllFilter implements RequestQueue.RequestFilter {

	@Override
	public final boolean apply(Request<?> request) {
		return true;
	}
}
