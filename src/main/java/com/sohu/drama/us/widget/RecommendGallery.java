/*
 * Carousel of up to five adapter items around a centred selection, with a selector image at the
 * bottom that is visible only while the gallery has focus. The first layout after an adapter is
 * set puts the selected item inside a black FrameLayout holder at the centre and up to two smaller
 * items on each side. It also records the side positions in the index fields, and mConstructed
 * then stops later layouts from rebuilding. Left advances the selection with wrap-around, adds the
 * incoming views and starts 500 ms slide animations. Their listener objects receive this gallery,
 * and mPerform is cleared so further key actions wait. Enter and centre report a click for the
 * current index.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.sohu.drama.us.StyleableAttrs;

public class RecommendGallery extends AdapterView<ListAdapter>
        implements View.OnFocusChangeListener {
    Context mContext;

    /**
     * Side items use mItemWidth by mItemHeight and the holder uses the mSelected sizes, all read
     * from LIST_ATTRS in init; a missing item width gives -1.
     */
    int mItemWidth;
    int mItemHeight;
    int mSelectedItemWidth;
    int mSelectedItemHeight;

    /**
     * Frame that holds the selected item; created on the first build, emptied and reused on later
     * builds, and the target of the inner slide animations.
     */
    FrameLayout mSelectionHolder;

    int mSelection;

    /**
     * Wrapped positions beside the selection as set by onLayout: mLeftIndex is selection - 2,
     * mMidRightIndex selection - 1, mMidLeftIndex selection + 1 and mRightIndex selection + 2.
     */
    int mLeftIndex;
    int mMidLeftIndex;
    int mRightIndex;
    int mMidRightIndex;

    int mSelectorHeight;
    int mSelectorWidth;

    /**
     * True once onLayout has built the children; setAdapter and reset clear it so the next layout
     * rebuilds.
     */
    boolean mConstructed;
    /**
     * mAnimationCount counts the side-item slides started by Left; mInnerAnimationCount counts the
     * holder slides of the latest Left.
     */
    int mAnimationCount = 0;
    int mInnerAnimationCount = 0;
    /**
     * Key actions in interestKeys run only while this is true; Left clears it when it starts the
     * side-item slides.
     */
    boolean mPerform;

    ListAdapter mAdapter;

    View mSelector;

    AdapterView.OnItemSelectedListener mSelectListener;
    AdapterView.OnItemClickListener mClickListener;

    private final DataSetObserver mDataObserver = new RecommendGalleryDataObserver(this);

    public RecommendGallery(Context context) {
        super(context);

        init(context, null);
    }

    public RecommendGallery(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public RecommendGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    /**
     * Reads the sizes and the selector drawable from LIST_ATTRS by fixed index. It then keeps
     * focus on the gallery itself and listens to its own focus changes to show and hide the
     * selector.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mSelector = new ImageView(context);

        TypedArray styles = context.obtainStyledAttributes(attrs, StyleableAttrs.LIST_ATTRS);

        mItemHeight = styles.getDimensionPixelSize(5, 0);
        mItemWidth = styles.getDimensionPixelSize(6, -1);
        mSelectedItemWidth = styles.getDimensionPixelSize(4, 0);
        mSelectedItemHeight = styles.getDimensionPixelSize(3, 0);
        mSelectorHeight = styles.getDimensionPixelSize(1, 0);
        mSelectorWidth = styles.getDimensionPixelSize(2, 0);

        mSelector.setBackgroundDrawable(styles.getDrawable(0));
        // Hidden until the gallery gains focus; see onFocusChange.
        mSelector.setVisibility(View.INVISIBLE);

        styles.recycle();

        // FOCUS_BLOCK_DESCENDANTS keeps focus off the item views, so key events arrive at this
        // gallery.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mPerform = true;
        setOnFocusChangeListener(this);
    }

    /**
     * Acts only with an adapter and no slide pending. Otherwise, and for every key besides Left,
     * Enter and centre, it returns false so onKeyDown passes the key to super. Left itself also
     * returns false after starting its animations.
     */
    private boolean interestKeys(int keyCode, KeyEvent event) {
        boolean consumed = false;

        if (mPerform && mAdapter != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                int rightIndex = mRightIndex;
                int midRightIndex = mMidRightIndex;

                // Selection moves to the next position and wraps: with 10 items, 9 becomes 0.
                mSelection++;
                if (mSelection >= mAdapter.getCount()) {
                    mSelection = 0;
                }

                if (mSelectListener != null) {
                    mSelectListener.onItemSelected(null, null, mSelection, 0);
                }

                // The right-hand indexes advance with the same wrap and keep their offsets from
                // the selection: with 10 items and selection 5, indexes 4 and 7 become 5 and 8.
                rightIndex = rightIndex + 1;
                if (rightIndex >= mAdapter.getCount()) {
                    rightIndex = 0;
                }

                midRightIndex = midRightIndex + 1;
                if (midRightIndex >= mAdapter.getCount()) {
                    midRightIndex = 0;
                }

                mRightIndex = rightIndex;
                mMidRightIndex = midRightIndex;

                // The view for the new right index goes in at child index 0, just past the right
                // edge and vertically centred, so a leftward slide can bring it into view.
                View rightI = mAdapter.getView(rightIndex, null, null);
                addViewInLayout(rightI, 0, new ViewGroup.LayoutParams(mItemWidth, mItemHeight),
                        true);
                rightI.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
                rightI.layout(getWidth(), getHeight() /2 - mItemHeight/2,
                        getWidth() + mItemWidth, getHeight() /2 + mItemHeight/2);

                // The view for the new mid index goes in at child index 3, starting at the
                // holder's left edge.
                View midRight = mAdapter.getView(midRightIndex, null, null);
                addViewInLayout(midRight, 3, new ViewGroup.LayoutParams(mItemWidth, mItemHeight),
                        true);
                midRight.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
                midRight.layout(mSelectionHolder.getLeft(), getHeight() /2 - mItemHeight/2,
                        mSelectionHolder.getLeft() + mItemWidth, getHeight() /2 + mItemHeight/2);

                // The new selected view is inserted at holder index 0, offset one holder width to
                // the right, so shifting every holder child left by mSelectedItemWidth brings it
                // to where the current item was.
                View selected = mAdapter.getView(mSelection, null, null);
                mSelectionHolder.addView(selected, 0,
                        new ViewGroup.LayoutParams(mSelectedItemWidth, mSelectedItemHeight));
                selected.layout(mSelectedItemWidth, 0, mSelectedItemWidth * 2, mSelectedItemHeight);

                // Reset, then incremented once per holder child, so it ends equal to the number of
                // holder animations started.
                mInnerAnimationCount = 0;
                for (int i = 0; i < mSelectionHolder.getChildCount(); i++) {
                    View selectedItem = mSelectionHolder.getChildAt(i);

                    TranslateAnimation selectionRightShiftAnimation =
                            new TranslateAnimation(0, -mSelectedItemWidth, 0, 0);
                    selectionRightShiftAnimation.setAnimationListener
                            (new RecommendGallerySelectionListener(this));
                    selectionRightShiftAnimation.setDuration(500);
                    selectedItem.startAnimation(selectionRightShiftAnimation);

                    mInnerAnimationCount++;
                }

                // Every add here goes in at index 0 or 3, so after the first build the holder and
                // the selector stay the last two children and this loop slides only the side
                // items. mPerform is cleared inside the loop, so it stays true if no child is
                // animated.
                for (int i = 0; i < getChildCount() - 2; i++) {
                    View item = getChildAt(i);
                    TranslateAnimation leftShiftAnimation = new TranslateAnimation(
                            0, -mItemWidth, 0, 0);
                    leftShiftAnimation.setAnimationListener
                        (new RecommendGalleryShiftListener(this));
                    leftShiftAnimation.setDuration(500);
                    item.startAnimation(leftShiftAnimation);

                    mPerform = false;
                    mAnimationCount++;
                }
            } else if (keyCode == KeyEvent.KEYCODE_ENTER ||
                    keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Enter and centre are consumed and report a click for mSelection, with a null
                // parent and view.
                if (mPerform && mAdapter != null) {
                    if (mClickListener != null) {
                        mClickListener.onItemClick(null, null, mSelection, 0);
                    }
                    consumed = true;
                } else {
                    consumed = true;
                }
            }
        }

        return consumed;
    }

    private void reset() {
        removeAllViewsInLayout();
        mConstructed = false;
        requestLayout();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A down event that super leaves unhandled goes straight to onKeyDown, but only while a
        // child holds focus.
        boolean handled = super.dispatchKeyEvent(event);
        if (!handled && getFocusedChild() != null &&
                event.getAction() == KeyEvent.ACTION_DOWN) {

            handled = onKeyDown(event.getKeyCode(), event);
        }

        return handled;
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) { // 焦点
            mSelector.setVisibility(View.VISIBLE);
        } else {
            mSelector.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;

        // interestKeys gets first pick; keys it leaves unconsumed go to the AdapterView default.
        consumed = interestKeys(keyCode, event);
        if (!consumed) {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean consumed = false;

        // Up events of all four navigation keys are consumed, including Right, which interestKeys
        // leaves to super on key down.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                keyCode == KeyEvent.KEYCODE_ENTER ||
                keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            consumed = true;
        } else {
            consumed = super.onKeyUp(keyCode, event);
        }

        return consumed;
    }

    /**
     * Builds the gallery once per adapter, and later passes return at once until mConstructed is
     * cleared. Each build reports the current selection first. It then places the selector and
     * walks up to five positions, starting with the selection.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mConstructed || mAdapter == null) {
            return;
        }

        if (mSelectListener != null) {
            mSelectListener.onItemSelected(null, null, mSelection, 0);
        }

        int width = Math.abs(right - left);
        int height = Math.abs(bottom - top);
        // Sizes come from the bounds given to this pass: width 1200 and selector width 200 put the
        // selector's left edge at 500, and its bottom on the bottom edge.
        int selectorLeft = width / 2 - mSelectorWidth / 2;
        int selectorTop = height - mSelectorHeight;

        // Each later add also goes in at index 0, so the selector ends up as the last child.
        addViewInLayout(mSelector, 0, new ViewGroup.LayoutParams(mSelectorWidth,
                mSelectorHeight), true);
        mSelector.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
        mSelector.layout(selectorLeft, selectorTop, selectorLeft + mSelectorWidth,
                selectorTop + mSelectorHeight);

        int index = mSelection;

        for (int i = 0; i < 5 && index < mAdapter.getCount(); i++) {
            View item = mAdapter.getView(index, null, null);
            int itemWidth, itemHeight;
            // The selected position is represented in this gallery by the holder, sized to the
            // selected dimensions; its own view is placed inside the holder further down.
            if (index == mSelection) {
                itemWidth = mSelectedItemWidth;
                itemHeight = mSelectedItemHeight;

                if (mSelectionHolder == null) {
                    mSelectionHolder = new FrameLayout(mContext);
                    mSelectionHolder.setBackgroundColor(mContext.getResources()
                        .getColor(android.R.color.black));
                } else {
                    // A rebuild reuses the holder, so the last build's items go first.
                    mSelectionHolder.removeAllViewsInLayout();
                }

                addViewInLayout(mSelectionHolder, 0,
                        new ViewGroup.LayoutParams(itemWidth, itemHeight), true);
                mSelectionHolder.measure(MeasureSpec.makeMeasureSpec(getWidth(),
                        MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
            } else {
                itemWidth = mItemWidth;
                itemHeight = mItemHeight;
                addViewInLayout(item, 0, new ViewGroup.LayoutParams(itemWidth, itemHeight),
                        true);
                item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
            }

            int left_, top_, right_, bottom_;
            if (index == mSelection) {
                // The holder is centred horizontally at the top: width 1200 and selected width 400
                // give left 400.
                left_ = width / 2 - mSelectedItemWidth / 2;
                top_ = 0;
                right_ = left_ + mSelectedItemWidth;
                bottom_ = top_ + mSelectedItemHeight;

                mSelectionHolder.layout(left_, top_, right_, bottom_);
                mSelectionHolder.addView(item, 0,
                        new ViewGroup.LayoutParams(itemWidth, itemHeight));
                item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
                // The item fills the holder from its top-left corner.
                item.layout(0, 0, mSelectedItemWidth, mSelectedItemHeight);
            } else {
                // Side slots by loop step. Steps 1 and 2 hold selection - 2 and - 1 and start at 0
                // and mItemWidth. Steps 3 and 4 hold selection + 1 and + 2 and start after two
                // items and the selected width. Item width 200 and selected width 400 give 0, 200,
                // 800 and 1000 around a holder at 400 to 800.
                if (i == 0) {
                    left_ = 0;
                } else if (i == 1) {
                    left_ = 0;
                } else if (i == 2) {
                    left_ = mItemWidth;
                } else if (i == 3) {
                    left_ = mItemWidth * 2 + mSelectedItemWidth;
                } else if (i == 4) {
                    left_ = mItemWidth * 3 + mSelectedItemWidth;
                } else {
                    left_ = 0;
                }
                // Side items are centred vertically: height 300 and item height 200 give top 50.
                top_ = height / 2 - itemHeight / 2;
                right_ = left_ + itemWidth;
                bottom_ = top_ + itemHeight;

                item.layout(left_, top_, right_, bottom_);
            }

            // The next index is picked only with five or more items; with fewer, only the centre
            // is placed. Indexes wrap around the selection: 10 items with selection 0 give order
            // 0, 8, 9, 1, 2, and selection 5 gives 5, 3, 4, 6, 7.
            if (mAdapter.getCount() /5 > 0) {
                if (i == 0) {
                    index = (mSelection - 2 + mAdapter.getCount()) % mAdapter.getCount();
                    mLeftIndex = index;
                } else if (i == 1) {
                    index = (mSelection - 1 + mAdapter.getCount()) % mAdapter.getCount();
                    mMidRightIndex = index;
                } else if (i == 2) {
                    index = (mSelection + 1) % mAdapter.getCount();
                    mMidLeftIndex = index;
                } else if (i == 3) {
                    index = (mSelection + 2) % mAdapter.getCount();
                    mRightIndex = index;
                }
            } else {
                break;
            }
        }

        mConstructed = true;
    }

    /**
     * Requires a non-null adapter, which is registered at once. Moves the observer to the new
     * adapter and clears all children and mConstructed so the next layout rebuilds. Unlike
     * HistoryContainer, mSelection is kept.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }

        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataObserver);

        removeAllViewsInLayout();
        mConstructed = false;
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

    /**
     * Stores the position unchecked; a built gallery shows it only after mConstructed is cleared
     * and the next layout rebuilds.
     */
    @Override
    public void setSelection(int position) {
        mSelection = position;
    }
}
