package com.bellaza.infashion.publish.component.publish.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.config.ImageLoaderConfig;
import com.bellaza.infashion.publish.component.publish.interfaces.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 子页面基类 (fragment form of PublishSubBaseActivity). Once the view is created the hooks run in
 * a fixed order: views, then members, then data; listeners are set in onStart. The fragment is
 * registered on the event bus while it exists.
 */
public abstract class PublishSubBaseFragment extends BaseFragment implements View.OnClickListener {

    protected ImageLoader mImageLoader;
    protected DisplayImageOptions mOptionsAvatar;
    protected ImageLoadingListener mAnimateFirstListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageLoader = ImageLoader.getInstance();
        mOptionsAvatar = ImageLoaderConfig.optionsAvatar;
        mAnimateFirstListener = new AnimateFirstDisplayListener();
        registerEventBus();
    }

    /**
     * Inflates the root view; a subclass overrides this or inflateFragment.
     */
    protected View infalteFragment(ViewGroup container) {
        return null;
    }

    @Override
    protected View inflateFragment(ViewGroup container) {
        return infalteFragment(container);
    }

    /**
     * The base looks the views up (initView) once the activity is created, so the members and
     * the data that use them are set up after that.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMembers();
        setDataToView();
    }

    @Override
    public void onStart() {
        super.onStart();
        setListeners();
    }

    /**
     * 初始化成员变量
     */
    protected abstract void initMembers();

    /**
     * business&view
     */
    protected abstract void setDataToView();

    /**
     * 设置事件监听（在onStart中调用）
     */
    protected abstract void setListeners();
}
