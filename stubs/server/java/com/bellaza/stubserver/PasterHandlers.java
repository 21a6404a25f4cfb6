/*
 * Stub server (stands in for the app's backend): the sticker mall (client/sticker/*, client/paster/*,
 * client/play/*). Its own state, seeded from seed.json (key "paster"): the catalogue of stickers, the
 * banners, the recommend modules (each naming its stickers by id; type 4 is the ranking), sticker
 * groups, specials (a title, examples and the series they gather) and plays (example photos, each
 * with its stickers at a relative spot); besides, who downloaded which sticker file, who keeps which
 * sticker as a favourite and how often a play's stickers were used. Answers are computed from that
 * state in the beans the app parses (app/pastermall/bean PasterRecommendIndex, PasterModuleItem;
 * module/paster/bean Bean_Data_Paster, Bean_Data_Paster_Special, Bean_Data_Paster_Favorite, b210
 * BeanDataPasterCategory, b230 BeanDataPasterExamplePhoto, BeanDataOneKeyUse; BaseBean for the
 * favourites). Custom stickers (client/paster/diy*, mydiy): the seed's "diys" (a user's from before),
 * and those made from two uploaded keys, kept per user top first (CPasterUploadResult, BeanDataPasterDiy, BeanBaseCustomPaster). A sticker's file
 * (its "url", on the .example image host) is served as a small image. The camera's sticker panel
 * (client/paster/cate, client/paster/live; its opening reported by client/paster/expandlive): its categories and AR entry from the seed's
 * "cameraPaster", and the catalogue's stickers of a category as packages (a zip holding the
 * sticker's image as one element), BeanPasterCate and BeanStickerData.
 * The publish entrance's guide (client/camera/init, BeanGalleryInit): the plays, under the seed's title.
 * The mall's navigation (client/paster/navbar, Bean_Data_Paster_Mall_Nav): the seed's "nav" tabs,
 * with the catalogue's most downloaded sticker names as hot searches. The plays a user used
 * (client/play/nowuse), the latest first, are that user's plays (client/play/myplay,
 * PasterMallMyPlayBean). The photo editor's magic wand (client/paster/recface) offers the plays.
 * An AI play (client/ai/detail, BeanAIPaster) places the stickers of the example photo its id names.
 * The PS plan's templates (seed square.templates: photo_id, child_id and their stickers) are used by
 * client/play/akeyuse as plays of one photo.
 * The mall's search (client/paster/search, paged; client/paster/suggest): the catalogue's stickers
 * whose name or series holds the word. The editor's related stickers (client/paster/related): the
 * used sticker's category and groups. A category (client/paster/allcate) shows a series' first nine
 * stickers; the rest come in further pages (client/paster/catemore) or all at once
 * (client/paster/catedata, catemoreall).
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

public class PasterHandlers {

    private final Map<String, JSONObject> stickers = new LinkedHashMap<>();
    private final Map<String, JSONObject> modules = new LinkedHashMap<>();
    private final JSONArray banners;
    private final ServerState state;
    /** sticker id -> the users (id, or "" when signed out) that downloaded its file, in order. */
    private final Map<String, java.util.List<String>> downloads = new LinkedHashMap<>();
    /** user id -> favourite sticker ids. */
    private final Map<String, Set<String>> favourites = new LinkedHashMap<>();
    private final Map<String, JSONObject> groups = new LinkedHashMap<>();
    private final Map<String, JSONObject> plays = new LinkedHashMap<>();
    /** user id -> the plays (pid) the user collected through client/photo/collect */
    private final Map<String, Set<String>> playCollects = new LinkedHashMap<>();
    /** The PS plan's retouch templates (seed square.templates) as plays: photo_id -> its one photo (child_id) and stickers. */
    private final Map<String, JSONObject> templates = new LinkedHashMap<>();
    private final Map<String, JSONObject> specials = new LinkedHashMap<>();
    /** feed post id -> the play its seed record names (play_id), whose example photos client/play/akeyuse answers for it */
    private final Map<String, String> postPlays = new LinkedHashMap<>();
    /** play id -> how many times its stickers were used (client/play/nowuse). */
    private final Map<String, Integer> playUses = new LinkedHashMap<>();
    /** user id -> the plays' example photos used (pid, pcid), the latest first. */
    private final Map<String, List<String[]>> played = new LinkedHashMap<>();
    /** The users (id, or "" when signed out) that opened the camera's sticker panel (client/paster/expandlive). */
    private final Set<String> panelOpened = new LinkedHashSet<>();
    private final JSONArray nav;

    /** Stickers a category's series shows at once, as the mall's pages of nine. */
    private static final int PAGE = 9;

    private static volatile PasterHandlers sLast;

    /** The instance the running server answers with, for tests that look at what it stored. */
    public static PasterHandlers current() {
        return sLast;
    }

    /** Whether the user keeps the sticker as a favourite. */
    public synchronized boolean isFavourite(String userId, String stickerId) {
        return favourites.getOrDefault(userId, new LinkedHashSet<>()).contains(stickerId);
    }

    /** How many times a play's stickers were used. */
    public synchronized int playUses(String pid) {
        return playUses.getOrDefault(pid, 0);
    }

    /** A seed play by its pid (null for none), as a post that names it shows it. */
    synchronized JSONObject play(String pid) {
        return pid == null ? null : plays.get(pid);
    }

    /** How many times the sticker's file was downloaded. */
    public synchronized int downloads(String stickerId) {
        java.util.List<String> d = downloads.get(stickerId);
        return d == null ? 0 : d.size();
    }

    PasterHandlers(ServerState state) {
        sLast = this;
        this.state = state;
        JSONObject seed = JSON.parseObject(ServerState.readSeed()).getJSONObject("paster");
        if (seed == null) {
            seed = new JSONObject();
        }
        JSONArray ss = seed.getJSONArray("stickers");
        for (int i = 0; ss != null && i < ss.size(); i++) {
            stickers.put(ss.getJSONObject(i).getString("id"), ss.getJSONObject(i));
        }
        JSONArray ms = seed.getJSONArray("modules");
        for (int i = 0; ms != null && i < ms.size(); i++) {
            modules.put(ms.getJSONObject(i).getString("id"), ms.getJSONObject(i));
        }
        banners = seed.getJSONArray("banners") == null ? new JSONArray() : seed.getJSONArray("banners");
        nav = seed.getJSONArray("nav") == null ? new JSONArray() : seed.getJSONArray("nav");
        JSONArray gs = seed.getJSONArray("groups");
        for (int i = 0; gs != null && i < gs.size(); i++) {
            groups.put(gs.getJSONObject(i).getString("id"), gs.getJSONObject(i));
        }
        JSONArray sp = seed.getJSONArray("specials");
        for (int i = 0; sp != null && i < sp.size(); i++) {
            specials.put(sp.getJSONObject(i).getString("id"), sp.getJSONObject(i));
        }
        JSONArray ps = seed.getJSONArray("plays");
        for (int i = 0; ps != null && i < ps.size(); i++) {
            plays.put(ps.getJSONObject(i).getString("pid"), ps.getJSONObject(i));
        }
        for (Object o : JSON.parseObject(ServerState.readSeed()).getJSONArray("posts")) { // a post that names a play (play_id) is asked for by its own id
            postPlays.put(((JSONObject) o).getString("id"), ((JSONObject) o).getString("play_id"));
        }
        JSONArray ts = ServerState.seedSection("square").getJSONArray("templates");
        for (int i = 0; ts != null && i < ts.size(); i++) {
            JSONObject photo = new JSONObject(true);
            photo.put("pcid", ts.getJSONObject(i).getString("child_id"));
            photo.put("stickers", ts.getJSONObject(i).getJSONArray("stickers"));
            JSONObject template = new JSONObject(true);
            template.put("pid", ts.getJSONObject(i).getString("photo_id"));
            template.put("photos", new JSONArray(java.util.Collections.singletonList(photo)));
            templates.put(template.getString("pid"), template);
        }
        JSONArray ds = seed.getJSONArray("diys");
        for (int i = 0; ds != null && i < ds.size(); i++) {
            diys.computeIfAbsent(ds.getJSONObject(i).getString("user_id"), k -> new ArrayList<>()).add(ds.getJSONObject(i));
        }
    }

    void register(Map<String, Handlers.Handler> routes) {
        routes.put("client/sticker/getrecommendindex", this::recommendIndex);
        routes.put("client/sticker/getrecommendmodule", this::recommendModule);
        routes.put("client/paster/getcollectstatus", this::collectStatus);
        routes.put("client/paster/userpasterlist", this::userPasterList);
        routes.put("client/paster/detail", this::detail);
        routes.put("client/paster/getgroupdetail", this::groupDetail);
        routes.put("client/paster/collect", this::collect);
        routes.put("client/paster/mypaster", this::myFavourites);
        routes.put("client/paster/specialdetail", this::specialDetail);
        routes.put("client/paster/allcate", this::category);
        routes.put("client/paster/catemore", this::categoryPage);
        routes.put("client/paster/catedata", this::seriesAll);
        routes.put("client/paster/catemoreall", this::seriesMore);
        routes.put("client/play/photoitem", this::playPhotos);
        Handlers.Handler photoCollect = routes.get("client/photo/collect"); // posts (FeedHandlers)
        routes.put("client/photo/collect", r -> plays.containsKey(r.param("pid")) ? collectPlay(r) : photoCollect.handle(r));
        routes.put("client/play/akeyuse", r -> {
            JSONObject data = playStickers(r.param("pid"), r.param("pcid"));
            return Handlers.json(data == null ? Handlers.fail("40006", "no such play photo") : Handlers.ok(data));
        });
        routes.put("client/ai/detail", this::aiDetail);
        routes.put("client/play/nowuse", this::playUse);
        routes.put("client/paster/recface", this::recFace);
        routes.put("client/play/myplay", this::myPlays);
        routes.put("client/paster/navbar", this::navBar);
        routes.put("client/paster/search", this::search);
        routes.put("client/paster/related", this::related);
        routes.put("client/paster/suggest", this::suggest);
        routes.put("client/paster/seaclick", r -> Handlers.json(Handlers.ok(null))); // a search result tapped: a report
        routes.put("client/paster/diyrec", this::diyRec);
        routes.put("client/paster/diyupload", this::diyUpload);
        routes.put("client/paster/mydiy", this::myDiy);
        routes.put("client/paster/diydetail", this::diyDetail);
        routes.put("client/paster/diydel", this::diyDel);
        routes.put("client/paster/diysort", this::diySort);
        routes.put("client/paster/cate", this::cameraCates);
        routes.put("client/paster/live", this::cameraStickers);
        routes.put("client/paster/expandlive", this::panelOpened);
        routes.put("client/camera/init", this::cameraInit);
        for (JSONObject st : stickers.values()) {
            routes.put(LIVE_PACKAGES + st.getString("id") + ".zip", r -> livePackage(r, st));
        }
        for (JSONObject st : stickers.values()) {
            String url = st.getString("url");
            if (url != null && url.indexOf('/', url.indexOf("//") + 2) > 0) {
                routes.put(url.substring(url.indexOf('/', url.indexOf("//") + 2) + 1), r -> file(r, st));
            }
        }
    }

    /** The stickers named in ptids (comma separated), with the viewer's favourite flag; unknown ids are left out. */
    private synchronized Handlers.Reply detail(ApiRequest r) {
        Set<String> fav = favourites.getOrDefault(userId(r), new LinkedHashSet<>());
        JSONArray list = new JSONArray();
        for (String id : String.valueOf(r.param("ptids")).split(",")) {
            JSONObject s = stickers.get(id.trim());
            if (s != null) {
                JSONObject p = atom(s, list.size());
                p.put("is_favorite", fav.contains(s.getString("id")));
                list.add(p);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("detail", list);
        return Handlers.json(Handlers.ok(data));
    }

    /**
     * A special (Bean_Data_Paster_Special): its title, examples and its series, each series with
     * the catalogue's stickers of that series (Bean_Data_Paster_Category_Data); an unknown special
     * is refused.
     */
    private synchronized Handlers.Reply specialDetail(ApiRequest r) {
        JSONObject sp = specials.get(r.param("id"));
        if (sp == null) {
            return Handlers.json(Handlers.fail("40007", "no such special"));
        }
        Set<String> fav = favourites.getOrDefault(userId(r), new LinkedHashSet<>());
        JSONArray series = new JSONArray();
        for (Object sid : sp.getJSONArray("series")) {
            JSONObject se = new JSONObject(true);
            JSONArray list = new JSONArray();
            for (JSONObject st : stickers.values()) {
                if (sid.equals(st.getString("series_id"))) {
                    se.put("name", st.getString("series_name"));
                    JSONObject p = atom(st, list.size());
                    p.put("is_favorite", fav.contains(st.getString("id")));
                    list.add(p);
                }
            }
            se.put("id", sid);
            se.put("sort", String.valueOf(series.size()));
            se.put("next", "0");
            se.put("paster", list);
            series.add(se);
        }
        JSONObject data = new JSONObject(true);
        data.put("title", sp.getString("title"));
        data.put("msg", sp.getString("msg"));
        data.put("example", sp.getJSONArray("examples"));
        data.put("pasters", series);
        return Handlers.json(Handlers.ok(data));
    }

    /**
     * A category (BeanDataPasterCategory, id = cate_id): one entry per series of the catalogue's
     * stickers in it, each holding that series with its stickers. A category with no stickers is
     * refused.
     */
    private synchronized Handlers.Reply category(ApiRequest r) {
        String cate = r.param("id");
        Set<String> fav = favourites.getOrDefault(userId(r), new LinkedHashSet<>());
        Map<String, JSONObject> series = new LinkedHashMap<>();
        for (JSONObject st : stickers.values()) {
            if (cate == null || !cate.equals(st.getString("cate_id"))) {
                continue;
            }
            JSONObject se = series.computeIfAbsent(st.getString("series_id"), k -> {
                JSONObject o = new JSONObject(true);
                o.put("id", k);
                o.put("name", st.getString("series_name"));
                o.put("paster", new JSONArray());
                return o;
            });
            JSONObject p = atom(st, se.getJSONArray("paster").size());
            p.put("is_favorite", fav.contains(st.getString("id")));
            se.getJSONArray("paster").add(p);
        }
        if (series.isEmpty()) {
            return Handlers.json(Handlers.fail("40008", "no such category"));
        }
        JSONArray subs = new JSONArray();
        int count = 0;
        for (JSONObject se : series.values()) {
            JSONArray all = se.getJSONArray("paster");
            se.put("next", all.size() > PAGE ? "1" : "0");
            se.put("page", String.valueOf((all.size() + PAGE - 1) / PAGE));
            se.put("paster", new JSONArray(all.subList(0, Math.min(PAGE, all.size()))));
            JSONObject sub = new JSONObject(true);
            sub.put("id", se.getString("id"));
            sub.put("name", se.getString("name"));
            sub.put("more", all.size() > PAGE);
            JSONArray one = new JSONArray();
            one.add(se);
            sub.put("data", one);
            subs.add(sub);
            count += all.size();
        }
        JSONObject data = new JSONObject(true);
        data.put("id", cate);
        data.put("next", "0");
        data.put("paster_count", String.valueOf(count));
        data.put("data", subs);
        return Handlers.json(Handlers.ok(data));
    }

    /** The catalogue's stickers of a series, with the viewer's favourite flag. */
    private List<JSONObject> seriesStickers(ApiRequest r) {
        Set<String> fav = favourites.getOrDefault(userId(r), new LinkedHashSet<>());
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject st : stickers.values()) {
            if (st.getString("series_id").equals(r.param("cate_id"))) {
                JSONObject p = atom(st, list.size());
                p.put("is_favorite", fav.contains(st.getString("id")));
                list.add(p);
            }
        }
        return list;
    }

    /** A further page (page from 0) of a category's series, cate_id its id (Bean_Base_Paster_Category_More). */
    private synchronized Handlers.Reply categoryPage(ApiRequest r) {
        List<JSONObject> all = seriesStickers(r);
        int from = Math.min(all.size(), parseInt(r.param("page")) * PAGE);
        JSONObject data = new JSONObject(true);
        data.put("paster", all.subList(from, Math.min(all.size(), from + PAGE)));
        return Handlers.json(Handlers.ok(data));
    }

    /** All stickers of a category's series, cate_id its id (BeanBaseCartoonMore). */
    private synchronized Handlers.Reply seriesAll(ApiRequest r) {
        JSONObject data = new JSONObject(true);
        data.put("paster", seriesStickers(r));
        return Handlers.json(Handlers.ok(data));
    }

    /**
     * A category's entry that has more (BeanBasePasterCateMore), cate_id its id, paged from 1: the
     * entry holds one series (see category), so page 1 is that series with all its stickers.
     */
    private synchronized Handlers.Reply seriesMore(ApiRequest r) {
        List<JSONObject> all = seriesStickers(r);
        JSONArray list = new JSONArray();
        JSONObject data = new JSONObject(true);
        if (!all.isEmpty() && parseInt(r.param("page")) <= 1) {
            JSONObject se = new JSONObject(true);
            se.put("id", r.param("cate_id"));
            se.put("name", all.get(0).getString("series_name"));
            se.put("paster", all);
            list.add(se);
            data.put("name", se.getString("name"));
        }
        data.put("data", list);
        return Handlers.json(Handlers.ok(data));
    }

    /** A sticker group with its stickers (Bean_Data_Paster_Group); an unknown group is refused. */
    private Handlers.Reply groupDetail(ApiRequest r) {
        JSONObject g = groups.get(r.param("id"));
        if (g == null) {
            return Handlers.json(Handlers.fail("40004", "no such group"));
        }
        JSONObject data = new JSONObject(true);
        data.put("groupid", g.getString("id"));
        data.put("group_name", g.getString("name"));
        data.put("group_thumb_url", g.getString("thumb_url"));
        data.put("group_sample_url", g.getString("sample_url"));
        JSONArray list = new JSONArray();
        JSONArray ids = g.getJSONArray("stickers");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            if (stickers.containsKey(ids.getString(i))) {
                list.add(atom(stickers.get(ids.getString(i)), i));
            }
        }
        data.put("pasters", list);
        return Handlers.json(Handlers.ok(data));
    }

    /** Adds (status 1) or removes (status 2) the sticker ptid from the signed-in user's favourites. */
    private synchronized Handlers.Reply collect(ApiRequest r) {
        String uid = userId(r);
        if (uid == null) {
            return Handlers.json(Handlers.fail("10003", "not signed in"));
        }
        String id = r.param("ptid");
        if (!stickers.containsKey(id)) {
            return Handlers.json(Handlers.fail("40001", "no such sticker"));
        }
        if ("1".equals(r.param("status"))) {
            favourites.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(id);
        } else if ("2".equals(r.param("status"))) {
            favourites.computeIfAbsent(uid, k -> new LinkedHashSet<>()).remove(id);
        } else {
            return Handlers.json(Handlers.fail("40005", "bad status"));
        }
        return Handlers.json(Handlers.ok(null));
    }

    /** The signed-in user's favourite stickers, the latest first (Bean_Data_Paster_Favorite). */
    private synchronized Handlers.Reply myFavourites(ApiRequest r) {
        String uid = userId(r);
        if (uid == null) {
            return Handlers.json(Handlers.fail("10003", "not signed in"));
        }
        List<String> ids = new ArrayList<>(favourites.getOrDefault(uid, new LinkedHashSet<>()));
        java.util.Collections.reverse(ids);
        JSONArray list = new JSONArray();
        for (String id : ids) {
            JSONObject p = atom(stickers.get(id), list.size());
            p.put("is_favorite", true);
            list.add(p);
        }
        JSONObject data = new JSONObject(true);
        data.put("count", list.size());
        data.put("paster_data", list);
        return Handlers.json(Handlers.ok(data));
    }

    /** Collects the play pid for the signed-in user; action "cancel" takes it back. */
    private synchronized Handlers.Reply collectPlay(ApiRequest r) {
        String uid = userId(r);
        if (uid == null) {
            return Handlers.json(Handlers.fail("10003", "not signed in"));
        }
        Set<String> mine = playCollects.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        if ("cancel".equals(r.param("action"))) {
            mine.remove(r.param("pid"));
        } else {
            mine.add(r.param("pid"));
        }
        return Handlers.json(Handlers.ok(null));
    }

    /** A play's example photos (BeanDataPasterExamplePhoto), each listing its stickers' thumbnails; an unknown play is refused. */
    private Handlers.Reply playPhotos(ApiRequest r) {
        JSONObject play = plays.get(r.param("pid"));
        if (play == null) {
            return Handlers.json(Handlers.fail("40006", "no such play"));
        }
        JSONArray photos = new JSONArray();
        for (Object o : play.getJSONArray("photos")) {
            JSONObject ph = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            item.put("pid", play.getString("pid"));
            item.put("pcid", ph.getString("pcid"));
            item.put("url", ph.getString("url"));
            JSONArray thumbs = new JSONArray();
            for (Object so : ph.getJSONArray("stickers")) {
                JSONObject s = stickers.get(((JSONObject) so).getString("id"));
                if (s != null) {
                    thumbs.add(s.getString("thumb_url"));
                }
            }
            item.put("paster", thumbs);
            photos.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("is_delete", false);
        data.put("is_collect", collectedPlay(userId(r), play.getString("pid")));
        data.put("photos", photos);
        return Handlers.json(Handlers.ok(data));
    }

    private synchronized boolean collectedPlay(String uid, String pid) {
        return uid != null && playCollects.getOrDefault(uid, new LinkedHashSet<>()).contains(pid);
    }

    /** The stickers of one example photo (pid, pcid), each at its spot (BeanDataOneKeyUse); null for an unknown photo, which client/play/akeyuse refuses. */
    private JSONObject playStickers(String pid, String pcid) {
        JSONObject play = plays.containsKey(pid) ? plays.get(pid) : templates.containsKey(pid) ? templates.get(pid) : plays.get(postPlays.get(pid));
        JSONObject photo = null;
        for (int i = 0; play != null && i < play.getJSONArray("photos").size(); i++) {
            if (play.getJSONArray("photos").getJSONObject(i).getString("pcid").equals(pcid)) {
                photo = play.getJSONArray("photos").getJSONObject(i);
            }
        }
        if (photo == null) {
            return null;
        }
        JSONArray list = new JSONArray();
        for (Object so : photo.getJSONArray("stickers")) {
            JSONObject placed = (JSONObject) so;
            JSONObject s = stickers.get(placed.getString("id"));
            if (s == null) {
                continue;
            }
            JSONObject p = atom(s, list.size());
            p.put("from", "single");
            JSONObject loc = new JSONObject(true);
            loc.put("rect", placed.getString("rect"));
            loc.put("r", "0");
            loc.put("s", "1");
            loc.put("f", false);
            p.put("location", loc);
            list.add(p);
        }
        JSONObject data = new JSONObject(true);
        data.put("pid", play.getString("pid"));
        data.put("paster", list);
        data.put("wordart", new JSONArray());
        return data;
    }

    /** An AI play (BeanAIPaster): its id names a play's example photo, whose stickers it places ("get"); an unknown id is refused. */
    private Handlers.Reply aiDetail(ApiRequest r) {
        for (JSONObject play : plays.values()) {
            JSONObject get = playStickers(play.getString("pid"), r.param("id"));
            if (get != null) {
                JSONObject data = new JSONObject(true);
                data.put("get", get);
                return Handlers.json(Handlers.ok(data));
            }
        }
        return Handlers.json(Handlers.fail("40006", "no such play"));
    }

    /**
     * The editor's magic wand (BeanBaseOneKeyFacePaster): each play a row of play_type "get" whose
     * get_list names its example photos, of which the editor uses one through client/play/akeyuse.
     */
    private Handlers.Reply recFace(ApiRequest r) {
        JSONArray rows = new JSONArray();
        for (JSONObject play : plays.values()) {
            JSONArray get = new JSONArray();
            for (Object o : play.getJSONArray("photos")) {
                JSONObject item = new JSONObject(true);
                item.put("pid", play.getString("pid"));
                item.put("pcid", ((JSONObject) o).getString("pcid"));
                get.add(item);
            }
            JSONObject row = new JSONObject(true);
            row.put("id", play.getString("pid"));
            row.put("title", play.getString("title"));
            row.put("play_type", "get");
            row.put("get_list", get);
            rows.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("is_show", !rows.isEmpty());
        data.put("list", rows);
        return Handlers.json(Handlers.ok(data));
    }

    /** Counts a use of the play pid. */
    private synchronized Handlers.Reply playUse(ApiRequest r) {
        if (!plays.containsKey(r.param("pid"))) {
            return Handlers.json(Handlers.fail("40006", "no such play"));
        }
        playUses.merge(r.param("pid"), 1, Integer::sum);
        String uid = userId(r);
        if (uid != null) {
            List<String[]> mine = played.computeIfAbsent(uid, k -> new ArrayList<>());
            mine.removeIf(u -> u[0].equals(r.param("pid")));
            mine.add(0, new String[]{r.param("pid"), r.param("pcid")});
        }
        return Handlers.json(Handlers.ok(null));
    }

    /** The plays the signed-in user used, the latest first, each as the example photo used and its one-key-use link. */
    private synchronized Handlers.Reply myPlays(ApiRequest r) {
        String uid = userId(r);
        if (uid == null) {
            return Handlers.json(Handlers.fail("10003", "not signed in"));
        }
        JSONArray list = new JSONArray();
        for (String[] use : played.getOrDefault(uid, new ArrayList<>())) {
            JSONObject play = plays.get(use[0]);
            JSONObject photo = play.getJSONArray("photos").getJSONObject(0);
            for (Object o : play.getJSONArray("photos")) {
                if (((JSONObject) o).getString("pcid").equals(use[1])) {
                    photo = (JSONObject) o;
                }
            }
            JSONObject item = new JSONObject(true);
            item.put("id", use[0]);
            item.put("title", play.getString("title"));
            item.put("img", photo.getString("url"));
            item.put("protocol", "in://in?tovc=108&pid=" + use[0] + "&cid=" + photo.getString("pcid") + "&haspop=1");
            item.put("sort", String.valueOf(list.size()));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("count", list.size());
        data.put("list", list);
        return Handlers.json(Handlers.ok(data));
    }

    /** The mall's tabs (seed "nav") and, as hot searches, the names of the five most downloaded stickers. */
    private synchronized Handlers.Reply navBar(ApiRequest r) {
        JSONArray tabs = new JSONArray();
        for (int i = 0; i < nav.size(); i++) {
            JSONObject t = new JSONObject(true);
            t.put("activated", "0");
            t.putAll(nav.getJSONObject(i));
            tabs.add(t);
        }
        List<JSONObject> byDownloads = new ArrayList<>(stickers.values());
        byDownloads.sort((a, b) -> Integer.compare(downloads(b.getString("id")), downloads(a.getString("id"))));
        JSONArray keywords = new JSONArray();
        for (JSONObject st : byDownloads.subList(0, Math.min(5, byDownloads.size()))) {
            JSONObject k = new JSONObject(true);
            k.put("name", st.getString("name"));
            keywords.add(k);
        }
        JSONObject data = new JSONObject(true);
        data.put("nav", tabs);
        data.put("keyword", keywords);
        data.put("default_search", keywords.isEmpty() ? "" : keywords.getJSONObject(0).getString("name"));
        data.put("gift", false);
        return Handlers.json(Handlers.ok(data));
    }

    static final int SEARCH_PAGE = 20;

    /** The catalogue's stickers whose name or series name holds the word, in catalogue order. */
    private List<JSONObject> matching(String keyword) {
        List<JSONObject> found = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim();
        for (JSONObject st : stickers.values()) {
            if (!k.isEmpty() && (st.getString("name").contains(k) || String.valueOf(st.getString("series_name")).contains(k))) {
                found.add(st);
            }
        }
        return found;
    }

    /**
     * The mall's search (Bean_Data_Paster_Search_Result): the stickers matching the keyword,
     * SEARCH_PAGE a page (page from 1), with the viewer's favourite flag, and the count of all
     * matches; a word that matches none gives an empty page and a count of 0.
     */
    private synchronized Handlers.Reply search(ApiRequest r) {
        List<JSONObject> found = matching(r.param("keyword"));
        Set<String> fav = favourites.getOrDefault(userId(r), new LinkedHashSet<>());
        int page = Math.max(1, parseInt(r.param("page")));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * SEARCH_PAGE; i < found.size() && i < page * SEARCH_PAGE; i++) {
            JSONObject p = atom(found.get(i), i);
            p.put("is_favorite", fav.contains(found.get(i).getString("id")));
            list.add(p);
        }
        JSONObject data = new JSONObject(true);
        data.put("count", String.valueOf(found.size()));
        data.put("paster", list);
        return Handlers.json(Handlers.ok(data));
    }

    /** Words for the text being typed (Bean_Base_Paster_Keyword_Result): the names of the matching stickers, each once. */
    private Handlers.Reply suggest(ApiRequest r) {
        Set<String> words = new LinkedHashSet<>();
        for (JSONObject st : matching(r.param("keyword"))) {
            words.add(st.getString("name"));
        }
        JSONObject data = new JSONObject(true);
        data.put("suggest", new JSONArray(new ArrayList<Object>(words)));
        return Handlers.json(Handlers.ok(data));
    }

    /**
     * The editor's related stickers (PublishRelationPasterBean) of the sticker ptid: the others of
     * its category and of the groups holding it, in catalogue order; an unknown sticker is refused.
     */
    private Handlers.Reply related(ApiRequest r) {
        JSONObject used = stickers.get(r.param("ptid"));
        if (used == null) {
            return Handlers.json(Handlers.fail("40001", "no such sticker"));
        }
        Set<String> near = new LinkedHashSet<>();
        for (JSONObject g : groups.values()) {
            if (g.getJSONArray("stickers").contains(used.getString("id"))) {
                near.addAll(g.getJSONArray("stickers").toJavaList(String.class));
            }
        }
        JSONArray items = new JSONArray();
        for (JSONObject st : stickers.values()) {
            if (!st.getString("id").equals(used.getString("id"))
                    && (st.getString("cate_id").equals(used.getString("cate_id")) || near.contains(st.getString("id")))) {
                JSONObject o = new JSONObject(true);
                o.put("id", st.getString("id"));
                o.put("url", st.getString("url"));
                o.put("thumb_url", st.getString("thumb_url"));
                items.add(o);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("items", items);
        return Handlers.json(Handlers.ok(data));
    }

    static final int SERIES_PAGE = 10;

    /**
     * An author's stickers grouped by series, SERIES_PAGE series a page (page from 1); page 1 also
     * carries the author (Bean_Base_Paster_User_Series), later pages the series only. An unknown
     * author is refused.
     */
    private synchronized Handlers.Reply userPasterList(ApiRequest r) {
        ServerState.Account author = state.findById(r.param("uid"));
        if (author == null) {
            return Handlers.json(Handlers.fail("40003", "no such user"));
        }
        String viewer = userId(r);
        Set<String> fav = favourites.getOrDefault(viewer, new LinkedHashSet<>());
        Map<String, JSONObject> series = new LinkedHashMap<>();
        for (JSONObject st : stickers.values()) {
            if (!author.id.equals(st.getString("user_id"))) {
                continue;
            }
            JSONObject se = series.computeIfAbsent(st.getString("series_id"), k -> {
                JSONObject o = new JSONObject(true);
                o.put("series_id", k);
                o.put("series_name", st.getString("series_name"));
                o.put("cover", st.getString("thumb_url"));
                o.put("paster", new JSONArray());
                return o;
            });
            JSONObject p = atom(st, se.getJSONArray("paster").size());
            p.put("is_favorite", fav.contains(st.getString("id")));
            se.getJSONArray("paster").add(p);
        }
        int page = Math.max(1, parseInt(r.param("page")));
        JSONArray list = new JSONArray();
        new ArrayList<>(series.values()).stream().skip((long) (page - 1) * SERIES_PAGE).limit(SERIES_PAGE).forEach(list::add);
        JSONObject data = new JSONObject(true);
        if (page == 1) {
            JSONObject u = new JSONObject(true);
            u.put("id", author.id);
            u.put("name", author.name);
            u.put("avatar", author.avatar);
            u.put("in_number", author.number);
            u.put("is_watch", viewer != null && state.isFollowing(viewer, author.id));
            u.put("is_eachother", viewer != null && state.isFollowing(viewer, author.id) && state.isFollowing(author.id, viewer));
            data.put("user", u);
        }
        data.put("paster", list);
        return Handlers.json(Handlers.ok(data));
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 1;
        }
    }

    private String userId(ApiRequest r) {
        ServerState.Account a = state.userForToken(r.token(), r.auth());
        return a == null ? null : a.id;
    }

    /** Succeeds when the signed-in user keeps the sticker (ptid) as a favourite, fails otherwise. */
    private synchronized Handlers.Reply collectStatus(ApiRequest r) {
        String uid = userId(r);
        if (uid == null) {
            return Handlers.json(Handlers.fail("10003", "not signed in"));
        }
        Set<String> f = favourites.get(uid);
        if (f != null && f.contains(r.param("ptid"))) {
            return Handlers.json(Handlers.ok(null));
        }
        return Handlers.json(Handlers.fail("40002", "not a favourite"));
    }

    /**
     * The sticker's file: a 16x16 24-bit BMP (the editor places a sticker with a jitter of a
     * quarter of its width, so it needs a few pixels) in one grey level that comes from the
     * sticker id. Each download is recorded.
     */
    private synchronized Handlers.Reply file(ApiRequest r, JSONObject st) {
        String uid = userId(r);
        downloads.computeIfAbsent(st.getString("id"), k -> new java.util.ArrayList<>()).add(uid == null ? "" : uid);
        int side = 16;
        int data = side * side * 3;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(54 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'B').put((byte) 'M').putInt(54 + data).putInt(0).putInt(54);
        b.putInt(40).putInt(side).putInt(side).putShort((short) 1).putShort((short) 24).putInt(0).putInt(data)
                .putInt(2835).putInt(2835).putInt(0).putInt(0);
        byte grey = (byte) (Math.abs(st.getString("id").hashCode()) % 0x100);
        for (int i = 0; i < data; i++) {
            b.put(grey);
        }
        return new Handlers.Reply(b.array());
    }

    /** Banners and the module headers (id, type, title, subtitle), in catalogue order. */
    private Handlers.Reply recommendIndex(ApiRequest r) {
        JSONObject data = new JSONObject(true);
        data.put("banner", banners);
        JSONArray list = new JSONArray();
        for (JSONObject m : modules.values()) {
            list.add(header(m));
        }
        data.put("module_list", list);
        return Handlers.json(Handlers.ok(data));
    }

    /**
     * One module with its stickers as atoms; an unknown module id is refused. The ranking module
     * (type 4) holds the whole catalogue, the most downloaded first, each scored by its downloads.
     */
    private synchronized Handlers.Reply recommendModule(ApiRequest r) {
        JSONObject m = modules.get(r.param("id"));
        if (m == null) {
            return Handlers.json(Handlers.fail("40001", "no such module"));
        }
        JSONObject data = header(m);
        JSONArray atoms = new JSONArray();
        if ("4".equals(m.getString("type"))) {
            List<JSONObject> ranked = new ArrayList<>(stickers.values());
            ranked.sort((a, b) -> downloads(b.getString("id")) - downloads(a.getString("id")));
            for (JSONObject s : ranked) {
                JSONObject a = atom(s, atoms.size());
                a.put("score", String.valueOf(downloads(s.getString("id"))));
                atoms.add(a);
            }
        }
        JSONArray ids = m.getJSONArray("stickers");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject s = stickers.get(ids.getString(i));
            if (s != null) {
                atoms.add(atom(s, i));
            }
        }
        // A package module (type 3) holds sticker groups: each one an atom with its stickers.
        JSONArray gids = m.getJSONArray("groups");
        for (int i = 0; gids != null && i < gids.size(); i++) {
            JSONObject g = groups.get(gids.getString(i));
            if (g == null) {
                continue;
            }
            JSONObject a = new JSONObject(true);
            a.put("id", g.getString("id"));
            a.put("name", g.getString("name"));
            a.put("sort", String.valueOf(i));
            a.put("thumb_url", g.getString("thumb_url"));
            a.put("sample_url", g.getString("sample_url"));
            JSONArray list = new JSONArray();
            JSONArray sids = g.getJSONArray("stickers");
            for (int j = 0; sids != null && j < sids.size(); j++) {
                JSONObject s = stickers.get(sids.getString(j));
                if (s != null) {
                    list.add(atom(s, j));
                }
            }
            a.put("sticker_list", list);
            atoms.add(a);
        }
        data.put("atom_list", atoms);
        return Handlers.json(Handlers.ok(data));
    }

    private static JSONObject header(JSONObject m) {
        JSONObject o = new JSONObject(true);
        o.put("id", m.getString("id"));
        o.put("type", m.getString("type"));
        o.put("title", m.getString("title"));
        o.put("subtitle", m.getString("subtitle"));
        return o;
    }

    private static JSONObject atom(JSONObject s, int sort) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[] {"id", "name", "cate_id", "series_id", "series_name", "author", "user_id",
                "thumb_url", "sample_url", "url"}) {
            o.put(k, s.getString(k));
        }
        o.put("sort", String.valueOf(sort));
        o.put("is_locked", "0");
        o.put("number", String.valueOf(s.getIntValue("uses")));
        return o;
    }

    // ------------------------------------------------------------------ custom stickers (diy*)

    /** user id -> the user's custom stickers (Bean_Data_Paster), top first. */
    private final Map<String, List<JSONObject>> diys = new LinkedHashMap<>();
    private int nextDiyId = 9001;

    /** The user's custom stickers, top first (a copy). */
    public synchronized List<JSONObject> diys(String userId) {
        return new ArrayList<>(diys.getOrDefault(userId, new ArrayList<>()));
    }

    /**
     * The editor's categories (CPasterCategories): the seed's "diyCates" for the type (man/woman)
     * sent, and as recommended groups the photos of the seed's plays.
     */
    private synchronized Handlers.Reply diyRec(ApiRequest r) {
        JSONObject seed = JSON.parseObject(ServerState.readSeed()).getJSONObject("paster");
        JSONArray cates = new JSONArray();
        JSONArray all = seed == null ? null : seed.getJSONArray("diyCates");
        for (int i = 0; all != null && i < all.size(); i++) {
            String type = all.getJSONObject(i).getString("type");
            if (type == null || type.equals(r.param("type"))) {
                cates.add(all.getJSONObject(i));
            }
        }
        JSONArray rec = new JSONArray();
        for (JSONObject p : plays.values()) {
            JSONArray photos = p.getJSONArray("photos");
            for (int i = 0; photos != null && i < photos.size(); i++) {
                JSONObject o = new JSONObject(true);
                o.put("pid", p.getString("pid"));
                o.put("pcid", photos.getJSONObject(i).getString("pcid"));
                o.put("name", p.getString("name"));
                o.put("url", photos.getJSONObject(i).getString("url"));
                rec.add(o);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("cate", cates);
        data.put("rec", rec);
        return Handlers.json(Handlers.ok(data));
    }

    /**
     * A new custom sticker of the signed-in user from two uploaded keys: url (the sticker made in
     * the editor) and matting_url (the cut-out it was made from); both must have been uploaded.
     * Answers CPasterUploadResult (the new id). It goes to the top of the user's stickers.
     */
    private synchronized Handlers.Reply diyUpload(ApiRequest r) {
        String uid = userId(r);
        if (uid == null) {
            return Handlers.json(Handlers.fail("10003", "not signed in"));
        }
        java.util.Map<String, String> uploaded = state.uploads();
        String url = r.param("url");
        String matting = r.param("matting_url");
        if (url == null || matting == null || !uploaded.containsKey(url) || !uploaded.containsKey(matting)) {
            return Handlers.json(Handlers.fail("40009", "sticker image not uploaded"));
        }
        JSONObject p = new JSONObject(true);
        p.put("id", String.valueOf(nextDiyId++));
        p.put("name", "");
        p.put("user_id", uid);
        p.put("url", "http://img.photoapp.example/" + url);
        p.put("thumb_url", "http://img.photoapp.example/" + url);
        p.put("sample_url", "http://img.photoapp.example/" + url);
        p.put("matting_url", "http://img.photoapp.example/" + matting);
        p.put("channel", r.param("channel"));
        diys.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, p);
        JSONObject data = new JSONObject(true);
        data.put("id", p.getString("id"));
        return Handlers.json(Handlers.ok(data));
    }

    /** The signed-in user's custom stickers (BeanDataPasterDiy: count, paster_data), top first. */
    private synchronized Handlers.Reply myDiy(ApiRequest r) {
        String uid = userId(r);
        if (uid == null) {
            return Handlers.json(Handlers.fail("10003", "not signed in"));
        }
        List<JSONObject> mine = diys.getOrDefault(uid, new ArrayList<>());
        JSONObject data = new JSONObject(true);
        data.put("count", mine.size());
        data.put("paster_data", new JSONArray(new ArrayList<Object>(mine)));
        return Handlers.json(Handlers.ok(data));
    }

    private JSONObject findDiy(String id) {
        for (List<JSONObject> l : diys.values()) {
            for (JSONObject p : l) {
                if (p.getString("id").equals(id)) {
                    return p;
                }
            }
        }
        return null;
    }

    /** One custom sticker (BeanBaseCustomPaster) by id. */
    private synchronized Handlers.Reply diyDetail(ApiRequest r) {
        JSONObject p = findDiy(r.param("id"));
        return Handlers.json(p == null ? Handlers.fail("40001", "no such sticker") : Handlers.ok(p));
    }

    /** Removes (diydel) or moves to the top (diysort) one of the signed-in user's custom stickers (ptid). */
    private synchronized Handlers.Reply diyDel(ApiRequest r) {
        return diyMove(r, false);
    }

    private synchronized Handlers.Reply diySort(ApiRequest r) {
        return diyMove(r, true);
    }

    private Handlers.Reply diyMove(ApiRequest r, boolean toTop) {
        String uid = userId(r);
        if (uid == null) {
            return Handlers.json(Handlers.fail("10003", "not signed in"));
        }
        List<JSONObject> mine = diys.getOrDefault(uid, new ArrayList<>());
        for (int i = 0; i < mine.size(); i++) {
            if (mine.get(i).getString("id").equals(r.param("ptid"))) {
                JSONObject p = mine.remove(i);
                if (toTop) {
                    mine.add(0, p);
                }
                return Handlers.json(Handlers.ok(null));
            }
        }
        return Handlers.json(Handlers.fail("40001", "no such sticker"));
    }

    // ------------------------------------------------------------------ the camera's sticker panel

    /**
     * The publish entrance's guide (BeanGalleryInit): the seed's "cameraPaster" guideTitle and the
     * plays, each its first example photo opening the play's one-key use.
     */
    private Handlers.Reply cameraInit(ApiRequest r) {
        JSONObject seed = JSON.parseObject(ServerState.readSeed()).getJSONObject("cameraPaster");
        JSONArray items = new JSONArray();
        for (JSONObject play : plays.values()) {
            JSONObject photo = play.getJSONArray("photos").getJSONObject(0);
            JSONObject item = new JSONObject(true);
            item.put("id", play.getString("pid"));
            item.put("pic", photo.getString("url"));
            item.put("url", "in://in?tovc=108&pid=" + play.getString("pid") + "&cid=" + photo.getString("pcid") + "&haspop=1");
            items.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("title", seed == null ? null : seed.getString("guideTitle"));
        data.put("items", items);
        return Handlers.json(Handlers.ok(data));
    }

    /** The camera's sticker panel opened: its red point is seen (BaseBean). */
    private synchronized Handlers.Reply panelOpened(ApiRequest r) {
        String uid = userId(r);
        panelOpened.add(uid == null ? "" : uid);
        return Handlers.json(Handlers.ok(null));
    }

    /**
     * The camera's sticker categories (BeanPasterCate): the seed's "cameraPaster" cates, each
     * flagged new when the catalogue holds a sticker of that cate_id the user has not downloaded;
     * have_new when any is and the user has not opened the panel; and the AR entry (ar_guide) from the seed, with its red point (ar_have_new)
 * until the user has opened AR from the camera.
     */
    private synchronized Handlers.Reply cameraCates(ApiRequest r) {
        JSONObject seed = JSON.parseObject(ServerState.readSeed()).getJSONObject("cameraPaster");
        String uid = userId(r);
        JSONArray items = new JSONArray();
        boolean anyNew = false;
        JSONArray cates = seed == null ? null : seed.getJSONArray("cates");
        for (int i = 0; cates != null && i < cates.size(); i++) {
            JSONObject c = (JSONObject) cates.getJSONObject(i).clone();
            boolean isNew = false;
            for (JSONObject st : stickers.values()) {
                List<String> d = downloads.get(st.getString("id"));
                isNew |= c.getString("id").equals(st.getString("cate_id")) && (d == null || !d.contains(uid == null ? "" : uid));
            }
            c.put("have_new", isNew);
            anyNew |= isNew;
            items.add(c);
        }
        JSONObject data = new JSONObject(true);
        data.put("have_new", anyNew && !panelOpened.contains(uid == null ? "" : uid));
        data.put("ar_have_new", ArHandlers.current() != null && ArHandlers.current().hasNew(uid));
        data.put("ar_guide", seed == null ? null : seed.getJSONObject("arGuide"));
        data.put("low_mobile", false);
        data.put("items", items);
        return Handlers.json(Handlers.ok(data));
    }

    static final String LIVE_PACKAGES = "paster/live/";

    /**
     * The camera's stickers of one category (category_id, a cate_id of the catalogue), at most
     * paster_size of them, as BeanStickerTemplateRemote: each a package (url) holding one still
     * element, flagged new until the user downloaded it.
     */
    private synchronized Handlers.Reply cameraStickers(ApiRequest r) {
        String uid = userId(r);
        int size = r.param("paster_size") == null || r.param("paster_size").isEmpty() ? Integer.MAX_VALUE : parseInt(r.param("paster_size"));
        JSONArray items = new JSONArray();
        for (JSONObject st : stickers.values()) {
            if (items.size() >= size || !st.getString("cate_id").equals(r.param("category_id"))) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("id", st.getIntValue("id"));
            o.put("name", "s" + st.getString("id"));
            o.put("cover", st.getString("thumb_url"));
            o.put("url", "http://img.photoapp.example/" + LIVE_PACKAGES + st.getString("id") + ".zip");
            o.put("version", 1);
            List<String> d = downloads.get(st.getString("id"));
            o.put("is_new", d == null || !d.contains(uid == null ? "" : uid));
            JSONObject e = new JSONObject(true);
            e.put("id", 1);
            e.put("path", "e0");
            e.put("size", 1);
            e.put("suffix", "bmp");
            e.put("w", 16);
            e.put("h", 16);
            e.put("sw", 0.3);
            e.put("sh", 0.3);
            e.put("scale", 1);
            e.put("duration", 100);
            JSONArray es = new JSONArray();
            es.add(e);
            o.put("elements", es);
            items.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("items", items);
        return Handlers.json(Handlers.ok(data));
    }

    /** A camera sticker's package: a zip of its one element, s<id>/v1/e0/000.bmp (the sticker's file); counted as a download. */
    private Handlers.Reply livePackage(ApiRequest r, JSONObject st) {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("s" + st.getString("id") + "/v1/e0/000.bmp"));
                zip.write(file(r, st).bytes);
                zip.closeEntry();
            }
            return new Handlers.Reply(out.toByteArray());
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
