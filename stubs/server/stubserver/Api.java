/*
 * Answers the app's calls from the in-memory Store, and also imitates WeChat's sign-in API
 * (api.weixin.qq.com) in weixin(). That imitation checks less than WeChat does: no appid, secret
 * or code is validated, and each code maps to a user of its own.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;
import stubserver.StubServer.Upload;

/**
 * Routing by path (index.php + c/m, mapi.php, go.php, *_archives.php, data-mining paths, push)
 * and the new generation's endpoints (BaseRepository doForm/doGet: BaseResponse code/codemsg/data,
 * code 1 = success). Older generations' endpoints are in {@link OldApi}.
 */
final class Api {

    static final int PAGE = 10;
    static final String IMG = "http://img.example/files/";

    final StubServer server;
    final Store s;
    final OldApi old;
    private final Random random = new Random();

    Api(StubServer server, Store store) {
        this.server = server;
        this.s = store;
        this.old = new OldApi(this, store);
    }

    // ------------------------------------------------------------------ envelopes

    static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", 1);
        o.put("codemsg", "success");
        o.put("message", "success");
        o.put("data", data);
        return o;
    }

    static JSONObject fail(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("codemsg", msg);
        o.put("message", msg);
        o.put("data", null);
        return o;
    }

    /** One page of a list: items from the offset in pagedata, and the next offset ("" once a page is empty: the app stops on an empty page). */
    static <T> List<T> page(List<T> all, Req r, JSONObject into, String key) {
        int from = Math.max(0, r.num("pagedata", 0));
        List<T> sub = from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
        into.put(key, sub.isEmpty() ? "" : String.valueOf(from + sub.size()));
        return sub;
    }

    /** One page by page number (1-based). */
    static <T> List<T> pageNo(List<T> all, int page) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * PAGE);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    /** The acting user: uid, else the common param userId. */
    JSONObject actor(Req r) {
        JSONObject u = s.user(r.get("uid"));
        return u != null ? u : s.user(r.get("userId"));
    }

    int viewer(Req r) {
        JSONObject u = actor(r);
        return u == null ? 0 : u.getIntValue("uid");
    }

    // ------------------------------------------------------------------ routing

    Object route(Req r) {
        String f = r.file();
        // The code's fixed addresses (192.168.118.1 router probe, 192.168.31.189 test API,
        // 203.0.113.10 Weex bundle) reach here only through the http proxy setting: not served.
        if (r.host.matches("[0-9.]+") && !r.host.startsWith("127.")) return null;
        if (r.host.equals("api.weixin.qq.com")) return weixin(r);
        if (r.path.startsWith("/files/")) return file(f);
        if (f.equals("upload")) return upload(r);
        if (r.path.equals("/apiv2/app/check")) return appCheck(r);
        if (f.startsWith("rush_purchase_")) return old.rush(r, f);
        switch (f) {
            case "index.php":
                if (r.has("c")) return bbs(r);
                return old.html(r);
            case "mapi.php":
                return old.mapi(r);
            case "mapi.base.php":
                return old.shop(r);
            case "go.php":
                return go(r);
            case "app_archives.php":
            case "zstj_archives.php":
            case "portal_archives.php":
                return old.archives(r);
            case "offline.php":
                return offline(r);
            case "send.php":
                return send(r);
            case "logout.php":
                return ok("");
            case "contribute.php":
                return old.contribute(r);
            case "app_threadnew.php":
            case "threadnew.php":
            case "zstj_threadnew.php":
            case "share_thread.php":
                return threadPage(r);
            case "query":
                return old.express(r);
            default:
                return data(r, f);
        }
    }

    /**
     * The update-check host's answer (code 0 is success there), built from the app version in the
     * config's appinfo: a new version exists when its versionCode is above buildBuildVersion.
     */
    Object appCheck(Req r) {
        JSONObject app = s.config.getJSONObject("data").getJSONObject("appinfo");
        int code = app.getIntValue("versionCode");
        JSONObject d = new JSONObject(true);
        d.put("buildBuildVersion", String.valueOf(code));
        d.put("buildVersion", app.getString("versionName"));
        d.put("buildVersionNo", String.valueOf(code));
        d.put("buildHaveNewVersion", code > r.num("buildBuildVersion", Integer.MAX_VALUE));
        d.put("buildUpdateDescription", app.getString("versionDes"));
        d.put("downloadURL", app.getString("versionUrl"));
        d.put("buildFileKey", app.getString("versionUrl").replaceAll(".*/", "")); // the file the download is saved as
        d.put("needForceUpdate", app.getBooleanValue("isForce"));
        JSONObject o = new JSONObject(true);
        o.put("code", 0);
        o.put("message", "");
        o.put("data", d);
        return o;
    }

    /** Files served back: uploads by name, any other name as a small placeholder picture. */
    Object file(String name) {
        Upload u = s.files.get(name);
        if (u != null) return Reply.of(200, u.type, u.bytes);
        if (name.endsWith(".mp4")) return Reply.of(200, "video/mp4", new byte[0]);
        return Reply.of(200, "image/png", PNG);
    }

    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** Stores one uploaded file and gives it a URL that this server serves back. */
    Upload store(Upload u) {
        String ext = u.name != null && u.name.contains(".") ? u.name.substring(u.name.lastIndexOf('.')).toLowerCase() : ".bin";
        String name = "up" + s.id() + ext.replaceAll("[^a-z0-9.]", "");
        u.url = IMG + name;
        s.files.put(name, u);
        return u;
    }

    /** A generic upload (used by the cloud-upload stand-in): answers an attachment per file. */
    Object upload(Req r) {
        JSONArray out = new JSONArray();
        for (Upload u : r.files) out.add(attachment(store(u)));
        if (out.size() == 1) return out.getJSONObject(0);
        return ok(out);
    }

    static JSONObject attachment(Upload u) {
        JSONObject a = new JSONObject(true);
        a.put("url", u.url);
        a.put("big", u.url);
        a.put("small", u.url);
        a.put("name", u.name);
        a.put("size", u.bytes.length);
        // a picture's size (JPEG, PNG, GIF...; as the cloud's image info would give it); 0 for other files
        java.awt.image.BufferedImage img = null;
        try {
            img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(u.bytes));
        } catch (java.io.IOException ignored) {
            // not a picture
        }
        a.put("width", img == null ? 0 : img.getWidth());
        a.put("height", img == null ? 0 : img.getHeight());
        a.put("key", u.url.substring(u.url.lastIndexOf('/') + 1));
        boolean video = u.type != null && u.type.startsWith("video");
        a.put("type", video ? 1 : 0);
        a.put("isvideo", video ? "1" : "0");
        return a;
    }

    // ------------------------------------------------------------------ renderers (new beans)

    JSONObject userInfo(JSONObject u) {
        int uid = u.getIntValue("uid");
        JSONObject o = new JSONObject(true);
        o.put("uid", uid);
        o.put("username", u.getString("username"));
        o.put("realavatar", avatar(u));
        o.put("realavatar2", avatar(u));
        o.put("avatarstatus", u.getIntValue("avatarstatus"));
        o.put("gender", u.getIntValue("gender"));
        o.put("info", u.getString("info"));
        o.put("homeimg", u.getString("homeimg"));
        o.put("salf", u.getString("salf"));
        o.put("token", u.getString("salf"));
        o.put("residedist", u.getString("residedist"));
        o.put("address", u.getString("residedist"));
        o.put("ipplace", u.getString("residedist"));
        o.put("adminid", u.getString("adminid") == null ? "0" : u.getString("adminid"));
        o.put("groupid", u.getString("groupid"));
        o.put("groupname", u.getString("groupname"));
        o.put("groupLevel", u.getString("grouplevel"));
        o.put("grouptype", "member");
        o.put("groupstars", u.getString("grouplevel"));
        o.put("groupcolor", "#3a8ee6");
        o.put("groupicon", IMG + "group-" + u.getString("grouplevel") + ".png");
        o.put("normaluser", u.getString("mobile") == null || u.getString("mobile").isEmpty() ? "1" : "2");
        o.put("mobile", u.getString("mobile"));
        o.put("modify_username", u.getIntValue("modify_username"));
        o.put("follownum", String.valueOf(s.follows(uid).size()));
        o.put("befollownum", String.valueOf(s.fans(uid).size()));
        o.put("xunzhangnum", "0");
        int coins = u.getIntValue("extcredits2");
        o.put("extcredits2", String.valueOf(coins));
        o.put("extcredits3", "0");
        o.put("extcredits4", String.valueOf(u.getIntValue("extcredits4")));
        o.put("extcredits5", "0");
        o.put("extcredits6", "0");
        o.put("extcreditlimit", 0);
        int next = (coins / 500 + 1) * 500;
        o.put("nextLevel", String.valueOf(Math.max(1, u.getIntValue("grouplevel")) + 1));
        o.put("nextLevelval", (coins % 500) * 100 / 500 + "%"); // the way to the next level, as the task screens read it
        o.put("nextextcredits", String.valueOf(next - coins));
        o.put("authenticate", authenticate(u));
        return o;
    }

    static String avatar(JSONObject u) {
        String a = u.getString("realavatar");
        return a == null || a.isEmpty() ? IMG + "avatar-default.png" : a;
    }

    static JSONObject authenticate(JSONObject u) {
        JSONObject a = new JSONObject(true);
        boolean editor = "1".equals(u.getString("groupid"));
        a.put("status", editor ? 1 : 0);
        a.put("type", editor ? "1" : "");
        a.put("img", editor ? IMG + "auth.png" : "");
        a.put("icon", editor ? IMG + "auth.png" : "");
        a.put("information", editor ? "Official account" : "");
        a.put("grouptitle", u.getString("groupname"));
        a.put("grouplevel", u.getString("grouplevel"));
        a.put("groupcolor", "#3a8ee6");
        return a;
    }

    String name(int uid) {
        JSONObject u = s.user(uid);
        return u == null ? "deleted user" : u.getString("username");
    }

    /** Readable text of a post: the stored message (kept as the client sent it). */
    static String text(JSONObject p) {
        return p == null ? "" : p.getString("message");
    }

    JSONObject comment(JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(c.getIntValue("id")));
        o.put("rpid", String.valueOf(c.getIntValue("id")));
        o.put("tid", String.valueOf(c.getIntValue("tid")));
        o.put("pid", String.valueOf(c.getIntValue("pid")));
        o.put("author", name(c.getIntValue("authorid")));
        o.put("authorid", String.valueOf(c.getIntValue("authorid")));
        o.put("touid", String.valueOf(c.getIntValue("touid")));
        o.put("tousername", name(c.getIntValue("touid")));
        o.put("comment", c.getString("comment"));
        JSONObject u = s.user(c.getIntValue("authorid"));
        o.put("avatar", u == null ? "" : avatar(u));
        o.put("dateline", String.valueOf(c.getLongValue("dateline")));
        o.put("ipplace", u == null ? "" : u.getString("residedist"));
        return o;
    }

    /** A post (first post or reply) as PlistBean. */
    JSONObject plist(JSONObject p, int viewer) {
        JSONObject t = s.threads.get(p.getIntValue("tid"));
        JSONObject u = s.user(p.getIntValue("authorid"));
        JSONObject o = new JSONObject(true);
        o.put("tid", String.valueOf(p.getIntValue("tid")));
        o.put("fid", t == null ? "42" : String.valueOf(t.getIntValue("fid")));
        JSONObject forum = t == null ? null : s.forums.get(t.getIntValue("fid"));
        o.put("source", forum == null ? name(p.getIntValue("authorid")) : forum.getString("name")); // the feeds show where a post comes from
        o.put("pid", String.valueOf(p.getIntValue("pid")));
        o.put("author", name(p.getIntValue("authorid")));
        o.put("authorid", String.valueOf(p.getIntValue("authorid")));
        o.put("subject", p.getBooleanValue("first") && t != null ? t.getString("subject") : "");
        o.put("message", text(p));
        o.put("summary", Store.abbreviate(text(p), 140));
        o.put("desc", Store.abbreviate(text(p), 60));
        o.put("dbdateline", String.valueOf(p.getLongValue("dateline")));
        o.put("dbdateline2", Store.date(p.getLongValue("dateline"), "yyyy-MM-dd HH:mm"));
        o.put("client", "android");
        o.put("status", "0");
        o.put("first", p.getBooleanValue("first") ? "1" : "0");
        String likeKey = p.getBooleanValue("first") ? "like:t" + p.getIntValue("tid") : "like:p" + p.getIntValue("pid");
        o.put("recommend_add", s.set(likeKey).size());
        o.put("recommend_sub", "0");
        o.put("praised", s.set(likeKey).contains(viewer) ? 1 : 0);
        JSONArray att = p.getJSONArray("attachments");
        o.put("attachments", att == null ? new JSONArray() : att);
        o.put("attachment", att == null || att.isEmpty() ? "0" : "1");
        o.put("video", video(p.getString("video")));
        o.put("address", p.getString("address") != null ? p.getString("address") : t == null ? null : t.getString("address"));
        o.put("coordinate", t == null ? null : t.getJSONObject("coordinate"));
        o.put("realavatar", u == null ? "" : avatar(u));
        o.put("grouptitle", u == null ? "" : u.getString("groupname"));
        o.put("groupLevel", u == null ? "" : u.getString("grouplevel"));
        o.put("groupid", u == null ? "" : u.getString("groupid"));
        o.put("groupcolor", "#3a8ee6");
        o.put("gender", u == null ? "0" : String.valueOf(u.getIntValue("gender")));
        o.put("ipplace", u == null ? "" : u.getString("residedist"));
        o.put("authenticate", u == null ? null : authenticate(u));
        o.put("number", p.getBooleanValue("first") ? 1 : s.replies(p.getIntValue("tid")).indexOf(p) + 2);
        JSONArray cs = new JSONArray();
        for (JSONObject c : s.commentsOf(p.getIntValue("pid"))) cs.add(comment(c));
        o.put("comments", cs);
        if (p.getBooleanValue("first") && t != null) {
            o.put("tags", t.getJSONArray("tags"));
            if (t.containsKey("votes")) {
                o.put("special", "1");
                o.put("vote", voted(t, viewer) ? "1" : "0"); // "0": the viewer may still vote
                o.put("votels", votes(t));
            }
            o.put("sharetitle", t.getString("subject"));
            o.put("sharedesc", Store.abbreviate(text(p), 60));
            o.put("sharetimes", String.valueOf(s.set("share:" + t.getIntValue("tid")).size()));
        }
        return o;
    }

    /** The app sends a video as Base64 of an attachment's JSON; it is shown back as the URL. */
    static String video(String v) {
        if (v == null || v.isEmpty() || v.startsWith("http")) return v;
        try {
            JSONObject a = JSON.parseObject(new String(Base64.getMimeDecoder().decode(v), StandardCharsets.UTF_8));
            return a.getString("url");
        } catch (Exception e) {
            return v;
        }
    }

    JSONArray votes(JSONObject t) {
        JSONArray out = new JSONArray();
        for (Object o : t.getJSONArray("votes")) {
            JSONObject v = (JSONObject) o;
            JSONObject c = new JSONObject(true);
            c.put("id", v.getString("id"));
            c.put("name", v.getString("name"));
            c.put("number", String.valueOf(s.set("vote:" + v.getString("id")).size()));
            out.add(c);
        }
        return out;
    }

    boolean voted(JSONObject t, int uid) {
        for (Object o : t.getJSONArray("votes")) if (s.set("vote:" + ((JSONObject) o).getString("id")).contains(uid)) return true;
        return false;
    }

    /** A thread as PostBean (list items and detail). */
    JSONObject postBean(JSONObject t, int viewer) {
        JSONObject first = s.firstPost(t);
        JSONObject o = new JSONObject(true);
        int fid = t.getIntValue("fid");
        JSONObject forum = s.forums.get(fid);
        o.put("fid", String.valueOf(fid));
        o.put("forumname", forum == null ? "" : forum.getString("name"));
        o.put("tid", String.valueOf(t.getIntValue("tid")));
        o.put("plist", plist(first, viewer));
        o.put("replies", s.replies(t.getIntValue("tid")).size());
        o.put("views", t.getIntValue("views"));
        o.put("digest", String.valueOf(t.getIntValue("digest")));
        o.put("closed", t.getBooleanValue("closed") ? "1" : "0");
        o.put("isclosecomment", "0");
        o.put("isad", 0);
        o.put("ishome", 0);
        o.put("tag", t.getJSONArray("tags").isEmpty() ? null : t.getJSONArray("tags").getString(0));
        boolean video = first.getString("video") != null || t.getString("video") != null;
        o.put("showtype", t.containsKey("votes") ? 12 : video ? 16 : Math.min(first.getJSONArray("attachments").size(), 9)); // the picture count, as the middle list takes news (0: none, 9 at most)
        // each post opens its own page (the link a post card shared into a chat keeps); a video post opens the video screen
        o.put("appurl", "hyhy://www.forward.example/forward?type=" + (video ? "60&tid=" : "6&articleId=") + t.getIntValue("tid"));
        o.put("sharetitle", t.getString("subject"));
        o.put("sharedesc", Store.abbreviate(text(first), 60));
        JSONArray att = first.getJSONArray("attachments");
        o.put("shareimg", att != null && !att.isEmpty() ? att.getJSONObject(0).getString("url") : IMG + "share.png");
        o.put("favorited", s.set("fav:" + viewer).contains(t.getIntValue("tid")) ? 1 : 0);
        JSONArray popular = new JSONArray();
        s.replies(t.getIntValue("tid")).stream()
                .max(Comparator.comparingInt(p -> s.set("like:p" + p.getIntValue("pid")).size()))
                .ifPresent(p -> {
                    JSONObject c = new JSONObject(true);
                    c.put("tid", String.valueOf(p.getIntValue("tid")));
                    c.put("pid", String.valueOf(p.getIntValue("pid")));
                    c.put("author", name(p.getIntValue("authorid")));
                    c.put("authorid", String.valueOf(p.getIntValue("authorid")));
                    c.put("message", text(p));
                    c.put("comment", text(p));
                    c.put("recommend_add", s.set("like:p" + p.getIntValue("pid")).size());
                    JSONObject u = s.user(p.getIntValue("authorid"));
                    c.put("realavatar", u == null ? "" : avatar(u));
                    popular.add(c);
                });
        o.put("popular_comment", popular);
        return o;
    }

    JSONArray postBeans(Collection<JSONObject> threads, int viewer) {
        JSONArray a = new JSONArray();
        for (JSONObject t : threads) a.add(postBean(t, viewer));
        return a;
    }

    /** BBSListBean for a page of threads. */
    JSONObject bbsList(List<JSONObject> all, Req r, int viewer) {
        JSONObject o = new JSONObject(true);
        List<JSONObject> pg = page(all, r, o, "pagedata");
        o.put("list", postBeans(pg, viewer));
        o.put("tlist", o.get("list")); // the city feed, boards, tags and task posts read their posts as tlist
        o.put("page", Math.max(0, r.num("pagedata", 0)) / PAGE + 1);
        o.put("pages", (all.size() + PAGE - 1) / PAGE);
        return o;
    }

    JSONObject topic(JSONObject t) {
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(t.getIntValue("id")));
        o.put("name", t.getString("name"));
        o.put("desc", t.getString("desc"));
        o.put("pic", t.getString("pic"));
        o.put("shareImage", t.getString("pic"));
        o.put("heats", String.valueOf(t.getIntValue("heats") + topicThreads(t).size() * 10));
        o.put("level", "1");
        o.put("status", 1);
        return o;
    }

    List<JSONObject> topicThreads(JSONObject topic) {
        String mark = topicMark(topic);
        return s.threads(t -> t.getIntValue("topicid") == topic.getIntValue("id") || text(s.firstPost(t)).contains(mark));
    }

    /** How the composer marks a topic in a post (StringEx REGEX_TOPIC_1). */
    static String topicMark(JSONObject topic) {
        return "[topic]" + topic.getString("name") + "[/topic]";
    }

    /** A post's tags as the middle generation reads them: TagsBean objects (tagname, tagid, tagurl). */
    JSONArray tagsBeans(JSONArray names) {
        JSONArray tags = new JSONArray();
        if (names != null) for (Object n : names) {
            if (!(n instanceof String)) { tags.add(n); continue; }
            JSONObject tg = s.tagByName((String) n);
            JSONObject x = tg == null ? new JSONObject(true) : tagBean(tg, "");
            x.put("tagname", n);
            x.put("tagurl", "hyhy://www.forward.example/forward?type=35&tagname=" + n + "&channelName=" + n);
            tags.add(x);
        }
        return tags;
    }

    JSONObject tagBean(JSONObject t, String uid) {
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(t.getIntValue("id")));
        o.put("tagid", String.valueOf(t.getIntValue("id")));
        o.put("uid", uid);
        o.put("tagname", t.getString("tagname"));
        o.put("tagcls", t.getString("tagcls"));
        o.put("tagpic", t.getString("tagpic"));
        o.put("tagdes", t.getString("tagdes"));
        tagCounts(o, t.getString("tagname"));
        return o;
    }

    /** A tag's counts from its posts: totalviews (their views) and totalreplies (their replies). */
    void tagCounts(JSONObject o, String tagname) {
        List<JSONObject> ts = tagThreads(tagname);
        o.put("totalviews", String.valueOf(ts.stream().mapToInt(x -> x.getIntValue("views")).sum()));
        o.put("totalreplies", String.valueOf(ts.stream().mapToInt(x -> s.replies(x.getIntValue("tid")).size()).sum()));
    }

    List<JSONObject> tagThreads(String tagname) {
        return s.threads(t -> t.getJSONArray("tags").contains(tagname));
    }

    JSONObject event(JSONObject e) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"title", "status", "participation_info", "prize_info", "prize_image", "winning_info", "image"}) {
            o.put(k, e.getString(k));
        }
        o.put("id", String.valueOf(e.getIntValue("id")));
        o.put("views", e.getString("views"));
        o.put("start_time", String.valueOf(e.getLongValue("start_time")));
        o.put("end_time", String.valueOf(e.getLongValue("end_time")));
        o.put("dateline", String.valueOf(e.getLongValue("start_time")));
        List<JSONObject> ts = s.threads(t -> t.getIntValue("activity_id") == e.getIntValue("id"));
        JSONArray members = new JSONArray();
        ts.stream().map(t -> t.getIntValue("authorid")).distinct().forEach(uid -> {
            JSONObject m = new JSONObject(true);
            m.put("uid", String.valueOf(uid));
            JSONObject u = s.user(uid);
            m.put("realavatar", u == null ? "" : avatar(u));
            members.add(m);
        });
        o.put("partake", String.valueOf(members.size()));
        o.put("partake_member", members);
        o.put("appurl", "hyhy://www.forward.example/forward?type=64&id=" + e.getIntValue("id"));
        return o;
    }

    JSONObject fanBean(int uid) {
        JSONObject u = s.user(uid);
        JSONObject o = new JSONObject(true);
        o.put("uid", uid);
        o.put("username", name(uid));
        o.put("bio", u == null ? "" : u.getString("info"));
        o.put("realavatar", u == null ? "" : avatar(u));
        o.put("authenticate", u == null ? null : authenticate(u));
        return o;
    }

    JSONArray ads(String position) {
        JSONArray out = new JSONArray();
        for (JSONObject a : s.ads) {
            if (String.valueOf(a.get("position")).equals(position)) {
                JSONObject o = new JSONObject(true);
                o.putAll(a);
                o.put("position", String.valueOf(a.get("position")));
                o.put("click", String.valueOf(s.set("adclick:" + a.getString("aid")).size()));
                out.add(o);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ new bbs API: index.php c/m

    Object bbs(Req r) {
        String key = r.get("c").toLowerCase() + "/" + r.get("m").toLowerCase();
        JSONObject me = actor(r);
        int viewer = me == null ? 0 : me.getIntValue("uid");
        switch (key) {
            // ---- login and account
            case "login/sendloginmobilecode":
                if (!r.has("phone")) return fail(901, "missing parameter");
                return sent(issueCode(r.get("phone")));
            case "login/login":
                return login(r);
            case "user/sendbindmobilecode": {
                if (!r.has("phone") || me == null) return fail(901, "missing parameter");
                JSONObject other = s.userBy("mobile", r.get("phone"));
                if (other != null && other != me) return fail(913, "phone number already used");
                return sent(issueCode(r.get("phone")));
            }
            case "user/update":
                return updateUser(r, me);
            case "user/getinfo": {
                JSONObject u = s.user(r.get("uid"));
                if (u == null) return fail(0, "no such user");
                JSONObject o = userInfo(u);
                JSONObject visitor = s.user(r.get("fangkeuid"));
                if (visitor != null) o.put("isfollow", s.follows(visitor.getIntValue("uid")).contains(u.getIntValue("uid")) ? 1 : 0);
                return ok(o);
            }
            case "user/expandinfo":
                return ok("");
            case "user/delete":
                if (me == null) return fail(0, "not logged in");
                s.users.remove(viewer);
                return ok("");
            case "user/follow":
            case "user/fans": {
                JSONObject u = s.user(r.get("uid"));
                if (u == null) return fail(0, "no such user");
                Collection<Integer> ids = key.endsWith("follow") ? s.follows(u.getIntValue("uid")) : s.fans(u.getIntValue("uid"));
                JSONArray a = new JSONArray();
                for (int id : ids) a.add(fanBean(id));
                return ok(a);
            }
            case "user/addfollow":
            case "user/deletefollow": {
                JSONObject target = s.user(r.get("guanzhuid"));
                if (me == null || target == null) return fail(0, "no such user");
                boolean on = key.endsWith("addfollow");
                s.toggle("follow:" + viewer, target.getIntValue("uid"), on);
                if (on) notice(target.getIntValue("uid"), me, "follow", null, null, me.getString("username") + " followed you");
                return ok(on ? "followed" : "unfollowed");
            }
            case "user/recommendfollow": {
                JSONArray a = new JSONArray();
                for (JSONObject u : s.users.values()) {
                    int uid = u.getIntValue("uid");
                    if (uid == viewer || s.follows(viewer).contains(uid)) continue;
                    JSONObject o = new JSONObject(true);
                    o.put("authorid", String.valueOf(uid));
                    o.put("author", u.getString("username"));
                    o.put("realavatar", avatar(u));
                    o.put("message", u.getString("info"));
                    o.put("authenticate", authenticate(u));
                    o.put("appurl", "hyhy://www.forward.example/forward?type=29&authorid=" + uid);
                    a.add(o);
                }
                return ok(a);
            }
            case "user/signlist":
                return me == null ? fail(0, "not logged in") : ok(signBean(me, "0"));
            case "user/sign": {
                if (me == null) return fail(0, "not logged in");
                String today = Store.date(s.time(), "yyyyMMdd");
                if (!s.set("sign:" + viewer).add(Integer.parseInt(today))) return ok(signBean(me, "2"));
                JSONObject task = task("sign");
                s.credit(viewer, task.getIntValue("currency"), "Daily sign-in");
                s.set("award:sign:" + today).add(viewer); // the sign-in pays its task: nothing left to claim
                me.put("extcredits4", me.getIntValue("extcredits4") + task.getIntValue("growth"));
                return ok(signBean(me, "1"));
            }
            // ---- credits and tasks
            case "credit/boxdraw": {
                if (me == null) return fail(0, "not logged in");
                if (signStreak(viewer) < 7) return fail(0, "sign in seven days to open the box");
                String week = "box:" + viewer;
                if (!s.set(week).add(signStreak(viewer) / 7)) return fail(0, "box already opened");
                s.credit(viewer, 20, "Seven-day box");
                JSONObject o = new JSONObject(true);
                o.put("jin_currency", "20");
                o.put("jin_diamond", "");
                return ok(o);
            }
            case "credit/creditdetail": {
                if (me == null) return fail(0, "not logged in");
                JSONObject o = new JSONObject(true);
                List<JSONObject> log = new ArrayList<>(); // the wallet signs the amount itself
                for (JSONObject e : s.creditLog.getOrDefault(viewer, new ArrayList<>()))
                    log.add(new JSONObject(true).fluentPutAll(e).fluentPut("extcredits2", e.getString("extcredits2").replaceFirst("^\\+", "")));
                o.put("list", page(log, r, o, "pagedata"));
                return ok(o);
            }
            case "tasks/config": {
                JSONArray a = new JSONArray();
                for (JSONObject t : s.tasks) a.add(mission(t, viewer));
                return ok(a);
            }
            case "tasks/dynamic": {
                JSONArray a = new JSONArray();
                for (JSONObject e : recentCredits()) a.add(e);
                return ok(a);
            }
            case "tasks/receiveawards": {
                if (me == null) return fail(0, "not logged in");
                String action = r.has("action") ? r.get("action") : r.get("key");
                JSONObject t = task(action);
                if (t == null) return fail(0, "no such task");
                if (taskDone(t, viewer) < t.getIntValue("num")) return fail(0, "task not finished");
                if (!s.set("award:" + action + ":" + Store.date(s.time(), "yyyyMMdd")).add(viewer)) return fail(0, "award already received");
                s.credit(viewer, t.getIntValue("currency"), t.getString("content"));
                me.put("extcredits4", me.getIntValue("extcredits4") + t.getIntValue("growth"));
                JSONObject o = new JSONObject(true);
                o.put("jin_currency", String.valueOf(t.getIntValue("currency")));
                o.put("growth", String.valueOf(t.getIntValue("growth")));
                o.put("jin_diamond", "0");
                JSONObject info = userInfo(me);
                o.put("nextextcredits", info.getString("nextextcredits"));
                o.put("nextLevelval", info.getString("nextLevelval"));
                o.put("lottery", "0");
                return ok(o);
            }
            case "tasks/sharetodaylife":
            case "forum/sharethread": {
                if (me == null) return fail(0, "not logged in");
                int tid = r.num("tid", 0);
                s.set("share:" + tid).add(viewer);
                s.set("done:share:" + today()).add(viewer);
                return ok("");
            }
            // ---- forum reading
            case "forum/getthread": {
                JSONObject t = s.threads.get(r.num("tid", 0));
                if (t == null || t.getBooleanValue("deleted")) return fail(0, "the post does not exist");
                t.put("views", t.getIntValue("views") + 1);
                s.set("viewed:" + viewer).add(t.getIntValue("tid"));
                return ok(postBean(t, viewer));
            }
            case "forum/getreplylist": {
                int tid = r.num("tid", 0);
                if (!s.threads.containsKey(tid)) return fail(0, "the post does not exist");
                List<JSONObject> all = s.replies(tid);
                if ("1".equals(r.get("ordertype"))) java.util.Collections.reverse(all);
                int page = r.num("page", 1);
                if (r.has("viewpid") && page <= 1) {
                    int vp = r.num("viewpid", 0);
                    all.sort(Comparator.comparingInt(p -> p.getIntValue("pid") == vp ? 0 : 1));
                }
                List<JSONObject> pg = pageNo(all, page);
                JSONObject o = new JSONObject(true);
                JSONArray pl = new JSONArray();
                JSONArray list = new JSONArray();
                for (JSONObject p : pg) {
                    JSONObject pb = plist(p, viewer);
                    pl.add(pb);
                    JSONObject wrap = new JSONObject(true);
                    wrap.put("tid", String.valueOf(tid));
                    wrap.put("plist", pb);
                    list.add(wrap);
                }
                o.put("plist", pl);
                o.put("list", list);
                o.put("page", page);
                o.put("pages", (all.size() + PAGE - 1) / PAGE);
                o.put("pagedata", page * PAGE < all.size() ? String.valueOf(page + 1) : "");
                o.put("totalreplies", String.valueOf(all.size()));
                return ok(o);
            }
            case "forum/channellist": {
                int fid = r.num("fid", 42);
                JSONObject o = bbsList(s.threads(t -> t.getIntValue("fid") == fid), r, viewer);
                forumInfo(o, fid);
                return ok(o);
            }
            case "forum/digestlist":
                return ok(bbsList(s.threads(t -> t.getIntValue("digest") > 0), r, viewer));
            case "forum/getcitylist": {
                List<JSONObject> hot = s.threads(this::pub);
                hot.sort(Comparator.comparingInt((JSONObject t) -> t.getIntValue("views")).reversed());
                JSONArray a = new JSONArray();
                for (JSONObject t : hot.subList(0, Math.min(10, hot.size()))) {
                    a.add(postBean(t, viewer));
                }
                return ok(a);
            }
            case "forum/citydaily": {
                JSONObject o = new JSONObject(true);
                JSONArray a = new JSONArray();
                for (JSONObject t : s.threads(t -> t.getIntValue("city") > 0)) {
                    JSONObject d = new JSONObject(true);
                    d.put("subject", t.getString("subject"));
                    d.put("hotStatus", t.getIntValue("views") > 300 ? "1" : "0");
                    d.put("appurl", "hyhy://www.forward.example/forward?type=6&tid=" + t.getIntValue("tid"));
                    a.add(d);
                }
                o.put("list", a);
                o.put("pictureUrl", IMG + "citydaily.png");
                return ok(o);
            }
            case "forum/topiclist": {
                JSONObject topic = r.has("topicid") ? s.topics.get(r.num("topicid", 0)) : null;
                if (topic == null) {
                    for (JSONObject t : s.topics.values()) if (t.getString("name").equals(r.get("topicname"))) topic = t;
                }
                if (topic == null) return fail(0, "no such topic");
                JSONObject o = bbsList(topicThreads(topic), r, viewer);
                o.put("topic", topic(topic));
                o.put("tlist", o.get("list"));
                o.put("tlisttop", new JSONArray());
                return ok(o);
            }
            case "forum/moretopiclist": {
                JSONArray a = new JSONArray();
                for (JSONObject t : s.topics.values()) a.add(topic(t));
                return ok(a);
            }
            case "forum/mytopic": {
                JSONObject u = s.user(r.get("uid"));
                for (JSONObject topic : s.topics.values()) {
                    if (u != null && topicThreads(topic).stream().anyMatch(t -> t.getIntValue("authorid") == u.getIntValue("uid"))) return ok(topic(topic));
                }
                return s.topics.isEmpty() ? fail(0, "no topic") : ok(topic(s.topics.values().iterator().next()));
            }
            case "forum/getlistbytag": {
                String tag = r.get("tagname");
                List<JSONObject> all = tagThreads(tag);
                if ("views".equals(r.get("orderby")) || "replies".equals(r.get("orderby"))) {
                    all.sort(Comparator.comparingInt((JSONObject t) -> t.getIntValue("views")).reversed());
                }
                JSONObject o = bbsList(all, r, viewer);
                JSONObject tg = s.tagByName(tag);
                if (tg != null) {
                    JSONObject tb = tagBean(tg, "");
                    o.put("tagid", tb.getString("tagid"));
                    o.put("totalviews", tb.getString("totalviews"));
                    o.put("totalreplies", tb.getString("totalreplies"));
                    o.put("forumico", tg.getString("tagpic"));
                    o.put("forumdes", tg.getString("tagdes"));
                    o.put("favorited", s.set("tagfav:" + viewer).contains(tg.getIntValue("id")) ? 1 : 0);
                }
                o.put("forumname", tag);
                JSONObject share = new JSONObject(true);
                share.put("title", tag);
                share.put("desc", tg == null ? "" : tg.getString("tagdes"));
                share.put("img", tg == null ? "" : tg.getString("tagpic"));
                share.put("url", "https://html-expand.forum-app.example/portal/index.php?m=Tags&a=taglistnew&tagname=" + tag);
                o.put("shareInfo", share);
                return ok(o);
            }
            case "forum/storethreadlist": {
                JSONObject u = s.user(r.get("uid"));
                if (u == null) return fail(0, "not logged in");
                List<JSONObject> favs = new ArrayList<>();
                List<Integer> ids = new ArrayList<>(s.set("fav:" + u.getIntValue("uid")));
                java.util.Collections.reverse(ids);
                for (int tid : ids) {
                    JSONObject t = s.threads.get(tid);
                    if (t != null && !t.getBooleanValue("deleted")) favs.add(t);
                }
                JSONObject o = new JSONObject(true);
                o.put("list", postBeans(page(favs, r, o, "pagedata"), viewer));
                o.put("tlist", o.get("list")); // the favourites screen reads them as tlist
                return ok(o);
            }
            case "forum/storetaglist": {
                JSONObject u = s.user(r.get("uid"));
                if (u == null) return fail(0, "not logged in");
                List<JSONObject> tl = new ArrayList<>();
                for (int id : s.set("tagfav:" + u.getIntValue("uid"))) if (s.tags.containsKey(id)) tl.add(s.tags.get(id));
                JSONObject o = new JSONObject(true);
                JSONArray a = new JSONArray();
                for (JSONObject t : page(tl, r, o, "pagedata")) a.add(tagBean(t, u.getString("uid")));
                o.put("list", a);
                return ok(o);
            }
            case "forum/coordinatetransform": {
                JSONObject o = new JSONObject(true);
                double lat = parse(r.get("lat")), lon = parse(r.get("lon"));
                JSONObject gd = new JSONObject(true);
                gd.put("lat", lat);
                gd.put("lng", lon);
                JSONObject bd = new JSONObject(true);
                bd.put("lat", lat + 0.006);
                bd.put("lng", lon + 0.0065);
                o.put("gd", gd);
                o.put("bd", bd);
                return ok(o);
            }
            case "forum/taskpostlist": {
                List<JSONObject> recent = s.threads(t -> s.replies(t.getIntValue("tid")).size() < 3);
                JSONObject o = bbsList(recent, r, viewer);
                JSONObject replies = new JSONObject(true);
                replies.put("effectiveNums", taskDone(task("effectivereply"), viewer));
                replies.put("allNums", task("effectivereply").getIntValue("num"));
                o.put("replies", replies);
                o.put("data", o.get("list"));
                return ok(o);
            }
            // ---- forum writing
            case "forum/insertthread":
            case "forum/updatethread":
                return publish(r, me, key.endsWith("updatethread"));
            case "forum/threadverify":
                return me == null ? fail(0, "not logged in") : ok("");
            case "forum/insertreply": {
                JSONObject t = s.threads.get(r.num("tid", 0));
                if (me == null) return fail(0, "not logged in");
                if (t == null || t.getBooleanValue("deleted")) return fail(0, "the post does not exist");
                if (!r.has("message") && !r.has("pictures")) return fail(901, "missing parameter");
                JSONObject p = s.addReply(t.getIntValue("tid"), viewer, r.get("message"), pictures(r), s.time());
                s.set("done:effectivereply:" + today()).add(viewer);
                s.set("count:reply:" + viewer + ":" + today()).add(p.getIntValue("pid"));
                if (t.getIntValue("authorid") != viewer) {
                    notice(t.getIntValue("authorid"), me, "reply", t, p, r.get("message"));
                }
                return ok(plist(p, viewer).toJSONString()); // the new reply, as the client parses it (PlistBean)
            }
            case "forum/insertcomment": {
                JSONObject p = s.posts.get(r.num("pid", 0));
                if (me == null) return fail(0, "not logged in");
                if (p == null) return fail(0, "the reply does not exist");
                JSONObject c = s.addComment(p.getIntValue("pid"), viewer, r.get("message"), s.time());
                if (r.has("touid")) c.put("touid", r.num("touid", p.getIntValue("authorid")));
                int to = c.getIntValue("touid");
                if (to != viewer) notice(to, me, "comment", s.threads.get(p.getIntValue("tid")), p, r.get("message"));
                return ok(comment(c).toJSONString()); // the new comment, as the client parses it (CommentBean)
            }
            case "forum/deletecomment": {
                JSONObject c = s.comments.get(r.num("rid", 0));
                if (c == null) return fail(0, "no such comment");
                if (c.getIntValue("authorid") != viewer && !isAdmin(me)) return fail(0, "not allowed");
                s.comments.remove(c.getIntValue("id"));
                return ok("");
            }
            case "forum/deletethread": {
                JSONObject p = s.posts.get(r.num("pid", 0));
                JSONObject t = s.threads.get(r.num("tid", 0));
                if (p == null && t != null) p = s.firstPost(t);
                if (p == null) return fail(0, "the post does not exist");
                if (p.getIntValue("authorid") != viewer && !isAdmin(me)) return fail(0, "not allowed");
                if (p.getBooleanValue("first")) {
                    JSONObject th = s.threads.get(p.getIntValue("tid"));
                    if (th != null) th.put("deleted", true);
                } else {
                    s.posts.remove(p.getIntValue("pid"));
                }
                return ok("");
            }
            case "forum/praise":
            case "forum/ppraise":
            case "forum/qxpraise": {
                if (me == null) return fail(0, "not logged in");
                boolean onPost = key.equals("forum/ppraise") || (key.equals("forum/qxpraise") && r.has("pid") && !isFirst(r.num("pid", 0)));
                String set = onPost ? "like:p" + r.num("pid", 0) : "like:t" + r.num("tid", 0);
                if (!onPost && !s.threads.containsKey(r.num("tid", 0))) return fail(0, "the post does not exist");
                boolean on = !key.equals("forum/qxpraise");
                if (!s.toggle(set, viewer, on)) return on ? fail(31003, "already liked") : fail(0, "not liked");
                if (on) {
                    s.set("done:praise:" + today()).add(viewer);
                    s.set("count:praise:" + viewer + ":" + today()).add(r.num("tid", 0) * 31 + r.num("pid", 0));
                    JSONObject t = s.threads.get(r.num("tid", 0));
                    int author = onPost && s.posts.get(r.num("pid", 0)) != null ? s.posts.get(r.num("pid", 0)).getIntValue("authorid")
                            : t == null ? 0 : t.getIntValue("authorid");
                    if (author != viewer && author != 0) notice(author, me, "praise", t, null, me.getString("username") + " liked your post");
                }
                return ok(String.valueOf(s.set(set).size()));
            }
            case "forum/plvotes": {
                JSONObject t = s.threads.get(r.num("tid", 0));
                if (me == null) return fail(0, "not logged in");
                if (t == null || !t.containsKey("votes")) return fail(0, "no vote here");
                if (voted(t, viewer)) return fail(0, "already voted");
                boolean found = false;
                for (Object o : t.getJSONArray("votes")) {
                    if (((JSONObject) o).getString("id").equals(r.get("votetid"))) {
                        s.set("vote:" + r.get("votetid")).add(viewer);
                        found = true;
                    }
                }
                if (!found) return fail(0, "no such option");
                return ok(plist(s.firstPost(t), viewer));
            }
            case "forum/addstorethread":
            case "forum/deletestorethread": {
                if (me == null) return fail(0, "not logged in");
                int tid = r.has("id") ? r.num("id", 0) : r.num("tid", 0);
                if (!s.threads.containsKey(tid)) return fail(0, "the post does not exist");
                boolean on = key.endsWith("addstorethread");
                if (!s.toggle("fav:" + viewer, tid, on)) return fail(0, on ? "already in favourites" : "not in favourites");
                return ok("");
            }
            case "forum/addstoretag":
            case "forum/deletestoretag": {
                if (me == null) return fail(0, "not logged in");
                JSONObject tg = s.tags.get(r.num("tagid", 0));
                if (tg == null && r.has("tagname")) {
                    tg = s.tagByName(r.get("tagname"));
                    if (tg == null && key.endsWith("addstoretag")) tg = newTag(r.get("tagname"), r.get("tagcls"));
                }
                if (tg == null) return fail(0, "no such tag");
                boolean on = key.endsWith("addstoretag");
                s.toggle("tagfav:" + viewer, tg.getIntValue("id"), on);
                return ok(String.valueOf(tg.getIntValue("id")));
            }
            case "forum/pmreport":
            case "forum/report": {
                JSONObject rep = new JSONObject(true);
                rep.putAll(r.params);
                rep.put("kind", key);
                rep.put("dateline", s.time());
                s.reports.add(rep);
                return ok("");
            }
            case "forum/qiniutoken": {
                JSONObject o = new JSONObject(true);
                o.put("imageToken", "img-" + Store.token());
                o.put("videoToken", "vid-" + Store.token());
                o.put("key", "up" + s.id());
                return ok(o);
            }
            case "forum/threadrand": {
                JSONObject o = new JSONObject(true);
                String tok = Store.token();
                s.set("rand:" + tok.hashCode()).add(viewer);
                return ok(tok);
            }
            // ---- events
            case "activity/index": {
                JSONObject o = new JSONObject(true);
                JSONArray a = new JSONArray();
                for (JSONObject e : s.events.values()) a.add(event(e));
                o.put("isIcon", true);
                o.put("icon", true);
                o.put("activity_data", a);
                return ok(o);
            }
            case "activity/listdata": {
                JSONObject o = new JSONObject(true);
                JSONArray a = new JSONArray();
                for (JSONObject e : page(new ArrayList<>(s.events.values()), r, o, "pagedata")) a.add(event(e));
                o.put("list", a);
                return ok(o);
            }
            case "activity/info": {
                JSONObject e = s.events.get(r.num("activity_id", 0));
                if (e == null) return fail(0, "no such event");
                e.put("views", String.valueOf(parseInt(e.getString("views")) + 1));
                return ok(event(e));
            }
            case "activity/threads": {
                int id = r.num("activity_id", 0);
                return ok(bbsList(s.threads(t -> t.getIntValue("activity_id") == id), r, viewer));
            }
            default:
                return fail(404, "unknown action " + key);
        }
    }

    static double parse(String v) {
        try {
            return Double.parseDouble(v);
        } catch (Exception e) {
            return 0;
        }
    }

    static int parseInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Threads of public forums (not the feedback forum) feed the home lists and the ranking. */
    boolean pub(JSONObject t) {
        JSONObject f = s.forums.get(t.getIntValue("fid"));
        return f == null || !f.getBooleanValue("hidden");
    }

    boolean isFirst(int pid) {
        JSONObject p = s.posts.get(pid);
        return p != null && p.getBooleanValue("first");
    }

    static boolean isAdmin(JSONObject u) {
        return u != null && "1".equals(u.getString("adminid"));
    }

    String today() {
        return Store.date(s.time(), "yyyyMMdd");
    }

    void forumInfo(JSONObject o, int fid) {
        JSONObject forum = s.forums.get(fid);
        o.put("fid", String.valueOf(fid));
        if (forum != null) {
            o.put("forumname", forum.getString("name"));
            o.put("forumico", forum.getString("icon"));
            o.put("forumdes", forum.getString("desc"));
            o.put("forumbtnname", forum.getString("btn"));
        }
        List<JSONObject> ts = s.threads(t -> t.getIntValue("fid") == fid);
        o.put("totalviews", String.valueOf(ts.stream().mapToInt(t -> t.getIntValue("views")).sum()));
        o.put("totalreplies", String.valueOf(ts.stream().mapToInt(t -> s.replies(t.getIntValue("tid")).size()).sum()));
    }

    JSONObject newTag(String name, String cls) {
        JSONObject t = new JSONObject(true);
        t.put("id", s.id());
        t.put("tagname", name);
        t.put("tagcls", cls == null || cls.isEmpty() ? "user" : cls);
        t.put("tagpic", IMG + "tag-default.png");
        t.put("tagdes", "");
        s.tags.put(t.getIntValue("id"), t);
        return t;
    }

    /** Attachments sent as a JSON list in "pictures". */
    static JSONArray pictures(Req r) {
        if (!r.has("pictures")) return new JSONArray();
        try {
            return JSON.parseArray(r.get("pictures"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    // ------------------------------------------------------------------ login and account

    /** Issues a 6-digit code for the phone field as sent (opaque: it may be the client's cipher text). */
    String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        s.smsCodes.put(phone, code);
        s.lastSmsCode = code;
        return "";
    }

    /** The answer to a code request, in the words the pages toast. */
    static JSONObject sent(Object data) {
        JSONObject o = ok(data);
        o.put("codemsg", "验证码已发送");
        o.put("message", "验证码已发送");
        return o;
    }

    /** True when the code field matches the code issued for that phone (compared as the client sends it). */
    boolean checkCode(String phone, String sent) {
        String code = s.smsCodes.get(phone);
        if (code == null || sent == null || sent.isEmpty()) return false;
        boolean match = sent.equals(code) || sent.equals(server.codec.apply(code));
        if (match) s.smsCodes.remove(phone);
        return match;
    }

    JSONObject login(Req r) {
        String type = r.get("type");
        JSONObject u;
        switch (type) {
            case "mobile": {
                String phone = r.get("phone");
                if (phone.isEmpty() || !r.has("ycodetxt")) return fail(901, "missing parameter");
                if (!checkCode(phone, r.get("ycodetxt"))) return fail(916, "验证码错误"); // a wrong code as the app words it (the new login shows the message as it comes)
                u = s.userBy("mobile", phone);
                if (u == null) u = s.userBy("phone", phone);
                if (u == null) {
                    u = s.newUser(null);
                    u.put("mobile", phone);
                    u.put("phone", phone);
                }
                break;
            }
            case "normal":
                u = s.userBy("username", r.get("username"));
                if (u == null || !r.get("password").equals(u.getString("password"))) return fail(906, "wrong user name or password");
                break;
            case "qq":
            case "sinaweibo":
            case "wx":
            case "local": {
                String id = type.equals("qq") ? r.get("qqtoken") : type.equals("sinaweibo") ? r.get("sinatoken")
                        : type.equals("wx") ? (r.has("unionid") ? r.get("unionid") : r.get("openid")) : r.get("token");
                if (id.isEmpty()) return fail(901, "missing parameter");
                u = s.userBy("openid_" + type, id);
                if (u == null) {
                    JSONObject wx = type.equals("wx") ? s.weixinTokens.get(r.get("access_token")) : null;
                    u = s.newUser(wx == null ? null : wx.getString("nickname")); // a WeChat account is named as its profile (sns/userinfo)
                    u.put("openid_" + type, id);
                }
                break;
            }
            default:
                return fail(901, "unknown login type");
        }
        u.put("salf", Store.token());
        u.put("lastlogin", s.time());
        return ok(userInfo(u));
    }

    /**
     * WeChat's own sign-in API (api.weixin.qq.com, mapped here by the hosts file), as HYHYWeixin calls
     * it: the code WeChat handed the app buys the access token of a signed-in WeChat user (one user
     * per app and code), whose profile sns/userinfo gives.
     */
    Object weixin(Req r) {
        JSONObject o = new JSONObject(true);
        switch (r.file()) {
            case "access_token": {
                // Only the code is required, and it may be sent again. WeChat also needs the app's
                // secret and grant_type, and rejects a code after its first use or once it
                // expires.
                if (!r.has("code")) return o.fluentPut("errcode", 41008).fluentPut("errmsg", "missing code");
                // The openid and unionid are derived from appid plus code, so every new code makes
                // a new user here, while WeChat keeps one openid per person and app whatever the
                // code; for example, two sign-ins with codes "a" and "b" become two accounts.
                String id = java.util.UUID.nameUUIDFromBytes((r.get("appid") + r.get("code")).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
                JSONObject who = new JSONObject(true).fluentPut("openid", "o" + id).fluentPut("unionid", "u" + id).fluentPut("nickname", "wx_" + id.substring(0, 6));
                String token = Store.token();
                s.weixinTokens.put(token, who);
                // expires_in promises 7200 seconds, but nothing here checks a token's age, and the
                // refresh_token is a fresh random token that this server never accepts back.
                return o.fluentPut("access_token", token).fluentPut("expires_in", 7200).fluentPut("refresh_token", Store.token())
                        .fluentPut("openid", who.getString("openid")).fluentPut("scope", "snsapi_userinfo").fluentPut("unionid", who.getString("unionid"));
            }
            case "userinfo": {
                JSONObject who = s.weixinTokens.get(r.get("access_token"));
                if (who == null || !who.getString("openid").equals(r.get("openid"))) return o.fluentPut("errcode", 40001).fluentPut("errmsg", "invalid credential");
                // The profile is the stored nickname, openid and unionid with a fixed sex of 0 and
                // a fixed default avatar, where WeChat returns the user's own avatar URL.
                return o.fluentPutAll(who).fluentPut("sex", 0).fluentPut("headimgurl", IMG + "avatar-default.png").fluentPut("privilege", new JSONArray());
            }
            default:
                // Any other WeChat path, such as sns/oauth2/refresh_token or sns/auth, gets null
                // here, while WeChat answers both.
                return null;
        }
    }

    JSONObject updateUser(Req r, JSONObject me) {
        JSONObject u = s.user(r.get("uid"));
        if (u == null) u = me;
        if (u == null) return fail(0, "not logged in");
        if (r.has("ycodetxt")) {
            String phone = r.get("phone");
            JSONObject other = s.userBy("mobile", phone);
            if (other != null && other != u) return fail(913, "phone number already used");
            if (!checkCode(phone, r.get("ycodetxt"))) return fail(916, "验证码错误");
            u.put("mobile", phone);
            u.put("phone", phone);
            return ok(userInfo(u));
        }
        if (r.has("username")) {
            String name = r.get("username").trim();
            JSONObject other = s.userBy("username", name);
            if (other != null && other != u) return fail(103, "昵称已存在");
            if (u.getIntValue("modify_username") >= 1) return fail(115, "该用户以前已经修改过昵称了");
            u.put("username", name);
            u.put("modify_username", u.getIntValue("modify_username") + 1);
            return ok(userInfo(u));
        }
        if (r.has("info")) u.put("info", r.get("info"));
        if (r.has("gender")) u.put("gender", r.num("gender", 0));
        if (r.has("residedist")) u.put("residedist", r.get("residedist"));
        if (r.has("mobile")) u.put("mobile", r.get("mobile"));
        for (Upload f : r.files) {
            store(f);
            if (f.field.startsWith("homeimg")) {
                u.put("homeimg", f.url);
            } else {
                u.put("realavatar", f.url);
                u.put("avatarstatus", 1);
            }
        }
        return ok(userInfo(u));
    }

    // ------------------------------------------------------------------ tasks and sign-in

    JSONObject task(String key) {
        for (JSONObject t : s.tasks) if (t.getString("key").equals(key)) return t;
        return null;
    }

    /** How far the user got with a task today. */
    int taskDone(JSONObject t, int uid) {
        if (t == null) return 0;
        String key = t.getString("key");
        String day = today();
        switch (key) {
            case "sign":
                return s.set("sign:" + uid).contains(Integer.parseInt(day)) ? 1 : 0;
            case "post":
                return s.set("count:post:" + uid + ":" + day).size();
            case "effectivereply":
                return s.set("count:reply:" + uid + ":" + day).size();
            case "praise":
                return s.set("count:praise:" + uid + ":" + day).size();
            default:
                return s.set("done:" + key + ":" + day).contains(uid) ? t.getIntValue("num") : 0;
        }
    }

    JSONObject mission(JSONObject t, int uid) {
        JSONObject o = new JSONObject(true);
        o.putAll(t);
        int done = taskDone(t, uid);
        int need = Math.max(1, t.getIntValue("num"));
        boolean received = s.set("award:" + t.getString("key") + ":" + today()).contains(uid);
        o.put("status", received ? 2 : done >= need ? 1 : 0);
        o.put("num", Math.min(done, need) + "/" + need);
        o.put("appurl", "");
        return o;
    }

    int signStreak(int uid) {
        int n = 0;
        long day = s.time();
        while (s.set("sign:" + uid).contains(Integer.parseInt(Store.date(day, "yyyyMMdd")))) {
            n++;
            day -= 86400;
        }
        return n;
    }

    JSONObject signBean(JSONObject u, String statue) {
        int uid = u.getIntValue("uid");
        int streak = signStreak(uid);
        JSONObject o = new JSONObject(true);
        JSONObject t = task("sign");
        o.put("sign_statue", statue.equals("0") ? (s.set("sign:" + uid).contains(Integer.parseInt(today())) ? "2" : "0") : statue);
        o.put("continuedays", String.valueOf(streak)); // the middle generation (MissionAty) casts it to String
        o.put("all_days", String.valueOf(s.set("sign:" + uid).size()));
        o.put("distance_num", String.valueOf(7 - (streak % 7 == 0 && streak > 0 ? 7 : streak % 7)));
        o.put("box_statue", streak < 7 ? "0" : s.set("box:" + uid).contains(streak / 7) ? "2" : "1"); // "2": opened
        o.put("extcredits2", String.valueOf(t.getIntValue("currency")));
        o.put("extcredits4", String.valueOf(t.getIntValue("growth")));
        o.put("tomorrow_award", String.valueOf(t.getIntValue("currency")));
        o.put("currenttime", String.valueOf(s.time()));
        o.put("play_num", "0");
        o.put("rulename", t.getString("content"));
        JSONObject info = userInfo(u);
        o.put("nextextcredits", info.getString("nextextcredits"));
        o.put("nextLevelval", info.getString("nextLevelval"));
        JSONObject list = new JSONObject(true);
        JSONArray data = new JSONArray();
        for (int i = 1; i <= 7; i++) {
            list.put(String.valueOf(i), i <= streak % 8 ? "1" : "0");
            JSONObject d = new JSONObject(true);
            d.put("extcredits2", i == 7 ? 20 : t.getIntValue("currency"));
            d.put("extcredits4", t.getIntValue("growth"));
            d.put("prompting", "Day " + i);
            d.put("tips", i == 7 ? "box" : "");
            data.add(d);
        }
        o.put("signlist", list);
        o.put("signdata", data);
        return o;
    }

    /** Recent credit events of all users (the task page's scrolling news). */
    List<JSONObject> recentCredits() {
        List<JSONObject> out = new ArrayList<>();
        for (java.util.Map.Entry<Integer, List<JSONObject>> e : s.creditLog.entrySet()) {
            JSONObject u = s.user(e.getKey());
            if (u == null) continue;
            for (JSONObject c : e.getValue()) {
                JSONObject d = new JSONObject(true);
                d.put("uid", e.getKey());
                d.put("username", u.getString("username"));
                d.put("realavatar", avatar(u));
                d.put("content", u.getString("username") + " got " + c.getString("extcredits2") + " coins: " + c.getString("optname"));
                // the task screen's danmaku reads the line as two coloured parts
                d.put("content1", new JSONObject(true).fluentPut("content", " got " + c.getString("extcredits2") + " coins: ").fluentPut("color", "#c77ce7"));
                d.put("content2", new JSONObject(true).fluentPut("content", c.getString("optname")).fluentPut("color", "#656565"));
                d.put("dateline", c.getString("dateline"));
                out.add(d);
            }
        }
        out.sort(Comparator.comparing((JSONObject d) -> d.getString("dateline")).reversed());
        return out.stream().limit(20).collect(Collectors.toList());
    }

    // ------------------------------------------------------------------ publishing

    JSONObject publish(Req r, JSONObject me, boolean update) {
        if (me == null) {
            me = s.user(r.get("uid"));
            if (me == null) return fail(0, "not logged in");
        }
        int uid = me.getIntValue("uid");
        if (!r.has("message") && !r.has("pictures") && !r.has("video")) return fail(901, "missing parameter");
        JSONObject t;
        if (update) {
            t = s.threads.get(r.num("tid", 0));
            if (t == null) return fail(0, "the post does not exist");
            if (t.getIntValue("authorid") != uid && !isAdmin(me)) return fail(0, "not allowed");
            JSONObject first = s.firstPost(t);
            first.put("message", r.get("message"));
            if (r.has("pictures")) first.put("attachments", pictures(r));
            if (r.has("video")) first.put("video", r.get("video"));
        } else {
            int fid = r.num("fid", 42);
            if (fid <= 0) fid = 42;
            t = s.addThread(0, uid, fid, r.get("subject"), r.get("message"), pictures(r), s.time());
            if (r.has("video")) s.firstPost(t).put("video", r.get("video"));
            s.set("count:post:" + uid + ":" + today()).add(t.getIntValue("tid"));
            s.set("done:post:" + today()).add(uid);
            for (int fan : s.fans(uid)) notice(fan, me, "newthread", t, null, me.getString("username") + " posted: " + t.getString("subject"));
            // each user the post mentions ("[:at_UID@|@NAME _at:]", as the composer writes it)
            java.util.regex.Matcher at = java.util.regex.Pattern.compile("\\[:at_\\s*(\\d+)@").matcher(r.get("message"));
            while (at.find()) if (s.user(at.group(1)) != null) notice(Integer.parseInt(at.group(1)), me, "at", t, null, me.getString("username") + " mentioned you: " + t.getString("subject"));
        }
        if (r.has("address")) t.put("address", r.get("address"));
        if (r.has("thread_lat") && r.has("thread_lon")) { // the place's coordinate, as CoordinateBean reads it
            JSONObject c = new JSONObject(true);
            c.put("lat", r.get("thread_lat"));
            c.put("lng", r.get("thread_lon"));
            t.put("coordinate", c);
        }
        if (r.has("thread_city")) t.put("city", 1);
        if (r.has("activity_id")) t.put("activity_id", r.num("activity_id", 0));
        if (r.has("tags")) {
            JSONArray tags = new JSONArray();
            for (String name : r.get("tags").split("[,，]")) {
                name = name.trim();
                if (name.isEmpty()) continue;
                if (s.tagByName(name) == null) newTag(name, r.get("tagcls"));
                tags.add(name);
            }
            t.put("tags", tags);
        }
        for (JSONObject topic : s.topics.values()) {
            if (r.get("message").contains(topicMark(topic))) t.put("topicid", topic.getIntValue("id"));
        }
        return ok(postBean(t, uid));
    }

    /** A notice for the message centre (class 3), fetched through offline.php. */
    void notice(int touid, JSONObject from, String action, JSONObject t, JSONObject p, String text) {
        JSONObject m = new JSONObject(true);
        m.put("class", 3);
        m.put("type", action.equals("reply") || action.equals("comment") ? 1 : 3); // 2 is a picture notice with a JSON body
        m.put("action", action);
        m.put("senderuid", action.equals("reply") || action.equals("comment") ? 288746 : action.equals("at") ? 407371 : 431730);
        m.put("event_uid", String.valueOf(from.getIntValue("uid")));
        m.put("event_uname", from.getString("username"));
        m.put("realavatar", avatar(from));
        m.put("event_message", text);
        if (m.getIntValue("type") == 3) m.put("event_subject4.4", text); // the mentions list and the system notices show this key
        if (t != null) {
            m.put("tid", String.valueOf(t.getIntValue("tid")));
            m.put("fid", String.valueOf(t.getIntValue("fid")));
            m.put("event_title", t.getString("subject"));
            m.put("event_subject", t.getString("subject"));
            JSONObject pb = postBean(t, touid);
            pb.getJSONObject("plist").put("tags", tagsBeans(pb.getJSONObject("plist").getJSONArray("tags"))); // the middle generation reads them as objects
            m.put("thread_info", JSON.toJSONString(pb));
        }
        if (p != null) m.put("pid", String.valueOf(p.getIntValue("pid")));
        // the keys the comet prompt factory requires (it reads them with getString/getInt)
        m.put("isread", 0);
        m.putIfAbsent("event_title", "");
        m.put("appurl", t == null ? "" : "hyhy://www.forward.example/forward?type=6&articleId=" + t.getIntValue("tid"));
        m.put("page", 0);
        m.put("event_replies", t == null ? 0 : s.replies(t.getIntValue("tid")).size());
        m.put("event_views", t == null ? 0 : t.getIntValue("views"));
        m.put("event_recommend_add", t == null ? 0 : s.set("like:t" + t.getIntValue("tid")).size());
        m.put("event_attachments", action.equals("reply") && p != null ? p.getJSONArray("attachments") : new JSONArray());
        m.put("event_bemessage", action.equals("comment") && p != null ? p.getString("message") : ""); // the reply commented on
        m.put("thread_first", action.equals("reply") ? 1 : 0); // 1: on the post itself
        m.put("event_beattachments", action.equals("comment") && p != null ? p.getJSONArray("attachments") : new JSONArray());
        s.push(touid, m);
        // the middle generation lists likes and follows under their own senders (CometMessageDBUtil DIANZAN_ADMIN, ATTENTION_ADMIN)
        int middle = action.equals("praise") ? 288747 : action.equals("follow") ? 309661 : 0;
        if (middle != 0) s.push(touid, new JSONObject(true).fluentPutAll(m).fluentPut("senderuid", middle));
    }

    // ------------------------------------------------------------------ push: chat and offline

    /** push .../send.php: a chat message from fromuid to touid (the app swaps the two in its params). */
    Object send(Req r) {
        int a = r.num("touid", 0), b = r.num("fromuid", 0);
        // The sender is the user whose name/avatar came along; the other uid is the receiver.
        JSONObject sender = s.userBy("username", r.get("fromuname"));
        int from = sender != null ? sender.getIntValue("uid") : b;
        int to = from == a ? b : a;
        if (s.user(to) == null) return fail(0, "no such user");
        JSONObject m = new JSONObject(true);
        m.put("class", r.has("class") ? r.num("class", 1) : 1);
        m.put("type", r.num("type", 1));
        m.put("fromuid", from);
        m.put("touid", to);
        m.put("fromuname", r.get("fromuname"));
        m.put("fromavatar", r.get("fromavatar"));
        String message = r.get("message");
        if (!r.files.isEmpty()) {
            Upload u = store(r.files.get(0));
            if (m.getIntValue("type") == 3) {
                JSONObject att = attachment(u);
                if (r.has("size")) {
                    try {
                        JSONObject size = JSON.parseArray(r.get("size")).getJSONObject(0);
                        att.put("width", size.getIntValue("width"));
                        att.put("height", size.getIntValue("height"));
                    } catch (Exception ignored) {
                        // no size sent
                    }
                }
                message = att.toJSONString();
            } else {
                message = u.url;
            }
        }
        m.put("message", message);
        m.put("speechtime", r.get("speechtime"));
        s.push(to, m);
        return ok(m.getString("messageid"));
    }

    /** push .../offline.php: messages for uid newer than messageid, each as a JSON string. */
    Object offline(Req r) {
        int uid = r.num("uid", 0);
        long after = r.num("messageid", 0);
        JSONArray out = new JSONArray();
        for (JSONObject m : s.messages) {
            if (m.getIntValue("touid") == uid && m.getLongValue("id") > after) out.add(m.getJSONObject("msg").toJSONString());
        }
        return ok(out);
    }

    // ------------------------------------------------------------------ ads and statistics: go.php

    Object go(Req r) {
        String m = r.get("m").toLowerCase(), a = r.get("a").toLowerCase();
        switch (m + "/" + a) {
            case "advertisement/getadv":
            case "ad/getadv":
                return ok(ads(r.get("position")));
            case "ad/getscannewviews":
                return new JSONArray();
            case "view/activityshare":
            case "view/click": {
                s.set("adclick:" + r.get("aid")).add(viewer(r));
                return ok("");
            }
            case "statistics/getdata":
                return ok(new JSONObject());
            case "api/getquestiontype": // the report form's 问题类型, which the old start stores
                return ok(new JSONArray(new ArrayList<>(s.questionTypes)));
            case "submit/index": { // a report ("四风") with its picture; the report lists and the report page read it back
                JSONObject f = new JSONObject(true);
                f.putAll(r.params);
                f.put("kind", "submit");
                f.put("id", String.valueOf(s.id()));
                f.put("photo", r.files.isEmpty() ? "" : store(r.files.get(0)).url);
                f.put("statename", "待处理");
                f.put("dateline", s.time());
                s.reports.add(f);
                JSONObject o = ok("");
                o.put("msg", "Thank you: your report is received and waits to be handled");
                return o;
            }
            case "submit/infolist": { // 曝光栏 (position baoguang) lists every report, 我的 (wode) the appuid's; newest first, ten after lastid
                JSONArray rows = new JSONArray();
                boolean after = !r.has("lastid");
                for (int i = s.reports.size() - 1; i >= 0 && rows.size() < 10; i--) {
                    JSONObject f = s.reports.get(i);
                    if (!"submit".equals(f.getString("kind")) || "wode".equals(r.get("position")) && !r.get("appuid").equals(f.getString("appuid"))) continue;
                    if (after) rows.add(report(f));
                    after |= f.getString("id").equals(r.get("lastid"));
                }
                return ok(rows);
            }
            case "submit/info": { // the report page: one report by its id
                for (JSONObject f : s.reports) if ("submit".equals(f.getString("kind")) && f.getString("id").equals(r.get("id"))) return ok(report(f));
                return fail(0, "no such report");
            }
            default:
                return ok(ads(r.has("position") ? r.get("position") : "6"));
        }
    }

    /** A report as the report lists and page read it (pagenums: the lists' page size). */
    static JSONObject report(JSONObject f) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "content", "photo", "appuid", "statename"}) o.put(k, f.getString(k));
        o.put("pagenums", "10");
        return o;
    }

    // ------------------------------------------------------------------ data-mining paths

    Object data(Req r, String f) {
        int viewer = viewer(r);
        if (viewer == 0) viewer = r.num("uid", 0);
        final int me = viewer;
        switch (f) {
            case "searchindexdata": { // the middle generation (v730, HomeFgtPresenter) reads the posts' tags as TagsBean objects
                List<JSONObject> pg = pageNo(s.threads(this::pub), r.num("page", 1));
                return ok(r.path.contains("/v730/") ? old.oldItems(pg, me) : postBeans(pg, me));
            }
            case "searchfollowdata": {
                JSONObject o = bbsList(s.threads(t -> s.follows(me).contains(t.getIntValue("authorid"))), r, me);
                long seen = s.set("seen-follow:" + me).isEmpty() ? 0 : s.set("seen-follow:" + me).iterator().next();
                o.put("redDot", 0);
                s.set("seen-follow:" + me).clear();
                s.set("seen-follow:" + me).add((int) s.time());
                return ok(o);
            }
            case "searchcitydata": {
                JSONObject o = bbsList(s.threads(t -> pub(t) && (t.getIntValue("city") > 0 || t.getIntValue("fid") == 42)), r, me);
                forumInfo(o, 42);
                return ok(o);
            }
            case "searchtopic": {
                String q = r.get("message");
                JSONArray a = new JSONArray();
                for (JSONObject t : s.topics.values()) {
                    if (q.isEmpty() || t.getString("name").toLowerCase().contains(q.toLowerCase())) a.add(topic(t));
                }
                return ok(a);
            }
            case "searchtopicsquare": {
                JSONArray a = new JSONArray();
                s.topics.values().stream().sorted(Comparator.comparingInt((JSONObject t) -> topicThreads(t).size()).reversed())
                        .forEach(t -> a.add(topic(t)));
                return ok(a);
            }
            case "searchcitydatabyseaword":
                return ok(bbsList(s.search(r.get("seaword")).stream().filter(t -> t.getIntValue("city") > 0).collect(Collectors.toList()), r, me));
            case "searchlistbyseaword":
            case "searchdatabyseaword": {
                List<JSONObject> found = s.search(r.get("seaword")).stream().filter(this::pub).collect(Collectors.toList());
                JSONObject o = new JSONObject(true);
                o.put("list", postBeans(page(found, r, o, "pageData"), me));
                List<JSONObject> city = found.stream().filter(t -> t.getIntValue("city") > 0).limit(3).collect(Collectors.toList());
                o.put("cityList", postBeans(city, me));
                o.put("cityListState", !city.isEmpty());
                o.put("pagedata", o.get("pageData"));
                return ok(o);
            }
            case "searchdatabyuid": {
                JSONObject u = s.user(r.get("uid"));
                if (u == null) return fail(0, "no such user");
                int visitor = r.num("fangkeuid", 0);
                List<JSONObject> mine = s.threads(t -> t.getIntValue("authorid") == u.getIntValue("uid"));
                JSONObject o = bbsList(mine, r, visitor);
                // the middle generation (v730, MineActivity) reads the posts' tags as TagsBean objects
                if (r.path.contains("/v730/")) o.put("list", old.oldItems(page(mine, r, new JSONObject(), "pagedata"), visitor));
                o.put("redDot", 0);
                return ok(o);
            }
            case "searchreddotstatus": {
                JSONObject o = new JSONObject(true);
                long unread = s.messages.stream().filter(m -> m.getIntValue("touid") == me).count();
                o.put("redDot", unread > 0 ? 1 : 0);
                return ok(o);
            }
            case "getusertagmatch":
                return old.guessYouLike(r);
            default:
                return old.fallback(r, f);
        }
    }

    // ------------------------------------------------------------------ thread page (HTML)

    Object threadPage(Req r) {
        JSONObject t = s.threads.get(r.num("tid", 0));
        if (t == null) return Reply.of(404, "text/html; charset=utf-8", "<html><body>no such post</body></html>".getBytes(StandardCharsets.UTF_8));
        JSONObject first = s.firstPost(t);
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(t.getString("subject"))).append("</title></head><body><h1 id=\"__header\">")
                .append(esc(t.getString("subject"))).append("</h1><div class=\"author\">").append(esc(name(t.getIntValue("authorid"))))
                .append("</div><div id=\"js_content\"><p>").append(esc(text(first))).append("</p>");
        JSONArray att = first.getJSONArray("attachments");
        if (att != null) for (Object a : att) b.append("<img src=\"").append(esc(((JSONObject) a).getString("url"))).append("\"/>");
        b.append("</div><ol class=\"replies\">");
        for (JSONObject p : s.replies(t.getIntValue("tid"))) {
            b.append("<li><b>").append(esc(name(p.getIntValue("authorid")))).append("</b> ").append(esc(text(p))).append("</li>");
        }
        return Reply.html(b.append("</ol></body></html>").toString());
    }

    static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
