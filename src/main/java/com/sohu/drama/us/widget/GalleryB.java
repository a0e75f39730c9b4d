/*
 * Shows adapter items as a wrapping horizontal carousel with a fixed centre selector, moved by
 * d-pad keys, and draws each item tilted in 3D by its slot. onLayout builds seven items around
 * mSelection once per adapter, keeping children in right-to-left screen order with the selector
 * last; setAdapter and reset clear that build so the next layout repeats it. A left or right key
 * adds one item at an outer slot and starts a one-slot slide on every item, with
 * GalleryBRightListener or GalleryBLeftListener on each animation. drawChild and
 * getChildDrawingOrder read each child's current left edge and index to choose depth, angle and
 * overlap.
 */
package com.sohu.drama.us.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.sohu.drama.us.R;
import com.sohu.drama.us.StyleableAttrs;

public class GalleryB
  extends AdapterView<ListAdapter>
  implements View.OnFocusChangeListener
{
  /**
   * Number of slide animations started by the last left or right key.
   */
  int mAnimationCount;
  ListAdapter mAdapter;
  /**
   * Adapter position shown at the centre slot; onLayout builds around it and the click and select
   * callbacks report it.
   */
  int mSelection;
  AdapterView.OnItemClickListener mClickListener;
  AdapterView.OnItemSelectedListener mSelectListener;
  int mItemWidth;
  int mItemHeight;
  int mSelectedItemWidth;
  int mSelectedItemHeight;
  int mSelectorWidth;
  int mSelectorHeight;
  /**
   * When false, the back key clears focus and is consumed; when true it is left to the superclass.
   */
  boolean mBackKeyExit = false;
  /**
   * Centred on the bottom edge by onLayout and kept as the last child; it starts invisible.
   */
  View mSelector;
  FrameLayout mSelectionHolder;
  /**
   * False until onLayout has built the children for the current adapter; setAdapter and reset
   * clear it to force a rebuild.
   */
  boolean mConstructed;
  /**
   * Reused by every drawChild call to build the per-child 3D matrix, so drawing allocates no new
   * objects.
   */
  Camera mCamera = new Camera();
  Matrix mMatrix = new Matrix();

  /**
   * Left edges of nine slots from resources: onLayout fills mPos2 to mPos8, and a slide brings an
   * extra item in at mPos1 or mPos9. The key handlers and drawChild compare child left edges with
   * these values exactly.
   */
  int mPos1;
  int mPos2;
  int mPos3;
  int mPos4;
  int mPos5;
  int mPos6;
  int mPos7;
  int mPos8;
  int mPos9;
  /**
   * Camera depths: mPush1 for the outer slots, mPush3 next to the centre; the centre slot uses
   * depth 0.
   */
  int mPush1;
  int mPush2;
  int mPush3;
  int mInnerAnimationCount;
  /**
   * Key gate: d-pad handling runs only while true, and starting a slide sets it false.
   */
  boolean mPerform;
  OnIndexChangeListener mDeselectListener;
  /**
   * Adapter positions of the leftmost and rightmost items; the add helpers step them with
   * wrap-around.
   */
  int mLeftIndex;
  int mRightIndex;
  Runnable mLeftRunnable = new NoOpRunnable();
  Context mContext;
  /**
   * Registered on the current adapter in setAdapter and unregistered before that adapter is
   * replaced.
   */
  private final DataSetObserver mDataObserver = new GalleryBDataObserver(this);
  /**
   * Set when setSelection runs before the build, so onLayout reports the selection once the
   * children exist.
   */
  boolean mSelectAfterConstruction = false;

  public GalleryB(Context context)
  {
    super(context);
    init(context, null);
  }

  public GalleryB(Context context, AttributeSet set)
  {
    super(context, set);
    init(context, set);
  }

  public GalleryB(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  /**
   * Adds the item after mRightIndex at slot mPos9 before a leftward slide. Inserting at index 0
   * keeps the right-to-left child order that layoutChildren and getChildDrawingOrder rely on.
   */
  private void addChildEnd()
  {
    this.mRightIndex = (1 + this.mRightIndex);
    // Wraps past the end: with 10 items, mRightIndex 9 becomes 10 and then 0.
    if (this.mRightIndex >= this.mAdapter.getCount())
      this.mRightIndex = 0;
    View view = this.mAdapter.getView(this.mRightIndex, null, null);
    addViewInLayout(view, 0, new ViewGroup.LayoutParams(this.mItemWidth, this.mItemHeight), true);
    view.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.AT_MOST));
    view.layout(this.mPos9, 0, this.mPos9 + this.mItemWidth, this.mItemHeight);
  }

  /**
   * Mirror of addChildEnd for a rightward slide: the item before mLeftIndex goes to slot mPos1.
   */
  private void addChildHead()
  {
    this.mLeftIndex = (-1 + this.mLeftIndex);
    // With 10 items, mLeftIndex 0 becomes -1 and then 9.
    if (this.mLeftIndex < 0)
      this.mLeftIndex = (-1 + this.mAdapter.getCount());
    View view = this.mAdapter.getView(this.mLeftIndex, null, null);
    // Index getChildCount()-1 puts the new leftmost item just before the selector, so the selector
    // stays the last child.
    addViewInLayout(view, -1 + getChildCount(), new ViewGroup.LayoutParams(this.mItemWidth, this.mItemHeight), true);
    view.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.AT_MOST));
    view.layout(this.mPos1, 0, this.mPos1 + this.mItemWidth, this.mItemHeight);
  }

  /**
   * Reads item, selected-item and selector sizes plus the selector drawable from LIST_ATTRS, where
   * an unset item width gives -1, then slot positions and depths from dimension resources.
   */
  private void init(Context context, AttributeSet set)
  {
    this.mContext = context;
    this.mSelector = new ImageView(context);
    TypedArray a = context.obtainStyledAttributes(set, StyleableAttrs.LIST_ATTRS);
    this.mItemHeight = a.getDimensionPixelSize(5, 0);
    this.mItemWidth = a.getDimensionPixelSize(6, -1);

    this.mSelectedItemWidth = a.getDimensionPixelSize(4, 0);
    this.mSelectedItemHeight = a.getDimensionPixelSize(3, 0);

    this.mSelectorHeight = a.getDimensionPixelSize(1, 0);
    this.mSelectorWidth = a.getDimensionPixelSize(2, 0);
    this.mSelector.setBackgroundDrawable(a.getDrawable(0));
    this.mSelector.setVisibility(View.INVISIBLE);
    a.recycle();

    this.mPos1 = context.getResources().getDimensionPixelSize(R.dimen.pos1);
    this.mPos2 = context.getResources().getDimensionPixelSize(R.dimen.pos2);
    this.mPos3 = context.getResources().getDimensionPixelSize(R.dimen.pos3);
    this.mPos4 = context.getResources().getDimensionPixelSize(R.dimen.pos4);
    this.mPos5 = context.getResources().getDimensionPixelSize(R.dimen.pos5);
    this.mPos6 = context.getResources().getDimensionPixelSize(R.dimen.pos6);
    this.mPos7 = context.getResources().getDimensionPixelSize(R.dimen.pos7);
    this.mPos8 = context.getResources().getDimensionPixelSize(R.dimen.pos8);
    this.mPos9 = context.getResources().getDimensionPixelSize(R.dimen.pos9);
    this.mPush1 = context.getResources().getDimensionPixelSize(R.dimen.push1);
    this.mPush2 = context.getResources().getDimensionPixelSize(R.dimen.push2);
    this.mPush3 = context.getResources().getDimensionPixelSize(R.dimen.push3);
    // Item views never take focus, so the gallery gets the d-pad keys itself.
    setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    
    // Lets the first d-pad key start a slide.
    this.mPerform = true;
    // Without this the ViewGroup ignores getChildDrawingOrder and draws children in index order.
    setChildrenDrawingOrderEnabled(true);
  }

  /**
   * Runs the d-pad, centre, enter and back actions for onKeyDown and returns whether the key is
   * consumed. While mPerform is false or no adapter is set every key is consumed with no action;
   * left and right start a slide but return false, so onKeyDown also passes them to the
   * superclass.
   */
  private boolean interestKeys(int keyCode, KeyEvent event){
	 boolean handled = false;

	  if ((this.mPerform) && (this.mAdapter != null)){
		  // A new item is added at mPos1 and every item slides one slot right.
		  if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
				  // Listeners hear the outgoing mSelection before the slide; this method never
				  // changes mSelection itself.
				  if (this.mDeselectListener != null)
				    this.mDeselectListener.onIndexChanged(this.mSelection);
				  Log.d("XXX", "right key down enter");
				  addChildHead();
				  this.mAnimationCount = 0;
				  // The bound getChildCount()-1 skips the selector, the last child. An item moves
				  // only if its left edge equals a slot exactly; a left edge between slots matches
				  // none and gets no animation.
				  for (int i = 0; i < -1 + getChildCount(); i++){
					    View child = getChildAt(i);
					    int childLeft = child.getLeft();
					    LayoutSlideAnimation animation = null;
					    if (childLeft == this.mPos1)
					    {
					      animation = new LayoutSlideAnimation(this.mPos2 - this.mPos1, child);
					      this.mAnimationCount = (1 + this.mAnimationCount);
					    }else if (childLeft == this.mPos2) {
				      animation = new LayoutSlideAnimation(this.mPos3 - this.mPos2, child);
				      this.mAnimationCount = (1 + this.mAnimationCount);
				    }else if (childLeft == this.mPos3) {
				      animation = new LayoutSlideAnimation(this.mPos4 - this.mPos3, child);
				      this.mAnimationCount = (1 + this.mAnimationCount);
				    }else if (childLeft == this.mPos4) {
				      animation = new LayoutSlideAnimation(this.mPos5 - this.mPos4, child);
				      this.mAnimationCount = (1 + this.mAnimationCount);
				    }else if (childLeft == this.mPos5) {
				      animation = new LayoutSlideAnimation(this.mPos6 - this.mPos5, child);
				      this.mAnimationCount = (1 + this.mAnimationCount);
				    }else if (childLeft == this.mPos6) {
				      animation = new LayoutSlideAnimation(this.mPos7 - this.mPos6, child);
				      this.mAnimationCount = (1 + this.mAnimationCount);
				    }else if (childLeft == this.mPos7) {
				      animation = new LayoutSlideAnimation(this.mPos8 - this.mPos7, child);
				      this.mAnimationCount = (1 + this.mAnimationCount);
				    }else if (childLeft == this.mPos8) {
				      animation = new LayoutSlideAnimation(this.mPos9 - this.mPos8, child);
				      this.mAnimationCount = (1 + this.mAnimationCount);
				    }
					    // Each animation lasts 100 ms and gets its own GalleryBRightListener;
					    // mAnimationCount says how many were started.
					    if (animation != null)
					    {
					      animation.setDuration(100L);
					      animation.setAnimationListener(new GalleryBRightListener(this));
					      child.startAnimation(animation);
					    }
					  }
					  // Blocks further keys; nothing in this method sets it back to true.
					  this.mPerform = false;

		  }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
			  if (this.mDeselectListener != null)
				    this.mDeselectListener.onIndexChanged(this.mSelection);
			  // A new item enters at mPos9 and every item slides one slot left, the one at mPos2
			  // to mPos1.
			  addChildEnd();
			  this.mAnimationCount = 0;
			  for (int i = 0; i < -1 + getChildCount(); i++){
				    View child = getChildAt(i);
				    int childLeft = child.getLeft();
				    LayoutSlideAnimation animation = null;
				    // After the first build, seven items plus the new one give mAnimationCount 8.
				    if (childLeft == this.mPos2)
				    {
				      animation = new LayoutSlideAnimation(this.mPos1 - this.mPos2, child);
				      this.mAnimationCount = (1 + this.mAnimationCount);
				    }else if (childLeft == this.mPos3) {
			      animation = new LayoutSlideAnimation(this.mPos2 - this.mPos3, child);
			      this.mAnimationCount = (1 + this.mAnimationCount);
			    }else if (childLeft == this.mPos4) {
			      animation = new LayoutSlideAnimation(this.mPos3 - this.mPos4, child);
			      this.mAnimationCount = (1 + this.mAnimationCount);
			    }else if (childLeft == this.mPos5) {
			      animation = new LayoutSlideAnimation(this.mPos4 - this.mPos5, child);
			      this.mAnimationCount = (1 + this.mAnimationCount);
			    }else if (childLeft == this.mPos6) {
			      animation = new LayoutSlideAnimation(this.mPos5 - this.mPos6, child);
			      this.mAnimationCount = (1 + this.mAnimationCount);
			    }else if (childLeft == this.mPos7) {
			      animation = new LayoutSlideAnimation(this.mPos6 - this.mPos7, child);
			      this.mAnimationCount = (1 + this.mAnimationCount);
			    }else if (childLeft == this.mPos8) {
			      animation = new LayoutSlideAnimation(this.mPos7 - this.mPos8, child);
			      this.mAnimationCount = (1 + this.mAnimationCount);
			    }else if (childLeft == this.mPos9) {
			      animation = new LayoutSlideAnimation(this.mPos8 - this.mPos9, child);
			      this.mAnimationCount = (1 + this.mAnimationCount);
			    }
				if (animation != null)
				{
				  animation.setDuration(100L);
				  animation.setAnimationListener(new GalleryBLeftListener(this));
				  child.startAnimation(animation);
				}
			}
			this.mPerform = false;

		  }else if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
			  if ((this.mPerform) && (this.mAdapter != null)){
			      if (this.mClickListener != null)
			        this.mClickListener.onItemClick(null, null, this.mSelection, 0L);
			      handled = true;
			    } else {
					handled = true;
				}		  
			  
		  }else if ((KeyEvent.KEYCODE_BACK == keyCode) && (!this.mBackKeyExit)){
				// With mBackKeyExit set, back is not consumed here and goes on to the superclass
				// call in onKeyDown.
				clearFocus();
				handled = true;	
		  }

	  }else {
		  // Keys arriving during a slide or before an adapter is set are swallowed.
		  handled = true;
	  }


	return handled;
  }
  
  /**
   * Places a child at slot 0 to 6, that is mPos2 to mPos8, at full item size; any other slot
   * leaves the child where it is.
   */
  private void layoutChild(int slot, View child) {
    if (slot == 0)
      child.layout(this.mPos2, 0, this.mPos2 + this.mItemWidth, this.mItemHeight);
    else if (slot == 1)
      child.layout(this.mPos3, 0, this.mPos3 + this.mItemWidth, this.mItemHeight);
    else if (slot == 2)
      child.layout(this.mPos4, 0, this.mPos4 + this.mItemWidth, this.mItemHeight);
    else if (slot == 3)
      child.layout(this.mPos5, 0, this.mPos5 + this.mItemWidth, this.mItemHeight);
    else if (slot == 4)
      child.layout(this.mPos6, 0, this.mPos6 + this.mItemWidth, this.mItemHeight);
    else if (slot == 5)
      child.layout(this.mPos7, 0, this.mPos7 + this.mItemWidth, this.mItemHeight);
    else if (slot == 6)
      child.layout(this.mPos8, 0, this.mPos8 + this.mItemWidth, this.mItemHeight);
  }

  /**
   * Settles every child at its slot from its index: child i gets slot getChildCount()-2-i. With 8
   * children, index 0 goes to mPos8, index 6 to mPos2, and the selector at index 7 gets -1 and
   * stays put.
   */
  private void layoutChildren(){
    for (int i = 0; i < getChildCount(); i++){
      // A running LayoutSlideAnimation would keep calling layout on the child, so it is stopped
      // before the final placement.
      getChildAt(i).clearAnimation();
      layoutChild(-2 - i + getChildCount(), getChildAt(i));
    }
  }
  /**
   * Drops the build and requests a layout, so onLayout rebuilds around mSelection from the current
   * adapter.
   */
  private void reset(){
    removeAllViewsInLayout();
    this.mConstructed = false;
    requestLayout();
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // The superclass sends keys to onKeyDown when the gallery itself has focus; the call below
    // covers key downs left unhandled while a child has focus.
    boolean handled = super.dispatchKeyEvent(event);
    // Only ACTION_DOWN goes on, so up events never reach onKeyDown from here.
    if ((!handled) && (getFocusedChild() != null) && (event.getAction() == KeyEvent.ACTION_DOWN))
      handled = onKeyDown(event.getKeyCode(), event);
    return handled;
  }

  // Pushes each child back in depth and rotates it around Y according to its slot position.
  @Override
  protected boolean drawChild(Canvas canvas, View child, long drawingTime)
  {
    // Each exact slot has fixed depth and angle; between two slots both are interpolated linearly,
    // so a sliding child turns smoothly. Left-side slots get positive angles, right-side negative,
    // and the centre mPos5 is flat at depth 0. A left edge matching no slot or gap keeps depth 0
    // and angle 0.
    int childLeft = child.getLeft();
    int px = 0;
    int rotY = 0;

    if (childLeft == this.mPos1){
      px = this.mPush1;
      rotY = 90;
    }else if ((childLeft < this.mPos2) && (childLeft > this.mPos1))
    {
      // Between mPos1 and mPos2 the depth stays mPush1; only the angle moves from 90 to 50.
      float scale = (float) (childLeft - this.mPos1) / (this.mPos2 - this.mPos1);
      px = (int)(this.mPush1 + scale * (this.mPush1 - this.mPush1));
      rotY = (int)(90.0F + scale * -40.0F);
    }else if (childLeft == this.mPos2){
      px = this.mPush1;
      rotY = 50;
    }else if ((childLeft < this.mPos3) && (childLeft > this.mPos2))
    {
      float scale = (float) (childLeft - this.mPos2) / (this.mPos3 - this.mPos2);
      px = (int)(this.mPush1 + scale * (this.mPush2 - this.mPush1));
      rotY = (int)(50.0F + scale * -5.0F);
    }else if (childLeft == this.mPos3){
      px = this.mPush2;
      rotY = 45;
    }else if ((childLeft < this.mPos4) && (childLeft > this.mPos3))
    {
      float scale = (float) (childLeft - this.mPos3) / (this.mPos4 - this.mPos3);
      px = (int)(this.mPush2 + scale * (this.mPush3 - this.mPush2));
      rotY = (int)(45.0F + scale * -10.0F);
    }else if (childLeft == this.mPos4){
      px = this.mPush3;
      rotY = 35;
    }else if ((childLeft > this.mPos4) && (childLeft < this.mPos5)){
      // Example: halfway from mPos4 to mPos5, scale 0.5 gives depth mPush3 / 2 and angle 35 -
      // 17.5, truncated to 17.
      float scale = (float) (childLeft - this.mPos4) / (this.mPos5 - this.mPos4);
      px = (int)(this.mPush3 + scale * (0 - this.mPush3));
      rotY = (int)(35.0F + scale * -35.0F);
    }else if (childLeft == this.mPos5){
      px = 0;
      rotY = 0;
    }else if ((childLeft < this.mPos6) && (childLeft > this.mPos5))
    {
      float scale = (float) (childLeft - this.mPos5) / (this.mPos6 - this.mPos5);
      px = (int)(0.0F + scale * (this.mPush3 + 0));
      rotY = (int)(0.0F + scale * -35.0F);
    }else if (childLeft == this.mPos6){
      px = this.mPush3;
      rotY = -35;
    }else if ((childLeft < this.mPos7) && (childLeft > this.mPos6)){
      float scale = (float) (childLeft - this.mPos6) / (this.mPos7 - this.mPos6);
      px = (int)(this.mPush3 + scale * (this.mPush2 - this.mPush3));
      rotY = (int)(-35.0F + scale * -10.0F);
    }else if (childLeft == this.mPos7){
      px = this.mPush2;
      rotY = -45;
    }else if ((childLeft < this.mPos8) && (childLeft > this.mPos7))
    {
      float scale = (float) (childLeft - this.mPos7) / (this.mPos8 - this.mPos7);
      px = (int)(this.mPush2 + scale * (this.mPush1 - this.mPush2));
      rotY = (int)(-45.0F + scale * -5.0F);
    }else if (childLeft == this.mPos8){
      px = this.mPush1;
      rotY = -50;
    }else if ((childLeft > this.mPos8) && (childLeft < this.mPos9))
    {
      float scale = (float) (childLeft - this.mPos8) / (this.mPos9 - this.mPos8);
      px = (int)(this.mPush1 + scale * (this.mPush1 - this.mPush1));
      rotY = (int)(-50.0F + scale * -40.0F);
    }else if (childLeft == this.mPos9){
      px = this.mPush1;
      rotY = -90;
    }
    int midX;
    // Items at or left of the centre turn about their left edge and items to the right about their
    // right edge, the side away from the centre.
    if (childLeft <= this.mPos5){
      midX = child.getLeft();
    }else {
      midX = child.getLeft() + this.mItemWidth;
    }
    int midY = this.mItemHeight >> 1;
    // Saving and restoring around the matrix build keeps the shared mCamera from carrying state
    // into the next child.
    this.mCamera.save();
    this.mCamera.translate(0.0F, 0.0F, px);
    this.mCamera.rotateY(rotY);
    this.mCamera.getMatrix(this.mMatrix);
    this.mCamera.restore();
    // preTranslate and postTranslate move the pivot to (midX, midY), so depth and rotation act
    // about that point, not the view origin.
    this.mMatrix.preTranslate(-midX, -midY);
    this.mMatrix.postTranslate(0 + midX, midY);
    // Restoring to the saved count after drawing limits the transform to this child.
    int save = canvas.save();
    canvas.concat(this.mMatrix);
    boolean more = super.drawChild(canvas, child, drawingTime);
    canvas.restoreToCount(save);
    return more;
  }

  @Override
  public ListAdapter getAdapter(){
    return this.mAdapter;
  }

  // Draws the centre items last so they overlap their neighbours.
  @Override
  protected int getChildDrawingOrder(int childCount, int i) {
    int next = i;
    // With 8 children (seven items and the selector) indexes 3 and 6, and 4 and 5, swap, giving
    // draw order 0, 1, 2, 6, 5, 4, 3, 7: mPos8, mPos7, mPos6, then mPos2, mPos3, mPos4, then the
    // centre item and last the selector.
    if (childCount == 8){
      if (i == 4)
        next = 5;
      else if (i == 5)
        next = 4;
      else if (i == 6)
        next = 3;
      else if (i == 3)
        next = 6;
    }else if (childCount == 9){
      // With 9 children, during a slide, indexes 3 to 7 reverse, so items near the centre still
      // come after the outer ones and the selector at index 8 stays last.
      if (i == 4)
        next = 6;
      else if (i == 5)
        next = 5;
      else if (i == 6)
        next = 4;
      else if (i == 7)
        next = 3;
      else if (i == 3)
        next = 7;
    }
    return next;
  }

  @Override
  public int getSelectedItemPosition(){
    return this.mSelection;
  }

  @Override
  public View getSelectedView(){
    // No view is reported as selected; callers get only the position.
    return null;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus){
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event){
	  boolean handled = interestKeys(keyCode, event);
	  
	  if(!handled)
		  handled = super.onKeyDown(keyCode, event);
		  return handled;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
	  boolean handled = true;
	  // Key ups for the keys interestKeys acts on are consumed here and never reach the
	  // superclass.
	  if ((KeyEvent.KEYCODE_DPAD_LEFT != keyCode) && (KeyEvent.KEYCODE_DPAD_RIGHT != keyCode) && (KeyEvent.KEYCODE_DPAD_CENTER != keyCode) && (KeyEvent.KEYCODE_ENTER != keyCode))
		      handled = super.onKeyUp(keyCode, event);
		  return handled;
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b)
  {
    super.onLayout(changed, l, t, r, b);
    // Builds the children once per adapter, the selector first and then seven items centred on
    // mSelection; later layout passes leave existing children in place.
    if ((!this.mConstructed) && (this.mAdapter != null))
    {
      int width = Math.abs(r - l);
      int height = Math.abs(b - t);
      int left = width / 2 - this.mSelectorWidth / 2;
      int top = height - this.mSelectorHeight;
      // Added first at index 0, the selector ends up last once the seven items are also inserted
      // at index 0.
      addViewInLayout(this.mSelector, 0, new ViewGroup.LayoutParams(this.mSelectorWidth, this.mSelectorHeight), true);
      this.mSelector.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.AT_MOST));
      this.mSelector.layout(left, top, this.mSelectorWidth + left, this.mSelectorHeight + top);
      int i = this.mSelection - 3;
      // Starts three positions left of mSelection, wrapping negative values; the count check stops
      // an empty adapter from looping forever. Example with 10 items and mSelection 1: i starts at
      // 8, mLeftIndex is 8 and mRightIndex 4.
      while (i < 0 && this.mAdapter.getCount() > 0)
        i += this.mAdapter.getCount();
      this.mLeftIndex = i;
      this.mRightIndex = (this.mSelection + 3);
      if (this.mRightIndex >= this.mAdapter.getCount())
        this.mRightIndex -= this.mAdapter.getCount();
      Log.d("XXX", "LeftBoundary " + this.mLeftIndex);
      Log.d("XXX", "RightBoundary " + this.mRightIndex);
      // In that example slots 0 to 6 get items 8, 9, 0, 1, 2, 3, 4, so mSelection lands at slot 3,
      // mPos5. With fewer than seven items the wrap repeats them: 3 items and mSelection 0 give 0,
      // 1, 2, 0, 1, 2, 0.
      for (int j = 0; j < 7; j++, i++) {
        View childView = this.mAdapter.getView(i, null, null);
        if (childView != null) {
          addViewInLayout(childView, 0, new ViewGroup.LayoutParams(this.mItemWidth, this.mItemHeight), true);
          childView.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.AT_MOST));
          layoutChild(j, childView);
          // Setting i to -1 after the last position lets the loop's i++ continue at 0.
          if (i == -1 + this.mAdapter.getCount())
            i = -1;
        }
      }
// The deferred selection from setSelection is reported only now that the items exist.
if (this.mSelectAfterConstruction) {
  if (this.mSelectListener != null)
    this.mSelectListener.onItemSelected(null, null, this.mSelection, 0L);
  this.mSelectAfterConstruction = false;
}
     this.mConstructed = true;

    }
  }

  @Override
  public void setAdapter(ListAdapter adapter){
    // The observer leaves the old adapter before the swap, so that adapter's changes stop reaching
    // this gallery.
    if (this.mAdapter != null)
      this.mAdapter.unregisterDataSetObserver(this.mDataObserver);
    this.mAdapter = adapter;
    // A null adapter clears the gallery.
    if (this.mAdapter != null)
      this.mAdapter.registerDataSetObserver(this.mDataObserver);
    // Dropping all children and the build flag makes the next onLayout rebuild around mSelection
    // with the new adapter.
    removeAllViewsInLayout();
    this.mConstructed = false;
  
    requestLayout();
  }

  @Override
  public void setOnItemClickListener(AdapterView.OnItemClickListener l)
  {
    this.mClickListener = l;
  }

  /**
   * The listener gets the outgoing mSelection each time a left or right key starts a slide.
   */
  public void setOnItemDeselectedListener(OnIndexChangeListener l){
    this.mDeselectListener = l;
  }

  @Override
  public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l){
    this.mSelectListener = l;
  }

  public void setPressBackToExit(boolean enable){
    this.mBackKeyExit = enable;
  }

  @Override
  public void setSelection(int position){
    // A negative position leaves mSelection unchanged, but the selection callback below still runs
    // with the old value.
    if (position >= 0)
      this.mSelection = position;
    // Before the build the callback waits for onLayout; afterwards it fires at once. This method
    // does not rebuild the children, so built items do not move to the new position.
    if (!this.mConstructed){
      this.mSelectAfterConstruction = true;
    }else if (this.mSelectListener != null)
      this.mSelectListener.onItemSelected(null, null, this.mSelection, 0L);
  }
}
