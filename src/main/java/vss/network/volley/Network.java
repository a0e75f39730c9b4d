/*
 * Runs a Request and returns its NetworkResponse, reporting failure by throwing VolleyError.
 */
package vss.network.volley;

public interface Network {

    public NetworkResponse performRequest(Request<?> request) throws VolleyError;
        
}
