/*
 * Dialog showing one photo loaded from a url, with a close view. The three-argument constructor
 * stores the url and then calls initView, which inflates the layout, builds a center-crop loader
 * config with a default and a failure drawable, and starts the load. The one-argument constructor
 * skips initView, so no layout or listener is set.
 */
package com.bellaza.infashion.module.simpleplay.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bellaza.infashion.lib.base.dialog.BaseDialog;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.square.R;

public class SubmitSucceedDialog extends BaseDialog {
    private CommonAsyncImageView mIvPhoto;
    private View mVClose;
    /**
     * Empty by default; initView skips the load when the url is null or empty, leaving the image
     * view without a request.
     */
    private String mUrl = "";
    private CommonImageLoaderConfig mImageLoaderConfig;

    public SubmitSucceedDialog(Context context) {
        super(context);
    }

    public SubmitSucceedDialog(Context context, int theme, String url) {
        super(context, theme);
        mUrl = url;
        setCancelable(true);
        // The back key closes the dialog, but outside taps do not.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        setContentView(R.layout.simpleplay_submit_dialog);
        mIvPhoto = (CommonAsyncImageView) findViewById(R.id.iv_submit_photo);
        mVClose = findViewById(R.id.iv_submit_close);
        mImageLoaderConfig = CommonImageLoaderConfig.newInstance().
                scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP).
                defaultImage(R.drawable.bussiness_default_photo).
                failedImage(R.drawable.bussiness_default_photo);
        if (!TextUtils.isEmpty(mUrl)) {
            ImageLoaderHelper.loadImage(mIvPhoto, mUrl, mImageLoaderConfig);
        }
        mVClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
