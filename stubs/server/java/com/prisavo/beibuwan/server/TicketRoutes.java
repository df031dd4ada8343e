// Not app code: part of the backend replacement (stubs/server), the test-side stand-in for the app's servers; see BackendServer.
package com.prisavo.beibuwan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.prisavo.beibuwan.server.Router.fail;
import static com.prisavo.beibuwan.server.Router.list;
import static com.prisavo.beibuwan.server.Router.number;
import static com.prisavo.beibuwan.server.Router.ok;

/**
 * The ticket area's endpoints: intercity bus cities, stations and schedules (tables depart_cities, reach_stations,
 * schedules; seats left = seats minus the tickets held by orders of that day), passengers, and ticket orders
 * (ticket_orders: unpaid orders lapse 10 minutes after their order time; a first order gets 5.00 off; a refund keeps
 * a 10% fee).
 */
final class TicketRoutes {
    static final double FIRST_DISCOUNT = 5.0;
    private static final long PAY_WINDOW = 10 * 60 * 1000L;

    private TicketRoutes() {
    }

    static void register(Router router, State state) {
        router.route("GET", "pro/others/getgkx_rmcs", r -> list(state.where("depart_cities", "hot", "1")));
        router.route("POST", "app/guikexing/getDepartCity", r -> page(r, matching(state.table("depart_cities"), "findname", r.param("word"))));
        router.route("POST", "app/guikexing/getReachStations", r -> page(r, matching(state.where("reach_stations", "departcityid", r.param("departcityid")), "name", r.param("word"))));
        router.route("POST", "pro/others/index_gkx_broad", r -> list(state.where("gkx_broads", "type", r.param("type"))));
        router.route("POST", "pro/others/gkx_question", r -> list(state.where("gkx_questions", "type", r.param("type"))));
        router.route("GET", "app/code/getDate", r -> ok(new JsonPrimitive(String.valueOf(System.currentTimeMillis())), ""));
        router.route("POST", "app/guikexing/searchSchedules", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject s : state.where("schedules", "departcityid", r.param("departcityid"))) {
                if (s.get("reachstationname").getAsString().equals(r.param("reachstationname"))) {
                    found.add(schedule(state, s, r.param("departdate")));
                }
            }
            return page(r, found);
        });
        router.route("POST", "app/persons/list", r -> router.signedIn(r, u -> list(state.where("passengers", "user_no", userNo(u)))));
        router.route("POST", "app/persons/add", r -> router.signedIn(r, u -> {
            String bad = checkPerson(r);
            if (bad != null) {
                return fail(1, bad);
            }
            for (JsonObject p : state.where("passengers", "user_no", userNo(u))) {
                if (p.get("idcard").getAsString().equalsIgnoreCase(r.param("idcard"))) {
                    return fail(1, "该乘车人已存在");
                }
            }
            int next = 0;
            for (JsonObject p : state.table("passengers")) {
                next = Math.max(next, number(p.get("service_no").getAsString().substring(1)));
            }
            JsonObject p = new JsonObject();
            p.addProperty("user_no", userNo(u));
            p.addProperty("service_no", String.format("P%04d", next + 1));
            fillPerson(p, r);
            state.table("passengers").add(p);
            return ok(new JsonPrimitive(p.get("service_no").getAsString()), "添加成功");
        }));
        router.route("POST", "app/persons/edit", r -> router.signedIn(r, u -> {
            JsonObject p = person(state, u, r.param("service_no"));
            String bad = p == null ? "乘车人不存在" : checkPerson(r);
            if (bad != null) {
                return fail(1, bad);
            }
            fillPerson(p, r);
            return ok(new JsonPrimitive(p.get("service_no").getAsString()), "修改成功");
        }));
        router.route("POST", "app/persons/delete", r -> router.signedIn(r, u -> {
            JsonObject p = person(state, u, r.param("service_no"));
            if (p == null) {
                return fail(1, "乘车人不存在");
            }
            state.table("passengers").remove(p);
            return ok(new JsonPrimitive(""), "删除成功");
        }));
        router.route("POST", "app/guikexing/createOrder", r -> router.signedIn(r, u -> createOrder(state, u, r)));
        router.route("POST", "app/guikexing/orderDetail", r -> router.signedIn(r, u -> {
            JsonObject o = order(state, u, r.param("order_no"));
            return o == null ? fail(1, "订单不存在") : ok(o, "");
        }));
        router.route("POST", "app/guikexing/returnOrder", r -> router.signedIn(r, u -> {
            JsonObject o = order(state, u, r.param("order_no"));
            if (o == null || !"待支付".equals(o.get("status").getAsString())) {
                return fail(1, o == null ? "订单不存在" : "该订单当前状态为" + o.get("status").getAsString() + "，不能取消");
            }
            o.addProperty("status", "已取消");
            return ok(o, "取消成功");
        }));
        router.route("POST", "app/guikexing/returnTickets", r -> router.signedIn(r, u -> returnTickets(state, u, r)));
    }

    private static String userNo(JsonObject user) {
        return user.get("user_no").getAsString();
    }

    private static List<JsonObject> matching(List<JsonObject> rows, String field, String word) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            if (word == null || row.get(field).getAsString().contains(word.trim())) {
                found.add(row);
            }
        }
        return found;
    }

    /** The rows from "start" on, at most "count" of them. */
    private static JsonObject page(Router.Request r, List<JsonObject> rows) {
        int start = Math.min(number(r.param("start")), rows.size());
        int count = r.param("count") == null ? rows.size() : number(r.param("count"));
        return list(rows.subList(start, Math.min(rows.size(), start + count)));
    }

    /** A schedule as it stands on a day: seats left after the tickets held, sellable while seats remain and it has not left. */
    private static JsonObject schedule(State state, JsonObject s, String date) {
        JsonObject day = s.deepCopy();
        int held = 0;
        for (JsonObject o : state.table("ticket_orders")) {
            expire(o);
            if (o.get("schedulecode").getAsString().equals(s.get("schedulecode").getAsString())
                    && o.get("departdate").getAsString().equals(date) && !"已取消".equals(o.get("status").getAsString())) {
                for (JsonElement rider : o.getAsJsonArray("riderList")) {
                    held += "已退票".equals(rider.getAsJsonObject().get("status").getAsString()) ? 0 : 1;
                }
            }
        }
        int left = Math.max(0, s.get("seats").getAsInt() - held);
        boolean gone = millis(date + " " + s.get("departtime").getAsString() + ":00") < System.currentTimeMillis();
        day.addProperty("residualnumber", left);
        day.addProperty("iscansell", s.get("iscansell").getAsInt() == 1 && left > 0 && !gone ? 1 : 0);
        return day;
    }

    private static String checkPerson(Router.Request r) {
        if (r.param("name") == null || r.param("name").trim().isEmpty()) {
            return "请填写真实姓名";
        }
        if (r.param("idcard") == null || !r.param("idcard").matches("\\d{17}[\\dXx]")) {
            return "请填写正确的身份证号码";
        }
        if (r.param("mobile") == null || !r.param("mobile").matches("1\\d{10}")) {
            return "请填写正确的手机号";
        }
        return null;
    }

    private static void fillPerson(JsonObject p, Router.Request r) {
        p.addProperty("name", r.param("name").trim());
        p.addProperty("idcard", r.param("idcard"));
        p.addProperty("mobile", r.param("mobile"));
    }

    private static JsonObject person(State state, JsonObject user, String serviceNo) {
        for (JsonObject p : state.where("passengers", "service_no", serviceNo)) {
            if (p.get("user_no").getAsString().equals(userNo(user))) {
                return p;
            }
        }
        return null;
    }

    /** The user's order, an unpaid one lapsed to 已取消 once its 10 minutes are over. */
    private static JsonObject order(State state, JsonObject user, String orderNo) {
        JsonObject o = state.find("ticket_orders", "order_no", orderNo);
        if (o == null || !o.get("user_no").getAsString().equals(userNo(user))) {
            return null;
        }
        expire(o);
        return o;
    }

    private static void expire(JsonObject o) {
        if ("待支付".equals(o.get("status").getAsString())
                && millis(o.get("order_time").getAsString()) + PAY_WINDOW < System.currentTimeMillis()) {
            o.addProperty("status", "已取消");
        }
    }

    private static JsonObject createOrder(State state, JsonObject user, Router.Request r) {
        JsonObject s = null;
        for (JsonObject row : state.where("schedules", "schedulecode", r.param("schedulecode"))) {
            if (row.get("departorgcode").getAsString().equals(r.param("departorgcode"))
                    && row.get("reachstationcode").getAsString().equals(r.param("reachstationcode"))) {
                s = schedule(state, row, r.param("departdate"));
            }
        }
        if (s == null) {
            return fail(1, "班次不存在");
        }
        String[] ids = r.param("user_person_id") == null ? new String[0] : r.param("user_person_id").split(",");
        if (s.get("iscansell").getAsInt() != 1) {
            return fail(1, "该班次不可购！");
        }
        if (ids.length != number(r.param("ticketcount")) || ids.length == 0 || ids.length > 5) {
            return fail(1, "购票张数有误");
        }
        if (ids.length > s.get("residualnumber").getAsInt()) {
            return fail(1, "当前剩余票数不足，仅剩" + s.get("residualnumber").getAsInt() + "张");
        }
        if (r.param("contact") == null || r.param("contact").isEmpty() || r.param("phonenum") == null || !r.param("phonenum").matches("1\\d{10}")) {
            return fail(1, "请填写正确的联系人信息");
        }
        boolean first = state.where("ticket_orders", "user_no", userNo(user)).isEmpty();
        String orderNo = "GKX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", state.table("ticket_orders").size() + 1);
        double price = s.get("fullprice").getAsDouble();
        JsonArray riders = new JsonArray();
        for (int i = 0; i < ids.length; i++) {
            JsonObject p = person(state, user, ids[i]);
            if (p == null) {
                return fail(1, "乘车人不存在");
            }
            JsonObject rider = new JsonObject();
            rider.addProperty("ticketno", orderNo + "-" + (i + 1));
            rider.addProperty("name", p.get("name").getAsString());
            rider.addProperty("idcard", p.get("idcard").getAsString());
            rider.addProperty("departdate", r.param("departdate"));
            rider.addProperty("departtime", s.get("departtime").getAsString());
            rider.addProperty("price", price);
            rider.addProperty("discountPrice", first && i == 0 ? Math.min(FIRST_DISCOUNT, price) : 0);
            rider.addProperty("status", "未取票");
            rider.addProperty("refundprice", "0.00");
            riders.add(rider);
        }
        JsonObject o = new JsonObject();
        o.addProperty("user_no", userNo(user));
        o.addProperty("order_no", orderNo);
        o.addProperty("order_time", new SimpleDateFormat(State.DATE_FORMAT).format(new Date()));
        o.addProperty("status", "待支付");
        o.addProperty("schedulecode", s.get("schedulecode").getAsString());
        o.addProperty("departdate", r.param("departdate"));
        o.addProperty("depart_org_name", s.get("departorgname").getAsString());
        o.addProperty("reach_station_name", s.get("reachstationname").getAsString());
        o.addProperty("contact", r.param("contact"));
        o.addProperty("mobile", r.param("phonenum"));
        o.addProperty("ticket_count", String.valueOf(ids.length));
        o.addProperty("total_price", price * ids.length);
        o.addProperty("is_first", first ? "是" : "否");
        o.addProperty("discount_price", first ? Math.min(FIRST_DISCOUNT, price) : 0);
        o.addProperty("pay_type", "");
        o.add("riderList", riders);
        state.table("ticket_orders").add(o);
        return ok(o, "下单成功");
    }

    /** Refunds the named tickets of a paid order that are not collected yet, keeping a 10% fee; all refunded → 已退票. */
    private static JsonObject returnTickets(State state, JsonObject user, Router.Request r) {
        JsonObject o = order(state, user, r.param("orderNo"));
        if (o == null || !"已支付".equals(o.get("status").getAsString())) {
            return fail(1, o == null ? "订单不存在" : "该订单当前状态为" + o.get("status").getAsString() + "，不能退票");
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (String no : r.param("tickets") == null ? new String[0] : r.param("tickets").split(",")) {
            JsonObject found = null;
            for (JsonElement rider : o.getAsJsonArray("riderList")) {
                if (rider.getAsJsonObject().get("ticketno").getAsString().equals(no)) {
                    found = rider.getAsJsonObject();
                }
            }
            if (found == null || !"未取票".equals(found.get("status").getAsString())) {
                return fail(1, "车票" + no + "不能退票");
            }
            if (millis(found.get("departdate").getAsString() + " " + found.get("departtime").getAsString() + ":00") < System.currentTimeMillis()) {
                return fail(1, "已过发车时间，不能退票");
            }
            chosen.add(found);
        }
        if (chosen.isEmpty()) {
            return fail(1, "请选择要退的车票");
        }
        for (JsonObject rider : chosen) {
            double paid = rider.get("price").getAsDouble() - rider.get("discountPrice").getAsDouble();
            rider.addProperty("refundprice", String.format("%.2f", Math.round(paid * 90) / 100.0));
            rider.addProperty("status", "已退票");
        }
        boolean all = true;
        for (JsonElement rider : o.getAsJsonArray("riderList")) {
            all &= "已退票".equals(rider.getAsJsonObject().get("status").getAsString());
        }
        if (all) {
            o.addProperty("status", "已退票");
        }
        return ok(o, "退票成功");
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat(State.DATE_FORMAT).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
