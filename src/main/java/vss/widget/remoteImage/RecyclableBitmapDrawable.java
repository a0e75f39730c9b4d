/*
 * A BitmapDrawable whose getSize reports the bitmap's byte count. For example, a 100x100 ARGB_8888
 * bitmap gives 40,000 bytes.
 */
package vss.widget.remoteImage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Bitmap drawable that reports its size in bytes, so BitmapMemoryCache can budget by memory.
 */
public class RecyclableBitmapDrawable extends BitmapDrawable {

	public RecyclableBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	/**
	 * Byte count of the bitmap, 0 without one.
	 */
	public int getSize() {
		Bitmap bitmap = getBitmap();
		// A drawable without a bitmap counts as 0 bytes.
		return bitmap == null ? 0 : bitmap.getByteCount();
	}
}
