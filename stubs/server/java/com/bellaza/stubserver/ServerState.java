/*
 * Stub server (stands in for the app's backend, which cannot be had): the in-memory state.
 * Accounts, their third-party bindings, sessions (token -> user), SMS codes, follows and aliases,
 * plus the configuration (client/initial defaults, opening screens, hot-fix catalogue) loaded from
 * the seed file stubserver/seed.json beside this code. Nothing is written to disk.
 */
package com.bellaza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServerState {

    /** Third-party types as the app reads them from BeanThirdParty.type. */
    public static final String TP_WEIBO = "1";
    public static final String TP_QQ = "2";
    public static final String TP_WEIXIN = "3";
    public static final String TP_FACEBOOK = "4";

    public static class ThirdParty {
        public String type;
        public String sourceId;
        public String realName;
        public String accessToken;
        public String expiresIn;
    }

    public static class Account {
        public String id;
        public String number;
        public String mobile;
        public String passwordHash;
        public String name;
        public String gender;
        public String avatar;
        public String avatarLarge;
        public String desc;
        public String address;
        public String province;
        public String provinceCode;
        public String city;
        public String cityCode;
        public String level = "1";
        public boolean talent;
        /** a verified account (seed "in_verified"): its name change is confirmed first */
        public boolean verified;
        /** seed "verified_reason": the line under a verified or talent name */
        public String verifiedReason;
        /** true until the new account has filled in its profile (client/account/editprofile). */
        public boolean first;
        public long createdAt;
        public long updatedAt;
        public final List<ThirdParty> thirdparty = new ArrayList<>();

        /** verify_type as HeadView reads it: "1" verified, "2" talent, "0" none. */
        public String verifyType() {
            return verified ? "1" : talent ? "2" : "0";
        }
    }

    public static class SmsCode {
        public final String code;
        public final long issuedAt;

        SmsCode(String code, long issuedAt) {
            this.code = code;
            this.issuedAt = issuedAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final Map<String, String> authToUser = new LinkedHashMap<>();
    private final Map<String, SmsCode> smsCodes = new LinkedHashMap<>();
    /** The codes the user texts to the stand-in ("收不到验证码?"'s SMS item), apart from the codes it sends. */
    private final Map<String, SmsCode> upCodes = new LinkedHashMap<>();
    /** follower id -> ids it follows. */
    private final Map<String, Set<String>> follows = new LinkedHashMap<>();
    /** owner id -> (target id -> alias). */
    private final Map<String, Map<String, String>> aliases = new LinkedHashMap<>();

    private JSONObject config = new JSONObject();
    private JSONObject initialDefaults = new JSONObject();
    private JSONArray openingScreens = new JSONArray();
    private JSONObject hotfix = new JSONObject();
    private JSONObject restore = new JSONObject();
    /** The devices (_udid) that have sent their address book: client/initial's device_authed. */
    private final Set<String> contactDevices = new LinkedHashSet<>();
    private long nextId = 1000;
    private long nextNumber = 10000000;

    public static ServerState fromSeed() {
        ServerState state = new ServerState();
        JSONObject seed = JSON.parseObject(readSeed());
        state.load(seed);
        state.loadFollowFeed(seed);
        return state;
    }

    static String readSeed() {
        try (InputStream in = openSeed()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("stub server: cannot read seed.json", e);
        }
    }

    private static InputStream openSeed() throws IOException {
        InputStream in = ServerState.class.getResourceAsStream("/stubserver/seed.json");
        if (in != null) {
            return in;
        }
        // not on the class path: read it from the source tree
        String path = System.getProperty("stubserver.seed", "stubs/server/resources/stubserver/seed.json");
        return new FileInputStream(new File(path));
    }

    private synchronized void load(JSONObject seed) {
        config = obj(seed, "config");
        initialDefaults = obj(seed, "initial");
        openingScreens = seed.getJSONArray("openingscreens") != null ? seed.getJSONArray("openingscreens") : new JSONArray();
        hotfix = obj(seed, "hotfix");
        restore = obj(seed, "restore");
        appUpdate = obj(seed, "app_update");
        regions = seed.getJSONArray("regions") != null ? seed.getJSONArray("regions") : new JSONArray();
        discover = obj(seed, "discover"); // discover & search module
        emoji = obj(seed, "emoji"); // the comment box's emoji
        JSONArray users = seed.getJSONArray("users");
        long now = now();
        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                JSONObject u = users.getJSONObject(i);
                Account a = new Account();
                a.id = u.getString("id");
                a.number = u.getString("number");
                a.mobile = u.getString("mobile");
                a.passwordHash = u.getString("password") == null ? null : hash(u.getString("password"));
                a.name = u.getString("name");
                a.gender = u.getString("gender");
                a.avatar = u.getString("avatar");
                a.avatarLarge = u.getString("avatar_large") != null ? u.getString("avatar_large") : a.avatar;
                a.desc = u.getString("desc");
                a.address = u.getString("address");
                a.level = u.getString("level") != null ? u.getString("level") : "1";
                a.talent = u.getBooleanValue("is_talent");
                a.verified = u.getBooleanValue("in_verified");
                a.verifiedReason = u.getString("verified_reason");
                a.createdAt = u.getLongValue("created_at") > 0 ? u.getLongValue("created_at") : now;
                a.updatedAt = a.createdAt;
                JSONArray tps = u.getJSONArray("thirdparty");
                if (tps != null) {
                    for (int j = 0; j < tps.size(); j++) {
                        JSONObject t = tps.getJSONObject(j);
                        ThirdParty tp = new ThirdParty();
                        tp.type = t.getString("type");
                        tp.sourceId = t.getString("source_id");
                        tp.realName = t.getString("real_name");
                        a.thirdparty.add(tp);
                    }
                }
                accounts.put(a.id, a);
                nextId = Math.max(nextId, parseLong(a.id) + 1);
                nextNumber = Math.max(nextNumber, parseLong(a.number) + 1);
            }
        }
        JSONArray fs = seed.getJSONArray("follows");
        if (fs != null) {
            for (int i = 0; i < fs.size(); i++) {
                JSONArray pair = fs.getJSONArray(i);
                follow(pair.getString(0), pair.getString(1));
            }
        }
        JSONArray as = seed.getJSONArray("aliases");
        if (as != null) {
            for (int i = 0; i < as.size(); i++) {
                JSONObject o = as.getJSONObject(i);
                setAlias(o.getString("user"), o.getString("target"), o.getString("alias"));
            }
        }
    }

    // ------------------------------------------------------------------ configuration

    public synchronized String configString(String key, String fallback) {
        String v = config.getString(key);
        return v != null ? v : fallback;
    }

    public synchronized long configLong(String key, long fallback) {
        Long v = config.getLong(key);
        return v != null ? v : fallback;
    }

    /** A fresh copy of the client/initial defaults, for the caller to add per-user fields to. */
    public synchronized JSONObject initialDefaults() {
        return JSON.parseObject(initialDefaults.toJSONString());
    }

    public synchronized JSONArray openingScreens() {
        return JSON.parseArray(openingScreens.toJSONString());
    }

    /** From now on, client/initial answers KEY with VALUE (an operator flipping a switch). */
    public synchronized void setInitial(String key, String value) {
        initialDefaults.put(key, value);
    }

    /** An opening screen (start_time, end_time, sort and its picture) served from now on. */
    public synchronized void addOpeningScreen(JSONObject screen) {
        openingScreens.add(screen);
    }

    public synchronized JSONObject hotfixCatalogue() {
        return JSON.parseObject(hotfix.toJSONString());
    }

    public synchronized JSONObject restoreFor(String udid) {
        if (udid == null) {
            return null;
        }
        return restore.getJSONObject(udid);
    }

    public synchronized void contactsSent(String udid) {
        if (udid != null) {
            contactDevices.add(udid);
        }
    }

    public synchronized boolean deviceAuthed(String udid) {
        return udid != null && contactDevices.contains(udid);
    }

    // ------------------------------------------------------------------ accounts

    public synchronized Account findById(String id) {
        return id == null ? null : accounts.get(id);
    }

    public synchronized Account findByMobile(String mobile) {
        if (mobile == null) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    /** The user name of client/account/login: a mobile number or the account's IN number. */
    public synchronized Account findByLoginName(String name) {
        if (name == null) {
            return null;
        }
        Account a = findByMobile(name);
        if (a != null) {
            return a;
        }
        for (Account b : accounts.values()) {
            if (name.equals(b.number)) {
                return b;
            }
        }
        return null;
    }

    public synchronized Account findByThirdParty(String type, String sourceId) {
        for (Account a : accounts.values()) {
            for (ThirdParty tp : a.thirdparty) {
                if (tp.type.equals(type) && tp.sourceId.equals(sourceId)) {
                    return a;
                }
            }
        }
        return null;
    }

    public synchronized Account createAccount(String mobile, String password, String name) {
        Account a = new Account();
        a.id = String.valueOf(nextId++);
        a.number = String.valueOf(nextNumber++);
        a.mobile = mobile;
        a.passwordHash = password == null ? null : hash(password);
        a.name = name != null ? name : configString("default_name_prefix", "user") + a.number;
        a.avatar = configString("default_avatar", null);
        a.avatarLarge = a.avatar;
        a.first = true;
        a.createdAt = now();
        a.updatedAt = a.createdAt;
        accounts.put(a.id, a);
        return a;
    }

    /** A closed account: gone with its sessions and its follows both ways. */
    /** The user binds a third-party account (type as TP_*), as he would from his own device. */
    public synchronized void bindThirdParty(String userId, String type, String sourceId) {
        Account a = findById(userId);
        ThirdParty tp = new ThirdParty();
        tp.type = type;
        tp.sourceId = sourceId;
        tp.realName = a.name;
        a.thirdparty.add(tp);
    }

    public synchronized void removeAccount(Account a) {
        accounts.remove(a.id);
        sessions.values().removeIf(u -> u.equals(a.id));
        authToUser.values().removeIf(u -> u.equals(a.id));
        follows.remove(a.id);
        for (Set<String> to : follows.values()) {
            to.remove(a.id);
        }
    }

    /** Frees an account's mobile number (a "register anyway" on a number in use). */
    public synchronized void releaseMobile(Account a) {
        if (a != null) {
            a.mobile = null;
            a.updatedAt = now();
        }
    }

    public boolean checkPassword(Account a, String password) {
        return a != null && a.passwordHash != null && password != null && a.passwordHash.equals(hash(password));
    }

    // ------------------------------------------------------------------ sessions

    /** Opens a session; returns {token, auth}. */
    public synchronized String[] openSession(Account a) {
        String token = randomHex(16);
        String auth = randomHex(16);
        sessions.put(token, a.id);
        authToUser.put(auth, a.id);
        return new String[]{token, auth};
    }

    public synchronized Account userForToken(String token, String auth) {
        String id = token == null ? null : sessions.get(token);
        if (id == null && auth != null) {
            id = authToUser.get(auth);
        }
        return findById(id);
    }

    /** The server ends the user's login: this token and the user's auth cookies. */
    public synchronized void closeSession(String token) {
        if (token != null) {
            String id = sessions.remove(token);
            authToUser.values().removeIf(u -> u.equals(id));
        }
    }

    // ------------------------------------------------------------------ SMS codes

    public synchronized String issueSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, new SmsCode(code, now()));
        return code;
    }

    /** A code for the user to text (getupcode): a later code sent to the mobile does not replace it. */
    public synchronized String issueUpCode(String mobile) {
        String code = issueSmsCode(mobile);
        upCodes.put(mobile, smsCodes.get(mobile));
        return code;
    }

    /** True when code is the mobile's code to text, not older than sms_code_ttl_seconds, and its text came to {@code to}. */
    public synchronized boolean checkUpCode(String mobile, String to, String code) {
        SmsCode c = mobile == null ? null : upCodes.get(mobile);
        return c != null && code != null && c.code.equals(code.trim()) && smsReceived(mobile, to, c.code)
                && now() - c.issuedAt <= configLong("sms_code_ttl_seconds", 600);
    }

    public synchronized String smsCode(String mobile) {
        SmsCode c = smsCodes.get(mobile);
        return c == null ? null : c.code;
    }

    /**
     * True when code is the latest one sent to mobile, or the code the user texted from it, and not older than
     * sms_code_ttl_seconds.
     */
    public synchronized boolean checkSmsCode(String mobile, String code) {
        if (checkUpCode(mobile, configString("sms_up_number", ""), code)) {
            return true;
        }
        SmsCode c = mobile == null ? null : smsCodes.get(mobile);
        if (c == null || code == null || !c.code.equals(code.trim())) {
            return false;
        }
        return now() - c.issuedAt <= configLong("sms_code_ttl_seconds", 600);
    }

    public synchronized void consumeSmsCode(String mobile) {
        smsCodes.remove(mobile);
        upCodes.remove(mobile);
    }

    /** The texts the carrier brought to the stand-in: {from, to, text}. */
    private final List<String[]> textsIn = new ArrayList<>();

    /** A text the user sent from mobile {@code from} to the number {@code to} (the carrier's part). */
    public synchronized String receiveSms(String from, String to, String text) {
        textsIn.add(new String[]{from, to, text});
        return from + " -> " + to + ": " + text;
    }

    /** True once a text holding code has come from mobile {@code from} to the number {@code to}. */
    public synchronized boolean smsReceived(String from, String to, String code) {
        for (String[] t : textsIn) {
            if (code != null && t[0].equals(from) && t[1].equals(to) && t[2].contains(code)) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ follows and aliases

    public synchronized void follow(String from, String to) {
        follows.computeIfAbsent(from, k -> new LinkedHashSet<>()).add(to);
    }

    public synchronized boolean isFollowing(String from, String to) {
        Set<String> s = follows.get(from);
        return s != null && s.contains(to);
    }

    public synchronized int followingCount(String id) {
        Set<String> s = follows.get(id);
        return s == null ? 0 : s.size();
    }

    public synchronized int fansCount(String id) {
        int n = 0;
        for (Set<String> s : follows.values()) {
            if (s.contains(id)) {
                n++;
            }
        }
        return n;
    }

    public synchronized void setAlias(String owner, String target, String alias) {
        aliases.computeIfAbsent(owner, k -> new LinkedHashMap<>()).put(target, alias);
    }

    public synchronized Map<String, String> aliasesOf(String owner) {
        Map<String, String> m = aliases.get(owner);
        return m == null ? new LinkedHashMap<>() : new LinkedHashMap<>(m);
    }

    // ------------------------------------------------------------------ regions (seed.json "regions")

    private JSONArray regions = new JSONArray();

    public synchronized JSONArray regions() {
        return regions;
    }

    /** The province with this id, or (cityId given) its city with that id; null if there is none. */
    public synchronized JSONObject region(String provinceId, String cityId) {
        for (int i = 0; i < regions.size(); i++) {
            JSONObject p = regions.getJSONObject(i);
            if (p.getString("id").equals(provinceId)) {
                if (cityId == null) {
                    return p;
                }
                JSONArray cities = p.getJSONArray("cities");
                for (int j = 0; j < cities.size(); j++) {
                    if (cities.getJSONObject(j).getString("id").equals(cityId)) {
                        return cities.getJSONObject(j);
                    }
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ global response codes

    private String minVersion;
    private JSONObject appUpdate = new JSONObject();
    private final Map<String, JSONObject> notices = new LinkedHashMap<>();

    /** From now on, apps older than this version are answered 10006 with seed.json's app_update. */
    public synchronized void setMinVersion(String version) {
        minVersion = version;
    }

    public synchronized JSONObject updateFor(String version) {
        return minVersion != null && compareVersions(version, minVersion) < 0 ? appUpdate : null;
    }

    private final Map<String, Long> slowPaths = new LinkedHashMap<>();
    private final Set<String> downPaths = new LinkedHashSet<>();

    /** From now on, the answer to PATH (e.g. client/user/center) takes MS milliseconds: a slow server. */
    public synchronized void answerSlowly(String path, String ms) {
        slowPaths.put(path, Long.parseLong(ms));
    }

    /** From now on, a request for PATH gets no answer (its connection drops): that part of the server is down. */
    public synchronized void takeDown(String path) {
        downPaths.add(path);
    }

    synchronized long delayFor(String path) {
        Long ms = slowPaths.get(path);
        return ms == null ? 0 : ms;
    }

    synchronized boolean isDown(String path) {
        return downPaths.contains(path);
    }

    /** A dialog (title, content, left_btn, right_btn) the user gets with the next answer: 10007. */
    public synchronized void postNotice(String userId, JSONObject dialog) {
        notices.put(userId, dialog);
    }

    public synchronized JSONObject takeNotice(String userId) {
        return notices.remove(userId);
    }

    /** "3.4.11" against "3.10": numeric part by part; a missing version is the oldest. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parseLong(x[i]) : 0;
            long q = i < y.length ? parseLong(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    // ------------------------------------------------------------------ follow feed: posts, likes, comments

    /** One post (a photo group): its photos, likes (user id -> time, oldest first) and comments. */
    public static class Post {
        public String id;
        public String userId;
        public String desc;
        public String location;
        public long createdAt;
        /** "0" public, "1" only the owner, "2" the owner's friends (following each other), "3" friends but those in privacyExcept. */
        public String isPrivate = "0";
        public final List<String> privacyExcept = new ArrayList<>();
        public final List<Photo> photos = new ArrayList<>();
        public final Map<String, Long> likes = new LinkedHashMap<>();
        public final List<Comment> comments = new ArrayList<>();
        /** publish module (video): set for a video post (client/publish/video), null for photos */
        public Video video;
    }

    public static class Photo {
        public String pid;
        public String url;
        public int width;
        public int height;
        /** publish module (photo tags): the tags placed on the photo (client/publish/photo param "tag"), null for none */
        public JSONArray tags;
    }

    /** A comment on a post; a reply names the comment it answers (replyTo) and that comment's author. */
    public static class Comment {
        public String id;
        public String postId;
        public String userId;
        public String content;
        public long createdAt;
        public String replyTo;
        public String reUserId;
        public final List<String> atUsers = new ArrayList<>();
        public final Set<String> likes = new LinkedHashSet<>();
        /** the urls of the pictures sent with the comment */
        public final List<String> pics = new ArrayList<>();
    }

    private final Map<String, Post> posts = new LinkedHashMap<>();
    private long nextPostId = 5000;
    private long nextCommentId = 9000;

    private synchronized void loadFollowFeed(JSONObject seed) {
        JSONArray ps = seed.getJSONArray("posts");
        if (ps == null) {
            return;
        }
        long now = now();
        for (int i = 0; i < ps.size(); i++) {
            JSONObject o = ps.getJSONObject(i);
            Post p = new Post();
            p.id = o.getString("id");
            p.userId = o.getString("user_id");
            p.desc = o.getString("desc");
            p.location = o.getString("location");
            // the seed gives each post's age in seconds, so the feed stays recent whenever it runs
            p.createdAt = now - o.getLongValue("age");
            if (o.getString("is_private") != null) {
                p.isPrivate = o.getString("is_private");
            }
            JSONArray photos = o.getJSONArray("photos");
            for (int j = 0; photos != null && j < photos.size(); j++) {
                JSONObject ph = photos.getJSONObject(j);
                Photo photo = new Photo();
                photo.pid = p.id + "-" + (j + 1);
                photo.url = ph.getString("url");
                photo.width = ph.getIntValue("width");
                photo.height = ph.getIntValue("height");
                p.photos.add(photo);
            }
            JSONArray likes = o.getJSONArray("likes");
            for (int j = 0; likes != null && j < likes.size(); j++) {
                p.likes.put(likes.getString(j), p.createdAt + j + 1);
            }
            JSONArray cs = o.getJSONArray("comments");
            for (int j = 0; cs != null && j < cs.size(); j++) {
                JSONObject c = cs.getJSONObject(j);
                addComment(p, c.getString("user_id"), c.getString("content"), null, null).createdAt = p.createdAt + j + 1;
            }
            posts.put(p.id, p);
            nextPostId = Math.max(nextPostId, parseLong(p.id) + 1);
        }
    }

    public synchronized Post post(String id) {
        return id == null ? null : posts.get(id);
    }

    /** Every post, newest first. */
    public synchronized List<Post> posts() {
        List<Post> list = new ArrayList<>(posts.values());
        list.sort((a, b) -> a.createdAt != b.createdAt ? Long.compare(b.createdAt, a.createdAt)
                : Long.compare(parseLong(b.id), parseLong(a.id)));
        return list;
    }

    public synchronized boolean canSee(String viewerId, Post p) {
        if (p == null) {
            return false;
        }
        if (p.userId.equals(viewerId) || "0".equals(p.isPrivate)) {
            return true;
        }
        boolean friend = isFollowing(viewerId, p.userId) && isFollowing(p.userId, viewerId);
        return "2".equals(p.isPrivate) && friend || "3".equals(p.isPrivate) && friend && !p.privacyExcept.contains(viewerId);
    }

    /** The owner sets who may see a post; except names the friends left out under "3". */
    public synchronized void setPrivacy(Post p, String privacy, List<String> except) {
        p.isPrivate = privacy;
        p.privacyExcept.clear();
        if ("3".equals(privacy)) {
            p.privacyExcept.addAll(except);
        }
    }

    /** The posts of the users viewerId follows and its own, that it may see, newest first. */
    public synchronized List<Post> feedFor(String viewerId) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts()) {
            if ((p.userId.equals(viewerId) || isFollowing(viewerId, p.userId)) && canSee(viewerId, p)) {
                list.add(p);
            }
        }
        return list;
    }

    public synchronized Post addPost(String userId, String desc, List<Photo> photos) {
        Post p = new Post();
        p.id = String.valueOf(nextPostId++);
        p.userId = userId;
        p.desc = desc;
        p.createdAt = now();
        for (int i = 0; i < photos.size(); i++) {
            Photo photo = photos.get(i);
            photo.pid = p.id + "-" + (i + 1);
            p.photos.add(photo);
        }
        posts.put(p.id, p);
        return p;
    }

    /** The owner deletes a post: it and its comments are gone. */
    public synchronized void removePost(Post p) {
        posts.remove(p.id);
    }

    /** Likes or unlikes; returns whether the user likes the post afterwards. */
    public synchronized boolean setLike(Post p, String userId, boolean like) {
        if (like) {
            p.likes.putIfAbsent(userId, now());
        } else {
            p.likes.remove(userId);
        }
        return p.likes.containsKey(userId);
    }

    public synchronized Comment addComment(Post p, String userId, String content, Comment replyTo, List<String> atUsers) {
        Comment c = new Comment();
        c.id = String.valueOf(nextCommentId++);
        c.postId = p.id;
        c.userId = userId;
        c.content = content;
        c.createdAt = now();
        if (replyTo != null) {
            c.replyTo = replyTo.replyTo != null ? replyTo.replyTo : replyTo.id;
            c.reUserId = replyTo.userId;
        }
        if (atUsers != null) {
            c.atUsers.addAll(atUsers);
        }
        p.comments.add(c);
        return c;
    }

    public synchronized Comment comment(String id) {
        for (Post p : posts.values()) {
            for (Comment c : p.comments) {
                if (c.id.equals(id)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The top-level comments of a post, newest first. */
    public synchronized List<Comment> topComments(Post p) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : p.comments) {
            if (c.replyTo == null) {
                list.add(0, c);
            }
        }
        return list;
    }

    /** The replies to a comment, oldest first. */
    public synchronized List<Comment> replies(Comment parent) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : post(parent.postId).comments) {
            if (parent.id.equals(c.replyTo)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The ids the user follows, in the order followed. */
    public synchronized List<String> followingOf(String id) {
        Set<String> s = follows.get(id);
        return s == null ? new ArrayList<>() : new ArrayList<>(s);
    }

    // ------------------------------------------------------------------ discover & search module

    /** The seed's "discover" object (square feeds, hot play, search catalogue); see DiscoverHandlers. */
    private JSONObject discover = new JSONObject();

    public synchronized JSONObject discoverSeed() {
        return JSON.parseObject(discover.toJSONString());
    }

    /** The campaign popup client/discover/guide offers, if one is running. */
    private JSONObject campaign;

    public synchronized void runCampaign(JSONObject popup) {
        campaign = popup;
    }

    public synchronized JSONObject campaign() {
        return campaign == null ? null : JSON.parseObject(campaign.toJSONString());
    }

    /** The seed's "emoji" object (lable, list of BeanDataCommentEmojiInfo): the comment box's emoji; see FeedHandlers. */
    private JSONObject emoji = new JSONObject();

    public synchronized JSONObject emojiSeed() {
        return JSON.parseObject(emoji.toJSONString());
    }

    public synchronized List<Account> allAccounts() {
        return new ArrayList<>(accounts.values());
    }

    // ------------------------------------------------------------------ diary module

    /** The diary module's state: timelines, visits, hidings, diary questions (DiaryHandlers). */
    public final DiaryHandlers.Store diary = new DiaryHandlers.Store();

    /** The seed file, for DiaryHandlers to read its "diary" key. */
    static JSONObject diarySeed() {
        return JSON.parseObject(readSeed());
    }

    /** Story nodes' likes, comments and replies (StoryHandlers). */
    public final StoryHandlers.Store story = new StoryHandlers.Store();

    /** Every account, for the diary's recommendations. */
    public synchronized List<Account> diaryAccounts() {
        return new ArrayList<>(accounts.values());
    }

    // ------------------------------------------------------------------ user center (UserCenterHandlers)

    public synchronized void unfollow(String from, String to) {
        Set<String> s = follows.get(from);
        if (s != null) {
            s.remove(to);
        }
    }

    /** The accounts a user follows, in the order followed. */
    public synchronized List<Account> followedAccounts(String id) {
        List<Account> list = new ArrayList<>();
        for (String to : follows.getOrDefault(id, new LinkedHashSet<>())) {
            if (accounts.containsKey(to)) {
                list.add(accounts.get(to));
            }
        }
        return list;
    }

    /** A top-level section of seed.json (an empty object when absent). */
    static JSONObject seedSection(String key) {
        return obj(JSON.parseObject(readSeed()), key);
    }

    // ------------------------------------------------------------------ uploads (PublishHandlers)

    /** Keys uploaded through the Qiniu form upload -> the upload's hash. */
    private final Map<String, String> uploads = new LinkedHashMap<>();

    public synchronized void uploaded(String key, String hash) {
        uploads.put(key, hash);
    }

    public synchronized Map<String, String> uploads() {
        return new LinkedHashMap<>(uploads);
    }

    /** publish module (video): a video post's video, from its uploaded video and cover keys. */
    public static class Video {
        public String playUrl;
        public String coverUrl;
        public int coverWidth;
        public int coverHeight;
        public String coverColor;
        /** seconds */
        public String duration;
    }

    // ------------------------------------------------------------------ helpers

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
        }
        return sb.toString();
    }

    static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("stub:" + s).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject obj(JSONObject o, String key) {
        JSONObject v = o.getJSONObject(key);
        return v != null ? v : new JSONObject();
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
