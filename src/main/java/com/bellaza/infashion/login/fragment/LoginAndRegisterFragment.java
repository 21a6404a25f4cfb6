/*
 * Offers a login button and a register button, and turns a tap on either into a LoginEvent posted
 * on the default EventBus, leaving the response to whatever subscribes. The view is built in
 * onCreateView and kept in mMainView. initView then uses mMainView to attach this fragment as the
 * click listener, so initView must run after onCreateView. Each method first lets PatchProxy
 * redirect the call to a registered replacement.
 */
package com.bellaza.infashion.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.login.event.LoginEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class LoginAndRegisterFragment extends BaseFragment implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Root view from onCreateView; stays null until that has run.
     */
    private View mMainView;

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14566, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14566, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14567, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14567, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Uses the activity's inflater rather than the one passed in, and does not attach the view
        // to container.
        mMainView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_loginandregister, container, false);
        return mMainView;
    }

    @Override
    public View inflateFragment(ViewGroup parent) {
        // Returns null because this fragment builds its view in onCreateView instead.
        return null;
    }


    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14568, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14568, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
    }


    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14569, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14569, new Class[0], Void.TYPE);
            return;
        }
        mMainView.findViewById(R.id.login_and_register_btn_register).setOnClickListener(this);
        mMainView.findViewById(R.id.login_and_register_btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14570, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14570, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // A new event is made for each tap; for an id matching neither button it is never posted.
        LoginEvent loginEvent = new LoginEvent();
        int id = v.getId();
        if (id == R.id.login_and_register_btn_login) {//登录
            // The login branch posts type 16, then reports the same string resource both to Umeng
            // and through StatisticsUtil.post, so both counters record the tap.
            loginEvent.mType = 16;
            EventBus.getDefault().post(loginEvent);
            StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_client_video_loginclick_30);
            StatisticsUtil.post(getActivitySafely(),R.string.um_client_video_loginclick_30);

        } else if (id == R.id.login_and_register_btn_register) {//注册
            // The register branch posts type 6, the same type NeverRegisterFragment posts from its
            // register link.
            loginEvent.mType = 6;
            EventBus.getDefault().post(loginEvent);
            StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_client_video_registclick_30);
            StatisticsUtil.post(getActivitySafely(),R.string.um_client_video_registclick_30);
        }
    }

}
