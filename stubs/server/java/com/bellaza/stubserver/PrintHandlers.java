/*
 * Stub server (stands in for the app's backend): print orders (infashion.print). The photos chosen
 * for printing (PhotoSelectActivity, after their upload) come to client/print/savephoto as a "type"
 * and a JSON list of photos (img_url, img_width, img_height, server, and id/pcid for a diary photo
 * or lng/lat/datetime for a device photo). Each is kept as one order of the user; the answer's
 * data.msg (ResponseBean) tells how many photos the order holds.
 * The print products (seed "print_products"): a photo post's offer (client/photo/print_product,
 * BeanBasePrintCustom) is the product whose image is nearest the post's first photo in shape,
 * with the photo's id on its page, an in://webview link to it; the follow feed's card of one's own
 * photo links that page (print_url). Each product's picture is served as a plain image of its shape.
 * 中心's 打印机 row opens the user's printer page (client/user/center's promo_printer_url, the seed's
 * "print_printer_page" with the user's id) in the browser; the page lists the user's print orders.
 * A story's share page's 打印 opens the story print page (client/initial's snsTxt.story.print_url, the
 * seed's "print_story_page" with the user's id), an in://webview link as a photo's offer has; the page
 * lists the user's stories, newest first, each with its name and its photos by group, to be printed.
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
    private final List<JSONObject> products = new ArrayList<>();
    private final String printerPage;
    private final String storyPage;

    private static volatile PrintHandlers sLast;

    /** The instance the running server answers with, for tests that look at what it stored. */
    public static PrintHandlers current() {
        return sLast;
    }

    PrintHandlers(ServerState state) {
        this.state = state;
        sLast = this;
        JSONArray ps = JSON.parseObject(ServerState.readSeed()).getJSONArray("print_products");
        printerPage = JSON.parseObject(ServerState.readSeed()).getString("print_printer_page");
        storyPage = JSON.parseObject(ServerState.readSeed()).getString("print_story_page");
        for (int i = 0; ps != null && i < ps.size(); i++) {
            products.add(ps.getJSONObject(i));
        }
    }

    void register(Map<String, Handlers.Handler> routes) {
        routes.put("client/print/savephoto", this::savePhoto);
        routes.put("client/photo/print_product", this::printProduct);
        if (printerPage != null) {
            routes.put(java.net.URI.create(printerPage).getPath().substring(1), this::printPrinter);
        }
        if (storyPage != null) {
            routes.put(java.net.URI.create(storyPage).getPath().substring(1), this::printStories);
        }
        for (JSONObject pr : products) { // each product's picture, of its image's size
            ServerState.Photo picture = new ServerState.Photo();
            picture.pid = pr.getString("id");
            picture.width = pr.getIntValue("image_width") / 10;
            picture.height = pr.getIntValue("image_height") / 10;
            routes.put(java.net.URI.create(pr.getString("product_image")).getPath().substring(1), r -> new Handlers.Reply(ShareHandlers.jpeg(picture)));
        }
    }

    /** The product offered for a photo post (its page carrying the post's id), or null for a video or when there are no products. */
    JSONObject productFor(ServerState.Post p) {
        if (p == null || p.video != null || p.photos.isEmpty() || products.isEmpty()) {
            return null;
        }
        ServerState.Photo ph = p.photos.get(0);
        double shape = ph.height == 0 ? 1 : (double) ph.width / ph.height;
        JSONObject best = null;
        for (JSONObject pr : products) {
            if (best == null || Math.abs(pr.getDoubleValue("image_width") / pr.getDoubleValue("image_height") - shape)
                    < Math.abs(best.getDoubleValue("image_width") / best.getDoubleValue("image_height") - shape)) {
                best = pr;
            }
        }
        JSONObject o = (JSONObject) best.clone();
        o.put("page_url", "in://webview?url=" + java.net.URLEncoder.encode(best.getString("page_url") + "?photo_id=" + p.id, java.nio.charset.StandardCharsets.UTF_8));
        return o;
    }

    /** The user's printer page (the seed's "print_printer_page" with the user's id), which 中心's 打印机 row opens in the browser. */
    String printerPage(String userId) {
        return printerPage + "?uid=" + userId;
    }

    /** The user's story print page, which a story's share page's 打印 opens (client/initial's snsTxt.story.print_url). */
    String storyPrintPage(String userId) {
        return "in://webview?url=" + java.net.URLEncoder.encode(storyPage + "?uid=" + userId, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The story print page of user uid: each of his stories (his timeline's, newest first) with its groups' photos. */
    private Handlers.Reply printStories(ApiRequest r) {
        ServerState.Account u = state.findById(r.param("uid"));
        if (u == null) {
            return new Handlers.Reply(404, "<!DOCTYPE html><html><body><p>用户不存在</p></body></html>");
        }
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>故事打印</title></head><body><h1>")
                .append(escape(u.name)).append(" 的故事打印</h1>");
        for (JSONObject item : state.diary.timeline(u.id)) {
            JSONObject story = "story".equals(item.getString("type")) ? state.diary.story(item.getString("id")) : null;
            if (story == null) {
                continue;
            }
            sb.append("<section id=\"").append(escape(item.getString("id"))).append("\"><h2>").append(escape(story.getString("name"))).append("</h2>");
            JSONArray groups = story.getJSONArray("groups") == null ? new JSONArray() : story.getJSONArray("groups");
            for (int i = 0; i < groups.size(); i++) {
                JSONArray photos = groups.getJSONObject(i).getJSONArray("photos") == null ? new JSONArray() : groups.getJSONObject(i).getJSONArray("photos");
                sb.append("<h3>").append(escape(groups.getJSONObject(i).getString("title"))).append("</h3>");
                for (int k = 0; k < photos.size(); k++) {
                    sb.append("<img src=\"").append(escape(photos.getJSONObject(k).getString("url"))).append("\">");
                }
            }
            sb.append("</section>");
        }
        return new Handlers.Reply(200, sb.append("</body></html>").toString());
    }

    /** The printer page of user uid: his print orders, oldest first, each with its photos. */
    private Handlers.Reply printPrinter(ApiRequest r) {
        ServerState.Account u = state.findById(r.param("uid"));
        if (u == null) {
            return new Handlers.Reply(404, "<!DOCTYPE html><html><body><p>用户不存在</p></body></html>");
        }
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>打印机</title></head><body><h1>")
                .append(escape(u.name)).append(" 的打印机</h1>");
        List<JSONObject> mine = orders(u.id);
        sb.append("<p>").append(mine.size()).append(" 个冲印订单</p>");
        for (JSONObject order : mine) {
            JSONArray photos = order.getJSONArray("photos");
            sb.append("<section><h2>").append(escape(order.getString("type"))).append(" · ").append(photos.size()).append(" 张</h2>");
            for (int k = 0; k < photos.size(); k++) {
                sb.append("<img src=\"").append(escape(photos.getJSONObject(k).getString("img_url"))).append("\">");
            }
            sb.append("</section>");
        }
        return new Handlers.Reply(200, sb.append("</body></html>").toString());
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** BeanBasePrintCustom: the print product for the signed-in user's photo post photo_id; another's post or an unknown one is refused. */
    private Handlers.Reply printProduct(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return Handlers.json(Handlers.fail("10003", "登录已失效，请重新登录"));
        }
        ServerState.Post p = state.post(r.param("photo_id"));
        JSONObject product = p == null || !p.userId.equals(me.id) ? null : productFor(p);
        if (product == null) {
            return Handlers.json(Handlers.fail("20172", "该照片暂不支持冲印"));
        }
        return Handlers.json(Handlers.ok(product));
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
