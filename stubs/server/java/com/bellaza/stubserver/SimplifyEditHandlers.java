package com.bellaza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.Map;

/**
 * The simplified editor a hot play opens (seed "hotplay_templates", keyed by the play's id):
 * client/hotplay/template?id= -> PublishStageBaseBean: the play's galleries (play_gallery, each
 * with its index in the list), show_play when it has any, and its save button's text. An id with
 * no template is refused.
 * client/hotplay/server?play_code=&url= -> BeanHotplayServer: a server play of a template turns the
 * photo uploaded at key url into its picture; as the stand-in makes no pictures, the picture is the
 * uploaded one, served at its key. An unknown play or a key never uploaded is refused.
 * The template splice editor (seed "puzzle_templates"): client/puzzle/list?photo_count= ->
 * TemplateBean: the templates made for that many photos (options) and the default editor page.
 */
public class SimplifyEditHandlers {

    private final JSONObject templates;
    private final JSONObject puzzles;
    private final ServerState state;

    SimplifyEditHandlers(ServerState state) {
        this.state = state;
        JSONObject all = JSON.parseObject(ServerState.readSeed());
        templates = all.getJSONObject("hotplay_templates") != null ? all.getJSONObject("hotplay_templates") : new JSONObject();
        puzzles = all.getJSONObject("puzzle_templates") != null ? all.getJSONObject("puzzle_templates") : new JSONObject();
    }

    void register(Map<String, Handlers.Handler> routes) {
        routes.put("client/hotplay/template", this::template);
        routes.put("client/puzzle/list", this::puzzles);
        routes.put("client/hotplay/server", this::serverPlay);
    }

    private Handlers.Reply serverPlay(ApiRequest r) {
        boolean known = false;
        for (String id : templates.keySet()) {
            JSONArray plays = templates.getJSONObject(id).getJSONArray("plays");
            for (int i = 0; plays != null && i < plays.size(); i++) {
                known |= "server".equals(plays.getJSONObject(i).getString("play_type")) && plays.getJSONObject(i).getString("play_code").equals(r.param("play_code"));
            }
        }
        if (!known || !state.uploads().containsKey(r.param("url"))) {
            return Handlers.json(Handlers.fail("404", "no such play or photo"));
        }
        JSONObject data = new JSONObject(true);
        data.put("url", "http://img.photoapp.example/" + r.param("url"));
        return Handlers.json(Handlers.ok(data));
    }

    private Handlers.Reply puzzles(ApiRequest r) {
        int count;
        try {
            count = Integer.parseInt(r.param("photo_count"));
        } catch (NumberFormatException e) {
            return Handlers.json(Handlers.fail("400", "photo_count"));
        }
        JSONArray all = puzzles.getJSONArray("templates") != null ? puzzles.getJSONArray("templates") : new JSONArray();
        JSONArray options = new JSONArray();
        for (int i = 0; i < all.size(); i++) {
            JSONObject t = all.getJSONObject(i);
            if (t.getJSONArray("photos") != null && t.getJSONArray("photos").contains(count)) {
                JSONObject o = new JSONObject(true);
                o.put("id", t.getString("id"));
                o.put("thumb_url", t.getString("thumb_url"));
                o.put("editor_url", t.getString("editor_url"));
                options.add(o);
            }
        }
        JSONObject def = new JSONObject();
        def.put("editor_url", puzzles.getString("default"));
        JSONObject data = new JSONObject(true);
        data.put("default", def);
        data.put("options", options);
        return Handlers.json(Handlers.ok(data));
    }

    private Handlers.Reply template(ApiRequest r) {
        String id = r.param("id");
        JSONObject t = id == null ? null : templates.getJSONObject(id);
        if (t == null) {
            return Handlers.json(Handlers.fail("404", "no such play"));
        }
        JSONArray plays = t.getJSONArray("plays") != null ? t.getJSONArray("plays") : new JSONArray();
        JSONArray gallery = new JSONArray();
        for (int i = 0; i < plays.size(); i++) {
            JSONObject g = (JSONObject) plays.getJSONObject(i).clone();
            g.put("index", 0);
            gallery.add(g);
        }
        JSONObject data = new JSONObject(true);
        data.put("show_play", !gallery.isEmpty());
        data.put("play_have_new", false);
        data.put("save_text", t.getString("save_text"));
        data.put("play_gallery", gallery);
        return Handlers.json(Handlers.ok(data));
    }
}
