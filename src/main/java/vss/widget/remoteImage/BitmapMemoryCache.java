/*
 * Keeps image drawables in memory for an ImageLoader: an LruCache keyed by the URL's hash code
 * holds RecyclableBitmapDrawables within a size budget. From Honeycomb on, drawables removed
 * without eviction are parked as soft references in a synchronized set. getReusableBitmap scans
 * that set for a mutable bitmap that can serve as a decode target, requiring enough bytes from
 * KitKat on and exact dimensions before, and hands each one out once.
 */
package vss.widget.remoteImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BitmapMemoryCache implements ImageLoader.ImageCache
{
    /**
     * Total LRU budget, 8 * 1024 * 1024 = 8388608, counted in the units sizeOf returns rather than
     * in entries.
     */
    private int mCacheSize = 8 * 1024 * 1024;

    /**
     * Created in the constructor only when mCacheSize is positive.
     */
    private LruCache<Integer, RecyclableBitmapDrawable> mMemoryCache = null;
    
    /**
     * Drawables offered back as decode targets; stays null below Honeycomb, so nothing is reused
     * there.
     */
    private Set<SoftReference<BitmapDrawable>> mReusableBitmaps;

    public BitmapMemoryCache() {
    	if (mCacheSize > 0) {
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The version check here matches the one in entryRemoved, so that callback never
                // touches the set while it is null.
                mReusableBitmaps = Collections.synchronizedSet(new HashSet<SoftReference<BitmapDrawable>>());
            }
        	// 如果是标准集合HashSet，如何确保其线程安全.
            // 使用Collections.synchronizedSet可以返回一个线程安全的集合
            
	        mMemoryCache = 
	        		new LruCache<Integer, RecyclableBitmapDrawable>(mCacheSize) {
	            // Override this method to measure the size of your bitmaps when they are added to the cache,
	            // otherwise the cache size is measured in terms of the number of items
	        	// 设置大小：这里设置为8M
	        	@Override
	            protected int sizeOf(Integer key, RecyclableBitmapDrawable bitmap) {
	                // Each entry costs getSize() plus 2, so a drawable reporting 1000 counts as
	                // 1002 against 8388608, and even a size of zero costs 2.
	                return bitmap.getSize() + 2;
	            }
	
	            @Override
	            protected void entryRemoved(boolean evicted, Integer key, RecyclableBitmapDrawable oldValue, RecyclableBitmapDrawable newValue) {
	                // A non-evicted removed entry is kept for reuse as inBitmap
	            	if (!evicted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && oldValue != null)
	            		mReusableBitmaps.add(new SoftReference<BitmapDrawable>(oldValue));
	            }
        	};
    	}
    }
    
    @Override
    public BitmapDrawable getBitmap(String url) {
    	// Keyed by url.hashCode(), so two URLs with equal hashes resolve to the same entry; a miss
    	// returns null.
    	return mMemoryCache.get(url.hashCode());
    }

    @Override
    public void putBitmap(String url, BitmapDrawable bitmap) {
    	// 仅仅缓存RecyclableBitmapDrawable
    	if (bitmap instanceof RecyclableBitmapDrawable)
    		mMemoryCache.put(url.hashCode(), (RecyclableBitmapDrawable) bitmap);
    }
    
    /**
     * Unlisted configs, including null, fall back to 1; this is only used for the KitKat size
     * check.
     */
    private static int getBytesPerPixel(Bitmap.Config config) {
        int bytesPerPixel = 1;
        if (config == Bitmap.Config.ARGB_8888) {
        	bytesPerPixel = 4;
        } else if (config == Bitmap.Config.RGB_565 || 
                   config == Bitmap.Config.ARGB_4444) {
        	bytesPerPixel = 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
        	bytesPerPixel = 1;
        }
        return bytesPerPixel;
    }

    private static boolean canUseForInBitmap(Bitmap candidate, BitmapFactory.Options targetOptions) {
    	boolean canUse = true;
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        // From KitKat on, only allocated bytes matter: a 400x300 source with inSampleSize 2
	        // decodes to 200x150, and with an ARGB_8888 candidate that needs 200*150*4 = 120000
	        // bytes.
	        int width = targetOptions.outWidth / targetOptions.inSampleSize;
	        int height = targetOptions.outHeight / targetOptions.inSampleSize;
	        int byteCount = width * height * getBytesPerPixel(candidate.getConfig());
	        int candidateCount = candidate.getAllocationByteCount();
	        // Spare allocation is accepted; only a shortfall rejects the candidate.
	        if (byteCount > candidateCount)
	        	canUse = false;
	    } else if (candidate.getWidth() != targetOptions.outWidth
	            || candidate.getHeight() != targetOptions.outHeight ||
	            targetOptions.inSampleSize != 1) {
	    	// Before KitKat the candidate must match the source's exact width and height, and no
	    	// subsampling may be requested.
	    	canUse = false;
	    }
	    return canUse;
	}
    
    
    @Override
    public BitmapDrawable getReusableBitmap(BitmapFactory.Options options)
    {
    	BitmapDrawable bitmap = null;
    	// Empty below Honeycomb, where the set is never created, or before any removal has been
    	// parked.
    	if (mReusableBitmaps == null || mReusableBitmaps.isEmpty())
        	return bitmap;
    	
        // A synchronizedSet iterator is not guarded by the wrapper, so the set's own lock is held
        // for the whole scan while entryRemoved may add to it.
        synchronized (mReusableBitmaps) {
	        final Iterator<SoftReference<BitmapDrawable>> iterator = mReusableBitmaps.iterator();
	        BitmapDrawable item;
	        while (iterator.hasNext()) {
	            item = iterator.next().get();
	            // Immutable bitmaps cannot be decoded into, so they are pruned along with cleared
	            // references.
	            if (null != item && item.getBitmap().isMutable()) {
	            	// Check to see it the item can be used for inBitmap
	                if (canUseForInBitmap(item.getBitmap(), options)) {
	            		bitmap = item;
	            		// Remove from reusable set so it can't be used again
	            		iterator.remove();
	            		// Stops at the first fit; entries after it are neither checked nor pruned
	            		// on this call.
	            		break;
	                }
	            } else {
	                // Remove from the set if the reference has been cleared
	                iterator.remove();
	            }
	        }
        }
        
    	// Null when no still-referenced, mutable bitmap fits the options.
    	return bitmap;
    }
}
