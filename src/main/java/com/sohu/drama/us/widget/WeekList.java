/*
 * A horizontal row of adapter views driven by key events. After an adapter is set, the first
 * layout pass builds one child for each position 0 to 6. Later passes rebind those children once
 * WeekListDataObserver reports a change. Left and right keys move mSelection by one inside the
 * adapter range and report each move to the OnItemSelectedListener as a position only. setAdapter
 * calls reset, which drops the children and the old observer, so the next layout rebuilds from
 * scratch.
 */
package com.sohu.drama.us.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.sohu.drama.us.StyleableAttrs;

public class WeekList extends AdapterView<ListAdapter> {

    private Context mContext;
    /**
     * Set by WeekListDataObserver.onChanged. The next onLayout rebinds the existing children and
     * then clears this flag.
     */
    boolean mChanged;
    AdapterView.OnItemSelectedListener mSelectListener;
    int mSelection;
    int mDefaultSelection = 0;
    int mItemHeight;
    int mItemWidth;
    int mSelectorWidth;
    int mSelectorHeight;
    /**
     * When true and mBackKeyDisableFocus is false, onKeyDown returns false for BACK, so the key is
     * handled elsewhere.
     */
    boolean mBackKeyExit = false;
    /**
     * When true, BACK makes this view unfocusable; this takes precedence over mBackKeyExit.
     */
    boolean mBackKeyDisableFocus = false;
    /**
     * True once the children are built; reset clears it so the next layout builds them again.
     */
    boolean mConstructed = false;

    private final DataSetObserver mDataObserver = new WeekListDataObserver(this);
    ListAdapter mAdapter = null;
    private ImageView mSelector;

    public WeekList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WeekList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    public WeekList(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mSelector = new ImageView(mContext);
        // The integer indices below are positions in StyleableAttrs.LIST_ATTRS. When an attribute
        // is absent, item width defaults to -1 and the other sizes to 0.
        TypedArray atts = context.obtainStyledAttributes(attrs, StyleableAttrs.LIST_ATTRS);
        mItemHeight = atts.getDimensionPixelSize(5, 0);
        mItemWidth = atts.getDimensionPixelSize(6, -1);
        mSelectorHeight = atts.getDimensionPixelSize(1, 0);
        mSelectorWidth = atts.getDimensionPixelSize(2, 0);
        mSelector.setBackgroundDrawable(atts.getDrawable(0));
        mSelector.setVisibility(View.INVISIBLE);
        // Recycled only after every value has been read, since a recycled TypedArray must not be
        // used again.
        atts.recycle();
        // Children never take focus, so key events reach WeekList itself.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public View getSelectedView() {
        // There is no selected child view; the selection exists only as a position sent to
        // mSelectListener.
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        
        // LEFT moves back without wrapping. At mSelection 0 the candidate -1 fails the check, so
        // nothing changes, but the key is still consumed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (mAdapter == null) {
                consumed = true;
                return consumed;
            }
            if (mSelection - 1 >= 0 && mSelection - 1 < mAdapter.getCount()) {
                if (mSelectListener != null) {
                    // The listener sees the new position, with null parent and view, before
                    // mSelection is updated.
                    mSelectListener.onItemSelected(null, null, mSelection - 1, 0);
                }
                mSelection--;
            }
            consumed = true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (mAdapter == null) {
                    consumed = true;
                    return consumed;
                }
                // RIGHT stops at the last item. With 7 items and mSelection 6, the candidate 7 is
                // not below getCount(), so nothing happens.
                if (mSelection + 1 >= 0 && mSelection + 1 < mAdapter.getCount()) {
                    if (mSelectListener != null) {
                        mSelectListener.onItemSelected(null, null, mSelection + 1, 0);
                    }
                    mSelection++;
                }
                consumed = true;
            } else {
                // ENTER and center are consumed but do nothing.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    consumed = true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // With no adapter BACK is always consumed. Otherwise it either drops
                    // focusability or clears focus, unless mBackKeyExit lets it through
                    // unconsumed.
                    if (mAdapter == null) {
                        consumed = true;
                        return consumed;
                    }
                    if (mBackKeyDisableFocus) {
                        setFocusable(false);
                        consumed = true;
                    } else if (!mBackKeyExit) {
                        clearFocus();
                        consumed = true;
                    }
                }
            }
        }
        return consumed;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Up events are consumed for the same arrow and select keys as down events. The up event
        // for BACK is never consumed here.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mAdapter != null) {
            // Child order is the reverse of adapter order, so adapter position i is bound to child
            // cCount - 1 - i. The view that getView returns is discarded, so only changes made to
            // v itself show.
            if (mChanged) {
                int index;
                int cCount = getChildCount();
                for (int i = 0; i < cCount; i++) {
                    index = cCount - i - 1;
                    if (index >= 0 && index < cCount) {
                        View v = getChildAt(cCount - i - 1);
                        mAdapter.getView(i, v, null);
                    }
                }
                mChanged = false;
            }
            if (!mConstructed) {
                // one child per weekday, each inserted at the front, so child order is reversed
                for (int i = 0; i <= 6; i++) {
                    // Positions 0 to 6 are requested whatever getCount() reports; a null view
                    // skips that slot.
                    View cView = mAdapter.getView(i, null, null);
                    if (cView != null) {
                        // addViewInLayout adds the child without requesting another layout from
                        // inside onLayout.
                        addViewInLayout(cView, 0, new LayoutParams(mItemWidth, mItemHeight), true);
                        cView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
                        // x follows adapter position even though child order is reversed: with
                        // mItemWidth 100, position 2 spans 200 to 300.
                        cView.layout(i * mItemWidth, 0, (i + 1) * mItemWidth, mItemHeight);
                    }
                }
                mConstructed = true;
                // The current mSelection is reported once per build, so a position given to
                // setSelection before layout is announced here.
                if (mSelectListener != null) {
                    mSelectListener.onItemSelected(null, null, mSelection, 0);
                }
            }
        }
    }

    /**
     * Returns the widget to its empty state: no children, selection 0, and no adapter or observer.
     * The layout request lets the children of the next adapter be built on the following pass.
     */
    public void reset() {
        removeAllViewsInLayout();
        mConstructed = false;
        mSelector = null;
        mSelection = 0;
        if (mAdapter != null) {
            // Unregistering stops the old adapter from marking this widget changed.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = null;
        requestLayout();
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // reset runs first so the previous adapter's observer and children are dropped. The new
        // adapter must be non-null, because its observer is registered directly.
        reset();
        this.mAdapter = adapter;
        this.mAdapter.registerDataSetObserver(this.mDataObserver);
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.mSelectListener = listener;
    }

    public void setPressBackToDisableFocus(boolean flag) {
        this.mBackKeyDisableFocus = flag;
    }

    public void setPressBackToExit(boolean isExit) {
        this.mBackKeyExit = isExit;
    }

    @Override
    public void setSelection(int position) {
        // Stores the position with no range check and no callback; it is reported at the next
        // build, and key steps start from it.
        mSelection = position;
    }
}
