/*
 * Shows one image full screen from the URL passed in the intent extra "remote_url". The image is
 * loaded through ImageLoaderHelper with a fit-centre, EXIF-rotated config and a default drawable.
 * Tapping the image closes the activity. With no URL, the view is left as inflated and no click
 * handler is set.
 */
package com.bellaza.im.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShowIMbigImage extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CommonAsyncImageView mImage;
    /**
     * Starts as an empty string; getStringExtra can replace it with null when the extra is absent,
     * which the isEmpty check below handles.
     */
    public String mfilepath = "";
    public ProgressBar mProgressbar;


    /**
     * Built when the activity instance is created, before onCreate, so it is ready when loadImage
     * runs.
     */
    CommonImageLoaderConfig imageConfig = CommonImageLoaderConfig.newInstance()
            .scaleType(CommonImageLoaderConfig.ScaleType.FIT_CENTER)
            .autoRoateByExif()
            .defaultImage(R.drawable.bussiness_default_photo);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4867, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4867, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_show_im_big_image);

            mImage = (CommonAsyncImageView) findViewById(R.id.show_im_image);
            mProgressbar = (ProgressBar) findViewById(R.id.show_im_pb_load_local);

            if (getIntent() != null){
                mfilepath = getIntent().getStringExtra("remote_url");
            }
            // TextUtils.isEmpty is true for both null and "", so either case skips loading and the
            // click listener.
            if (!TextUtils.isEmpty(mfilepath)) {
                ImageLoaderHelper.loadImage(mImage,mfilepath,imageConfig);
                mImage.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Reports the click to the GrowingIO agent before the patch check, so the
                        // event is recorded even when PatchProxy handles the click.
                        VdsAgent.onClick(this, v);
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4868, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4868, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // Finishing the activity returns to the screen beneath it.
                            finish();
                        }
                    }
                });
            }


        }
    }

}
