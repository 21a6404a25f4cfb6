/*
 * Binds the user's Sina Weibo account so that friends can be looked up. It first checks that the
 * Weibo app is installed and the account is not already bound, then starts a Sina login through
 * LoginSupport, which reports back through handleData or handleFalure. handleData sends the
 * returned uid, token and expiry to the client/account/bind endpoint, and AccountBindListener
 * handles the reply. On success it stores bind_weibo locally, waits the server-given number of
 * seconds, posts SinaBindSuccessEvent and closes; failures show a toast or the bind-error dialog
 * before closing. mIsDestoryed keeps the asynchronous callbacks from acting after the activity is
 * destroyed.
 */
package com.bellaza.infashion.usercenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.busevent.friend.SinaBindSuccessEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.newshare.SinaShareSupport;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.InPlatform;
import com.bellaza.infashion.lib.support.LoginSupport;
import com.bellaza.infashion.lib.util.ParseUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanBaseAccountBind;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.router.RouterPath;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

@RouterPath(path = "usercenter/bindsinaforfriend")
public class UserCenterLookupSinaFriendsActivity extends UserCenterBaseActivity implements IHandleData {

    /**
     * Sent as the type parameter of the bind request to mark it as a Sina binding.
     */
    public static final String TYPE_SINA = "1";

    private LoginSupport support;
    /**
     * Set in onDestroy and checked by the HTTP callback and the delayed runnable, since neither is
     * cancelled when the activity goes away.
     */
    private boolean mIsDestoryed;
    private boolean ifbindweibo = false;
    private Dialog mBindErrorDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initMembers() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.uc_activity_lookup_sina_friends);
        // Without the Weibo client installed there is no login to start, so the screen closes
        // straight away.
        if (!SinaShareSupport.checkExist(this)) {
            toastShort("没找到您的微博");
            finish();
        } else {
            // Each step of the chain is null-checked, so missing prefs or initial data count as
            // not bound and the login goes ahead.
            if (LoginPrefs.getInstance(this) != null
                    && LoginPrefs.getInstance(this).getInitialData() != null
                    && LoginPrefs.getInstance(this).getInitialData().bind_weibo) {
                ifbindweibo = true;
            } else {
                ifbindweibo = false;
            }
            if(ifbindweibo){
                this.toastShort("已经绑定微博了哦");
                finish();
            } else{
                signViaSina();

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsDestoryed = true;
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

    private void signViaSina() {
        support = new LoginSupport();
        support.init(this);
        // This activity is both the host and an IHandleData, so the login outcome can come back
        // through handleData or handleFalure.
        support.sinaLogin(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets LoginSupport finish the Sina login flow; a result arriving before
        // signViaSina has run is ignored because support is still null.
        if (support != null) {
            support.setOnActivityResult(requestCode, resultCode, data);
        }
    }

    private class AccountBindListener implements HttpCore.OnCompleteListener {

        @Override
        public void doSuccess(Object object) {
            // A reply that arrives after destruction is dropped, so no prefs write, toast or
            // dialog touches a dead activity.
            if (mIsDestoryed) {
                return;
            }

            BeanBaseAccountBind data = (BeanBaseAccountBind) object;
            if (data.succ) {//绑定成功
                LoginPrefs.getInstance(UserCenterLookupSinaFriendsActivity.this).getInitialData().bind_weibo = true;//标记本地用户绑定了微博
                LoginPrefs.getInstance(UserCenterLookupSinaFriendsActivity.this).saveInitialDataToSP();
                toastLong("正在为您查找好友，请耐心等待片刻 ~");
                // waiting_time is in seconds: a value of "3" delays the close by 3 * 1000 = 3000
                // ms, while missing data leaves 0 and the runnable is posted with no delay.
                int waitingTime = 0;
                if (data.data != null) {
                    waitingTime = ParseUtil.parseInt(data.data.waiting_time);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Rechecked because the delay can outlast the activity and this Handler's
                        // callbacks are not removed in onDestroy.
                        if (!mIsDestoryed) {
                            mShowSthUtil.hideLoadingDialog();
                            toastShort("微博绑定成功");
                            EventBus.getDefault().post(new SinaBindSuccessEvent());
                            finish();
                        }
                    }
                }, waitingTime * 1000);
            } else {
                mShowSthUtil.hideLoadingDialog();
                if (!TextUtils.isEmpty(data.code)) {
                    // Server code 20123 keeps the screen open behind the bind-error dialog: the
                    // return skips the finish below, and the dialog's confirm button closes the
                    // screen instead.
                    if (data.code.equals("20123")) {
                        showBindErrorDialog(data.msg);
                        return;
                    } else if (!TextUtils.isEmpty(data.msg)) {
                        Toast.makeText(UserCenterLookupSinaFriendsActivity.this, data.msg, Toast.LENGTH_SHORT).show();
                    }
                }
                finish();
            }
        }

        @Override
        public void doFailure(int statusCode, String error) {
            // Transport-level failures close the screen without any message to the user.
            mShowSthUtil.hideLoadingDialog();
            finish();
        }
    }

    private void doBinding(String type, String openId, String accessToken, String expironTime, String birthday) {
        // Parameters are added after construction and the listener is set before excute. The
        // loading dialog is shown last and is hidden again when the reply is handled.
        HttpLauncher httpLauncher = new HttpLauncher(this, 1, UserCenterConstants.Link.HOST,
                "client/account/bind");
        httpLauncher.putParam("type", type, true);
        httpLauncher.putParam("open_id", openId, true);
        httpLauncher.putParam("access_token", accessToken, true);
        httpLauncher.putParam("expires_in", expironTime, true);
        if(!TextUtils.isEmpty(birthday)){
            httpLauncher.putParam("user_info", birthday);
        }

        httpLauncher.setOnCompleteListener(new AccountBindListener());
        httpLauncher.excute(BeanBaseAccountBind.class);
        mShowSthUtil.showLoadingDialog();
    }

    @Override
    public void handleData(String result, int platform) {
        // The map is read by the keys the login helper returns: uid is sent as open_id, token as
        // access_token and expires as expires_in.
        if (!isFinishing()) {
            HashMap<String, Object> data = JSONObject.parseObject(result, new TypeReference<HashMap<String, Object>>() {
            });
            String openId = (String) data.get("uid");
            String accessToken = (String) data.get("token");
            String expironTime = (String) data.get("expires");
            String birthday = (String) data.get("refresh");

            // null is passed as the last argument, so doBinding never adds user_info to this
            // request.
            doBinding(TYPE_SINA, openId, accessToken, expironTime, null);
        }
    }

    @Override
    public void handleFalure(String msg, int platform) {
        if (!isFinishing()) {
            // Only a Sina failure closes the screen; the QQ and WeChat branches do nothing, yet
            // the message is toasted for every platform.
            if (platform == InPlatform.QQ.ordinal()) {

            } else if (platform == InPlatform.SINA.ordinal()) {
                finish();
            } else if (platform == InPlatform.WEIXIN.ordinal()) {
            }
            ToastUtil.showTextLong(this, msg);
        }
    }

    private void showBindErrorDialog(String msg) {
        // The dialog is built only once and later calls reuse it, so its text stays the msg passed
        // the first time.
        if (mBindErrorDialog == null) {
            mBindErrorDialog = new Dialog(this, R.style.usercenter_my_dialog);
            mBindErrorDialog.setContentView(R.layout.usercenter_dialog_account_bind_error);
            TextView tvContent = (TextView) mBindErrorDialog.findViewById(R.id.tv_content);
            tvContent.setText(msg);
            // Not cancelable, so only the confirm button dismisses it, and that button also closes
            // the activity.
            mBindErrorDialog.setCancelable(false);
            mBindErrorDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBindErrorDialog.dismiss();
                    finish();
                }
            });
        }
        mBindErrorDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

}
