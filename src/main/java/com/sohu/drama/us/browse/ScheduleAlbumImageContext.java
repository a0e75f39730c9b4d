/*
 * A stateless RemoteImage context: isRunning always answers false and the context comes from
 * ScheduleAlbumItem's static field, so instances are interchangeable.
 */
package com.sohu.drama.us.browse;

import android.content.Context;

import vss.widget.remoteImage.RemoteImage;

/**
 * 专辑图片所需要的上下文
 *
 */
final class ScheduleAlbumImageContext implements RemoteImage.OuterContext {

	@Override
	public boolean isRunning() {
		return false;
	}

	@Override
	public Context getApplicationContext() {
		// Uses the context shared by ScheduleAlbumItem, so no item instance is held.
		return ScheduleAlbumItem.appContext;
	}

}
