/*
 * Stub server (stands in for the app's backend): the virtual pet's paths
 * (infashion/inpet: PetPreviewComponent, DressListComponent, FoodListComponent, PetScenes).
 * Its own state: each user's pet (made from seed.json "inpet.pet" the first time the user opens
 * the pet screen): happiness and satiety (0..100), the dress worn on each part, the food left in
 * stock, how often the screen was left, and the answers given to each action's unique_id (a
 * repeated action is answered again without acting twice). The catalogue (dresses, food, the
 * actions each one plays) is seed.json "inpet".
 *
 * The resource packages the screen downloads and unzips (the framework and one per dress) are
 * answered as zip files under inpet/res/NAME.zip, their files written from the catalogue.
 */
package com.bellaza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellaza.stubserver.Handlers.Reply;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PetHandlers {

    static final String CODE_NO_PET = "30401";
    static final String CODE_UNKNOWN_ITEM = "30402";
    static final String CODE_OUT_OF_FOOD = "30403";
    static final String CODE_FULL = "30404";
    static final String CODE_SCENARIO = "30405";

    /** One user's pet. */
    public static class Pet {
        public String id;
        public String ownerId;
        public String nickName;
        public String sex;
        public int happy;
        public int satiety;
        public int energy;
        /** times the pet screen was left (client/inpet/exit); the pet is new (is_first) until then */
        public int exits;
        /** part -> config_id of the dress worn there */
        public final Map<String, String> worn = new LinkedHashMap<>();
        /** config_id -> food left */
        public final Map<String, Integer> food = new LinkedHashMap<>();
        final Map<String, JSONObject> answered = new HashMap<>();
    }

    private final ServerState state;
    private final JSONObject seed;
    private final Map<String, Pet> pets = new LinkedHashMap<>();
    private int nextPetId = 1;

    private static volatile PetHandlers sLast;

    /** The instance the running server answers with, for tests that look at what it stored. */
    public static PetHandlers current() {
        return sLast;
    }

    PetHandlers(ServerState state) {
        this.state = state;
        JSONObject all = JSON.parseObject(ServerState.readSeed());
        this.seed = all.getJSONObject("inpet") != null ? all.getJSONObject("inpet") : new JSONObject();
        sLast = this;
    }

    void register(Map<String, Handlers.Handler> routes) {
        routes.put("client/inpet/pet_info", this::petInfo);
        routes.put("client/inpet/initial", this::initial);
        routes.put("client/inpet/mydress", r -> withPet(r, this::myDress));
        routes.put("client/inpet/food", r -> withPet(r, this::myFood));
        routes.put("client/inpet/action", r -> withPet(r, this::action));
        routes.put("client/inpet/polling", r -> withPet(r, this::polling));
        routes.put("client/inpet/exit", r -> withPet(r, this::exit));
        routes.put(resPath(framework().getString("name")), r -> new Reply(frameworkZip()));
        for (JSONObject dress : items("dress_list", "dresses")) {
            routes.put(resPath(dress.getString("zip_name")), r -> new Reply(dressZip(dress)));
        }
    }

    /** The pet of this user, or null if he never opened the pet screen. */
    public synchronized Pet petOf(String userId) {
        return pets.get(userId);
    }

    // ------------------------------------------------------------------ paths

    private synchronized Reply petInfo(ApiRequest r) {
        ServerState.Account user = state.userForToken(r.token(), r.auth());
        if (user == null) {
            return Handlers.json(Handlers.fail("10003", "登录已失效，请重新登录"));
        }
        Pet pet = pets.get(user.id);
        if (pet == null) {
            pet = newPet(user.id);
        }
        JSONObject data = new JSONObject(true);
        data.put("pet_id", pet.id);
        data.put("nick_name", pet.nickName);
        data.put("sex", pet.sex);
        data.put("happy", String.valueOf(pet.happy));
        data.put("satiety", String.valueOf(pet.satiety));
        data.put("energy", String.valueOf(pet.energy));
        data.put("state_action", array("state_action"));
        data.put("standby_action", array("standby_action"));
        JSONArray dresses = new JSONArray();
        for (String configId : pet.worn.values()) {
            JSONObject d = find("dress_list", "dresses", configId);
            JSONObject worn = new JSONObject(true);
            worn.put("config_type", "dress");
            worn.put("config_id", configId);
            worn.put("part", d.getString("part"));
            worn.put("res_url", resUrl(d.getString("zip_name")));
            worn.put("zip_name", d.getString("zip_name"));
            dresses.add(worn);
        }
        data.put("dresses", dresses);
        data.put("is_first", pet.exits == 0);
        return Handlers.json(Handlers.ok(data));
    }

    private synchronized Reply initial(ApiRequest r) {
        if (!"inpet".equals(r.param("usage_scenario_type"))) {
            return Handlers.json(Handlers.fail(CODE_SCENARIO, "不支持的场景"));
        }
        JSONObject fw = new JSONObject(true);
        fw.put("v", framework().getString("v"));
        fw.put("url", resUrl(framework().getString("name")));
        JSONObject pkg = new JSONObject(true);
        pkg.put("framework", fw);
        JSONObject data = new JSONObject(true);
        data.put("res_pkg", pkg);
        data.put("pet_toast", seed.getJSONObject("pet_toast"));
        data.put("usage_scenario_v", seed.getString("usage_scenario_v"));
        return Handlers.json(Handlers.ok(data));
    }

    private Reply myDress(ApiRequest r, Pet pet) {
        JSONArray list = copy("dress_list");
        for (int i = 0; i < list.size(); i++) {
            JSONArray dresses = list.getJSONObject(i).getJSONArray("dresses");
            for (int j = 0; j < dresses.size(); j++) {
                JSONObject d = dresses.getJSONObject(j);
                d.put("config_type", "dress");
                d.put("res_url", resUrl(d.getString("zip_name")));
                d.put("is_use", d.getString("config_id").equals(pet.worn.get(d.getString("part"))));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("dress_list", list);
        data.put("standby_action", array("dress_standby_action"));
        return Handlers.json(Handlers.ok(data));
    }

    private Reply myFood(ApiRequest r, Pet pet) {
        JSONArray list = copy("food_list");
        for (int i = 0; i < list.size(); i++) {
            JSONArray food = list.getJSONObject(i).getJSONArray("food");
            for (int j = 0; j < food.size(); j++) {
                JSONObject f = food.getJSONObject(j);
                f.put("config_type", "food");
                f.put("count", String.valueOf(pet.food.getOrDefault(f.getString("config_id"), 0)));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("food_list", list);
        data.put("standby_action", array("food_standby_action"));
        return Handlers.json(Handlers.ok(data));
    }

    /** Wears or takes off a dress, or feeds one food; answers the new values and the actions to play. */
    private Reply action(ApiRequest r, Pet pet) {
        String uniqueId = r.param("unique_id");
        if (uniqueId != null && !uniqueId.isEmpty() && pet.answered.containsKey(uniqueId)) {
            return Handlers.json(pet.answered.get(uniqueId));
        }
        String type = r.param("config_type");
        String configId = r.param("config_id");
        JSONArray actions = new JSONArray();
        if ("dress".equals(type) && find("dress_list", "dresses", configId) != null) {
            JSONObject d = find("dress_list", "dresses", configId);
            String part = d.getString("part");
            if (configId.equals(pet.worn.get(part))) {
                pet.worn.remove(part);
            } else {
                pet.worn.put(part, configId);
                pet.happy = Math.min(100, pet.happy + d.getIntValue("happy"));
                actions = d.getJSONArray("action");
            }
        } else if ("food".equals(type) && find("food_list", "food", configId) != null) {
            JSONObject f = find("food_list", "food", configId);
            if (pet.food.getOrDefault(configId, 0) <= 0) {
                return Handlers.json(Handlers.fail(CODE_OUT_OF_FOOD, f.getString("name") + "吃完啦"));
            }
            if (pet.satiety >= 100) {
                return Handlers.json(Handlers.fail(CODE_FULL, pet.nickName + "已经吃饱啦"));
            }
            pet.food.put(configId, pet.food.get(configId) - 1);
            pet.satiety = Math.min(100, pet.satiety + f.getIntValue("satiety"));
            pet.happy = Math.min(100, pet.happy + f.getIntValue("happy"));
            actions = f.getJSONArray("action");
        } else {
            return Handlers.json(Handlers.fail(CODE_UNKNOWN_ITEM, "没有这件物品"));
        }
        JSONObject data = new JSONObject(true);
        data.put("happy", String.valueOf(pet.happy));
        data.put("satiety", String.valueOf(pet.satiety));
        data.put("action", actions == null ? new JSONArray() : actions);
        JSONObject answer = Handlers.ok(data);
        if (uniqueId != null && !uniqueId.isEmpty()) {
            pet.answered.put(uniqueId, answer);
        }
        return Handlers.json(answer);
    }

    /** The pet's values now, and the action it plays when hungry (satiety below seed "hungry_below"). */
    private Reply polling(ApiRequest r, Pet pet) {
        JSONObject data = new JSONObject(true);
        data.put("happy", String.valueOf(pet.happy));
        data.put("satiety", String.valueOf(pet.satiety));
        data.put("action", pet.satiety < seed.getIntValue("hungry_below") ? array("hungry_action") : new JSONArray());
        return Handlers.json(Handlers.ok(data));
    }

    private Reply exit(ApiRequest r, Pet pet) {
        pet.exits++;
        return Handlers.json(Handlers.ok(null));
    }

    // ------------------------------------------------------------------ helpers

    private interface PetAction {
        Reply handle(ApiRequest r, Pet pet);
    }

    /** Runs the path for the user's own pet named by pet_id. */
    private synchronized Reply withPet(ApiRequest r, PetAction action) {
        ServerState.Account user = state.userForToken(r.token(), r.auth());
        if (user == null) {
            return Handlers.json(Handlers.fail("10003", "登录已失效，请重新登录"));
        }
        Pet pet = pets.get(user.id);
        if (pet == null || !pet.id.equals(r.param("pet_id"))) {
            return Handlers.json(Handlers.fail(CODE_NO_PET, "宠物不存在"));
        }
        return action.handle(r, pet);
    }

    private Pet newPet(String userId) {
        JSONObject t = seed.getJSONObject("pet");
        Pet pet = new Pet();
        pet.id = "pet" + nextPetId++;
        pet.ownerId = userId;
        pet.nickName = t.getString("nick_name");
        pet.sex = t.getString("sex");
        pet.happy = t.getIntValue("happy");
        pet.satiety = t.getIntValue("satiety");
        pet.energy = t.getIntValue("energy");
        for (JSONObject f : items("food_list", "food")) {
            pet.food.put(f.getString("config_id"), f.getIntValue("stock"));
        }
        pets.put(userId, pet);
        return pet;
    }

    private JSONObject framework() {
        return seed.getJSONObject("framework") != null ? seed.getJSONObject("framework") : new JSONObject();
    }

    private static String resPath(String name) {
        return "inpet/res/" + name + ".zip";
    }

    private String resUrl(String name) {
        return seed.getString("res_base") + resPath(name);
    }

    private JSONArray array(String key) {
        return seed.getJSONArray(key) != null ? copy(key) : new JSONArray();
    }

    private JSONArray copy(String key) {
        JSONArray a = seed.getJSONArray(key);
        return a == null ? new JSONArray() : JSON.parseArray(a.toJSONString());
    }

    /** Every item of the catalogue's groups, e.g. every dress of "dress_list". */
    private java.util.List<JSONObject> items(String listKey, String itemsKey) {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        JSONArray groups = seed.getJSONArray(listKey);
        for (int i = 0; groups != null && i < groups.size(); i++) {
            JSONArray items = groups.getJSONObject(i).getJSONArray(itemsKey);
            for (int j = 0; items != null && j < items.size(); j++) {
                out.add(items.getJSONObject(j));
            }
        }
        return out;
    }

    private JSONObject find(String listKey, String itemsKey, String configId) {
        for (JSONObject o : items(listKey, itemsKey)) {
            if (o.getString("config_id").equals(configId)) {
                return o;
            }
        }
        return null;
    }

    /** The framework package: the files of seed "framework.files" under their paths. */
    private byte[] frameworkZip() {
        Map<String, String> files = new LinkedHashMap<>();
        JSONObject f = framework().getJSONObject("files");
        if (f != null) {
            for (String name : f.keySet()) {
                files.put(name, f.getString(name));
            }
        }
        return zip(files);
    }

    /** A dress package: ZIP_NAME/dress.json naming the dress and the part it is worn on. */
    private byte[] dressZip(JSONObject dress) {
        JSONObject json = new JSONObject(true);
        json.put("name", dress.getString("zip_name"));
        json.put("part", dress.getString("part"));
        Map<String, String> files = new LinkedHashMap<>();
        files.put(dress.getString("zip_name") + "/dress.json", json.toJSONString());
        return zip(files);
    }

    private static byte[] zip(Map<String, String> files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, String> e : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
