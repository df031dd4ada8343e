// Not app code: part of the backend replacement (stubs/server), the test-side stand-in for the app's servers; see BackendServer.
package com.prisavo.beibuwan.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * Routes "METHOD path" (the path below the base URL, e.g. "index/getAppFunctions" of
 * http://mall-api.example:8781/malls/index/getAppFunctions) to handlers that answer the app's envelope
 * {"state":0,"msg":"...","data":...} from the State. Hosts img.example / images.example answer a generated PNG.
 */
final class Router {

    /** First path segments that are base paths of the app's servers, stripped before routing. */
    private static final List<String> BASES = Arrays.asList("malls", "bbw-scenic-front", "scenic-front", "app-web");
    private static final int SESSION_EXPIRED = 210;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    interface Handler {
        JsonObject handle(Request r);
    }

    /** Answers raw bytes (a file download) for every path under a prefix. */
    interface FileHandler {
        Reply handle(Request r);
    }

    static final class Request {
        final Map<String, String> params = new HashMap<>();
        String path;
        String body;

        String param(String name) {
            return params.get(name);
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, FileHandler> files = new HashMap<>();
    private final State state;

    Router(State state) {
        this.state = state;
        route("POST", "index/getAppFunctions", this::appFunctions);
        route("POST", "app/share/queryActivity", this::activities);
        route("POST", "app/user_card/myCardList", r -> cards(r, "my"));
        route("POST", "app/user_card/dczkList", r -> cards(r, "dczk"));
        route("GET", "web_index/index_bbs_broad_app", r -> list(state.table("banners")));
        route("GET", "web_index/index_bbs_affiche_app", r -> list(state.table("announcements")));
        route("GET", "web_index/getgoods_area", r -> list(state.table("goods_on_sale")));
        route("GET", "web_index/index_goods_area_app", r -> {
            JsonObject data = new JsonObject();
            data.add("goodsList", State.array(state.table("prefecture_goods")));
            return ok(data, "");
        });
        route("POST", "malls_web/app_down/getapp_version", this::appVersion);
        route("POST", "app/user/getUserInfo", r -> signedIn(r, u -> ok(publicUser(u), "")));
        route("POST", "app/user_base/login", this::login);
        route("POST", "malls_web/user/smslogin", this::smsLogin);
        route("POST", "app/user/getSMS", this::sendSms);
        route("POST", "app/user/logout", r -> signedIn(r, u -> {
            u.addProperty("token", "");
            return ok(new JsonPrimitive(""), "退出成功");
        }));
        AccountRoutes.register(this, state);
        WalletRoutes.register(this, state);
        CardRoutes.register(this, state);
        BleRoutes.register(this, state);
        MallRoutes.register(this, state);
        TicketRoutes.register(this, state);
        HighwayRoutes.register(this, state);
        LifeRoutes.register(this, state);
        SdkRoutes.register(this, state);
    }

    void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    void files(String method, String prefix, FileHandler handler) {
        files.put(method + " " + prefix, handler);
    }

    Reply dispatch(String method, URI uri, String hostHeader, String contentType, byte[] body) {
        String host = uri.getHost() != null ? uri.getHost()
                : hostHeader == null ? "" : hostHeader.replaceFirst(":\\d+$", "");
        if (host.startsWith("img.") || host.startsWith("images.")) {
            return new Reply(200, "image/png", png(uri.getPath()));
        }
        String path = uri.getPath().replaceAll("/+", "/").replaceFirst("^/", "");
        int slash = path.indexOf('/');
        if (slash > 0 && BASES.contains(path.substring(0, slash))) {
            path = path.substring(slash + 1);
        }
        Request r = new Request();
        r.path = path;
        for (Map.Entry<String, FileHandler> f : files.entrySet()) {
            if ((method + " " + path).startsWith(f.getKey())) {
                parseForm(uri.getRawQuery(), r.params);
                return f.getValue().handle(r);
            }
        }
        Handler handler = routes.get(method + " " + path);
        if (handler == null) {
            System.out.println("[backend] no route " + method + " " + uri.getPath());
            return json(404, fail(404, "no route " + method + " " + uri.getPath()));
        }
        parseForm(uri.getRawQuery(), r.params);
        String text = new String(body, StandardCharsets.UTF_8);
        r.body = text;
        if (contentType != null && contentType.contains("json") && !text.isEmpty()) {
            JsonElement json = new JsonParser().parse(text);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        r.params.put(e.getKey(), e.getValue().getAsString());
                    } else if (e.getValue().isJsonObject()) { // a signed envelope's "message"
                        for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                            if (f.getValue().isJsonPrimitive()) {
                                r.params.putIfAbsent(f.getKey(), f.getValue().getAsString());
                            }
                        }
                    }
                }
            }
        } else if (contentType != null && contentType.contains("x-www-form-urlencoded")) {
            parseForm(text, r.params);
        }
        try {
            return json(200, handler.handle(r));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return json(500, fail(500, String.valueOf(e)));
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static Reply json(int status, JsonObject answer) {
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        return new Reply(status, "application/json;charset=UTF-8", body);
    }

    /** A solid 64x64 PNG whose colour follows the image path. */
    private static byte[] png(String path) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    static JsonObject ok(JsonElement data, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", 0);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer;
    }

    static JsonObject fail(int state, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", state);
        answer.addProperty("msg", msg);
        answer.add("data", JsonNull.INSTANCE);
        return answer;
    }

    static JsonObject list(List<JsonObject> rows) {
        JsonObject data = new JsonObject();
        data.add("list", State.array(rows));
        return ok(data, "");
    }

    /** Runs the handler for the user whose token the request carries; unknown tokens get the session-expired state. */
    JsonObject signedIn(Request r, Function<JsonObject, JsonObject> handler) {
        JsonObject user = state.userByToken(r.param("token"));
        return user == null ? fail(SESSION_EXPIRED, "登录已失效，请重新登录") : handler.apply(user);
    }

    /** The user row as the app's UserData reads it, without the secrets. */
    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("pay_password");
        return copy;
    }

    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Menu items shown on this app version; the home grid (moreFlag empty) gets at most `number` of them. */
    private JsonObject appFunctions(Request r) {
        int version = number(r.param("versionCode"));
        int limit = number(r.param("number"));
        boolean home = r.param("moreFlag") == null || r.param("moreFlag").isEmpty();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : state.table("menu")) {
            if (item.get("is_show").getAsInt() == 1 && number(item.get("need_android_version").getAsString()) <= version
                    && (!home || limit == 0 || items.size() < limit)) {
                items.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", State.array(items));
        return ok(new JsonPrimitive(GSON.toJson(data)), "");
    }

    /** Activities not yet expired. */
    private JsonObject activities(Request r) {
        String now = new SimpleDateFormat(State.DATE_FORMAT).format(new Date());
        List<JsonObject> current = new ArrayList<>();
        for (JsonObject a : state.table("activities")) {
            if (a.get("exp_date").getAsString().compareTo(now) >= 0) {
                current.add(a);
            }
        }
        return list(current);
    }

    private JsonObject cards(Request r, String kind) {
        return signedIn(r, u -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject card : state.where("cards", "user_no", u.get("user_no").getAsString())) {
                if (kind.equals(card.get("kind").getAsString())) {
                    mine.add(card);
                }
            }
            return list(mine);
        });
    }

    private JsonObject appVersion(Request r) {
        for (JsonObject v : state.where("app_versions", "app", r.param("app"))) {
            if (v.get("app_type").getAsString().equals(r.param("app_type"))) {
                return ok(v, "");
            }
        }
        return fail(1, "暂无版本信息");
    }

    private JsonObject login(Request r) {
        JsonObject user = state.user(r.param("phone"));
        if (user == null) {
            return fail(1, "该手机号未注册");
        }
        if (!user.get("password").getAsString().equals(r.param("password"))) {
            return fail(1, "账号或密码错误");
        }
        return ok(publicUser(state.signIn(user)), "登录成功");
    }

    private JsonObject smsLogin(Request r) {
        String phone = r.param("login_phone");
        JsonObject user = state.user(phone);
        if (user == null) {
            return fail(1, "该手机号未注册");
        }
        String code = state.smsCodes().get(phone);
        if (code == null || !code.equals(r.param("login_sms"))) {
            return fail(1, "验证码错误");
        }
        state.smsCodes().remove(phone);
        return ok(publicUser(state.signIn(user)), "登录成功");
    }

    /** sms_tpye 1 (register) needs an unregistered phone, the others (2 reset password, 3 login) a registered one. */
    private JsonObject sendSms(Request r) {
        String phone = r.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail(1, "请输入正确的手机号码");
        }
        boolean registered = state.user(phone) != null;
        if ("1".equals(r.param("sms_tpye")) && registered) {
            return fail(1, "该手机号已注册");
        }
        if (!"1".equals(r.param("sms_tpye")) && !registered) {
            return fail(1, "该手机号未注册");
        }
        state.sendSms(phone);
        return ok(new JsonPrimitive(""), "验证码已发送");
    }
}
