/*
 * Stub server (stands in for the app's backend): the debug and test pages (testhelper, testpage).
 * - d?dn=HOST: the HTTPDNS lookup of the network check (GetHttpDnsInfoTask, its fixed IP pointed
 *   here by bellaza.server). Answers this machine's address for the app's .example hosts (they all
 *   reach this stand-in) and nothing for any other name, as the lookup service does for a name it
 *   cannot resolve. Plain text, not JSON.
 * - network: the network check's report (NetworkTestHelper.uploadResultJson, over http and https,
 *   param result_http / result_https: Base64 of the statistics JSON). Kept, decoded, in order.
 * - upload/log: a log file's content (UploadLogActivity). Kept; data.url is where it can be read.
 * - user_post: the report dialog's report (DisplayExceptionLogCollector.submitReport, on sys.example): the
 *   reporter's in号, the uploaded screenshot's and log's URLs and the pages visited. Kept in order.
 * - client/setting/initial: the start-up settings the test page fetches after its own login, in
 *   plain JSON (only client/initial is read encrypted, and only outside QA/DEV).
 */
package com.bellaza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public class DebugHandlers {

    private final ServerState state;
    private final List<JSONObject> reports = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();
    private final List<JSONObject> userReports = new ArrayList<>();

    private static volatile DebugHandlers sLast;

    /** The instance the running server answers with, for tests that look at what it stored. */
    public static DebugHandlers current() {
        return sLast;
    }

    DebugHandlers(ServerState state) {
        this.state = state;
        sLast = this;
    }

    void register(Map<String, Handlers.Handler> routes) {
        routes.put("d", this::httpDns);
        routes.put("network", this::networkReport);
        routes.put("upload/log", this::uploadLog);
        routes.put("user_post", this::userPost);
        routes.put("client/setting/initial", this::settingInitial);
    }

    /** Network reports received, oldest first, each the decoded statistics with "channel" http/https. */
    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(reports);
    }

    /** Log contents uploaded, oldest first. */
    public synchronized List<String> logs() {
        return new ArrayList<>(logs);
    }

    /** Reports sent from the report dialog, oldest first: in_number, screenshot, log_url, operation_path. */
    public synchronized List<JSONObject> userReports() {
        return new ArrayList<>(userReports);
    }

    private synchronized Handlers.Reply userPost(ApiRequest r) {
        JSONObject report = new JSONObject(true);
        for (String k : new String[]{"in_number", "screenshot", "log_url", "operation_path"}) {
            report.put(k, r.param(k));
        }
        userReports.add(report);
        return Handlers.json(Handlers.ok(null));
    }

    private Handlers.Reply httpDns(ApiRequest r) {
        String dn = r.param("dn");
        String ip = dn != null && dn.endsWith(".example") ? "127.0.0.1" : "";
        return new Handlers.Reply(200, ip);
    }

    private synchronized Handlers.Reply networkReport(ApiRequest r) {
        String channel = r.param("result_http") != null ? "http" : "https";
        String encoded = r.param("result_" + channel);
        if (encoded == null || encoded.isEmpty()) {
            return Handlers.json(Handlers.fail("40001", "empty report"));
        }
        JSONObject report;
        try {
            String text = new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8);
            report = JSON.parseObject(text);
        } catch (RuntimeException e) {
            return Handlers.json(Handlers.fail("40002", "unreadable report"));
        }
        report.put("channel", channel);
        reports.add(report);
        JSONObject data = new JSONObject(true);
        data.put("count", reports.size());
        return Handlers.json(Handlers.ok(data));
    }

    private Handlers.Reply settingInitial(ApiRequest r) {
        ServerState.Account user = state.userForToken(r.token(), r.auth());
        JSONObject data = state.initialDefaults();
        data.put("login_valid", user != null);
        return Handlers.json(Handlers.ok(data));
    }

    private synchronized Handlers.Reply uploadLog(ApiRequest r) {
        String content = r.param("content");
        if (content == null || content.isEmpty()) {
            return Handlers.json(Handlers.fail("40001", "empty log"));
        }
        logs.add(content);
        ServerState.Account user = state.userForToken(r.token(), r.auth());
        JSONObject data = new JSONObject(true);
        data.put("url", "http://log.photoapp.example/log/" + (user == null ? "guest" : user.id) + "/" + logs.size());
        return Handlers.json(Handlers.ok(data));
    }
}
