/*
 * Builds a signing string from request parameters and passes it through HyHyDigestUtil. filter
 * drops the keys a, c and m in any case, and drops empty values, then sorts the rest by key.
 * encode joins the remaining pairs as key=value with &, hands that to HyHyDigestUtil.encode and
 * strips line breaks. encrypt swaps + and / for - and _, strips line breaks and hands the result
 * to HyHyDigestUtil.encrypt. The map overloads run encode and then encrypt, and upper-case the
 * result; a null from HyHyDigestUtil becomes an empty string.
 */
package com.almefen.zstj.jax.encrypt;

import android.text.TextUtils;

import com.almefen.zstj.encrypt.HyHyDigestUtil;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ZDigestUtil {



    public static String encrypt(Map<String, String> map) {
        // encode returns a String, so this resolves to encrypt(String) and does not recurse into
        // this overload.
        return encrypt(encode(map)).toUpperCase();
    }

    public static String encrypt(String name, String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put(name, password);
        return encrypt(encode(map)).toUpperCase();
    }



    /**
     * Example: {b=2, A=x, a2=1, m=} keeps only a2=1 and b=2, in that order. TreeMap orders keys by
     * String.compareTo, so upper-case keys sort before lower-case ones.
     */
    public static TreeMap<String, String> filter(Map<String, String> map) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        for (String str : map.keySet()) {
            if (TextUtils.equals("a", str.toLowerCase()) || TextUtils.equals("c", str.toLowerCase())
                    || TextUtils.equals("m", str.toLowerCase())) {
                continue;
            } else if (map.get(str) == null || TextUtils.isEmpty(map.get(str))) {
                continue;
            }
            treeMap.put(str, map.get(str));
        }
        return treeMap;
    }

    public static String encrypt(String str) {
        String pinterceptRequest = str.replace("+", "-").replace("/", "_");
        pinterceptRequest = pinterceptRequest.replace("\r", "").replace("\n", "");
        String result = HyHyDigestUtil.encrypt(pinterceptRequest);
        if (result == null) {
            return "";
        }
        return result;
    }

    private static String encode(Map<String, String> map) {
        TreeMap<String, String> treeMap = filter(map);
        List<Map.Entry<String, String>> entries = new ArrayList<>(treeMap.entrySet());
        StringBuilder stringBuilder = new StringBuilder();

        for (Map.Entry<String, String> entry : entries) {
            if (entry.getKey() == null) {
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(value) || value == null) {
                continue;
            }
            StringsKt.append(stringBuilder, key, "=", value, "&");
        }
        // When every pair was filtered out, this returns an empty string without calling
        // HyHyDigestUtil.encode.
        if (TextUtils.isEmpty(stringBuilder)) {
            return "";
        }
        // Drop the trailing "&"
        String str = stringBuilder.substring(0, stringBuilder.length() - 1);
        return encode(str);
    }

    public static String encode(String str) {
        String result = HyHyDigestUtil.encode(str);
        if (result == null) {
            return "";
        }
        return result.replace("\r", "").replace("\n", "");
    }

}
