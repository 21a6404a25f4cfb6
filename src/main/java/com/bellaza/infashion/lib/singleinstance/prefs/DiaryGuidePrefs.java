/*
 * Keeps a diary guide's per-user state in one shared BeanDiaryGuideInfo. It is loaded once from an
 * SpStore under KEY_DIARY_GUIDE as fastjson JSON, and saveToPreference writes the whole object
 * back after each change. Most per-slot methods first call getBannerType, which maps the current
 * hour to "1", "2" or "3" using morning and noon ranges from the login initial data. They then
 * touch only the matching slot: its shown-id list, its position counter and its top id.
 * ifShowGuide lets each id trigger the guide once until that slot's list is cleared by
 * incrementPosition wrapping, reset or logout, and closeValid keeps the close flag only for the
 * day its closeTime falls on.
 */
package com.bellaza.infashion.lib.singleinstance.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.bean.BeanDiaryGuideInfo;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class DiaryGuidePrefs {

    public static final String PREFERENCE = "com.bellaza.infashion.DiaryGuidePrefs";
    
    public static final String KEY_DIARY_GUIDE = "DiaryGuide";
    
    private static DiaryGuidePrefs sInstance = null;
    
    private SpStore mSpStore;
    
    /**
     * Never null after construction, because initGuideInfo replaces a missing or unparsable value
     * with an empty object.
     */
    private BeanDiaryGuideInfo mDiaryGuide;
    
    /**
     * Top of each slot's position counter; incrementPosition sends a counter at or above this
     * value back to 1.
     */
    private static final int MAX_POSITION = 30;

    private DiaryGuidePrefs(Context context) {
        // The store must exist before initGuideInfo reads from it, so these two steps cannot be
        // swapped.
        mSpStore = new SpStore(context, PREFERENCE);
        initGuideInfo();
    }

    /**
     * Built on the first call from the BaseApplication instance; later calls return the same
     * object, so all callers share one mDiaryGuide.
     */
    public static DiaryGuidePrefs getInstance() {
        if (sInstance == null) {
            sInstance = new DiaryGuidePrefs(BaseApplication.getInstance());
        }
        return sInstance;
    }

    public boolean saveToPreference() {
        // The whole bean is serialised, so changes to every slot and to the close fields are
        // stored together; the result is always true once put returns.
        String json = JSON.toJSONString(mDiaryGuide);
        mSpStore.put(KEY_DIARY_GUIDE, json);
        return true;
    }

    private void initGuideInfo() {
        if (mDiaryGuide == null) {
            // The empty default sends a first run, with nothing stored yet, into the fresh-object
            // branch.
            String json = mSpStore.get(KEY_DIARY_GUIDE, "");
            if (TextUtils.isEmpty(json)) {
                mDiaryGuide = new BeanDiaryGuideInfo();
                mDiaryGuide.isShowedIds1 = new ArrayList<String>();
                mDiaryGuide.isShowedIds2 = new ArrayList<String>();
                mDiaryGuide.isShowedIds3 = new ArrayList<String>();
            }else{
                try {
                    // A parse exception is printed and swallowed, leaving mDiaryGuide null for the
                    // check below. On success the lists are whatever the JSON held, and
                    // checkDuplicateId returns 2 when the current one is null.
                    mDiaryGuide = JSON.parseObject(json, BeanDiaryGuideInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //json转换可能失败，所以再次做null判断
                if (mDiaryGuide == null) {
                    mDiaryGuide = new BeanDiaryGuideInfo();
                    mDiaryGuide.isShowedIds1 = new ArrayList<String>();
                    mDiaryGuide.isShowedIds2 = new ArrayList<String>();
                    mDiaryGuide.isShowedIds3 = new ArrayList<String>();
                }
            }
        }
    }

    /**
     * Returns the live shared object, not a copy; edits made through it persist only when
     * saveToPreference is next called.
     */
    public BeanDiaryGuideInfo getGuideInfo() {
        return mDiaryGuide;
    }
    
    /**
     * Returns true only while isClosed is set and closeTime is today. A close from an earlier day
     * is cleared and saved as a side effect, so the next call returns false without checking the
     * date.
     */
    public boolean closeValid(){
        boolean isValid = false;
        if (mDiaryGuide.isClosed) {
            //如果是当天，则继续当天状态
            if (DateUtil.isTimeToday(mDiaryGuide.closeTime)) {
                isValid = true;
            }else{
                //清除状态
                mDiaryGuide.isClosed = false;
                saveToPreference();
            }
        }
        return isValid;
    }
    
    /**
     * Gives 1 only for a type outside "1" to "3", which getBannerType does not return.
     */
    public int getCurrentPosition(){
        int position = 1;
        String currentType = getBannerType();
        if ("1".equals(currentType)){
            position = mDiaryGuide.positionBannerType1;
        }else if ("2".equals(currentType)){
            position = mDiaryGuide.positionBannerType2;
        }else if ("3".equals(currentType)){
            position = mDiaryGuide.positionBannerType3;
        }
        return position;
    }
    
    /**
     * Example: a count of 29 becomes 30. On the next call 30 >= MAX_POSITION, so the count goes
     * back to 1 and that slot's shown-id list is emptied, which lets ids already seen trigger the
     * guide again.
     */
    public void incrementPosition(){
        String currentType = getBannerType();
        if ("1".equals(currentType)){
            if (mDiaryGuide.positionBannerType1 >= MAX_POSITION) {
                mDiaryGuide.positionBannerType1 = 1;
                mDiaryGuide.isShowedIds1 = new ArrayList<String>();
            }else{
                mDiaryGuide.positionBannerType1++;
            }
        }else if ("2".equals(currentType)){
            if (mDiaryGuide.positionBannerType2 >= MAX_POSITION) {
                mDiaryGuide.positionBannerType2 = 1;
                mDiaryGuide.isShowedIds2 = new ArrayList<String>();
            }else{
                mDiaryGuide.positionBannerType2++;
            }
        }else if ("3".equals(currentType)){
            if (mDiaryGuide.positionBannerType3 >= MAX_POSITION) {
                mDiaryGuide.positionBannerType3 = 1;
                mDiaryGuide.isShowedIds3 = new ArrayList<String>();
            }else{
                mDiaryGuide.positionBannerType3++;
            }
        }
        
        saveToPreference();
    }
    
    /**
     * 1：topid  2：positon  3：list
     */
    public void reset(){
        // Only the slot chosen by the current hour is cleared; the other two slots and the close
        // fields keep their values.
        String currentType = getBannerType();
        if ("1".equals(currentType)){
            mDiaryGuide.isShowedIds1 = new ArrayList<String>();
            mDiaryGuide.positionBannerType1 = 1;
            mDiaryGuide.topId1 = "";
        }else if ("2".equals(currentType)){
            mDiaryGuide.isShowedIds2 = new ArrayList<String>();
            mDiaryGuide.positionBannerType2 = 1;
            mDiaryGuide.topId2 = "";
        }else if ("3".equals(currentType)){
            mDiaryGuide.isShowedIds3 = new ArrayList<String>();
            mDiaryGuide.positionBannerType3 = 1;
            mDiaryGuide.topId3 = "";
        }
        saveToPreference();
    }
    
    /**
     * 退出时清空引导数据
     */
    public void logout(){
        // reset() saves before the close fields are cleared. All three types and the close
        // fields are then cleared and saved here.
        reset();
        mDiaryGuide.isShowedIds1 = new ArrayList<String>();
        mDiaryGuide.positionBannerType1 = 1;
        mDiaryGuide.topId1 = "";
        mDiaryGuide.isShowedIds2 = new ArrayList<String>();
        mDiaryGuide.positionBannerType2 = 1;
        mDiaryGuide.topId2 = "";
        mDiaryGuide.isShowedIds3 = new ArrayList<String>();
        mDiaryGuide.positionBannerType3 = 1;
        mDiaryGuide.topId3 = "";
        
        //关闭状态设为默认
        mDiaryGuide.closeTime = 0L;
        mDiaryGuide.isClosed = false;
        saveToPreference();
    }
    
    /**
     * 是否显示引导界面
     * @param id
     * @return
     */
    public boolean ifShowGuide(String id){
        boolean ifNeed = true;
        String currentType = getBannerType();
        // Example: with the slot's list [a], id a gives 1 and the method returns false; id b gives
        // 0, the list becomes [a, b] and it returns true. A null list gives 2 and is replaced by a
        // new list holding only this id.
        int ret = checkDuplicateId(id, currentType);
        
        switch(ret){
            case 0:
                // An empty id also gives 0 here, so it is appended to an existing list and the
                // guide is shown.
                List<String> idsList = getIds();
                if (idsList != null) {
                    idsList.add(id);
                }
                break;
            case 1:
                ifNeed = false;
                break;
            case 2:
                if ("1".equals(currentType)){
                    mDiaryGuide.isShowedIds1 = new ArrayList<String>();
                    mDiaryGuide.isShowedIds1.add(id);
                }else if ("2".equals(currentType)){
                    mDiaryGuide.isShowedIds2 = new ArrayList<String>();
                    mDiaryGuide.isShowedIds2.add(id);
                }else if ("3".equals(currentType)){
                    mDiaryGuide.isShowedIds3 = new ArrayList<String>();
                    mDiaryGuide.isShowedIds3.add(id);
                }
                break;
        }
        // Saved on every path, including the duplicate case where nothing changed.
        saveToPreference();
        return ifNeed;
    }
    
    /**
     * Returns the live list for the current slot, so the add in ifShowGuide changes mDiaryGuide
     * directly.
     */
    private List<String> getIds(){
        List<String> idsList = null;
        String currentType = getBannerType();
       if ("1".equals(currentType)){
            idsList =  mDiaryGuide.isShowedIds1;
        }else if ("2".equals(currentType)){
            idsList = mDiaryGuide.isShowedIds2;
        }else if ("3".equals(currentType)){
            idsList = mDiaryGuide.isShowedIds3;
        }
       return idsList;
    }

    /**
     * 
     * @param id
     * @return 0 id 为空或非重复添加
     * @return 1 重复添加
     * @return 2 列表为 null，需要重建
     */
    public int checkDuplicateId(String id, String currentType){
        int ret = 0;
        // A null or empty id skips the lookup and yields 0. An unknown type falls back to slot 1's
        // list, and the match is a linear equals scan.
        if (!TextUtils.isEmpty(id)) {
            List<String> idsList = mDiaryGuide.isShowedIds1;
            if ("1".equals(currentType)){
                idsList = mDiaryGuide.isShowedIds1;
            }else if ("2".equals(currentType)){
                idsList = mDiaryGuide.isShowedIds2;
            }else if ("3".equals(currentType)){
                idsList = mDiaryGuide.isShowedIds3;
            }
            
            if (idsList != null) {
                int size = idsList.size();
                for(int i = 0; i < size; i++){
                    if (id.equals(idsList.get(i))) {
                        return 1;
                    }
                }
            }else{
                //列表为 null
                return 2;
            }
        }
        return ret;
    }
    
    /**
     * Writes the top id of the current hour's slot only and saves at once.
     */
    public void setTopId(String id){
        String currentType = getBannerType();
        if ("1".equals(currentType)){
            mDiaryGuide.topId1 = id;
        }else if ("2".equals(currentType)){
            mDiaryGuide.topId2 = id;
        }else if ("3".equals(currentType)){
            mDiaryGuide.topId3 = id;
        }
        saveToPreference();
    }
    
    public String getTopId(){
        // Slot 1 is the fallback, and it is replaced when the type is "1", "2" or "3".
        String topId = mDiaryGuide.topId1;
        String currentType = getBannerType();
        if ("1".equals(currentType)){
            topId = mDiaryGuide.topId1;
        }else if ("2".equals(currentType)){
            topId = mDiaryGuide.topId2;
        }else if ("3".equals(currentType)){
            topId = mDiaryGuide.topId3;
        }
        return topId;
    }
    
    public String getBannerType(){
        final LoginPrefs loginPrefs = LoginPrefs.getInstance(BaseApplication.getInstance());
        BeanAppInitialData.BeanTimelineGuide timelineGuideBean = loginPrefs.getInitialData().timeline_guide;
        
        // Defaults used when timeline_guide is null or when a range fails to parse.
        int morningStart = 6;
        int morningEnd = 11;
        int noonStart = 11;
        int noonEnd = 18;
        if (timelineGuideBean != null) {
            try {
                // Expects "start-end" in whole hours: "7-10" gives 7 and 10. If the start parses
                // but the end is missing or not a number, the new start stays with the default
                // end.
                String[] morningValue = timelineGuideBean.morning.split("-");
                morningStart = Integer.parseInt(morningValue[0]);
                morningEnd = Integer.parseInt(morningValue[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            try {
                String[] noonValue = timelineGuideBean.noon.split("-");
                noonStart = Integer.parseInt(noonValue[0]);
                noonEnd = Integer.parseInt(noonValue[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        String nowHour = "";
        String type = "1";
        try {
            nowHour = DateUtil.getNowHour();

            int currentTime = Integer.parseInt(nowHour);
            // With the defaults: hour 11 passes the first test and gives "1", hours 12 to 18 give
            // "2", and hour 6 fails both tests (6 is not > 6 nor >= 11) and gives "3", as do hours
            // after 18 and before 6.
            if (currentTime > morningStart && currentTime <= morningEnd){
                type = "1";
            }else if (currentTime >= noonStart && currentTime <= noonEnd){
                type = "2";
            }else{
                type = "3";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }
}
