/*
 * Hosts the launch screen's CommercialView and decides whether that view may load ads.
 * inflateFragment builds the layout. initView finds the ad view and sets its protocol flag from
 * the fragment arguments and from whether a home activity is already tracked. The resume, pause
 * and destroy callbacks are then passed on to that view. Each method first asks PatchProxy whether
 * a replacement is registered through changeQuickRedirect; if one is, it returns that result and
 * skips the body.
 */
package com.bellaza.infashion.login.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.infashion.login.widget.CommercialView;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LaunchAndGuideFragment extends BaseFragment {

    /**
     * Hook that PatchProxy checks at the top of every method; while it holds no matching
     * replacement, the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in initView; onDestroy, onResume and onPause dereference it, so they rely on
     * initView having run first.
     */
    private CommercialView mAdView;

    @Override
    public View inflateFragment(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 14560, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 14560, new Class[]{ViewGroup.class}, View.class);
        }
        // Inflates with attachToRoot false, so the caller decides when and where the returned view
        // is attached.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_login_launch, parent, false);
        return view;
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14561, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14561, new Class[0], Void.TYPE);
            return;
        }
        mAdView = (CommercialView) mVParent.findViewById(R.id.view_ad);
        // True when PageTracer reports either of the two activity classes that Router maps from
        // "main/homepage" and "main/litehome".
        boolean has = (PageTracer.instance().isExistPage(Router.getActivityClassName("main/homepage")) ||
                PageTracer.instance().isExistPage(Router.getActivityClassName("main/litehome"))) ? true : false;
        //在协议通过之后以及需要获取广告的时候才去获取广告。
        boolean flag = true;
        // The condition simplifies to flag = protocol && (!shortcut || has), and absent argument
        // keys read as false. Example: protocol true, shortcut true and no home page tracked gives
        // false. Protocol true with shortcut false gives true whatever has is.
        if (!getArguments().getBoolean("protocol") || (getArguments().getBoolean("shortcut") && (!getArguments().getBoolean("shortcut") || !has))) {
            flag = false;
        }
        mAdView.setProtocol(flag);
        mAdView.setActivity(getActivitySafely());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14562, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14562, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Runs after super.onDestroy, so the fragment's own teardown finishes before the ad
        // view's.
        mAdView.onDestroy();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14563, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14563, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        mAdView.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14564, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14564, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        mAdView.onPause();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14565, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14565, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        // Drops the entry keyed by this fragment's class name from the shared PageTracer once the
        // view is gone.
        PageTracer.instance().remove(LaunchAndGuideFragment.class.getName());
    }

}
