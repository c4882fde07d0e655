/*
 * Receives OkHttp results on OkHttp's thread, writes them into the params map it shares with
 * ErrorDispatch and SuccessDispatch, and posts one of those runnables to the client's handler so
 * the listener runs on that handler's thread. The type string decides how a successful body is
 * stored: Base64 text for "buffer64", the raw string for "text", and a parsed map for anything
 * else.
 */
package app.http;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class HttpCallback implements Callback {
    final HttpClient2 client;
    final Map params;
    final String type;
    final HttpClient2.HttpListener listener;

    HttpCallback(HttpClient2 client, Map params, String type, HttpClient2.HttpListener listener) {
        this.client = client;
        this.params = params;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        client.handler.post(new ErrorDispatch(this, e, call));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Map map = null;
        if (response.isSuccessful()) {
            if ("buffer64".equals(type)) {
                // Base64.DEFAULT inserts line breaks into long output.
                params.put("data", Base64.encodeToString(response.body().bytes(), Base64.DEFAULT));
            } else {
                String result = response.body().string();
                if ("text".equals(type)) {
                    params.put("data", result);
                } else {
                    try {
                        // If parsing throws, data is stored as null instead of failing the call.
                        map = JSON.parseObject(result, new TypeToken<Map<String, Object>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    params.put("data", map);
                }
            }
            params.put("url", call.request().url().toString());
            params.put("headers", call.request().headers().toMultimap());
            // A copy of the client's cookie store, taken under its lock.
            synchronized (client.cookieStore) {
                params.put("cookies", new HashMap(client.cookieStore));
            }
        } else {
            // Non-2xx replies still go through SuccessDispatch, so listeners see them in onSuccess
            // with error_code and error_message set; only transport failures reach onError.
            params.put("error_code", Integer.valueOf(response.code()));
            params.put("error_message", response.message());
            params.put("data", null);
            response.body().close();
        }
        params.put("type", type);
        params.put("method", call.request().method());
        client.handler.post(new SuccessDispatch(this, call));
    }
}
