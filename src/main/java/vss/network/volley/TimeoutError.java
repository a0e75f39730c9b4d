/*
 * VolleyError subtype with no fields, built only without arguments.
 */
package vss.network.volley;

public class TimeoutError extends VolleyError {

	public TimeoutError() {
		
	}
	
}
