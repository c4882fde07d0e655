package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/**
 * The html-expand pages (index.php without c: app config, addresses, web pages), and the middle
 * and old generations' endpoints (v730/v48 mapi.php, *_archives.php, shop, rush purchase).
 */
final class OldApi {

    final Api api;
    final Store s;

    OldApi(Api api, Store store) {
        this.api = api;
        this.s = store;
    }

    // ------------------------------------------------------------------ html-expand index.php

    Object html(Req r) {
        String dir = r.path.toLowerCase();
        String m = r.get("m").toLowerCase(), a = r.get("a").toLowerCase();
        if (dir.contains("/shop/")) return shopPage(r, m, a);
        if (dir.contains("/weizhang/")) return Api.fail(0, "service not available");
        switch (m) {
            case "config":
                return appConfig();
            case "advertisement":
                return Api.ok(api.ads(r.get("position")));
            case "app":
                return page(a.equals("privacypolicy") ? "Privacy policy" : "User agreement",
                        "This is the stand-in server's " + (a.equals("privacypolicy") ? "privacy policy" : "user agreement") + ".");
            case "tags": {
                JSONObject tag = s.tagByName(r.get("tagname"));
                StringBuilder b = new StringBuilder();
                for (JSONObject t : api.tagThreads(r.get("tagname"))) b.append("<li>").append(Api.esc(t.getString("subject"))).append("</li>");
                return page("#" + r.get("tagname"), (tag == null ? "" : Api.esc(tag.getString("tagdes"))) + "<ul>" + b + "</ul>");
            }
            case "view": {
                JSONObject t = s.threads.get(r.num("tid", 0));
                if (t != null) return api.threadPage(r);
                for (JSONObject ad : s.ads) {
                    if (ad.getString("aid").equals(r.get("aid"))) return page(ad.getString("title"), "<img src=\"" + ad.getString("pic") + "\"/>");
                }
                return page("Not found", "");
            }
            case "medal":
                return page("Medals", "No medals yet.");
            default:
                return page("City portal", "Nothing here.");
        }
    }

    static Reply page(String title, String body) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Api.esc(title)
                + "</title></head><body><h1>" + Api.esc(title) + "</h1>" + body + "</body></html>");
    }

    /** AppConfigBean: code/codemsg at the top beside data, listdata and tabdata. */
    JSONObject appConfig() {
        JSONObject o = new JSONObject(true);
        o.put("code", 1);
        o.put("codemsg", "success");
        o.putAll(s.config);
        return o;
    }

    /** Shop/index.php: delivery addresses (m=Address) and the shop's web pages. */
    Object shopPage(Req r, String m, String a) {
        JSONObject me = api.actor(r);
        if (m.equals("address") || a.equals("address") || a.equals("entryaddress") || a.equals("getaddress")) {
            switch (a) {
                case "entryaddress": {
                    if (me == null) return Api.fail(0, "not logged in");
                    if (!r.has("name") || !r.has("telphone") || !r.has("address")) return Api.fail(901, "missing parameter");
                    JSONObject ad = r.has("id") ? s.addresses.get(r.num("id", 0)) : null;
                    if (ad == null) {
                        ad = new JSONObject(true);
                        ad.put("id", String.valueOf(s.id()));
                        s.addresses.put(Integer.parseInt(ad.getString("id")), ad);
                    }
                    ad.put("uid", me.getString("uid"));
                    for (String k : new String[]{"username", "name", "telphone", "area", "address", "city", "mac"}) ad.put(k, r.get(k));
                    ad.put("time", String.valueOf(s.time()));
                    return Api.ok(ad.getString("id"));
                }
                case "deladdress": {
                    JSONObject ad = s.addresses.get(r.num("id", 0));
                    if (ad == null || me == null || !ad.getString("uid").equals(me.getString("uid"))) return Api.fail(0, "no such address");
                    s.addresses.remove(r.num("id", 0));
                    return Api.ok("");
                }
                default: {
                    JSONArray list = new JSONArray();
                    for (JSONObject ad : s.addresses.values()) if (me != null && ad.getString("uid").equals(me.getString("uid"))) list.add(ad);
                    return Api.ok(list);
                }
            }
        }
        return page("Coin shop", "The shop has nothing for sale yet. Coins: " + (me == null ? 0 : me.getIntValue("extcredits2")));
    }

    // ------------------------------------------------------------------ middle/old generations

    Object mapi(Req r) {
        return Api.fail(404, "unknown action " + r.get("c") + "/" + r.get("m"));
    }

    Object archives(Req r) {
        return Api.fail(404, "unknown action " + r.get("action"));
    }

    Object shop(Req r) {
        return Api.fail(404, "unknown shop action");
    }

    Object rush(Req r, String f) {
        return Api.fail(404, "no rush purchase");
    }

    Object contribute(Req r) {
        return Api.ok("");
    }

    Object express(Req r) {
        return Api.fail(0, "no such parcel");
    }

    Object guessYouLike(Req r) {
        return Api.ok(new JSONArray());
    }

    Object fallback(Req r, String f) {
        return null;
    }
}
