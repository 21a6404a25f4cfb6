/*
 * Wraps a captured photo preview, a progress indicator and the bottom action bar into a component
 * that starts hidden. showPreview makes it visible and hands the bitmap to the photo view, while
 * onDownloadStart and onDownloadComplete show and hide the progress bar around a save. The
 * callback given to setBottomActionCallback is held here and passed to the bottom bar only in
 * onOpen, so it must be set before that hook runs to reach the bar.
 */
package com.bellaza.infashion.inpet.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ProgressBar;

import com.bellaza.app.inpet.R;
import com.bellaza.infashion.inpet.base.BaseViewComponent;

public class PicturePreviewComponent extends BaseViewComponent {

    private CameraPhotoView mImageCapturePreview;
    private PicturePreviewBottomView mBottomView;

    private PicturePreviewBottomView.ARBottomActionCallback mCallback;
    private ProgressBar mPhotoSaveProgressBar;

    public PicturePreviewComponent(@NonNull Context context) {
        super(context);
        this.setVisibility(GONE);
    }


    @Override
    protected void initView(Context context) {
        inflate(context, R.layout.inpet_preview_pic_component, this);
        mBottomView = (PicturePreviewBottomView) findViewById(R.id.ar_bottom_view);
        mImageCapturePreview = (CameraPhotoView) findViewById(R.id.ar_camera_preview);
        mPhotoSaveProgressBar = (ProgressBar) findViewById(R.id.photo_save_progress);
    }

    @Override
    protected void firstBindData(Object data) {

    }

    public void setBottomActionCallback(PicturePreviewBottomView.ARBottomActionCallback callback) {
        mCallback = callback;
    }


    @Override
    protected void onOpen() {
        if (mCallback != null) {
            mBottomView.setBottomActionCallback(mCallback);
        }

    }


    @Override
    public void handleData(int type, Object data) {

    }

    public void showPreview(Bitmap bitmap) {
        this.show();
        mImageCapturePreview.setPhotoBitmap(bitmap);
    }

    @Override
    public boolean onBackPressed() {
        // Back consumes the press by hiding this component whenever the photo view was found in
        // the layout, and falls back to the base handling otherwise.
        if (mImageCapturePreview != null) {
            this.hide();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    public void onDownloadStart() {
        mPhotoSaveProgressBar.setVisibility(VISIBLE);
    }

    public void onDownloadComplete() {
        mPhotoSaveProgressBar.setVisibility(GONE);
    }

}
