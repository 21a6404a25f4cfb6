/*
 * Stub server (stands in for the app's backend): the API handlers. Each answer is computed from
 * ServerState in the app's response convention (lib/http/bean/BaseBean: code, msg, timestamp,
 * succ, plus "data" in the bean each caller parses). code "0" with succ true is success; the
 * error codes are the ones the app's screens branch on (e.g. 20102 unknown account, 20103 wrong
 * password, 20110/20111/20112 in registration, 10003 kicked out).
 */
package com.bellaza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Handlers {

    interface Handler {
        Reply handle(ApiRequest r);
    }

    static class Reply {
        final int status;
        final String body;
        /** a file's bytes (the pet's resource packages), sent as they are instead of body */
        final byte[] bytes;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
            this.bytes = null;
        }

        Reply(byte[] bytes) {
            this.status = 200;
            this.body = "";
            this.bytes = bytes;
        }
    }

    private final ServerState state;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>(); // an upload adds its picture while requests are served

    Handlers(ServerState state) {
        this.state = state;
        routes.put("timestamp.php", this::timestamp);
        routes.put("client/initial", this::initial);
        routes.put("client/initial/restore", this::initialRestore);
        routes.put("client/openingscreen/init", r -> openingScreens(false));
        routes.put("client/openingscreen/refresh", r -> openingScreens(true));
        routes.put("appplugin/hotfix", this::hotfix);
        routes.put("appplugin/patchHotfix", r -> json(ok(null)));
        routes.put("client/lite/banner", this::liteBanner);
        routes.put("client/account/getsmscode", this::getSmsCode);
        routes.put("client/account/mobileregister", this::mobileRegister);
        routes.put("client/account/login", this::login);
        routes.put("client/account/getvoicecode", this::getSmsCode); // the same code, read out by a call
        routes.put("client/account/getupcode", this::getUpCode);
        routes.put("client/account/smsaccess", this::smsAccess);
        routes.put("client/account/resetpassword", this::resetPassword);
        routes.put("client/account/setpassword", this::setPassword);
        routes.put("client/account/editprofile", this::editProfile);
        routes.put("client/account/getlocation", this::getLocation);
        routes.put("client/account/address", this::address);
        routes.put("client/account/authqq", this::authQq);
        routes.put("client/account/authweibo", r -> authThirdParty(r, ServerState.TP_WEIBO, r.param("weibo_uid"), null, null));
        routes.put("client/account/authweixin", r -> authThirdParty(r, ServerState.TP_WEIXIN, r.param("open_id"), null, null));
        // The Facebook stand-in has no Graph API to ask for the user id, so the token names the user.
        routes.put("client/account/authFb", r -> authThirdParty(r, ServerState.TP_FACEBOOK, r.param("access_token"), null, null));
        routes.put("client/user/friendalias", this::friendAlias);
        routes.put("client/user/backrec", this::backRec); // people to follow on the follow guide after signing in
        routes.put("client/user/watchall", this::watchAll); // the follow guide's 关注并进入: follows the picked ones
        new FeedHandlers(state).register(routes);
        new DiscoverHandlers(state).register(routes);
        new TagHandlers(state).register(routes); // tags, topics and brands
        new DiaryHandlers(state).register(routes);
        new StoryHandlers(state).register(routes); // story nodes: likes, comments, replies
        new UserCenterHandlers(state).register(routes);
        new WebHandlers().register(routes); // push feedback
        new DebugHandlers(state).register(routes); // debug and test pages
        new PasterHandlers(state).register(routes); // sticker mall
        new MvHandlers(state).register(routes); // MV templates and the pay signing service
        new PetHandlers(state).register(routes); // virtual pet
        new LiveHandlers(state).register(routes); // live streaming
        new RecommendHandlers(state).register(routes); // people to follow after sign-up
        new PublishHandlers(state).register(routes); // publishing photos and their uploads
        new SquareHandlers(state).register(routes); // essence, PS plan, sky posts
        new AddFriendHandlers(state).register(routes); // friends from the address book (after PublishHandlers: it wraps the upload)
        new ShareHandlers(state).register(routes); // the posts' photo files a share fetches
        new ArHandlers(state).register(routes); // AR camera, AR eye, AR GIF
        new AiHandlers(state).register(routes); // the photo editor's AI painting
        new SimplifyEditHandlers(state).register(routes); // the simplified editor a hot play opens
        new PublishTagHandlers(state).register(routes); // the photo editor's tag screen
        new PrintHandlers(state).register(routes); // print orders
        // for tests and the launcher: the last SMS code sent to a number
        routes.put("__stub/smscode", r -> {
            JSONObject o = new JSONObject(true);
            o.put("mobile", r.param("mobile"));
            o.put("code", state.smsCode(r.param("mobile")));
            return json(ok(o));
        });
        // for tests and the launcher: the carrier brings a text the user sent (mobile -> to)
        routes.put("__stub/smssent", r -> json(ok(state.receiveSms(r.param("mobile"), r.param("to"), r.param("text")))));
    }

    Handler route(String path) {
        return routes.get(path);
    }

    /**
     * The codes any answer may carry instead of its own (HttpLauncher.onGotResponse): 10006 when the
     * app's version (_v) is older than the server's minimum, 10007 when a notice waits for the user.
     */
    Reply globalCode(ApiRequest r) {
        JSONObject update = state.updateFor(r.param("_v"));
        if (update != null) {
            JSONObject o = fail("10006", update.getString("title"));
            o.put("data", update);
            return json(o);
        }
        ServerState.Account user = state.userForToken(r.token(), r.auth());
        JSONObject notice = user == null ? null : state.takeNotice(user.id);
        if (notice != null) {
            JSONObject o = fail("10007", notice.getString("title"));
            o.put("data", notice);
            return json(o);
        }
        return null;
    }

    // ------------------------------------------------------------------ start-up

    private Reply timestamp(ApiRequest r) {
        return json(ok(null));
    }

    /** The body is "encrypted" (Base64, see the shadows) because the app decrypts client/initial. */
    private Reply initial(ApiRequest r) {
        ServerState.Account user = state.userForToken(r.token(), r.auth());
        JSONObject data = state.initialDefaults();
        data.put("login_valid", user != null);
        data.put("client_ip", "127.0.0.1");
        data.put("device_authed", state.deviceAuthed(r.param("_udid")));
        if (user != null) {
            data.put("level", user.level);
            data.put("is_talent", user.talent);
            data.put("pwd_set", user.passwordHash != null);
            data.put("is_first_auth", user.first);
            data.put("number_editable", user.first);
            data.put("auth_mobile", user.mobile != null);
            data.put("watch_count", String.valueOf(state.followingCount(user.id)));
            data.put("bind_weibo", hasThirdParty(user, ServerState.TP_WEIBO));
            data.put("im_id", user.id); // the chat id is the user id, as hx_id in the other answers
            data.put("im_password", r.token());
            data.getJSONObject("snsTxt").getJSONObject("story").put("print_url", PrintHandlers.current().storyPrintPage(user.id));
            if (PublishHandlers.watermarkOf(user.id) != null) {
                data.put("watermark", PublishHandlers.watermarkOf(user.id)); // the one chosen in the watermark mall
            }
            data.put("is_brand_admin", String.valueOf(TagHandlers.current().adminSite(user) != null)); // a brand site's admin gets the manage button
        }
        AiHandlers.initialFor(user, data); // AI painting's gray release
        return new Reply(200, ApiRequest.encode(ok(data).toJSONString()));
    }

    private Reply initialRestore(ApiRequest r) {
        JSONObject restore = state.restoreFor(r.param("_udid"));
        return json(ok(restore));
    }

    /**
     * init: the screens running now; refresh: every screen that has not ended, for the app to
     * preload. start_time and end_time are in seconds, as InLoginPrif reads them.
     */
    private Reply openingScreens(boolean upcoming) {
        long now = ServerState.now();
        JSONArray all = state.openingScreens();
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            JSONObject s = all.getJSONObject(i);
            long start = s.getLongValue("start_time");
            long end = s.getLongValue("end_time");
            if (end >= now && (upcoming || start <= now)) {
                list.add(s);
                String url = s.getString("image_url"); // its picture: a PNG of its width and height (200 x 200 where it gives none), as the seed's pictures (ShareHandlers)
                if (url != null && url.matches("http://img\\.photoapp\\.example/.+\\.(jpg|png)")) {
                    String path = java.net.URI.create(url).getPath().substring(1);
                    int w = s.getIntValue("width") > 0 ? s.getIntValue("width") : 200;
                    int h = s.getIntValue("height") > 0 ? s.getIntValue("height") : 200;
                    routes.putIfAbsent(path, q -> new Reply(PublishHandlers.png(w, h, ShareHandlers.colour(path))));
                }
            }
        }
        list.sort((a, b) -> Integer.compare(a.getIntValue("sort"), b.getIntValue("sort")));
        JSONObject o = ok(null);
        o.put("data", new JSONArray(new ArrayList<Object>(list)));
        return json(o);
    }

    /**
     * The bundle catalogue of seed.json: its updates are offered only to the app_version they were
     * built for. An empty catalogue (app_version 0) means no patch.
     */
    private Reply hotfix(ApiRequest r) {
        JSONObject cat = state.hotfixCatalogue();
        int catVersion = cat.getIntValue("app_version");
        JSONObject o = ok(null);
        o.put("app_version", catVersion);
        String asked = r.param("app_version");
        if (catVersion != 0 && String.valueOf(catVersion).equals(asked) && cat.getJSONArray("updates") != null
                && !cat.getJSONArray("updates").isEmpty()) {
            o.put("patch_id", cat.getLongValue("patch_id"));
            o.put("updates", cat.getJSONArray("updates"));
        } else {
            o.put("patch_id", 0);
        }
        return json(o);
    }

    /** BeanExploreBanner of the lite home: the seed's "lite" banners, tool row and feature row. */
    private Reply liteBanner(ApiRequest r) {
        JSONObject lite = ServerState.seedSection("lite");
        JSONObject data = new JSONObject(true);
        data.put("top", lite.getJSONArray("top"));
        data.put("toolbar", lite.getJSONArray("toolbar"));
        data.put("button", lite.getJSONArray("button"));
        return json(ok(data));
    }

    // ------------------------------------------------------------------ sign-in

    private Reply getSmsCode(ApiRequest r) {
        String mobile = r.param("mobile");
        if (mobile == null || !mobile.matches("[0-9]{5,15}")) {
            return json(fail("20101", "手机号码格式不正确"));
        }
        state.issueSmsCode(mobile);
        JSONObject data = new JSONObject(true);
        data.put("voice_code_text", state.configString("voice_code_text", ""));
        return json(ok(data));
    }

    /**
     * "收不到验证码?"'s SMS item (BeanSmsMessageInfo): a code for the mobile, which the user texts
     * (code, the text) to the stand-in's number (pf_number); the screen then asks smsaccess up to loop_count times.
     */
    private Reply getUpCode(ApiRequest r) {
        String mobile = r.param("mobile");
        if (mobile == null || !mobile.matches("[0-9]{5,15}")) {
            return json(fail("20101", "手机号码格式不正确"));
        }
        String code = state.issueUpCode(mobile);
        JSONObject data = new JSONObject(true);
        data.put("pf_code", code);
        data.put("pf_number", state.configString("sms_up_number", ""));
        data.put("loop_count", String.valueOf(state.configLong("sms_up_loop_count", 30)));
        data.put("code", code);
        return json(ok(data));
    }

    /** Yes (with the code, as if typed) once the text holding the mobile's code came from that mobile to pf_number. */
    private Reply smsAccess(ApiRequest r) {
        String mobile = r.param("mobile");
        String code = r.param("pf_code");
        if (!state.checkUpCode(mobile, state.configString("sms_up_number", ""), code)) {
            return json(fail("20114", "尚未收到短信"));
        }
        JSONObject data = new JSONObject(true);
        data.put("code", code);
        return json(ok(data));
    }

    private Reply mobileRegister(ApiRequest r) {
        String mobile = r.param("mobile");
        String code = r.param("code");
        String password = r.param("password");
        boolean force = "1".equals(r.param("force"));
        if (!state.checkSmsCode(mobile, code)) {
            return json(fail("20110", "验证码错误或已过期"));
        }
        if (password == null || password.length() < 6 || password.length() > 16) {
            return json(fail("20112", "密码长度须为6-16位"));
        }
        ServerState.Account existing = state.findByMobile(mobile);
        if (existing != null && !force) {
            // the app offers "log in to that account" or "register anyway" (force=1)
            JSONObject o = fail("20111", "该手机号已注册");
            JSONObject data = new JSONObject(true);
            data.put("id", existing.id);
            data.put("name", existing.name);
            data.put("avatar", existing.avatar);
            o.put("data", data);
            return json(o);
        }
        state.releaseMobile(existing);
        state.consumeSmsCode(mobile);
        ServerState.Account a = state.createAccount(mobile, password, null);
        return json(ok(loginData(a, state.openSession(a))));
    }

    private Reply login(ApiRequest r) {
        String name = r.param("username");
        String password = r.param("password");
        ServerState.Account a = state.findByLoginName(name);
        if (a == null) {
            return json(fail("20102", "账号不存在"));
        }
        if (!state.checkPassword(a, password)) {
            return json(fail("20103", "账号或密码错误"));
        }
        return json(ok(loginData(a, state.openSession(a))));
    }

    /** A forgotten password replaced on the login screen: the mobile's account, with the code sent to it. */
    private Reply resetPassword(ApiRequest r) {
        String mobile = r.param("mobile");
        String password = r.param("password");
        ServerState.Account a = state.findByMobile(mobile);
        if (a == null) {
            return json(fail("20102", "账号不存在"));
        }
        if (!state.checkSmsCode(mobile, r.param("code"))) {
            return json(fail("20110", "验证码错误或已过期"));
        }
        if (password == null || password.length() < 6 || password.length() > 16) {
            return json(fail("20112", "密码长度须为6-16位"));
        }
        state.consumeSmsCode(mobile);
        synchronized (state) {
            a.passwordHash = ServerState.hash(password);
            a.updatedAt = ServerState.now();
        }
        return json(ok(null));
    }

    /** The signed-in user's password, set where none was (after a third-party sign-in, or from account security). */
    private Reply setPassword(ApiRequest r) {
        ServerState.Account a = state.userForToken(r.token(), r.auth());
        if (a == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        String password = r.param("password");
        if (password == null || password.length() < 6 || password.length() > 16) {
            return json(fail("20112", "密码长度须为6-16位"));
        }
        synchronized (state) {
            a.passwordHash = ServerState.hash(password);
            a.updatedAt = ServerState.now();
        }
        return json(ok(new JSONObject()));
    }

    private Reply editProfile(ApiRequest r) {
        ServerState.Account a = state.userForToken(r.token(), r.auth());
        if (a == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        synchronized (state) {
            if (nonEmpty(r.param("name"))) {
                a.name = r.param("name");
            }
            if (r.params.containsKey("address")) {
                a.address = r.param("address");
            }
            if (nonEmpty(r.param("gender"))) {
                a.gender = r.param("gender");
            }
            if (nonEmpty(r.param("province"))) {
                a.provinceCode = r.param("province");
            }
            if (nonEmpty(r.param("city"))) {
                a.cityCode = r.param("city");
            }
            if (nonEmpty(r.param("url"))) {
                // url is the key of the uploaded avatar
                a.avatar = state.configString("avatar_host", "") + r.param("url");
                a.avatarLarge = a.avatar;
            }
            a.first = false;
            a.updatedAt = ServerState.now();
        }
        return json(ok(loginData(a, new String[]{r.token(), r.auth()})));
    }

    /** The place on the user's profile; a request from this machine's address locates nothing more. */
    private Reply getLocation(ApiRequest r) {
        ServerState.Account a = state.userForToken(r.token(), r.auth());
        JSONObject data = new JSONObject(true);
        JSONObject province = a == null ? null : state.region(a.provinceCode, null);
        JSONObject city = province == null ? null : state.region(a.provinceCode, a.cityCode);
        if (city != null) {
            data.put("province", province.getString("name"));
            data.put("province_code", a.provinceCode);
            data.put("city", city.getString("name"));
            data.put("city_code", a.cityCode);
        }
        return json(ok(data));
    }

    /** Every province, and the cities of the one asked for (else of the first). */
    private Reply address(ApiRequest r) {
        JSONArray provinces = state.regions();
        JSONArray provinceData = new JSONArray();
        JSONArray cityData = new JSONArray();
        for (int i = 0; i < provinces.size(); i++) {
            JSONObject p = provinces.getJSONObject(i);
            provinceData.add(item(p));
            String asked = r.param("province");
            if (asked == null ? i == 0 : asked.equals(p.getString("id"))) {
                JSONArray cities = p.getJSONArray("cities");
                for (int j = 0; j < cities.size(); j++) {
                    cityData.add(item(cities.getJSONObject(j)));
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("provinceData", provinceData);
        data.put("cityData", cityData);
        return json(ok(data));
    }

    private static JSONObject item(JSONObject region) {
        JSONObject o = new JSONObject(true);
        o.put("id", region.getString("id"));
        o.put("name", region.getString("name"));
        return o;
    }

    private Reply authQq(ApiRequest r) {
        JSONObject info = null;
        try {
            info = JSON.parseObject(r.param("user_info"));
        } catch (Exception ignored) {
        }
        String name = info == null ? null : emptyToNull(info.getString("nickname"));
        String avatar = info == null ? null : emptyToNull(info.getString("figureurl_qq_2"));
        return authThirdParty(r, ServerState.TP_QQ, r.param("open_id"), name, avatar);
    }

    /** Signs in the account bound to (type, sourceId), creating one on the first authorisation. */
    private Reply authThirdParty(ApiRequest r, String type, String sourceId, String name, String avatar) {
        if (!nonEmpty(sourceId) || !nonEmpty(r.param("access_token"))) {
            return json(fail("20113", "授权信息不完整"));
        }
        ServerState.Account a;
        synchronized (state) {
            a = state.findByThirdParty(type, sourceId);
            if (a == null) {
                a = state.createAccount(null, null, name);
                if (avatar != null) {
                    a.avatar = avatar;
                    a.avatarLarge = avatar;
                }
                ServerState.ThirdParty tp = new ServerState.ThirdParty();
                tp.type = type;
                tp.sourceId = sourceId;
                tp.realName = name != null ? name : a.name;
                a.thirdparty.add(tp);
            }
            for (ServerState.ThirdParty tp : a.thirdparty) {
                if (tp.type.equals(type) && tp.sourceId.equals(sourceId)) {
                    tp.accessToken = r.param("access_token");
                    tp.expiresIn = r.param("expires_in");
                }
            }
        }
        JSONObject data = loginData(a, state.openSession(a));
        data.put("source", type);
        data.put("source_id", sourceId);
        return json(ok(data));
    }

    /**
     * The follow guide's list (BeanRecWatch): the accounts the user does not follow yet, each with up to four of its
     * public photos (the row's grid holds four) as records; isWatch false, so the guide shows them picked.
     */
    private Reply backRec(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONArray items = new JSONArray();
        synchronized (state) {
            for (ServerState.Account a : state.allAccounts()) {
                if (a.id.equals(me.id) || state.isFollowing(me.id, a.id)) {
                    continue;
                }
                JSONObject it = new JSONObject(true);
                it.put("id", a.id);
                it.put("name", a.name);
                it.put("avatar", a.avatar);
                it.put("verify_type", a.verifyType());
                it.put("verified_reason", a.verifiedReason);
                it.put("isWatch", false);
                JSONArray record = new JSONArray();
                for (ServerState.Post post : state.posts()) {
                    if (record.size() < 4 && post.userId.equals(a.id) && "0".equals(post.isPrivate)) {
                        String cover = post.video != null ? post.video.coverUrl : post.photos.isEmpty() ? null : post.photos.get(0).url;
                        if (cover == null) {
                            continue;
                        }
                        JSONObject rec = new JSONObject(true);
                        rec.put("id", post.id);
                        rec.put("type", post.video != null ? "video" : "photo");
                        rec.put("cover", cover);
                        rec.put("protocol", "in://photo/detail?photoid=" + post.id);
                        record.add(rec);
                    }
                }
                it.put("record", record);
                items.add(it);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("items", items);
        data.put("cursor", "");
        return json(ok(data));
    }

    /** Follows every account named in uids (comma-joined ids); unknown ids and the user's own are skipped. */
    private Reply watchAll(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        String uids = r.param("uids");
        if (uids != null) {
            for (String id : uids.split(",")) {
                id = id.trim();
                if (!id.isEmpty() && !id.equals(me.id) && state.findById(id) != null) {
                    state.follow(me.id, id);
                }
            }
        }
        return json(ok(null));
    }

    private Reply friendAlias(ApiRequest r) {
        ServerState.Account me = state.userForToken(r.token(), r.auth());
        if (me == null) {
            return json(fail("10003", "登录已失效，请重新登录"));
        }
        JSONArray friend = new JSONArray();
        JSONArray interest = new JSONArray();
        for (Map.Entry<String, String> e : state.aliasesOf(me.id).entrySet()) {
            if (!state.isFollowing(me.id, e.getKey())) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("user_id", e.getKey());
            item.put("alias", e.getValue());
            if (state.isFollowing(e.getKey(), me.id)) {
                friend.add(item);
            } else {
                interest.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("friend", friend);
        data.put("interest", interest);
        return json(ok(data));
    }

    // ------------------------------------------------------------------ beans

    /** BeanLoginData for an account and its session {token, auth}. */
    private JSONObject loginData(ServerState.Account a, String[] session) {
        JSONObject d = new JSONObject(true);
        d.put("_token", session[0]);
        d.put("_auth", session[1]);
        d.put("id", a.id);
        d.put("number", a.number);
        d.put("mobile", a.mobile);
        d.put("name", a.name);
        d.put("gender", a.gender);
        d.put("avatar", a.avatar);
        d.put("avatar_large", a.avatarLarge);
        d.put("desc", a.desc);
        d.put("address", a.address);
        d.put("province_code", a.provinceCode);
        d.put("city_code", a.cityCode);
        d.put("level", a.level);
        d.put("is_talent", a.talent);
        d.put("password_set", a.passwordHash != null);
        d.put("is_first", a.first);
        d.put("create_at", String.valueOf(a.createdAt));
        d.put("updated_at", String.valueOf(a.updatedAt));
        d.put("watch_count", String.valueOf(state.followingCount(a.id)));
        d.put("fans_count", String.valueOf(state.fansCount(a.id)));
        d.put("photo_count", "0");
        d.put("verified", "0");
        d.put("in_verified", String.valueOf(a.verified)); // BeanLoginData: read as "true"
        d.put("verified_type", a.verifyType());
        d.put("authed", "0");
        d.put("publish_status", "1");
        d.put("comment_status", "1");
        d.put("bind_weibo", hasThirdParty(a, ServerState.TP_WEIBO));
        JSONObject task = new JSONObject(true);
        task.put("auth_mobile", a.mobile != null);
        d.put("task_status_arr", task);
        JSONObject info = new JSONObject(true);
        info.put("id", a.id);
        info.put("name", a.name);
        info.put("avatar", a.avatar);
        info.put("avatar_large", a.avatarLarge);
        info.put("user_info", a.desc);
        d.put("user_info", info);
        JSONArray tps = new JSONArray();
        for (ServerState.ThirdParty tp : a.thirdparty) {
            JSONObject t = new JSONObject(true);
            t.put("type", tp.type);
            t.put("source_id", tp.sourceId);
            t.put("real_name", tp.realName);
            tps.add(t);
        }
        d.put("thirdparty", tps);
        return d;
    }

    static boolean hasThirdParty(ServerState.Account a, String type) {
        for (ServerState.ThirdParty tp : a.thirdparty) {
            if (tp.type.equals(type)) {
                return true;
            }
        }
        return false;
    }

    static JSONObject ok(Object data) {
        JSONObject o = base(true, "0", "");
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    static JSONObject fail(String code, String msg) {
        return base(false, code, msg);
    }

    private static JSONObject base(boolean succ, String code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("succ", succ);
        o.put("code", code);
        o.put("msg", msg);
        o.put("timestamp", String.valueOf(ServerState.now()));
        return o;
    }

    static Reply json(JSONObject o) {
        return new Reply(200, JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect)); // an object in two places goes out twice, not as "$ref"
    }

    private static boolean nonEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    private static String emptyToNull(String s) {
        return nonEmpty(s) ? s : null;
    }
}
