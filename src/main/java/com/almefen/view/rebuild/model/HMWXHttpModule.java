/*
 * Exposes a single Weex JavaScript method that relays a page's HTTP request through HttpClient2
 * and returns either the result map or the error map through the same JS callback.
 */
package com.almefen.view.rebuild.model;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import app.http.HttpClient2;

import java.util.Map;

import okhttp3.Call;

public class HMWXHttpModule extends WXModule {

    /**
     * 接口转发，支持web版的网络请求
     */
    @JSMethod(uiThread = false)
    public void execute(String url, Map<String, String> headers, Map<String, Object> params, final JSCallback
            jsCallback) {

        // uiThread = false keeps this call off the UI thread. Success and error both reply with a
        // map through one callback, so the page has to tell them apart by the map's contents.
        HttpClient2.getInstance().request(url, headers, params, new HttpClient2.HttpListener() {
            @Override
            public void onError(Call call, Map<String, Object> error) {
                // invoke releases the callback after this single reply.
                jsCallback.invoke(error);
            }

            @Override
            public void onSuccess(Call call, Map<String, Object> result) {
                jsCallback.invoke(result);
            }
        });
    }
}
