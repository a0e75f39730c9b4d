/*
 * Stateless helpers that turn a NetworkResponse's headers into a Cache.Entry. The entry's absolute
 * expiry times are later checked by the cache's isExpired. Date parsing falls back to 0 instead of
 * throwing, so a bad header never fails the response.
 */
package vss.network.gadget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import vss.network.volley.Cache;
import vss.network.volley.NetworkResponse;

public final class HttpHeaderParser {

    /**
     * Static helpers only, so no instances are made.
     */
    private HttpHeaderParser() {
    }

    /**
     * Builds a cache entry from Date, Cache-Control (max-age, no-cache, no-store) and ETag.
     * ttl and softTtl are absolute ms: now + max-age, or 0 (expired) without max-age.
     * Returns null when the response must not be cached.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        String date = response.headers.get("Date");
        String cacheControl = response.headers.get("Cache-Control");
        // Both a missing and an unparsable Date give 0.
        long serverDate = date == null ? 0 : parseDate(date);
        long ttl = 0;
        if (cacheControl != null) {
            // Tokens are read in order. no-cache or no-store anywhere wins, even after a max-age,
            // and a later max-age overrides an earlier one.
            for (String token : cacheControl.split(",")) {
                token = token.trim().toLowerCase(Locale.US);
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        // substring(8) drops "max-age=". For example, max-age=60 at now =
                        // 1,000,000 gives ttl 1,060,000, while max-age=0 gives now, which
                        // RequestQueue will not store as fresh.
                        ttl = now + Long.parseLong(token.substring(8).trim()) * 1000;
                    } catch (NumberFormatException ignored) {
                        // A malformed number makes the entry expire at once, instead of keeping an
                        // earlier token's value.
                        ttl = 0;
                    }
                }
            }
        }
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = response.headers.get("ETag");
        entry.serverDate = serverDate;
        entry.ttl = ttl;
        // The soft and hard expiry are the same, so there is no stale-but-usable window.
        entry.softTtl = ttl;
        entry.responseHeaders = response.headers;
        return entry;
    }

    /**
     * RFC 1123 date in ms, or 0 when it does not parse.
     */
    static long parseDate(String date) {
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe and
        // workers call this concurrently.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
