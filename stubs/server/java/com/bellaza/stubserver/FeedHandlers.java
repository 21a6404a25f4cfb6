/*
 * Stub server (stands in for the app's backend): the follow feed, photo detail, likes and
 * comments. Answers are computed from ServerState's "follow feed" block (posts, their likes and
 * comments) and its accounts and follows, in the beans the app parses:
 * client/feed/all -> BeanFriendInfoFlow, client/photo/detail -> BeanBaseFriendPhotoDetail,
 * client/comment and client/comment/replys -> BeanBaseFriendComment, client/photo/zanlist ->
 * BeanBaseFriendLikeList, client/photo/comment -> BeanBaseCommentCardList (the uploaded pictures
 * its pic_url names kept as the comment's reply_pics), client/comment/reply ->
 * BeanBaseCommentReply, client/user/atfriendlist -> BeanBaseFriendChooseFriendsSecond.
 * client/emoji/list -> BeanBaseCommentEmoji (the seed's "emoji"); a comment (photo or story) whose
 * text starts with an emoji's code ("[lable]group-tag[/lable] ") is answered with that emoji's
 * picture as its content_pic and the text after the code as its content.
 * client/photo/privacy -> BeanBaseGetPhotoPrivacy, client/photo/setprivacy -> BaseBean.
 * client/photo/collect (action "cancel" takes it back) -> BaseBean, client/user/mycollection ->
 * the user center's BeanInfoMyCollection (newest first; photos no longer visible left out).
 * client/photo/del (the owner's; also out of the diary) and client/comment/del, replydel (one's
 * own comment or reply, or any on one's photo; a comment's replies go with it) -> BaseBean.
 * A photo of a diary timeline (DiaryHandlers.Store) that the feed lacks is answered as a post too.
 * The newest post of the feed's first page each user last fetched is kept, so newSince tells the
 * notification poll (app/notification/latest) what has come since.
 * gift/send (the page a post's gift_url opens, param pid): an HTML page for sending that post's
 * author a gift, naming the author and the post; a post the seed offers no gift on is not found.
 * Error codes: 10003 not signed in, 20502 no such photo, 20503 photo not visible to the caller,
 * 20504 bad parameter, 20506 not the photo's owner, 20601 empty comment.
 */
package com.bellaza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.bellaza.stubserver.Handlers.fail;
import static com.bellaza.stubserver.Handlers.json;
import static com.bellaza.stubserver.Handlers.ok;

class FeedHandlers {

    private static final int FEED_PAGE = 10;
    private static final int COMMENT_PAGE = 20;
    private static final int LIKE_PAGE = 20;
    private static final int COLLECTION_PAGE = 20;
    /** Comments shown on a feed card, and replies shown under a comment. */
    private static final int PREVIEW = 3;

    private final ServerState state;
    /** user id -> the post ids the user collected, oldest first */
    private final Map<String, List<String>> collections = new LinkedHashMap<>();
    /** diary item id -> the post it is answered as (its likes and comments kept) */
    private final Map<String, ServerState.Post> diaryPosts = new LinkedHashMap<>();
    /** post id -> its seed record, for the fields ServerState keeps none of (show_gift, gift_url, gif_url, video, play_id) */
    private final Map<String, JSONObject> seedPosts = new LinkedHashMap<>();
    /** user id -> ("friend" | "interest") -> the newest post of the last first page of that feed the user fetched ("all" counts for both) */
    private final Map<String, Map<String, ServerState.Post>> fetched = new LinkedHashMap<>();

    private static volatile FeedHandlers sLast;

    /** The instance the running server answers with (the notification poll asks it what is new). */
    static FeedHandlers current() {
        return sLast;
    }

    FeedHandlers(ServerState state) {
        this.state = state;
        sLast = this;
        for (Object o : JSON.parseObject(ServerState.readSeed()).getJSONArray("posts")) {
            seedPosts.put(((JSONObject) o).getString("id"), (JSONObject) o);
        }
    }

    void register(Map<String, Handlers.Handler> routes) {
        routes.put("client/feed/all", this::feed);
        routes.put("client/photo/detail", this::detail);
        routes.put("client/photo/rec", this::recommend);
        routes.put("client/photo/zan", this::like);
        routes.put("client/photo/zanlist", this::likeList);
        routes.put("client/comment/zan", this::commentLike);
        routes.put("client/comment", this::comments);
        routes.put("client/comment/replys", this::replies);
        routes.put("client/photo/comment", this::comment);
        routes.put("client/emoji/list", this::emojiList);
        routes.put("client/comment/reply", this::reply);
        routes.put("client/user/atfriendlist", this::atFriends);
        routes.put("client/photo/privacy", this::privacy);
        routes.put("client/photo/setprivacy", this::setPrivacy);
        routes.put("client/photo/collect", this::collect);
        routes.put("client/photo/del", this::delete);
        routes.put("client/comment/del", this::deleteComment);
        routes.put("client/comment/replydel", this::deleteComment);
        routes.put("client/user/mycollection", this::myCollection);
        routes.put("gift/send", this::giftPage);
    }

    // ------------------------------------------------------------------ collections

    private synchronized boolean collected(String userId, String postId) {
        return collections.getOrDefault(userId, new ArrayList<>()).contains(postId);
    }

    private synchronized int collectCount(String postId) {
        int n = 0;
        for (List<String> ids : collections.values()) {
            n += ids.contains(postId) ? 1 : 0;
        }
        return n;
    }

    private synchronized Handlers.Reply collect(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        ServerState.Post p = post(r.param("pid"));
        if (p == null) {
            return json(fail("20502", "照片不存在或已删除"));
        }
        if (!state.canSee(me.id, p)) {
            return json(fail("20503", "该照片仅主人可见"));
        }
        List<String> mine = collections.computeIfAbsent(me.id, k -> new ArrayList<>());
        mine.remove(p.id);
        if (!"cancel".equals(r.param("action"))) {
            mine.add(p.id);
        }
        return json(ok(null));
    }

    private synchronized Handlers.Reply myCollection(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        List<JSONObject> all = new ArrayList<>();
        for (String id : collections.getOrDefault(me.id, new ArrayList<>())) {
            ServerState.Post p = post(id);
            if (p != null && state.canSee(me.id, p) && !p.photos.isEmpty()) {
                JSONObject o = new JSONObject(true);
                o.put("id", p.id);
                o.put("owner_id", p.userId);
                o.put("type", "photo");
                o.put("photo_type", "0");
                o.put("desc", p.desc);
                o.put("url", p.photos.get(0).url);
                o.put("url_small", p.photos.get(0).url);
                o.put("img_width", String.valueOf(p.photos.get(0).width));
                o.put("img_height", String.valueOf(p.photos.get(0).height));
                o.put("photo_count", String.valueOf(p.photos.size()));
                all.add(0, o);
            }
        }
        int page = Math.max(1, parseInt(r.param("page"), 1));
        int from = (page - 1) * COLLECTION_PAGE;
        // a page past the end carries no data, which the screen shows as empty on page 1
        return json(ok(from < all.size() ? new JSONArray(new ArrayList<>(all.subList(from, Math.min(all.size(), from + COLLECTION_PAGE)))) : null));
    }

    // ------------------------------------------------------------------ feed

    /**
     * type all: the posts of the users one follows and one's own; friend: of those who follow
     * back; interest: of those who don't. Newest first, FEED_PAGE a page after last_feed_id.
     */
    private Handlers.Reply feed(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        String type = r.param("type");
        List<ServerState.Post> all = new ArrayList<>();
        for (ServerState.Post p : state.feedFor(me.id)) {
            boolean mine = p.userId.equals(me.id);
            boolean mutual = state.isFollowing(p.userId, me.id);
            if ("friend".equals(type) && (mine || !mutual) || "interest".equals(type) && (mine || mutual)) {
                continue;
            }
            all.add(p);
        }
        // the stories (DiaryHandlers.Store), the photos added to their groups after they were made
        // and the replays of ended lives (LiveHandlers) of the same users, each placed among the
        // posts by when it was made, added or ended
        List<Object> entries = new ArrayList<>(all);
        List<Object> others = new ArrayList<>();
        synchronized (state.diary) {
            for (Map.Entry<String, JSONObject> e : state.diary.stories.entrySet()) {
                String owner = e.getValue().getString("user_id");
                if (owner.equals(me.id) || !"1".equals(e.getValue().getString("privacy"))) {
                    others.add(e.getKey());
                    others.addAll(updates(e.getKey(), e.getValue()));
                }
            }
        }
        if (LiveHandlers.current() != null) {
            for (LiveHandlers.Live l : LiveHandlers.current().lives()) {
                if (l.finished && l.replayUrl != null) {
                    others.add(l);
                }
            }
        }
        for (Object o : others) {
            String owner = o instanceof LiveHandlers.Live ? ((LiveHandlers.Live) o).userId
                    : state.diary.story(o instanceof StoryUpdate ? ((StoryUpdate) o).sid : (String) o).getString("user_id");
            boolean mine = owner.equals(me.id);
            boolean mutual = state.isFollowing(owner, me.id);
            if (!mine && !state.isFollowing(me.id, owner) || "friend".equals(type) && (mine || !mutual) || "interest".equals(type) && (mine || mutual)) {
                continue;
            }
            int at = 0;
            while (at < entries.size() && entryTime(entries.get(at)) >= entryTime(o)) {
                at++;
            }
            entries.add(at, o);
        }
        int from = 0;
        String last = r.param("last_feed_id");
        if (last != null && !"0".equals(last) && !last.isEmpty()) {
            from = entries.size();
            for (int i = 0; i < entries.size(); i++) {
                if (entryId(entries.get(i)).equals(last)) {
                    from = i + 1;
                }
            }
        }
        int to = Math.min(entries.size(), from + FEED_PAGE);
        if (from == 0) {
            synchronized (this) {
                Map<String, ServerState.Post> mine = fetched.computeIfAbsent(me.id, k -> new LinkedHashMap<>());
                for (String part : new String[]{"friend", "interest"}) {
                    if (type == null || "all".equals(type) || part.equals(type)) {
                        mine.put(part, all.isEmpty() ? null : all.get(0));
                    }
                }
            }
        }
        JSONArray items = new JSONArray();
        for (Object o : entries.subList(from, to)) {
            items.add(o instanceof ServerState.Post ? feedItem((ServerState.Post) o, me)
                    : o instanceof LiveHandlers.Live ? replayItem((LiveHandlers.Live) o, me)
                    : o instanceof StoryUpdate ? updateItem((StoryUpdate) o, me) : storyItem((String) o, me));
        }
        JSONObject breakpoints = new JSONObject(true);
        breakpoints.put("last_feed_id", to > from ? entryId(entries.get(to - 1)) : last);
        JSONObject data = new JSONObject(true);
        data.put("breakpoints", breakpoints);
        data.put("items", items);
        data.put("over", to >= entries.size());
        return json(ok(data));
    }

    /** A feed entry's id (last_feed_id): a post's, a story's, a story's and its group's, or "live" and the live's. */
    private static String entryId(Object o) {
        return o instanceof ServerState.Post ? ((ServerState.Post) o).id : o instanceof LiveHandlers.Live ? "live" + ((LiveHandlers.Live) o).id
                : o instanceof StoryUpdate ? ((StoryUpdate) o).sid + "/" + ((StoryUpdate) o).gid : (String) o;
    }

    /** When a feed entry came: a post's or story's creation, the last photo added to a story's group, a live's end. */
    private long entryTime(Object o) {
        return o instanceof ServerState.Post ? ((ServerState.Post) o).createdAt : o instanceof LiveHandlers.Live ? ((LiveHandlers.Live) o).finishedAt
                : o instanceof StoryUpdate ? ((StoryUpdate) o).at : state.diary.story((String) o).getLongValue("created_at");
    }

    /** Photos added to a story's group after the story was made: the feed's story_update entry, placed when the last came. */
    private static final class StoryUpdate {
        final String sid;
        final String gid;
        final long at;

        StoryUpdate(String sid, String gid, long at) {
            this.sid = sid;
            this.gid = gid;
            this.at = at;
        }
    }

    /** The groups of story sid that got photos after it was made (a photo's added_at, stored by client/story/edit). */
    private static List<StoryUpdate> updates(String sid, JSONObject st) {
        List<StoryUpdate> list = new ArrayList<>();
        JSONArray groups = st.getJSONArray("groups") == null ? new JSONArray() : st.getJSONArray("groups");
        for (int i = 0; i < groups.size(); i++) {
            long at = 0;
            for (JSONObject p : added(st, groups.getJSONObject(i))) {
                at = Math.max(at, p.getLongValue("added_at"));
            }
            if (at > 0) {
                list.add(new StoryUpdate(sid, groups.getJSONObject(i).getString("id"), at));
            }
        }
        return list;
    }

    /** The photos of a story's group added after the story was made. */
    private static List<JSONObject> added(JSONObject st, JSONObject group) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray ps = group.getJSONArray("photos");
        for (int j = 0; ps != null && j < ps.size(); j++) {
            if (ps.getJSONObject(j).getLongValue("added_at") > st.getLongValue("created_at")) {
                list.add(ps.getJSONObject(j));
            }
        }
        return list;
    }

    /**
     * Photos added to a story's group as the feed's story_update card reads them: the group's
     * title with the story's name before it (prefix_title), the added photos, its text and place,
     * and the likes and comments of that group.
     */
    private JSONObject updateItem(StoryUpdate u, ServerState.Account me) {
        JSONObject item = storyItem(u.sid, me);
        JSONObject st = state.diary.story(u.sid);
        JSONObject group = null;
        for (Object g : st.getJSONArray("groups")) {
            if (u.gid.equals(((JSONObject) g).getString("id"))) {
                group = (JSONObject) g;
            }
        }
        item.put("feed_id", u.sid + "/" + u.gid);
        item.put("feed_from", "story_update");
        item.put("is_zan", state.story.likers(u.sid, u.gid).contains(me.id));
        JSONObject o = item.getJSONObject("photo_info");
        o.put("group_id", u.gid);
        o.put("prefix_title", st.getString("name"));
        o.put("title", group.getString("title"));
        o.put("desc", group.getString("desc"));
        o.put("location", group.getString("location"));
        JSONArray photos = new JSONArray();
        for (JSONObject p : added(st, group)) {
            JSONObject x = new JSONObject(true);
            x.put("pid", p.getString("id"));
            x.put("url", p.getString("url"));
            x.put("img_width", p.getString("width"));
            x.put("img_height", p.getString("height"));
            photos.add(x);
        }
        o.put("photos", photos);
        o.put("format_time", formatTime(u.at));
        o.put("created_at", String.valueOf(u.at));
        JSONArray likers = new JSONArray();
        for (String id : state.story.likers(u.sid, u.gid)) {
            ServerState.Account a = state.findById(id);
            likers.add(0, new JSONObject(true).fluentPut("user_id", id).fluentPut("user_avatar", a == null ? null : a.avatar));
        }
        item.getJSONObject("zan_info").put("zan_count", String.valueOf(likers.size()));
        item.getJSONObject("zan_info").put("zan_items", likers);
        item.getJSONObject("comment_info").put("comment_count", String.valueOf(state.story.commentCount(u.sid, u.gid)));
        return item;
    }

    /** A story as the feed's story_create card reads it: its name, cover (first photo) and date, author, likes and comments. */
    private JSONObject storyItem(String sid, ServerState.Account me) {
        JSONObject st = state.diary.story(sid);
        ServerState.Account a = state.findById(st.getString("user_id"));
        JSONArray groups = st.getJSONArray("groups") == null ? new JSONArray() : st.getJSONArray("groups");
        JSONObject item = new JSONObject(true);
        item.put("feed_id", sid);
        item.put("feed_type", "story");
        item.put("feed_from", "story_create");
        item.put("is_zan", state.story.likers(sid, null).contains(me.id));
        item.put("is_collect", state.story.collectors(sid).contains(me.id));
        item.put("group_count", String.valueOf(groups.size()));
        item.put("user_info", userInfo(a, me));
        JSONObject o = new JSONObject(true);
        o.put("id", sid);
        o.put("user_id", a.id);
        o.put("is_private", st.getString("privacy") == null ? "0" : st.getString("privacy"));
        o.put("title", st.getString("name"));
        o.put("desc", st.getString("desc"));
        o.put("location", st.getString("location"));
        JSONArray photos = new JSONArray();
        for (int i = 0; i < groups.size(); i++) {
            JSONArray ps = groups.getJSONObject(i).getJSONArray("photos");
            for (int j = 0; ps != null && j < ps.size(); j++) {
                JSONObject x = new JSONObject(true);
                x.put("pid", ps.getJSONObject(j).getString("id"));
                x.put("url", ps.getJSONObject(j).getString("url"));
                x.put("img_width", ps.getJSONObject(j).getString("width"));
                x.put("img_height", ps.getJSONObject(j).getString("height"));
                photos.add(x);
            }
        }
        o.put("cover", DiaryHandlers.cover(groups));
        o.put("photos", photos);
        o.put("format_time", DiaryHandlers.day(st.getLongValue("time")).replace('-', '.')); // the story's own date (yyyy.MM.dd), as the story shows it
        o.put("created_at", st.getString("created_at"));
        o.put("is_user_own", a.id.equals(me.id));
        item.put("photo_info", o);
        JSONObject zan = new JSONObject(true);
        JSONArray likers = new JSONArray();
        for (String id : state.story.likers(sid, null)) {
            ServerState.Account u = state.findById(id);
            likers.add(0, new JSONObject(true).fluentPut("user_id", id).fluentPut("user_avatar", u == null ? null : u.avatar));
        }
        zan.put("zan_count", String.valueOf(likers.size()));
        zan.put("zan_items", likers);
        item.put("zan_info", zan);
        JSONObject ci = new JSONObject(true);
        ci.put("comment_count", String.valueOf(state.story.commentCount(sid, null)));
        ci.put("comment_items", new JSONArray());
        item.put("comment_info", ci);
        JSONObject share = new JSONObject(true);
        share.put("title", st.getString("name"));
        share.put("desc", st.getString("desc"));
        share.put("url", state.diary.config.getString("story_share_url") + sid);
        share.put("image", DiaryHandlers.cover(groups));
        item.put("share", share);
        return item;
    }

    /** An ended live's replay as the feed's live card reads it: its title, cover, likes and who watched. */
    private JSONObject replayItem(LiveHandlers.Live l, ServerState.Account me) {
        JSONObject item = new JSONObject(true);
        item.put("feed_id", "live" + l.id);
        item.put("feed_type", "live");
        item.put("feed_from", "live");
        JSONObject card = new JSONObject(true); // every feed entry carries a photo_info the feed reads its id from; a live's has no photos
        card.put("id", "live" + l.id);
        item.put("photo_info", card);
        item.put("user_info", userInfo(state.findById(l.userId), me));
        int likes = 0;
        synchronized (LiveHandlers.current()) {
            for (int n : l.likes.values()) {
                likes += n;
            }
            JSONObject o = new JSONObject(true);
            o.put("id", l.id);
            o.put("title", l.title);
            o.put("cover", l.cover);
            o.put("duration", String.valueOf(l.finishedAt - l.startedAt));
            o.put("view_count", String.valueOf(l.viewers.size()));
            o.put("hot_score", String.valueOf(likes));
            o.put("zan_count", String.valueOf(likes));
            o.put("comment_count", String.valueOf(l.comments.size()));
            item.put("live_info", o);
        }
        return item;
    }

    /**
     * What the notification poll reports as new in the follow feed (app/notification/latest's
     * feed_count / interest_feed_count and new_feed's friend / subscribe): the posts of the users
     * one follows that are newer than the newest one of the last first page one fetched of that
     * part (friend: who follow back; interest: who don't), and their authors newest first. Nothing
     * is new before one has fetched the feed. Returns the counts by part and the users by part.
     */
    synchronized JSONObject newSince(String userId) {
        Map<String, ServerState.Post> mine = fetched.get(userId);
        JSONObject parts = new JSONObject(true);
        for (String part : new String[]{"friend", "interest"}) {
            int count = 0;
            JSONArray users = new JSONArray();
            Set<String> authors = new LinkedHashSet<>();
            ServerState.Post mark = mine == null ? null : mine.get(part);
            for (ServerState.Post p : mine == null || !mine.containsKey(part) ? new ArrayList<ServerState.Post>() : state.feedFor(userId)) {
                boolean newer = mark == null || p.createdAt > mark.createdAt || p.createdAt == mark.createdAt && parseInt(p.id, 0) > parseInt(mark.id, 0);
                if (p.userId.equals(userId) || !newer || state.isFollowing(p.userId, userId) != "friend".equals(part)) {
                    continue;
                }
                count++;
                if (authors.add(p.userId)) {
                    JSONObject u = new JSONObject(true);
                    u.put("id", p.userId);
                    u.put("avatar", state.findById(p.userId).avatar);
                    users.add(u);
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("users", users);
            o.put("count", String.valueOf(count));
            parts.put(part, o);
        }
        return parts;
    }

    private JSONObject feedItem(ServerState.Post p, ServerState.Account me) {
        JSONObject item = new JSONObject(true);
        item.put("feed_id", p.id);
        item.put("feed_type", "photo");
        item.put("feed_from", "");
        item.put("is_zan", p.likes.containsKey(me.id));
        item.put("is_collect", collected(me.id, p.id));
        item.put("user_info", userInfo(state.findById(p.userId), me));
        item.put("photo_info", photoInfo(p, me));
        item.put("zan_info", likeInfo(p, me, false));
        JSONObject ci = new JSONObject(true);
        List<ServerState.Comment> top = state.topComments(p);
        ci.put("comment_count", String.valueOf(p.comments.size()));
        ci.put("comment_items", commentItems(top.subList(0, Math.min(PREVIEW, top.size())), me));
        item.put("comment_info", ci);
        item.put("at_users", PublishHandlers.atUsers(p.id));
        item.put("attached_tag_info", PublishHandlers.attachedTags(p.id));
        item.put("short_url", new JSONArray());
        putGift(item, p);
        JSONObject print = p.userId.equals(me.id) && PrintHandlers.current() != null ? PrintHandlers.current().productFor(p) : null;
        if (print != null) {
            item.put("print_url", print.getString("page_url"));
        }
        return item;
    }

    // ------------------------------------------------------------------ deletes

    /** The owner deletes a photo (pid): it leaves the feed, the detail and the owner's diary. */
    private Handlers.Reply delete(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        ServerState.Post p = post(r.param("pid"));
        if (p == null) {
            return json(fail("20502", "照片不存在或已删除"));
        }
        if (!p.userId.equals(me.id)) {
            return json(fail("20506", "只能删除自己的照片"));
        }
        state.removePost(p);
        state.diary.removeItem(me.id, p.id);
        return json(ok(null));
    }

    /** A comment (cid) or a reply (id, its comment cid), by its author or the photo's owner. */
    private Handlers.Reply deleteComment(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        ServerState.Comment c = state.comment(r.param("id") != null ? r.param("id") : r.param("cid"));
        ServerState.Post p = c == null ? null : state.post(c.postId);
        if (p == null || !state.canSee(me.id, p)) {
            return json(fail("20505", "评论不存在或已删除"));
        }
        if (!c.userId.equals(me.id) && !p.userId.equals(me.id)) {
            return json(fail("20506", "只能删除自己的评论"));
        }
        synchronized (state) {
            p.comments.removeIf(x -> x == c || c.id.equals(x.replyTo));
        }
        return json(ok(null));
    }

    // ------------------------------------------------------------------ photo detail

    private Handlers.Reply detail(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        ServerState.Post p = post(r.param("pid"));
        if (p == null) {
            return json(fail("20502", "照片不存在或已删除"));
        }
        if (!state.canSee(me.id, p)) {
            return json(fail("20503", "该照片仅主人可见"));
        }
        JSONObject data = new JSONObject(true);
        data.put("photo_info", photoInfo(p, me));
        JSONObject ci = new JSONObject(true);
        List<ServerState.Comment> top = state.topComments(p);
        ci.put("comment_count", String.valueOf(p.comments.size()));
        ci.put("comment_items", commentItems(top.subList(0, Math.min(PREVIEW, top.size())), me));
        data.put("comment_info", ci);
        data.put("attached_tag_info", PublishHandlers.attachedTags(p.id));
        data.put("zan_info", likeInfo(p, me, true));
        data.put("user_info", userInfo(state.findById(p.userId), me));
        data.put("is_collect", collected(me.id, p.id));
        data.put("is_zan", p.likes.containsKey(me.id));
        data.put("at_users", PublishHandlers.atUsers(p.id));
        data.put("short_url", new JSONArray());
        data.put("log_info", logInfo(p));
        putGift(data, p);
        data.put("play_info", p.photos.isEmpty() ? null : data.getJSONObject("photo_info").getJSONArray("photos").getJSONObject(0).get("play_info"));
        return json(ok(data));
    }

    /** log_info: a 精华 line for each tag that marks the post essence (TagHandlers' marks), leading to the tag. */
    private static JSONArray logInfo(ServerState.Post p) {
        JSONArray log = new JSONArray();
        for (Object o : JSON.parseObject(ServerState.readSeed()).getJSONArray("tags")) {
            JSONObject t = (JSONObject) o;
            if (TagHandlers.current() != null && TagHandlers.current().isEssence(p.id, t.getString("id"))) {
                log.add(new JSONObject(true).fluentPut("type", "digest").fluentPut("desc", "被「" + t.getString("title") + "」选为精华")
                        .fluentPut("url", "in://tag?tagid=" + t.getString("id")));
            }
        }
        return log;
    }

    /** The gift page of a post whose seed record shows a gift: its author and its text. */
    private Handlers.Reply giftPage(ApiRequest r) {
        String pid = r.param("pid");
        ServerState.Post p = pid == null ? null : state.post(pid);
        if (p == null || !seedPosts.getOrDefault(p.id, new JSONObject()).getBooleanValue("show_gift")) {
            return new Handlers.Reply(404, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>送礼物</title></head><body><p>这张照片没有礼物</p></body></html>");
        }
        ServerState.Account a = state.findById(p.userId);
        String name = a == null ? "" : a.name;
        return new Handlers.Reply(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>送礼物</title></head><body>"
                + "<h1>送礼物给" + html(name) + "</h1><p id=\"post\">" + html(p.desc == null ? "" : p.desc) + "</p></body></html>");
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** show_gift and gift_url (the send-a-gift button) as the post's seed record stores them. */
    private void putGift(JSONObject o, ServerState.Post p) {
        JSONObject s = seedPosts.getOrDefault(p.id, new JSONObject());
        o.put("show_gift", s.getBooleanValue("show_gift"));
        o.put("gift_url", s.getString("gift_url"));
    }

    /**
     * Recommendations under a photo (BaseFriendPhotoRecommend): the other posts the caller may
     * see, the author's own first, then the rest, each group newest first; FEED_PAGE a page.
     */
    private Handlers.Reply recommend(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        ServerState.Post p = post(r.param("pid"));
        if (p == null) {
            return json(fail("20502", "照片不存在或已删除"));
        }
        List<ServerState.Post> same = new ArrayList<>();
        List<ServerState.Post> rest = new ArrayList<>();
        for (ServerState.Post other : state.posts()) {
            if (other != p && state.canSee(me.id, other)) {
                (other.userId.equals(p.userId) ? same : rest).add(other);
            }
        }
        same.addAll(rest);
        int page = Math.max(1, parseInt(r.param("page"), 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * FEED_PAGE; i < Math.min(same.size(), page * FEED_PAGE); i++) {
            ServerState.Post o = same.get(i);
            ServerState.Account a = state.findById(o.userId);
            JSONObject x = new JSONObject(true);
            x.put("id", o.id);
            x.put("type", "photo");
            x.put("href", "in://photodetail?userid=" + o.userId + "&pid=" + o.id);
            x.put("user_id", o.userId);
            x.put("user_name", a == null ? null : a.name);
            x.put("desc", o.desc);
            x.put("url", o.photos.isEmpty() ? null : o.photos.get(0).url);
            x.put("width", o.photos.isEmpty() ? "0" : String.valueOf(o.photos.get(0).width));
            x.put("height", o.photos.isEmpty() ? "0" : String.valueOf(o.photos.get(0).height));
            x.put("color", "#cccccc");
            x.put("zan_count", String.valueOf(o.likes.size()));
            x.put("is_zan", o.likes.containsKey(me.id) ? "1" : "0");
            x.put("photo_count", String.valueOf(o.photos.size()));
            list.add(x);
        }
        JSONObject data = new JSONObject(true);
        data.put("cursor", String.valueOf(page));
        data.put("from", "");
        data.put("list", list);
        return json(ok(data));
    }

    // ------------------------------------------------------------------ likes

    private Handlers.Reply like(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        ServerState.Post p = post(r.param("pid"));
        if (p == null || !state.canSee(me.id, p)) {
            return json(fail("20502", "照片不存在或已删除"));
        }
        String action = r.param("action");
        if (!"zan".equals(action) && !"cancel".equals(action)) {
            return json(fail("20504", "参数错误"));
        }
        boolean liked = state.setLike(p, me.id, "zan".equals(action));
        JSONObject data = new JSONObject(true);
        data.put("is_zan", liked);
        data.put("zan_count", String.valueOf(p.likes.size()));
        return json(ok(data));
    }

    /** A comment's like or its cancel (cid), from its row or its long-press menu. */
    private Handlers.Reply commentLike(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        ServerState.Comment c = state.comment(r.param("cid"));
        if (c == null || !state.canSee(me.id, state.post(c.postId))) {
            return json(fail("20505", "评论不存在或已删除"));
        }
        synchronized (state) {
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

    /** Who liked a post, the latest first, LIKE_PAGE a page. */
    private Handlers.Reply likeList(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        ServerState.Post p = post(r.param("pid"));
        if (p == null || !state.canSee(me.id, p)) {
            return json(fail("20502", "照片不存在或已删除"));
        }
        List<String> ids = new ArrayList<>(p.likes.keySet());
        java.util.Collections.reverse(ids);
        JSONArray list = new JSONArray();
        int page = Math.max(1, parseInt(r.param("page"), 1));
        for (int i = (page - 1) * LIKE_PAGE; i < Math.min(ids.size(), page * LIKE_PAGE); i++) {
            ServerState.Account a = state.findById(ids.get(i));
            JSONObject o = new JSONObject(true);
            o.put("id", a.id);
            o.put("name", a.name);
            o.put("desc", a.desc);
            o.put("avatar", a.avatar);
            o.put("cursor", String.valueOf(i + 1));
            list.add(o);
        }
        return json(ok(list));
    }

    // ------------------------------------------------------------------ comments

    /** The top-level comments of a post, newest first, each with its first replies. */
    private Handlers.Reply comments(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        ServerState.Post p = post(r.param("pid"));
        if (p == null || !state.canSee(me.id, p)) {
            return json(fail("20502", "照片不存在或已删除"));
        }
        List<ServerState.Comment> top = state.topComments(p);
        int page = Math.max(1, parseInt(r.param("page"), 1));
        int from = Math.min(top.size(), (page - 1) * COMMENT_PAGE);
        int to = Math.min(top.size(), page * COMMENT_PAGE);
        JSONObject data = new JSONObject(true);
        data.put("comment_count", String.valueOf(p.comments.size()));
        data.put("isover", to >= top.size());
        data.put("comment_hot_items", new JSONArray());
        data.put("comment_items", commentItems(top.subList(from, to), me));
        data.put("is_zan", p.likes.containsKey(me.id));
        data.put("zan_count", String.valueOf(p.likes.size()));
        return json(ok(data));
    }

    /** The replies to comment p_c_id, oldest first. */
    private Handlers.Reply replies(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        ServerState.Comment parent = state.comment(r.param("p_c_id"));
        if (parent == null || !state.canSee(me.id, state.post(parent.postId))) {
            return json(fail("20505", "评论不存在或已删除"));
        }
        List<ServerState.Comment> all = state.replies(parent);
        int page = Math.max(1, parseInt(r.param("page"), 1));
        int from = Math.min(all.size(), (page - 1) * COMMENT_PAGE);
        int to = Math.min(all.size(), page * COMMENT_PAGE);
        JSONObject data = new JSONObject(true);
        data.put("comment_count", String.valueOf(all.size()));
        data.put("isover", to >= all.size());
        data.put("comment_items", commentItems(all.subList(from, to), me));
        return json(ok(data));
    }

    private Handlers.Reply comment(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        ServerState.Post p = post(r.param("pid"));
        if (p == null || !state.canSee(me.id, p)) {
            return json(fail("20502", "照片不存在或已删除"));
        }
        List<String> at = atUsers(state, r.param("atusers"));
        List<String> pics = commentPics(state, r.param("pic_url"));
        String content = r.param("content");
        if ((content == null || content.trim().isEmpty()) && at.isEmpty() && pics.isEmpty()) {
            return json(fail("20601", "评论内容不能为空"));
        }
        ServerState.Comment c = state.addComment(p, me.id, content, null, at);
        c.pics.addAll(pics);
        return json(ok(commentItem(c, me)));
    }

    private Handlers.Reply reply(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        ServerState.Comment to = state.comment(r.param("cid"));
        ServerState.Post p = to == null ? null : state.post(to.postId);
        if (p == null || !state.canSee(me.id, p)) {
            return json(fail("20505", "评论不存在或已删除"));
        }
        List<String> at = atUsers(state, r.param("atusers"));
        String content = r.param("content");
        if ((content == null || content.trim().isEmpty()) && at.isEmpty()) {
            return json(fail("20601", "评论内容不能为空"));
        }
        ServerState.Comment c = state.addComment(p, me.id, content, to, at);
        JSONObject data = new JSONObject(true);
        data.put("item", commentItem(c, me));
        return json(ok(data));
    }

    /**
     * The friends one may @ (BeanBaseFriendChooseFriendsSecond): the users one follows whose name
     * or alias holds keyword (all without one), grouped by the initial of their name (A..Z, then
     * "#" for the rest), in the order followed within a group; all on page 1.
     */
    private Handlers.Reply atFriends(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        Map<String, String> aliases = state.aliasesOf(me.id);
        String keyword = r.param("keyword");
        java.util.TreeMap<String, JSONArray> groups = new java.util.TreeMap<>(
                (a, b) -> a.equals(b) ? 0 : "#".equals(a) ? 1 : "#".equals(b) ? -1 : a.compareTo(b));
        for (String id : parseInt(r.param("page"), 1) > 1 ? new ArrayList<String>() : state.followingOf(me.id)) {
            ServerState.Account a = state.findById(id);
            String alias = aliases.get(id);
            if (a == null || keyword != null && !keyword.isEmpty() && !a.name.contains(keyword)
                    && (alias == null || !alias.contains(keyword))) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("id", a.id);
            o.put("name", a.name);
            o.put("alias", alias);
            o.put("avatar", a.avatar);
            o.put("verify_type", a.verifyType());
            char c = a.name.isEmpty() ? '#' : Character.toUpperCase(a.name.charAt(0));
            groups.computeIfAbsent(c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#", k -> new JSONArray()).add(o);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> g : groups.entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("initial", g.getKey());
            o.put("users", g.getValue());
            list.add(o);
        }
        return json(ok(list));
    }

    // ------------------------------------------------------------------ privacy

    /** The friends a post is hidden from (privacy "3"), for its owner. */
    private Handlers.Reply privacy(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        ServerState.Post p = post(r.param("pid"));
        if (p == null) {
            return json(fail("20502", "照片不存在或已删除"));
        }
        if (!p.userId.equals(me.id)) {
            return json(fail("20506", "只能设置自己的照片"));
        }
        JSONArray list = new JSONArray();
        for (String id : p.privacyExcept) {
            ServerState.Account a = state.findById(id);
            JSONObject o = new JSONObject(true);
            o.put("id", id);
            o.put("name", a == null ? null : a.name);
            list.add(o);
        }
        return json(ok(list));
    }

    /** privacy_info: the comma-joined ids of the friends left out under "3" (known accounts only). */
    static List<String> exceptedIds(ServerState state, String info) {
        List<String> except = new ArrayList<>();
        for (String id : info == null ? new String[0] : info.split(",")) {
            if (!id.isEmpty() && state.findById(id) != null) {
                except.add(id);
            }
        }
        return except;
    }

    /** privacy 0..3; privacy_info the comma-joined ids left out under "3". */
    private Handlers.Reply setPrivacy(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        ServerState.Post p = post(r.param("pid"));
        if (p == null) {
            return json(fail("20502", "照片不存在或已删除"));
        }
        if (!p.userId.equals(me.id)) {
            return json(fail("20506", "只能设置自己的照片"));
        }
        String privacy = r.param("privacy");
        List<String> except = exceptedIds(state, r.param("privacy_info"));
        if (!List.of("0", "1", "2", "3").contains(privacy) || "3".equals(privacy) && except.isEmpty()) {
            return json(fail("20504", "参数错误"));
        }
        state.setPrivacy(p, privacy, except);
        return json(ok(null));
    }

    // ------------------------------------------------------------------ beans

    /** BeanBaseFriendPhotoDetailPhotoInfo. */
    private JSONObject photoInfo(ServerState.Post p, ServerState.Account me) {
        JSONObject o = new JSONObject(true);
        o.put("photo_type", "0");
        o.put("id", p.id);
        o.put("group_id", p.id);
        o.put("user_id", p.userId);
        o.put("is_private", p.isPrivate);
        o.put("desc", p.desc);
        o.put("title", "");
        o.put("location", p.location);
        JSONArray photos = new JSONArray();
        for (ServerState.Photo ph : p.photos) {
            JSONObject x = new JSONObject(true);
            x.put("pid", ph.pid);
            x.put("url", ph.url);
            x.put("url_middle", ph.url);
            x.put("url_origin", ph.url);
            x.put("img_width", String.valueOf(ph.width));
            x.put("img_height", String.valueOf(ph.height));
            x.put("color", "#cccccc");
            x.put("tag_info", ph.tags == null ? new JSONArray() : ph.tags); // placed in the editor, fields as the bean reads them
            x.put("paster_info", new JSONArray());
            JSONObject play = PasterHandlers.current() == null ? null : PasterHandlers.current().play(seedPosts.getOrDefault(p.id, new JSONObject()).getString("play_id"));
            if (play != null && photos.size() < play.getJSONArray("photos").size()) { // the named play's example photo of the same place: its pcid and the link that uses it
                x.put("pcid", play.getJSONArray("photos").getJSONObject(photos.size()).getString("pcid"));
                x.put("play_info", new JSONObject(true).fluentPut("txt", play.getString("title")).fluentPut("protocol", "in://in?tovc=108&pid=" + play.getString("pid") + "&cid=" + x.getString("pcid") + "&haspop=1"));
            }
            photos.add(x);
        }
        o.put("cover", p.photos.isEmpty() ? null : p.photos.get(0).url);
        o.put("photos", photos);
        o.put("view_count", "0");
        o.put("zan_count", String.valueOf(p.likes.size()));
        o.put("collect_count", String.valueOf(collectCount(p.id)));
        o.put("comment_count", String.valueOf(p.comments.size()));
        o.put("multi_count", String.valueOf(p.photos.size()));
        o.put("format_time", formatTime(p.createdAt));
        o.put("created_at", String.valueOf(p.createdAt));
        o.put("is_user_own", p.userId.equals(me.id));
        o.put("share", ShareHandlers.photoShare(state, p, p.userId.equals(me.id)));
        if (p.video != null) { // a video post (publish module): photo_type 3 and its video
            o.put("photo_type", "3");
            o.put("video", PublishHandlers.videoJson(p.video));
        }
        String gif = seedPosts.getOrDefault(p.id, new JSONObject()).getString("gif_url");
        if (gif != null && !p.photos.isEmpty()) { // a GIF post: photo_type 3, a video of type "1", its photo the cover
            JSONObject v = new JSONObject(true).fluentPut("video_type", "1").fluentPut("gif_url", gif).fluentPut("cover_url", p.photos.get(0).url);
            v.fluentPut("cover_width", String.valueOf(p.photos.get(0).width)).fluentPut("cover_height", String.valueOf(p.photos.get(0).height));
            o.put("photo_type", "3");
            o.put("video", v.fluentPut("cover_color", "#cccccc"));
        }
        JSONObject seedVideo = seedPosts.getOrDefault(p.id, new JSONObject()).getJSONObject("video");
        if (p.video == null && seedVideo != null) { // a video post: photo_type 3, its video (type "0") as its seed record stores it
            ServerState.Video v = new ServerState.Video();
            v.playUrl = seedVideo.getString("play_url");
            v.duration = seedVideo.getString("duration");
            v.coverUrl = seedVideo.getString("cover_url");
            v.coverWidth = seedVideo.getIntValue("width");
            v.coverHeight = seedVideo.getIntValue("height");
            v.coverColor = "#cccccc";
            o.put("photo_type", "3");
            o.put("video", PublishHandlers.videoJson(v));
        }
        return o;
    }

    /** BeanFriendPhotoDetailUserInfo; watch_type: -1 not followed, 1 followed, 2 following each other. */
    private JSONObject userInfo(ServerState.Account a, ServerState.Account me) {
        JSONObject o = new JSONObject(true);
        o.put("id", a.id);
        o.put("name", a.name);
        o.put("number", a.number);
        o.put("level", a.level);
        o.put("in_verified", a.verified);
        o.put("verify_type", a.verifyType());
        o.put("avatar", a.avatar);
        o.put("is_talent", a.talent);
        String watch = "-1";
        if (state.isFollowing(me.id, a.id)) {
            watch = state.isFollowing(a.id, me.id) ? "2" : "1";
        }
        o.put("watch_type", watch);
        return o;
    }

    /** zan_info: the latest likers first. */
    private JSONObject likeInfo(ServerState.Post p, ServerState.Account me, boolean detail) {
        JSONObject o = new JSONObject(true);
        if (detail) {
            o.put("i_have_zan", p.likes.containsKey(me.id));
        }
        o.put("zan_count", String.valueOf(p.likes.size()));
        o.put("zan_items", likers(state, p));
        return o;
    }

    /** zan_items: a post's likers, the latest first. */
    static JSONArray likers(ServerState state, ServerState.Post p) {
        JSONArray items = new JSONArray();
        for (String id : p.likes.keySet()) {
            ServerState.Account a = state.findById(id);
            JSONObject x = new JSONObject(true);
            x.put("user_id", id);
            x.put("user_avatar", a == null ? null : a.avatar);
            items.add(0, x);
        }
        return items;
    }

    private JSONArray commentItems(List<ServerState.Comment> list, ServerState.Account me) {
        JSONArray a = new JSONArray();
        for (ServerState.Comment c : list) {
            a.add(commentItem(c, me));
        }
        return a;
    }

    /** BeanFriendCommentItem; a top-level comment carries its first replies in comment_items. */
    private JSONObject commentItem(ServerState.Comment c, ServerState.Account me) {
        JSONObject o = new JSONObject(true);
        o.put("id", c.id);
        o.put("photo_id", c.postId);
        o.put("group_id", c.postId); // the post's group, as its photo_info carries it
        o.put("photo_comment_id", c.replyTo);
        commentFields(state, o, c.userId, c.content, c.reUserId, c.atUsers, c.likes, c.createdAt, me);
        o.put("reply_pics", replyPics(c.pics));
        if (c.replyTo == null) {
            List<ServerState.Comment> replies = state.replies(c);
            o.put("reply_count", String.valueOf(replies.size()));
            JSONArray subs = new JSONArray();
            for (ServerState.Comment s : replies.subList(0, Math.min(PREVIEW, replies.size()))) {
                subs.add(commentItem(s, me));
            }
            o.put("comment_items", subs);
        }
        return o;
    }

    /** The comment box's emoji (BeanBaseCommentEmoji): the seed's lable and its emoji, in order. */
    private Handlers.Reply emojiList(ApiRequest r) {
        JSONObject seed = state.emojiSeed();
        JSONObject data = new JSONObject(true);
        data.put("lable", seed.getString("lable"));
        data.put("list", seed.getJSONArray("list") != null ? seed.getJSONArray("list") : new JSONArray());
        return json(ok(data));
    }

    /** The emoji code the comment box puts before a comment's text: "[lable]group-tag[/lable] ". */
    private static final Pattern EMOJI_CODE = Pattern.compile("\\[([^\\]]+)\\]([^\\[]*)\\[/\\1\\] ?");

    /** The seed's emoji a comment's text starts with (its code), or null. */
    static JSONObject emojiOf(ServerState state, String content) {
        Matcher m = content == null ? null : EMOJI_CODE.matcher(content);
        JSONObject seed = state.emojiSeed();
        JSONArray list = seed.getJSONArray("list");
        if (m == null || !m.lookingAt() || !m.group(1).equals(seed.getString("lable")) || list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            JSONObject e = list.getJSONObject(i);
            if (m.group(2).equals(e.getString("group") + "-" + e.getString("tag"))) {
                return e;
            }
        }
        return null;
    }

    /** The uploaded pictures a comment's pic_url (ReplyPhotoInfo list; url is the upload key) names, as URLs. */
    static List<String> commentPics(ServerState state, String param) {
        List<String> pics = new ArrayList<>();
        JSONArray sent = param == null ? null : JSON.parseArray(param);
        for (int i = 0; sent != null && i < sent.size(); i++) {
            String key = sent.getJSONObject(i).getString("url");
            if (key != null && state.uploads().containsKey(key)) {
                pics.add(state.configString("avatar_host", "") + key);
            }
        }
        return pics;
    }

    /** A comment's pictures as its reply_pics (BeanFriendCommentReplyPhoto; story nodes read photo_url). */
    static JSONArray replyPics(List<String> urls) {
        JSONArray pics = new JSONArray();
        for (String url : urls) {
            JSONObject x = new JSONObject(true);
            x.put("pic_url", url);
            x.put("photo_url", url);
            pics.add(x);
        }
        return pics;
    }

    /** A comment row's own fields (BeanFriendCommentItem), for photo and story comments alike. */
    static void commentFields(ServerState state, JSONObject o, String userId, String content, String reUserId,
            List<String> atUsers, Set<String> likes, long createdAt, ServerState.Account me) {
        ServerState.Account a = state.findById(userId);
        o.put("user_id", userId);
        o.put("user_name", a == null ? null : a.name);
        o.put("user_avatar", a == null ? null : a.avatar);
        o.put("level", a == null ? "1" : a.level);
        o.put("is_talent", a != null && a.talent);
        o.put("in_verified", a != null && a.verified);
        JSONObject emoji = emojiOf(state, content);
        if (emoji != null) { // the emoji shown as the comment's picture, its code taken out of the text
            Matcher m = EMOJI_CODE.matcher(content);
            m.lookingAt();
            content = content.substring(m.end());
            o.put("content_pic", emoji.getString("small"));
            o.put("pic_width", emoji.getString("small_width"));
            o.put("pic_height", emoji.getString("small_height"));
        }
        o.put("content", content);
        if (reUserId != null) {
            ServerState.Account re = state.findById(reUserId);
            o.put("re_user_id", reUserId);
            o.put("re_user_name", re == null ? null : re.name);
            o.put("re_user_avatar", re == null ? null : re.avatar);
        }
        JSONArray at = new JSONArray();
        for (String id : atUsers) {
            ServerState.Account u = state.findById(id);
            JSONObject x = new JSONObject(true);
            x.put("id", id);
            x.put("name", u == null ? null : u.name);
            at.add(x);
        }
        o.put("at_users", at);
        o.put("zan_count", String.valueOf(likes.size()));
        o.put("is_zan", likes.contains(me.id));
        o.put("created_at", formatTime(createdAt)); // shown as it comes (CommentItem)
        o.put("format_created_at", formatTime(createdAt));
    }

    /** The ids in atusers, the JSON list of BeanDataFriendChooseFriends the app sends. */
    static List<String> atUsers(ServerState state, String param) {
        List<String> ids = new ArrayList<>();
        if (param == null || param.isEmpty()) {
            return ids;
        }
        JSONArray a = JSON.parseArray(param);
        for (int i = 0; i < a.size(); i++) {
            String id = a.getJSONObject(i).getString("id");
            if (id != null && state.findById(id) != null && !ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** A post of the feed's store, or a tag's post it lacks (kept by TagHandlers), or a diary photo. */
    private ServerState.Post post(String id) {
        ServerState.Post p = state.post(id);
        p = p != null || TagHandlers.current() == null ? p : TagHandlers.current().feedPost(id);
        return p != null ? p : diaryPost(id);
    }

    /** A photo item of a diary timeline as a post of its owner, while the diary holds it. */
    private synchronized ServerState.Post diaryPost(String id) {
        Object[] found = state.diary.item(id);
        JSONObject item = found == null ? null : (JSONObject) found[1];
        if (item == null || "story".equals(item.getString("type"))) {
            diaryPosts.remove(id);
            return null;
        }
        return diaryPosts.computeIfAbsent(id, k -> {
            ServerState.Post p = new ServerState.Post();
            p.id = id;
            p.userId = (String) found[0];
            p.desc = item.getString("desc");
            p.createdAt = item.getLongValue("created_at");
            p.isPrivate = item.getString("is_private") != null ? item.getString("is_private") : "0";
            JSONArray multi = item.getJSONArray("multi_photo");
            for (int i = 0; multi != null && i < multi.size(); i++) {
                ServerState.Photo ph = new ServerState.Photo();
                ph.pid = multi.getJSONObject(i).getString("id");
                ph.url = multi.getJSONObject(i).getString("url");
                ph.width = multi.getJSONObject(i).getIntValue("width");
                ph.height = multi.getJSONObject(i).getIntValue("height");
                p.photos.add(ph);
            }
            return p;
        });
    }

    private ServerState.Account me(ApiRequest r) {
        return state.userForToken(r.token(), r.auth());
    }

    static String formatTime(long createdAt) {
        long ago = Math.max(0, ServerState.now() - createdAt);
        if (ago < 60) {
            return "刚刚";
        } else if (ago < 3600) {
            return (ago / 60) + "分钟前";
        } else if (ago < 86400) {
            return (ago / 3600) + "小时前";
        }
        return (ago / 86400) + "天前";
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }
}
