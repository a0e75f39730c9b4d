/*
 * A RemoteImage context with no state: isRunning always answers false and the context is read from
 * a static field, so every instance behaves alike.
 */
package com.sohu.drama.us.browse;

import android.content.Context;

import vss.widget.remoteImage.RemoteImage;

/**
 * 专辑图片所需要的上下文
 *
 */
final class CompanyLogoImageContext implements RemoteImage.OuterContext {

	@Override
	public boolean isRunning() {
		return false;
	}

	@Override
	public Context getApplicationContext() {
		// Supplies the context shared by AlbumDetailView instead of an item's.
		return AlbumDetailView.appContext;
	}

}
