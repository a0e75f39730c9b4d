/*
 * Exposes the current timeout and retry count; retry receives the last error and may throw
 * VolleyError.
 */
package vss.network.volley;

public interface RetryPolicy {

    public int getCurrentTimeout();

    public int getCurrentRetryCount();

    public void retry(VolleyError error) throws VolleyError;
    
}
