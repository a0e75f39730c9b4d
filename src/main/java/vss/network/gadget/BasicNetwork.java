/*
 * Adapts an HttpStack to Volley's Network. It sends the request with no additional headers, copies
 * every response header into a case-insensitive map, reads the whole body into memory and wraps
 * status, body and headers in a NetworkResponse. Errors leave as VolleyError subclasses, and the
 * finally block releases the entity only when the body was not read to the end.
 */
package vss.network.gadget;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;

import vss.network.volley.Network;
import vss.network.volley.NetworkResponse;
import vss.network.volley.NoConnectionError;
import vss.network.volley.Request;
import vss.network.volley.ServerError;
import vss.network.volley.TimeoutError;
import vss.network.volley.VolleyError;

/**
 * One attempt per request, no retries: 2xx gives a NetworkResponse, any other status a
 * ServerError, a timeout a TimeoutError and other I/O failures a NoConnectionError.
 */
public class BasicNetwork implements Network {

    private final HttpStack httpStack;

    public BasicNetwork(HttpStack httpStack) {
        this.httpStack = httpStack;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        HttpEntity entity = null;
        try {
            HttpResponse httpResponse = httpStack.performRequest(request,
                    Collections.<String, String>emptyMap());
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Case-insensitive, so "Content-Type" and "content-type" are one key; a header that
            // repeats keeps only its last value.
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Header header : httpResponse.getAllHeaders()) {
                headers.put(header.getName(), header.getValue());
            }
            entity = httpResponse.getEntity();
            // Reading the body to its end also releases the connection.
            byte[] data = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
            // Guards against a null result from toByteArray, so data is never null from here on.
            if (data == null) {
                data = new byte[0];
            }
            // Cleared once the body is read, so finally does not consume it a second time.
            entity = null;
            NetworkResponse response = new NetworkResponse(statusCode, data, headers);
            // For example, 304 and 404 both become ServerError, which still carries the response
            // with its status and body.
            if (statusCode < 200 || statusCode > 299) {
                throw new ServerError(response);
            }
            return response;
        } catch (SocketTimeoutException e) {
            throw new TimeoutError();
        } catch (ConnectTimeoutException e) {
            throw new TimeoutError();
        } catch (IOException e) {
            throw new NoConnectionError(e);
        } finally {
            if (entity != null) {
                try {
                    entity.consumeContent();
                } catch (IOException ignored) {
                    // The connection is dropped anyway.
                }
            }
        }
    }
}
