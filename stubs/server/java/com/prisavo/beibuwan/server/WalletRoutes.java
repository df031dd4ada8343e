// Not app code: part of the backend replacement (stubs/server), the test-side stand-in for the app's servers; see BackendServer.
package com.prisavo.beibuwan.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The wallet area's endpoints: balance, trades, top-up orders (left unpaid: no payment provider answers here), the
 * phone's wallet key (SMS + RSA public key), the payment password (AES key sent RSA-encrypted, password decrypted and
 * stored) and the no-password payment switches. Signed requests are checked against the stored public key.
 */
final class WalletRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private WalletRoutes() {
    }

    static void register(Router router, State state) {
        router.route("POST", "app/account/balance", r -> router.signedIn(r, u -> {
            JsonObject data = new JsonObject();
            data.addProperty("account_balance", String.format(Locale.US, "%.2f", u.get("account_balance").getAsDouble()));
            return Router.ok(data, "");
        }));
        router.route("POST", "app/account/details", r -> router.signedIn(r, u -> trades(state, u, r)));
        router.route("POST", "web/pay/getUrlToken_app", r -> router.signedIn(r, u -> recharge(state, u, r)));
        router.route("POST", "app/code/getSMS", r -> router.signedIn(r, u -> keySms(state, u, r)));
        router.route("POST", "app/wallet/uploadPublicKey", r -> router.signedIn(r, u -> uploadKey(state, u, r)));
        router.route("POST", "app/wallet/check", r -> router.signedIn(r, u -> signed(state, u, r, () -> {
            boolean set = u.has("pay_password");
            return answer("0", set ? "已经设置支付密码" : "未设置支付密码", set ? "1" : "0");
        })));
        router.route("POST", "app/wallet/applyManage", r -> router.signedIn(r, u -> signed(state, u, r, () -> applyManage(state, u, r))));
        router.route("POST", "app/wallet/manage", r -> router.signedIn(r, u -> manage(state, u, r)));
        router.route("POST", "app/wallet/setNoPasswdPay", r -> router.signedIn(r, u -> {
            String field = "scanCode".equals(r.param("type")) ? "scancode" : "autoPay".equals(r.param("type")) ? "autopay" : null;
            if (field == null || !("1".equals(r.param("isAgree")) || "0".equals(r.param("isAgree")))) {
                return Router.fail(1, "参数错误");
            }
            boolean on = "1".equals(r.param("isAgree"));
            u.addProperty("no_passwd_by_" + field, on ? "1" : "0");
            u.addProperty("opening_time_by_" + field, on ? new SimpleDateFormat(State.DATE_FORMAT).format(new Date()) : "");
            return Router.ok(new JsonPrimitive(""), on ? "开通成功" : "关闭成功");
        }));
    }

    /** The user's wallet trades, newest first, page (from 1) of pageSize; completeTime in ms. */
    private static JsonObject trades(State state, JsonObject u, Router.Request r) {
        List<JsonObject> rows = new ArrayList<>(state.where("wallet_trades", "user_no", u.get("user_no").getAsString()));
        rows.sort((a, b) -> b.get("complete_time").getAsString().compareTo(a.get("complete_time").getAsString()));
        int size = Math.max(1, Router.number(r.param("pageSize")));
        int from = Math.max(0, Router.number(r.param("page")) - 1) * size;
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject row : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) {
            JsonObject out = row.deepCopy();
            out.addProperty("completeTime", String.valueOf(time(row.get("complete_time").getAsString())));
            page.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("pageData", State.array(page));
        return Router.ok(data, "");
    }

    /** A top-up order (unpaid until a provider reports payment, which none does here) and the pay string for the SDK. */
    private static JsonObject recharge(State state, JsonObject u, Router.Request r) {
        double amount;
        try {
            amount = Double.parseDouble(r.param("rechargeAmount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        String type = r.param("payType");
        if (amount < 0.01 || !("weixin".equals(type) || "zhifubao".equals(type))) {
            return Router.fail(1, "充值参数错误");
        }
        String orderNo = "R" + System.currentTimeMillis() + RANDOM.nextInt(10);
        JsonObject order = new JsonObject();
        order.addProperty("user_no", u.get("user_no").getAsString());
        order.addProperty("order_no", orderNo);
        order.addProperty("amount", amount);
        order.addProperty("pay_type", type);
        order.addProperty("status", "待支付");
        order.addProperty("create_time", new SimpleDateFormat(State.DATE_FORMAT).format(new Date()));
        state.table("wallet_recharges").add(order);
        String total = String.format("%.2f", amount);
        if ("weixin".equals(type)) {
            Map<String, String> p = new TreeMap<>();
            p.put("appId", "YOUR_WECHAT_APP_ID");
            p.put("partnerid", "YOUR_WECHAT_PARTNER_ID");
            p.put("prepayid", "wx" + orderNo);
            p.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            p.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign here is the MD5 of the TreeMap's printed form ({appId=..., nonceStr=...,
            // ...}) with no merchant key, and no package field is sent. WeChat Pay's app-pay sign
            // is instead the MD5 of the sorted k=v pairs joined by &, with &key= and the merchant
            // API key appended.
            p.put("sign", md5(p.toString()).toUpperCase());
            JsonObject json = new JsonObject();
            p.forEach(json::addProperty);
            return Router.ok(new JsonPrimitive(json.toString()), "");
        }
        String biz = "{\"out_trade_no\":\"" + orderNo + "\",\"total_amount\":\"" + total + "\",\"subject\":\"钱包充值\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String query = "app_id=YOUR_ALIPAY_APP_ID&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0";
        // The sign here is the hex MD5 of the query. To Alipay, sign_type=RSA2 means a Base64
        // SHA256withRSA signature over the sorted parameters, made with the merchant's private
        // key.
        return Router.ok(new JsonPrimitive(query + "&sign=" + md5(query)), "");
    }

    /** Sends the SMS that proves the phone when it registers its wallet key. */
    private static JsonObject keySms(State state, JsonObject u, Router.Request r) {
        if (!u.get("mobile").getAsString().equals(r.param("phone"))) {
            return Router.fail(1, "手机号与账号不符");
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("user_no", u.get("user_no").getAsString());
        sms.addProperty("msgNo", "M" + System.currentTimeMillis() + RANDOM.nextInt(1000));
        sms.addProperty("expireTime", new SimpleDateFormat(State.DATE_FORMAT).format(new Date(System.currentTimeMillis() + 300000)));
        sms.addProperty("code", state.sendSms(u.get("mobile").getAsString()));
        state.table("wallet_key_sms").add(sms);
        JsonObject data = new JsonObject();
        data.addProperty("msgNo", sms.get("msgNo").getAsString());
        data.addProperty("expireTime", sms.get("expireTime").getAsString());
        data.addProperty("nonceStr", u.get("noncestr").getAsString());
        data.addProperty("userIndex", Long.parseLong(u.get("userindex").getAsString()));
        data.addProperty("mwVersion", "01");
        return Router.ok(data, "验证码已发送");
    }

    /** Keeps the phone's public key once its signature over the SMS code just sent verifies with it. */
    private static JsonObject uploadKey(State state, JsonObject u, Router.Request r) {
        JsonObject sms = state.find("wallet_key_sms", "msgNo", r.param("msgNo"));
        if (sms == null || !sms.get("user_no").getAsString().equals(u.get("user_no").getAsString())
                || time(sms.get("expireTime").getAsString()) < System.currentTimeMillis()) {
            return Router.fail(1, "短信已失效，请重新获取");
        }
        Map<String, Object> signed = new TreeMap<>();
        signed.put("expireTime", sms.get("expireTime").getAsString());
        signed.put("msgNo", sms.get("msgNo").getAsString());
        signed.put("msgContext", sms.get("code").getAsString());
        signed.put("nonceStr", u.get("noncestr").getAsString());
        signed.put("userNo", u.get("userno").getAsString());
        if (!verify(signed, r.param("sign"), r.param("publicKey"))) {
            return Router.fail(1, "验证码错误");
        }
        state.table("wallet_key_sms").remove(sms);
        state.table("wallet_keys").removeAll(state.where("wallet_keys", "user_no", u.get("user_no").getAsString()));
        JsonObject key = new JsonObject();
        key.addProperty("user_no", u.get("user_no").getAsString());
        key.addProperty("user_index", u.get("userindex").getAsString());
        key.addProperty("public_key", r.param("publicKey"));
        state.table("wallet_keys").add(key);
        return Router.ok(new JsonObject(), "上传成功");
    }

    /** Answers code 5 (延签失败！) unless the request's ecard_* fields verify with the user's key. */
    private static JsonObject signed(State state, JsonObject u, Router.Request r, java.util.function.Supplier<JsonObject> then) {
        JsonObject key = state.find("wallet_keys", "user_no", u.get("user_no").getAsString());
        if (key == null || !key.get("user_index").getAsString().equals(r.param("ecard_userIndex"))
                || !verify(ecardFields(u, r, null), r.param("ecard_sign"), key.get("public_key").getAsString())) {
            return answer("5", "延签失败！", null);
        }
        return then.get();
    }

    private static Map<String, Object> ecardFields(JsonObject u, Router.Request r, String sms) {
        Map<String, Object> m = new TreeMap<>();
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            if (p.getKey().startsWith("ecard_") && !"ecard_sign".equals(p.getKey())) {
                m.put(p.getKey(), p.getValue());
            }
        }
        m.put("ecard_phoneNo", u.get("mobile").getAsString());
        m.put("ecard_randSecret", u.get("noncestr").getAsString());
        if (sms != null) {
            m.put("ecard_sms", sms);
        }
        return m;
    }

    /** 01 set (none yet), 02 change, 03 reset (one set): sends an SMS and a fresh AES key encrypted to the phone's key. */
    private static JsonObject applyManage(State state, JsonObject u, Router.Request r) {
        String type = r.param("ecard_manageType");
        boolean set = u.has("pay_password");
        if (!("01".equals(type) || "02".equals(type) || "03".equals(type)) || "01".equals(type) == set) {
            return answer("1", set ? "已经设置支付密码" : "未设置支付密码", set ? "1" : "0");
        }
        byte[] aes = new byte[16];
        RANDOM.nextBytes(aes);
        JsonObject session = new JsonObject();
        session.addProperty("user_no", u.get("user_no").getAsString());
        session.addProperty("attr0", UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("manage_type", type);
        session.addProperty("aes_key", Base64.getEncoder().encodeToString(aes));
        session.addProperty("sms", state.sendSms(u.get("mobile").getAsString()));
        state.table("wallet_sessions").removeAll(state.where("wallet_sessions", "user_no", u.get("user_no").getAsString()));
        state.table("wallet_sessions").add(session);
        JsonObject data = answer("0", "短信已发送", set ? "1" : "0").getAsJsonObject("data");
        data.addProperty("ecard_attr0", session.get("attr0").getAsString());
        try {
            JsonObject key = state.find("wallet_keys", "user_no", u.get("user_no").getAsString());
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, publicKey(key.get("public_key").getAsString()));
            data.addProperty("ecard_attr2", Base64.getEncoder().encodeToString(rsa.doFinal(aes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return Router.ok(data, "");
    }

    /** Stores the new password: signature (with the SMS code sent) must verify, check field match, old password match. */
    private static JsonObject manage(State state, JsonObject u, Router.Request r) {
        JsonObject session = state.find("wallet_sessions", "attr0", r.param("ecard_attr0"));
        JsonObject key = state.find("wallet_keys", "user_no", u.get("user_no").getAsString());
        if (session == null || key == null || !session.get("user_no").getAsString().equals(u.get("user_no").getAsString())
                || !session.get("manage_type").getAsString().equals(r.param("ecard_manageType"))) {
            return answer("5", "请重新获取短信", null);
        }
        if (!verify(ecardFields(u, r, session.get("sms").getAsString()), r.param("ecard_sign"), key.get("public_key").getAsString())) {
            return answer("5", "短信验证码错误", null);
        }
        String pwnew = r.param("ecard_pwnew");
        if (pwnew == null || !crc16(md5Bytes(pwnew)).equalsIgnoreCase(r.param("ecard_crc16"))) {
            return answer("1", "校验域错误", null);
        }
        byte[] aes = Base64.getDecoder().decode(session.get("aes_key").getAsString());
        String password = decrypt(pwnew, aes);
        if (password == null || !password.matches("\\d{6}")) {
            return answer("1", "支付密码格式错误", null);
        }
        if ("02".equals(r.param("ecard_manageType")) && !u.get("pay_password").getAsString().equals(decrypt(r.param("ecard_pwold"), aes))) {
            return answer("1", "旧密码错误！", "1");
        }
        state.table("wallet_sessions").remove(session);
        u.addProperty("pay_password", password);
        return answer("0", "设置成功", "1");
    }

    private static JsonObject answer(String code, String msg, String settrage) {
        JsonObject data = new JsonObject();
        data.addProperty("ecard_code", code);
        data.addProperty("ecard_msg", msg);
        if (settrage != null) {
            data.addProperty("ecard_settrage", settrage);
        }
        return Router.ok(data, msg);
    }

    /** The app's SignUtil form: sorted k=v joined by &, empty values left out, SHA256withRSA, Base64. */
    private static boolean verify(Map<String, Object> params, String sign, String publicKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() != null && !e.getValue().toString().isEmpty()) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(publicKey(publicKey));
            s.update(sb.toString().getBytes(StandardCharsets.UTF_8));
            return s.verify(Base64.getMimeDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    private static PublicKey publicKey(String base64) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(base64)));
    }

    private static String decrypt(String base64, byte[] key) {
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(aes.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** CRC-16/CCITT-FALSE as 4 hex digits. */
    private static String crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return String.format("%04X", crc & 0xFFFF);
    }

    private static byte[] md5Bytes(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : md5Bytes(text)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static long time(String date) {
        try {
            return new SimpleDateFormat(State.DATE_FORMAT).parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }
}
