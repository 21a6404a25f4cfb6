/*
 * Stub server (stands in for the app's backend): the user center's paths. Profiles beyond the
 * account basics (birthday, emotion, work, school, personal tags), the group a followed user is
 * kept in ("friend" or "interest"), the block list and the one-time IN number change live here;
 * accounts, follows and aliases are ServerState's. Every answer is computed from that state (seed:
 * the "usercenter" key of seed.json). Also the page of the users born on a given day of the year
 * (promo/birthdayfriends/list), from those profiles.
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
import java.util.TreeMap;

import static com.bellaza.stubserver.Handlers.fail;
import static com.bellaza.stubserver.Handlers.json;
import static com.bellaza.stubserver.Handlers.ok;

class UserCenterHandlers {

    private static final String[] STARS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
            "处女座", "天秤座", "天蝎座", "射手座"};

    private final ServerState state;
    /** user id -> profile fields the account does not hold (birthday, emotion, work, education, personal_tag). */
    private final Map<String, JSONObject> profiles = new LinkedHashMap<>();
    /** follower id -> (followed id -> "friend" | "interest"), where the user picked a group. */
    private final Map<String, Map<String, String>> groups = new LinkedHashMap<>();
    /** user id -> ids that user has blocked. */
    private final Map<String, Set<String>> blocks = new LinkedHashMap<>();
    /** users who have used their one IN number change. */
    private final Set<String> numberChanged = new LinkedHashSet<>();
    /** users whose gender was changed once (then it is locked: modified_gender_ag "1"). */
    private final Set<String> genderChanged = new LinkedHashSet<>();
    /** The in-house IM ("bridge"): its configuration, every private message in order, ids handed out. */
    private JSONObject imConfig = new JSONObject();
    private final List<JSONObject> messages = new ArrayList<>();
    private long nextMsgId = 1;
    /** "follower>followed" -> when the follow was made (seconds), for the "followed you" notices. */
    private final Map<String, Long> followedAt = new LinkedHashMap<>();
    /** The "about" page's texts (seed), with the version the asking app reports. */
    private JSONObject about = new JSONObject();
    /** user id -> push settings it changed (type -> status); the rest are pushDefaults. */
    private final Map<String, Map<String, String>> pushSettings = new LinkedHashMap<>();
    private JSONObject pushDefaults = new JSONObject();
    /** The guide texts to reopen a notice type's push, shown while it is off (seed "notice_guides"). */
    private JSONObject noticeGuides = new JSONObject();
    /** Pending chat requests (id, from, to, msg, source, created_at), and the pairs "a|b" (a < b) whose request was agreed. */
    private final List<JSONObject> chatRequests = new ArrayList<>();
    private final Set<String> chatAgreed = new LinkedHashSet<>();
    private long nextRequestId = 1;
    /** Gifts given to users (seed "gifts": id, to, from, action give|open, time, overdue, photo, redirect_url), and when each user last cleared the quick reminders. */
    private final List<JSONObject> gifts = new ArrayList<>();
    /** System notices (seed "sys_notices": id, to (a user id, "" for everyone), type, time, system_info) and the ids each user has listed. */
    private final List<JSONObject> sysNotices = new ArrayList<>();
    private final Map<String, Set<String>> sysNoticesSeen = new LinkedHashMap<>();
    private final Map<String, Long> remindClearedAt = new LinkedHashMap<>();
    /** user id -> the notices (type|id) that user deleted or cleared from its notice lists. */
    private final Map<String, Set<String>> noticesGone = new LinkedHashMap<>();
    /** user id -> ids of users that user has "heartbroken" (stopped chatting with). */
    private final Map<String, Set<String>> heartbroken = new LinkedHashMap<>();
    /** Privacy switches: users who hid their mobile from finding, users who let themselves be recommended nearby. */
    private final Set<String> hideMobile = new LinkedHashSet<>();
    private final Set<String> recByLocation = new LinkedHashSet<>();
    /** The schools the profile's school search finds (seed "schools": id, name, type 1 primary to 5 secondary), and the industries with their jobs (seed "industries"). */
    private JSONArray schools = new JSONArray();
    private JSONArray industries = new JSONArray();
    /** The protocol page 关于 links (seed "agreement_page": title, paragraphs) and the coin page 中心's 金币 opens (seed "coin_page"). */
    private JSONObject agreementPage = new JSONObject();
    private String coinPage;
    /** The level page 中心's 等级 opens: in记's level page (seed "diary.config.level_page"), which DiaryHandlers serves. */
    private final String levelPage = ServerState.obj(ServerState.seedSection("diary"), "config").getString("level_page");
    /** Users who answered the rating prompt (client/setting/feedback), in order. */
    private final List<String> feedbackFrom = new ArrayList<>();

    private static volatile UserCenterHandlers sLast;

    /** The instance the running server answers with (the diary's user head reads its blocks). */
    static UserCenterHandlers current() {
        return sLast;
    }

    UserCenterHandlers(ServerState state) {
        sLast = this;
        this.state = state;
        JSONObject seed = ServerState.seedSection("usercenter");
        JSONObject ps = seed.getJSONObject("profiles");
        if (ps != null) {
            for (String id : ps.keySet()) {
                profiles.put(id, ps.getJSONObject(id));
            }
        }
        JSONArray bs = seed.getJSONArray("blocks");
        for (int i = 0; bs != null && i < bs.size(); i++) {
            blocks.computeIfAbsent(bs.getJSONArray(i).getString(0), k -> new LinkedHashSet<>()).add(bs.getJSONArray(i).getString(1));
        }
        if (seed.getJSONObject("im") != null) {
            imConfig = seed.getJSONObject("im");
        }
        if (seed.getJSONObject("about") != null) {
            about = seed.getJSONObject("about");
        }
        if (seed.getJSONObject("push_defaults") != null) {
            pushDefaults = seed.getJSONObject("push_defaults");
        }
        if (seed.getJSONObject("notice_guides") != null) {
            noticeGuides = seed.getJSONObject("notice_guides");
        }
        JSONArray gs = seed.getJSONArray("gifts");
        for (int i = 0; gs != null && i < gs.size(); i++) {
            gifts.add(gs.getJSONObject(i));
        }
        JSONArray sn = seed.getJSONArray("sys_notices");
        for (int i = 0; sn != null && i < sn.size(); i++) {
            sysNotices.add(sn.getJSONObject(i));
        }
        if (seed.getJSONArray("schools") != null) {
            schools = seed.getJSONArray("schools");
        }
        if (seed.getJSONArray("industries") != null) {
            industries = seed.getJSONArray("industries");
        }
        if (seed.getJSONObject("agreement_page") != null) {
            agreementPage = seed.getJSONObject("agreement_page");
        }
        coinPage = seed.getString("coin_page");
        JSONArray nc = seed.getJSONArray("number_changed");
        for (int i = 0; nc != null && i < nc.size(); i++) {
            numberChanged.add(nc.getString(i));
        }
    }

    void register(Map<String, Handlers.Handler> routes) {
        routes.put("client/user/profile", this::profile);
        routes.put("client/user/center", this::center);
        routes.put("client/user/updateprofile", this::updateProfile);
        routes.put("client/user/watch", this::watch);
        routes.put("client/user/friends", this::friends);
        routes.put("client/user/watchlist", this::watchList);
        routes.put("client/user/togglefriendtype", this::toggleGroup);
        routes.put("client/user/frienddetail", this::friendDetail);
        routes.put("client/user/updatealias", this::updateAlias);
        routes.put("client/user/removefans", this::removeFans);
        routes.put("client/user/black", this::black);
        routes.put("client/user/blacklist", this::blackList);
        routes.put("client/user/contactspermission", r -> json(ok(null))); // 中心's report of the address book permission, only sent
        routes.put("client/notice/list", this::notices);
        routes.put("client/notice/quickremind", this::quickRemind);
        routes.put("client/notice/sys", this::sysNotices);
        routes.put("client/notice/remind", this::noticeGuide);
        routes.put("client/notice/del", r -> deleteNotices(r, false));
        routes.put("client/notice/clear", r -> deleteNotices(r, true));
        routes.put("client/notice/clearremind", r -> {
            ServerState.Account me = state.userForToken(r.token(), r.auth());
            if (me == null) {
                return json(fail("10003", "登录已失效，请重新登录"));
            }
            synchronized (this) {
                remindClearedAt.put(me.id, System.currentTimeMillis() / 1000);
            }
            return json(ok(new JSONObject()));
        });
        routes.put("client/account/bindinginfo", this::bindingInfo);
        routes.put("client/account/changepassword", this::changePassword);
        routes.put("client/account/bindmobile", this::bindMobile);
        routes.put("client/account/changemobile", this::bindMobile); // a new mobile from account security
        routes.put("client/account/bind", r -> bind(r, r.param("type"), r.param("open_id")));
        // as at sign-in, the Facebook stand-in's token names the user
        routes.put("client/account/bindFb", r -> bind(r, ServerState.TP_FACEBOOK, r.param("access_token")));
        routes.put("client/account/unbind", this::unbind);
        routes.put("client/account/cancel", this::cancel);
        routes.put("client/user/searchschool", this::searchSchool);
        routes.put("client/user/industry", this::industry);
        routes.put("client/user/hidemobile", r -> privacySwitch(r, hideMobile, r.param("action"), "shield", "cancel"));
        routes.put("client/user/recbylocation", r -> privacySwitch(r, recByLocation, r.param("allow"), "1", "0"));
        routes.put("client/setting/quickremindstatus", this::quickRemindStatus);
        routes.put("client/setting/getpushstatus", this::pushStatus);
        routes.put("client/setting/about", r -> {
            JSONObject d = JSON.parseObject(about.toJSONString());
            d.put("version", "V" + (r.param("_v") == null ? "" : r.param("_v")));
            return json(ok(d));
        });
        routes.put("client/setting/updatestatus", this::updatePushStatus);
        routes.put("client/setting/feedback", this::feedback);
        if (about.getString("agreement") != null && !about.getString("agreement").isEmpty()) {
            routes.put(java.net.URI.create(about.getString("agreement")).getPath().substring(1), r -> page(agreementPage.getString("title"),
                    agreementPage.getJSONArray("paragraphs") == null ? new ArrayList<>() : agreementPage.getJSONArray("paragraphs").toJavaList(String.class)));
        }
        if (coinPage != null) {
            routes.put(java.net.URI.create(coinPage).getPath().substring(1), this::coins);
        }
        routes.put("user", this::userPage);
        routes.put("promo/birthdayfriends/list", this::birthdayFriends);
        routes.put("bridge/queryconfig", r -> json(ok(imConfig)));
        routes.put("client/chat/need_request", this::needRequest);
        routes.put("client/chat/relation", this::relation);
        routes.put("client/user/profileforim", this::profileForIm);
        routes.put("client/chat/heartbroken/set", this::heartbreak);
        routes.put("client/chat/request/launch", this::launchChatRequest);
        routes.put("client/chat/request/list", this::chatRequestList);
        routes.put("client/chat/request/unread", this::chatRequestCount);
        routes.put("app/notification/latest", this::latest);
        routes.put("client/chat/request/agree", r -> answerChatRequest(r, true));
        routes.put("client/chat/request/ignore", r -> answerChatRequest(r, false));
        routes.put("bridge/genmsgid", this::genMsgId);
        routes.put("bridge/sendmsg", this::sendMsg);
        routes.put("bridge/genuploadtoken", r -> privateUploadToken(routes.get("client/publish/getuploadtoken").handle(r)));
        routes.put("bridge/queryhistorymsg", this::history);
        routes.put("bridge/cleanunread", this::cleanUnread);
        routes.put("easemob/chatmessages", this::chatServerMessages);
        routes.put("client/user/personaltagrec", this::personalTagRec);
        routes.put("client/user/chatfriends", this::chatFriends);
        routes.put("client/chat/request/ignore_all", r -> {
            ServerState.Account me = state.userForToken(r.token(), r.auth());
            if (me == null) {
                return json(fail("10003", "登录已失效，请重新登录"));
            }
            synchronized (state) {
                chatRequests.removeIf(q -> me.id.equals(q.getString("to_user_id")));
            }
            return json(ok(new JSONObject()));
        });
    }

    /** BeanBasePersonTagRec: the tags other users gave themselves that I have not, in profile order. */
    private Handlers.Reply personalTagRec(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        Set<Object> rec = new LinkedHashSet<>();
        synchronized (this) {
            for (Map.Entry<String, JSONObject> e : profiles.entrySet()) {
                if (!e.getKey().equals(me.id)) {
                    rec.addAll(tags(e.getValue()));
                }
            }
            rec.removeAll(tags(extras(me.id)));
        }
        return json(ok(new JSONArray(new ArrayList<>(rec))));
    }

    /** BeanBaseChatFriends: the users I follow, grouped by initial, all on page 1; no data past it. */
    private Handlers.Reply chatFriends(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        if (parseInt(r.param("page")) > 1) {
            return json(ok(null));
        }
        Map<String, JSONArray> byInitial = new TreeMap<>();
        Map<String, String> aliases = state.aliasesOf(me.id);
        for (ServerState.Account u : state.followedAccounts(me.id)) {
            JSONObject item = new JSONObject(true);
            item.put("id", u.id);
            item.put("name", u.name);
            item.put("alias", aliases.get(u.id));
            item.put("avatar", u.avatar);
            item.put("is_eachother", state.isFollowing(u.id, me.id));
            item.put("is_talent", u.talent);
            byInitial.computeIfAbsent(initial(u.name), k -> new JSONArray()).add(item);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byInitial.entrySet()) {
            JSONObject g = new JSONObject(true);
            g.put("initial", e.getKey());
            g.put("users", e.getValue());
            list.add(g);
        }
        return json(ok(list));
    }

    // ------------------------------------------------------------------ profile

    /** BeanMyCard.BeanCard of another user (or oneself). */
    private Handlers.Reply profile(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        ServerState.Account u = state.findById(r.param("uid"));
        if (u == null) {
            return json(fail("20102", "用户不存在"));
        }
        JSONObject d = basics(u);
        JSONObject p = extras(u.id);
        d.put("emotion", p.getString("emotion"));
        d.put("birthday", p.getString("birthday"));
        d.put("constellation", star(p.getString("birthday")));
        d.put("constellation_code", starCode(p.getString("birthday")));
        d.put("latest_work", latest(p, "work"));
        d.put("latest_education", latest(p, "education"));
        d.put("personal_tag", tags(p));
        d.put("fans_count", String.valueOf(state.fansCount(u.id)));
        d.put("in_verified", u.verified);
        d.put("verify_type", u.verifyType());
        d.put("verified_reason", u.verifiedReason);
        if (me != null) {
            d.put("alias_name", state.aliasesOf(me.id).get(u.id));
            d.put("is_eachother", state.isFollowing(me.id, u.id) && state.isFollowing(u.id, me.id));
            d.put("in_my_black_list", blocked(me.id, u.id));
            d.put("black_me", blocked(u.id, me.id));
            d.put("can_chat", !blocked(me.id, u.id) && !blocked(u.id, me.id));
        }
        return json(ok(d));
    }

    /** BeanDataUserCenter2: one's own user center and the edit screen. */
    private Handlers.Reply center(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONObject d = basics(me);
        JSONObject p = extras(me.id);
        d.put("number_edit", !numberChanged.contains(me.id));
        if (p.getString("work") != null && p.getString("work").startsWith("[")) {
            d.put("work", JSON.parseArray(p.getString("work")));
        }
        if (p.getString("education") != null && p.getString("education").startsWith("{")) {
            d.put("education", JSON.parseObject(p.getString("education")));
        }
        d.put("emotion", p.getString("emotion"));
        d.put("birthday", p.getString("birthday"));
        d.put("constellation", star(p.getString("birthday")));
        d.put("constellation_code", starCode(p.getString("birthday")));
        d.put("latest_work", latest(p, "work"));
        d.put("latest_education", latest(p, "education"));
        d.put("personal_tag", tags(p));
        d.put("province", me.provinceCode);
        d.put("city", me.cityCode);
        d.put("watch_count", String.valueOf(state.followingCount(me.id)));
        d.put("password_set", me.passwordHash != null);
        d.put("in_verified", me.verified);
        d.put("modified_gender_ag", genderChanged.contains(me.id) ? "1" : "0");
        d.put("safe_lvl", String.valueOf(safeLevel(me)));
        d.put("hide_mobile", hideMobile.contains(me.id));
        d.put("recme_by_location", recByLocation.contains(me.id));
        d.put("gold", String.valueOf(LiveHandlers.current() == null ? 0 : LiveHandlers.current().balance(me.id))); // the coins the coin page counts
        d.put("my_coin_url", coinPage == null ? null : coinPage + "?uid=" + me.id);
        d.put("my_level_url", levelPage == null ? null : levelPage + "?uid=" + me.id);
        d.put("promo_printer_url", PrintHandlers.current() == null ? null : PrintHandlers.current().printerPage(me.id));
        return json(ok(d));
    }

    /**
     * The profile's line for work or education: kept as the edit screen uploads them (the work list,
     * the schools by level) the company of the latest end year, and the first school from university
     * down, as the edit screens pick them; a plain text as it is.
     */
    private static String latest(JSONObject p, String key) {
        String v = p.getString(key);
        if (v != null && v.startsWith("[")) {
            JSONArray works = JSON.parseArray(v);
            JSONObject last = null;
            for (int i = 0; i < works.size(); i++) {
                JSONObject w = works.getJSONObject(i);
                if (last == null || parseInt(w.getString("end_year")) > parseInt(last.getString("end_year"))) {
                    last = w;
                }
            }
            return last == null ? "" : last.getString("company");
        }
        if (v != null && v.startsWith("{")) {
            JSONObject levels = JSON.parseObject(v);
            for (String level : new String[]{"university", "secondary", "senior", "junior", "primary"}) {
                JSONArray list = levels.getJSONArray(level);
                if (list != null && !list.isEmpty() && nonEmpty(list.getJSONObject(0).getString("name"))) {
                    return list.getJSONObject(0).getString("name");
                }
            }
            return "";
        }
        return v;
    }

    private Handlers.Reply updateProfile(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        synchronized (state) {
            if (r.params.containsKey("name") && r.param("name").trim().isEmpty()) {
                return json(fail("20120", "昵称不能为空"));
            }
            String number = r.param("number");
            if (number != null && !number.equals(me.number)) {
                if (numberChanged.contains(me.id)) {
                    return json(fail("20130", "IN号只能修改一次"));
                }
                if (!number.matches("[a-zA-Z][a-zA-Z0-9_]{4,19}")) {
                    return json(fail("20109", "IN号须以字母开头"));
                }
                if (state.findByLoginName(number) != null) {
                    return json(fail("20131", "IN号已被占用"));
                }
                me.number = number;
                numberChanged.add(me.id);
            }
            if (nonEmpty(r.param("name"))) {
                me.name = r.param("name");
            }
            if (nonEmpty(r.param("gender")) && !r.param("gender").equals(me.gender)) {
                me.gender = r.param("gender");
                genderChanged.add(me.id);
            }
            if (r.params.containsKey("address")) {
                me.address = r.param("address");
            }
            if (nonEmpty(r.param("province"))) {
                me.provinceCode = r.param("province");
            }
            if (nonEmpty(r.param("city"))) {
                me.cityCode = r.param("city");
            }
            if (nonEmpty(r.param("desc"))) {
                me.desc = r.param("desc");
            }
            if (nonEmpty(r.param("url"))) {
                me.avatar = state.configString("avatar_host", "") + r.param("url");
                me.avatarLarge = me.avatar;
            }
            JSONObject p = profiles.computeIfAbsent(me.id, k -> new JSONObject());
            for (String key : new String[]{"emotion", "birthday", "work", "education"}) {
                if (r.params.containsKey(key)) {
                    p.put(key, r.param(key));
                }
            }
            if (r.params.containsKey("personal_tag")) {
                String t = r.param("personal_tag");
                p.put("personal_tag", t.startsWith("[") ? JSON.parseArray(t) : new JSONArray(new ArrayList<Object>(List.of(t.split(",")))));
            }
            me.first = false;
            me.updatedAt = ServerState.now();
        }
        JSONObject d = new JSONObject(true);
        d.put("avatar", me.avatar);
        d.put("avatar_large", me.avatarLarge);
        return json(ok(d));
    }

    /** BeanBaseSearchSchool: the schools of the type whose name holds the keyword, 20 a page. */
    private Handlers.Reply searchSchool(ApiRequest r) {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim();
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < schools.size(); i++) {
            JSONObject school = schools.getJSONObject(i);
            if (school.getString("type").equals(r.param("type")) && school.getString("name").contains(keyword)) {
                JSONObject o = new JSONObject(true);
                o.put("id", school.getString("id"));
                o.put("name", school.getString("name"));
                found.add(o);
            }
        }
        int page = Math.max(1, parseInt(r.param("page")));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 20; i < found.size() && i < page * 20; i++) {
            list.add(found.get(i));
        }
        return json(ok(list));
    }

    /** BeanDataUserIndustry: every industry (classData) and the jobs of the one asked for ("class", else the first). */
    private Handlers.Reply industry(ApiRequest r) {
        JSONArray classData = new JSONArray();
        JSONArray subclassData = new JSONArray();
        for (int i = 0; i < industries.size(); i++) {
            JSONObject c = industries.getJSONObject(i);
            JSONObject o = new JSONObject(true);
            o.put("id", c.getString("id"));
            o.put("name", c.getString("name"));
            classData.add(o);
            if (r.param("class") == null ? i == 0 : r.param("class").equals(c.getString("id"))) {
                subclassData.addAll(c.getJSONArray("jobs"));
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("classData", classData);
        d.put("subclassData", subclassData);
        return json(ok(d));
    }

    // ------------------------------------------------------------------ follows and friends

    private Handlers.Reply watch(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        ServerState.Account u = state.findById(r.param("uid"));
        if (u == null || u.id.equals(me.id)) {
            return json(fail("20102", "用户不存在"));
        }
        synchronized (state) {
            if ("cancel".equals(r.param("action"))) {
                state.unfollow(me.id, u.id);
                groupsOf(me.id).remove(u.id);
            } else {
                if (blocked(u.id, me.id)) {
                    return json(fail("20140", "对方已将你拉黑"));
                }
                if (!state.isFollowing(me.id, u.id)) {
                    followedAt.put(me.id + ">" + u.id, ServerState.now());
                }
                state.follow(me.id, u.id);
                if ("friend".equals(r.param("type")) || "interest".equals(r.param("type"))) {
                    groupsOf(me.id).put(u.id, r.param("type"));
                }
                if (r.param("alias") != null) {
                    state.setAlias(me.id, u.id, r.param("alias").trim());
                }
            }
        }
        return json(ok(new JSONObject()));
    }

    /**
     * The user's follows in one group, grouped by the initial of their names: with show_count 1
     * (the user center) {friend_count, list}, else the groups alone.
     */
    private Handlers.Reply friends(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        String type = "interest".equals(r.param("type")) ? "interest" : "friend";
        int page = Math.max(1, parseInt(r.param("page")));
        Map<String, JSONArray> byInitial = new TreeMap<>();
        int friendCount = 0;
        int interestCount = 0;
        Map<String, String> aliases = state.aliasesOf(me.id);
        for (ServerState.Account u : state.followedAccounts(me.id)) {
            String g = group(me.id, u.id);
            if ("friend".equals(g)) {
                friendCount++;
            } else {
                interestCount++;
            }
            if (!type.equals(g) || page > 1) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("id", u.id);
            item.put("name", u.name);
            item.put("alias", aliases.get(u.id));
            item.put("avatar", u.avatar);
            item.put("in_number", u.number);
            item.put("verify_type", u.verifyType());
            item.put("is_eachother", state.isFollowing(u.id, me.id));
            item.put("is_watch", true);
            byInitial.computeIfAbsent(initial(u.name), k -> new JSONArray()).add(item);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byInitial.entrySet()) {
            JSONObject g = new JSONObject(true);
            g.put("initial", e.getKey());
            g.put("users", e.getValue());
            list.add(g);
        }
        if (!"1".equals(r.param("show_count"))) {
            // the friend choosers (publish "friends except", photo and story privacy) ask without
            // show_count and read data as the groups themselves
            return json(ok(list));
        }
        JSONObject count = new JSONObject(true);
        count.put("friend", String.valueOf(friendCount));
        count.put("interest", String.valueOf(interestCount));
        JSONObject d = new JSONObject(true);
        d.put("friend_count", count);
        d.put("list", list);
        return json(ok(d));
    }

    /**
     * The user's follows, or with type=fans those who follow the user (BeanBaseWatchList: data is
     * the list itself), all on page 1; no data past it, which ends the app's loading more.
     */
    private Handlers.Reply watchList(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        if (parseInt(r.param("page")) > 1) {
            return json(ok(null));
        }
        List<ServerState.Account> users = state.followedAccounts(me.id);
        if ("fans".equals(r.param("type"))) {
            users = new ArrayList<>();
            for (ServerState.Account a : state.allAccounts()) {
                if (state.isFollowing(a.id, me.id)) {
                    users.add(a);
                }
            }
        }
        JSONArray list = new JSONArray();
        for (ServerState.Account u : users) {
            JSONObject item = new JSONObject(true);
            item.put("id", u.id);
            item.put("nickname", u.name);
            item.put("avatar", u.avatar);
            list.add(item);
        }
        return json(ok(list));
    }

    private Handlers.Reply toggleGroup(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        String uid = r.param("uid");
        if (!state.isFollowing(me.id, uid)) {
            return json(fail("20141", "还未关注对方"));
        }
        synchronized (state) {
            groupsOf(me.id).put(uid, "interest".equals(r.param("type")) ? "interest" : "friend");
        }
        return json(ok(new JSONObject()));
    }

    /** BeanDataRemark: how the signed-in user relates to uid. */
    private Handlers.Reply friendDetail(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        ServerState.Account u = state.findById(r.param("uid"));
        if (u == null) {
            return json(fail("20102", "用户不存在"));
        }
        boolean watch = state.isFollowing(me.id, u.id);
        JSONObject d = new JSONObject(true);
        d.put("number", u.number);
        d.put("name", u.name);
        d.put("gender", u.gender);
        d.put("avatar", u.avatar);
        d.put("address", u.address);
        d.put("is_watch", watch);
        d.put("is_fans", state.isFollowing(u.id, me.id));
        d.put("is_eachother", watch && state.isFollowing(u.id, me.id));
        d.put("is_black", blocked(me.id, u.id));
        d.put("alias", state.aliasesOf(me.id).get(u.id));
        d.put("friend_type", watch ? group(me.id, u.id) : null);
        return json(ok(d));
    }

    private Handlers.Reply updateAlias(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        String uid = r.param("uid");
        if (!state.isFollowing(me.id, uid)) {
            return json(fail("20141", "还未关注对方"));
        }
        state.setAlias(me.id, uid, r.param("alias") == null ? "" : r.param("alias").trim());
        return json(ok(new JSONObject()));
    }

    /** Removes a fan: uid no longer follows the signed-in user. */
    private Handlers.Reply removeFans(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        if (!state.isFollowing(r.param("uid"), me.id)) {
            return json(fail("20142", "对方不是你的粉丝"));
        }
        synchronized (state) {
            state.unfollow(r.param("uid"), me.id);
            groupsOf(r.param("uid")).remove(me.id);
        }
        JSONObject o = ok(new JSONObject());
        o.put("msg", "已移除粉丝");
        return json(o);
    }

    /** action "black" blocks uid (and ends the follows both ways), "cancel" unblocks. */
    private Handlers.Reply black(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        ServerState.Account u = state.findById(r.param("uid"));
        if (u == null || u.id.equals(me.id)) {
            return json(fail("20102", "用户不存在"));
        }
        synchronized (state) {
            Set<String> mine = blocks.computeIfAbsent(me.id, k -> new LinkedHashSet<>());
            if ("cancel".equals(r.param("action"))) {
                mine.remove(u.id);
            } else {
                mine.add(u.id);
                state.unfollow(me.id, u.id);
                state.unfollow(u.id, me.id);
            }
        }
        return json(ok(new JSONObject()));
    }

    private Handlers.Reply blackList(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONArray list = new JSONArray();
        if (parseInt(r.param("page")) <= 1) {
            for (String id : blocks.getOrDefault(me.id, new LinkedHashSet<>())) {
                ServerState.Account u = state.findById(id);
                if (u != null) {
                    JSONObject o = new JSONObject(true);
                    o.put("id", u.id);
                    o.put("name", u.name);
                    o.put("avatar", u.avatar);
                    list.add(o);
                }
            }
        }
        JSONObject o = ok(null);
        o.put("data", list);
        return json(o);
    }

    // ------------------------------------------------------------------ messages

    /** BeanInfoMessage: a type's notices to the signed-in user (typeNotices), 20 a page. */
    private Handlers.Reply notices(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONArray list = new JSONArray();
        List<JSONObject> mine = typeNotices(me, r.param("type"));
        int page = Math.max(1, parseInt(r.param("page")));
        for (int i = (page - 1) * 20; i < mine.size() && i < page * 20; i++) {
            list.add(mine.get(i));
        }
        JSONObject o = ok(null);
        o.put("data", list);
        return json(o);
    }

    /**
     * A type's notices to the user, newest first, but those the user deleted or cleared: "watch"
     * the users following them (newest follow first), "gift" the gifts given to them, "comment"
     * and "zan" postNotices.
     */
    private List<JSONObject> typeNotices(ServerState.Account me, String type) {
        List<JSONObject> all = new ArrayList<>();
        if ("watch".equals(type)) {
            List<ServerState.Account> fans = new ArrayList<>();
            for (ServerState.Account a : state.allAccounts()) {
                if (state.isFollowing(a.id, me.id)) {
                    fans.add(a);
                }
            }
            fans.sort((a, b) -> Long.compare(followedAt.getOrDefault(b.id + ">" + me.id, 0L), followedAt.getOrDefault(a.id + ">" + me.id, 0L)));
            for (ServerState.Account a : fans) {
                long at = followedAt.getOrDefault(a.id + ">" + me.id, a.createdAt);
                JSONObject user = basics(a);
                user.put("is_focused", state.isFollowing(me.id, a.id));
                JSONObject n = new JSONObject(true);
                n.put("id", a.id + ">" + me.id);
                n.put("type", "watch");
                n.put("user_id", me.id);
                n.put("action_user_id", a.id);
                n.put("action_user_info", user);
                n.put("relation", "关注了你");
                n.put("is_watch", state.isFollowing(me.id, a.id) ? "1" : "0");
                n.put("is_read", "0");
                n.put("format_time", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(at * 1000)));
                all.add(n);
            }
        } else if ("gift".equals(type)) {
            for (JSONObject g : giftsTo(me.id, 0)) {
                all.add(giftNotice(g));
            }
        } else if ("comment".equals(type) || "zan".equals(type)) {
            all.addAll(postNotices(me, type));
        }
        synchronized (this) {
            Set<String> gone = noticesGone.getOrDefault(me.id, new LinkedHashSet<>());
            all.removeIf(n -> gone.contains(type + "|" + n.getString("id")));
        }
        return all;
    }

    /**
     * BaseBean: client/notice/del takes one notice (type, id) off the user's list of that type;
     * client/notice/clear (id: the list's first row) takes that notice and every older one of the
     * type off it.
     */
    private Handlers.Reply deleteNotices(ApiRequest r, boolean clear) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        String type = r.param("type");
        List<String> ids = new ArrayList<>();
        ids.add(r.param("id"));
        if (clear) {
            List<JSONObject> listed = typeNotices(me, type);
            for (int i = 0; i < listed.size(); i++) {
                if (ids.contains(listed.get(i).getString("id"))) {
                    for (JSONObject n : listed.subList(i, listed.size())) {
                        ids.add(n.getString("id"));
                    }
                    break;
                }
            }
        }
        synchronized (this) {
            Set<String> gone = noticesGone.computeIfAbsent(me.id, k -> new LinkedHashSet<>());
            for (String id : ids) {
                gone.add(type + "|" + id);
            }
        }
        JSONObject o = ok(null);
        o.put("msg", clear ? "已清空" : "已删除");
        return json(o);
    }

    /**
     * Notices of others' comments on my posts and replies to my comments (type "comment": the
     * comment's own type "comment" or "reply"), or of others' likes on my posts ("zan"), newest first.
     */
    private List<JSONObject> postNotices(ServerState.Account me, String type) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (state) {
            for (ServerState.Post p : state.posts()) {
                if ("zan".equals(type)) {
                    for (Map.Entry<String, Long> like : p.likes.entrySet()) {
                        if (p.userId.equals(me.id) && !like.getKey().equals(me.id)) {
                            out.add(postNotice(me, p, "zan", "z" + p.id + ">" + like.getKey(), like.getKey(), like.getValue()));
                        }
                    }
                    continue;
                }
                for (ServerState.Comment c : p.comments) {
                    if ((p.userId.equals(me.id) || me.id.equals(c.reUserId)) && !c.userId.equals(me.id)) {
                        JSONObject n = postNotice(me, p, c.replyTo == null ? "comment" : "reply", "c" + c.id, c.userId, c.createdAt);
                        JSONObject ci = new JSONObject(true);
                        ci.put("id", c.id);
                        ci.put("comment_id", c.id);
                        ci.put("replay_id", c.replyTo);
                        ci.put("content", c.content);
                        n.put("comment_info", ci);
                        out.add(n);
                    }
                }
            }
        }
        out.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        return out;
    }

    /** BeanDataMessage for a user's action on a post (its photo_info the post's first photo). */
    private JSONObject postNotice(ServerState.Account me, ServerState.Post p, String type, String id, String actorId, long at) {
        ServerState.Account a = state.findById(actorId);
        JSONObject n = new JSONObject(true);
        n.put("id", id);
        n.put("type", type);
        n.put("user_id", me.id);
        n.put("action_user_id", actorId);
        n.put("action_user_info", a == null ? null : basics(a));
        JSONObject photo = new JSONObject(true);
        photo.put("id", p.id);
        photo.put("owner_id", p.userId);
        photo.put("photo_type", "0");
        photo.put("desc", p.desc);
        photo.put("url", p.photos.isEmpty() ? null : p.photos.get(0).url);
        photo.put("url_small", p.photos.isEmpty() ? null : p.photos.get(0).url);
        n.put("photo_info", photo);
        n.put("is_read", "0");
        n.put("time", at);
        n.put("format_time", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(at * 1000)));
        return n;
    }

    /**
     * BeanBaseReopenNoticeGuide: the seed's guide text for a notice type (comment, zan, watch,
     * poke) while the user's push setting for that type is off ("0"), else no text.
     */
    private Handlers.Reply noticeGuide(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        String type = r.param("type");
        JSONObject d = new JSONObject(true);
        synchronized (state) {
            if ("0".equals(pushSettings.getOrDefault(me.id, new LinkedHashMap<>()).getOrDefault(type, pushDefaults.getString(type)))) {
                d.put("content", noticeGuides.getString(type));
            }
        }
        return json(ok(d));
    }

    /**
     * BeanInfoNotice: the system notices to the signed-in user or to everyone, newest first, 20 a
     * page after the cursor (last_end_time, last_notice_id: the last one of the previous page);
     * each is unread ("no") until the user has listed it once.
     */
    private synchronized Handlers.Reply sysNotices(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject n : sysNotices) {
            String to = n.getString("to");
            if ((to == null || to.isEmpty() || to.equals(me.id)) && !noticesGone.getOrDefault(me.id, new LinkedHashSet<>()).contains("sys|" + n.getString("id"))) {
                mine.add(n);
            }
        }
        mine.sort((a, b) -> a.getLongValue("time") != b.getLongValue("time")
                ? Long.compare(b.getLongValue("time"), a.getLongValue("time")) : b.getString("id").compareTo(a.getString("id")));
        String endTime = r.param("last_end_time");
        String endId = r.param("last_notice_id");
        Set<String> seen = sysNoticesSeen.computeIfAbsent(me.id, k -> new LinkedHashSet<>());
        JSONArray list = new JSONArray();
        JSONObject last = null;
        for (JSONObject n : mine) {
            if (endTime != null && endId != null) {
                long t = Long.parseLong(endTime);
                if (n.getLongValue("time") > t || n.getLongValue("time") == t && n.getString("id").compareTo(endId) >= 0) {
                    continue;
                }
            }
            if (list.size() == 20) {
                break;
            }
            JSONObject o = new JSONObject(true);
            o.put("id", n.getString("id"));
            o.put("user_id", me.id);
            o.put("type", n.getString("type"));
            o.put("system_info", n.getJSONObject("system_info"));
            o.put("created_at", n.getString("time"));
            o.put("is_read", seen.add(n.getString("id")) ? "no" : "yes");
            o.put("format_time", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(n.getLongValue("time") * 1000)));
            list.add(o);
            last = n;
        }
        JSONObject d = new JSONObject(true);
        d.put("last_end_time", last == null ? endTime : last.getString("time"));
        d.put("last_notice_id", last == null ? endId : last.getString("id"));
        d.put("clear_notice_id", mine.isEmpty() ? "0" : mine.get(0).getString("id"));
        d.put("data", list);
        return json(ok(d));
    }

    /** Gifts to the user given after a time (seconds), newest first. */
    private synchronized List<JSONObject> giftsTo(String userId, long after) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject g : gifts) {
            if (userId.equals(g.getString("to")) && g.getLongValue("time") > after) {
                mine.add(g);
            }
        }
        mine.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        return mine;
    }

    /** A gift as a notice (BeanDataMessage, and BeanQuickMessage for the quick reminders). */
    private JSONObject giftNotice(JSONObject g) {
        JSONObject n = new JSONObject(true);
        n.put("id", g.getString("id"));
        n.put("type", "gift");
        n.put("action", g.getString("action"));
        n.put("user_id", g.getString("to"));
        n.put("action_user_id", g.getString("from"));
        ServerState.Account from = state.findById(g.getString("from"));
        if (from != null) {
            n.put("action_user_info", basics(from));
        }
        JSONObject photo = new JSONObject(true);
        photo.put("id", g.getString("id"));
        photo.put("desc", g.getString("photo"));
        n.put("photo_info", photo);
        n.put("redirect_url", g.getString("redirect_url"));
        n.put("is_overdue", g.getBooleanValue("overdue"));
        n.put("is_read", "0");
        n.put("format_time", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(g.getLongValue("time") * 1000)));
        return n;
    }

    /**
     * BeanDataQuickRemind: the reminders not yet cleared, from friends (source "1": users who follow
     * each other with the user) or from others ("16"), 10 a page; the counts of both groups.
     */
    private Handlers.Reply quickRemind(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        long cleared;
        synchronized (this) {
            cleared = remindClearedAt.getOrDefault(me.id, 0L);
        }
        List<JSONObject> friends = new ArrayList<>();
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject g : giftsTo(me.id, cleared)) {
            String from = g.getString("from");
            boolean friend = state.isFollowing(me.id, from) && state.isFollowing(from, me.id);
            (friend ? friends : others).add(giftNotice(g));
        }
        List<JSONObject> group = "16".equals(r.param("source")) ? others : friends;
        int page = Math.max(1, parseInt(r.param("page")));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 10; i < group.size() && i < page * 10; i++) {
            list.add(group.get(i));
        }
        JSONObject d = new JSONObject(true);
        d.put("friend_count", String.valueOf(friends.size()));
        d.put("other_count", String.valueOf(others.size()));
        d.put("next_page_no_data", page * 10 >= group.size());
        d.put("list", list);
        return json(ok(d));
    }

    // ------------------------------------------------------------------ account security

    /** A privacy switch of the user's own: on adds the user to the set, off takes it out. */
    private Handlers.Reply privacySwitch(ApiRequest r, Set<String> switchedOn, String value, String on, String off) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        if (!on.equals(value) && !off.equals(value)) {
            return json(fail("20160", "设置项不正确"));
        }
        synchronized (state) {
            if (on.equals(value)) {
                switchedOn.add(me.id);
            } else {
                switchedOn.remove(me.id);
            }
        }
        return json(ok(new JSONObject()));
    }

    /**
     * Phone auth (bindmobile) and a new mobile from account security (changemobile): binds a number whose SMS code checks out (BeanBaseUserCenterChangeMobile). A number
     * another account holds moves only when asked again with force "1"; the first answer is succ
     * with code 20111 and that account's name. 20110: wrong or expired code.
     */
    private Handlers.Reply bindMobile(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        String mobile = r.param("mobile");
        if (!state.checkSmsCode(mobile, r.param("code"))) {
            return json(fail("20110", "验证码错误或已过期"));
        }
        ServerState.Account holder = state.findByMobile(mobile);
        if (holder != null && holder != me) {
            if (!"1".equals(r.param("force"))) {
                JSONObject data = new JSONObject(true);
                data.put("name", holder.name);
                JSONObject o = ok(data);
                o.put("code", "20111");
                o.put("msg", "该手机号已绑定其他账号");
                return json(o);
            }
            state.releaseMobile(holder);
        }
        state.consumeSmsCode(mobile);
        synchronized (state) {
            me.mobile = mobile;
        }
        return json(ok(new JSONObject()));
    }

    /** BeanDataAccountBindInfo: mobile, password set, third-party bindings; safe_lvl counts them. */
    private Handlers.Reply bindingInfo(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONArray tps = new JSONArray();
        for (ServerState.ThirdParty tp : me.thirdparty) {
            JSONObject t = new JSONObject(true);
            t.put("type", tp.type);
            t.put("source_id", tp.sourceId);
            t.put("real_name", tp.realName);
            tps.add(t);
        }
        JSONObject d = new JSONObject(true);
        d.put("mobile", me.mobile);
        d.put("password_set", me.passwordHash != null);
        d.put("number_editable", !numberChanged.contains(me.id));
        d.put("thirdparty", tps);
        d.put("safe_lvl", String.valueOf(safeLevel(me)));
        return json(ok(d));
    }

    /**
     * BeanBaseAccountBind: a third-party account bound to the signed-in user (name: the user,
     * real_name: the third-party name, QQ's nickname from user_info). 20123: it signs in another
     * account (data.name that account's name).
     */
    private Handlers.Reply bind(ApiRequest r, String type, String sourceId) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        if (!nonEmpty(type) || !nonEmpty(sourceId) || !nonEmpty(r.param("access_token"))) {
            return json(fail("20113", "授权信息不完整"));
        }
        String name = null;
        try {
            JSONObject info = JSON.parseObject(r.param("user_info"));
            name = info == null ? null : info.getString("nickname");
        } catch (Exception ignored) {
        }
        JSONObject d = new JSONObject(true);
        synchronized (state) {
            ServerState.Account holder = state.findByThirdParty(type, sourceId);
            if (holder != null && holder != me) {
                d.put("name", holder.name);
                JSONObject o = fail("20123", "该账号已绑定其他用户");
                o.put("data", d);
                return json(o);
            }
            me.thirdparty.removeIf(tp -> tp.type.equals(type));
            ServerState.ThirdParty tp = new ServerState.ThirdParty();
            tp.type = type;
            tp.sourceId = sourceId;
            tp.realName = nonEmpty(name) ? name : me.name;
            tp.accessToken = r.param("access_token");
            tp.expiresIn = r.param("expires_in");
            me.thirdparty.add(tp);
            d.put("name", me.name);
            d.put("real_name", tp.realName);
        }
        return json(ok(d));
    }

    /** BeanBaseCommon: the binding of type and source_id taken off; 20126 while the account has no password. */
    private Handlers.Reply unbind(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        if (me.passwordHash == null) {
            return json(fail("20126", "请先设置密码"));
        }
        synchronized (state) {
            if (!me.thirdparty.removeIf(tp -> tp.type.equals(r.param("type")) && tp.sourceId.equals(r.param("source_id")))) {
                return json(fail("20127", "未绑定该账号"));
            }
        }
        return json(ok(new JSONObject()));
    }

    /** Closes the signed-in account; while it has posts the answer is succ with code 20136 (remove them first). */
    private Handlers.Reply cancel(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        for (ServerState.Post p : state.posts()) {
            if (p.userId.equals(me.id)) {
                JSONObject o = ok(null);
                o.put("code", "20136");
                o.put("msg", "请先删除你发布的照片");
                return json(o);
            }
        }
        state.removeAccount(me);
        return json(ok(null));
    }

    /** The account's safety level, 1 to 5: a mobile counts 2, a password and a third-party binding 1 each. */
    private static int safeLevel(ServerState.Account me) {
        return 1 + (me.mobile != null ? 2 : 0) + (me.passwordHash != null ? 1 : 0) + (me.thirdparty.isEmpty() ? 0 : 1);
    }

    private Handlers.Reply changePassword(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        if (!state.checkPassword(me, r.param("password"))) {
            return json(fail("20103", "原密码错误"));
        }
        String p = r.param("new_password");
        if (p == null || p.length() < 6 || p.length() > 16) {
            return json(fail("20112", "密码长度须为6-16位"));
        }
        synchronized (state) {
            me.passwordHash = ServerState.hash(p);
            me.updatedAt = ServerState.now();
        }
        JSONObject o = ok(new JSONObject());
        o.put("msg", "密码已修改，请重新登录");
        return json(o);
    }

    // ------------------------------------------------------------------ settings

    /** BeanDataGetPushStatus: switches "1"/"0"; comment, zan, poke and chat a range ("2" all, "1" friends, "0" none). */
    private Handlers.Reply pushStatus(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONObject d = new JSONObject(true);
        synchronized (state) {
            d.putAll(pushDefaults);
            d.putAll(pushSettings.getOrDefault(me.id, new LinkedHashMap<>()));
        }
        return json(ok(d));
    }

    /** BeanDataQuickMessageStatus: the quick reminders' ranges ("2" all, "1" friends, "0" none), kept with the push settings. */
    private Handlers.Reply quickRemindStatus(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONObject d = new JSONObject(true);
        synchronized (state) {
            for (String type : new String[]{"quick_zan", "quick_poke", "quick_comment", "quick_chat"}) {
                d.put(type, pushSettings.getOrDefault(me.id, new LinkedHashMap<>()).getOrDefault(type, pushDefaults.getString(type)));
            }
        }
        return json(ok(d));
    }

    private Handlers.Reply updatePushStatus(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        String type = r.param("type");
        String status = r.param("status");
        boolean range = type != null && type.matches("(quick_)?(comment|zan|poke|chat)");
        if (!pushDefaults.containsKey(type) || status == null || !status.matches(range ? "[012]" : "[01]")) {
            return json(fail("20160", "设置项不正确"));
        }
        synchronized (state) {
            pushSettings.computeIfAbsent(me.id, k -> new LinkedHashMap<>()).put(type, status);
        }
        JSONObject o = ok(new JSONObject());
        o.put("msg", "设置已保存");
        return json(o);
    }

    // ------------------------------------------------------------------ private chat (bridge)

    /** The chat APIs send their parameters as "_param": the shadows' plain encryption of a query string. */
    private static Map<String, String> chatParams(ApiRequest r) {
        Map<String, String> m = new LinkedHashMap<>();
        String p = r.param("_param");
        if (p != null) {
            ApiRequest.parseForm(ApiRequest.decode(p), m);
        }
        return m;
    }

    /** Whether the signed-in user may chat with to_user_id at once (no chat request needed). */
    private Handlers.Reply needRequest(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        ServerState.Account u = state.findById(chatParams(r).get("to_user_id"));
        if (u == null) {
            return json(fail("20102", "用户不存在"));
        }
        boolean eachOther = state.isFollowing(me.id, u.id) && state.isFollowing(u.id, me.id);
        boolean blocked = blocked(me.id, u.id) || blocked(u.id, me.id);
        // users who do not follow each other chat once the other side agreed to a chat request
        boolean need = blocked || !eachOther && !chatAgreed.contains(pair(me.id, u.id));
        // a user sends at most config "chat_request_daily_limit" chat requests a day
        String today = DiaryHandlers.day(ServerState.now());
        long sentToday;
        synchronized (state) {
            sentToday = chatRequests.stream().filter(q -> me.id.equals(q.getString("from_user_id")) && today.equals(DiaryHandlers.day(q.getLongValue("created_at")))).count();
        }
        boolean overLimit = sentToday >= state.configLong("chat_request_daily_limit", 3);
        JSONObject d = new JSONObject(true);
        d.put("is_need", need);
        d.put("is_can_launch_req", need && !blocked && !overLimit);
        d.put("md5", requestToken(me.id, u.id));
        d.put("is_level_enough", need && !blocked && overLimit);
        d.put("is_friend_eachother", eachOther);
        d.put("is_watch_eachother", eachOther);
        d.put("is_to_user_heartbroken", heartbrokenBy(me.id, u.id));
        d.put("to_user_hx_id", u.id);
        JSONObject o = ok(d);
        if (need && !blocked) {
            o.put("msg", "你们还不是互相关注的好友，发个聊天请求吧");
        } else if (blocked) {
            o.put("msg", blocked(me.id, u.id) ? "你已将对方拉黑，无法发起聊天" : "对方已将你拉黑，无法发起聊天");
        }
        return json(o);
    }

    private Handlers.Reply launchChatRequest(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        Map<String, String> p = chatParams(r);
        ServerState.Account u = state.findById(p.get("to_user_id"));
        if (u == null || !requestToken(me.id, u.id).equals(p.get("md5"))) {
            return json(fail("20152", "请求无效"));
        }
        if (blocked(u.id, me.id)) {
            return json(fail("20151", "对方暂时无法接收你的消息"));
        }
        synchronized (state) {
            chatRequests.removeIf(q -> me.id.equals(q.getString("from_user_id")) && u.id.equals(q.getString("to_user_id")));
            JSONObject q = new JSONObject(true);
            q.put("id", String.valueOf(nextRequestId++));
            q.put("from_user_id", me.id);
            q.put("to_user_id", u.id);
            q.put("msg", p.get("msg") == null ? "" : p.get("msg"));
            q.put("source", p.get("source"));
            q.put("created_at", String.valueOf(ServerState.now()));
            chatRequests.add(q);
        }
        JSONObject d = new JSONObject(true);
        d.put("msg", "请求已发送");
        return json(ok(d));
    }

    /** Requests to the signed-in user, newest first, 20 a page after the cursor (a request id). */
    private Handlers.Reply chatRequestList(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        String cursor = chatParams(r).get("cursor");
        long before = cursor == null ? Long.MAX_VALUE : Long.parseLong(cursor);
        JSONArray list = new JSONArray();
        Map<String, String> aliases = state.aliasesOf(me.id);
        synchronized (state) {
            for (int i = chatRequests.size() - 1; i >= 0 && list.size() < 20; i--) {
                JSONObject q = chatRequests.get(i);
                ServerState.Account from = state.findById(q.getString("from_user_id"));
                if (!me.id.equals(q.getString("to_user_id")) || q.getLongValue("id") >= before || from == null) {
                    continue;
                }
                JSONObject item = JSON.parseObject(q.toJSONString());
                item.put("from_user_name", from.name);
                item.put("from_user_alias_name", aliases.getOrDefault(from.id, from.name));
                item.put("from_user_avatar", from.avatar);
                item.put("from_user_in_verified", from.verified ? "1" : "0");
                item.put("from_user_is_talent", from.talent ? "1" : "0");
                item.put("from_user_photo_count", "0");
                item.put("md5", requestToken(from.id, me.id));
                list.add(item);
            }
        }
        JSONObject o = ok(null);
        o.put("data", list);
        return json(o);
    }

    /** BeanDataChatRequestCount: how many chat requests wait for the signed-in user's answer. */
    private Handlers.Reply chatRequestCount(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        int n = 0;
        synchronized (state) {
            for (JSONObject q : chatRequests) {
                n += me.id.equals(q.getString("to_user_id")) ? 1 : 0;
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("request_count", String.valueOf(n));
        d.put("play_sound", "0");
        return json(ok(d));
    }

    /**
     * The home screen's poll (BeanGlobalLatest), for the user_id in its "_param": the chat messages
     * to that user not yet read. The stand-in keeps no read marks for the other counts, so it sends
     * none of them.
     */
    private Handlers.Reply latest(ApiRequest r) {
        String uid = chatParams(r).get("user_id");
        if (state.findById(uid) == null) {
            return json(fail("20102", "用户不存在"));
        }
        int unread = 0;
        synchronized (state) {
            for (JSONObject m : messages) {
                unread += uid.equals(m.getString("to")) && m.getBooleanValue("is_unread") ? 1 : 0;
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("im_msg_unread", String.valueOf(unread));
        // the follow feed's news since the user last fetched it (BeanGlobalData feed_count, interest_feed_count, new_feed)
        JSONObject news = FeedHandlers.current().newSince(uid);
        d.put("feed_count", news.getJSONObject("friend").getString("count"));
        d.put("interest_feed_count", news.getJSONObject("interest").getString("count"));
        JSONObject newFeed = new JSONObject(true);
        newFeed.put("friend", news.getJSONObject("friend"));
        newFeed.put("subscribe", news.getJSONObject("interest"));
        d.put("new_feed", newFeed);
        return json(ok(d));
    }

    private Handlers.Reply answerChatRequest(ApiRequest r, boolean agree) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        Map<String, String> p = chatParams(r);
        JSONObject found = null;
        synchronized (state) {
            for (JSONObject q : chatRequests) {
                if (q.getString("id").equals(p.get("request_id")) && me.id.equals(q.getString("to_user_id"))) {
                    found = q;
                }
            }
            if (found == null) {
                return json(fail("20153", "请求不存在"));
            }
            chatRequests.remove(found);
            if (agree) {
                chatAgreed.add(pair(me.id, found.getString("from_user_id")));
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("from_user_hx_id", found.getString("from_user_id"));
        return json(ok(d));
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    /** The md5 a request between the two carries (handed out by need_request, checked by launch). */
    private static String requestToken(String from, String to) {
        return ServerState.hash("chat-request:" + from + ">" + to).substring(0, 32);
    }

    /** BeanBaseChatUserInfo: the user behind a chat id (the IM id is the user id), with my alias for him. */
    private Handlers.Reply profileForIm(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        ServerState.Account u = state.findById(r.param("id"));
        if (u == null) {
            return json(fail("20102", "用户不存在"));
        }
        JSONObject o = new JSONObject(true);
        o.put("id", u.id);
        o.put("hx_id", u.id);
        o.put("name", u.name);
        o.put("avatar", u.avatar);
        o.put("alias", state.aliasesOf(me.id).get(u.id));
        o.put("is_talent", u.talent);
        o.put("in_verified", u.verified);
        JSONArray list = new JSONArray();
        list.add(o);
        JSONObject d = ok(null);
        d.put("data", list);
        return json(d);
    }

    private Handlers.Reply relation(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        String other = chatParams(r).get("to_user_id");
        JSONObject d = new JSONObject(true);
        d.put("is_to_user_heartbroken", heartbrokenBy(me.id, other));
        d.put("is_from_user_heartbroken", heartbrokenBy(other, me.id));
        return json(ok(d));
    }

    private Handlers.Reply heartbreak(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        Map<String, String> p = chatParams(r);
        String other = p.get("to_user_id");
        synchronized (state) {
            Set<String> s = heartbroken.computeIfAbsent(me.id, k -> new LinkedHashSet<>());
            if ("0".equals(p.get("status")) || "cancel".equals(p.get("action"))) {
                s.remove(other);
            } else {
                s.add(other);
            }
        }
        return json(ok(new JSONObject()));
    }

    private Handlers.Reply genMsgId(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        Map<String, String> p = chatParams(r);
        if (me == null || !me.id.equals(p.get("from"))) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        if (state.findById(p.get("to")) == null) {
            return json(fail("20102", "用户不存在"));
        }
        JSONObject d = new JSONObject(true);
        synchronized (state) {
            d.put("msg_id", String.valueOf(nextMsgId++));
        }
        d.put("time", String.valueOf(System.currentTimeMillis()));
        return json(ok(d));
    }

    /** Stores a message from the signed-in user; refused where either side blocked or heartbroke the other. */
    private Handlers.Reply sendMsg(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        Map<String, String> p = chatParams(r);
        if (me == null || !me.id.equals(p.get("from"))) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        String to = p.get("to");
        if (state.findById(to) == null || p.get("msg_id") == null || p.get("type") == null) {
            return json(fail("20150", "消息不完整"));
        }
        if (blocked(to, me.id) || heartbrokenBy(to, me.id) || heartbrokenBy(me.id, to)) {
            return json(fail("20151", "对方暂时无法接收你的消息"));
        }
        JSONObject m = new JSONObject(true);
        for (String key : new String[]{"msg_id", "from", "to", "type", "msg", "file_url", "thumb_width", "thumb_height", "voice_time", "version"}) {
            if (p.get(key) != null) {
                m.put(key, p.get(key));
            }
        }
        String fileUrl = p.get("file_url") == null ? null : state.configString("avatar_host", "") + p.get("file_url"); // the uploaded key on the picture host
        if (fileUrl != null) {
            m.put("file_url", fileUrl);
        }
        m.put("thumb_file_url", fileUrl);
        m.put("attr", p.get("attr") == null ? new JSONObject() : JSON.parseObject(p.get("attr")));
        m.put("time", String.valueOf(System.currentTimeMillis())); // milliseconds, as the chat screen reads a message's time
        m.put("is_unread", true);
        synchronized (state) {
            messages.add(m);
        }
        JSONObject d = new JSONObject(true);
        d.put("msg_id", m.getString("msg_id"));
        d.put("time", m.getString("time"));
        return json(ok(d));
    }

    /** A chat picture's upload token (BeanUploadTokenPrivate): the publish upload token's keys, each with its token. */
    private static Handlers.Reply privateUploadToken(Handlers.Reply publishToken) {
        JSONObject o = JSON.parseObject(publishToken.body);
        JSONObject qiniu = o.getJSONObject("data") == null ? null : o.getJSONObject("data").getJSONObject("qiniu");
        if (qiniu == null) {
            return publishToken;
        }
        JSONArray list = new JSONArray();
        for (Object key : qiniu.getJSONArray("key")) {
            JSONObject item = new JSONObject(true);
            item.put("key", key);
            item.put("upload_token", qiniu.getString("upToken"));
            list.add(item);
        }
        qiniu.put("upload_list", list);
        return json(o);
    }

    /** The conversation between "to" (the signed-in user) and "from", page_size messages older than last_msg_id, oldest first. */
    private Handlers.Reply history(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        Map<String, String> p = chatParams(r);
        if (me == null || !me.id.equals(p.get("to"))) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        String peer = p.get("from");
        long before = p.get("last_msg_id") == null ? Long.MAX_VALUE : Long.parseLong(p.get("last_msg_id"));
        int size = p.get("page_size") == null ? 20 : Integer.parseInt(p.get("page_size"));
        List<JSONObject> page = new ArrayList<>();
        synchronized (state) {
            for (int i = messages.size() - 1; i >= 0 && page.size() < size; i--) {
                JSONObject m = messages.get(i);
                boolean between = me.id.equals(m.getString("from")) && peer.equals(m.getString("to"))
                        || peer.equals(m.getString("from")) && me.id.equals(m.getString("to"));
                if (between && m.getLongValue("msg_id") < before) {
                    page.add(0, JSON.parseObject(m.toJSONString()));
                }
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("msg_list", new JSONArray(new ArrayList<Object>(page)));
        return json(ok(d));
    }

    /**
     * The chat SDK's server (stubs/java com.easemob): the messages the bridge carried from or to the
     * user signed in there (user, with its chat password, the session token), oldest first.
     */
    private Handlers.Reply chatServerMessages(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.param("password"), null);
        if (me == null || !me.id.equals(r.param("user"))) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONArray list = new JSONArray();
        synchronized (state) {
            for (JSONObject m : messages) {
                if (me.id.equals(m.getString("from")) || me.id.equals(m.getString("to"))) {
                    list.add(JSON.parseObject(m.toJSONString()));
                }
            }
        }
        JSONObject o = ok(null);
        o.put("data", list);
        return json(o);
    }

    /** Marks the messages from chatter to uid up to last_msg_id as read. */
    private Handlers.Reply cleanUnread(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        Map<String, String> p = chatParams(r);
        if (me == null || !me.id.equals(p.get("uid"))) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        long upTo = p.get("last_msg_id") == null ? Long.MAX_VALUE : Long.parseLong(p.get("last_msg_id"));
        synchronized (state) {
            for (JSONObject m : messages) {
                if (me.id.equals(m.getString("to")) && m.getString("from").equals(p.get("chatter")) && m.getLongValue("msg_id") <= upTo) {
                    m.put("is_unread", false);
                }
            }
        }
        return json(ok(new JSONObject()));
    }

    private boolean heartbrokenBy(String owner, String target) {
        Set<String> s = heartbroken.get(owner);
        return s != null && s.contains(target);
    }

    /** The rating prompt's answer (BaseBean): kept once for each user. */
    private Handlers.Reply feedback(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        synchronized (this) {
            if (!feedbackFrom.contains(me.id)) {
                feedbackFrom.add(me.id);
            }
        }
        return json(ok(null));
    }

    /** The coin page of the user uid: the coins the user holds (the balance the lives' red packets take from). */
    private Handlers.Reply coins(ApiRequest r) {
        ServerState.Account u = state.findById(r.param("uid"));
        if (u == null) {
            return new Handlers.Reply(404, "<!DOCTYPE html><html><body><p>用户不存在</p></body></html>");
        }
        long coins = LiveHandlers.current() == null ? 0 : LiveHandlers.current().balance(u.id);
        List<String> lines = new ArrayList<>();
        lines.add(u.name + " 的金币：" + coins);
        return page("我的金币", lines);
    }

    /**
     * The user's web page, the address a user's QR code carries (user?uid=): the name and words, and a form whose
     * 在App中查看 posts to the same address; the answer leads into the app by its link to the user's page
     * (in://diary/other?userid=).
     */
    private Handlers.Reply userPage(ApiRequest r) {
        ServerState.Account u = state.findById(r.param("uid"));
        if (u == null) {
            return new Handlers.Reply(404, "<!DOCTYPE html><html><body><p>用户不存在</p></body></html>");
        }
        String link = "in://diary/other?userid=" + u.id;
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(escape(u.name))
                .append("</title></head><body><h1>").append(escape(u.name)).append("</h1><p>").append(escape(u.desc)).append("</p>");
        if ("POST".equals(r.method)) {
            sb.append("<a id=\"user\" href=\"").append(link).append("\">查看主页</a><script>location.href = '").append(link).append("';</script>");
        } else {
            sb.append("<form method=\"post\"><button type=\"submit\" name=\"open\" value=\"1\">在App中查看</button></form>");
        }
        return new Handlers.Reply(200, sb.append("</body></html>").toString());
    }

    /**
     * 看看谁和我同一天生日 (promo/birthdayfriends/list?birthday=yyyy-MM-dd): the users whose profile birthday falls on
     * that month and day, less the viewer when the browser sent the session.
     */
    private synchronized Handlers.Reply birthdayFriends(ApiRequest r) {
        String birthday = r.param("birthday") == null ? "" : r.param("birthday").replace("-", "");
        if (!birthday.matches("\\d{8}")) {
            return new Handlers.Reply(404, "<!DOCTYPE html><html><body><p>请选择生日</p></body></html>");
        }
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        List<String> lines = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : profiles.entrySet()) {
            ServerState.Account u = state.findById(e.getKey());
            String b = e.getValue().getString("birthday");
            if (u != null && (me == null || !me.id.equals(u.id)) && b != null && b.endsWith(birthday.substring(4))) {
                lines.add(u.name);
            }
        }
        if (lines.isEmpty()) {
            lines.add("还没有人和你同一天生日");
        }
        return page(Integer.parseInt(birthday.substring(4, 6)) + "月" + Integer.parseInt(birthday.substring(6)) + "日生日", lines);
    }

    /** A plain page: the title and a paragraph for each line. */
    private static Handlers.Reply page(String title, List<String> lines) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(escape(title))
                .append("</title></head><body><h1>").append(escape(title)).append("</h1>");
        for (String line : lines) {
            sb.append("<p>").append(escape(line)).append("</p>");
        }
        return new Handlers.Reply(200, sb.append("</body></html>").toString());
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------ helpers

    private JSONObject basics(ServerState.Account u) {
        JSONObject d = new JSONObject(true);
        d.put("id", u.id);
        d.put("name", u.name);
        d.put("number", u.number);
        d.put("gender", u.gender);
        d.put("avatar", u.avatar);
        d.put("avatar_large", u.avatarLarge);
        d.put("desc", u.desc);
        d.put("address", u.address);
        d.put("level", u.level);
        d.put("is_talent", u.talent);
        return d;
    }

    private synchronized JSONObject extras(String id) {
        JSONObject p = profiles.get(id);
        return p == null ? new JSONObject() : p;
    }

    private static JSONArray tags(JSONObject p) {
        JSONArray t = p.getJSONArray("personal_tag");
        return t == null ? new JSONArray() : t;
    }

    /** The group a follow is kept in: the one the user picked, else "friend" for mutual follows. */
    private String group(String me, String other) {
        String g = groupsOf(me).get(other);
        if (g != null) {
            return g;
        }
        return state.isFollowing(other, me) ? "friend" : "interest";
    }

    private Map<String, String> groupsOf(String id) {
        return groups.computeIfAbsent(id, k -> new LinkedHashMap<>());
    }

    boolean blocked(String owner, String target) {
        Set<String> s = blocks.get(owner);
        return s != null && s.contains(target);
    }

    /** Index of the sign of a yyyyMMdd birthday in STARS, or -1. */
    private static int starIndex(String birthday) {
        if (birthday == null || !birthday.matches("\\d{8}")) {
            return -1;
        }
        int m = Integer.parseInt(birthday.substring(4, 6));
        int day = Integer.parseInt(birthday.substring(6, 8));
        int[] firstDay = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        int idx = day >= firstDay[m - 1] ? m : m - 1;
        return idx % 12;
    }

    private static String star(String birthday) {
        int i = starIndex(birthday);
        return i < 0 ? null : STARS[i];
    }

    /** The app's codes: "01" 水瓶 ... "11" 射手, "12" 摩羯 (UserProfileActivity.setConstellation). */
    private static String starCode(String birthday) {
        int i = starIndex(birthday);
        return i < 0 ? null : String.format("%02d", i == 0 ? 12 : i);
    }

    private static String initial(String name) {
        char c = name == null || name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private static boolean nonEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 1;
        }
    }
}
