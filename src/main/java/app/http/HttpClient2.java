/*
 * Process-wide HTTP helper built on OkHttp: request turns a URL, a data map and an options map
 * into a request, enqueues it, and hands the result to an HttpListener on the main thread through
 * HttpCallback. Options can change the timeout, extra cookies and headers. A timeout option
 * rebuilds the shared client, so it applies to every later request. cookieStore is shared with
 * HttpCallback, and both lock on the map itself.
 */
package app.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpClient2 {


    /**
     * Holder idiom: the instance is created on the first getInstance call, and Java class
     * initialisation makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static final HttpClient2 INSTANCE = new HttpClient2();
    }


    public static HttpClient2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Timeout and cookie jar must be set on the builder before build. The handler is bound to the
     * main looper, so posted dispatches run on the UI thread.
     */
    private HttpClient2() {
        this.setTimeout(30);
        this.initCookieJar();
        this.client = clientBuilder.build();
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Extra name/value cookie maps from the "cookies " option; volatile so a list set on the
     * calling thread is seen by the OkHttp thread that saves cookies.
     */
    private volatile List<Map<String, String>> cookies = new ArrayList<>();
    /**
     * Keyed by response URL and guarded by synchronizing on this map; currentUrl is read and
     * written only inside that lock.
     */
    final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();
    private HttpUrl currentUrl;
    private OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
    private OkHttpClient client;
    Handler handler;

    /**
     * Cookies are stored under the URL of the latest response. Loading looks up that same last
     * URL, so every request gets those cookies of the most recent response that match its URL.
     */
    private void initCookieJar() {
        clientBuilder.cookieJar(new CookieJar() {
            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = new ArrayList<Cookie>();
                synchronized (cookieStore) {
                    List<Cookie> stored = cookieStore.get(currentUrl);
                    if (stored != null) {
                        for (Cookie cookie : stored) {
                            if (cookie.matches(url)) {
                                cookies.add(cookie);
                            }
                        }
                    }
                }
                if (cookies.isEmpty()) {
                    System.out.println("没加载到cookie");
                }
                return cookies;
            }

            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookies = new ArrayList<Cookie>(cookies);
                // Each extra cookie map needs "name" and "value" entries. They are appended to a
                // copy of the response's list, for the response's host, before it is stored.
                for (Map<String, String> item : HttpClient2.this.cookies) {
                    cookies.add(new Cookie.Builder().name(item.get("name")).value(item.get("value")).domain(url.host()).build());
                }
                synchronized (cookieStore) {
                    currentUrl = url;
                    cookieStore.put(currentUrl, cookies);
                }
                for (Cookie cookie : cookies) {
                    System.out.println("cookie Name:" + cookie.name());
                    System.out.println("cookie Path:" + cookie.path());
                }
            }
        });
    }

    private void enqueueRequest(Request request, final String type, final HttpListener listener) {
        // Each call gets its own params map, which later carries its result to the listener.
        final Map params = new HashMap();
        client.newCall(request).enqueue(new HttpCallback(this, params, type, listener));
    }

    private Request buildRequest(String url, Map<String, String> data, Map<String, Object> params) {
        Request request;
        Request.Builder builder = new Request.Builder().url(url);
        Number timeout;

        // 超时
        if (params.containsKey("timeout")) {
            // The option is in milliseconds, parsed with the default locale's NumberFormat: 5000
            // becomes 5 seconds, and anything under 1000 becomes 0, which OkHttp treats as no
            // timeout. An unparsable value leaves the timeout unchanged.
            timeout = null;
            String timeoutText = String.valueOf(params.get("timeout"));
            try {
                timeout = NumberFormat.getInstance().parse(timeoutText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (timeout != null) {
                setTimeout(timeout.intValue() / 1000);
                client = clientBuilder.build();
            }
        }

        // 自定义cookies
        if (params.containsKey("cookies ")) {
            // This list replaces the extra cookies for every later saved response, not just this
            // request's.
            cookies = (List<Map<String, String>>) params.get("cookies ");
        }

        // 自定义请求头
        Set<String> keys;
        String tmp;
        if (params.containsKey("headers")) {
            Map<String, String> headers = (Map) params.get("headers");
            keys = headers.keySet();
            for (String key : keys) {
                // Headers with an empty name or value are skipped.
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(headers.get(key))) {
                    continue;
                }
                builder.addHeader(key, headers.get(key));
            }
        }
        // 请求方式　GET/POST
        if (params.containsKey("method")) {
            tmp = String.valueOf(params.get("method"));
            if ("GET".equals(tmp)) {
                // "?" is added only if the URL has none. buildQuery prefixes every pair with "&", so
                // {a=1} gives "url?&a=1". Keys and values are percent-encoded.
                if (!url.contains("?")) {
                    url += "?";
                }
                url += buildQuery(data);
                request = builder.url(url).build();
            } else if ("POST".equals(tmp)) {
                // For POST the data map must not be null, since its keys are iterated here.
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (String key : data.keySet()) {
                    formBuilder.add(key, data.get(key));
                }
                request = builder.url(url).post(formBuilder.build()).build();
            }
        }

        request = builder.build();
        return request;
    }

    /**
     * Pairs follow the map's iteration order; a null map gives an empty string, so a GET with null
     * data ends in a bare "?".
     */
    private String buildQuery(Map<String, String> params) {
        String query = "";
        if (params != null) {
            Iterator<String> iterator;

            Set<String> keys = params.keySet();
            iterator = keys.iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                String key = object.toString();
                query += "&" + Uri.encode(key) + "=" + Uri.encode(params.get(key));
            }
        }

        return query;
    }

    /**
     * The value is in seconds and takes effect only once client is rebuilt from clientBuilder.
     */
    private void setTimeout(int timeout) {
        clientBuilder.readTimeout(timeout, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(timeout, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(timeout, TimeUnit.SECONDS);
    }

    /**
     * params must not be null, as containsKey is called on it; "type" defaults to "text".
     */
    public void request(String url, Map<String, String> data, Map<String, Object> params,
                        final HttpListener listener) {
        Request request = buildRequest(url, data, params);
        String type = !params.containsKey("type") ? "text" : String.valueOf(params.get("type"));
        enqueueRequest(request, type, listener);
    }

    /**
     * Both callbacks run on the main thread with the per-call map: onError for transport failures,
     * onSuccess for any HTTP reply, error statuses included.
     */
    public interface HttpListener {

        void onSuccess(Call call, Map<String, Object> data);

        void onError(Call call, Map<String, Object> data);
    }
}
