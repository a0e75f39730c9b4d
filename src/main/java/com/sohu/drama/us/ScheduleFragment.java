/*
 * Builds the schedule screen: a WeekScheduleAdapter loads the schedule URL and binds into the
 * inflated layout. The container view is published statically as the date picker. The fragment
 * also loads star images for getRateBitmap, which is public so other classes can call it. It works
 * only after onCreateView has loaded those images. onDestroy cancels the adapter's pending work.
 */
package com.sohu.drama.us;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.drama.us.browse.ScheduleAlbumAdapter;
import com.sohu.drama.us.browse.WeekScheduleAdapter;
import com.sohu.drama.us.util.ApiUrl;

public class ScheduleFragment extends Fragment {
	ScheduleAlbumAdapter mAlbums;
	WeekScheduleAdapter mSchedules;
	static View mDatePicker;

	public static View getDatePicker() {
		return mDatePicker;
	}

	private static Bitmap star;
	private static Bitmap starHalf;
	private static Bitmap starDim;

	/**
	 * Uses the same layout rules as FocusFragment's version. A score of 9 halves to 4.5, giving
	 * four full stars, one half star and no dim ones, in a strip five slots wide, each slot the
	 * star width plus 4 px.
	 */
	public static Bitmap getRateBitmap(double score) {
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The load starts before the layout is inflated, and the adapter is given the whole layout
		// rather than just the container.
		mSchedules = new WeekScheduleAdapter(getActivity());
		mSchedules.load(ApiUrl.getScheduleUrl(getActivity()));

		View layout = inflater.inflate(R.layout.shedule_fragment, container,
				false);
		mDatePicker = layout.findViewById(R.id.shedule_container);

		mSchedules.attachView(layout);

		// The static images are replaced each time the view is created. All are scaled to 70%, so
		// every slot matches the size of the full star.
		star = BitmapFactory.decodeResource(getResources(),
				R.drawable.star_two);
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
		return layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		WeekScheduleAdapter.cancelAll();
	}
}
