/*
 * Stub server (stands in for the app's backend): tags, topics and brands (client/tag/*, client/brand/*).
 * Its own state, seeded from seed.json (keys "tags", the discover object's "tags", "tag_follows",
 * "tag_posts", "brands", "brand_favors"): the tags, who follows which tag, the posts filed under
 * tags (with their essence, hot, top and sunk marks), the brands and who keeps which brand as a
 * favourite. Users come from ServerState's accounts. Every answer is computed from that state in the
 * beans the app parses (module/tag/bean/b200, module/topic/bean, app/tag/bean, module/brand/bean).
 * The photos users publish into a topic or brand (client/publish/photo's attached_tag, kept by
 * PublishHandlers) join the tag's posts. Also the page the app's browser opens to create a topic
 * (webview/tag/createtopic), whose form adds a topic to the tags, and a topic's application note
 * (webview/tag/note), the page of 申请成为题主.
 */
package com.bellaza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TagHandlers {

    static final int PAGE = 10;

    static class Post {
        String id;
        String user;
        final List<String> tags = new ArrayList<>();
        String desc;
        /** the post as the follow feed's handlers read it (likes, comments): the feed's own or one kept here */
        ServerState.Post feed;
        long createdAt;
        final Set<String> essenceIn = new LinkedHashSet<>();
        final Set<String> hotIn = new LinkedHashSet<>();
        final Set<String> topIn = new LinkedHashSet<>();
        final Set<String> sunkIn = new LinkedHashSet<>();
        /** brand tags whose admin put the post on the recommended list (brand menu's rec) */
        final Set<String> recIn = new LinkedHashSet<>();
        /** tag id -> user id -> "up" or "down": the users' votes on the topic page's vote card */
        final Map<String, Map<String, String>> votes = new LinkedHashMap<>();
    }

    private final ServerState state;
    private final Map<String, JSONObject> tags = new LinkedHashMap<>();
    private final Map<String, Set<String>> tagFollows = new LinkedHashMap<>();
    private final Map<String, Integer> tagViews = new LinkedHashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final Map<String, JSONObject> brands = new LinkedHashMap<>();
    private final Map<String, Set<String>> brandFavors = new LinkedHashMap<>();
    /** tag id -> users invited to it. */
    private final Map<String, Set<String>> invites = new LinkedHashMap<>();
    /** user id -> the followed tags it put on top, latest first. */
    private final Map<String, List<String>> topTags = new LinkedHashMap<>();
    /** story id -> its marks by brand admins (a story is no photo post: of a tag's lists only the brand page's pinned row shows it). */
    private final Map<String, Post> stories = new LinkedHashMap<>();

    private static volatile TagHandlers sLast;

    /** The instance the running server answers with, for tests that look at what it stored. */
    public static TagHandlers current() {
        return sLast;
    }

    TagHandlers(ServerState state) {
        sLast = this;
        this.state = state;
        JSONObject seed = JSON.parseObject(ServerState.readSeed());
        JSONArray ts = arr(seed, "tags");
        for (int i = 0; i < ts.size(); i++) {
            tags.put(ts.getJSONObject(i).getString("id"), ts.getJSONObject(i));
        }
        JSONArray ds = arr(state.discoverSeed(), "tags"); // the discover tab's tags: hot plays, banners, square posts, search
        for (int i = 0; i < ds.size(); i++) {
            JSONObject t = new JSONObject(true);
            t.put("id", ds.getJSONObject(i).getString("id"));
            t.put("title", ds.getJSONObject(i).getString("name"));
            t.put("cover_url", ds.getJSONObject(i).getString("cover"));
            tags.putIfAbsent(t.getString("id"), t);
        }
        JSONArray fs = arr(seed, "tag_follows");
        for (int i = 0; i < fs.size(); i++) {
            follow(fs.getJSONArray(i).getString(0), fs.getJSONArray(i).getString(1), true);
        }
        JSONArray ps = arr(seed, "tag_posts");
        for (int i = 0; i < ps.size(); i++) {
            JSONObject o = ps.getJSONObject(i);
            Post p = new Post();
            p.id = o.getString("id");
            p.user = o.getString("user");
            p.tags.addAll(o.getJSONArray("tags").toJavaList(String.class));
            p.desc = o.getString("desc");
            p.createdAt = o.getLongValue("created_at");
            p.feed = state.post(p.id) != null ? state.post(p.id) : newFeedPost(p, arr(o, "likes"));
            if (o.getBooleanValue("essence")) {
                p.essenceIn.addAll(p.tags);
            }
            p.hotIn.addAll(p.tags);
            posts.add(p);
        }
        JSONArray bs = arr(seed, "brands");
        for (int i = 0; i < bs.size(); i++) {
            brands.put(bs.getJSONObject(i).getString("id"), bs.getJSONObject(i));
        }
        JSONArray bf = arr(seed, "brand_favors");
        for (int i = 0; i < bf.size(); i++) {
            brandFavors.computeIfAbsent(bf.getJSONArray(i).getString(0), k -> new LinkedHashSet<>())
                    .add(bf.getJSONArray(i).getString(1));
        }
    }

    /** The routes, where a created topic's cover is served at its path on the picture host. */
    private Map<String, Handlers.Handler> routes;

    void register(Map<String, Handlers.Handler> routes) {
        this.routes = routes;
        for (Post p : posts) { // the photo each seed post's answer names (photoInfo, the tag's post list)
            routes.put("photo/" + p.id + ".jpg", r -> new Handlers.Reply(PublishHandlers.png(640, 640, ShareHandlers.colour("photo/" + p.id))));
        }
        routes.put("client/tag/detail", this::detail);
        routes.put("client/tag/newposts", this::newPosts);
        routes.put("client/tag/newvotes", this::newVote);
        routes.put("client/tag/posts", this::posts);
        routes.put("client/tag/operator", this::operator);
        routes.put("client/tag/edit", this::edit);
        routes.put("client/tag/favorite", this::members);
        routes.put("client/tag/mytagnew", this::myTags);
        routes.put("client/tag/topmytag", this::topMyTag);
        routes.put("client/tag/recinvite", this::recInvite);
        routes.put("client/tag/searchuser", this::searchUser);
        routes.put("client/tag/invite", this::invite);
        routes.put("client/brand/posts", this::brandPosts);
        routes.put("client/brand/watch", this::brandWatch);
        routes.put("client/brand/my", this::myBrands);
        routes.put("client/brand/list", this::brandList);
        routes.put("client/brand/favor", this::brandFavor);
        routes.put("client/brand/attach", this::brandAttach);
        routes.put("client/brand/topmore", this::brandTopMore);
        routes.put("client/entity/brandmenu", this::brandMenu); // a brand admin's manage menu on a photo or story
        routes.put("client/entity/brandop", this::brandOp);
        routes.put("client/tag/brandtaglist", this::brandTagList); // the photo editor's brand tag list
        routes.put("client/tag/tagcate", this::tagCates); // discover module: square/mytopic
        routes.put("client/tag/gettaglistofcate", this::tagsOfCate);
        routes.put("onepiece/exposure.html", r -> Handlers.json(Handlers.ok(null))); // the tag lists' exposure report, only sent
        routes.put("webview/tag/createtopic", this::createTopicPage); // 更多话题's 创建话题, opened in the app's browser
        routes.put("webview/tag/note", this::notePage); // a topic's 申请成为题主, opened in the app's browser
    }

    // ------------------------------------------------------------------ the create-topic page

    /**
     * GET: a page whose form posts the topic's name (title) and words (desc) to its own address;
     * POST: the topic created (the caller its admin when the browser sent the session), answered by
     * a page that leads to it by the app's link (in://tag?tagid=), or the form again with what is wrong.
     */
    private synchronized Handlers.Reply createTopicPage(ApiRequest r) {
        ServerState.Account user = state.userForToken(r.token(), r.auth()); // known when the browser sent the session's cookie
        String title = r.param("title") == null ? "" : r.param("title").trim();
        String error = "";
        if ("POST".equals(r.method)) {
            boolean taken = tags.values().stream().anyMatch(t -> title.equals(t.getString("title")));
            if (title.isEmpty() || taken) {
                error = "<p class=\"error\">" + (title.isEmpty() ? "请填写话题名称" : "话题已存在") + "</p>";
            } else {
                JSONObject t = new JSONObject(true);
                t.put("id", String.valueOf(tags.keySet().stream().filter(k -> k.matches("\\d+")).mapToLong(Long::parseLong).max().orElse(100) + 1));
                t.put("title", title);
                t.put("desc", r.param("desc") == null ? "" : r.param("desc").trim());
                t.put("type", "topic");
                t.put("cover_url", "http://img.photoapp.example/tag/" + t.getString("id") + ".jpg"); // the app drops empty strings from answers, and the topic list parses each cover
                String cover = "tag/" + t.getString("id") + ".jpg"; // answered as the seed's pictures (ShareHandlers)
                routes.put(cover, c -> new Handlers.Reply(PublishHandlers.png(200, 200, ShareHandlers.colour(cover))));
                JSONArray admins = new JSONArray();
                if (user != null) {
                    admins.add(user.id);
                }
                t.put("admins", admins);
                tags.put(t.getString("id"), t);
                String link = "in://tag?tagid=" + t.getString("id");
                return page("创建话题", "<p>话题「" + html(title) + "」已创建</p><a id=\"topic\" href=\"" + link + "\">去看看</a>"
                        + "<script>location.href = '" + link + "';</script>");
            }
        }
        return page("创建话题", error + "<form method=\"post\">"
                + "<input name=\"title\" placeholder=\"话题名称\" value=\"" + html(title) + "\">"
                + "<textarea name=\"desc\" placeholder=\"介绍一下这个话题\"></textarea>"
                + "<button type=\"submit\">创建</button></form>");
    }

    /** The topic's application note (webview/tag/note?tgid=): its title, description and present 题主. */
    private synchronized Handlers.Reply notePage(ApiRequest r) {
        JSONObject t = r.param("tgid") == null ? null : tags.get(r.param("tgid"));
        if (t == null) {
            return new Handlers.Reply(404, "<!DOCTYPE html><html><body><p>话题不存在</p></body></html>");
        }
        List<String> names = new ArrayList<>();
        for (String a : admins(t)) {
            ServerState.Account u = state.findById(a);
            if (u != null) {
                names.add(html(u.name));
            }
        }
        return page("申请成为题主", "<h1>" + html(t.getString("title")) + "</h1><p>" + html(String.valueOf(t.getString("desc")))
                + "</p><p id=\"admins\">" + (names.isEmpty() ? "还没有题主" : "题主：" + String.join("、", names)) + "</p>");
    }

    private static Handlers.Reply page(String title, String body) {
        return new Handlers.Reply(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>");
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ tag detail and posts

    private synchronized Handlers.Reply detail(ApiRequest r) {
        ServerState.Account user = state.userForToken(r.token(), r.auth());
        String id = r.param("tgid") != null ? r.param("tgid") : r.param("topic_id");
        JSONObject t = id == null ? null : tags.get(id);
        if (t == null) {
            return Handlers.json(Handlers.fail("40401", "标签不存在"));
        }
        tagViews.merge(id, 1, Integer::sum);
        boolean admin = user != null && admins(t).contains(user.id);
        JSONObject d = new JSONObject(true);
        d.put("id", id);
        d.put("title", t.getString("title"));
        d.put("desc", t.getString("desc"));
        d.put("type", t.getString("type"));
        d.put("cover_url", t.getString("cover_url"));
        d.put("logo_url", t.getString("cover_url"));
        d.put("is_brand_site", t.getBooleanValue("is_brand_site"));
        d.put("brand_id", t.getString("brand_id"));
        JSONObject brand = brands.get(t.getString("brand_id"));
        if (brand != null) {
            d.put("brand_avatar", brand.getString("logo_url"));
            d.put("brand_bg", t.getString("cover_url"));
        }
        d.put("photo_count", String.valueOf(postsOf(id).size()));
        d.put("favorite_count", String.valueOf(followers(id)));
        d.put("view_count", String.valueOf(tagViews.get(id)));
        d.put("down_count", String.valueOf(posts.stream().filter(p -> p.sunkIn.contains(id)).count()));
        d.put("favorited", user != null && following(user.id).contains(id));
        d.put("is_adopter", admin);
        d.put("manageable", admin);
        JSONArray au = new JSONArray();
        for (String a : admins(t)) {
            ServerState.Account acc = state.findById(a);
            if (acc != null) {
                JSONObject u = userJson(acc);
                u.put("adopter", true);
                au.add(u);
            }
        }
        d.put("admin_users", au);
        JSONArray inc = new JSONArray();
        for (JSONObject b : brands.values()) {
            if (arr(b, "tags").contains(id)) {
                JSONObject o = new JSONObject(true);
                o.put("id", b.getString("id"));
                o.put("name", b.getString("name"));
                o.put("protocol", "in://tag?tagid=" + b.getString("tag_id"));
                inc.add(o);
            }
        }
        d.put("included_by_brands", inc);
        d.put("top", topPage(id, 0).getJSONArray("top"));
        JSONObject share = new JSONObject(true);
        share.put("content", t.getString("title") + " " + t.getString("desc"));
        share.put("url", "http://www.photoapp.example/tag/" + id);
        share.put("pic_url", t.getString("cover_url"));
        d.put("sharing", share);
        if (admin) {
            d.put("take_in_protocol", "in://tagmgr?tagid=" + id);
        }
        return Handlers.json(Handlers.ok(d));
    }

    /** The topic page's list: newest first, cursor = offset of the next page. */
    private synchronized Handlers.Reply newPosts(ApiRequest r) {
        String id = r.param("tgid");
        if (id == null || !tags.containsKey(id)) {
            return Handlers.json(Handlers.fail("40401", "标签不存在"));
        }
        ServerState.Account user = state.userForToken(r.token(), r.auth());
        List<Post> list = postsOf(id);
        list.removeIf(p -> p.sunkIn.contains(id));
        list.sort(Comparator.comparingLong((Post p) -> p.createdAt).reversed());
        int from = offset(r.param("cursor"));
        JSONArray items = new JSONArray();
        for (int i = from; i < Math.min(list.size(), from + PAGE); i++) {
            Post p = list.get(i);
            JSONObject it = new JSONObject(true);
            it.put("item_type", "photo");
            it.put("user_info", userJson(state.findById(p.user)));
            it.put("is_zan", user != null && p.feed.likes.containsKey(user.id));
            it.put("photo_info", photoInfo(p, user));
            items.add(it);
        }
        JSONObject d = new JSONObject(true);
        d.put("list", items);
        d.put("cursor", String.valueOf(Math.min(list.size(), from + PAGE)));
        d.put("top_cursor", "");
        JSONArray votes = new JSONArray();
        for (Post p : list) { // the vote card, on the first page: the others' posts that the user has not voted on yet
            if (user != null && from == 0 && !p.user.equals(user.id) && !p.votes.getOrDefault(id, new LinkedHashMap<>()).containsKey(user.id)) {
                JSONObject v = new JSONObject(true);
                v.put("user_id", p.user);
                v.put("tag_id", id);
                v.put("photo_is_zan", p.feed.likes.containsKey(user.id));
                v.put("user_info", userJson(state.findById(p.user)));
                v.put("photo_info", photoInfo(p, user));
                votes.add(v);
            }
        }
        if (!votes.isEmpty()) {
            d.put("votes", votes);
            d.put("votes_position", String.valueOf(Math.min(4, items.size()))); // the app's own place (4), within the page
        }
        return Handlers.json(Handlers.ok(d));
    }

    /** The vote card's "up" or "down" on another's post of the tag: once a post, which then leaves the user's card. */
    private synchronized Handlers.Reply newVote(ApiRequest r) {
        ServerState.Account user = state.userForToken(r.token(), r.auth());
        if (user == null) {
            return Handlers.json(Handlers.fail("20001", "请先登录"));
        }
        String id = r.param("tgid");
        Post p = post(r.param("pid"));
        if (id == null || p == null || !p.tags.contains(id) || p.user.equals(user.id)) {
            return Handlers.json(Handlers.fail("40402", "帖子不存在"));
        }
        String type = r.param("type");
        if (!"up".equals(type) && !"down".equals(type)) {
            return Handlers.json(Handlers.fail("40001", "不支持的操作"));
        }
        if (p.votes.computeIfAbsent(id, k -> new LinkedHashMap<>()).putIfAbsent(user.id, type) != null) {
            return Handlers.json(Handlers.fail("40901", "已经投过票了"));
        }
        return Handlers.json(Handlers.ok(null));
    }

    /**
     * TagHottestFragment's list: sort "3" the essence posts, else the tag's hot posts by likes;
     * top posts first. cursor is empty on the last page.
     */
    private synchronized Handlers.Reply posts(ApiRequest r) {
        String id = r.param("tgid");
        if (id == null || !tags.containsKey(id)) {
            return Handlers.json(Handlers.fail("40401", "标签不存在"));
        }
        ServerState.Account user = state.userForToken(r.token(), r.auth());
        boolean essence = "3".equals(r.param("sort"));
        List<Post> list = postsOf(id);
        list.removeIf(p -> essence ? !p.essenceIn.contains(id) : !p.hotIn.contains(id) || p.sunkIn.contains(id));
        list.sort(Comparator.comparing((Post p) -> !p.topIn.contains(id)).thenComparing(p -> -p.feed.likes.size()));
        int from = offset(r.param("cursor"));
        JSONArray photos = new JSONArray();
        for (int i = from; i < Math.min(list.size(), from + PAGE); i++) {
            Post p = list.get(i);
            JSONObject it = new JSONObject(true);
            it.put("photo_info", photoInfo(p, user));
            it.put("user_info", userJson(state.findById(p.user)));
            it.put("is_digest", p.essenceIn.contains(id));
            it.put("is_top", p.topIn.contains(id));
            it.put("is_hottest", p.hotIn.contains(id));
            it.put("is_zan", user != null && p.feed.likes.containsKey(user.id));
            JSONObject zan = new JSONObject(true);
            zan.put("zan_count", String.valueOf(p.feed.likes.size()));
            zan.put("zan_items", FeedHandlers.likers(state, p.feed)); // the latest likers first, as the feed's zan_info
            it.put("zan_info", zan);
            it.put("photo_count", "1");
            photos.add(it);
        }
        JSONObject d = new JSONObject(true);
        d.put("photos", photos);
        d.put("cursor", String.valueOf(Math.min(list.size(), from + PAGE)));
        return Handlers.json(Handlers.ok(d));
    }

    /**
     * type favorite: op 1 follows the tag, op 0 unfollows. The post marks (up, digest, hot, down)
     * and quitting the management are for the tag's admins only.
     */
    private synchronized Handlers.Reply operator(ApiRequest r) {
        ServerState.Account user = state.userForToken(r.token(), r.auth());
        if (user == null) {
            return Handlers.json(Handlers.fail("20001", "请先登录"));
        }
        String id = r.param("tgid");
        JSONObject t = id == null ? null : tags.get(id);
        if (t == null) {
            return Handlers.json(Handlers.fail("40401", "标签不存在"));
        }
        String type = r.param("type");
        boolean on = "1".equals(r.param("op"));
        if ("favorite".equals(type)) {
            follow(user.id, id, on);
            return Handlers.json(Handlers.ok(null));
        }
        if (!admins(t).contains(user.id)) {
            return Handlers.json(Handlers.fail("40301", "只有管理员可以操作"));
        }
        if ("quit".equals(type)) {
            arr(t, "admins").remove(user.id);
            return Handlers.json(Handlers.ok(null));
        }
        Post p = post(r.param("pid"));
        if (p == null || !p.tags.contains(id)) {
            return Handlers.json(Handlers.fail("40402", "帖子不存在"));
        }
        Set<String> marks = "up".equals(type) ? p.topIn : "digest".equals(type) ? p.essenceIn
                : "hot".equals(type) ? p.hotIn : "down".equals(type) ? p.sunkIn : null;
        if (marks == null) {
            return Handlers.json(Handlers.fail("40001", "不支持的操作"));
        }
        if (on) {
            marks.add(id);
        } else {
            marks.remove(id);
        }
        return Handlers.json(Handlers.ok(null));
    }

    /** An admin's edit of the topic: its description, and the cover when one is sent. */
    private synchronized Handlers.Reply edit(ApiRequest r) {
        ServerState.Account user = state.userForToken(r.token(), r.auth());
        if (user == null) {
            return Handlers.json(Handlers.fail("20001", "请先登录"));
        }
        JSONObject t = r.param("tgid") == null ? null : tags.get(r.param("tgid"));
        if (t == null) {
            return Handlers.json(Handlers.fail("40401", "标签不存在"));
        }
        if (!admins(t).contains(user.id)) {
            return Handlers.json(Handlers.fail("40301", "只有管理员可以操作"));
        }
        if (r.param("desc") != null) {
            t.put("desc", r.param("desc"));
        }
        String cover = r.param("cover_url ") != null ? r.param("cover_url ") : r.param("cover_url"); // the topic page sends the key with a space
        if (cover != null && !cover.isEmpty()) {
            t.put("cover_url", state.uploads().containsKey(cover) ? state.configString("avatar_host", "") + cover : cover);
        }
        return Handlers.json(Handlers.ok(null));
    }

    /** BeanTagDescriptionMember: the tag's followers, PAGE a page (page counts from 1). */
    private synchronized Handlers.Reply members(ApiRequest r) {
        String id = r.param("tgid");
        if (id == null || !tags.containsKey(id)) {
            return Handlers.json(Handlers.fail("40401", "标签不存在"));
        }
        List<String> users = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : tagFollows.entrySet()) {
            if (e.getValue().contains(id)) {
                users.add(e.getKey());
            }
        }
        int page = Math.max(1, offset(r.param("page")));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(users.size(), page * PAGE); i++) {
            ServerState.Account a = state.findById(users.get(i));
            if (a == null) {
                continue;
            }
            JSONObject u = new JSONObject(true);
            u.put("id", a.id);
            u.put("name", a.name);
            u.put("avatar", a.avatar);
            JSONObject it = new JSONObject(true);
            it.put("user_info", u);
            items.add(it);
        }
        JSONObject d = new JSONObject(true);
        d.put("user_count", String.valueOf(users.size()));
        d.put("items", items);
        return Handlers.json(Handlers.ok(d));
    }

    // ------------------------------------------------------------------ my tags

    /** The tags the user follows: topics and brand sites, each paged (tab + cursor for later pages). */
    private synchronized Handlers.Reply myTags(ApiRequest r) {
        ServerState.Account user = state.userForToken(r.token(), r.auth());
        if (user == null) {
            return Handlers.json(Handlers.fail("20001", "请先登录"));
        }
        String tab = r.param("tab");
        int from = offset(r.param("cursor"));
        JSONObject d = new JSONObject(true);
        if (tab == null || "topic".equals(tab)) {
            d.put("topic", myTagPage(user, false, tab == null ? 0 : from));
        }
        if (tab == null || "brand".equals(tab)) {
            d.put("brand", myTagPage(user, true, tab == null ? 0 : from));
        }
        return Handlers.json(Handlers.ok(d));
    }

    private JSONObject myTagPage(ServerState.Account user, boolean brandSites, int from) {
        Set<String> mine = new LinkedHashSet<>(topTags.getOrDefault(user.id, new ArrayList<>()));
        for (JSONObject t : tags.values()) {
            if (admins(t).contains(user.id)) {
                mine.add(t.getString("id"));
            }
        }
        mine.addAll(following(user.id));
        List<String> ids = new ArrayList<>();
        for (String id : mine) {
            JSONObject t = tags.get(id);
            if (t != null && t.getBooleanValue("is_brand_site") == brandSites
                    && (following(user.id).contains(id) || admins(t).contains(user.id))) {
                ids.add(id);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(ids.size(), from + PAGE); i++) {
            JSONObject t = tags.get(ids.get(i));
            JSONObject o = new JSONObject(true);
            o.put("id", t.getString("id"));
            o.put("name", t.getString("title"));
            // "favorite" rows can be unfollowed from the list; the tags the user manages cannot
            o.put("type", admins(t).contains(user.id) ? "manage" : "favorite");
            o.put("cover_url", t.getString("cover_url"));
            o.put("is_top", topTags.getOrDefault(user.id, new ArrayList<>()).contains(ids.get(i)));
            o.put("unread", "0");
            list.add(o);
        }
        JSONObject page = new JSONObject(true);
        page.put("list", list);
        page.put("cursor", from + PAGE < ids.size() ? String.valueOf(from + PAGE) : "");
        return page;
    }

    /** op "up" puts one of my tags on top of my list. */
    private synchronized Handlers.Reply topMyTag(ApiRequest r) {
        ServerState.Account user = state.userForToken(r.token(), r.auth());
        if (user == null) {
            return Handlers.json(Handlers.fail("20001", "请先登录"));
        }
        String id = r.param("tgid");
        if (id == null || !tags.containsKey(id)) {
            return Handlers.json(Handlers.fail("40401", "标签不存在"));
        }
        List<String> top = topTags.computeIfAbsent(user.id, k -> new ArrayList<>());
        top.remove(id);
        if ("up".equals(r.param("op"))) {
            top.add(0, id);
        }
        return Handlers.json(Handlers.ok(null));
    }

    // ------------------------------------------------------------------ invitations

    /** The users the viewer follows, for inviting to the tag. */
    private synchronized Handlers.Reply recInvite(ApiRequest r) {
        ServerState.Account user = state.userForToken(r.token(), r.auth());
        String id = r.param("tgid");
        if (user == null || id == null || !tags.containsKey(id)) {
            return Handlers.json(Handlers.fail("40401", "标签不存在"));
        }
        JSONArray list = new JSONArray();
        for (ServerState.Account a : state.allAccounts()) {
            if (state.isFollowing(user.id, a.id)) {
                list.add(inviteUser(a, id));
            }
        }
        return Handlers.json(Handlers.ok(list));
    }

    /** Users whose name or number holds the keyword; page is 1-based. */
    private synchronized Handlers.Reply searchUser(ApiRequest r) {
        ServerState.Account user = state.userForToken(r.token(), r.auth());
        String id = r.param("tgid");
        String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim();
        if (user == null || id == null || !tags.containsKey(id)) {
            return Handlers.json(Handlers.fail("40401", "标签不存在"));
        }
        List<ServerState.Account> found = new ArrayList<>();
        for (ServerState.Account a : state.allAccounts()) {
            if (!keyword.isEmpty() && !a.id.equals(user.id)
                    && ((a.name != null && a.name.contains(keyword)) || keyword.equals(a.number))) {
                found.add(a);
            }
        }
        int page = Math.max(1, offset(r.param("page")));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
            list.add(inviteUser(found.get(i), id));
        }
        return Handlers.json(Handlers.ok(list));
    }

    private synchronized Handlers.Reply invite(ApiRequest r) {
        ServerState.Account user = state.userForToken(r.token(), r.auth());
        String id = r.param("tgid");
        ServerState.Account invited = state.findById(r.param("uid"));
        if (user == null || id == null || !tags.containsKey(id)) {
            return Handlers.json(Handlers.fail("40401", "标签不存在"));
        }
        if (invited == null) {
            return Handlers.json(Handlers.fail("20102", "用户不存在"));
        }
        if (!invites.computeIfAbsent(id, k -> new LinkedHashSet<>()).add(invited.id)) {
            return Handlers.json(Handlers.fail("40901", "已经邀请过了"));
        }
        return Handlers.json(Handlers.ok(null));
    }

    /** For tests: whether the user was invited to the tag. */
    public synchronized boolean isInvited(String tagId, String userId) {
        return invites.getOrDefault(tagId, new LinkedHashSet<>()).contains(userId);
    }

    private JSONObject inviteUser(ServerState.Account a, String tagId) {
        JSONObject u = userJson(a);
        u.put("desc", a.desc);
        u.put("is_invited", isInvited(tagId, a.id));
        return u;
    }

    // ------------------------------------------------------------------ brands

    /** A brand site's feed: the posts under its tag, newest first; cursor = next offset, no list at the end. */
    private synchronized Handlers.Reply brandPosts(ApiRequest r) {
        JSONObject b = brands.get(r.param("brand_id"));
        if (b == null) {
            return Handlers.json(Handlers.fail("40404", "品牌不存在"));
        }
        List<Post> list = postsOf(b.getString("tag_id"));
        list.sort(Comparator.comparingLong((Post p) -> p.createdAt).reversed());
        int from = offset(r.param("cursor"));
        JSONObject d = new JSONObject(true);
        if (from < list.size()) {
            JSONArray items = new JSONArray();
            for (int i = from; i < Math.min(list.size(), from + PAGE); i++) {
                items.add(brandItem(list.get(i)));
            }
            d.put("list", items);
        }
        d.put("cursor", String.valueOf(Math.min(list.size(), from + PAGE)));
        return Handlers.json(Handlers.ok(d));
    }

    private JSONObject brandItem(Post p) {
        ServerState.Account a = state.findById(p.user);
        JSONObject it = new JSONObject(true);
        it.put("id", p.id);
        it.put("type", "photo");
        it.put("type_int", "1");
        it.put("user_id", p.user);
        it.put("user_name", a == null ? "" : a.name);
        it.put("desc", p.desc);
        it.put("url", "http://img.photoapp.example/photo/" + p.id + ".jpg");
        it.put("width", "640");
        it.put("height", "640");
        it.put("color", "#cccccc");
        it.put("zan_count", String.valueOf(p.feed.likes.size()));
        it.put("href", "in://photodetail?userid=" + p.user + "&pid=" + p.id);
        it.put("user", userJson(a));
        return it;
    }

    /** A pinned story as the pinned row shows (its name, cover and author) and opens it (type story: the story's detail). */
    private JSONObject storyItem(Post p) {
        JSONObject st = state.diary.story(p.id);
        JSONObject it = new JSONObject(true);
        it.put("id", p.id);
        it.put("type", "story");
        it.put("user_id", st.getString("user_id"));
        it.put("story_title", st.getString("name"));
        it.put("url", DiaryHandlers.cover(st.getJSONArray("groups")));
        it.put("href", "in://story/detail?storyId=" + p.id + "&uid=" + st.getString("user_id"));
        it.put("user", userJson(state.findById(st.getString("user_id"))));
        return it;
    }

    /** The posts the tag's admin put on top (photos, then stories), a page from offset from; cursor = next offset, an empty list at the end. */
    private JSONObject topPage(String tagId, int from) {
        List<Post> list = new ArrayList<>();
        for (Post p : postsOf(tagId)) {
            if (p.topIn.contains(tagId)) {
                list.add(p);
            }
        }
        for (Post p : stories.values()) { // then the stories, while they are there
            if (p.topIn.contains(tagId) && state.diary.story(p.id) != null) {
                list.add(p);
            }
        }
        JSONArray top = new JSONArray();
        for (int i = from; i < Math.min(list.size(), from + PAGE); i++) {
            top.add(list.get(i).feed == null ? storyItem(list.get(i)) : brandItem(list.get(i)));
        }
        JSONObject d = new JSONObject(true);
        d.put("cursor", String.valueOf(Math.min(list.size(), from + PAGE)));
        d.put("top", top);
        return d;
    }

    /** The brand page's pinned row's more page. */
    private synchronized Handlers.Reply brandTopMore(ApiRequest r) {
        JSONObject b = brands.get(r.param("brand_id"));
        if (b == null) {
            return Handlers.json(Handlers.fail("40404", "品牌不存在"));
        }
        return Handlers.json(Handlers.ok(topPage(b.getString("tag_id"), offset(r.param("cursor")))));
    }

    /** The brand site (its tag) the user administers, or null. */
    synchronized JSONObject adminSite(ServerState.Account user) {
        for (JSONObject t : tags.values()) {
            if (user != null && t.getBooleanValue("is_brand_site") && admins(t).contains(user.id)) {
                return t;
            }
        }
        return null;
    }

    /** The photo (pid) or story (sid) a brand admin manages: a tag post, made for a feed photo or a story. */
    private Post entity(ApiRequest r) {
        String sid = r.param("sid");
        Post p = r.param("pid") != null ? post(r.param("pid")) : stories.get(sid);
        ServerState.Post f = r.param("pid") != null ? state.post(r.param("pid")) : null;
        if (p == null && (f != null || sid != null)) {
            p = new Post();
            p.id = f != null ? f.id : sid;
            p.feed = f;
            if (f != null) {
                p.user = f.userId;
                p.desc = f.desc;
                p.createdAt = f.createdAt;
                posts.add(p);
            } else {
                stories.put(sid, p);
            }
        }
        return p;
    }

    /** Which of the brand menu's actions the post has had on the admin's site. */
    private synchronized Handlers.Reply brandMenu(ApiRequest r) {
        JSONObject t = adminSite(state.userForToken(r.token(), r.auth()));
        Post p = entity(r);
        if (t == null || p == null) {
            return Handlers.json(Handlers.fail("40301", "只有站长可以操作"));
        }
        String tagId = t.getString("id");
        JSONObject d = new JSONObject(true);
        d.put("is_take_in", String.valueOf(p.tags.contains(tagId)));
        d.put("is_rec", String.valueOf(p.recIn.contains(tagId)));
        d.put("in_brand_top", String.valueOf(p.topIn.contains(tagId)));
        d.put("brand_id", t.getString("brand_id"));
        return Handlers.json(Handlers.ok(d));
    }

    /** action rec, add (to the site), top (on the site, added too) or remove (from the site). */
    private synchronized Handlers.Reply brandOp(ApiRequest r) {
        JSONObject t = adminSite(state.userForToken(r.token(), r.auth()));
        Post p = entity(r);
        if (t == null || p == null || !t.getString("brand_id").equals(r.param("brand_id"))) {
            return Handlers.json(Handlers.fail("40301", "只有站长可以操作"));
        }
        String tagId = t.getString("id");
        String action = r.param("action");
        if ("rec".equals(action)) {
            p.recIn.add(tagId);
        } else if ("add".equals(action) || "top".equals(action)) {
            p.tags.remove(tagId);
            p.tags.add(tagId);
            if ("top".equals(action)) {
                p.topIn.add(tagId);
            }
        } else if ("remove".equals(action)) {
            p.tags.remove(tagId);
            p.topIn.remove(tagId);
        } else {
            return Handlers.json(Handlers.fail("40001", "不支持的操作"));
        }
        JSONObject o = Handlers.ok(null);
        o.put("msg", "操作成功");
        return Handlers.json(o);
    }

    /** action watch / cancel: follows or unfollows the brand's site (its tag). */
    private synchronized Handlers.Reply brandWatch(ApiRequest r) {
        ServerState.Account user = state.userForToken(r.token(), r.auth());
        if (user == null) {
            return Handlers.json(Handlers.fail("20001", "请先登录"));
        }
        JSONObject b = brands.get(r.param("brand_id"));
        if (b == null) {
            return Handlers.json(Handlers.fail("40404", "品牌不存在"));
        }
        follow(user.id, b.getString("tag_id"), "watch".equals(r.param("action")));
        return Handlers.json(Handlers.ok(null));
    }

    /** The user's favourite brands, one group, paged by cursor. */
    private synchronized Handlers.Reply myBrands(ApiRequest r) {
        ServerState.Account user = state.userForToken(r.token(), r.auth());
        if (user == null) {
            return Handlers.json(Handlers.fail("20001", "请先登录"));
        }
        List<String> ids = new ArrayList<>(brandFavors.getOrDefault(user.id, new LinkedHashSet<>()));
        int from = offset(r.param("cursor"));
        JSONArray groups = new JSONArray();
        if (from < ids.size()) {
            JSONArray list = new JSONArray();
            for (int i = from; i < Math.min(ids.size(), from + PAGE); i++) {
                JSONObject b = brands.get(ids.get(i));
                JSONObject o = brandJson(b);
                o.put("cover_url", tags.get(b.getString("tag_id")).getString("cover_url"));
                o.put("update_count", String.valueOf(postsOf(b.getString("tag_id")).size()));
                list.add(o);
            }
            JSONObject g = new JSONObject(true);
            g.put("type", "favor");
            JSONObject bp = new JSONObject(true);
            bp.put("cursor", String.valueOf(Math.min(ids.size(), from + PAGE)));
            g.put("breakpoints", bp);
            g.put("list", list);
            groups.add(g);
        }
        JSONObject d = new JSONObject(true);
        d.put("brands", groups);
        return Handlers.json(Handlers.ok(d));
    }

    /** The brands the user has not made favourites yet, to pick from. */
    private synchronized Handlers.Reply brandList(ApiRequest r) {
        ServerState.Account user = state.userForToken(r.token(), r.auth());
        Set<String> mine = user == null ? new LinkedHashSet<>() : brandFavors.getOrDefault(user.id, new LinkedHashSet<>());
        JSONArray list = new JSONArray();
        for (JSONObject b : brands.values()) {
            if (!mine.contains(b.getString("id"))) {
                list.add(brandJson(b));
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("brands", list);
        return Handlers.json(Handlers.ok(d));
    }

    /** tgids (comma separated brand site tags), op 1 adds them to the favourites, op 0 removes them. */
    private synchronized Handlers.Reply brandFavor(ApiRequest r) {
        ServerState.Account user = state.userForToken(r.token(), r.auth());
        if (user == null) {
            return Handlers.json(Handlers.fail("20001", "请先登录"));
        }
        List<String> ids = new ArrayList<>();
        for (String tagId : (r.param("tgids") == null ? "" : r.param("tgids")).split(",")) {
            for (JSONObject b : brands.values()) {
                if (b.getString("tag_id").equals(tagId.trim())) {
                    ids.add(b.getString("id"));
                }
            }
        }
        if (ids.isEmpty()) {
            return Handlers.json(Handlers.fail("40404", "品牌不存在"));
        }
        Set<String> mine = brandFavors.computeIfAbsent(user.id, k -> new LinkedHashSet<>());
        if ("0".equals(r.param("op"))) {
            mine.removeAll(ids);
        } else {
            mine.addAll(ids);
        }
        return Handlers.json(Handlers.ok(null));
    }

    /** For tests: whether the brand is one of the user's favourites. */
    public synchronized boolean isFavouriteBrand(String userId, String brandId) {
        return brandFavors.getOrDefault(userId, new LinkedHashSet<>()).contains(brandId);
    }

    /**
     * BeanBaseBrandAttach: the brands whose tag the item (item_id, a post) is filed under, each with
     * its fans, the users keeping it as a favourite.
     */
    private synchronized Handlers.Reply brandAttach(ApiRequest r) {
        Post p = post(r.param("item_id"));
        JSONArray list = new JSONArray();
        for (JSONObject b : brands.values()) {
            if (p == null || !p.tags.contains(b.getString("tag_id"))) {
                continue;
            }
            int fans = 0;
            for (Set<String> favours : brandFavors.values()) {
                fans += favours.contains(b.getString("id")) ? 1 : 0;
            }
            JSONObject o = new JSONObject(true);
            o.put("id", b.getString("id"));
            o.put("tag_id", b.getString("tag_id"));
            o.put("name", b.getString("name"));
            o.put("fans_count", String.valueOf(fans));
            o.put("brand_avatar", b.getString("logo_url"));
            list.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("brands", list);
        return Handlers.json(Handlers.ok(data));
    }

    /** BeanPublishTagBrandLetter: the brands by the letter their name starts with ("0-9" for a digit), A to Z. */
    private synchronized Handlers.Reply brandTagList(ApiRequest r) {
        List<JSONObject> sorted = new ArrayList<>(brands.values());
        sorted.sort(Comparator.comparing((JSONObject b) -> b.getString("name").toUpperCase()));
        JSONObject d = new JSONObject(true);
        for (JSONObject b : sorted) {
            char c = Character.toUpperCase(b.getString("name").charAt(0));
            String key = Character.isDigit(c) ? "0-9" : c >= 'A' && c <= 'Z' ? String.valueOf(c) : null;
            if (key != null) {
                JSONObject o = new JSONObject(true);
                o.put("id", b.getString("tag_id"));
                o.put("name", b.getString("name"));
                o.put("logo", b.getString("logo_url"));
                arr(d, key).add(o);
            }
        }
        return Handlers.json(Handlers.ok(d));
    }

    private static JSONObject brandJson(JSONObject b) {
        JSONObject o = new JSONObject(true);
        o.put("brand_id", b.getString("id"));
        o.put("tag_id", b.getString("tag_id"));
        o.put("name", b.getString("name"));
        o.put("logo_url", b.getString("logo_url"));
        o.put("is_station", true);
        return o;
    }

    /** BeanDataTagSearchItem: the tags whose title contains k, with their post counts. */
    public synchronized List<JSONObject> search(String k) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : tags.values()) {
            if (k != null && !k.isEmpty() && t.getString("title").contains(k)) {
                JSONObject o = new JSONObject(true);
                o.put("id", t.getString("id"));
                o.put("name", t.getString("title"));
                o.put("photoCount", String.valueOf(postsOf(t.getString("id")).size()));
                o.put("cover", t.getString("cover_url"));
                o.put("is_station", t.getBooleanValue("is_brand_site"));
                o.put("type", t.getString("type"));
                out.add(o);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ state helpers

    /** For tests: whether the user follows the tag, and its follower count. */
    public synchronized boolean isFollowing(String userId, String tagId) {
        return following(userId).contains(tagId);
    }

    /** For tests: whether the post is marked essence under the tag. */
    public synchronized boolean isEssence(String postId, String tagId) {
        Post p = post(postId);
        return p != null && p.essenceIn.contains(tagId);
    }

    public synchronized int followers(String tagId) {
        int n = 0;
        for (Set<String> s : tagFollows.values()) {
            if (s.contains(tagId)) {
                n++;
            }
        }
        return n;
    }

    private void follow(String userId, String tagId, boolean on) {
        Set<String> s = tagFollows.computeIfAbsent(userId, k -> new LinkedHashSet<>());
        if (on) {
            s.add(tagId);
        } else {
            s.remove(tagId);
        }
    }

    private Set<String> following(String userId) {
        Set<String> s = tagFollows.get(userId);
        return s == null ? new LinkedHashSet<>() : s;
    }

    private List<Post> postsOf(String tagId) {
        for (ServerState.Post fp : state.posts()) { // the photos users published into tags (client/publish/photo's attached_tag)
            JSONArray attached = PublishHandlers.attachedTags(fp.id);
            if (post(fp.id) != null || fp.photos.isEmpty()) {
                continue;
            }
            Post p = new Post();
            for (int i = 0; i < attached.size(); i++) {
                String id = attached.getJSONObject(i).getString("tag_id");
                if (tags.containsKey(id) && !p.tags.contains(id)) {
                    p.tags.add(id);
                }
            }
            if (!p.tags.isEmpty()) {
                p.id = fp.id;
                p.user = fp.userId;
                p.desc = fp.desc;
                p.createdAt = fp.createdAt;
                p.feed = fp;
                p.hotIn.addAll(p.tags);
                posts.add(p);
            }
        }
        List<Post> list = new ArrayList<>();
        for (Post p : posts) {
            if (p.tags.contains(tagId)) {
                list.add(p);
            }
        }
        return list;
    }

    private Post post(String id) {
        for (Post p : posts) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The feed's post of a tag post, for the ids the feed's store lacks (FeedHandlers), or null. */
    public synchronized ServerState.Post feedPost(String id) {
        Post p = post(id);
        return p == null ? null : p.feed;
    }

    /** A tag post the feed's store lacks, as the feed's handlers read it: its photo and who liked it. */
    private static ServerState.Post newFeedPost(Post t, JSONArray likes) {
        ServerState.Post p = new ServerState.Post();
        p.id = t.id;
        p.userId = t.user;
        p.desc = t.desc;
        p.createdAt = t.createdAt;
        ServerState.Photo ph = new ServerState.Photo();
        ph.pid = t.id;
        ph.url = "http://img.photoapp.example/photo/" + t.id + ".jpg";
        ph.width = 640;
        ph.height = 640;
        p.photos.add(ph);
        for (int i = 0; i < likes.size(); i++) {
            p.likes.put(likes.getString(i), t.createdAt + i + 1);
        }
        return p;
    }

    private static List<String> admins(JSONObject t) {
        return arr(t, "admins").toJavaList(String.class);
    }

    private JSONObject photoInfo(Post p, ServerState.Account viewer) {
        JSONObject pi = new JSONObject(true);
        pi.put("id", p.id);
        pi.put("user_id", p.user);
        pi.put("desc", p.desc);
        pi.put("created_at", String.valueOf(p.createdAt));
        pi.put("format_time", FeedHandlers.formatTime(p.createdAt));
        pi.put("zan_count", String.valueOf(p.feed.likes.size()));
        pi.put("view_count", "0");
        pi.put("comment_count", "0");
        pi.put("photo_type", "0");
        pi.put("show_style", "0");
        pi.put("is_private", "0");
        pi.put("is_user_own", viewer != null && viewer.id.equals(p.user));
        JSONObject ph = new JSONObject(true);
        ServerState.Photo published = PublishHandlers.attachedTags(p.id).isEmpty() || p.feed.photos.isEmpty() ? null : p.feed.photos.get(0);
        String url = published != null ? published.url : "http://img.photoapp.example/photo/" + p.id + ".jpg";
        ph.put("url", url);
        ph.put("url_middle", url);
        ph.put("url_origin", url);
        ph.put("img_width", published != null ? String.valueOf(published.width) : "640");
        ph.put("img_height", published != null ? String.valueOf(published.height) : "640");
        ph.put("pid", p.id);
        ph.put("child_id", p.id);
        ph.put("color", "#cccccc");
        JSONArray photos = new JSONArray();
        photos.add(ph);
        pi.put("photos", photos);
        return pi;
    }

    private static JSONObject userJson(ServerState.Account a) {
        JSONObject u = new JSONObject(true);
        if (a == null) {
            return u;
        }
        u.put("id", a.id);
        u.put("name", a.name);
        u.put("avatar", a.avatar);
        u.put("level", a.level);
        u.put("number", a.number);
        u.put("is_talent", a.talent);
        u.put("in_verified", a.verified);
        u.put("verify_type", a.verifyType());
        return u;
    }

    // ------------------------------------------------------------------ discover module: topics by category (square/mytopic)

    /** Tags per page of a category, as the topic list (TagAllFragment) pages them. */
    static final int CATE_PAGE = 19;

    /** The seed's "tag_cates": each category names the tag type it lists. */
    private synchronized Handlers.Reply tagCates(ApiRequest r) {
        JSONArray cates = arr(JSON.parseObject(ServerState.readSeed()), "tag_cates");
        JSONArray data = new JSONArray();
        for (int i = 0; i < cates.size(); i++) {
            JSONObject o = new JSONObject(true);
            o.put("id", cates.getJSONObject(i).getString("id"));
            o.put("name", cates.getJSONObject(i).getString("name"));
            data.add(o);
        }
        return Handlers.json(Handlers.ok(data));
    }

    /** The tags of a category's type, most posts first, CATE_PAGE a page. */
    private synchronized Handlers.Reply tagsOfCate(ApiRequest r) {
        JSONArray cates = arr(JSON.parseObject(ServerState.readSeed()), "tag_cates");
        String type = null;
        for (int i = 0; i < cates.size(); i++) {
            if (cates.getJSONObject(i).getString("id").equals(r.param("cate_id"))) {
                type = cates.getJSONObject(i).getString("type");
            }
        }
        if (type == null) {
            return Handlers.json(Handlers.fail("40402", "分类不存在"));
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : tags.values()) {
            if (type.equals(t.getString("type"))) {
                list.add(t);
            }
        }
        list.sort((a, b) -> Integer.compare(postsOf(b.getString("id")).size(), postsOf(a.getString("id")).size()));
        int page = Math.max(1, offset(r.param("page")));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * CATE_PAGE; i < Math.min(list.size(), page * CATE_PAGE); i++) {
            JSONObject t = list.get(i);
            String id = t.getString("id");
            JSONObject o = new JSONObject(true);
            o.put("tag_id", id);
            o.put("tag_name", t.getString("title"));
            o.put("tag_type", t.getString("type"));
            o.put("photo_count", String.valueOf(postsOf(id).size()));
            o.put("is_station", t.getBooleanValue("is_brand_site"));
            o.put("view_count", String.valueOf(tagViews.getOrDefault(id, 0)));
            o.put("pic", t.getString("cover_url"));
            data.add(o);
        }
        return Handlers.json(Handlers.ok(data));
    }

    /** The tags the world feed recommends (all but brands), most posts first. */
    synchronized List<JSONObject> recTags() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : tags.values()) {
            if (!"brand".equals(t.getString("type"))) {
                list.add(t);
            }
        }
        list.sort((a, b) -> Integer.compare(postsOf(b.getString("id")).size(), postsOf(a.getString("id")).size()));
        return list;
    }

    private static int offset(String cursor) {
        try {
            return cursor == null || cursor.isEmpty() ? 0 : Math.max(0, Integer.parseInt(cursor.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONArray arr(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            o.put(key, a);
        }
        return a;
    }
}
