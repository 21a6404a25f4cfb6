/*
 * Offers one-tap login with the third-party account stored in the login data, or a switch to
 * account login. initView reads the stored login data: when current_type matches the check against
 * "1234", it shows the provider hint, the user's name and the avatar; otherwise it posts a
 * LoginEvent of type 16. onStart wires the clicks. onClick turns a click on the login text or the
 * avatar into a LoginEvent carrying a provider-specific type and a HandleThirdLoginData, or
 * replaces this fragment with AccountLoginFragment. The type field set in initView is the only
 * state those clicks read, and each method first lets PatchProxy run an installed patch.
 */
package com.bellaza.infashion.login.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.support.LoginSupport;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.login.event.HandleThirdLoginData;
import com.bellaza.infashion.login.event.LoginEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * @Describe 第三方登录页
 */
public class ThirdPartyLoginFragment extends BaseFragment implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private View mMainView;
    private TextView mTvChangeAccount;
    private TextView mTvName;
    private TextView mTvHint;
    private LoginSupport support;
    private CommonAsyncImageView mHeadView;
    /**
     * Copied from current_type in initView. It stays null when that check fails, and then login
     * clicks post nothing.
     */
    private String type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14646, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14646, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The base result is discarded; the root returned is this fragment's own layout, kept in
        // mMainView for initView and onStart.
        super.onCreateView(inflater, container, savedInstanceState);
        mMainView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_third_party_login, container, false);
        return mMainView;
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14647, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14647, new Class[0], Void.TYPE);
            return;
        }
        mTvChangeAccount = (TextView) mMainView.findViewById(R.id.login_tv_change_account);

        mTvName = (TextView) mMainView.findViewById(R.id.login_tv_third_party_name);
        mTvHint = (TextView) mMainView.findViewById(R.id.login_tv_third_party_hint);

        mHeadView = (CommonAsyncImageView) mMainView.findViewById(R.id.login_iv_head);

        BeanLoginData loginData = LoginPrefs.getInstance(getActivity()).getLoginData();
        // Types 1 to 4 pick the weibo, qq, weixin and facebook hint strings respectively.
        if (loginData.current_type != null && "1234".contains(loginData.current_type)) {
            type = loginData.current_type;
            if ("1".equals(type)) {
                mTvHint.setText(R.string.login_third_party_login_weibo);
            } else if ("2".equals(type)) {
                mTvHint.setText(R.string.login_third_party_login_qq);
            } else if ("3".equals(type)) {
                mTvHint.setText(R.string.login_third_party_login_weixin);
            } else if ("4".equals(type)) {
                mTvHint.setText(R.string.login_third_party_login_facebook);
            }
            mTvName.setText(loginData.name + "");

            // With no large avatar URL, the default head drawable is shown; otherwise the URL is
            // loaded as a circle, with a border whose color and width come from resources.
            if (loginData.avatar_large == null) {
                CommonAsyncImageView img = (CommonAsyncImageView) mMainView.findViewById(R.id.login_iv_head);
                img.setImageResource(R.drawable.login_login_icon_head);
            } else {
                CommonImageLoaderConfig config = CommonImageLoaderConfig.newInstance().asCircle().circleBorder(getResources().getColor(R.color.rcolor_ffffff_100), getResources().getDimensionPixelSize(R.dimen.login_head_board_width));
                ImageLoaderHelper.loadImage(mHeadView, Uri.parse(loginData.avatar_large), config);
            }
        } else {
            // Without a matching current_type, the hint, name and avatar are left unset, and a
            // LoginEvent of type 16 is posted.
            LoginEvent event = new LoginEvent();
            event.mType = 16;
            EventBus.getDefault().post(event);
        }

        // LoginSupport is created and initialised with the activity on both paths.
        support = new LoginSupport();
        support.init(getActivity());
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14648, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14648, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        mMainView.findViewById(R.id.login_tv_change_account).setOnClickListener(this);
        mMainView.findViewById(R.id.login_tv_login).setOnClickListener(this);

        // mHeadView is assigned in initView, so initView must have run before onStart.
        mHeadView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 14649, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 14649, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view.getId() == R.id.login_tv_login || view.getId() == R.id.login_iv_head) {//一键登录，使用当前账号第三方登录
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_fast_login_20);
            LoginEvent event = new LoginEvent();
            // Each provider type maps to its own event type: 1 to 3, 2 to 1, 3 to 2 and 4 to 21.
            // The same HandleThirdLoginData, built with a null second argument, is attached in
            // every case.
            HandleThirdLoginData handleData = new HandleThirdLoginData(getActivity(), null);
            if ("1".equals(type)) {
                event.mType = 3;
                event.mIHandleData = handleData;
                EventBus.getDefault().post(event);
            } else if ("2".equals(type)) {
                event.mType = 1;
                event.mIHandleData = handleData;
                EventBus.getDefault().post(event);
            } else if ("3".equals(type)) {
                event.mType = 2;
                event.mIHandleData = handleData;
                EventBus.getDefault().post(event);
            } else if ("4".equals(type)) {
                event.mType = 21;
                event.mIHandleData = handleData;
                EventBus.getDefault().post(event);
            }
        } else if (view.getId() == R.id.login_tv_change_account) {//切换账号
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_change_account_20);
            // Swaps this fragment for AccountLoginFragment in base_fragment_id with a transition
            // value of 0. commitAllowingStateLoss lets the commit go through even after the
            // activity state is saved, and PageTracer records the replacement by class name.
            try {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setTransition(0);
                transaction.replace(R.id.base_fragment_id, new AccountLoginFragment());
                transaction.commitAllowingStateLoss();
                PageTracer.instance().replace(ThirdPartyLoginFragment.class.getName(), AccountLoginFragment.class.getName());
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
