/*
 * Shows a remote image clipped to rounded corners, and builds a faded, upside-down strip of it
 * that is handed to FocusFragment when the drawable changes. setImageDrawable calls
 * createReflection only after the new drawable is in place, so the strip comes from the current
 * bitmap. The two cover alpha setters keep at most one side nonzero and request a redraw.
 */
package com.sohu.drama.us.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.sohu.drama.us.FocusFragment;

import vss.widget.remoteImage.RemoteImage;

public class ReflectionImageView extends RemoteImage {

    private Paint mLeftPt;
    private Paint mRightPt;
    private Paint mLeftBottomPt;
    private Paint mRightBottomPt;

    private float mCoverBottom;
    private float mCoverTop;

    private float mRightAlpha;
    private float mLeftAlpha;
    private RectF mRectF;

    private Shader mRightShader;
    private Shader mLeftShader;

    public ReflectionImageView(Context context) {
        super(context);
        init(context);
    }
    
    public ReflectionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public ReflectionImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

   
    /**
     * All three constructors end here, so each starts with the same new paints, zero cover alphas,
     * no shaders and no rectangle.
     */
    private void init(Context context) {
        mRectF = null;
        mLeftPt = new Paint();
        mRightPt = new Paint();
        mLeftBottomPt = new Paint();
        mRightBottomPt = new Paint();
        mRightShader = null;
        mLeftShader = null;
        mRightAlpha = 0F;
        mLeftAlpha = 0F;
        // 开始就需要将背景透明
        setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
    }

    /**
     * When set, createReflection returns this bitmap as-is; this class only ever clears it, on a
     * null drawable or in setImageDrawable.
     */
    Bitmap reflectionImage;

    /**
     * Takes the rows from a quarter to a half of the source height, flips them vertically and
     * fades them. Example: a 400 px high image gives rows 100 to 199, drawn upside down into a new
     * 100 px high bitmap. Returns null when there is no drawable or the drawable has no bitmap.
     */
    public Bitmap createReflection() {
        final int reflectionGap = 4;
        Bitmap reflectionBmp = null;
        // getDrawable must hold a BitmapDrawable or null here, because any other drawable type
        // fails this cast.
        BitmapDrawable fb = (BitmapDrawable) getDrawable();
        if (fb == null) {
            reflectionImage = null;
            reflectionBmp = null;
        }else if(reflectionImage!=null){
            reflectionBmp = reflectionImage;
        }else {
            Bitmap originalImage = fb.getBitmap();

            if(originalImage==null){
                return null;
            }
            
            final int imageWidth = originalImage.getWidth();
            final int imageHeight = originalImage.getHeight();

            Matrix matrix = new Matrix();
            matrix.preScale(1, -1);

            // An image under 4 px tall gives a height of 0 here, which createBitmap rejects.
            Bitmap flipped = Bitmap.createBitmap(originalImage, 0, imageHeight / 4, imageWidth, imageHeight / 4, matrix, false);
            reflectionBmp = Bitmap.createBitmap(imageWidth, imageHeight / 4, Bitmap.Config.ARGB_8888);

            final Canvas reflectionCanvas = new Canvas(reflectionBmp);
            reflectionCanvas.drawBitmap(flipped, 0, 0, null);
            final Paint reflectionPaint = new Paint();
            reflectionPaint.setAntiAlias(true);

            // DST_IN keeps the flipped pixels and scales their alpha by the gradient's alpha. That
            // alpha runs from 0x70 to 0 over the 4 px gap below the strip and repeats, mirrored,
            // across the strip itself.
            reflectionPaint.setShader(new LinearGradient(0, reflectionBmp.getHeight(), 0,
                    reflectionBmp.getHeight() + reflectionGap, 0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR));
            reflectionPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            reflectionCanvas.drawRect(0, 0, reflectionBmp.getWidth(), reflectionBmp.getHeight(), reflectionPaint);
        }
        return reflectionBmp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
         // Every draw is clipped to the view bounds with 4 px rounded corners before the image is
         // drawn.
         Path path = new Path();
         int cornerRadius = 4;
         int clipWidth = getWidth();
         int clipHeight = getHeight();
         float[] bounds = null;
         bounds = new float[] { 0, 0, clipWidth, clipHeight };
         RectF rect = null;
         rect = new RectF(bounds[0], // 0
         bounds[1], // 0
         bounds[2], // clipWidth
         bounds[3]); // clipHeight
         path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
         // If clipPath throws, the trace is printed and the image is still drawn, only without the
         // rounded clip.
         try {
         canvas.clipPath(path);
         } catch (Exception e) {
         e.printStackTrace();
         }
        super.onDraw(canvas);
    }
    
    @Override
    public void setImageDrawable(Drawable drawable) {
    	// The reflection is built after super, so getDrawable already returns the new drawable,
    	// and a null drawable sends null. A reflectionImage that is already held is dropped
    	// instead of pushed, so only the next call sends a fresh strip.
    	super.setImageDrawable(drawable);
    	if (reflectionImage == null) {
    		FocusFragment.setReflectionImage(createReflection());
    	} else {
    		reflectionImage = null;
    	}
    }
    
    /**
     * Setting the left alpha zeroes the right one, so only one cover side is nonzero at a time;
     * invalidate schedules a redraw.
     */
    public void setLeftCoverAlpha(float alpha){
        mLeftAlpha = alpha;
        mRightAlpha = 0;
        invalidate();
    }
    
    
    public void setRightCoverAlpha(float alpha){
        mRightAlpha = alpha;
        mLeftAlpha = 0;
        invalidate();
    }
}
