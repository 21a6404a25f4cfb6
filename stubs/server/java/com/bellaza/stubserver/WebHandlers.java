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
 * The help-and-feedback page (webview/feedback, opened in the app's browser from the login screen's
 * 帮助与反馈): GET a page with a few help lines and a form, its mobile field filled with the "mobile"
 * it is given; POST (the form sent to its own address) keeps the feedback, in order, and answers
 * that it was received.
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
        routes.put("webview/feedback", this::feedbackPage);
    }

    /** Feedback sent from the help-and-feedback page, oldest first: each its mobile and content. */
    private final List<JSONObject> feedbackSent = new ArrayList<>();

    public synchronized List<JSONObject> feedbackSent() {
        return new ArrayList<>(feedbackSent);
    }

    private synchronized Handlers.Reply feedbackPage(ApiRequest r) {
        String mobile = r.param("mobile") == null ? "" : r.param("mobile").trim();
        String content = r.param("content") == null ? "" : r.param("content").trim();
        String error = "";
        if ("POST".equals(r.method)) {
            if (!content.isEmpty()) {
                JSONObject f = new JSONObject(true);
                f.put("mobile", mobile);
                f.put("content", content);
                feedbackSent.add(f);
                return page("<p id=\"received\">反馈已收到，我们会尽快处理</p>");
            }
            error = "<p class=\"error\">请填写反馈内容</p>";
        }
        return page("<p>收不到验证码：请确认手机号填写正确，稍等片刻后重新获取。</p>"
                + "<p>忘记密码：在登录页点击忘记密码，用短信验证码重设。</p>"
                + "<p>其他问题：请在下面留下你的手机号和问题描述。</p>" + error
                + "<form method=\"post\"><input name=\"mobile\" placeholder=\"手机号\" value=\"" + html(mobile) + "\">"
                + "<textarea name=\"content\" placeholder=\"请描述你遇到的问题\"></textarea>"
                + "<button type=\"submit\">提交</button></form>");
    }

    private static Handlers.Reply page(String body) {
        return new Handlers.Reply(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>帮助与反馈</title></head><body>"
                + "<h1>帮助与反馈</h1>" + body + "</body></html>");
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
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
