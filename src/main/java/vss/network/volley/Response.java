/*
 * Outcome of parseNetworkResponse. It holds either a result with an optional cache entry or a
 * VolleyError. RequestQueue stores the cache entry, and MainThreadDelivery routes by isSuccess.
 */
package vss.network.volley;

/**
 * Result of parsing: either a value (with an optional cache entry) or an error.
 */
public class Response<T> {

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public final T result;

    /**
     * Null when the response must not be cached.
     */
    public final Cache.Entry cacheEntry;

    public final VolleyError error;

    /**
     * Private, so only the two factories build instances and exactly one outcome is set.
     */
    private Response(T result, Cache.Entry cacheEntry, VolleyError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(null, null, error);
    }

    public boolean isSuccess() {
        // A success with a null result still counts as a success.
        return error == null;
    }
}
