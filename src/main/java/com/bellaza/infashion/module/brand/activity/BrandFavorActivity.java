/*
 * Hosts the favourite-brands list: onCreate inflates the layout, registers this activity on the
 * default EventBus and calls initView, which finds the back button and shows a new
 * BrandMyFavFragment in the fl_brand_favorite container. onStart then makes this activity the back
 * button's click listener, and onClick finishes the activity when that button is pressed. Every
 * method first asks the Robust PatchProxy whether an installed patch handles it; if so, the patch
 * runs in place of the body and the method returns. onDestroy unregisters from EventBus.
 */
package com.bellaza.infashion.module.brand.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.module.brand.bean.BaseBeanMyFavBrand;
import com.bellaza.infashion.module.brand.fragment.BrandMyFavFragment;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@RouterPath(path = "tag/myfavorbrand")
public class BrandFavorActivity extends BaseActivity implements
        View.OnClickListener {

    private View mIvBack;
    private Fragment mFragmentMyFav;
    private Fragment mFragmentMyFavEmpty;
    private BaseBeanMyFavBrand.BeanData mBeanData;
    private BaseBeanMyFavBrand mBaseBeanMyFavBrand;

    public void onCreate(Bundle savedInstanceState) {
        // When a patch takes over, the whole body is skipped, including the super call and the
        // layout setup.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15007, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15007, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_activity_my_favorite_brand);

        // EventBus rejects registering the same subscriber twice, so the activity registers only
        // when it is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15008, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15008, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // This runs on every start, so the listener is attached again each time the activity comes
        // back. It relies on initView in onCreate having assigned mIvBack first.
        setListeners();
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15009, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15009, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Unregisters after super.onDestroy, pairing with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15010, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15010, new Class[0], Void.TYPE);
            return;
        }
        mIvBack.setOnClickListener(this);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15011, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15011, new Class[0], Void.TYPE);
            return;
        }
        mIvBack = findViewById(R.id.iv_brand_my_fav_back);

        // A fresh fragment is created each time, and replace removes whatever fragment the
        // container held before.
        mFragmentMyFav = BrandMyFavFragment.newInstance();
        replaceFragment(mFragmentMyFav);
    }

    public void replaceFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 15012, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 15012, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_brand_favorite, fragment);
            // The transaction may commit even after the state has been saved, so the change can be
            // lost if the activity is later restored.
            transaction.commitAllowingStateLoss();//防止出现 java.lang.IllegalStateException异常
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Instrumented
    public void onClick(View v) {
        // The analytics agent records the click before the patch check, so the click is recorded
        // even when a patch handles it.
        VdsAgent.onClick(this, v);
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15013, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15013, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only the back button is handled, and clicks from any other view are ignored.
        if (v.getId() == R.id.iv_brand_my_fav_back) {
            finish();
        }
    }

    /**
     * Every PatchProxy check in this class reads this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
