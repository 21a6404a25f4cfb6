/*
 * Shows, for four kinds of quick message (likes under the "quick_zan" key, "quick_poke",
 * "quick_chat" and "quick_comment"), which range of people may send them, and lets the user open
 * an editor for each one. When setDataToView runs, it fetches the four status strings from the
 * "client/setting/quickremindstatus" endpoint, stores them in fields and renders them as "all",
 * "friends" or "none" labels. Each row passes its type key and current status to
 * UserCenterSetPushRangeActivity. A RefreshPushSettingEvent with the same type key overwrites the
 * matching field and re-renders. The four fields are the only state that fetching, clicks and
 * events share.
 */
package com.bellaza.infashion.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.usercenter.activity.setting.UserCenterSetPushRangeActivity;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanInfoQuickMessageStatus;
import com.bellaza.infashion.usercenter.event.RefreshPushSettingEvent;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息设置
 *
 */
public class QuickMessageSetActivity extends UserCenterBaseActivity {
    /**
     * Checked by every PatchProxy.isSupport call in this class; when a patch is present for a
     * method, PatchProxy.accessDispatch runs it instead of the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in initHttp and used by setDataToView; it stays null until then, so onDestroy checks
     * it before use.
     */
    private HttpLauncher mHttpCore;
    /**
     * Raw status strings from the server or from an event, expected to be "0", "1" or "2"; each
     * stays null until a fetch succeeds or a matching event arrives.
     */
    private String mStatusAgreeMe, mStatusAtMe, mStatusChat, mStatusCommont;

    /**
     * No-op; clicks are handled by the per-view anonymous listeners registered in setListeners.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void initMembers() {
    }

    /**
     * The layout is set before super.onCreate runs. Nothing in this class calls initView,
     * setListeners or setDataToView, and each of them looks up views, so the views must already
     * exist whenever those overrides run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect, false, 21265,new Class[]{Bundle.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect, false, 21265,new Class[]{Bundle.class},Void.TYPE);
        }else{
            setContentView(R.layout.usercenter_activity_quickmassage_set);
            super.onCreate(savedInstanceState);
        }


    }

    @Override
    public void initView() {
        // Same PatchProxy dispatch as in onCreate; the else branch is the normal path.
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect, false, 21266,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect, false, 21266,new Class[0],Void.TYPE);
        }else{
            TextView tv_usercenter_setting_title = (TextView) findViewById(R.id.tv_usercenter_setting_title);
            tv_usercenter_setting_title.setText(R.string.usercenter_quick_message_set_title);
        }
    }

    @Override
    public void onDestroy() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect, false, 21267,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect, false, 21267,new Class[0],Void.TYPE);
        }else{
            // The completion listener is an anonymous inner class that holds this activity and
            // updates its views, so it is detached before the activity goes away.
            if (mHttpCore != null) {
                mHttpCore.setOnCompleteListener(null);
            }
            super.onDestroy();
        }
    }



    @Override
    public void setDataToView() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect, false, 21268,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect, false, 21268,new Class[0],Void.TYPE);
        }else{
            // initHttp must run first because mHttpCore is null until it assigns it. The response
            // arrives later in doSuccess or doFailure, which fill the status fields.
            initHttp();
            mHttpCore.excute(BeanInfoQuickMessageStatus.class);
        }
    }

    private void initHttp() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect, false, 21269,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect, false, 21269,new Class[0],Void.TYPE);
        }else{
            // Builds a request to UserCenterConstants.Link.HOST plus the quick-remind-status path.
            // A new launcher replaces any earlier one each time this runs.
            mHttpCore = new HttpLauncher(getApplicationContext(),
                    0,
                    UserCenterConstants.Link.HOST,
                    "client/setting/quickremindstatus");
            mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                // The anonymous listener has its own redirect field, so it can be patched
                // separately from the activity.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object response) {
                    if(PatchProxy.isSupport(new Object[]{response},this,changeQuickRedirect, false, 21273,new Class[]{Object.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{response},this,changeQuickRedirect, false, 21273,new Class[]{Object.class},Void.TYPE);
                    }else{
                        // The cast relies on setDataToView passing
                        // BeanInfoQuickMessageStatus.class to excute.
                        BeanInfoQuickMessageStatus info = (BeanInfoQuickMessageStatus) response;
                        // A reply that reports failure or has no data block is treated like a
                        // network failure. The fields keep their previous values and the labels
                        // are not changed.
                        if (info.succ && info.data != null) {
                            mStatusAgreeMe = ((BeanInfoQuickMessageStatus) response).data.quick_zan;
                            mStatusAtMe = ((BeanInfoQuickMessageStatus) response).data.quick_poke;
                            mStatusChat = ((BeanInfoQuickMessageStatus) response).data.quick_chat;
                            mStatusCommont = ((BeanInfoQuickMessageStatus) response).data.quick_comment;
                            // Labels are refreshed only after all four fields are assigned from
                            // the same response.
                            setStatusToView();
                        } else {
                            ToastUtil.showTextShort(getApplicationContext(), getString(R.string.usercenter_network_failure));
                        }
                    }

                }

                @Override
                public void doFailure(int errorCode, String error) {
                    if(PatchProxy.isSupport(new Object[]{errorCode,error},this,changeQuickRedirect, false, 21274,new Class[]{int.class,String.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{errorCode,error},this,changeQuickRedirect, false, 21274,new Class[]{int.class,String.class},Void.TYPE);
                    }else{
                        ToastUtil.showTextLong(getApplicationContext(), R.string.usercenter_network_json_failure);
                        // Shows a generic toast first, then hands the code and message to HttpUtil
                        // for any further handling tied to this activity.
                        HttpUtil.handleHttpFalure(QuickMessageSetActivity.this, errorCode, error);
                    }

                }
            });
        }

    }

    /**
     * Maps each status to a label: "2" gives the "all" text, "1" the "friends" text and "0" the
     * "none" text. For example, a quick_chat value of "1" puts the friends string into
     * usercenter_tv_communication. A null or any other value leaves that label as it was. Views
     * are found again on every call.
     */
    public void setStatusToView() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect, false, 21270,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect, false, 21270,new Class[0],Void.TYPE);
        }else{
            if (mStatusAgreeMe != null) {
                if (mStatusAgreeMe.equals("2")) {
                    ((TextView) findViewById(R.id.usercenter_tv_agreeme)).setText(R.string.usercenter_setnotice_range_all);
                } else if (mStatusAgreeMe.equals("1")) {
                    ((TextView) findViewById(R.id.usercenter_tv_agreeme)).setText(R.string.usercenter_setnotice_range_friends);
                } else if (mStatusAgreeMe.equals("0")) {
                    ((TextView) findViewById(R.id.usercenter_tv_agreeme)).setText(R.string.usercenter_setnotice_range_none);
                }
            }

            // Same mapping for the @-mention row.
            if (mStatusAtMe != null) {
                if (mStatusAtMe.equals("2")) {
                    ((TextView) findViewById(R.id.usercenter_tv_at_me)).setText(R.string.usercenter_setnotice_range_all);
                } else if (mStatusAtMe.equals("1")) {
                    ((TextView) findViewById(R.id.usercenter_tv_at_me)).setText(R.string.usercenter_setnotice_range_friends);
                } else if (mStatusAtMe.equals("0")) {
                    ((TextView) findViewById(R.id.usercenter_tv_at_me)).setText(R.string.usercenter_setnotice_range_none);
                }
            }
            // Same mapping for the chat row, which is shown in the view named communication.
            if (mStatusChat != null) {
                if (mStatusChat.equals("2")) {
                    ((TextView) findViewById(R.id.usercenter_tv_communication)).setText(R.string.usercenter_setnotice_range_all);
                } else if (mStatusChat.equals("1")) {
                    ((TextView) findViewById(R.id.usercenter_tv_communication)).setText(R.string.usercenter_setnotice_range_friends);
                } else if (mStatusChat.equals("0")) {
                    ((TextView) findViewById(R.id.usercenter_tv_communication)).setText(R.string.usercenter_setnotice_range_none);
                }
            }
            // Same mapping for the comment row.
            if (mStatusCommont != null) {
                if (mStatusCommont.equals("2")) {
                    ((TextView) findViewById(R.id.usercenter_tv_comment)).setText(R.string.usercenter_setnotice_range_all);
                } else if (mStatusCommont.equals("1")) {
                    ((TextView) findViewById(R.id.usercenter_tv_comment)).setText(R.string.usercenter_setnotice_range_friends);
                } else if (mStatusCommont.equals("0")) {
                    ((TextView) findViewById(R.id.usercenter_tv_comment)).setText(R.string.usercenter_setnotice_range_none);
                }
            }
        }

    }

    @Override
    public void setListeners() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect, false, 21271,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect, false, 21271,new Class[0],Void.TYPE);
        }else{
            // The back button simply finishes this activity.
            findViewById(R.id.iv_usercenter_setting_back).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect, false, 21275,new Class[]{View.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect, false, 21275,new Class[]{View.class},Void.TYPE);
                    }else{
                        QuickMessageSetActivity.this.finish();
                    }

                }
            });
            // Each row sends the type key that onEvent matches on, plus the current status. The
            // status is null if no fetch or event has filled it yet.
            findViewById(R.id.usercenter_ll_agreeme).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect, false, 21276,new Class[]{View.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect, false, 21276,new Class[]{View.class},Void.TYPE);
                    }else{
                        Intent intent = new Intent(QuickMessageSetActivity.this, UserCenterSetPushRangeActivity.class);
                        // "quick_zan" is the key for the agree-me (like) row, used both here and
                        // in onEvent.
                        intent.putExtra("type", "quick_zan");
                        intent.putExtra("status", mStatusAgreeMe);
                        startActivity(intent);
                    }

                }
            });
            findViewById(R.id.usercenter_ll_at_me).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect, false, 21277,new Class[]{View.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect, false, 21277,new Class[]{View.class},Void.TYPE);
                    }else{
                        Intent intent = new Intent(QuickMessageSetActivity.this, UserCenterSetPushRangeActivity.class);
                        intent.putExtra("type", "quick_poke");
                        intent.putExtra("status", mStatusAtMe);
                        startActivity(intent);
                    }

                }
            });
            findViewById(R.id.usercenter_ll_comment).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect, false, 21278,new Class[]{View.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect, false, 21278,new Class[]{View.class},Void.TYPE);
                    }else{
                        Intent intent = new Intent(QuickMessageSetActivity.this, UserCenterSetPushRangeActivity.class);
                        intent.putExtra("type", "quick_comment");
                        intent.putExtra("status", mStatusCommont);
                        startActivity(intent);
                    }

                }
            });
            // The communication row maps to the "quick_chat" key and the mStatusChat field.
            findViewById(R.id.usercenter_ll_communication).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect, false, 21279,new Class[]{View.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect, false, 21279,new Class[]{View.class},Void.TYPE);
                    }else{
                        Intent intent = new Intent(QuickMessageSetActivity.this, UserCenterSetPushRangeActivity.class);
                        intent.putExtra("type", "quick_chat");
                        intent.putExtra("status", mStatusChat);
                        startActivity(intent);
                    }

                }
            });
        }

    }

    /**
     * POSTING mode delivers the event on the thread that posted it. Because the handler updates
     * views through setStatusToView, the event has to be posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(RefreshPushSettingEvent event) {
        if(PatchProxy.isSupport(new Object[]{event},this,changeQuickRedirect, false, 21272,new Class[]{RefreshPushSettingEvent.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event},this,changeQuickRedirect, false, 21272,new Class[]{RefreshPushSettingEvent.class},Void.TYPE);
        }else{
            // Each type key updates only its own field. An unknown or null type changes no field,
            // but the labels are still redrawn from the current values.
            if ("quick_chat".equals(event.mPushType)) {
                mStatusChat = event.mStatus;
            }
            if ("quick_comment".equals(event.mPushType)) {
                mStatusCommont = event.mStatus;
            }
            if ("quick_zan".equals(event.mPushType)) {
                mStatusAgreeMe = event.mStatus;
            }
            if ("quick_poke".equals(event.mPushType)) {
                mStatusAtMe = event.mStatus;
            }
            setStatusToView();
        }

    }
}
