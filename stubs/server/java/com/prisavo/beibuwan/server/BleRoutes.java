// Not app code: part of the backend replacement (stubs/server), the test-side stand-in for the app's servers; see BackendServer.
package com.prisavo.beibuwan.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static com.prisavo.beibuwan.server.Router.fail;
import static com.prisavo.beibuwan.server.Router.ok;

/**
 * The ble area's endpoints: loading a paid recharge onto a card of the card system (ykt_cards: load key, balance in
 * fen), as the Bluetooth reader and the NFC screens ask for it. The terminal for a load, applying for a load of a
 * recharge order (orders, status 待支付 / 待写卡 / 已完成; MAC1 checked, MAC2 given; the applied load is kept on the
 * order as "write" until confirmed or repaired), confirming it (the card's counter, balance and TAC checked) and
 * repairing an unsettled load. Binding, looking up cards and creating recharge orders (700 while the card has an
 * unsettled load) are in CardRoutes.
 */
final class BleRoutes {
    private BleRoutes() {
    }

    static void register(Router router, State state) {
        router.route("POST", "app/userinfo/getServSup", r -> router.signedIn(r, u -> {
            if (state.find("ykt_cards", "card_no", digits(r.param("card_no"))) == null) {
                return fail(1, CardRoutes.NO_CARD);
            }
            return ok(state.table("serv_sup").get(0), "");
        }));
        router.route("POST", "app/userinfo/applyWrite", r -> router.signedIn(r, u -> {
            JsonObject order = order(state, u, r);
            if (order == null || !"待写卡".equals(order.get("status").getAsString())) {
                return fail(1, "订单不存在或不可写卡");
            }
            JsonObject unsettled = unsettled(state, order.get("card_no").getAsString());
            if (unsettled != null) {
                return repairData(unsettled);
            }
            JsonObject card = state.find("ykt_cards", "card_no", order.get("card_no").getAsString());
            JsonObject apply = new JsonParser().parse(r.param("str")).getAsJsonObject();
            long amount = Math.round(order.get("charge").getAsDouble() * 100);
            String terminal = terminal(state);
            String counter = text(apply, "cardOnlineTransCount");
            if (!order.get("card_no").getAsString().equals(digits(text(apply, "cardNo"))) || amount != number(text(apply, "rechargeAmount"))) {
                return fail(1, "写卡申请与订单不符");
            }
            String session = mac(card.get("load_key").getAsString(), text(apply, "random") + counter + "8000", 32);
            String balance = String.format("%08X", number(text(apply, "cardBalance")));
            if (!mac(session, balance + String.format("%08X", amount) + "02" + terminal, 4).equalsIgnoreCase(text(apply, "mac1"))) {
                return fail(1, "MAC1校验失败");
            }
            Date time = new Date();
            JsonObject write = new JsonObject();
            JsonObject post = new JsonObject();
            post.addProperty("cardOnlineTransCount", counter);
            post.addProperty("cardBalance", String.valueOf(number(text(apply, "cardBalance"))));
            post.addProperty("rechargeAmount", String.valueOf(amount));
            JsonObject reTurn = new JsonObject();
            reTurn.addProperty("referenceNo", new SimpleDateFormat("yyMMddHHmmss").format(time) + order.get("order_no").getAsString().substring(order.get("order_no").getAsString().length() - 4));
            reTurn.addProperty("rechargeTime", new SimpleDateFormat("yyyyMMddHHmmss").format(time));
            write.add("post", post);
            write.add("re_turn", reTurn);
            write.addProperty("trans_date", new SimpleDateFormat("yyyyMMdd").format(time));
            write.addProperty("trans_time", new SimpleDateFormat("HHmmss").format(time));
            order.add("write", write);
            JsonObject data = new JsonObject();
            data.addProperty("responseCode", "00000");
            data.add("transDate", write.get("trans_date"));
            data.add("transTime", write.get("trans_time"));
            data.addProperty("mac2", mac(session, String.format("%08X", amount) + "02" + terminal
                    + write.get("trans_date").getAsString() + write.get("trans_time").getAsString(), 4));
            return ok(data, "");
        }));
        router.route("POST", "app/userinfo/affirmWrite", r -> router.signedIn(r, u -> {
            JsonObject order = order(state, u, r);
            if (order == null || !order.has("write")) {
                return fail(1, "订单不存在或未申请写卡");
            }
            JsonObject result = new JsonParser().parse(r.param("str")).getAsJsonObject();
            // With the card's TAC the result holds the card as initialised for the load; without it, as read after the load
            String tac = text(result, "tac");
            boolean done = tac != null ? tac.equalsIgnoreCase(tac(state, order)) : loaded(order, result);
            if (done) {
                settle(state, order);
            }
            JsonObject data = new JsonObject();
            data.addProperty("responseCode", done ? "00000" : "10001");
            return ok(data, "");
        }));
        router.route("POST", "app/userinfo/repairCard", r -> router.signedIn(r, u -> {
            JsonObject order = order(state, u, r);
            if (order == null || !order.has("write")) {
                return answer(701, new JsonPrimitive(""), "该订单无待修复的写卡");
            }
            JsonObject result = new JsonParser().parse(r.param("str")).getAsJsonObject();
            if (number(text(result, "writeFlag")) == 1) {
                JsonObject post = order.getAsJsonObject("write").getAsJsonObject("post");
                if (Integer.parseInt(text(result, "cardOnlineTransCount"), 16) != Integer.parseInt(post.get("cardOnlineTransCount").getAsString(), 16)) {
                    return answer(701, new JsonPrimitive(""), "卡片记录与充值记录不符，修复申请未通过");
                }
                order.remove("write");
                return answer(200, new JsonPrimitive(""), "修复成功，可重新写卡");
            }
            if (!loaded(order, result)) {
                return answer(701, new JsonPrimitive(""), "卡片记录与充值记录不符，修复申请未通过");
            }
            settle(state, order);
            return answer(200, new JsonPrimitive(""), "修复成功");
        }));
    }

    /** The signed-in user's recharge order named by order_no, for the card named by card_no. */
    private static JsonObject order(State state, JsonObject user, Router.Request r) {
        JsonObject order = state.find("orders", "order_no", r.param("order_no"));
        return order != null && order.get("user_no").equals(user.get("user_no")) && order.has("card_no")
                && order.get("card_no").getAsString().equals(digits(r.param("card_no"))) ? order : null;
    }

    /** An order of the card whose applied load was neither confirmed nor repaired. */
    static JsonObject unsettled(State state, String cardNo) {
        for (JsonObject o : state.where("orders", "card_no", cardNo)) {
            if (o.has("write")) {
                return o;
            }
        }
        return null;
    }

    /** State 700: the unsettled load as the app's CardRepairData, in failData. */
    static JsonObject repairData(JsonObject order) {
        JsonObject repair = new JsonObject();
        repair.add("order_no", order.get("order_no"));
        repair.add("post", order.getAsJsonObject("write").get("post"));
        repair.add("re_turn", order.getAsJsonObject("write").get("re_turn"));
        JsonObject answer = answer(700, null, "该卡上次充值未完成，请先修复");
        answer.addProperty("failData", repair.toString());
        return answer;
    }

    /** The card as read holds the order's load: its online counter moved on by one and its balance by the amount. */
    private static boolean loaded(JsonObject order, JsonObject result) {
        JsonObject post = order.getAsJsonObject("write").getAsJsonObject("post");
        return Integer.parseInt(text(result, "cardOnlineTransCount"), 16) == Integer.parseInt(post.get("cardOnlineTransCount").getAsString(), 16) + 1
                && number(text(result, "cardBalance")) == number(post.get("cardBalance").getAsString()) + number(post.get("rechargeAmount").getAsString());
    }

    /** The order's load is on the card: the order is done and the card's balance known. */
    private static void settle(State state, JsonObject order) {
        JsonObject post = order.getAsJsonObject("write").getAsJsonObject("post");
        long balance = number(post.get("cardBalance").getAsString()) + number(post.get("rechargeAmount").getAsString());
        order.remove("write");
        order.addProperty("status", "已完成");
        String cardNo = order.get("card_no").getAsString();
        state.find("ykt_cards", "card_no", cardNo).addProperty("balance", balance);
        for (JsonObject bound : state.where("cards", "card_no", cardNo)) {
            bound.addProperty("charge", balance / 100.0);
        }
    }

    /** The TAC the card gives for the order's applied load. */
    private static String tac(State state, JsonObject order) {
        JsonObject write = order.getAsJsonObject("write");
        JsonObject post = write.getAsJsonObject("post");
        String key = state.find("ykt_cards", "card_no", order.get("card_no").getAsString()).get("load_key").getAsString();
        return mac(key, String.format("%08X", number(post.get("rechargeAmount").getAsString())) + "02" + terminal(state)
                + post.get("cardOnlineTransCount").getAsString().toUpperCase() + write.get("trans_date").getAsString() + write.get("trans_time").getAsString(), 4);
    }

    private static String terminal(State state) {
        String t = "000000000000" + state.table("serv_sup").get(0).get("terminal_no").getAsString();
        return t.substring(t.length() - 12);
    }

    /** The first n bytes (hex) of HmacSHA256(key, data), key and data in hex: the card system's MAC. */
    static String mac(String keyHex, String dataHex, int n) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(bytes(keyHex), "HmacSHA256"));
            StringBuilder s = new StringBuilder();
            for (byte b : Arrays.copyOf(mac.doFinal(bytes(dataHex)), n)) {
                s.append(String.format("%02X", b & 0xff));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static JsonObject answer(int state, JsonElement data, String msg) {
        JsonObject answer = fail(state, msg);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static String text(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static String digits(String cardNo) {
        return cardNo == null ? "" : cardNo.replace(" ", "");
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
