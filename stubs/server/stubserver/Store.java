package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The stand-in server's in-memory state. Records are plain JSON objects (the seed's shape);
 * relations (follows, likes, favourites, votes, sign-ins) are sets keyed by id. Callers hold the
 * store's lock (StubServer serialises requests on it).
 */
public final class Store {

    final JSONObject config;
    final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    final Map<Integer, JSONObject> forums = new LinkedHashMap<>();
    final Map<Integer, JSONObject> threads = new LinkedHashMap<>();
    /** Every post by pid: the first post of each thread and its replies. */
    final Map<Integer, JSONObject> posts = new LinkedHashMap<>();
    /** Sub-comments on replies, by id. */
    final Map<Integer, JSONObject> comments = new LinkedHashMap<>();
    final Map<Integer, JSONObject> tags = new LinkedHashMap<>();
    final Map<Integer, JSONObject> topics = new LinkedHashMap<>();
    final Map<Integer, JSONObject> events = new LinkedHashMap<>();
    final List<JSONObject> ads = new ArrayList<>();
    final Map<Integer, JSONObject> news = new LinkedHashMap<>();
    /** The wallet's prizes (bought with coins) by aid, and the credit rule page's picture. */
    final Map<Integer, JSONObject> prizes = new LinkedHashMap<>();
    JSONObject creditRule;
    /** Lottery codes by code; a code once used carries "uid", "state" (1 sent, 0 to send) and "dateline". */
    final Map<String, JSONObject> lotteryCodes = new LinkedHashMap<>();
    final List<JSONObject> channels = new ArrayList<>();
    final List<JSONObject> tasks = new ArrayList<>();
    final List<JSONObject> hotKeywords = new ArrayList<>();
    /** The old quick-query screen's entries (name, picture, where a tap forwards). */
    final List<JSONObject> quickQuery = new ArrayList<>();
    /** The report form's question types (value, text). */
    final List<JSONObject> questionTypes = new ArrayList<>();
    final Map<Integer, JSONObject> addresses = new LinkedHashMap<>();
    /** Messages for the push/offline endpoints (chat, system, replies), in order of id. */
    final List<JSONObject> messages = new ArrayList<>();
    final List<JSONObject> reports = new ArrayList<>();
    final List<JSONObject> feedback = new ArrayList<>();
    final Map<String, StubServer.Upload> files = new LinkedHashMap<>();
    final Map<Integer, List<JSONObject>> creditLog = new HashMap<>();

    /** Named relations: "follow:<uid>" -> followed uids, "like:t<tid>" -> uids, "fav:<uid>" -> tids, ... */
    private final Map<String, Set<Integer>> sets = new HashMap<>();
    /** WeChat access tokens (api.weixin.qq.com) -> the signed-in WeChat user (openid, unionid, nickname). */
    final Map<String, JSONObject> weixinTokens = new HashMap<>();
    /** Issued SMS codes by the phone field as the client sent it (opaque). */
    final Map<String, String> smsCodes = new LinkedHashMap<>();
    volatile String lastSmsCode;

    private int nextId = 5000;
    final long now = System.currentTimeMillis() / 1000;

    Store() {
        JSONObject seed;
        try (InputStream in = StubServer.resource("seed.json")) {
            seed = JSON.parseObject(new String(StubServer.readAll(in), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("stubserver: seed.json not found", e);
        }
        config = seed.getJSONObject("config");
        for (JSONObject u : list(seed, "users")) {
            users.put(u.getIntValue("uid"), u);
            u.putIfAbsent("salf", token());
            for (Object f : u.getJSONArray("follows") == null ? new JSONArray() : u.getJSONArray("follows")) {
                set("follow:" + u.getIntValue("uid")).add(((Number) f).intValue());
            }
            u.remove("follows");
            for (Object d : opt(u.getJSONArray("signedDaysAgo"))) set("sign:" + u.getIntValue("uid")).add(Integer.parseInt(date(now - ((Number) d).longValue() * 86400, "yyyyMMdd")));
            u.remove("signedDaysAgo");
        }
        for (JSONObject f : list(seed, "forums")) forums.put(f.getIntValue("fid"), f);
        for (JSONObject t : list(seed, "tags")) tags.put(t.getIntValue("id"), t);
        for (JSONObject t : list(seed, "topics")) topics.put(t.getIntValue("id"), t);
        for (JSONObject e : list(seed, "events")) {
            e.put("start_time", now + e.getLongValue("startDays") * 86400);
            e.put("end_time", now + e.getLongValue("endDays") * 86400);
            events.put(e.getIntValue("id"), e);
        }
        ads.addAll(list(seed, "ads"));
        for (JSONObject n : list(seed, "news")) {
            n.put("dateline", now - n.getLongValue("minutesAgo") * 60);
            news.put(n.getIntValue("aid"), n);
        }
        for (JSONObject c : list(seed, "newsComments")) { // readers' comments on the news (the old article screens' comment pages)
            c.put("kind", "newscomment");
            c.put("dateline", now - c.getLongValue("minutesAgo") * 60);
            feedback.add(c);
        }
        for (JSONObject p : list(seed, "prizes")) prizes.put(p.getIntValue("aid"), p);
        creditRule = seed.getJSONObject("creditRule");
        for (JSONObject c : list(seed, "lotteryCodes")) lotteryCodes.put(c.getString("code"), c);
        channels.addAll(list(seed, "channels"));
        tasks.addAll(list(seed, "tasks"));
        hotKeywords.addAll(list(seed, "hotKeywords"));
        quickQuery.addAll(list(seed, "quickQuery"));
        questionTypes.addAll(list(seed, "questionTypes"));
        for (JSONObject t : list(seed, "threads")) {
            long when = now - t.getLongValue("minutesAgo") * 60;
            JSONObject th = addThread(t.getIntValue("tid"), t.getIntValue("authorid"), t.getIntValue("fid"),
                    t.getString("subject"), t.getString("message"), t.getJSONArray("attachments"), when);
            for (String k : new String[]{"tags", "topicid", "digest", "city", "activity_id", "video", "address", "views"}) {
                if (t.containsKey(k)) th.put(k, t.get(k));
            }
            if (t.containsKey("video")) posts.get(th.getIntValue("pid")).put("video", t.get("video"));
            if (t.containsKey("votes")) {
                JSONArray vs = new JSONArray();
                for (Object name : t.getJSONArray("votes")) {
                    JSONObject v = new JSONObject();
                    v.put("id", String.valueOf(id()));
                    v.put("name", name);
                    vs.add(v);
                }
                th.put("votes", vs);
            }
            for (Object l : opt(t.getJSONArray("likes"))) set("like:t" + th.getIntValue("tid")).add(((Number) l).intValue());
            long rwhen = when;
            for (JSONObject r : list(t, "replies")) {
                rwhen += 300;
                JSONObject p = addReply(th.getIntValue("tid"), r.getIntValue("authorid"), r.getString("message"), null, rwhen);
                for (Object l : opt(r.getJSONArray("likes"))) set("like:p" + p.getIntValue("pid")).add(((Number) l).intValue());
                for (JSONObject c : list(r, "comments")) {
                    rwhen += 60;
                    addComment(p.getIntValue("pid"), c.getIntValue("authorid"), c.getString("comment"), rwhen);
                }
            }
        }
        for (JSONObject u : users.values()) {
            for (Object tid : opt(u.getJSONArray("favourites"))) set("fav:" + u.getIntValue("uid")).add(((Number) tid).intValue());
            u.remove("favourites");
        }
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        List<JSONObject> out = new ArrayList<>();
        if (a != null) for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private static JSONArray opt(JSONArray a) {
        return a == null ? new JSONArray() : a;
    }

    int id() {
        return ++nextId;
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    long time() {
        return System.currentTimeMillis() / 1000;
    }

    static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    Set<Integer> set(String name) {
        return sets.computeIfAbsent(name, k -> new LinkedHashSet<>());
    }

    /** Adds a to set name when on, removes it otherwise; true when the set changed. */
    boolean toggle(String name, int a, boolean on) {
        return on ? set(name).add(a) : set(name).remove(a);
    }

    // ------------------------------------------------------------------ users

    JSONObject user(int uid) {
        return users.get(uid);
    }

    JSONObject user(String uid) {
        try {
            return users.get(Integer.parseInt(uid.trim()));
        } catch (Exception e) {
            return null;
        }
    }

    JSONObject userBy(String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JSONObject u : users.values()) if (value.equals(u.getString(key))) return u;
        return null;
    }

    JSONObject newUser(String username) {
        int uid = id();
        JSONObject u = new JSONObject();
        u.put("uid", uid);
        u.put("username", username == null || username.isEmpty() ? "user" + uid : username);
        u.put("gender", 0);
        u.put("info", "");
        u.put("groupid", "10");
        u.put("groupname", "newcomer");
        u.put("grouplevel", "1");
        u.put("extcredits2", 20);
        u.put("extcredits4", 0);
        u.put("regdate", time());
        u.put("salf", token());
        users.put(uid, u);
        credit(uid, 0, "register");
        return u;
    }

    Set<Integer> follows(int uid) {
        return set("follow:" + uid);
    }

    List<Integer> fans(int uid) {
        List<Integer> out = new ArrayList<>();
        for (Integer u : users.keySet()) if (follows(u).contains(uid)) out.add(u);
        return out;
    }

    /** Adds coins (extcredits2) to a user and writes the wallet log. */
    void credit(int uid, int coins, String what) {
        JSONObject u = user(uid);
        if (u == null) return;
        u.put("extcredits2", u.getIntValue("extcredits2") + coins);
        JSONObject e = new JSONObject();
        e.put("id", String.valueOf(id()));
        e.put("optname", what);
        e.put("dateline", String.valueOf(time()));
        e.put("extcredits2", (coins >= 0 ? "+" : "") + coins);
        e.put("extcredits5", "0");
        creditLog.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, e);
    }

    // ------------------------------------------------------------------ threads and posts

    /** A new thread and its first post; tid 0 takes a fresh id. */
    JSONObject addThread(int tid, int authorid, int fid, String subject, String message, JSONArray attachments, long when) {
        if (tid == 0) tid = id();
        JSONObject first = new JSONObject();
        first.put("pid", id());
        first.put("tid", tid);
        first.put("first", true);
        first.put("authorid", authorid);
        first.put("message", message == null ? "" : message);
        first.put("dateline", when);
        first.put("attachments", attachments == null ? new JSONArray() : attachments);
        posts.put(first.getIntValue("pid"), first);
        JSONObject t = new JSONObject();
        t.put("tid", tid);
        t.put("fid", fid == 0 ? 42 : fid);
        t.put("authorid", authorid);
        t.put("subject", subject == null || subject.isEmpty() ? abbreviate(message, 24).trim() : subject);
        t.put("pid", first.getIntValue("pid"));
        t.put("dateline", when);
        t.put("lastpost", when);
        t.put("views", 0);
        t.put("tags", new JSONArray());
        threads.put(tid, t);
        return t;
    }

    JSONObject addReply(int tid, int authorid, String message, JSONArray attachments, long when) {
        JSONObject p = new JSONObject();
        p.put("pid", id());
        p.put("tid", tid);
        p.put("first", false);
        p.put("authorid", authorid);
        p.put("message", message == null ? "" : message);
        p.put("dateline", when);
        p.put("attachments", attachments == null ? new JSONArray() : attachments);
        posts.put(p.getIntValue("pid"), p);
        JSONObject t = threads.get(tid);
        if (t != null) t.put("lastpost", when);
        return p;
    }

    JSONObject addComment(int pid, int authorid, String text, long when) {
        JSONObject p = posts.get(pid);
        JSONObject c = new JSONObject();
        c.put("id", id());
        c.put("pid", pid);
        c.put("tid", p == null ? 0 : p.getIntValue("tid"));
        c.put("authorid", authorid);
        c.put("touid", p == null ? 0 : p.getIntValue("authorid"));
        c.put("comment", text == null ? "" : text);
        c.put("dateline", when);
        comments.put(c.getIntValue("id"), c);
        return c;
    }

    JSONObject firstPost(JSONObject thread) {
        return posts.get(thread.getIntValue("pid"));
    }

    /** Replies of a thread (first post excluded), oldest first. */
    List<JSONObject> replies(int tid) {
        return posts.values().stream().filter(p -> p.getIntValue("tid") == tid && !p.getBooleanValue("first"))
                .sorted(Comparator.comparingLong(p -> p.getLongValue("dateline"))).collect(Collectors.toList());
    }

    List<JSONObject> commentsOf(int pid) {
        return comments.values().stream().filter(c -> c.getIntValue("pid") == pid).collect(Collectors.toList());
    }

    /** Threads matching a filter, newest first; deleted ones never. */
    List<JSONObject> threads(Predicate<JSONObject> filter) {
        return threads.values().stream().filter(t -> !t.getBooleanValue("deleted")).filter(filter)
                .sorted(Comparator.comparingLong((JSONObject t) -> t.getLongValue("dateline")).reversed())
                .collect(Collectors.toList());
    }

    /** Threads whose subject, text or tags contain the word (case-insensitive). */
    List<JSONObject> search(String word) {
        String w = word == null ? "" : word.trim().toLowerCase();
        if (w.isEmpty()) return new ArrayList<>();
        return threads(t -> {
            JSONObject p = firstPost(t);
            String hay = (t.getString("subject") + " " + (p == null ? "" : p.getString("message")) + " "
                    + t.getJSONArray("tags")).toLowerCase();
            return hay.contains(w);
        });
    }

    JSONObject tagByName(String name) {
        for (JSONObject t : tags.values()) if (t.getString("tagname").equals(name)) return t;
        return null;
    }

    // ------------------------------------------------------------------ messages

    /** Queues a message for touid; msg is the JSON the app parses (RemoteMessage shapes). */
    JSONObject push(int touid, JSONObject msg) {
        int id = id();
        msg.put("messageid", id);
        msg.putIfAbsent("touid", touid);
        msg.putIfAbsent("dateline", time());
        JSONObject m = new JSONObject();
        m.put("id", id);
        m.put("touid", touid);
        m.put("msg", msg);
        messages.add(m);
        return msg;
    }

    /** The first n characters of s; a cut inside [topic]...[/topic] takes the topic whole. */
    static String abbreviate(String s, int n) {
        if (s == null) return "";
        if (s.length() <= n) return s;
        int open = s.lastIndexOf("[topic]", n - 1), close = open < 0 ? -1 : s.indexOf("[/topic]", open);
        return s.substring(0, close >= 0 && close + 8 > n ? close + 8 : n);
    }
}
