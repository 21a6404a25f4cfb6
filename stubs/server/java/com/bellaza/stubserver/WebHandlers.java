/*
 * Stub server (stands in for the app's backend): push feedback (onepiece/arrive_feedback.html when
 * a push reached the app, onepiece/push_feedback.html when its notification was tapped; both sent
 * by infashion/lib/push/PushStatistics). Its own state: the feedback received, in order, each as
 * the push id with its channel and link. The app reads nothing back but the answer's code.
 */
package com.bellaza.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WebHandlers {

    private final List<JSONObject> arrived = new ArrayList<>();
    private final List<JSONObject> tapped = new ArrayList<>();

    private static volatile WebHandlers sLast;

    /** The instance the running server answers with, for tests that look at what it stored. */
    public static WebHandlers current() {
        return sLast;
    }

    WebHandlers() {
        sLast = this;
    }

    void register(Map<String, Handlers.Handler> routes) {
        routes.put("onepiece/arrive_feedback.html", r -> feedback(r, arrived));
        routes.put("onepiece/push_feedback.html", r -> feedback(r, tapped));
    }

    /** Push ids whose arrival was reported, oldest first. */
    public synchronized List<String> arrivedPushIds() {
        return ids(arrived);
    }

    /** Push ids whose notification was tapped, oldest first. */
    public synchronized List<String> tappedPushIds() {
        return ids(tapped);
    }

    private synchronized Handlers.Reply feedback(ApiRequest r, List<JSONObject> into) {
        JSONObject f = new JSONObject(true);
        f.put("push_id", r.param("push_id"));
        f.put("channel_type", r.param("channel_type"));
        f.put("p", r.param("p"));
        f.put("display_type", r.param("display_type"));
        into.add(f);
        JSONObject data = new JSONObject(true);
        data.put("count", into.size());
        return Handlers.json(Handlers.ok(data));
    }

    private static List<String> ids(List<JSONObject> list) {
        List<String> ids = new ArrayList<>();
        for (JSONObject f : list) {
            ids.add(f.getString("push_id"));
        }
        return ids;
    }
}
