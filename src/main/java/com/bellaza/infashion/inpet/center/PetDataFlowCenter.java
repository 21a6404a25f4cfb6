/*
 * Concrete center that broadcasts every message to all registered flows and keeps the latest pet,
 * wardrobe and food data for them to read. A component sends an int type plus a payload, sendData
 * hands both to each flow's handleData in registration order, and each flow switches on the MSG_
 * constants below. Because the sender is also registered, it receives its own messages too.
 */
package com.bellaza.infashion.inpet.center;

import com.bellaza.infashion.inpet.bean.BeanMyDress;
import com.bellaza.infashion.inpet.bean.BeanMyFood;
import com.bellaza.infashion.inpet.bean.BeanPetInfo;

public class PetDataFlowCenter extends DataFlowCenter {

    /**
     * Message ids are not contiguous or sorted, but all of them are distinct, which the receivers'
     * switch statements depend on.
     */
    public static final int MSG_PET_PREPARE = 80;
    public static final int MSG_FRAMEWORK_URL = 119;
    public static final int MSG_PET_INIT = 90;
    public static final int MSG_PET_ACTION = 100;
    public static final int MSG_PET_ROTATE = 101;
    public static final int MSG_PET_ROTATE_SHOW = 135;
    public static final int MSG_PET_ANIMATION = 102;
    public static final int MSG_PET_DRESS = 104;
    public static final int MSG_UPDATE_TOP = 110; //更新头上信息
    public static final int MSG_MY_DRESS = 111; //更新衣橱列表
    public static final int MSG_MY_FOOD = 112; //更新食材列表
    public static final int MSG_SHOW_MY_DRESS = 113; //展示换装UI
    public static final int MSG_SHOW_MY_FOOD = 114; //展示投喂UI
    public static final int MSG_RETURN_TO_MAIN = 130; //返回主界面
    public static final int MSG_SHOW_ERROR_VIEW = 115; //展示网络错误View
    public static final int MSG_RETRY_LOADING = 116; //重试获取数据
    public static final int MSG_RETRY_DRESS = 117;
    public static final int MSG_GUIDE_TIP = 118; //提示可更换服装
    public static final int MSG_MY_DRESS_CLICK = 122; //服装点击态切换
    public static final int MSG_PET_STATUS_DATA_UPDATE = 123; //Pet状态数据刷新
    public static final int MSG_PET_ACTION_TOAST = 121; //展示动作Toast
    public static final int MSG_PET_TOAST = 120;
    /**
     * Last data stored by the setters; until set, getters return null and readers such as
     * ActionHandlerComponent skip their work.
     */
    private BeanPetInfo.BeanData mPetInfo;
    private BeanMyDress mDressInfo;
    private BeanMyFood mFoodInfo;

    @Override
    public void sendData(int type, Object data) {
        // A flow that registers or unregisters while handling a message changes mDataFlows during
        // this for-each loop, which throws ConcurrentModificationException.
        for (IDataFlow dataFlow : mDataFlows) {
            dataFlow.handleData(type, data);
        }
    }

    public void setPetInfo(BeanPetInfo.BeanData petInfo) {
        this.mPetInfo = petInfo;
    }

    public BeanPetInfo.BeanData getPetInfo() {
        return mPetInfo;
    }

    public void setDressInfo(BeanMyDress dressInfo) {
        mDressInfo = dressInfo;
    }

    public BeanMyDress getDressInfo() {
        return mDressInfo;
    }

    public void setFoodInfo(BeanMyFood foodInfo) {
        mFoodInfo = foodInfo;
    }

    public BeanMyFood getFoodInfo() {
        return mFoodInfo;
    }
}
