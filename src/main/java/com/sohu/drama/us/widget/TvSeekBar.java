/*
 * Draws a playback progress bar from child views that it places by hand. It has a played segment
 * and a remaining segment split at a dot, a time label above the dot with a thin divider line on
 * each side, and start and end time labels in the side margins. onLayout adds and measures the
 * children once through build. After that, every layout pass and every setPosition call runs
 * layoutParts, which works out the split point from mCurrentPoint and mCompleteDuration and
 * positions all parts around it. Sizes come from dimension resources read in init, and parts on
 * the right are measured against the screen width rather than this view's width.
 */
package com.sohu.drama.us.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.drama.us.R;
import com.sohu.drama.us.display.DisplayUtil;

public class TvSeekBar extends RelativeLayout {

    View mLeftDivider;

    View mRightDivider;

    TextView mIndicator;

    ImageView mPastProgress;

    ImageView mLeftProgress;

    ImageView mProgressDot;

    TextView mEndTextView;

    TextView mStartTextView;

    /**
     * Size of the box used for the indicator and for both side labels.
     */
    int mIndicatorHeight, mIndicatorWidth;

    int mSeekbarHeight, mSeekbarWidth;

    int mDividerTop, mDividerHeight;

    /**
     * Screen width from DisplayUtil; the right divider and the end label are placed against it,
     * not against this view's width.
     */
    int mScreenWidth;

    int mDotWidth;

    /**
     * Playback position and total length in whole seconds, as set by setPosition.
     */
    int mCurrentPoint, mCompleteDuration;

    /**
     * Left margin before the bar starts, also the width each side label is centred in.
     */
    int mSideWidth;

    /**
     * Set once build has added the children, so they are added only on the first layout.
     */
    private boolean mBuild = false;

    public TvSeekBar(Context context) {
        super(context);
        init(context);
    }

    public TvSeekBar(Context context, AttributeSet atts) {
        super(context, atts);
        init(context);
    }

    public TvSeekBar(Context context, AttributeSet atts, int defStyle) {
        super(context, atts, defStyle);
        init(context);
    }

    /**
     * Adds every part with addViewInLayout at index 0, so each later view goes under the earlier
     * ones in drawing order. The dot is added before both bar segments, so it is drawn above them.
     * Each part is measured against this view's size with AT_MOST, which gives the dot the
     * measured size that layoutParts centres.
     */
    private void build() {
        addViewInLayout(mLeftDivider, 0, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
        mLeftDivider.measure(MeasureSpec.makeMeasureSpec(getWidth(),
                MeasureSpec.AT_MOST), MeasureSpec
                .makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));

        addViewInLayout(mRightDivider, 0, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
        mRightDivider.measure(MeasureSpec.makeMeasureSpec(getWidth(),
                MeasureSpec.AT_MOST), MeasureSpec
                .makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));

        addViewInLayout(mIndicator, 0, new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
        mIndicator.measure(MeasureSpec.makeMeasureSpec(getWidth(),
                MeasureSpec.AT_MOST), MeasureSpec
                .makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));

        addViewInLayout(mProgressDot, 0, new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
        mProgressDot.measure(MeasureSpec.makeMeasureSpec(getWidth(),
                MeasureSpec.AT_MOST), MeasureSpec
                .makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));

        addViewInLayout(mPastProgress, 0, new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
        mPastProgress.measure(MeasureSpec.makeMeasureSpec(getWidth(),
                MeasureSpec.AT_MOST), MeasureSpec
                .makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));

        addViewInLayout(mLeftProgress, 0, new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
        mLeftProgress.measure(MeasureSpec.makeMeasureSpec(getWidth(),
                MeasureSpec.AT_MOST), MeasureSpec
                .makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));

        addViewInLayout(mStartTextView, 0, new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
        mStartTextView.measure(MeasureSpec.makeMeasureSpec(getWidth(),
                MeasureSpec.AT_MOST), MeasureSpec
                .makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));

        addViewInLayout(mEndTextView, 0, new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
        mEndTextView.measure(MeasureSpec.makeMeasureSpec(getWidth(),
                MeasureSpec.AT_MOST), MeasureSpec
                .makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    private void init(Context context) {
        // Creates all parts and reads their sizes; the dividers use the default font colour at 20%
        // opacity.
        mLeftDivider = new View(context);
        mLeftDivider.setBackgroundColor(context.getResources().getColor(
                R.color.default_font_color));
        mLeftDivider.setAlpha(0.2f);
        mRightDivider = new View(context);
        mRightDivider.setBackgroundColor(context.getResources().getColor(
                R.color.default_font_color));
        mRightDivider.setAlpha(0.2f);
        mIndicator = new TextView(context);
        mIndicator.setGravity(Gravity.CENTER);
        mPastProgress = new ImageView(context);
        mPastProgress.setBackgroundResource(R.drawable.progress_past);
        mLeftProgress = new ImageView(context);
        mLeftProgress.setBackgroundResource(R.drawable.progress_left);
        mProgressDot = new ImageView(context);
        mProgressDot.setImageResource(R.drawable.progress_dot);
        mStartTextView = new TextView(context);
        mStartTextView.setGravity(Gravity.CENTER);
        mEndTextView = new TextView(context);
        mEndTextView.setGravity(Gravity.CENTER);

        mIndicatorWidth = context.getResources().getDimensionPixelSize(
                R.dimen.progress_indicator_width);
        mIndicatorHeight = context.getResources().getDimensionPixelSize(
                R.dimen.progress_indicator_height);
        mSeekbarWidth = context.getResources().getDimensionPixelSize(
                R.dimen.progress_bar_width);
        mSeekbarHeight = context.getResources().getDimensionPixelSize(
                R.dimen.progress_bar_height);
        mDividerTop = context.getResources().getDimensionPixelSize(
                R.dimen.progress_divider_top);
        mDividerHeight = context.getResources().getDimensionPixelSize(
                R.dimen.progress_divider_height);
        mScreenWidth = (int) DisplayUtil.getScreenWidth(context);
        mSideWidth = context.getResources().getDimensionPixelSize(
                R.dimen.progress_side_width);
    }

    private void layoutParts() {
        // The dot's x is the fraction played times the bar width, plus the left margin. Example:
        // 30 of 120 s on a 1000 px bar with a 100 px margin gives 350. A zero duration, as before
        // the media is prepared, puts the dot at mSideWidth.
        int dot = (mCompleteDuration > 0
                ? (int) (1.0f * mCurrentPoint / (mCompleteDuration * 1.0f) * mSeekbarWidth) : 0)
                + mSideWidth;
        // The dividers stop half an indicator width on each side of the dot, leaving a gap under
        // the time label; the right one runs to the screen width.
        mLeftDivider.layout(0, mDividerTop, dot - mIndicatorWidth / 2,
                mDividerTop + mDividerHeight);
        mRightDivider.layout(mIndicatorWidth / 2 + dot, mDividerTop,
                mScreenWidth, mDividerTop + mDividerHeight);
        mIndicator.layout(dot - mIndicatorWidth / 2, 0, mIndicatorWidth / 2
                + dot, mIndicatorHeight);

        // Both segments are mSeekbarHeight tall and centred vertically. The played one spans from
        // the margin to the dot, and the other from the dot to the bar's end at mSideWidth +
        // mSeekbarWidth.
        mPastProgress.layout(mSideWidth, getMeasuredHeight() / 2
                - mSeekbarHeight / 2, dot, getMeasuredHeight() / 2
                + mSeekbarHeight / 2);
        mLeftProgress.layout(dot, getMeasuredHeight() / 2 - mSeekbarHeight / 2,
                mSideWidth + mSeekbarWidth, getMeasuredHeight() / 2
                        + mSeekbarHeight / 2);
        // The dot keeps the size measured in build(), centred on the split.
        mProgressDot.layout(dot - mProgressDot.getMeasuredWidth() / 2,
                getMeasuredHeight() / 2 - mProgressDot.getMeasuredHeight() / 2, dot
                        + mProgressDot.getMeasuredWidth() / 2, getMeasuredHeight() / 2
                        + mProgressDot.getMeasuredHeight() / 2);
        // Side labels are centred in a margin of width mSideWidth. With a 100 px margin and a 60
        // px label, startEnd is 20, so the start label spans 20 to 80 and the end label ends 20 px
        // before the screen width.
        int startEnd = (mSideWidth - mIndicatorWidth) / 2;
        mStartTextView.layout(startEnd, getMeasuredHeight() / 2
                - mIndicatorHeight / 2, mIndicatorWidth
                + startEnd, getMeasuredHeight() / 2 + mIndicatorHeight / 2);
        int endStart = mScreenWidth - startEnd;
        mEndTextView.layout(endStart - mIndicatorWidth, getMeasuredHeight() / 2
                - mIndicatorHeight / 2, endStart, getMeasuredHeight() / 2
                + mIndicatorHeight / 2);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // layoutParts runs after the superclass pass, so its positions replace those the
        // RelativeLayout assigns.
        super.onLayout(changed, l, t, r, b);
        if (!mBuild) {
            build();
            mBuild = true;
        }
        layoutParts();
    }

    public void setPosition(int currentPosition, int duration) {
        // Takes milliseconds and keeps whole seconds by integer division, so 90500 ms becomes 90
        // s. The parts move at once through layoutParts, without requesting a layout pass.
        mCurrentPoint = currentPosition / 1000;
        mCompleteDuration = duration / 1000;
        mIndicator.setText(DisplayUtil.formatTime(mCurrentPoint));
        mStartTextView.setText(DisplayUtil.formatTime(0));
        mEndTextView.setText(DisplayUtil.formatTime(mCompleteDuration));
        layoutParts();
    }
}
