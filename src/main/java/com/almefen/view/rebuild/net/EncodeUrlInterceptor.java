/*
 * Re-encodes every query value with URLEncoder in UTF-8, then sends the request on with a
 * Content-Type header added, keeping its method and body.
 */
package com.almefen.view.rebuild.net;

import android.text.TextUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>文件描述：url请求拦截，参数重新编码<p>
 */
public class EncodeUrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder builder = request.url().newBuilder();

        //遍历所有参数，用UTF-8重新编码后替换原有的值
        Set<String> namest =  request.url().queryParameterNames();
        String[] names = namest.toArray(new String[0]);
        // HttpUrl hands back decoded values, so each name is cleared and its values are re-added
        // in the same order after encoding.
        for (String name : names){
            List<String> values = request.url().queryParameterValues(name);
            if(values.size() > 0){
                builder.removeAllQueryParameters(name);
                for(String value : values){
                    if(!TextUtils.isEmpty(value)){
                        // Added as already encoded so OkHttp does not encode it a second time;
                        // URLEncoder uses form rules, so a b becomes a+b.
                        builder.addEncodedQueryParameter(name,URLEncoder.encode(value,"UTF-8"));

                    } else {
                        // Empty or null values skip encoding, and a null value keeps the name with
                        // no = sign.
                        builder.addQueryParameter(name, value);
                    }
                }
            }
        }

        Response response = chain.proceed(request.newBuilder().addHeader("Content-Type", "text/html; charset=UTF-8").method(request.method(),request.body()).url(builder.build()).build());
        return response;
    }
}
