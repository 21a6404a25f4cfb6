/*
 * Keeps one shared cache of the login, initial, settings, guide and test-page beans, each stored
 * as JSON text under its own key in the "logindata" SpStore. Getters load a bean from storage on
 * first access, parse it with fastjson and fall back to a fresh empty bean when the text is
 * missing or unparseable. Setters and save methods replace the cached bean and write it back. The
 * settings key carries the login token as a suffix, so any settings read or write first goes
 * through getLoginData. Most public methods start with a PatchProxy check that can divert the
 * call, and the single instance comes from getInstance.
 */
package com.bellaza.infashion.lib.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.common.storage.log.LogHasTime;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.bellaza.infashion.lib.bean.login.BeanAppGuide;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.bean.login.BeanAppSetting;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.bean.login.BeanTestPageSettingData;
import com.bellaza.infashion.lib.function.ContactsMapUtil;
import com.bellaza.infashion.lib.util.JSONUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class LoginPrefs {

    /**
     * Passed to the PatchProxy checks at the top of most methods; the methods without that check
     * (getData, saveToSP, cleanData, setData) always run their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String spFileName = "logindata";
    /**
     * Each key holds one bean's JSON in the same store; only the settings key is extended at use
     * time, by appending the current login token.
     */
    private static final String KEY_DATA_LOGIN = "SP_LOGINDATA";
    private static final String KEY_DATA_INIT = "SP_INITIALDATA";
    private static final String KEY_DATA_SETTING = "SP_SETTINGDATA";
    private static final String KEY_DATA_GUIDE = "SP_GUIDEDATA";
    private static final String KEY_DATA_TEST_PAGE_SETTING = "SP_TESTPAGEDATA";
    /**
     * Set once by getInstance and then returned to every later caller.
     */
    private static LoginPrefs mUserData;
    /**
     * Cached beans start as null and are filled by a getter or setter; after that, getters return
     * the cached object without reading storage again.
     */
    private BeanLoginData mLoginData;
    private BeanAppInitialData mInitialData;
    private BeanAppSetting mSettingData;
    private BeanAppGuide mAppGuideData;
    private BeanTestPageSettingData mTestPageSettingData;
    /**
     * Holds the application context, so the long-lived singleton never refers to the component
     * that first called getInstance.
     */
    private Context mContext;

    /**
     * Lazily creates an empty login bean without consulting storage, unlike getLoginData, which
     * loads the persisted copy first.
     */
    public BeanLoginData getData() {
        if (mLoginData == null) {
            mLoginData = new BeanLoginData();
        }
        return mLoginData;
    }

    /**
     * 注册登录后 返回的数据
     */
    public BeanLoginData getLoginData() {
        // When PatchProxy reports a redirect for id 10776, accessDispatch produces the result and
        // the body below is skipped; each method here uses its own id.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10776, new Class[0], BeanLoginData.class)) {
            return (BeanLoginData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10776, new Class[0], BeanLoginData.class);
        }
        if (mLoginData == null) {
            // Storage is read only while nothing is cached; an absent key returns the "" default,
            // which skips parsing.
            String json =new SpStore(mContext, spFileName).get(KEY_DATA_LOGIN,"");
            if(!json.isEmpty()){
                try{
                    json = JSONUtil.toJSONString(json);
                    // SupportArrayToBean lets fastjson fill the bean from a JSON array, matched by
                    // field order, as well as from an object.
                    mLoginData = JSONObject.parseObject(json, BeanLoginData.class,Feature.SupportArrayToBean);
                }catch(Exception e){
                    LogUtil.e("BeanUserData", "解析错误："+json);
                }
            }
        }
        // The empty fallback is cached but not written back, so the stored text stays as it was.
        if (mLoginData == null) {
            mLoginData = new BeanLoginData();
            return mLoginData;
        }
        return mLoginData;
    }

    /**
     * Same lazy load as getLoginData under KEY_DATA_INIT; missing or bad text ends in an unsaved
     * empty BeanAppInitialData.
     */
    public BeanAppInitialData getInitialData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10777, new Class[0], BeanAppInitialData.class)) {
            return (BeanAppInitialData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10777, new Class[0], BeanAppInitialData.class);
        }
        if (mInitialData == null) {
            String json = new SpStore(mContext, spFileName).get(KEY_DATA_INIT, "");
            if (!json.isEmpty()) {
                try {
                    json = JSONUtil.toJSONString(json);
                    mInitialData = JSONObject.parseObject(json, BeanAppInitialData.class, Feature.SupportArrayToBean);
                } catch (Exception e) {
                    LogUtil.e("BeanUserData", "解析错误：" + json);
                }
            }
        }
        if (mInitialData == null) {
            mInitialData = new BeanAppInitialData();
            return mInitialData;
        }
        return mInitialData;
    }

    public BeanAppSetting getSettingData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10778, new Class[0], BeanAppSetting.class)) {
            return (BeanAppSetting) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10778, new Class[0], BeanAppSetting.class);
        }
        if (mSettingData == null) {
            // The key is the prefix plus the token, e.g. token "abc" gives "SP_SETTINGDATAabc"; a
            // null token concatenates as "SP_SETTINGDATAnull", so every token-less state shares
            // that one key.
            String json = new SpStore(mContext, spFileName).get(KEY_DATA_SETTING + getLoginData()._token, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    json = JSONUtil.toJSONString(json);
                    mSettingData = JSONObject.parseObject(json, BeanAppSetting.class, Feature.SupportArrayToBean);
                } catch (Exception e) {
                    // Failures here go to LogRecorder with a timestamp rather than to LogUtil.
                    LogRecorder.instance().record(new LogHasTime("解析错误：" + json));
                }
            }
        }
        // Unlike login and initial data, a default settings bean is persisted at once under the
        // current token's key, so the next load finds it.
        if (mSettingData == null) {
            mSettingData = new BeanAppSetting();
            saveSettingDataToSp();
        }
        return mSettingData;
    }

    /**
     * Loads the guide bean from KEY_DATA_GUIDE; if nothing usable is stored, resetAppGuideData
     * both caches and saves a default.
     */
    public BeanAppGuide getAppGuideData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10779, new Class[0], BeanAppGuide.class)) {
            return (BeanAppGuide) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10779, new Class[0], BeanAppGuide.class);
        }
        if (mAppGuideData == null) {
            String json = new SpStore(mContext, spFileName).get(KEY_DATA_GUIDE, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    json = JSONUtil.toJSONString(json);
                    mAppGuideData = JSONObject.parseObject(json, BeanAppGuide.class, Feature.SupportArrayToBean);
                } catch (Exception e) {
                    LogRecorder.instance().record(new LogHasTime("解析错误：" + json));
                }
            }
        }
        if (mAppGuideData == null) {
            resetAppGuideData();
            return mAppGuideData;
        }
        return mAppGuideData;
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances; once built, the
     * context argument of later calls is ignored. Only creation is guarded; the getters and
     * setters are not synchronized.
     */
    public static synchronized LoginPrefs getInstance(Context c) {
        if (PatchProxy.isSupport(new Object[]{c}, null, changeQuickRedirect, true, 10780, new Class[]{Context.class}, LoginPrefs.class)) {
            return (LoginPrefs) PatchProxy.accessDispatch(new Object[]{c}, null, changeQuickRedirect, true, 10780, new Class[]{Context.class}, LoginPrefs.class);
        }
        if (mUserData == null) {
            mUserData = new LoginPrefs(c);
        }
        return mUserData;
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private LoginPrefs(Context c) {
        mContext = c.getApplicationContext();
    }

    /**
     * Eagerly parses stored text into the cached login and initial beans. A field changes only
     * when its text is non-empty and parses, and nothing happens without a context.
     */
    private void getDataFromSP() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10781, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10781, new Class[0], Void.TYPE);
            return;
        }
        if (mContext != null) {
            SpStore sp = new SpStore(mContext, spFileName);
            String json = sp.get(KEY_DATA_LOGIN,"");
            if(!json.isEmpty()){
                try{
                    json = JSONUtil.toJSONString(json);
                    mLoginData = JSONObject.parseObject(json, BeanLoginData.class,Feature.SupportArrayToBean);
                }catch(Exception e){
                    LogUtil.e("BeanUserData", "解析错误："+json);
                }
            }
            json =sp.get(KEY_DATA_LOGIN,"");
            if(!json.isEmpty()){
                try{
                    json = JSONUtil.toJSONString(json);
                    mInitialData = JSONObject.parseObject(json, BeanAppInitialData.class,Feature.SupportArrayToBean);
                }catch(Exception e){
                    LogUtil.e("BeanUserData", "解析错误："+json);
                }
            }
        }
    }

    /**
     * 保存登录数据
     */
    public boolean saveToSP() {
        // Writes the cached login bean to KEY_DATA_LOGIN and returns true; returns false and
        // writes nothing when no login bean is cached. Unlike saveLoginDataToSP, it has no
        // PatchProxy check.
        if (mContext != null && mLoginData != null) {
            String json = JSONObject.toJSONString(mLoginData);
            SpStore sp = new SpStore(mContext, spFileName);
            sp.put(KEY_DATA_LOGIN, json);
            return true;
        }
        return false;
    }

    /**
     * The redirected path returns a boxed Boolean that is unboxed for the primitive result;
     * otherwise it saves the same way as saveToSP.
     */
    public boolean saveLoginDataToSP() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10782, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10782, new Class[0], Boolean.TYPE);
        } else if (mContext != null && mLoginData != null) {
            String json = JSONObject.toJSONString(mLoginData);
            SpStore sp = new SpStore(mContext, spFileName);
            sp.put(KEY_DATA_LOGIN, json);
            return true;
        }
        return false;
    }

    /**
     * Returns false without writing when mInitialData is null, for example after
     * setInitialData(null) or cleanInitialData.
     */
    public boolean saveInitialDataToSP() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10783, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10783, new Class[0], Boolean.TYPE);
        } else if (mContext != null && mInitialData != null) {
            String json = JSONObject.toJSONString(mInitialData);
            SpStore sp = new SpStore(mContext, spFileName);
            sp.put(KEY_DATA_INIT, json);
            return true;
        }
        return false;
    }

    /**
     * The key is computed from the token at save time, so saving after the token changes writes to
     * the new token's key and leaves the old entry in place.
     */
    public boolean saveSettingDataToSp(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10784, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10784, new Class[0], Boolean.TYPE);
        } else if (mContext != null && mSettingData != null) {
            String json = JSONObject.toJSONString(mSettingData);
            SpStore sp = new SpStore(mContext, spFileName);
            sp.put(KEY_DATA_SETTING + getLoginData()._token, json);
            return true;
        }
        return false;
    }

    /**
     * Persists the cached guide bean under KEY_DATA_GUIDE; it is called by resetAppGuideData right
     * after the default is built.
     */
    public boolean saveGuideDataToSp(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10785, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10785, new Class[0], Boolean.TYPE);
        } else if (mContext != null && mAppGuideData != null) {
            String json = JSONObject.toJSONString(mAppGuideData);
            SpStore sp = new SpStore(mContext, spFileName);
            sp.put(KEY_DATA_GUIDE, json);
            return true;
        }
        return false;
    }

    /**
     * 清除数据
     */
    public boolean cleanData() {
        // Blanks the stored login text but keeps mLoginData cached, so in this process
        // getLoginData still returns the old bean. After a restart, the empty string makes it
        // return a fresh bean. This does nothing when no login bean is cached.
        if (mContext != null && mLoginData != null) {
            SpStore sp = new SpStore(mContext, spFileName);
            sp.put(KEY_DATA_LOGIN, "");
            return true;
        }
        return false;
    }

    /**
     * Drops only the token and rewrites the rest of the login bean, so the other fields survive.
     * Later settings reads and writes then use the token-less "SP_SETTINGDATAnull" key.
     */
    public boolean cleanLoginData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10786, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10786, new Class[0], Boolean.TYPE);
        } else if (mContext != null && mLoginData != null) {
            mLoginData._token = null;
            SpStore sp = new SpStore(mContext, spFileName);
            sp.put(KEY_DATA_LOGIN, JSON.toJSONString(mLoginData));
            return true;
        }
        return false;
    }

    public boolean cleanInitialData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10787, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10787, new Class[0], Boolean.TYPE);
        } else if (mContext != null && mInitialData != null) {
            // Clearing the cache along with the stored text makes the next getInitialData read ""
            // and return a new empty bean.
            mInitialData = null;
            SpStore sp = new SpStore(mContext, spFileName);
            sp.put(KEY_DATA_INIT, "");
            return true;
        }
        return false;
    }

    /**
     * A null argument is ignored. Otherwise the bean becomes the cache, isMale is derived from
     * gender, and the result is saved through saveToSP.
     */
    public void setData(BeanLoginData data) {
        if (data != null) {
            mLoginData = data;
            // Only the exact string "男" gives isMale true; "女", null or any other value all give
            // false.
            if ("男".equals(mLoginData.gender)) {
                mLoginData.isMale = true;
            } else if ("女".equals(mLoginData.gender)) {
                mLoginData.isMale = false;
            } else {
                mLoginData.isMale = false;
            }
            saveToSP();
        }
    }

    /**
     * Same gender mapping as setData, but behind a PatchProxy check and saved through
     * saveLoginDataToSP.
     */
    public void setLoginData(BeanLoginData data){
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 10788, new Class[]{BeanLoginData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 10788, new Class[]{BeanLoginData.class}, Void.TYPE);
        } else if (data != null) {
            mLoginData = data;
            if ("男".equals(mLoginData.gender)) {
                mLoginData.isMale = true;
            } else if ("女".equals(mLoginData.gender)) {
                mLoginData.isMale = false;
            } else {
                mLoginData.isMale = false;
            }
            saveLoginDataToSP();
        }
    }

    public void setInitialData(BeanAppInitialData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 10789, new Class[]{BeanAppInitialData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 10789, new Class[]{BeanAppInitialData.class}, Void.TYPE);
            return;
        }
        // The upgrade check runs only for a non-null bean that is not yet device_authed; other
        // beans are stored unchanged.
        if (data != null && !data.device_authed) {
            if (ContactsMapUtil.isMeUpgradeVersion(mContext)) {// 判断是从低版本升级的，还是干净安装
                data.device_authed = true;
                // getSettingData may load or create the settings first. The list is then replaced
                // with an empty one and saved under the current token's key.
                getSettingData().contactCompareInfoList = new ArrayList<>();
                saveSettingDataToSp();
            }
            if(data.beauty != null){
            }
        }
        // This runs even for null. The save then returns false and leaves the stored text alone,
        // and because the cache is null, getInitialData reloads that old text.
        mInitialData = data;
        saveInitialDataToSP();
    }

    /**
     * Copies the three levels of four beauty parameters into KtImageFilterTools' static fields.
     * Null data or levels throw NullPointerException, and non-numeric text throws
     * NumberFormatException partway through, after some fields are already set.
     */
    public void setBeauty(BeanAppInitialData.BeanBeauty data){
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 10790, new Class[]{BeanAppInitialData.BeanBeauty.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 10790, new Class[]{BeanAppInitialData.BeanBeauty.class}, Void.TYPE);
            return;
        }
        // Bright values fill group 1 in level order; e.g. level2.bright "40" sets
        // BEAUTY_PRAM_1_LEVEL_2 to 40.
        int level1 = Integer.parseInt(data.level1.bright);
        int level2 = Integer.parseInt(data.level2.bright);
        int level3 = Integer.parseInt(data.level3.bright);
        KtImageFilterTools.BEAUTY_PRAM_1_LEVEL_1 = level1;
        KtImageFilterTools.BEAUTY_PRAM_1_LEVEL_2 = level2;
        KtImageFilterTools.BEAUTY_PRAM_1_LEVEL_3= level3;

        // Skin fills group 2, face group 3 and eye group 4, each again in level order 1 to 3.
        level1 = Integer.parseInt(data.level1.skin);
        level2 = Integer.parseInt(data.level2.skin);
        level3 = Integer.parseInt(data.level3.skin);
        KtImageFilterTools.BEAUTY_PRAM_2_LEVEL_1 = level1;
        KtImageFilterTools.BEAUTY_PRAM_2_LEVEL_2 = level2;
        KtImageFilterTools.BEAUTY_PRAM_2_LEVEL_3 = level3;

        level1 = Integer.parseInt(data.level1.face);
        level2 = Integer.parseInt(data.level2.face);
        level3 = Integer.parseInt(data.level3.face);
        KtImageFilterTools.BEAUTY_PRAM_3_LEVEL_1 = level1;
        KtImageFilterTools.BEAUTY_PRAM_3_LEVEL_2 = level2;
        KtImageFilterTools.BEAUTY_PRAM_3_LEVEL_3 = level3;

        level1 = Integer.parseInt(data.level1.eye);
        level2 = Integer.parseInt(data.level2.eye);
        level3 = Integer.parseInt(data.level3.eye);
        KtImageFilterTools.BEAUTY_PRAM_4_LEVEL_1 = level1;
        KtImageFilterTools.BEAUTY_PRAM_4_LEVEL_2 = level2;
        KtImageFilterTools.BEAUTY_PRAM_4_LEVEL_3 = level3;

    }

    // 重置SharedPreferences中存储的引导页面数据
    public void resetAppGuideData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10791, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10791, new Class[0], Void.TYPE);
            return;
        }
        // Replaces any cached or stored guide data with a default whose widget field is non-null,
        // then persists it.
        mAppGuideData = new BeanAppGuide();
        mAppGuideData.widget = new BeanAppGuide.ActivityWidget();
        saveGuideDataToSp();
    }

    /**
     * Loads from KEY_DATA_TEST_PAGE_SETTING like the other getters; unlike settings, the empty
     * default is cached but not persisted until saveTestPageDataToSp runs.
     */
    public BeanTestPageSettingData getTestPageSettingData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10792, new Class[0], BeanTestPageSettingData.class)) {
            return (BeanTestPageSettingData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10792, new Class[0], BeanTestPageSettingData.class);
        }
        if (mTestPageSettingData == null) {
            String json = new SpStore(mContext, spFileName).get(KEY_DATA_TEST_PAGE_SETTING, "");
            if (!json.isEmpty()) {
                try {
                    json = JSONUtil.toJSONString(json);
                    mTestPageSettingData = JSONObject.parseObject(json, BeanTestPageSettingData.class, Feature.SupportArrayToBean);
                } catch (Exception e) {
                    LogRecorder.instance().record(new LogHasTime("解析错误：" + json));
                }
            }
        }
        if (mTestPageSettingData == null) {
            mTestPageSettingData = new BeanTestPageSettingData();
        }
        return mTestPageSettingData;
    }

    /**
     * Returns false and writes nothing when the test-page bean has never been loaded or set.
     */
    public boolean saveTestPageDataToSp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10793, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10793, new Class[0], Boolean.TYPE);
        } else if (mContext != null && mTestPageSettingData != null) {
            String json = JSONObject.toJSONString(mTestPageSettingData);
            SpStore sp = new SpStore(mContext, spFileName);
            sp.put(KEY_DATA_TEST_PAGE_SETTING, json);
            return true;
        }
        return false;
    }

}
