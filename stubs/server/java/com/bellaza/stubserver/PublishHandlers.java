/*
 * Stub server (stands in for the app's backend): publishing photos, and the upload service the
 * app's Qiniu uploads go to.
 * client/publish/getuploadtoken and client/publish/getrecoguploadtoken -> Bean_Base_MultiToken
 * (channel "qiniu": an upload token and fresh keys, three a photo for the publish token: the
 * picture, its full-HD and its original copy); the root path is the Qiniu form upload the SDK posts
 * to (multipart key, token, file; it answers {key, hash} and keeps the key as uploaded in
 * ServerState, where the live cover's start also finds it);
 * client/publish/photo -> BeanPhotoInfo: a post made of uploaded keys goes into the follow feed's
 * store (ServerState.addPost), so it shows in the follow feed and on the user's page.
 * client/publish/rectopic -> BeanBasePublishRecTopic (the seed's topics);
 * client/filter/list -> BeanFilterResData: the seed's filters of the scene asked for; a filter
 * with a seed "package" comes as shader_type 1 whose package (its shader files under its
 * filter_name) the app downloads from filter/package/FILTER_ID.zip;
 * client/setting/updatephoto -> BaseBean: the watermark chosen in the watermark mall (type
 * "watermark", value), kept per user (watermarkOf); 20710 without them;
 * client/publish/feedback, client/publish/hq, client/photo/exif -> BaseBean.
 * The Qiniu SDK is pointed here by ShadowQiniuUploadManager (stubs/shadows), through the
 * bellaza.server setting.
 * Error codes: 10003 not signed in, 20701 no photo or a photo whose key was never uploaded,
 * 20702 upload refused (unknown token or key not handed out).
 */
package com.bellaza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.bellaza.stubserver.Handlers.fail;
import static com.bellaza.stubserver.Handlers.json;
import static com.bellaza.stubserver.Handlers.ok;

public class PublishHandlers {

    private static final String BUCKET = "stub-photos";
    /** where a filter's resource package is served (the host is one of the app's .example hosts) */
    private static final String FILTER_PACKAGES = "filter/package/";

    private final ServerState state;
    /** key handed out -> the user it was handed to */
    private final Map<String, String> issuedKeys = new LinkedHashMap<>();
    /** upload token -> the user it was handed to */
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private long nextKey = 1;

    /** user id -> the watermark the user chose in the watermark mall */
    private final Map<String, String> watermarks = new LinkedHashMap<>();

    private static volatile PublishHandlers sLast;

    /** The watermark the running server keeps for this user (client/setting/updatephoto), or null. */
    public static synchronized String watermarkOf(String userId) {
        return sLast == null ? null : sLast.watermarks.get(userId);
    }

    PublishHandlers(ServerState state) {
        this.state = state;
        sLast = this;
    }

    void register(Map<String, Handlers.Handler> routes) {
        routes.put("client/publish/getuploadtoken", r -> uploadToken(r, 3));
        routes.put("client/publish/getrecoguploadtoken", r -> uploadToken(r, 1));
        routes.put("", this::upload); // Qiniu's form upload (ShadowQiniuUploadManager sends it here)
        routes.put("client/publish/photo", this::publishPhoto);
        routes.put("client/publish/rectopic", this::recommendedTopics);
        routes.put("client/filter/list", this::filterList);
        JSONArray seedFilters = JSON.parseObject(ServerState.readSeed()).getJSONArray("filters");
        for (int i = 0; seedFilters != null && i < seedFilters.size(); i++) {
            JSONObject f = seedFilters.getJSONObject(i);
            if (f.getJSONObject("package") != null) {
                routes.put(FILTER_PACKAGES + f.getString("filter_id") + ".zip", r -> new Handlers.Reply(filterZip(f.getJSONObject("package"))));
            }
        }
        routes.put("client/setting/updatephoto", this::updateWatermark);
        routes.put("client/publish/feedback", this::signedInOk);
        routes.put("client/publish/hq", this::signedInOk);
        routes.put("client/photo/exif", this::signedInOk);
    }

    private ServerState.Account me(ApiRequest r) {
        return state.userForToken(r.token(), r.auth());
    }

    /** count photos, perPhoto keys each, all under one token. */
    private synchronized Handlers.Reply uploadToken(ApiRequest r, int perPhoto) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        int count = 1;
        try {
            count = Math.max(1, Math.min(9, Integer.parseInt(r.param("count"))));
        } catch (RuntimeException e) {
            // no or bad count: one photo
        }
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        JSONObject policy = new JSONObject(true);
        policy.put("scope", BUCKET);
        policy.put("deadline", deadline);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        String token = "stub" + me.id + ":" + Integer.toHexString((me.id + deadline + tokens.size()).hashCode()) + ":" + encoded;
        tokens.put(token, me.id);
        JSONArray keys = new JSONArray();
        for (int i = 0; i < count * perPhoto; i++) {
            String key = "photo/" + me.id + "/" + (nextKey++) + ".jpg";
            issuedKeys.put(key, me.id);
            keys.add(key);
        }
        JSONObject qiniu = new JSONObject(true);
        qiniu.put("key", keys);
        qiniu.put("upToken", token);
        qiniu.put("expiration", String.valueOf(deadline));
        JSONObject data = new JSONObject(true);
        data.put("channel", "qiniu");
        data.put("qiniu", qiniu);
        return json(ok(data));
    }

    /** The Qiniu form upload: the key must have been handed out to the token's user. */
    private synchronized Handlers.Reply upload(ApiRequest r) {
        String key = part(r.body, "key");
        String token = part(r.body, "token");
        String user = token == null ? null : tokens.get(token);
        if (user == null || key == null || !user.equals(issuedKeys.get(key))) {
            JSONObject o = new JSONObject(true);
            o.put("error", "stub upload: bad token or key");
            return new Handlers.Reply(401, o.toJSONString());
        }
        String hash = Integer.toHexString(r.body.hashCode());
        state.uploaded(key, hash);
        JSONObject o = new JSONObject(true);
        o.put("key", key);
        o.put("hash", hash);
        return new Handlers.Reply(200, o.toJSONString());
    }

    private static String part(String body, String name) {
        if (body == null) {
            return null;
        }
        Matcher m = Pattern.compile("name=\"" + Pattern.quote(name) + "\"[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n([^\\r\\n]*)\\r\\n").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    /** A post from uploaded keys (param: the photos' key, width, height) with desc, privacy, location. */
    private synchronized Handlers.Reply publishPhoto(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONArray param;
        try {
            param = JSON.parseArray(r.param("param"));
        } catch (RuntimeException e) {
            param = null;
        }
        if (param == null || param.isEmpty()) {
            return json(fail("20701", "没有照片"));
        }
        List<ServerState.Photo> photos = new ArrayList<>();
        for (int i = 0; i < param.size(); i++) {
            JSONObject p = param.getJSONObject(i);
            String key = p.getString("key");
            if (key == null || !state.uploads().containsKey(key) || !me.id.equals(issuedKeys.get(key))) {
                return json(fail("20701", "照片未上传"));
            }
            ServerState.Photo photo = new ServerState.Photo();
            photo.url = state.configString("avatar_host", "") + key;
            photo.width = parseInt(p.getString("width"));
            photo.height = parseInt(p.getString("height"));
            photos.add(photo);
        }
        ServerState.Post post = state.addPost(me.id, r.param("desc") == null ? "" : r.param("desc"), photos);
        String privacy = r.param("privacy");
        if (privacy != null && !privacy.isEmpty()) {
            post.isPrivate = privacy;
        }
        post.location = r.param("location");
        JSONObject info = new JSONObject(true);
        info.put("id", post.id);
        info.put("user_id", me.id);
        info.put("desc", post.desc);
        info.put("location", post.location);
        info.put("is_private", post.isPrivate);
        info.put("photo_type", "0");
        info.put("format_time", FeedHandlers.formatTime(post.createdAt));
        info.put("is_user_own", "1");
        info.put("multi_count", String.valueOf(post.photos.size()));
        JSONArray children = new JSONArray();
        for (ServerState.Photo ph : post.photos) {
            JSONObject c = new JSONObject(true);
            c.put("child_id", ph.pid);
            c.put("url", ph.url);
            c.put("url_middle", ph.url);
            c.put("url_origin", ph.url);
            c.put("img_width", String.valueOf(ph.width));
            c.put("img_height", String.valueOf(ph.height));
            children.add(c);
        }
        info.put("photos", children);
        JSONObject data = new JSONObject(true);
        data.put("photo_info", info);
        data.put("short_url", new JSONArray());
        return json(ok(data));
    }

    /** The topics (seed tags of type topic) the publish page offers, in the seed's order. */
    private Handlers.Reply recommendedTopics(ApiRequest r) {
        if (me(r) == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONArray tags = JSON.parseObject(ServerState.readSeed()).getJSONArray("tags");
        JSONArray rec = new JSONArray();
        for (int i = 0; tags != null && i < tags.size(); i++) {
            JSONObject t = tags.getJSONObject(i);
            if ("topic".equals(t.getString("type"))) {
                JSONObject item = new JSONObject(true);
                item.put("type", "topic");
                item.put("rec_type", "rec");
                item.put("id", t.getString("id"));
                item.put("topic_id", t.getString("id"));
                item.put("name", t.getString("title"));
                rec.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("hasRecData", !rec.isEmpty());
        data.put("recData", rec);
        return json(ok(data));
    }

    /**
     * The filters of a scene (seed "filters"), in their plainest form: shader_type 0, the engine's
     * own filters by key, with no files to download, or, for a seed filter with a "package",
     * shader_type 1 with the package's url and file names.
     */
    private Handlers.Reply filterList(ApiRequest r) {
        String scene = r.param("scene");
        JSONArray filters = JSON.parseObject(ServerState.readSeed()).getJSONArray("filters");
        JSONArray list = new JSONArray();
        for (int i = 0; filters != null && i < filters.size(); i++) {
            JSONObject f = filters.getJSONObject(i);
            JSONArray scenes = f.getJSONArray("scenes");
            if (scene == null || scenes == null || !scenes.contains(scene)) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("filter_id", f.getString("filter_id"));
            item.put("filter_name", f.getString("filter_id"));
            item.put("display_name", f.getString("display_name"));
            item.put("ratio", f.getFloatValue("ratio"));
            item.put("shader_type", 0);
            item.put("version", "1");
            item.put("url", "");
            JSONObject pkg = f.getJSONObject("package");
            if (pkg != null) {
                // shader_type 1: the app downloads the package, unpacks it and loads its shaders
                item.put("shader_type", 1);
                item.put("filter_name", pkg.getString("filter_name"));
                item.put("shader_name", pkg.getString("shader_name"));
                item.put("vs_name", pkg.getString("vs_name"));
                item.put("fs_name", pkg.getString("fs_name"));
                item.put("url", "http://cdn.example/" + FILTER_PACKAGES + f.getString("filter_id") + ".zip");
            }
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("show_guide", false);
        data.put("filter_list", list);
        return json(ok(data));
    }

    /** A filter's package: FILTER_NAME/NAME for each of the seed package's files. */
    private static byte[] filterZip(JSONObject pkg) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JSONObject files = pkg.getJSONObject("files");
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String name : files.keySet()) {
                zip.putNextEntry(new ZipEntry(pkg.getString("filter_name") + "/" + name));
                zip.write(files.getString(name).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The watermark mall's choice (type "watermark", value: the watermark's value) kept per user. */
    private Handlers.Reply updateWatermark(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        String value = r.param("value");
        if (!"watermark".equals(r.param("type")) || value == null || value.isEmpty()) {
            return json(fail("20710", "参数错误"));
        }
        synchronized (PublishHandlers.class) {
            watermarks.put(me.id, value);
        }
        return json(ok(null));
    }

    private Handlers.Reply signedInOk(ApiRequest r) {
        return me(r) == null ? json(fail("10003", "登录已失效，请重新登录")) : json(ok(null));
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
