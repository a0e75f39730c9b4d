/*
 * Contract for handing a request its Response or its VolleyError; one postResponse overload also
 * takes a Runnable.
 */
package vss.network.volley;

public interface ResponseDelivery {

    public void postResponse(Request<?> request, Response<?> response);

    public void postResponse(Request<?> request, Response<?> response, Runnable runnable);

    public void postError(Request<?> request, VolleyError error);
}
