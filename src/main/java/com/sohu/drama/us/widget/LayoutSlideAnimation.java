/*
 * Slides one child view sideways by deltaX over the animation's duration. It calls layout on each
 * frame rather than changing the Transformation, so the child's real position changes along with
 * what it draws.
 */
package com.sohu.drama.us.widget;

import android.graphics.Camera;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class LayoutSlideAnimation extends Animation
{
  Camera camera = new Camera();
  int mCenterX;
  int mCenterY;
  float mLastOffset = 0.0F;
  View mChild;
  int mLeft;
  int mRight;
  int mDeltaX;
  int mFR;
  int mFX;
  int mFZ;
  int mFpX;
  int mTR;
  int mTX;
  int mTZ;
  int mTpX;

  /**
   * The child's left and right edges are captured once, so every frame is offset from the start
   * position rather than added onto the last frame.
   */
  public LayoutSlideAnimation(int deltaX, View child){

	  mDeltaX = deltaX;
	  mChild = child;
	  
	  // Read at construction, so the child must already be laid out; before layout both are 0 and
	  // the slide starts from x 0.
	  mLeft = child.getLeft();
	  mRight = child.getRight();
  
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t)
  {
	Log.d("XXTX", "i : " + interpolatedTime);
	if(mChild != null)
	{		
		float ratio = interpolatedTime;
		// The child is moved by layout, which changes its getLeft that GalleryB reads. For
		// example, time 0.5 with deltaX 120 puts it 60 px right of its start.
		mChild.layout((int)(mLeft + mDeltaX * ratio), mChild.getTop(), (int)(mRight + mDeltaX * ratio), mChild.getBottom());
	}
  }

  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight)
  {
    super.initialize(width, height, parentWidth, parentHeight);
    this.mCenterX = (width / 2);
    this.mCenterY = (height / 2);
    // Set on every initialize, after super.initialize, so any interpolator set beforehand is
    // replaced and interpolatedTime equals the elapsed fraction of the duration.
    setInterpolator(new LinearInterpolator());
  }
}
