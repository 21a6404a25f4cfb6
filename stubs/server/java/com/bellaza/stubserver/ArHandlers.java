/*
 * Stub server (stands in for the app's backend): the AR camera's paths (artechsuper,
 * artech, camera2/dispatcher). The catalogue is seed.json "ar": the AR scenes (the scene list the
 * AR camera shows), the scene framework package, the AR eye's model and its activity banners, and
 * the AR GIF's recommended words.
 *
 * - client/ar/initial (usage_scenario_type = a scene's type, empty for the default scene): the
 *   scene's configuration (the catalogue's scene_config: detection, guide, capture settings) with
 *   every scene of the catalogue; an unknown scene is refused (30501).
 * - client/ar/arEyeInitial: the AR eye's model and the banners running now, highest weight first.
 * - client/ar/emoticon/getRecommend: the recommended words, at most four (the editor's slots).
 * - client/ar/video/rec/list (scene_id): the AR videos recorded in that scene (catalogue
 *   "videos"), newest first, with their authors' names and avatars, and the day's grabs (grabs_per_day).
 * - ar/res/NAME.zip: the packages (framework/ files written from the catalogue; a .png given as
 *   "#rrggbb" is written as a picture of that colour), downloaded by the screens and unzipped
 *   there. Each download is counted (downloads()).
 * - client/ar/closepoint: the user has opened AR from the camera, so its red point (the camera
 *   sticker panel's ar_have_new, hasNew()) is not shown to that user again.
 * - client/camera/vooha: the video editor's guide to the outside video editor (seed.json "vooha"):
 *   its download link and its guide pages, each picture with its caption.
 */
package com.bellaza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellaza.stubserver.Handlers.Reply;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ArHandlers {

    static final String CODE_UNKNOWN_SCENE = "30501";

    private final ServerState state;
    private final JSONObject seed;
    private final JSONObject vooha;
    private final Map<String, Integer> downloads = new ConcurrentHashMap<>();
    /** Users who have opened AR from the camera since its red point went up. */
    private final Set<String> pointClosed = ConcurrentHashMap.newKeySet();

    private static volatile ArHandlers sLast;

    /** The instance the running server answers with, for tests that look at what it served. */
    public static ArHandlers current() {
        return sLast;
    }

    ArHandlers(ServerState state) {
        this.state = state;
        JSONObject all = JSON.parseObject(ServerState.readSeed());
        this.seed = all.getJSONObject("ar") != null ? all.getJSONObject("ar") : new JSONObject();
        this.vooha = all.getJSONObject("vooha") != null ? all.getJSONObject("vooha") : new JSONObject();
        sLast = this;
    }

    void register(Map<String, Handlers.Handler> routes) {
        routes.put("client/ar/initial", this::initial);
        routes.put("client/ar/arEyeInitial", r -> arEyeInitial());
        routes.put("client/ar/emoticon/getRecommend", r -> recommendWords());
        routes.put("client/ar/video/rec/list", this::recommendVideos);
        routes.put("client/ar/closepoint", this::closePoint);
        routes.put("client/camera/vooha", r -> voohaGuide());
        routes.put(resPath(framework().getString("name")), r -> pack(framework()));
        routes.put(resPath(eye().getString("name")), r -> pack(eye()));
    }

    /** How often the package NAME (ar/res/NAME.zip) was downloaded. */
    public int downloads(String name) {
        return downloads.getOrDefault(name, 0);
    }

    /** Whether the camera shows AR's red point to this user: until the user has opened AR from there. */
    public boolean hasNew(String userId) {
        return userId != null && !pointClosed.contains(userId);
    }

    // ------------------------------------------------------------------ paths

    private Reply closePoint(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return Handlers.json(Handlers.fail("10003", "登录已失效，请重新登录"));
        }
        pointClosed.add(me.id);
        return Handlers.json(Handlers.ok(null));
    }

    private Reply initial(ApiRequest r) {
        JSONArray scenes = seed.getJSONArray("scenes") != null ? seed.getJSONArray("scenes") : new JSONArray();
        String type = r.param("usage_scenario_type");
        JSONObject scene = null;
        for (int i = 0; i < scenes.size(); i++) {
            JSONObject s = scenes.getJSONObject(i);
            if (type == null || type.isEmpty() ? i == 0 : type.equals(s.getString("type"))) {
                scene = s;
                break;
            }
        }
        if (scene == null) {
            return Handlers.json(Handlers.fail(CODE_UNKNOWN_SCENE, "场景不存在"));
        }
        JSONObject f = framework();
        JSONObject framework = new JSONObject(true);
        framework.put("v", f.getString("v"));
        framework.put("model_v", f.getString("model_v"));
        framework.put("url", resUrl(f.getString("name")));
        framework.put("model_url", "");
        framework.put("pf_level", "1");
        JSONObject resPkg = new JSONObject(true);
        resPkg.put("framework", framework);

        JSONObject usage = new JSONObject(true);
        if (seed.getJSONObject("scene_config") != null) {
            usage.putAll(JSON.parseObject(seed.getJSONObject("scene_config").toJSONString()));
        }
        if (scene.getJSONObject("config") != null) { // the scene's own settings over the shared ones
            usage.putAll(JSON.parseObject(scene.getJSONObject("config").toJSONString()));
        }
        usage.put("usage_scenario_type", scene.getString("type"));
        usage.put("usage_scenario_tag_name", scene.getString("name"));
        usage.put("usage_scenario_expiretime", String.valueOf(System.currentTimeMillis() / 1000 + 24 * 3600));
        usage.put("usage_scenario_play_type", "0");
        JSONArray list = new JSONArray();
        for (int i = 0; i < scenes.size(); i++) {
            JSONObject s = scenes.getJSONObject(i);
            JSONObject d = new JSONObject(true);
            d.put("type", s.getString("type"));
            d.put("icon", s.getString("icon"));
            d.put("is_start", s.getBooleanValue("is_start"));
            d.put("framework_v", f.getString("v"));
            d.put("framework_model_v", f.getString("model_v"));
            list.add(d);
        }
        usage.put("usage_scenarios", list);
        usage.put("load_framework", seed.getJSONObject("load_framework"));

        JSONObject data = new JSONObject(true);
        data.put("usage_scenario_v", scene.getString("type") + "_" + f.getString("v"));
        data.put("res_pkg", resPkg);
        data.put("usage_scenario", usage);
        return Handlers.json(Handlers.ok(data));
    }

    private Reply arEyeInitial() {
        JSONObject e = eye();
        JSONObject arEye = new JSONObject(true);
        arEye.put("model_url", resUrl(e.getString("name")));
        arEye.put("model_v", e.getString("model_v"));
        arEye.put("toast", e.getString("toast"));
        long now = System.currentTimeMillis() / 1000;
        List<JSONObject> running = new ArrayList<>();
        JSONArray all = e.getJSONArray("activities") != null ? e.getJSONArray("activities") : new JSONArray();
        for (int i = 0; i < all.size(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (a.getLongValue("start_time") <= now && now < a.getLongValue("end_time")) {
                running.add(a);
            }
        }
        running.sort((a, b) -> Integer.compare(b.getIntValue("weight"), a.getIntValue("weight")));
        JSONObject data = new JSONObject(true);
        data.put("ar_eye", arEye);
        data.put("ar_eye_activity", running);
        return Handlers.json(Handlers.ok(data));
    }

    /** The AR videos recorded in a scene (scene_id), newest first, with who recorded them. */
    private Reply recommendVideos(ApiRequest r) {
        if (state.userForToken(r.token(), r.auth()) == null) {
            return Handlers.json(Handlers.fail("10003", "登录已失效，请重新登录"));
        }
        List<JSONObject> videos = new ArrayList<>();
        JSONArray all = seed.getJSONArray("videos") != null ? seed.getJSONArray("videos") : new JSONArray();
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getString("scene_id").equals(r.param("scene_id"))) {
                videos.add(all.getJSONObject(i));
            }
        }
        videos.sort((a, b) -> Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at")));
        JSONArray items = new JSONArray();
        for (JSONObject v : videos) {
            ServerState.Account author = state.findById(v.getString("user_id"));
            JSONObject item = new JSONObject(true);
            for (String key : new String[]{"video_id", "user_id", "scene_id", "url", "cover_url", "partner_name", "partner_logo"}) {
                item.put(key, v.getString(key));
            }
            item.put("user_name", author != null ? author.name : "");
            item.put("heading_url", author != null ? author.avatar : "");
            items.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("items", items);
        data.put("remaining_grap_counts", seed.getIntValue("grabs_per_day"));
        data.put("is_shared", false);
        return Handlers.json(Handlers.ok(data));
    }

    private Reply voohaGuide() {
        JSONArray pages = vooha.getJSONArray("pages") != null ? vooha.getJSONArray("pages") : new JSONArray();
        JSONArray imgs = new JSONArray();
        JSONArray titles = new JSONArray();
        for (int i = 0; i < pages.size(); i++) {
            imgs.add(pages.getJSONObject(i).getString("img"));
            titles.add(pages.getJSONObject(i).getString("title"));
        }
        JSONObject data = new JSONObject(true);
        data.put("download_url", vooha.getString("download_url"));
        data.put("imgs", imgs);
        data.put("titles", titles);
        return Handlers.json(Handlers.ok(data));
    }

    private Reply recommendWords() {
        JSONArray words = seed.getJSONArray("emoticon_words") != null ? seed.getJSONArray("emoticon_words") : new JSONArray();
        JSONObject data = new JSONObject(true);
        data.put("words", new ArrayList<>(words.subList(0, Math.min(4, words.size()))));
        return Handlers.json(Handlers.ok(data));
    }

    // ------------------------------------------------------------------ packages

    private JSONObject framework() {
        return seed.getJSONObject("framework") != null ? seed.getJSONObject("framework") : new JSONObject();
    }

    private JSONObject eye() {
        return seed.getJSONObject("eye") != null ? seed.getJSONObject("eye") : new JSONObject();
    }

    private static String resPath(String name) {
        return "ar/res/" + name + ".zip";
    }

    private String resUrl(String name) {
        return seed.getString("res_base") + resPath(name);
    }

    /** A package's zip: its "files" (path -> text) under their paths. */
    private Reply pack(JSONObject pkg) {
        downloads.merge(pkg.getString("name"), 1, Integer::sum);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JSONObject files = pkg.getJSONObject("files") != null ? pkg.getJSONObject("files") : new JSONObject();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String name : files.keySet()) {
                zip.putNextEntry(new ZipEntry(name));
                String text = files.getString(name);
                zip.write(name.endsWith(".png") && text.startsWith("#") ? png(text) : text.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(out.toByteArray());
    }

    /** A 64 x 64 picture in one colour ("#rrggbb"). */
    private static byte[] png(String colour) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.decode(colour));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
