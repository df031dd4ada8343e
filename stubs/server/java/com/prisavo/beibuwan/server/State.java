// Not app code: part of the backend replacement (stubs/server), the test-side stand-in for the app's servers; see BackendServer.
package com.prisavo.beibuwan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend's data: one table (list of JSON rows named as the app's beans name their fields) per top-level array
 * of /backend-seed.json, plus the SMS codes sent. Seed strings "now", "now+3d", "now-2h", "now+30m" become dates
 * ("yyyy-MM-dd HH:mm:ss") at load time.
 */
public class State {

    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final Pattern RELATIVE_DATE = Pattern.compile("now(?:([+-]\\d+)([dhm]))?");

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();

    State() {
        load();
    }

    void load() {
        tables.clear();
        smsCodes.clear();
        for (String file : SEEDS) {
            load(file);
        }
    }

    /** backend-seed.json holds the start path's data; each area adds its rows from a file of its own. */
    private static final String[] SEEDS = {"/backend-seed.json", "/seed-account.json", "/seed-wallet.json", "/seed-card.json", "/seed-ble.json", "/seed-mall.json", "/seed-ticket.json", "/seed-highway.json", "/seed-life.json", "/seed-sdk.json"};

    private void load(String file) {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream(file), StandardCharsets.UTF_8)) {
            JsonObject seed = new JsonParser().parse(in).getAsJsonObject();
            long now = System.currentTimeMillis();
            for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    for (Map.Entry<String, JsonElement> field : row.getAsJsonObject().entrySet()) {
                        resolveDate(field, now);
                    }
                    table(table.getKey()).add(row.getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void resolveDate(Map.Entry<String, JsonElement> field, long now) {
        JsonElement v = field.getValue();
        if (!v.isJsonPrimitive() || !v.getAsJsonPrimitive().isString()) {
            return;
        }
        Matcher m = RELATIVE_DATE.matcher(v.getAsString());
        if (m.matches()) {
            long offset = 0;
            if (m.group(1) != null) {
                long unit = "d".equals(m.group(2)) ? 86400000L : "h".equals(m.group(2)) ? 3600000L : 60000L;
                offset = Long.parseLong(m.group(1)) * unit;
            }
            field.setValue(new JsonPrimitive(new SimpleDateFormat(DATE_FORMAT).format(new Date(now + offset))));
        }
    }

    /** The rows of a table (users, cards, orders, addresses, vehicles, passengers, messages, menu, ...); live. */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows of a table whose field equals value (as text). */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public JsonObject user(String phone) {
        return find("users", "mobile", phone);
    }

    /** The user signed in with this token, or null (empty tokens never match). */
    public JsonObject userByToken(String token) {
        return token == null || token.isEmpty() ? null : find("users", "token", token);
    }

    /** Gives the user a fresh token, ending any other session of the account. */
    JsonObject signIn(JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return user;
    }

    /** Last SMS code sent to each phone and not yet used; tests may read or put codes. */
    public Map<String, String> smsCodes() {
        return smsCodes;
    }

    String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS to " + phone + ": " + code);
        return code;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            a.add(row);
        }
        return a;
    }
}
