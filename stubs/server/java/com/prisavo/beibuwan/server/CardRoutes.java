// Not app code: part of the backend replacement (stubs/server), the test-side stand-in for the app's servers; see BackendServer.
package com.prisavo.beibuwan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The card area's endpoints: the transit-card system's cards (ykt_cards: number, name, picture, last known balance in
 * fen, load key) and their records (card_records), binding a card to the user (cards, kind "my"), looking up a card,
 * recharge orders (orders with a card_no; goods_name is the card number, as the order screens read it), service
 * branches, the address search of the map service for them and its reverse search (branches and toll stations). Cards
 * are read over NFC, through the Bluetooth reader or typed in; loading a paid recharge onto a card is in BleRoutes.
 */
final class CardRoutes {
    static final String NO_CARD = "未查询到该卡信息";

    private CardRoutes() {
    }

    static void register(Router router, State state) {
        router.route("POST", "app/card_bind/simpleBinding", r -> router.signedIn(r, u -> bind(state, u, r)));
        router.route("POST", "app/user_card/yktCard", r -> router.signedIn(r, u -> {
            JsonObject card = state.find("ykt_cards", "card_no", text(r.param("cardNo")));
            if (card == null) {
                return Router.fail(1, NO_CARD);
            }
            seen(card, r.param("charge"));
            JsonObject data = new JsonObject();
            data.addProperty("cardNo", card.get("card_no").getAsString());
            data.addProperty("cardMoney", String.format("%.2f", card.get("balance").getAsLong() / 100.0));
            return Router.ok(data, "");
        }));
        router.route("POST", "malls_web/recharge/create", r -> router.signedIn(r, u -> createOrder(state, u, r)));
        router.route("POST", "app/user_card/queryExpense", r -> router.signedIn(r, u -> records(state, r)));
        router.route("POST", "app/user_card/modify", r -> router.signedIn(r, u -> {
            JsonObject changed = null;
            for (JsonObject card : state.where("cards", "user_no", u.get("user_no").getAsString())) {
                if (card.get("card_no").getAsString().equals(r.param("card_no"))) {
                    card.addProperty("card_nick", r.param("card_nick") == null ? "" : r.param("card_nick"));
                    changed = card;
                }
            }
            return changed == null ? Router.fail(1, NO_CARD) : Router.ok(changed, "修改成功");
        }));
        router.route("POST", "malls_web/serv_office/getData_app", r -> {
            List<JsonObject> all = state.table("branches");
            int size = Math.max(1, Router.number(r.param("pageSize")));
            int from = Math.min(all.size(), Math.max(0, Router.number(r.param("pageIndex"))) * size);
            return Router.list(all.subList(from, Math.min(all.size(), from + size)));
        });
        // The map service's address search (Baidu geocoding, api.map.baidu.com): the places it knows are the branches.
        router.route("GET", "geocoding/v3/", r -> {
            JsonObject answer = new JsonObject();
            for (JsonObject b : state.where("branches", "serv_addr", text(r.param("address")))) {
                if (r.param("city") == null || r.param("city").equals(b.get("serv_city").getAsString())) {
                    String[] pos = b.get("serv_pos").getAsString().split(":");
                    JsonObject location = new JsonObject();
                    location.addProperty("lng", Double.parseDouble(pos[0]));
                    location.addProperty("lat", Double.parseDouble(pos[1]));
                    JsonObject result = new JsonObject();
                    result.add("location", location);
                    answer.addProperty("status", 0);
                    answer.add("result", result);
                    return answer;
                }
            }
            answer.addProperty("status", 1);
            answer.addProperty("msg", "无相关结果");
            return answer;
        });
        router.route("GET", "reverse_geocoding/v3/", r -> reverse(state, r.param("location")));
    }

    /**
     * The map service's reverse geocoding of "lat,lng": the point with the address of the place it knows nearest to it
     * (a branch or a toll station), that place's city and the city's code (the telephone area code of its branches).
     */
    private static JsonObject reverse(State state, String location) {
        String[] at = location.split(",");
        double lat = Double.parseDouble(at[0]);
        double lng = Double.parseDouble(at[1]);
        String address = null;
        String city = null;
        double best = Double.MAX_VALUE;
        for (JsonObject b : state.table("branches")) {
            String[] pos = b.get("serv_pos").getAsString().split(":");
            double d = distance(lat, lng, pos);
            if (d < best) {
                best = d;
                address = b.get("serv_addr").getAsString();
                city = b.get("serv_city").getAsString();
            }
        }
        for (JsonObject s : state.table("support_cities")) {
            String[] pos = s.get("latitude_longitude").getAsString().split(",");
            double d = pos.length < 2 ? best : distance(lat, lng, pos);
            if (d < best) {
                best = d;
                address = s.get("code_addr").getAsString();
                city = s.get("code_city").getAsString();
            }
        }
        JsonObject answer = new JsonObject();
        if (address == null) {
            answer.addProperty("status", 1);
            answer.addProperty("msg", "无相关结果");
            return answer;
        }
        String code = "";
        for (JsonObject b : state.table("branches")) {
            if (b.get("serv_city").getAsString().startsWith(city)) {
                code = b.get("serv_phone").getAsString().split("-")[0];
                city = b.get("serv_city").getAsString();
            }
        }
        JsonObject point = new JsonObject();
        point.addProperty("lng", lng);
        point.addProperty("lat", lat);
        JsonObject component = new JsonObject();
        component.addProperty("city", city);
        JsonObject result = new JsonObject();
        result.add("location", point);
        result.addProperty("formatted_address", address);
        result.add("addressComponent", component);
        result.addProperty("cityCode", code);
        answer.addProperty("status", 0);
        answer.add("result", result);
        return answer;
    }

    /** How far a place ("lng", "lat") lies from the point, in degrees of latitude. */
    private static double distance(double lat, double lng, String[] pos) {
        return Math.hypot((Double.parseDouble(pos[0]) - lng) * Math.cos(Math.toRadians(lat)), Double.parseDouble(pos[1]) - lat);
    }

    private static String text(String value) {
        return value == null ? "" : value.replace(" ", "");
    }

    private static JsonObject withState(JsonObject answer, int state) {
        answer.addProperty("state", state);
        return answer;
    }

    /** The card's balance as just read from it (yuan), if sent, kept in fen. */
    private static void seen(JsonObject card, String charge) {
        if (charge != null && charge.matches("\\d+(\\.\\d+)?")) {
            card.addProperty("balance", Math.round(Double.parseDouble(charge) * 100));
        }
    }

    /** Binds a known card, as one of "my" cards, to the user, unless a user has it already; the balance read is kept. */
    private static JsonObject bind(State state, JsonObject user, Router.Request r) {
        JsonObject card = state.find("ykt_cards", "card_no", text(r.param("cardNo")));
        if (card == null) {
            return Router.fail(1, NO_CARD);
        }
        String userNo = user.get("user_no").getAsString();
        for (JsonObject bound : state.where("cards", "card_no", card.get("card_no").getAsString())) {
            if ("my".equals(bound.get("kind").getAsString())) {
                return Router.fail(1, userNo.equals(bound.get("user_no").getAsString()) ? "该卡已绑定" : "该卡已被其他用户绑定");
            }
        }
        seen(card, r.param("charge"));
        JsonObject row = new JsonObject();
        row.addProperty("user_no", userNo);
        row.addProperty("kind", "my");
        row.addProperty("card_no", card.get("card_no").getAsString());
        row.addProperty("card_name", card.get("card_name").getAsString());
        row.addProperty("card_nick", "");
        row.addProperty("charge", card.get("balance").getAsLong() / 100.0);
        row.addProperty("pic_url", card.get("pic_url").getAsString());
        row.addProperty("query_time", new SimpleDateFormat(State.DATE_FORMAT).format(new Date()));
        state.table("cards").add(row);
        return withState(Router.ok(new JsonPrimitive(row.get("card_no").getAsString()), "绑卡成功"), 200);
    }

    /**
     * A recharge order for a known card: state 200 with the order; 700 (with the unsettled load as failData) while a
     * load applied to the card was neither confirmed nor repaired; 701 while a paid recharge still waits to be written.
     */
    private static JsonObject createOrder(State state, JsonObject user, Router.Request r) {
        JsonObject card = state.find("ykt_cards", "card_no", text(r.param("card_no")));
        if (card == null) {
            return Router.fail(1, NO_CARD);
        }
        String cardNo = card.get("card_no").getAsString();
        double amount;
        try {
            amount = Double.parseDouble(r.param("orderPrice"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return Router.fail(1, "充值金额有误");
        }
        JsonObject unsettled = BleRoutes.unsettled(state, cardNo);
        if (unsettled != null) {
            return BleRoutes.repairData(unsettled);
        }
        for (JsonObject order : state.where("orders", "card_no", cardNo)) {
            if ("待写卡".equals(order.get("status").getAsString())) {
                return withState(Router.fail(0, "该卡有一笔已支付的充值待写卡"), 701);
            }
        }
        JsonObject order = new JsonObject();
        order.addProperty("user_no", user.get("user_no").getAsString());
        order.addProperty("order_no", "C" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", state.table("orders").size()));
        order.addProperty("dd_type", "card");
        order.addProperty("type_id", "card");
        order.addProperty("goods_name", cardNo);
        order.addProperty("tree_name", "充值");
        order.addProperty("charge", amount);
        order.addProperty("price", String.format("%.2f", amount));
        order.addProperty("amount", "1");
        order.addProperty("status", "待支付");
        order.addProperty("pay_type", "");
        order.addProperty("create_time", new SimpleDateFormat(State.DATE_FORMAT).format(new Date()));
        order.addProperty("attach_path", card.get("pic_url").getAsString());
        order.addProperty("card_no", cardNo);
        state.table("orders").add(order);
        return withState(Router.ok(order, "下单成功"), 200);
    }

    /** One page (pageNo from 1) of a card's recharge ("cz") or payment ("xf") records between two dates, newest first. */
    private static JsonObject records(State state, Router.Request r) {
        String begin = text(r.param("beginTime"));
        String end = text(r.param("endTime"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject rec : state.where("card_records", "card_no", text(r.param("cardNo")))) {
            String day = rec.get("time").getAsString().substring(0, 10);
            if (rec.get("opt").getAsString().equals(r.param("opt")) && day.compareTo(begin) >= 0 && day.compareTo(end) <= 0) {
                found.add(rec);
            }
        }
        found.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        int size = Math.max(1, Router.number(r.param("pageSize")));
        int page = Math.max(1, Router.number(r.param("pageNo")));
        JsonArray list = new JsonArray();
        for (JsonObject rec : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))) {
            JsonObject item = new JsonObject();
            item.add("time", rec.get("time"));
            item.add("money", rec.get("money"));
            item.add("work", rec.get("work"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", String.valueOf(page));
        data.addProperty("totalPage", String.valueOf(Math.max(1, (found.size() + size - 1) / size)));
        data.add("resultList", list);
        return Router.ok(data, "");
    }
}
