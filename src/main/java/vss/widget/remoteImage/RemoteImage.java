/*
 * An ImageView that shows a URL's image. setImageUrl shows the default image for an empty URL,
 * shows a cached bitmap at once, and otherwise shows the default and asks the shared ImageLoader
 * to load. Results arrive through mListener on the main thread, and a result for a URL other than
 * the latest one is dropped. A loaded image is therefore not shown after the view has been pointed
 * elsewhere.
 */
package vss.widget.remoteImage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows a default image, then the image loaded from a URL.
 */
public class RemoteImage extends ImageView {

	/**
	 * Supplies the context to load with. Only its application context is used.
	 */
	public interface OuterContext {
		Context getApplicationContext();

		boolean isRunning();
	}

	/**
	 * 0 means no default: the view is cleared instead.
	 */
	private int mDefaultResId;
	// URL currently shown; results for any other URL are dropped.
	private String mUrl;

	private final ImageLoader.Listener mListener = new ImageLoader.Listener() {
		@Override
		public void onImageLoaded(String url, Bitmap bitmap) {
			// mUrl is null after an empty URL, so equals is then false and the late result is
			// ignored.
			if (url.equals(mUrl))
				setImageDrawable(new RecyclableBitmapDrawable(getResources(), bitmap));
		}
	};

	public RemoteImage(Context context) {
		super(context);
	}

	public RemoteImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RemoteImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shown while loading and for an empty URL. 0 shows nothing.
	 */
	public void setDefaultImageResId(int resId) {
		mDefaultResId = resId;
	}

	/**
	 * Shows the default image, then loads url. isRunning() is not consulted.
	 */
	public void setImageUrl(String url, OuterContext ctx) {
		// A null URL and an empty one both clear the view.
		mUrl = (url == null || url.length() == 0) ? null : url;
		if (mUrl == null) {
			showDefault();
			return;
		}
		ImageLoader loader = ImageLoader.getInstance();
		Bitmap cached = loader.getCached(mUrl);
		if (cached != null) {
			// A hit is shown directly and starts no load.
			setImageDrawable(new RecyclableBitmapDrawable(getResources(), cached));
			return;
		}
		showDefault();
		loader.load(mUrl, resourcesOf(ctx), mListener);
	}

	private void showDefault() {
		if (mDefaultResId != 0)
			setImageResource(mDefaultResId);
		else
			setImageDrawable(null);
	}

	/**
	 * Resources of the application context: some contexts hand out an Activity, which is not kept.
	 */
	private Resources resourcesOf(OuterContext ctx) {
		Context app = ctx == null ? null : ctx.getApplicationContext();
		// A null ctx, or a null application context, falls back to the view's own resources.
		return app == null ? getResources() : app.getApplicationContext().getResources();
	}
}
