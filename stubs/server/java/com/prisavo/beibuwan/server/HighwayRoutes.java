// Not app code: part of the backend replacement (stubs/server), the test-side stand-in for the app's servers; see BackendServer.
package com.prisavo.beibuwan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/**
 * The highway area's endpoints: vehicles (bind, enterprise bind, list, unbind, auto-pay, pay list), the pass QR code's
 * online factor and secret (RSA-encrypted for the public key the phone registered, requests checked against its
 * SHA256withRSA signature; the key is the one WalletRoutes keeps, registered through the wallet routes the QR page
 * runs first), supported cities, toll orders, and the stand-in for Tencent Youtu's driving-licence OCR.
 */
final class HighwayRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private HighwayRoutes() {
    }

    static void register(Router router, State state) {
        router.route("POST", "app/user_car/list", r -> router.signedIn(r, u -> Router.list(cars(state, u, false))));
        router.route("POST", "app/thruway/carListPay", r -> router.signedIn(r, u -> Router.list(cars(state, u, true))));
        router.route("POST", "app/thruway/getPayType", r -> router.signedIn(r, u -> {
            JsonObject row = state.find("thruway_pay_types", "user_no", u.get("user_no").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("payType", row == null ? 0 : row.get("payType").getAsInt());
            return Router.ok(data, "");
        }));
        router.route("POST", "app/user_car/setAutoPay", r -> router.signedIn(r, u -> {
            JsonObject car = car(state, u, r.param("carNo"));
            if (car == null) {
                return Router.fail(1, "车辆不存在");
            }
            if ("1".equals(r.param("isAutoPay")) && !"NORMAL".equals(userState(u, car))) {
                return Router.fail(1, "车辆所有人未认证，无法开启自动支付");
            }
            car.addProperty("auto_pay", "1".equals(r.param("isAutoPay")) ? "1" : "0");
            return Router.list(cars(state, u, false));
        }));
        router.route("POST", "app/user_car/unbind", r -> router.signedIn(r, u -> {
            JsonObject car = car(state, u, r.param("serviceNo"));
            if (car == null) {
                return Router.fail(1, "车辆不存在");
            }
            state.table("vehicles").remove(car);
            return Router.ok(new JsonPrimitive(""), "解绑成功");
        }));
        router.route("POST", "app/user_car/bind", r -> router.signedIn(r, u -> bind(state, u, r)));
        router.route("POST", "app/user_car/bindEnterprise", r -> router.signedIn(r, u -> {
            if (empty(r.param("businessLicense")) || empty(r.param("plateNumber"))) {
                return Router.fail(1, "请上传公司营业执照");
            }
            JsonObject review = new JsonObject();
            review.addProperty("review_no", "E" + System.currentTimeMillis());
            review.addProperty("user_no", u.get("user_no").getAsString());
            review.addProperty("number", r.param("plateNumber"));
            review.addProperty("number_color", r.param("plateColor"));
            review.addProperty("owner", r.param("driLisName"));
            review.addProperty("vin", r.param("driLisNo"));
            review.addProperty("business_license", r.param("businessLicense"));
            review.addProperty("status", "审核中");
            state.table("enterprise_reviews").add(review);
            return Router.ok(review.get("review_no"), "提交审核成功");
        }));
        router.route("GET", "pro/others/support_city", r -> Router.list(state.table("support_cities")));
        router.route("POST", "app/thruway/orderDetail", r -> router.signedIn(r, u -> {
            for (JsonObject order : state.where("thruway_orders", "order_no", String.valueOf(r.param("orderNo")))) {
                if (order.get("user_no").getAsString().equals(u.get("user_no").getAsString())) {
                    return Router.ok(order, "");
                }
            }
            return Router.fail(1, "订单不存在");
        }));
        router.route("POST", "app/code/getQrCoreoOnLineDivisor_new", r -> router.signedIn(r, u -> {
            PublicKey key = verified(state, u, r, "7000001", r.param("sign"));
            if (key == null) {
                return Router.fail(101, "密钥校验失败，请重新验证");
            }
            byte[] factor = bytes(16);
            long now = System.currentTimeMillis() / 1000;
            u.addProperty("qr_online_factor", hex(factor));
            JsonObject data = new JsonObject();
            data.addProperty("ecard_onlineFactor", encrypt(key, factor));
            data.addProperty("ecard_onlineEffectTime", now + 60);
            data.addProperty("ecard_serverTime", now);
            JsonObject answer = reply(200, "");
            answer.add("data", data);
            return answer;
        }));
        router.route("POST", "app/code/getQrCoreoOnLineDivisorKey_new", r -> router.signedIn(r, u -> {
            PublicKey key = verified(state, u, r, "7000002", r.param("sign"));
            if (key == null) {
                return Router.fail(101, "密钥校验失败，请重新验证");
            }
            byte[] secret = bytes(32);
            long now = System.currentTimeMillis() / 1000;
            int verNo = u.has("qr_ver_no") ? u.get("qr_ver_no").getAsInt() + 1 : 1;
            u.addProperty("qr_auth_secret", hex(secret));
            u.addProperty("qr_ver_no", verNo);
            JsonObject data = new JsonObject();
            data.addProperty("ecard_authCodeSecret", encrypt(key, secret));
            data.addProperty("ecard_authCodeSecretEffTime", now + 86400);
            data.addProperty("ecard_verNo", verNo);
            data.addProperty("ecard_serverTime", now);
            return Router.ok(data, "");
        }));
        router.route("POST", "youtu/ocrapi/driverlicenseocr", r -> ocr(r.param("image")));
    }

    /** The user's cars as the list shows them (photos left out); with the plate's binding state for the pay list. */
    private static List<JsonObject> cars(State state, JsonObject user, boolean withState) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject car : state.where("vehicles", "user_no", user.get("user_no").getAsString())) {
            JsonObject row = car.deepCopy();
            row.remove("car_img");
            row.remove("dri_lis_img");
            row.remove("dri_lis_sub_img");
            if (withState) {
                row.addProperty("userState", userState(user, car));
            }
            rows.add(row);
        }
        return rows;
    }

    /** NORMAL when the user is real-name authenticated and is the owner on the licence (if one was recorded). */
    private static String userState(JsonObject user, JsonObject car) {
        boolean authed = "已认证".equals(user.get("auth_flag").getAsString());
        boolean owner = !car.has("owner") || car.get("owner").getAsString().equals(user.get("user_name").getAsString());
        return authed && owner ? "NORMAL" : "UNAUTHORIZED";
    }

    private static JsonObject car(State state, JsonObject user, String carNo) {
        for (JsonObject car : state.where("vehicles", "car_no", String.valueOf(carNo))) {
            if (car.get("user_no").getAsString().equals(user.get("user_no").getAsString())) {
                return car;
            }
        }
        return null;
    }

    /** 200 bound; 700 the plate is bound by someone else (isForce 1, after proving ownership, moves it here). */
    private static JsonObject bind(State state, JsonObject user, Router.Request r) {
        String plate = r.param("plateNumber");
        for (String field : new String[]{"plateNumber", "plateColor", "carImg", "driLisName", "driLisNo", "driLisImg", "driLisSubImg"}) {
            if (empty(r.param(field))) {
                return Router.fail(1, "请填写完整的车辆信息");
            }
        }
        JsonObject other = null;
        for (JsonObject car : state.where("vehicles", "number", plate)) {
            if (car.get("user_no").getAsString().equals(user.get("user_no").getAsString())) {
                return Router.fail(1, "该车辆已绑定，请勿重复绑定");
            }
            other = car;
        }
        if (other != null && !"1".equals(r.param("isForce"))) {
            return reply(700, "该车辆已被其他用户绑定，请验证车辆所有权");
        }
        state.table("vehicles").remove(other);
        JsonObject car = new JsonObject();
        car.addProperty("user_no", user.get("user_no").getAsString());
        car.addProperty("car_no", "V" + System.nanoTime());
        car.addProperty("number", plate);
        car.addProperty("number_color", r.param("plateColor"));
        car.addProperty("car_type", r.param("carType"));
        car.addProperty("car_color", r.param("carColor"));
        car.addProperty("auto_pay", "0");
        car.addProperty("car_photo", "car/" + car.get("car_no").getAsString() + ".png");
        car.addProperty("owner", r.param("driLisName"));
        car.addProperty("vin", r.param("driLisNo"));
        car.addProperty("is_new_energy", r.param("isNewEnergy"));
        car.addProperty("car_img", r.param("carImg"));
        car.addProperty("dri_lis_img", r.param("driLisImg"));
        car.addProperty("dri_lis_sub_img", r.param("driLisSubImg"));
        state.table("vehicles").add(car);
        return reply(200, "绑定成功");
    }

    /**
     * Stands in for Youtu's driving-licence OCR: reads the licence's fields from the QR code printed on the photo
     * ("识别代码:…" and "所有人:…" lines, zxing); a photo without a readable code is not recognised.
     */
    private static JsonObject ocr(String image) {
        JsonObject answer = new JsonObject();
        BufferedImage picture = null;
        try {
            picture = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(String.valueOf(image))));
        } catch (IOException | IllegalArgumentException e) {
            // answered below as an unreadable image
        }
        if (picture == null) {
            answer.addProperty("errorcode", -1102);
            answer.addProperty("errormsg", "图片解码失败");
            return answer;
        }
        int w = picture.getWidth();
        int h = picture.getHeight();
        String text;
        try {
            text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h,
                    picture.getRGB(0, 0, w, h, null, 0, w)))), Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (NotFoundException e) {
            answer.addProperty("errorcode", -5103);
            answer.addProperty("errormsg", "未识别到行驶证信息");
            return answer;
        }
        JsonArray items = new JsonArray();
        for (String line : text.split("\n")) {
            String[] parts = line.trim().split("[:：]", 2);
            if (parts.length == 2) {
                JsonObject item = new JsonObject();
                item.addProperty("item", parts[0].trim());
                item.addProperty("itemstring", parts[1].trim());
                items.add(item);
            }
        }
        answer.addProperty("errorcode", 0);
        answer.addProperty("errormsg", "OK");
        answer.add("items", items);
        return answer;
    }

    /** The user's wallet key (registered in the wallet area) if the signature covers the request's QR fields, else null. */
    private static PublicKey verified(State state, JsonObject user, Router.Request r, String msgType, String sign) {
        JsonObject wallet = state.find("wallet_keys", "user_no", user.get("user_no").getAsString());
        PublicKey key = wallet != null ? publicKey(wallet.get("public_key").getAsString()) : null;
        Map<String, Object> signed = new TreeMap<>();
        signed.put("ecard_msgType", msgType);
        signed.put("ecard_localTime", r.param(r.params.containsKey("localTime") ? "localTime" : "ecard_localTime"));
        signed.put("ecard_randnum", r.param(r.params.containsKey("randnum") ? "randnum" : "ecard_randnum"));
        signed.put("ecard_userIndex", r.param(r.params.containsKey("userIndex") ? "userIndex" : "ecard_userIndex"));
        signed.put("ecard_retType", r.param("ecard_retType"));
        signed.put("ecard_phoneNo", user.get("mobile").getAsString());
        signed.put("ecard_randSecret", user.get("noncestr").getAsString());
        return key != null && verify(key, signed, sign) ? key : null;
    }

    private static boolean verify(PublicKey key, Map<String, Object> params, String sign) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() != null && !e.getValue().toString().isEmpty()) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(sb.toString().getBytes("UTF-8"));
            return sign != null && signature.verify(Base64.getMimeDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    private static PublicKey publicKey(String base64) {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(base64)));
        } catch (Exception e) {
            return null;
        }
    }

    private static String encrypt(PublicKey key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(cipher.doFinal(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** An answer in another success state (200, 700) than 0. */
    private static JsonObject reply(int state, String msg) {
        return Router.fail(state, msg);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
