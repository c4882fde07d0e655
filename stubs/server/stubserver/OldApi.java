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

    final Mall mall;

    OldApi(Api api, Store store) {
        this.api = api;
        this.s = store;
        this.mall = new Mall(api, store);
    }

    // ------------------------------------------------------------------ html-expand index.php

    Object html(Req r) {
        String dir = r.path.toLowerCase();
        String m = r.get("m").toLowerCase(), a = r.get("a").toLowerCase();
        if (dir.contains("/shop/")) return shopPage(r, m, a);
        if (dir.contains("/weizhang/")) return weiZhang(r);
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
                JSONObject nw = a.equals("news") ? s.news.get(r.num("aid", 0)) : null; // an article's page
                if (nw != null) return page(nw.getString("title"), "<p>" + Api.esc(nw.getString("body")) + "</p>");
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

    /**
     * WeiZhang (traffic-violation lookup): s=getParam gives the lookup form (its field names, where it
     * is posted, the pattern that reads the count); s=query counts the plate's violations (the seed's
     * "violations"); s=remind keeps the reader's subscription for the plate.
     */
    Object weiZhang(Req r) {
        String step = r.get("s").toLowerCase();
        if (step.equals("getparam")) {
            JSONObject o = new JSONObject(true);
            o.put("url", "http://service.example/WeiZhang/index.php?m=Api&s=query");
            o.put("method", "post");
            o.put("host", "service.example");
            o.put("referer", "http://service.example/WeiZhang/");
            o.put("accept", "text/html");
            o.put("agent", "Mozilla/5.0");
            o.put("androidCookie", "");
            o.put("provice", "province");
            o.put("txtVehicleNo", "plate");
            o.put("lei", "type");
            o.put("txtCode", "");
            o.put("timeout", "30");
            o.put("androidRegular", java.net.URLEncoder.encode("\u5171\u6709(\\d+)\u6761\u8fdd\u7ae0", java.nio.charset.StandardCharsets.UTF_8));
            o.put("onOff", "1");
            o.put("remind", "service.example/WeiZhang/index.php?m=Api&s=remind");
            return o;
        }
        String plate = r.get("province") + r.get("plate").trim().toUpperCase();
        if (step.equals("remind")) {
            JSONObject f = new JSONObject(true);
            f.put("kind", "violation-remind");
            f.put("plate", plate);
            f.put("uid", r.get("uid"));
            f.put("on", r.get("subscribe_xianhao"));
            s.feedback.add(f);
            return Api.ok("");
        }
        int n = 0;
        for (Object f : violations()) if (plate.equals(((JSONObject) f).getString("plate"))) n++;
        return page("\u8fdd\u7ae0\u67e5\u8be2", "<p>" + Api.esc(plate) + " \u5171\u6709" + n + "\u6761\u8fdd\u7ae0</p>");
    }

    private JSONArray violations;

    /** The traffic violations on record, read once from the seed. */
    synchronized JSONArray violations() {
        if (violations == null) {
            try (java.io.InputStream in = StubServer.resource("seed.json")) {
                JSONArray a = com.alibaba.fastjson.JSON.parseObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getJSONArray("violations");
                violations = a == null ? new JSONArray() : a;
            } catch (java.io.IOException e) {
                violations = new JSONArray();
            }
        }
        return violations;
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
        if (a.equals("store") && mall.storePage(r) != null) return mall.storePage(r);
        if (m.equals("address") || a.equals("address") || a.equals("entryaddress") || a.equals("getaddress")) {
            switch (a) {
                case "getaddress": { // the user's latest address, as one AddressBean ({} when none)
                    JSONObject out = new JSONObject(true);
                    for (JSONObject ad : s.addresses.values()) {
                        if (me == null || !ad.getString("uid").equals(me.getString("uid"))) continue;
                        out.put("id", ad.getString("id"));
                        out.put("name", ad.getString("name"));
                        out.put("telephone", ad.getString("telphone"));
                        out.put("address", ad.getString("city") + ad.getString("area"));
                        out.put("detail", ad.getString("address"));
                    }
                    return out;
                }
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

    // ------------------------------------------------------------------ middle/old generations: mapi.php

    /** Old user shape: the new user fields, plus the login replies' email, creditview and counters. */
    JSONObject oldUser(JSONObject u) {
        JSONObject o = api.userInfo(u);
        int uid = u.getIntValue("uid");
        o.put("uid", String.valueOf(uid));
        o.put("email", "");
        o.put("sign", u.getString("info"));
        o.put("avatar", Api.avatar(u));
        o.put("isjsmess", u.getString("isjsmess") == null ? "1" : u.getString("isjsmess"));
        o.put("threads", s.threads(t -> t.getIntValue("authorid") == uid).size());
        o.put("posts", (int) s.posts.values().stream().filter(p -> p.getIntValue("authorid") == uid).count());
        o.put("medals", new JSONArray());
        JSONObject cv = new JSONObject(true);
        cv.putAll(o);
        o.put("creditview", cv);
        return o;
    }

    /** A thread for the older lists: the PostBean shape plus the flat fields the old parsers read. */
    JSONObject oldItem(JSONObject t, int viewer) {
        JSONObject o = api.postBean(t, viewer);
        JSONObject pl = o.getJSONObject("plist");
        pl.put("tags", api.tagsBeans(pl.getJSONArray("tags")));
        for (String k : new String[]{"author", "authorid", "subject", "message", "realavatar", "recommend_add", "attachments", "dbdateline", "pid", "video", "votels"}) {
            o.put(k, pl.get(k));
        }
        o.put("dateline", pl.getString("dbdateline"));
        o.put("lastpost", String.valueOf(t.getLongValue("lastpost")));
        o.put("dblastpost", String.valueOf(t.getLongValue("lastpost")));
        java.util.List<JSONObject> rs = s.replies(t.getIntValue("tid"));
        o.put("lastposter", rs.isEmpty() ? pl.getString("author") : api.name(rs.get(rs.size() - 1).getIntValue("authorid")));
        o.put("messagev48", pl.getString("message"));
        o.put("isttop", "0");
        o.put("anonymous", "0");
        o.put("threadrate", "0");
        o.put("replies", String.valueOf(rs.size()));
        o.put("views", String.valueOf(t.getIntValue("views")));
        JSONArray att = pl.getJSONArray("attachments");
        JSONArray pics = new JSONArray();
        if (att != null) for (Object a : att) {
            JSONObject p = new JSONObject(true);
            p.putAll((JSONObject) a);
            p.put("imgurl", ((JSONObject) a).getString("url"));
            pics.add(p);
        }
        o.put("pics47", pics);
        o.put("isweb", 0); // PostDetailModel takes a post as a web page or an official-account article unless told not to
        o.put("iswx", 0);
        return o;
    }

    JSONArray oldItems(java.util.List<JSONObject> ts, int viewer) {
        JSONArray a = new JSONArray();
        for (JSONObject t : ts) a.add(oldItem(t, viewer));
        return a;
    }

    /** BBSListModel: list/tlist/tlisttop of a page of threads with the forum's header fields. */
    JSONObject oldList(java.util.List<JSONObject> all, Req r, int viewer) {
        JSONObject o = new JSONObject(true);
        java.util.List<JSONObject> pg = Api.page(all, r, o, "pagedata");
        JSONArray items = oldItems(pg, viewer);
        o.put("list", items);
        o.put("tlist", items);
        o.put("tlisttop", new JSONArray());
        o.put("propic", new JSONArray());
        o.put("page", Math.max(0, r.num("pagedata", 0)) / Api.PAGE + 1);
        o.put("pages", (all.size() + Api.PAGE - 1) / Api.PAGE);
        return o;
    }

    /** Forwards an action to the new API with renamed keys and returns its answer. */
    Object forward(Req r, String c, String m, String... renames) {
        r.params.put("c", c);
        r.params.put("m", m);
        for (int i = 0; i + 1 < renames.length; i += 2) {
            if (r.has(renames[i]) && !r.has(renames[i + 1])) r.params.put(renames[i + 1], r.get(renames[i]));
        }
        return api.bbs(r);
    }

    Object mapi(Req r) {
        String c = r.has("c") ? r.get("c").toLowerCase() : "forum";
        String m = r.get("m").toLowerCase();
        String a = r.get("a").toLowerCase();
        JSONObject me = api.actor(r);
        int viewer = me == null ? 0 : me.getIntValue("uid");
        switch (c + "/" + m) {
            // ---- reading the forum
            case "forum/thread": {
                JSONObject t = s.threads.get(r.num("tid", 0));
                if (t == null || t.getBooleanValue("deleted")) return Api.fail(0, "the post does not exist");
                t.put("views", t.getIntValue("views") + 1);
                JSONObject o = oldItem(t, viewer);
                // The middle generation's post detail reads the tags as {tagid, tagname, tagurl}.
                JSONArray tags = new JSONArray();
                for (Object n : t.getJSONArray("tags")) {
                    JSONObject tg = s.tagByName((String) n), x = new JSONObject(true);
                    x.put("tagid", tg == null ? "" : String.valueOf(tg.getIntValue("id")));
                    x.put("tagname", n);
                    x.put("tagurl", "hyhy://www.forward.example/forward?type=35&tagname=" + n + "&channelName=" + n);
                    tags.add(x);
                }
                o.getJSONObject("plist").put("tags", tags);
                JSONArray slist = new JSONArray();
                for (JSONObject p : Api.pageNo(s.replies(t.getIntValue("tid")), r.num("page", 1))) slist.add(api.plist(p, viewer));
                o.put("slist", slist);
                o.put("page", r.num("page", 1));
                o.put("pages", (s.replies(t.getIntValue("tid")).size() + Api.PAGE - 1) / Api.PAGE);
                return Api.ok(o);
            }
            case "forum/list": {
                int fid = r.num("fid", 42);
                JSONObject o = oldList(s.threads(t -> t.getIntValue("fid") == fid), r, viewer);
                api.forumInfo(o, fid);
                return Api.ok(o);
            }
            case "forum/digestlist":
            case "rec/index":
                return Api.ok(oldList(s.threads(t -> t.getIntValue("digest") > 0), r, viewer));
            case "forum/videolist": {
                JSONObject o = oldList(s.threads(t -> s.firstPost(t).getString("video") != null || t.getString("video") != null), r, viewer);
                for (Object x : o.getJSONArray("list")) { // the old video list reads flat video fields
                    JSONObject it = (JSONObject) x, t = s.threads.get(it.getIntValue("tid"));
                    JSONArray att = s.firstPost(t).getJSONArray("attachments");
                    it.put("id", String.valueOf(t.getIntValue("tid")));
                    it.put("title", t.getString("subject"));
                    it.put("pic", att == null || att.isEmpty() ? "" : att.getJSONObject(0).getString("url"));
                    it.put("video", s.firstPost(t).getString("video") != null ? s.firstPost(t).getString("video") : t.getString("video"));
                    it.put("timelength", att == null || att.isEmpty() ? "0" : String.valueOf(att.getJSONObject(0).getIntValue("duration")));
                    it.put("pubtime", String.valueOf(t.getLongValue("dateline")));
                }
                return Api.ok(o);
            }
            case "forum/getlistbytag": {
                JSONObject o = oldList(api.tagThreads(r.get("tagname")), r, viewer);
                JSONObject tg = s.tagByName(r.get("tagname"));
                o.put("forumname", r.get("tagname"));
                api.tagCounts(o, r.get("tagname")); // the header's 参与 and 讨论
                if (tg != null) {
                    o.put("tagid", String.valueOf(tg.getIntValue("id")));
                    o.put("forumico", tg.getString("tagpic"));
                    o.put("forumdes", tg.getString("tagdes"));
                }
                return Api.ok(o);
            }
            case "forum/searchone": {
                if (r.has("seaword") || r.has("keyword"))
                    return Api.ok(oldList(s.search(r.has("seaword") ? r.get("seaword") : r.get("keyword")), r, viewer));
                // without a word: the search screen's set-up (where to search posts and users, and the hot words)
                JSONObject o = new JSONObject(true);
                o.put("seaforumurl", "https://bbs.community.example/v730/mapi.php?c=forum&m=searchone");
                o.put("seamemurl", "https://bbs.community.example/v730/mapi.php?c=user&m=search");
                JSONArray hot = new JSONArray();
                for (JSONObject k : s.hotKeywords) {
                    JSONObject x = new JSONObject(true);
                    x.put("seaword", k.getString("tag"));
                    x.put("appurl", "");
                    hot.add(x);
                }
                o.put("hotkeyword", hot);
                return Api.ok(o);
            }
            case "user/search": { // users whose name holds the word (SearchUserItemDto rows under ulist)
                String word = r.get("seaword").toLowerCase();
                java.util.List<JSONObject> found = new java.util.ArrayList<>();
                for (JSONObject u : s.users.values()) if (!word.isEmpty() && u.getString("username").toLowerCase().contains(word)) found.add(u);
                JSONObject o = new JSONObject(true);
                JSONArray ulist = new JSONArray();
                for (JSONObject u : Api.page(found, r, o, "pagedata")) {
                    JSONObject x = new JSONObject(true);
                    x.put("uid", u.getString("uid"));
                    x.put("username", u.getString("username"));
                    x.put("groupid", u.getString("groupid"));
                    x.put("groupLevel", u.getString("grouplevel"));
                    x.put("groupTitle", u.getString("groupname"));
                    x.put("groupColor", "#3a8ee6");
                    x.put("realavatar", Api.avatar(u));
                    x.put("groupIcon", "");
                    ulist.add(x);
                }
                o.put("ulist", ulist);
                return Api.ok(o);
            }
            case "forum/taskpostlist":
                return Api.ok(oldList(s.threads(t -> s.replies(t.getIntValue("tid")).size() < 3), r, viewer));
            case "forum/incvideoread": {
                JSONObject t = s.threads.get(r.num("tid", r.num("id", 0))); // the old video list sends id
                if (t != null) t.put("views", t.getIntValue("views") + 1);
                return Api.ok("");
            }
            case "forum/post_config": {
                JSONObject o = new JSONObject(true);
                o.put("anonymous", "0");
                o.put("maxpics", 9);
                o.put("video_record_max_duration", 60);
                return Api.ok(o);
            }
            case "forum/post_taglist": { // the topics a post can carry (PostTopicAty): tag name and class
                JSONArray tags = new JSONArray();
                for (JSONObject tg : s.tags.values()) {
                    JSONObject x = new JSONObject(true);
                    x.put("tagname", tg.getString("tagname"));
                    x.put("tagcls", tg.getString("tagcls"));
                    tags.add(x);
                }
                return Api.ok(tags);
            }
            case "menu/listforpost": {
                JSONObject o = new JSONObject(true);
                JSONArray commu = new JSONArray();
                for (JSONObject f : s.forums.values()) {
                    JSONObject x = new JSONObject(true);
                    x.put("fid", String.valueOf(f.getIntValue("fid")));
                    x.put("fname", f.getString("name"));
                    x.put("name", f.getString("name"));
                    commu.add(x);
                }
                o.put("commu", commu);
                o.put("buss", new JSONArray());
                JSONArray tags = new JSONArray();
                for (JSONObject t : s.tags.values()) tags.add(api.tagBean(t, ""));
                o.put("tags", tags);
                return Api.ok(o);
            }
            case "shop/index":
                return mall.street();
            case "menu/menuforum": { // the middle generation's plate list reads BBSIndexNewDto items (type 7 opens the forum)
                JSONArray plates = new JSONArray();
                for (JSONObject f : s.forums.values()) {
                    if (f.getBooleanValue("hidden")) continue;
                    JSONObject x = new JSONObject(true);
                    x.put("type", "7");
                    x.put("channelId", String.valueOf(f.getIntValue("fid")));
                    x.put("channelName", f.getString("name"));
                    x.put("title", f.getString("name"));
                    x.put("pic", f.getString("icon"));
                    x.put("description", f.getString("desc"));
                    x.put("forwardTypeId", String.valueOf(f.getIntValue("fid")));
                    x.put("forwardChannelName", f.getString("name"));
                    x.put("appUrl", "hyhy://www.forward.example/forward?type=7&channelId=" + f.getIntValue("fid")
                            + "&channelName=" + java.net.URLEncoder.encode(f.getString("name"), java.nio.charset.StandardCharsets.UTF_8));
                    plates.add(x);
                }
                return Api.ok(plates);
            }
            case "activity/bbs_index": { // ActivityBean: the running events, and whether the "more events" entry shows
                JSONObject o = new JSONObject(true);
                JSONArray events = new JSONArray();
                for (JSONObject e : s.events.values()) events.add(api.event(e));
                o.put("icon", !events.isEmpty());
                o.put("activity_data", events);
                return Api.ok(o);
            }
            case "shop/findforum":
            case "menu/index":
            case "menu/greninfo":
            case "follow/greninfo": {
                JSONArray groups = new JSONArray();
                JSONObject g = new JSONObject(true);
                g.put("classname", "Forums");
                JSONArray cells = new JSONArray();
                for (JSONObject f : s.forums.values()) {
                    JSONObject x = new JSONObject(true);
                    x.put("fid", String.valueOf(f.getIntValue("fid")));
                    x.put("name", f.getString("name"));
                    x.put("title", f.getString("name"));
                    x.put("des", f.getString("desc"));
                    x.put("ico", f.getString("icon"));
                    x.put("pic", f.getString("icon"));
                    x.put("appurl", "hyhy://www.forward.example/forward?type=3&fid=" + f.getIntValue("fid"));
                    cells.add(x);
                }
                g.put("list", cells);
                g.put("forumlist", cells);
                groups.add(g);
                return Api.ok(groups);
            }
            case "ranking/bbs_index_week":
            case "thingsarround/bbs_index_week": {
                java.util.List<JSONObject> hot = s.threads(t -> true);
                hot.sort(java.util.Comparator.comparingInt((JSONObject t) -> t.getIntValue("views")).reversed());
                return Api.ok(oldItems(hot.subList(0, Math.min(5, hot.size())), viewer));
            }
            case "rec/lifedata":
            case "list/block": {
                JSONObject o = new JSONObject(true);
                o.put("list", oldItems(s.threads(t -> t.getIntValue("city") > 0), viewer));
                return Api.ok(o);
            }
            // ---- writing
            case "forum/postthread": { // the middle generation's post detail: one page of a post's comments (plist)
                JSONObject t = s.threads.get(r.num("tid", 0));
                if (t == null || t.getBooleanValue("deleted")) return Api.fail(0, "the post does not exist");
                java.util.List<JSONObject> rs = new java.util.ArrayList<>(s.replies(t.getIntValue("tid")));
                if ("1".equals(r.get("ordertype"))) java.util.Collections.reverse(rs);
                JSONArray plist = new JSONArray();
                for (JSONObject p : Api.pageNo(rs, r.num("page", 1))) plist.add(api.plist(p, viewer));
                JSONObject o = new JSONObject(true);
                o.put("tid", String.valueOf(t.getIntValue("tid")));
                o.put("replies", String.valueOf(rs.size()));
                o.put("plist", plist);
                return Api.ok(o);
            }
            case "forum/post":
            case "forum/fupdate_thread": {
                if (a.equals("reply")) {
                    Object res = forward(r, "Forum", "insertReply");
                    return res;
                }
                JSONObject res = api.publish(r, me, m.equals("fupdate_thread"));
                if (res.getIntValue("code") == 1) {
                    JSONObject pb = res.getJSONObject("data");
                    JSONObject d = new JSONObject(true);
                    d.put("tid", pb.getString("tid"));
                    d.put("pid", pb.getJSONObject("plist").getString("pid"));
                    d.put("fid", pb.getString("fid"));
                    res.put("data", d);
                }
                return res;
            }
            case "forum/comment":
                return forward(r, "Forum", "insertComment");
            case "forum/dpost":
            case "forum/dpostreply":
                return forward(r, "Forum", "deleteThread");
            case "forum/praise": {
                // The old clients read 903 as "already liked".
                JSONObject res = (JSONObject) forward(r, "Forum", r.has("pid") && !api.isFirst(r.num("pid", 0)) ? "ppraise" : "praise");
                return res.getIntValue("code") == 31003 ? Api.fail(903, "already liked") : res;
            }
            case "forum/qxpraise":
            case "forum/plvotes":
            case "forum/report":
            case "forum/threadrand": { // the v730 clients read the token as data.rand_token
                JSONObject res = (JSONObject) forward(r, "Forum", m);
                JSONObject d = new JSONObject(true);
                d.put("rand_token", res.getString("data"));
                res.put("data", d);
                return res;
            }
            case "forum/threadverify":
            case "forum/coordinatetransform":
                return forward(r, "Forum", m);
            case "forum/threadshare":
                return forward(r, "Forum", "shareThread");
            case "forum/qiniu_token":
                return forward(r, "Forum", "qiniuToken");
            case "home/favorite": {
                String op = r.get("op");
                if (op.equals("list")) {
                    JSONObject o = new JSONObject(true);
                    java.util.List<JSONObject> favs = new java.util.ArrayList<>();
                    for (int tid : s.set("fav:" + viewer)) if (s.threads.containsKey(tid)) favs.add(s.threads.get(tid));
                    java.util.Collections.reverse(favs);
                    JSONArray items = oldItems(Api.page(favs, r, o, "pagedata"), viewer);
                    o.put("list", items);
                    o.put("tlist", items);
                    o.put("tlisttop", new JSONArray());
                    return Api.ok(o);
                }
                return forward(r, "Forum", op.equals("delete") ? "deleteStoreThread" : "addStoreThread");
            }
            case "home/viewthread":
            case "home/viewthread2":
            case "forum/viewthread": { // the old client's my threads / my comments send no c
                JSONObject u = s.user(r.has("fangkeuid") && !r.has("uid") ? r.get("fangkeuid") : r.get("uid"));
                if (u == null) return Api.fail(0, "no such user");
                int uid = u.getIntValue("uid");
                boolean replies = m.equals("viewthread2") || "reply".equals(r.get("type"));
                java.util.List<JSONObject> ts = replies
                        ? s.threads(t -> s.replies(t.getIntValue("tid")).stream().anyMatch(p -> p.getIntValue("authorid") == uid))
                        : s.threads(t -> t.getIntValue("authorid") == uid);
                boolean paged = c.equals("forum") && r.has("page");
                if (paged) ts = Api.pageNo(ts, r.num("page", 1)); // the old client pages by page number
                JSONObject o = oldList(ts, r, viewer);
                if (replies && m.equals("viewthread") && c.equals("forum")) { // the old my comments show the user's own reply
                    for (Object x : o.getJSONArray("list")) {
                        JSONObject it = (JSONObject) x;
                        s.replies(it.getIntValue("tid")).stream().filter(p -> p.getIntValue("authorid") == uid)
                                .reduce((a1, b1) -> b1).ifPresent(p -> {
                                    it.put("message", p.getString("message"));
                                    it.put("dateline", String.valueOf(p.getLongValue("dateline")));
                                });
                    }
                }
                if (paged) for (Object x : o.getJSONArray("list")) { // the old my threads / my comments show these as they come
                    JSONObject it = (JSONObject) x;
                    for (String k : new String[]{"dateline", "lastpost"}) it.put(k, Store.date(it.getLongValue(k), "yyyy-MM-dd HH:mm"));
                }
                return Api.ok(o);
            }
            // ---- users
            case "user/login":
                r.params.put("type", "normal");
                return oldLogin(api.login(r));
            case "open/qqlogin":
                r.params.put("type", "qq");
                return oldLogin(api.login(r));
            case "open/sinaweibologin":
                r.params.put("type", "sinaweibo");
                return oldLogin(api.login(r));
            case "open/wxlogin":
                r.params.put("type", "wx");
                return oldLogin(api.login(r));
            case "open/visitor": {
                JSONObject u = s.userBy("visitor_mac", r.get("mac"));
                if (u == null) {
                    u = s.newUser("visitor" + (s.users.size() + 1));
                    u.put("visitor_mac", r.get("mac"));
                }
                return Api.ok(oldUser(u));
            }
            case "user/register": {
                if (!r.has("username") || !r.has("password")) return Api.fail(901, "missing parameter");
                if (s.userBy("username", r.get("username")) != null) return Api.fail(103, "user name already used");
                if (r.has("phone") && !api.checkCode(r.get("phone"), r.has("ycode") ? r.get("ycode") : r.get("ycodetxt"))) return Api.fail(916, "wrong verification code");
                JSONObject u = s.newUser(r.get("username"));
                u.put("password", r.get("password"));
                if (r.has("phone")) u.put("mobile", r.get("phone"));
                return Api.ok(oldUser(u));
            }
            case "user/sendycode":
            case "user/regsendycode":
            case "user/newsendycode":
            case "user/zhsendycode":
                if (!r.has("phone") && !r.has("mobile")) return Api.fail(901, "missing parameter");
                return Api.ok(api.issueCode(r.has("phone") ? r.get("phone") : r.get("mobile")));
            case "user/ycodereg": { // the middle login: phone + SMS code signs in, a new phone makes an account
                r.params.put("type", "mobile");
                return oldLogin(api.login(r));
            }
            case "user/zhyzycode": {
                String phone = r.has("phone") ? r.get("phone") : r.get("mobile");
                String code = r.has("ycode") ? r.get("ycode") : r.get("ycodetxt");
                String issued = s.smsCodes.get(phone);
                boolean good = issued != null && (code.equals(issued) || code.equals(api.server.codec.apply(issued)));
                // The password reset reads whose phone it is (uid, username) from data.
                JSONObject owner = s.userBy("mobile", phone);
                JSONObject who = new JSONObject(true);
                if (owner != null) {
                    who.put("uid", owner.getString("uid"));
                    who.put("username", owner.getString("username"));
                }
                return good ? Api.ok(who) : Api.fail(916, "wrong verification code");
            }
            case "user/zhmodpwd": {
                String phone = r.has("phone") ? r.get("phone") : r.get("mobile");
                JSONObject u = s.userBy("mobile", phone);
                if (u == null) return Api.fail(0, "no user with this phone");
                if (!api.checkCode(phone, r.has("ycode") ? r.get("ycode") : r.get("ycodetxt"))) return Api.fail(916, "wrong verification code");
                u.put("password", r.has("password") ? r.get("password") : r.get("newpassword"));
                return Api.ok("");
            }
            case "user/bindphone":
            case "user/bind": {
                if (me == null) return Api.fail(0, "not logged in");
                if (r.has("phone") || r.has("mobile")) {
                    r.params.put("phone", r.has("phone") ? r.get("phone") : r.get("mobile"));
                    if (!r.has("ycodetxt")) r.params.put("ycodetxt", r.get("ycode"));
                    return api.updateUser(r, me);
                }
                JSONObject u = s.userBy("username", r.get("username"));
                if (u == null || !r.get("password").equals(u.getString("password"))) return Api.fail(906, "wrong user name or password");
                return Api.ok(oldUser(u));
            }
            case "user/moduname":
                if (!r.has("username") && r.has("newname")) r.params.put("username", r.get("newname"));
                return api.updateUser(r, me);
            case "user/setinfo":
            case "user/sethomeimg": {
                if (m.equals("sethomeimg")) for (StubServer.Upload f : r.files) f.field = "homeimg";
                Object res = api.updateUser(r, me);
                return res;
            }
            case "user/modjsmess": {
                if (me == null) return Api.fail(0, "not logged in");
                if (r.has("isjsmess")) me.put("isjsmess", r.get("isjsmess"));
                return Api.ok(me.getString("isjsmess") == null ? "1" : me.getString("isjsmess"));
            }
            case "user/signlist": {
                // the old sign calendar: this month's days up to today (yyyy-MM-dd -> "1" signed / "0" missed)
                if (me == null) return Api.fail(0, "not logged in");
                java.util.Set<Integer> signed = s.set("sign:" + me.getIntValue("uid"));
                long now = s.time();
                String month = Store.date(now, "yyyy-MM"), today = Store.date(now, "yyyy-MM-dd");
                JSONObject list = new JSONObject(true);
                int miss = 0, streak = 0;
                for (int d = 1; d <= Integer.parseInt(Store.date(now, "dd")); d++) {
                    String day = month + String.format("-%02d", d);
                    boolean on = signed.contains(Integer.parseInt(day.replace("-", "")));
                    list.put(day, on ? "1" : "0");
                    if (!on && !day.equals(today)) miss++;
                    streak = on ? streak + 1 : day.equals(today) ? streak : 0;
                }
                JSONObject o = new JSONObject(true);
                o.put("signlist", list);
                o.put("currenttime", today);
                o.put("missSign", String.valueOf(miss));
                o.put("continueSign", String.valueOf(streak));
                return Api.ok(o);
            }
            case "user/signin":
            case "user/delete":
                return forward(r, "User", m.equals("signin") ? "sign" : m);
            case "user/gensignrand": {
                // the sign-in card draw: six coin values around the sign task's reward, shuffled
                int base = Math.max(1, api.task("sign").getIntValue("currency"));
                java.util.List<Integer> v = new java.util.ArrayList<>();
                for (int i = 0; i < 6; i++) v.add(base * (i + 1));
                java.util.Collections.shuffle(v);
                return Api.ok(new JSONArray(new java.util.ArrayList<Object>(v)));
            }
            case "user/tagsstore":
                return forward(r, "Forum", "addStoreTag");
            case "user/tagsdel":
            case "user/tagsstoredel":
                return forward(r, "Forum", "deleteStoreTag");
            case "user/tagsstorelist":
                return forward(r, "Forum", "storeTagList");
            case "credit/view": {
                JSONObject u = s.user(r.get("uid"));
                if (u == null) return Api.fail(0, "no such user");
                JSONObject o = oldUser(u);
                JSONObject visitor = s.user(r.get("fangkeuid"));
                boolean follows = visitor != null && s.follows(visitor.getIntValue("uid")).contains(u.getIntValue("uid"));
                if (visitor != null) o.put("isfollow", follows ? 1 : 0);
                o.put("resRelat", follows ? 907 : 908); // the old user page's relation: 907 followed, 908 not
                return Api.ok(o);
            }
            case "credit/changeext2log":
                if (r.has("tid")) return rewardLog(r.num("tid", 0));
                // fall through: without tid, the user's own coin log
            case "credit/creditlog": {
                if (me == null) return Api.fail(0, "not logged in");
                JSONObject o = new JSONObject(true);
                java.util.List<JSONObject> log = s.creditLog.getOrDefault(viewer, new java.util.ArrayList<>());
                o.put("list", Api.page(log, r, o, "pagedata"));
                return Api.ok(o);
            }
            case "credit/upd":
            case "credit/assignshare":
            case "credit/changeext2byuid": {
                if (me == null) return Api.fail(0, "not logged in");
                if (m.equals("changeext2byuid") && r.has("tid")) return reward(r, me);
                int coins = m.equals("upd") ? 1 : 2;
                s.credit(viewer, coins, m.equals("assignshare") ? "Share" : "Activity");
                JSONObject o = new JSONObject(true);
                o.put("rulename", m.equals("assignshare") ? "Share" : "Activity");
                o.put("extcredits2", String.valueOf(coins));
                o.put("extcredits4", "0");
                return Api.ok(o);
            }
            case "credit/rule": {
                JSONArray a2 = new JSONArray();
                for (JSONObject t : s.tasks) {
                    JSONObject x = new JSONObject(true);
                    x.put("rulename", t.getString("content"));
                    x.put("extcredits2", String.valueOf(t.getIntValue("currency")));
                    a2.add(x);
                }
                JSONObject res = Api.ok(a2);
                res.put("imgurl", s.creditRule.getString("imgurl")); // the earn-coins page shows the rule picture
                return res;
            }
            case "credit/friendcircle":
            case "follow/friendcircle":
                return Api.ok(oldList(s.threads(t -> s.follows(viewer).contains(t.getIntValue("authorid"))), r, viewer));
            case "follow/list": {
                r.params.put("uid", r.has("uid") ? r.get("uid") : String.valueOf(viewer));
                return forward(r, "User", "2".equals(r.get("type")) ? "fans" : "follow");
            }
            case "follow/add":
                // The old clients read 903 as "already followed".
                if (me != null && s.follows(viewer).contains(r.num("guanzhuid", r.num("followuid", 0)))) return Api.fail(903, "already followed");
                return forward(r, "User", "addFollow", "followuid", "guanzhuid", "fuid", "guanzhuid");
            case "follow/minus":
                return forward(r, "User", m.equals("add") ? "addFollow" : "deleteFollow", "followuid", "guanzhuid", "fuid", "guanzhuid");
            case "follow/recommend_follow":
                return forward(r, "User", "recommendFollow");
            // ---- events, tasks, misc
            case "activity/index": {
                // The old event lists (topbbs) read data.list with the 4.8 item names and pagedata.
                JSONObject res = (JSONObject) forward(r, "Activity", m);
                JSONArray list = new JSONArray();
                for (JSONObject e : s.events.values()) {
                    JSONObject o = api.event(e);
                    o.put("articleId", o.getString("id"));
                    o.put("type", "64");
                    o.put("description", e.getString("participation_info"));
                    o.put("pic", e.getString("image"));
                    o.put("starttime", o.getString("start_time"));
                    o.put("endtime", o.getString("end_time"));
                    o.put("readtimes", o.getString("views"));
                    o.put("url", o.getString("appurl"));
                    list.add(o);
                }
                res.getJSONObject("data").put("list", list);
                res.getJSONObject("data").put("pagedata", "");
                return res;
            }
            case "activity/threads": { // the middle generation's event posts: its list shape (PostDetailModel items)
                int act = r.num("activity_id", r.num("id", 0));
                return Api.ok(oldList(s.threads(t -> t.getIntValue("activity_id") == act), r, viewer));
            }
            case "activity/info":
                return forward(r, "Activity", m, "id", "activity_id", "actid", "activity_id");
            case "activity/incrtimes": {
                JSONObject e = s.events.get(r.num("activity_id", r.num("id", 0)));
                if (e != null) e.put("views", String.valueOf(Api.parseInt(e.getString("views")) + 1));
                return Api.ok("");
            }
            case "tasks/config":
            case "tasks/dynamic":
            case "tasks/receiveawards":
            case "tasks/sharetodaylife":
                return forward(r, "Tasks", m);
            case "tasks/nologinviewsy":
            case "horselamp/playnum":
                return Api.ok("0");
            case "tasks/tigermachine":
                return Api.fail(0, "no draw today");
            case "sign/boxdraw":
                return forward(r, "Credit", "boxdraw");
            case "shop/channel": // the news channels the channel pager keeps (NewsChannel: channelId, channelName, ttype)
            case "article/channel": { // and the news screen's rows (JinLifeActivity: type, url, img, second)
                JSONArray chs = new JSONArray();
                for (JSONObject ch : s.channels) {
                    JSONObject x = new JSONObject(true);
                    x.putAll(ch);
                    x.put("ttype", "0");
                    x.put("type", 0);
                    x.put("url", "");
                    x.put("img", "");
                    x.put("second", new JSONArray());
                    chs.add(x);
                }
                return Api.ok(chs);
            }
            case "article/comet":
                return archives(withAction(r, "getcomment"));
            default:
                return Api.fail(404, "unknown action " + c + "/" + m);
        }
    }

    /** A reward: the reader's coins go to the post's author; kept (kind "reward") for the post's reward list. */
    Object reward(Req r, JSONObject me) {
        JSONObject t = s.threads.get(r.num("tid", 0));
        int money = r.num("money", 0);
        if (t == null) return Api.fail(0, "the post does not exist");
        if (money <= 0 || money > me.getIntValue("extcredits2")) return Api.fail(0, "not enough coins");
        s.credit(me.getIntValue("uid"), -money, "Reward");
        s.credit(t.getIntValue("authorid"), money, "Reward");
        JSONObject e = new JSONObject(true);
        e.put("kind", "reward");
        e.put("tid", t.getIntValue("tid"));
        e.put("uid", me.getIntValue("uid"));
        e.put("money", money);
        e.put("dateline", s.time());
        s.feedback.add(e);
        return Api.ok(String.valueOf(money));
    }

    /** Who rewarded a post, one row per rewarder with the sum given (RewardRecordListDto). */
    Object rewardLog(int tid) {
        java.util.Map<Integer, Integer> sums = new java.util.LinkedHashMap<>();
        for (JSONObject e : s.feedback) {
            if ("reward".equals(e.getString("kind")) && e.getIntValue("tid") == tid) sums.merge(e.getIntValue("uid"), e.getIntValue("money"), Integer::sum);
        }
        JSONArray list = new JSONArray();
        for (java.util.Map.Entry<Integer, Integer> x : sums.entrySet()) {
            JSONObject u = s.user(x.getKey());
            JSONObject o = new JSONObject(true);
            o.put("uid", String.valueOf(x.getKey()));
            o.put("username", u.getString("username"));
            o.put("groupLevel", u.getString("grouplevel"));
            o.put("groupcolor", "#ff9900");
            o.put("grouptitle", u.getString("groupname"));
            o.put("ext2sum", String.valueOf(x.getValue()));
            o.put("ztjavatar", Api.avatar(u));
            list.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("pagedata", "");
        o.put("dslist", list);
        return Api.ok(o);
    }

    static Req withAction(Req r, String action) {
        r.params.put("action", action);
        return r;
    }

    /** Old login replies: data is the user with creditview; code 1 on success. */
    Object oldLogin(JSONObject res) {
        if (res.getIntValue("code") != 1) return res;
        JSONObject u = s.user(res.getJSONObject("data").getIntValue("uid"));
        res.put("data", oldUser(u));
        return res;
    }

    // ------------------------------------------------------------------ news: *_archives.php

    JSONObject newsItem(JSONObject n) {
        JSONObject o = new JSONObject(true);
        String aid = String.valueOf(n.getIntValue("aid"));
        o.put("id", aid);
        o.put("aid", aid);
        o.put("articleId", aid);
        o.put("type", "1");
        o.put("showtype", "1");
        o.put("channelId", n.getString("channelId"));
        for (JSONObject c : s.channels) if (c.getString("channelId").equals(n.getString("channelId"))) o.put("channelName", c.getString("channelName"));
        o.put("title", n.getString("title"));
        o.put("description", n.getString("description"));
        o.put("content", n.getString("body")); // a joke without a picture shows its text
        o.put("pic", n.getString("pic"));
        o.put("originalurl", n.getString("pic")); // the big-picture viewer's
        JSONArray pics = new JSONArray();
        JSONObject pic = new JSONObject(true);
        pic.put("imgurl", n.getString("pic"));
        pic.put("isvideo", "0");
        pic.put("width", "400");
        pic.put("height", "300");
        pics.add(pic);
        o.put("pics47", pics);
        o.put("source", n.getString("source"));
        o.put("author", n.getString("author"));
        o.put("datetime", Store.date(n.getLongValue("dateline"), "yyyy-MM-dd HH:mm"));
        o.put("dateline", String.valueOf(n.getLongValue("dateline")));
        o.put("views", String.valueOf(n.getIntValue("views")));
        o.put("reply", String.valueOf(newsComments(n.getIntValue("aid")).size()));
        o.put("isad", "0");
        o.put("iscolumn", "0");
        o.put("score", "0");
        o.put("url", "http://html.expand.portal.example/portal/index.php?m=View&a=news&aid=" + aid);
        o.put("appurl", "hyhy://www.forward.example/forward?type=8&url=" + java.net.URLEncoder.encode(o.getString("url"), java.nio.charset.StandardCharsets.UTF_8)); // opens its page
        return o;
    }

    /** An article as a link that opens its page (forward type 8), for the banners and the recommendations. */
    JSONObject tuijianCell(JSONObject n) {
        JSONObject x = new JSONObject(true);
        x.put("type", "8");
        x.put("forwardType", "8");
        x.put("articleId", String.valueOf(n.getIntValue("aid")));
        x.put("channelId", n.getString("channelId"));
        x.put("channelName", n.getString("title"));
        x.put("title", n.getString("title"));
        x.put("pic", n.getString("pic"));
        x.put("description", n.getString("description"));
        x.put("url", newsItem(n).getString("url"));
        return x;
    }

    /** The index's four sections (ZhangJin's 头条, 大家在聊, 大家在玩, 秒杀), each entry opening its page. */
    void indexSections(JSONObject o, java.util.List<JSONObject> news) {
        JSONArray heads = new JSONArray(); // 头条: the newest articles' titles
        for (JSONObject n : news.subList(0, Math.min(5, news.size()))) {
            JSONObject x = new JSONObject(true);
            x.put("description", n.getString("title"));
            x.put("forward", newsItem(n).getString("appurl"));
            heads.add(x);
        }
        o.put("touTiao", heads);
        JSONArray talk = new JSONArray(); // 大家在聊: the hot tags, with their posts' replies and views
        for (JSONObject k : s.hotKeywords) {
            JSONObject x = new JSONObject(true), tg = s.tagByName(k.getString("tag"));
            api.tagCounts(x, k.getString("tag"));
            x.put("tag", k.getString("tag"));
            x.put("tagcls", k.getString("tagcls"));
            x.put("tagpic", tg == null ? "" : tg.getString("tagpic"));
            x.put("reply", x.getString("totalreplies"));
            x.put("views", x.getString("totalviews"));
            talk.add(x);
        }
        o.put("hotKeywords", talk);
        java.util.List<JSONObject> hot = s.threads(t -> true);
        hot.sort(java.util.Comparator.comparingInt((JSONObject t) -> t.getIntValue("views")).reversed());
        JSONArray play = new JSONArray(); // 大家在玩: the most viewed posts, two pictures each, opening the post (type 6)
        for (JSONObject t : hot.subList(0, Math.min(5, hot.size()))) {
            JSONArray att = s.firstPost(t).getJSONArray("attachments");
            String icon = s.forums.get(t.getIntValue("fid")).getString("icon");
            JSONObject x = new JSONObject(true);
            x.put("type", "6");
            x.put("articleId", String.valueOf(t.getIntValue("tid")));
            x.put("channelId", String.valueOf(t.getIntValue("fid")));
            x.put("title", t.getString("subject"));
            x.put("pic", att == null || att.isEmpty() ? icon : att.getJSONObject(0).getString("url"));
            x.put("pic3", att == null || att.size() < 2 ? icon : att.getJSONObject(1).getString("url"));
            play.add(x);
        }
        if (play.size() == 5) o.put("hotActivity", play); // the app fills exactly five tiles
        JSONArray sale = new JSONArray(); // 秒杀: the flash sale's goods, counting down to their sale's start or end
        for (JSONObject g : mall.rush.values()) {
            JSONObject t = mall.themes.get(g.getIntValue("theme_id")), x = new JSONObject(true);
            int st = mall.status(t);
            x.put("name", g.getString("shop_name"));
            x.put("descript", "￥" + g.getString("shop_price"));
            x.put("color", t.getString("theme_bgcolor"));
            x.put("homepic", g.getString("shop_pic"));
            x.put("appurl", "hyhy://www.forward.example/forward?type=71"); // the flash sale
            x.put("time", st == 2 ? "-1" : String.valueOf(t.getLongValue(st == 0 ? "theme_starttime" : "theme_endtime") - s.time()));
            sale.add(x);
        }
        if (sale.size() >= 5) o.put("secKill", sale); // the app fills five
        o.put("secKillMove", "hyhy://www.forward.example/forward?type=71");
    }

    java.util.List<JSONObject> newsComments(int aid) {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        for (JSONObject m : s.feedback) if (m.getIntValue("aid") == aid && "newscomment".equals(m.getString("kind"))) out.add(m);
        return out;
    }

    Object archives(Req r) {
        String action = r.get("action").toLowerCase();
        JSONObject me = api.actor(r);
        switch (action) {
            case "list":
            case "index":
            case "tehui": {
                java.util.List<JSONObject> all = new java.util.ArrayList<>();
                String ch = r.has("channelId") ? r.get("channelId") : r.get("typeid"); // the 4.8 lists name the channel typeid
                for (JSONObject n : s.news.values()) {
                    if (ch.isEmpty() || ch.equals(n.getString("channelId")) || "0".equals(ch)) all.add(n);
                }
                all.sort(java.util.Comparator.comparingLong((JSONObject n) -> n.getLongValue("dateline")).reversed());
                int after = 0; // the old lists page on from the last article they show (lastArticleId)
                for (int i = 0; i < all.size(); i++) if (r.get("lastArticleId").equals(all.get(i).getString("aid"))) after = i + 1;
                JSONArray a = new JSONArray();
                JSONObject o = Api.ok(a);
                java.util.List<JSONObject> pg = r.has("page") ? Api.pageNo(all, r.num("page", 1)) : Api.page(all.subList(after, all.size()), r, o, "pagedata");
                for (JSONObject n : pg) a.add(newsItem(n));
                o.put("list", a);
                JSONArray focus = new JSONArray(); // the focus pictures a focus list shows above its titles
                for (JSONObject n : all.subList(0, Math.min(3, all.size()))) {
                    JSONObject f = new JSONObject(true);
                    f.put("id", String.valueOf(n.getIntValue("aid")));
                    f.put("img", n.getString("pic"));
                    f.put("title", n.getString("title"));
                    f.put("sectionid", n.getString("channelId"));
                    focus.add(f);
                }
                o.put("focus", focus);
                if (action.equals("index")) { // the index's banners (InfoAdBanner): the focus news, each opening its page
                    JSONArray banners = new JSONArray();
                    for (JSONObject n : all.subList(0, Math.min(3, all.size()))) banners.add(tuijianCell(n));
                    o.put("banners", banners);
                    indexSections(o, all);
                }
                return o;
            }
            case "getmessagereminder": {
                // MessageService's poll: the newest article as a one-article reminder (type 0)
                JSONObject n = s.news.values().stream().max(java.util.Comparator.comparingLong(x -> x.getLongValue("dateline"))).orElse(null);
                JSONObject o = new JSONObject(true);
                if (n == null) return o;
                String aid = String.valueOf(n.getIntValue("aid"));
                o.put("messageId", aid);
                o.put("articleId", aid);
                o.put("messageType", 0);
                o.put("sectionType", n.getString("channelId"));
                o.put("messageTitle", n.getString("title"));
                o.put("messageInfo", n.getString("description"));
                o.put("dateTime", Store.date(n.getLongValue("dateline"), "yyyy-MM-dd HH:mm"));
                o.put("status", "1");
                o.put("requestInterval", "600");
                // MessageService reads these at the top level, newer readers under data
                JSONObject res = Api.ok(o);
                res.putAll(o);
                res.put("code", 1);
                return res;
            }
            case "getnikkan": // the daily digest: one issue per day of news, its nodes the channels
                return nikkanIssue(r.get("aid"));
            case "gethistorynikkan": {
                JSONArray issues = new JSONArray();
                for (String day : nikkanDays()) {
                    JSONObject x = new JSONObject(true);
                    x.put("id", day);
                    x.put("title", "Daily digest " + day);
                    x.put("description", nikkanNews(day).get(0).getString("title"));
                    issues.add(x);
                }
                return Api.ok(issues);
            }
            case "nikkancontent":
            case "content":
            case "oneartcle":
            case "onearticle": {
                JSONObject n = s.news.get(r.num("aid", r.num("id", r.num("articleId", 0))));
                if (n == null) n = s.prizes.get(r.num("articleId", 0)); // a prize's page in the wallet
                if (n == null) return Api.fail(0, "no such article");
                n.put("views", n.getIntValue("views") + 1);
                JSONObject o = newsItem(n);
                o.put("body", n.getString("body"));
                o.put("content", "<p>" + Api.esc(n.getString("body")) + "</p>");
                for (JSONObject t : s.tasks) if ("share".equals(t.getString("credit_action")) && t.getIntValue("aid") == n.getIntValue("aid")) o.put("assignShare", 1);
                return Api.ok(o);
            }
            case "getcomment": // the old article screens read a bare array of ten, after lastCommentId
            case "comments": {
                int aid = r.num("aid", r.num("id", r.num("articleId", r.num("articleid", 0))));
                JSONArray a = new JSONArray();
                boolean after = !r.has("lastCommentId");
                for (JSONObject c : newsComments(aid)) {
                    if (!after) {
                        after = c.getString("id").equals(r.get("lastCommentId"));
                        continue;
                    }
                    if (a.size() == 10) break;
                    JSONObject x = new JSONObject(true);
                    x.put("id", c.getString("id"));
                    x.put("sectionId", String.valueOf(aid));
                    x.put("commentId", c.getString("id"));
                    x.put("userId", c.getString("uid"));
                    x.put("userName", api.name(c.getIntValue("uid")));
                    x.put("dateTime", Store.date(c.getLongValue("dateline"), "yyyy-MM-dd HH:mm"));
                    x.put("content", c.getString("content"));
                    x.put("replyUid", c.getString("replyuid"));
                    x.put("replyUname", c.getString("replyuname"));
                    x.put("replyMsg", c.getString("replymsg"));
                    a.add(x);
                }
                return a;
            }
            case "sendcomment": // DataService.sendCommentMsg: the sender as userid, the answer "ok"
            case "newscomment":
            case "insert": {
                if (me == null) me = s.user(r.get("userid"));
                if (me == null) return Api.fail(0, "not logged in");
                int aid = r.num("aid", r.num("id", r.num("articleId", r.num("articleid", 0))));
                if (!s.news.containsKey(aid) && !s.prizes.containsKey(aid)) return Api.fail(0, "no such article");
                JSONObject c = new JSONObject(true);
                c.put("id", String.valueOf(s.id()));
                c.put("kind", "newscomment");
                c.put("aid", aid);
                c.put("uid", me.getString("uid"));
                c.put("content", r.has("content") ? r.get("content") : r.get("message"));
                for (String k : new String[]{"replyuid", "replyuname", "replymsg"}) c.put(k, r.get(k));
                c.put("dateline", s.time());
                s.feedback.add(c);
                if (action.equals("sendcomment")) return "ok";
                JSONObject o = new JSONObject(true);
                o.put("extcredits2", "0");
                o.put("extcredits4", "0");
                JSONObject res = Api.ok(o);
                res.put("error", "");
                return res;
            }
            case "keywordlist": {
                JSONObject o = new JSONObject(true);
                JSONArray a = new JSONArray();
                for (JSONObject k : s.hotKeywords) {
                    JSONObject x = new JSONObject(true);
                    x.putAll(k);
                    JSONObject tg = s.tagByName(k.getString("tag"));
                    x.put("tagpic", tg == null ? "" : tg.getString("tagpic"));
                    x.put("appurl", "hyhy://www.forward.example/forward?type=35&tagname=" + k.getString("tag") + "&channelName=" + k.getString("tag"));
                    a.add(x);
                }
                o.put("hotKeywords", a);
                o.put("code", 1);
                o.put("data", a);
                return o;
            }
            case "globalpopup":
            case "globalad":
                return Api.ok(api.ads("1"));
            case "globalnotice": {
                JSONObject o = new JSONObject(true);
                o.put("status", "0");
                o.put("requestInterval", "600");
                o.put("messageTitle", "");
                o.put("messageInfo", "");
                o.put("dateTime", Store.date(s.time(), "yyyy-MM-dd HH:mm"));
                // MessageService reads these at the top level, newer readers under data.
                JSONObject res = Api.ok(o);
                res.putAll(o);
                res.put("code", 1);
                return res;
            }
            case "upgrade": {
                JSONObject o = new JSONObject(true);
                o.put("isupd", "0");
                o.put("versionnum", "1");
                return Api.ok(o);
            }
            case "signin":
                return forward(r, "User", "sign");
            case "closead":
            case "authweibo":
            case "sharefriend":
            case "shareweixin":
                return Api.ok("");
            case "duijiang":
                return r.has("prizeid") ? exchange(r) : prizeGroups();
            case "lottery":
            case "lotteryexchange":
                return lottery(r, action.equals("lotteryexchange"));
            case "lotteryhistory": {
                JSONArray a = new JSONArray();
                for (JSONObject c : s.lotteryCodes.values()) {
                    if (!r.get("uid").equals(c.getString("uid"))) continue;
                    JSONObject x = new JSONObject(true);
                    x.put("id", c.getString("code"));
                    x.put("prizename", c.getString("prizename"));
                    x.put("img", c.getString("img"));
                    x.put("state", c.getString("state"));
                    x.put("datetime", Store.date(c.getLongValue("dateline"), "yyyy-MM-dd"));
                    a.add(x);
                }
                return Api.ok(a);
            }
            case "tuijian": { // the recommendations: a group per day of news, newest first, after the day lastid names
                JSONArray a = new JSONArray();
                for (String day : nikkanDays()) {
                    if (!r.get("lastid").isEmpty() && day.compareTo(r.get("lastid")) >= 0) continue;
                    java.util.List<JSONObject> ns = nikkanNews(day);
                    JSONObject g = new JSONObject(true);
                    g.put("type", "0");
                    g.put("score", day);
                    g.put("date", String.valueOf(ns.get(0).getLongValue("dateline")));
                    g.put("formatedDate", Store.date(ns.get(0).getLongValue("dateline"), "yyyy-MM-dd HH:mm"));
                    g.put("banner", tuijianCell(ns.get(0))); // the day's newest, the others its cells
                    JSONArray cells = new JSONArray();
                    for (JSONObject n : ns.subList(1, ns.size())) cells.add(tuijianCell(n));
                    g.put("data", cells);
                    a.add(g);
                }
                return Api.ok(a);
            }
            case "quickquery": // the old quick-query screen's entries
                return Api.ok(new JSONArray(new java.util.ArrayList<>(s.quickQuery)));
            default:
                return Api.fail(404, "unknown action " + action);
        }
    }

    /**
     * A lottery code: checking a known, unused code names its prize; a prize that is no goods is
     * given at once (the code is used), goods are given when the winner sends the address
     * (lotteryExchange). Codes as the client reads them: 100 unknown, 103 used.
     */
    Object lottery(Req r, boolean send) {
        JSONObject c = s.lotteryCodes.get(r.get("code").toUpperCase());
        if (c == null) return Api.fail(100, "invalid code");
        if (c.containsKey("uid")) return Api.fail(103, "code already used");
        boolean real = c.getIntValue("real") == 1;
        if (!real || send) {
            if (s.user(r.get("uid")) == null) return Api.fail(102, "no such user");
            c.put("uid", r.get("uid"));
            c.put("state", real ? "0" : "1");
            c.put("dateline", s.time());
            if (send) c.put("address", r.get("consignee") + ", " + r.get("phone") + ", " + r.get("address"));
        }
        JSONObject o = new JSONObject(true);
        o.put("prizename", c.getString("prizename"));
        o.put("real", c.getIntValue("real"));
        return Api.ok(o);
    }

    /** The wallet's prizes by group; an item's description reads "1，price，stock，text" (1 = exchangeable, price in coins). */
    Object prizeGroups() {
        java.util.Map<String, JSONObject> groups = new java.util.LinkedHashMap<>();
        for (JSONObject p : s.prizes.values()) {
            JSONObject g = groups.computeIfAbsent(p.getString("group"), k -> {
                JSONObject x = new JSONObject(true);
                x.put("nodeName", k);
                x.put("nodeType", p.getString("nodeType"));
                x.put("articleList", new JSONArray());
                return x;
            });
            JSONObject item = newsItem(p);
            item.put("description", (p.getIntValue("stock") > 0 ? "1" : "0") + "，" + p.getIntValue("price") + "，" + p.getIntValue("stock") + "，" + p.getString("body"));
            g.getJSONArray("articleList").add(item);
        }
        return Api.ok(new JSONArray(new java.util.ArrayList<Object>(groups.values())));
    }

    /** Buys a prize with the user's coins: codes as the client reads them (4002 no user, 4003 no prize, 4004 none left, 4005 too few coins, 5002 bought before). */
    Object exchange(Req r) {
        JSONObject u = s.user(r.get("uid"));
        if (u == null) return Api.fail(4002, "no such user");
        JSONObject p = s.prizes.get(r.num("prizeid", 0));
        if (p == null) return Api.fail(4003, "no such prize");
        java.util.Set<Integer> bought = s.set("prize:" + p.getIntValue("aid"));
        if (bought.contains(u.getIntValue("uid"))) return Api.fail(5002, "already exchanged");
        if (p.getIntValue("stock") <= 0) return Api.fail(4004, "none left");
        if (u.getIntValue("extcredits2") < p.getIntValue("price")) return Api.fail(4005, "not enough coins");
        p.put("stock", p.getIntValue("stock") - 1);
        bought.add(u.getIntValue("uid"));
        s.credit(u.getIntValue("uid"), -p.getIntValue("price"), "Exchange: " + p.getString("title"));
        JSONObject o = new JSONObject(true);
        o.put("prizeid", String.valueOf(p.getIntValue("aid")));
        o.put("consignee", r.get("truename"));
        o.put("phone", r.get("phone"));
        o.put("address", r.get("address"));
        return Api.ok(o);
    }

    /** The days that have news, newest first (a digest issue's id is its day). */
    java.util.List<String> nikkanDays() {
        java.util.TreeSet<String> days = new java.util.TreeSet<>(java.util.Comparator.reverseOrder());
        for (JSONObject n : s.news.values()) days.add(Store.date(n.getLongValue("dateline"), "yyyyMMdd"));
        return new java.util.ArrayList<>(days);
    }

    java.util.List<JSONObject> nikkanNews(String day) {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        for (JSONObject n : s.news.values()) if (Store.date(n.getLongValue("dateline"), "yyyyMMdd").equals(day)) out.add(n);
        out.sort(java.util.Comparator.comparingLong((JSONObject n) -> n.getLongValue("dateline")).reversed());
        return out;
    }

    /** One digest issue (the newest when no day is asked): a node per channel with that day's news. */
    Object nikkanIssue(String day) {
        java.util.List<String> days = nikkanDays();
        if (days.isEmpty()) return Api.fail(0, "no digest");
        if (!days.contains(day)) day = days.get(0);
        JSONObject o = new JSONObject(true);
        JSONObject ch = new JSONObject(true);
        ch.put("id", day);
        ch.put("title", "Daily digest " + day);
        o.put("channel", ch);
        JSONArray today = new JSONArray();
        for (JSONObject c : s.channels) {
            JSONArray items = new JSONArray();
            for (JSONObject n : nikkanNews(day)) {
                if (!c.getString("channelId").equals(n.getString("channelId"))) continue;
                JSONObject x = new JSONObject(true);
                x.put("id", String.valueOf(n.getIntValue("aid")));
                x.put("channelId", n.getString("channelId"));
                x.put("datetime", Store.date(n.getLongValue("dateline"), "yyyy-MM-dd HH:mm"));
                x.put("description", n.getString("description"));
                x.put("title", n.getString("title"));
                x.put("firstImage", n.getString("pic"));
                x.put("assignShare", 0);
                items.add(x);
            }
            if (items.isEmpty()) continue;
            JSONObject node = new JSONObject(true);
            node.put("nodeName", c.getString("channelName"));
            node.put("focus", "0");
            node.put("articleList", items);
            today.add(node);
        }
        o.put("today", today);
        return Api.ok(o);
    }

    // ------------------------------------------------------------------ shop (mapi.base.php), rush purchase

    /** The mall's goods, stores and comments ({@link Mall}); what it lacks: lists are empty, orders are refused (pay answers unpaid). */
    Object shop(Req r) {
        Object m = mall.shop(r);
        if (m != null) return m;
        String key = r.get("c").toLowerCase() + "/" + r.get("m").toLowerCase();
        if (key.startsWith("list/") || key.startsWith("orders/") || key.startsWith("goods/") || key.equals("shop/index")) {
            JSONObject o = Api.ok(new JSONArray());
            o.put("list", new JSONArray());
            return o;
        }
        return Api.fail(0, "the shop is closed");
    }

    Object rush(Req r, String f) {
        return mall.rush(r, f);
    }

    /** api.article.example/contribute.php: a reader's news tip, kept as feedback. */
    Object contribute(Req r) {
        JSONObject f = new JSONObject(true);
        f.putAll(r.params);
        f.put("kind", "contribute");
        f.put("dateline", s.time());
        s.feedback.add(f);
        return Api.ok("");
    }

    Object express(Req r) {
        return Api.fail(0, "no such parcel");
    }

    /** data-mining thread/getUserTagMatch: threads carrying the tags the user favourites. */
    Object guessYouLike(Req r) {
        int uid = r.num("uid", 0);
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int id : s.set("tagfav:" + uid)) if (s.tags.containsKey(id)) names.add(s.tags.get(id).getString("tagname"));
        java.util.List<JSONObject> ts = s.threads(t -> t.getJSONArray("tags").stream().anyMatch(names::contains));
        if (ts.isEmpty()) ts = s.threads(t -> t.getIntValue("digest") > 0);
        return Api.ok(oldItems(ts, uid));
    }

    /** Other data-mining paths (v730 forms of the new ones). */
    Object fallback(Req r, String f) {
        return null;
    }
}
