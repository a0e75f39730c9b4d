/*
 * Runs each added request on a fixed pool of daemon threads. A fresh cache entry, when there is
 * one, stands in for the network; otherwise the Network fetches. The request is then parsed once,
 * fresh network successes are stored, and the result or the error goes to MainThreadDelivery.
 * start must come before add, which throws otherwise. The set of current requests is guarded by
 * the queue's monitor: add inserts, cancelAll only flags, and finish (reached through
 * Request.finish on every path) removes.
 */
package vss.network.volley;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs requests on a few worker threads: cache lookup (fresh entries only), network, parse; then
 * delivers on the main thread. Every response is parsed exactly once per request.
 */
public class RequestQueue {

    /**
     * Chooses which current requests cancelAll cancels.
     */
    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    private static final int THREAD_COUNT = 4;

    private final Cache cache;
    private final Network network;
    private final ResponseDelivery delivery;
    /**
     * Holds requests from add until finish; guarded by this.
     */
    private final Set<Request<?>> currentRequests = new HashSet<Request<?>>();
    private ExecutorService executor;

    public RequestQueue(Cache cache, Network network) {
        this.cache = cache;
        this.network = network;
        this.delivery = new MainThreadDelivery();
    }

    /**
     * Starts the worker threads (daemons) and initializes the cache on one of them.
     */
    public synchronized void start() {
        // A repeated start keeps the existing pool.
        if (executor != null) {
            return;
        }
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newFixedThreadPool(THREAD_COUNT, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Threads are named vss-network-1 to vss-network-4 as the pool creates them.
                Thread t = new Thread(r, "vss-network-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        // Queued as the first task but not awaited, so requests added right away may run on other
        // threads while the cache is still initializing.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                cache.initialize();
            }
        });
    }

    public <T> Request<T> add(final Request<T> request) {
        // Attached before the task is queued, so any path that finishes the request reaches this
        // queue.
        request.setRequestQueue(this);
        ExecutorService workers;
        synchronized (this) {
            if (executor == null) {
                throw new IllegalStateException("RequestQueue.start must be called before add");
            }
            currentRequests.add(request);
            // The executor is read under the lock, but the task is submitted outside it.
            workers = executor;
        }
        workers.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    public void cancelAll(RequestFilter filter) {
        synchronized (this) {
            // Requests are only flagged here. Removal waits for finish, which needs the same lock,
            // so the set is not changed during this loop.
            for (Request<?> request : currentRequests) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    synchronized void finish(Request<?> request) {
        currentRequests.remove(request);
    }

    private void perform(Request<?> request) {
        // A request cancelled while queued is neither fetched, parsed nor delivered, but it still
        // leaves the current set.
        if (request.isCanceled()) {
            request.finish();
            return;
        }
        try {
            NetworkResponse networkResponse = null;
            if (request.shouldCache()) {
                Cache.Entry entry = cache.get(request.getCacheKey());
                // An expired entry falls through to the network. A hit is presented as status 200
                // with the stored body and headers.
                if (entry != null && !entry.isExpired()) {
                    networkResponse = new NetworkResponse(200, entry.data, entry.responseHeaders);
                }
            }
            // A cache hit is not written back, so its expiry never moves.
            boolean fromNetwork = networkResponse == null;
            if (fromNetwork) {
                networkResponse = network.performRequest(request);
            }
            // A cancel that arrives during the fetch skips parsing and delivery.
            if (request.isCanceled()) {
                request.finish();
                return;
            }
            Response<?> response = request.parseNetworkResponse(networkResponse);
            if (response == null) {
                // A parser that returns null is reported as an error carrying the raw response.
                throw new VolleyError(networkResponse);
            }
            // Only successful network results with a still-fresh entry are stored. For example, an
            // entry built from max-age=0 or from no max-age is already expired and is skipped.
            if (fromNetwork && response.isSuccess() && request.shouldCache() && response.cacheEntry != null
                    && !response.cacheEntry.isExpired()) {
                cache.put(request.getCacheKey(), response.cacheEntry);
            }
            delivery.postResponse(request, response);
        } catch (VolleyError error) {
            // The request is finished by the Delivery on the main thread, not here.
            delivery.postError(request, error);
        } catch (RuntimeException e) {
            // A failing stack or parser still reaches the error listener.
            delivery.postError(request, new VolleyError(e));
        }
    }
}
