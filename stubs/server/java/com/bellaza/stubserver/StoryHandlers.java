/*
 * Stub server (stands in for the app's backend): a story's nodes (groups) with their likes,
 * comments and replies. The stories themselves are the
 * diary module's (DiaryHandlers.Store, seed "diary.stories"); the likes and comments on their
 * groups are StoryHandlers.Store (ServerState.story, seed "story"). Answers, in the beans the app
 * parses:
 * client/story/groupdetail -> BeanBaseGroupDetail, client/story_interact/zans ->
 * BeanBaseStoryLikeList, client/story_interact/comments and .../replys -> BeanBaseFriendComment,
 * client/story_interact/comment -> BeanBaseCommentCardList (its pic_url pictures kept as the
 * comment's reply_pics, as client/photo/comment does), client/story_interact/reply ->
 * BeanBaseStoryCommentReply, client/story_interact/zan, .../commentzan and .../delcomment (one's
 * own comment or any on one's story; a comment's replies go with it) -> BaseBean.
 * client/story/addcollection and delcollection (sid) -> BaseBean; client/story/collection -> the
 * user center's BeanBaseStoryCollect: the stories one collected and may see, the latest first,
 * PAGE a page before cursor_time (the time collected).
 * With an empty gid, zans and comments answer for the whole story (StoryDetailsFrg asks so).
 * Error codes: 10003 not signed in, 00100001 no such story node or not visible to the caller
 * (FriendStoryDetailActivity shows its message on the page), 20504 bad parameter, 20505 no such
 * comment, 20601 empty comment.
 */
package com.bellaza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.bellaza.stubserver.Handlers.fail;
import static com.bellaza.stubserver.Handlers.json;
import static com.bellaza.stubserver.Handlers.ok;

public class StoryHandlers {

    private static final int PAGE = 20;
    /** Replies shown under a comment of the node's comment list. */
    private static final int PREVIEW = 4;

    /** A comment on a story node, or a reply (parentId set) to one. */
    public static class StoryComment {
        public String id;
        public String sid;
        public String gid;
        public String userId;
        public String content;
        public String parentId;
        public String reUserId;
        public long createdAt;
        public final List<String> atUsers = new ArrayList<>();
        public final List<String> pics = new ArrayList<>();
        public final Set<String> likes = new LinkedHashSet<>();
    }

    /** Likes and comments of story nodes. */
    public static class Store {
        /** "sid/gid" -> user id -> time liked, in the order liked */
        final Map<String, Map<String, Long>> likes = new LinkedHashMap<>();
        final List<StoryComment> comments = new ArrayList<>();
        /** user id -> story id -> when collected */
        final Map<String, Map<String, Long>> collections = new LinkedHashMap<>();
        private long nextId = 1;

        /** Who collected story sid. */
        public synchronized Set<String> collectors(String sid) {
            Set<String> ids = new LinkedHashSet<>();
            collections.forEach((u, m) -> {
                if (m.containsKey(sid)) {
                    ids.add(u);
                }
            });
            return ids;
        }

        synchronized void load(JSONObject seed) {
            JSONObject story = seed == null ? null : seed.getJSONObject("story");
            if (story == null) {
                return;
            }
            JSONObject ls = story.getJSONObject("likes");
            if (ls != null) {
                for (String key : ls.keySet()) {
                    Map<String, Long> m = new LinkedHashMap<>();
                    for (Object id : ls.getJSONArray(key)) {
                        m.put(String.valueOf(id), ServerState.now());
                    }
                    likes.put(key, m);
                }
            }
            JSONArray cs = story.getJSONArray("comments");
            for (int i = 0; cs != null && i < cs.size(); i++) {
                JSONObject o = cs.getJSONObject(i);
                StoryComment c = new StoryComment();
                c.id = o.getString("id");
                c.sid = o.getString("sid");
                c.gid = o.getString("gid");
                c.userId = o.getString("user_id");
                c.content = o.getString("content");
                c.parentId = o.getString("parent_id");
                c.reUserId = o.getString("re_user_id");
                c.createdAt = o.getLongValue("created_at");
                comments.add(c);
            }
        }

        /** Who liked node gid of story sid (gid empty: any of its nodes), in the order liked. */
        public synchronized List<String> likers(String sid, String gid) {
            if (gid != null && !gid.isEmpty()) {
                return new ArrayList<>(likes.getOrDefault(sid + "/" + gid, new LinkedHashMap<>()).keySet());
            }
            Map<String, Long> all = new LinkedHashMap<>();
            for (Map.Entry<String, Map<String, Long>> e : likes.entrySet()) {
                if (e.getKey().startsWith(sid + "/")) {
                    e.getValue().forEach((u, t) -> all.merge(u, t, Math::min));
                }
            }
            List<String> ids = new ArrayList<>(all.keySet());
            ids.sort((a, b) -> Long.compare(all.get(a), all.get(b)));
            return ids;
        }

        synchronized void setLike(String sid, String gid, String userId, boolean like) {
            Map<String, Long> m = likes.computeIfAbsent(sid + "/" + gid, k -> new LinkedHashMap<>());
            if (like) {
                m.putIfAbsent(userId, ServerState.now());
            } else {
                m.remove(userId);
            }
        }

        public synchronized StoryComment comment(String id) {
            for (StoryComment c : comments) {
                if (c.id.equals(id)) {
                    return c;
                }
            }
            return null;
        }

        /** The top-level comments of a node (gid empty: of the whole story), newest first. */
        public synchronized List<StoryComment> topComments(String sid, String gid) {
            List<StoryComment> list = new ArrayList<>();
            for (StoryComment c : comments) {
                if (c.parentId == null && c.sid.equals(sid) && (gid == null || gid.isEmpty() || c.gid.equals(gid))) {
                    list.add(c);
                }
            }
            Collections.reverse(list);
            return list;
        }

        /** The comments of a node (gid empty: of the whole story) with their replies, as the app counts them. */
        public synchronized int commentCount(String sid, String gid) {
            int count = 0;
            for (StoryComment c : topComments(sid, gid)) {
                count += 1 + replies(c.id).size();
            }
            return count;
        }

        /** The replies to a comment, oldest first. */
        public synchronized List<StoryComment> replies(String parentId) {
            List<StoryComment> list = new ArrayList<>();
            for (StoryComment c : comments) {
                if (parentId.equals(c.parentId)) {
                    list.add(c);
                }
            }
            return list;
        }

        synchronized StoryComment add(String sid, String gid, String userId, String content, StoryComment parent,
                                      String reUserId, List<String> at) {
            StoryComment c = new StoryComment();
            c.id = "sc" + (nextId++);
            c.sid = sid;
            c.gid = gid;
            c.userId = userId;
            c.content = content;
            c.parentId = parent == null ? null : parent.id;
            c.reUserId = reUserId;
            c.createdAt = ServerState.now();
            c.atUsers.addAll(at);
            comments.add(c);
            return c;
        }
    }

    private final ServerState state;
    private final Store store;

    StoryHandlers(ServerState state) {
        this.state = state;
        this.store = state.story;
        store.load(ServerState.diarySeed());
    }

    void register(Map<String, Handlers.Handler> routes) {
        routes.put("client/story/groupdetail", this::groupDetail);
        routes.put("client/story_interact/zan", this::like);
        routes.put("client/story_interact/zans", this::likeList);
        routes.put("client/story_interact/comments", this::comments);
        routes.put("client/story_interact/comment", this::comment);
        routes.put("client/story_interact/reply", this::reply);
        routes.put("client/story_interact/replys", this::replies);
        routes.put("client/story_interact/commentzan", this::commentLike);
        routes.put("client/story_interact/delcomment", this::deleteComment);
        routes.put("client/story/addcollection", r -> collect(r, true));
        routes.put("client/story/delcollection", r -> collect(r, false));
        routes.put("client/story/collection", this::collection);
    }

    /** A node of story sid: the one gid names, else the first; null when not visible to me. */
    private JSONObject group(ServerState.Account me, String sid, String gid) {
        JSONObject st = state.diary.story(sid);
        if (st == null || ("1".equals(st.getString("privacy")) && !st.getString("user_id").equals(me.id))) {
            return null;
        }
        JSONArray groups = st.getJSONArray("groups");
        for (int i = 0; groups != null && i < groups.size(); i++) {
            JSONObject g = groups.getJSONObject(i);
            if (gid == null || gid.isEmpty() || gid.equals(g.getString("id"))) {
                JSONObject out = new JSONObject(true);
                out.putAll(g);
                out.put("order", String.valueOf(i + 1));
                return out;
            }
        }
        return null;
    }

    private Handlers.Reply groupDetail(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        String sid = r.param("sid");
        JSONObject g = group(me, sid, r.param("gid"));
        if (g == null) {
            return json(fail("00100001", "这个故事节点已删除或不可见"));
        }
        JSONObject st = state.diary.story(sid);
        String gid = g.getString("id");
        List<String> likers = store.likers(sid, gid);
        Collections.reverse(likers);
        JSONObject group = new JSONObject(true);
        group.put("id", gid);
        group.put("desc", g.getString("desc"));
        group.put("time", g.getString("time"));
        group.put("format_time", DiaryHandlers.day(Long.parseLong(g.getString("time")))); // time: epoch seconds
        group.put("location", g.getString("location"));
        group.put("order", g.getString("order"));
        group.put("is_zan", likers.contains(me.id));
        JSONObject zan = new JSONObject(true);
        zan.put("zan_count", String.valueOf(likers.size()));
        JSONArray items = new JSONArray();
        for (String id : likers) {
            items.add(liker(id, null));
        }
        zan.put("zan_items", items);
        group.put("zan_info", zan);
        JSONArray photos = new JSONArray();
        JSONArray ps = g.getJSONArray("photos");
        for (int i = 0; ps != null && i < ps.size(); i++) {
            JSONObject p = new JSONObject(true);
            p.putAll(ps.getJSONObject(i));
            p.put("order", String.valueOf(i + 1));
            photos.add(p);
        }
        group.put("photos", photos);
        ServerState.Account author = state.findById(st.getString("user_id"));
        JSONObject user = new JSONObject(true);
        user.put("id", author.id);
        user.put("name", author.name);
        user.put("avatar", author.avatar);
        user.put("number", author.number);
        user.put("is_talent", author.talent);
        user.put("in_verified", author.verified);
        user.put("level", author.level);
        user.put("watch_type", DiaryHandlers.watchType(state, me, author));
        JSONObject data = new JSONObject(true);
        data.put("group", group);
        data.put("user", user);
        return json(ok(data));
    }

    private Handlers.Reply like(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        JSONObject g = group(me, r.param("sid"), r.param("gid"));
        if (g == null) {
            return json(fail("00100001", "这个故事节点已删除或不可见"));
        }
        String action = r.param("action");
        if (!"zan".equals(action) && !"cancel".equals(action)) {
            return json(fail("20504", "参数错误"));
        }
        store.setLike(r.param("sid"), g.getString("id"), me.id, "zan".equals(action));
        return json(ok(null));
    }

    /** Who liked a node, the latest first, PAGE a page after cursor_id (a position). */
    private Handlers.Reply likeList(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        JSONObject g = group(me, r.param("sid"), r.param("gid"));
        if (g == null) {
            return json(fail("00100001", "这个故事节点已删除或不可见"));
        }
        String gid = empty(r.param("gid")) ? null : g.getString("id");
        List<String> likers = store.likers(r.param("sid"), gid);
        Collections.reverse(likers);
        int from = Math.max(0, parseInt(r.param("cursor_id"), 0));
        int to = Math.min(likers.size(), from + PAGE);
        JSONArray items = new JSONArray();
        for (int i = from; i < to; i++) {
            items.add(liker(likers.get(i), String.valueOf(i + 1)));
        }
        JSONObject data = new JSONObject(true);
        data.put("group_id", gid);
        data.put("story_id", r.param("sid"));
        data.put("zan_items", items);
        data.put("is_end", to >= likers.size());
        return json(ok(data));
    }

    /** The comments of a node, newest first, PAGE a page after comment cursor_id. */
    private Handlers.Reply comments(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        String sid = r.param("sid");
        JSONObject g = group(me, sid, r.param("gid"));
        if (g == null) {
            return json(fail("00100001", "这个故事节点已删除或不可见"));
        }
        String gid = empty(r.param("gid")) ? null : g.getString("id");
        List<StoryComment> top = store.topComments(sid, gid);
        List<StoryComment> page = after(top, r.param("cursor_id"));
        boolean end = page.size() <= PAGE;
        page = page.subList(0, Math.min(PAGE, page.size()));
        JSONObject data = new JSONObject(true);
        data.put("comment_count", String.valueOf(store.commentCount(sid, gid)));
        data.put("is_end", end);
        data.put("comment_hot_items", new JSONArray());
        data.put("comment_items", items(page, me));
        data.put("is_zan", store.likers(sid, gid).contains(me.id));
        data.put("zan_count", String.valueOf(store.likers(sid, gid).size()));
        return json(ok(data));
    }

    /** The replies to comment_id, oldest first, PAGE a page after reply cursor_id. */
    private Handlers.Reply replies(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        StoryComment parent = store.comment(r.param("comment_id"));
        if (parent == null || group(me, parent.sid, parent.gid) == null) {
            return json(fail("20505", "评论不存在或已删除"));
        }
        List<StoryComment> all = store.replies(parent.id);
        List<StoryComment> page = after(all, r.param("cursor_id"));
        JSONObject data = new JSONObject(true);
        data.put("comment_count", String.valueOf(all.size()));
        data.put("zan_count", String.valueOf(parent.likes.size()));
        data.put("is_zan", parent.likes.contains(me.id));
        data.put("is_end", page.size() <= PAGE);
        data.put("comment_items", items(page.subList(0, Math.min(PAGE, page.size())), me));
        return json(ok(data));
    }

    private Handlers.Reply comment(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        String sid = r.param("sid");
        JSONObject g = group(me, sid, r.param("gid"));
        if (g == null) {
            return json(fail("00100001", "这个故事节点已删除或不可见"));
        }
        List<String> at = FeedHandlers.atUsers(state, r.param("atusers"));
        List<String> pics = FeedHandlers.commentPics(state, r.param("pic_url"));
        String content = r.param("content");
        if ((content == null || content.trim().isEmpty()) && at.isEmpty() && pics.isEmpty()) {
            return json(fail("20601", "评论内容不能为空"));
        }
        StoryComment c = store.add(sid, g.getString("id"), me.id, content, null, null, at);
        c.pics.addAll(pics);
        return json(ok(item(c, me)));
    }

    private Handlers.Reply reply(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        StoryComment to = store.comment(r.param("comment_id"));
        if (to == null || group(me, to.sid, to.gid) == null) {
            return json(fail("20505", "评论不存在或已删除"));
        }
        List<String> at = FeedHandlers.atUsers(state, r.param("atusers"));
        String content = r.param("content");
        if ((content == null || content.trim().isEmpty()) && at.isEmpty()) {
            return json(fail("20601", "评论内容不能为空"));
        }
        StoryComment parent = to.parentId == null ? to : store.comment(to.parentId);
        String reUser = r.param("uid") != null && state.findById(r.param("uid")) != null ? r.param("uid") : to.userId;
        StoryComment c = store.add(to.sid, to.gid, me.id, content, parent, reUser, at);
        JSONObject data = item(c, me);
        data.put("parent_id", parent.id);
        return json(ok(data));
    }

    private Handlers.Reply commentLike(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        StoryComment c = store.comment(r.param("comment_id"));
        if (c == null || group(me, c.sid, c.gid) == null) {
            return json(fail("20505", "评论不存在或已删除"));
        }
        synchronized (store) {
            if ("zan".equals(r.param("action"))) {
                c.likes.add(me.id);
            } else if ("cancel".equals(r.param("action"))) {
                c.likes.remove(me.id);
            } else {
                return json(fail("20504", "参数错误"));
            }
        }
        return json(ok(null));
    }

    private Handlers.Reply deleteComment(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        StoryComment c = store.comment(r.param("comment_id"));
        if (c == null || group(me, c.sid, c.gid) == null) {
            return json(fail("20505", "评论不存在或已删除"));
        }
        if (!c.userId.equals(me.id) && !me.id.equals(state.diary.story(c.sid).getString("user_id"))) {
            return json(fail("20506", "只能删除自己的评论"));
        }
        synchronized (store) {
            store.comments.removeIf(x -> x == c || c.id.equals(x.parentId));
        }
        return json(ok(null));
    }

    private Handlers.Reply collect(ApiRequest r, boolean add) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        String sid = r.param("sid");
        if (group(me, sid, null) == null) {
            return json(fail("00100001", "故事不存在或已删除"));
        }
        synchronized (store) {
            Map<String, Long> mine = store.collections.computeIfAbsent(me.id, k -> new LinkedHashMap<>());
            mine.remove(sid);
            if (add) {
                mine.put(sid, ServerState.now());
            }
        }
        return json(ok(null));
    }

    private Handlers.Reply collection(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        long before = r.param("cursor_time") == null ? Long.MAX_VALUE : Long.parseLong(r.param("cursor_time"));
        List<Map.Entry<String, Long>> all;
        synchronized (store) {
            all = new ArrayList<>(store.collections.getOrDefault(me.id, new LinkedHashMap<>()).entrySet());
        }
        Collections.reverse(all);
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Long> e : all) {
            JSONObject st = state.diary.story(e.getKey());
            if (e.getValue() >= before || list.size() >= PAGE || st == null || group(me, e.getKey(), null) == null) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("id", e.getKey());
            o.put("user_id", st.getString("user_id"));
            o.put("name", st.getString("name"));
            o.put("desc", st.getString("desc"));
            o.put("location", st.getString("location"));
            o.put("privacy", st.getString("privacy") == null ? "0" : st.getString("privacy"));
            JSONArray photos = group(me, e.getKey(), null).getJSONArray("photos");
            o.put("url", photos == null || photos.isEmpty() ? null : photos.getJSONObject(0).getString("url")); // the cover
            o.put("is_delete", "0");
            o.put("is_collect", true);
            o.put("format_time", DiaryHandlers.day(st.getLongValue("time")));
            o.put("cursor_time", String.valueOf(e.getValue()));
            list.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("storys", list.isEmpty() ? null : list);
        return json(ok(data));
    }

    // ------------------------------------------------------------------ beans

    private JSONObject liker(String id, String cursor) {
        ServerState.Account a = state.findById(id);
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("name", a == null ? null : a.name);
        o.put("avatar", a == null ? null : a.avatar);
        o.put("desc", a == null ? null : a.desc);
        if (cursor != null) {
            o.put("cursor", cursor);
        }
        return o;
    }

    private JSONArray items(List<StoryComment> list, ServerState.Account me) {
        JSONArray a = new JSONArray();
        for (StoryComment c : list) {
            a.add(item(c, me));
        }
        return a;
    }

    /** BeanFriendCommentItem (a comment, with its first replies) or BeanFriendSubComment (a reply). */
    private JSONObject item(StoryComment c, ServerState.Account me) {
        JSONObject o = new JSONObject(true);
        o.put("id", c.id);
        o.put("story_id", c.sid);
        o.put("group_id", c.gid);
        JSONObject g = group(me, c.sid, c.gid);
        JSONArray ps = g == null ? null : g.getJSONArray("photos");
        o.put("first_image_url", ps == null || ps.isEmpty() ? null : ps.getJSONObject(0).getString("url")); // its node's first photo
        o.put("photo_comment_id", c.parentId);
        FeedHandlers.commentFields(state, o, c.userId, c.content, c.reUserId, c.atUsers, c.likes, c.createdAt, me);
        o.put("reply_pics", FeedHandlers.replyPics(c.pics));
        if (c.parentId == null) {
            List<StoryComment> replies = store.replies(c.id);
            o.put("reply_count", String.valueOf(replies.size()));
            o.put("comment_items", items(replies.subList(0, Math.min(PREVIEW, replies.size())), me));
        }
        return o;
    }

    /** The items after the one whose id is cursor ("0" or none: from the start). */
    private static List<StoryComment> after(List<StoryComment> list, String cursor) {
        for (int i = 0; cursor != null && i < list.size(); i++) {
            if (list.get(i).id.equals(cursor)) {
                return list.subList(i + 1, list.size());
            }
        }
        return list;
    }

    private ServerState.Account me(ApiRequest r) {
        return state.userForToken(r.token(), r.auth());
    }

    private static Handlers.Reply kicked() {
        return json(fail("10003", "登录已失效，请重新登录"));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }
}
