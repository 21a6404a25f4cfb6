/*
 * Shows an account-verification screen where the user types a phone number, can opt in or out of
 * uploading contacts, and then moves on to a verification-code screen or backs out of the login.
 * initView finds the views and sets the title, onStart wires clicks through setListeners, and
 * onClick sends each view id to one action. Going back opens a confirm dialog. Confirming it calls
 * the unbind endpoint with the stored login type and source id, and on either result posts a
 * LoginEvent. Every method first asks PatchProxy whether changeQuickRedirect holds a patch for it,
 * and if so returns the dispatched call instead of running its own body.
 */
package com.bellaza.infashion.login.fragment.campus;

import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.ContactsTool;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.login.MainActivity;
import com.bellaza.infashion.login.event.LoginEvent;
import com.bellaza.infashion.login.fragment.BaseFragment;
import com.bellaza.infashion.login.fragment.VerificationCodeFromSetAccoundPhoneNumFragment;
import com.bellaza.lib.in.delegate.indialog.DialogManager;
import com.bellaza.lib.in.delegate.indialog.dialog.InAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class AccountBindFragment extends BaseFragment implements View.OnClickListener {
    private EditText mEditText;
    private TextView mTvContact;
    private View mVNext;
    /**
     * Built lazily on the first back press and reused after that, so both dialog buttons and
     * unbind refer to this same instance.
     */
    private InAlertDialog mAlertDialog;

    /**
     * Set by whoever creates this fragment before it is shown; read only in gotoNext, which copies
     * it to the verification-code fragment.
     */
    public boolean mIsFromRegister;
    /**
     * Created in initView; shows a loading dialog while the unbind request is in flight.
     */
    private ShowSthUtil mShowSthUtil;

    /**
     * Static, so whatever redirect is set here applies to every instance of this fragment.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 14695, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 14695, new Class[]{ViewGroup.class}, View.class);
        }
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container itself.
        return mInflater.inflate(R.layout.fragment_login_bind_by_denglong,container,false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14696, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14696, new Class[0], Void.TYPE);
            return;
        }
        mEditText = (EditText) findViewById(R.id.et_phone_num);
        mTvContact = (TextView) findViewById(R.id.tv_contact);
        // Contacts upload starts opted in; gotoSwitchContact flips this selected flag and gotoNext
        // reads it.
        mTvContact.setSelected(true);
        mVNext = findViewById(R.id.tv_goto_next);
        // Title text reads "account verification".
        mTitle.setText("账号认证");
        mShowSthUtil = new ShowSthUtil(getActivitySafely());
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14697, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14697, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Runs on every start, so listeners are attached again each time the fragment comes back;
        // it relies on mTvContact and mVNext having been assigned in initView, or it throws
        // NullPointerException.
        setListeners();
    }


    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14698, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14698, new Class[0], Void.TYPE);
            return;
        }
        mTvContact.setOnClickListener(this);
        mVNext.setOnClickListener(this);
        // All three views report to onClick, which branches on the view id; an id matching none of
        // the branches is ignored.
        mVLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14699, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14699, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_contact) {
            gotoSwitchContact();
        } else if (id == R.id.tv_goto_next) {
            gotoNext();
        } else if (id == R.id.login_tv_title_left) {
            goBack();
        }
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14700, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14700, new Class[0], Void.TYPE);
            return;
        }
        // Built only once; later back presses show the same dialog again.
        if (mAlertDialog == null) {
            InAlertDialog.Builder builder = DialogManager.createInAlertDialog(getActivitySafely());
            // Warns that going back abandons this login; the negative button only closes the
            // dialog, the positive one runs unbind.
            builder.setContent("返回将视作放弃此次登录操作,是否放弃?");
            builder.setNegative("取消", new InAlertDialog.OnActionClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onActionClicked(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14705, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14705, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // mAlertDialog is assigned only after build below, but it is set by the time a
                    // button can be clicked.
                    mAlertDialog.dismiss();
                }
            });
            builder.setPositive("放弃", new InAlertDialog.OnActionClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onActionClicked(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14706, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14706, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    unbind();
                }
            });
            mAlertDialog = builder.build();
            // Touching outside does not close the dialog, so the user has to pick one of the two
            // buttons.
            mAlertDialog.setCanceledOnTouchOutside(false);
        }
        mAlertDialog.show();
    }

    private void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14701, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14701, new Class[0], Void.TYPE);
            return;
        }
        // Reached only from the dialog's positive button, so mAlertDialog is non-null here.
        mAlertDialog.dismiss();
        mShowSthUtil.showLoadingDialog();
        // Both the type and the source id come from the stored login data and identify the account
        // sent to the unbind endpoint.
        String loginType = LoginPrefs.getInstance(getActivitySafely()).getLoginData().current_type;
        String openId = LoginPrefs.getInstance(getActivitySafely()).getLoginData().source_id;
        HttpLauncher launcher = new HttpLauncher(getActivitySafely(), 1, Constants.Link.HOST, "client/account/unbind");
        launcher.putParam("type", loginType, true);
        launcher.putParam("source_id", openId, true);
        // forceUnbind is sent as "1" on every call.
        launcher.putParam("forceUnbind", "1");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 14707, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 14707, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                mShowSthUtil.hideLoadingDialog();
                gotoLogin();
            }

            @Override
            public void doFailure(int errorCode, String msg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 14708, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 14708, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // Failure takes the same path as success: the loader is hidden and the login event
                // posted, so the user leaves this screen either way.
                mShowSthUtil.hideLoadingDialog();
                gotoLogin();
            }
        });
        launcher.excute(BaseBean.class);
    }

    private void gotoLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14702, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14702, new Class[0], Void.TYPE);
            return;
        }
        LoginEvent event = new LoginEvent();
        // Posted to the default EventBus with type 25; whichever subscriber handles that type
        // decides the next screen.
        event.mType = 25;
        EventBus.getDefault().post(event);
    }

    private void gotoSwitchContact() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14703, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14703, new Class[0], Void.TYPE);
            return;
        }
        // Example: the flag is true after initView, the first tap makes it false, and a second tap
        // makes it true again.
        mTvContact.setSelected(!mTvContact.isSelected());
    }

    private void gotoNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14704, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14704, new Class[0], Void.TYPE);
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("type", "1");
        // Logs the next-button click with type "1" before any input check, so rejected attempts
        // are counted too.
        StatisticsUtil.post(getActivitySafely(), R.string.um_client_guide_login_next_click, cv);

        String phoneNum = mEditText.getText().toString();
        // Only the length is checked: "12" shows the toast and stops, while any text of three or
        // more characters, such as "123", goes on.
        if(phoneNum == null || phoneNum.length() < 3){
            ToastUtil.showTextLong(getActivity(), R.string.login_text_hint_please_input_corrct_phone_num);
        }else{
            // The contacts upload starts here whether or not the next screen is opened below.
            if (mTvContact.isSelected()) {
                ContactsTool contactsTool = new ContactsTool(getActivitySafely(), ContactsTool.UPLOAD_TYPE.UPLOAD);
                contactsTool.upload();
            }

            // 跳转到验证码输入页面
            if (getActivity() instanceof MainActivity) {
                // The phone number and the register flag go to the new fragment through its public
                // fields, set before it is added; if the host is not MainActivity nothing is added
                // and the user stays here.
                VerificationCodeFromSetAccoundPhoneNumFragment fragment = new VerificationCodeFromSetAccoundPhoneNumFragment();
                fragment.mPhoneNum = phoneNum;
                fragment.mIsFromRegister = mIsFromRegister;
                ((MainActivity)getActivity()).addFragment(fragment);
            }
        }
    }
}
