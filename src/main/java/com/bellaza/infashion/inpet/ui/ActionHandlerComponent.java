/*
 * Turns center messages into commands on the pet scene of the camera manager's renderer and drives
 * a timed action loop. handleData dispatches by type: touches, rotations, animations and dresses
 * become scene.touch calls, and the show and return messages switch the action state.
 * sendNextAction schedules MSG_RANDOM_ACTION after INTERNAL milliseconds, and each firing performs
 * one action and schedules the next, so the loop runs until unregister removes the pending
 * message. Actions come first from the serial queue filled by handleAnimation, then, when idle,
 * from the first-action queue filled by preparePet, and otherwise as a random pick from the
 * current state's standby list.
 */
package com.bellaza.infashion.inpet.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bellaza.infashion.inpet.base.BaseActionComponent;
import com.bellaza.infashion.inpet.bean.BeanMyDress;
import com.bellaza.infashion.inpet.bean.BeanMyFood;
import com.bellaza.infashion.inpet.bean.BeanPetAction;
import com.bellaza.infashion.inpet.bean.BeanPetInfo;
import com.bellaza.infashion.inpet.bean.BeanTouchEvent;
import com.bellaza.infashion.inpet.camera.BeanLuaCallback;
import com.bellaza.infashion.inpet.camera.PetCameraManager;
import com.bellaza.infashion.inpet.camera.PetHandler;
import com.bellaza.infashion.inpet.center.PetDataFlowCenter;
import com.bellaza.infashion.inpet.util.CommenUtil;

import java.io.File;
import java.io.FileInputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

import static com.bellaza.infashion.inpet.center.PetDataFlowCenter.*;

public class ActionHandlerComponent extends BaseActionComponent implements PetHandler.OnPetListener {

    private static final String TAG = ActionHandlerComponent.class.getSimpleName();

    /**
     * Delay in milliseconds between automatic actions, used by sendNextAction.
     */
    private static final long INTERNAL = 5000;
    private static final int MSG_RANDOM_ACTION = 11;
    /**
     * Standby actions left after the first one for a pet flagged is_first; drained one per tick,
     * only while idle.
     */
    private LinkedBlockingQueue<BeanPetAction> mFirstActionQueue;
    /**
     * Remaining steps of the current animation sequence; while non-empty, it takes priority over
     * every state and blocks MSG_PET_ACTION touches.
     */
    private LinkedBlockingQueue<BeanPetAction> mSerialActionQueue;
    private Handler mUIHandler;
    private PetCameraManager mCameraManager;
    private Random mRandom;
    private String mFrameWorkPath;
    /**
     * Dress JSON by zip name, so each dress.json is read from disk only until one read succeeds.
     */
    private HashMap<String, String> mDressCache;
    /**
     * Picks which standby list getDoActionList uses; one of STATES_IDLE, STATES_DRESS or
     * STATES_FOOD.
     */
    private int mActionStates = STATES_IDLE;

    /**
     * Only event type 5 with a position is handled: if x's magnitude exceeds 1.6 or y's exceeds
     * 1.5, rotation showing is turned off, else on; for example x = 1.7 and y = 0 sends false.
     */
    @Override
    public void onCallback(BeanLuaCallback beanLuaCallback) {
        if (beanLuaCallback.event_type == 5) {
            if (beanLuaCallback.position != null) {
                if ((Math.abs(beanLuaCallback.position.x) > 1.6) || (Math.abs(beanLuaCallback.position.y) > 1.5)) {
                    sendData(MSG_PET_ROTATE_SHOW, false);
                } else {
                    sendData(MSG_PET_ROTATE_SHOW, true);
                }
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ActionStates {
    }

    public static final int STATES_IDLE = 0x02; //闲置态
    public static final int STATES_DRESS = 0x04; //换装态
    public static final int STATES_FOOD = 0x08; //喂食态


    public ActionHandlerComponent(PetCameraManager cameraManager) {
        mCameraManager = cameraManager;
        // Each tick performs an action and then reschedules, even when doNextAction found nothing
        // to do, so an empty list only skips that turn.
        mUIHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_RANDOM_ACTION) {
                    doNextAction();
                    sendNextAction();
                }
                return true;
            }
        });
        mDressCache = new HashMap<>();
        mSerialActionQueue = new LinkedBlockingQueue<>();
        // The pet listener is attached only if the renderer and pet handler exist at construction;
        // one created later does not get it.
        if (mCameraManager.getRender() != null && mCameraManager.getRender().getPetHandler() != null) {
            mCameraManager.getRender().getPetHandler().setOnPetListener(this);
        }
    }

    @Override
    public void handleData(int type, Object data) {
        switch (type) {
            case MSG_PET_PREPARE:
                preparePet((String) data);
                break;
            case MSG_PET_INIT:
                initPet((String) data);
                break;
            case MSG_PET_ACTION:
                // Touches are ignored while an animation sequence is pending; an accepted touch
                // restarts the delay, so the next automatic action comes a full INTERNAL after it.
                if (mSerialActionQueue.size() <= 0) {
                    handleTouchEvent(data);
                    sendNextAction();
                }
                break;
            case MSG_PET_ANIMATION:
                handleAnimation((List<BeanPetAction>) data);
                break;
            case MSG_PET_ROTATE:
                handleRotate(data);
                break;
            case MSG_PET_DRESS:
                BeanMyDress.BeanDress dress = (BeanMyDress.BeanDress) data;
                // A null payload is ignored; otherwise is_use chooses between putting the dress on
                // and taking it off in handleDress.
                if (dress != null) {
                    handleDress(dress.zip_name, dress.is_use);
                }
                break;
            case MSG_SHOW_MY_DRESS:
                setActionStates(STATES_DRESS);
                break;
            case MSG_SHOW_MY_FOOD:
                setActionStates(STATES_FOOD);
                break;
            case MSG_RETURN_TO_MAIN:
                setActionStates(STATES_IDLE);
                break;
            default:
                break;
        }
    }

    /**
     * Removing the pending tick ends the action loop; without it the handler would keep calling
     * into the scene after detaching.
     */
    @Override
    public void unregister() {
        super.unregister();
        mUIHandler.removeMessages(MSG_RANDOM_ACTION);
    }

    private void handleTouchEvent(Object data) {
        BeanTouchEvent event = (BeanTouchEvent) data;
        if (mCameraManager.getRender() != null && mCameraManager.getRender().getScene() != null) {
            mCameraManager.getRender().getScene().touch(event.data, event.eventType);
        }
    }

    private void handleRotate(Object data) {
        BeanTouchEvent event = (BeanTouchEvent) data;
        if (event != null && event.message != null && mCameraManager.getRender() != null && mCameraManager.getRender().getScene() != null) {
            mCameraManager.getRender().getScene().touch(event.message, event.eventType);
        }
    }

    /**
     * The first action plays at once and the rest are queued, replacing any earlier sequence; with
     * three actions, item 0 plays now and items 1 and 2 follow on the next two ticks.
     */
    private void handleAnimation(List<BeanPetAction> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (mCameraManager.getRender() != null && mCameraManager.getRender().getScene() != null) {
            mCameraManager.getRender().getScene().touch(list.get(0).toString(), 5000);
        }
        mSerialActionQueue.clear();
        int length = list.size();
        if (length > 1) {
            for (int i = 1; i < length; i++) {
                mSerialActionQueue.add(list.get(i));
            }
        }
        sendNextAction();
    }

    /**
     * The path is stored first because getJsonDress builds file paths from mFrameWorkPath;
     * initialization receives it with a trailing separator.
     */
    private void preparePet(String path) {
        mFrameWorkPath = path;
        mCameraManager.initEnvAfterResourcePrepared(path + File.separator);
        if (getPetInfo() == null || mCameraManager.getRender().getPetHandler() == null) {
            return;
        }
        if (getPetInfo().is_first) {
            if (getPetInfo().standby_action != null && !getPetInfo().standby_action.isEmpty()) {
                BeanPetAction firstAction = getPetInfo().standby_action.get(0);
                mCameraManager.getRender().getPetHandler().setFirstAnim(firstAction);

                // The queue is created once, sized to the first standby list; on a later call the
                // existing queue is reused, and offer drops actions that do not fit its capacity.
                if (mFirstActionQueue == null) {
                    mFirstActionQueue = new LinkedBlockingQueue<>(getPetInfo().standby_action.size());
                }
                for (BeanPetAction action : getPetInfo().standby_action) {
                    if (action != null && !action.equals(firstAction)) {
                        mFirstActionQueue.offer(action);
                    }
                }
            }

        }
        // Every saved dress is passed as JSON for the initial outfit; a dress whose file cannot be
        // read adds null to the list.
        if (getPetInfo().dresses != null) {
            List<String> list = new ArrayList<>();
            for (BeanPetInfo.BeanDress dress : getPetInfo().dresses) {
                list.add(getJsonDress(dress.zip_name));
            }
            mCameraManager.getRender().getPetHandler().setInitDress(list);
        }
    }

    /**
     * Starts the automatic action loop; the path argument is not used.
     */
    private void initPet(String path) {
        mCameraManager.setShowDelay(1000);
        sendNextAction();
    }

    /**
     * The scene is reset before each state change; food and dress restart the delay, while idle
     * leaves any pending tick as it is. Nothing happens to the scene when the renderer or scene is
     * missing, but the state is still stored.
     */
    private void setActionStates(@ActionStates final int states) {
        mActionStates = states;
        if (mCameraManager.getRender() != null && mCameraManager.getRender().getScene() != null) { //先将动作和动画清除掉
            mCameraManager.getRender().getScene().touch(new float[]{0, 0}, 1001);
            if (STATES_FOOD == states) {
                mCameraManager.getRender().getScene().touch("show", 1005);
                sendNextAction();
            }
            if (STATES_DRESS == states) {
                sendNextAction();
            }
            if (STATES_IDLE == states) {
                mCameraManager.getRender().getScene().touch("hide", 1005);
            }
        }
    }

    /**
     * Removing first keeps a single pending tick, so repeated calls push the next action back
     * instead of stacking ticks.
     */
    private void sendNextAction() {
        mUIHandler.removeMessages(MSG_RANDOM_ACTION);
        mUIHandler.sendEmptyMessageDelayed(MSG_RANDOM_ACTION, INTERNAL);
    }

    /**
     * The scene is checked before choosing, because choosing polls a queue, and an action polled
     * while the scene is missing would be lost.
     */
    private void doNextAction() {
        if (mCameraManager.getRender() != null && mCameraManager.getRender().getScene() != null) {
            List<BeanPetAction> actionList = getDoActionList();
            if (actionList == null || actionList.size() == 0) {
                return;
            }
            BeanPetAction act;
            int length = actionList.size();
            if (length == 1) {
                act = actionList.get(0);
            } else {
                // With more than one candidate, nextInt(length) picks any index, for example 0 to
                // 3 when there are four; Random is created on first use.
                if (mRandom == null) {
                    mRandom = new Random();
                }
                act = actionList.get(mRandom.nextInt(length));
            }
            if (mCameraManager.getRender() != null && mCameraManager.getRender().getScene() != null) {
                mCameraManager.getRender().getScene().touch(act.toString(), 5000);
            }
        }
    }

    /**
     * Returns a one-element list for a queued action, else the current state's full standby list,
     * which may be null when its data is missing.
     */
    private List<BeanPetAction> getDoActionList() {
        List<BeanPetAction> list = null;
        if (mSerialActionQueue != null && mSerialActionQueue.size() > 0) {
            BeanPetAction action = mSerialActionQueue.poll();
            if (action != null) {
                list = new ArrayList<>(1);
                list.add(action);
                return list;
            }
        }
        // The idle branch drains the first-action queue before using state_action; other states go
        // straight to their standby lists, and an unknown state returns null.
        if (mActionStates == STATES_IDLE) {
            if (mFirstActionQueue != null && mFirstActionQueue.size() > 0) {
                BeanPetAction action = mFirstActionQueue.poll();
                if (action != null) {
                    list = new ArrayList<>(1);
                    list.add(action);
                    return list;
                }
            }
            list = getIdleActions();
        } else if (mActionStates == STATES_DRESS) {
            list = getDressIdleActions();
        } else if (mActionStates == STATES_FOOD) {
            list = getFoodIdleActions();
        }
        return list;
    }

    private void handleDress(String zipName, boolean isUse) {
        String dress = getJsonDress(zipName);
        if (TextUtils.isEmpty(dress)) {
            return;
        }
        if (mCameraManager.getRender() != null && mCameraManager.getRender().getScene() != null) {
            if (isUse) {
                mCameraManager.getRender().getScene().touch(dress, 8000);
            } else {
                mCameraManager.getRender().getScene().touch(dress, 8001);
            }
        }
    }

    /**
     * An empty cached value counts as missing, so the read is tried again; only successful reads
     * are stored, and on failure the stack trace is printed and null or the old value is returned.
     */
    private String getJsonDress(final String zipPath) {
        String dress = mDressCache.get(zipPath);
        if (TextUtils.isEmpty(dress)) { // 缓存中没有时从文件读取
            // For example, framework path /a/fw and zip name hat give /a/fw/hat/dress.json.
            final String filePath = mFrameWorkPath + File.separator + zipPath + File.separator + "dress.json";
            FileInputStream input = null;
            try {
                input = new FileInputStream(filePath);
                // The buffer is sized from available() and filled by a single read before being
                // decoded as UTF-8.
                int bytesAvailable = input.available();
                byte[] buffer = new byte[bytesAvailable];
                input.read(buffer);
                input.close();
                dress = new String(buffer, "UTF-8");
                mDressCache.put(zipPath, dress);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                CommenUtil.closeQuietly(input);
            }
        }
        return dress;
    }

    /**
     * 宠物数据
     */
    private BeanPetInfo.BeanData getPetInfo() {
        // mCenter must be a PetDataFlowCenter, or this cast and those below throw
        // ClassCastException.
        return ((PetDataFlowCenter) mCenter).getPetInfo();
    }

    /**
     * Returns an empty string rather than null when there is no pet data.
     */
    private String getPetId() {
        BeanPetInfo.BeanData petData = ((PetDataFlowCenter) mCenter).getPetInfo();
        if (petData != null) {
            return petData.pet_id;
        }
        return "";
    }

    private List<BeanPetAction> getIdleActions() {
        BeanPetInfo.BeanData petData = ((PetDataFlowCenter) mCenter).getPetInfo();
        if (petData != null) {
            return petData.state_action;
        }
        return null;
    }

    private List<BeanPetAction> getDressIdleActions() {
        BeanMyDress dressInfo = ((PetDataFlowCenter) mCenter).getDressInfo();
        if (dressInfo != null && dressInfo.data != null) {
            return dressInfo.data.standby_action;
        }
        return null;
    }

    private List<BeanPetAction> getFoodIdleActions() {
        BeanMyFood foodInfo = ((PetDataFlowCenter) mCenter).getFoodInfo();
        if (foodInfo != null && foodInfo.data != null) {
            return foodInfo.data.standby_action;
        }
        return null;
    }

}
