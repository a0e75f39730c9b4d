/*
 * A checked exception. Its three constructors set the response or the cause, never both.
 */
package vss.network.volley;

/**
 * Base of every failure a request can report; networkResponse is set only for server errors.
 */
public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    /**
     * RequestQueue uses this when a parser returns null.
     */
    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
