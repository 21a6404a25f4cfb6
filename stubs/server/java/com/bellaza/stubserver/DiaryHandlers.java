/*
 * Stub server (stands in for the app's backend): the diary module's paths (diary,
 * story, album, visitors, print). Its state is DiaryHandlers.Store (ServerState.diary): each
 * user's diary timeline (seed.json "diary.timelines"), the visits made by opening another
 * user's diary (client/user/head), whom a user hides his visits from, the diary question that
 * locks a diary and who answered it. Accounts and follows come from ServerState.
 *
 * Conventions the app's screens read: a timeline or record page past the end answers succ true
 * with code "20152" (TimeLineFragment, NewDiaryOtherActivity stop paging on it).
 */
package com.bellaza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellaza.stubserver.Handlers.Reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DiaryHandlers {

    static final String CODE_LAST_PAGE = "20152";
    static final int TIMELINE_PAGE = 20;
    static final int RECORD_PAGE = 21;

    /** One visit of a diary: visitor opened owner's diary. */
    public static class Visit {
        public String key;
        public String visitorId;
        public String ownerId;
        public String from;
        public long time;
        /** the visitor hides his visits from the owner: not in the owner's list */
        public boolean hidden;
        /** removed from the visitor's own log (client/user/delvisitlog) */
        public boolean deletedByVisitor;
    }

    /** The diary module's state. */
    public static class Store {
        private ServerState state;
        /** user id -> timeline items (newest first), as BeanTimelineList.BeanTimelinePhoto */
        final Map<String, List<JSONObject>> timelines = new LinkedHashMap<>();
        final List<Visit> visits = new ArrayList<>();
        /** user id -> ids he hides his visits from */
        final Map<String, Set<String>> hiding = new LinkedHashMap<>();
        /** user id -> {question, answer} */
        final Map<String, String[]> questions = new LinkedHashMap<>();
        /** story id -> story (seed "diary.stories"): user_id, name, desc, groups of photos */
        final Map<String, JSONObject> stories = new LinkedHashMap<>();
        /** owner id -> visitors who answered his question */
        final Map<String, Set<String>> verified = new LinkedHashMap<>();
        /** user id -> users he asked not to be recommended again (client/friend/knowignore) */
        final Map<String, Set<String>> ignoredRecs = new LinkedHashMap<>();
        /** user id -> the url of the cover he set on his diary header (client/user/sethomestyle) */
        final Map<String, String> covers = new LinkedHashMap<>();
        JSONObject config = new JSONObject();
        private long nextKey = 1;

        synchronized void load(ServerState state, JSONObject seed) {
            this.state = state;
            JSONObject diary = seed == null ? null : seed.getJSONObject("diary");
            if (diary == null) {
                return;
            }
            config = diary.getJSONObject("config") != null ? diary.getJSONObject("config") : new JSONObject();
            JSONObject tls = diary.getJSONObject("timelines");
            if (tls != null) {
                for (String uid : tls.keySet()) {
                    List<JSONObject> items = new ArrayList<>();
                    JSONArray a = tls.getJSONArray(uid);
                    for (int i = 0; i < a.size(); i++) {
                        items.add(a.getJSONObject(i));
                    }
                    timelines.put(uid, items);
                }
            }
            JSONObject ss = diary.getJSONObject("stories");
            if (ss != null) {
                for (String id : ss.keySet()) {
                    stories.put(id, ss.getJSONObject(id));
                }
            }
            JSONObject qs = diary.getJSONObject("questions");
            if (qs != null) {
                for (String uid : qs.keySet()) {
                    JSONObject q = qs.getJSONObject(uid);
                    questions.put(uid, new String[]{q.getString("question"), q.getString("answer")});
                }
            }
        }

        public synchronized List<JSONObject> timeline(String uid) {
            return new ArrayList<>(timelines.getOrDefault(uid, new ArrayList<>()));
        }

        /** The timeline item with this id and its owner's id, or null. */
        public synchronized Object[] item(String id) {
            for (Map.Entry<String, List<JSONObject>> e : timelines.entrySet()) {
                for (JSONObject o : e.getValue()) {
                    if (o.getString("id").equals(id)) {
                        return new Object[]{e.getKey(), o};
                    }
                }
            }
            return null;
        }

        /** Takes the item with this id out of uid's timeline. */
        public synchronized void removeItem(String uid, String id) {
            timelines.getOrDefault(uid, new ArrayList<>()).removeIf(o -> o.getString("id").equals(id));
        }

        /** Replaces uid's timeline (newest first). */
        public synchronized void setTimeline(String uid, List<JSONObject> items) {
            timelines.put(uid, new ArrayList<>(items));
        }

        /** Records that visitor opened owner's diary (one entry a day per pair, the latest time). */
        public synchronized Visit visit(String visitorId, String ownerId, String from) {
            long now = ServerState.now();
            String day = day(now);
            boolean hidden = hidesFrom(visitorId, ownerId);
            for (Visit v : visits) {
                if (v.visitorId.equals(visitorId) && v.ownerId.equals(ownerId) && day(v.time).equals(day)) {
                    v.time = now;
                    v.from = from;
                    v.hidden = hidden;
                    v.deletedByVisitor = false;
                    return v;
                }
            }
            Visit v = new Visit();
            v.key = String.valueOf(nextKey++);
            v.visitorId = visitorId;
            v.ownerId = ownerId;
            v.from = from;
            v.time = now;
            v.hidden = hidden;
            visits.add(v);
            return v;
        }

        /** The visits the owner sees, newest first. */
        public synchronized List<Visit> visitorsOf(String ownerId) {
            List<Visit> out = new ArrayList<>();
            for (int i = visits.size() - 1; i >= 0; i--) {
                Visit v = visits.get(i);
                if (v.ownerId.equals(ownerId) && !v.hidden) {
                    out.add(v);
                }
            }
            out.sort((a, b) -> Long.compare(b.time, a.time));
            return out;
        }

        /** The visits the visitor made and keeps in his log, newest first. */
        public synchronized List<Visit> visitsBy(String visitorId) {
            List<Visit> out = new ArrayList<>();
            for (Visit v : visits) {
                if (v.visitorId.equals(visitorId) && !v.deletedByVisitor) {
                    out.add(v);
                }
            }
            out.sort((a, b) -> Long.compare(b.time, a.time));
            return out;
        }

        synchronized boolean deleteVisitLog(String visitorId, String key) {
            for (Visit v : visits) {
                if (v.key.equals(key) && v.visitorId.equals(visitorId) && !v.deletedByVisitor) {
                    v.deletedByVisitor = true;
                    return true;
                }
            }
            return false;
        }

        public synchronized boolean hidesFrom(String userId, String targetId) {
            Set<String> s = hiding.get(userId);
            return s != null && s.contains(targetId);
        }

        public synchronized List<String> hidingList(String userId) {
            return new ArrayList<>(hiding.getOrDefault(userId, new LinkedHashSet<>()));
        }

        /** The free places left for hiding (config hide_free). */
        synchronized int hideRemain(String userId) {
            return Math.max(0, config.getIntValue("hide_free") - hidingList(userId).size());
        }

        /** Hides (or shows again) userId's visits from targetId, also the ones already made. */
        public synchronized void setHiding(String userId, String targetId, boolean hide) {
            if (hide) {
                hiding.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(targetId);
            } else if (hiding.containsKey(userId)) {
                hiding.get(userId).remove(targetId);
            }
            for (Visit v : visits) {
                if (v.visitorId.equals(userId) && v.ownerId.equals(targetId)) {
                    v.hidden = hide;
                }
            }
        }

        public synchronized JSONObject story(String id) {
            return id == null ? null : stories.get(id);
        }

        public synchronized void updateStory(String id, String key, String value) {
            stories.get(id).put(key, value);
        }

        /**
         * Takes the story's groups as the editor sends them: the stored groups they name by id and
         * the new ones sent without an id, in their "order", with their texts and their photos (as
         * storyEdit stores them); the ones marked is_delete are left out.
         */
        public synchronized void editGroups(String id, JSONArray groups) {
            Map<String, JSONObject> old = new LinkedHashMap<>();
            for (Object g : stories.get(id).getJSONArray("groups")) {
                old.put(((JSONObject) g).getString("id"), (JSONObject) g);
            }
            List<JSONObject> sent = new ArrayList<>();
            for (int i = 0; i < groups.size(); i++) {
                JSONObject g = groups.getJSONObject(i);
                if (!g.getBooleanValue("is_delete") && (g.getString("id") == null || old.containsKey(g.getString("id")))) {
                    sent.add(g);
                }
            }
            sent.sort(Comparator.comparingInt(g -> g.getIntValue("order")));
            JSONArray out = new JSONArray();
            int next = old.size() + 1;
            for (JSONObject g : sent) {
                JSONObject kept = old.get(g.getString("id"));
                if (kept == null) { // a group the editor made (新建一组): stored under a new id
                    while (old.containsKey("g" + next)) {
                        next++;
                    }
                    kept = new JSONObject(true);
                    kept.put("id", "g" + next++);
                }
                for (String k : new String[]{"title", "desc", "time", "location"}) {
                    if (g.getString(k) != null) {
                        kept.put(k, g.getString(k));
                    }
                }
                if (g.getJSONArray("photos") != null) {
                    kept.put("photos", g.getJSONArray("photos"));
                }
                out.add(kept);
            }
            stories.get(id).put("groups", out);
        }

        /** ids of the stories their authors deleted (client/story/edit is_delete) */
        private final Set<String> removedStories = new LinkedHashSet<>();

        /** Removes the story and its item from its author's timeline. */
        public synchronized void removeStory(String id) {
            removeItem(stories.remove(id).getString("user_id"), id);
            removedStories.add(id);
        }

        public synchronized boolean storyRemoved(String id) {
            return removedStories.contains(id);
        }

        private int nextStory = 1;

        /** Stores a new story of uid and puts it first in uid's timeline; answers its id. */
        public synchronized String addStory(String uid, JSONObject story, JSONObject cover) {
            String id = "s" + uid + "-n" + (nextStory++);
            story.put("user_id", uid);
            stories.put(id, story);
            JSONObject item = new JSONObject(true);
            item.put("id", id);
            item.put("type", "story");
            item.put("created_at", story.getLongValue("created_at"));
            item.put("desc", story.getString("name"));
            item.put("title", story.getString("name"));
            item.put("is_private", story.getString("privacy"));
            item.put("view_count", "0");
            item.put("zan_count", "0");
            JSONArray multi = new JSONArray();
            multi.add(cover);
            item.put("multi_photo", multi);
            timelines.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, item);
            return id;
        }

        synchronized void ignoreRec(String userId, String targetId) {
            ignoredRecs.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(targetId);
        }

        synchronized boolean ignoresRec(String userId, String targetId) {
            return ignoredRecs.getOrDefault(userId, new LinkedHashSet<>()).contains(targetId);
        }

        public synchronized String[] question(String uid) {
            return questions.get(uid);
        }

        public synchronized void setQuestion(String uid, String question, String answer) {
            if (question == null) {
                questions.remove(uid);
                verified.remove(uid);
            } else {
                questions.put(uid, new String[]{question, answer});
                verified.remove(uid);
            }
        }

        /** True when the viewer may see the owner's diary: no question, his own, or answered. */
        public synchronized boolean mayView(String viewerId, String ownerId) {
            if (ownerId.equals(viewerId) || questions.get(ownerId) == null) {
                return true;
            }
            Set<String> s = verified.get(ownerId);
            return s != null && s.contains(viewerId);
        }

        synchronized boolean verify(String viewerId, String ownerId, String answer) {
            String[] q = questions.get(ownerId);
            if (q == null || answer == null || !answer.trim().equals(q[1])) {
                return false;
            }
            verified.computeIfAbsent(ownerId, k -> new LinkedHashSet<>()).add(viewerId);
            return true;
        }
    }

    private final ServerState state;
    private final Store store;
    /** Users who have tapped the print entry since its bubble was put up (client/timeline/clickicon). */
    private final Set<String> printClicked = new LinkedHashSet<>();
    /** Shake (client/friend/shake*): when each user last shook, and whom each user's current shake has been shown. */
    private final Map<String, Long> shookAt = new LinkedHashMap<>();
    private final Map<String, Set<String>> shakeShown = new LinkedHashMap<>();

    DiaryHandlers(ServerState state) {
        this.state = state;
        this.store = state.diary;
        store.load(state, ServerState.diarySeed());
    }

    void register(Map<String, Handlers.Handler> routes) {
        routes.put("client/timeline/feed", this::timelineFeed);
        routes.put("client/timeline/head", this::timelineHead);
        routes.put("client/timeline/icon", this::timelineIcon);
        routes.put("client/timeline/clickicon", this::clickIcon);
        routes.put("client/timeline/photo", this::timelinePhotos);
        routes.put("client/timeline/recphoto", this::recPhoto);
        routes.put("client/timeline/setquestion", this::setQuestion);
        routes.put("client/timeline/delquestion", this::delQuestion);
        routes.put("client/timeline/visitor", this::visitors);
        routes.put("client/user/visitdiary", this::visitDaily);
        routes.put("client/timeline/hideprice", this::hidePrice);
        routes.put("client/user/sethomestyle", this::setHomeStyle);
        routes.put("client/user/head", this::userHead);
        routes.put("client/user/record", this::userRecord);
        routes.put("client/user/recommend", this::userRecommend);
        routes.put("client/user/verifyquestion", this::verifyQuestion);
        routes.put("client/user/visitlog", this::visitLog);
        routes.put("client/user/delvisitlog", this::delVisitLog);
        routes.put("client/user/hidingme", this::hidingMe);
        routes.put("client/user/searchfriend", this::searchFriend);
        routes.put("client/user/myprofile", this::myProfile);
        routes.put("client/user/followers", this::followers);
        routes.put("client/story/detail", this::storyDetail);
        routes.put("client/story/edit", this::storyEdit);
        routes.put("client/story/editdetail", this::storyEditDetail);
        routes.put("client/story/publish", this::storyPublish);
        routes.put("client/story/cates", this::storyCates);
        routes.put("client/friend/shake", this::shake);
        routes.put("client/friend/shakeresult", this::shakeResult);
        routes.put("client/friend/knowignore", this::knowIgnore);
        routes.put("client/user/recmore", this::recMore);
        if (store.config.getString("level_page") != null) {
            routes.put(java.net.URI.create(store.config.getString("level_page")).getPath().substring(1), this::levelPage);
        }
    }

    /** The level page of user uid (seed "diary.config.level_page"), which in记's 更多 → my level opens: the user's level. */
    private Reply levelPage(ApiRequest r) {
        ServerState.Account u = state.findById(r.param("uid"));
        if (u == null) {
            return new Reply(404, "<!DOCTYPE html><html><body><p>用户不存在</p></body></html>");
        }
        String name = u.name == null ? "" : u.name.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return new Reply(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>我的等级</title></head><body><h1>" + name
                + " 的等级</h1><p>Lv." + u.level + "</p></body></html>");
    }

    static final String SHAKE_POLLS = "2";
    static final long SHAKE_WINDOW = 60;

    /** A shake of the signed-in user (BeanRollingTime): kept with its time; the app then polls SHAKE_POLLS more times. */
    private synchronized Reply shake(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        shookAt.put(me.id, ServerState.now());
        shakeShown.put(me.id, new LinkedHashSet<>());
        JSONObject data = new JSONObject(true);
        data.put("polling_times", SHAKE_POLLS);
        return Handlers.json(Handlers.ok(data));
    }

    /**
     * The users the signed-in user's shake matched (BeanShakes) not yet shown for it: the others
     * who shook within SHAKE_WINDOW seconds of it and the seed's "diary.shakers" (users shaking
     * all the time), each with the follow relation.
     */
    private synchronized Reply shakeResult(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        Long mine = shookAt.get(me.id);
        Set<String> shown = shakeShown.computeIfAbsent(me.id, k -> new LinkedHashSet<>());
        Set<String> matched = new LinkedHashSet<>();
        for (Map.Entry<String, Long> e : shookAt.entrySet()) {
            if (mine != null && Math.abs(e.getValue() - mine) <= SHAKE_WINDOW) {
                matched.add(e.getKey());
            }
        }
        JSONArray shakers = ServerState.seedSection("diary").getJSONArray("shakers");
        for (int i = 0; mine != null && shakers != null && i < shakers.size(); i++) {
            matched.add(shakers.getString(i));
        }
        JSONArray list = new JSONArray();
        for (String id : matched) {
            ServerState.Account a = state.findById(id);
            if (a != null && !a.id.equals(me.id) && shown.add(a.id)) {
                JSONObject o = new JSONObject(true);
                o.put("id", a.id);
                o.put("name", a.name);
                o.put("avatar", a.avatar);
                o.put("is_watch", state.isFollowing(me.id, a.id) ? "1" : "0");
                o.put("is_eachother", state.isFollowing(me.id, a.id) && state.isFollowing(a.id, me.id) ? "1" : "0");
                list.add(o);
            }
        }
        JSONObject o = Handlers.ok(null);
        o.put("data", list);
        return Handlers.json(o);
    }

    // ------------------------------------------------------------------ my diary

    private Reply timelineFeed(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        List<JSONObject> all = store.timeline(me.id);
        int page = Math.max(1, parseInt(r.param("page"), 1));
        int from = (page - 1) * TIMELINE_PAGE;
        if (from >= all.size()) {
            return Handlers.json(lastPage());
        }
        JSONArray items = new JSONArray();
        for (JSONObject o : all.subList(from, Math.min(all.size(), from + TIMELINE_PAGE))) {
            items.add(timelineItem(o, me.id));
        }
        JSONObject data = new JSONObject(true);
        data.put("items", items);
        data.put("cursor", String.valueOf(page + 1));
        return Handlers.json(Handlers.ok(data));
    }

    /** The single photos of my diary (StoryInBean), newest first, for choosing photos to print. */
    private Reply timelinePhotos(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        List<JSONObject> photos = myPhotos(me);
        int page = Math.max(1, parseInt(r.param("page"), 1));
        int from = (page - 1) * TIMELINE_PAGE;
        JSONArray items = new JSONArray();
        for (int i = from; i < Math.min(photos.size(), from + TIMELINE_PAGE); i++) {
            items.add(photos.get(i));
        }
        JSONObject data = new JSONObject(true);
        data.put("items", items);
        return Handlers.json(Handlers.ok(data));
    }

    /** The photos of my diary (StoryInBean) whose ids are in pids (comma-separated), in the order of pids. */
    private Reply recPhoto(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        List<JSONObject> photos = myPhotos(me);
        JSONArray items = new JSONArray();
        for (String pid : String.valueOf(r.param("pids")).split(",")) {
            for (JSONObject it : photos) {
                if (it.getString("id").equals(pid.trim())) {
                    items.add(it);
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("items", items);
        return Handlers.json(Handlers.ok(data));
    }

    /** The single photos of my diary as StoryInBean items, newest first. */
    private List<JSONObject> myPhotos(ServerState.Account me) {
        List<JSONObject> photos = new ArrayList<>();
        for (JSONObject o : store.timeline(me.id)) {
            JSONArray multi = o.getJSONArray("multi_photo");
            if (!"photo".equals(o.getString("type")) || multi == null) {
                continue;
            }
            for (int i = 0; i < multi.size(); i++) {
                JSONObject m = multi.getJSONObject(i);
                JSONObject it = new JSONObject(true);
                it.put("id", m.getString("id"));
                it.put("url", m.getString("url"));
                it.put("url_middle", m.getString("url"));
                it.put("url_origin", m.getString("url"));
                it.put("created_at", o.getString("created_at"));
                it.put("is_private", o.getString("is_private"));
                JSONObject extra = new JSONObject(true);
                extra.put("width", m.getString("width"));
                extra.put("height", m.getString("height"));
                it.put("extra", extra);
                photos.add(it);
            }
        }
        return photos;
    }

    private Reply timelineHead(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        JSONObject user = userFields(me);
        String[] q = store.question(me.id);
        user.put("visitor_question", q == null ? "" : q[0]);
        user.put("visitor_answer", q == null ? "" : q[1]);
        JSONObject more = new JSONObject(true);
        more.put("share", share(me));
        if (store.config.getString("level_page") != null) { // 更多 → my level
            more.put("level_url", "in://webview?url=" + java.net.URLEncoder.encode(store.config.getString("level_page") + "?uid=" + me.id, java.nio.charset.StandardCharsets.UTF_8));
        }
        JSONObject data = new JSONObject(true);
        data.put("user", user);
        data.put("more", more);
        return Handlers.json(Handlers.ok(data));
    }

    /**
     * The entrance icons of the diary header (seed "diary.config.icons"); the print entry's bubble
     * is left out for a user who has tapped the entry.
     */
    private Reply timelineIcon(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        JSONObject icons = store.config.getJSONObject("icons");
        icons = icons == null ? new JSONObject() : JSON.parseObject(icons.toJSONString());
        if (icons.getJSONObject("print") != null && printClicked.contains(me.id)) {
            icons.getJSONObject("print").put("bubble", "");
        }
        return Handlers.json(Handlers.ok(icons));
    }

    /** A tap on the print entry: its bubble is not shown to this user again. */
    private Reply clickIcon(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        synchronized (printClicked) {
            printClicked.add(me.id);
        }
        return Handlers.json(Handlers.ok(null));
    }

    private Reply setQuestion(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        String question = trim(r.param("question"));
        String answer = trim(r.param("answer"));
        if (question.isEmpty() || answer.isEmpty()) {
            return Handlers.json(Handlers.fail("20301", "问题和答案不能为空"));
        }
        store.setQuestion(me.id, question, answer);
        return Handlers.json(Handlers.ok(null));
    }

    private Reply delQuestion(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        store.setQuestion(me.id, null, null);
        return Handlers.json(Handlers.ok(null));
    }

    // ------------------------------------------------------------------ another user's diary

    /** BeanUserHead of uid; a signed-in viewer other than the owner leaves a visit. */
    private Reply userHead(ApiRequest r) {
        ServerState.Account viewer = me(r);
        ServerState.Account owner = state.findById(r.param("uid"));
        if (owner == null) {
            return Handlers.json(Handlers.fail("20104", "用户不存在"));
        }
        if (viewer != null && !viewer.id.equals(owner.id)) {
            store.visit(viewer.id, owner.id, r.param("from"));
        }
        JSONObject user = userFields(owner);
        String[] q = store.question(owner.id);
        user.put("visitor_question", q == null ? "" : q[0]);
        user.put("question_verify", viewer != null && q != null && store.mayView(viewer.id, owner.id));
        user.put("user_status", "0");
        user.put("today_visitor_count", String.valueOf(todayVisitors(owner.id)));
        boolean eachOther = viewer != null && state.isFollowing(viewer.id, owner.id) && state.isFollowing(owner.id, viewer.id);
        user.put("is_eachother", eachOther);
        user.put("can_chat", true); // the app reads it as "his version can chat": every client here can
        user.put("is_hide", viewer != null && store.hidesFrom(viewer.id, owner.id));
        user.put("alias", viewer == null ? null : state.aliasesOf(viewer.id).get(owner.id));
        UserCenterHandlers uc = UserCenterHandlers.current();
        user.put("black_me", viewer != null && uc != null && uc.blocked(owner.id, viewer.id));
        user.put("in_my_black_list", viewer != null && uc != null && uc.blocked(viewer.id, owner.id));
        boolean unfollowed = viewer != null && !viewer.id.equals(owner.id) && !state.isFollowing(viewer.id, owner.id);
        user.put("watch_type", unfollowed ? "-1" : "1");
        JSONObject live = new JSONObject(true);
        live.put("living", false);
        JSONObject data = new JSONObject(true);
        data.put("user", user);
        data.put("share", share(owner));
        data.put("its_live", live);
        return Handlers.json(Handlers.ok(data));
    }

    /** The public items of uid's diary as the grid of BeanUserRecord; locked by his question. */
    private Reply userRecord(ApiRequest r) {
        ServerState.Account viewer = me(r);
        ServerState.Account owner = state.findById(r.param("uid"));
        if (owner == null) {
            return Handlers.json(Handlers.fail("20104", "用户不存在"));
        }
        boolean self = viewer != null && viewer.id.equals(owner.id);
        if (!store.mayView(viewer == null ? null : viewer.id, owner.id)) {
            return Handlers.json(Handlers.fail("20302", "回答问题后才能查看"));
        }
        List<JSONObject> visible = new ArrayList<>(lives(owner.id));
        for (JSONObject o : store.timeline(owner.id)) {
            if (self || !"1".equals(o.getString("is_private"))) {
                visible.add(o);
            }
        }
        int page = Math.max(1, parseInt(r.param("page"), 1));
        int from = (page - 1) * RECORD_PAGE;
        if (from >= visible.size()) {
            return Handlers.json(lastPage());
        }
        JSONArray items = new JSONArray();
        for (JSONObject o : visible.subList(from, Math.min(visible.size(), from + RECORD_PAGE))) {
            JSONObject it = new JSONObject(true);
            it.put("id", o.getString("id"));
            it.put("type", o.getString("type"));
            it.put("img", cover(o));
            JSONArray multi = o.getJSONArray("multi_photo");
            it.put("count", String.valueOf(multi == null ? 1 : multi.size()));
            it.put("duration", o.getString("video_duration"));
            it.put("protocol", protocol(o, owner.id));
            items.add(it);
        }
        JSONObject data = new JSONObject(true);
        data.put("items", items);
        data.put("cursor", String.valueOf(page + 1));
        return Handlers.json(Handlers.ok(data));
    }

    /**
     * The owner's lives the live stand-in keeps (seed.json "live"), first in his record: one on air
     * as a "live" item, an ended one with a recording as a "replay" item; each opens its live.
     */
    private static List<JSONObject> lives(String ownerId) {
        List<JSONObject> out = new ArrayList<>();
        LiveHandlers live = LiveHandlers.current();
        JSONArray seeded = ServerState.seedSection("live").getJSONArray("lives");
        for (int i = 0; live != null && seeded != null && i < seeded.size(); i++) {
            LiveHandlers.Live l = live.live(seeded.getJSONObject(i).getString("id"));
            if (l == null || !ownerId.equals(l.userId) || (l.finished && l.replayUrl == null)) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("id", l.id);
            o.put("type", l.finished ? "replay" : "live");
            o.put("cover_url", l.cover);
            o.put("protocol", "in://live/audience?liveid=" + l.id);
            out.add(o);
        }
        return out;
    }

    /** Users the viewer does not follow yet and has not set aside, other than the owner and the viewer. */
    private Reply userRecommend(ApiRequest r) {
        JSONArray items = new JSONArray();
        for (ServerState.Account a : recommended(me(r), r.param("uid"))) {
            JSONObject it = new JSONObject(true);
            it.put("id", a.id);
            it.put("name", a.name);
            it.put("avatar", a.avatar);
            it.put("verify_type", a.verifyType());
            it.put("verified_reason", a.verifiedReason);
            it.put("isWatch", false);
            items.add(it);
        }
        JSONObject data = new JSONObject(true);
        data.put("items", items);
        return Handlers.json(Handlers.ok(data));
    }

    private List<ServerState.Account> recommended(ServerState.Account viewer, String ownerId) {
        List<ServerState.Account> out = new ArrayList<>();
        for (ServerState.Account a : state.diaryAccounts()) {
            if (!a.id.equals(ownerId) && (viewer == null || !(a.id.equals(viewer.id) || state.isFollowing(viewer.id, a.id)
                    || store.ignoresRec(viewer.id, a.id)))) {
                out.add(a);
            }
        }
        return out;
    }

    /** The × on a recommended user: he is not recommended to the signed-in user again. */
    private Reply knowIgnore(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        store.ignoreRec(me.id, r.param("uid"));
        return Handlers.json(Handlers.ok(null));
    }

    /** All the users recommended beside uid's diary (BeanRecWatch), page by page, each with his first public items; past the end no items. */
    private Reply recMore(ApiRequest r) {
        List<ServerState.Account> all = recommended(me(r), r.param("uid"));
        int page = Math.max(1, parseInt(r.param("page"), 1));
        int from = (page - 1) * TIMELINE_PAGE;
        JSONArray items = new JSONArray();
        for (ServerState.Account a : from >= all.size() ? new ArrayList<ServerState.Account>() : all.subList(from, Math.min(all.size(), from + TIMELINE_PAGE))) {
            JSONObject it = new JSONObject(true);
            it.put("id", a.id);
            it.put("name", a.name);
            it.put("avatar", a.avatar);
            it.put("verify_type", a.verifyType());
            it.put("verified_reason", a.verifiedReason);
            it.put("isWatch", false);
            JSONArray record = new JSONArray();
            for (JSONObject o : store.timeline(a.id)) {
                if (record.size() < 3 && !"1".equals(o.getString("is_private"))) {
                    JSONObject rec = new JSONObject(true);
                    rec.put("id", o.getString("id"));
                    rec.put("type", o.getString("type"));
                    rec.put("cover", cover(o));
                    rec.put("protocol", protocol(o, a.id));
                    record.add(rec);
                }
            }
            it.put("record", record);
            items.add(it);
        }
        JSONObject data = new JSONObject(true);
        data.put("items", items);
        data.put("cursor", String.valueOf(page + 1));
        return Handlers.json(Handlers.ok(data));
    }

    private Reply verifyQuestion(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        String answer = trim(r.param("answer"));
        if (answer.isEmpty()) {
            return Handlers.json(Handlers.fail("20303", "答案不能为空"));
        }
        if (!store.verify(me.id, r.param("user_id"), answer)) {
            return Handlers.json(Handlers.fail("20304", "答案不正确"));
        }
        return Handlers.json(Handlers.ok(null));
    }

    // ------------------------------------------------------------------ visitors

    /** Who visited my diary (BeanBaseVisitor), grouped by day. */
    private Reply visitors(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        List<Visit> all = store.visitorsOf(me.id);
        int page = Math.max(1, parseInt(r.param("page"), 1));
        JSONObject data = new JSONObject(true);
        JSONObject count = new JSONObject(true);
        count.put("total_visit", String.valueOf(all.size()));
        count.put("new_visit", String.valueOf(todayVisitors(me.id)));
        data.put("count", count);
        data.put("cursor", String.valueOf(page + 1));
        List<Visit> pageItems = pageOf(all, page);
        if (pageItems.isEmpty()) {
            return Handlers.json(Handlers.ok(data));
        }
        JSONArray items = new JSONArray();
        for (Map.Entry<String, List<Visit>> day : byDay(pageItems).entrySet()) {
            JSONArray logs = new JSONArray();
            for (Visit v : day.getValue()) {
                ServerState.Account u = state.findById(v.visitorId);
                JSONObject log = visitLogFields(v, u);
                String relation = relation(me.id, v.visitorId);
                if (relation != null) {
                    JSONObject rel = new JSONObject(true);
                    rel.put("title", relation);
                    log.put("relation", rel);
                }
                logs.add(log);
            }
            JSONObject item = new JSONObject(true);
            item.put("date", day.getKey());
            item.put("logs", logs);
            items.add(item);
        }
        data.put("items", items);
        return Handlers.json(Handlers.ok(data));
    }

    /**
     * My diary's visit report (BeanVisitDaily): visitor counts for all time, today and the last
     * seven days, the share of diary owners with fewer visitors ("ratio"), and each of the last
     * seven days as "MM.dd:count", newest first (the app reverses it for its chart).
     */
    private Reply visitDaily(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        List<Visit> all = store.visitorsOf(me.id);
        long now = ServerState.now();
        JSONArray days = new JSONArray();
        int week = 0;
        for (int i = 0; i < 7; i++) {
            String day = day(now - i * 86400L);
            int n = 0;
            for (Visit v : all) {
                if (day(v.time).equals(day)) {
                    n++;
                }
            }
            week += n;
            days.add(day.substring(5).replace('-', '.') + ":" + n);
        }
        List<ServerState.Account> owners = state.diaryAccounts();
        int fewer = 0;
        for (ServerState.Account a : owners) {
            if (store.visitorsOf(a.id).size() < all.size()) {
                fewer++;
            }
        }
        JSONObject count = new JSONObject(true);
        count.put("total", String.valueOf(all.size()));
        count.put("today", String.valueOf(todayVisitors(me.id)));
        count.put("thisWeek", String.valueOf(week));
        JSONObject data = new JSONObject(true);
        data.put("ratio", (owners.isEmpty() ? 0 : fewer * 100 / owners.size()) + "%");
        data.put("visitCount", count);
        data.put("visitList", days);
        return Handlers.json(Handlers.ok(data));
    }

    /** The diaries I visited (BeanBaseVisitorLog), with whether I hide from their owners. */
    private Reply visitLog(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        List<Visit> all = store.visitsBy(me.id);
        int page = Math.max(1, parseInt(r.param("page"), 1));
        JSONObject data = hidePriceData(me.id);
        data.put("cursor", String.valueOf(page + 1));
        List<Visit> pageItems = pageOf(all, page);
        if (pageItems.isEmpty()) {
            return Handlers.json(Handlers.ok(data));
        }
        JSONArray items = new JSONArray();
        for (Map.Entry<String, List<Visit>> day : byDay(pageItems).entrySet()) {
            JSONArray logs = new JSONArray();
            for (Visit v : day.getValue()) {
                ServerState.Account owner = state.findById(v.ownerId);
                JSONObject log = visitLogFields(v, owner);
                log.put("user_id", v.ownerId);
                log.put("user_href", "in://diary/other?userid=" + v.ownerId);
                log.put("is_hiding", store.hidesFrom(me.id, v.ownerId));
                logs.add(log);
            }
            JSONObject item = new JSONObject(true);
            item.put("date", day.getKey());
            item.put("logs", logs);
            items.add(item);
        }
        data.put("items", items);
        return Handlers.json(Handlers.ok(data));
    }

    private Reply delVisitLog(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        if (!store.deleteVisitLog(me.id, r.param("key"))) {
            return Handlers.json(Handlers.fail("20305", "记录不存在"));
        }
        return Handlers.json(Handlers.ok(null));
    }

    private Reply hidePrice(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        return Handlers.json(Handlers.ok(hidePriceData(me.id)));
    }

    /** The diary header's cover, an uploaded key (head_cover): BeanDiaryCover with its url. */
    private Reply setHomeStyle(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        String key = r.param("head_cover");
        if (key == null || !state.uploads().containsKey(key)) {
            return Handlers.json(Handlers.fail("20701", "封面上传失败"));
        }
        String url = state.configString("avatar_host", "") + key;
        synchronized (store) {
            store.covers.put(me.id, url);
        }
        JSONObject style = new JSONObject(true);
        style.put("head_cover", url);
        JSONObject data = new JSONObject(true);
        data.put("home_style", style);
        return Handlers.json(Handlers.ok(data));
    }

    /** action list: whom I hide from (BeanBaseHideList); hiding / cancel: change it. */
    private Reply hidingMe(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        String action = r.param("action");
        if ("list".equals(action)) {
            JSONArray items = new JSONArray();
            for (String id : store.hidingList(me.id)) {
                ServerState.Account u = state.findById(id);
                JSONObject it = new JSONObject(true);
                it.put("user_id", id);
                it.put("name", u == null ? "" : u.name);
                it.put("avatar", u == null ? "" : u.avatar);
                it.put("is_talent", u != null && u.talent);
                it.put("in_verified", u != null && u.verified);
                items.add(it);
            }
            JSONObject data = new JSONObject(true);
            data.put("remain", String.valueOf(store.hideRemain(me.id)));
            data.put("items", items);
            return Handlers.json(Handlers.ok(data));
        }
        ServerState.Account target = state.findById(r.param("uid"));
        if (target == null || target.id.equals(me.id)) {
            return Handlers.json(Handlers.fail("20104", "用户不存在"));
        }
        if ("hiding".equals(action)) {
            if (!store.hidesFrom(me.id, target.id) && store.hideRemain(me.id) <= 0) {
                return Handlers.json(Handlers.fail("20306", "隐身名额已用完"));
            }
            store.setHiding(me.id, target.id, true);
        } else if ("cancel".equals(action)) {
            store.setHiding(me.id, target.id, false);
        } else {
            return Handlers.json(Handlers.fail("20100", "参数错误"));
        }
        return Handlers.json(Handlers.ok(null));
    }

    /** My card (BeanMyCard) on diary/mycard. */
    private Reply myProfile(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        JSONObject card = userFields(me);
        card.put("today_visitor_count", String.valueOf(todayVisitors(me.id)));
        int stories = 0;
        for (JSONObject o : store.timeline(me.id)) {
            if ("story".equals(o.getString("type"))) {
                stories++;
            }
        }
        card.put("story_count", String.valueOf(stories));
        card.put("is_hide", false);
        card.put("share", share(me));
        return Handlers.json(Handlers.ok(card));
    }

    /** The fans of uid (BeanBaseFollowed), page by page; past the end an empty list. */
    private Reply followers(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        String uid = r.param("uid") == null || r.param("uid").isEmpty() ? me.id : r.param("uid");
        List<ServerState.Account> fans = new ArrayList<>();
        for (ServerState.Account a : state.diaryAccounts()) {
            if (state.isFollowing(a.id, uid)) {
                fans.add(a);
            }
        }
        int page = Math.max(1, parseInt(r.param("page"), 1));
        int from = (page - 1) * TIMELINE_PAGE;
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(fans.size(), from + TIMELINE_PAGE); i++) {
            ServerState.Account a = fans.get(i);
            JSONObject it = new JSONObject(true);
            it.put("id", a.id);
            it.put("avatar", a.avatar);
            it.put("nickname", a.name);
            it.put("desc", a.desc == null ? "" : a.desc);
            it.put("news_fans", false);
            list.add(it);
        }
        return Handlers.json(Handlers.ok(list));
    }

    /** The people I follow or who follow me whose name or IN number holds the keyword. */
    private Reply searchFriend(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        String keyword = trim(r.param("keyword"));
        if (keyword.isEmpty()) {
            return Handlers.json(Handlers.fail("20100", "请输入关键字"));
        }
        JSONArray list = new JSONArray();
        for (ServerState.Account a : state.diaryAccounts()) {
            String rel = relation(me.id, a.id);
            if (rel == null || a.id.equals(me.id)
                    || !((a.name != null && a.name.contains(keyword)) || (a.number != null && a.number.contains(keyword)))) {
                continue;
            }
            JSONObject it = new JSONObject(true);
            it.put("id", a.id);
            it.put("name", a.name);
            it.put("avatar", a.avatar);
            it.put("level", a.level);
            it.put("type", "user");
            it.put("in_number", a.number);
            it.put("is_talent", a.talent);
            it.put("in_verified", a.verified);
            list.add(it);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("tags", new JSONArray());
        return Handlers.json(Handlers.ok(data));
    }

    // ------------------------------------------------------------------ stories

    /** BeanStoryDetail of story sid: the story, its author and its groups (nodes) of photos, each with its likes and comment count. */
    private Reply storyDetail(ApiRequest r) {
        return storyDetail(me(r), r.param("sid"));
    }

    private Reply storyDetail(ServerState.Account viewer, String sid) {
        JSONObject st = store.story(sid);
        if (st == null) {
            if (store.storyRemoved(sid)) { // the code StoryDetailsFrg reads as a deleted story
                return Handlers.json(Handlers.fail("00100001", "该故事已被删除"));
            }
            return Handlers.json(Handlers.fail("20401", "故事不存在"));
        }
        ServerState.Account author = state.findById(st.getString("user_id"));
        boolean self = viewer != null && author != null && viewer.id.equals(author.id);
        if (!self && "1".equals(st.getString("privacy"))) {
            return Handlers.json(Handlers.fail("20402", "该故事仅自己可见"));
        }
        JSONArray groups = st.getJSONArray("groups") == null ? new JSONArray() : st.getJSONArray("groups");
        int photoCount = 0;
        JSONArray outGroups = new JSONArray();
        for (int i = 0; i < groups.size(); i++) {
            JSONObject g = new JSONObject(true);
            g.putAll(groups.getJSONObject(i));
            g.put("story_id", sid);
            g.put("order", String.valueOf(i + 1));
            g.put("is_delete", "0");
            JSONArray photos = new JSONArray();
            JSONArray ps = g.getJSONArray("photos");
            for (int j = 0; ps != null && j < ps.size(); j++) {
                JSONObject p = new JSONObject(true);
                p.putAll(ps.getJSONObject(j));
                p.put("display_area_info", shownArea());
                photos.add(p);
            }
            g.put("photos", photos);
            List<String> likers = state.story.likers(sid, g.getString("id"));
            g.put("is_zan", viewer != null && likers.contains(viewer.id));
            JSONObject groupZan = new JSONObject(true); // as client/story_interact/zans counts them
            groupZan.put("zan_count", String.valueOf(likers.size()));
            groupZan.put("is_end", true);
            groupZan.put("zan_list", new JSONArray());
            g.put("zan_info", groupZan);
            JSONObject groupComments = new JSONObject(true); // as client/story_interact/comments counts them; its pages load from there
            groupComments.put("comment_count", String.valueOf(state.story.commentCount(sid, g.getString("id"))));
            groupComments.put("is_end", state.story.topComments(sid, g.getString("id")).isEmpty());
            groupComments.put("comment_items", new JSONArray());
            g.put("comment_info", groupComments);
            photoCount += photos.size();
            outGroups.add(g);
        }
        JSONObject story = new JSONObject(true);
        story.put("id", sid);
        story.put("user_id", st.getString("user_id"));
        story.put("name", st.getString("name"));
        story.put("desc", st.getString("desc"));
        story.put("cate", st.getString("cate"));
        story.put("time", st.getString("time"));
        story.put("location", st.getString("location"));
        story.put("theme_id", st.getString("theme_id")); // the theme the editor picked
        story.put("privacy", st.getString("privacy") == null ? "0" : st.getString("privacy"));
        story.put("url", cover(outGroups)); // the cover: the story's first photo
        story.put("is_delete", "0");
        story.put("group_count", String.valueOf(groups.size()));
        story.put("photo_count", String.valueOf(photoCount));
        story.put("view_count", "0");
        story.put("collection_count", String.valueOf(state.story.collectors(sid).size()));
        story.put("is_collect", viewer != null && state.story.collectors(sid).contains(viewer.id));
        story.put("created_at", st.getString("created_at"));
        story.put("updated_at", st.getString("created_at"));
        story.put("format_time", day(st.getLongValue("time")).replace('-', '.')); // the story's own date, as its editor shows it (yyyy.MM.dd, StoryUtils)
        story.put("format_updated_at", day(st.getLongValue("created_at")));
        JSONObject zan = new JSONObject(true);
        zan.put("zan_count", String.valueOf(state.story.likers(sid, null).size()));
        zan.put("is_end", true);
        zan.put("zan_list", new JSONArray());
        story.put("zan_info", zan);
        JSONObject comments = new JSONObject(true);
        comments.put("comment_count", String.valueOf(state.story.commentCount(sid, null)));
        comments.put("comment_list", new JSONArray());
        story.put("comment_info", comments);
        JSONObject share = new JSONObject(true);
        share.put("title", st.getString("name"));
        share.put("desc", st.getString("desc"));
        share.put("url", store.config.getString("story_share_url") + sid);
        share.put("image", cover(outGroups));
        story.put("share", share);
        JSONObject user = new JSONObject(true);
        if (author != null) {
            user.put("id", author.id);
            user.put("name", author.name);
            user.put("avatar", author.avatar);
            user.put("level", author.level);
            user.put("number", author.number);
            user.put("is_talent", author.talent);
            user.put("in_verified", String.valueOf(author.verified)); // BeanStoryDetail: verified only when "true"
            user.put("watch_type", watchType(state, viewer, author));
        }
        JSONObject data = new JSONObject(true);
        data.put("is_end", true);
        data.put("is_end_up", true);
        data.put("story", story);
        data.put("user", user);
        data.put("groups", outGroups);
        return Handlers.json(Handlers.ok(data));
    }

    /** BeanStoryEditInfo of story sid for its author to edit: the story and its groups as client/story/detail has them. */
    private Reply storyEditDetail(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        JSONObject st = store.story(r.param("sid"));
        if (st != null && !me.id.equals(st.getString("user_id"))) {
            return Handlers.json(Handlers.fail("20403", "只能修改自己的故事"));
        }
        return storyDetail(me, r.param("sid"));
    }

    /**
     * Changes a story (StoryDetailsFrg.edit): "info" is {story: {id, name, cate, privacy, time,
     * location, privacy_info, desc, is_delete}}; the fields it carries replace the stored ones.
     * From the story editor (StoryInfoUploader) it also carries the groups, each with its photos
     * in their "order": a photo with the id of one of the story's photos keeps that photo, as does
     * one without an id that carries its key (a photo the editor moved into another group); any
     * other is new and its key must have been uploaded; a group's photos not sent are removed.
     * Only the author may; answers the story's detail as client/story/detail does.
     */
    private Reply storyEdit(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        JSONObject all = r.param("info") == null ? null : JSON.parseObject(r.param("info"));
        JSONObject info = all == null ? null : all.getJSONObject("story");
        JSONObject st = info == null ? null : store.story(info.getString("id"));
        if (st == null) {
            return Handlers.json(Handlers.fail("20401", "故事不存在"));
        }
        if (!me.id.equals(st.getString("user_id"))) {
            return Handlers.json(Handlers.fail("20403", "只能修改自己的故事"));
        }
        String id = info.getString("id");
        if (info.getBooleanValue("is_delete")) {
            store.removeStory(id);
            return Handlers.json(Handlers.ok(null));
        }
        if (info.getString("name") != null && info.getString("name").trim().isEmpty()) {
            return Handlers.json(Handlers.fail("20404", "故事名称不能为空"));
        }
        Map<String, JSONObject> stored = new LinkedHashMap<>(); // the story's photos by id
        Map<String, JSONObject> storedKeys = new LinkedHashMap<>(); // and by key
        for (Object g : st.getJSONArray("groups")) {
            for (Object p : ((JSONObject) g).getJSONArray("photos")) {
                stored.put(((JSONObject) p).getString("id"), (JSONObject) p);
                storedKeys.put(((JSONObject) p).getString("key"), (JSONObject) p);
            }
        }
        JSONArray groups = all.getJSONArray("groups") == null ? new JSONArray() : all.getJSONArray("groups");
        for (int i = 0; i < groups.size(); i++) {
            JSONArray sent = groups.getJSONObject(i).getJSONArray("photos");
            if (sent == null) {
                continue;
            }
            List<JSONObject> ordered = sent.toJavaList(JSONObject.class);
            ordered.sort(Comparator.comparingInt(p -> p.getIntValue("order")));
            JSONArray photos = new JSONArray();
            for (JSONObject p : ordered) {
                // a photo moved into another group comes without its id (StoryEditAdapter.changeItems), keeping its key
                JSONObject photo = p.getString("id") != null ? stored.get(p.getString("id"))
                        : storedKeys.containsKey(p.getString("key")) ? storedKeys.get(p.getString("key")) : storyPhoto(p);
                if (photo == null) {
                    return Handlers.json(Handlers.fail("20701", "照片未上传"));
                }
                if (p.getString("id") == null) {
                    photo.put("added_at", ServerState.now()); // the follow feed tells the story's update by it
                }
                photos.add(photo);
            }
            groups.getJSONObject(i).put("photos", photos);
        }
        for (String key : new String[]{"name", "cate", "privacy", "time", "location", "privacy_info", "desc", "theme_id"}) {
            if (info.getString(key) != null) {
                store.updateStory(id, key, info.getString(key));
            }
        }
        if (all.getJSONArray("groups") != null) {
            store.editGroups(id, groups);
        }
        return storyDetail(me, id);
    }

    /**
     * A new story (StoryInfoUploader): "info" is {story: {name, desc, time, location, cate,
     * privacy, theme_id}, groups: [{time, location, title, desc, photos: [{key, width, height}]}]}; each
     * photo's key must have been uploaded. Answers the stored story as client/story/detail does.
     */
    private Reply storyPublish(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return kicked();
        }
        JSONObject info;
        try {
            info = JSON.parseObject(r.param("info"));
        } catch (RuntimeException e) {
            info = null;
        }
        JSONObject in = info == null ? null : info.getJSONObject("story");
        JSONArray groups = info == null ? null : info.getJSONArray("groups");
        if (in == null || in.getString("name") == null || in.getString("name").trim().isEmpty()) {
            return Handlers.json(Handlers.fail("20404", "故事名称不能为空"));
        }
        if (groups == null || groups.isEmpty()) {
            return Handlers.json(Handlers.fail("20405", "故事没有照片"));
        }
        JSONArray outGroups = new JSONArray();
        JSONObject cover = null;
        for (int i = 0; i < groups.size(); i++) {
            JSONObject g = groups.getJSONObject(i);
            JSONArray photos = g.getJSONArray("photos") == null ? new JSONArray() : g.getJSONArray("photos");
            JSONArray outPhotos = new JSONArray();
            for (int j = 0; j < photos.size(); j++) {
                JSONObject photo = storyPhoto(photos.getJSONObject(j));
                if (photo == null) {
                    return Handlers.json(Handlers.fail("20701", "照片未上传"));
                }
                outPhotos.add(photo);
                if (cover == null) {
                    cover = photo;
                }
            }
            JSONObject group = new JSONObject(true);
            group.put("id", "g" + (i + 1));
            for (String k : new String[]{"title", "desc", "time", "location"}) {
                group.put(k, g.getString(k));
            }
            group.put("photos", outPhotos);
            outGroups.add(group);
        }
        if (cover == null) {
            return Handlers.json(Handlers.fail("20405", "故事没有照片"));
        }
        JSONObject st = new JSONObject(true);
        for (String k : new String[]{"name", "desc", "cate", "time", "location", "theme_id"}) {
            st.put(k, in.getString(k));
        }
        st.put("privacy", in.getString("privacy") == null || in.getString("privacy").isEmpty() ? "0" : in.getString("privacy"));
        st.put("created_at", ServerState.now());
        st.put("groups", outGroups);
        return storyDetail(me, store.addStory(me.id, st, cover));
    }

    /**
     * A new story photo from a sent photo {key, width, height, channel, hash} whose key was
     * uploaded, or null: it keeps channel, key and hash, which the story editor sends back for
     * the photos it keeps (StoryInfoUploader).
     */
    private JSONObject storyPhoto(JSONObject p) {
        String key = p.getString("key");
        if (key == null || !state.uploads().containsKey(key)) {
            return null;
        }
        JSONObject photo = new JSONObject(true);
        photo.put("id", "sp-" + key);
        photo.put("url", state.configString("avatar_host", "") + key);
        photo.put("width", p.getString("width"));
        photo.put("height", p.getString("height"));
        photo.put("channel", p.getString("channel"));
        photo.put("key", key);
        photo.put("hash", p.getString("hash"));
        return photo;
    }

    /** The story categories (seed "diary.config.story_cates") the settings page offers. */
    private Reply storyCates(ApiRequest r) {
        JSONArray cates = store.config.getJSONArray("story_cates");
        return Handlers.json(Handlers.ok(cates == null ? new JSONArray() : cates));
    }

// ------------------------------------------------------------------ beans

    private JSONObject hidePriceData(String uid) {
        JSONObject data = new JSONObject(true);
        data.put("remain", String.valueOf(store.hideRemain(uid)));
        data.put("unit_price", store.config.getString("hide_unit_price"));
        data.put("gold", "0");
        return data;
    }

    private JSONObject visitLogFields(Visit v, ServerState.Account u) {
        JSONObject log = new JSONObject(true);
        log.put("key", v.key);
        log.put("type", "1");
        log.put("user_id", v.visitorId);
        log.put("user_href", "in://diary/other?userid=" + v.visitorId); // the row's avatar opens the user's diary (DiaryHostProcessor)
        log.put("name", u == null ? "" : u.name);
        log.put("avatar", u == null ? "" : u.avatar);
        log.put("is_talent", u != null && u.talent);
        log.put("in_verified", u != null && u.verified);
        log.put("created_at", String.valueOf(v.time));
        log.put("fmt_time", new SimpleDateFormat("HH:mm", Locale.US).format(new Date(v.time * 1000)));
        return log;
    }

    /** BeanTimelinePhoto as the app reads it, from a stored item. */
    private JSONObject timelineItem(JSONObject o, String uid) {
        JSONObject it = new JSONObject(true);
        it.putAll(o);
        long created = o.getLongValue("created_at");
        if (created > 0) {
            it.put("fmt_date", new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date(created * 1000))); // as the list reads it
        }
        if (it.getString("cover_url") == null) {
            it.put("cover_url", cover(o));
        }
        if ("story".equals(o.getString("type")) && it.getString("cover") == null) {
            it.put("cover", cover(o)); // a story's card loads its cover
        }
        if (it.getString("protocol") == null) {
            it.put("protocol", protocol(o, uid));
        }
        return it;
    }

    private JSONObject userFields(ServerState.Account a) {
        JSONObject u = new JSONObject(true);
        u.put("id", a.id);
        u.put("number", a.number);
        u.put("name", a.name);
        u.put("gender", a.gender);
        u.put("avatar", a.avatar);
        u.put("avatar_large", a.avatarLarge);
        u.put("desc", a.desc);
        u.put("address", a.address);
        u.put("level", a.level);
        u.put("is_talent", a.talent);
        u.put("in_verified", a.verified);
        u.put("verify_type", a.verifyType());
        u.put("verified_reason", a.verifiedReason);
        u.put("cover", store.covers.getOrDefault(a.id, store.config.getString("cover")));
        u.put("home_url", "");
        u.put("photo_count", String.valueOf(store.timeline(a.id).size()));
        u.put("fans_count", String.valueOf(state.fansCount(a.id)));
        u.put("watch_count", String.valueOf(state.followingCount(a.id)));
        u.put("zan_count", "0");
        return u;
    }

    /**
     * display_area_info of a story photo: the part of it shown, as fractions of its stored width
     * and height (left, top, right, bottom) as the story editor sends a crop: the whole photo,
     * 0 to width and 0 to height.
     */
    private static JSONObject shownArea() {
        JSONObject area = new JSONObject(true);
        area.put("lx", "0");
        area.put("ly", "0");
        area.put("rx", "1");
        area.put("ry", "1");
        return area;
    }

    private JSONObject share(ServerState.Account a) {
        JSONObject s = new JSONObject(true);
        s.put("title", a.name);
        s.put("desc", a.desc);
        s.put("image", a.avatar);
        s.put("url", store.config.getString("share_url") + a.id);
        return s;
    }

    /** The url of the first photo of the story's groups (its cover), or null. */
    static String cover(JSONArray groups) {
        for (int i = 0; i < groups.size(); i++) {
            JSONArray photos = groups.getJSONObject(i).getJSONArray("photos");
            if (photos != null && !photos.isEmpty()) {
                return photos.getJSONObject(0).getString("url");
            }
        }
        return null;
    }

    private static String cover(JSONObject o) {
        if (o.getString("cover_url") != null) {
            return o.getString("cover_url");
        }
        JSONArray multi = o.getJSONArray("multi_photo");
        return multi == null || multi.isEmpty() ? null : multi.getJSONObject(0).getString("url");
    }

    /** The link an item opens: a story's detail (StoryHostProcessor) or a photo's. */
    private static String protocol(JSONObject o, String uid) {
        if (o.getString("protocol") != null) {
            return o.getString("protocol");
        }
        return "story".equals(o.getString("type")) ? "in://story/detail?storyId=" + o.getString("id") + "&uid=" + uid
                : "in://photo/detail?photoid=" + o.getString("id");
    }

    private String relation(String me, String other) {
        boolean mine = state.isFollowing(me, other);
        boolean theirs = state.isFollowing(other, me);
        return mine && theirs ? "互相关注" : mine ? "我关注的" : theirs ? "关注我的" : null;
    }

    private int todayVisitors(String ownerId) {
        String today = day(ServerState.now());
        int n = 0;
        for (Visit v : store.visitorsOf(ownerId)) {
            if (day(v.time).equals(today)) {
                n++;
            }
        }
        return n;
    }

    private static List<Visit> pageOf(List<Visit> all, int page) {
        int from = (page - 1) * TIMELINE_PAGE;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + TIMELINE_PAGE));
    }

    private static Map<String, List<Visit>> byDay(List<Visit> visits) {
        Map<String, List<Visit>> m = new LinkedHashMap<>();
        for (Visit v : visits) {
            m.computeIfAbsent(day(v.time), k -> new ArrayList<>()).add(v);
        }
        return m;
    }

    private static JSONObject lastPage() {
        JSONObject o = Handlers.ok(null);
        o.put("code", CODE_LAST_PAGE);
        o.put("msg", "没有更多了");
        return o;
    }

    private ServerState.Account me(ApiRequest r) {
        return state.userForToken(r.token(), r.auth());
    }

    private static Reply kicked() {
        return Handlers.json(Handlers.fail("10003", "登录已失效，请重新登录"));
    }

    /** The viewer towards the author: -1 not followed, 1 followed, 2 following each other; 0 own or no viewer. */
    static String watchType(ServerState state, ServerState.Account viewer, ServerState.Account author) {
        return viewer == null || viewer.id.equals(author.id) ? "0" : !state.isFollowing(viewer.id, author.id) ? "-1"
                : state.isFollowing(author.id, viewer.id) ? "2" : "1";
    }

    static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000));
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }
}
