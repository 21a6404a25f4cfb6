/*
 * Stub server (stands in for the app's backend): the sticker mall (client/sticker/*).
 * Its own state, seeded from seed.json (key "paster": stickers, banners and the recommend modules,
 * each module naming its stickers by id): the catalogue and each sticker's use count. Answers are
 * computed from that state in the beans the app parses (app/pastermall/bean PasterRecommendIndex,
 * PasterModuleItem).
 */
package com.bellaza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PasterHandlers {

    private final Map<String, JSONObject> stickers = new LinkedHashMap<>();
    private final Map<String, JSONObject> modules = new LinkedHashMap<>();
    private final JSONArray banners;

    PasterHandlers(ServerState state) {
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
