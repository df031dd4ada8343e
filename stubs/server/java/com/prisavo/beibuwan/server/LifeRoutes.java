// Not app code: part of the backend replacement (stubs/server), the test-side stand-in for the app's servers; see BackendServer.
package com.prisavo.beibuwan.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The life area's endpoints: news types and articles, the signed-in user's messages and their read state. */
final class LifeRoutes {
    private LifeRoutes() {
    }

    static void register(Router router, State state) {
        router.route("GET", "news_web/gettype_of_article", r -> {
            List<JsonObject> types = state.where("info_types", "status", "1");
            if (types.isEmpty()) {
                return Router.fail(1, "暂无资讯分类");
            }
            types.sort(Comparator.comparingInt(t -> t.get("order_sn").getAsInt()));
            return Router.list(types);
        });
        router.route("POST", "news_web/getcontent_of_the_article", r -> {
            List<JsonObject> articles = state.where("articles", "type_no", r.param("type_no"));
            articles.sort(Comparator.comparing((JsonObject a) -> a.get("bbs_time").getAsString()).reversed());
            return Router.list(page(articles, Math.max(1, Router.number(r.param("pageIndex"))) - 1, Router.number(r.param("pageSize"))));
        });
        router.route("POST", "app/thruway/listMsg", r -> router.signedIn(r, u -> {
            List<JsonObject> mine = state.where("messages", "user_no", u.get("user_no").getAsString());
            mine.sort(Comparator.comparing((JsonObject m) -> m.get("create_time").getAsString()).reversed());
            return Router.list(page(mine, Router.number(r.param("pageNum")), Router.number(r.param("pageSize"))));
        }));
        router.route("POST", "app/thruway/updateMsgStatus", r -> router.signedIn(r, u -> {
            for (JsonObject m : state.where("messages", "service_no", r.param("serviceNo"))) {
                if (m.get("user_no").getAsString().equals(u.get("user_no").getAsString())) {
                    m.addProperty("status", "已读");
                    return Router.ok(new JsonPrimitive(""), "已读");
                }
            }
            return Router.fail(1, "消息不存在");
        }));
    }

    /** Rows of the zero-based page of the given size (size 0: all rows). */
    private static List<JsonObject> page(List<JsonObject> rows, int index, int size) {
        if (size <= 0) {
            return rows;
        }
        int from = Math.min(rows.size(), index * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
