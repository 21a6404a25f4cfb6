/*
 * Changes the account password. The user types the old and new password, and each field has a
 * toggle that switches it between hidden and visible text. The complete button validates the input
 * and posts it to client/account/changepassword on the HTTPS host. gotoComplete runs the checks
 * and starts the request. ChangePasswordListener handles the BeanBaseCommon reply: it shows the
 * reply's message and, on success, posts RefreshAccountSecurityInfoEvent, leaves this screen and
 * logs the user out. The loading dialog opened before the request is closed in both the success
 * and the failure callback.
 */
package com.bellaza.infashion.usercenter.fragment.setting;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.utils.PasswordUtil;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanBaseCommon;
import com.bellaza.infashion.usercenter.util.LoginOutUtil;
import com.bellaza.lib.in.delegate.event.RefreshAccountSecurityInfoEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class UserCenterChangePasswordFragment extends UserCenterBaseFragment {
    /**
     * PatchProxy guard field. When a redirect is registered, each guarded method's body is skipped
     * in favour of accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "UserCenterChangePasswordFragment";

    private View mVOldPassword;
    private EditText mEtOldPassword;
    private CheckedTextView mCtvOldPasswordBtn;

    private View mVNewPassword;
    private EditText mEtNewPassword;
    private CheckedTextView mCtvNewPasswordBtn;

    private TextView mTvCompleteBtn;

    public static UserCenterChangePasswordFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 22723, new Class[0], UserCenterChangePasswordFragment.class)) {
            return (UserCenterChangePasswordFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 22723, new Class[0], UserCenterChangePasswordFragment.class);
        }
        return new UserCenterChangePasswordFragment();
    }

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 22724, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 22724, new Class[]{ViewGroup.class}, View.class);
        }
        return mInflater.inflate(R.layout.usercenter_fragment_modify_password, container, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22725, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22725, new Class[0], void.class);
            return;
        }
        mVOldPassword = mVParent.findViewById(R.id.ll_usercenter_modify_password_input_old_password);
        // Each child is searched inside its own row, not in mVParent. Both rows use the same child
        // ids, and a search from mVParent would return the first match for both fields.
        mEtOldPassword = (EditText) mVOldPassword.findViewById(R.id.et_usercenter_input_password);
        mCtvOldPasswordBtn = (CheckedTextView) mVOldPassword.findViewById(R.id.ctv_usercenter_input_password_btn);

        mVNewPassword = mVParent.findViewById(R.id.ll_usercenter_modify_password_input_new_password);
        mEtNewPassword = (EditText) mVNewPassword.findViewById(R.id.et_usercenter_input_password);
        mCtvNewPasswordBtn = (CheckedTextView) mVNewPassword.findViewById(R.id.ctv_usercenter_input_password_btn);

        mTvCompleteBtn = (TextView) findViewById(R.id.tv_usercenter_modify_password_complete);
        // Gives both password rows and the complete button rounded backgrounds in their colour
        // resources.
        InViewUtil.setRoundBtnBg(getActivity(), mVOldPassword, R.color.rcolor_ffffff_100);
        InViewUtil.setRoundBtnBg(getActivity(), mVNewPassword, R.color.rcolor_ffffff_100);
        InViewUtil.setRoundBtnBg(getActivity(), mTvCompleteBtn, R.color.rcolor_ec584d_100);
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22726, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22726, new Class[0], void.class);
            return;
        }
        mCtvOldPasswordBtn.setOnClickListener(this);
        mCtvNewPasswordBtn.setOnClickListener(this);
        mTvCompleteBtn.setOnClickListener(this);
        // The back arrow has no field, so it is looked up here and matched by id in onClick.
        mVParent.findViewById(R.id.iv_usercenter_setting_back).setOnClickListener(this);
    }

    /**
     * Reads no arguments, because this screen needs no starting state.
     */
    @Override
    public void initMembers() {
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22727, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22727, new Class[0], void.class);
            return;
        }
        // The two password rows are built alike, so the hints are what tell the old and new fields
        // apart.
        mEtOldPassword.setHint(R.string.usercenter_account_security_input_old_password_hint);
        mEtNewPassword.setHint(R.string.usercenter_account_security_input_new_password_hint);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22728, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22728, new Class[]{View.class}, void.class);
            return;
        }
        // The toggles and the complete button are matched by reference. The back arrow is matched
        // by view id.
        if (v == mCtvOldPasswordBtn) {
            gotoSwitchOldPassword();
        } else if (v == mCtvNewPasswordBtn) {
            gotoSwitchNewPassword();
        } else if (v == mTvCompleteBtn) {
            gotoComplete();
        } else if (v.getId() == R.id.iv_usercenter_setting_back) {
            goBack();
        }
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22729, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22729, new Class[0], void.class);
            return;
        }
        CommentUtil.hideKeyboard(mActivity);
        getFragmentManager().popBackStack();
    }

    private void gotoSwitchOldPassword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22730, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22730, new Class[0], void.class);
            return;
        }
        // Flips the toggle, then sets the input type from its new state: checked hides the text,
        // unchecked shows it. Afterwards the cursor is placed after the last character, so typing
        // continues at the end.
        mCtvOldPasswordBtn.setChecked(!mCtvOldPasswordBtn.isChecked());
        if (mCtvOldPasswordBtn.isChecked()) {
            mEtOldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            mEtOldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        String password = mEtOldPassword.getText().toString();
        if (password != null) {
            mEtOldPassword.setSelection(password.length());
        }
    }

    private void gotoSwitchNewPassword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22731, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22731, new Class[0], void.class);
            return;
        }
        // Same toggle logic as gotoSwitchOldPassword, applied to the new-password row.
        mCtvNewPasswordBtn.setChecked(!mCtvNewPasswordBtn.isChecked());
        if (mCtvNewPasswordBtn.isChecked()) {
            mEtNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            mEtNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        String password = mEtNewPassword.getText().toString();
        if (password != null) {
            mEtNewPassword.setSelection(password.length());
        }
    }

    private void gotoComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22732, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22732, new Class[0], void.class);
            return;
        }
        // The keyboard is hidden before any check, so it closes even when the method then returns
        // early.
        CommentUtil.hideKeyboard(mActivity);

        String oldPassword = mEtOldPassword.getText().toString();
        // An empty old password returns silently, without a message or a request.
        if (TextUtils.isEmpty(oldPassword)) {
            return;
        }
        String newPassword = mEtNewPassword.getText().toString();

        // The rules for the new password are in PasswordUtil.checkPassword. When it returns false,
        // nothing more happens here.
        boolean checkPassword = PasswordUtil.checkPassword(newPassword, getActivity());
        if (checkPassword) {
            // The comparison is exact and case-sensitive. Example: old "abc123" and new "ABC123"
            // count as different, so the request is sent.
            if (oldPassword.equals(newPassword)) {
                toastShort(mActivity.getString(R.string.usercenter_account_security_input_old_and_new_password_cannot_be_the_same_hint));
            } else {
                // The dialog opened here is closed by ChangePasswordListener in both doSuccess and
                // doFailure. Without that it would stay on screen.
                mShowSthUtil.showLoadingDialog();
                HttpLauncher launcher = new HttpLauncher(mActivity, 1, Constants.Link.HOST_HTTPS, "client/account/changepassword");
                launcher.putParam("password", oldPassword, false);
                launcher.putParam("new_password", newPassword, false);
                launcher.setOnCompleteListener(new ChangePasswordListener());
                // The reply is parsed as BeanBaseCommon, which is the type
                // ChangePasswordListener.doSuccess casts obj to.
                launcher.excute(BeanBaseCommon.class);
            }
        }
    }

    /**
     * A new listener is created for each request in gotoComplete. It reaches the fragment's dialog
     * helper, toasts and goBack through the outer instance.
     */
    private class ChangePasswordListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 22733, new Class[]{Object.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 22733, new Class[]{Object.class}, void.class);
                return;
            }
            mShowSthUtil.hideLoadingDialog();
            // A null result, or a reply whose succ is false, leaves the user on this screen with
            // the fields unchanged. A non-empty msg is toasted in both the success and the failure
            // case.
            if (obj != null) {
                BeanBaseCommon beanBaseCommon = (BeanBaseCommon) obj;
                if (!TextUtils.isEmpty(beanBaseCommon.msg)) {
                    toastShort(beanBaseCommon.msg);
                }
                if (beanBaseCommon.succ) {
                    // Runs in this order: the refresh event is posted, then this fragment is
                    // popped, then the user is logged out. popBackStack is asynchronous, so
                    // getActivity() is still available to LoginOutUtil.out on the next line.
                    EventBus.getDefault().post(new RefreshAccountSecurityInfoEvent());
                    goBack();
                    LoginOutUtil.out(getActivity(), "", 0);
                }
            }
        }

        @Override
        public void doFailure(int errCode, String errStr) {
            if (PatchProxy.isSupport(new Object[]{errCode, errStr}, this, changeQuickRedirect, false, 22734, new Class[]{int.class, String.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{errCode, errStr}, this, changeQuickRedirect, false, 22734, new Class[]{int.class, String.class}, void.class);
                return;
            }
            // Failure only closes the loading dialog; errCode and errStr are not shown, and the
            // entered passwords stay in place.
            mShowSthUtil.hideLoadingDialog();
        }
    }

}
