/*
 * Stub server (stands in for the app's backend): the three groups of people the friend-recommend
 * screen shows after sign-up (login's FriendRecommendFragment), computed from the follows in
 * ServerState: "your friends" are the user's fans not followed back (client/friend/new, all
 * followed at once with client/friend/watch), "people you may know" are the follows of one's
 * follows (client/friend/relation, paged by a cursor), "people you may like" are the others
 * (client/user/recinterest). A group's page past its end answers with no list, which moves the
 * screen on to the next group.
 */
package com.bellaza.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.bellaza.stubserver.Handlers.fail;
import static com.bellaza.stubserver.Handlers.json;
import static com.bellaza.stubserver.Handlers.ok;

class RecommendHandlers {

    private static final int PAGE_SIZE = 20;

    private final ServerState state;

    RecommendHandlers(ServerState state) {
        this.state = state;
    }

    void register(Map<String, Handlers.Handler> routes) {
        routes.put("client/friend/new", r -> page(r, "new"));
        routes.put("client/friend/relation", r -> page(r, "relation"));
        routes.put("client/user/recinterest", r -> page(r, "interest"));
        routes.put("client/friend/watch", this::followAllFriends);
        routes.put("client/interested/star", this::stars);
    }

    /** 明星达人 (BeanBaseFollowFriendsInterested): the talents (type "1") with their public photos, paged by the cursor (the next index). */
    private Handlers.Reply stars(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        List<JSONObject> all = new ArrayList<>();
        synchronized (state) {
            for (ServerState.Account a : state.allAccounts()) {
                if (a.talent && !a.id.equals(me.id)) {
                    JSONObject p = new JSONObject(true);
                    p.put("id", a.id);
                    p.put("type", "1");
                    p.put("name", a.name);
                    p.put("avatar", a.avatar);
                    p.put("is_followed", state.isFollowing(me.id, a.id));
                    p.put("desc", a.desc);
                    JSONArray pics = new JSONArray();
                    for (ServerState.Post post : state.posts()) {
                        if (post.userId.equals(a.id) && "0".equals(post.isPrivate) && !post.photos.isEmpty()) {
                            JSONObject ph = new JSONObject(true);
                            ph.put("id", post.id);
                            ph.put("url", post.photos.get(0).url);
                            ph.put("multi_count", String.valueOf(post.photos.size()));
                            pics.add(ph);
                        }
                    }
                    p.put("pics", pics);
                    all.add(p);
                }
            }
        }
        int from = parseInt(r.param("cursor"), 0);
        JSONObject data = new JSONObject(true);
        if (from < all.size()) {
            int to = Math.min(all.size(), from + PAGE_SIZE);
            data.put("items", new JSONArray(new ArrayList<>(all.subList(from, to))));
            data.put("cursor", String.valueOf(to));
        }
        return json(ok(data));
    }

    private Handlers.Reply page(ApiRequest r, String group) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        List<JSONObject> all = new ArrayList<>(group(me, group).values());
        // the relation group pages by the cursor it handed out (the next index), the others by page
        int from = "relation".equals(group) ? parseInt(r.param("cursor"), 0) : (parseInt(r.param("page"), 1) - 1) * PAGE_SIZE;
        JSONObject data = new JSONObject(true);
        if (from < all.size()) {
            int to = Math.min(all.size(), from + PAGE_SIZE);
            data.put("list", new JSONArray(new ArrayList<>(all.subList(from, to))));
            data.put("cursor", String.valueOf(to));
        }
        return json(ok(data));
    }

    /** The group's people by id, each as a BeanLoginRecFriendDetail. */
    private Map<String, JSONObject> group(ServerState.Account me, String group) {
        Map<String, JSONObject> found = new LinkedHashMap<>();
        synchronized (state) {
            for (ServerState.Account a : state.allAccounts()) {
                if (!a.id.equals(me.id) && !state.isFollowing(me.id, a.id) && state.isFollowing(a.id, me.id)) {
                    found.put(a.id, person(a));
                }
            }
            if ("new".equals(group)) {
                return found;
            }
            Map<String, JSONObject> known = new LinkedHashMap<>();
            for (ServerState.Account f : state.followedAccounts(me.id)) {
                for (ServerState.Account a : state.followedAccounts(f.id)) {
                    if (!a.id.equals(me.id) && !state.isFollowing(me.id, a.id) && !found.containsKey(a.id) && !known.containsKey(a.id)) {
                        JSONObject p = person(a);
                        p.put("source", "你关注的" + f.name + "也关注了TA");
                        known.put(a.id, p);
                    }
                }
            }
            if ("relation".equals(group)) {
                return known;
            }
            Map<String, JSONObject> others = new LinkedHashMap<>();
            for (ServerState.Account a : state.allAccounts()) {
                if (!a.id.equals(me.id) && !state.isFollowing(me.id, a.id) && !found.containsKey(a.id) && !known.containsKey(a.id)) {
                    JSONObject p = person(a);
                    p.put("nickname", a.name);
                    p.put("tag", a.desc);
                    p.put("photos", p.remove("photo_list"));
                    others.put(a.id, p);
                }
            }
            return others;
        }
    }

    private JSONObject person(ServerState.Account a) {
        JSONObject p = new JSONObject(true);
        p.put("id", a.id);
        p.put("name", a.name);
        p.put("avatar", a.avatar);
        p.put("in_verified", a.verified);
        JSONArray photos = new JSONArray();
        for (ServerState.Post post : state.posts()) {
            if (post.userId.equals(a.id) && "0".equals(post.isPrivate) && !post.photos.isEmpty() && photos.size() < 3) {
                JSONObject ph = new JSONObject(true);
                ph.put("id", post.id);
                ph.put("photo_url", post.photos.get(0).url);
                photos.add(ph);
            }
        }
        p.put("photo_list", photos);
        return p;
    }

    /** "Follow all": the user follows every one of the "your friends" group. */
    private Handlers.Reply followAllFriends(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        synchronized (state) {
            for (String id : group(me, "new").keySet()) {
                state.follow(me.id, id);
            }
        }
        return json(ok(new JSONObject()));
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }
}
