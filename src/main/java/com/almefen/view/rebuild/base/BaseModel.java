/*
 * Base for models that build request parameter maps and turn JSON responses into ApiResult
 * objects. digest merges caller parameters with the common ones, drops empty values and the files
 * entry, then adds a sign computed over what is left. The parseModel overloads return null instead
 * of throwing when parsing fails. The addParam and addParams helpers each return a new HashMap,
 * optionally running values through ContentDecoder first.
 */
package com.almefen.view.rebuild.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.almerex.util.ContentDecoder;
import com.almefen.view.rebuild.utils.DataUtil;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.ZDigestUtil;

import app.http.ApiResult;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseModel implements Serializable {

    public static final int ERROR_NET_EXCEPTION = -1;
    public static final int ERROR_NO_USER = -4444;

    protected static Map<String, String> digest(Map<String, String> map) {
        // ConcurrentHashMap allows the removals inside the loop below while iterating, but it
        // rejects nulls, so a null key or value in the input throws NullPointerException here.
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>(map);
        // Common parameters are added last, so they override any caller value with the same key.
        params.putAll(DataUtil.commonParams());
        for (Iterator iterator = params.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            // Example: {id=5, name="", files=x} keeps only id=5, plus the non-empty common
            // parameters.
            if (TextUtils.isEmpty(entry.getValue()) || TextUtils.equals(entry.getKey(), "files")) {
                params.remove(entry.getKey());
            }
        }
        // The sign is computed before the sign entry is added, so it covers every remaining
        // parameter except itself.
        String sign = ZDigestUtil.encrypt(params);
        params.put("sign", sign);
        return params;
    }

    protected static <T> ApiResult<T> parseModel(String response, Class<T> clazz) {
        ApiResult<T> data = null;
        try {
            // T is erased at runtime, so this first pass leaves data in generic JSON form; the
            // next line serialises it back to text and parses it again as clazz.
            data = StringUtil.JsonParseObject(response, new TypeReference<ApiResult<T>>() {
            }.getType());
            data.setData(StringUtil.JsonParseObject(JSON.toJSONString(data.getData()), clazz));
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    /**
     * The caller's type must describe the whole ApiResult wrapper, because it is parsed in one
     * pass; on failure the result stays null.
     */
    protected static <T> ApiResult<T> parseModel(String response, Type type) {
        ApiResult<T> data = null;
        try {
            data = StringUtil.JsonParseObject(response, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;

    }


    public Map<String, String> addParam(String key, String param) {
        Map<String, String> params = new HashMap<>();
        params.put(key, param);
        return params;
    }

    public Map<String, String> addParams(String[] keys, String[] param) {
        // Extra entries in the longer array are ignored; with 3 keys and 2 values only the first 2
        // pairs are added.
        int tmp_len = Math.min(keys.length, param.length);
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < tmp_len; i++) {
            params.put(keys[i], param[i]);
        }
        return params;
    }

    public Map<String, String> addParam(String key, String param, boolean decode) {
        Map<String, String> params = new HashMap<>();
        if (decode) {
            try {
                // If decoding throws, the key is left out and the map comes back empty.
                params.put(key, ContentDecoder.decode(param));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            params.put(key, param);
        }
        return params;
    }

    public Map<String, String> addParams(String[] keys, String[] param, boolean decode) {
        int tmp_len = Math.min(keys.length, param.length);
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < tmp_len; i++) {
            // Decoding is tried for each element on its own, so one failed value drops only its
            // own key.
            if (decode) {
                try {
                    params.put(keys[i], ContentDecoder.decode(param[i]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                params.put(keys[i], param[i]);
            }
        }
        return params;
    }

}
