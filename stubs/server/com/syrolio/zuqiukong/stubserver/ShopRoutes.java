/*
 * Stub server routes for settings, web pages, shop, sharing, push and the widget (see StubServer).
 *
 * The shop is a web site on port 8081 (shop.scoreapp.example is the entry the drawer opens,
 * store.shop.example the one push opens; both are served the same pages). Its item pages live on
 * store.shop.example, which is where ShopWebViewActivity shows its "换购说明" menu. Each page
 * defines zqkInit(...), which the app calls when a page has loaded, and calls the app's bridge
 * "android": login(), shopItemShare(url, gid), share(exchangeId, name).
 * Goods: stubs/data/shop_goods.json; widget weibo statuses: stubs/data/shop_weibo.json.
 */
package com.syrolio.zuqiukong.stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.syrolio.zuqiukong.stubserver.StubServer.GSON;
import static com.syrolio.zuqiukong.stubserver.StubServer.memory;
import static com.syrolio.zuqiukong.stubserver.StubServer.obj;
import static com.syrolio.zuqiukong.stubserver.StubServer.route;
import static com.syrolio.zuqiukong.stubserver.StubServer.str;
import static com.syrolio.zuqiukong.stubserver.StubServer.success;
import static com.syrolio.zuqiukong.stubserver.StubServer.table;
import static com.syrolio.zuqiukong.stubserver.StubServer.team;

final class ShopRoutes {

    private static final int SHOP_PORT = 8081;
    private static final String DETAIL_URL = "http://store.shop.example:8081/detail?gid=";

    static void register() {
        route("GET", "/service/global/widget/?", ShopRoutes::widget);
        route("GET", "/index", ShopRoutes::index);
        route("GET", "/detail", ShopRoutes::detail);
        route("GET", "/instruction", ShopRoutes::instruction);
        route("GET", "/share", ShopRoutes::sharePage);
        route("POST", "/exchange", ShopRoutes::exchange);
        route("POST", "/server/score/for_person/share_exchange", ShopRoutes::shareExchange);
        route("POST", "/mall/share", ShopRoutes::mallShare);
    }

    // ---------------------------------------------------------------- widget
    /**
     * WidgetEntity for ?team_id=: the team's newest played match and its next fixture, and its
     * weibo statuses. An unknown team gets empty lists.
     */
    static Object widget(StubServer.Req r) {
        String teamId = r.param("team_id");
        List<Object> matches = new ArrayList<Object>();
        List<Object> statuses = new ArrayList<Object>();
        String lastId = "";
        if (teamId != null && team(teamId).size() > 0) {
            List<JsonObject> own = new ArrayList<JsonObject>();
            for (JsonObject m : table("matches")) {
                if (teamId.equals(str(m, "team_A_id")) || teamId.equals(str(m, "team_B_id"))) own.add(m);
            }
            Collections.sort(own, Comparator.comparing((JsonObject m) -> str(m, "date_utc")));
            JsonObject lastPlayed = null, nextFixture = null;
            for (JsonObject m : own) {
                if ("Played".equals(str(m, "status"))) lastPlayed = m;
                else if (nextFixture == null) nextFixture = m;
            }
            for (JsonObject m : new JsonObject[]{lastPlayed, nextFixture}) {
                if (m == null) continue;
                JsonObject item = m.deepCopy();
                item.addProperty("team_A_name", str(team(str(m, "team_A_id")), "club_name"));
                item.addProperty("team_B_name", str(team(str(m, "team_B_id")), "club_name"));
                matches.add(item);
            }
            for (JsonObject s : table("shop_weibo")) {
                if (teamId.equals(str(s, "_team_id"))) {
                    statuses.add(s);
                    lastId = str(s, "_id");
                }
            }
        }
        return obj("weibo", obj("lastid", lastId, "pageindex", "1", "statuses", statuses), "match", matches);
    }

    // ---------------------------------------------------------------- shop pages
    static Object index(StubServer.Req r) {
        if (r.port != SHOP_PORT) return null;
        StringBuilder list = new StringBuilder("<ul>");
        for (JsonObject g : table("shop_goods")) {
            list.append("<li><a href=\"").append(DETAIL_URL).append(esc(str(g, "gid"))).append("\">")
                    .append(esc(str(g, "name"))).append("</a> ").append(esc(str(g, "price"))).append(" 金币</li>");
        }
        list.append("</ul><p><a href=\"/instruction\">换购说明</a></p>");
        return page("足球控商店", list.toString(), "");
    }

    /** One item (?gid=): share it, or exchange it when signed in. Unknown gid: 404. */
    static Object detail(StubServer.Req r) {
        if (r.port != SHOP_PORT) return null;
        JsonObject g = goods(r.param("gid"));
        if (g == null) return null;
        String gid = esc(str(g, "gid"));
        String body = "<h3>" + esc(str(g, "name")) + "</h3><p>" + esc(str(g, "desc")) + "</p>"
                + "<p>" + esc(str(g, "price")) + " 金币 · 剩余 " + left(g) + "</p>"
                + "<button onclick=\"android.shopItemShare(location.href,'" + gid + "')\">分享</button> "
                + "<button onclick=\"exchange()\">兑换</button><p id=\"result\"></p>";
        String script = "function exchange(){"
                + "if(!session.uid){android.login();return;}"
                + "var x=new XMLHttpRequest();x.open('POST','/exchange');"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                + "x.onload=function(){var a=JSON.parse(x.responseText);"
                + "document.getElementById('result').textContent=a.msg;"
                + "if(a.ret=='success'){android.share(a.data.id,a.data.name);}};"
                + "x.send('gid=" + gid + "&uid='+encodeURIComponent(session.uid)+'&token='+encodeURIComponent(session.token));}";
        return page(str(g, "name"), body, script);
    }

    static Object instruction(StubServer.Req r) {
        if (r.port != SHOP_PORT) return null;
        return page("换购说明", "<ol><li>登录后可用金币兑换商店中的商品。</li>"
                + "<li>每件商品数量有限，换完即止。</li>"
                + "<li>兑换成功后可分享给好友。</li></ol>", "");
    }

    /** The page a shared exchange (?id=) links to. Unknown id: 404. */
    static Object sharePage(StubServer.Req r) {
        if (r.port != SHOP_PORT) return null;
        Map<String, Object> ex = exchangeById(r.param("id"));
        if (ex == null) return null;
        return page("足球控商店", "<p>有球迷在足球控商店兑换了 " + esc((String) ex.get("name")) + "</p>"
                + "<p><a href=\"/index\">去商店看看</a></p>", "");
    }

    /**
     * Form gid, uid, token: exchanges one item while stock lasts and the user has its price in
     * coins, which are taken; kept in memory "shop_exchange".
     */
    static Object exchange(StubServer.Req r) {
        if (r.port != SHOP_PORT) return null;
        String uid = r.param("uid"), token = r.param("token");
        if (isBlank(uid) || isBlank(token)) return obj("ret", "fail", "msg", "请先登录", "data", null);
        JsonObject g = goods(r.param("gid"));
        if (g == null) return obj("ret", "fail", "msg", "没有这件商品", "data", null);
        synchronized (ShopRoutes.class) {
            if (left(g) <= 0) return obj("ret", "fail", "msg", "已换完", "data", null);
            int price = Integer.parseInt(str(g, "price"));
            if (!FairgroundRoutes.spend(uid, price, "商店", "兑换: " + str(g, "name"))) {
                return obj("ret", "fail", "msg", "扣分失败", "data", null);
            }
            List<Object> all = memory("shop_exchange");
            Map<String, Object> ex = obj("id", "ex" + (all.size() + 1), "gid", str(g, "gid"),
                    "name", str(g, "name"), "uid", uid);
            all.add(ex);
            return obj("ret", "success", "msg", "兑换成功", "data", obj("id", ex.get("id"), "name", ex.get("name")));
        }
    }

    // ---------------------------------------------------------------- share reports
    /**
     * JSON session_token, id (user), exchange_id (may be ""): kept in memory "share_exchange".
     * data.value is "no" without a user, else "yes"; data.count is the user's reported shares.
     */
    static Object shareExchange(StubServer.Req r) {
        JsonObject in = r.body == null ? new JsonObject() : GSON.fromJson(r.body, JsonObject.class);
        String uid = str(in, "id"), token = str(in, "session_token");
        if (isBlank(uid) || isBlank(token)) return success(obj("value", "no"));
        List<Object> all = memory("share_exchange");
        all.add(obj("id", uid, "exchange_id", str(in, "exchange_id") == null ? "" : str(in, "exchange_id")));
        int count = 0;
        for (Object o : all) if (uid.equals(((Map<?, ?>) o).get("id"))) count++;
        return success(obj("value", "yes", "count", String.valueOf(count)));
    }

    /** JSON gid, uid: a shared shop item, kept in memory "mall_share". Unknown gid: fail. */
    static Object mallShare(StubServer.Req r) {
        JsonObject in = r.body == null ? new JsonObject() : GSON.fromJson(r.body, JsonObject.class);
        String gid = str(in, "gid");
        if (goods(gid) == null) return obj("ret", "fail", "msg", "没有这件商品", "data", null);
        List<Object> all = memory("mall_share");
        all.add(obj("gid", gid, "uid", str(in, "uid")));
        int count = 0;
        for (Object o : all) if (gid.equals(((Map<?, ?>) o).get("gid"))) count++;
        return success(obj("gid", gid, "share_count", count));
    }

    // ---------------------------------------------------------------- helpers
    static JsonObject goods(String gid) {
        if (gid == null) return null;
        for (JsonObject g : table("shop_goods")) if (gid.equals(str(g, "gid"))) return g;
        return null;
    }

    /** Stock minus what was exchanged so far. */
    static int left(JsonObject g) {
        int n = Integer.parseInt(str(g, "stock"));
        for (Object o : memory("shop_exchange")) if (str(g, "gid").equals(((Map<?, ?>) o).get("gid"))) n--;
        return n;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> exchangeById(String id) {
        if (id == null) return null;
        for (Object o : memory("shop_exchange")) if (id.equals(((Map<?, ?>) o).get("id"))) return (Map<String, Object>) o;
        return null;
    }

    /**
     * An HTML page whose zqkInit(token, uid, nickname, headImage, realName, teamId, version) shows
     * the signed-in user, or a login link that calls the app's bridge.
     */
    static StubServer.Reply page(String title, String body, String script) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body>"
                + "<p id=\"user\"></p>" + body
                + "<script>var session={token:'',uid:''};"
                + "function zqkInit(token,uid,nickname,headImage,realName,teamId,version){"
                + "session.token=token;session.uid=uid;var u=document.getElementById('user');"
                + "if(uid){u.textContent='欢迎，'+nickname;}"
                + "else{u.innerHTML='<a href=\"javascript:android.login()\">登录</a>后可兑换';}}"
                + script + "</script></body></html>";
        return new StubServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    private ShopRoutes() { }
}
