/*
 * Stub server (stands in for the app's backend): finding friends through the address book
 * (user center, usercenter/bindcontact). The app uploads its contacts as a JSON file (ContactInfo:
 * name, number[]) to the upload service with a key from client/task/getcloudtoken, and reports the
 * key with client/task/uploadcontact (all contacts) or client/task/updatecontact (new ones).
 * The uploaded file is kept per user; client/user/contactfriend lists the accounts whose mobile is
 * among them ("in": BeanDataContact), client/user/outcontactfriend the contacts with no account
 * (to invite, 10 a page), client/user/contactwatch follows all those accounts.
 * client/friend/maybeknow (the add-friend screen's first tab, BeanBaseFollowFriendsMaybeKnown): the
 * accounts the user does not follow yet, those with the most friends in common first, 10 a page
 * from the cursor (an offset).
 * client/friend/invitecontact (an SMS invite sent from an invite row, BeanSmsInvite): counts the
 * user's invites; inc is the count so far.
 * The upload service's form upload (root path) is PublishHandlers'; this class answers it only for
 * the keys it handed out, and passes every other upload on.
 * Error codes: 10003 not signed in, 20801 unknown key reported.
 */
package com.bellaza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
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

class AddFriendHandlers {

    private final ServerState state;
    /** contacts key handed out -> its user; and the file uploaded under it. */
    private final Map<String, String> keys = new LinkedHashMap<>();
    private final Map<String, String> files = new LinkedHashMap<>();
    /** user id -> the contacts reported (name, number[]), in upload order. */
    private final Map<String, List<JSONObject>> contacts = new LinkedHashMap<>();
    /** user id -> the numbers of its contacts it keeps itself hidden from (privacy settings). */
    private final Map<String, Set<String>> hiddenFrom = new LinkedHashMap<>();
    /** user id -> the SMS invites it has sent. */
    private final Map<String, Integer> invites = new LinkedHashMap<>();
    private long nextKey = 1;

    AddFriendHandlers(ServerState state) {
        this.state = state;
    }

    void register(Map<String, Handlers.Handler> routes) {
        Handlers.Handler upload = routes.get("");
        routes.put("", r -> contactUpload(r, upload));
        routes.put("client/task/getcloudtoken", this::cloudToken);
        routes.put("client/task/uploadcontact", r -> report(r, true));
        routes.put("client/task/updatecontact", r -> report(r, false));
        routes.put("client/user/contactfriend", this::contactFriends);
        routes.put("client/user/outcontactfriend", this::outContactFriends);
        routes.put("client/user/contactwatch", this::watchAll);
        routes.put("client/user/privacyfriend", this::privacyFriends);
        routes.put("client/user/setprivacy", this::setPrivacy);
        routes.put("client/friend/maybeknow", this::maybeKnow);
        routes.put("client/user/newfriend", this::newFriends);
        routes.put("client/user/pioneerfriends", this::pioneers);
        routes.put("client/friend/invitecontact", this::invite);
    }

    private ServerState.Account me(ApiRequest r) {
        return state.userForToken(r.token(), r.auth());
    }

    private synchronized Handlers.Reply cloudToken(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        String key = "contacts/" + me.id + "/" + (nextKey++) + ".json";
        keys.put(key, me.id);
        JSONObject qiniu = new JSONObject(true);
        qiniu.put("upToken", token(me.id, key));
        qiniu.put("expiration", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        qiniu.put("key", key);
        JSONObject data = new JSONObject(true);
        data.put("channel", "qiniu");
        data.put("qiniu", qiniu);
        return json(ok(data));
    }

    private Handlers.Reply contactUpload(ApiRequest r, Handlers.Handler others) {
        String key = part(r.body, "key");
        synchronized (this) {
            String user = key == null ? null : keys.get(key);
            if (user != null && token(user, key).equals(part(r.body, "token"))) {
                files.put(key, part(r.body, "file"));
                JSONObject o = new JSONObject(true);
                o.put("key", key);
                o.put("hash", Integer.toHexString(r.body.hashCode()));
                return new Handlers.Reply(200, o.toJSONString());
            }
        }
        return others.handle(r);
    }

    /** An upload token as the upload SDK reads one: name, signature, and the policy (scope, deadline) in URL-safe Base64. */
    private static String token(String user, String key) {
        JSONObject policy = new JSONObject(true);
        policy.put("scope", "stub-contacts:" + key);
        policy.put("deadline", 4102444800L);
        return "contacts" + user + ":" + Integer.toHexString(key.hashCode()) + ":"
                + Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static String part(String body, String name) {
        Matcher m = Pattern.compile("name=\"" + Pattern.quote(name) + "\"[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n([^\\r\\n]*)\\r\\n").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    /** The uploaded file's contacts become the user's (all = replace them, else add to them). */
    private synchronized Handlers.Reply report(ApiRequest r, boolean all) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        String key = r.param("key");
        String file = key == null ? null : files.get(key);
        if (file == null || !me.id.equals(keys.get(key))) {
            return json(fail("20801", "通讯录文件不存在"));
        }
        List<JSONObject> mine = contacts.computeIfAbsent(me.id, k -> new ArrayList<>());
        if (all) {
            mine.clear();
        }
        JSONArray list = JSON.parseArray(file);
        for (int i = 0; i < list.size(); i++) {
            mine.add(list.getJSONObject(i));
        }
        state.contactsSent(r.param("_udid"));
        JSONObject data = new JSONObject(true);
        data.put("waiting_time", "0");
        return json(ok(data));
    }

    private synchronized Handlers.Reply invite(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONObject data = new JSONObject(true);
        data.put("inc", String.valueOf(invites.merge(me.id, 1, Integer::sum)));
        return json(ok(data));
    }

    /** (contact, its account or null) for each number of the user's contacts. */
    private List<Object[]> matches(String userId) {
        List<Object[]> out = new ArrayList<>();
        for (JSONObject c : contacts.getOrDefault(userId, new ArrayList<>())) {
            JSONArray numbers = c.getJSONArray("number");
            for (int i = 0; numbers != null && i < numbers.size(); i++) {
                String number = numbers.getString(i).replaceAll("[^0-9]", "");
                ServerState.Account a = state.findByMobile(number);
                if (a == null || !a.id.equals(userId)) {
                    out.add(new Object[]{c, a, number});
                }
            }
        }
        return out;
    }

    private synchronized Handlers.Reply contactFriends(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONArray in = new JSONArray();
        for (Object[] m : matches(me.id)) {
            ServerState.Account a = (ServerState.Account) m[1];
            if (a != null) {
                JSONObject item = new JSONObject(true);
                item.put("id", a.id);
                item.put("nickname", a.name);
                item.put("avatar", a.avatar);
                item.put("real_name", ((JSONObject) m[0]).getString("name"));
                item.put("mobile", m[2]);
                item.put("is_watch", state.isFollowing(me.id, a.id));
                item.put("is_eachother", state.isFollowing(me.id, a.id) && state.isFollowing(a.id, me.id));
                item.put("alias_name", state.aliasesOf(me.id).get(a.id));
                in.add(item);
            }
        }
        int page = page(r);
        JSONObject data = new JSONObject(true);
        data.put("in", page == 1 ? in : new JSONArray());
        data.put("polling_switch", false);
        data.put("polling_times", "1");
        data.put("polling_interval", "1");
        return json(ok(data));
    }

    private synchronized Handlers.Reply outContactFriends(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        List<Object[]> out = new ArrayList<>();
        for (Object[] m : matches(me.id)) {
            if (m[1] == null) {
                out.add(m);
            }
        }
        JSONArray data = new JSONArray();
        int from = (page(r) - 1) * 10;
        for (int i = from; i < Math.min(out.size(), from + 10); i++) {
            JSONObject c = (JSONObject) out.get(i)[0];
            JSONObject item = new JSONObject(true);
            item.put("real_name", c.getString("name"));
            item.put("nickname", c.getString("name"));
            item.put("mobile", out.get(i)[2]);
            item.put("mobile_id", String.valueOf(i + 1));
            data.add(item);
        }
        return json(ok(data));
    }

    /**
     * BeanDataUserCenterContact of the privacy settings: the user's contacts with an account ("in")
     * and without ("contact"), each number once, mobile_id the number, is_privacy whether the user
     * hides from it; all on page 1.
     */
    private synchronized Handlers.Reply privacyFriends(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONArray in = new JSONArray();
        JSONArray out = new JSONArray();
        Set<String> listed = new HashSet<>();
        for (Object[] m : page(r) == 1 ? matches(me.id) : new ArrayList<Object[]>()) {
            if (!listed.add((String) m[2])) {
                continue;
            }
            ServerState.Account a = (ServerState.Account) m[1];
            JSONObject item = new JSONObject(true);
            item.put("id", a == null ? null : a.id);
            item.put("avatar", a == null ? null : a.avatar);
            item.put("nickname", a == null ? null : a.name);
            item.put("real_name", ((JSONObject) m[0]).getString("name"));
            item.put("mobile_id", m[2]);
            item.put("is_privacy", hiddenFrom.getOrDefault(me.id, new HashSet<>()).contains(m[2]));
            (a == null ? out : in).add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("in", in);
        data.put("contact", out);
        return json(ok(data));
    }

    /** is_privacy "1" hides the user from the contact mobile_id, "0" shows it again. */
    private synchronized Handlers.Reply setPrivacy(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        Set<String> hidden = hiddenFrom.computeIfAbsent(me.id, k -> new LinkedHashSet<>());
        if ("1".equals(r.param("is_privacy"))) {
            hidden.add(r.param("mobile_id"));
        } else if ("0".equals(r.param("is_privacy"))) {
            hidden.remove(r.param("mobile_id"));
        } else {
            return json(fail("20160", "设置项不正确"));
        }
        return json(ok(new JSONObject()));
    }

    private synchronized Handlers.Reply watchAll(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        for (Object[] m : matches(me.id)) {
            if (m[1] != null) {
                state.follow(me.id, ((ServerState.Account) m[1]).id);
            }
        }
        return json(ok(new JSONObject()));
    }

    private synchronized Handlers.Reply maybeKnow(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        List<String> mine = state.followingOf(me.id);
        List<Object[]> people = new ArrayList<>();
        for (ServerState.Account a : state.allAccounts()) {
            if (!a.id.equals(me.id) && !state.isFollowing(me.id, a.id)) {
                int common = 0;
                for (String f : mine) {
                    common += state.isFollowing(f, a.id) ? 1 : 0;
                }
                people.add(new Object[]{a, common});
            }
        }
        people.sort((x, y) -> (Integer) y[1] - (Integer) x[1]);
        int from = 0;
        try {
            from = Math.max(0, Integer.parseInt(r.param("cursor")));
        } catch (RuntimeException e) {
            // no cursor: the first page
        }
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(people.size(), from + 10); i++) {
            ServerState.Account a = (ServerState.Account) people.get(i)[0];
            int common = (Integer) people.get(i)[1];
            JSONObject item = new JSONObject(true);
            item.put("type", common > 0 ? "friend" : "hot");
            item.put("id", a.id);
            item.put("name", a.name);
            item.put("avatar", a.avatar);
            item.put("source", common > 0 ? common + "位共同好友" : "你可能认识");
            item.put("is_followed", false);
            item.put("photo_list", new JSONArray());
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("cursor", String.valueOf(Math.min(people.size(), from + 10)));
        return json(ok(data));
    }

    /**
     * 新的好友 (BeanDataNewFriends), 10 a page from the cursor (an offset): the accounts in the
     * user's contacts ("contact", show_name their contact name), then the accounts the user does not
     * follow, as maybeknow orders them ("mutual", show_name the friends in common, or "maybe_know");
     * a page with nobody has no "in" (the app then lists the contacts to invite).
     */
    private synchronized Handlers.Reply newFriends(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        List<JSONObject> people = new ArrayList<>();
        List<String> listed = new ArrayList<>();
        for (Object[] m : matches(me.id)) {
            ServerState.Account a = (ServerState.Account) m[1];
            if (a != null && !listed.contains(a.id)) {
                listed.add(a.id);
                JSONObject item = newFriend(me, a, "contact");
                item.put("show_name", ((JSONObject) m[0]).getString("name"));
                people.add(item);
            }
        }
        List<String> mine = state.followingOf(me.id);
        List<JSONObject> others = new ArrayList<>();
        for (ServerState.Account a : state.allAccounts()) {
            if (!a.id.equals(me.id) && !state.isFollowing(me.id, a.id) && !listed.contains(a.id)) {
                int common = 0;
                for (String f : mine) {
                    common += state.isFollowing(f, a.id) ? 1 : 0;
                }
                JSONObject item = newFriend(me, a, common > 0 ? "mutual" : "maybe_know");
                item.put("show_name", common > 0 ? String.valueOf(common) : a.name);
                item.put("common", common);
                others.add(item);
            }
        }
        others.sort((x, y) -> y.getIntValue("common") - x.getIntValue("common"));
        for (JSONObject item : others) {
            item.remove("common");
            people.add(item);
        }
        int from = 0;
        try {
            from = Math.max(0, Integer.parseInt(r.param("cursor")));
        } catch (RuntimeException e) {
            // no cursor: the first page
        }
        JSONArray in = new JSONArray();
        for (int i = from; i < Math.min(people.size(), from + 10); i++) {
            in.add(people.get(i));
        }
        JSONObject task = new JSONObject(true);
        task.put("auth_mobile", me.mobile != null);
        task.put("upload_contact", contacts.containsKey(me.id));
        JSONObject data = new JSONObject(true);
        data.put("cursor", String.valueOf(Math.min(people.size(), from + 10)));
        data.put("over", from + 10 >= people.size());
        data.put("task_status_arr", task);
        data.put("in", in.isEmpty() ? null : in);
        return json(ok(data));
    }

    private JSONObject newFriend(ServerState.Account me, ServerState.Account a, String from) {
        JSONObject item = new JSONObject(true);
        item.put("id", a.id);
        item.put("name", a.name);
        item.put("number", a.number);
        item.put("avatar", a.avatar);
        item.put("from", from);
        item.put("is_watch", state.isFollowing(me.id, a.id));
        item.put("is_eachother", state.isFollowing(me.id, a.id) && state.isFollowing(a.id, me.id));
        item.put("alias_name", state.aliasesOf(me.id).get(a.id));
        return item;
    }

    /**
     * BeanDataPioneerFriends: the users one follows who have looked for friends in their contacts
     * (uploaded them; type "contact") or with Weibo (bound it; "weibo"): the first avatar_count
     * in list, count the others; no list when there are none.
     */
    private synchronized Handlers.Reply pioneers(ApiRequest r) {
        ServerState.Account me = me(r);
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        List<ServerState.Account> found = new ArrayList<>();
        for (String id : state.followingOf(me.id)) {
            ServerState.Account a = state.findById(id);
            if (a != null && ("weibo".equals(r.param("type")) ? Handlers.hasThirdParty(a, ServerState.TP_WEIBO) : contacts.containsKey(a.id))) {
                found.add(a);
            }
        }
        int count = 0;
        try {
            count = Math.max(0, Integer.parseInt(r.param("avatar_count")));
        } catch (RuntimeException e) {
            // no count: no avatars
        }
        int shown = Math.min(found.size(), count);
        JSONArray list = new JSONArray();
        for (int i = 0; i < shown; i++) {
            JSONObject o = new JSONObject(true);
            o.put("id", found.get(i).id);
            o.put("name", found.get(i).name);
            o.put("avatar", found.get(i).avatar);
            list.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("count", String.valueOf(found.size() - shown));
        data.put("list", list.isEmpty() ? null : list);
        return json(ok(data));
    }

    private static int page(ApiRequest r) {
        try {
            return Math.max(1, Integer.parseInt(r.param("page")));
        } catch (RuntimeException e) {
            return 1;
        }
    }
}
