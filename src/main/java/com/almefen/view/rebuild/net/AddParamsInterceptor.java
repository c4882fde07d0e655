/*
 * Adds the shared parameters from DataUtil.commonParams() to each outgoing request before it is
 * passed on. GET requests get them as query parameters, and form-encoded bodies get them as extra
 * fields. Any other request goes on unchanged. Values the caller already set take priority because
 * matching keys are skipped, and empty common values are never added.
 */
package com.almefen.view.rebuild.net;

import android.text.TextUtils;

import com.almefen.view.rebuild.utils.DataUtil;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>文件描述：为请求添加公共参数<p>
 */
public class AddParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        //获取公共参数
        Map<String, String> params = DataUtil.commonParams();
        Request.Builder builder = request.newBuilder();

        //添加公共参数
        if ("GET".equalsIgnoreCase(request.method())) {
            HttpUrl httpUrl = request.url();
            Set<String> gg = httpUrl.queryParameterNames();

            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (String key : params.keySet()) {
                // Keys already in the URL are left alone, so a caller's uid=5 is not duplicated by
                // a common uid, and empty common values are dropped.
                if (!gg.contains(key) && !TextUtils.isEmpty(params.get(key))) {
                    urlBuilder.addQueryParameter(key, params.get(key));
                }
            }
            builder.url(urlBuilder.build());
        } else if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            FormBody.Builder newBody = new FormBody.Builder();
            int size = body.size();
            for (int i = 0; i < size; i++) {
                newBody.add(body.name(i), body.value(i));
                // Removing each of the caller's form keys from the common map is what stops the
                // second loop from adding them again.
                params.remove(body.name(i));
            }
            for (String key : params.keySet()) {
                if (!TextUtils.isEmpty(params.get(key))) {
                    newBody.add(key, params.get(key));
                }
            }
            builder.post(newBody.build());
        }
        return chain.proceed(builder.build());
    }
}
