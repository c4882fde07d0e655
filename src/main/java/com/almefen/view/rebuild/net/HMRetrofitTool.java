/*
 * Sends GET and POST requests through Retrofit and RxJava 2, gets each response body as a string,
 * and parses it into a type the caller supplies. One singleton holds a shared OkHttpClient and a
 * Retrofit.Builder. Each create call re-applies the current client and builds a fresh Retrofit on
 * a base URL. The static GET and POST entry points go through http and NetTransformer. The
 * instance methods _get, _post, get and post each build an Observable that parses with
 * StringUtil.JsonParseObject, then either adds its own scheduling and lifecycle binding or hands
 * that work to NetTransformer.networkCheck.
 */
package com.almefen.view.rebuild.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.orhanobut.logger.Logger;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.almefen.util.NetUtil;
import com.almefen.view.rebuild.base.RxPresenter;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.ToastUtils;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import app.http.BaseObserver;
import app.http.ApiResult;
import app.http.NetTransformer;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络请求类
 */
public class HMRetrofitTool {

    /**
     * Shared by every create call, which sets the client and base URL on it before build(), so a
     * client swapped in through getInstance(OkHttpClient) is used by each later create.
     */
    private Retrofit.Builder mRetrofitBuilder;
    /**
     * Static so getInstance(OkHttpClient) can set it before the singleton exists; when it is
     * already set, initClient keeps it as is, so a caller-supplied client gets none of the
     * interceptors or timeouts below.
     */
    private static OkHttpClient mOkHttpClient;
    /**
     * Seconds, applied to connect, read and write only when initClient builds the default client.
     */
    private static final int TIMEOUT = 20;

    /**
     * @param context    必须
     * @param url        必须
     * @param paramsMap  可传null
     * @param transformer 可传null
     * @param type       必须
     * @param observer   必须
     * @param <T>        必须
     */
    public static <T> void GET(Context context, String url, Map<String, String> paramsMap, LifecycleTransformer<ApiResult<T>> transformer, final Type type, BaseObserver<T> observer) {
        http(Method.GET, context, url, paramsMap, transformer, type, observer);
    }

    /**
     * @param context    必须
     * @param url        必须
     * @param paramsMap  可传null
     * @param transformer 可传null
     * @param type       必须
     * @param observer   必须
     * @param <T>        必须
     */
    public static <T> void POST(Context context, String url, Map<String, String> paramsMap, LifecycleTransformer<ApiResult<T>> transformer, final Type type, BaseObserver<T> observer) {
        http(Method.POST, context, url, paramsMap, transformer, type, observer);
    }

    /**
     * Int codes that http compares against; any other value leaves the request unbuilt, so nothing
     * is subscribed and the observer is never called.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    /**
     * Builds a Gson whose ApiResult adapter reads the envelope by hand and hands only the data
     * field to Gson with the generic argument's type.
     */
    private static Gson buildGson() { //Gson转换
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Null fields are written as explicit nulls instead of being dropped.
        gsonBuilder.serializeNulls();
        // Lenient parsing accepts loosely formed JSON such as unquoted names or single-quoted
        // strings.
        gsonBuilder.setLenient();
        // Characters such as <, > and & stay literal instead of being written as Unicode escapes.
        gsonBuilder.disableHtmlEscaping();
        // Java field names are used unchanged as JSON keys.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        gsonBuilder.registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
            // 整数值的Double按Long输出
            @Override
            public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
                // Example: 3.0 equals its long value 3 and is written as 3, while 3.5 differs from
                // 3 and is written as 3.5.
                if (src == src.longValue()) {
                    return new JsonPrimitive(src.longValue());
                }
                return new JsonPrimitive(src);
            }
        });
        // Registered for the raw ApiResult class, which Gson also matches against parameterized
        // forms such as ApiResult<User>.
        gsonBuilder.registerTypeAdapter(ApiResult.class, new JsonDeserializer<ApiResult>() {
            @Override
            public ApiResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                ApiResult<Object> m = new ApiResult<>();

                // A JSON object is the normal envelope; any of code, codemsg or data that is
                // absent leaves that property at ApiResult's default.
                if (json.isJsonObject()) {
                    JsonObject jsonObject = json.getAsJsonObject();
                    if (jsonObject.has("code")) {
                        // getAsInt also accepts a numeric string, so both 200 and the string 200
                        // give code 200.
                        m.setCode(jsonObject.get("code").getAsInt());
                    }
                    if (jsonObject.has("codemsg")) {
                        m.setMsg(jsonObject.get("codemsg").getAsString());
                    }
                    if (jsonObject.has("data")) {
                        // typeOfT must be a parameterized type such as ApiResult<User>; its first
                        // type argument, User in that case, decides how data is deserialized.
                        ParameterizedType parameterizedType = (ParameterizedType) typeOfT;
                        Type[] types = parameterizedType.getActualTypeArguments();
                        Type type = types[0];
                        Object data = context.deserialize(jsonObject.get("data"), type);
                        m.setData(data);
                    }
                } else {
                    // Any other root, such as an array or a bare string, becomes code -1 with a
                    // fixed failure message, and the raw JsonElement is kept as data.
                    m.setCode(-1);
                    m.setMsg("解析失败");
                    m.setData(json);
                }

                return m;
            }
        });

        return gsonBuilder.create();
    }

    /**
     * Parses a non-empty body into ApiResult<T> using type. NetTransformer.networkCheck then supplies
     * threading and lifecycle before observer is subscribed.
     */
    private static <T> void http(int  method, Context context, final String url, Map<String, String> paramsMap, LifecycleTransformer<ApiResult<T>> transformer, final Type type, BaseObserver<T> observer) {
        // Copying into a fresh map turns a null paramsMap into an empty map and keeps the caller's
        // own map out of Retrofit.
        Map<String, String> params = new HashMap<>();
        if (paramsMap != null) {
            params.putAll(paramsMap);
        }
        Observable<String> string = null;
        // Builds a new Retrofit and service proxy on each request, using the singleton's current
        // client and the fixed base URL.
        DataService dataService = HMRetrofitTool.getInstance().create(DataService.class);
        if (method == Method.GET){
            string = dataService.get(url, params);
        } else if (method == Method.POST){
            string = dataService.post(url, params);
        }
        // Nothing runs until subscribe(observer). An empty body returns null, which RxJava 2 does
        // not emit from map, so observer gets a NullPointerException in onError instead of a
        // value.
        if (string != null)string.map((Function<String, ApiResult<T>>) response -> {
            if (!TextUtils.isEmpty(response)) {
                return (ApiResult<T>) StringUtil.JsonParseObject(response, type);
            } else
                return null;
        }).compose(NetTransformer.networkCheck(context, transformer)).subscribe(observer);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on first access to SingletonHolder, under
     * class-initialization locking.
     */
    public static HMRetrofitTool getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static HMRetrofitTool INSTANCE = new HMRetrofitTool();
    }

    /**
     * Sets the client before touching SingletonHolder, so on a first call the constructor keeps
     * this client; on later calls the next create picks it up through initRetrofit.
     */
    public static HMRetrofitTool getInstance(OkHttpClient client) {
        mOkHttpClient = client;
        return SingletonHolder.INSTANCE;
    }

    /**
     * The client is built first because initRetrofit passes mOkHttpClient to the builder.
     */
    private HMRetrofitTool() {
        initClient();
        initRetrofit();
    }

    private void initClient() {
        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new AddParamsInterceptor());
            builder.addInterceptor(new EncodeUrlInterceptor());
            builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
            builder.readTimeout(TIMEOUT, TimeUnit.SECONDS);
            builder.writeTimeout(TIMEOUT, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);

            mOkHttpClient = builder.build();
        }
    }

    private void initRetrofit() {
        // RxJava2CallAdapterFactory.create() runs each call synchronously on the subscribing
        // thread, so the subscribeOn in the request methods decides where the network work
        // happens.
        if (mRetrofitBuilder == null) {
            mRetrofitBuilder = new Retrofit.Builder()
                    .addConverterFactory(Retrofit2ConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(mOkHttpClient);

        } else {
            // Re-applied on every create, so a client replaced through getInstance(OkHttpClient)
            // after construction takes effect.
            mRetrofitBuilder.client(mOkHttpClient);
        }

    }

    /**
     * Calling both initializers per request does not stack interceptors: initClient builds only
     * when no client exists, and initRetrofit only refreshes the client on the existing builder.
     */
    public <C> C create(Class<C> service) {
        initClient();
        initRetrofit();
        return mRetrofitBuilder
                .baseUrl("https://bbs.forum.example/")
                .build()
                .create(service);
    }

    /**
     * Retrofit rejects a baseUrl whose path does not end in '/'; the value also stays on the
     * shared builder until the next create replaces it.
     */
    public <C> C create(Class<C> service, String baseUrl) {
        initClient();
        initRetrofit();
        return mRetrofitBuilder
                .baseUrl(baseUrl)
                .build()
                .create(service);
    }

    /**
     * Passes no context or presenter, so the returned Observable is never lifecycle-bound.
     */
    public <T> Observable<T> _get(String url, final Type type, Map<String, String> paramsMap, boolean isPrintLog) {
        return _get(null, url, type, paramsMap, null, isPrintLog);
    }

    /**
     * T is whatever StringUtil.JsonParseObject yields for type; unlike get, no ApiResult wrapper
     * is added here.
     */
    public <T> Observable<T> _get(Context context, String url, final Type type, Map<String, String> paramsMap, RxPresenter rxPresenter, final boolean isPrintLog) {
        Observable<T> observable = create(DataService.class)
                .get(url, paramsMap == null ? new HashMap<String, String>() : paramsMap)
                .map(new Function<String, T>() {
                    @Override
                    public T apply(String response) throws Exception {
                        if (isPrintLog) {
                            Logger.t("HttpGetResult").d(response);
                        }
                        return StringUtil.JsonParseObject(response, type);
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Because it sits below subscribeOn, this runs on the thread that calls
                        // subscribe, where the toast is shown; it only warns and does not stop the
                        // request.
                        if (!NetUtil.isNetworking()) {
                            ToastUtils.showShort("请检查网络是否连接");
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());

        LifecycleTransformer<T> lifecycleTransformer = null;

        // An activity context takes precedence, and the presenter is consulted only when context
        // is not an RxAppCompatActivity; with neither, the stream is returned unbound.
        if (context instanceof RxAppCompatActivity) {
            RxAppCompatActivity rxAppCompatActivity = (RxAppCompatActivity) context;
            lifecycleTransformer = rxAppCompatActivity.bindToLifecycle();
        }
        if (lifecycleTransformer == null && rxPresenter != null) {
            lifecycleTransformer = rxPresenter.bindToLifecycle();
        }
        // bindToLifecycle ends the stream when the activity or presenter reaches the matching end
        // event.
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    public <T> Observable<T> _post(String url, final Type type, Map<String, String> paramsMap, boolean isPrintLog) {
        return _post(null, url, type, paramsMap, null, isPrintLog);
    }

    /**
     * Same pipeline as _get against DataService.post, except that unsubscribeOn also moves
     * disposal of the upstream call onto the IO scheduler.
     */
    public <T> Observable<T> _post(Context context, String url, final Type type, Map<String, String> paramsMap, RxPresenter rxPresenter, final boolean isPrintLog) {
        Observable<T> observable = create(DataService.class)
                .post(url, paramsMap == null ? new HashMap<String, String>() : paramsMap)
                .map(new Function<String, T>() {
                    @Override
                    public T apply(String response) throws Exception {
                        if (isPrintLog) {
                            Logger.t("HttpGetResult").d(response);
                        }
                        return StringUtil.JsonParseObject(response, type);
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (!NetUtil.isNetworking()) {
                            ToastUtils.showShort("请检查网络是否连接");
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());

        LifecycleTransformer<T> lifecycleTransformer = null;

        if (context instanceof RxAppCompatActivity) {
            RxAppCompatActivity rxAppCompatActivity = (RxAppCompatActivity) context;
            lifecycleTransformer = rxAppCompatActivity.bindToLifecycle();
        }
        if (lifecycleTransformer == null && rxPresenter != null) {
            lifecycleTransformer = rxPresenter.bindToLifecycle();
        }
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Delegates to the six-argument form with null context and presenter; a five-argument call
     * with a null first argument instead resolves to the RxAppCompatActivity overload.
     */
    public <T> Observable<ApiResult<T>> get(final String url, Class<T> tClass, Map<String, String> paramsMap, boolean isPrintLog) {
        return get(null, url, tClass, paramsMap, null, isPrintLog);
    }

    /**
     * Binds to lifecycle the same way as _get. The result is always wrapped in ApiResult.
     */
    public <T> Observable<ApiResult<T>> get(Context context, final String url, Class<T> tClass, Map<String, String> paramsMap, RxPresenter rxPresenter, final boolean isPrintLog) {
        Observable<ApiResult<T>> observable = create(DataService.class)
                .get(url, paramsMap == null ? new HashMap<String, String>() : paramsMap)
                .map(new Function<String, ApiResult<T>>() {
                    @Override
                    public ApiResult<T> apply(String responseJson) throws Exception {
                        if (isPrintLog) {
                            Logger.t("HttpGetResult").d(responseJson);
                        }
                        // Passing tClass to TypeReference fills in T at runtime, giving
                        // ApiResult<tClass>. T by itself would be erased.
                        return StringUtil.JsonParseObject(responseJson, new TypeReference<ApiResult<T>>(tClass) {
                        }.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (!NetUtil.isNetworking()) {
                            ToastUtils.showShort("请检查网络是否连接");
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());

        LifecycleTransformer<ApiResult<T>> lifecycleTransformer = null;

        if (context instanceof RxAppCompatActivity) {
            RxAppCompatActivity rxAppCompatActivity = (RxAppCompatActivity) context;
            lifecycleTransformer = rxAppCompatActivity.bindToLifecycle();
        }
        if (lifecycleTransformer == null && rxPresenter != null) {
            lifecycleTransformer = rxPresenter.bindToLifecycle();
        }
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Delegates the same way as the four-argument get, so the result is never lifecycle-bound.
     */
    public <T> Observable<ApiResult<T>> post(String url, Class<T> tClass, Map<String, String> paramsMap, boolean isPrintLog) {
        return post(null, url, tClass, paramsMap, null, isPrintLog);
    }

    /**
     * Mirrors get(Context, ...) against DataService.post, including the TypeReference step that
     * keeps tClass as the ApiResult type argument; unlike _post it has no unsubscribeOn.
     */
    public <T> Observable<ApiResult<T>> post(Context context, String url, Class<T> tClass, Map<String, String> paramsMap, RxPresenter rxPresenter, final boolean isPrintLog) {
        Observable<ApiResult<T>> observable = create(DataService.class)
                .post(url, paramsMap == null ? new HashMap<String, String>() : paramsMap)
                .map(new Function<String, ApiResult<T>>() {
                    @Override
                    public ApiResult<T> apply(String responseJson) throws Exception {
                        if (isPrintLog) {
                            Logger.t("HttpGetResult").d(responseJson);
                        }
                        return StringUtil.JsonParseObject(responseJson, new TypeReference<ApiResult<T>>(tClass) {
                        }.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (!NetUtil.isNetworking()) {
                            ToastUtils.showShort("请检查网络是否连接");
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());

        LifecycleTransformer<ApiResult<T>> lifecycleTransformer = null;

        if (context instanceof RxAppCompatActivity) {
            RxAppCompatActivity rxAppCompatActivity = (RxAppCompatActivity) context;
            lifecycleTransformer = rxAppCompatActivity.bindToLifecycle();
        }
        if (lifecycleTransformer == null && rxPresenter != null) {
            lifecycleTransformer = rxPresenter.bindToLifecycle();
        }
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * With an activity, threading, the network check and lifecycle binding all come from
     * NetTransformer.networkCheck. With null, only IO and main-thread scheduling and the toast check
     * apply, and nothing is bound.
     */
    public <T> Observable<ApiResult<T>> get(RxAppCompatActivity activity, final String url, Class<T> tClass, Map<String, String> paramsMap, final boolean isPrintLog) {

        // The parsing map is built before the branch so both paths share it; scheduling is added
        // afterward, depending on whether activity is null.
        Observable<ApiResult<T>> observable = create(DataService.class)
                .get(url, paramsMap == null ? new HashMap<String, String>() : paramsMap)
                .map(new Function<String, ApiResult<T>>() {
                    @Override
                    public ApiResult<T> apply(String responseJson) throws Exception {
                        if (isPrintLog) {
                            Logger.t("HttpGetResult").d(responseJson);
                        }
                        // Same TypeReference step as get(Context, ...), so data is parsed as
                        // tClass.
                        return StringUtil.JsonParseObject(responseJson, new TypeReference<ApiResult<T>>(tClass) {
                        }.getType());
                    }
                });

        if (activity != null) {
            return observable.compose(NetTransformer.<ApiResult<T>>networkCheck(activity, activity.bindToLifecycle()));
        } else {
            return observable.subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            if (!NetUtil.isNetworking()) {
                                ToastUtils.showShort("请检查网络是否连接");
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Same as the activity form of get, except that paramsMap is sent through DataService.post.
     */
    public <T> Observable<ApiResult<T>> post(RxAppCompatActivity activity, String url, Class<T> tClass, Map<String, String> paramsMap, final boolean isPrintLog) {
        Observable<ApiResult<T>> observable = create(DataService.class)
                .post(url, paramsMap == null ? new HashMap<String, String>() : paramsMap)
                .map(new Function<String, ApiResult<T>>() {
                    @Override
                    public ApiResult<T> apply(String responseJson) throws Exception {
                        if (isPrintLog) {
                            Logger.t("HttpGetResult").d(responseJson);
                        }
                        return StringUtil.JsonParseObject(responseJson, new TypeReference<ApiResult<T>>(tClass) {
                        }.getType());
                    }
                });
        if (activity != null) {
            return observable.compose(NetTransformer.<ApiResult<T>>networkCheck(activity, activity.bindToLifecycle()));
        } else {
            return observable.subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            if (!NetUtil.isNetworking()) {
                                ToastUtils.showShort("请检查网络是否连接");
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }


}
