/*
 * Stub server (stands in for the app's backend): push feedback (onepiece/arrive_feedback.html when
 * a push reached the app, onepiece/push_feedback.html when its notification was tapped; both sent
 * by infashion/lib/push/PushStatistics). Its own state: the feedback received, in order, each as
 * the push id with its channel and link. The app reads nothing back but the answer's code.
 * Also the device registrations (client/device/upset2, GCMLauncher): the push platforms' client
 * ids a device reports, in its "_param" query string (encrypted, i.e. Base64 by the shadows),
 * kept per user id.
 * Tag exposures (onepiece/tag_exposure.html, TagExposureStatistics): the "ids" the app saw shown,
 * comma-separated, each counted; the answer gives how many ids were counted in all.
 * Reports the app only sends (the statistics of onepiece/router.html, sys/login/fail, an upload's
 * onepiece/qiniuuploadlog.html) get a plain success.
 */
package com.bellaza.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebHandlers {

    private final List<JSONObject> arrived = new ArrayList<>();
    private final List<JSONObject> tapped = new ArrayList<>();
    /** uid ("" signed out) -> the device's latest fields (push_id_N, imei, device_type, status, ...) */
    private final Map<String, JSONObject> devices = new LinkedHashMap<>();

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
        routes.put("client/device/upset2", this::deviceUpset);
        routes.put("onepiece/router.html", r -> Handlers.json(Handlers.ok(null)));
        routes.put("sys/login/fail", r -> Handlers.json(Handlers.ok(null)));
        routes.put("onepiece/qiniuuploadlog.html", r -> Handlers.json(Handlers.ok(null)));
        routes.put("onepiece/tag_exposure.html", this::tagExposure);
    }

    /** tag id -> times the app reported it shown */
    private final Map<String, Integer> tagExposures = new LinkedHashMap<>();

    private synchronized Handlers.Reply tagExposure(ApiRequest r) {
        String ids = r.param("ids");
        if (ids == null || ids.trim().isEmpty()) {
            return Handlers.json(Handlers.fail("20001", "参数错误"));
        }
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                tagExposures.merge(id.trim(), 1, Integer::sum);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("count", tagExposures.values().stream().mapToInt(Integer::intValue).sum());
        return Handlers.json(Handlers.ok(data));
    }

    /** What the user's device last reported: its push ids and device fields (null when none). */
    public synchronized JSONObject device(String uid) {
        return devices.get(uid);
    }

    private synchronized Handlers.Reply deviceUpset(ApiRequest r) {
        JSONObject fields = new JSONObject(true);
        for (String pair : ApiRequest.decode(String.valueOf(r.param("_param"))).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        if (fields.isEmpty()) {
            return Handlers.json(Handlers.fail("20001", "参数错误"));
        }
        String uid = fields.getString("uid") == null ? "" : fields.getString("uid");
        devices.computeIfAbsent(uid, k -> new JSONObject(true)).putAll(fields);
        return Handlers.json(Handlers.ok(null));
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
