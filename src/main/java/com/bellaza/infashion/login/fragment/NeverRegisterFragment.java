/*
 * Screen for a phone number that has no account. It offers third-party sign-in through QQ, WeChat,
 * Weibo or Facebook, or a register link. The caller sets the public mPhoneNum before the view is
 * set up; initView shows it, and onClick passes it along with the events it posts to the default
 * EventBus. Click listeners are attached in onStart each time it runs, not in initView. As in the
 * other methods, PatchProxy may redirect each call first.
 */
package com.bellaza.infashion.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.login.event.HandleThirdLoginData;
import com.bellaza.infashion.login.event.LoginEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class NeverRegisterFragment extends BaseFragment implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private View mMainView;
    private HttpLauncher mHttpCore;

    /**
     * Set by the caller. If it stays null, the number label keeps its layout text and the register
     * event carries no number.
     */
    public String mPhoneNum;

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14571, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14571, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14572, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14572, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The view is created here rather than in inflateFragment, and it must exist before
        // onStart and initView look up children in it.
        mMainView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_neverregister, container, false);
        return mMainView;
    }

    @Override
    public View inflateFragment(ViewGroup parent) {
        return null;
    }


    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14573, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14573, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Logs the not-registered page view on every onStart, so coming back to this screen counts
        // again.
        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_Mobile_login_not_registered_insert20);

        // Setting the same listener on a later onStart replaces the earlier one, so repeated
        // starts do not stack handlers.
        mMainView.findViewById(R.id.login_tv_qq_btn).setOnClickListener(this);
        mMainView.findViewById(R.id.login_tv_weixin_btn).setOnClickListener(this);
        mMainView.findViewById(R.id.login_tv_sina_btn).setOnClickListener(this);
        mMainView.findViewById(R.id.login_tv_facebook_btn).setOnClickListener(this);
        mMainView.findViewById(R.id.login_tv_register).setOnClickListener(this);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14574, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14574, new Class[0], Void.TYPE);
            return;
        }
        if (mPhoneNum != null) {
            ((TextView) mMainView.findViewById(R.id.login_tv_phonenum)).setText(mPhoneNum);
        }
        // mTitle comes from BaseFragment and is set whether or not a phone number was supplied.
        mTitle.setText(R.string.login_text_login_btn_login);

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14575, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14575, new Class[0], Void.TYPE);
            return;
        }
        // The completion listener is cleared only when a launcher exists, and this happens before
        // super.onDestroy.
        if (mHttpCore != null) {
            mHttpCore.setOnCompleteListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14576, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14576, new Class[]{View.class}, Void.TYPE);
            return;
        }
        LoginEvent loginEvent = new LoginEvent();
        int id = v.getId();
        if (id == R.id.login_tv_qq_btn) {//qq登录
            // The four third-party branches differ only in mType (1, 2, 3 and 21). Each attaches a
            // HandleThirdLoginData built from the activity and mPhoneNum.
            loginEvent.mType = 1;
            loginEvent.mIHandleData = new HandleThirdLoginData(getActivity(), mPhoneNum);
            EventBus.getDefault().post(loginEvent);
        } else if (id == R.id.login_tv_weixin_btn) {//微信登录
            loginEvent.mType = 2;
            loginEvent.mIHandleData = new HandleThirdLoginData(getActivity(), mPhoneNum);
            EventBus.getDefault().post(loginEvent);
        } else if (id == R.id.login_tv_sina_btn) {//新浪微博登录
            loginEvent.mType = 3;
            loginEvent.mIHandleData = new HandleThirdLoginData(getActivity(), mPhoneNum);
            EventBus.getDefault().post(loginEvent);
        } else if (id == R.id.login_tv_facebook_btn) {//facebook
            loginEvent.mType = 21;
            loginEvent.mIHandleData = new HandleThirdLoginData(getActivity(), mPhoneNum);
            EventBus.getDefault().post(loginEvent);
        } else if (id == R.id.login_tv_register) {//注册
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_Not_registered_Click_Register20);
            loginEvent.mType = 6;
            // The number is added under key "mPhoneNum" only when it is non-null and
            // EditTextUtil.isMobileNO accepts it. Otherwise the event is still posted, just
            // without the number.
            if (mPhoneNum != null && EditTextUtil.isMobileNO(mPhoneNum)) {
                loginEvent.mParams.put("mPhoneNum", mPhoneNum);
            }
            EventBus.getDefault().post(loginEvent);
        }
    }

}
