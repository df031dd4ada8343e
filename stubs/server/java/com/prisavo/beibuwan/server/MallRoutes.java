// Not app code: part of the backend replacement (stubs/server), the test-side stand-in for the app's servers; see BackendServer.
package com.prisavo.beibuwan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * The mall area's endpoints: goods types, goods, reviews, goods and recharge orders, delivery, refunds, paying an
 * order (pay-channel data, wallet balance with the payment password, the scenic cashier). Paying with the balance
 * rests on the wallet area's storage: the phone's key in "wallet_keys", the password as "pay_password" on the user
 * row; a paid trade is written to the wallet's bill ("wallet_trades"), open ones are kept in "pay_trades".
 */
final class MallRoutes {
    private static final List<String> VALID = Arrays.asList("待发货", "待收货", "待评价", "已完成", "待写卡", "已出票");
    private static final List<String> REFUNDS = Arrays.asList("待退款", "已退款", "已退票");

    private MallRoutes() {
    }

    static void register(Router router, State state) {
        router.route("POST", "web_goods/card_goods_type_app", r -> Router.list(typeWithChildren(state, r.param("listtype"))));
        router.route("POST", "web_goods/treeData_app", r -> Router.list(typeWithChildren(state, r.param("pid"))));
        router.route("POST", "web_goods/card_goods_list_app", r -> goodsList(state, r));
        router.route("POST", "web_goods/goods_details_app", r -> goodsDetails(state, r.param("goods_no")));
        router.route("POST", "app/order/getEvaluate", r -> comments(state, r));
        router.route("POST", "app/order/list", r -> router.signedIn(r, u -> orderList(state, u, r)));
        router.route("POST", "malls_web/order/details", r -> router.signedIn(r, u -> orderOf(state, u, r, "goods", o -> Router.ok(o, ""))));
        router.route("POST", "malls_web/recharge/details", r -> router.signedIn(r, u -> orderOf(state, u, r, "card", o -> Router.ok(o, ""))));
        router.route("POST", "malls_web/order/place/index", r -> router.signedIn(r, u -> placeOrder(state, u, r)));
        router.route("POST", "app/order/remind_time", r -> router.signedIn(r, u -> orderOf(state, u, r, "goods", o -> {
            if (!"待发货".equals(o.get("status").getAsString())) {
                return Router.fail(1, "该订单不是待发货状态");
            }
            o.addProperty("remind_time", now());
            return Router.ok(new JsonPrimitive(""), "已提醒商家尽快发货");
        })));
        router.route("POST", "app/order/order_qrsh", r -> router.signedIn(r, u -> orderOf(state, u, r, "goods", o ->
                move(o, "待收货", "待评价", "确认收货成功"))));
        router.route("POST", "app/order/order_tksq", r -> router.signedIn(r, u -> orderOf(state, u, r, "goods", o -> {
            if (r.param("sqly") == null || r.param("sqly").trim().isEmpty()) {
                return Router.fail(1, "请填写退款理由");
            }
            if (!Arrays.asList("待发货", "待收货").contains(o.get("status").getAsString())) {
                return Router.fail(1, "该订单当前不能申请退款");
            }
            o.addProperty("refund_reason", r.param("sqly"));
            o.addProperty("status", "待退款");
            return Router.ok(new JsonPrimitive(""), "申请退款成功");
        })));
        router.route("POST", "malls_web/recharge/applyRefund", r -> router.signedIn(r, u -> orderOf(state, u, r, "card", o ->
                move(o, "待写卡", "待退款", "申请退款成功"))));
        router.route("POST", "app/order/delete", r -> router.signedIn(r, u -> orderOf(state, u, r, null, o -> {
            if (!Arrays.asList("待支付", "已关闭").contains(o.get("status").getAsString())) {
                return Router.fail(1, "该订单不能删除");
            }
            state.table("orders").remove(o);
            return Router.ok(new JsonPrimitive(""), "删除成功");
        })));
        router.route("POST", "app/order/expressInfo", r -> router.signedIn(r, u -> orderOf(state, u, r, "goods", o -> {
            List<JsonObject> steps = state.where("express", "order_no", o.get("order_no").getAsString());
            steps.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
            return steps.isEmpty() ? Router.fail(1, "暂未查到物流信息") : Router.list(steps);
        })));
        router.route("POST", "app/order/order_Evaluate", r -> router.signedIn(r, u -> orderOf(state, u, r, "goods", o -> evaluate(state, u, o, r))));
        router.route("POST", "pay/cnpPay/toPay_app", r -> channelPay(state, r, "goods"));
        router.route("POST", "pay/cnpPay/rec_pay_app", r -> channelPay(state, r, "card"));
        router.route("POST", "app/wallet/walletInitPay", r -> router.signedIn(r, u -> walletInitPay(state, u, r)));
        router.route("POST", "app/wallet/walletPay", r -> router.signedIn(r, u -> walletPay(state, u, r)));
        router.route("POST", "scenic/order/initPayOrderNo", r -> scenic(state, r, true));
        router.route("POST", "scenic/order/payOrder", r -> scenic(state, r, false));
    }

    static String now() {
        return new SimpleDateFormat(State.DATE_FORMAT).format(new Date());
    }

    static String money(double yuan) {
        return String.format(Locale.ROOT, "%.2f", yuan);
    }

    /** The type itself (shown as 全部 when it is a top type) followed by its sub-types. */
    private static List<JsonObject> typeWithChildren(State state, String id) {
        List<JsonObject> types = new ArrayList<>();
        JsonObject type = state.find("goods_types", "id", id);
        if (type != null) {
            types.add(type);
            types.addAll(state.where("goods_types", "pid", id));
        }
        return types;
    }

    /** Goods of a sub-type, or of all sub-types of a top type (pid -1), a page at a time. */
    private static JsonObject goodsList(State state, Router.Request r) {
        List<String> types = new ArrayList<>();
        for (JsonObject t : typeWithChildren(state, r.param("id"))) {
            if (!"-1".equals(r.param("pid")) && !t.get("id").getAsString().equals(r.param("id"))) {
                continue;
            }
            types.add(t.get("id").getAsString());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : state.table("goods")) {
            if (types.contains(g.get("type_id").getAsString())) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"goods_no", "goods_name", "goods_code", "sell_price", "count"}) {
                    row.add(k, g.get(k));
                }
                row.addProperty("attach_path", g.get("attach_path").getAsString().split(",")[0]);
                rows.add(row);
            }
        }
        return Router.list(page(rows, r.param("pageIndex"), r.param("pageSize")));
    }

    private static List<JsonObject> page(List<JsonObject> rows, String index, String size) {
        int n = Math.max(1, Router.number(size));
        int from = Math.min(rows.size(), (Math.max(1, Router.number(index)) - 1) * n);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + n)));
    }

    private static JsonObject goodsDetails(State state, String goodsNo) {
        JsonObject g = state.find("goods", "goods_no", goodsNo);
        if (g == null) {
            return Router.fail(1, "商品不存在或已下架");
        }
        JsonObject goods = g.deepCopy();
        JsonObject data = new JsonObject();
        data.add("spec_list", goods.remove("spec_list"));
        data.add("group", goods.remove("group"));
        data.add("dak", goods.remove("dak"));
        data.add("goods", goods);
        return Router.ok(data, "");
    }

    /** Reviews of a goods item, newest first, a page at a time. */
    private static JsonObject comments(State state, Router.Request r) {
        List<JsonObject> rows = state.where("goods_comments", "goods_no", r.param("goods_no"));
        rows.sort((a, b) -> b.get("bbs_date").getAsString().compareTo(a.get("bbs_date").getAsString()));
        return Router.list(page(rows, r.param("pageIndex"), r.param("pageSize")));
    }

    /** type 0 all, 1 valid, 2 unpaid, 3 refunds; type_id a top goods type or an order kind; newest first, paged. */
    private static JsonObject orderList(State state, JsonObject user, Router.Request r) {
        String type = r.param("type");
        String typeId = r.param("type_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : state.where("orders", "user_no", user.get("user_no").getAsString())) {
            String status = o.get("status").getAsString();
            boolean kept = "1".equals(type) ? VALID.contains(status) : "2".equals(type) ? "待支付".equals(status)
                    : "3".equals(type) ? REFUNDS.contains(status) : true;
            if (kept && (typeId == null || typeId.isEmpty() || typeId.equals(o.get("type_id").getAsString()))) {
                rows.add(o);
            }
        }
        rows.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
        JsonObject data = new JsonObject();
        data.add("list", State.array(page(rows, r.param("pageIndex"), r.param("pageSize"))));
        return Router.ok(data, "");
    }

    /** Runs the handler on the user's order named by order_no (of the given kind when not null). */
    private static JsonObject orderOf(State state, JsonObject user, Router.Request r, String kind, Function<JsonObject, JsonObject> handler) {
        JsonObject o = state.find("orders", "order_no", r.param("order_no"));
        if (o == null || !o.get("user_no").getAsString().equals(user.get("user_no").getAsString())
                || kind != null && !kind.equals(o.get("dd_type").getAsString())) {
            return Router.fail(1, "订单不存在");
        }
        return handler.apply(o);
    }

    private static JsonObject move(JsonObject order, String from, String to, String msg) {
        if (!from.equals(order.get("status").getAsString())) {
            return Router.fail(1, "订单状态为" + order.get("status").getAsString() + "，不能进行此操作");
        }
        order.addProperty("status", to);
        return Router.ok(new JsonPrimitive(""), msg);
    }

    /** Price from the goods (or its chosen group), freight from the chosen delivery method; amount within the stock. */
    private static JsonObject placeOrder(State state, JsonObject user, Router.Request r) {
        JsonObject g = state.find("goods", "goods_no", r.param("goods_no"));
        if (g == null) {
            return Router.fail(1, "商品不存在或已下架");
        }
        int amount = Router.number(r.param("amount"));
        if (amount < 1 || amount > g.get("count").getAsInt()) {
            return Router.fail(1, "购买数量超出库存");
        }
        if (r.param("sendee") == null || r.param("sendee").isEmpty() || r.param("sendee_addr") == null || r.param("sendee_addr").isEmpty()) {
            return Router.fail(1, "请填写收货地址");
        }
        double unit = g.get("sell_price").getAsDouble();
        String color = "";
        for (JsonElement e : g.getAsJsonArray("group")) {
            if (e.getAsJsonObject().get("group_id").getAsString().equals(r.param("group_id"))) {
                unit = e.getAsJsonObject().get("price").getAsDouble();
                color = e.getAsJsonObject().get("id_name").getAsString();
            }
        }
        double freight = -1;
        for (JsonElement e : g.getAsJsonArray("dak")) {
            if (e.getAsJsonObject().get("tree_no").getAsString().equals(r.param("dak_id"))) {
                freight = Double.parseDouble(e.getAsJsonObject().get("code_value").getAsString());
            }
        }
        if (freight < 0 && !"包邮".equals(g.get("dak_type").getAsString())) {
            return Router.fail(1, "请选择配送方式");
        }
        freight = Math.max(0, freight);
        JsonObject type = state.find("goods_types", "id", g.get("type_id").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("user_no", user.get("user_no").getAsString());
        o.addProperty("order_no", "M" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
        o.addProperty("dd_type", "goods");
        o.addProperty("type_id", "-1".equals(type.get("pid").getAsString()) ? type.get("id").getAsString() : type.get("pid").getAsString());
        o.addProperty("goods_no", g.get("goods_no").getAsString());
        o.addProperty("goods_name", g.get("goods_name").getAsString());
        o.addProperty("tree_name", type.get("tree_name").getAsString());
        o.addProperty("attach_path", r.param("image_path"));
        o.addProperty("type_icon", g.get("pageimg").getAsString());
        o.addProperty("amount", String.valueOf(amount));
        o.addProperty("price", unit);
        o.addProperty("charge_trans", freight);
        o.addProperty("dak_charge", 0.0);
        o.addProperty("charge", unit * amount + freight);
        o.addProperty("color", color);
        o.addProperty("status", "待支付");
        o.addProperty("pay_type", "");
        o.addProperty("create_time", now());
        o.addProperty("remark", r.param("remark"));
        o.addProperty("sendee", r.param("sendee"));
        o.addProperty("sendee_addr", r.param("sendee_addr"));
        o.addProperty("mobile", r.param("mobile"));
        o.addProperty("order_dak", "");
        state.table("orders").add(o);
        g.addProperty("count", g.get("count").getAsInt() - amount);
        return Router.ok(new JsonPrimitive(o.get("order_no").getAsString()), "下单成功");
    }

    /** A review of the order's goods with its photos (kept as sent; shown as image links); the order is then done. */
    private static JsonObject evaluate(State state, JsonObject user, JsonObject order, Router.Request r) {
        if (!"待评价".equals(order.get("status").getAsString())) {
            return Router.fail(1, "该订单不能评价");
        }
        if (r.param("message") == null || r.param("message").isEmpty()) {
            return Router.fail(1, "请填写评价内容");
        }
        JsonObject c = new JsonObject();
        c.addProperty("goods_no", order.has("goods_no") ? order.get("goods_no").getAsString() : "");
        c.addProperty("order_no", order.get("order_no").getAsString());
        c.addProperty("nick_name", user.get("nick_name").getAsString());
        c.addProperty("user_photo", user.get("user_photo").getAsString());
        c.addProperty("bbs_date", now());
        c.addProperty("bbs_text", r.param("message"));
        c.addProperty("color", order.has("color") ? order.get("color").getAsString() : "");
        JsonArray photos = new JsonArray();
        List<String> links = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            String photo = r.param("photo" + i);
            if (photo != null && !photo.isEmpty()) {
                photos.add(photo);
                links.add("http://img.example/comment/" + order.get("order_no").getAsString() + "_" + i + ".png");
            }
        }
        c.add("photos", photos);
        c.addProperty("bbs_img", String.join(",", links));
        state.table("goods_comments").add(c);
        order.addProperty("status", "已完成");
        return Router.ok(new JsonPrimitive(""), "评价成功");
    }

    /** Pay data for the WeChat / Alipay SDKs; the order stays unpaid until the channel reports back. */
    private static JsonObject channelPay(State state, Router.Request r, String kind) {
        JsonObject o = state.find("orders", "order_no", r.param("order_no"));
        if (o == null || !kind.equals(o.get("dd_type").getAsString()) || !"待支付".equals(o.get("status").getAsString())) {
            return Router.fail(1, "订单不存在或已支付");
        }
        return Router.ok(new JsonPrimitive(payData(o, r.param("type"), o.get("charge").getAsDouble())), "");
    }

    private static String payData(JsonObject order, String channel, double yuan) {
        String nonce = Long.toHexString(System.nanoTime());
        if ("weixin".equals(channel) || "WECHAT".equals(channel)) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appId", "YOUR_WECHAT_APP_ID");
            wx.addProperty("partnerid", "YOUR_WECHAT_PARTNER_ID");
            // In WeChat app pay the prepayid is issued by WeChat's unified order API; this stub
            // builds it locally from the nanoTime hex nonce.
            wx.addProperty("prepayid", "wx" + nonce);
            wx.addProperty("nonceStr", nonce);
            wx.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat signs the pay parameters with the merchant key; here the sign is only a
            // SHA-256 hex digest of the order number followed by the nonce.
            wx.addProperty("sign", sha256(order.get("order_no").getAsString() + nonce));
            order.addProperty("pay_channel", "weixin");
            return wx.toString();
        }
        order.addProperty("pay_channel", "zhifubao");
        // Alipay's order string ends with an RSA2 signature made with the merchant's private key
        // over the sorted parameters; this stub appends the same SHA-256 hex digest of order
        // number and nonce instead.
        return "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&charset=utf-8&sign_type=RSA2&timestamp=" + now().replace(' ', '+')
                + "&biz_content={\"out_trade_no\":\"" + order.get("order_no").getAsString() + "\",\"total_amount\":\"" + money(yuan)
                + "\",\"subject\":\"" + order.get("goods_name").getAsString() + "\"}&sign=" + sha256(order.get("order_no").getAsString() + nonce);
    }

    /** Opens a wallet trade for the user's unpaid order; the amount is the order's. */
    private static JsonObject walletInitPay(State state, JsonObject user, Router.Request r) {
        JsonObject o = state.find("orders", "order_no", r.param("orderNo"));
        if (o == null || !o.get("user_no").getAsString().equals(user.get("user_no").getAsString()) || !"待支付".equals(o.get("status").getAsString())) {
            return Router.fail(1, "用户商品订单不存在");
        }
        JsonObject trade = trade(state, user, o, "BALANCE");
        JsonObject data = new JsonObject();
        data.addProperty("merchantOrderNo", trade.get("outTradeNo").getAsString());
        data.addProperty("orderPrice", trade.get("orderPrice").getAsString());
        data.addProperty("orderTime", trade.get("orderTime").getAsString());
        data.addProperty("payerUserNo", user.get("user_no").getAsString());
        data.addProperty("receiverName", "北部湾市民卡商城");
        return Router.ok(data, "");
    }

    private static JsonObject trade(State state, JsonObject user, JsonObject order, String payType) {
        JsonObject trade = new JsonObject();
        trade.addProperty("outTradeNo", "W" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
        trade.addProperty("order_no", order.get("order_no").getAsString());
        trade.addProperty("user_no", user.get("user_no").getAsString());
        trade.addProperty("orderPrice", money(order.get("charge").getAsDouble()));
        trade.addProperty("orderTime", now());
        trade.addProperty("payType", payType);
        trade.addProperty("status", "待支付");
        state.table("pay_trades").add(trade);
        return trade;
    }

    /** Checks the payment password through the request's signature, then moves the money and marks the order paid. */
    private static JsonObject walletPay(State state, JsonObject user, Router.Request r) {
        JsonObject trade = state.find("pay_trades", "outTradeNo", r.param("outTradeNo"));
        JsonObject data = new JsonObject();
        String error = trade == null || !"待支付".equals(trade.get("status").getAsString()) ? "交易不存在或已支付"
                : payError(state, user, trade, r);
        data.addProperty("resultCode", error == null ? "0000" : "0001");
        data.addProperty("errMsg", error == null ? "" : error);
        return Router.ok(data, error == null ? "支付成功" : error);
    }

    /** null when the signed password is the user's and the balance covers the trade (which is then paid), else why not. */
    private static String payError(State state, JsonObject user, JsonObject trade, Router.Request r) {
        JsonObject key = state.find("wallet_keys", "user_no", user.get("user_no").getAsString());
        if (!user.has("pay_password") || key == null) {
            return "请先设置支付密码";
        }
        Map<String, Object> signed = new TreeMap<>();
        signed.put("payPwd", md5Upper(user.get("pay_password").getAsString() + user.get("user_no").getAsString()));
        signed.put("loginToken", user.get("token").getAsString());
        for (String k : new String[]{"nonceStr", "orderPrice", "outTradeNo", "payTime", "payKey"}) {
            signed.put(k, r.param(k));
        }
        if (!verify(signed, r.param("sign"), key.get("public_key").getAsString())) {
            return "支付密码错误";
        }
        double price = Double.parseDouble(trade.get("orderPrice").getAsString());
        double balance = user.get("account_balance").getAsDouble();
        if (balance < price) {
            return "余额不足";
        }
        user.addProperty("account_balance", Math.round((balance - price) * 100) / 100.0);
        trade.addProperty("status", "已支付");
        trade.addProperty("payTime", r.param("payTime"));
        JsonObject order = state.find("orders", "order_no", trade.get("order_no").getAsString());
        JsonObject bill = new JsonObject();
        bill.addProperty("user_no", user.get("user_no").getAsString());
        bill.addProperty("bankTrxNo", trade.get("outTradeNo").getAsString());
        bill.addProperty("amount", price);
        bill.add("balance", user.get("account_balance"));
        bill.addProperty("fundDirection", "SUB");
        bill.addProperty("trxTypeDesc", "钱包支付");
        bill.addProperty("productName", order.get("goods_name").getAsString());
        bill.addProperty("complete_time", now());
        state.table("wallet_trades").add(bill);
        String kind = order.get("dd_type").getAsString();
        order.addProperty("status", "goods".equals(kind) ? "待发货" : "card".equals(kind) ? "待写卡" : "已完成");
        order.addProperty("pay_type", "钱包支付");
        return null;
    }

    /** The scenic cashier's two steps: a trade number for the order, then paying it (balance now; SDK data otherwise). */
    private static JsonObject scenic(State state, Router.Request r, boolean init) {
        JsonObject answer = new JsonObject();
        JsonObject user = state.userByToken(r.param("token"));
        JsonObject o = state.find("orders", "order_no", r.param("orderNo"));
        JsonObject trade = init ? null : state.find("pay_trades", "outTradeNo", r.param("outTradeNo"));
        String error = user == null ? null : o == null || !o.get("user_no").getAsString().equals(user.get("user_no").getAsString())
                || !"待支付".equals(o.get("status").getAsString()) ? "订单不存在或已支付"
                : !init && (trade == null || !"待支付".equals(trade.get("status").getAsString())) ? "交易不存在或已支付" : null;
        answer.addProperty("sub_code", user == null ? 20000 : error != null ? 99999 : 10000);
        answer.addProperty("sub_msg", user == null ? "登录已失效" : error == null ? "成功" : error);
        if (user != null && error == null) {
            if (init) {
                answer.addProperty("data", trade(state, user, o, r.param("payType")).get("outTradeNo").getAsString());
            } else if ("BALANCE".equals(r.param("payType"))) {
                error = payError(state, user, trade, r);
                answer.addProperty("sub_code", error == null ? 10000 : 99999);
                answer.addProperty("sub_msg", error == null ? "支付成功" : error);
                if (error == null) {
                    answer.addProperty("data", trade.get("outTradeNo").getAsString());
                }
            } else {
                answer.addProperty("data", payData(o, r.param("payType"), o.get("charge").getAsDouble()));
            }
        }
        return answer;
    }

    /** SHA256withRSA over the parameters sorted by name, empty values left out, as the app's SignUtil signs them. */
    static boolean verify(Map<String, Object> params, String sign, String publicKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() == null || e.getValue().toString().isEmpty()) {
                continue;
            }
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey)));
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(key);
            s.update(sb.toString().getBytes(StandardCharsets.UTF_8));
            return s.verify(Base64.getMimeDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    static String md5Upper(String text) {
        return hex("MD5", text).toUpperCase();
    }

    private static String sha256(String text) {
        return hex("SHA-256", text);
    }

    private static String hex(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
