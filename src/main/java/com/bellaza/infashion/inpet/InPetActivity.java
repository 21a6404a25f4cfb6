/*
 * Runs the full-screen pet camera screen: onCreate checks the camera hardware, builds a
 * PetCameraManager, puts its preview view into the container and then creates PetScenes with that
 * manager. width and height, computed from the screen in initCamera, are shared by the camera
 * launch and the scenes. The camera opens in onStart, closes in onStop and is destroyed in
 * onDestroy. Each lifecycle step and back press is passed on to the scenes when they exist.
 */
package com.bellaza.infashion.inpet;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.app.inpet.R;
import com.bellaza.imagecapture.adrian.camera.CameraUtils;
import com.bellaza.infashion.inpet.camera.PetCameraManager;
import com.bellaza.infashion.inpet.ui.PetScenes;
import com.bellaza.infashion.inpet.util.IntentParser;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;

public class InPetActivity extends BaseActivity {
    private PetCameraManager mCameraManager;
    private ImageView btnDressList;
    private ViewGroup mFlContainer;
    private PetScenes mScenes;
    private IntentParser mIntentParser;
    /**
     * Both stay 1 if the camera check fails.
     */
    int width = 1;
    int height = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//防止锁屏
        setContentView(R.layout.activity_pet_main);
        StatisticsUtil.ALL.onEvent(R.string.um_client_inpet_enterpage);
        if (getIntent() != null) {
            // mIntentParser stays null when there is no intent.
            mIntentParser = IntentParser.parser(getIntent());
        }
        // Looked up before initCamera, which adds the preview into this container.
        mFlContainer = (ViewGroup) findViewById(R.id.fl_camera_container);

        initCamera();
        if (mCameraManager == null) {
            // no camera: initCamera has finished the screen, and the scenes need the camera
            return;
        }
        initScenes(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opened on every start because onStop closes it; width and height are the preview size
        // from initCamera.
        if (mCameraManager != null) {
            //启动
            mCameraManager.launchCamera(mCameraManager.getCurrentCameraId(), width, height, 4096, true);
        }
        if (mScenes != null) {
            mScenes.onStart();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScenes != null) {
            mScenes.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mScenes != null) {
            mScenes.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCameraManager != null) {
            // Released while the screen is hidden; onStart opens it again.
            mCameraManager.closeCamera();
        }
        if (mScenes != null) {
            mScenes.onStop();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCameraManager != null) {
            mCameraManager.destroy();
        }
        if (mScenes != null) {
            mScenes.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // mScenes stays null when initCamera found no camera and finished the screen.
        if (mScenes == null || !mScenes.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private void initScenes(Bundle savedInstanceState) {
        // Needs initCamera to have run first, since it takes the camera manager and the computed
        // width and height.
        mScenes = new PetScenes(this, mCameraManager);
        mScenes.onCreate(savedInstanceState, mFlContainer);
        mScenes.initData(width, height);
    }

    /**
     * 初始化相机
     */

    private void initCamera() {
        if (!CameraUtils.checkHardware(this)) {
            // mCameraManager stays null; onCreate stops there and the lifecycle null checks
            // skip the camera and the scenes.
            finish();
        } else {
            // For a 1080x1920 screen the ratio is 0.5625; if CameraUtils.getScreenWidth also gives
            // 1080, height becomes 1080 / 0.5625 = 1920, so the preview keeps the screen's shape.
            float ratio = (float) DisplayUtil.getScreenWidth(this) / (float) DisplayUtil.getScreenHeight(this);
            mCameraManager = new PetCameraManager(this, true);
            mCameraManager.setRatio(DisplayUtil.getScreenWidth(this), DisplayUtil.getScreenHeight(this));
            width = CameraUtils.getScreenWidth(this);
            height = (int) (width / ratio);
            // The preview is added at index 0, below the container's other children.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            //通过这个方法获得预览的View
            mFlContainer.addView(mCameraManager.getCameraViewContainer(), 0, params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 together with result code 102 closes this screen; any other result
        // leaves it open.
        if (101 == requestCode && 102 == resultCode) {
            finish();
        }
    }
}
