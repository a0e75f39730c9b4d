/*
 * Gives RemoteImage the owning RepositoryAlbumItem's context and always reports isRunning as true,
 * unlike the related-album image context.
 */
package com.sohu.drama.us.browse;

import android.content.Context;

import vss.widget.remoteImage.RemoteImage;

final class RepositoryImageContext implements RemoteImage.OuterContext {
	private RepositoryAlbumItem item;

	RepositoryImageContext(RepositoryAlbumItem item) {
		this.item = item;
	}

	@Override
	public final Context getApplicationContext() {
		return item.context;
	}

	@Override
	public final boolean isRunning() {
		return true;
	}
}
