package com.bellaza.artechsuper;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.bellaza.app.camera.R;
import com.bellaza.artech.manager.SpStatusManager;
import com.bellaza.artech.scene.ARWaterMarkerManager;
import com.bellaza.artech.util.ARStatisticsUtil;
import com.bellaza.artech.view.ARBottomView;
import com.bellaza.artech.view.ARHeaderView;
import com.bellaza.artech.view.ARRedPacketView;
import com.bellaza.artech.view.ARResourcePrepareView;
import com.bellaza.artechsuper.arview.ARRedPacketPopWindow;
import com.bellaza.artechsuper.arview.arbeauty.ARBeautyCoverSuit;
import com.bellaza.artechsuper.arview.slidebottom.SlideBottomBar;
import com.bellaza.artechsuper.interfaces.IARSceneViewAction;
import com.bellaza.artechsuper.popwindow.ARScenePopView;
import com.bellaza.camera2.dispatcher.BeanAR;
import com.bellaza.camera2.dispatcher.BeanARRedPacket;
import com.bellaza.camera2.dispatcher.DownloadManager;
import com.bellaza.camera2.dispatcher.resources.StickerCalculateProxy;
import com.bellaza.camera2.view.CameraPhotoView;
import com.bellaza.glrender.refactor.PureRender;
import com.bellaza.imagecapture.business.CommonCameraInterface;
import com.bellaza.imageprocess.gpu.ARSceneRenderConfig;
import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.imageprocessor.sticker.calculate.BeanWatermark;
import com.bellaza.imageprocessor.utils.Accelerometer;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.PrinterUtil;
import com.bellaza.lib.in.delegate.filter.BitmapSetMark;
import com.bellaza.lib.third.imageloader.GlideRequests;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.File;

@RouterPath(path = "camera/ar")
public class ARSuperCameraActivity extends ARBaseCameraActivity implements IARSceneViewAction,IDetectSyncAction<PureRender>
{
	public static ChangeQuickRedirect changeQuickRedirect;
    ARSuperCameraPresenter presenter;

    private Activity activity;
    private final String sceneKey;
    private String sceneType;            //场景类型
    private int backState;               //当前页面类型
    private ARSceneRenderConfig renderConfig; //配置render
    private TextView hintText;
    private ARRedPacketView redPacketView;
    private ARBeautyCoverSuit beautyCoverSuit;
    private ARHeaderView headerView;
    private ARBottomView bottomView;
    private ARResourcePrepareView resourcePrepareView;
    private boolean mirrored;
    private BeanWatermark watermark;                            //拍照的水印信息
    private GlideRequests glideRequests;
    private CameraPhotoView cameraPhotoView;
    private ProgressBar progressBar;
    private Bitmap bitmap;
    private String currentScene;
    private DownloadManager downloadManager;
    private boolean faceDetected2;
    private boolean cameraReady;
    private boolean cameraChangeEnabled;  //是否可以切换摄像头-某些时候不能切换摄像头

    private boolean flagM;
    private TextView captureHintText;

    private SlideBottomBar slideBottomBar;
    private ImageView bottomGuideButton;
    private ImageView recordButton;
    private boolean captureButtonShown;
    private String activityId;
    private ARScenePopView scenePopView;
    private boolean distortOn; //是否加载了哈哈镜
    private BeanAR beanAR;
    private ImageView previewImage;
    private boolean musicOn;//音乐是否播放
    private int frameCounter;
    private StickerCalculateProxy stickerCalculateProxy;
    private SpStatusManager spStatusManager;
    private MusicPlayer musicPlayer;
    private Handler handler;

    /**
     * True switches the preview to 1:1 with a 100 dp top margin and hides the bottom bar and the
     * record button.
     */
    private void setFullRatioMode(boolean state) {
        if (state){
            mRatio = 1;
            mMarginLeft = 0;
            mMarginTop = DisplayUtil.dip2px(this, 100);
            setPreviewRatio(mRatio, mMarginLeft, mMarginTop);
            headerView.changeUIStyle(1);
            slideBottomBar.setVisibility(View.GONE);
            recordButton.setVisibility(View.GONE);
            // In 1:1 mode, recording is capped at 5000 ms whatever the scene config says.
            setMaxRecordTime(5 * 1000);
        } else{
            if (findViewById(R.id.rl_ar_gif_record_container) != null) {
                findViewById(R.id.rl_ar_gif_record_container).setVisibility(View.GONE);
            }
            // The false branch returns to the full-screen root aspect ratio with no margins and
            // restores the bottom bar and the record button.
            mRatio = mRootWidth/mRootHeight*1.0f;
            mMarginLeft = 0;
            mMarginTop = 0;
            setPreviewRatio(mRatio, mMarginLeft, mMarginTop);
            headerView.changeUIStyle(0);
            slideBottomBar.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.VISIBLE);
            try {
                // video_capture_duration is in seconds, so "15" becomes 15000 ms. If it is null,
                // missing or not a number, the exception is caught and the previous maximum record
                // time stays in effect.
                int maxTime = Integer.parseInt(beanAR.data.usage_scenario.video_capture_duration) * 1000;
                setMaxRecordTime(maxTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void applySceneConfig(BeanAR beanAR){
        renderConfig.switchDistort(distortOn); //是否開啟歪哈哈鏡
        renderConfig.switchPasterSticker(mirrored);
        beautyCoverSuit.hideAll();
        // The beauty settings are reset from the scene type and the scene's beauty level, after
        // all beauty covers are hidden.
        beautyCoverSuit.resetBeautyConfig(sceneType,beanAR.data.usage_scenario.beauty_level);
    }


    private void resetDistortSticker(){
        if(stickerCalculateProxy != null){
            stickerCalculateProxy.resetDistortId();
        }
    }

    private void showHintText(String text) {
        // Null or empty text leaves the current hint and its animation untouched.
        if (text == null || TextUtils.isEmpty(text)) {
            return;
        }
        hintText.setText(text);
        // Alpha is reset to 1 before the new fade starts.
        hintText.clearAnimation();
        hintText.setAlpha(1);
        // The six values are spaced evenly over 700 ms, 140 ms apart: the hint fades in from 0.3
        // over the first 140 ms, stays opaque until 560 ms, then fades out to 0 over the last 140
        // ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(hintText, "alpha", 0.3f,1,1,1,1,0f).setDuration(700);
        animator.start();
    }

    private View.OnClickListener createRedPacketClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARStatisticsUtil.statistics(activity.getApplicationContext(), R.string.um_inhigh_ar_fudai_click20, sceneType);
                downloadManager.requestRedPacket("1", sceneType, activityId, new HttpCore.OnCompleteListener() {
                    @Override
                    public void doSuccess(Object data) {
                        // The request completes asynchronously. Showing a popup window on an
                        // activity that is already finishing would fail, so the result is dropped.
                        if (!isFinishing()) {
                            BeanARRedPacket beanARRedPacket = (BeanARRedPacket) data;
                            //展示红包-PopView
                            ARRedPacketPopWindow redPacketPopWindow = new ARRedPacketPopWindow(ARSuperCameraActivity.this, beanARRedPacket,false);
                            // With RIGHT|BOTTOM gravity, the offsets count from the right and
                            // bottom edges. The popup sits 16 dp from the right and above the red
                            // packet view by its height plus 106 dp plus 10 raw pixels.
                            redPacketPopWindow.showAtLocation(redPacketView, Gravity.RIGHT|Gravity.BOTTOM,DisplayUtil.dip2px(ARSuperCameraActivity.this,16), redPacketView.getHeight()+DisplayUtil.dip2px(ARSuperCameraActivity.this,106)+10);
                        }
                    }

                    @Override
                    public void doFailure(int errorCode, String error) {

                    }
                });
            }
        };
    }

    private void updateMenuSwitches() {
        headerView.updateMenuSwitchStatus(0, true);
        headerView.updateMenuSwitchStatus(1, true);
        // Menu switch 2 is enabled only when frameCounter is above zero. The other switches are
        // always enabled.
        headerView.updateMenuSwitchStatus(2, frameCounter > 0);
        headerView.updateMenuSwitchStatus(3, true);
    }


    private void setPageType(int pageType) {
        // Setting the current page type again is a no-op, so repeat calls do not restart music or
        // reload the emoticon icon. Values other than 0, 1 and 2 change nothing.
        if (pageType == backState)
            return;
        switch (pageType) {
            case 0:
                backState = pageType;
                headerView.showHeadMenuBar(false);
                bottomView.setVisibility(View.GONE);
                cameraPhotoView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                slideBottomBar.setVisibility(View.GONE);
                redPacketView.setVisibility(View.GONE);
                bottomGuideButton.setVisibility(View.GONE);
                break;
            case 1:
                backState = pageType;
                headerView.setVisibility(View.VISIBLE);
                Log.e("FuckCameraChange" , "mShowCameraSwitchButton 222: " + cameraChangeEnabled);
                headerView.enableCameraSwitch(cameraChangeEnabled);
                headerView.showHeadMenuBar(true);
                bottomView.setVisibility(View.GONE);
                cameraPhotoView.setVisibility(View.GONE);
                redPacketView.setVisibility(faceDetected2 ? View.VISIBLE : View.GONE);
                bottomGuideButton.setVisibility(cameraReady ? View.VISIBLE : View.GONE);
                slideBottomBar.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                LogUtil.e("InAr","PAGE_TYPE_PREVIEW mMusicOn = " + musicOn);
                // Music resumes only if it was on. If the player is not prepared yet, it is told
                // to start as soon as it is.
                if (musicOn) {
                    LogUtil.i("InAr","mMusicPlayer.isMediaPrepared()" + musicPlayer.isMediaPrepared());
                    if(musicPlayer.isMediaPrepared()){
                        musicPlayer.restartPlayMusic();
                    } else{
                        musicPlayer.setPlayWhenPrepared(true);
                    }
                }
                LogUtil.e("InAr","PAGE_TYPE_PREVIEW over----- ");
                // This runs after the generic visibility settings so the record button follows the
                // scene's emoticon flag.
                updateEmoticonIcon();
                break;
            case 2:
                backState = pageType;
                headerView.showHeadMenuBar(false);
                bottomView.setVisibility(View.VISIBLE);
                cameraPhotoView.setVisibility(View.VISIBLE);
                redPacketView.setVisibility(View.GONE);
                bottomGuideButton.setVisibility(View.GONE);
                slideBottomBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                // Music is paused while the captured photo is shown, and resumes when the page
                // returns to type 1.
                if(musicPlayer.isMusicOn()){
                    musicPlayer.pausePlayMusic();
                }
                if (recordButton != null) {
                    recordButton.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void updateEmoticonIcon() {
        try {
            // Any missing level of beanAR.data throws. The exception is caught and the record
            // button keeps its previous visibility.
            if (beanAR.data.usage_scenario.emoticon) {
                glideRequests.load(beanAR.data.usage_scenario.emoticon_icon).into(recordButton);
                recordButton.setVisibility(View.VISIBLE);
            } else {
                recordButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void takePhoto() {
        if (mCameraView != null) {
            ARStatisticsUtil.statistics(activity.getApplicationContext(), R.string.um_arnew_page_icon_photo20, sceneType);
            // The device direction is set before the shutter so the captured frame is rendered
            // with the orientation at capture time.
            mRenderer.setCameraDegreeCapture(Accelerometer.getDirection());
            mCameraView.takePicture(new CommonCameraInterface.TakePhotoCallback() {
                @Override
                public void takePic(Bitmap bmp) {
                    // The previously captured bitmap is recycled before the new one is checked.
                    BitmapUtil.recycleBitmap(bitmap);
                    if (!BitmapUtil.checkBitmapValid(bmp)) {
                        toastShort("照片生成失败，重拍试试~");
                    } else {
                        bitmap = bmp;
                        // savePhotoToAlbum refuses to save while currentScene is empty, so it must
                        // be set here before the photo is shown.
                        currentScene = ARWaterMarkerManager.savePhotoCapture(bitmap);
                        showCapturedPhoto();
                    }
                }

                @Override
                public void takePic(boolean isFront, File file) {

                }

                @Override
                public void takePic(boolean isFront, File file, File file3) {

                }
            });
        }
    }

    private void showCapturedPhoto() {
        // The capture callback may arrive off the UI thread, so the view updates and the page
        // switch are posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cameraPhotoView.setPhotoBitmap(bitmap);
                setPageType(2);
            }
        });
    }

    /**
     * Set only after a successful save. A second save request then shows the "already saved" toast
     * instead of writing another copy.
     */
    private boolean flagB;
    private void savePhotoToAlbum() {
        if (TextUtils.isEmpty(currentScene)) {
            showToast("图片保存失败");
            return;
        }
        if (!flagB) {
            Bitmap mark;
            // Without a scene watermark, the current printer bitmap is used. Otherwise the image
            // is loaded from <unzip path>/framework/watermarkResource/<img>.
            if (watermark == null) {
                mark = PrinterUtil.getCurrentPrinterBitmap(this);
            } else {
                String str = resourcePrepareView.getUnzipLocalPath() + "/framework/";
                mark = BitmapUtil.loadBitmapFull(str + "watermarkResource/" + watermark.img, new BitmapFactory.Options());
            }
            // The progress bar is hidden only in onSave. If the activity is finishing by then, it
            // stays visible and flagB stays false.
            progressBar.setVisibility(View.VISIBLE);

            BitmapSetMark.setMarkAndSaveLocal(this, bitmap, mark, currentScene, new BitmapSetMark.SaveListener() {
                @Override
                public void onSave(String uri) {
                    if (!isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toastShort("成功保存至相册");
                                flagB = true;
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });

        } else {
            toastShort("照片已保存至相册");
        }

    }

    private void updateCaptureHint(boolean isStart) {
        //1:1 比例时没有拍摄提示
        if(mRatio == 1.0f){
            return;
        }
        if (isStart) {
            // The key defaults to true, so the start hint appears once per sceneType and is stored
            // as false right after it is shown.
            if(spStatusManager.getSPStatusBooleanByKey(sceneType,"ar_scene_camera_recorder",true)){
                captureHintText.setText("长按1s进入视频拍摄");
                Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_ar_capture_hint_start);
                drawableLeft.setBounds(0, 0, DisplayUtil.dip2px(this, 18), DisplayUtil.dip2px(this, 22));
                captureHintText.setCompoundDrawables(drawableLeft, null, null, null);
                captureHintText.setVisibility(View.VISIBLE);
                // Both hints hide themselves after 3000 ms. The stop hint has no stored flag and
                // is shown every time.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        captureHintText.setVisibility(View.GONE);
                    }
                }, 3 * 1000);
                spStatusManager.setSPStatusBooleanByKey(sceneType,"ar_scene_camera_recorder",false);
           }
        } else {
            captureHintText.setText("点击结束拍摄");
            Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_ar_capture_hint_stop);
            drawableLeft.setBounds(0, 0, DisplayUtil.dip2px(this, 18), DisplayUtil.dip2px(this, 14));
            captureHintText.setCompoundDrawables(drawableLeft, null, null, null);
            captureHintText.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    captureHintText.setVisibility(View.GONE);
                }
            }, 3 * 1000);
        }
    }

}
