/*
 * Stub server (stands in for the app's backend): the discover tab and search (app.square,
 * module.square). The square feed, the search catalogue (stickers, hot keywords) and the
 * banners come from the seed's "discover" object; users are the accounts of ServerState, tags the
 * tags of TagHandlers. Answers are computed from that state: the world feed lists the square posts
 * newest first, paged by the page/cursor the app sends; search matches user names and numbers, tag and sticker names, post
 * descriptions; every search counts its keyword, and the hot list is ordered by those counts.
 */
package com.bellaza.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.bellaza.stubserver.Handlers.json;
import static com.bellaza.stubserver.Handlers.ok;

class DiscoverHandlers {

    static final int WORLD_PAGE = 10;
    static final int SEARCH_PAGE = 20;
    static final int REC_PAGE = 10;

    private final ServerState state;
    private final JSONObject seed;
    /** square posts, newest first */
    private final List<JSONObject> posts = new ArrayList<>();
    /** keyword -> times searched (seeded with the hot keywords' counts) */
    private final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    /** post id -> its seed record (gif_url, video), which ServerState keeps none of */
    private final Map<String, JSONObject> seedPosts = new LinkedHashMap<>();
    /** item type -> ids the app reported as shown */
    private final Map<String, Set<String>> exposed = new LinkedHashMap<>();

    DiscoverHandlers(ServerState state) {
        this.state = state;
        this.seed = state.discoverSeed();
        long now = ServerState.now();
        JSONArray ps = arr(seed, "posts");
        for (int i = 0; i < ps.size(); i++) {
            JSONObject p = ps.getJSONObject(i);
            p.put("time", now - p.getLongValue("age_minutes") * 60);
            posts.add(p);
        }
        posts.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        for (Object o : com.alibaba.fastjson.JSON.parseObject(ServerState.readSeed()).getJSONArray("posts")) {
            seedPosts.put(((JSONObject) o).getString("id"), (JSONObject) o);
        }
        JSONArray hot = arr(seed, "hot_keywords");
        for (int i = 0; i < hot.size(); i++) {
            searchCounts.put(hot.getJSONObject(i).getString("keyword"), hot.getJSONObject(i).getIntValue("count"));
        }
    }

    void register(Map<String, Handlers.Handler> routes) {
        routes.put("client/discover/world", r -> world(r, null));
        routes.put("client/discover/city", r -> world(r, r.param("keyword")));
        routes.put("client/discover/location", r -> location(r, false));
        routes.put("client/discover/nearby", r -> location(r, true));
        routes.put("client/world/rectag", r -> json(ok(recTags(nonEmpty(r.param("cursor")) ? Integer.parseInt(r.param("cursor").trim()) : REC_TAG_PAGE)))); // no cursor: the page after the card's
        routes.put("client/world", this::nowLive);
        routes.put("client/discover/neighborcard", this::neighborCard);
        routes.put("client/friend/neighbor", this::neighborCard); // the follow feed's card of people nearby
        routes.put("client/discover/push", r -> json(ok(null))); // no sticker is pushed to the camera button
        routes.put("client/discover/guide", r -> { // the campaign popup running, if any
            JSONObject c = state.campaign();
            JSONObject popup = c == null ? null : c.getJSONObject("popup");
            String pic = popup == null ? null : popup.getString("pic");
            if (pic != null && pic.matches("http://img\\.photoapp\\.example/.+\\.(jpg|png)")) {
                // its picture, a PNG of the popup's w x h as the seed's pictures (ShareHandlers), named at this
                // server's own address: the app fetches it with a plain HttpURLConnection (UriStreamFecher),
                // which the bellaza.server setting does not send here
                String path = java.net.URI.create(pic).getPath().substring(1);
                routes.putIfAbsent(path, q -> new Handlers.Reply(PublishHandlers.png(popup.getIntValue("w"), popup.getIntValue("h"), ShareHandlers.colour(path))));
                popup.put("pic", StubServer.baseUrl() + path);
            }
            return json(ok(c));
        });
        routes.put("client/discover/ads", r -> json(ok(null))); // no advertisers in the stand-in
        routes.put("client/discover/exposure", this::exposure);
        routes.put("client/discover/hotplay", this::hotPlayHeader);
        routes.put("client/hotplay/more", this::hotPlays);
        routes.put("client/master/watch", r -> creators(r, null));
        routes.put("client/master/list", r -> creators(r, r.param("type")));
        routes.put("client/master/type", this::creatorTypes);
        routes.put("client/search", this::hotSearch);
        routes.put("client/search/suggest", this::suggest);
        routes.put("client/search/multisearch", this::multiSearch);
        routes.put("client/search/recmore", this::recMore);
        routes.put("client/search/queryuser", r -> json(ok(page(users(r.param("keyword"), false), r, SEARCH_PAGE))));
        routes.put("client/search/querytag", r -> json(ok(page(tags(r.param("keyword")), r, SEARCH_PAGE))));
        routes.put("client/search/square", this::squareSearch);
        routes.put("client/search/querypaster", r -> json(ok(page(pasters(r.param("keyword")), r, SEARCH_PAGE))));
    }

    // ------------------------------------------------------------------ world feed

    /**
     * BeanWorld: the square posts (of one location when keyword is set), newest first; the whole
     * world's also holds, each by when it came, the public GIF and video posts, the public stories
     * and the lives on air or recorded (see others).
     */
    private Handlers.Reply world(ApiRequest r, String location) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        List<JSONObject> all = new ArrayList<>();
        Map<JSONObject, Long> at = new java.util.IdentityHashMap<>();
        synchronized (this) {
            for (JSONObject p : posts) {
                if (location == null || location.equals(p.getString("location"))) {
                    JSONObject o = worldPost(p, me);
                    all.add(o);
                    at.put(o, p.getLongValue("time"));
                }
            }
        }
        if (location == null) {
            Map<JSONObject, Long> more = others(me);
            all.addAll(more.keySet());
            at.putAll(more);
            all.sort((a, b) -> Long.compare(at.get(b), at.get(a)));
        }
        int start = (intParam(r, "page", 1) - 1) * WORLD_PAGE;
        String cursor = r.param("cursor");
        if (nonEmpty(cursor)) {
            // the cursor is the id the previous page ended with (a photo's is its photo id)
            for (int i = 0; i < all.size(); i++) {
                if (cursor.equals(all.get(i).getString("id"))) {
                    start = i + 1;
                }
            }
        }
        JSONArray list = new JSONArray();
        for (int i = Math.max(0, start); i < all.size() && list.size() < WORLD_PAGE; i++) {
            list.add(all.get(i));
        }
        JSONObject data = new JSONObject(true);
        data.put("cursor", list.isEmpty() ? "" : list.getJSONObject(list.size() - 1).getString("id"));
        List<JSONObject> near = nearby(r, me);
        if (location == null && start == 0 && !near.isEmpty()) { // page 1: the card of the photos near the caller
            JSONObject card = new JSONObject(true);
            card.put("item_type", "nearby");
            card.put("id", "nearby");
            card.put("location", near.get(0).getString("location"));
            card.put("total_count", String.valueOf(near.size()));
            JSONArray photos = new JSONArray();
            for (JSONObject p : near.subList(0, Math.min(3, near.size()))) {
                JSONObject ph = new JSONObject(true);
                ph.put("pid", p.getString("photo_id"));
                ph.put("url", p.getString("url"));
                photos.add(ph);
            }
            card.put("photos", photos);
            list.add(Math.min(1, list.size()), card);
        }
        if (location == null && start == 0) { // and the card of recommended tags
            JSONObject card = new JSONObject(true);
            card.put("item_type", "rec_tag");
            card.put("id", "rec_tag");
            card.put("banners", recTags(0).getJSONArray("list"));
            list.add(Math.min(3, list.size()), card);
        }
        data.put("list", list);
        return json(ok(data));
    }

    static final int REC_TAG_PAGE = 4;

    /** BeanRecTag.BeanData: REC_TAG_PAGE of TagHandlers' recommended tags from an offset, the last page followed by the first. */
    private JSONObject recTags(int from) {
        List<JSONObject> tags = TagHandlers.current().recTags();
        from = from < tags.size() ? from : 0;
        JSONArray list = new JSONArray();
        for (int i = from; i < tags.size() && list.size() < REC_TAG_PAGE; i++) {
            JSONObject o = new JSONObject(true);
            o.put("id", tags.get(i).getString("id"));
            o.put("title", tags.get(i).getString("title"));
            o.put("img", tags.get(i).getString("cover_url"));
            o.put("protocol", "in://tag?tagid=" + tags.get(i).getString("id"));
            list.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("cursor", String.valueOf(from + list.size() >= tags.size() ? 0 : from + list.size()));
        return data;
    }

    /** Others' square posts taken within square_nearby's radius of the caller's _gps, nearest first. */
    private synchronized List<JSONObject> nearby(ApiRequest r, ServerState.Account me) {
        JSONObject seed = ServerState.seedSection("square_nearby");
        JSONObject places = seed.getJSONObject("places");
        double[] at = SquareHandlers.lngLat(r.param("_gps"));
        Map<JSONObject, Double> km = new LinkedHashMap<>();
        for (JSONObject p : posts) {
            JSONArray pos = at == null || places == null ? null : places.getJSONArray(p.getString("location"));
            double d = pos == null ? Double.MAX_VALUE : SquareHandlers.km(at[0], at[1], pos.getDoubleValue(0), pos.getDoubleValue(1));
            if (d <= seed.getDoubleValue("radius_km") && (me == null || !me.id.equals(p.getString("user_id")))) {
                km.put(p, d);
            }
        }
        List<JSONObject> near = new ArrayList<>(km.keySet());
        near.sort((a, b) -> Double.compare(km.get(a), km.get(b))); // stable: newest first among equals
        return near;
    }

    private JSONObject worldPost(JSONObject p, ServerState.Account me) {
        ServerState.Account u = state.findById(p.getString("user_id"));
        JSONObject o = new JSONObject(true);
        o.put("item_type", "photo");
        o.put("type_int", "1");
        o.put("id", p.getString("photo_id"));
        o.put("photo_id", p.getString("photo_id"));
        o.put("user_id", p.getString("user_id"));
        o.put("time", p.getString("time"));
        o.put("format_time", formatAge(ServerState.now() - p.getLongValue("time")));
        o.put("desc", p.getString("desc"));
        o.put("location", p.getString("location"));
        o.put("user", worldUser(u));
        JSONObject tag = tag(p.getString("tag_id"));
        if (tag != null) {
            JSONObject t = new JSONObject(true);
            t.put("tag_id", tag.getString("id"));
            t.put("tag_name", tag.getString("name"));
            o.put("tag", t);
        }
        JSONArray photos = new JSONArray();
        JSONObject ph = new JSONObject(true);
        ph.put("pid", p.getString("photo_id"));
        ph.put("url", p.getString("url"));
        ph.put("url_middle", p.getString("url"));
        ph.put("url_origin", p.getString("url"));
        ph.put("img_width", p.getString("width"));
        ph.put("img_height", p.getString("height"));
        photos.add(ph);
        o.put("photos", photos);
        o.put("multi_count", "1");
        ServerState.Post liked = TagHandlers.current().feedPost(p.getString("photo_id")); // the square posts are tag posts, liked through the feed's paths
        o.put("zan_count", String.valueOf(liked == null ? 0 : liked.likes.size()));
        o.put("comment_count", "0");
        o.put("is_zan", liked != null && me != null && liked.likes.containsKey(me.id));
        return o;
    }

    /**
     * The world's items besides the square posts, each with when it came: the public posts with a
     * GIF (seed gif_url) or a video (a published one, or the seed's), as "gif" / "video"; the
     * public stories as "story" (cover, name, date); the lives on air and the ended ones with a
     * recording as "live" (cover, title, who watched, likes), each opening its live.
     */
    private Map<JSONObject, Long> others(ServerState.Account me) {
        Map<JSONObject, Long> out = new LinkedHashMap<>();
        for (ServerState.Post p : state.posts()) {
            JSONObject rec = seedPosts.getOrDefault(p.id, new JSONObject());
            boolean gif = rec.getString("gif_url") != null;
            if (!"0".equals(p.isPrivate) || p.photos.isEmpty() || !gif && p.video == null && rec.getJSONObject("video") == null) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("item_type", gif ? "gif" : "video");
            o.put("id", p.id);
            o.put("photo_id", p.id);
            o.put("user_id", p.userId);
            o.put("time", String.valueOf(p.createdAt));
            o.put("format_time", formatAge(ServerState.now() - p.createdAt));
            o.put("desc", p.desc);
            o.put("location", p.location);
            o.put("user", worldUser(state.findById(p.userId)));
            JSONObject v = new JSONObject(true);
            v.put("id", p.id);
            if (gif) { // its photo the cover
                v.put("gif_url", rec.getString("gif_url"));
                v.put("cover_url", p.photos.get(0).url);
                v.put("cover_width", String.valueOf(p.photos.get(0).width));
                v.put("cover_height", String.valueOf(p.photos.get(0).height));
            } else if (p.video != null) {
                v.put("play_url", p.video.playUrl);
                v.put("duration", p.video.duration);
                v.put("cover_url", p.video.coverUrl);
                v.put("cover_width", String.valueOf(p.video.coverWidth));
                v.put("cover_height", String.valueOf(p.video.coverHeight));
            } else {
                JSONObject sv = rec.getJSONObject("video");
                v.put("play_url", sv.getString("play_url"));
                v.put("duration", sv.getString("duration"));
                v.put("cover_url", sv.getString("cover_url"));
                v.put("cover_width", sv.getString("width"));
                v.put("cover_height", sv.getString("height"));
            }
            o.put("video", v);
            o.put("zan_count", String.valueOf(p.likes.size()));
            o.put("comment_count", String.valueOf(p.comments.size()));
            o.put("is_zan", me != null && p.likes.containsKey(me.id));
            out.put(o, p.createdAt);
        }
        synchronized (state.diary) {
            for (Map.Entry<String, JSONObject> e : state.diary.stories.entrySet()) {
                JSONObject st = e.getValue();
                JSONArray groups = st.getJSONArray("groups") == null ? new JSONArray() : st.getJSONArray("groups");
                if (!"0".equals(st.getString("privacy") == null ? "0" : st.getString("privacy")) || DiaryHandlers.cover(groups) == null) {
                    continue;
                }
                JSONObject o = new JSONObject(true);
                o.put("item_type", "story");
                o.put("id", e.getKey());
                o.put("story_id", e.getKey());
                o.put("user_id", st.getString("user_id"));
                o.put("user", worldUser(state.findById(st.getString("user_id"))));
                o.put("title", st.getString("name"));
                o.put("desc", st.getString("desc"));
                o.put("url", DiaryHandlers.cover(groups));
                o.put("time", DiaryHandlers.day(st.getLongValue("time")).replace('-', '.')); // the story's own date, as its detail shows it
                o.put("format_time", formatAge(ServerState.now() - st.getLongValue("created_at")));
                o.put("zan_count", String.valueOf(state.story.likers(e.getKey(), null).size()));
                o.put("comment_count", String.valueOf(state.story.commentCount(e.getKey(), null)));
                o.put("is_zan", me != null && state.story.likers(e.getKey(), null).contains(me.id));
                out.put(o, st.getLongValue("created_at"));
            }
        }
        LiveHandlers lives = LiveHandlers.current();
        for (LiveHandlers.Live l : lives == null ? new ArrayList<LiveHandlers.Live>() : lives.lives()) {
            if (!l.started || l.finished && l.replayUrl == null) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("item_type", "live");
            o.put("id", "live" + l.id);
            o.put("live_id", l.id);
            o.put("user_id", l.userId);
            o.put("user", worldUser(state.findById(l.userId)));
            o.put("desc", l.title);
            o.put("url", l.cover);
            o.put("location", l.location);
            o.put("live_url", "in://live/audience?liveid=" + l.id);
            o.put("view_count", String.valueOf(l.viewers.size()));
            o.put("hot_score", String.valueOf(l.likeCount()));
            out.put(o, l.finished ? l.finishedAt : l.startedAt);
        }
        return out;
    }

    private JSONObject worldUser(ServerState.Account u) {
        JSONObject o = new JSONObject(true);
        if (u != null) {
            o.put("id", u.id);
            o.put("name", u.name);
            o.put("number", u.number);
            o.put("avatar", u.avatar);
            o.put("level", u.level);
            o.put("is_talent", u.talent);
            o.put("in_verified", u.verified);
        }
        return o;
    }

    /**
     * BeanLocationDetail: the square posts taken at one place, newest first, a page at a time; or
     * (nearby, the world feed's nearby card) those near the caller, nearest first.
     */
    private Handlers.Reply location(ApiRequest r, boolean nearby) {
        String place = nonEmpty(r.param("location")) ? r.param("location") : r.param("keyword");
        List<JSONObject> near = nearby ? nearby(r, state.userForToken(r.token(), r.auth())) : null;
        List<JSONObject> items = new ArrayList<>();
        synchronized (this) {
            for (JSONObject p : nearby ? near : posts) {
                if (nearby || place != null && place.equals(p.getString("location"))) {
                    JSONObject o = new JSONObject(true);
                    o.put("item_type", "photo");
                    o.put("type_int", "1");
                    o.put("photo_id", p.getString("photo_id"));
                    o.put("user_id", p.getString("user_id"));
                    o.put("url", p.getString("url"));
                    o.put("width", p.getString("width"));
                    o.put("height", p.getString("height"));
                    o.put("img_width", p.getString("width"));
                    o.put("img_height", p.getString("height"));
                    o.put("desc", p.getString("desc"));
                    o.put("multi_count", "1");
                    o.put("is_zan", "0");
                    items.add(o);
                }
            }
        }
        JSONArray list = page(items, r, SEARCH_PAGE);
        JSONObject data = new JSONObject(true);
        data.put("location", place);
        data.put("gps", "");
        data.put("total", String.valueOf(items.size()));
        data.put("txt", items.size() + "张照片");
        data.put("cursor", list.isEmpty() ? "" : list.getJSONObject(list.size() - 1).getString("id"));
        data.put("list", list);
        return json(ok(data));
    }

    /** BeanNowLive: the search box slogan, the banners and the hot play bubble. */
    private Handlers.Reply nowLive(ApiRequest r) {
        JSONObject data = new JSONObject(true);
        JSONObject search = new JSONObject(true);
        String top = hotKeywords().isEmpty() ? "" : hotKeywords().get(0);
        search.put("keyword", top);
        search.put("slogan", seed.getString("search_slogan"));
        data.put("search", search);
        data.put("banners", arr(seed, "banners"));
        return json(ok(data));
    }

    /** People nearby: the app's location is not known to the stand-in, so there are none to show. */
    private Handlers.Reply neighborCard(ApiRequest r) {
        return json(ok(null));
    }

    private Handlers.Reply exposure(ApiRequest r) {
        synchronized (this) {
            for (String type : new String[]{"photo", "story", "live", "nearby", "resource", "video", "ads"}) {
                String ids = r.param(type);
                if (nonEmpty(ids)) {
                    for (String id : ids.split(",")) {
                        exposed.computeIfAbsent(type, k -> new LinkedHashSet<>()).add(id);
                    }
                }
            }
        }
        return json(ok(null));
    }

    // ------------------------------------------------------------------ hot play

    /** BeanHotPlay: the feature buttons, banners and tag categories of the hot play page. */
    private Handlers.Reply hotPlayHeader(ApiRequest r) {
        JSONObject hp = obj(seed, "hotplay");
        JSONObject data = new JSONObject(true);
        data.put("button", arr(hp, "button"));
        data.put("banner", obj(hp, "banner"));
        data.put("tagcate", arr(hp, "tagcate"));
        return json(ok(data));
    }

    /** BeanHotPlay2: the plays, most joined first (a play's tag counts the square posts it has). */
    private Handlers.Reply hotPlays(ApiRequest r) {
        JSONArray ps = arr(obj(seed, "hotplay"), "plays");
        List<JSONObject> plays = new ArrayList<>();
        for (int i = 0; i < ps.size(); i++) {
            JSONObject p = ps.getJSONObject(i);
            JSONObject o = new JSONObject(true);
            o.put("play_id", p.getString("play_id"));
            o.put("title", p.getString("title"));
            o.put("img", p.getString("img"));
            o.put("count", String.valueOf(postsWithTag(p.getString("tag_id"))));
            o.put("protocol", "in://tag?tagid=" + p.getString("tag_id"));
            plays.add(o);
        }
        plays.sort((a, b) -> Integer.compare(b.getIntValue("count"), a.getIntValue("count")));
        JSONObject data = new JSONObject(true);
        data.put("items", page(plays, r, SEARCH_PAGE));
        data.put("hot_items", first(plays, 3));
        return json(ok(data));
    }

    private synchronized int postsWithTag(String tagId) {
        int n = 0;
        for (JSONObject p : posts) {
            if (p.getString("tag_id").equals(tagId)) {
                n++;
            }
        }
        return n;
    }

    // ------------------------------------------------------------------ creators

    /** BeanInfoEretarType: the creator categories. */
    private Handlers.Reply creatorTypes(ApiRequest r) {
        JSONObject data = new JSONObject(true);
        data.put("type", arr(seed, "creator_types"));
        data.put("apply_url", "");
        return json(ok(data));
    }

    /**
     * BeanInfoEretar: the creators of one category ("0", the app's "recommended" entry: all of
     * them), or (type null) the creators the signed-in user follows; each with their latest
     * square photos.
     */
    private Handlers.Reply creators(ApiRequest r, String type) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(Handlers.fail("10003", "登录已失效，请重新登录"));
        }
        JSONArray cs = arr(seed, "creators");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < cs.size(); i++) {
            JSONObject c = cs.getJSONObject(i);
            ServerState.Account u = state.findById(c.getString("user_id"));
            boolean watching = u != null && state.isFollowing(me.id, u.id);
            if (u == null || u.id.equals(me.id) || (type == null ? !watching : !"0".equals(type) && !type.equals(c.getString("type")))) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("id", u.id);
            o.put("name", u.name);
            o.put("avatar", u.avatar);
            o.put("avatar_large", u.avatarLarge);
            o.put("is_watch", watching ? "1" : "0");
            o.put("is_eachother", watching && state.isFollowing(u.id, me.id) ? "1" : "0");
            JSONArray photos = new JSONArray();
            synchronized (this) {
                for (JSONObject p : posts) {
                    if (u.id.equals(p.getString("user_id")) && photos.size() < 3) {
                        JSONObject ph = new JSONObject(true);
                        ph.put("id", p.getString("photo_id"));
                        ph.put("url", p.getString("url"));
                        ph.put("url_middle", p.getString("url"));
                        photos.add(ph);
                    }
                }
            }
            o.put("photo", photos);
            out.add(o);
        }
        JSONObject o = ok(null);
        o.put("data", page(out, r, SEARCH_PAGE));
        return json(o);
    }

    // ------------------------------------------------------------------ search

    /** BeanHotSearch: the keywords searched most. */
    private Handlers.Reply hotSearch(ApiRequest r) {
        JSONArray hot = new JSONArray();
        for (String k : hotKeywords()) {
            JSONObject o = new JSONObject(true);
            o.put("keyword", k);
            hot.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("hot", hot);
        return json(ok(data));
    }

    synchronized List<String> hotKeywords() {
        List<Map.Entry<String, Integer>> es = new ArrayList<>(searchCounts.entrySet());
        es.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : es) {
            out.add(e.getKey());
        }
        return out;
    }

    /** BeanRelativedWords: user, tag and sticker names that contain the typed text. */
    private Handlers.Reply suggest(ApiRequest r) {
        String k = r.param("keyword");
        JSONObject o = ok(null);
        o.put("data", new JSONArray(new ArrayList<Object>(suggestions(k))));
        return json(o);
    }

    private List<String> suggestions(String k) {
        Set<String> words = new LinkedHashSet<>();
        if (nonEmpty(k)) {
            for (JSONObject t : tags(k)) {
                words.add(t.getString("name"));
            }
            for (JSONObject u : users(k, true)) {
                words.add(u.getString("name"));
            }
            for (JSONObject p : pasters(k)) {
                words.add(p.getString("name"));
            }
        }
        return new ArrayList<>(words);
    }

    /** BeanSearchAll: the first users, tags and stickers that match, and suggestions. */
    private Handlers.Reply multiSearch(ApiRequest r) {
        String k = r.param("keyword");
        if (!nonEmpty(k)) {
            return json(Handlers.fail("30001", "请输入搜索内容"));
        }
        synchronized (this) {
            searchCounts.merge(k, 1, Integer::sum);
        }
        JSONObject data = new JSONObject(true);
        data.put("user", first(users(k, true), 3));
        data.put("tag", first(tags(k), 3));
        data.put("paster", first(pasters(k), 6));
        List<String> suggest = suggestions(k);
        suggest.remove(k);
        data.put("suggest", first(suggest, 5));
        data.put("function", new JSONArray());
        return json(ok(data));
    }

    /**
     * BeanBaseTagSearch / BeanBaseUserSearch / BeanBaseSearchFriends: cate "tag" the topics whose
     * name contains the keyword, else (the add-friend search sends its cate under "cate ") users.
     */
    private Handlers.Reply squareSearch(ApiRequest r) {
        String k = r.param("keyword");
        List<JSONObject> found = new ArrayList<>();
        if ("tag".equals(r.param("cate"))) {
            found = TagHandlers.current().search(k);
        } else {
            for (JSONObject u : users(k, false)) {
                u.put("in_number", u.getString("number"));
                found.add(u);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", page(found, r, SEARCH_PAGE));
        return json(ok(data));
    }

    /** BeanSearchAllMore: square posts whose text, tag or author matches, a page at a time. */
    private Handlers.Reply recMore(ApiRequest r) {
        String k = r.param("keyword");
        List<JSONObject> recs = new ArrayList<>();
        if (nonEmpty(k)) {
            synchronized (this) {
                for (JSONObject p : posts) {
                    ServerState.Account u = state.findById(p.getString("user_id"));
                    JSONObject tag = tag(p.getString("tag_id"));
                    if (contains(p.getString("desc"), k) || (tag != null && contains(tag.getString("name"), k))
                            || (u != null && contains(u.name, k))) {
                        recs.add(rec(p, u));
                    }
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", page(recs, r, REC_PAGE));
        return json(ok(data));
    }

    private JSONObject rec(JSONObject p, ServerState.Account u) {
        JSONObject o = new JSONObject(true);
        o.put("item_type", "photo");
        o.put("type", "photo");
        o.put("id", p.getString("photo_id"));
        o.put("url", p.getString("url"));
        o.put("width", p.getString("width"));
        o.put("height", p.getString("height"));
        o.put("desc", p.getString("desc"));
        o.put("user_id", p.getString("user_id"));
        o.put("user_name", u == null ? null : u.name);
        o.put("href", "in://photodetail?userid=" + p.getString("user_id") + "&pid=" + p.getString("photo_id"));
        return o;
    }

    /** BeanSearchAll.BeanUser / BeanSearchResult.BeanResultUser (flags as strings or booleans). */
    private List<JSONObject> users(String k, boolean flagsAsStrings) {
        List<JSONObject> out = new ArrayList<>();
        if (!nonEmpty(k)) {
            return out;
        }
        for (ServerState.Account a : state.allAccounts()) {
            if (contains(a.name, k) || k.equals(a.number)) {
                JSONObject o = new JSONObject(true);
                o.put("id", a.id);
                o.put("name", a.name);
                o.put("number", a.number);
                o.put("avatar", a.avatar);
                o.put("is_talent", flagsAsStrings ? (a.talent ? "1" : "0") : (Object) a.talent);
                o.put("in_verified", flagsAsStrings ? String.valueOf(a.verified) : (Object) a.verified);
                o.put("verify_type", a.verifyType());
                out.add(o);
            }
        }
        return out;
    }

    /** BeanSearchAll.BeanTag: the tags TagHandlers keeps (topics, brand sites, the discover tab's) whose name contains k, with their post counts. */
    private List<JSONObject> tags(String k) {
        List<JSONObject> out = new ArrayList<>();
        if (!nonEmpty(k)) {
            return out;
        }
        for (JSONObject t : TagHandlers.current().search(k)) {
            JSONObject o = new JSONObject(true);
            o.put("id", t.getString("id"));
            o.put("name", t.getString("name"));
            o.put("cover", t.getString("cover"));
            o.put("photo_count", t.getString("photoCount"));
            out.add(o);
        }
        return out;
    }

    /** BeanSearchAll.BeanPaster: stickers whose name or category contains k. */
    private List<JSONObject> pasters(String k) {
        List<JSONObject> out = new ArrayList<>();
        if (!nonEmpty(k)) {
            return out;
        }
        JSONArray ps = arr(seed, "pasters");
        for (int i = 0; i < ps.size(); i++) {
            JSONObject p = ps.getJSONObject(i);
            if (contains(p.getString("name"), k) || contains(p.getString("cate_name"), k)) {
                JSONObject o = new JSONObject(true);
                o.putAll(p);
                o.put("is_favorite", false);
                o.put("is_new", false);
                out.add(o);
            }
        }
        return out;
    }

    private JSONObject tag(String id) {
        JSONArray ts = arr(seed, "tags");
        for (int i = 0; i < ts.size(); i++) {
            if (ts.getJSONObject(i).getString("id").equals(id)) {
                return ts.getJSONObject(i);
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ helpers

    /** The items of the 1-based "page" the app asks for. */
    static JSONArray page(List<?> items, ApiRequest r, int size) {
        int start = (intParam(r, "page", 1) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, start); i < items.size() && out.size() < size; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private static JSONArray first(List<?> items, int n) {
        return new JSONArray(new ArrayList<Object>(items.subList(0, Math.min(n, items.size()))));
    }

    static int intParam(ApiRequest r, String key, int fallback) {
        try {
            return Math.max(1, Integer.parseInt(r.param(key)));
        } catch (Exception e) {
            return fallback;
        }
    }

    private static String formatAge(long seconds) {
        if (seconds < 3600) {
            return Math.max(1, seconds / 60) + "分钟前";
        }
        if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        }
        return seconds / 86400 + "天前";
    }

    private static boolean contains(String s, String k) {
        return s != null && k != null && s.toLowerCase(Locale.ROOT).contains(k.toLowerCase(Locale.ROOT));
    }

    private static boolean nonEmpty(String s) {
        return s != null && !s.trim().isEmpty();
    }

    private static JSONObject obj(JSONObject o, String key) {
        JSONObject v = o.getJSONObject(key);
        return v != null ? v : new JSONObject();
    }

    private static JSONArray arr(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        return a != null ? a : new JSONArray();
    }
}
