/*
 * A VolleyError variant that can wrap the underlying cause.
 */
package vss.network.volley;

public class NetworkError extends VolleyError {

    public NetworkError() {
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
