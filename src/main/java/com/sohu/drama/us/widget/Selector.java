/*
 * A vertical picker fed by a ListAdapter that folds to a single row when unfocused and expands
 * around the selected row when focused. Focus changes resize and shift the view so the selected
 * row keeps its screen position, and onLayout then rebuilds the children while mChanged is set.
 * Child 0 is a selector image, and each item view carries an Integer tag giving its row slot; the
 * middle slot, mUpperCount, is the selected one. Up and down keys add one row at the edge and
 * animate all tagged rows by one item height while the selector stays put. Enter commits
 * mNextSelection and fires the click listener.
 */
package com.sohu.drama.us.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.sohu.drama.us.StyleableAttrs;

public class Selector extends AdapterView<ListAdapter> implements View.OnFocusChangeListener {

    Context mContext;
    ListAdapter mAdapter;
    OnItemClickListener mClickListener;
    OnItemSelectedListener mSelectListener;
    /**
     * The committed adapter position, set by setSelection and by enter.
     */
    int mSelection;
    int mItemWidth;
    int mItemHeight;
    /**
     * Counts the row animations started by the scroll methods.
     */
    int mAnimationCount;

    // true-->包围模式, false-->开放模式
    boolean mFold;

    // 前方和后方的item数目
    int mUpperCount;
    int mBelowCount;

    int mSelectViewPos;
    int mScrollPosition;

    int mTopVisible;
    int mBottomVisible;
    /**
     * Adapter positions of the top and bottom rows shown. A mTopIndex of -1, or a mBottomIndex
     * equal to the adapter count, marks that no item lies beyond that edge.
     */
    int mTopIndex;
    int mBottomIndex;

    /**
     * The position under the selector while scrolling; enter copies it into mSelection, and a
     * folded rebuild resets it.
     */
    int mNextSelection;

    int mSelectorResId;
    int mSelectorFocusResId;
    SparseArray mIndexReference;

    /**
     * Set whenever the rows must be rebuilt; onLayout does the rebuild and clears it.
     */
    boolean mChanged;
    boolean mConstructed;

    LinearLayout mHolder;
    ImageView mSelector;

    /**
     * Duration in milliseconds of each one-row animation.
     */
    int SCROLL_SPEED = 200;
    private final DataSetObserver mDataObserver = new SelectorDataObserver(this);

    public Selector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public Selector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Selector(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Expands to upper + below + 1 rows and moves the top up by the rows above, so the selected
     * slot lands where the folded row was. Example: with an item height of 60 and 2 rows above and
     * below, a top of 300 gives a height of 300 and bounds of 180 to 480, putting slot 2 at 300.
     * If the view is already expanded, it returns before the listener call and the selector
     * background change.
     */
    private void doOnFocus() {
        mChanged = true;
        mFold = false;
        LayoutParams lp = getLayoutParams();
        int crtCount = mUpperCount + mBelowCount + 1;
        if (lp != null) {
            if (lp.height == crtCount * mItemHeight) {
                return;
            }
            lp.height = crtCount * mItemHeight;
            int crtY = this.getTop() - mUpperCount * mItemHeight;
            // layout() is called directly so the new bounds apply at once; with mChanged set, the
            // onLayout this triggers rebuilds the rows.
            layout(getLeft(), crtY, getRight(), crtY + lp.height);
        }
        if (mSelectListener != null) {
            // Child 1 is the selected item added by addFirstTwoChilds.
            mSelectListener.onItemSelected(null, getChildAt(1), mSelection, 0);
        }
        if (mSelector != null) {
            mSelector.setBackgroundResource(mSelectorFocusResId);
        }
    }

    /**
     * Mirror of doOnFocus: it shrinks the view to one row and moves the top down by the rows
     * above, so the folded row sits where the selected slot was.
     */
    private void doOnUnFocus() {
        mChanged = true;
        mFold = true;
        LayoutParams lp = getLayoutParams();
        if (lp != null) {
            if (lp.height == mItemHeight) {
                return;
            }
            lp.height = mItemHeight;
            int crtY = getTop() + mUpperCount * mItemHeight;
            layout(getLeft(), crtY, getRight(), crtY + lp.height);
        }
        if (mSelector != null) {
            mSelector.setBackgroundResource(mSelectorResId);
        }
    }

    /**
     * Item size and row counts come from the styled attributes, and the selector drawable from
     * attribute 0. The view starts folded with mChanged set, so the first layout builds the two
     * base children.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mSelector = new ImageView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.LIST_ATTRS);
        mItemHeight = a.getDimensionPixelSize(5, 0);
        mItemWidth = a.getDimensionPixelSize(6, 0);
        mUpperCount = a.getInt(7, 0);
        mBelowCount = a.getInt(8, 0);
        mSelectViewPos = mUpperCount;
        mSelector.setBackgroundDrawable(a.getDrawable(0));
        a.recycle();
        mFold = true;
        mChanged = true;
        setOnFocusChangeListener(this);
    }

    /**
     * Adds the item above the top row at slot -1, just out of view, ready to slide in. When the
     * top row is already position 0, it only moves mTopIndex to the -1 marker and adds no view.
     */
    private void addChildHead() {
        if (mTopIndex == 0) {
            mTopIndex--;
            return;
        }
        View child = mAdapter.getView(mTopIndex - 1, null, null);
        addViewInLayout(child, (getChildCount() == 0 ? 0 : getChildCount() - 1), new LayoutParams(mItemWidth, mItemHeight), true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
        child.layout(0, -mItemHeight, mItemWidth, 0);
        child.setTag(-1);
        mTopIndex--;
    }

    /**
     * Adds the item below the bottom row one slot past the last one. Example: with 2 rows above
     * and 2 below, it goes at slot 5, spanning 5 to 6 item heights. At the last position it only
     * moves mBottomIndex to the count marker.
     */
    private void addChildEnd() {
        if (mBottomIndex + 1 == mAdapter.getCount()) {
            mBottomIndex++;
            return;
        }
        View child = mAdapter.getView(mBottomIndex + 1, null, null);
        addViewInLayout(child, (getChildCount() == 0 ? 0 : getChildCount() - 1), new LayoutParams(mItemWidth, mItemHeight), true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
        child.layout(0, mItemHeight * (mUpperCount + mBelowCount + 1), mItemWidth, mItemHeight * (mUpperCount + mBelowCount + 2));
        child.setTag(mUpperCount + mBelowCount + 1);
        mBottomIndex++;
    }
    /**
     * Used after an upward scroll. Each tag drops by one, the row reaching -1 is removed and
     * mTopIndex advances, and the row reaching the middle slot is reported as selected with
     * mNextSelection. Resetting mPerform lets the keys act again.
     */
    final void removeChildHead() {
        View child = null;
        int modifyIndex = -1;

        for (int i = 0; i < getChildCount(); i++) {
            View current = getChildAt(i);
            if (current != null && current.getTag() != null) {
                modifyIndex = ((Integer) current.getTag()).intValue() - 1;
                current.setTag(modifyIndex);
                if (modifyIndex == -1) {
                    child = current;
                }

                if (modifyIndex == mUpperCount && mSelectListener != null) {
                    mSelectListener.onItemSelected(null, current, mNextSelection, 0);
                }
            }
        }

        if (child != null) {
            removeViewInLayout(child);
            mTopIndex++;
        }
        mPerform = true;
    }
    /**
     * Mirror for a downward scroll: each tag rises by one, the row pushed past the last slot is
     * removed, and mBottomIndex steps back.
     */
    final void removeChildEnd() {
        View child = null;
        int modifyIndex = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View current = getChildAt(i);
            if (current != null && current.getTag() != null) {
                modifyIndex = ((Integer) current.getTag()).intValue() + 1;
                current.setTag(modifyIndex);
                if (modifyIndex > mUpperCount + mBelowCount) {
                    child = current;
                }
                if (modifyIndex == mUpperCount && mSelectListener != null) {
                    mSelectListener.onItemSelected(null, current, mNextSelection, 0);
                }
            }
        }

        if (child != null) {
            removeViewInLayout(child);
            mBottomIndex--;
        }
        mPerform = true;
    }

    /**
     * Children are rebuilt only while mChanged is set. Folded, only the selector and selected item
     * are kept, at row 0, and a pending selection that was not confirmed goes back to it.
     * Expanded, those two move to the middle slot and neighbours are added up to the counts,
     * stopping at the adapter ends. For example, selection 1 with 2 rows above fills only slot 1
     * and leaves slot 0 empty.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mChanged) {
            if (mFold) {
                if (mAdapter != null) {
                    removeAllViewsInLayout();
                    addFirstTwoChilds(0, 0, mItemWidth, mItemHeight);
                    mNextSelection = mSelection;
                    mChanged = false;
                }
            } else {
                if (mAdapter != null) {
                    if (getChildCount() == 0) {
                        addFirstTwoChilds(0, mItemHeight * mUpperCount, mItemWidth, mItemHeight * (mUpperCount + 1));
                    } else {
                        View lc = getChildAt(0);//selector
                        View rc = getChildAt(1);//selected item
                        lc.layout(0, mItemHeight * mUpperCount, mItemWidth, mItemHeight * (mUpperCount + 1));
                        rc.layout(0, mItemHeight * mUpperCount, mItemWidth, mItemHeight * (mUpperCount + 1));
                    }

                    int i = 1;
                    // The loop leaves i one past the last row tried, hence the +1 below. In the
                    // example above, it stops at i = 2, leaving mTopVisible at 1 and mTopIndex at
                    // 0.
                    for (; i <= mUpperCount && (mSelection - i >= 0); i++) {
                        View child = mAdapter.getView(mSelection - i, null, null);
                        // A null view leaves its slot empty but still counts toward the rows
                        // above.
                        if (child == null) {
                            continue;
                        }
                        addViewInLayout(child, (getChildCount() == 0 ? 0 : getChildCount()), new LayoutParams(mItemWidth, mItemHeight), true);
                        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
                        child.layout(0, mItemHeight * (mUpperCount - i), mItemWidth, mItemHeight
                                * (mUpperCount - i + 1));
                        child.setTag(mUpperCount - i);
                    }
                    mTopVisible = mUpperCount - i + 1;
                    mTopIndex = mSelection - i + 1;
                    i = 1;
                    // Example: selection 8 of 10 items with 2 rows below adds item 9 in the slot
                    // under the middle, stops at i = 2, and sets mBottomIndex to 9.
                    for (; i <= mBelowCount && (mSelection + i < mAdapter.getCount()); i++) {
                        View child = mAdapter.getView(mSelection + i, null, null);
                        if (child == null) {
                            continue;
                        }
                        addViewInLayout(child, (getChildCount() == 0 ? 0 : getChildCount()), new LayoutParams(mItemWidth, mItemHeight), true);
                        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
                        child.layout(0, mItemHeight * (mUpperCount + i), mItemWidth, mItemHeight * (mUpperCount + i + 1));
                        child.setTag(mUpperCount + i);
                    }
                    mBottomVisible = mUpperCount + i - 1;
                    mBottomIndex = mSelection + i - 1;
                }
                mChanged = false;
            }
            // A runnable queued with mRunDelay runs once after a rebuild; clearing the flag keeps
            // later layouts from posting it again.
            if (mRunnable != null && mRunDelay) {
                post(mRunnable);
                mRunDelay = false;
            }
        }
    }
    
    boolean mRunDelay = false;
    /**
     * Up, down, center and enter are always consumed. They act only when no scroll is running, an
     * adapter is set, the view is expanded, it holds more than the two base children and there is
     * a row to move to. A click clears focus first, which folds the view through onFocusChange.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        boolean ret = false;
        // Down scrolls the rows up to bring the next item under the selector. mNextSelection
        // changes at once, while mSelection waits for enter.
        if (keycode == KeyEvent.KEYCODE_DPAD_DOWN) {
            ret = true;
            if (mPerform && (mAdapter != null) && (!mFold) && (getChildCount() != 2) && mNextSelection + 1 < mAdapter.getCount()) {
                smoothScrollUp();
                mNextSelection++;
                if (mNextSelection == mAdapter.getCount()) {
                    mNextSelection = mAdapter.getCount() - 1;
                }
            }
        } else if (keycode == KeyEvent.KEYCODE_DPAD_UP) {
            ret = true;
            if (mPerform && (mAdapter != null) && (!mFold) && (getChildCount() != 2) && mNextSelection > 0) {
                smoothScrollDown();
                mNextSelection--;
                if (mNextSelection < 0) {
                    mNextSelection = 0;
                }
            }
        } else if (keycode == KeyEvent.KEYCODE_DPAD_CENTER || keycode == KeyEvent.KEYCODE_ENTER) {
            ret = true;
            if (mPerform && (mAdapter != null) && (!mFold) && (getChildCount() != 2)) {
                mSelection = mNextSelection;
                if (mClickListener != null) {
                    // The clicked view is the row tagged with the middle slot.
                    for (int i = 0; i < getChildCount(); i++) {
                        View rc = getChildAt(i);
                        if (rc == null || rc.getTag() == null) {
                            continue;
                        }
                        if ((Integer) rc.getTag() == mUpperCount) {
                            clearFocus();
                            mClickListener.onItemClick(null, rc, mSelection, 0);
                        }
                    }
                }
            }
        }
        return ret;
    }
    
    /**
     * Drops all rows and requests a fresh layout, which rebuilds them for the current fold state.
     */
    private void reset() {
        removeAllViewsInLayout();
        mChanged = true;
        requestLayout();
        invalidate();
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-ups for left, right, center and enter are consumed so they are not handled further;
        // other keys return false.
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            ret = true;
        }
        return ret;
    }
    
    /**
     * False from the start of a scroll until removeChildHead or removeChildEnd sets it back;
     * onKeyDown ignores moves while it is false.
     */
    boolean mPerform = true;
    /**
     * mBottomIndex equal to the count is the end marker from addChildEnd. It steps back one
     * because a row leaves the bottom. mTopIndex of -1 means no earlier item, so no row is added.
     * Each tagged child moves down one row, and mPerform blocks keys while the animations run.
     */
    private void smoothScrollDown() {
        if (mBottomIndex == mAdapter.getCount()) {
            mBottomIndex = mAdapter.getCount() - 1;
        }
        if (mTopIndex != -1) {
            addChildHead();
        }
        View rc;
        // Only tagged rows move, so the untagged selector stays on the middle slot while rows
        // slide past it.
        for (int i = 1; i < getChildCount(); i++) {
            rc = getChildAt(i);
            if (rc.getTag() == null) {
                continue;
            }

            rc.animate().setDuration(SCROLL_SPEED);
            rc.animate().setListener(new SelectorAnimatorListener(this));
            rc.animate().yBy(mItemHeight);
            mPerform = false;
            mAnimationCount++;
        }
    }

    /**
     * Mirror of smoothScrollDown: an end marker at the bottom adds no row, and -1 at the top
     * is reset to 0 because a row leaves the top.
     */
    private void smoothScrollUp() {
        if (mTopIndex == -1) {
            mTopIndex = 0;
        }
        if (mBottomIndex != mAdapter.getCount()) {
            addChildEnd();
        }
        View rc = null;
        for (int i = 0; i < getChildCount(); i++) {
            rc = getChildAt(i);
            if (rc.getTag() == null) {
                continue;
            }

            rc.animate().setDuration(SCROLL_SPEED);
            rc.animate().setListener(new SelectorRemoveListener(this));
            rc.animate().yBy(-mItemHeight);
            mPerform = false;
            mAnimationCount++;
        }
    }

    /**
     * Puts the selector at index 0 and the selected item at index 1, both laid out in the same
     * rectangle. The item's tag is mUpperCount even when folded at row 0, so the tag names the
     * selected slot rather than the pixel row. A null item view leaves only the selector.
     */
    private void addFirstTwoChilds(int l, int t, int r, int b) {
        addViewInLayout(mSelector, (getChildCount() == 0 ? 0 : getChildCount() - 1), new LayoutParams(mItemWidth, mItemHeight), true);
        View child = mAdapter.getView(mSelection, null, null);
        if (child == null) {
            return;
        }
        addViewInLayout(child, (getChildCount() == 0 ? 0 : getChildCount()), new LayoutParams(mItemWidth, mItemHeight), true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
        child.layout(l, t, r, b);
        child.setTag(mUpperCount);
        mSelector.layout(l, t, r, b);
    }

    @Override
    public void setSelection(int position) {
        mSelection = position;
        mNextSelection = mSelection;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus also makes the view unfocusable, so it cannot take focus again until
        // setFocusable is called.
        mFold = !hasFocus;
        mChanged = true;
        if (hasFocus) {
            doOnFocus();
        } else {
            doOnUnFocus();
            setFocusable(false);
        }
    }

    /**
     * Drawable ids for the folded and focused selector, applied on focus changes. Until they are
     * set they are 0, and setBackgroundResource(0) clears the selector background.
     */
    public void setSelectorRes(int resId) {
        mSelectorResId = resId;
    }

    public void setSelectorFocusRes(int resId) {
        mSelectorFocusResId = resId;
    }

    /**
     * The data observer moves from the old adapter to the new one, if any, and the children are
     * rebuilt at the next layout.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        removeAllViewsInLayout();
        mChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mSelectListener = onItemSelectedListener;
    }
    
    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }
    
    Runnable mRunnable = null;
}
