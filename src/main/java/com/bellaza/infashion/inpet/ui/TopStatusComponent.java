/*
 * Top bar of the pet screen, holding camera, beauty, music and back buttons, two rotate buttons,
 * the pet's name and its happiness and satiety progress views. Button taps go to one
 * OnMenuClickListener; beauty and music keep local toggles that flip the icon and report the new
 * state. handleData updates the bar from data flow messages and reads or writes the pet info held
 * by the PetDataFlowCenter. Rotate buttons report press and release through sendData instead of
 * the listener, and tapping a progress view replays its current value as a tip on that view.
 */
package com.bellaza.infashion.inpet.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.inpet.R;
import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.inpet.base.BaseViewComponent;
import com.bellaza.infashion.inpet.bean.BeanActionTip;
import com.bellaza.infashion.inpet.bean.BeanPetInfo;
import com.bellaza.infashion.inpet.bean.BeanPetStatus;
import com.bellaza.infashion.inpet.bean.BeanTouchEvent;
import com.bellaza.infashion.inpet.center.PetDataFlowCenter;
import com.bellaza.infashion.inpet.widget.PetStatusProgressView;
import com.bellaza.infashion.lib.prefs.LoginPrefs;

import java.util.ArrayList;
import java.util.List;

public class TopStatusComponent extends BaseViewComponent<Object> implements View.OnClickListener {

    private ImageView mIvSwitchCamera;
    private ImageView mIvSwitchBeauty;
    private ImageView mIvLeftRotate;
    private ImageView mIvRightRotate;
    private TextView mTvName;
    private ImageView mIvSwitchMusic;
    private PetStatusProgressView mPvSatiety;
    private PetStatusProgressView mPvHappy;
    private View mVBack;
    /**
     * Both start on. closeBeautyForLow can switch beauty off during initView, and each tap then
     * flips the stored value.
     */
    private boolean isBeauty = true;
    private boolean isMusic = true;

    public TopStatusComponent(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        inflate(context, R.layout.layout_pet_top_status, this);

        mIvSwitchCamera = (ImageView) findViewById(R.id.iv_inpet_camera_switch);
        mIvSwitchCamera.setOnClickListener(this);

        mIvSwitchBeauty = (ImageView) findViewById(R.id.iv_inpet_beauty_switch);
        mIvSwitchBeauty.setOnClickListener(this);

        mIvSwitchMusic = (ImageView) findViewById(R.id.iv_inpet_music_switch);
        mIvSwitchMusic.setOnClickListener(this);

        mIvLeftRotate = (ImageView) findViewById(R.id.inpet_left_rotate_iv);
        mIvLeftRotate.setOnTouchListener(onRotateListener);
        mIvRightRotate = (ImageView) findViewById(R.id.inpet_right_rotate_iv);
        mIvRightRotate.setOnTouchListener(onRotateListener);

        mVBack = findViewById(R.id.v_inpet_main_back);
        mVBack.setOnClickListener(this);

        mTvName = (TextView) findViewById(R.id.tv_pet_name_tv);

        mPvHappy = (PetStatusProgressView) findViewById(R.id.happy_pspv);
        mPvHappy.setOnClickListener(this);

        mPvSatiety = (PetStatusProgressView) findViewById(R.id.satiety_pspv);
        mPvSatiety.setOnClickListener(this);

        // Called last because it changes the beauty icon, which must already be looked up.
        closeBeautyForLow();
    }

    @Override
    protected void firstBindData(Object data) {


    }

    @Override
    protected void onOpen() {

    }

    @Override
    public void handleData(int type, Object data) {
        // Type 90 refreshes from the pet info stored in the center, not from data. The name is
        // kept when the new one is empty, and an unparsable happy value skips the satiety update
        // as well.
        if (type == 90) {
            BeanPetInfo.BeanData beanData = ((PetDataFlowCenter) mCenter).getPetInfo();
            if (beanData != null) {
                if (!TextUtils.isEmpty(beanData.nick_name)) {
                    mTvName.setText(beanData.nick_name);
                }
                try {
                    int newProgress = Integer.parseInt(beanData.happy);
                    mPvHappy.setProgress(newProgress);

                    int satietyProgress = Integer.parseInt(beanData.satiety);
                    mPvSatiety.setProgress(satietyProgress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (type == 123) {
            BeanPetStatus status = (BeanPetStatus) data;
            BeanPetInfo.BeanData beanData = ((PetDataFlowCenter) mCenter).getPetInfo();
            try {
                // Each value is parsed before it is stored, so an unparsable happy value leaves
                // both the view and the info unchanged; setPetInfo is reached only when both
                // values parse.
                int newProgress = Integer.parseInt(status.happy);
                beanData.happy = status.happy;
                mPvHappy.setProgress(newProgress);

                int satietyProgress = Integer.parseInt(status.satiety);
                beanData.satiety = status.satiety;
                mPvSatiety.setProgress(satietyProgress);
                ((PetDataFlowCenter) mCenter).setPetInfo(beanData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 121) {
            List<BeanActionTip> tips = (List<BeanActionTip>) data;
            if (tips != null && tips.size()>0) {
                processTipData(tips);
            }
        } else if (type == 135) {
            // Type 135 shows or hides both rotate buttons together.
            boolean isShow = (Boolean) data;
            if(isShow){
                mIvLeftRotate.setVisibility(VISIBLE);
                mIvRightRotate.setVisibility(VISIBLE);
            }else {
                mIvLeftRotate.setVisibility(GONE);
                mIvRightRotate.setVisibility(GONE);
            }
        }
    }

    /**
     * Tip type 0 goes to the satiety view and type 1 to the happy view; other types, such as 2,
     * are ignored here.
     */
    private void processTipData(List<BeanActionTip> tips) {
        for (BeanActionTip tip : tips) {
            if (tip.type == 0) {
                mPvSatiety.processTipData(tip);
            } else if (tip.type == 1) {
                mPvHappy.processTipData(tip);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_inpet_camera_switch) {
            if (mListener != null) {
                mListener.onCameraSwitch();
            }
        } else if (id == R.id.iv_inpet_beauty_switch) {
            isBeauty = !isBeauty;
            mIvSwitchBeauty.setImageResource(isBeauty ? R.drawable.icon_inpet_beauty_open : R.drawable.icon_inpet_beauty_close);
            if (mListener != null) {
                mListener.onBeautySwitch(isBeauty);
            }
        } else if (id == R.id.iv_inpet_music_switch) {
            isMusic = !isMusic;
            mIvSwitchMusic.setImageResource(isMusic ? R.drawable.icon_inpet_music_open : R.drawable.icon_inpet_music_close);
            if (mListener != null) {
                mListener.onMusicSwitch(isMusic);
            }
        } else if (id == R.id.v_inpet_main_back) {
            if (mListener != null) {
                mListener.onBack(v);
            }
        } else if (id == R.id.satiety_pspv) {
            // Builds a tip from the stored value and routes it through processTipData to the
            // satiety view. For example, satiety 80 gives change_value 80/100, shown for a
            // duration of 2.
            BeanPetInfo.BeanData beanData = ((PetDataFlowCenter) mCenter).getPetInfo();
            BeanActionTip tip = new BeanActionTip();
            tip.type = 0;
            tip.change_value = beanData.satiety + "/100";
            tip.duration = 2;
            List<BeanActionTip> tips = new ArrayList<>();
            tips.add(tip);
            processTipData(tips);
        } else if (id == R.id.happy_pspv) {
            // Works the same way as satiety, but with type 1, so processTipData sends the tip to
            // the happy view.
            BeanPetInfo.BeanData beanData = ((PetDataFlowCenter) mCenter).getPetInfo();
            BeanActionTip tip = new BeanActionTip();
            tip.type = 1;
            tip.duration = 2;
            tip.change_value = beanData.happy + "/100";
            List<BeanActionTip> tips = new ArrayList<>();
            tips.add(tip);
            processTipData(tips);
        }
    }

    /**
     * Null until setOnMenuClickListener is called; every tap checks it, so taps made before that
     * only change local state.
     */
    private OnMenuClickListener mListener;

    public interface OnMenuClickListener {
        void onCameraSwitch();

        void onBeautySwitch(boolean isBeauty);

        void onMusicSwitch(boolean isMusic);

        void onBack(View v);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    private View.OnTouchListener onRotateListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every touch on a rotate button is sent as eventType 1004 through sendData with code
            // 101: the side on press, and end on release or cancel.
            BeanTouchEvent messageEvent = new BeanTouchEvent();
            messageEvent.eventType = 1004;
            String message = "";
            if (v == mIvLeftRotate) {
                message = "left";
            } else if (v == mIvRightRotate) {
                message = "right";
            }
            // Other actions, such as moves, leave message unset here but are still sent.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:{
                    messageEvent.message = message;
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    messageEvent.message = "end";
                    break;
            }
            sendData(101, messageEvent);
            // Returning true keeps this view receiving the rest of the gesture, so the release
            // that sends end arrives.
            return true;
        }
    };

    /**
     * 初始数据中 low_mobile 不大于 0 时关闭美颜
     */
    private void closeBeautyForLow() {
        // A low_mobile value above 0 counts as high and keeps beauty on; otherwise the filter
        // tool's current value is set to 0 and the toggle shows off.
        boolean isHigh = LoginPrefs.getInstance(ContextProvider.get()).getInitialData().low_mobile > 0;
        if (!isHigh) {
            SingtonFilterTool.INSTANCE().getValue().setCurrent(0);
            isBeauty = false;
            mIvSwitchBeauty.setImageResource(R.drawable.icon_inpet_beauty_close);
        }
    }
}
