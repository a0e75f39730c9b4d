/*
 * The abstract base every request extends. RequestQueue.add attaches the queue, a worker reads the
 * cache key, the method and shouldCache and then calls parseNetworkResponse, and
 * MainThreadDelivery calls deliverResponse or deliverError and then finish. The canceled flag is
 * written on one thread and read on others, so it is volatile. Subclasses supply parsing and
 * success delivery, and may override the headers and the timeout.
 */
package vss.network.volley;

import java.util.Collections;
import java.util.Map;

/**
 * One HTTP request. parseNetworkResponse runs on a worker thread of the RequestQueue and
 * deliverResponse or the error listener on the main thread; a cancelled request gets neither.
 */
public abstract class Request<T> {

    /**
     * Only 0 (GET) is sent by the stack.
     */
    public static final int GET = 0;

    /**
     * 10 seconds.
     */
    private static final int DEFAULT_TIMEOUT_MS = 10000;

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    /**
     * volatile, so a cancel from the main thread is seen by the worker before parsing and again
     * before delivery.
     */
    private volatile boolean canceled;
    /**
     * Set by RequestQueue.add; null for a request never added.
     */
    private RequestQueue requestQueue;

    public Request(int method, String url, Response.ErrorListener listener) {
        this.method = method;
        this.url = url;
        this.errorListener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The URL is the cache key, so two requests for the same URL share one cache entry.
     */
    public String getCacheKey() {
        return url;
    }

    /**
     * Extra headers sent with the request; none by default.
     */
    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /**
     * Socket read timeout, also used as the connect timeout.
     */
    public int getTimeoutMs() {
        return DEFAULT_TIMEOUT_MS;
    }

    /**
     * Only GET responses go to the cache.
     */
    public boolean shouldCache() {
        // Any method other than GET gives false, so neither a cache lookup nor a cache store
        // happens.
        return method == GET;
    }

    /**
     * Safe from any thread: a request cancelled before its parse is neither parsed nor delivered,
     * one cancelled after it is not delivered.
     */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    void setRequestQueue(RequestQueue queue) {
        requestQueue = queue;
    }

    /**
     * Called once the request is done, delivered or not.
     */
    void finish() {
        // A request never added to a queue has nothing to leave, so this is then a no-op.
        if (requestQueue != null) {
            requestQueue.finish(this);
        }
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    /**
     * With a null listener, errors are dropped without notice.
     */
    protected void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
