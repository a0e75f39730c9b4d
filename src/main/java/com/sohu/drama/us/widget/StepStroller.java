/*
 * Shows a ListAdapter as one row of fixed-size item views with a focus outline that D-pad left and
 * right move one item at a time. The row is built on the first layout after an adapter or sizes
 * are set, and it keeps only the adapter positions mLeftIndex..mRightIndex as children. When the
 * selection would leave that window, onKeyDown shifts the window by one instead of moving the
 * outline: it adds the incoming item and animates every item one width sideways. While an
 * animation runs, mPerform is false and key presses are swallowed; removeChildEnd and
 * removeChildHead drop the item that slid out and set mPerform back to true. Item children are
 * held in reverse order, so child 0 is the rightmost item, and the selector sits after them as the
 * last child.
 */
package com.sohu.drama.us.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.sohu.drama.us.R;
import com.sohu.drama.us.StyleableAttrs;

/**
 * A horizontal AdapterView driven by the D-pad. The selector moves across the
 * visible items, and the items scroll by one step when the selector reaches
 * an edge.
 */
 public class StepStroller extends AdapterView<ListAdapter> implements android.view.View.OnFocusChangeListener {

    private static final int SCROLL_SPEED = 200;
    private ImageView mSelector;
    private Drawable mSelectorDrawable;
    private boolean mBackKeyExit = false;
    /**
     * False until onLayout has built the children for the current adapter and sizes; reset and set
     * clear it so the next layout pass rebuilds the row.
     */
    boolean mConstructed = false;
    ListAdapter mAdapter = null;
    /**
     * When true, the next onLayout rebinds each existing item view to its adapter position through
     * getView, passing the view as convertView, and then clears the flag.
     */
    boolean mChanged = false;
    private Context mContext;
    private final DataSetObserver mDataObserver =
            new StepStrollerDataObserver(this);
    OnItemClickListener mClickListener;
    OnItemSelectedListener mSelectListener;
    /**
     * Incremented once for each item animation started by the scroll methods.
     */
    int mAnimationCount;
    int mItemHeight;
    int mItemWidth;
    boolean mRefreshOnFocusChange = false;
    /**
     * First adapter position shown when the row was built; the selector's first slot is mSelection
     * minus this.
     */
    int mStartPosition;
    /**
     * mSelection is the position last confirmed with ENTER or D-pad center, or set by
     * setSelection; mNextSelection is the highlighted position that the D-pad moves and
     * getSelectedItemPosition reports.
     */
    int mSelection;
    int mNextSelection;
    /**
     * mVisibleCount counts slots that are at least partly visible and mWholeVisibleCount only
     * fully visible ones; a 1000 px row with 300 px items gives 4 and 3.
     */
    int mVisibleCount;
    int mWholeVisibleCount;
    /**
     * Chosen at the start of each scroll: true only when the row already holds at least
     * mVisibleCount items, so the item that slides out gets removed afterwards.
     */
    boolean mRemoveUnVisibleChild;
    int mSelectorHeight;
    int mSelectorWidth;
    /**
     * Gate for key handling: false from the start of a selector or item animation until
     * removeChildEnd or removeChildHead sets it back.
     */
    boolean mPerform;
    /**
     * Adapter positions of the rightmost and leftmost item children now in the row.
     */
    int mRightIndex;
    int mLeftIndex;
    /**
     * Highest position the selector may reach by moving alone; reaching it scrolls the items
     * instead. The build and scrolling left clamp it to at most getCount() - 1, and scrolling right
     * keeps it at least mVisibleCount - 1.
     */
    int mRightBoundary;

    public StepStroller(Context context) {
        super(context);
        init(context, null);
    }

    public StepStroller(Context context, AttributeSet atts) {
        super(context, atts);
        init(context, atts);
    }

    public StepStroller(Context context, AttributeSet atts, int defStyle) {
        super(context, atts, defStyle);
        init(context, atts);
    }

    /**
     * Shifts the window one position right. If mRightIndex is already the last adapter position,
     * only mLeftIndex moves and false is returned. Otherwise the next item is inserted as child 0,
     * keeping the reverse order, and laid out in the slot just right of the last visible one; the
     * scroll animation then brings it in.
     */
    private boolean addChildEnd() {
        if (mRightIndex + 1 == mAdapter.getCount()) {
            mLeftIndex++;
            return false;
        }
        final View child =
                mAdapter.getView(mRightIndex + 1, null, null);
        addViewInLayout(child, 0, new LayoutParams(mItemWidth, mItemHeight),
                true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(),
                MeasureSpec.AT_MOST), MeasureSpec
                .makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
        child.layout((mVisibleCount) * mItemWidth, 0, (mVisibleCount + 1)
                * mItemWidth, mItemHeight);
        mLeftIndex++;
        mRightIndex++;
        return true;
    }

    /**
     * Inserts the item before mLeftIndex just ahead of the selector, so the selector stays last,
     * and lays it out one width left of the row. mRightIndex drops only when the window is already
     * full, so a short row grows instead of losing its right item; at position 0 nothing changes.
     */
    private void addChildHead() {
        if (mLeftIndex - 1 < 0) {
            return;
        }
        final View child =
                mAdapter.getView(mLeftIndex - 1, null, null);
        addViewInLayout(child, getChildCount() - 1, new LayoutParams(mItemWidth, mItemHeight),
                true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(),
                MeasureSpec.AT_MOST), MeasureSpec
                .makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
        child.layout(-mItemWidth, 0, 0, mItemHeight);
        if ((mRightIndex - mLeftIndex + 1) == mVisibleCount) {
            mRightIndex--;
        }
        mLeftIndex--;
    }

    private void createSelector(Context ctx) {
        mSelector = new ImageView(ctx);
        mSelector.setBackgroundResource(R.drawable.focus_outline);
    }

    /**
     * Reads item and selector sizes from styled attributes at fixed indexes of
     * StyleableAttrs.LIST_ATTRS, each defaulting to 0. It registers this view as its own focus
     * listener so the selector shows and hides with focus.
     */
    private void init(Context ctx, AttributeSet atts) {
        mContext = ctx;
        final TypedArray attrs =
                mContext.obtainStyledAttributes(atts, StyleableAttrs.LIST_ATTRS);
        mItemHeight = attrs.getDimensionPixelSize(5, 0);
        mItemWidth = attrs.getDimensionPixelSize(6, 0);
        mSelectorHeight = attrs.getDimensionPixelSize(1, 0);
        mSelectorWidth = attrs.getDimensionPixelSize(2, 0);
        mSelector = new ImageView(mContext);
        mSelector.setBackgroundResource(R.drawable.focus_outline);

        attrs.recycle();
        mPerform = true;
        setOnFocusChangeListener(this);
    }

    /**
     * Slides the selector one item width left over SCROLL_SPEED ms and clears mPerform, so further
     * D-pad presses are consumed without effect while it moves.
     */
    private void moveSelectorLeft() {
        if (mSelector != null) {
            mSelector.animate().setDuration(SCROLL_SPEED);
            mSelector.animate().xBy(-mItemWidth);
            mPerform = false;
            mSelector.animate().setListener(
                    new StepStrollerSelectListener(this));
        }
    }

    private void moveSelectorRight() {
        if (mSelector != null) {
            mSelector.animate().setDuration(SCROLL_SPEED);
            mSelector.animate().xBy(mItemWidth);
            mPerform = false;
            mSelector.animate().setListener(new StepStrollerSelectListener(this));
        }
    }

    /**
     * Removes child 0, the rightmost item, only if the last scroll found the row full; in either
     * case key handling is enabled again.
     */
    void removeChildEnd() {
        if (mRemoveUnVisibleChild) {
            removeViewsInLayout(0, 1);
        }
        mPerform = true;
    }

    /**
     * Removes the leftmost item, which sits at index childCount - 2 just before the selector,
     * under the same condition, and then re-enables key handling.
     */
    void removeChildHead() {
        int childCount = getChildCount();
        if (mRemoveUnVisibleChild) {
            childCount -= 2;
            removeViewsInLayout(childCount, 1);
        }
        mPerform = true;
    }

    /**
     * Moves the row's content left by one item. The next item is appended off the right edge,
     * mRightBoundary follows the window up to the last adapter position, and every child except
     * the selector animates one width left.
     */
    private void smoothScrollLeft() {
        // getChildCount() - 1 is the number of items, not counting the selector; a row that is not
        // yet full keeps all its items.
        if (getChildCount() - 1 < mVisibleCount) {
            mRemoveUnVisibleChild = false;
        } else {
            mRemoveUnVisibleChild = true;
        }

        if (addChildEnd()) {
            mRightBoundary++;
            if (mRightBoundary >= mAdapter.getCount()) {
                mRightBoundary = mAdapter.getCount() - 1;
            }
        }

        for (int i = 0; i < getChildCount() - 1; i++) {
            final View v = getChildAt(i);
            v.animate().setDuration(SCROLL_SPEED);
            v.animate().setListener(new StepStrollerFinishListener(this));
            v.animate().xBy(-mItemWidth);
            mPerform = false;
            mAnimationCount++;
        }
    }

    /**
     * Mirror of smoothScrollLeft. mRightBoundary drops with the window only if the window was
     * full, and never below mVisibleCount - 1. The previous item is then prepended off the left
     * edge, and every item, the new one included, slides one width right.
     */
    private void smoothScrollRight() {
        if (getChildCount() - 1 < mVisibleCount) {
            mRemoveUnVisibleChild = false;
        } else {
            mRemoveUnVisibleChild = true;
        }

        if ((mRightIndex - mLeftIndex + 1) == mVisibleCount) {
            mRightBoundary--;
        }
        if (mRightBoundary < mVisibleCount - 1) {
            mRightBoundary = mVisibleCount - 1;
        }

        addChildHead();

        for (int i = 0; i < getChildCount() - 1; i++) {
            final View v = getChildAt(i);
            v.animate().setDuration(SCROLL_SPEED);
            v.animate().setListener(new StepStrollerRemoveListener(this));
            v.animate().xBy(mItemWidth);
            mPerform = false;
            mAnimationCount++;
        }
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public int getSelectedItemPosition() {
        // May differ from the last confirmed position, which is held in mSelection.
        return mNextSelection;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // With refresh enabled the adapter is cast to BaseAdapter, so it must be one.
        if (mRefreshOnFocusChange) {
            if (mAdapter != null) {
                ((BaseAdapter) mAdapter).notifyDataSetChanged();
            }
        }
        if (mSelector != null) {
            if (hasFocus) {
                // The highlighted item is child mRightIndex - mNextSelection, because child 0
                // holds position mRightIndex.
                if (mSelectListener != null && mRightIndex - mNextSelection >= 0) {
                    mSelectListener.onItemSelected(this, getChildAt(mRightIndex
                            - mNextSelection), mNextSelection, 0);
                }
                mSelector.setVisibility(View.VISIBLE);
            } else {
                // Losing focus, including through clearFocus on BACK, reports nothing selected and
                // hides the selector.
                if (mSelectListener != null) {
                    mSelectListener.onNothingSelected(null);
                }
                mSelector.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each D-pad left, right, ENTER and center press returns true, and so does BACK unless
        // back-to-exit is on and keys are enabled. When mPerform is false or no adapter is set,
        // the press is only consumed. Other keys return false.
        boolean res = false;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (mPerform && mAdapter != null) {
                // At the first item nothing moves; the indices are worked out again from the item
                // count (children minus the selector) so the window is anchored at 0.
                if (mLeftIndex <= 0 && mNextSelection <= 0) {
                    mNextSelection = 0;
                    mLeftIndex = 0;
                    mRightIndex = mLeftIndex + getChildCount() - 1 - 1;
                    res = true;
                } else {
                    // The selector moves while the new selection stays inside the window; at the
                    // window's left edge the items scroll right instead.
                    if (mNextSelection - 1 >= mLeftIndex) {
                        moveSelectorLeft();
                    } else {
                        smoothScrollRight();
                    }
                    mNextSelection--;
                    if (mNextSelection < 0) {
                        mNextSelection = 0;
                    }
                    res = true;
                }

            } else {
                res = true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (mPerform && mAdapter != null) {
                // At the last item the window is anchored again so that it ends at the last
                // adapter position.
                if (mNextSelection == mAdapter.getCount() - 1) {
                    mNextSelection = mAdapter.getCount() - 1;
                    mRightIndex = mAdapter.getCount() - 1;
                    mLeftIndex = mRightIndex - getChildCount() + 1 + 1;
                    res = true;
                } else {
                    // Scrolling starts once the selection would pass the slot before
                    // mRightBoundary and the window is full. Example: 10 items, mVisibleCount 5,
                    // built from 0, so mRightBoundary is 4. Presses from 0, 1 and 2 move the
                    // selector, since 2 + 2 is not above 4. The press from 3 scrolls and raises
                    // mRightBoundary to 5, and from then on the selector stays in slot 3.
                    if (mNextSelection + 2 > mRightBoundary
                            && (mRightIndex - mLeftIndex + 1) >= mVisibleCount) {
                        smoothScrollLeft();
                    } else {
                        moveSelectorRight();
                    }
                    mNextSelection++;
                    res = true;
                }

            } else {
                res = true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (mPerform && mAdapter != null) {
                // Confirms the highlighted position; the click listener gets null for parent and
                // view and 0 as the id.
                mSelection = mNextSelection;
                if (mClickListener != null) {
                    mClickListener.onItemClick(null, null, mSelection, 0);
                }
                res = true;
            } else {
                res = true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPerform && mAdapter != null) {
                if (mBackKeyExit) {
                    // leave the key unhandled so the event propagates
                } else {
                    // Otherwise BACK takes focus away from the row, which hides the selector
                    // through onFocusChange.
                    clearFocus();
                    res = true;
                }
            } else {
                res = true;
            }
        }
        return res;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes the key-up of the keys onKeyDown acts on, except BACK, whose release returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            return true;
        }
        return false;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mChanged) {
            // Here childCount leaves out the selector. Item index 0 is the leftmost item, stored
            // at child childCount - 1, and gets position mLeftIndex.
            final int childCount = getChildCount() - 1;
            for (int index = 0; index < childCount; index++) {
                final View view = getChildAt(childCount - index - 1);
                mAdapter.getView(mLeftIndex + index, view, null);
            }
            mChanged = false;
        }
        // Builds the row once per adapter or size change; mItemWidth must be non-zero because it
        // divides the width.
        if (!mConstructed && mAdapter != null) {
            final int width = Math.abs(right - left);
            mWholeVisibleCount = width / mItemWidth;
            mVisibleCount =
                    mWholeVisibleCount
                            + ((width % mItemWidth) > 0 ? 1 : 0);
            // Puts the selection in the last fully visible slot when it wouldn't fit otherwise:
            // with 3 whole slots and mSelection 5, the row starts at 3 and the selector sits in
            // slot 2.
            if (mSelection < mWholeVisibleCount) {
                mStartPosition = 0;
            } else {
                mStartPosition = mSelection - mWholeVisibleCount + 1;
            }

            mLeftIndex = mStartPosition;
            mRightBoundary = Math.min(mLeftIndex + mVisibleCount, mAdapter.getCount()) - 1;
            mRightIndex =
                    Math.min(mStartPosition + mVisibleCount, mAdapter.getCount()) - 1;

            if (mSelector == null) {
                createSelector(mContext);
            }
            // The selector is added first at index 0, and each item below is also inserted at
            // index 0. This leaves the items in reverse order with the selector last.
            addViewInLayout(mSelector, 0, new LayoutParams(mSelectorWidth,
                    mSelectorHeight), true);

            mSelector.layout((mSelection - mStartPosition) * mItemWidth, 0,
                    (mSelection - mStartPosition) * mItemWidth + mSelectorWidth,
                    mSelectorHeight);
            mSelector.forceLayout();
            // Hidden until the row gains focus.
            mSelector.setVisibility(View.INVISIBLE);

            for (int index = mLeftIndex; index <= mRightIndex; index++) {
                View child =
                        mAdapter.getView(index, null, null);
                if (child != null) {
                    addViewInLayout(child, 0, new LayoutParams(mItemWidth,
                            mItemHeight), true);
                    child.measure(MeasureSpec.makeMeasureSpec(getWidth(),
                            MeasureSpec.AT_MOST), MeasureSpec
                            .makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
                    child.layout((index - mStartPosition) * mItemWidth, 0,
                            (index - mStartPosition + 1) * mItemWidth, mItemHeight);
                }
            }
            mConstructed = true;
        }

    }

    /**
     * Clears the row, the positions and the adapter, and drops the selector so the next build
     * creates a new one; the observer is unregistered before the adapter reference is lost.
     */
    public void reset() {
        removeAllViewsInLayout();
        mConstructed = false;
        mSelector = null;
        mSelection = 0;
        mNextSelection = 0;
        mStartPosition = 0;
        mRightIndex = 0;
        mLeftIndex = 0;
        mRightBoundary = 0;
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = null;
        requestLayout();
        invalidate();
    }

    /**
     * Changes item and selector sizes and rebuilds on the next layout. It keeps the adapter and
     * its observer but moves the selection back to position 0.
     */
    public void set(int height, int width, int selectorHeight,
            int selectorWidth) {
        mItemHeight = height;
        mItemWidth = width;
        mSelectorHeight = selectorHeight;
        mSelectorWidth = selectorWidth;
        mSelection = 0;
        mNextSelection = 0;
        mStartPosition = 0;
        mRightIndex = 0;
        mLeftIndex = 0;
        mRightBoundary = 0;
        removeAllViewsInLayout();
        mConstructed = false;
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from any previous adapter first. A null adapter leaves the strip empty.
        reset();
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }

    }

    @Override
    public void setOnItemClickListener(OnItemClickListener l) {
        mClickListener = l;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener l) {
        mSelectListener = l;
    }

    public void setPressBackToExit(boolean isExit) {
        mBackKeyExit = isExit;
    }

    /**
     * Requires a BaseAdapter; see onFocusChange.
     */
    public void setRefreshOnFocusChange(boolean refresh) {
        mRefreshOnFocusChange = refresh;
    }

    @Override
    public void setSelection(int position) {
        // Only stores the position. The row and selector are placed from it at the next build, so
        // calling this after the row is built doesn't move the selector.
        mSelection = position;
        mNextSelection = mSelection;
    }

}
