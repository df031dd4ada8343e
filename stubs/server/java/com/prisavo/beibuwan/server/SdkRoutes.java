// Not app code: part of the backend replacement (stubs/server), the test-side stand-in for the app's servers; see BackendServer.
package com.prisavo.beibuwan.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The sdk area's endpoints: the SDK server (http://…/app-web/miniprogram/…) that answers an applet's info from the
 * "applets" table, serves an RN applet's bundle zip (made here from the applet's row) and records the applets' usage
 * statistics ("agent_data"); and the metro lines (malls_web/serv_office/getdt) from "metro_lines".
 * The SDK's envelope is {"sub_code":10000,"sub_msg":...,"data":...}; its requests carry {"message":{...},"mac","accessCode"}.
 */
final class SdkRoutes {
    private static final String BUNDLES = "http://sdk.example/app-web/miniprogram/bundle/";
    private static final Pattern BUNDLE = Pattern.compile("miniprogram/bundle/p(.+)_v(\\d+)\\.zip");

    private SdkRoutes() {
    }

    static void register(Router router, State state) {
        router.route("POST", "miniprogram/programInfoWithStatus", r -> programInfo(state, message(r)));
        router.route("POST", "miniprogram/uploadAgentData", r -> agentData(state, message(r)));
        router.files("GET", "miniprogram/bundle/", r -> bundle(state, r));
        router.route("GET", "malls_web/serv_office/getdt", r -> Router.list(state.table("metro_lines")));
    }

    /** The signed request's message part. */
    private static JsonObject message(Router.Request r) {
        JsonObject body = new JsonParser().parse(r.body).getAsJsonObject();
        return body.has("message") && body.get("message").isJsonObject() ? body.getAsJsonObject("message") : new JsonObject();
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static JsonObject answer(int subCode, String msg, com.google.gson.JsonElement data) {
        JsonObject a = new JsonObject();
        a.addProperty("sub_code", subCode);
        a.addProperty("sub_msg", msg);
        a.add("data", data);
        return a;
    }

    private static JsonObject applet(State state, String code, String merchant) {
        for (JsonObject a : state.where("applets", "programCode", code)) {
            if (merchant == null || text(a, "merchantCode").equals(merchant)) {
                return a;
            }
        }
        return null;
    }

    /** An applet's info with its status; an RN applet's androidVersionUrl is its bundle zip, an H5 applet's its page. */
    private static JsonObject programInfo(State state, JsonObject m) {
        JsonObject a = applet(state, text(m, "programCode"), text(m, "merchantCode"));
        if (a == null) {
            return answer(99999, "小程序不存在", null);
        }
        JsonObject data = a.deepCopy();
        data.remove("page");
        data.addProperty("androidVersionUrl", "RN".equals(text(a, "programType"))
                ? BUNDLES + "p" + text(a, "programCode") + "_v" + text(a, "versionCode") + ".zip" : text(a, "page"));
        return answer(10000, "成功", data);
    }

    /** Records a visit (VISIT) or the seconds spent (ONLINE) in a known applet. */
    private static JsonObject agentData(State state, JsonObject m) {
        if (applet(state, text(m, "program_id"), null) == null) {
            return answer(99999, "小程序不存在", null);
        }
        JsonObject row = m.deepCopy();
        row.addProperty("time", new SimpleDateFormat(State.DATE_FORMAT).format(new Date()));
        state.table("agent_data").add(row);
        return answer(10000, "成功", new JsonPrimitive(""));
    }

    /** p<code>_v<version>.zip: a zip holding the applet's index.android.bundle, for the version the server offers. */
    private static Router.Reply bundle(State state, Router.Request r) {
        Matcher m = BUNDLE.matcher(r.path);
        JsonObject a = m.matches() ? applet(state, m.group(1), null) : null;
        if (a == null || !"RN".equals(text(a, "programType")) || !text(a, "versionCode").equals(m.group(2))) {
            byte[] body = "{\"sub_code\":404,\"sub_msg\":\"no such bundle\"}".getBytes(StandardCharsets.UTF_8);
            return new Router.Reply(404, "application/json;charset=UTF-8", body);
        }
        String js = "// " + text(a, "programName") + " (" + text(a, "merchantName") + ") v" + text(a, "versionCode") + "\n"
                + "AppRegistry.registerComponent('" + text(a, "programCode") + "', function () { return App; });\n";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("index.android.bundle"));
            zip.write(js.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Router.Reply(200, "application/zip", out.toByteArray());
    }
}
