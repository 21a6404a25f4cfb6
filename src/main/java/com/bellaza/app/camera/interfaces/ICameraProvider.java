/*
 * Declares what a camera module offers to code outside it: reading and setting camera parameters,
 * opening the camera, switching between camera preview, photo preview and filter or delay states,
 * and handing out its views, renderer and activity. It also receives slide-recording progress and
 * results and stores small keyed values. Implementations hold all the state, and the interface
 * itself imposes no call order.
 */
package com.bellaza.app.camera.interfaces;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;

import com.bellaza.camera2.view.FilterView;
import com.bellaza.camera2.view.PhotobarView;
import com.bellaza.imagecapture.business.widget.CameraPreviewLayout;
import com.bellaza.imagecapture.business.widget.RootView;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.imagecapture.interfaces.IPhotoTakeAction;
import com.bellaza.imageprocessor.renderer.CommonRenderer;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateLocal;
import com.bellaza.rec.camera.interfaces.IBottomViewAction;
import com.bellaza.rec.camera.interfaces.ICamMenuCallBack;
import com.bellaza.rec.camera.interfaces.IHeadViewAction;

/**
 * Cam module外部控制对外提供方法
 */

public interface ICameraProvider {

    public String getCameraScene();

    /**
     * 设置参数
     */
    public void setParameter(CameraInterface.Parameter para, boolean value);

    /**
     * 获取参数
     */
    public CameraInterface.Parameter getParameters();


    /**
     * 开屏时的启动相机 或者 切换到外部相机
     */
    public void openCamera();


    public boolean getIsSupportVideo();


    /**
     * 左侧切镜头顶部切滤镜切延时
     */
    public void switchFilter(boolean flag);

    public void switchToCameraPreviewMode();

    public void switchToPhotoPreviewMode(String path);


    public FilterView getFilterView();

    public IBottomViewAction getBottomView();

    public void switchDelay(boolean supportFilter, boolean supportMusic);

    public int getRadioTop();

    public void setPhotoGraphViewSize(int width, int height, int left);

    public ICamMenuCallBack getMenuCallback();

    public IHeadViewAction getHeaderView();

    public int getCurrentCameraId();

    public void handleAlbumClick();

    public void setAlbumHideViewBackground(String url);

    public void backToNormal();

    public GLSurfaceView getSurfaceView();

    public IPhotoTakeAction getPhotoTakeImpl();

    public Context getContext();

    /**
     * Slide recording is reported through separate methods for progress, completion, success and
     * error rather than through one callback.
     */
    public void setSlideProgress(float percent);

    public void setSlideRecordComplete();
    public void gotoPreviewMode();

    public void onSlideVideoRecordSuccess();

    public void onSlideVideoRecordError();

    public void goToPublish(String path);

    public CameraPreviewLayout getPreviewLayout();

    public Activity getActivity();

    public PhotobarView getPhotobarView();

    public boolean getIsFromGallery();

    public CommonRenderer getCommonRender();

    /**
     * The new width and height arrive together with a duration value in a single call.
     */
    public void changeVideoSize(int videoWidth, int videoHeight, int durtime);
    public float getRadio();

    public void setPasterGuide(BeanStickerTemplateLocal data);

    /**
     * The current paster id is exposed twice, as a String here and as an int by getPasterId.
     */
    public String getCurrentPasterId();
    public int getPasterId();

    public int getCurrUIMode();

    /**
     * Three overloads write String, int and boolean values under a key.
     */
    public void setSPStatus(String key, String value);
    public void setSPStatus(String key, int value);
    public void setSPStatus(String key, boolean value);

    /**
     * Reads are declared only for int and String, each with a caller-supplied default; a boolean
     * written through setSPStatus has no matching reader here.
     */
    public int getSPStatus(String key, int defaultVlaue);

    public String getSPStatus(String key, String defaultVlaue);

    public RootView getRootView();
}
