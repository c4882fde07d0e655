/*
 * Runnable that hands a completed call's filled params map to the listener's onSuccess.
 */
package app.http;

import okhttp3.Call;

class SuccessDispatch implements Runnable {
    final Call call;
    final HttpCallback callback;

    SuccessDispatch(HttpCallback callback, Call call) {
        this.callback = callback;
        this.call = call;
    }

    @Override
    public void run() {
        callback.listener.onSuccess(this.call, this.callback.params);
    }
}
