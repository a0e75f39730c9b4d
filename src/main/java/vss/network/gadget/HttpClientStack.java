/*
 * Sends a Request as an Apache HttpGet on the injected client and returns the raw HttpResponse.
 * The request's own headers are copied first, then the caller's extra headers, and the request's
 * single timeout is used for both connecting and reading. toUri lets through URLs that strict URI
 * parsing rejects by rebuilding them from their URL parts, so the multi-argument URI constructor
 * can quote what is illegal.
 */
package vss.network.gadget;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import vss.network.volley.AuthFailureError;
import vss.network.volley.Request;

/**
 * Sends GET requests through an Apache HttpClient.
 */
public class HttpClientStack implements HttpStack {

    private final HttpClient client;

    public HttpClientStack(HttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Any method other than GET fails here, before a connection is opened.
        if (request.getMethod() != Request.GET) {
            throw new IllegalStateException("Unsupported request method " + request.getMethod());
        }
        HttpGet get = new HttpGet(toUri(request.getUrl()));
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            get.setHeader(header.getKey(), header.getValue());
        }
        // These go second, so setHeader lets an extra header replace a request header of the same
        // name.
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            get.setHeader(header.getKey(), header.getValue());
        }
        HttpParams params = get.getParams();
        // One value covers both limits: the default of 10000 ms allows up to 10 s to connect and
        // 10 s between reads.
        HttpConnectionParams.setConnectionTimeout(params, request.getTimeoutMs());
        HttpConnectionParams.setSoTimeout(params, request.getTimeoutMs());
        return client.execute(get);
    }

    /**
     * Takes the URL as is when it is a valid URI; otherwise (a raw space in a search key, say)
     * quotes the illegal characters. Non-ASCII text goes out UTF-8 percent-encoded either way.
     */
    static URI toUri(String url) throws IOException {
        try {
            return new URI(url);
        } catch (URISyntaxException e) {
            try {
                URL u = new URL(url);
                return new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(),
                        u.getPath(), u.getQuery(), u.getRef());
            } catch (URISyntaxException e2) {
                // Rethrown as an IOException subclass, so callers handle it like any other I/O
                // failure.
                throw new MalformedURLException(url);
            }
        }
    }
}
