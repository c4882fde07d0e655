/*
 * Sends plain OkHttp GET requests and form POST requests, either asynchronously with results
 * passed to an HttpCallBack on the main thread, or synchronously returning the body string. One
 * instance holds a client with fixed timeouts and the same two interceptor classes that
 * HMRetrofitTool adds to its default client. It also holds a main-looper Handler and a
 * synchronized list of issued calls, which cancelAllRequests cancels and empties. GET URLs carry
 * shared parameters from DataUtil once the user has agreed, merged with the caller's own
 * parameters.
 */
package com.almefen.view.rebuild.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.almefen.service.UserManager;
import com.almefen.view.rebuild.utils.DataUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtil {

    /**
     * Replaced by the configured client in the constructor, so requests are sent only by that
     * configured client.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    private Handler handler;
    /**
     * Synchronized wrapper: each add locks internally, while iteration must hold the list's own
     * lock, as cancelAllRequests does.
     */
    private List<Call> calls;

    private static class Holder {
        private static final OkHttpUtil INSTANCE = new OkHttpUtil();
    }

    public static OkHttpUtil getInstance() {
        return Holder.INSTANCE;
    }

    private OkHttpUtil() {
        // Timeouts are 15 s to connect, 30 s between reads and 60 s for writes.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        //设置超时
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);

        builder.addInterceptor(new AddParamsInterceptor());
        builder.addInterceptor(new EncodeUrlInterceptor());
        okHttpClient = builder.build();
        // Main-looper handler, so every HttpCallBack method runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        calls = Collections.synchronizedList(new ArrayList<Call>());
    }


    @Deprecated
    private String setGetUrlParams(Map<String, String> params) {
        String content = "";
        if (params == null) {

            return content;
        }

        // Example: {a=1, b=2} builds &a=1&b=2, and dropping the first character gives a=1&b=2;
        // order follows the map's iteration, and values are not URL-encoded.
        for (Object key : params.keySet()) {
            String k = key.toString();
            content += "&" + k + "=" + params.get(k);
        }
        return content.substring(1, content.length());
    }


    public void asyncGet(String url, final Map<String, String> params, HttpCallBack back) {
        // appendQueryParams puts common and caller parameters on the URL; the call is tracked only
        // after it is enqueued.
        Request request = new Request.Builder().url(appendQueryParams(url, params)).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new StringCallBack(request, back));
        calls.add(call);
        Logger.d(request.url().toString());
    }

    /**
     * Caller parameters are added after the common ones, so a caller key overrides a common key of
     * the same name; Uri.Builder percent-encodes each key and value, and with nothing to add the
     * URL comes back untouched.
     */
    public static String appendQueryParams(String url, Map<String, String> params) {
        Map<String, String> newParams = new HashMap<>();
        if (UserManager.isUserAgreed())
            newParams.putAll(DataUtil.commonParams());
        if (params != null)
            newParams.putAll(params);
        if (newParams.keySet().size() > 0) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (String key : newParams.keySet()) {
                builder.appendQueryParameter(key, newParams.get(key));
            }
            url = builder.build().toString();
        }
        return url;
    }

    public void asyncPost(String url, Map<String, String> params, final HttpCallBack back) {
        // The logged URL shows params as a query string, but the request below sends them only in
        // the form body.
        Logger.d(appendQueryParams(url, params));
        FormBody.Builder builder = new FormBody.Builder();
        // params must not be null here; entries with an empty key, or with an empty or null value,
        // are left out of the body.
        for (String key : params.keySet()) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(params.get(key)))
                builder.add(key, params.get(key));
        }
        // appendQueryParams is not applied to this URL, so no common query parameters are added on
        // this path.
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new StringCallBack(request, back));
        calls.add(call);
    }

    /**
     * Holds the list lock while iterating; OkHttp reports each canceled enqueued call through
     * onFailure, which posts onError to the main thread.
     */
    public void cancelAllRequests() {
        synchronized (calls) {
            for (Call call : calls) {
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
            calls.clear();
        }
    }

    /**
     * Blocks the calling thread, so Android requires it off the main thread; returns the body for
     * a 2xx status and null for any other status or any exception.
     */
    public String syncGet(String url, Map<String, String> params) {
        Request request = new Request.Builder().url(appendQueryParams(url, params)).build();
        Call call = okHttpClient.newCall(request);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                // string() reads the whole body into memory and closes it.
                return response.body().string();
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        calls.add(call);
        return null;
    }

    /**
     * Filters the body like asyncPost and returns like syncGet; params must not be null.
     */
    public String syncPost(String url, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet()) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(params.get(key)))
                builder.add(key, params.get(key));
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        Call call = okHttpClient.newCall(request);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                return response.body().string();
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        calls.add(call);
        return null;
    }

    /**
     * Bridges OkHttp's worker-thread callbacks to HttpCallBack by posting each result to the
     * main-thread handler, along with the original request.
     */
    class StringCallBack implements Callback {

        private Request request;
        private HttpCallBack httpCallBack;

        public StringCallBack(Request request, HttpCallBack httpCallBack) {
            this.request = request;
            this.httpCallBack = httpCallBack;
        }

        @Override
        public void onFailure(Call call, final IOException fe) {
            // With a null callback the failure is dropped without any report.
            if (httpCallBack != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        httpCallBack.onError(request, fe);
                    }
                });
            }
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
            // The body is read here on the OkHttp thread before posting, because Android forbids
            // network I/O on the main thread; any status code, 404 or 500 included, reaches
            // onSuccess, and only transport failures or cancellation reach onError.
            final String result = response.body().string();
            if (httpCallBack != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        httpCallBack.onSuccess(request, result);
                    }
                });
            }
        }

    }


    /**
     * Both methods are invoked on the main thread, posted through handler.
     */
    public interface HttpCallBack {
        void onError(Request request, IOException fio);

        void onSuccess(Request request, String result);
    }
}
