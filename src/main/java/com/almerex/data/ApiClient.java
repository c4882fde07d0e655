package com.almerex.data;

import com.almefen.util.HttpQuery;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client of the report ("四风") service the com.almerex screens use: the report lists, the share
 * info and sending a report with pictures. Written from its callers (their imports named it under
 * three odd packages).
 */
public class ApiClient {

    private static final String HOST = "html.expand.example/ADV";
    private static final String PAGE = "/go.php";
    private static ApiClient instance;

    public static synchronized ApiClient getInstance() {
        if (instance == null) instance = new ApiClient();
        return instance;
    }

    public static ApiClient init() {
        return getInstance();
    }

    /** A GET of the service with the given g/m/a parameters; the reply text or null. */
    public static String post(Map<String, String> params) {
        return HttpQuery.httpGetQuery(HOST, PAGE, params);
    }

    /** The list of a reply ({"data": [...]} or a bare array); empty when there is none. */
    public static ArrayList<NewsItem> parseNewsItems(String content) {
        ArrayList<NewsItem> items = new ArrayList<NewsItem>();
        JSONArray a = null;
        try {
            if (content != null && content.trim().startsWith("[")) {
                a = new JSONArray(content.trim());
            } else if (content != null) {
                a = new JSONObject(content).optJSONArray("data");
            }
        } catch (JSONException e) {
            return items;
        }
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject j = a.optJSONObject(i);
            if (j == null) continue;
            NewsItem n = new NewsItem();
            n.setId(j.optString("id"));
            n.setContent(j.optString("content"));
            n.setPhoto(j.optString("photo", j.optString("pic")));
            n.setAppuid(j.optString("appuid"));
            n.setStatename(j.optString("statename"));
            n.setPagenums(j.optString("pagenums", "1"));
            items.add(n);
        }
        return items;
    }

    /** The report types of a reply (value and text of each), or null when it is not JSON. */
    public static ArrayList<TypeItem> parseTypeItems(String content) {
        JSONArray a;
        try {
            if (content == null) return null;
            a = content.trim().startsWith("[") ? new JSONArray(content.trim()) : new JSONObject(content).optJSONArray("data");
        } catch (JSONException e) {
            return null;
        }
        ArrayList<TypeItem> items = new ArrayList<TypeItem>();
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject j = a.optJSONObject(i);
            if (j == null) continue;
            TypeItem t = new TypeItem();
            t.setValue(j.optString("value", j.optString("id")));
            t.setText(j.optString("text", j.optString("name")));
            items.add(t);
        }
        return items;
    }

    /** The share info of a reply, or null when it is not JSON. */
    public ShareInfo parseShareInfo(String result) {
        if (result == null) return null;
        try {
            JSONObject o = new JSONObject(result);
            JSONObject d = o.optJSONObject("data");
            if (d == null) d = o;
            ShareInfo s = new ShareInfo();
            s.setTitle(d.optString("title"));
            s.setContent(d.optString("content"));
            s.setImage(d.optString("image", d.optString("pic")));
            s.setUrl(d.optString("url"));
            s.setDes(d.optString("des", d.optString("content")));
            return s;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Sends a report (its fields, and the picture paths under "files"); the reply text or null. */
    @SuppressWarnings("unchecked")
    public String submitAlmeRexReport(Map<String, Object> map) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("g", "api");
        params.put("m", "Submit");
        params.put("a", "index");
        List<String> files = null;
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if ("files".equals(e.getKey())) {
                files = (List<String>) e.getValue();
            } else if (e.getValue() != null) {
                params.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return HttpQuery.post(HOST + PAGE, params, files);
    }
}
