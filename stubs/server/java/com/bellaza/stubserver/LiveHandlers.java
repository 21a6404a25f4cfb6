/*
 * Stub server (stands in for the app's backend): live streaming (livecam). Its own state, seeded
 * from seed.json "live": the lives (anchor, IM group, stream, title, finished or not), who watches
 * each live now and who ever did, its likes, the coin balance of each user, red packets sent, and
 * recharge orders. Answers in the beans the app parses:
 * client/live/enter -> BeanAudienceLive (code 20702 with data when the live has ended without a
 * recording; an ended live with one answers its replay: the recording as live_url, and as subtitle_url
 * live/<id>/subtitle.json on the resource host, the live's comments as LiveCommentParser reads them),
 * client/live/change -> BeanLiveList (running lives, newest first), client/live/quit -> BaseBean,
 * client/live/share (a share that succeeded, counted on the live) -> BaseBean,
 * client/live/topscore -> BeanLiveZanList (viewers by likes given, the caller's own as my),
 * inlive/im/group/queryLessOnlineUserList -> BeanBaseQueryOnlineUserData (the newest num viewers),
 * inlive/im/group/zan -> BeanGroupZan, client/mc/wire (what the app sends over its message channel,
 * ShadowBellazaEventAPI: type, data, service; a viewer's comment, inlive_msg_send, goes into the comments
 * of the live whose IM group its to_id names) -> BaseBean, client/redpacket -> BeanAudienceRedPacket,
 * client/redpacket/send -> BeanSendStatus (20703 when the balance is short),
 * client/redpacket/check -> BaseBean, client/pay/balance -> BeanPayBalance,
 * client/pay/payment -> BeanPayOrder (the order stays unpaid: no payment service answers),
 * client/live/check -> CheckBean (the caller's running live), client/live/create -> CreateStreamBean,
 * client/live/start -> StartLiveBean, client/live/switch -> BaseBean, client/live/finish ->
 * LiveFinishBean, client/live/userinfo -> BeanUserInfo, client/report (a user, a post or comment the feed keeps, a story node's comment, or a story) and
 * client/live/disablecomment -> BaseBean. Group video chat rooms: client/circlechat* (see each handler); a
 * master's invitation also queues an "invite" IM message for the invitee (takeMessages), his handing over (client/circlechat/change) a
 * "change_master" one for the room's members, and a match room's
 * round (offerNextRound, closeRound) the match messages for its members; client/circlechatmatch/makereservation
 * and getchat match a member to a room playing the play he picked. Error codes: 10003 not signed in, 20701 no such live, 20703 balance too low,
 * 20704 bad amount.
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

import static com.bellaza.stubserver.Handlers.fail;
import static com.bellaza.stubserver.Handlers.json;
import static com.bellaza.stubserver.Handlers.ok;

public class LiveHandlers {

    /** One live: its anchor, IM group and stream, and what happened in it. */
    public static class Live {
        public String id;
        public String userId;
        public String group;
        public String title;
        public String cover;
        public String location;
        public String streamUrl;
        /** a finished live's recording, or null: one without it only shows its finish page */
        public String replayUrl;
        public boolean started;
        public boolean finished;
        public long startedAt;
        public long finishedAt;
        /** viewers in the room now, in the order they came */
        public final Set<String> online = new LinkedHashSet<>();
        /** everyone who ever entered */
        public final Set<String> viewers = new LinkedHashSet<>();
        /** user id -> likes given */
        public final Map<String, Integer> likes = new LinkedHashMap<>();
        /** comments viewers sent to the room, oldest first, as "user id: text" */
        public final List<String> comments = new ArrayList<>();
        /** when each comment came, in ms from the live's start (a replay's subtitles) */
        public final List<Long> commentAt = new ArrayList<>();
        public String camera = "front";
        /** shares of this live that succeeded */
        public int shares;

        public synchronized int likeCount() {
            int n = 0;
            for (int v : likes.values()) {
                n += v;
            }
            return n;
        }
    }

    /** A recharge order; paid only when a payment service confirms it, which none here does. */
    public static class Order {
        public String id;
        public String userId;
        public String tierId;
        public String value;
        public String channel;
        public boolean paid;
    }

    /** A group video chat room (circlechat): its masters, who is on a seat and who watches. */
    public static class ChatRoom {
        public String id;
        /** the AV room number; the seat cards ask for a seat with it as the room id, so it is the id */
        public String chatId;
        public String title;
        public String description;
        public final List<String> masters = new ArrayList<>();
        /** on a seat (talking), in the order they took it */
        public final Set<String> talkers = new LinkedHashSet<>();
        /** in the room, watching */
        public final Set<String> audience = new LinkedHashSet<>();
        /** "0" a plain room, else a game room whose masters pick and play games */
        public String gameType = "0";
        /** the room's games: {title, desc, rule}; gameIndex is the one offered now */
        public final List<JSONObject> games = new ArrayList<>();
        public int gameIndex;
        public boolean gameStarted;
        /** viewers a master asked onto a seat, as the invitation stands */
        public final Set<String> invited = new LinkedHashSet<>();
        /** users a master sent out: they may not enter again */
        public final Set<String> kicked = new LinkedHashSet<>();
        /** users reported from the room, as "reporter id:user id" */
        public final List<String> reports = new ArrayList<>();
        /** the last quality report (client/circlechat/collect) of each member, and when each talker last beat */
        public final Map<String, String> collected = new LinkedHashMap<>();
        public final Map<String, Long> heartbeats = new LinkedHashMap<>();
        /** comments sent in the room, oldest first, as "user id: text" */
        public final List<String> comments = new ArrayList<>();
        /** talker -> "video" or "voice", as he took the seat */
        public final Map<String, String> chatTypes = new LinkedHashMap<>();
        /** a match room's next-round offer (BeanLiveEnter match_info), or null */
        public JSONObject matchInfo;
        /** the play (of a match room's offer) this room plays, or null */
        public String playId;
    }

    private final Map<String, ChatRoom> rooms = new LinkedHashMap<>();
    /** user id -> the IM messages (JSON) the chat service is to push to him, oldest first */
    private final Map<String, List<String>> imOutbox = new LinkedHashMap<>();

    /** Takes the IM messages waiting for a user, as the chat service would push them. */
    public synchronized List<String> takeMessages(String uid) {
        List<String> out = imOutbox.remove(uid);
        return out != null ? out : new ArrayList<>();
    }

    private final ServerState state;
    private final Map<String, Live> lives = new LinkedHashMap<>();
    private final Map<String, Long> balances = new LinkedHashMap<>();
    private final List<String> packetValues = new ArrayList<>();
    private String packetDefault;
    private final JSONArray rechargeTiers;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /** trade id -> {live id, user id, value} */
    private final Map<String, String[]> packets = new LinkedHashMap<>();
    private long nextId = 1;

    private static volatile LiveHandlers sLast;

    /** The instance the running server answers with, for tests that look at what it stored. */
    public static LiveHandlers current() {
        return sLast;
    }

    LiveHandlers(ServerState state) {
        this.state = state;
        JSONObject seed = ServerState.seedSection("live");
        JSONArray ls = seed.getJSONArray("lives") != null ? seed.getJSONArray("lives") : new JSONArray();
        for (int i = 0; i < ls.size(); i++) {
            JSONObject o = ls.getJSONObject(i);
            Live l = new Live();
            l.id = o.getString("id");
            l.userId = o.getString("user_id");
            l.group = o.getString("group");
            l.title = o.getString("title");
            l.cover = o.getString("cover_url");
            l.location = o.getString("location");
            l.streamUrl = o.getString("live_url");
            l.replayUrl = o.getString("replay_url");
            l.finished = o.getBooleanValue("finished");
            l.started = true;
            l.startedAt = ServerState.now() - o.getLongValue("started_ago");
            l.finishedAt = l.finished ? l.startedAt + 600 : 0;
            JSONArray cs = o.getJSONArray("comments") != null ? o.getJSONArray("comments") : new JSONArray();
            for (int j = 0; j < cs.size(); j++) {
                l.comments.add(cs.getJSONObject(j).getString("user_id") + ": " + cs.getJSONObject(j).getString("text"));
                l.commentAt.add(cs.getJSONObject(j).getLongValue("at_ms"));
            }
            lives.put(l.id, l);
        }
        JSONObject bs = seed.getJSONObject("balances");
        if (bs != null) {
            for (String uid : bs.keySet()) {
                balances.put(uid, bs.getLongValue(uid));
            }
        }
        JSONArray vs = seed.getJSONArray("redpacket_values");
        if (vs != null) {
            for (int i = 0; i < vs.size(); i++) {
                packetValues.add(vs.getString(i));
            }
        }
        packetDefault = seed.getString("redpacket_default");
        rechargeTiers = seed.getJSONArray("recharge_tiers") != null ? seed.getJSONArray("recharge_tiers") : new JSONArray();
        JSONArray rs = seed.getJSONArray("chat_rooms") != null ? seed.getJSONArray("chat_rooms") : new JSONArray();
        for (int i = 0; i < rs.size(); i++) {
            JSONObject o = rs.getJSONObject(i);
            ChatRoom c = new ChatRoom();
            c.id = o.getString("id");
            c.chatId = o.getString("chat_id");
            c.title = o.getString("title");
            c.description = o.getString("description");
            c.masters.addAll(o.getJSONArray("masters").toJavaList(String.class));
            c.audience.addAll(o.getJSONArray("audience").toJavaList(String.class));
            if (o.getString("game_type") != null) {
                c.gameType = o.getString("game_type");
                c.games.addAll(o.getJSONArray("games").toJavaList(JSONObject.class));
            }
            c.matchInfo = o.getJSONObject("match_info");
            c.playId = o.getString("play_id");
            rooms.put(c.id, c);
        }
        sLast = this;
    }

    void register(Map<String, Handlers.Handler> routes) {
        routes.put("client/live/enter", this::enter);
        routes.put("client/live/change", this::change);
        routes.put("client/live/quit", this::quit);
        routes.put("client/live/share", this::countShare);
        routes.put("client/live/topscore", this::topScore);
        for (Live l : lives.values()) {
            routes.put(subtitlePath(l), r -> subtitle(l));
        }
        routes.put("inlive/im/group/queryLessOnlineUserList", this::onlineUsers);
        routes.put("inlive/im/group/queryAllOnlineUserList", this::onlineUsers);
        routes.put("inlive/im/group/zan", this::zan);
        routes.put("client/mc/wire", this::wire);
        routes.put("client/redpacket", this::packetChoices);
        routes.put("client/redpacket/send", this::sendPacket);
        routes.put("client/redpacket/check", this::checkPacket);
        routes.put("client/pay/balance", this::payBalance);
        routes.put("client/pay/payment", this::payment);
        routes.put("client/live/check", this::check);
        routes.put("client/live/create", this::create);
        routes.put("client/live/start", this::start);
        routes.put("client/live/switch", this::switchCamera);
        routes.put("client/live/finish", this::finish);
        routes.put("client/live/userinfo", this::userInfo);
        routes.put("client/live/disablecomment", this::disableComment);
        routes.put("client/report", this::report);
        routes.put("client/circlechat/enter", this::enterRoom);
        routes.put("client/circlechat/quit", this::quitRoom);
        routes.put("client/circlechat/audience", this::roomAudience);
        routes.put("client/circlechat/join", this::joinSeat);
        routes.put("client/circlechat/start", this::startChat);
        routes.put("client/circlechat/finish", this::leaveSeat);
        routes.put("client/circlechat/comment", this::roomComment);
        routes.put("client/circlechat/switchchattype", this::switchChatType);
        routes.put("client/circlechat/collect", this::collect);
        routes.put("client/circlechat/monitor", this::collect);
        routes.put("client/circlechat/heartbeat", this::heartbeat);
        routes.put("client/circlechat/report", this::reportInRoom);
        routes.put("client/circlechat/kick", this::kick);
        routes.put("client/circlechat/change", this::changeMaster);
        routes.put("client/circlechat/invite", this::invite);
        routes.put("client/circlechat/accept", this::accept);
        routes.put("client/circlechatmatch/makereservation", this::makeReservation);
        routes.put("client/circlechatmatch/getchat", this::matchedRoom);
        routes.put("client/circlechat/changechat", this::changeRoom);
        routes.put("client/circlechatgame/play", r -> game(r, "play"));
        routes.put("client/circlechatgame/change", r -> game(r, "change"));
        routes.put("client/circlechatgame/start", r -> game(r, "start"));
        routes.put("client/circlechatgame/end", r -> game(r, "end"));
    }

    /** user ids reported from a live, as "live id:user id", and posts and comments reported, as "type:id" */
    private final List<String> reports = new ArrayList<>();
    /** the reason sent with each of those reports, in the same order */
    private final List<String> reasons = new ArrayList<>();
    /** live id -> users the anchor banned from commenting */
    private final Map<String, Set<String>> banned = new LinkedHashMap<>();

    // ------------------------------------------------------------------ for tests

    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<String> reasons() {
        return new ArrayList<>(reasons);
    }

    /** All lives, as seeded and started. */
    public synchronized List<Live> lives() {
        return new ArrayList<>(lives.values());
    }

    public synchronized Live live(String id) {
        return lives.get(id);
    }

    public synchronized ChatRoom room(String id) {
        return rooms.get(id);
    }

    public synchronized boolean isBanned(String liveId, String uid) {
        Set<String> b = banned.get(liveId);
        return b != null && b.contains(uid);
    }

    public synchronized long balance(String uid) {
        return balances.getOrDefault(uid, 0L);
    }

    /** Takes cost from the user's balance; false (nothing taken) when it is short. */
    synchronized boolean spend(String uid, long cost) {
        if (balance(uid) < cost) {
            return false;
        }
        balances.put(uid, balance(uid) - cost);
        return true;
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    // ------------------------------------------------------------------ watching

    private synchronized Handlers.Reply enter(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        Live l = lives.get(r.param("lid"));
        if (l == null || !l.started) {
            return json(fail("20701", "直播不存在"));
        }
        if (!l.finished) {
            l.online.add(me.id);
            l.viewers.add(me.id);
        }
        JSONObject o = ok(liveData(l, me));
        if (l.finished && l.replayUrl == null) {
            o.put("code", "20702");
            o.put("msg", "直播已结束");
        }
        return json(o);
    }

    private JSONObject liveData(Live l, ServerState.Account me) {
        ServerState.Account anchor = state.findById(l.userId);
        JSONObject d = new JSONObject(true);
        d.put("live_id", l.id);
        d.put("stream_type", "0");
        d.put("live_url", l.finished && l.replayUrl != null ? l.replayUrl : l.streamUrl);
        d.put("desc", l.title);
        d.put("location", l.location);
        d.put("cover_url", l.cover);
        d.put("im_number", l.group);
        d.put("is_finished", l.finished);
        if (l.finished) {
            d.put("subtitle_url", "http://res.photoapp.example/" + subtitlePath(l));
        }
        d.put("disable_comment", "");
        d.put("show_online_num", true);
        d.put("welcome", "欢迎来到" + (anchor == null ? "" : anchor.name) + "的直播间");
        d.put("red_packet", true);
        JSONObject u = new JSONObject(true);
        if (anchor != null) {
            u.put("id", anchor.id);
            u.put("name", anchor.name);
            u.put("avatar", anchor.avatar);
            u.put("is_talent", anchor.talent);
            u.put("is_watch", state.isFollowing(me.id, anchor.id));
        }
        d.put("user", u);
        JSONObject live = new JSONObject(true);
        live.put("title", l.title);
        live.put("cover_url", l.cover);
        live.put("view_count", String.valueOf(l.viewers.size()));
        live.put("zan_count", String.valueOf(l.likeCount()));
        d.put("live", live);
        JSONObject share = new JSONObject(true);
        share.put("title", l.title);
        share.put("desc", l.title);
        share.put("url", "http://m.photoapp.example/live/" + l.id);
        d.put("share", share);
        return d;
    }

    private static String subtitlePath(Live l) {
        return "live/" + l.id + "/subtitle.json";
    }

    /**
     * A replay's subtitles (LiveCommentParser): the live's comments as chat messages (type 1), each
     * at its time in the replay.
     */
    private synchronized Handlers.Reply subtitle(Live l) {
        JSONArray msgs = new JSONArray();
        for (int i = 0; i < l.comments.size(); i++) {
            String[] c = l.comments.get(i).split(": ", 2);
            ServerState.Account a = state.findById(c[0]);
            JSONObject m = new JSONObject(true);
            m.put("msg_id", l.id + "-" + i);
            m.put("type", "1");
            m.put("from_id", c[0]);
            m.put("from_name", a == null ? "" : a.name);
            m.put("from_pic_url", a == null ? "" : a.avatar);
            m.put("text", c[1]);
            m.put("time", l.commentAt.get(i));
            msgs.add(m);
        }
        return new Handlers.Reply(msgs.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The running lives, newest first, for switching with a swipe. */
    private synchronized Handlers.Reply change(ApiRequest r) {
        List<Live> running = new ArrayList<>();
        for (Live l : lives.values()) {
            if (l.started && !l.finished) {
                running.add(l);
            }
        }
        running.sort((a, b) -> Long.compare(b.startedAt, a.startedAt));
        JSONArray items = new JSONArray();
        for (Live l : running) {
            JSONObject i = new JSONObject(true);
            i.put("live_id", l.id);
            i.put("is_new", ServerState.now() - l.startedAt < 600 ? "1" : "0");
            items.add(i);
        }
        JSONObject d = new JSONObject(true);
        d.put("items", items);
        d.put("new_tips", running.isEmpty() ? "" : "上下滑动切换直播");
        return json(ok(d));
    }

    private synchronized Handlers.Reply quit(ApiRequest r) {
        ServerState.Account me = me(r);
        Live l = lives.get(r.param("lid"));
        if (me != null && l != null) {
            l.online.remove(me.id);
        }
        return json(ok(null));
    }

    private synchronized Handlers.Reply countShare(ApiRequest r) {
        Live l = lives.get(r.param("lid"));
        if (l == null) {
            return json(fail("20701", "直播不存在"));
        }
        l.shares++;
        return json(ok(null));
    }

    /** The viewers of a live by likes given, most first (BeanLiveZanList). */
    private synchronized Handlers.Reply topScore(ApiRequest r) {
        ServerState.Account me = me(r);
        Live l = lives.get(r.param("lid"));
        if (l == null) {
            return json(fail("20701", "直播不存在"));
        }
        List<Map.Entry<String, Integer>> es = new ArrayList<>(l.likes.entrySet());
        es.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray items = new JSONArray();
        for (Map.Entry<String, Integer> e : es) {
            ServerState.Account a = state.findById(e.getKey());
            if (a == null) {
                continue;
            }
            JSONObject i = new JSONObject(true);
            i.put("uid", a.id);
            i.put("name", a.name);
            i.put("avatar", a.avatar);
            i.put("zan_num", String.valueOf(e.getValue()));
            i.put("hot_score", String.valueOf(e.getValue()));
            i.put("rank", String.valueOf(items.size() + 1));
            i.put("is_talent", a.talent);
            items.add(i);
        }
        JSONObject d = new JSONObject(true);
        d.put("desc", l.title);
        d.put("location", l.location);
        d.put("items", items);
        for (Object i : items) {
            if (me != null && me.id.equals(((JSONObject) i).getString("uid"))) {
                d.put("my", i); // the caller's own entry
            }
        }
        return json(ok(d));
    }

    private synchronized Handlers.Reply onlineUsers(ApiRequest r) {
        Live l = byGroup(r.param("group_id"));
        if (l == null) {
            return json(fail("20701", "直播不存在"));
        }
        int num = parseInt(r.param("num"), 20);
        List<String> ids = new ArrayList<>(l.online);
        JSONArray users = new JSONArray();
        for (int i = ids.size() - 1; i >= 0 && users.size() < num; i--) {
            ServerState.Account a = state.findById(ids.get(i));
            if (a == null) {
                continue;
            }
            JSONObject u = new JSONObject(true);
            u.put("uid", a.id);
            u.put("name", a.name);
            u.put("pic_url", a.avatar);
            users.add(u);
        }
        JSONObject d = new JSONObject(true);
        d.put("curr_user_num", String.valueOf(l.online.size()));
        d.put("all_user_num", String.valueOf(l.viewers.size()));
        d.put("zan_num", String.valueOf(l.likeCount()));
        d.put("hottemp_num", String.valueOf(l.likeCount()));
        d.put("im_heartbeat_switch", "0");
        d.put("im_heartbeat_interval", "60");
        d.put("user_list", users);
        return json(ok(d));
    }

    /** One like from uid to the anchor of the group's live. */
    private synchronized Handlers.Reply zan(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        Live l = byGroup(r.param("group_id"));
        if (l == null || l.finished) {
            return json(fail("20701", "直播不存在"));
        }
        int mine = l.likes.getOrDefault(me.id, 0) + 1;
        l.likes.put(me.id, mine);
        JSONObject d = new JSONObject(true);
        d.put("zan_num", String.valueOf(mine));
        d.put("zong_zan_num", String.valueOf(l.likeCount()));
        return json(ok(d));
    }

    // ------------------------------------------------------------------ red packets and coins

    private synchronized Handlers.Reply packetChoices(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONObject d = new JSONObject(true);
        d.put("list", new JSONArray(new ArrayList<>(packetValues)));
        d.put("default_value", packetDefault);
        d.put("balance", String.valueOf(balance(me.id)));
        return json(ok(d));
    }

    /** Takes value (in hundredths, as the dialog sends it) from the sender's coins. */
    private synchronized Handlers.Reply sendPacket(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        Live l = lives.get(r.param("lid"));
        if (l == null || l.finished) {
            return json(fail("20701", "直播不存在"));
        }
        String value = r.param("value");
        if (!packetValues.contains(value)) {
            return json(fail("20704", "红包金额不正确"));
        }
        long cost = Long.parseLong(value);
        if (balance(me.id) < cost) {
            return json(fail("20703", "余额不足"));
        }
        balances.put(me.id, balance(me.id) - cost);
        String trade = "t" + (nextId++);
        packets.put(trade, new String[]{l.id, me.id, value});
        JSONObject d = new JSONObject(true);
        d.put("trade_id", trade);
        d.put("trade_no", "NO" + trade);
        d.put("trade_time", String.valueOf(ServerState.now()));
        d.put("times", "3");
        d.put("interval", "1000");
        return json(ok(d));
    }

    private synchronized Handlers.Reply checkPacket(ApiRequest r) {
        if (!packets.containsKey(r.param("trade_id"))) {
            return json(fail("20704", "交易不存在"));
        }
        return json(ok(null));
    }

    private synchronized Handlers.Reply payBalance(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONObject d = new JSONObject(true);
        d.put("surplus", String.valueOf(balance(me.id)));
        d.put("list", rechargeTiers);
        return json(ok(d));
    }

    /** A recharge order for one tier; its sign names the order for the payment SDK. */
    private synchronized Handlers.Reply payment(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONObject tier = null;
        for (int i = 0; i < rechargeTiers.size(); i++) {
            if (rechargeTiers.getJSONObject(i).getString("id").equals(r.param("type"))) {
                tier = rechargeTiers.getJSONObject(i);
            }
        }
        if (tier == null) {
            return json(fail("20704", "充值金额不正确"));
        }
        Order o = new Order();
        o.id = "o" + (nextId++);
        o.userId = me.id;
        o.tierId = tier.getString("id");
        o.value = tier.getString("value");
        o.channel = r.param("payment_channel");
        orders.put(o.id, o);
        JSONObject d = new JSONObject(true);
        d.put("order_id", o.id);
        d.put("payment_channel", o.channel);
        d.put("sign", java.net.URLEncoder.encode("out_trade_no=" + o.id + "&total_fee=" + o.value
                + "&return_url=http://m.photoapp.example/pay/return", java.nio.charset.StandardCharsets.UTF_8));
        return json(ok(d));
    }

    // ------------------------------------------------------------------ broadcasting

    /** The caller's live that was started and not finished, to resume it. */
    private synchronized Handlers.Reply check(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        for (Live l : lives.values()) {
            if (l.userId.equals(me.id) && l.started && !l.finished) {
                JSONObject d = new JSONObject(true);
                d.put("live_id", l.id);
                d.put("stream_json", streamJson(l));
                d.put("im_number", l.group);
                d.put("cover_url", l.cover);
                d.put("desc", l.title);
                d.put("red_packet", true);
                d.put("share", share(l));
                return json(ok(d));
            }
        }
        return json(ok(new JSONObject()));
    }

    private synchronized Handlers.Reply create(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        // the title of the caller's last live is offered again (LivePrepareLayout locks it); no cover, as the app
        // uploads the cover it starts with from a file of its own
        Live last = null;
        for (Live o : lives.values()) {
            if (o.userId.equals(me.id) && o.started && (last == null || o.startedAt >= last.startedAt)) {
                last = o;
            }
        }
        Live l = new Live();
        l.id = String.valueOf(8000 + nextId++);
        l.userId = me.id;
        l.group = "g" + l.id;
        l.streamUrl = "rtmp://live.photoapp.example/in/" + l.id;
        lives.put(l.id, l);
        JSONObject d = new JSONObject(true);
        d.put("live_id", l.id);
        d.put("stream_json", streamJson(l));
        d.put("shareurl", "http://m.photoapp.example/live/" + l.id);
        d.put("cover", "");
        d.put("desc", last == null ? "" : last.title);
        return json(ok(d));
    }

    private synchronized Handlers.Reply start(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        Live l = lives.get(r.param("lid"));
        if (l == null || !l.userId.equals(me.id) || l.finished) {
            return json(fail("20701", "直播不存在"));
        }
        l.title = r.param("desc");
        // cover_url is the key of the uploaded cover
        String cover = r.param("cover_url");
        l.cover = state.uploads().containsKey(cover) ? state.configString("avatar_host", "") + cover : cover;
        l.location = r.param("location");
        l.started = true;
        l.startedAt = ServerState.now();
        JSONObject d = new JSONObject(true);
        d.put("live_id", l.id);
        d.put("stream_json", streamJson(l));
        d.put("im_number", l.group);
        d.put("desc", l.title);
        d.put("cover_url", l.cover);
        d.put("location", l.location);
        d.put("red_packet", true);
        d.put("welcome", "欢迎来到" + me.name + "的直播间");
        d.put("show_online_num", true);
        d.put("share", share(l));
        return json(ok(d));
    }

    private synchronized Handlers.Reply switchCamera(ApiRequest r) {
        Live l = lives.get(r.param("lid"));
        if (l == null) {
            return json(fail("20701", "直播不存在"));
        }
        l.camera = r.param("type");
        return json(ok(null));
    }

    /** Ends the live and sums it up: likes, viewers, new followers, length in seconds. */
    private synchronized Handlers.Reply finish(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        Live l = lives.get(r.param("lid"));
        if (l == null || !l.userId.equals(me.id)) {
            return json(fail("20701", "直播不存在"));
        }
        if (!l.finished) {
            l.finished = true;
            l.finishedAt = ServerState.now();
            l.online.clear();
        }
        int newFollowers = 0;
        for (String v : l.viewers) {
            if (state.isFollowing(v, me.id)) {
                newFollowers++;
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("zan_count", String.valueOf(l.likeCount()));
        d.put("comment_count", "0");
        d.put("view_count", String.valueOf(l.viewers.size()));
        long seconds = l.finishedAt - l.startedAt;
        d.put("duration", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)); // shown as given
        d.put("watch_count", String.valueOf(newFollowers));
        d.put("hot_score", String.valueOf(l.likeCount() + l.viewers.size()));
        return json(ok(d));
    }

    // ------------------------------------------------------------------ a viewer's card

    /** BeanUserInfo: the user, his fans, the likes his lives got, his three newest photos. */
    private synchronized Handlers.Reply userInfo(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        ServerState.Account u = state.findById(r.param("uid"));
        if (u == null) {
            return json(fail("20102", "用户不存在"));
        }
        int likes = 0;
        for (Live l : lives.values()) {
            if (l.userId.equals(u.id)) {
                likes += l.likeCount();
            }
        }
        JSONArray photos = new JSONArray();
        for (ServerState.Post p : state.posts()) {
            if (p.userId.equals(u.id) && state.canSee(me.id, p) && !p.photos.isEmpty() && photos.size() < 3) {
                JSONObject ph = new JSONObject(true);
                ph.put("id", p.id);
                ph.put("url", p.photos.get(0).url);
                photos.add(ph);
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("id", u.id);
        d.put("name", u.name);
        d.put("gender", u.gender);
        d.put("avatar", u.avatar);
        d.put("zan_count", String.valueOf(likes));
        d.put("fans_count", String.valueOf(state.fansCount(u.id)));
        d.put("is_talent", u.talent);
        d.put("watched", state.isFollowing(me.id, u.id));
        d.put("photos", photos);
        Set<String> b = banned.get(r.param("lid"));
        d.put("disable_comment", b != null && b.contains(u.id));
        return json(ok(d));
    }

    private synchronized Handlers.Reply report(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        String type = r.param("type");
        if ("photo".equals(type) || "video".equals(type) || "comment".equals(type)) { // CommonReportDialog: pid or comment_id
            String id = "comment".equals(type) ? r.param("comment_id") : r.param("pid");
            if ("comment".equals(type) ? state.comment(id) == null : state.post(id) == null) {
                return json(fail("20502", "该内容已被删除"));
            }
            reports.add(type + ":" + id);
        } else if ("story_comment".equals(type)) { // StoryDetailCommentLongClickDialog: a story node's comment_id
            if (state.story.comment(r.param("comment_id")) == null) {
                return json(fail("20502", "该内容已被删除"));
            }
            reports.add(type + ":" + r.param("comment_id"));
        } else if ("story".equals(type)) { // StoryDetailsFrg's 更多 → 举报: the story's sid and its author's uid
            JSONObject st = state.diary.story(r.param("sid"));
            if (st == null || !st.getString("user_id").equals(r.param("uid"))) {
                return json(fail("20502", "该内容已被删除"));
            }
            reports.add(type + ":" + r.param("sid"));
        } else if (state.findById(r.param("uid")) == null || me.id.equals(r.param("uid"))) {
            return json(fail("20102", "用户不存在"));
        } else {
            reports.add(r.param("live_id") + ":" + r.param("uid"));
        }
        reasons.add(r.param("reason"));
        JSONObject o = ok(null);
        o.put("msg", "举报成功");
        return json(o);
    }

    /** The anchor bans a viewer from commenting in his live. */
    private synchronized Handlers.Reply disableComment(ApiRequest r) {
        ServerState.Account me = me(r);
        Live l = lives.get(r.param("live_id"));
        if (me == null || l == null || !l.userId.equals(me.id)) {
            return json(fail("20701", "直播不存在"));
        }
        banned.computeIfAbsent(l.id, k -> new LinkedHashSet<>()).add(r.param("user_id"));
        return json(ok(null));
    }

    // ------------------------------------------------------------------ group video chat (circlechat)

    /** BeanLiveEnter: the room, its talkers and audience; the caller joins the audience. Code 21101: no such room. */
    private synchronized Handlers.Reply enterRoom(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        ChatRoom c = rooms.get(r.param("id"));
        if (c == null) {
            return json(fail("21101", "房间不存在"));
        }
        if (c.kicked.contains(me.id)) {
            return json(fail("21108", "你已被请出房间"));
        }
        if (!c.talkers.contains(me.id)) {
            c.audience.add(me.id);
        }
        JSONObject info = new JSONObject(true);
        info.put("id", c.id);
        info.put("title", c.title);
        info.put("description", c.description);
        info.put("masters", c.masters);
        info.put("managers", new JSONArray());
        info.put("tid", "in_" + me.id); // the caller's IM identity
        info.put("sig", "sig_" + me.id);
        info.put("chat_id", c.chatId);
        JSONArray talkers = new JSONArray();
        int seat = 0;
        for (String uid : c.talkers) {
            JSONObject u = roomUser(uid, me.id);
            u.put("number", ++seat);
            u.put("chat_type", c.chatTypes.get(uid));
            talkers.add(u);
        }
        JSONArray watching = new JSONArray();
        for (String uid : c.audience) {
            if (!uid.equals(me.id)) {
                watching.add(roomUser(uid, me.id));
            }
        }
        JSONObject audience = new JSONObject(true);
        audience.put("count", String.valueOf(c.audience.size()));
        audience.put("list", watching);
        JSONObject monitor = new JSONObject(true);
        monitor.put("check_range_secs", "30");
        monitor.put("check_interval_secs", "10");
        monitor.put("threshold_audio_bitrate_bps", "0");
        monitor.put("threshold_video_fps", "0");
        monitor.put("threshold_video_bitrate_bps", "0");
        JSONObject share = new JSONObject(true);
        share.put("title", c.title);
        share.put("desc", c.description);
        share.put("url", "http://m.photoapp.example/circlechat/" + c.id);
        JSONObject d = new JSONObject(true);
        d.put("heartbeat_interval", "30");
        d.put("heartbeat_type", "1");
        d.put("audience_collect_interval", "60");
        d.put("talker_collect_interval", "30");
        d.put("chat_info", info);
        d.put("chat_users", talkers);
        d.put("audience", audience);
        d.put("share_info", share);
        d.put("monitor_rule", monitor);
        JSONObject game = new JSONObject(true);
        game.put("game_type", c.gameType);
        game.put("game_started", c.gameStarted);
        if (!c.games.isEmpty()) {
            game.put("game_title", c.games.get(c.gameIndex).getString("title"));
            game.put("game_start_desc", c.gameStarted ? c.games.get(c.gameIndex).getString("desc") : null);
        }
        d.put("game_info", game);
        d.put("match_info", c.matchInfo);
        return json(ok(d));
    }

    private JSONObject roomUser(String uid, String viewer) {
        ServerState.Account a = state.findById(uid);
        JSONObject u = new JSONObject(true);
        u.put("uid", uid);
        u.put("is_watch", state.followingOf(viewer).contains(uid));
        u.put("tid", "in_" + uid);
        if (a != null) {
            u.put("name", a.name);
            u.put("avatar", a.avatar);
            u.put("is_talent", a.talent);
        }
        return u;
    }

    private synchronized Handlers.Reply quitRoom(ApiRequest r) {
        ServerState.Account me = me(r);
        ChatRoom c = rooms.get(r.param("id"));
        if (me == null || c == null) {
            return json(fail("21101", "房间不存在"));
        }
        c.audience.remove(me.id);
        c.talkers.remove(me.id);
        c.chatTypes.remove(me.id);
        return json(ok(null));
    }

    /** Seats a room has for talkers (the four cards under the video). */
    static final int ROOM_SEATS = 4;
    static final int AUDIENCE_PAGE = 20;

    /** BeanLiveAudience: who watches the room, a page at a time; the cursor is the next index, "" after the last page. */
    private synchronized Handlers.Reply roomAudience(ApiRequest r) {
        ChatRoom c = rooms.get(r.param("id"));
        if (me(r) == null || c == null) {
            return json(fail("21101", "房间不存在"));
        }
        List<String> all = new ArrayList<>(c.audience);
        int from = Math.max(0, parseInt(r.param("cursor"), 0));
        int to = Math.min(all.size(), from + AUDIENCE_PAGE);
        JSONArray list = new JSONArray();
        for (String uid : all.subList(Math.min(from, to), to)) {
            list.add(roomUser(uid, me(r).id));
        }
        JSONObject d = new JSONObject(true);
        d.put("cursor", to < all.size() ? String.valueOf(to) : "");
        d.put("list", list);
        return json(ok(d));
    }

    /** Asks for a seat: code 21105 when all seats are taken. */
    private synchronized Handlers.Reply joinSeat(ApiRequest r) {
        ChatRoom c = rooms.get(r.param("id"));
        if (me(r) == null || c == null) {
            return json(fail("21101", "房间不存在"));
        }
        if (c.talkers.size() >= ROOM_SEATS) {
            return json(fail("21105", "没有空麦位"));
        }
        return json(ok(null));
    }

    /** BeanChatStart: the caller takes the next free seat (number 1..ROOM_SEATS) and leaves the audience. */
    private synchronized Handlers.Reply startChat(ApiRequest r) {
        ServerState.Account me = me(r);
        ChatRoom c = rooms.get(r.param("id"));
        if (me == null || c == null) {
            return json(fail("21101", "房间不存在"));
        }
        if (!c.talkers.contains(me.id) && c.talkers.size() >= ROOM_SEATS) {
            return json(fail("21105", "没有空麦位"));
        }
        c.audience.remove(me.id);
        c.talkers.add(me.id);
        c.chatTypes.put(me.id, "voice".equals(r.param("chat_type")) ? "voice" : "video");
        JSONObject d = new JSONObject(true);
        d.put("id", c.id);
        d.put("tid", "in_" + me.id);
        d.put("number", new ArrayList<>(c.talkers).indexOf(me.id) + 1);
        return json(ok(d));
    }

    private synchronized Handlers.Reply reportInRoom(ApiRequest r) {
        ServerState.Account me = me(r);
        ChatRoom c = rooms.get(r.param("id"));
        if (me == null || c == null) {
            return json(fail("21101", "房间不存在"));
        }
        c.reports.add(me.id + ":" + r.param("uid"));
        return json(ok(null));
    }

    /**
     * BeanLiveChange: the room a swipe leads to from room "id", the next one in the list for type 1 (pull down),
     * the one before for type 2 (pull up), passing rooms the caller was sent out of; 21101 when there is none.
     */
    private synchronized Handlers.Reply changeRoom(ApiRequest r) {
        ServerState.Account me = me(r);
        List<String> ids = new ArrayList<>(rooms.keySet());
        int at = ids.indexOf(r.param("id"));
        int step = "2".equals(r.param("type")) ? -1 : 1;
        for (int i = 1; me != null && i < ids.size(); i++) {
            ChatRoom c = rooms.get(ids.get(Math.floorMod(at + step * i, ids.size())));
            if (!c.kicked.contains(me.id)) {
                JSONObject d = new JSONObject(true);
                d.put("id", c.id);
                return json(ok(d));
            }
        }
        return json(fail("21101", "没有其他房间"));
    }

    /** A master asks a viewer of the room onto a seat; 21109 for anyone else, 21105 when no seat is free. */
    private synchronized Handlers.Reply invite(ApiRequest r) {
        ServerState.Account me = me(r);
        ChatRoom c = rooms.get(r.param("id"));
        if (me == null || c == null) {
            return json(fail("21101", "房间不存在"));
        }
        if (!c.masters.contains(me.id) || !c.audience.contains(r.param("uid"))) {
            return json(fail("21109", "没有权限"));
        }
        if (c.talkers.size() >= ROOM_SEATS) {
            return json(fail("21105", "没有空麦位"));
        }
        c.invited.add(r.param("uid"));
        JSONObject msg = new JSONObject(true);
        msg.put("type", "invite");
        msg.put("group_id", c.id);
        msg.put("from_uid", me.id);
        msg.put("from_name", me.name);
        msg.put("invite_type", "invite");
        queue(r.param("uid"), msg);
        return json(ok(null));
    }

    /**
     * An invited viewer accepts (he takes the seat with client/circlechat/start); 21112 without a standing
     * invitation, 21105 when the seats filled up meanwhile (the invitation stands).
     */
    private synchronized Handlers.Reply accept(ApiRequest r) {
        ServerState.Account me = me(r);
        ChatRoom c = rooms.get(r.param("id"));
        if (me == null || c == null) {
            return json(fail("21101", "房间不存在"));
        }
        if (!c.invited.contains(me.id)) {
            return json(fail("21112", "邀请已失效"));
        }
        if (c.talkers.size() >= ROOM_SEATS) {
            return json(fail("21105", "没有空麦位"));
        }
        c.invited.remove(me.id);
        return json(ok(null));
    }

    /** A master sends a user (not another master) out of the room; 21109 for anyone else. */
    private synchronized Handlers.Reply kick(ApiRequest r) {
        ServerState.Account me = me(r);
        ChatRoom c = rooms.get(r.param("id"));
        if (me == null || c == null) {
            return json(fail("21101", "房间不存在"));
        }
        String uid = r.param("uid");
        if (!c.masters.contains(me.id) || c.masters.contains(uid)) {
            return json(fail("21109", "没有权限"));
        }
        c.audience.remove(uid);
        c.talkers.remove(uid);
        c.chatTypes.remove(uid);
        c.invited.remove(uid);
        c.kicked.add(uid);
        return json(ok(null));
    }

    /**
     * A master hands his place to another member of the room (设为房主); the chat service tells the members
     * ("change_master": uid the new master, old_uid the one before). 21109 for anyone else.
     */
    private synchronized Handlers.Reply changeMaster(ApiRequest r) {
        ServerState.Account me = me(r);
        ChatRoom c = rooms.get(r.param("id"));
        if (me == null || c == null) {
            return json(fail("21101", "房间不存在"));
        }
        String uid = r.param("uid");
        if (!c.masters.contains(me.id) || c.masters.contains(uid) || !(c.talkers.contains(uid) || c.audience.contains(uid))) {
            return json(fail("21109", "没有权限"));
        }
        c.masters.set(c.masters.indexOf(me.id), uid);
        JSONObject msg = new JSONObject(true);
        msg.put("type", "change_master");
        msg.put("group_id", c.id);
        msg.put("uid", uid);
        msg.put("old_uid", me.id);
        broadcast(c, msg);
        return json(ok(null));
    }

    /** A comment in the room (the app shows it as danmaku once this answers). */
    private synchronized Handlers.Reply roomComment(ApiRequest r) {
        ServerState.Account me = me(r);
        ChatRoom c = rooms.get(r.param("id"));
        if (me == null || c == null) {
            return json(fail("21101", "房间不存在"));
        }
        String text = r.param("content");
        if (text == null || text.trim().isEmpty()) {
            return json(fail("21120", "评论不能为空"));
        }
        c.comments.add(me.id + ": " + text);
        return json(ok(null));
    }

    /** A member's quality report (collect: its data; monitor: a threshold crossed), kept as the member's last. */
    private synchronized Handlers.Reply collect(ApiRequest r) {
        ServerState.Account me = me(r);
        ChatRoom c = rooms.get(r.param("id"));
        if (me == null || c == null) {
            return json(fail("21101", "房间不存在"));
        }
        c.collected.put(me.id, r.param("data") != null ? r.param("data") : "monitor");
        return json(ok(null));
    }

    /** A talker's heartbeat: its data (BeanHeartBeat) names the room as group_id. */
    private synchronized Handlers.Reply heartbeat(ApiRequest r) {
        ServerState.Account me = me(r);
        JSONObject data = r.param("data") != null ? JSON.parseObject(r.param("data")) : new JSONObject();
        String id = data.getString("group_id");
        ChatRoom c = id != null ? rooms.get(id) : null;
        if (me == null || c == null || !c.talkers.contains(me.id)) {
            return json(fail("21102", "不在麦上"));
        }
        c.heartbeats.put(me.id, ServerState.now());
        return json(ok(null));
    }

    /** A talker switches between video and voice (BeanChatStart); 21102 for one not on a seat. */
    private synchronized Handlers.Reply switchChatType(ApiRequest r) {
        ServerState.Account me = me(r);
        ChatRoom c = rooms.get(r.param("id"));
        if (me == null || c == null || !c.talkers.contains(me.id)) {
            return json(fail("21102", "不在麦上"));
        }
        c.chatTypes.put(me.id, "voice".equals(r.param("chat_type")) ? "voice" : "video");
        JSONObject d = new JSONObject(true);
        d.put("id", c.id);
        d.put("tid", "in_" + me.id);
        d.put("number", new ArrayList<>(c.talkers).indexOf(me.id) + 1);
        return json(ok(d));
    }

    /** Leaves the seat and watches again. */
    private synchronized Handlers.Reply leaveSeat(ApiRequest r) {
        ServerState.Account me = me(r);
        ChatRoom c = rooms.get(r.param("id"));
        if (me == null || c == null || !c.talkers.remove(me.id)) {
            return json(fail("21102", "不在麦上"));
        }
        c.chatTypes.remove(me.id);
        c.audience.add(me.id);
        return json(ok(null));
    }

    /**
     * The room game, for the room's masters in a game room: "play" offers the current game (BeanGameInfo),
     * "change" the next one, "start" and "end" run it. 21110: not a master or no game room; 21111: wrong state.
     */
    private synchronized Handlers.Reply game(ApiRequest r, String action) {
        ServerState.Account me = me(r);
        ChatRoom c = rooms.get(r.param("id"));
        if (me == null || c == null) {
            return json(fail("21101", "房间不存在"));
        }
        if (!c.masters.contains(me.id) || "0".equals(c.gameType) || c.games.isEmpty()) {
            return json(fail("21110", "只有房主可以发起游戏"));
        }
        boolean needsRunning = action.equals("end");
        if (!action.equals("play") && c.gameStarted != needsRunning) {
            return json(fail("21111", c.gameStarted ? "游戏进行中" : "游戏未开始"));
        }
        if (action.equals("change")) {
            c.gameIndex = (c.gameIndex + 1) % c.games.size();
        } else if (action.equals("start") || action.equals("end")) {
            c.gameStarted = action.equals("start");
            return json(ok(null));
        }
        JSONObject g = c.games.get(c.gameIndex);
        JSONObject d = new JSONObject(true);
        d.put("title", g.getString("title"));
        d.put("desc", g.getString("desc"));
        d.put("rule", g.getString("rule"));
        d.put("enable_change", c.games.size() > 1);
        return json(ok(d));
    }

    // ------------------------------------------------------------------ matching (circlechatmatch)

    /** user id -> {play id he reserved for the next round, the room he reserved it in} */
    private final Map<String, String[]> reservations = new LinkedHashMap<>();

    /** The play a user reserved for the next round, or null. */
    public synchronized String reservation(String uid) {
        String[] res = reservations.get(uid);
        return res != null ? res[0] : null;
    }

    /** The round of a match room nears its end: the chat service offers its members the next round ("match_next"). */
    public synchronized void offerNextRound(String roomId) {
        broadcast(rooms.get(roomId), "match_next");
    }

    /** The round of a match room is over ("match_current_close"): who reserved a play moves on to its room. */
    public synchronized void closeRound(String roomId) {
        broadcast(rooms.get(roomId), "match_current_close");
    }

    private void broadcast(ChatRoom c, String type) {
        JSONObject msg = new JSONObject(true);
        msg.put("type", type);
        msg.put("group_id", c.id);
        broadcast(c, msg);
    }

    private void broadcast(ChatRoom c, JSONObject msg) {
        Set<String> members = new LinkedHashSet<>(c.talkers);
        members.addAll(c.audience);
        for (String uid : members) {
            queue(uid, msg);
        }
    }

    private void queue(String uid, JSONObject msg) {
        imOutbox.computeIfAbsent(uid, k -> new ArrayList<>()).add(msg.toJSONString());
    }

    /** type 1 reserves play play_id of the caller's room's offer for the next round, type 0 withdraws; 21113: no such play. */
    private synchronized Handlers.Reply makeReservation(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        if (!"1".equals(r.param("type"))) {
            reservations.remove(me.id);
            return json(ok(null));
        }
        for (ChatRoom c : rooms.values()) {
            if ((c.audience.contains(me.id) || c.talkers.contains(me.id)) && c.matchInfo != null
                    && c.matchInfo.getJSONObject("play_info").getJSONArray("list").toJavaList(JSONObject.class)
                    .stream().anyMatch(p -> p.getString("id").equals(r.param("play_id")))) {
                reservations.put(me.id, new String[]{r.param("play_id"), c.id});
                return json(ok(null));
            }
        }
        return json(fail("21113", "没有这个玩法"));
    }

    /** BeanNextRoundId: a room playing what the caller reserved, not the one he reserved it in; 21114 when there is none. */
    private synchronized Handlers.Reply matchedRoom(ApiRequest r) {
        ServerState.Account me = me(r);
        String[] res = me != null ? reservations.get(me.id) : null;
        for (ChatRoom c : res != null ? rooms.values() : new ArrayList<ChatRoom>()) {
            if (res[0].equals(c.playId) && !c.id.equals(res[1]) && !c.kicked.contains(me.id)
                    && c.talkers.size() < ROOM_SEATS) {
                reservations.remove(me.id);
                JSONObject d = new JSONObject(true);
                d.put("id", c.id);
                d.put("enter_timer", "3");
                return json(ok(d));
            }
        }
        return json(fail("21114", "暂时没有匹配的房间"));
    }

    // ------------------------------------------------------------------ helpers

    private static String streamJson(Live l) {
        JSONObject s = new JSONObject(true);
        s.put("id", "z1.in." + l.id);
        s.put("hub", "in");
        JSONObject hosts = new JSONObject(true);
        JSONObject publish = new JSONObject(true);
        publish.put("rtmp", "live.photoapp.example");
        hosts.put("publish", publish);
        s.put("hosts", hosts);
        return s.toJSONString();
    }

    private static JSONObject share(Live l) {
        JSONObject share = new JSONObject(true);
        share.put("title", l.title);
        share.put("desc", l.title);
        share.put("url", "http://m.photoapp.example/live/" + l.id);
        return share;
    }

    private Live byGroup(String group) {
        for (Live l : lives.values()) {
            if (l.group != null && l.group.equals(group)) {
                return l;
            }
        }
        return null;
    }

    private synchronized Handlers.Reply wire(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        if ("inlive_msg_send".equals(r.param("type"))) {
            JSONObject msg = JSON.parseObject(r.param("data"));
            for (Live l : lives.values()) {
                if (l.group != null && l.group.equals(msg.getString("to_id"))) {
                    l.comments.add(me.id + ": " + msg.getString("text"));
                    l.commentAt.add((ServerState.now() - l.startedAt) * 1000);
                }
            }
        }
        return json(ok(null));
    }

    private ServerState.Account me(ApiRequest r) {
        return state.userForToken(r.token(), r.auth());
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }
}

