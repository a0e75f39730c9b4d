/*
 * Gives RemoteImage the static application context shared through RelativeAlbumItem and always
 * reports isRunning as false.
 */
package com.sohu.drama.us.browse;

import android.content.Context;

import vss.widget.remoteImage.RemoteImage;

final class RelativeAlbumImageContext implements RemoteImage.OuterContext {

	@Override
	public final Context getApplicationContext() {
		return RelativeAlbumItem.appContext;
	}

	@Override
	public final boolean isRunning() {
		return false;
	}
}
