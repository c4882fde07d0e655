// Stand-in for ShareSDK's PlatformDb: the signed-in account of one platform. exportData() gives its
// fields (token, userID, unionid, userName) as a map.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, Object> data = new HashMap<>();

    void signIn(String token, String userId, String unionId, String userName) {
        data.put("token", token);
        data.put("userID", userId);
        data.put("unionid", unionId);
        data.put("userName", userName);
    }

    void clear() {
        data.clear();
    }

    public String get(String key) {
        Object v = data.get(key);
        return v == null ? null : v.toString();
    }

    public String getToken() {
        return get("token");
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("userName");
    }

    public HashMap<String, Object> exportData() {
        return new HashMap<>(data);
    }
}
