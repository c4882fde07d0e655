/*
 * Streams a URL's body into a file on OkHttp's worker thread and reports progress through a
 * listener. get hands out one shared instance. getDownRequest enqueues the call and keeps it in
 * the call field, which destroy cancels. Each chunk written fires onResponse with the bytes so far
 * and the total; an HTTP or I/O failure fires onFailure. Callbacks run on OkHttp's thread, not the
 * main thread.
 */
package com.almefen.view.rebuild.net.v2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL into a file with OkHttp and reports each chunk written.
 */
public class OkHttpDownUtil {

    public interface HttpDownListener {
        void onFailure(Call call, IOException e);

        /**
         * Called once per chunk, and once more at the end when the length was unknown.
         */
        void onResponse(Call call, Response response, long readBytes, long totalBytes);
    }

    private static OkHttpDownUtil instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Only the latest call is kept: a second getDownRequest replaces it, so destroy cancels only
     * the newest download.
     */
    private Call call;

    public static synchronized OkHttpDownUtil get() {
        if (instance == null) {
            instance = new OkHttpDownUtil();
        }
        return instance;
    }

    public void getDownRequest(String url, File target, HttpDownListener listener) {
        call = client.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx code becomes an IOException such as "HTTP 404" before any byte is
                // written to target.
                if (!response.isSuccessful() || response.body() == null) {
                    listener.onFailure(call, new IOException("HTTP " + response.code()));
                    response.close();
                    return;
                }
                // contentLength is -1 when the server sends no length.
                long total = response.body().contentLength();
                long read = 0;
                byte[] buf = new byte[8192];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        read += n;
                        // Example: a 20000-byte body with a known length reports read values such
                        // as 8192, 16384, 20000, each against 20000; an unknown length passes -1
                        // as the total each time.
                        listener.onResponse(call, response, read, total < 0 ? -1 : total);
                    }
                    // With an unknown length, a last report gives total equal to read, e.g. 20000
                    // of 20000, so listeners can see the end.
                    if (total < 0) {
                        listener.onResponse(call, response, read, read);
                    }
                } catch (IOException e) {
                    // An error mid-stream leaves the bytes written so far in target; onFailure is
                    // the only signal.
                    listener.onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    public void destroy() {
        if (call != null) {
            // A cancelled call makes OkHttp report an IOException through onFailure instead of
            // further progress.
            call.cancel();
            call = null;
        }
    }
}
