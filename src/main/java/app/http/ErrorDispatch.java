/*
 * Runnable that reports a transport failure: it fills the callback's shared params map with the
 * error message, a null data entry, the type and the HTTP method, then calls the listener's
 * onError.
 */
package app.http;

import java.io.IOException;

import okhttp3.Call;

class ErrorDispatch implements Runnable {
    final Call call;
    final HttpCallback callback;
    final IOException e;

    ErrorDispatch(HttpCallback callback, IOException e, Call call) {
        this.callback = callback;
        this.e = e;
        this.call = call;
    }

    @Override
    public void run() {
        callback.params.put("error_message", e.getMessage());
        callback.params.put("data", null);
        callback.params.put("type", callback.type);
        callback.params.put("method", call.request().method());
        callback.listener.onError(call, callback.params);
    }
}
