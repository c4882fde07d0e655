// Stand-in for the Qiniu upload SDK's upload manager. No Qiniu service is reached: put() sends the
// file as a multipart form (fields token, key, the options' params, and the file part "file") by HTTP
// POST to the address of the system property "qiniu.upload.url" (default
// "http://upload.example/upload", which the stand-in server answers), on a worker thread. Progress,
// cancellation and the completion (status, error, the answer's JSON) go to the handlers on the main
// looper.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * put() always sends the whole file as one multipart POST and never reads the options' checkCrc.
 * The Qiniu SDK instead switches to resumable chunked upload for files above its size threshold,
 * and adds a crc32 form field when checkCrc is set.
 */
public class UploadManager {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "qiniu-upload");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Configuration config;

    public UploadManager(Configuration config) {
        this.config = config == null ? new Configuration.Builder().build() : config;
    }

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        final UploadOptions opts = options == null ? new UploadOptions(null, null, false, null, null) : options;
        if (TextUtils.isEmpty(token)) {
            finish(handler, key, new ResponseInfo(-5, "no upload token", null), null);
            return;
        }
        final File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            finish(handler, key, new ResponseInfo(-3, "file does not exist: " + filePath, null), null);
            return;
        }
        WORKER.execute(() -> send(file, key, token, handler, opts));
    }

    private void send(File file, String key, String token, UpCompletionHandler handler, UploadOptions opts) {
        // The address comes only from the system property, and config.useHttps is never read,
        // whereas the Qiniu SDK picks its upload hosts from its zone setting and uses HTTPS when
        // useHttps is on.
        String address = System.getProperty("qiniu.upload.url", "http://upload.example/upload");
        String boundary = "----stub" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(address).openConnection();
            c.setConnectTimeout(config.connectTimeout * 1000);
            c.setReadTimeout(config.responseTimeout * 1000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            long total = file.length();
            try (OutputStream out = c.getOutputStream(); InputStream in = new FileInputStream(file)) {
                field(out, boundary, "token", token);
                if (key != null) field(out, boundary, "key", key);
                for (Map.Entry<String, String> e : opts.params.entrySet()) field(out, boundary, e.getKey(), e.getValue());
                String mime = opts.mimeType != null ? opts.mimeType : "application/octet-stream";
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: " + mime + "\r\n\r\n");
                byte[] buf = new byte[16384];
                long sent = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (cancelled(opts)) {
                        finish(handler, key, new ResponseInfo(-2, "cancelled by user", address), null);
                        return;
                    }
                    out.write(buf, 0, n);
                    sent += n;
                    progress(opts, key, total == 0 ? 1.0 : Math.min(0.95, (double) sent / total));
                }
                write(out, "\r\n--" + boundary + "--\r\n");
            }
            int status = c.getResponseCode();
            InputStream body = status < 400 ? c.getInputStream() : c.getErrorStream();
            String text = body == null ? "" : read(body);
            JSONObject json = null;
            try {
                json = text.isEmpty() ? null : new JSONObject(text);
            } catch (Exception ignored) {
            }
            if (status == 200) progress(opts, key, 1.0);
            finish(handler, key, new ResponseInfo(status, status == 200 ? null : "upload failed: " + status, address), json);
        } catch (IOException e) {
            finish(handler, key, new ResponseInfo(-1, String.valueOf(e.getMessage()), address), null);
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private boolean cancelled(UploadOptions opts) {
        return opts.cancellationSignal != null && opts.cancellationSignal.isCancelled();
    }

    private void progress(UploadOptions opts, String key, double percent) {
        if (opts.progressHandler != null) main.post(() -> opts.progressHandler.progress(key, percent));
    }

    private void finish(UpCompletionHandler handler, String key, ResponseInfo info, JSONObject json) {
        if (handler != null) main.post(() -> handler.complete(key, info, json));
    }

    private static void field(OutputStream out, String boundary, String name, String value) throws IOException {
        write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + (value == null ? "" : value) + "\r\n");
    }

    private static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = i.read(buf)) > 0) b.write(buf, 0, n);
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
