/*
 * Horizontal row of history items built from a ListAdapter. The items are stacked at the centre
 * while folded and spread side by side when unfolded. onLayout creates child views for adapter
 * positions 0 to 4 and places each one by the fold state. unFold and fold start a 200 ms animation
 * on every child, count the animations in mCount, and give each child its own listener object.
 * mTransitioning blocks another transition while one runs. Key presses move a selection index that
 * is at most 4. The index, or a click on it, goes to the listeners with null views, since no child
 * view is tracked as selected.
 */
package com.sohu.drama.us.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.sohu.drama.us.FocusFragment;
import com.sohu.drama.us.R;

public class HistoryContainer extends AdapterView<ListAdapter> {
    private Context mContext;
    /**
     * Number of child animations started by the last fold or unFold; reset to zero at the start of
     * each.
     */
    int mCount = 0;
    private int mItemTop;
    private int mItemUnFoldTop;
    private int mCoverflowCenter;
    int mItemWidth;
    int mSelection;
    int mAnimationCount = 0;
    /**
     * True while items are stacked at the centre; starts true and decides both where
     * addChildToTail places a new child and which of fold and unFold may run.
     */
    boolean mFold = true;
    /**
     * Vertical distance items rise on unFold; the unfolded top is mItemTop minus this.
     */
    int mDeltaY;
    private boolean mBackKeyExit = false;
    /**
     * Set when fold or unFold starts; while set, both calls do nothing and onLayout keeps its
     * children even when mChanged is set.
     */
    boolean mTransitioning = false;
    /**
     * When set and no transition is running, the next onLayout drops every child so they are
     * rebuilt; onLayout clears it on each pass.
     */
    boolean mChanged = false;

    AdapterView.OnItemSelectedListener mSelectListener;
    AdapterView.OnItemClickListener mClickListener;
    private ListAdapter mAdapter;

    private final DataSetObserver mDataObserver = new HistoryContainerDataObserver(this);

    public HistoryContainer(Context context) {
        super(context);

        init(context, null);
    }

    public HistoryContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public HistoryContainer(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    /**
     * Horizontal centre of the padded content area: width 1000 with padding 40 left and 60 right
     * gives 900 / 2 + 40 = 490.
     */
    private int getCenterOfCoverflow() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 +
                getPaddingLeft();
    }

    /**
     * Creates the view for one adapter position, appends it as the last child, measures it within
     * the container size and lays it out; past the adapter's end it adds nothing and returns
     * false.
     */
    private boolean addChildToTail(int position) {
        if (position >= mAdapter.getCount()) {
            return false;
        }

        View item = mAdapter.getView(position, null, null);
        addViewInLayout(item, getChildCount(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT), true);
        item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));

        if (mFold) {
            // Folded, every item is centred on mCoverflowCenter so they overlap: centre 490 and
            // width 200 give a left edge of 390.
            int left = mCoverflowCenter - item.getMeasuredWidth() / 2;
            item.layout(left, mItemTop, left + item.getMeasuredWidth(),
                mItemTop + item.getMeasuredHeight());
        } else {
            // Unfolded, items sit side by side from the left edge by position: position 2 with
            // width 200 spans 400 to 600.
            item.layout(item.getMeasuredWidth() * position, mItemUnFoldTop,
                    (position + 1) * item.getMeasuredWidth(),
                    mItemUnFoldTop + item.getMeasuredHeight());
        }

        return true;
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mItemWidth = context.getResources().getDimensionPixelSize(R.dimen.history_item_width);
        mDeltaY = context.getResources().getDimensionPixelSize(R.dimen.history_delta_y);
        mItemTop = context.getResources().getDimensionPixelSize(R.dimen.history_item_top);
        // Unfolded items sit mDeltaY above the folded row.
        mItemUnFoldTop = mItemTop - mDeltaY;
    }

    private void reset() {
        mSelection = 0;

        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * For child i of width w the x move is (centre - w / 2) - w * i, the gap between the centred
     * left edge and the unfolded left edge w * i. With centre 490 and w 200, child 2 moves by 390
     * - 400 = -10. The selection listener is told that nothing is selected before any animation
     * starts.
     */
    public void fold() {
        if (!mFold && !mTransitioning && getChildCount() != 0) {
            mTransitioning = true;
            mCount = 0;
            if (mSelectListener != null) {
                mSelectListener.onNothingSelected(null);
            }

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int centerToLeft = mCoverflowCenter - child.getMeasuredWidth() / 2;
                int targetX = centerToLeft - (child.getMeasuredWidth() * i);
                // animate() hands back the one animator of this child, so the move, the duration
                // and the listener all configure the same animation.
                child.animate().xBy(targetX);
                child.animate().setDuration(200);
                mCount++;
                child.animate().setListener(new HistoryContainerMoveListener(this, child));
            }
        }
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected int getChildDrawingOrder(int total, int i) {
        return total - i;
    }

    @Override
    public View getSelectedView() {
        // No child is tracked as selected; the selection exists only as the index mSelection.
        return null;
    }

    /**
     * Left, Right, centre, Enter and Back (unless setPressBackToExit(true) was called) are
     * consumed here even when they change nothing. Other keys return false without reaching super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            consumed = true;

            // At index 0, Left is consumed with no listener call.
            if (mSelection - 1 < 0) {
                return consumed;
            }

            mSelection--;
            if (mSelectListener != null) {
                mSelectListener.onItemSelected(null, null, mSelection, 0);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            consumed = true;

            if (mAdapter == null) {
                return consumed;
            }

            // The upper bound is min(4, count - 1): with 3 items Right stops at index 2, with 10
            // it stops at 4, matching the five children onLayout builds at most.
            if (mSelection + 1 > Math.min(4, mAdapter.getCount() - 1)) {
                return consumed;
            }

            mSelection++;
            if (mSelectListener != null) {
                mSelectListener.onItemSelected(null, null, mSelection, 0);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            consumed = true;

            // A click is reported for indexes 0 to 5 only, and the listener receives a null parent
            // and view.
            if (mSelection >= 0 && mSelection < 6 && mClickListener != null) {
                mClickListener.onItemClick(null, null, mSelection, 0);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !mBackKeyExit) {
            consumed = true;
            clearFocus();
        }

        return consumed;
    }

    /**
     * Up events of the keys onKeyDown consumes are consumed too; Back and all other keys return
     * false without reaching super.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // A pending mChanged reset waits while a transition runs; the flag is still cleared below,
        // so that reset is dropped.
        if (mChanged && !mTransitioning) {
            removeAllViewsInLayout();
        }

        mChanged = false;

        // With children present, the existing views and their positions are kept, so repeated
        // layout passes add nothing.
        if (mAdapter == null || getChildCount() != 0) {
            return;
        }

        // count is 0 here; addChildToTail is asked for positions 0 to 4 and adds nothing for
        // positions past the adapter's end, so 3 items give 3 children.
        int count = getChildCount();
        while(count < 5){
            addChildToTail(count);
            count++;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // onSizeChanged runs before the layout pass for the new size, so items laid out in that
        // pass use the new centre.
        mCoverflowCenter = getCenterOfCoverflow();

        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Requires a non-null adapter, which is registered at once. Moves the data observer to the new
     * adapter, resets the selection and drops all children so the next layout rebuilds them.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }

        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataObserver);

        mSelection = 0;
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mSelectListener = listener;
    }

    public void setPressBackToExit(boolean exit) {
        mBackKeyExit = exit;
    }

    @Override
    public void setSelection(int position) {
        // INVALID_POSITION leaves the index unchanged and re-sends the current index to the
        // selection listener; any other value is stored unchecked and used by the next key press.
        if (position == AdapterView.INVALID_POSITION) {
            if (mSelectListener != null) {
                mSelectListener.onItemSelected(null, null, mSelection, 0);
            }
        } else {
            mSelection = position;
        }
    }

    public void unFold() {
        if (mFold && !mTransitioning && getChildCount() != 0) {
            mTransitioning = true;
            mCount = 0;

            // FocusFragment.move receives the same upward offset the children animate by.
            FocusFragment.move(-mDeltaY);

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int centerToLeft = mCoverflowCenter - child.getMeasuredWidth() / 2;
                // targetX is the same value fold computes for this child and goes to the listener
                // rather than being applied here; only the vertical move starts at once.
                int targetX = centerToLeft - (child.getMeasuredWidth() * i);
                child.animate().yBy(-mDeltaY);
                child.animate().setDuration(200);
                mCount++;
                child.animate().setListener(new HistoryContainerSlideListener(this, child, targetX));
            }
        }
    }
}
