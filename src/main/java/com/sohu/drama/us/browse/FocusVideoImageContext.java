/*
 * Gives RemoteImage the owning FocusVideoItem's context and always reports itself as running.
 */
package com.sohu.drama.us.browse;

import android.content.Context;

import vss.widget.remoteImage.RemoteImage;

final class FocusVideoImageContext implements RemoteImage.OuterContext {
	
	private FocusVideoItem owner;

	FocusVideoImageContext(FocusVideoItem item) {
		owner = item;
	}

	@Override
	public boolean isRunning() {
		return true;
	}

	@Override
	public Context getApplicationContext() {
		return owner.context;
	}
}
