/*
 * Stub server (stands in for the app's backend): MV templates (client/mv/*, app/mv) and the pay
 * component's signing service (api/payment/signature, lib/in/pay/PayDialog).
 * Its own state, seeded from seed.json key "mv": the template catalogue ("templates", each with its
 * type: "0" free, "1" unlocked by sharing, "2" paid) and the ones the MV home shows ("home"); then
 * per user the templates shared (client/mv/share) and the templates paid for, the orders made
 * (client/mv/pay) and the taps counted (client/mv/click). A template's can_use is computed from
 * that state for the caller.
 * Payment: no payment service stands behind it. An order stays unpaid; the signing service hands
 * back a sign for the order, and the payment SDK stand-ins end every payment unpaid. Only a test's
 * own call to markPaid(...) records a payment.
 * Template packages: each template's zip_url (cdn.example/mv/ID.zip) is answered with a zip made
 * from its catalogue entry: template.json (name, photo_ms: how long each photo shows, count_limit,
 * music: the file name) and music.wav, its music as 16-bit PCM, 44.1 kHz stereo, music_ms long
 * (seed, default 2000): a plain tone of the template's pitch (tone_hz, default 440). The timeline
 * stand-in (stubs/shadows ShadowInNativeMethod) plays that folder. The templates' pictures (covers, badges) are on
 * the picture host, answered as the seed's other pictures (ShareHandlers); so is the cover of the app's own first
 * template, on the CDN.
 */
package com.bellaza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MvHandlers {

    static final int PAGE = 6;

    private final ServerState state;
    private final Map<String, JSONObject> templates = new LinkedHashMap<>();
    private final List<String> home = new ArrayList<>();
    /** user id -> templates shared / paid for. */
    private final Map<String, Set<String>> shared = new LinkedHashMap<>();
    private final Map<String, Set<String>> paid = new LinkedHashMap<>();
    /** order no -> {user, template, price}. */
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, Integer> clicks = new LinkedHashMap<>();
    private final List<JSONObject> signatures = new ArrayList<>();

    private static volatile MvHandlers sLast;

    /** The instance the running server answers with, for tests that look at what it stored. */
    public static MvHandlers current() {
        return sLast;
    }

    MvHandlers(ServerState state) {
        sLast = this;
        this.state = state;
        JSONObject seed = JSON.parseObject(ServerState.readSeed());
        JSONObject mv = seed.getJSONObject("mv") != null ? seed.getJSONObject("mv") : new JSONObject();
        JSONArray ts = mv.getJSONArray("templates") != null ? mv.getJSONArray("templates") : new JSONArray();
        for (int i = 0; i < ts.size(); i++) {
            templates.put(ts.getJSONObject(i).getString("id"), ts.getJSONObject(i));
        }
        if (mv.getJSONArray("home") != null) {
            home.addAll(mv.getJSONArray("home").toJavaList(String.class));
        }
    }

    void register(Map<String, Handlers.Handler> routes) {
        routes.put("client/mv/home", this::home);
        routes.put("client/mv/tpls", this::tpls);
        routes.put("client/mv/check", this::check);
        routes.put("client/mv/detail", this::detail);
        routes.put("client/mv/pay", this::pay);
        routes.put("client/mv/share", this::share);
        routes.put("client/mv/click", this::click);
        routes.put("api/payment/signature", this::signature);
        // the app's own first template (MVTemplateActivity) shows its cover from this CDN file
        String cover = "mv/2017/11/03/39F73B5F-88C6-9669-1077-153010D8AC9B.jpg";
        routes.put(cover, r -> new Handlers.Reply(PublishHandlers.png(200, 200, ShareHandlers.colour(cover))));
        for (JSONObject t : templates.values()) {
            String url = t.getString("zip_url");
            if (url != null && url.startsWith("http://cdn.example/")) {
                routes.put(url.substring("http://cdn.example/".length()), r -> templateZip(t));
            }
        }
    }

    // ------------------------------------------------------------------ for tests

    /** Whether the user may use the template now (free, shared or paid for). */
    public synchronized boolean canUse(String userId, String templateId) {
        JSONObject t = templates.get(templateId);
        return t != null && canUse(userId, t);
    }

    /** Orders made for the template, oldest first (order numbers). */
    public synchronized List<String> ordersFor(String templateId) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : orders.entrySet()) {
            if (templateId.equals(e.getValue().getString("template"))) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    /** Signing requests received (payment_channel, business_party, order_detail), oldest first. */
    public synchronized List<JSONObject> signatures() {
        return new ArrayList<>(signatures);
    }

    /** Records the order as paid. Only a test calls this: no payment service stands behind the server. */
    public synchronized void markPaid(String orderNo) {
        JSONObject o = orders.get(orderNo);
        if (o != null) {
            set(paid, o.getString("user")).add(o.getString("template"));
        }
    }

    public synchronized int clicks(String templateId) {
        return clicks.getOrDefault(templateId, 0);
    }

    // ------------------------------------------------------------------ handlers

    private synchronized Handlers.Reply home(ApiRequest r) {
        JSONArray items = new JSONArray();
        for (String id : home) {
            JSONObject t = templates.get(id);
            if (t == null) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"id", "name", "cover_url", "corner_url", "type", "play_cover", "play_url"}) {
                o.put(k, t.get(k));
            }
            items.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("items", items);
        return Handlers.json(Handlers.ok(data));
    }

    /** Page "page" (from 1) of the catalogue, PAGE to a page, with can_use for the caller. */
    private synchronized Handlers.Reply tpls(ApiRequest r) {
        ServerState.Account user = user(r);
        if (user == null) {
            return notSignedIn();
        }
        int page = Math.max(1, intParam(r, "page", 1));
        List<JSONObject> all = new ArrayList<>(templates.values());
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
            JSONObject o = new JSONObject(true);
            o.putAll(all.get(i));
            o.remove("play_cover");
            o.remove("play_url");
            o.remove("demo_url");
            o.remove("corner_url");
            o.remove("price_icon");
            o.put("can_use", canUse(user.id, all.get(i)));
            items.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("items", items);
        return Handlers.json(Handlers.ok(data));
    }

    private synchronized Handlers.Reply check(ApiRequest r) {
        ServerState.Account user = user(r);
        if (user == null) {
            return notSignedIn();
        }
        JSONObject t = templates.get(r.param("id"));
        if (t == null) {
            return noTemplate();
        }
        JSONObject data = new JSONObject(true);
        data.put("can_use", canUse(user.id, t));
        data.put("type", t.getString("type"));
        return Handlers.json(Handlers.ok(data));
    }

    private synchronized Handlers.Reply detail(ApiRequest r) {
        JSONObject t = templates.get(r.param("id"));
        if (t == null) {
            return noTemplate();
        }
        JSONObject data = new JSONObject(true);
        for (String k : new String[]{"id", "name", "cover_url", "demo_url", "price_icon", "price", "origin_price"}) {
            data.put(k, t.get(k));
        }
        return Handlers.json(Handlers.ok(data));
    }

    /** An order for a paid template the caller has not paid for yet. */
    private synchronized Handlers.Reply pay(ApiRequest r) {
        ServerState.Account user = user(r);
        if (user == null) {
            return notSignedIn();
        }
        JSONObject t = templates.get(r.param("id"));
        if (t == null) {
            return noTemplate();
        }
        if (!"2".equals(t.getString("type")) || canUse(user.id, t)) {
            return Handlers.json(Handlers.fail("20803", "该模板无需支付"));
        }
        String orderNo = "mv" + ServerState.now() + String.format("%04d", orders.size() + 1);
        JSONObject order = new JSONObject(true);
        order.put("user", user.id);
        order.put("template", t.getString("id"));
        order.put("price", t.getString("price"));
        orders.put(orderNo, order);
        JSONObject data = new JSONObject(true);
        data.put("apple_product_id", "");
        data.put("order_detail", "order_no=" + orderNo + "&subject=" + t.getString("name") + "&total_fee=" + t.getString("price"));
        return Handlers.json(Handlers.ok(data));
    }

    /** A share of a share-unlocked template unlocks it for the caller. */
    private synchronized Handlers.Reply share(ApiRequest r) {
        ServerState.Account user = user(r);
        if (user == null) {
            return notSignedIn();
        }
        JSONObject t = templates.get(r.param("id"));
        if (t == null) {
            return noTemplate();
        }
        if ("1".equals(t.getString("type"))) {
            set(shared, user.id).add(t.getString("id"));
        }
        JSONObject data = new JSONObject(true);
        data.put("can_use", canUse(user.id, t));
        return Handlers.json(Handlers.ok(data));
    }

    private synchronized Handlers.Reply click(ApiRequest r) {
        String id = r.param("id");
        if (id == null || !templates.containsKey(id)) {
            return noTemplate();
        }
        clicks.merge(id, 1, Integer::sum);
        return Handlers.json(Handlers.ok(null));
    }

    /**
     * The pay host's signing service: a sign for a known, unpaid order. The sign is the order for
     * the payment SDK to show; it does not pay the order.
     */
    private synchronized Handlers.Reply signature(ApiRequest r) {
        JSONObject req = new JSONObject(true);
        req.put("payment_channel", r.param("payment_channel"));
        req.put("business_party", r.param("business_party"));
        req.put("order_detail", r.param("order_detail"));
        signatures.add(req);
        String detail = r.param("order_detail");
        String orderNo = null;
        if (detail != null) {
            for (String part : detail.split("&")) {
                if (part.startsWith("order_no=")) {
                    orderNo = part.substring("order_no=".length());
                }
            }
        }
        if (orderNo == null || !orders.containsKey(orderNo)) {
            return Handlers.json(Handlers.fail("30001", "订单不存在"));
        }
        JSONObject data = new JSONObject(true);
        data.put("gateway_trade_no", "gw" + orderNo);
        data.put("order_no", orderNo);
        data.put("sign", URLEncoder.encode(detail + "&payment_channel=" + r.param("payment_channel"), StandardCharsets.UTF_8));
        return Handlers.json(Handlers.ok(data));
    }

    /** The template's package: template.json and its music. */
    private static synchronized Handlers.Reply templateZip(JSONObject t) {
        JSONObject json = new JSONObject(true);
        json.put("name", t.getString("name"));
        json.put("photo_ms", t.getIntValue("photo_ms") > 0 ? t.getIntValue("photo_ms") : 1000);
        json.put("count_limit", t.getIntValue("count_limit"));
        json.put("music", "music.wav");
        int musicMs = t.getIntValue("music_ms") > 0 ? t.getIntValue("music_ms") : 2000;
        int hz = t.getIntValue("tone_hz") > 0 ? t.getIntValue("tone_hz") : 440;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("template.json"));
            zip.write(json.toJSONString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("music.wav"));
            zip.write(wav(musicMs, hz));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Handlers.Reply(out.toByteArray());
    }

    /** A RIFF/WAVE file: 16-bit PCM, 44.1 kHz, stereo, a tone of hz for ms milliseconds. */
    static byte[] wav(int ms, int hz) {
        int frames = 44100 * ms / 1000;
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + frames * 4).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 2)
                .putInt(44100).putInt(44100 * 4).putShort((short) 4).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(frames * 4);
        for (int i = 0; i < frames; i++) {
            short v = (short) (8000 * Math.sin(2 * Math.PI * hz * i / 44100.0));
            b.putShort(v).putShort(v);
        }
        return b.array();
    }

    // ------------------------------------------------------------------ helpers

    private boolean canUse(String userId, JSONObject t) {
        String type = t.getString("type");
        String id = t.getString("id");
        if ("1".equals(type)) {
            return set(shared, userId).contains(id);
        }
        if ("2".equals(type)) {
            return set(paid, userId).contains(id);
        }
        return true;
    }

    private ServerState.Account user(ApiRequest r) {
        return state.userForToken(r.token(), r.auth());
    }

    private static Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    private static int intParam(ApiRequest r, String key, int fallback) {
        try {
            return Integer.parseInt(r.param(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Handlers.Reply notSignedIn() {
        return Handlers.json(Handlers.fail("10003", "登录已失效，请重新登录"));
    }

    private static Handlers.Reply noTemplate() {
        return Handlers.json(Handlers.fail("20801", "模板不存在"));
    }
}
