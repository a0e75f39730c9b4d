/*
 * A stateless RemoteImage context; both answers come from a static field or a constant, so every
 * instance behaves the same.
 */
package com.sohu.drama.us.browse;

import android.content.Context;

import vss.widget.remoteImage.RemoteImage;

final class SearchAlbumImageContext implements RemoteImage.OuterContext {
	@Override
	public Context getApplicationContext() {
		// Gives RemoteImage the static application context that Supply holds.
		return SearchAlbumItem.appContext;
	}

	@Override
	public boolean isRunning() {
		// Always reports running.
		return true;
	}
}
