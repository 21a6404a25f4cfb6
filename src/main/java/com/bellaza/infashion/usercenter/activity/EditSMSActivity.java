/*
 * Screen for writing and sending an SMS invitation to one contact. The launching intent supplies
 * the contact as a BeanDataSMSUserFriends, and the message box is prefilled with a title and link
 * from the stored app initial data. On send, an empty message is refused with a toast. Otherwise,
 * if the contact has a number, the invite is reported to the server and SendSMSService is started
 * with the message and number, and result 1008 is set. The server response decides how the screen
 * closes: a toast and finish, a dialog that finishes when dismissed, or a failure toast and
 * finish.
 */
package com.bellaza.infashion.usercenter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanDataSMSUserFriends;
import com.bellaza.infashion.usercenter.bean.BeanSmsInvite;
import com.bellaza.infashion.usercenter.dialog.ContactInviteSuccDialog;
import com.bellaza.infashion.usercenter.service.SendSMSService;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EditSMSActivity extends UserCenterBaseActivity implements View.OnClickListener {
    /**
     * Patch hook that each non-empty method checks before running its own body, as described for
     * PatchProxy in the other activities.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "EditSMSActivity";
    private int mCurFlag;
    private BeanDataSMSUserFriends mData;
    private ImageView mIvBack;
    private EditText mMessageEditText;
    private String mName;
    private String mNumber;
    private TextView mReceiverName;
    private ImageView mSendBtn;
    private TextView mTvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21225, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21225, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21226, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21226, new Class[0], Void.TYPE);
        } else {
            super.onStart();
        }
    }

    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21227, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21227, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.activity_edit_sms);

        // The launching intent must carry edit_sms_data, because mData.mobile and mData.vcard_name
        // are read below without a null check.
        mData = (BeanDataSMSUserFriends) getIntent().getSerializableExtra("edit_sms_data");
        mIvBack = (ImageView) findViewById(R.id.iv_usercenter_setting_back);
        mTvTitle = (TextView) findViewById(R.id.tv_usercenter_setting_title);
        mReceiverName = (TextView) findViewById(R.id.edit_sms_receiver_name);
        mMessageEditText = (EditText) findViewById(R.id.edit_sms_message);
        mSendBtn = (ImageView) findViewById(R.id.edit_sms_send_btn);
        // mNumber may still be null. gotoSendMessage checks it and skips the server report and the
        // SMS when it is.
        mNumber = mData.mobile;
        mName = mData.vcard_name;
        setMessageEditText();
        mReceiverName.setText(mName);
        mTvTitle.setText(R.string.uc_sms_friends_text);
        mSendBtn.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    /**
     * 动态默认文案
     */
    private void setMessageEditText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21228, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21228, new Class[0], Void.TYPE);
            return;
        }

        // Stays empty unless the whole chain below is present, so a missing level leaves the box
        // as the layout defines it.
        String text = "";
        BeanAppInitialData appInitialData = LoginPrefs.getInstance(this).getInitialData();
        // Each level is checked in order so that a partly filled initial-data object cannot throw.
        // The title and the url must both be present.
        if (appInitialData != null && appInitialData.snsTxt != null && appInitialData.snsTxt.sms != null && appInitialData.snsTxt.sms.contactbook != null &&
                appInitialData.snsTxt.sms.contactbook.title != null && appInitialData.snsTxt.sms.contactbook.url != null) {
            text = appInitialData.snsTxt.sms.contactbook.title + appInitialData.snsTxt.sms.contactbook.url;
        }

        if (!TextUtils.isEmpty(text)) {
            mMessageEditText.setText(text);
            // Puts the cursor at the end of the prefilled text so the user types after it.
            mMessageEditText.setSelection(text.length());
        }
        // Focus is requested even when no default text was set.
        mMessageEditText.requestFocus();
    }

    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21229, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21229, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.edit_sms_send_btn) {
            gotoSendMessage();
        } else if (id == R.id.iv_usercenter_setting_back) {
            finish();
        }
    }

    private void gotoSendMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21230, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21230, new Class[0], Void.TYPE);
            return;
        }
        // The text is sent exactly as typed, with no trimming, so a message of only spaces passes
        // the empty check.
        String content = mMessageEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            // Returning here leaves the activity open with no result set.
            Toast.makeText(this, R.string.text_edit_sms_not_null, Toast.LENGTH_LONG).show();
            return;
        }
        // With no number there is no server report and no SMS, but statistics and result 1008
        // below still run.
        if (mNumber != null) {
            InviteContactTask();
            Intent intent = new Intent(this, SendSMSService.class);
            intent.putExtra("edit_sms_message", content);
            intent.putExtra("edit_sms_number", mNumber);
            // The SMS itself is sent by SendSMSService, which reads the edit_sms_message and
            // edit_sms_number extras.
            startService(intent);
        }
        sendSMSSatistics();
        // The result is set but the activity does not finish here. It closes later from the HTTP
        // callbacks, or when the user goes back.
        setResult(1008, new Intent());
    }

    private void InviteContactTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21231, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21231, new Class[0], Void.TYPE);
            return;
        }
        // Reports the invite to client/friend/invitecontact on the user-center host. The response
        // is parsed as BeanSmsInvite and handled by the listener below.
        HttpLauncher launcher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST, "client/friend/invitecontact");
        launcher.excute(BeanSmsInvite.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 21232, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 21232, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanSmsInvite bean = (BeanSmsInvite) object;
                // When succ is false, no toast or finish comes from this branch; only the server
                // msg below, if any, is shown.
                if (bean.succ) {
                    // An inc value of exactly "5" opens the dialog. An empty or null inc, or any
                    // other value, gives the short success toast and closes the screen.
                    if (TextUtils.isEmpty(bean.data.inc) || !bean.data.inc.equals("5")) {
                        toastShort("邀请成功");
                        finish();
                    } else {
                        // The dialog keeps the screen open until it is dismissed, and only then
                        // finishes.
                        ContactInviteSuccDialog dialog = new ContactInviteSuccDialog(EditSMSActivity.this, R.style.usercenter_my_dialog);
                        dialog.show();
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;
                            public void onDismiss(DialogInterface dialog) {
                                if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 21234, new Class[]{DialogInterface.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 21234, new Class[]{DialogInterface.class}, Void.TYPE);
                                    return;
                                }
                                finish();
                            }
                        });
                    }
                }
                // The server's msg is shown whenever it is non-empty. This happens after the
                // success handling, so it can follow the success toast or appear while the dialog
                // is open.
                if (!TextUtils.isEmpty(bean.msg)) {
                    toastShort(bean.msg);
                }
            }
            
            public void doFailure(int statusCode, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(statusCode), errorMsg}, this, changeQuickRedirect, false, 21233, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(statusCode), errorMsg}, this, changeQuickRedirect, false, 21233, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // On a network or server failure the screen closes and a failure toast is shown.
                finish();
                toastShort("邀请失败");
            }
        });
    }

    @Override
    public void initMembers() {
    }

    @Override
    public void setDataToView() {
    }

    @Override
    public void setListeners() {
    }

    private void sendSMSSatistics() {
    }
}
