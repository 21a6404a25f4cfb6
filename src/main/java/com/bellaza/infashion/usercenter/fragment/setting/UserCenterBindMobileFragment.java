/*
 * Lets the user enter a mobile number to bind, change or verify, checks it locally, then opens
 * UserCenterAuthCodeFragment with the number in a Bundle under the "mobile" key. initMembers reads
 * the currently bound number from the arguments. setDataToView picks the title and hint from that
 * number and from the static fromtype. The next button runs onClick, then gotoNext, then
 * gotoAuthCodePage. fromtype is set by newInstance(String) and cleared in onDestroy; it also
 * decides in goBack whether the whole activity finishes or only this fragment is popped. Analytics
 * events follow the menFrom value kept in UserCenterInfo.
 */
package com.bellaza.infashion.usercenter.fragment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanBaseCommon;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.lib.in.delegate.view.InTitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserCenterBindMobileFragment extends UserCenterBaseFragment {
    /**
     * Every method below opens with a PatchProxy guard. When isSupport reports a redirect through
     * this field, accessDispatch runs in its place, the rest of the body is skipped, and any
     * return value comes from the dispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "UserCenterBindMobileFragment";

    private InTitleBar mInTitleBar;
    private TextView mTvTopHint;
    private EditText mEtPhoneNumber;
    private TextView mTvNextBtn;
    private LinearLayout mLlBindPhone;

    /**
     * Filled from the input box by gotoNext. gotoAuthCodePage sends it on only when it is
     * non-empty.
     */
    private String mInputPhoneNumber = "";
    /**
     * Can become null if the arguments lack "mobile". Every read goes through TextUtils.isEmpty
     * first, so null and "" both mean no number is bound yet.
     */
    private String mCurBindPhoneNumber = ""; // 当前已绑定上的手机号

    /**
     * Because it is static, a value set by newInstance(String) is seen by every instance until
     * onDestroy resets it. Any non-empty value makes goBack finish the activity. Exactly "frommen"
     * switches the screen to the verify-phone texts.
     */
    private static String fromtype = "";

    /**
     * Does not touch fromtype, so a type set earlier by newInstance(String) still applies until
     * the fragment that set it is destroyed.
     */
    public static UserCenterBindMobileFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 22708, new Class[0], UserCenterBindMobileFragment.class)) {
            return (UserCenterBindMobileFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 22708, new Class[0], UserCenterBindMobileFragment.class);
        }
        return new UserCenterBindMobileFragment();
    }

    /**
     * The type goes only into the static fromtype, not into the arguments Bundle.
     */
    public static UserCenterBindMobileFragment newInstance(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, true, 22709, new Class[]{String.class}, UserCenterBindMobileFragment.class)) {
            return (UserCenterBindMobileFragment) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, true, 22709, new Class[]{String.class}, UserCenterBindMobileFragment.class);
        }
        fromtype = type;
        return new UserCenterBindMobileFragment();
    }

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 22710, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 22710, new Class[]{ViewGroup.class}, View.class);
        }
        return mInflater.inflate(R.layout.usercenter_fragment_bind_mobile, container, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22711, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22711, new Class[0], void.class);
            return;
        }
        mInTitleBar = (InTitleBar) mVParent.findViewById(R.id.uc_bind_phone_title_bar);

        mTvTopHint = (TextView) mVParent.findViewById(R.id.tv_usercenter_bind_mobile_top_hint);
        mEtPhoneNumber = (EditText) mVParent.findViewById(R.id.et_usercenter_bind_mobile_input_phone_number);
        mTvNextBtn = (TextView) mVParent.findViewById(R.id.tv_usercenter_bind_mobile_next_btn);
        // Gives the input row and the next button rounded backgrounds in their two colour
        // resources.
        mLlBindPhone = (LinearLayout) findViewById(R.id.ll_uc_bind_phone);
        InViewUtil.setRoundBtnBg(getActivity(), mLlBindPhone, R.color.rcolor_ffffff_100);
        InViewUtil.setRoundBtnBg(getActivity(), mTvNextBtn, R.color.rcolor_ec584d_100);
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22712, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22712, new Class[0], void.class);
            return;
        }
        // Only the next button is wired to onClick here.
        mTvNextBtn.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22713, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22713, new Class[0], void.class);
            return;
        }
        super.onStart();
        // Runs on every onStart, so coming back to this screen records the comment-auth event
        // again. The event is sent only when menFrom is exactly "from_comment".
        UserCenterInfo info = UserCenterInfo.get(mActivity);
        String menFrom = info.getUserCenterInfo().menFrom;
        if (!TextUtils.isEmpty(menFrom) && "from_comment".equals(menFrom)) {
            StatisticsUtil.Umeng.onEvent(R.string.um_comment_auth_man);
        }
    }

    @Override
    public void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22714, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22714, new Class[0], void.class);
            return;
        }
        // Without arguments, mCurBindPhoneNumber keeps its initial "".
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCurBindPhoneNumber = bundle.getString("mobile");
        }
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22715, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22715, new Class[0], void.class);
            return;
        }
        // Needs initView and initMembers to have run first, because it uses mInTitleBar,
        // mTvTopHint and mCurBindPhoneNumber. An empty current number selects the binding texts;
        // any bound number selects the change-number texts.
        if (TextUtils.isEmpty(mCurBindPhoneNumber)) {
            mInTitleBar.setTitle(R.string.usercenter_account_security_binding_phone);
            mTvTopHint.setText(R.string.usercenter_bind_mobile_top_hint_1);
        } else {
            mInTitleBar.setTitle(R.string.usercenter_account_security_change_phone_number);
            mTvTopHint.setText(R.string.usercenter_bind_mobile_top_hint_2);
        }

        // Runs after the bind/change choice, so "frommen" overrides both title and hint whatever
        // the current number is.
        if (!TextUtils.isEmpty(fromtype) && "frommen".equals(fromtype)) {
            mInTitleBar.setTitle(R.string.usercenter_account_security_verifiy_phone);
            mTvTopHint.setText(R.string.usercenter_bind_mobile_top_hint_3);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22716, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22716, new Class[]{View.class}, void.class);
            return;
        }
        // On the next button, one event is logged for "from_comment" or for "from_chat" and none
        // for any other menFrom. Logging happens before gotoNext validates, so the event is sent
        // even when the input is then rejected.
        final int id = v.getId();
        if (id == R.id.iv_usercenter_setting_back) {
            goBack();
        } else if (id == R.id.tv_usercenter_bind_mobile_next_btn) {
            UserCenterInfo info = UserCenterInfo.get(getActivity());
            String menFrom = info.getUserCenterInfo().menFrom;
            if (!TextUtils.isEmpty(menFrom) && "from_comment".equals(menFrom)) {
                StatisticsUtil.Umeng.onEvent(R.string.um_comment_auth_next_man);
            } else if (!TextUtils.isEmpty(menFrom) && "from_chat".equals(menFrom)) {
                StatisticsUtil.Umeng.onEvent(R.string.um_centre_sl_auth_next_man);
            }
            gotoNext();
        }
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22717, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22717, new Class[0], void.class);
            return;
        }
        // A non-empty fromtype finishes the hosting activity. Otherwise the keyboard is hidden and
        // only this fragment is popped off the back stack.
        if (!TextUtils.isEmpty(fromtype)) {
            getActivity().finish();
        } else {
            CommentUtil.hideKeyboard(mActivity);
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22718, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22718, new Class[0], void.class);
            return;
        }
        super.onDestroy();
        // Clearing the shared static here means a later newInstance() without a type starts with
        // the default title and back behaviour.
        fromtype = "";
    }

    private void gotoNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22719, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22719, new Class[0], void.class);
            return;
        }
        // Checks run in order. Empty input shows the null hint. Input equal to the bound number
        // shows the bind-again hint. Anything else goes on. Example: bound "12345" with input
        // "12345" stops at the second check, while "12345 " with a trailing space passes. No
        // format check is made here.
        mInputPhoneNumber = mEtPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(mInputPhoneNumber)) {
            toastShort(mActivity.getString(R.string.usercenter_bind_mobile_phone_number_null_hint));
        } else if (!TextUtils.isEmpty(mCurBindPhoneNumber) && mCurBindPhoneNumber.equals(mInputPhoneNumber)) {
            toastShort(mActivity.getString(R.string.usercenter_bind_again_hint));
        } else {
            gotoAuthCodePage();
        }
    }

    private void gotoAuthCodePage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22720, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22720, new Class[0], void.class);
            return;
        }
        // Re-checks the number because this is also reached from GetSMSCodeListener.doSuccess,
        // which does not run gotoNext's checks.
        if (!TextUtils.isEmpty(mInputPhoneNumber)) {
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_set_Next_step);
            CommentUtil.hideKeyboard(mActivity);
            Bundle bundle = new Bundle();
            // Passes the number under the same "mobile" key that initMembers reads, so the next
            // screen gets it the same way.
            bundle.putString("mobile", mInputPhoneNumber);
            mActivity.redirectFragment(UserCenterAuthCodeFragment.newInstance(), bundle);
        }
    }

    /**
     * Handles a BeanBaseCommon reply. It closes the loading dialog, shows the server msg when
     * there is one, and continues to the auth-code page only when succ is true.
     */
    private class GetSMSCodeListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 22721, new Class[]{Object.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 22721, new Class[]{Object.class}, void.class);
                return;
            }
            mShowSthUtil.hideLoadingDialog();
            // A null result only closes the dialog and leaves the user on this screen.
            if (obj != null) {
                BeanBaseCommon beanBaseCommon = (BeanBaseCommon) obj;
                if (!TextUtils.isEmpty(beanBaseCommon.msg)) {
                    toastShort(beanBaseCommon.msg);
                }
                // The message is shown before the succ check, so a failed reply still shows its
                // msg.
                if (beanBaseCommon.succ) {
                    gotoAuthCodePage();
                }
            }
        }

        @Override
        public void doFailure(int errCode, String errStr) {
            if (PatchProxy.isSupport(new Object[]{errCode, errStr}, this, changeQuickRedirect, false, 22722, new Class[]{int.class, String.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{errCode, errStr}, this, changeQuickRedirect, false, 22722, new Class[]{int.class, String.class}, void.class);
                return;
            }
            // Failure only closes the loading dialog; errCode and errStr are not shown to the
            // user.
            mShowSthUtil.hideLoadingDialog();
        }
    }

}
