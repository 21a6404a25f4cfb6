/*
 * Shows the privacy settings screen. Two rows open the block list and contact screens. Two check
 * toggles control whether the user's phone number hides them from search and whether they may be
 * recommended by location. Views are bound in initView, the toggles are filled from the cached
 * user-center data in UserCenterInfo in setDataToView, and setListeners routes every click to
 * onClick. A toggle tap flips the box, writes the new value into the cached bean, saves it to
 * preferences and then sends one request with the new state. Each method first asks PatchProxy
 * whether its call should be dispatched elsewhere through changeQuickRedirect.
 */
package com.bellaza.infashion.usercenter.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.material.MaterialCircleDrawable;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanDataUserCenter2;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserCenterSetPrivacyActivity extends UserCenterBaseActivity {

    /**
     * All instances share this field. PatchProxy.isSupport checks it on entry to every method, and
     * when that returns true the call is handed to PatchProxy.accessDispatch and the normal body
     * does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private RelativeLayout mRlBlock;
    private RelativeLayout mRlContact;
    private CheckedTextView mCtvFindMeByPhoneNumber;
    private CheckedTextView mCtvRecByLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21754, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21754, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
        }

    }

    @Override
    public void initMembers() {

    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21755, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21755, new Class[0], Void.TYPE);
        } else {
            // The four view fields are only assigned here, so setDataToView and setListeners must
            // run after this method or they dereference null views.
            setContentView(R.layout.usercenter_privacy_activity);

            mRlBlock = (RelativeLayout) findViewById(R.id.rl_usercenter_privacy_block);
            mRlContact = (RelativeLayout) findViewById(R.id.rl_usercenter_privacy_contact);
            mCtvFindMeByPhoneNumber = (CheckedTextView) findViewById(R.id.ctv_usercenter_cannot_find_me_by_phone_number);
            mCtvRecByLocation = (CheckedTextView) findViewById(R.id.ctv_allow_location);
        }
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21756, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21756, new Class[0], Void.TYPE);
        } else {
            // With no cached info, or no userCenter inside it, the method returns early, so both
            // toggles keep whatever checked state the layout gives them.
            if (UserCenterInfo.get(this).getUserCenterInfo() == null || UserCenterInfo.get(this).getUserCenterInfo().userCenter == null) {
                return;
            }
            mCtvFindMeByPhoneNumber.setChecked(UserCenterInfo.get(this).getUserCenterInfo().userCenter.hide_mobile);//勾选变成不被找到
            mCtvRecByLocation.setChecked(UserCenterInfo.get(this).getUserCenterInfo().userCenter.recme_by_location);//勾选可以被附近人推荐
        }
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21757, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21757, new Class[0], Void.TYPE);
        } else {
            // The two rows use MaterialCircleDrawable with this activity as the click handler,
            // while the toggles and the back icon use plain listeners. onClick tells all of them apart by view id.
            MaterialCircleDrawable.build(mRlBlock).click(this);
            MaterialCircleDrawable.build(mRlContact).click(this);
            mCtvFindMeByPhoneNumber.setOnClickListener(this);
            mCtvRecByLocation.setOnClickListener(this);
            // The back icon is looked up by id here rather than kept in a field, since only its
            // click is needed.
            findViewById(R.id.iv_usercenter_setting_back).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21758, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21758, new Class[]{View.class}, Void.TYPE);
        } else {
            // Ids are compared one by one, and a click from a view whose id is not listed here
            // does nothing.
            int viewId = v.getId();
            if (viewId == R.id.iv_usercenter_setting_back) {
                goBack();
            } else if (viewId == R.id.rl_usercenter_privacy_block) {
                gotoBlock();
            } else if (viewId == R.id.rl_usercenter_privacy_contact) {
                gotoContact();
            } else if (viewId == R.id.ctv_usercenter_cannot_find_me_by_phone_number) {
                gotoSwitchFindMe(v);
            } else if (viewId == R.id.ctv_allow_location) {
                gotoAllowLocation(v);
            }
        }
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21759, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21759, new Class[0], Void.TYPE);
        } else {
            finish();
        }
    }

    private void gotoBlock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21760, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21760, new Class[0], Void.TYPE);
        } else {
            Intent blockIntent = new Intent(this, UserCenterSetBlockActivity.class);
            startActivity(blockIntent);
        }
    }

    private void gotoContact() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21761, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21761, new Class[0], Void.TYPE);
        } else {
            Intent blockIntent = new Intent(this, UserCenterSetContactActivity.class);
            startActivity(blockIntent);
        }
    }

    private void gotoAllowLocation(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 21762, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 21762, new Class[]{View.class}, Void.TYPE);
        } else {
            CheckedTextView ctvLocation = (CheckedTextView) view;
            // The box is flipped before its state is read, so isChecked() below already reports
            // the new value; for example, an unchecked box becomes checked and the request sends
            // allow=1.
            ctvLocation.setChecked(!ctvLocation.isChecked());
            HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/user/recbylocation");
            BeanDataUserCenter2 userCenter = null;
            // The cached bean may be absent; then only the view and the server get the new value,
            // and the preference save below still runs with whatever UserCenterInfo holds.
            if (UserCenterInfo.get(this).getUserCenterInfo() != null && UserCenterInfo.get(this).getUserCenterInfo().userCenter != null) {
                userCenter = UserCenterInfo.get(this).getUserCenterInfo().userCenter;
            }
            String param;
            if (ctvLocation.isChecked()) {
                param = "1";
                if (userCenter != null) {
                    userCenter.recme_by_location = true;
                }
            } else {
                param = "0";
                if (userCenter != null) {
                    userCenter.recme_by_location = false;
                }
            }

            // The local cache is written before the request starts, so the stored value follows
            // the tap rather than the server's answer; no completion listener is attached to this
            // launcher.
            UserCenterInfo.get(this).saveDataToPreferences();
            launcher.putParam("allow", param);
            launcher.excute();
        }
    }

    private void gotoSwitchFindMe(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 21763, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 21763, new Class[]{View.class}, Void.TYPE);
        } else {
            CheckedTextView ctvFindMe = (CheckedTextView) view;
            // This uses the same flip-then-read order as gotoAllowLocation: a box checked after
            // the flip means the number is to be hidden and sends action=shield, while an
            // unchecked box sends action=cancel.
            ctvFindMe.setChecked(!ctvFindMe.isChecked());
            HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/user/hidemobile");
            BeanDataUserCenter2 userCenter = null;
            if (UserCenterInfo.get(this).getUserCenterInfo() != null && UserCenterInfo.get(this).getUserCenterInfo().userCenter != null) {
                userCenter = UserCenterInfo.get(this).getUserCenterInfo().userCenter;
            }
            String param;
            if (ctvFindMe.isChecked()) {
                param = "shield";
                if (userCenter != null) {
                    userCenter.hide_mobile = true;
                }
            } else {
                param = "cancel";
                if (userCenter != null) {
                    userCenter.hide_mobile = false;
                }
                // The statistics event fires only when hiding is turned off, not when it is turned
                // on.
                StatisticsUtil.Umeng.onEvent(this, R.string.um_center_privacy_findbyphone_close20);
            }

            // As in gotoAllowLocation, the cache is saved before the request is sent, so the
            // cached hide_mobile follows the view state at once.
            UserCenterInfo.get(this).saveDataToPreferences();
            launcher.putParam("action", param);
            launcher.excute();
        }
    }

}
