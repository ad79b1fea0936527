/* Stand-in for the GameView server (not ours, and out of reach): a small HTTP server on 127.0.0.1
 * with the endpoints the SDK calls. It checks each form's sign with the app's secret key, keeps its
 * members and credited purchases in memory, and sells the products of PRODUCTS. */
package com.gv.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gv.http.Request;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GameViewServer {
    /** product id, currency_num, price in USD */
    private static final String[][] PRODUCTS = {
            {"gold_60", "60", "0.99"}, {"gold_300", "300", "4.99"}, {"gold_980", "980", "14.99"}, {"vip1_month", "11", "4.99"}};
    private final String appId;
    private final String secretKey;
    private final HttpServer http;
    private final Map<String, Integer> members = new HashMap<>();
    private final Set<String> creditedTokens = new HashSet<>();
    /** Each signed form taken, with its endpoint's file name under "endpoint". */
    public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());

    public GameViewServer(String appId, String secretKey) throws IOException {
        this.appId = appId;
        this.secretKey = secretKey;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = "application/json";
        String answer;
        if (path.equals("/board")) {
            type = "text/html";
            answer = "<html><body><h1>Notice</h1><p>News for app " + form(exchange.getRequestURI().getRawQuery()).get("app_id") + "</p></body></html>";
        } else {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = answer(path.substring(path.lastIndexOf('/') + 1), body).toString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject answer(String endpoint, String body) {
        int signAt = body.lastIndexOf("&sign=");
        if (signAt < 0 || !Request.sign(body.substring(0, signAt), secretKey).equals(body.substring(signAt + 6))) {
            return result(1001, "bad sign");
        }
        Map<String, String> form = form(body.substring(0, signAt));
        if (!appId.equals(form.get("app_id"))) {
            return result(1002, "unknown app");
        }
        form.put("endpoint", endpoint);
        received.add(form);
        switch (endpoint) {
            case "ListProduct.ashx":
                JsonArray list = new JsonArray();
                for (String[] product : PRODUCTS) {
                    JsonObject item = new JsonObject();
                    item.addProperty("product_id", product[0]);
                    item.addProperty("currency_num", Integer.parseInt(product[1]));
                    list.add(item);
                }
                JsonObject products = new JsonObject();
                products.add("pay_list", list);
                return result(1000, "ok", products);
            case "FacebookLogin.ashx":
                String fbToken = form.get("fb_token");
                if (fbToken == null || fbToken.isEmpty()) {
                    return result(1003, "no facebook token");
                }
                int idn = members.computeIfAbsent(fbToken, token -> 10001 + members.size());
                JsonObject member = new JsonObject();
                member.addProperty("member_idn", idn);
                member.addProperty("login_id", "fb_" + idn);
                member.addProperty("token", UUID.randomUUID().toString());
                return result(1000, "ok", member);
            case "GoogleCallback.ashx":
                return credit(form.get("purchase_data"), form.get("order_id"));
            case "UpdateGooglecb.ashx":
                return credit(form.get("purchase_data"), null);
            case "GameData.ashx":
            case "GameDoevent.ashx":
                return result(1000, "ok");
            default:
                return result(1004, "unknown endpoint " + endpoint);
        }
    }

    /** Credits a purchase once: a product of the list, and for a new order, paid for that order. */
    private JsonObject credit(String purchaseData, String orderId) {
        JsonObject purchase = JsonParser.parseString(purchaseData).getAsJsonObject();
        String productId = purchase.get("productId").getAsString();
        for (String[] product : PRODUCTS) {
            if (product[0].equals(productId) && (orderId == null || orderId.equals(purchase.get("developerPayload").getAsString()))) {
                if (!creditedTokens.add(purchase.get("purchaseToken").getAsString())) {
                    return result(1006, "purchase already credited");
                }
                JsonObject paid = new JsonObject();
                paid.addProperty("currency_code", "USD");
                paid.addProperty("price", product[2]);
                return result(1000, "ok", paid);
            }
        }
        return result(1005, "purchase not valid for this app");
    }

    private static JsonObject result(int code, String message) {
        return result(code, message, null);
    }

    private static JsonObject result(int code, String message, JsonObject data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", message);
        result.add("data", data);
        return result;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }
}
