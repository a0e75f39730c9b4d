/*
 * Contract for the transport that runs a Request with extra headers and returns an Apache
 * HttpClient HttpResponse, failing with IOException or AuthFailureError.
 */
package vss.network.gadget;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

import vss.network.volley.AuthFailureError;
import vss.network.volley.Request;

public interface HttpStack {
    HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
        throws IOException, AuthFailureError;
}
