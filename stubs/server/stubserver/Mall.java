/*
 * Builds mall and flash-sale answers from the seed maps the constructor fills, with goods and
 * theme times shifted from the store's current time; shop dispatches on the lower-cased c/m pair
 * and returns null for any pair it lacks, while rush dispatches on the requested file name and
 * fails with 404 instead.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.StubServer.Req;

/**
 * The mall and the flash sale (rush purchase) of the stand-in server: stores, goods and their
 * comments (mapi.base.php, the shop street list of mapi.php), flash-sale themes, their goods and
 * the orders placed on them (rush_purchase_*.php). Seeded from mall.json; orders and comments are
 * kept in memory. Pay answers unpaid: a placed order gets WeChat pay parameters, and since no pay
 * notice ever comes, it stays unpaid (pay_status 0) until it is cancelled. The mall's own orders
 * (mapi.base.php order/create) likewise stay at status 11, waiting for payment.
 */
final class Mall {

    final Api api;
    final Store s;
    final Map<Integer, JSONObject> stores = new LinkedHashMap<>();
    final Map<Integer, JSONObject> goods = new LinkedHashMap<>();
    final List<JSONObject> comments = new ArrayList<>();
    final Map<Integer, JSONObject> themes = new LinkedHashMap<>();
    final Map<Integer, JSONObject> rush = new LinkedHashMap<>();
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    final Map<String, JSONObject> mallOrders = new LinkedHashMap<>();

    Mall(Api api, Store store) {
        this.api = api;
        this.s = store;
        JSONObject seed;
        try (InputStream in = StubServer.resource("mall.json")) {
            seed = JSON.parseObject(new String(StubServer.readAll(in), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("stubserver: mall.json not found", e);
        }
        for (Object o : seed.getJSONArray("stores")) stores.put(((JSONObject) o).getIntValue("store_id"), (JSONObject) o);
        for (Object o : seed.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o; // on sale from startDays to endDays (seconds, as the app reads them)
            g.put("goods_starttime", String.valueOf(s.now + g.getLongValue("startDays") * 86400));
            g.put("goods_endtime", String.valueOf(s.now + g.getLongValue("endDays") * 86400));
            goods.put(g.getIntValue("goods_id"), g);
        }
        for (Object o : seed.getJSONArray("comments")) {
            JSONObject c = (JSONObject) o;
            comment(c.getIntValue("goods_id"), c.getIntValue("buyer_id"), c.getString("comment"), c.getString("anonymous"),
                    s.now - c.getLongValue("minutesAgo") * 60);
        }
        for (Object o : seed.getJSONArray("themes")) {
            JSONObject t = (JSONObject) o;
            t.put("theme_starttime", s.now + t.getLongValue("startHours") * 3600);
            t.put("theme_endtime", s.now + t.getLongValue("endHours") * 3600);
            themes.put(t.getIntValue("theme_id"), t);
        }
        for (Object o : seed.getJSONArray("rush")) rush.put(((JSONObject) o).getIntValue("shop_id"), (JSONObject) o);
        for (Object x : seed.getJSONArray("orders")) { // orders placed before, paid for outside the stand-in, shipped
            JSONObject so = (JSONObject) x;
            JSONObject g = goods.get(so.getIntValue("goods_id"));
            JSONObject ship = stores.get(g.getIntValue("store_id")).getJSONArray("shipping").getJSONObject(0);
            JSONObject o = order(s.user(so.getIntValue("buyer_id")), g, so.getIntValue("count"), ship, so.getString("consignee"), so.getString("region_id"),
                    so.getString("region_name"), so.getString("address"), so.getString("phone"), s.now - so.getLongValue("minutesAgo") * 60);
            o.put("status", so.getString("status"));
            o.put("payment_name", so.getString("payment_name"));
            o.put("ship_time", String.valueOf(s.now - so.getLongValue("shippedMinutesAgo") * 60));
            mallOrders.put(o.getString("order_id"), o);
        }
    }

    private void comment(int goodsId, int uid, String text, String anonymous, long when) {
        JSONObject u = s.user(uid);
        JSONObject c = new JSONObject(true);
        c.put("goods_id", goodsId);
        c.put("buyer_id", String.valueOf(uid));
        c.put("buyer_name", u == null ? "" : u.getString("username"));
        c.put("anonymous", anonymous == null ? "0" : anonymous);
        c.put("comment", text == null ? "" : text);
        c.put("evaluation_time", String.valueOf(when));
        comments.add(0, c);
    }

    // ------------------------------------------------------------------ mall (mapi.base.php)

    /** The mall's answer for c/m, or null where the mall has none. */
    Object shop(Req r) {
        switch (r.get("c").toLowerCase() + "/" + r.get("m").toLowerCase()) {
            case "list/goods": {
                JSONObject d = new JSONObject(true);
                d.put("timestamp", String.valueOf(s.time()));
                JSONArray orders = new JSONArray();
                orders.add(pair("value", "new", "name", "Newest"));
                orders.add(pair("value", "price", "name", "Price"));
                d.put("orders", orders);
                JSONArray cates = new JSONArray();
                for (JSONObject st : stores.values()) cates.add(pair("cate_id", st.getString("cate"), "cate_name", st.getString("store_name")));
                d.put("cates", cates);
                List<JSONObject> list = goods.values().stream()
                        .filter(g -> !r.has("cate") || r.get("cate").equals(g.getString("cate")))
                        .filter(g -> !r.has("type") || r.get("type").equals(g.getString("type"))).collect(Collectors.toList());
                if ("price".equals(r.get("order"))) list.sort((a, b) -> Double.compare(a.getDoubleValue("price_pro"), b.getDoubleValue("price_pro")));
                JSONArray out = new JSONArray();
                for (JSONObject g : Api.pageNo(list, r.num("page", 1))) out.add(goodsItem(g));
                d.put("goodslist", out);
                return Api.ok(d);
            }
            case "info/goods": {
                JSONObject g = goods.get(r.num("goodsid", 0));
                if (g == null) return Api.fail(0, "no such goods");
                JSONObject d = goodsItem(g);
                JSONObject st = stores.get(g.getIntValue("store_id"));
                d.put("goodsid", d.getString("goods_id"));
                d.put("goodsname", g.getString("goods_name"));
                d.put("price", g.getString("price"));
                d.put("price_pro", g.getString("price_pro"));
                d.put("images", g.getJSONArray("images"));
                d.put("ownerid", st.getString("ownerid"));
                d.put("ownername", st.getString("store_name"));
                d.put("ownertel", st.getString("ownertel"));
                d.put("ispay", g.getString("ispay"));
                d.put("desc", g.getString("desc"));
                d.put("params", g.getJSONArray("params"));
                List<JSONObject> cs = comments.stream().filter(c -> c.getIntValue("goods_id") == g.getIntValue("goods_id")).collect(Collectors.toList());
                d.put("commentscounts", String.valueOf(cs.size()));
                d.put("comments", Api.pageNo(cs, r.num("page", 1)));
                return Api.ok(d);
            }
            case "list/store": {
                JSONArray list = new JSONArray();
                for (JSONObject st : stores.values()) {
                    if (r.has("cate") && !r.get("cate").equals(st.getString("cate"))) continue;
                    if (r.has("type") && !r.get("type").equals(st.getString("type"))) continue;
                    JSONObject x = new JSONObject(true);
                    for (String k : new String[]{"store_id", "store_name", "description", "store_logo", "type"}) x.put(k, st.getString(k));
                    list.add(x);
                }
                JSONObject d = new JSONObject(true);
                d.put("storelist", Api.pageNo(list, r.num("page", 1)));
                return Api.ok(d);
            }
            case "goods/store": { // by store id, or by the goods' ownerid as the goods pages send it
                JSONObject st = store(r.get("storeid"));
                if (st == null) return Api.fail(0, "no such store");
                JSONObject d = new JSONObject(true);
                d.put("storeid", st.getString("store_id"));
                d.put("storename", st.getString("store_name"));
                d.put("storelogo", st.getString("store_logo"));
                for (String k : new String[]{"ownerid", "ownertel", "storebanner", "description", "activity", "type"}) d.put(k, st.getString(k));
                JSONArray list = new JSONArray();
                for (JSONObject g : goods.values()) {
                    if (g.getIntValue("store_id") != st.getIntValue("store_id")) continue;
                    JSONObject x = goodsItem(g);
                    x.put("goods_name", g.getString("goods_name"));
                    x.put("price", g.getString("price"));
                    x.put("preferential_price", g.getString("price_pro"));
                    list.add(x);
                }
                d.put("goodslist", Api.pageNo(list, r.num("page", 1)));
                return Api.ok(d);
            }
            case "evaluate/order": {
                JSONObject u = s.user(r.get("userid"));
                if (u == null || !goods.containsKey(r.num("goodsid", 0))) return Api.fail(0, "cannot comment");
                comment(r.num("goodsid", 0), u.getIntValue("uid"), r.get("comment"), "0", s.time());
                JSONObject o = mallOrders.get(r.get("orderid")); // the rating stays on the order's goods; rated once all are
                if (o != null && o.getString("buyer_id").equals(u.getString("uid"))) {
                    boolean all = true;
                    for (Object x : o.getJSONArray("goods_list")) {
                        JSONObject item = (JSONObject) x;
                        if (item.getString("goods_id").equals(r.get("goodsid"))) item.put("evaluation", r.get("evaluation"));
                        all &= !"0".equals(item.getString("evaluation"));
                    }
                    if (all) o.put("evaluation_status", "1");
                }
                return Api.ok("");
            }
            case "list/shipp": { // the app sends the goods' ownerid as storeid
                JSONObject st = store(r.get("storeid"));
                if (st == null) return Api.fail(0, "no such store");
                JSONObject d = new JSONObject(true);
                d.put("shippLists", st.containsKey("shipping") ? st.getJSONArray("shipping") : new JSONArray());
                return Api.ok(d);
            }
            case "create/order": { // goods is "id,count"
                JSONObject u = s.user(r.get("userid"));
                JSONObject st = store(r.get("storeid"));
                String[] gc = r.get("goods").split(",");
                JSONObject g = gc.length == 2 ? goods.get(toInt(gc[0])) : null;
                int count = gc.length == 2 ? toInt(gc[1]) : 0;
                JSONObject ship = st == null || !st.containsKey("shipping") ? null : st.getJSONArray("shipping").stream().map(o -> (JSONObject) o)
                        .filter(o -> o.getString("shipping_id").equals(r.get("shippingid"))).findFirst().orElse(null);
                if (u == null) return Api.fail(-1, "not logged in");
                if (g == null || st == null || g.getIntValue("store_id") != st.getIntValue("store_id") || !"1".equals(g.getString("ispay")) || count < 1 || ship == null)
                    return Api.fail(0, "cannot order this");
                if (!r.has("consignee") || !r.has("phone") || !r.has("address") || !r.has("region_id")) return Api.fail(0, "missing address");
                JSONObject o = order(u, g, count, ship, r.get("consignee"), r.get("region_id"), r.get("region_name"), r.get("address"), r.get("phone"), s.time());
                mallOrders.put(o.getString("order_id"), o);
                return Api.ok(mallOrder(o));
            }
            case "orders/buyer": {
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject o : mallOrders.values()) if (o.getString("buyer_id").equals(r.get("buyerid"))) mine.add(0, mallOrder(o));
                return Api.ok(Api.pageNo(mine, r.num("page", 1)));
            }
            case "cancel/order": // only an order waiting for payment
            case "receive/order": // only a shipped one
            case "refund/order": { // from shipping on, before a refund
                JSONObject o = mallOrders.get(r.get("orderid"));
                String c = r.get("c").toLowerCase(), st = o == null ? "" : o.getString("status");
                if (o == null || !o.getString("buyer_id").equals(r.get("userid"))) return Api.fail(0, "no such order");
                if (!(c.equals("cancel") ? st.equals("11") : c.equals("receive") ? st.equals("30") : st.equals("30") || st.equals("31") || st.equals("40")))
                    return Api.fail(0, "not at this step");
                o.put("status", c.equals("cancel") ? "0" : c.equals("receive") ? "31" : "32");
                if (c.equals("refund")) o.put("refund_status", "1");
                if (r.has("remark")) o.put("remark", r.get("remark"));
                return Api.ok("");
            }
            case "pay/order": { // the pay page of an unpaid order; the pay stand-in never pays, so it stays unpaid
                JSONObject o = mallOrders.get(r.get("orderid"));
                if (o == null || !o.getString("buyer_id").equals(r.get("userid")) || !"11".equals(o.getString("status"))) return Api.fail(0, "no such order to pay");
                return Api.ok("<html><body><h3>订单支付</h3><p>订单号：" + o.getString("order_sn") + "</p><p>应付金额：￥" + o.getString("order_amount")
                        + "</p><p>待付款</p></body></html>");
            }
            case "list/activity": { // a store's offer, as its activities list
                JSONObject st = store(r.get("storeid"));
                JSONArray list = new JSONArray();
                if (st != null && !st.getString("activity").isEmpty() && !r.has("lastid")) list.add(activity(st));
                return Api.ok(list);
            }
            case "info/activity": {
                JSONObject st = store(r.get("storeid"));
                if (st == null || !st.getString("store_id").equals(r.get("actid")) || st.getString("activity").isEmpty()) return Api.fail(0, "no such activity");
                JSONObject d = activity(st);
                d.put("content", "<p>" + Api.esc(st.getString("activity")) + "</p>");
                d.put("source", st.getString("store_name"));
                for (String k : new String[]{"preSectionId", "nextSectionId", "linkcontent", "oldTypeid"}) d.put(k, "");
                return Api.ok(d);
            }
            case "seller/store": { // the store's customer service: its owner
                JSONObject st = store(r.get("storeid"));
                JSONObject u = st == null ? null : s.user(st.getIntValue("ownerid"));
                if (u == null) return Api.fail(0, "no such store");
                JSONObject x = new JSONObject(true);
                x.put("title", u.getString("username"));
                x.put("tel", st.getString("ownertel"));
                x.put("avatar", Api.avatar(u));
                x.put("userid", u.getString("uid"));
                JSONArray list = new JSONArray();
                list.add(x);
                return Api.ok(list);
            }
            case "authen/router": { // the picture the store's hotspot shows
                JSONObject st = store(r.get("storeid"));
                if (st == null) return Api.fail(0, "no such store");
                return Api.ok(pair("client", st.getString("storebanner"), "storeid", st.getString("store_id")));
            }
            case "info/buyer": {
                JSONObject o = mallOrders.get(r.get("orderid"));
                if (o == null || !o.getString("buyer_id").equals(r.get("buyerid"))) return Api.fail(0, "no such order");
                return Api.ok(mallOrder(o));
            }
            default:
                return null;
        }
    }

    /** A mall order waiting for payment (status 11). */
    private JSONObject order(JSONObject u, JSONObject g, int count, JSONObject ship, String consignee, String regionId, String regionName,
                             String address, String phone, long when) {
        double fee = ship.getDoubleValue("first_price") + ship.getDoubleValue("step_price") * (count - 1);
        double amount = g.getDoubleValue("price_pro") * count;
        JSONObject o = new JSONObject(true);
        o.put("order_id", String.valueOf(s.id()));
        o.put("order_sn", Store.date(when, "yyyyMMdd") + o.getString("order_id"));
        o.put("buyer_id", u.getString("uid"));
        o.put("buyer_name", u.getString("username"));
        o.put("status", "11");
        o.put("payment_name", "");
        o.put("goods_amount", String.format("%.2f", amount));
        o.put("order_amount", String.format("%.2f", amount + fee));
        o.put("add_time", String.valueOf(when));
        o.put("ship_time", "");
        o.put("invoice_no", "");
        o.put("all_quantity", String.valueOf(count));
        o.put("evaluation_status", "0");
        o.put("refund_status", "0");
        JSONObject item = new JSONObject(true);
        item.put("goods_id", g.getString("goods_id"));
        item.put("goods_name", g.getString("goods_name"));
        item.put("price", g.getString("price_pro"));
        item.put("quantity", String.valueOf(count));
        item.put("goods_image", g.getString("default_image"));
        item.put("evaluation", "0");
        item.put("comment", "");
        JSONArray list = new JSONArray();
        list.add(item);
        o.put("goods_list", list);
        JSONObject extm = new JSONObject(true);
        extm.put("consignee", consignee);
        extm.put("region_id", regionId);
        extm.put("region_name", regionName);
        extm.put("address", address);
        extm.put("phone_mob", phone);
        extm.put("shipping_name", ship.getString("shipping_name"));
        extm.put("shipping_fee", String.format("%.2f", fee));
        o.put("order_extm", extm);
        return o;
    }

    private static int toInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A store by its id or by its owner's uid. */
    private JSONObject store(String id) {
        for (JSONObject st : stores.values()) if (st.getString("store_id").equals(id) || st.getString("ownerid").equals(id)) return st;
        return null;
    }

    /** An order as the app reads it: the order list's order_goods are the detail's goods_list. */
    private static JSONObject mallOrder(JSONObject o) {
        JSONObject x = new JSONObject(true);
        x.putAll(o);
        x.put("order_goods", o.get("goods_list"));
        x.remove("buyer_id");
        return x;
    }

    /** A store's offer as an activities list item (its id is the store's). */
    private JSONObject activity(JSONObject st) {
        JSONObject x = new JSONObject(true);
        x.put("id", st.getString("store_id"));
        x.put("sectionid", st.getString("store_id"));
        x.put("title", st.getString("activity"));
        x.put("description", st.getString("description"));
        x.put("dateTime", String.valueOf(s.now)); // seconds, as TitleListDto reads it
        x.put("img", pair("url", st.getString("storebanner"), "originalurl", st.getString("storebanner")));
        return x;
    }

    private static JSONObject goodsItem(JSONObject g) {
        JSONObject x = new JSONObject(true);
        x.put("goods_id", String.valueOf(g.getIntValue("goods_id")));
        for (String k : new String[]{"default_image", "shorttitle", "tags", "type", "goods_starttime", "goods_endtime"}) x.put(k, g.getString(k));
        return x;
    }

    private static JSONObject pair(String k1, String v1, String k2, String v2) {
        JSONObject o = new JSONObject(true);
        o.put(k1, v1);
        o.put(k2, v2);
        return o;
    }

    /** mapi.php c=shop m=index: the shop street, one entry per store opening its page. */
    Object street() {
        JSONArray list = new JSONArray();
        for (JSONObject st : stores.values()) {
            JSONObject x = new JSONObject(true);
            x.put("type", "8");
            x.put("id", st.getString("store_id"));
            x.put("title", st.getString("store_name"));
            x.put("channelName", st.getString("store_name"));
            x.put("description", st.getString("description"));
            x.put("pic", st.getString("store_logo"));
            x.put("url", "http://html-expand.example/Shop/index.php?m=Shop&a=store&storeid=" + st.getString("store_id"));
            list.add(x);
        }
        return Api.ok(list);
    }

    /** Shop/index.php a=store: a store's page with its goods. */
    Object storePage(Req r) {
        JSONObject st = stores.get(r.num("storeid", 0));
        if (st == null) return null;
        StringBuilder b = new StringBuilder("<p>" + Api.esc(st.getString("description")) + "</p><ul>");
        for (JSONObject g : goods.values()) {
            if (g.getIntValue("store_id") == st.getIntValue("store_id")) b.append("<li>").append(Api.esc(g.getString("goods_name"))).append(" ").append(g.getString("price_pro")).append("</li>");
        }
        return OldApi.page(st.getString("store_name"), b + "</ul>");
    }

    // ------------------------------------------------------------------ flash sale (rush_purchase_*.php)

    Object rush(Req r, String f) {
        JSONObject me = api.actor(r);
        switch (f) {
            case "rush_purchase_index.php": {
                JSONArray list = new JSONArray();
                for (JSONObject t : themes.values()) {
                    JSONObject x = new JSONObject(true);
                    x.put("theme_id", t.getIntValue("theme_id"));
                    x.put("theme_dateline", Store.date(t.getLongValue("theme_starttime"), "MM-dd HH:mm"));
                    x.put("theme_status", new String[]{"Coming", "On now", "Ended"}[status(t)]);
                    list.add(x);
                }
                return Api.ok(list);
            }
            case "rush_purchase_index_list.php": {
                JSONObject t = themes.get(r.num("theme_id", 0));
                if (t == null) return Api.fail(0, "no such sale");
                JSONArray shops = new JSONArray();
                for (JSONObject g : rush.values()) if (g.getIntValue("theme_id") == t.getIntValue("theme_id")) shops.add(rushShop(g, t, me));
                return Api.ok(sale(t, me, shops));
            }
            case "rush_purchase_info.php": {
                JSONObject g = rush.get(r.num("shop_id", 0));
                if (g == null) return Api.fail(0, "no such goods");
                JSONObject t = themes.get(g.getIntValue("theme_id"));
                JSONArray shops = new JSONArray();
                shops.add(rushShop(g, t, me));
                return Api.ok(sale(t, me, shops));
            }
            case "rush_purchase_get_order.php": {
                if (me == null) return Api.fail(-1, "not logged in");
                JSONObject o = r.has("order_sn") ? orders.get(r.get("order_sn")) : openOrder(me, r.num("shop_id", 0));
                if (o == null || o.getIntValue("uid") != me.getIntValue("uid")) return Api.fail(0, "no such order");
                return Api.ok(orderBean(o));
            }
            case "rush_purchase_place_order.php": {
                if (me == null) return Api.fail(-1, "not logged in");
                JSONObject g = rush.get(r.num("shop_id", 0));
                if (g == null) return Api.fail(0, "no such goods");
                if (status(themes.get(g.getIntValue("theme_id"))) != 1) return Api.fail(0, "the sale is not on");
                JSONObject o = openOrder(me, g.getIntValue("shop_id"));
                if (o == null) {
                    if (things(me) < 3) return Api.fail(0, "not allowed to buy yet");
                    if (sold(g) >= g.getIntValue("shop_num")) return Api.fail(0, "sold out");
                    if (!r.has("user_name") || !r.has("user_telphone") || !r.has("user_address")) return Api.fail(901, "missing address");
                    o = placeOrder(me, g, "1".equals(r.get("jinbi_deduct")), "1".equals(r.get("jinzuan_deduct")), r);
                }
                return Api.ok(payParams(o));
            }
            case "rush_purchase_order.php": {
                if (me == null) return Api.fail(-1, "not logged in");
                if (r.has("act")) {
                    JSONObject o = orders.get(r.get("order_sn"));
                    if (o == null || o.getIntValue("uid") != me.getIntValue("uid") || o.getBooleanValue("cancelled")) return Api.fail(0, "no such order");
                    if ("cancel".equals(r.get("act"))) {
                        o.put("cancelled", true);
                        if (o.getIntValue("jinbi_price") > 0) s.credit(me.getIntValue("uid"), o.getIntValue("jinbi_price") * 1000, "flash sale order cancelled");
                        return Api.ok("");
                    }
                    if ("payment".equals(r.get("act"))) return Api.ok(payParams(o));
                    return Api.fail(0, "unknown act");
                }
                JSONArray list = new JSONArray();
                for (JSONObject o : orders.values()) if (o.getIntValue("uid") == me.getIntValue("uid") && !o.getBooleanValue("cancelled")) list.add(orderBean(o));
                return Api.ok(list);
            }
            default:
                return Api.fail(404, "unknown " + f);
        }
    }

    /** 0 not started, 1 on, 2 ended. */
    int status(JSONObject t) {
        long now = s.time();
        return now < t.getLongValue("theme_starttime") ? 0 : now < t.getLongValue("theme_endtime") ? 1 : 2;
    }

    /** The steps a user has taken towards buying: signed in, phone bound, posted once. */
    int things(JSONObject me) {
        if (me == null) return 0;
        int uid = me.getIntValue("uid");
        boolean posted = s.posts.values().stream().anyMatch(p -> p.getIntValue("authorid") == uid);
        return 1 + (me.getString("mobile") == null || me.getString("mobile").isEmpty() ? 0 : 1) + (posted ? 1 : 0);
    }

    private JSONObject sale(JSONObject t, JSONObject me, JSONArray shops) {
        JSONObject th = new JSONObject(true);
        th.put("theme_id", t.getIntValue("theme_id"));
        th.put("theme_banner", t.getString("theme_banner"));
        th.put("theme_bgcolor", t.getString("theme_bgcolor"));
        th.put("theme_starttime", t.getLongValue("theme_starttime"));
        th.put("theme_endtime", t.getLongValue("theme_endtime"));
        int st = status(t);
        th.put("theme_countdown_status", st);
        th.put("theme_countdown_time", st == 0 ? t.getLongValue("theme_starttime") - s.time() : st == 1 ? t.getLongValue("theme_endtime") - s.time() : 0);
        th.put("theme_views", t.getIntValue("views"));
        JSONObject o = new JSONObject(true);
        o.put("theme", th);
        if (me != null) {
            JSONObject u = new JSONObject(true);
            u.put("user_username", me.getString("username"));
            u.put("user_realavatar", Api.avatar(me));
            u.put("user_extcredits2", me.getIntValue("extcredits2"));
            u.put("user_extcredits5", me.getIntValue("extcredits5"));
            u.put("user_things_num", things(me));
            u.put("user_things_time", Store.date(t.getLongValue("theme_endtime"), "yyyy-MM-dd"));
            o.put("user", u);
        }
        o.put("shop", shops);
        return o;
    }

    private int sold(JSONObject g) {
        return (int) orders.values().stream().filter(o -> o.getIntValue("shop_id") == g.getIntValue("shop_id") && !o.getBooleanValue("cancelled")).count();
    }

    /** The goods' coin discount in yuan where the user's coins (1000 a yuan) cover it, else 0. */
    private static int jinbiOff(JSONObject me, JSONObject g) {
        return me.getIntValue("extcredits2") >= g.getIntValue("shop_jinbi_discount") * 1000 ? g.getIntValue("shop_jinbi_discount") : 0;
    }

    /** The goods' diamond discount where the user's diamonds cover it, else 0. */
    private static int jinzuanOff(JSONObject me, JSONObject g) {
        return me.getIntValue("extcredits5") >= g.getIntValue("shop_jinzuan_discount") ? g.getIntValue("shop_jinzuan_discount") : 0;
    }

    private JSONObject rushShop(JSONObject g, JSONObject t, JSONObject me) {
        JSONObject x = new JSONObject(true);
        for (String k : new String[]{"shop_id", "shop_name", "shop_pic", "shop_banner", "shop_price", "shop_original_price",
                "shop_num", "shop_detail", "shop_explain"}) x.put(k, g.get(k));
        // the discounts this user can use: none where their coins (1000 a yuan) or diamonds don't cover them, as the order applies them
        x.put("shop_jinbi_discount", me == null ? 0 : jinbiOff(me, g));
        x.put("shop_jinzuan_discount", me == null ? 0 : jinzuanOff(me, g));
        double price = g.getDoubleValue("shop_price");
        x.put("shop_discount_price", price - x.getIntValue("shop_jinbi_discount") - x.getIntValue("shop_jinzuan_discount"));
        x.put("shop_discount", String.format("%.1f", price * 10 / g.getDoubleValue("shop_original_price")));
        int sold = sold(g);
        x.put("shop_sell_num", sold);
        x.put("shop_ordernum", sold);
        x.put("shop_progress", sold * 100 / Math.max(1, g.getIntValue("shop_num")));
        int st = status(t);
        x.put("shop_status", st == 1 && sold >= g.getIntValue("shop_num") ? 2 : st);
        boolean can = things(me) >= 3;
        x.put("shop_shopping_status", can ? 0 : 1);
        JSONObject open = me == null ? null : openOrder(me, g.getIntValue("shop_id"));
        x.put("shop_unfinished_order_status", open == null ? 0 : 1);
        x.put("shop_shopping_status_text", open != null ? "You have an unpaid order for this" : can ? "" : "Sign in, bind a phone and post once to join the sale");
        return x;
    }

    /** The user's order of a flash-sale goods that is neither paid nor cancelled. */
    private JSONObject openOrder(JSONObject me, int shopId) {
        for (JSONObject o : orders.values()) {
            if (o.getIntValue("uid") == me.getIntValue("uid") && o.getIntValue("shop_id") == shopId
                    && !o.getBooleanValue("cancelled") && o.getIntValue("pay_status") != 2) return o;
        }
        return null;
    }

    private JSONObject placeOrder(JSONObject me, JSONObject g, boolean coins, boolean diamonds, Req r) {
        JSONObject o = new JSONObject(true);
        o.put("order_sn", "RS" + Store.date(s.time(), "yyyyMMdd") + s.id());
        o.put("uid", me.getIntValue("uid"));
        o.put("shop_id", g.getIntValue("shop_id"));
        o.put("add_time", String.valueOf(s.time()));
        o.put("consignee", r.get("user_name"));
        o.put("mobile", r.get("user_telphone"));
        o.put("address", r.get("user_address"));
        int jinbi = coins ? jinbiOff(me, g) : 0;
        int jinzuan = diamonds ? jinzuanOff(me, g) : 0;
        if (jinbi > 0) s.credit(me.getIntValue("uid"), -jinbi * 1000, "flash sale order");
        if (jinzuan > 0) me.put("extcredits5", me.getIntValue("extcredits5") - jinzuan);
        o.put("jinbi_price", jinbi);
        o.put("jinzuan_price", jinzuan);
        o.put("goods_price", g.getDoubleValue("shop_price"));
        o.put("order_amount", Math.round((g.getDoubleValue("shop_price") - jinbi - jinzuan) * 100) / 100.0);
        o.put("pay_status", 0);
        orders.put(o.getString("order_sn"), o);
        return o;
    }

    private JSONObject orderBean(JSONObject o) {
        JSONObject x = new JSONObject(true);
        x.putAll(o);
        JSONObject g = rush.get(o.getIntValue("shop_id"));
        x.put("goods_name", g.getString("shop_name"));
        x.put("goods_img", g.getString("shop_pic"));
        x.put("goods_number", 1);
        x.remove("uid");
        return x;
    }

    /** WeChat pay parameters for an order (appid, partner, prepay id, ...): what the app hands to WeChat. */
    private JSONObject payParams(JSONObject o) {
        JSONObject p = new JSONObject(true);
        p.put("appid", "YOUR_WX_APP_ID");
        p.put("partnerid", "stand-in");
        // WeChat APP pay takes prepayid from its unified-order call and signs the other fields
        // with the merchant key, but here prepayid is only the order number with a prefix, and
        // sign comes from a no-argument Store.token() call, so it depends on none of these fields.
        p.put("prepayid", "prepay-" + o.getString("order_sn"));
        p.put("noncestr", Store.token());
        p.put("timestamp", String.valueOf(s.time()));
        p.put("package", "Sign=WXPay");
        p.put("sign", Store.token());
        return p;
    }
}
