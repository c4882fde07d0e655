/*
 * Builds a signature from a parameter map. The a, c and m keys and any empty values are dropped,
 * and the rest are sorted by key and joined as key=value pairs with '&'. That string goes through
 * HyHyDigestUtil.encode, has '+' and '/' mapped, goes through HyHyDigestUtil.encrypt, and is
 * upper-cased. Line breaks are stripped after encode and before encrypt.
 */
package com.almefen.view.rebuild.utils;

import android.text.TextUtils;

import com.almefen.zstj.encrypt.HyHyDigestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ZDigestUtil {

    /**
     * Example: {c=forum, uid=7, tid=3, x=""} gives "tid=3&uid=7". At least one parameter must
     * survive filter, because the trailing '&' is removed by deleting the last character; with
     * nothing left, delete(-1, 0) throws.
     */
    private static String encode(Map<String, String> param) {
        TreeMap<String, String> treeMap = filter(param);
        // 将String, String换成结构对象，并放入ArrayList里
        List<Map.Entry<String, String>> l = new ArrayList<>(treeMap.entrySet());
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : l) {
            if (entry.getKey() == null) {
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)) {
                sb.append(key + "=" + value + "&");
            }
        }
        int length = sb.toString().length();
        StringBuilder result = sb.delete(length - 1, length);

        return encode(result.toString());
    }

    /**
     * 论坛加密,并去除字符串中的换行
     */
    public static String encrypt(Map<String, String> param) {
        String data = encode(param);
        return encrypt(data).toUpperCase();
    }

    /**
     * Keys are compared ignoring case, so "C" is dropped just as "c" is. The TreeMap orders the
     * remaining keys by case-sensitive String order.
     */
    public static TreeMap<String, String> filter(Map<String, String> param) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        for (String key : param.keySet()) {
            if (TextUtils.equals("a", key.toLowerCase()) ||
                    TextUtils.equals("c", key.toLowerCase()) ||
                    TextUtils.equals("m", key.toLowerCase())) {
                continue;
            } else {
                if (param.get(key) != null && !TextUtils.isEmpty(param.get(key))) {
                    treeMap.put(key, param.get(key));
                }
            }
        }
        return treeMap;
    }

    /**
     * A single pair whose key is a, c or m, or whose value is empty, leaves nothing to sign and so
     * throws.
     */
    public static String encrypt(String key, String value) {
        Map<String, String> param = new HashMap<>();
        param.put(key, value);
        return ZDigestUtil.encrypt(param);
    }

    public static String encrypt(String data) {
        String filter = data.replace("+", "-")
                .replace("/", "_")
                .replace("\r", "")
                .replace("\n", "");
        String signature = HyHyDigestUtil.encrypt(filter);
        return signature;
    }

    public static String encode(String data) {
        String data_1 = HyHyDigestUtil.encode(data);
        String data_2 = data_1.replace("\r", "")
                .replace("\n", "");
        return data_2;
    }
}
