/*
 * Grid for D-pad navigation that hides both scrollbars, can wrap horizontal moves across row ends,
 * and restores the selected cell when it regains focus. A jump order read from the XML attributes
 * decides the wrapping. Right at the end of a row can move to the first cell of the next row. Left
 * at the start of a row can move to the last cell of the previous row. The order can allow one of
 * these moves, both, or neither. Back clears focus and is consumed unless setPressBackToExit(true)
 * was called.
 */
package com.sohu.drama.us.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.GridView;

import com.sohu.drama.us.StyleableAttrs;

public class GridViewOnDemand extends GridView {

    /**
     * Values of the focus jump order attribute; NO_FOCUS_JUMP is also what the view uses when the
     * attribute is absent or no attributes are given.
     */
    private static final int NO_FOCUS_JUMP = -1;
    private static final int FOCUS_JUMP_NEXT_LINE = 0;
    private static final int FOCUS_JUMP_PREVIOUS_LINE = 1;
    private static final int FOCUS_JUMP_TWOWAY = 2;

    private int mFocusJumpOrder = NO_FOCUS_JUMP;
    /**
     * While false, Back is consumed by clearing focus instead of going to GridView.
     */
    private boolean mBackKeyExit = false;

    public GridViewOnDemand(Context context) {
        super(context);
        init();
    }

    public GridViewOnDemand(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
        initFromAttribute(context, attrs);
    }

    public GridViewOnDemand(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        init();
        initFromAttribute(context, attrs);
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    private void initFromAttribute(Context context, AttributeSet attrs) {
        TypedArray styles = context.obtainStyledAttributes(attrs, StyleableAttrs.FOCUS_JUMP_ATTRS);

        // index 0: focus jump order
        mFocusJumpOrder = styles.getInt(0, NO_FOCUS_JUMP);

        // The TypedArray returns to the shared pool here and must not be read afterwards.
        styles.recycle();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // The position is read before super.onFocusChanged runs, so whatever super does to the
        // selection cannot change the cell restored on gain; with no selection (-1) the first cell
        // is used.
        int selectItem = getSelectedItemPosition();
        if (selectItem < 0) {
            selectItem = 0;
        }

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (gainFocus) {
            setSelection(selectItem);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Example with 4 columns: from position 3, selectItem is 4, 4 % 4 == 0, so the first
            // cell of the next row is chosen instead of leaving the grid; the count check stops a
            // jump past the last item.
            int selectItem = getSelectedItemPosition() + 1;
            if ((selectItem % getNumColumns() == 0) && (selectItem < getCount()) &&
                    (mFocusJumpOrder == FOCUS_JUMP_NEXT_LINE ||
                        mFocusJumpOrder == FOCUS_JUMP_TWOWAY)) {

                setSelection(selectItem);
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

            int selectItem = getSelectedItemPosition() - 1;
            int columns = getNumColumns();
            // Example with 4 columns: from position 4, selectItem is 3, 3 % 4 == 3, so the last
            // cell of the previous row is chosen; selectItem > 0 also rules out the -1 from
            // position 0.
            if ((selectItem % columns == columns - 1) && (selectItem > 0) &&
                    (mFocusJumpOrder == FOCUS_JUMP_PREVIOUS_LINE ||
                        mFocusJumpOrder == FOCUS_JUMP_TWOWAY)) {

                setSelection(selectItem);

                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !mBackKeyExit) {
            clearFocus();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void setPressBackToExit(boolean exit) {
        mBackKeyExit = exit;
    }
}
