/*
 * Loads one image from ApiServer into a RemoteImage and checks that a null URL keeps the default
 * drawable.
 */
package vss.widget.remoteImage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;

import com.sohu.drama.us.ApiServer;
import com.sohu.drama.us.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteImageTest {

	@After
	public void stopApi() {
		ApiServer.stop();
	}

	@Test
	public void showsTheLoadedImageOrKeepsTheDefault() throws Exception {
		ApiServer.start(null);
		Context app = RuntimeEnvironment.getApplication();
		// A minimal OuterContext that supplies the application context and reports isRunning as
		// false.
		RemoteImage.OuterContext ctx = new RemoteImage.OuterContext() {
			@Override public Context getApplicationContext() { return app; }
			@Override public boolean isRunning() { return false; }
		};
		RemoteImage image = new RemoteImage(app);
		image.setDefaultImageResId(R.drawable.default_icon);
		image.setImageUrl("http://api.tv.example/img/501_ver.jpg", ctx);
		// The bitmap arrives asynchronously, and the drawable becomes a RecyclableBitmapDrawable
		// only once it has been set.
		ApiServer.await(() -> image.getDrawable() instanceof RecyclableBitmapDrawable);
		Bitmap shown = ((RecyclableBitmapDrawable) image.getDrawable()).getBitmap();
		// The served image is 8 by 8 pixels, so these sizes show that the bitmap displayed is the
		// one ApiServer sent.
		assertEquals(8, shown.getWidth());
		assertEquals(8, shown.getHeight());

		RemoteImage empty = new RemoteImage(app);
		empty.setDefaultImageResId(R.drawable.default_icon);
		empty.setImageUrl(null, ctx);
		// With no URL the drawable is still the one built from default_icon, checked through its
		// resource id.
		assertEquals(R.drawable.default_icon, shadowOf(empty.getDrawable()).getCreatedFromResId());
	}
}
