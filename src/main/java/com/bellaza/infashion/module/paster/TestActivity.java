/*
 * Shows one bundled drawable in a CommonAsyncImageView, loaded through ImageLoaderHelper with a
 * center-inside config; MainActivity opens this screen on a blank-area click.
 */
package com.bellaza.infashion.module.paster;

import android.os.Bundle;

import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.abstracts.activity.BasePasterActivity;

public class TestActivity extends BasePasterActivity {
    private final String TAG = "TestActivity";
    private CommonImageLoaderConfig mConfig;
    private CommonAsyncImageView mCommonAsyncImageView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        mConfig = CommonImageLoaderConfig.newInstance()
                .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_INSIDE);
        mCommonAsyncImageView = (CommonAsyncImageView) findViewById(R.id.img);
        ImageLoaderHelper.loadImage(mCommonAsyncImageView, "res:///" + R.drawable.paster_rec_group_origin, mConfig);
    }
}
