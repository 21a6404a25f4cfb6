/*
 * Stub server (stands in for the app's backend): the square's essence list, the PS plan
 * recommendations and the sky posts (module.square, app.square, fasky). Seeded from seed.json's
 * "square" object: the essence types and which posts of ServerState's feed are filed under each,
 * the picture labels and the retouch templates per label, and the sky posts (each a feed post
 * shown in a sky). Answers are computed from that state and ServerState's posts, likes and
 * comments:
 * client/square/chosen -> BeanBaseEssencePhoto (a type's posts, most liked first, paged by page),
 * client/ai/rec -> BeanAiRec (per photo: the templates of its labels, and the label names),
 * client/square/talent -> BeanBaseTalentList (the seed's talents, and its essence types as hot types and as
 * channel categories, each pictured by its first post the caller may see),
 * client/square/recommend -> BeanBaseSquareBottom (the talents' posts, newest first, by page),
 * client/square/alltalent -> BeanBaseSquareAllTalent (each talent with its newest photos, by cursor).
 * client/discover/insfeed -> BeanExploreInsFeed (the square page's grid: the posts with photos the caller may see, newest first, by page).
 * client/sky/detail -> BeanSkyPhotoDetail, client/sky/like, client/sky/unlike, client/sky/del -> BaseBean.
 * client/sky/checkfly -> BeanSkyCheckFly (square.sky_fly_price and the caller's coin balance),
 * client/sky/fly -> BeanSkyFly (one's own sky post flown for the price, taken from the balance).
 * client/nearby -> BeanBaseSquareNearyby (others' posts near the caller's _gps, nearest first, and
 * the hint to those of them filed under an essence type), client/nearby/wonderful ->
 * BeanBaseSquareNearbyRec (those posts, by cursor, each with its place and the users who posted there, and its topics),
 * client/realtime and client/realtime/refresh -> BeanRealtime (a city's newest posts).
 * client/realtime/more -> BeanRealTimeHotCity (the cities to choose, most posts first).
 * client/realtime/share -> BeanShareRealTimeBase (the seed's share texts for the city and the posts shown).
 * Error codes: 10003 not signed in, 20601 no position, 20502 no such post, 20506 not the post's owner, 20703 balance too low.
 */
package com.bellaza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.bellaza.stubserver.Handlers.fail;
import static com.bellaza.stubserver.Handlers.json;
import static com.bellaza.stubserver.Handlers.ok;

public class SquareHandlers {

    static final int ESSENCE_PAGE = 10;
    /** a page of the square page's grid: whole rows of three */
    static final int INS_PAGE = 12;

    static class SkyPost {
        String id;
        String postId;
        String sky;
        boolean anonymous;
        /** user id -> 1 (liked) or -1 (disliked) */
        final Map<String, Integer> votes = new LinkedHashMap<>();
    }

    private final ServerState state;
    /** essence type id -> name, in the seed's order */
    private final Map<String, String> essenceTypes = new LinkedHashMap<>();
    /** essence type id -> post ids */
    private final Map<String, Set<String>> essence = new LinkedHashMap<>();
    /** label id -> label name */
    private final Map<String, String> labels = new LinkedHashMap<>();
    private final List<JSONObject> templates = new ArrayList<>();
    private final Map<String, SkyPost> sky = new LinkedHashMap<>();

    private static volatile SquareHandlers sLast;

    /** The instance the running server answers with, for tests that look at what it stored. */
    public static SquareHandlers current() {
        return sLast;
    }

    SquareHandlers(ServerState state) {
        sLast = this;
        this.state = state;
        JSONObject seed = ServerState.seedSection("square");
        JSONArray types = arr(seed, "essence_types");
        for (int i = 0; i < types.size(); i++) {
            JSONObject t = types.getJSONObject(i);
            essenceTypes.put(t.getString("id"), t.getString("name"));
            essence.put(t.getString("id"), new LinkedHashSet<>(arr(t, "posts").toJavaList(String.class)));
        }
        JSONObject ls = seed.getJSONObject("labels");
        if (ls != null) {
            for (String k : ls.keySet()) {
                labels.put(k, ls.getString(k));
            }
        }
        JSONArray ts = arr(seed, "templates");
        for (int i = 0; i < ts.size(); i++) {
            templates.add(ts.getJSONObject(i));
        }
        JSONArray ss = arr(seed, "sky_posts");
        for (int i = 0; i < ss.size(); i++) {
            JSONObject o = ss.getJSONObject(i);
            SkyPost s = new SkyPost();
            s.id = o.getString("id");
            s.postId = o.getString("post_id");
            s.sky = o.getString("sky");
            s.anonymous = o.getBooleanValue("anonymous");
            JSONObject votes = o.getJSONObject("votes");
            if (votes != null) {
                for (String u : votes.keySet()) {
                    s.votes.put(u, votes.getIntValue(u));
                }
            }
            sky.put(s.id, s);
        }
    }

    void register(Map<String, Handlers.Handler> routes) {
        routes.put("client/square/chosen", this::chosen);
        routes.put("client/square/talent", this::talents);
        routes.put("client/square/recommend", this::talentPosts);
        routes.put("client/square/alltalent", this::allTalents);
        routes.put("client/discover/insfeed", this::insFeed);
        routes.put("client/ai/rec", this::aiRec);
        routes.put("client/sky/detail", this::skyDetail);
        routes.put("client/sky/like", r -> skyVote(r, 1));
        routes.put("client/sky/unlike", r -> skyVote(r, -1));
        routes.put("client/sky/checkfly", this::skyCheckFly);
        routes.put("client/sky/fly", this::skyFly);
        routes.put("client/sky/del", this::skyDelete);
        routes.put("client/nearby", this::nearby);
        routes.put("client/nearby/wonderful", this::nearbyWonderful);
        routes.put("client/realtime", r -> realtime(r, false));
        routes.put("client/realtime/refresh", r -> realtime(r, true));
        routes.put("client/realtime/more", this::realtimeCities);
        routes.put("client/realtime/share", this::realtimeShare);
    }

    // ------------------------------------------------------------------ real time (module.square.men)

    static final int REALTIME_PAGE = 12;

    /**
     * BeanRealtime: the posts the caller may see that were taken in one city (the name the app
     * sends, else the seed place nearest the caller's _gps), newest first. query.start/end are the
     * oldest and newest post times handed out; polling (client/realtime with end) gives only posts
     * newer than end, a refresh (client/realtime/refresh) starts over. The app sends these names
     * with a trailing space ("name ", "end "); both spellings are read.
     */
    private synchronized Handlers.Reply realtime(ApiRequest r, boolean refresh) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONObject seed = ServerState.seedSection("square_nearby");
        JSONObject places = seed.getJSONObject("places");
        JSONObject postPlaces = seed.getJSONObject("post_places");
        String city = spaced(r, "name");
        double[] at = lngLat(r.param("_gps"));
        String nearest = null;
        if (at != null && places != null) {
            double best = Double.MAX_VALUE;
            for (String place : places.keySet()) {
                JSONArray pos = places.getJSONArray(place);
                double km = km(at[0], at[1], pos.getDoubleValue(0), pos.getDoubleValue(1));
                if (km < best) {
                    best = km;
                    nearest = place;
                }
            }
        }
        if (city == null || city.isEmpty()) {
            city = nearest;
        }
        long end = refresh ? 0 : longOr(spaced(r, "end"));
        JSONArray items = new JSONArray();
        long newest = end;
        long oldest = 0;
        for (ServerState.Post p : state.posts()) {
            String place = p.location != null ? p.location : postPlaces == null ? null : postPlaces.getString(p.id);
            if (city == null || !city.equals(place) || p.photos.isEmpty() || !state.canSee(me.id, p)
                    || p.createdAt <= end || items.size() >= REALTIME_PAGE) {
                continue;
            }
            ServerState.Account u = state.findById(p.userId);
            JSONObject o = new JSONObject(true);
            o.put("pid", p.id);
            o.put("image", p.photos.get(0).url);
            o.put("gender", u == null ? "" : u.gender);
            o.put("position", place);
            items.add(o);
            newest = Math.max(newest, p.createdAt);
            oldest = oldest == 0 ? p.createdAt : Math.min(oldest, p.createdAt);
        }
        JSONObject query = new JSONObject(true);
        query.put("name", city == null ? "" : city);
        query.put("show_name", nearest == null ? "" : nearest);
        query.put("start", oldest == 0 ? "" : String.valueOf(oldest));
        query.put("end", String.valueOf(newest));
        JSONObject data = new JSONObject(true);
        data.put("polling_interval", "60000");
        data.put("query", query);
        data.put("items", items);
        return json(ok(data));
    }

    /**
     * BeanRealTimeHotCity: row "1" the seed place nearest the caller's _gps, row "2" every seed
     * place, the one with most posts first; the screen's title and each row's label from
     * square_nearby's city_title and city_labels.
     */
    private synchronized Handlers.Reply realtimeCities(ApiRequest r) {
        JSONObject seed = ServerState.seedSection("square_nearby");
        JSONObject places = seed.getJSONObject("places");
        JSONObject postPlaces = seed.getJSONObject("post_places");
        Map<String, Integer> counts = new LinkedHashMap<>();
        double[] at = lngLat(r.param("_gps"));
        String nearest = null;
        double best = Double.MAX_VALUE;
        for (String place : places == null ? new LinkedHashSet<String>() : places.keySet()) {
            counts.put(place, 0);
            JSONArray pos = places.getJSONArray(place);
            if (at != null && km(at[0], at[1], pos.getDoubleValue(0), pos.getDoubleValue(1)) < best) {
                best = km(at[0], at[1], pos.getDoubleValue(0), pos.getDoubleValue(1));
                nearest = place;
            }
        }
        for (ServerState.Post p : state.posts()) {
            String place = p.location != null ? p.location : postPlaces == null ? null : postPlaces.getString(p.id);
            if (counts.containsKey(place)) {
                counts.merge(place, 1, Integer::sum);
            }
        }
        List<String> cities = new ArrayList<>(counts.keySet());
        cities.sort((a, b) -> Integer.compare(counts.get(b), counts.get(a)));
        JSONArray rows = new JSONArray();
        JSONObject labels = seed.getJSONObject("city_labels");
        if (nearest != null) {
            rows.add(cityRow("1", labels == null ? null : labels.getString("1"), java.util.Collections.singletonList(nearest)));
        }
        rows.add(cityRow("2", labels == null ? null : labels.getString("2"), cities));
        JSONObject data = new JSONObject(true);
        data.put("title", seed.getString("city_title"));
        data.put("rows", rows);
        return json(ok(data));
    }

    /**
     * BeanShareRealTimeBase: square_nearby.share's texts for each channel, with the city ("name ")
     * and the number of posts in the snapshot put in; the picture the snapshot's first post's.
     */
    private Handlers.Reply realtimeShare(ApiRequest r) {
        if (state.userForToken(r.token(), r.auth()) == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        String city = spaced(r, "name");
        JSONArray shot;
        try {
            shot = JSON.parseArray(r.param("snapshot"));
        } catch (RuntimeException e) {
            shot = null;
        }
        int count = shot == null ? 0 : shot.size();
        JSONObject text = ServerState.seedSection("square_nearby").getJSONObject("share");
        JSONObject item = new JSONObject(true);
        for (String k : text.keySet()) {
            item.put(k, text.getString(k).replace("%city%", city == null ? "" : city).replace("%count%", String.valueOf(count)));
        }
        item.put("img", count == 0 ? "" : shot.getJSONObject(0).getString("image"));
        JSONObject data = new JSONObject(true);
        for (String channel : new String[]{"weixin", "qzone", "weibo"}) {
            data.put(channel, item);
        }
        return json(ok(data));
    }

    private static JSONObject cityRow(String type, String label, List<String> names) {
        JSONArray items = new JSONArray();
        for (String n : names) {
            JSONObject o = new JSONObject(true);
            o.put("name", n);
            o.put("show_name", n);
            items.add(o);
        }
        JSONObject row = new JSONObject(true);
        row.put("type", type);
        row.put("label", label);
        row.put("items", items);
        return row;
    }

    private static long longOr(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A parameter the app may send with a trailing space in its name. */
    private static String spaced(ApiRequest r, String key) {
        String v = r.param(key);
        return v != null ? v : r.param(key + " ");
    }

    // ------------------------------------------------------------------ nearby (module.square.men)

    static final int NEARBY_PAGE = 10;

    /**
     * BeanBaseSquareNearyby: others' posts the caller may see that were taken within the seed's
     * square_nearby radius of the caller's position (the _gps "longitude,latitude" every request
     * carries), nearest first, then newest; a post's place is its location or the seed's
     * post_places, its position that place's in the seed. Paged by page.
     */
    private synchronized Handlers.Reply nearby(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        double[] at = lngLat(r.param("_gps"));
        if (at == null) {
            return json(fail("20601", "无法获取你的位置"));
        }
        List<Object[]> near = near(me, at); // {post, place, km}
        int from = (DiscoverHandlers.intParam(r, "page", 1) - 1) * NEARBY_PAGE;
        JSONArray list = new JSONArray();
        for (int i = Math.max(0, from); i < near.size() && list.size() < NEARBY_PAGE; i++) {
            ServerState.Post p = (ServerState.Post) near.get(i)[0];
            ServerState.Account u = state.findById(p.userId);
            JSONObject o = new JSONObject(true);
            o.put("id", p.id);
            JSONObject user = new JSONObject(true);
            user.put("id", p.userId);
            user.put("name", u == null ? "" : u.name);
            user.put("gender", u == null ? "" : u.gender);
            user.put("avatar", u == null ? "" : u.avatar);
            user.put("is_talent", u != null && u.talent);
            o.put("user", user);
            o.put("location", near.get(i)[1]);
            long age = Math.max(0, ServerState.now() - p.createdAt);
            o.put("time", age < 3600 ? Math.max(1, age / 60) + "分钟前" : age < 86400 ? age / 3600 + "小时前" : age / 86400 + "天前");
            o.put("distance", String.format(java.util.Locale.ROOT, "%.1fkm", (Double) near.get(i)[2]));
            JSONArray photos = new JSONArray();
            for (ServerState.Photo ph : p.photos) {
                JSONObject x = new JSONObject(true);
                x.put("pid", p.id);
                x.put("url", ph.url);
                x.put("url_middle", ph.url);
                x.put("url_origin", ph.url);
                x.put("img_width", String.valueOf(ph.width));
                x.put("img_height", String.valueOf(ph.height));
                photos.add(x);
            }
            o.put("photos", photos);
            list.add(o);
        }
        int wonderful = wonderful(near).size();
        JSONObject data = new JSONObject(true);
        data.put("show_wonderful", wonderful > 0);
        data.put("wonderful_text", wonderful + "张附近的精彩照片");
        data.put("list", list);
        return json(ok(data));
    }

    /** The nearby posts (as near gives them) that the square filed under an essence type. */
    private List<Object[]> wonderful(List<Object[]> near) {
        List<Object[]> out = new ArrayList<>();
        for (Object[] n : near) {
            for (Set<String> ids : essence.values()) {
                if (ids.contains(((ServerState.Post) n[0]).id)) {
                    out.add(n);
                    break;
                }
            }
        }
        return out;
    }

    /**
     * BeanBaseSquareNearbyRec: the wonderful nearby posts (see wonderful), nearest first, NEARBY_PAGE
     * at a time from the offset the cursor holds.
     */
    private synchronized Handlers.Reply nearbyWonderful(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        double[] at = lngLat(r.param("_gps"));
        if (at == null) {
            return json(fail("20601", "无法获取你的位置"));
        }
        List<Object[]> posts = wonderful(near(me, at));
        int from = (int) longOr(r.param("cursor"));
        JSONArray list = new JSONArray();
        for (int i = from; i < posts.size() && list.size() < NEARBY_PAGE; i++) {
            ServerState.Post p = (ServerState.Post) posts.get(i)[0];
            ServerState.Account u = state.findById(p.userId);
            JSONObject o = new JSONObject(true);
            o.put("id", p.id);
            o.put("user_id", p.userId);
            o.put("desc", p.desc);
            JSONObject user = new JSONObject(true);
            user.put("id", p.userId);
            user.put("number", u == null ? "" : u.number);
            user.put("name", u == null ? "" : u.name);
            user.put("gender", u == null ? "" : u.gender);
            user.put("avatar", u == null ? "" : u.avatar);
            user.put("is_talent", u != null && u.talent);
            o.put("user_info", user);
            o.put("distance", String.format(java.util.Locale.ROOT, "%.1fkm", (Double) posts.get(i)[2]));
            o.put("location", place(me, (String) posts.get(i)[1]));
            JSONArray photos = new JSONArray();
            for (ServerState.Photo ph : p.photos) {
                JSONObject x = new JSONObject(true);
                x.put("pid", p.id);
                x.put("url", ph.url);
                x.put("url_middle", ph.url);
                x.put("url_origin", ph.url);
                x.put("img_width", String.valueOf(ph.width));
                x.put("img_height", String.valueOf(ph.height));
                photos.add(x);
            }
            o.put("photos", photos);
            o.put("attached_tag_info", attachedTags(p.id));
            o.put("zan_count", String.valueOf(p.likes.size()));
            o.put("comment_count", String.valueOf(p.comments.size()));
            o.put("is_zan", p.likes.containsKey(me.id));
            list.add(o);
        }
        JSONObject cursor = new JSONObject(true);
        cursor.put("cursor", String.valueOf(from + list.size()));
        JSONObject data = new JSONObject(true);
        data.put("breakpoints", cursor);
        data.put("list", list);
        return json(ok(data));
    }

    /**
     * BeanSquareNearbyTagInfo items: the topics and brands a post was published with (PublishHandlers)
     * and those the seed's tag_posts file it under; tag_type "6" a brand, "1" a place.
     */
    private static JSONArray attachedTags(String postId) {
        JSONObject seed = JSON.parseObject(ServerState.readSeed());
        Map<String, JSONObject> tags = new LinkedHashMap<>();
        JSONArray ts = arr(seed, "tags");
        for (int i = 0; i < ts.size(); i++) {
            tags.put(ts.getJSONObject(i).getString("id"), ts.getJSONObject(i));
        }
        Map<String, JSONObject> out = new LinkedHashMap<>();
        JSONArray published = PublishHandlers.attachedTags(postId);
        for (int i = 0; i < published.size(); i++) {
            JSONObject t = published.getJSONObject(i);
            out.put(t.getString("tag_id"), tagInfo(t.getString("tag_id"), t.getString("tag_name"), t.getString("type"), tags.get(t.getString("tag_id"))));
        }
        JSONArray ps = arr(seed, "tag_posts");
        for (int i = 0; i < ps.size(); i++) {
            if (postId.equals(ps.getJSONObject(i).getString("id"))) {
                for (String id : arr(ps.getJSONObject(i), "tags").toJavaList(String.class)) {
                    JSONObject t = tags.get(id);
                    if (t != null) {
                        out.putIfAbsent(id, tagInfo(id, t.getString("title"), t.getString("type"), t));
                    }
                }
            }
        }
        return new JSONArray(new ArrayList<Object>(out.values()));
    }

    private static JSONObject tagInfo(String id, String name, String type, JSONObject seedTag) {
        JSONObject o = new JSONObject(true);
        o.put("tag_id", id);
        o.put("tag_name", name);
        o.put("tag_type", "brand".equals(type) ? "6" : "location".equals(type) ? "1" : type);
        o.put("brand_id", seedTag == null ? null : seedTag.getString("brand_id"));
        return o;
    }

    /** BeanSquareNearbyRecLocation: the place's topic (tag_id), name and position, and the users whose posts there the caller may see (join_count of them). */
    private JSONObject place(ServerState.Account me, String place) {
        JSONObject seed = ServerState.seedSection("square_nearby");
        JSONObject postPlaces = seed.getJSONObject("post_places");
        JSONArray pos = seed.getJSONObject("places").getJSONArray(place);
        java.util.Set<String> visitors = new java.util.LinkedHashSet<>();
        for (ServerState.Post p : state.posts()) {
            if (place.equals(p.location != null ? p.location : postPlaces == null ? null : postPlaces.getString(p.id)) && state.canSee(me.id, p)) {
                visitors.add(p.userId);
            }
        }
        JSONArray users = new JSONArray();
        for (String id : visitors) {
            ServerState.Account u = state.findById(id);
            JSONObject x = new JSONObject(true);
            x.put("id", id);
            x.put("avatar", u == null ? "" : u.avatar);
            x.put("is_talent", u != null && u.talent);
            users.add(x);
        }
        Map<String, Integer> tags = new LinkedHashMap<>(); // the place's topic: the tag most of the square's posts taken there are filed under
        JSONArray world = arr(state.discoverSeed(), "posts");
        for (int i = 0; i < world.size(); i++) {
            if (place.equals(world.getJSONObject(i).getString("location"))) {
                tags.merge(world.getJSONObject(i).getString("tag_id"), 1, Integer::sum);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("tag_id", tags.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(null));
        o.put("tag_name", place);
        o.put("tag_gps", pos.getDoubleValue(0) + "," + pos.getDoubleValue(1));
        o.put("join_count", String.valueOf(visitors.size()));
        o.put("join_users", users);
        return o;
    }

    /** Others' posts with photos the caller may see, taken within square_nearby's radius of at: {post, place, km}, nearest first. */
    private List<Object[]> near(ServerState.Account me, double[] at) {
        JSONObject seed = ServerState.seedSection("square_nearby");
        JSONObject places = seed.getJSONObject("places");
        JSONObject postPlaces = seed.getJSONObject("post_places");
        double radius = seed.getDoubleValue("radius_km");
        List<Object[]> near = new ArrayList<>(); // {post, place, km}
        for (ServerState.Post p : state.posts()) {
            String place = p.location != null ? p.location : postPlaces == null ? null : postPlaces.getString(p.id);
            JSONArray pos = place == null || places == null ? null : places.getJSONArray(place);
            if (pos == null || p.userId.equals(me.id) || !state.canSee(me.id, p) || p.photos.isEmpty()) {
                continue;
            }
            double km = km(at[0], at[1], pos.getDoubleValue(0), pos.getDoubleValue(1));
            if (km <= radius) {
                near.add(new Object[]{p, place, km});
            }
        }
        near.sort((a, b) -> Double.compare((Double) a[2], (Double) b[2])); // stable: newest first among equals
        return near;
    }

    /** "longitude,latitude" -> {lng, lat}; null when absent or 0,0 (no position). */
    static double[] lngLat(String gps) {
        try {
            String[] p = gps.split(",");
            double lng = Double.parseDouble(p[0].trim());
            double lat = Double.parseDouble(p[1].trim());
            return lng == 0 && lat == 0 ? null : new double[]{lng, lat};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Great-circle distance in km. */
    static double km(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ------------------------------------------------------------------ essence

    /** A type's posts that the caller may see, most liked first; an unknown type gives the first. */
    private synchronized Handlers.Reply chosen(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        String type = r.param("type");
        if (type == null || !essenceTypes.containsKey(type)) {
            type = essenceTypes.isEmpty() ? null : essenceTypes.keySet().iterator().next();
        }
        List<ServerState.Post> list = new ArrayList<>();
        for (ServerState.Post p : state.posts()) {
            if (type != null && essence.get(type).contains(p.id) && state.canSee(me.id, p)) {
                list.add(p);
            }
        }
        list.sort((a, b) -> Integer.compare(b.likes.size(), a.likes.size())); // stable: newest first among equals
        int from = (DiscoverHandlers.intParam(r, "page", 1) - 1) * ESSENCE_PAGE;
        JSONArray items = new JSONArray();
        for (int i = Math.max(0, from); i < list.size() && items.size() < ESSENCE_PAGE; i++) {
            items.add(essenceItem(list.get(i), me));
        }
        JSONArray hot = new JSONArray();
        for (Map.Entry<String, String> e : essenceTypes.entrySet()) {
            JSONObject t = new JSONObject(true);
            t.put("id", e.getKey());
            t.put("name", e.getValue());
            hot.add(t);
        }
        JSONObject data = new JSONObject(true);
        data.put("items", items);
        data.put("hot_type", hot);
        data.put("current_type", type);
        JSONObject bp = new JSONObject(true);
        bp.put("last_id", items.isEmpty() ? "" : items.getJSONObject(items.size() - 1).getString("id"));
        data.put("breakpoints", bp);
        return json(ok(data));
    }

    private List<ServerState.Account> talentAccounts() {
        List<ServerState.Account> out = new ArrayList<>();
        for (ServerState.Account a : state.allAccounts()) {
            if (a.talent) {
                out.add(a);
            }
        }
        return out;
    }

    /** BeanDataTalentList: the talents, and the essence types as the hot types. */
    private synchronized Handlers.Reply talents(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONArray talents = new JSONArray();
        for (ServerState.Account a : talentAccounts()) {
            JSONObject o = new JSONObject(true);
            o.put("id", a.id);
            o.put("name", a.name);
            o.put("desc", a.verifiedReason); // the kind line under the name, as the diary shows it
            o.put("avatar", a.avatar);
            o.put("is_talent", true);
            talents.add(o);
        }
        JSONArray hot = new JSONArray();
        for (Map.Entry<String, String> e : essenceTypes.entrySet()) {
            JSONObject t = new JSONObject(true);
            t.put("id", e.getKey());
            t.put("name", e.getValue());
            hot.add(t);
        }
        JSONArray categories = new JSONArray();
        for (Map.Entry<String, String> e : essenceTypes.entrySet()) {
            JSONObject c = new JSONObject(true);
            c.put("id", e.getKey());
            c.put("name", e.getValue());
            for (ServerState.Post p : state.posts()) {
                if (essence.get(e.getKey()).contains(p.id) && !p.photos.isEmpty() && state.canSee(me.id, p)) {
                    c.put("pic", p.photos.get(0).url);
                    break;
                }
            }
            categories.add(c);
        }
        JSONObject data = new JSONObject(true);
        data.put("talents", talents);
        data.put("hot_type", hot);
        data.put("categories", categories);
        return json(ok(data));
    }

    /** The talent's posts with photos the caller may see, newest first. */
    private List<ServerState.Post> talentPostsFor(ServerState.Account me, String talentId) {
        List<ServerState.Post> list = new ArrayList<>();
        for (ServerState.Post p : state.posts()) {
            ServerState.Account u = state.findById(p.userId);
            if (u != null && u.talent && (talentId == null || talentId.equals(u.id)) && !p.photos.isEmpty() && state.canSee(me.id, p)) {
                list.add(p);
            }
        }
        list.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        return list;
    }

    /** BeanDataSquareBottom: the talents' posts, ESSENCE_PAGE a page (page counts from 1). */
    private synchronized Handlers.Reply talentPosts(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        List<ServerState.Post> list = talentPostsFor(me, null);
        int from = (DiscoverHandlers.intParam(r, "page", 1) - 1) * ESSENCE_PAGE;
        JSONArray items = new JSONArray();
        for (int i = Math.max(0, from); i < list.size() && items.size() < ESSENCE_PAGE; i++) {
            ServerState.Post p = list.get(i);
            JSONObject o = new JSONObject(true);
            o.put("id", p.id);
            o.put("type", "image");
            o.put("type_int", "1");
            o.put("photo_url", p.photos.get(0).url);
            o.put("user_id", p.userId);
            o.put("is_zan", p.likes.containsKey(me.id));
            items.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("items", items);
        data.put("over", from + items.size() >= list.size());
        JSONObject bp = new JSONObject(true);
        bp.put("last_id", items.isEmpty() ? "" : items.getJSONObject(items.size() - 1).getString("id"));
        data.put("breakpoints", bp);
        return json(ok(data));
    }

    /** BeanExploreInsFeed: small holds the posts with photos the caller may see, newest first, INS_PAGE a page (page counts from 1). */
    private synchronized Handlers.Reply insFeed(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        List<ServerState.Post> list = new ArrayList<>();
        for (ServerState.Post p : state.posts()) {
            if (!p.photos.isEmpty() && state.canSee(me.id, p)) {
                list.add(p);
            }
        }
        list.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        int from = (DiscoverHandlers.intParam(r, "page", 1) - 1) * INS_PAGE;
        JSONArray small = new JSONArray();
        for (int i = Math.max(0, from); i < list.size() && small.size() < INS_PAGE; i++) {
            ServerState.Post p = list.get(i);
            ServerState.Account u = state.findById(p.userId);
            JSONObject o = new JSONObject(true);
            o.put("id", p.id);
            o.put("type", "photo");
            o.put("img", p.photos.get(0).url);
            o.put("photo_count", p.photos.size());
            o.put("is_zan", p.likes.containsKey(me.id));
            o.put("zan_count", String.valueOf(p.likes.size()));
            o.put("protocol", "in://photodetail?userid=" + p.userId + "&pid=" + p.id);
            JSONObject user = new JSONObject(true);
            user.put("id", p.userId);
            user.put("number", u == null ? "" : u.number);
            user.put("name", u == null ? "" : u.name);
            user.put("avatar", u == null ? "" : u.avatar);
            user.put("verify_type", u == null ? "0" : u.verifyType());
            o.put("user", user);
            small.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("cursor", String.valueOf(from + small.size()));
        data.put("small", small);
        return json(ok(data));
    }

    /** BeanDataSquareAllTalent: the talents from the cursor (an index) on, each with its 3 newest photos. */
    private synchronized Handlers.Reply allTalents(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        List<ServerState.Account> talents = talentAccounts();
        int from = (int) longOr(r.param("cursor"));
        JSONArray list = new JSONArray();
        for (int i = from; i < talents.size() && list.size() < ESSENCE_PAGE; i++) {
            ServerState.Account a = talents.get(i);
            JSONObject o = new JSONObject(true);
            o.put("id", a.id);
            o.put("name", a.name);
            o.put("desc", a.verifiedReason); // the kind line under the name, as the diary shows it
            o.put("gender", a.gender);
            o.put("avatar", a.avatar);
            o.put("is_talent", true);
            o.put("is_watch", state.isFollowing(me.id, a.id));
            JSONArray photos = new JSONArray();
            for (ServerState.Post p : talentPostsFor(me, a.id)) {
                for (ServerState.Photo ph : p.photos) {
                    if (photos.size() < 3) {
                        JSONObject f = new JSONObject(true);
                        f.put("pid", ph.pid);
                        f.put("url", ph.url);
                        f.put("url_middle", ph.url);
                        f.put("url_origin", ph.url);
                        f.put("img_width", String.valueOf(ph.width));
                        f.put("img_height", String.valueOf(ph.height));
                        photos.add(f);
                    }
                }
            }
            o.put("photos", photos);
            list.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        JSONObject bp = new JSONObject(true);
        bp.put("cursor", String.valueOf(from + list.size()));
        data.put("breakpoints", bp);
        return json(ok(data));
    }

    private JSONObject essenceItem(ServerState.Post p, ServerState.Account me) {
        ServerState.Account u = state.findById(p.userId);
        ServerState.Photo ph = p.photos.get(0);
        JSONObject o = new JSONObject(true);
        o.put("id", p.id);
        o.put("type", "photo");
        o.put("user_id", p.userId);
        o.put("name", u == null ? "" : u.name);
        o.put("avatar", u == null ? "" : u.avatar);
        o.put("user_avatar", u == null ? "" : u.avatar);
        o.put("photo_url", ph.url);
        o.put("url", ph.url);
        o.put("img_width", String.valueOf(ph.width));
        o.put("img_height", String.valueOf(ph.height));
        o.put("multi_count", String.valueOf(p.photos.size()));
        o.put("zan_count", String.valueOf(p.likes.size()));
        o.put("is_zan", p.likes.containsKey(me.id));
        o.put("is_story", false);
        o.put("tag_info", ph.tags == null ? new JSONArray() : ph.tags);
        return o;
    }

    // ------------------------------------------------------------------ PS plan

    /**
     * One group per entry of label_ids (a JSON array of label id arrays, one per photo): the
     * templates filed under any of its labels, and the labels' names.
     */
    private synchronized Handlers.Reply aiRec(ApiRequest r) {
        if (state.userForToken(r.token(), r.auth()) == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONArray perPhoto;
        try {
            perPhoto = JSON.parseArray(r.param("label_ids"));
        } catch (Exception e) {
            perPhoto = null;
        }
        if (perPhoto == null) {
            return json(fail("20504", "参数错误"));
        }
        JSONArray items = new JSONArray();
        for (int i = 0; i < perPhoto.size(); i++) {
            JSONArray ls = perPhoto.getJSONArray(i);
            JSONArray subs = new JSONArray();
            JSONArray cates = new JSONArray();
            for (int j = 0; ls != null && j < ls.size(); j++) {
                String label = ls.getString(j);
                if (labels.containsKey(label)) {
                    cates.add(labels.get(label));
                }
                for (JSONObject t : templates) {
                    if (label.equals(t.getString("label"))) {
                        JSONObject s = new JSONObject(true);
                        s.put("url", t.getString("url"));
                        s.put("photo_id", t.getString("photo_id"));
                        s.put("child_id", t.getString("child_id"));
                        subs.add(s);
                    }
                }
            }
            JSONObject item = new JSONObject(true);
            item.put("number", String.valueOf(subs.size()));
            item.put("sub_items", subs);
            item.put("cates", cates);
            items.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("items", items);
        return json(ok(data));
    }

    // ------------------------------------------------------------------ sky posts

    private synchronized Handlers.Reply skyDetail(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        SkyPost s = sky.get(r.param("poid"));
        ServerState.Post p = s == null ? null : state.post(s.postId);
        if (p == null || !state.canSee(me.id, p)) {
            return json(fail("20502", "该内容已被删除"));
        }
        ServerState.Account u = state.findById(p.userId);
        JSONObject info = new JSONObject(true);
        info.put("id", s.id);
        info.put("obj_id", p.id);
        info.put("obj_type", "photo");
        info.put("from_sky", s.sky);
        info.put("user_id", p.userId);
        info.put("multi_count", String.valueOf(p.photos.size()));
        info.put("is_user_own", p.userId.equals(me.id));
        info.put("is_private", p.isPrivate);
        info.put("is_anonymous", s.anonymous ? "1" : "0");
        Integer mine = s.votes.get(me.id);
        info.put("is_zan", mine == null ? "0" : String.valueOf(mine));
        info.put("desc", p.desc);
        info.put("comment_count", String.valueOf(p.comments.size()));
        int sum = 0;
        for (int v : s.votes.values()) {
            sum += v;
        }
        info.put("zan_count", String.valueOf(sum));
        info.put("created_at", String.valueOf(p.createdAt));
        info.put("location", p.location == null ? s.sky : p.location);
        JSONArray photos = new JSONArray();
        for (ServerState.Photo ph : p.photos) {
            JSONObject o = new JSONObject(true);
            o.put("pid", ph.pid);
            o.put("url", ph.url);
            o.put("url_middle", ph.url);
            o.put("url_origin", ph.url);
            o.put("img_width", String.valueOf(ph.width));
            o.put("img_height", String.valueOf(ph.height));
            photos.add(o);
        }
        info.put("photos", photos);
        JSONObject user = new JSONObject(true);
        if (u != null) {
            user.put("id", u.id);
            user.put("name", u.name);
            user.put("avatar", u.avatar);
            user.put("number", u.number);
            user.put("level", u.level);
            user.put("is_talent", u.talent);
            user.put("in_verified", u.verified);
        }
        JSONObject data = new JSONObject(true);
        data.put("post_info", info);
        data.put("user_info", user);
        return json(ok(data));
    }

    /** like (+1) or unlike (-1); action=cancel takes the caller's vote back. */
    private synchronized Handlers.Reply skyVote(ApiRequest r, int vote) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        SkyPost s = sky.get(r.param("poid"));
        if (s == null || state.post(s.postId) == null) {
            return json(fail("20502", "该内容已被删除"));
        }
        if ("cancel".equals(r.param("action"))) {
            s.votes.remove(me.id);
        } else {
            s.votes.put(me.id, vote);
        }
        return json(ok(null));
    }

    private synchronized Handlers.Reply skyDelete(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        SkyPost s = sky.get(r.param("poid"));
        ServerState.Post p = s == null ? null : state.post(s.postId);
        if (p == null) {
            return json(fail("20502", "该内容已被删除"));
        }
        if (!p.userId.equals(me.id)) {
            return json(fail("20506", "只能删除自己发布的内容"));
        }
        sky.remove(s.id);
        return json(ok(null));
    }

    private Handlers.Reply skyCheckFly(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONObject data = new JSONObject(true);
        data.put("price", String.valueOf(flyPrice()));
        data.put("balance", String.valueOf(LiveHandlers.current().balance(me.id)));
        return json(ok(data));
    }

    private synchronized Handlers.Reply skyFly(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        SkyPost s = sky.get(r.param("poid"));
        ServerState.Post p = s == null ? null : state.post(s.postId);
        if (p == null) {
            return json(fail("20502", "该内容已被删除"));
        }
        if (!p.userId.equals(me.id)) {
            return json(fail("20506", "只能操作自己发布的内容"));
        }
        if (!LiveHandlers.current().spend(me.id, flyPrice())) {
            return json(fail("20703", "余额不足"));
        }
        JSONObject o = ok(null);
        o.put("msg", "已飞上天空");
        return json(o);
    }

    private static long flyPrice() {
        return ServerState.seedSection("square").getLongValue("sky_fly_price");
    }

    /** The sky post's votes, for tests that look at what was stored. */
    public synchronized Map<String, Integer> votesOf(String skyPostId) {
        SkyPost s = sky.get(skyPostId);
        return s == null ? null : new LinkedHashMap<>(s.votes);
    }

    public synchronized boolean hasSkyPost(String id) {
        return sky.containsKey(id);
    }

    private static JSONArray arr(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        return a != null ? a : new JSONArray();
    }
}
