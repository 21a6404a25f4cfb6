/*
 * Stub server (stands in for the app's backend): print orders (infashion.print). The photos chosen
 * for printing (PhotoSelectActivity, after their upload) come to client/print/savephoto as a "type"
 * and a JSON list of photos (img_url, img_width, img_height, server, and id/pcid for a diary photo
 * or lng/lat/datetime for a device photo). Each is kept as one order of the user; the answer's
 * data.msg (ResponseBean) tells how many photos the order holds.
 */
package com.bellaza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PrintHandlers {

    private final ServerState state;
    /** user id -> the user's orders in the order sent: {type, photos}. */
    private final Map<String, List<JSONObject>> orders = new LinkedHashMap<>();

    private static volatile PrintHandlers sLast;

    /** The instance the running server answers with, for tests that look at what it stored. */
    public static PrintHandlers current() {
        return sLast;
    }

    PrintHandlers(ServerState state) {
        this.state = state;
        sLast = this;
    }

    void register(Map<String, Handlers.Handler> routes) {
        routes.put("client/print/savephoto", this::savePhoto);
    }

    /** The print orders a user has sent, oldest first. */
    public synchronized List<JSONObject> orders(String userId) {
        return new ArrayList<>(orders.getOrDefault(userId, new ArrayList<>()));
    }

    private Handlers.Reply savePhoto(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return Handlers.json(Handlers.fail("10003", "登录已失效，请重新登录"));
        }
        JSONArray photos;
        try {
            photos = JSON.parseArray(r.param("photos"));
        } catch (Exception e) {
            photos = null;
        }
        if (photos == null || photos.isEmpty()) {
            return Handlers.json(Handlers.fail("20170", "没有要冲印的照片"));
        }
        for (int i = 0; i < photos.size(); i++) {
            String url = photos.getJSONObject(i).getString("img_url");
            if (url == null || url.isEmpty()) {
                return Handlers.json(Handlers.fail("20171", "照片未上传"));
            }
        }
        JSONObject order = new JSONObject(true);
        order.put("type", r.param("type"));
        order.put("photos", photos);
        synchronized (this) {
            orders.computeIfAbsent(me.id, k -> new ArrayList<>()).add(order);
        }
        JSONObject data = new JSONObject(true);
        data.put("msg", "已收到 " + photos.size() + " 张冲印照片");
        return Handlers.json(Handlers.ok(data));
    }
}
