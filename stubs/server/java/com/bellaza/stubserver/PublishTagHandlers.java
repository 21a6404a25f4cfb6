package com.bellaza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stub server (stands in for the app's backend): the tag screen of the photo editor's tag tool
 * (PublishTagActivity), whose chosen tag is placed on the photo and published in the photo's
 * "tag" (client/publish/photo param, kept as ServerState.Photo.tags).
 * client/tag/commontagsearch, client/tag/brandtagsearch, client/tag/locationtagsearch ?keyword=
 * -> BeanPublishDataTagList: the tags whose name holds the keyword. Common tags are the seed's
 * topics ("tags" of type topic) and the tags users placed on their photos before, brand tags the
 * seed's brands, place tags the seed's "publish_locations"; each with its type ("0", "6", "1") and
 * photo_count, the number of stored photos that carry a tag of that name. 10003 when not signed in.
 * client/tag/poi ?lat=&lng= (the photo's EXIF GPS, "d/1,m/1,s/100") -> BeanPublishDataTagList: the
 * seed's "publish_locations" within square_nearby.radius_km of it, nearest first.
 */
public class PublishTagHandlers {

    private final ServerState state;

    PublishTagHandlers(ServerState state) {
        this.state = state;
    }

    void register(Map<String, Handlers.Handler> routes) {
        routes.put("client/tag/commontagsearch", r -> search(r, "0"));
        routes.put("client/tag/brandtagsearch", r -> search(r, "6"));
        routes.put("client/tag/locationtagsearch", r -> search(r, "1"));
        routes.put("client/tag/reclabel", this::recommend);
        routes.put("client/tag/poi", this::poi);
    }

    static final int RECOMMENDED = 5;

    /**
     * BeanPublishTagRec: the tags suggested for a photo: the common tags (as commontagsearch finds
     * them), those most placed on stored photos first, RECOMMENDED of them.
     */
    private Handlers.Reply recommend(ApiRequest r) {
        if (state.userForToken(r.token(), r.auth()) == null) {
            return Handlers.json(Handlers.fail("10003", "登录已失效，请重新登录"));
        }
        JSONArray data = new JSONArray();
        java.util.List<JSONObject> common = tags("", "0").toJavaList(JSONObject.class);
        common.sort((a, b) -> Integer.compare(b.getIntValue("photo_count"), a.getIntValue("photo_count")));
        for (JSONObject t : common) {
            if (data.size() < RECOMMENDED && t.getString("id") != null) {
                t.remove("photo_count");
                data.add(t);
            }
        }
        return Handlers.json(Handlers.ok(data));
    }

    private Handlers.Reply search(ApiRequest r, String type) {
        if (state.userForToken(r.token(), r.auth()) == null) {
            return Handlers.json(Handlers.fail("10003", "登录已失效，请重新登录"));
        }
        return Handlers.json(Handlers.ok(tags(r.param("keyword") == null ? "" : r.param("keyword").trim(), type)));
    }

    private Handlers.Reply poi(ApiRequest r) {
        if (state.userForToken(r.token(), r.auth()) == null) {
            return Handlers.json(Handlers.fail("10003", "登录已失效，请重新登录"));
        }
        double lat = degrees(r.param("lat"));
        double lng = degrees(r.param("lng"));
        double radius = ServerState.seedSection("square_nearby").getDoubleValue("radius_km");
        JSONArray seed = JSON.parseObject(ServerState.readSeed()).getJSONArray("publish_locations");
        java.util.TreeMap<Double, JSONObject> near = new java.util.TreeMap<>();
        for (int i = 0; seed != null && i < seed.size(); i++) {
            String[] at = seed.getJSONObject(i).getString("gps").split(",");
            double km = SquareHandlers.km(lng, lat, Double.parseDouble(at[1]), Double.parseDouble(at[0]));
            if (km <= radius) {
                near.put(km, tag(null, seed.getJSONObject(i).getString("name"), "1", null));
            }
        }
        return Handlers.json(Handlers.ok(new JSONArray(new java.util.ArrayList<Object>(near.values()))));
    }

    /** An EXIF coordinate ("d/1,m/1,s/100") or a plain number in degrees; NaN when unreadable. */
    private static double degrees(String v) {
        double deg = 0;
        try {
            String[] parts = v.split(",");
            for (int i = 0; i < parts.length; i++) {
                String[] q = parts[i].split("/");
                deg += Double.parseDouble(q[0].trim()) / (q.length > 1 ? Double.parseDouble(q[1].trim()) : 1) / Math.pow(60, i);
            }
            return deg;
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private JSONArray tags(String keyword, String type) {
        JSONObject seed = JSON.parseObject(ServerState.readSeed());
        Map<String, JSONObject> found = new LinkedHashMap<>(); // name -> tag
        JSONArray from = seed.getJSONArray("0".equals(type) ? "tags" : "6".equals(type) ? "brands" : "publish_locations");
        for (int i = 0; from != null && i < from.size(); i++) {
            JSONObject t = from.getJSONObject(i);
            String name = t.containsKey("title") ? t.getString("title") : t.getString("name");
            if ("0".equals(type) && !"topic".equals(t.getString("type"))) {
                continue;
            }
            if (name != null && name.contains(keyword)) {
                found.put(name, tag("6".equals(type) ? t.getString("tag_id") : t.getString("id"), name, type, "6".equals(type) ? t.getString("id") : null));
            }
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (ServerState.Post p : state.posts()) {
            for (ServerState.Photo ph : p.photos) {
                for (int i = 0; ph.tags != null && i < ph.tags.size(); i++) {
                    JSONObject t = ph.tags.getJSONObject(i);
                    String name = t.getString("tag_name");
                    counts.merge(String.valueOf(name), 1, Integer::sum);
                    if ("0".equals(type) && name != null && name.contains(keyword) && !"1".equals(t.getString("type"))
                            && !"6".equals(t.getString("type")) && !found.containsKey(name)) {
                        found.put(name, tag(t.getString("tag_id"), name, "0", null));
                    }
                }
            }
        }
        JSONArray data = new JSONArray();
        for (JSONObject t : found.values()) {
            t.put("photo_count", String.valueOf(counts.getOrDefault(t.getString("name"), 0)));
            data.add(t);
        }
        return data;
    }

    private static JSONObject tag(String id, String name, String type, String brandId) {
        JSONObject t = new JSONObject(true);
        t.put("id", id);
        t.put("name", name);
        t.put("type", type);
        if (brandId != null) {
            t.put("brand_id", brandId);
        }
        return t;
    }
}
