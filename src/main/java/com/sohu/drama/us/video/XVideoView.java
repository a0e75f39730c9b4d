/*
 * Surface view for video that, while its full-screen flag is set, measures itself to the screen
 * size from DisplayUtil instead of its layout constraints. Otherwise normal SurfaceView measuring
 * applies.
 */
package com.sohu.drama.us.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.sohu.drama.us.display.DisplayUtil;

public class XVideoView extends SurfaceView {
	int mVideoWidth;
	int mVideoHeight;
	boolean mFullScreen;
	Context mContext;
	public XVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public XVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public XVideoView(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mFullScreen){
			setMeasuredDimension((int)DisplayUtil.getScreenWidth(mContext), DisplayUtil.getScreenHeight(mContext));
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * The flag is read only in onMeasure, so it takes effect at the next layout pass; this setter
	 * does not request one.
	 */
	public void setFullScreen(boolean isFullScreen) {
		mFullScreen = isFullScreen;
	}

	public void setScreenSize(int width, int height) {
	}

	public void setVideoSize(int width, int height) {	
		mVideoWidth = width;
		mVideoHeight = height;
	}
}
