/*
 * Immutable holder for the status, body and headers of one response; data may be null.
 */
package vss.network.volley;

import java.util.Collections;
import java.util.Map;

/**
 * Status, body and headers of one HTTP response. Header names are case-insensitive when the
 * response comes from BasicNetwork.
 */
public class NetworkResponse {

    public final int statusCode;

    public final byte[] data;

    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        // A null header map becomes an empty map, so callers such as parseCacheHeaders can call
        // get without a null check.
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
    }
}
