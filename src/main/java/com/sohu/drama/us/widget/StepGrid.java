/*
 * A grid AdapterView for D-pad navigation that shows adapter items in fixed-size cells and moves
 * one selector image over them, one step per key press. onLayout builds a page of item views once.
 * The selector is inserted first and each item is then inserted at index 0, so the selector stays
 * the last child and items sit in reverse adapter order; loops over getChildCount() - 1 touch
 * items only. Key presses either animate the selector or add a row and animate every item by one
 * item height. mPerform is cleared while an animation runs, and during that time key presses are
 * swallowed.
 */
package com.sohu.drama.us.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import com.sohu.drama.us.StyleableAttrs;

/**********************************************************
 * 不支持快速滚屏 功能
 **********************************************************/
public class  StepGrid extends AdapterView<ListAdapter> {
	
	private Context mContext;
	ListAdapter mAdapter = null;
	
	/**
	 * Adapter position of the top-left visible cell; it starts page-aligned and only moves in
	 * steps of mHorizontalCount, so it stays a multiple of the column count and pos %
	 * mHorizontalCount equals mSelection % mHorizontalCount.
	 */
	int mTopIndex;  	// 顶部行对应 列表的View index
	int mBottomIndex;  	//底部行对应 列表的View index
	int mStartPosition;
	
	int mSelection;		// 当前焦点对应列表的View index
	int mNextSelection;
	
	/**
	 * Cleared by reset so the next onLayout rebuilds the children; set only once a build has
	 * actually added views.
	 */
	boolean mConstructed = false;

	/**
	 * Package-visible because removeInvisibleChilds takes these as its type argument.
	 */
	static final int MOVE_UP = 0;
	static final int MOVE_DOWN = 1;
	private static final int MOVE_LEFT = 2;
	private static final int MOVE_RIGHT = 3;
	private static final int SCROLL_SPEED = 100;

	int mDefaultSelection = 0;
	boolean mBackKeyExit = false;		//为 true 时Back键不清除焦点，交由上层处理
	boolean mBackKeyDisableFocus = false;
	
	int mHorizontalCount;	// 水平显示Item数量
	int mVerticalCount;		// 垂直显示Item数量
	/**
	 * mVerticalCount adds one row for a partly visible bottom row; mVerticalWholeCount counts full
	 * rows only and decides when a move must scroll.
	 */
	int mVerticalWholeCount;// 垂直完整显示Item数量
	int mVisibleCount;
	
	ImageView mSelector;

	AdapterView.OnItemSelectedListener mSelectListener;
	OnItemClickListener mClickListener;
	StepBoundsChecker mBoundaryListener;
	
	int mItemWidth;
	int mItemHeight;
	
	int mSelectorWidth;
	int mSelectorHeight;
	
	int mSelectorY;
	int mSelectorX;
	
	/**
	 * Incremented once per item animation started by a scroll, so it equals the number of children
	 * animated in that scroll.
	 */
	int mAnimationCount = 0;
	/**
	 * False while a selector or scroll animation is in flight; interestKeys then swallows the keys
	 * it would otherwise act on.
	 */
	boolean mPerform ;
	boolean mAutoFocus = false;		//不获取焦点自动聚焦

	public StepGrid(Context context) {
		super(context);
		init(context, null);
	}

	public StepGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public StepGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	/**
	 * Builds the row just below the last full row, at y = mVerticalCount * mItemHeight, so a
	 * scroll up can slide it into view. For example, with 3 columns, 4 rows and mTopIndex 0, it
	 * adds items 12 to 14. Stops early at the adapter end.
	 */
	private void addChildLineEnd(){
		//  向上滚动前，在底部追加一行ITEM块
			int idx = mTopIndex + mVerticalCount * mHorizontalCount;
			
			int k  = 0;
			for (int i = idx; i < idx + mHorizontalCount && i < mAdapter.getCount(); i++) {
				View view = mAdapter.getView(i, null, null);		
				
				LayoutParams pl = new LayoutParams(mItemWidth, mItemHeight);
				addViewInLayout(view, 0, pl, true);
				
				view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
						MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
				
				// Inserted at index 0, which keeps the reverse order, since this row has the
				// highest positions.
				view.layout(k * mItemWidth, (mVerticalCount) * mItemHeight, 
						k * mItemWidth + view.getMeasuredWidth(), (mVerticalCount + 1) * mItemHeight);
				k++;
			}
	}
	
	/**
	 * Builds the row above the top at y = -mItemHeight so that a scroll down can slide it in;
	 * nothing is added when mTopIndex is already in the first row.
	 */
	private void addChildLineHead(){
		//  向下滚动前，在顶部追加一行ITEM块
		int idx = mTopIndex - mHorizontalCount;
		
		if (idx >= 0) {
			// r is the exclusive end of the row, capped at the adapter count.
			int r = idx + mHorizontalCount > mAdapter.getCount() ? mAdapter.getCount() : idx + mHorizontalCount;
			int k = r - 1; 
			for (int i = idx; i < r; i++) {
				View view = mAdapter.getView(k, null, null);		
				LayoutParams pl = new LayoutParams(mItemWidth, mItemHeight);
				// Inserting just before the selector, from the highest position down, leaves the
				// lowest position nearest the selector, which matches the reversed child order.
				addViewInLayout(view, getChildCount() - 1, pl, true);
				
				view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
						MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
				
				view.layout( (k - idx) * mItemWidth, -mItemHeight, (k - idx) * mItemWidth + view.getMeasuredWidth(), 0);
				k--;
			}
		}
	}
	
	/**
	 * 降低index    向下滑动
	 */
	final void decreaseIndexByLine(int step) {
		// The top always moves by one whole row; the selection moves by step, which is one row for
		// Up and one item for Left. Both are clamped at zero.
		mTopIndex -= mHorizontalCount;
		mSelection -= step;
		
		if (mTopIndex < 0) {
			mTopIndex = 0;
		}
		if (mSelection < 0) {
			mSelection = 0;
		}
	}
	
	final void increaseIndexByLine(int step) {
		mTopIndex += mHorizontalCount;
		mSelection += step;
		
		// Clamps both indexes to the last adapter position; an empty adapter would leave them at
		// -1.
		if (mTopIndex >= mAdapter.getCount()) {
			mTopIndex = mAdapter.getCount() - 1;
		}
		
		if (mSelection >= mAdapter.getCount()) {
			mSelection = mAdapter.getCount() - 1;
		}
	}
	
	/**
	 * Reads the item and selector sizes, the selector offset and the drawable from the styled
	 * attributes. Item width and height must be positive, because onLayout divides by them.
	 */
	private void init(Context context, AttributeSet attrs) {
		mContext = context;
		mSelector = new ImageView(context);
		TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.LIST_ATTRS);
		// 子Item调大小
		mItemHeight = ta.getDimensionPixelSize(5, 0);
		mItemWidth = ta.getDimensionPixelSize(6, - 1);
		
		// 选择键调大小
		mSelectorHeight = ta.getDimensionPixelSize(1, 0);
		mSelectorX = ta.getDimensionPixelSize(9, 0);
		mSelectorY = ta.getDimensionPixelSize(10, 0);
		mSelectorWidth = ta.getDimensionPixelSize(2, 0);
		
		mSelector.setBackgroundDrawable(ta.getDrawable(0));
		mSelector.setVisibility(View.INVISIBLE);
		ta.recycle();
		
		//子view 不获取焦点
		setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// Key handling is enabled from the start; the animation listeners receive the grid and its
		// state.
		mPerform = true;
	}
	
	/**
	 * Returns true when the key is consumed. Up in the first adapter row is consumed only if the
	 * boundary checker reports the top; otherwise it goes to the parent.
	 */
	private boolean interestKeys(int keyCode, KeyEvent msg){
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				if (mAdapter != null && mPerform) {
					if (mSelection < mHorizontalCount) {
						return mBoundaryListener != null && mBoundaryListener.isAtTop();
					}
					// Row of the selection within the page. For example, with 3 columns, mTopIndex
					// 3 and mSelection 4, pos is 1, so the selection is in the first visible row
					// and the grid scrolls down instead of moving the selector.
					int pos = mSelection - mTopIndex;
					
					// 当前选择ITEM 在第一行  pos / mHorizontalCount == 0
					if (pos / mHorizontalCount == 0 ) {
						if (mSelection - mHorizontalCount  < 0) {
							mSelector.setVisibility(View.INVISIBLE);
						}
						smoothScrollDown(mHorizontalCount);
					} else {
						moveSelector(MOVE_UP);
					}
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (mAdapter != null && mPerform) {
					// Down acts only if an item exists one row below; otherwise the key is
					// consumed without change.
					if (mSelection + mHorizontalCount < mAdapter.getCount()) {
						int pos = mSelection - mTopIndex;
						// On the last full row the content scrolls up by a row, so the selector
						// stays where it is on screen.
						if (pos / mHorizontalCount == mVerticalWholeCount - 1) {  // 滚到屏幕底部
							if (mSelection + mHorizontalCount >= mAdapter.getCount()) {
								mSelector.setVisibility(View.INVISIBLE);
							}
							smoothScrollUp(mHorizontalCount);
						} else {
							moveSelector(MOVE_DOWN);
						}

					}
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (mAdapter != null && mPerform) {
					int pos = mSelection - mTopIndex;
					
					// First column: the boundary checker may consume the key first; otherwise the
					// selection steps back one item, by scrolling when in the top visible row and
					// otherwise by a selector move up.
					if (pos % mHorizontalCount == 0) {
						if (mBoundaryListener != null) {
							if (mBoundaryListener.isAtStart()) {
								return true;
							}
						}
						
						if (pos / mHorizontalCount == 0 && mSelection != 0) {
							smoothScrollDown(1);
							mSelector.setVisibility(View.INVISIBLE);
						} else {
							moveSelector(MOVE_UP);
						}
					} else {
						moveSelector(MOVE_LEFT);
						mSelection -= 1;
					}
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (mAdapter != null && mPerform) {
					// On the last item isAtEnd is still called, as a notification, but its result
					// is ignored and the key is consumed.
					if (mSelection == mAdapter.getCount() - 1) {
						if (mBoundaryListener != null) {
							mBoundaryListener.isAtEnd();
						}
						return true;
					} 
		
					int pos = mSelection - mTopIndex;
		
					// Last column: on the last full row the grid scrolls up by one step, otherwise
					// the selector moves down a row.
					if (pos % mHorizontalCount == mHorizontalCount - 1) {
						if (mBoundaryListener != null) {
							if (mBoundaryListener.isAtEnd()) {
								return true;
							}
						}
						
						if (pos / mHorizontalCount == mVerticalWholeCount - 1 ) {
							smoothScrollUp(1);
							mSelector.setVisibility(View.INVISIBLE);
						} else {
							moveSelector(MOVE_DOWN);
						}
					} else {
						moveSelector(MOVE_RIGHT);
						mSelection += 1;
					}
				}
				return true;
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if ( mPerform && mAdapter != null) {
					if( mClickListener != null){
						// The listener gets no parent or view, only the adapter position, and an
						// id of 0.
						mClickListener.onItemClick(null, null, mSelection, 0);
					}
				}else{
					// 动画未结束或无数据时吞键
					return true;
				}
				return true;
			
			case KeyEvent.KEYCODE_BACK:
				if (mPerform && mAdapter != null) {
					// Back either drops focusability, clears focus, or, when mBackKeyExit is set,
					// returns false so the parent handles it.
					if (mBackKeyDisableFocus) {
						setFocusable(false);
						return true;
					}
					
					if (!mBackKeyExit) {
						clearFocus();
						return true;
					}
					return false;
				}else{
					// 动画未结束或无数据时吞键
					return true;
				}
		}
		// 其他按键：动画未结束或无数据时吞键，否则交由上层处理
		return !(mPerform && mAdapter != null);
	}
	
	/**
	 * 按子View顺序 重新调整子ITEM显示布局
	 * 
	 * 说明：
	 * 每个ITEM 加入父节点时候 mHorizontalCount (个数) 进行 index 与现在不一致
	 */
	final void layoutChildren() {
		int r = 0;
		int c = 0;

		// Rebuilds every item's position from its child index and clears leftover scroll
		// animations. The item index is getChildCount() - 2 - i because the selector is last and
		// items are reversed. For example, with 6 items and 3 columns, child 0 is item 5, at row
		// 1, column 2.
		for (int i = 0; i < getChildCount() - 1; i++) {
			
			getChildAt(i).clearAnimation();
			r = (getChildCount() - 1 - i - 1) / mHorizontalCount;
			c = (getChildCount() - 1 - i - 1) % mHorizontalCount;
			
			getChildAt(i).layout(c * mItemWidth, r * mItemHeight, c * mItemWidth + getChildAt(i).getMeasuredWidth(),
					(r + 1) * mItemHeight );
		}
	}

	/**
	 * 根据当前状态，重新定位焦点选择键位置不显示动画
	 */
	final void layoutSelector() {
		//依焦点位置更新
		int startC = mSelection  % mHorizontalCount;
		// Row is relative to mTopIndex, so the selector stays on screen after a scroll. The column
		// uses mSelection directly, which works because mTopIndex is row-aligned.
		int startR = (mSelection - mTopIndex) / mHorizontalCount;
		
		mSelector.layout(mSelectorX + startC * mItemWidth, mSelectorY + startR * mItemHeight,
						  mSelectorX + startC * mItemWidth + mSelectorWidth, mSelectorY + startR * mItemHeight + mSelectorHeight);
		if (mSelector.getVisibility() != View.VISIBLE) {
			mSelector.setVisibility(View.VISIBLE);
		}
	}
	
	// MOVE_LEFT  MOVE_RIGHT 不修改 mSelection，由调用方更新
	private void moveSelector(int direct) {
			// Up and Down update mSelection before the animation starts. When the row move would
			// leave the adapter, the selection is clamped and the selector jumps there without
			// animation.
			if (mSelector != null) {
				int xOff = 0;
				int yOff = 0;
				
				if (direct == MOVE_UP) {
					yOff = - mItemHeight;
					
					if (mSelection - mHorizontalCount < 0 ) {
						mSelection = 0;
						layoutSelector();
						return;
					}
					mSelection -= mHorizontalCount;
				} else if (direct == MOVE_DOWN) {
					yOff = mItemHeight;
					
					if (mSelection + mHorizontalCount >= mAdapter.getCount()) {
						mSelection = mAdapter.getCount() - 1; 
						layoutSelector();
						return;
					}
					mSelection += mHorizontalCount;
				} else if (direct == MOVE_LEFT) {
					xOff = - mItemWidth;
				} else if (direct == MOVE_RIGHT) {
					xOff = mItemWidth;
				}
				TranslateAnimation anim = new TranslateAnimation(0, xOff, 0, yOff);
				anim.setDuration(SCROLL_SPEED);
				// The listener gets the offsets of the move.
				anim.setAnimationListener(new StepGridMoveListener(this,xOff,yOff));

				mSelector.startAnimation(anim);
				// Blocks further key handling until the animation has run.
				mPerform = false;
			}
		}
	
	/***
	 * 处理不可见节点。注意节点remove后引发的 index 变化 
	 * @param type  MOVE_UP、MOVE_DOWN
	 */
	final void removeInvisibleChilds(int type) {
		// The loop bound is read again on each pass, and i-- undoes the index shift a removal
		// causes, so no child is skipped and the selector stays excluded.
		for (int i = 0; i < getChildCount() - 1; i++) {
			View child = getChildAt(i);
			
			if (type == MOVE_DOWN) {
				// MOVE_DOWN removes children whose bottom is at or above mItemHeight, meaning the
				// row laid out at y = 0.
				if ((child.getBottom() - mItemHeight) <= 0) {
					child.clearAnimation();
					removeViewInLayout(child);
					i--;
				}
			} else if (type == MOVE_UP) {
				// MOVE_UP removes children whose top plus one item height reaches the measured
				// height, meaning rows at or below the bottom edge.
				if ((child.getTop() + mItemHeight) >= getMeasuredHeight()) {
					child.clearAnimation();
					removeViewInLayout(child);
					i--;
				}
			}
		}
	}

	void reset() {
		// This removes the selector too; onLayout adds it back when it rebuilds.
		removeAllViewsInLayout();
		mConstructed = false;
		// Any position given to setSelection is replaced here by the default.
		mSelection = mDefaultSelection;
		mNextSelection = mDefaultSelection;
		requestLayout();
		invalidate();
	}

	/**
	 * Adds the row above, then slides every item, but not the selector, down one item height. Each
	 * item animation carries its own listener with the required step.
	 */
	private void smoothScrollDown(int required) {
		addChildLineHead();
		for (int i = 0; i < getChildCount() - 1; i++) {
			View child = getChildAt(i);
			TranslateAnimation anim = new TranslateAnimation(0, 0, 0, mItemHeight);
			anim.setAnimationListener(new StepGridDecreaseListener(this,required));
			anim.setDuration(SCROLL_SPEED);
			child.startAnimation(anim);
			mPerform = false;
			mAnimationCount += 1;
		}
	}
	
	/***
	 * mHorizontalCount 每行多少个
	 * @param required 列表变换内容 （一页移动多少）
	 */
	private void smoothScrollUp(int required) {
		// Adds the row below, then slides every item up one item height. required is one row for
		// Down and one item for Right.
		addChildLineEnd();
		for (int i = 0; i < getChildCount() - 1; i++) {
			View child = getChildAt(i);
			TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -mItemHeight);
			anim.setAnimationListener(new StepGridIncreaseListener(this,required));
			anim.setDuration(SCROLL_SPEED);
			child.startAnimation(anim);
			mPerform = false;
			mAnimationCount += 1;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = super.dispatchKeyEvent(event);
		
		// The grid's own onKeyDown is run again only for ACTION_DOWN events that super did not
		// handle, and only while a focused child is reported.
		if (!ret && getFocusedChild() != null) {
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				ret = onKeyDown(event.getKeyCode(),event);
			}
		}
		return ret;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public View getSelectedView() {
		// 未定义取值逻辑
		return null;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {	
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect); 

		if(gainFocus){
			layoutSelector();
			mSelector.setVisibility(View.VISIBLE);
			
			if (mSelectListener != null) {
				// Child getChildCount() - 2 holds position mTopIndex, the lowest position, so
				// subtracting the offset of the selection finds its view. For example, with 10
				// children, mTopIndex 3 and mSelection 5, the view is child 6.
				mSelectListener.onItemSelected(StepGrid.this, getChildAt(getChildCount() - 2 - (mSelection - mTopIndex)), mSelection, 0);
			}
		}else {
			mSelector.setVisibility(View.INVISIBLE);
			if(mSelectListener != null){
				mSelectListener.onNothingSelected(null);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean ret = interestKeys(keyCode, msg);
		if (!ret) {
			ret = super.onKeyDown(keyCode, msg);
		}
		return ret;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Up events of every key that onKeyDown handles are consumed here, so they never reach
		// super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// The grid is built only once per reset. For example, a width of 1000 with item width 300
		// gives 3 columns; a height of 700 with item height 200 gives 3 whole rows and 4 drawn
		// rows.
		if (!mConstructed && mAdapter != null) {
			int visHeight = Math.abs(b - t);
			int visWidth =   Math.abs(r - l);
			mHorizontalCount = visWidth / mItemWidth;
			mVerticalWholeCount = visHeight /mItemHeight;
			mVerticalCount = mVerticalWholeCount + ((visHeight % mItemHeight > 0)? 1: 0);
			
			// Not marked constructed here, so a later layout with enough width and height builds the
			// grid.
			if (mVerticalWholeCount == 0 || mHorizontalCount == 0){
				return;
			}
			
			// With 3 columns and mSelection 4: sel_r 1, sel_re 1, line 1 (the rows above it). With 4
			// whole rows per page, group is 0, so the grid starts at item 0.
			int sel_r = mSelection / mHorizontalCount;
			int sel_re = mSelection % mHorizontalCount;
			int line = sel_r;
			int group = (line / mVerticalWholeCount);
			// 初始化对应第一个View 的
			mStartPosition = 	group > 0 ? group * mVerticalWholeCount * mHorizontalCount : 0;
			mTopIndex = mStartPosition;
			mBottomIndex = mTopIndex  + 
					  		Math.min(mAdapter.getCount() -1 - mTopIndex , sel_re + mVerticalCount * mVerticalWholeCount - 1);
			
			//初始化 焦点选择图片
			addViewInLayout(mSelector, 0, new LayoutParams(mSelectorWidth, mSelectorHeight), true);
			int selC = (mSelection - mStartPosition) % mHorizontalCount;
			int selR = (mSelection - mStartPosition) / mHorizontalCount;
			mSelector.layout(mSelectorX + selC * mItemWidth, mSelectorY + selR * mItemHeight, 
					mSelectorX + selC * mItemWidth + mSelectorWidth, mSelectorY + selR * mItemHeight + mSelectorHeight);
			mSelector.setFocusable(false);
			
			int idx = mStartPosition;
			for (int i =0; i < mVerticalCount; i++) {
				// A null view still uses its column slot, because continue runs j++, so its cell
				// stays empty.
				for (int j = 0; j < mHorizontalCount && idx != mAdapter.getCount(); j++) {
					View view = mAdapter.getView(idx, null, null);	
					if (view == null) {
						idx += 1;
						continue;
					}
					LayoutParams pl = new LayoutParams(mItemWidth, mItemHeight);
					addViewInLayout(view, 0, pl, true);
					
					view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
							MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
					
					view.layout(j * mItemWidth, i * mItemHeight, 
					j * mItemWidth + view.getMeasuredWidth(), (i + 1) * mItemHeight);
					
					idx += 1;			
				}
			}
			// Set only after views were added, so a zero-size layout can retry.
			mConstructed = true;
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter's observer is removed before the new adapter is set, so the old adapter
		// stops notifying this grid. A null adapter clears the grid.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		reset();					// 从新重绘
	}
	
	/**
	 * 不获取焦点情况下自动获取
	 */
	public void setAutoFocus(boolean b) {
		mAutoFocus = b;
	}

	public void setBoundaryListener(StepBoundsChecker listener) {
		mBoundaryListener = listener;
	}

	public void setDefaultSelection(int index) {
		mDefaultSelection = index;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		mClickListener = listener;
	}
	
	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mSelectListener = listener;
	}
	
	public void setPressBackToDisableFocus(boolean flag) {
		mBackKeyDisableFocus = flag;
	}

	public void setPressBackToExit(boolean flag) {
		mBackKeyExit = flag;
	}

	@Override
	public void setSelection(int position) {
		// Only stores the position; it is used the next time the grid builds or positions the
		// selector.
		mSelection = position;
	}

	/**
	 * Instance initializers run right after the superclass constructor, so this observer exists
	 * before any setAdapter call can register it.
	 */
	private final DataSetObserver mDataObserver = new StepGridDataObserver(this);
}
