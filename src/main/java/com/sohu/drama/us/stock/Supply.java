/*
 * Base for UI data sources that fetch JSON over HTTP and fill themselves from it. load queues a
 * SupplyRequest on one shared request queue, created on first use. The request parses the body and
 * calls populate, then binds the attached view and sets loadState to 1; on error LoadErrorListener
 * sets 2 and calls onLoadFailed. attachView records the target view and binds at once if data has
 * already arrived.
 */
package com.sohu.drama.us.stock;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import vss.network.gadget.BasicNetwork;
import vss.network.gadget.DiskBasedCache;
import vss.network.gadget.HttpClientStack;
import vss.network.volley.RequestQueue;

/**
 *
 * Supply.java  基础库，连接网络请求数据，并且根据返回的数据结果填充界面                 
 */
public abstract class Supply {

	/**
	 * Overwritten by every constructor call, so it holds the Context of the most recently created
	 * Supply.
	 */
	public static Context appContext;
	/**
	 * One queue shared by all instances, created lazily in load.
	 */
	private static RequestQueue requestQueue;
	private LayoutInflater inflater;

	protected int mode;

	/**
	 * 0 loading, 1 loaded, 2 failed; it starts at 2, so attachView does not bind before a load
	 * succeeds.
	 */
	int loadState;

	public View view;
	public Supply(Context context) {
		appContext = context;
		this.inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.loadState = 2;  // load failed.
	}

	public static void cancelAll() {
		if (requestQueue != null) {
			// Cancels the pending requests of every Supply, not just this one's.
			requestQueue.cancelAll(new CancelAllFilter());
		}
	}

	public abstract View bind(View view);

	public abstract void populate(Payload payload);

	public abstract void onSelected();

	public final void load(String urlString) {
		// The unsynchronized lazy creation of the queue below depends on this check keeping all
		// calls on one thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException("Supply.load must be called in Main Thread");
		}
		if (requestQueue == null) {
            // Instantiate the cache
            DiskBasedCache cache = new DiskBasedCache(appContext.getApplicationContext().getCacheDir());
            BasicNetwork network = new BasicNetwork(new HttpClientStack(AndroidHttpClient.newInstance("userAgent")));

            // Instantiate the RequestQueue with the cache and network. Start the queue.
            requestQueue = new RequestQueue(cache, network);
            requestQueue.start();
        }
        requestQueue.add(new SupplyRequest(this, urlString, new LoadErrorListener(this)));
        // Set after queuing; success or failure later overwrites it with 1 or 2.
        loadState = 0; // loading
	}

	public final View inflate(int resId) {
		// With a null root, the layout's own root LayoutParams are not applied.
		return this.inflater.inflate(resId, null);
	}

	/**
	 * Set response data.
	 */
	public final void setData(Payload payload) {
		// Fills from a payload without any network request and marks success, but binds nothing.
		populate(payload);
		loadState = 1; // successful
	}

	public void onReady() {};

	public abstract void onDeselected();

    public final void attachView(View view) {
    	this.view = view;
    	// Binds only after a successful load; otherwise SupplyRequest.deliverResponse binds
    	// this.view when the data arrives.
    	if (loadState == 1) {
    		bind(this.view);
    	}
    }

    public abstract void onClick();
    
    /**
     * Handle load failed.
     */
	public abstract void onLoadFailed();
}
