/*
 * Builds the bottom bar of the pet camera screen, with a dress button, a food button and a capture
 * button that shows progress, and turns taps on them into messages or listener calls. A long press
 * on the capture button starts recording. The next tap, or a call to stopRecord, ends it, hides
 * the button and shows it again with empty progress 500 ms later. A tap while not recording asks
 * the listener for a picture. The owner registers an OnRecordListener and feeds progress in
 * through updateCameraProgress.
 */
package com.bellaza.infashion.inpet.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.app.inpet.R;
import com.bellaza.infashion.inpet.base.BaseViewComponent;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;

public class BottomMenuComponent extends BaseViewComponent<Object> implements View.OnClickListener{
    private OnRecordListener mListener;
    private ImageView ivMyDress;
    private ImageView ivFood;
    private PetCameraProgressView mVCamera;
    /**
     * True from the long press that started recording until a tap or stopRecord ends it; it
     * decides whether a capture tap stops recording or takes a picture.
     */
    private boolean mInRecord = false;

    public BottomMenuComponent(@NonNull Context context) {
        super(context);
    }

    @Override
    public void handleData(int type, Object data) {

    }

    @Override
    protected void initView(Context context) {
        inflate(context, R.layout.layout_pet_bottom_menu,this);
        // Expects the component to already hold FrameLayout.LayoutParams when initView runs; they
        // get a 30 dp bottom margin.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.bottomMargin = DisplayUtil.dip2px(context, 30);
        setLayoutParams(lp);
        ivMyDress = (ImageView) findViewById(R.id.my_dress_iv);
        ivMyDress.setOnClickListener(this);

        ivFood = (ImageView) findViewById(R.id.my_food_iv);
        ivFood.setOnClickListener(this);

        mVCamera = (PetCameraProgressView) findViewById(R.id.view_inpet_capture_record);

        PetCameraProgressView.Config config = new PetCameraProgressView.Config();
        config.type = 0;
        config.color = 0xFFFF4545;
        // Ring width of 3 dp in pixels, e.g. 9 px at density 3.0.
        config.width = (int) (3 * getResources().getDisplayMetrics().density);

        mVCamera.setProgressStyle(config);
        mVCamera.setOnClickListener(this);
        mVCamera.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the press, so no click fires on release and recording
                // goes on until the next tap. A long press during recording returns false and
                // changes nothing.
                if(!mInRecord){
                    mInRecord = true;
                    if(mListener != null){
                        mListener.startRecord();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void firstBindData(Object data) {

    }

    @Override
    protected void onOpen() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.my_dress_iv) {
            if (mListener != null) {
                // Message 113 goes through the inherited mCenter only when a listener is set,
                // while the statistics event below is sent either way.
                mCenter.sendData(113, null);
            }
            StatisticsUtil.ALL.onEvent(R.string.um_client_inpet_shotpage_decorate_btn);
        } else if (id == R.id.my_food_iv) {
            if (mListener != null) {
                mCenter.sendData(114, null);
            }
            StatisticsUtil.ALL.onEvent(R.string.um_client_inpet_food_btn);
        } else if (id == R.id.view_inpet_capture_record) {
            // Without a listener, a tap only clears the recording flag.
            if(mListener == null){
                if (mInRecord){
                    mInRecord = false;
                }
            }else{
                if (mInRecord){
                    mInRecord = false;
                    // Hides the button before notifying the listener, then after 500 ms resets its
                    // progress to 0 and shows it again.
                    mVCamera.setVisibility(View.GONE);
                    mListener.stopRecord();
                    mVCamera.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mVCamera.onProgressUpdate(0);
                            mVCamera.setVisibility(View.VISIBLE);
                        }
                    },500);
                }else{
                    mListener.takePicture();
                }
            }
        }
    }

    public void updateCameraProgress(float percentage) {
        if (mVCamera != null) {
            mVCamera.onProgressUpdate(percentage);
        }
    }

    public void setOnRecordListener(OnRecordListener listener){
        mListener = listener;
    }

    public interface OnRecordListener{
        void startRecord();
        void stopRecord();
        void takePicture();
    }

    /**
     * Same reset as a tap that stops recording, but the listener's stopRecord is not called.
     */
    public void stopRecord(){
        mInRecord = false;
        mVCamera.setVisibility(View.GONE);
        mVCamera.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVCamera.onProgressUpdate(0);
                mVCamera.setVisibility(View.VISIBLE);
            }
        },500);
    }
}
