/*
 * NetworkError subtype built either with no arguments or wrapping a causing Throwable.
 */
package vss.network.volley;

public class NoConnectionError extends NetworkError {
	
	public NoConnectionError() {
		
	}

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
    
}
