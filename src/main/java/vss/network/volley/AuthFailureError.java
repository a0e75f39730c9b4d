/*
 * A VolleyError that getHeaders or a stack may throw; it carries no response or cause.
 */
package vss.network.volley;

public class AuthFailureError extends VolleyError {

    public AuthFailureError() {
    }
}
