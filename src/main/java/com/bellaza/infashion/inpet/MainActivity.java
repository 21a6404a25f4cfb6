/*
 * Shows a full-width camera preview. onCreate adds the PetCameraManager view to a container sized
 * to the screen's aspect ratio. onResume launches the camera at that size and onPause closes it.
 * If CameraUtils.checkHardware fails, the activity finishes and mCameraManager stays null, which
 * is why both lifecycle handlers check it.
 */
package com.bellaza.infashion.inpet;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.bellaza.app.inpet.R;
import com.bellaza.imagecapture.adrian.camera.CameraUtils;
import com.bellaza.infashion.inpet.camera.PetCameraManager;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.util.DisplayUtil;

public class MainActivity extends BaseActivity {
    private PetCameraManager mCameraManager;
    private FrameLayout mFlCameraContainer;
    /**
     * Passed to launchCamera on every resume; nothing in this class changes it.
     */
    private int mCurrentCameraId=1;

    /**
     * Width and height default to 1 and are replaced in initCamera with the preview size.
     */
    int width=1;
    int height=1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_main);

        initCamera();
    }

    private void initCamera() {
        if(!CameraUtils.checkHardware(this)){
            finish();
            return;
        }
        int screenWidth=DisplayUtil.getScreenWidth(this);
        int screenHeight=DisplayUtil.getScreenHeight(this);

        float ratio=(float)screenWidth/screenHeight;
        mCameraManager=new PetCameraManager(this,true);
        mCameraManager.setRatio(DisplayUtil.getScreenWidth(this),DisplayUtil.getScreenHeight(this));

        this.mFlCameraContainer = (FrameLayout)findViewById(R.id.fl_camera_container);

        width=CameraUtils.getScreenWidth(this);
        // Height keeps the screen's aspect ratio at the measured width: a 1080x1920 screen gives a
        // ratio of 0.5625, so a width of 1080 yields a height of 1920. The int cast truncates any
        // fraction.
        height=(int)(width/ratio);

        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(width,height);

        // Index 0 puts the preview beneath any other children of the container.
        mFlCameraContainer.addView(this.mCameraManager.getCameraViewContainer(),0,lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mCameraManager!=null){
            // The camera opens on each resume and closes on each pause, so it is not held while
            // the activity is in the background.
            mCameraManager.launchCamera(mCurrentCameraId, width, height, 4096, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if(mCameraManager!=null){
            mCameraManager.closeCamera();
        }
    }
}
