/*
 * Builds the home screen: a gallery of recommended videos, a title and star-rating area, and a
 * recent-play history strip. Static methods expose the screen so other classes can drive
 * highlighting, sliding and focus. onCreateView caches every view these methods touch in a static
 * field, so methods that dereference mRoot or those views need it to have run first.
 * getLoadingView and the two moveFocus methods instead do nothing while mRoot is null. onResume
 * reloads the history strip, onPause releases the player and clears isRunning, and onDestroy
 * cancels gallery loads.
 */
package com.sohu.drama.us;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.drama.us.browse.CursorStockView;
import com.sohu.drama.us.browse.FocusGallery;
import com.sohu.drama.us.browse.VideoPlayerStock;
import com.sohu.drama.us.util.ApiUrl;
import com.sohu.drama.us.video.XPlayer;
import com.sohu.drama.us.widget.GalleryB;
import com.sohu.drama.us.widget.HistoryContainer;

public class FocusFragment extends Fragment {
	public static Handler mVideoHandler = new Handler();
	private static FragmentActivity mActivity;
	static View mRoot;
	static boolean mGalleryFocused = true;
	public static boolean mHistoryFocused;
	private FocusGallery mFocusAlbums;
	HistoryContainer mHistoryView;
	private CursorStockView mHistoryVideos;
	private static View mGallery;
	private static ImageView mGround;
	private static TextView mEnglishTitle;
	private static ImageView mDownLight;
	private static TextView mChineseTitle;
	private static ImageView mRateStar;
	private static View mClockView;
	private static View mClockImage;
	private static View mHistoryBackground;
	private static TextView mClockText;

	private static int mDeltaClockY;

	private static Bitmap mOldBitmap;
	private static int mDeltaY;
	private static Bitmap star;
	private static Bitmap starHalf;
	private static Bitmap starDim;
	/**
	 * This is true from onCreateView or onResume until onPause, and other classes read it through
	 * isRunning().
	 */
	static boolean isRunning;
	private PowerManager.WakeLock mWakeLock;

	/**
	 * Passes a null event, so GalleryB.onKeyDown can only act on the right D-pad key code.
	 */
	public static void next() {
		GalleryB mAlbum = (GalleryB) mRoot
				.findViewById(R.id.focus_video_container);
		mAlbum.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
	}

	public static void galleryFocused(boolean focused) {
		mGalleryFocused = focused;
	}

	public static View getGallery() {
		return mGallery;
	}

	public static View getLoadingView() {
		if (mRoot == null)
			return null;
		return mRoot.findViewById(R.id.focus_loading);
	}

	/**
	 * Draws a five-slot strip for a score on a ten-point scale. Half the score gives the full
	 * stars, a remainder of at least 0.5 adds one half star, and dim stars fill the rest. Each
	 * slot is the star width plus 4 px, with the star drawn 2 px in. Example: 7.3 halves to 3.65,
	 * giving three full stars, one half star and one dim star.
	 */
	private static Bitmap getRateBitmap(double score) {
		int fullStar = (int) (score / 2);
		boolean half = ((score / 2) - fullStar >= 0.5) ? true : false;
		int dim = 5 - fullStar - (half ? 1 : 0);
		int position = 0, width = star.getWidth();
		width = width + 4;

		Bitmap b = Bitmap
				.createBitmap(width * 5, star.getHeight(), star.getConfig());
		Canvas canvas = new Canvas(b);
		for (int i = 0; i < fullStar; i++) {
			canvas.drawBitmap(star, width * (position++) + 2, 0, null);
		}
		for (int i = 0; i < (half ? 1 : 0); i++) {
			canvas.drawBitmap(starHalf, width * (position++) + 2, 0, null);
		}
		for (int i = 0; i < dim; i++) {
			canvas.drawBitmap(starDim, width * (position++) + 2, 0, null);
		}
		return b;
	}

	public static View getRootView() {
		return mRoot;
	}

	public static SurfaceView getScreenView() {
		return (SurfaceView) mRoot.findViewById(R.id.focus_video_screen);
	}

	/**
	 * singleColor 0 hides both titles, the stars and the reflection. 1 shows them in the focus
	 * yellow, and 2 shows them in the default font color. Any other value leaves the English
	 * title, stars and reflection as they were while still showing the Chinese title. A null
	 * english keeps the previous English text.
	 */
	public static void highLight(String title, String english, int singleColor,
			double score) {
		TextView eng = (TextView) mRoot.findViewById(R.id.english_title);
		TextView cnse = (TextView) mRoot.findViewById(R.id.chinese_title);
		ImageView stars = (ImageView) mRoot.findViewById(R.id.rate_stars);
		ImageView lightReflect = (ImageView) mRoot
				.findViewById(R.id.poster_high_light);

		// Only one rating bitmap is shown at a time, so the previous one is recycled before the
		// new one replaces it.
		if (mOldBitmap != null) {
			mOldBitmap.recycle();
		}
		mOldBitmap = getRateBitmap(score);
		stars.setImageBitmap(mOldBitmap);

		if (english != null)
			eng.setText(english.toUpperCase());
		if (singleColor == 0) {
			eng.setVisibility(View.INVISIBLE);
			stars.setVisibility(View.INVISIBLE);
		} else if (singleColor == 1) {
			eng.setVisibility(View.VISIBLE);
			stars.setVisibility(View.VISIBLE);
			eng.setTextColor(mActivity.getResources().getColor(
					R.color.focus_yellow));
			cnse.setTextColor(mActivity.getResources().getColor(
					R.color.focus_yellow));
		} else if (singleColor == 2) {
			eng.setVisibility(View.VISIBLE);
			stars.setVisibility(View.VISIBLE);
			eng.setTextColor(mActivity.getResources().getColor(
					R.color.default_font_color));
			cnse.setTextColor(mActivity.getResources().getColor(
					R.color.default_font_color));
		}

		cnse.setText(title);
		if (singleColor == 0)
			cnse.setVisibility(View.INVISIBLE);
		else
			cnse.setVisibility(View.VISIBLE);

		if (singleColor == 0)
			lightReflect.setVisibility(View.INVISIBLE);
		else if (singleColor == 1) {
			lightReflect.setVisibility(View.VISIBLE);
		} else if (singleColor == 2) {
			lightReflect.setVisibility(View.VISIBLE);
		}
	}

	public static void historyFocused(boolean focused) {
		mHistoryFocused = focused;
	}

	public static boolean isRunning() {
		return isRunning;
	}

	/**
	 * Returns both titles to the default font color without touching visibility, undoing the
	 * yellow that highLight applies for mode 1.
	 */
	public static void lowLight() {
		TextView eng = (TextView) mRoot.findViewById(R.id.english_title);
		TextView cnse = (TextView) mRoot.findViewById(R.id.chinese_title);
		mRoot.findViewById(R.id.poster_high_light);

		eng.setTextColor(mActivity.getResources().getColor(
				R.color.default_font_color));
		cnse.setTextColor(mActivity.getResources().getColor(
				R.color.default_font_color));
	}

	/**
	 * Integer division truncates toward zero. An offset of -300 gives a delta of -100, moving the
	 * gallery up 100 px while alpha drops by 1. Offsets of -1 and -2 give 0 and take the
	 * non-negative branch.
	 */
	public static void move(int offset) {
		if (mGround == null)
			mGround = (ImageView) mRoot.findViewById(R.id.poster_ground_light);
		int delta = 1 * offset / 3;
		mGallery.animate().yBy(delta).setDuration(400);
		// The clock always moves by the full fixed dimension, with its sign taken from delta, over
		// half the gallery's duration.
		mClockView
				.animate()
				.yBy(delta < 0 ? mDeltaClockY * -1 : mDeltaClockY)
				.setDuration(200);
		if (delta < 0) {
			mClockImage.setVisibility(View.GONE);
			mClockText.setText("最近播放");
		} else {
			mHistoryBackground.setVisibility(View.INVISIBLE);
			mClockImage.setVisibility(View.VISIBLE);
			mClockText.setText("");
		}
		mClockView.animate().setListener(new ClockAnimListener());
		// alphaBy adds to the current alpha, so a move up followed by a move down brings these
		// views back to where they started.
		float alpha = 1f;
		if (delta < 0)
			alpha = -1f;
		mEnglishTitle.animate().alphaBy(alpha).setDuration(400);
		mChineseTitle.animate().alphaBy(alpha).setDuration(400);
		mRateStar.animate().alphaBy(alpha).setDuration(400);
		mDownLight.animate().alphaBy(alpha).setDuration(400);
	}

	/**
	 * For a positive offset, this shows again the history background that move hides for
	 * non-negative deltas.
	 */
	public static void moveEnd(int offset) {
		if (offset > 0) {
			mHistoryBackground.setVisibility(View.VISIBLE);
		}
	}

	public static void moveFocusToGallery() {
		if (mRoot != null) {
			GalleryB focusAlbum = (GalleryB) mRoot
					.findViewById(R.id.focus_video_container);
			focusAlbum.requestFocus();
		}
	}

	public static void moveFocusToHistory() {
		if (mRoot != null) {
			HistoryContainer historyVideo = (HistoryContainer) mRoot
					.findViewById(R.id.history_video_container);
			// A view that isn't focusable can't take focus, so this must come before requestFocus.
			historyVideo.setFocusable(true);
			historyVideo.requestFocus();
		}
	}

	public static void setReflectionImage(Bitmap reflectUp) {
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Because these are static fields, each new instance replaces the activity and views kept
		// by the previous one.
		mActivity = getActivity();
		mRoot = inflater.inflate(R.layout.focus_fragment, container, false);
		mGallery = mRoot.findViewById(R.id.main_gallery);
		mChineseTitle = (TextView) mRoot.findViewById(R.id.chinese_title);
		mDownLight = (ImageView) mRoot.findViewById(R.id.poster_high_light);
		mEnglishTitle = (TextView) mRoot.findViewById(R.id.english_title);
		mEnglishTitle.getPaint().setFakeBoldText(true);
		mClockView = mRoot.findViewById(R.id.history_clock_view);
		mClockImage = mRoot.findViewById(R.id.clock_image);
		mHistoryBackground = mRoot.findViewById(R.id.history_background);
		mClockText = (TextView) mRoot.findViewById(R.id.history_clock_text);

		isRunning = true;

		// The loader is created once per fragment instance and reused when the view is rebuilt,
		// but a new recommendation load starts on every call.
		if (mFocusAlbums == null)
			mFocusAlbums = new FocusGallery(getActivity());
		mFocusAlbums.load(ApiUrl.getRecommendUrl(getActivity()));
		GalleryB albums = (GalleryB) mRoot
				.findViewById(R.id.focus_video_container);
		albums.setVisibility(View.INVISIBLE);
		mFocusAlbums.attachView(albums);

		mDeltaY = getResources().getDimensionPixelSize(
				R.dimen.history_delta_y);
		mDeltaClockY = getResources().getDimensionPixelSize(
				R.dimen.history_delta_clock_y);

		mRateStar = (ImageView) mRoot.findViewById(R.id.rate_stars);
		star = BitmapFactory.decodeResource(getResources(),
				R.drawable.star_two);
		// All three star images are scaled to 70% with filtering. getRateBitmap sizes every slot
		// from the full star, so the three images need matching sizes.
		Matrix matrix = new Matrix();
		matrix.postScale(0.7f, 0.7f);
		star = Bitmap.createBitmap(star, 0, 0, star.getWidth(),
				star.getHeight(), matrix, true);

		starHalf = BitmapFactory.decodeResource(getResources(),
				R.drawable.star_one);
		starHalf = Bitmap.createBitmap(starHalf, 0, 0, starHalf.getWidth(),
				starHalf.getHeight(), matrix, true);

		starDim = BitmapFactory.decodeResource(getResources(),
				R.drawable.star_zero);
		starDim = Bitmap.createBitmap(starDim, 0, 0, starDim.getWidth(),
				starDim.getHeight(), matrix, true);
		return mRoot;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FocusGallery.cancelAll();
		VideoPlayerStock.pause();
		// Resets the static flag so the next instance starts with the gallery marked focused.
		mGalleryFocused = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Detaches this screen from the shared player before the preview is released.
		XPlayer.getInstance(getActivity()).setListener(null);
		VideoPlayerStock.release();
		isRunning = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		isRunning = true;
		GalleryB gallery = (GalleryB) mRoot
				.findViewById(R.id.focus_video_container);
		gallery.setSelection(-1);
		// History is read again on each resume, and the clock view serves as the empty view when
		// there is no history.
		if (mHistoryVideos == null)
			mHistoryVideos = new CursorStockView(getActivity());
		mHistoryVideos.setEmptyView(mClockView);
		mHistoryVideos.loadHistoryCursor();
		mHistoryView = (HistoryContainer) mRoot
				.findViewById(R.id.history_video_container);
		mHistoryVideos.attachView(mHistoryView);
		// A new focus listener is set on each resume, replacing the previous one.
		mHistoryView.setOnFocusChangeListener(new HistoryFocusListener(this));
	}
}
