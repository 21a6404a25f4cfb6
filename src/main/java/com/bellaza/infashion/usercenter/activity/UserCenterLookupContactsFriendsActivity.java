/*
 * Runs a one-time contacts upload for friend lookup. When the view is set up, it reads the stored
 * login data to decide whether contacts were already uploaded and checks contacts permission. It
 * then finishes, shows the no-permission dialog, or starts a ContactsTool upload. On success the
 * listener marks the device as authorized in LoginPrefs and signals mhandler, which hides the
 * loading dialog, posts ContactsUploadSuccessEvent and closes the screen; each other outcome also
 * ends by closing the activity.
 */
package com.bellaza.infashion.usercenter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.busevent.friend.ContactsUploadSuccessEvent;
import com.bellaza.infashion.lib.function.ContactsTool;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.utils.PermissionCheckUtil;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.dialog.ShowNoPressionDialog;
import com.bellaza.router.RouterPath;

import org.greenrobot.eventbus.EventBus;

@RouterPath(path = "usercenter/bindcontactsforfriend")
public class UserCenterLookupContactsFriendsActivity extends UserCenterBaseActivity {
    private ContactsTool mcTool;//通讯录上传工具类
    private boolean ifuploadcontact = false;//判断是否上传过通讯录
    /**
     * Any message closes the flow whatever its what value. It is only sent from the upload success
     * callback, and onDestroy clears pending messages so that a late one cannot post the event or
     * call finish on a destroyed activity.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mShowSthUtil.hideLoadingDialog();
            EventBus.getDefault().post(new ContactsUploadSuccessEvent());//上传完联系人让联系人页面刷新
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before super.onCreate so that it comes before
        // any content is set on the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initMembers() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.uc_activity_lookup_contacts_friends);
        BeanLoginData data = LoginPrefs.getInstance(this).getLoginData();
        // Counts as already uploaded only when the login data and its task_status_arr exist and
        // the initial data's device_authed flag is true; device_authed is the flag the success
        // callback below sets.
        if (data != null && data.task_status_arr != null && LoginPrefs.getInstance(getApplicationContext()).getInitialData().device_authed) {
            ifuploadcontact = true;
        } else {
            ifuploadcontact = false;
        }
        //权限验证
        if(PermissionCheckUtil.checkContactsAccess(this)){
            //已上传过则无需再次上传
            if (ifuploadcontact) {
                this.toastShort("已经上传过通讯录了哦");
                finish();
            } else {
                uploadContact();
            }
        } else{
            //提醒去设置打开权限
            showNoPremission();
        }
    }

    @Override
    public void setDataToView() {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    //上传
    private void uploadContact() {
        // The loading dialog stays up until mhandler handles the success message or onFailed hides
        // it.
        mShowSthUtil.showLoadingDialog(R.string.is_looking_for_contact);
        mcTool = new ContactsTool(this, ContactsTool.UPLOAD_TYPE.UPLOAD);
        mcTool.upload();
        mcTool.setOnUploadListener(new ContactsTool.OnUploadListener() {
            @Override
            public void onOk(ContactsTool.UPLOAD_TYPE type, int result) {
                if (type.equals(ContactsTool.UPLOAD_TYPE.UPLOAD)) {//上传完成
                    // Setting device_authed and saving it makes a later visit take the
                    // already-uploaded branch in initView and finish at once instead of uploading
                    // again.
                    mhandler.sendEmptyMessage(1);
                    //标记本地上传过通讯录
                    LoginPrefs.getInstance(UserCenterLookupContactsFriendsActivity.this).getInitialData().device_authed = true;
                    LoginPrefs.getInstance(UserCenterLookupContactsFriendsActivity.this).saveLoginDataToSP();
                }
            }

            @Override
            public void onFailed(ContactsTool.FAILED_REASON reason) {
                mShowSthUtil.hideLoadingDialog();
                // A permission refusal reported by the tool gets the same settings dialog as a
                // failed initial check; any other reason is shown as-is in a toast and the screen
                // closes.
                if(ContactsTool.FAILED_REASON.NO_PERMISSION.equals(reason)){
                    showNoPremission();
                } else{
                    Toast.makeText(UserCenterLookupContactsFriendsActivity.this, "失败了 ～ 原因：" + reason, Toast.LENGTH_SHORT).show();
                    finish();

                }
            }
        });
    }

    private void showNoPremission() {
        // Skipped while finishing so that no dialog is attached to a closing window; dismissing
        // the dialog by any means closes the activity.
        if(!isFinishing()){
            ShowNoPressionDialog dialog = new ShowNoPressionDialog(this,R.style.usercenter_my_dialog);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    finish();

                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied on every close, including those from callbacks and the dialog's dismiss
        // listener, so leaving this screen never plays a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mhandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
