/*
 * Keyed store of response Entry records with get, put, initialize, invalidate, remove and clear;
 * each Entry holds body bytes, an etag, server date, headers and two expiry deadlines.
 */
package vss.network.volley;

import java.util.Collections;
import java.util.Map;

public interface Cache {

    public Entry get(String key);

    public void put(String key, Entry entry);

    public void initialize();

    public void invalidate(String key, boolean fullExpire);

    public void remove(String key);

    public void clear();

	public static class Entry {
        public byte[] data;
        
        public String etag;
        
        public long serverDate;
        
        public long ttl;
        
        public long softTtl;
        
        public Map<String, String> responseHeaders = Collections.emptyMap();

        public boolean isExpired() {
            // ttl and softTtl are compared with System.currentTimeMillis, so they are absolute
            // epoch-millisecond deadlines, not durations.
            return this.ttl < System.currentTimeMillis();
        }

        public boolean refreshNeeded() {
            // Checked separately from isExpired, so an entry past softTtl but before ttl needs a
            // refresh yet is not expired.
            return this.softTtl < System.currentTimeMillis();
        }

    }
}
