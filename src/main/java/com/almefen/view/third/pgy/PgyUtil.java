/*
 * Sends requests to the pgyer web API through a shared singleton and turns each response into a
 * success or failure call on a ResultBack. checkUpgrade builds the form parameters, and the
 * private request method adds the key fields, posts to HOST plus a path, and passes along the
 * parsed response. The response's data part is typed through the Type argument, so fastjson can
 * fill a concrete bean such as PgyUpgradeBean. Success means a non-null response with code 0; any
 * other code, a null response or a transport error ends in onFailure.
 */
package com.almefen.view.third.pgy;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.almefen.view.rebuild.base.ObjectObserver;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.net.ResultBack;

import app.http.ApiResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 蒲公英工具类
 */
public class PgyUtil {

    /**
     * The single shared instance, created lazily in get and reused on every later call.
     */
    private static PgyUtil instance;//单例

    private static final String HOST = "https://www.pgyer.com/apiv2";
    private static final String API_KEY = "YOUR_PGYER_API_KEY";    //蒲公英apiKey
    private static final String APP_KEY = "YOUR_PGYER_APP_KEY";    //蒲公英appKey

    private static final String API_KEY_DEV = "YOUR_PGYER_API_KEY_DEV";    //蒲公英apiKey
    private static final String APP_KEY_DEV = "YOUR_PGYER_APP_KEY_DEV";    //蒲公英appKey

    /**
     * Locks on the class on every call, so two threads cannot each create an instance; the first
     * caller creates it and everyone after gets the same object.
     */
    public static PgyUtil get() {
        synchronized (PgyUtil.class) {
            if (instance == null) {
                instance = new PgyUtil();
            }
            return instance;
        }
    }


    /**
     * Adds the key entries to the caller's map in place, overwriting any existing ones; with a
     * null map nothing is added and the request goes out without them.
     */
    private <T> void request(Context context, String url, Map<String, String> map, Type type, final ResultBack<T> resultBack) {
        if (map != null) {
            map.put("_api_key", API_KEY);
            map.put("appKey", APP_KEY);
        }
        // The Type argument tells the parser the full generic shape, such as
        // ApiResult<PgyUpgradeBean>, which erasure would otherwise lose.
        HMRetrofitTool.getInstance()
                .<ApiResult<T>>_post(context, HOST + url, type, map, null, false)
                .subscribe(new ObjectObserver<ApiResult<T>>() {
                    // super.onError runs first so the base observer's handling still happens; the
                    // caller then gets code -1 with the throwable's message, which may be null.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (resultBack != null) {
                            resultBack.onFailure(-1, e.getMessage());
                        }
                    }

                    // A null resultBack is allowed: the response is still received, but the
                    // outcome is dropped.
                    @Override
                    protected void next(ApiResult<T> data) {
                        if (data != null) {
                            if (resultBack != null) {
                                // Only code 0 counts as success and yields getData(); for example,
                                // code 10 becomes onFailure(10, message).
                                if (data.getCode() == 0) {
                                    resultBack.onSuccess(data.getData());
                                } else {
                                    resultBack.onFailure(data.getCode(), data.getMessage());
                                }
                            }
                        } else {
                            // A null parsed response is reported with its own code, -1001, so
                            // callers can tell it apart from a transport error (-1).
                            if (resultBack != null) {
                                resultBack.onFailure(-1001, "返回数据为NULL");
                            }
                        }
                    }
                });
    }

    /**
     * 查询最新应用版本
     */
    public void checkUpgrade(Context context, String buildVersion, int buildBuildVersion, ResultBack<PgyUpgradeBean> resultBack) {
        // The map is always non-null here, so request always adds the key entries.
        Map<String, String> map = new HashMap<>();
        // Left out when null or empty, so the query then relies on buildBuildVersion alone.
        if (!TextUtils.isEmpty(buildVersion)) {
            map.put("buildVersion", buildVersion);
        }
        // String concatenation turns the int into text; for example 42 is sent as "42", and it is
        // sent on every call, even when it is 0.
        map.put("buildBuildVersion", buildBuildVersion + "");

        // The anonymous TypeReference subclass keeps ApiResult<PgyUpgradeBean> at runtime, so the
        // data field is parsed as PgyUpgradeBean rather than a generic map.
        request(context, "/app/check",
                map, new TypeReference<ApiResult<PgyUpgradeBean>>() {
                }.getType(), resultBack);
    }


}
