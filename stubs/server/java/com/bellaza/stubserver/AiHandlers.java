package com.bellaza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The photo editor's AI painting (seed "ai_paint"):
 * - client/initial carries ai_retouch_gray and ai_module_url only for the users in gray_users
 *   (initialFor, called from Handlers.initial), as a gray release reaches some users only;
 * - the model package at model_url's path: a zip of the seed's model_files;
 * - client/ai/retouch -> BeanBaseOneKeyFacePaster: the seed's styles for the photo's kind (type
 *   "face" with faces, "get" without), each with its filter as the filter list describes it
 *   (seed "filters"); styles named in history_id (the ones the user had lately) go last.
 */
public class AiHandlers {

    private final JSONObject seed;
    private final JSONArray filters;

    AiHandlers(ServerState state) {
        JSONObject all = JSON.parseObject(ServerState.readSeed());
        seed = all.getJSONObject("ai_paint") != null ? all.getJSONObject("ai_paint") : new JSONObject();
        filters = all.getJSONArray("filters") != null ? all.getJSONArray("filters") : new JSONArray();
    }

    void register(Map<String, Handlers.Handler> routes) {
        String url = seed.getString("model_url");
        if (url != null) {
            routes.put(url.replaceFirst("^https?://[^/]+/", ""), r -> new Handlers.Reply(modelZip()));
        }
        routes.put("client/ai/retouch", this::retouch);
    }

    /** The start-up data's AI painting switch and model for a user in the seed's gray_users. */
    static void initialFor(ServerState.Account user, JSONObject data) {
        JSONObject ai = JSON.parseObject(ServerState.readSeed()).getJSONObject("ai_paint");
        if (user != null && ai != null && ai.getJSONArray("gray_users") != null && ai.getJSONArray("gray_users").contains(user.id)) {
            data.put("ai_retouch_gray", true);
            data.put("ai_module_url", ai.getString("model_url"));
        }
    }

    private byte[] modelZip() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JSONObject files = seed.getJSONObject("model_files");
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String name : files.keySet()) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(files.getString(name).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private Handlers.Reply retouch(ApiRequest r) {
        String type = r.param("type");
        String history = r.param("history_id");
        JSONArray recent = history != null && history.startsWith("[") ? JSON.parseArray(history) : new JSONArray();
        JSONArray styles = seed.getJSONArray("styles") != null ? seed.getJSONArray("styles") : new JSONArray();
        JSONArray fresh = new JSONArray();
        JSONArray later = new JSONArray();
        for (int i = 0; i < styles.size(); i++) {
            JSONObject s = styles.getJSONObject(i);
            if (s.getJSONArray("types") == null || !s.getJSONArray("types").contains(type)) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("id", s.getString("id"));
            row.put("title", s.getString("title"));
            row.put("thumbnail", s.getString("thumbnail"));
            row.put("beauty_skin", s.getIntValue("beauty_skin"));
            row.put("thin_face", s.getIntValue("thin_face"));
            row.put("ai_clip", s.getBooleanValue("ai_clip"));
            row.put("filter", filterItem(s.getString("filter_id")));
            (recent.contains(s.getString("id")) ? later : fresh).add(row);
        }
        fresh.addAll(later);
        JSONObject data = new JSONObject(true);
        data.put("is_show", !fresh.isEmpty());
        data.put("list", fresh);
        return Handlers.json(Handlers.ok(data));
    }

    /** A seed filter as client/filter/list gives it (FilterResItem); null for none. */
    private JSONObject filterItem(String id) {
        for (int i = 0; id != null && i < filters.size(); i++) {
            JSONObject f = filters.getJSONObject(i);
            if (!id.equals(f.getString("filter_id"))) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("filter_id", id);
            item.put("filter_name", id);
            item.put("display_name", f.getString("display_name"));
            item.put("ratio", f.getFloatValue("ratio"));
            item.put("shader_type", 0);
            item.put("version", "1");
            item.put("url", "");
            JSONObject pkg = f.getJSONObject("package");
            if (pkg != null) {
                item.put("shader_type", 1);
                item.put("filter_name", pkg.getString("filter_name"));
                item.put("shader_name", pkg.getString("shader_name"));
                item.put("vs_name", pkg.getString("vs_name"));
                item.put("fs_name", pkg.getString("fs_name"));
                item.put("url", "http://cdn.example/filter/package/" + id + ".zip");
            }
            return item;
        }
        return null;
    }
}
