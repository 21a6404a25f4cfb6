/*
 * Stub server (stands in for the app's backend): the sticker mall (client/sticker/*).
 * Its own state, seeded from seed.json (key "paster": stickers, banners and the recommend modules,
 * each module naming its stickers by id): the catalogue, who downloaded which sticker file and who
 * keeps which sticker as a favourite. Answers are computed from that state in the beans the app
 * parses (app/pastermall/bean PasterRecommendIndex, PasterModuleItem; BaseBean for the favourite
 * status). A sticker's file (its "url", on the .example image host) is served as a small image.
 */
package com.bellaza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class PasterHandlers {

    private final Map<String, JSONObject> stickers = new LinkedHashMap<>();
    private final Map<String, JSONObject> modules = new LinkedHashMap<>();
    private final JSONArray banners;
    private final ServerState state;
    /** sticker id -> the users (id, or "" when signed out) that downloaded its file, in order. */
    private final Map<String, java.util.List<String>> downloads = new LinkedHashMap<>();
    /** user id -> favourite sticker ids. */
    private final Map<String, Set<String>> favourites = new LinkedHashMap<>();

    private static volatile PasterHandlers sLast;

    /** The instance the running server answers with, for tests that look at what it stored. */
    public static PasterHandlers current() {
        return sLast;
    }

    /** How many times the sticker's file was downloaded. */
    public synchronized int downloads(String stickerId) {
        java.util.List<String> d = downloads.get(stickerId);
        return d == null ? 0 : d.size();
    }

    PasterHandlers(ServerState state) {
        sLast = this;
        this.state = state;
        JSONObject seed = JSON.parseObject(ServerState.readSeed()).getJSONObject("paster");
        if (seed == null) {
            seed = new JSONObject();
        }
        JSONArray ss = seed.getJSONArray("stickers");
        for (int i = 0; ss != null && i < ss.size(); i++) {
            stickers.put(ss.getJSONObject(i).getString("id"), ss.getJSONObject(i));
        }
        JSONArray ms = seed.getJSONArray("modules");
        for (int i = 0; ms != null && i < ms.size(); i++) {
            modules.put(ms.getJSONObject(i).getString("id"), ms.getJSONObject(i));
        }
        banners = seed.getJSONArray("banners") == null ? new JSONArray() : seed.getJSONArray("banners");
    }

    void register(Map<String, Handlers.Handler> routes) {
        routes.put("client/sticker/getrecommendindex", this::recommendIndex);
        routes.put("client/sticker/getrecommendmodule", this::recommendModule);
        routes.put("client/paster/getcollectstatus", this::collectStatus);
        routes.put("client/paster/userpasterlist", this::userPasterList);
        for (JSONObject st : stickers.values()) {
            String url = st.getString("url");
            if (url != null && url.indexOf('/', url.indexOf("//") + 2) > 0) {
                routes.put(url.substring(url.indexOf('/', url.indexOf("//") + 2) + 1), r -> file(r, st));
            }
        }
    }

    static final int SERIES_PAGE = 10;

    /**
     * An author's stickers grouped by series, SERIES_PAGE series a page (page from 1); page 1 also
     * carries the author (Bean_Base_Paster_User_Series), later pages the series only. An unknown
     * author is refused.
     */
    private synchronized Handlers.Reply userPasterList(ApiRequest r) {
        ServerState.Account author = state.findById(r.param("uid"));
        if (author == null) {
            return Handlers.json(Handlers.fail("40003", "no such user"));
        }
        String viewer = userId(r);
        Set<String> fav = favourites.getOrDefault(viewer, new LinkedHashSet<>());
        Map<String, JSONObject> series = new LinkedHashMap<>();
        for (JSONObject st : stickers.values()) {
            if (!author.id.equals(st.getString("user_id"))) {
                continue;
            }
            JSONObject se = series.computeIfAbsent(st.getString("series_id"), k -> {
                JSONObject o = new JSONObject(true);
                o.put("series_id", k);
                o.put("series_name", st.getString("series_name"));
                o.put("cover", st.getString("thumb_url"));
                o.put("paster", new JSONArray());
                return o;
            });
            JSONObject p = atom(st, se.getJSONArray("paster").size());
            p.put("is_favorite", fav.contains(st.getString("id")));
            se.getJSONArray("paster").add(p);
        }
        int page = Math.max(1, parseInt(r.param("page")));
        JSONArray list = new JSONArray();
        new ArrayList<>(series.values()).stream().skip((long) (page - 1) * SERIES_PAGE).limit(SERIES_PAGE).forEach(list::add);
        JSONObject data = new JSONObject(true);
        if (page == 1) {
            JSONObject u = new JSONObject(true);
            u.put("id", author.id);
            u.put("name", author.name);
            u.put("avatar", author.avatar);
            u.put("in_number", author.number);
            u.put("is_watch", viewer != null && state.isFollowing(viewer, author.id));
            u.put("is_eachother", viewer != null && state.isFollowing(viewer, author.id) && state.isFollowing(author.id, viewer));
            data.put("user", u);
        }
        data.put("paster", list);
        return Handlers.json(Handlers.ok(data));
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 1;
        }
    }

    private String userId(ApiRequest r) {
        ServerState.Account a = state.userForToken(r.token(), r.auth());
        return a == null ? null : a.id;
    }

    /** Succeeds when the signed-in user keeps the sticker (ptid) as a favourite, fails otherwise. */
    private synchronized Handlers.Reply collectStatus(ApiRequest r) {
        String uid = userId(r);
        if (uid == null) {
            return Handlers.json(Handlers.fail("10003", "not signed in"));
        }
        Set<String> f = favourites.get(uid);
        if (f != null && f.contains(r.param("ptid"))) {
            return Handlers.json(Handlers.ok(null));
        }
        return Handlers.json(Handlers.fail("40002", "not a favourite"));
    }

    /**
     * The sticker's file: a 1x1 24-bit BMP whose grey level comes from the sticker id (every byte
     * below 0x80, so it passes the server's text body unchanged). Each download is recorded.
     */
    private synchronized Handlers.Reply file(ApiRequest r, JSONObject st) {
        String uid = userId(r);
        downloads.computeIfAbsent(st.getString("id"), k -> new java.util.ArrayList<>()).add(uid == null ? "" : uid);
        int grey = Math.abs(st.getString("id").hashCode()) % 0x80;
        int[] bmp = {'B', 'M', 0x3A, 0, 0, 0, 0, 0, 0, 0, 0x36, 0, 0, 0,
                0x28, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0x18, 0, 0, 0, 0, 0, 4, 0, 0, 0,
                0x13, 0x0B, 0, 0, 0x13, 0x0B, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                grey, grey, grey, 0};
        StringBuilder b = new StringBuilder();
        for (int v : bmp) {
            b.append((char) v);
        }
        return new Handlers.Reply(200, b.toString());
    }

    /** Banners and the module headers (id, type, title, subtitle), in catalogue order. */
    private Handlers.Reply recommendIndex(ApiRequest r) {
        JSONObject data = new JSONObject(true);
        data.put("banner", banners);
        JSONArray list = new JSONArray();
        for (JSONObject m : modules.values()) {
            list.add(header(m));
        }
        data.put("module_list", list);
        return Handlers.json(Handlers.ok(data));
    }

    /** One module with its stickers as atoms; an unknown module id is refused. */
    private Handlers.Reply recommendModule(ApiRequest r) {
        JSONObject m = modules.get(r.param("id"));
        if (m == null) {
            return Handlers.json(Handlers.fail("40001", "no such module"));
        }
        JSONObject data = header(m);
        JSONArray atoms = new JSONArray();
        JSONArray ids = m.getJSONArray("stickers");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject s = stickers.get(ids.getString(i));
            if (s != null) {
                atoms.add(atom(s, i));
            }
        }
        data.put("atom_list", atoms);
        return Handlers.json(Handlers.ok(data));
    }

    private static JSONObject header(JSONObject m) {
        JSONObject o = new JSONObject(true);
        o.put("id", m.getString("id"));
        o.put("type", m.getString("type"));
        o.put("title", m.getString("title"));
        o.put("subtitle", m.getString("subtitle"));
        return o;
    }

    private static JSONObject atom(JSONObject s, int sort) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[] {"id", "name", "cate_id", "series_id", "series_name", "author", "user_id",
                "thumb_url", "sample_url", "url"}) {
            o.put(k, s.getString(k));
        }
        o.put("sort", String.valueOf(sort));
        o.put("is_locked", "0");
        o.put("number", String.valueOf(s.getIntValue("uses")));
        return o;
    }
}
