// Not app code: part of the backend replacement (stubs/server), the test-side stand-in for the app's servers; see BackendServer.
package com.prisavo.beibuwan.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import static com.prisavo.beibuwan.server.Router.fail;
import static com.prisavo.beibuwan.server.Router.list;
import static com.prisavo.beibuwan.server.Router.ok;
import static com.prisavo.beibuwan.server.Router.publicUser;

/**
 * The account area's endpoints: register, reset and change the password, avatar, nickname, ID-card recognition and
 * real-name authentication, feedback, common questions and shipping addresses.
 */
final class AccountRoutes {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    private AccountRoutes() {
    }

    static void register(Router router, State state) {
        router.route("POST", "app/user/reg", r -> {
            String phone = r.param("phone");
            if (state.user(phone) != null) {
                return fail(1, "该手机号已注册");
            }
            if (!useCode(state, phone, r.param("msgCode"))) {
                return fail(1, "验证码错误");
            }
            int n = state.table("users").size() + 1;
            JsonObject user = new JsonObject();
            user.addProperty("user_no", String.format("U2019%04d", n));
            user.addProperty("userno", String.format("U2019%04d", n));
            user.addProperty("userindex", String.valueOf(10000 + n));
            user.addProperty("login_user", phone);
            user.addProperty("mobile", phone);
            user.addProperty("password", r.param("password"));
            user.addProperty("token", "");
            for (String empty : new String[]{"nick_name", "user_name", "user_sex", "birth_day", "user_photo",
                    "opening_time_by_autopay", "opening_time_by_scancode"}) {
                user.addProperty(empty, "");
            }
            user.addProperty("auth_flag", "未认证");
            user.addProperty("check_status", "未提交");
            user.addProperty("cmm", 0);
            user.addProperty("account_balance", 0);
            user.addProperty("noncestr", UUID.randomUUID().toString().substring(0, 8));
            user.addProperty("no_passwd_by_autopay", "1");
            user.addProperty("no_passwd_by_scancode", "1");
            state.table("users").add(user);
            return ok(publicUser(user), "注册成功");
        });
        // A reset answers 200 with the user signed in, as the app stores it.
        router.route("POST", "app/user/forgetPwd", r -> {
            JsonObject user = state.user(r.param("phone"));
            if (user == null) {
                return fail(1, "该手机号未注册");
            }
            if (!useCode(state, r.param("phone"), r.param("msgCode"))) {
                return fail(1, "验证码错误");
            }
            user.addProperty("password", r.param("password"));
            JsonObject answer = ok(publicUser(state.signIn(user)), "重置成功");
            answer.addProperty("state", 200);
            return answer;
        });
        router.route("POST", "malls_web/user/setpasw", r -> router.signedIn(r, u -> {
            if (!u.get("password").getAsString().equals(r.param("primary_pasw"))) {
                return fail(1, "原密码错误");
            }
            if (r.param("new_pasw") == null || r.param("new_pasw").length() < 6) {
                return fail(1, "新密码不能小于6位");
            }
            u.addProperty("password", r.param("new_pasw"));
            return ok(publicUser(u), "密码修改成功");
        }));
        router.route("POST", "app/user/uploadPhoto4App", r -> router.signedIn(r, u -> {
            BufferedImage image = image(r.param("img"));
            if (image == null) {
                return fail(1, "图片格式不正确");
            }
            int version = state.where("photos", "user_no", u.get("user_no").getAsString()).size() + 1;
            String path = "http://img.example/avatar/" + u.get("user_no").getAsString() + "-" + version + "." + r.param("name");
            JsonObject photo = new JsonObject();
            photo.addProperty("user_no", u.get("user_no").getAsString());
            photo.addProperty("path", path);
            photo.addProperty("width", image.getWidth());
            photo.addProperty("height", image.getHeight());
            state.table("photos").add(photo);
            u.addProperty("user_photo", path);
            JsonObject data = new JsonObject();
            data.addProperty("imagePath", path);
            return ok(data, "头像上传成功");
        }));
        router.route("POST", "app/user/modify", r -> router.signedIn(r, u -> {
            String name = r.param("nick_name") == null ? "" : r.param("nick_name").trim();
            if (name.isEmpty() || name.length() > 16) {
                return fail(1, "昵称长度为1到16个字");
            }
            u.addProperty("nick_name", name);
            return ok(new JsonPrimitive(""), "昵称修改成功");
        }));
        router.route("POST", "app/ocr/idcardFront", r -> router.signedIn(r, u -> recognize(state, image(r.param("image")))));
        router.route("POST", "app/userinfo/idCardOcr_app", r -> router.signedIn(r, u -> {
            String id = r.param("idcard");
            JsonObject card = id == null ? null : state.find("id_registry", "num", id.toUpperCase());
            if (image(r.param("img")) == null) {
                return fail(1, "请上传身份证照片");
            }
            if (card == null || !validId(id)) {
                return fail(1, "身份证号码不存在");
            }
            if (!card.get("name").getAsString().equals(r.param("name"))) {
                return fail(1, "姓名与身份证号码不一致");
            }
            u.addProperty("user_name", r.param("name"));
            u.addProperty("idcard", card.get("num").getAsString());
            u.addProperty("user_sex", sex(id));
            u.addProperty("birth_day", id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
            u.addProperty("nation", card.get("nationality").getAsString());
            u.addProperty("address", card.get("address").getAsString());
            u.addProperty("auth_flag", "已认证");
            u.addProperty("check_status", "已通过");
            JsonObject answer = ok(publicUser(u), "认证成功");
            answer.addProperty("state", 200);
            return answer;
        }));
        router.route("POST", "malls_web/user/propose", r -> {
            String txt = r.param("txt") == null ? "" : r.param("txt").trim();
            if (txt.length() < 4) {
                return fail(1, "意见内容太短");
            }
            JsonObject row = new JsonObject();
            row.addProperty("txt", txt);
            row.addProperty("create_time", new SimpleDateFormat(State.DATE_FORMAT).format(new Date()));
            state.table("proposals").add(row);
            return ok(new JsonPrimitive(""), "提交成功");
        });
        router.route("POST", "mina/thruway/miniProgramCommProblems",
                r -> list(state.where("common_problems", "service_type", String.valueOf(r.param("service_type")))));
        addresses(router, state);
    }

    /** Shipping addresses of the signed-in user; dak_flag "1" marks the default one. */
    private static void addresses(Router router, State state) {
        router.route("POST", "app/user_addr/getData",
                r -> router.signedIn(r, u -> list(state.where("addresses", "user_no", u.get("user_no").getAsString()))));
        router.route("POST", "app/user_addr/getDefAddr", r -> router.signedIn(r, u -> {
            for (JsonObject a : state.where("addresses", "user_no", u.get("user_no").getAsString())) {
                if ("1".equals(a.get("dak_flag").getAsString())) {
                    return ok(a, "");
                }
            }
            return fail(1, "暂无默认地址");
        }));
        router.route("POST", "app/user_addr/modify", r -> router.signedIn(r, u -> {
            for (String field : new String[]{"dak_name", "dak_phone", "dak_no", "dak_addr"}) {
                if (r.param(field) == null || r.param(field).trim().isEmpty()) {
                    return fail(1, "请填写完整的收货信息");
                }
            }
            if (!r.param("dak_phone").matches("1\\d{10}")) {
                return fail(1, "联系电话不正确");
            }
            List<JsonObject> mine = state.where("addresses", "user_no", u.get("user_no").getAsString());
            JsonObject address;
            if ("add".equals(r.param("opt"))) {
                address = new JsonObject();
                address.addProperty("user_no", u.get("user_no").getAsString());
                address.addProperty("addr_no", "A" + UUID.randomUUID().toString().substring(0, 8));
                address.addProperty("dak_flag", mine.isEmpty() ? "1" : "");
                state.table("addresses").add(address);
            } else {
                address = mine(state, u, r.param("addr_no"));
                if (address == null) {
                    return fail(1, "地址不存在");
                }
            }
            for (String field : new String[]{"dak_name", "dak_phone", "dak_no", "dak_addr"}) {
                address.addProperty(field, r.param(field).trim());
            }
            return ok(new JsonPrimitive(address.get("addr_no").getAsString()), "add".equals(r.param("opt")) ? "添加成功" : "修改成功");
        }));
        router.route("POST", "app/user_addr/delete", r -> router.signedIn(r, u -> {
            JsonObject address = mine(state, u, r.param("addr_no"));
            if (address == null) {
                return fail(1, "地址不存在");
            }
            state.table("addresses").remove(address);
            List<JsonObject> rest = state.where("addresses", "user_no", u.get("user_no").getAsString());
            if ("1".equals(address.get("dak_flag").getAsString()) && !rest.isEmpty()) {
                rest.get(0).addProperty("dak_flag", "1");
            }
            return ok(new JsonPrimitive(""), "删除成功");
        }));
        router.route("POST", "app/user_addr/changeflag", r -> router.signedIn(r, u -> {
            JsonObject address = mine(state, u, r.param("addr_no"));
            if (address == null) {
                return fail(1, "地址不存在");
            }
            for (JsonObject a : state.where("addresses", "user_no", u.get("user_no").getAsString())) {
                a.addProperty("dak_flag", a == address ? "1" : "");
            }
            return ok(new JsonPrimitive(""), "设置成功");
        }));
    }

    private static JsonObject mine(State state, JsonObject user, String addrNo) {
        JsonObject address = addrNo == null ? null : state.find("addresses", "addr_no", addrNo);
        return address != null && address.get("user_no").getAsString().equals(user.get("user_no").getAsString()) ? address : null;
    }

    /** Takes the SMS code last sent to the phone, if it matches. */
    private static boolean useCode(State state, String phone, String code) {
        String sent = phone == null ? null : state.smsCodes().get(phone);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        state.smsCodes().remove(phone);
        return true;
    }

    private static BufferedImage image(String base64) {
        try {
            return base64 == null ? null : ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Stand-in for the OCR service: reads the card number from the number line of the photo (its bottom fifth, 18
     * fields side by side, one grey level per character: digit d is d*25, X is 250), checks it, and answers the card's
     * holder as the ID registry has them, with the sex that the number carries.
     */
    private static JsonObject recognize(State state, BufferedImage photo) {
        if (photo == null) {
            return fail(1, "图片无法识别，请重新拍摄");
        }
        StringBuilder num = new StringBuilder();
        int w = photo.getWidth(), h = photo.getHeight();
        for (int i = 0; i < 18; i++) {
            long sum = 0, count = 0;
            for (int x = i * w / 18 + w / 72; x < (i + 1) * w / 18 - w / 72; x++) {
                for (int y = h * 21 / 25; y < h * 24 / 25; y++) {
                    int rgb = photo.getRGB(x, y);
                    sum += (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
                    count++;
                }
            }
            int level = count == 0 ? -1 : Math.round(sum / (float) count / 25f);
            num.append(level < 0 || level > 10 ? '?' : level == 10 ? 'X' : (char) ('0' + level));
        }
        if (!validId(num.toString())) {
            return fail(1, "未识别到身份证号码，请重新拍摄");
        }
        JsonObject card = state.find("id_registry", "num", num.toString());
        if (card == null) {
            return fail(1, "身份证信息识别失败");
        }
        JsonObject result = new JsonObject();
        result.addProperty("name", card.get("name").getAsString());
        result.addProperty("sex", sex(num.toString()));
        result.addProperty("nationality", card.get("nationality").getAsString());
        result.addProperty("num", num.toString());
        result.addProperty("address", card.get("address").getAsString());
        return ok(new JsonPrimitive(result.toString()), "识别成功");
    }

    private static boolean validId(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static String sex(String id) {
        return (id.charAt(16) - '0') % 2 == 1 ? "男" : "女";
    }
}
