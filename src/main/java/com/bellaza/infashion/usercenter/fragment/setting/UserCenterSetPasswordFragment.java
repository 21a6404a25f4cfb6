/*
 * Lets a signed-in user set an account password: the screen shows the cached avatar and account
 * number, a password field whose masking can be toggled, and a complete button that sends the
 * password over HTTPS. initMembers reads the launch arguments, initView binds the views and builds
 * the avatar loader settings, setListeners routes clicks to onClick, and setDataToView fills the
 * header. initView must run before setListeners and setDataToView, since both use the views and
 * configAvatar it sets. On a successful reply, SetPasswordListener marks the cached user as having
 * a password, saves it, posts a refresh event and leaves through goBack, whose exit path depends
 * on the arguments read earlier.
 */
package com.bellaza.infashion.usercenter.fragment.setting;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.im.listener.ImageLoadListener;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.utils.PasswordUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanBaseCommon;
import com.bellaza.infashion.usercenter.event.UserCenterUnbindEvent;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.lib.in.delegate.event.RefreshAccountSecurityInfoEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class UserCenterSetPasswordFragment extends UserCenterBaseFragment {
    /**
     * Every method's PatchProxy guard passes this field, so a patch installed here can replace a
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Taken from the "password" argument; when non-empty, goBack finishes the whole activity
     * instead of popping the fragment back stack.
     */
    private String mFrom;
    /**
     * Taken from the "unbind" argument; when non-empty, leaving after a successful save posts
     * UserCenterUnbindEvent.
     */
    private String mUnbindTag;
    private ImageView mIvBack;
    private TextView mTvTile;
    private CommonAsyncImageView mCivAvatar;
    private TextView mTvInNumber;
    private EditText mEtInputPassword;
    private CheckedTextView mCtvInputPasswordBtn;
    private TextView mTvCompleteBtn;
    private View mLlPassWordInput;
    private static final String TAG = "UserCenterSetPasswordFragment";
    /**
     * Built in initConfig and reused by setDataToView for the avatar load.
     */
    private CommonImageLoaderConfig configAvatar;

    public static UserCenterSetPasswordFragment newInstance() {
        // When PatchProxy reports a patch for this method, the patch runs and its result is
        // returned in place of the body below; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 22735, new Class[0], UserCenterSetPasswordFragment.class)) {
            return (UserCenterSetPasswordFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 22735, new Class[0], UserCenterSetPasswordFragment.class);
        }
        UserCenterSetPasswordFragment fragment = new UserCenterSetPasswordFragment();
        return fragment;
    }

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 22736, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 22736, new Class[]{ViewGroup.class}, View.class);
        }
        // Passing false keeps the inflated view detached; the container only supplies layout
        // parameters.
        View view = mInflater.inflate(R.layout.usercenter_fragment_set_password, container, false);
        return view;
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22737, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22737, new Class[0], Void.TYPE);
            return;
        }
        // Runs first so configAvatar exists before setDataToView loads the avatar.
        initConfig();

        mIvBack = (ImageView) mVParent.findViewById(R.id.iv_usercenter_setting_back);
        mTvTile = (TextView) mVParent.findViewById(R.id.tv_usercenter_setting_title);

        mCivAvatar = (CommonAsyncImageView) mVParent.findViewById(R.id.civ_usercenter_set_password_avatar);
        mTvInNumber = (TextView) mVParent.findViewById(R.id.tv_usercenter_set_password_in_number);
        mEtInputPassword = (EditText) mVParent.findViewById(R.id.et_usercenter_input_password);
        mCtvInputPasswordBtn = (CheckedTextView) mVParent.findViewById(R.id.ctv_usercenter_input_password_btn);
        mTvCompleteBtn = (TextView) mVParent.findViewById(R.id.tv_usercenter_set_password_complete);
        mLlPassWordInput = mVParent.findViewById(R.id.ll_usercenter_set_password_input);

        // Gives the input row and the complete button rounded backgrounds in their resource
        // colours.
        InViewUtil.setRoundBtnBg(getActivity(), mLlPassWordInput, R.color.rcolor_ffffff_100);
        InViewUtil.setRoundBtnBg(getActivity(), mTvCompleteBtn, R.color.rcolor_ec584d_100);
    }

    public void initConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22738, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22738, new Class[0], Void.TYPE);
            return;
        }
        // The same drawable serves as both placeholder and failure image, so the avatar slot shows
        // it while loading and on error.
        Drawable defaultImg = ContextCompat.getDrawable(getContext() , R.drawable.bussiness_default_avatar);
        configAvatar = CommonImageLoaderConfig.newInstance().defaultImage(defaultImg).failedImage(defaultImg);
        // Asks the loader for an image sized to 80dp on each side, converted to pixels for the
        // current screen.
        configAvatar.expectWidthAndHeight (DisplayUtil.dip2px(getContext() , 80f), DisplayUtil.dip2px(getContext() , 80f));
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22739, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22739, new Class[0], Void.TYPE);
            return;
        }
        mIvBack.setOnClickListener(this);
        mCtvInputPasswordBtn.setOnClickListener(this);
        mTvCompleteBtn.setOnClickListener(this);
    }

    @Override
    public void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22740, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22740, new Class[0], Void.TYPE);
            return;
        }
        // Without arguments both fields stay null, which TextUtils.isEmpty treats as empty: goBack
        // then pops the back stack and never posts the unbind event.
        if (getArguments() != null) {
            mFrom = getArguments().getString("password");
            mUnbindTag = getArguments().getString("unbind");
        }
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22741, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22741, new Class[0], Void.TYPE);
            return;
        }
        mTvTile.setText(R.string.usercenter_account_security_set_password);
        // Any exception while reading the cached user or starting the load is printed and ignored,
        // leaving the default avatar.
        try {
            ImageLoaderHelper.loadImage(mCivAvatar, UserCenterInfo.get(mActivity).getUserCenterInfo().userCenter.avatar_large, configAvatar, new ImageLoadListener(UserCenterInfo.get(mActivity).getUserCenterInfo().userCenter.avatar_large, mCivAvatar));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cached account number fills the placeholder in the string resource.
        String inNumber = String.format(getString(R.string.usercenter_account_security_set_password_in_number), UserCenterInfo.get(mActivity).getUserCenterInfo().userCenter.number);
        mTvInNumber.setText(inNumber);
        mEtInputPassword.setHint(R.string.usercenter_account_security_set_password_hint);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22742, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22742, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Clicks are dispatched by view id; any other id is ignored.
        int id = v.getId();
        if (id == R.id.iv_usercenter_setting_back) {
            // Passing true means the back arrow never posts the unbind event, even when mUnbindTag
            // is set.
            goBack(true);
        } else if (id == R.id.ctv_usercenter_input_password_btn) {
            gotoSwitchPassword();
        } else if (id == R.id.tv_usercenter_set_password_complete) {
            gotoComplete();
        }
    }

    private void goBack(boolean isBack) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isBack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22743, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isBack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22743, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // The keyboard is hidden before the screen is left.
        CommentUtil.hideKeyboard(mActivity);
        // The unbind event is posted only on the exit after a successful save (isBack false) and
        // only when an unbind tag was passed in.
        if (!isBack && !TextUtils.isEmpty(mUnbindTag)) {
            EventBus.getDefault().post(new UserCenterUnbindEvent());
        }
        if (TextUtils.isEmpty(mFrom)) {
            getFragmentManager().popBackStack();
        } else {
            mActivity.finish();
        }
    }

    private void gotoSwitchPassword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22744, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22744, new Class[0], Void.TYPE);
            return;
        }
        // The checked state is flipped first, then the input type follows the new state: checked
        // masks the text, unchecked shows it as a visible password.
        mCtvInputPasswordBtn.setChecked(!mCtvInputPasswordBtn.isChecked());
        if (mCtvInputPasswordBtn.isChecked()) {
            mEtInputPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            mEtInputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the current
        // text.
        String content = mEtInputPassword.getText().toString();
        if (content != null) {
            mEtInputPassword.setSelection(content.length());
        }
    }

    private void gotoComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22745, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22745, new Class[0], Void.TYPE);
            return;
        }
        CommentUtil.hideKeyboard(mActivity);
        String content = mEtInputPassword.getText().toString();
        // Nothing is sent unless PasswordUtil.checkPassword accepts the text; otherwise the method
        // returns with only the keyboard hidden.
        if (PasswordUtil.checkPassword(content, getActivity())) {
            // The loading dialog shown here is hidden again by both doSuccess and doFailure.
            mShowSthUtil.showLoadingDialog();
            HttpLauncher launcher = new HttpLauncher(mActivity, 1, Constants.Link.HOST_HTTPS, "client/account/setpassword");
            launcher.putParam("password", content, false);
            launcher.setOnCompleteListener(new SetPasswordListener());
            // The reply is parsed as BeanBaseCommon and delivered to
            // SetPasswordListener.doSuccess.
            launcher.excute(BeanBaseCommon.class);
        }

    }

    /**
     * Inner class, so its callbacks reach the fragment's dialog helper, activity and goBack
     * directly.
     */
    private class SetPasswordListener implements HttpCore.OnCompleteListener{
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void doSuccess(Object response) {
            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 22746, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 22746, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            mShowSthUtil.hideLoadingDialog();
            // A null response only hides the dialog; the user stays on the screen.
            if (response != null) {
                BeanBaseCommon res = (BeanBaseCommon) response;
                // The server message is shown whether or not the request succeeded.
                if (!TextUtils.isEmpty(res.msg)) {
                    toastShort(res.msg);
                }
                // When succ is false the screen stays open, so the user can correct the password
                // and retry.
                if (res.succ) {
                    // The cached flag is updated and written to preferences before the refresh
                    // event, so listeners that reread the cache see password_set as true.
                    UserCenterInfo.get(mActivity).getUserCenterInfo().userCenter.password_set = true;
                    UserCenterInfo.get(mActivity).saveDataToPreferences();
                    EventBus.getDefault().post(new RefreshAccountSecurityInfoEvent());
                    // Passing false lets goBack post the unbind event when this screen was opened
                    // with an unbind tag.
                    goBack(false);
                }
            }
        }

        @Override
        public void doFailure(int statusCode, String reason) {
            if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), reason}, this, changeQuickRedirect, false, 22747, new Class[]{int.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), reason}, this, changeQuickRedirect, false, 22747, new Class[]{int.class, String.class}, Void.TYPE);
                return;
            }
            // A transport failure only hides the dialog; no message is shown and the user stays on
            // the screen.
            mShowSthUtil.hideLoadingDialog();
        }
    }
}
