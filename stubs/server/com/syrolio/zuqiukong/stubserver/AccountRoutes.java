/*
 * Stub server routes for login, account and chat rooms (see StubServer).
 *
 * Sign-in, accounts and chat are LeanCloud services, whose stand-ins keep their data in the app's
 * process (stubs/java/com/avos/avoscloud), so the only page served here is the terms of service
 * ("服务条款", http://www.service-site.example/pact/terms.html), built from
 * stubs/data/account_terms.json: [{title, text}], one section each.
 */
package com.syrolio.zuqiukong.stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static com.syrolio.zuqiukong.stubserver.StubServer.route;
import static com.syrolio.zuqiukong.stubserver.StubServer.str;
import static com.syrolio.zuqiukong.stubserver.StubServer.table;

final class AccountRoutes {

    static void register() {
        route("GET", "/pact/terms.html", AccountRoutes::terms);
    }

    /** The terms page: a heading and a paragraph per section of account_terms.json. */
    static Object terms(StubServer.Req r) {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>服务条款</title></head><body><h2>服务条款</h2>");
        for (JsonObject section : table("account_terms")) {
            html.append("<h4>").append(escape(str(section, "title"))).append("</h4>")
                    .append("<p>").append(escape(str(section, "text"))).append("</p>");
        }
        html.append("</body></html>");
        return new StubServer.Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
