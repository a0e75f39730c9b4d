/*
 * Moves results from RequestQueue's worker threads onto the main looper. Each result is wrapped in
 * a Delivery runnable, which looks at cancellation only when it runs, then calls deliverResponse
 * or deliverError and the optional follow-up. Every path ends in request.finish(), including
 * cancelled requests and throwing listeners, so the queue always drops the request from its set of
 * current requests.
 */
package vss.network.volley;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts results to the main looper and drops those of cancelled requests.
 */
final class MainThreadDelivery implements ResponseDelivery {

    /**
     * Bound to the main looper at construction, so deliveries run there whichever thread posts
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        postResponse(request, response, null);
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
        handler.post(new Delivery(request, response, runnable));
    }

    @Override
    public void postError(Request<?> request, VolleyError error) {
        // Errors are wrapped in Response.error so that the one Delivery path serves both outcomes.
        handler.post(new Delivery(request, Response.error(error), null));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static final class Delivery implements Runnable {
        private final Request request;
        private final Response response;
        private final Runnable runnable;

        Delivery(Request<?> request, Response<?> response, Runnable runnable) {
            this.request = request;
            this.response = response;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            try {
                // Checked on the main thread at run time, so a cancel that arrives after posting
                // still suppresses both the listener and the follow-up runnable.
                if (request.isCanceled()) {
                    return;
                }
                if (response.isSuccess()) {
                    request.deliverResponse(response.result);
                } else {
                    request.deliverError(response.error);
                }
                if (runnable != null) {
                    runnable.run();
                }
            } finally {
                // Runs even if a listener throws, so the request never stays in the queue's
                // current set.
                request.finish();
            }
        }
    }
}
