/*
 * Shows adapter items as a vertical column of fixed-height rows and moves a highlight one row at a
 * time with D-pad keys, committing the highlighted position on Enter or center. onLayout builds
 * the rows once per adapter or reset: it adds a selector image first, then adds each item view at
 * child index 0, so the selector stays the last child and the item at adapter position p sits at
 * child index mBottomIndex minus p. Up and Down either animate the selector or attach a new row at
 * the far edge and slide every row by one item height. While either animation runs, mPerform is
 * false and further moves are ignored; removeChildEnd and removeChildHead can detach the row that
 * slid out, and both set mPerform back to true.
 */
package com.sohu.drama.us.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.sohu.drama.us.R;
import com.sohu.drama.us.StyleableAttrs;

public class StepList extends AdapterView<ListAdapter> implements View.OnFocusChangeListener {

    private ImageView mSelector;

    /**
     * Incremented once for each row animation that smoothScrollUp or smoothScrollDown starts.
     */
    int mAnimationCount;

    /**
     * Adapter position of the lowest attached row; mTopIndex is the highest.
     */
    int mBottomIndex;

    OnItemClickListener mClickListener;

    private Context mContext;

    int mItemHeight;

    int mItemWidth;

    /**
     * Position the highlight rests on; Up and Down change it, while mSelection changes only on
     * Enter, center or setSelection.
     */
    int mNextSelection;

    /**
     * Gate for key moves: false from the start of a selector or row animation until removeChildEnd
     * or removeChildHead sets it back.
     */
    boolean mPerform;

    /**
     * Chosen by each smooth scroll: true only when the item children already fill mVisibleCount
     * rows, so the row sliding out can be removed; with fewer items nothing is dropped.
     */
    boolean mRemoveUnVisibleChild;

    OnItemSelectedListener mSelectListener;

    int mSelection;

    int mSelectorHeight;

    int mSelectorWidth;

    int mStartPosition;

    int mTopIndex;

    /**
     * Row count including a final partial row, while mWholeVisibleCount counts only fully shown
     * rows.
     */
    int mVisibleCount;

    /**
     * False until onLayout has built the rows; reset clears it so the next layout rebuilds them.
     */
    boolean mConstructed = false;

    private static final int SCROLL_SPEED = 200;

    ListAdapter mAdapter = null;

    int mWholeVisibleCount;

    public StepList(Context context) {
        super(context);
        init(context, null);
    }

    public StepList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StepList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Attaches the item after mBottomIndex at child index 0, keeping children in bottom-first
     * order, and places it on row mVisibleCount, just below the visible rows, so the upward slide
     * brings it in. At the last adapter item nothing is added.
     */
    private void addChildEnd() {

        if (this.mBottomIndex + 1 != this.mAdapter.getCount()) {
            View lView = this.mAdapter.getView(this.mBottomIndex + 1, null, null);

            this.addViewInLayout(lView, 0, new LayoutParams(this.mItemWidth,
                    this.mItemHeight), true);
            lView.measure(MeasureSpec.makeMeasureSpec(getWidth(),
                    MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getHeight(),
                            MeasureSpec.AT_MOST));
            lView.layout(0, this.mVisibleCount * this.mItemHeight,
                    lView.getMeasuredWidth(), (this.mVisibleCount + 1)
                            * this.mItemHeight);
        }
    }

    /**
     * Attaches the item before mTopIndex just ahead of the selector, the top-most item slot, laid
     * out one row above the top edge so the downward slide brings it in. Returns null when
     * mTopIndex is already 0.
     */
    private View addChildHead() {
        View lView = null;
        if (this.mTopIndex - 1 >= 0) {
            lView = this.mAdapter.getView(this.mTopIndex - 1, null, null);

            this.addViewInLayout(lView, getChildCount() - 1, new LayoutParams(
                    this.mItemWidth, this.mItemHeight), true);
            lView.measure(
                    MeasureSpec.makeMeasureSpec(getWidth(),
                            MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getHeight(),
                            MeasureSpec.AT_MOST));
            lView.layout(0, -this.mItemHeight,
                    lView.getMeasuredWidth(), 0);
        }
        return lView;
    }

    /**
     * Reads item and selector sizes from the styled attributes, with item width defaulting to
     * FILL_PARENT and the other sizes to 0, and gives the selector its outline background.
     */
    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        this.mSelector = new ImageView(this.mContext);
        TypedArray lTa = context.obtainStyledAttributes(attrs,
                StyleableAttrs.LIST_ATTRS);
        this.mItemHeight = lTa.getDimensionPixelSize(5, 0);
        this.mItemWidth = lTa.getDimensionPixelSize(6,
                LayoutParams.FILL_PARENT);

        this.mSelectorHeight = lTa.getDimensionPixelSize(1, 0);
        this.mSelectorWidth = lTa.getDimensionPixelSize(2, 0);
        this.mSelector.setBackgroundResource(R.drawable.focus_outline);
        lTa.recycle();
        // Starting true lets the first key move run.
        this.mPerform = true;
        this.setOnFocusChangeListener(this);
    }

    /**
     * A true return consumes the key; false lets onKeyDown hand it to the superclass.
     */
    private boolean interestKeys(int pKeyCode, KeyEvent pEvent) {

        boolean result = false;
        if (pKeyCode == KeyEvent.KEYCODE_DPAD_UP) { // up
            // While an animation runs or without an adapter, the key is not consumed.
            if (!this.mPerform || null == this.mAdapter) {
                return result;
            }
            // With mTopIndex 3 and mNextSelection 5, target 4 is still in view, so only the
            // selector moves; with mNextSelection 3, target 2 lies above, so the rows slide down
            // instead.
            if (this.mTopIndex > 0 || this.mNextSelection > 0) {
                if (this.mNextSelection - 1 >= this.mTopIndex) {
                    moveSelectorUp();
                } else {
                    smoothScrollUp();
                }
                // Decremented after the move starts, so getSelectedView maps the new position to
                // its child.
                this.mNextSelection--;
                getSelectedView().requestFocus();

                if (this.mNextSelection < 0) {
                    this.mNextSelection = 0;
                }
                result = true;

            } else {
                // At the very top the indices are pinned: top 0, and bottom equal to the
                // item-child count (children less the selector) minus one. False is returned.
                this.mNextSelection = 0;
                this.mTopIndex = 0;
                this.mBottomIndex = this.mTopIndex + getChildCount()
                        - 1 - 1;

            }
        } else if (pKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (!this.mPerform || null == this.mAdapter) {
                return result;
            }
            // At the last item the indices are pinned: bottom is the final position and top sits
            // the item-child count minus one above it. False is returned.
            if (this.mNextSelection == this.mAdapter.getCount() - 1) {

                this.mNextSelection = this.mAdapter.getCount() - 1;
                this.mBottomIndex = this.mAdapter.getCount() - 1;
                this.mTopIndex = this.mBottomIndex - getChildCount() + 1 + 1;
            } else {
                // The selector moves only while the target stays above mBottomIndex; reaching
                // mBottomIndex slides the rows instead. With bottom 7, going from 5 to 6 moves the
                // selector, and 6 to 7 scrolls.
                if (this.mNextSelection + 1 < this.mBottomIndex) {
                    moveSelectorDown();
                } else {
                    smoothScrollDown();
                }
                this.mNextSelection++;
                getSelectedView().requestFocus();
                result = true;
            }

        } else if (pKeyCode == KeyEvent.KEYCODE_ENTER
                || pKeyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Busy or without an adapter, the key is still consumed.
            if (!this.mPerform || null == this.mAdapter) {
                return true;
            }
            // Commits the highlight and reports it with a null parent and view and id 0.
            this.mSelection = this.mNextSelection;
            if (this.mClickListener != null) {
                this.mClickListener.onItemClick(null, null, this.mSelection, 0);
            }
            result = true;
        }
        return result;
    }

    /**
     * Puts each item child back on its row after an animation, clearing the animation first. The
     * last item child (just before the selector) goes to row 0 and child 0 to the bottom row; with
     * five children, child 3 lands on row 0 and child 0 on row 3.
     */
    final void layoutChildren() {
        for (int i = 0; i < getChildCount() - 1; i++) {
            getChildAt(i).clearAnimation();
            getChildAt(i).layout(
                    0,
                    (getChildCount() - 1 - i - 1) * this.mItemHeight,
                    getChildAt(i).getMeasuredWidth(),
                    (getChildCount() - 1 - i) * this.mItemHeight);
        }
    }

    /**
     * Slides the selector down one item height over SCROLL_SPEED milliseconds, attaches a
     * StepListSelectListener, and blocks key moves until mPerform is true again.
     */
    private void moveSelectorDown() {
        if (null != this.mSelector) {
            this.mSelector.animate().setDuration(SCROLL_SPEED);
            this.mSelector.animate().yBy(this.mItemHeight);
            this.mPerform = false;
            this.mSelector.animate().setListener(
                    new StepListSelectListener(this));

        }

    }

    /**
     * Same as moveSelectorDown, moving up by one item height.
     */
    private void moveSelectorUp() {
        if (null != this.mSelector) {
            this.mSelector.animate().setDuration(SCROLL_SPEED);
            this.mSelector.animate().yBy(-this.mItemHeight);
            this.mPerform = false;
            this.mSelector.animate().setListener(
                    new StepListSelectListener(this));
        }
    }

    /**
     * Child 0 is the bottom-most row, the one pushed out when rows slide down. Bottom is then
     * recomputed from the item children: top 3 with five children (four items plus the selector)
     * gives 6.
     */
    final void removeChildEnd() {
        if (this.mRemoveUnVisibleChild) {
            this.removeViewInLayout(getChildAt(0));
        }

        this.mBottomIndex = this.mTopIndex + getChildCount() - 2;
        this.mPerform = true;
    }

    /**
     * getChildCount() minus 2 is the top-most item child, the one pushed out when rows slide up.
     * mTopIndex is left alone because smoothScrollDown already advanced it.
     */
    void removeChildHead() {
        int index = getChildCount();
        if (this.mRemoveUnVisibleChild) {
            index = index - 2;
            this.removeViewInLayout(getChildAt(index));
        }
        this.mPerform = true;
    }

    /**
     * Drops every child, the selector included, and clears mConstructed so the requested layout
     * rebuilds the rows from the adapter.
     */
    private void reset() {
        removeAllViewsInLayout();
        this.mConstructed = false;
        requestLayout();
    }

    /**
     * Attaches the next row below, advances both indices by one, then animates every item child up
     * one item height, each with a StepListLayoutListener.
     */
    private void smoothScrollDown() {
        // Subtracting 1 leaves the selector out of the item count.
        if (getChildCount() - 1 < this.mVisibleCount) {
            this.mRemoveUnVisibleChild = false;
        } else {
            this.mRemoveUnVisibleChild = true;
        }
        addChildEnd();
        this.mTopIndex++;

        this.mBottomIndex++;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View v = getChildAt(i);
            TranslateAnimation a = new TranslateAnimation(0, 0, 0,
                    -this.mItemHeight);
            a.setAnimationListener(new StepListLayoutListener(this));
            a.setDuration(StepList.SCROLL_SPEED);
            v.startAnimation(a);
            this.mPerform = false;
            this.mAnimationCount++;
        }
    }

    /**
     * Attaches the previous row above and lowers mTopIndex; mBottomIndex is left for
     * removeChildEnd to recompute. Each item child slides down with a StepListRemoveListener.
     */
    private void smoothScrollUp() {
        if (getChildCount() - 1 < this.mVisibleCount) {
            this.mRemoveUnVisibleChild = false;
        } else {
            this.mRemoveUnVisibleChild = true;
        }
        addChildHead();
        this.mTopIndex--;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View v = getChildAt(i);
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
                    this.mItemHeight);
            animation.setAnimationListener(new StepListRemoveListener(this));
            animation.setDuration(StepList.SCROLL_SPEED);
            v.startAnimation(animation);
            this.mPerform = false;
            this.mAnimationCount++;
        }
    }

    /**
     * Children get the key first; only an unhandled key-down while a child holds focus reaches
     * onKeyDown and the list's own navigation.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = super.dispatchKeyEvent(event);
        if (!handled && getFocusedChild() != null
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            handled = onKeyDown(event.getKeyCode(), event);
        }
        return handled;
    }

    @Override
    public ListAdapter getAdapter() {
        return this.mAdapter;
    }

    @Override
    public View getSelectedView() {
        // Adapter position maps to child index as mBottomIndex minus that position. With bottom 7
        // and selection 5, that is child 2. Past the last item the bottom counts one less.
        if (null != this.mAdapter && this.mBottomIndex >= this.mAdapter.getCount()) {
            return getChildAt(this.mBottomIndex - 1 - this.mNextSelection);
        }
        return getChildAt(this.mBottomIndex - this.mNextSelection);
    }

    /**
     * Returns the committed position, not the highlighted mNextSelection.
     */
    public int getSelection() {
        return this.mSelection;
    }

    /**
     * Registered on the list itself in init; focus changes cause no action.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean interested = interestKeys(keyCode, event);
        if (!interested) {
            interested = super.onKeyDown(keyCode, event);
        }
        return interested;
    }

    /**
     * Swallows key-up for Left, Right, Enter and center; key-down for Enter and center is handled
     * through onKeyDown.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
        if (!this.mConstructed && (null != this.mAdapter)) {

            // With height 500 and item height 120: 4 whole rows and 5 visible rows counting the
            // partial one.
            int wholeHeight = Math.abs(b - t);

            this.mWholeVisibleCount = wholeHeight / this.mItemHeight;
            this.mVisibleCount = this.mWholeVisibleCount + (wholeHeight % this.mItemHeight > 0 ? 1 : 0);

            // A selection inside the whole rows starts at position 0; otherwise it lands on the
            // last whole row, so selection 6 with 4 whole rows gives start 3.
            if (this.mSelection < this.mWholeVisibleCount) {
                this.mStartPosition = 0;
            } else {
                this.mStartPosition = this.mSelection - this.mWholeVisibleCount + 1;
            }

            this.mTopIndex = this.mStartPosition;

            // Capped by the adapter size: 5 items, start 0 and 5 visible rows give bottom 4.
            this.mBottomIndex = Math.min(this.mStartPosition + this.mVisibleCount, this.mAdapter.getCount()) - 1;

            // Added first so that item views inserted at index 0 leave the selector as the last
            // child.
            this.addViewInLayout(this.mSelector, 0, new LayoutParams(
                    this.mSelectorWidth, this.mSelectorHeight), true);

            // The selector sits on the row of mSelection relative to the first built row.
            this.mSelector.layout(0, (this.mSelection - this.mStartPosition) * this.mItemHeight, this.mSelectorWidth,
                    (this.mSelection - this.mStartPosition) * this.mItemHeight + this.mSelectorHeight);

            this.mSelector.setVisibility(View.INVISIBLE);

            // Each view is inserted at index 0, so the last position added ends up as child 0.
            for (int index = this.mTopIndex; index <= this.mBottomIndex; index++) {

                View lView = this.mAdapter.getView(index, null, null);

                this.addViewInLayout(lView, 0, new LayoutParams(this.mItemWidth, this.mItemHeight),
                        true);
                lView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
                lView.layout(0, (index - this.mStartPosition) * this.mItemHeight, lView.getMeasuredWidth(),
                        (index - this.mStartPosition + 1) * this.mItemHeight);

            }
            this.mConstructed = true;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter clears the list; no observer is registered for it.
        if (null != this.mAdapter) {
            this.mAdapter.unregisterDataSetObserver(this.mDataObserver);
        }
        this.mAdapter = adapter;
        if (null != this.mAdapter) {
            this.mAdapter.registerDataSetObserver(this.mDataObserver);
        }
        reset();

    }

    @Override
    public void setOnItemClickListener(
            OnItemClickListener listener) {
        this.mClickListener = listener;

    }

    @Override
    public void setOnItemSelectedListener(
            OnItemSelectedListener listener) {
        this.mSelectListener = listener;

    }

    /**
     * Sets both the committed and highlighted position without re-laying out; onLayout reads
     * mSelection only when it rebuilds after reset.
     */
    @Override
    public void setSelection(int position) {
        this.mSelection = position;
        this.mNextSelection = this.mSelection;
    }

    /**
     * Passed to each adapter by setAdapter; StepListDataObserver receives this list.
     */
    private final DataSetObserver mDataObserver = new StepListDataObserver(
            this);

}
