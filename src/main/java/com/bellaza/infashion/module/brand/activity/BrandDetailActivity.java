/*
 * Hosts one BrandDetailFragment for a single brand: onCreate reads the brand id, video URL and
 * cover URL extras, and initFragments passes them to the fragment's factory and adds the fragment
 * under a fixed tag.
 */
package com.bellaza.infashion.module.brand.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.module.brand.fragment.BrandDetailFragment;

/**
 * 品牌详情Activity主页
 */

public class BrandDetailActivity extends BaseActivity {
    public static final String BRAND_ID_KEY = "brandinfoid";
    public static final String BRAND_COVER = "brandcover";
    public static final String BRAND_VIDEO_KEY = "brandvideourl";
    /**
     * Tag used to look up an already attached fragment, so a recreated activity does not add a
     * second copy.
     */
    private String mFragmentTag = "detailFragTag";
    private BrandDetailFragment mFragment;

    private String mVideoUrl;
    private String mCoverUrl;
    private String mBrandId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_activity_brand_detail);
        mBrandId = getIntent().getStringExtra(BRAND_ID_KEY);
        mVideoUrl = getIntent().getStringExtra(BRAND_VIDEO_KEY);//视频地址
        mCoverUrl = getIntent().getStringExtra(BRAND_COVER);//图片地址
        initFragments();
    }

    /**
     * After recreation the FragmentManager restores the fragment and the tag lookup finds it, so
     * nothing is added and mFragment stays null; only a first launch creates and assigns it.
     */
    private void initFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(mFragmentTag);
        if (null == fragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            mFragment = BrandDetailFragment.newInstance(mBrandId, mVideoUrl, mCoverUrl);
            transaction.add(R.id.brand_detail_fragment_holder, mFragment, mFragmentTag);
            // Commits even after the state was saved, where commit() would throw.
            transaction.commitAllowingStateLoss();
        }
    }
}
