/*
 * GET request whose result is the owning Supply itself. On Volley's network thread it takes the
 * top-level "data" field of a JSON object body and populates the Supply with it. On delivery it
 * binds the Supply's view and marks it loaded.
 */
package com.sohu.drama.us.stock;

import android.text.TextUtils;

import org.json.JSONObject;

import vss.network.gadget.HttpHeaderParser;
import vss.network.volley.NetworkResponse;
import vss.network.volley.Request;
import vss.network.volley.Response;

public final class SupplyRequest extends Request<Supply> {

	private Supply owner;

    public SupplyRequest(Supply supply, String url, Response.ErrorListener listener) {
        super(Request.GET, url, listener);
        owner = supply;
    }

    @Override
    protected final void deliverResponse(Supply response) {
    	// owner.view may still be null if attachView has not run; Stock.bind ignores a null view.
    	owner.bind(owner.view);
    	owner.loadState = 1; // successful
    }

    @Override
    protected final Response<Supply> parseNetworkResponse(NetworkResponse response) {
        String content = null;
        if (response.data != null) {
	        	// Decoded with the platform default charset.
	        	String jsonString = new String(response.data);
	    		if (!TextUtils.isEmpty(jsonString)) {
	    			try {
		    			// Only bodies starting with '{' are parsed; other text, a parse error or a
		    			// missing "data" key all lead to an empty Payload.
		    			if (jsonString.startsWith("{")) {
		    				JSONObject j = new JSONObject(jsonString);
		    				if (j.has("data")) {
		    					content = j.getString("data");
		    				}
		    			}
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
	    		}
    	}
        if (TextUtils.isEmpty(content)) {
        	// populate runs here on the network thread, before deliverResponse runs on the main
        	// thread.
        	owner.populate(new Payload());
        } else {
        	owner.populate(new Payload(content));
        }
    	// Cache headers from the response decide how long the disk cache may serve this result.
    	return Response.<Supply>success(
                owner, HttpHeaderParser.parseCacheHeaders(response));
	}
}
