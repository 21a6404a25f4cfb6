/*
 * Stub server (stands in for the app's backend): publishing photos, and the upload service the
 * app's Qiniu uploads go to.
 * client/publish/getuploadtoken and client/publish/getrecoguploadtoken -> Bean_Base_MultiToken
 * (channel "qiniu": an upload token and fresh keys, three a photo for the publish token: the
 * picture, its full-HD and its original copy); the root path is the Qiniu form upload the SDK posts
 * to (multipart key, token, file; it answers {key, hash}, with a recognition token also the
 * picture's category, geekeye "other", as no picture is recognized here; it keeps the key as uploaded in
 * ServerState, where the live cover's start also finds it);
 * client/publish/photo -> BeanPhotoInfo: a post made of uploaded keys goes into the follow feed's
 * store (ServerState.addPost), so it shows in the follow feed and on the user's page, its pictures served at their keys; its attached
 * tags and topics (attached_tag: tag_id, tag_name, type) are kept for it and shown with it in the
 * feed and the photo detail (attachedTags); each photo's tags placed in the editor (param "tag") are kept as its ServerState.Photo.tags and sent as the photo's tag_info (follow feed, photo detail, square essence);
 * its privacy, and under "3" the friends left out (privacy_info, comma-joined ids), goes through ServerState.setPrivacy.
 * client/publish/video -> BeanPhotoInfo: a video post (photo_type 3, its cover as its one photo)
 * from an uploaded video and cover key (the upload token hands out video/USER/N.mp4 keys for type "video"), stored with its
 * ServerState.Video, so the follow feed shows it as a video (privacy as for a photo);
 * client/publish/rectopic -> BeanBasePublishRecTopic (the seed's topics);
 * client/tag/searchtopic -> BeanBaseAddTopic: the seed's topics whose title holds the keyword, by
 * page, each with how many posts were published with it;
 * client/filter/list -> BeanFilterResData: the seed's filters of the scene asked for; a filter
 * with a seed "package" comes as shader_type 1 whose package (its shader files under its
 * filter_name) the app downloads from filter/package/FILTER_ID.zip; those the user unticked left out;
 * client/filter/adminlist -> BeanFilterSetting (every seed filter, ticked or not); client/filter/adminsave keeps the ticks
 * and answers BeanFilterResData with the filters left ticked;
 * in both, each filter's icon (display_icon_url) is a square of a colour made from its id, at filter/icon/FILTER_ID.png;
 * client/paster/locustemplatelist -> BeanTracePasterTemplate: the doodle brushes (seed
 * "trace_templates"), each a package at trace/package/ID.zip (tracesticker_config.json and the
 * brush's picture) with its icon, that picture, at trace/package/ID.png;
 * client/wordart/menu -> BeanBaseWordArtForMenCategory (seed "wordart_categories");
 * client/wordart/list -> BeanBaseWordArtForMenList: a category's word arts by page (seed
 * "wordarts"; for "all" BeanBaseWordArtForMenAllList, one group a category; for "rec"
 * BeanBaseWordArtForMenRecList, one group a kind of seed "wordart_rec"), each one picture element whose PNG is served from wordart/image/ID.png
 * (and, where the seed gives a "date", a date element over it whose frame is wordart/image/ID_date.png;
 * where it gives "words", a text element whose picture is wordart/image/ID_text.png);
 * client/wordart/home -> BeanWordArtHome: the photo editor's word art panel, data.wordart all the
 * seed's word arts, those asked for (param ids, comma-separated) first; data.common the seed's
 * word arts marked "common" (none in the seed);
 * client/photo/edittools -> BeanEditTools: data.wordArt, the time the word arts were loaded (epoch
 * seconds) as their latest update, for the editor's "new" badge on its word art tool;
 * client/wordart/bright -> BeanBrightWord: the glowing word templates (seed "bright_words"), the
 * one asked for (param id) first, each a word art whose picture element carries one glow frame
 * (a lighten layer and a glow layer in the template's colour); 10003 when not signed in;
 * client/wordart/getwordart -> BeanArtTextGet: an edited element's text (str) as a picture of its size;
 * client/wordart/recword -> BeanBaseWordartRecword: the edited element's word art's seed "words"
 * that fit its recTextLimit;
 * client/setting/updatephoto -> BaseBean: the watermark chosen in the watermark mall (type
 * "watermark", value), kept per user (watermarkOf); 20710 without them;
 * client/publish/musics -> BeanMusicList: the video editor's music (seed "publish.musics"), each
 * file a WAV tone of the music's duration;
 * client/publish/feedback, client/publish/hq, client/photo/exif -> BaseBean.
 * The Qiniu SDK is pointed here by ShadowQiniuUploadManager (stubs/shadows), through the
 * bellaza.server setting.
 * Error codes: 10003 not signed in, 20701 no photo or a photo (or video, cover) whose key was never uploaded,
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
    /** where a filter's icon is served */
    private static final String FILTER_ICONS = "filter/icon/";
    /** where a doodle brush's package is served */
    private static final String TRACE_PACKAGES = "trace/package/";
    /** where a word art's image is served */
    private static final String WORD_ART_IMAGES = "wordart/image/";
    private static final int WORD_ART_PAGE = 12;
    private static final int TOPIC_PAGE = 20;

    private final ServerState state;
    /** key handed out -> the user it was handed to */
    private final Map<String, String> issuedKeys = new LinkedHashMap<>();
    /** upload token -> the user it was handed to */
    private final Map<String, String> tokens = new LinkedHashMap<>();
    /** The recognition upload tokens (getrecoguploadtoken): an upload with one is answered with its picture's category. */
    private final java.util.Set<String> recognitionTokens = new java.util.HashSet<>();
    private long nextKey = 1;
    /** when the seed's word arts were loaded (epoch seconds) */
    private long wordArtsLoaded;

    /** post id -> the tags and topics it was published with (attached_tag) */
    private final Map<String, JSONArray> postTags = new LinkedHashMap<>();
    /** post id -> the users @-ed in it (BeanFriendPhotoDetailAtUser items) */
    private final Map<String, JSONArray> postAtUsers = new LinkedHashMap<>();
    /** post id -> the coordinates of the place it was published at (user_gps), "" for none */
    private final Map<String, String> postGps = new LinkedHashMap<>();
    /** user id -> the watermark the user chose in the watermark mall */
    private final Map<String, String> watermarks = new LinkedHashMap<>();
    /** user id -> the filter ids the user unticked in the filter settings (client/filter/adminsave) */
    private final Map<String, java.util.Set<String>> offFilters = new LinkedHashMap<>();

    private static volatile PublishHandlers sLast;

    /** The watermark the running server keeps for this user (client/setting/updatephoto), or null. */
    public static synchronized String watermarkOf(String userId) {
        return sLast == null ? null : sLast.watermarks.get(userId);
    }

    /** The tags a post was published with (BeanFriendPhotoDetailAttachedTagInfo items), empty for none. */
    public static synchronized JSONArray attachedTags(String postId) {
        JSONArray tags = sLast == null ? null : sLast.postTags.get(postId);
        return tags == null ? new JSONArray() : tags;
    }

    /** The users a post @-ed (client/publish/photo at_users: known accounts only), empty for none. */
    public static synchronized JSONArray atUsers(String postId) {
        JSONArray at = sLast == null ? null : sLast.postAtUsers.get(postId);
        return at == null ? new JSONArray() : at;
    }

    /** The coordinates a post was published at (user_gps), or null. */
    public static synchronized String gpsOf(String postId) {
        return sLast == null ? null : sLast.postGps.get(postId);
    }

    PublishHandlers(ServerState state) {
        this.state = state;
        sLast = this;
    }

    /** The routes, where an uploaded picture is served at its key's path on the picture host. */
    private Map<String, Handlers.Handler> routes;

    void register(Map<String, Handlers.Handler> routes) {
        this.routes = routes;
        routes.put("client/publish/getuploadtoken", r -> uploadToken(r, 3));
        routes.put("client/publish/getrecoguploadtoken", r -> uploadToken(r, 1));
        routes.put("", this::upload); // Qiniu's form upload (ShadowQiniuUploadManager sends it here)
        routes.put("client/publish/photo", this::publishPhoto);
        routes.put("client/publish/video", this::publishVideo);
        routes.put("client/publish/rectopic", this::recommendedTopics);
        routes.put("client/publish/location", this::locations);
        routes.put("client/tag/searchtopic", this::searchTopics);
        routes.put("client/filter/list", this::filterList);
        routes.put("client/filter/adminlist", this::filterSettings);
        routes.put("client/filter/adminsave", this::saveFilterSettings);
        JSONArray seedFilters = JSON.parseObject(ServerState.readSeed()).getJSONArray("filters");
        for (int i = 0; seedFilters != null && i < seedFilters.size(); i++) {
            JSONObject f = seedFilters.getJSONObject(i);
            routes.put(FILTER_ICONS + f.getString("filter_id") + ".png", r -> new Handlers.Reply(png(64, 64, ShareHandlers.colour(f.getString("filter_id")))));
            if (f.getJSONObject("package") != null) {
                routes.put(FILTER_PACKAGES + f.getString("filter_id") + ".zip", r -> new Handlers.Reply(filterZip(f.getJSONObject("package"))));
            }
        }
        routes.put("client/setting/updatephoto", this::updateWatermark);
        routes.put("client/paster/locustemplatelist", this::traceTemplates);
        JSONArray seedTraces = JSON.parseObject(ServerState.readSeed()).getJSONArray("trace_templates");
        for (int i = 0; seedTraces != null && i < seedTraces.size(); i++) {
            JSONObject t = seedTraces.getJSONObject(i);
            routes.put(TRACE_PACKAGES + t.getString("id") + ".zip", r -> new Handlers.Reply(traceZip(t)));
            routes.put(TRACE_PACKAGES + t.getString("id") + ".png", r -> new Handlers.Reply(png(t.getIntValue("size"), t.getIntValue("size"), t.getString("color"))));
        }
        routes.put("client/wordart/menu", this::wordArtMenu);
        routes.put("client/wordart/list", this::wordArtList);
        routes.put("client/wordart/home", this::wordArtHome);
        routes.put("client/photo/edittools", this::editTools);
        wordArtsLoaded = ServerState.now();
        JSONArray seedWordArts = JSON.parseObject(ServerState.readSeed()).getJSONArray("wordarts");
        for (int i = 0; seedWordArts != null && i < seedWordArts.size(); i++) {
            JSONObject w = seedWordArts.getJSONObject(i);
            routes.put(WORD_ART_IMAGES + w.getString("id") + ".png", r -> new Handlers.Reply(wordArtPng(w)));
            routes.put(WORD_ART_IMAGES + w.getString("id") + "_date.png", r -> new Handlers.Reply(png(600, 300, "#FFFFFF")));
            routes.put(WORD_ART_IMAGES + w.getString("id") + "_text.png", r -> new Handlers.Reply(textPng(new String[]{w.getString("name")})));
        }
        JSONArray recKinds = JSON.parseObject(ServerState.readSeed()).getJSONArray("wordart_rec");
        for (int i = 0; recKinds != null && i < recKinds.size(); i++) {
            JSONObject k = recKinds.getJSONObject(i);
            routes.put(WORD_ART_IMAGES + "title_" + k.getString("type") + ".png", r -> new Handlers.Reply(textPng(new String[]{k.getString("title")})));
        }
        routes.put("client/wordart/getwordart", this::wordArtText);
        routes.put("client/wordart/recword", this::recWords);
        routes.put("client/wordart/bright", this::brightWords);
        JSONArray seedBright = JSON.parseObject(ServerState.readSeed()).getJSONArray("bright_words");
        for (int i = 0; seedBright != null && i < seedBright.size(); i++) {
            JSONObject w = seedBright.getJSONObject(i);
            routes.put(WORD_ART_IMAGES + w.getString("id") + ".png", r -> new Handlers.Reply(wordArtPng(w)));
        }
        routes.put("client/publish/musics", this::musics);
        JSONArray musics = ServerState.seedSection("publish").getJSONArray("musics");
        for (int i = 0; musics != null && i < musics.size(); i++) {
            JSONObject m = musics.getJSONObject(i);
            routes.put(MUSIC_FILES + m.getString("id") + ".wav", r -> new Handlers.Reply(MvHandlers.wav(m.getIntValue("duration") * 1000, m.getIntValue("hz"))));
        }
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
        if (perPhoto == 1) {
            recognitionTokens.add(token);
        }
        JSONArray keys = new JSONArray();
        for (int i = 0; i < count * perPhoto; i++) {
            String key = ("video".equals(r.param("type")) ? "video/" + me.id + "/" + (nextKey++) + ".mp4"
                    : "photo/" + me.id + "/" + (nextKey++) + ".jpg");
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
        byte[] file = filePart(r.raw);
        routes.put(key, q -> new Handlers.Reply(file));
        JSONObject o = new JSONObject(true);
        o.put("key", key);
        o.put("hash", hash);
        if (recognitionTokens.contains(token)) {
            o.put("geekeye", "other"); // the recognizer's category when it recognizes nothing in a picture
        }
        return new Handlers.Reply(200, o.toJSONString());
    }

    /** The bytes of the multipart body's "file" part. */
    private static byte[] filePart(byte[] raw) {
        String s = new String(raw, java.nio.charset.StandardCharsets.ISO_8859_1);
        int boundary = s.indexOf("\r\n");
        int start = s.indexOf("\r\n\r\n", s.indexOf("name=\"file\"")) + 4;
        int end = boundary < 0 ? -1 : s.indexOf("\r\n" + s.substring(0, boundary), start);
        return end < start ? new byte[0] : java.util.Arrays.copyOfRange(raw, start, end);
    }

    private static String part(String body, String name) {
        if (body == null) {
            return null;
        }
        Matcher m = Pattern.compile("name=\"" + Pattern.quote(name) + "\"[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n([^\\r\\n]*)\\r\\n").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Places to publish at (BeanBasePublishLocation): the seed's "publish_locations" whose name or
     * address holds the keyword, nearest first to the first photo GPS ("lat,lng") sent, if any.
     */
    private Handlers.Reply locations(ApiRequest r) {
        if (me(r) == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim();
        double[] from = null;
        try {
            JSONArray gps = JSON.parseArray(r.param("photo_gps"));
            for (int i = 0; gps != null && i < gps.size() && from == null; i++) {
                from = latLng(gps.getString(i));
            }
        } catch (RuntimeException e) {
            // unreadable photo_gps: seed order
        }
        JSONArray seed = JSON.parseObject(ServerState.readSeed()).getJSONArray("publish_locations");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; seed != null && i < seed.size(); i++) {
            JSONObject l = seed.getJSONObject(i);
            if (l.getString("name").contains(keyword) || l.getString("address").contains(keyword)) {
                found.add(l);
            }
        }
        if (from != null) {
            double[] f = from;
            found.sort(java.util.Comparator.comparingDouble(l -> distance(f, latLng(l.getString("gps")))));
        }
        return json(ok(new JSONArray(new ArrayList<Object>(found))));
    }

    private static double[] latLng(String gps) {
        String[] p = gps == null ? new String[0] : gps.split(",");
        try {
            return p.length == 2 ? new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double distance(double[] a, double[] b) {
        return b == null ? Double.MAX_VALUE : Math.hypot(a[0] - b[0], a[1] - b[1]);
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
            photo.tags = JSON.parseArray(p.getString("tag")); // the tags placed on it in the editor
            photos.add(photo);
        }
        ServerState.Post post = state.addPost(me.id, r.param("desc") == null ? "" : r.param("desc"), photos);
        String privacy = r.param("privacy");
        if (privacy != null && !privacy.isEmpty()) {
            state.setPrivacy(post, privacy, FeedHandlers.exceptedIds(state, r.param("privacy_info")));
        }
        post.location = r.param("location");
        JSONArray tags = new JSONArray();
        try {
            JSONArray attached = JSON.parseArray(r.param("attached_tag"));
            for (int i = 0; attached != null && i < attached.size(); i++) {
                JSONObject t = new JSONObject(true);
                t.put("tag_id", attached.getJSONObject(i).getString("tag_id"));
                t.put("tag_name", attached.getJSONObject(i).getString("tag_name"));
                t.put("type", attached.getJSONObject(i).getString("type"));
                tags.add(t);
            }
        } catch (RuntimeException e) {
            // no or unreadable tags: the post has none
        }
        JSONArray at = new JSONArray();
        try {
            JSONArray sent = JSON.parseArray(r.param("at_users"));
            for (int i = 0; sent != null && i < sent.size(); i++) {
                ServerState.Account u = state.findById(sent.getJSONObject(i).getString("id"));
                if (u != null && at.stream().noneMatch(x -> u.id.equals(((JSONObject) x).getString("id")))) {
                    JSONObject x = new JSONObject(true);
                    x.put("id", u.id);
                    x.put("name", u.name);
                    at.add(x);
                }
            }
        } catch (RuntimeException e) {
            // no or unreadable at_users: nobody is @-ed
        }
        synchronized (PublishHandlers.class) {
            postTags.put(post.id, tags);
            postAtUsers.put(post.id, at);
            postGps.put(post.id, r.param("user_gps") == null ? "" : r.param("user_gps"));
        }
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

    /**
     * A video post from an uploaded video (video_url) and cover (cover_url, cover_width,
     * cover_height, cover_color) with video_duration, desc, privacy, location: stored as a video
     * post in the follow feed's store and answered as BeanPhotoInfo (photo_type 3 with its video).
     */
    private synchronized Handlers.Reply publishVideo(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        Map<String, String> uploads = state.uploads();
        for (String key : new String[]{r.param("video_url"), r.param("cover_url")}) {
            if (key == null || !uploads.containsKey(key) || !me.id.equals(issuedKeys.get(key))) {
                return json(fail("20701", "视频未上传"));
            }
        }
        String host = state.configString("avatar_host", "");
        ServerState.Video video = new ServerState.Video();
        video.playUrl = host + r.param("video_url");
        video.coverUrl = host + r.param("cover_url");
        video.coverWidth = parseInt(r.param("cover_width"));
        video.coverHeight = parseInt(r.param("cover_height"));
        video.coverColor = r.param("cover_color");
        video.duration = r.param("video_duration");
        // the feed shows a video as a one-photo card (its cover) with photo_type 3 and the video
        ServerState.Photo cover = new ServerState.Photo();
        cover.url = video.coverUrl;
        cover.width = video.coverWidth;
        cover.height = video.coverHeight;
        List<ServerState.Photo> photos = new ArrayList<>();
        photos.add(cover);
        ServerState.Post post = state.addPost(me.id, r.param("desc") == null ? "" : r.param("desc"), photos);
        post.video = video;
        String privacy = r.param("privacy");
        if (privacy != null && !privacy.isEmpty()) {
            state.setPrivacy(post, privacy, FeedHandlers.exceptedIds(state, r.param("privacy_info")));
        }
        post.location = r.param("location");
        JSONObject info = new JSONObject(true);
        info.put("id", post.id);
        info.put("user_id", me.id);
        info.put("desc", post.desc);
        info.put("location", post.location);
        info.put("is_private", post.isPrivate);
        info.put("photo_type", "3");
        info.put("format_time", FeedHandlers.formatTime(post.createdAt));
        info.put("is_user_own", "1");
        info.put("multi_count", "1");
        JSONArray children = new JSONArray();
        JSONObject c = new JSONObject(true);
        c.put("child_id", cover.pid);
        c.put("url", cover.url);
        c.put("url_middle", cover.url);
        c.put("url_origin", cover.url);
        c.put("img_width", String.valueOf(cover.width));
        c.put("img_height", String.valueOf(cover.height));
        children.add(c);
        info.put("photos", children);
        info.put("video", videoJson(video));
        JSONObject data = new JSONObject(true);
        data.put("photo_info", info);
        data.put("short_url", new JSONArray());
        return json(ok(data));
    }

    /** A post's video as the app's beans read it (BeanVideo, BeanDataFriendVideoDetailPhotoInfo). */
    static JSONObject videoJson(ServerState.Video v) {
        JSONObject o = new JSONObject(true);
        o.put("video_type", "0");
        o.put("play_url", v.playUrl);
        o.put("duration", v.duration);
        o.put("cover_url", v.coverUrl);
        o.put("cover_width", String.valueOf(v.coverWidth));
        o.put("cover_height", String.valueOf(v.coverHeight));
        o.put("cover_color", v.coverColor);
        o.put("tag_info", new JSONArray());
        return o;
    }

    /**
     * The topic picker's search: the seed's topics whose title holds the keyword, TOPIC_PAGE a
     * page, each with the number of posts published with it (hot_count).
     */
    private synchronized Handlers.Reply searchTopics(ApiRequest r) {
        if (me(r) == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim();
        JSONArray tags = JSON.parseObject(ServerState.readSeed()).getJSONArray("tags");
        JSONArray found = new JSONArray();
        for (int i = 0; tags != null && i < tags.size(); i++) {
            JSONObject t = tags.getJSONObject(i);
            if ("topic".equals(t.getString("type")) && !keyword.isEmpty() && t.getString("title").contains(keyword)) {
                int uses = 0;
                for (JSONArray attached : postTags.values()) {
                    for (int j = 0; j < attached.size(); j++) {
                        uses += t.getString("id").equals(attached.getJSONObject(j).getString("tag_id")) ? 1 : 0;
                    }
                }
                JSONObject item = new JSONObject(true);
                item.put("id", t.getString("id"));
                item.put("name", t.getString("title"));
                item.put("type", "topic");
                item.put("hot_count", String.valueOf(uses));
                found.add(item);
            }
        }
        int from = (Math.max(1, parseInt(r.param("page"))) - 1) * TOPIC_PAGE;
        return json(ok(new JSONArray(found.subList(Math.min(from, found.size()), Math.min(from + TOPIC_PAGE, found.size())))));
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
            if (scene == null || scenes == null || !scenes.contains(scene) || offFilters(me(r)).contains(f.getString("filter_id"))) {
                continue;
            }
            list.add(filterItem(f));
        }
        JSONObject data = new JSONObject(true);
        data.put("show_guide", false);
        data.put("filter_list", list);
        return json(ok(data));
    }

    /** A seed filter as FilterResItem, as client/filter/list and client/filter/adminsave give it. */
    private static JSONObject filterItem(JSONObject f) {
        JSONObject item = new JSONObject(true);
        item.put("filter_id", f.getString("filter_id"));
        item.put("filter_name", f.getString("filter_id"));
        item.put("display_name", f.getString("display_name"));
        item.put("ratio", f.getFloatValue("ratio"));
        item.put("shader_type", 0);
        item.put("version", "1");
        item.put("url", "");
        item.put("display_icon_url", filterIcon(f));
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
        return item;
    }

    private synchronized java.util.Set<String> offFilters(ServerState.Account me) {
        return me == null ? java.util.Collections.emptySet() : offFilters.computeIfAbsent(me.id, k -> new java.util.HashSet<>());
    }

    /** Where a seed filter's icon is served. */
    private static String filterIcon(JSONObject f) {
        return "http://img.photoapp.example/" + FILTER_ICONS + f.getString("filter_id") + ".png";
    }

    /** The filter settings (BeanFilterSetting): every seed filter, ticked unless the user unticked it. */
    private Handlers.Reply filterSettings(ApiRequest r) {
        JSONArray filters = JSON.parseObject(ServerState.readSeed()).getJSONArray("filters");
        JSONArray list = new JSONArray();
        for (int i = 0; filters != null && i < filters.size(); i++) {
            JSONObject f = filters.getJSONObject(i), item = new JSONObject(true);
            item.put("id", f.getString("filter_id"));
            item.put("filter_id", f.getString("filter_id"));
            item.put("display_name", f.getString("display_name"));
            item.put("display_icon_url", filterIcon(f));
            item.put("is_checked", !offFilters(me(r)).contains(f.getString("filter_id")));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("filter_list", list);
        return json(ok(data));
    }

    /**
     * Keeps the user's ticks (param config: filter id -> ticked); client/filter/list then leaves the unticked out.
     * Answers BeanFilterResData: the filters left ticked, as the settings list them, which the app
     * hands to its open camera and editor strips.
     */
    private synchronized Handlers.Reply saveFilterSettings(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONObject config = JSON.parseObject(r.param("config"));
        for (String id : config == null ? java.util.Collections.<String>emptySet() : config.keySet()) {
            if (config.getBooleanValue(id)) {
                offFilters(me).remove(id);
            } else {
                offFilters(me).add(id);
            }
        }
        JSONArray filters = JSON.parseObject(ServerState.readSeed()).getJSONArray("filters");
        JSONArray list = new JSONArray();
        for (int i = 0; filters != null && i < filters.size(); i++) {
            if (!offFilters(me).contains(filters.getJSONObject(i).getString("filter_id"))) {
                list.add(filterItem(filters.getJSONObject(i)));
            }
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

    /** The doodle brushes (seed "trace_templates"): picture brushes whose package the app fetches. */
    private Handlers.Reply traceTemplates(ApiRequest r) {
        JSONArray list = new JSONArray();
        JSONArray templates = JSON.parseObject(ServerState.readSeed()).getJSONArray("trace_templates");
        for (int i = 0; templates != null && i < templates.size(); i++) {
            JSONObject t = templates.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            item.put("id", t.getString("id"));
            item.put("title", t.getString("title"));
            item.put("icon", "http://img.photoapp.example/" + TRACE_PACKAGES + t.getString("id") + ".png");
            item.put("media", "http://cdn.example/" + TRACE_PACKAGES + t.getString("id") + ".zip");
            item.put("type", "image");
            list.add(item);
        }
        JSONObject o = ok(null);
        o.put("data", list);
        return json(o);
    }

    /** A brush package: tracesticker_config.json naming one picture, and that picture as res/NAME.png. */
    private static byte[] traceZip(JSONObject t) {
        JSONObject bean = new JSONObject(true);
        bean.put("type", "image");
        bean.put("resname", t.getString("id"));
        JSONArray config = new JSONArray();
        config.add(bean);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("tracesticker_config.json"));
            zip.write(config.toJSONString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("res/" + t.getString("id") + ".png"));
            zip.write(png(t.getIntValue("size"), t.getIntValue("size"), t.getString("color")));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The word-art mall's categories (seed "wordart_categories"), in the seed's order. */
    private Handlers.Reply wordArtMenu(ApiRequest r) {
        JSONArray list = new JSONArray();
        JSONArray categories = JSON.parseObject(ServerState.readSeed()).getJSONArray("wordart_categories");
        for (int i = 0; categories != null && i < categories.size(); i++) {
            JSONObject c = categories.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            item.put("id", c.getString("id"));
            item.put("name", c.getString("name"));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return json(ok(data));
    }

    /**
     * One page (param page from 1, WORD_ART_PAGE a page) of a category's word arts (param id):
     * each a single picture element, the anchor of its layout, served as WORD_ART_IMAGES + ID.png.
     */
    private Handlers.Reply wordArtList(ApiRequest r) {
        String category = r.param("id");
        int page = Math.max(1, parseInt(r.param("page")));
        JSONObject seed = JSON.parseObject(ServerState.readSeed());
        JSONArray all = seed.getJSONArray("wordarts");
        if ("rec".equals(category)) {
            // the recommended page (BeanBaseWordArtForMenRecList): one group a kind of the seed's
            // "wordart_rec" (is_new: the header's pager, is_hot: the grid), the word arts whose
            // "rec" is that kind, its title a picture of its words; first page only
            JSONArray groups = new JSONArray();
            JSONArray kinds = seed.getJSONArray("wordart_rec");
            for (int i = 0; page == 1 && kinds != null && i < kinds.size(); i++) {
                JSONObject k = kinds.getJSONObject(i);
                JSONArray items = new JSONArray();
                for (int j = 0; all != null && j < all.size(); j++) {
                    if (k.getString("type").equals(all.getJSONObject(j).getString("rec"))) {
                        items.add(wordArt(all.getJSONObject(j)));
                    }
                }
                if (!items.isEmpty()) {
                    JSONObject group = new JSONObject(true);
                    group.put("title", k.getString("title"));
                    group.put("title_url", "http://img.photoapp.example/" + WORD_ART_IMAGES + "title_" + k.getString("type") + ".png");
                    group.put("title_width", String.valueOf(300 * k.getString("title").length()));
                    group.put("title_height", "375");
                    group.put("type", k.getString("type"));
                    group.put("list", items);
                    groups.add(group);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("list", groups);
            return json(ok(data));
        }
        if ("all".equals(category)) {
            // the "all" page: one group a category (its name as title), first page only
            JSONArray groups = new JSONArray();
            JSONArray categories = seed.getJSONArray("wordart_categories");
            for (int i = 0; page == 1 && categories != null && i < categories.size(); i++) {
                JSONObject c = categories.getJSONObject(i);
                JSONArray items = new JSONArray();
                for (int j = 0; all != null && j < all.size(); j++) {
                    if (all.getJSONObject(j).getString("category").equals(c.getString("id"))) {
                        items.add(wordArt(all.getJSONObject(j)));
                    }
                }
                if (!items.isEmpty()) {
                    JSONObject group = new JSONObject(true);
                    group.put("title", c.getString("name"));
                    group.put("list", items);
                    groups.add(group);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("list", groups);
            return json(ok(data));
        }
        List<JSONObject> inCategory = new ArrayList<>();
        for (int i = 0; all != null && i < all.size(); i++) {
            if (all.getJSONObject(i).getString("category").equals(category)) {
                inCategory.add(all.getJSONObject(i));
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * WORD_ART_PAGE; i < Math.min(inCategory.size(), page * WORD_ART_PAGE); i++) {
            list.add(wordArt(inCategory.get(i)));
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return json(ok(data));
    }

    /**
     * The editor's word art panel: the seed's word arts, the ones asked for (param ids, the photo's
     * own or those handed on from the mall, comma-separated) first; those marked "common" go to
     * data.common as common words.
     */
    private Handlers.Reply editTools(ApiRequest r) {
        JSONArray all = JSON.parseObject(ServerState.readSeed()).getJSONArray("wordarts");
        JSONObject wordArt = new JSONObject(true);
        wordArt.put("latest_update_new_time", String.valueOf(wordArtsLoaded));
        wordArt.put("type", all == null || all.isEmpty() ? "0" : "1");
        JSONObject data = new JSONObject(true);
        data.put("wordArt", wordArt);
        return Handlers.json(Handlers.ok(data));
    }

    private Handlers.Reply wordArtHome(ApiRequest r) {
        List<String> asked = r.param("ids") == null ? List.of() : List.of(r.param("ids").split(","));
        JSONArray all = JSON.parseObject(ServerState.readSeed()).getJSONArray("wordarts");
        JSONArray wordarts = new JSONArray();
        JSONArray common = new JSONArray();
        int front = 0;
        for (int i = 0; all != null && i < all.size(); i++) {
            JSONObject w = all.getJSONObject(i);
            JSONObject item = wordArt(w);
            if (w.getBooleanValue("common")) {
                item.put("is_common", true);
                common.add(item);
            } else if (asked.contains(w.getString("id"))) {
                wordarts.add(front++, item);
            } else {
                wordarts.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("common", common);
        data.put("wordart", wordarts);
        return json(ok(data));
    }

    /** A word art as BeanArtText: one picture element, the anchor of its layout, and the seed's date element if any. */
    private static JSONObject wordArt(JSONObject w) {
        String url = "http://img.photoapp.example/" + WORD_ART_IMAGES + w.getString("id") + ".png";
        JSONObject element = new JSONObject(true);
        element.put("id", w.getString("id") + "_1");
        element.put("name", w.getString("name"));
        element.put("url", url);
        element.put("isBack", "1");
        element.put("isRefer", "1");
        element.put("width", String.valueOf(w.getIntValue("width")));
        element.put("height", String.valueOf(w.getIntValue("height")));
        JSONObject item = new JSONObject(true);
        item.put("id", w.getString("id"));
        item.put("name", w.getString("name"));
        item.put("thumbUrl", url);
        item.put("smallThumbUrl", url);
        JSONArray res = new JSONArray();
        res.add(element);
        if (w.containsKey("date")) { // a date element (eleType "2", "month\nday") centred on the picture
            JSONObject date = new JSONObject(true);
            date.put("id", w.getString("id") + "_2");
            date.put("name", "date");
            date.put("url", url.replace(".png", "_date.png"));
            date.put("isBack", "0");
            date.put("eleType", "2");
            date.put("text", w.getString("date"));
            date.put("wrapLine", "1");
            date.put("hor", "1");
            date.put("ver", "1");
            res.add(date);
        }
        if (w.containsKey("words")) { // a text element (the name, at most 4 characters) centred on the picture
            JSONObject text = new JSONObject(true);
            text.put("id", w.getString("id") + "_3");
            text.put("name", "text");
            text.put("url", url.replace(".png", "_text.png"));
            text.put("isBack", "0");
            text.put("text", w.getString("name"));
            text.put("textType", "cn");
            text.put("textLimit", "4");
            text.put("recTextLimit", "4");
            text.put("hor", "1");
            text.put("ver", "1");
            res.add(text);
        }
        item.put("res", res);
        return item;
    }

    /**
     * The glowing word templates (seed "bright_words"), the one asked for (param id) moved to the
     * front; each a word art (as the mall's) whose element has one glow frame: a lighten layer and
     * a glow layer in the seed's colour (r, g, b), with the seed's frame delays.
     */
    private Handlers.Reply brightWords(ApiRequest r) {
        if (me(r) == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONArray seed = JSON.parseObject(ServerState.readSeed()).getJSONArray("bright_words");
        JSONArray items = new JSONArray();
        for (int i = 0; seed != null && i < seed.size(); i++) {
            JSONObject w = seed.getJSONObject(i);
            JSONObject lighten = new JSONObject(true);
            lighten.put("name", "lighten");
            lighten.put("radius", "8");
            lighten.put("sigma", "4");
            lighten.put("temperature", "1.2");
            lighten.put("alpha", "1");
            JSONObject glow = new JSONObject(true);
            glow.put("name", "glow");
            glow.put("radius", "6");
            glow.put("sigma", "3");
            glow.put("temperature", "1");
            glow.put("alpha", String.valueOf(w.getFloatValue("glow_alpha")));
            JSONArray colour = new JSONArray();
            for (Object c : w.getJSONArray("glow")) {
                colour.add(String.valueOf(c));
            }
            glow.put("color", colour);
            JSONArray layers = new JSONArray();
            layers.add(lighten);
            layers.add(glow);
            JSONObject frame = new JSONObject(true);
            frame.put("allow_edit", "1");
            frame.put("layer", layers);
            JSONArray frames = new JSONArray();
            frames.add(frame);
            JSONObject wordart = wordArt(w);
            wordart.getJSONArray("res").getJSONObject(0).put("bright", frames);
            JSONObject item = new JSONObject(true);
            item.put("wordart", wordart);
            item.put("frame_delay_time", w.getJSONArray("frame_delay_time"));
            if (w.getString("id").equals(r.param("id"))) {
                items.add(0, item);
            } else {
                items.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("items", items);
        return json(ok(data));
    }

    /**
     * BeanArtTextGet: an edited word-art text (param str, one line a row) as a picture its size,
     * served at wordart/text/HASH.png; an empty text is refused.
     */
    private Handlers.Reply wordArtText(ApiRequest r) {
        String str = r.param("str");
        if (str == null || str.isEmpty()) {
            return json(fail("20710", "参数错误"));
        }
        String path = "wordart/text/" + Integer.toHexString(str.hashCode()) + ".png";
        byte[] picture = textPng(str.split("\n"));
        routes.put(path, q -> new Handlers.Reply(picture));
        JSONObject data = new JSONObject(true);
        data.put("url", "http://img.photoapp.example/" + path);
        return json(ok(data));
    }

    /**
     * BeanBaseWordartRecword: the words of the word art whose element (param id) is edited, those
     * no longer than recTextLimit.
     */
    private Handlers.Reply recWords(ApiRequest r) {
        String id = r.param("id");
        int limit = r.param("recTextLimit") == null ? Integer.MAX_VALUE : Integer.parseInt(r.param("recTextLimit"));
        JSONArray all = JSON.parseObject(ServerState.readSeed()).getJSONArray("wordarts");
        JSONArray words = new JSONArray();
        for (int i = 0; id != null && all != null && i < all.size(); i++) {
            JSONObject w = all.getJSONObject(i);
            if (id.startsWith(w.getString("id") + "_") && w.containsKey("words")) {
                for (Object word : w.getJSONArray("words")) {
                    if (word.toString().length() <= limit) {
                        words.add(word);
                    }
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("word", words);
        return json(ok(data));
    }

    /**
     * The lettering of a text element: the lines in black on a clear ground, drawn five times the
     * size the element takes on the word art (the app shows a text element's picture at a fifth of
     * its pixels, a backdrop's at half): 300 px a character, 375 px a line, in the scale of the
     * seed's word art pictures (a phone's pixels at three per dp).
     */
    private static byte[] textPng(String[] lines) {
        int longest = 1;
        for (String line : lines) {
            longest = Math.max(longest, line.length());
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(300 * longest, 375 * lines.length,
                java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(letteringFont().deriveFont(270f));
        java.awt.FontMetrics m = g.getFontMetrics();
        for (int i = 0; i < lines.length; i++) {
            int x = (image.getWidth() - m.stringWidth(lines[i])) / 2;
            int y = 375 * i + (375 - m.getHeight()) / 2 + m.getAscent();
            g.drawString(lines[i], x, y);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static java.awt.Font sLetteringFont;

    /**
     * A font with Chinese letters: the CJK font that the host's Android runtime ships on the class
     * path, where there is one; else the JVM's sans serif (Latin letters only).
     */
    private static synchronized java.awt.Font letteringFont() {
        if (sLetteringFont == null) {
            sLetteringFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 12);
            try (java.io.InputStream in = PublishHandlers.class.getClassLoader().getResourceAsStream("fonts/NotoSansCJK-Regular.ttc")) {
                if (in != null) {
                    for (java.awt.Font f : java.awt.Font.createFonts(in)) {
                        if (f.canDisplay('\u4e2d')) {
                            sLetteringFont = f;
                            break;
                        }
                    }
                }
            } catch (IOException | java.awt.FontFormatException e) {
                // the sans serif stays
            }
        }
        return sLetteringFont;
    }

    /** A word art's picture: a PNG of its size in its colour. */
    private static byte[] wordArtPng(JSONObject w) {
        return png(w.getIntValue("width"), w.getIntValue("height"), w.getString("color"));
    }

    /** A PNG of one colour (#RRGGBB). */
    static byte[] png(int width, int height, String color) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height,
                java.awt.image.BufferedImage.TYPE_INT_ARGB);
        int rgb = 0xFF000000 | Integer.parseInt(color.substring(1), 16);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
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

    static final String MUSIC_FILES = "publish/music/";

    /**
     * The video editor's music (BeanMusicList): the seed's "publish.musics", each with its file
     * (MUSIC_FILES + id + ".wav", served as its duration of a plain tone at its "hz").
     */
    private Handlers.Reply musics(ApiRequest r) {
        JSONArray items = new JSONArray();
        JSONArray musics = ServerState.seedSection("publish").getJSONArray("musics");
        for (int i = 0; musics != null && i < musics.size(); i++) {
            JSONObject m = musics.getJSONObject(i);
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"id", "category_id", "name", "artist", "cover_url", "duration"}) {
                o.put(k, m.get(k));
            }
            o.put("version", 1);
            o.put("mp3_url", "http://img.photoapp.example/" + MUSIC_FILES + m.getString("id") + ".wav");
            items.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("items", items);
        return Handlers.json(Handlers.ok(data));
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
