/*
 * Shows a single photo at full size inside the photo picker. newInstance stores the photo as a
 * JSON string in the fragment arguments. onActivityCreated parses that string back into
 * mPhotoBean, and initViews loads the bean's path into the image view with Glide, showing a
 * placeholder until the image arrives. Because initViews reads mPhotoBean, it depends on initView
 * running after onActivityCreated has parsed the arguments.
 */
package com.bellaza.infashion.lib.compounent.photopickers.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bellaza.infashion.in.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.function.photoquery.PhotoBean;

import java.io.File;

/**
 * 图片选择器中显示大图Fragment
 */
public class BigPhotoFragment extends BaseFragment {

    private View mRootView;

    private ImageView mIvBigPhoto;
    public static final String PHOTO_FRAGMENT_KEY = "photofragkey";
    private PhotoBean mPhotoBean;

    /**
     * Expects a PhotoBean serialized as JSON; onActivityCreated reads it back under
     * PHOTO_FRAGMENT_KEY and parses it.
     */
    public static BigPhotoFragment newInstance(String photoBeanStr) {
        Bundle bundle = new Bundle();
        bundle.putString(PHOTO_FRAGMENT_KEY, photoBeanStr);
        BigPhotoFragment f = new BigPhotoFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected View inflateFragment(ViewGroup container) {
        // The view is inflated without attaching to the container, and the root is kept so
        // initViews can look up the image view later.
        mRootView = mInflater.inflate(R.layout.photopicker_big_photo_pager_fragment,
                container, false);
        return mRootView;
    }

    @Override
    protected void initView() {
        initViews();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String photoBeanStr = getArguments().getString(PHOTO_FRAGMENT_KEY);
        // The anonymous TypeReference subclass keeps the generic type at runtime, so fastjson can
        // build a PhotoBean from the string.
        mPhotoBean = JSON.parseObject(photoBeanStr, new TypeReference<PhotoBean>() {
        });
    }

    private void initViews() {
        mIvBigPhoto = (ImageView) mRootView.findViewById(R.id.bigphoto_image);
        File PathFile = new File(mPhotoBean.getPath());
        if (!PathFile.exists()) {
        }
        // Glide loads the path string itself, and the placeholder drawable shows until the image
        // is ready.
        Glide.with(getActivity())
                .load(mPhotoBean.getPath())
                .placeholder(R.drawable.busniness_lib_photopicker_placeholder_photo)
                .into(mIvBigPhoto);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
