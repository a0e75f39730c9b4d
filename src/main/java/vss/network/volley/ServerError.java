/*
 * VolleyError subtype that either carries the NetworkResponse behind it or nothing.
 */
package vss.network.volley;

public class ServerError extends VolleyError {

	public ServerError(NetworkResponse networkResponse) {
        super(networkResponse);
    }
	
	public ServerError() {
		
	}
	
}
