/*
 * Shows a group-using dialog over a blank screen for the paster group id in the launch extras,
 * then delivers every paster of the confirmed group. onCreate reads "paster_group_id" and
 * "activity_url", finishes if no group id came, and attaches an OK observer and a dismiss listener
 * to the dialog. On OK, each Bean_Local_Paster in the group is converted to a BeanPaster. The
 * resulting list is either posted as GetPasterGroupFromWebEvent or stored in BigObject before the
 * camera route opens. The Back key, touches on the blank content and dialog dismissal close the
 * activity through finishActivity.
 */
package com.bellaza.infashion.module.paster.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Local_Paster_Group;
import com.bellaza.infashion.lib.bean.paster.event.KillPasterMallFragmentEvent;
import com.bellaza.infashion.lib.bean.paster.util.PasterUtils;
import com.bellaza.infashion.lib.busevent.WebViewFinishEvent;
import com.bellaza.infashion.lib.busevent.paster.GetPasterGroupFromWebEvent;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.module.paster.abstracts.activity.BasePasterActivity;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.dialog.PasterGroupUsingDialog;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 外部一键使用贴纸组，UsePasterActivity为使用贴纸。
 */
@RouterPath(path = "pastermall/usepastergroup")
public class UsePasterGroupActivity extends BasePasterActivity {
    /**
     * Robust patch hook for this class. Each method checks it first and delegates to a replacement
     * when PatchProxy reports one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from the "paster_group_id" extra. A null value ends the activity before any dialog is
     * built.
     */
    private String mGroupId;
    /**
     * A non-null value selects the first OK branch and is sent along with the converted pasters.
     */
    private String mActivityUrl;//一键使用跳转的URL

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15235, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15235, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // The window feature is requested before content is set. The empty View serves as a
            // tap-to-close backdrop for onTouchEvent.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            this.setContentView(new View(this));
            // If the intent or its extras are missing, mGroupId stays null and the check below
            // closes the screen.
            if (getIntent() != null) {
                if (getIntent().getExtras() != null) {
                    Bundle bundle = getIntent().getExtras();
                    mGroupId = bundle.getString("paster_group_id");
                    mActivityUrl = bundle.getString("activity_url");
                }
            }
            if (mGroupId == null) {
                finishActivity();
                return;
            }


            final PasterGroupUsingDialog dialog =
                    new PasterGroupUsingDialog(UsePasterGroupActivity.this, R.style.paster_my_dialog);
            // Only the id is passed in. The group and its pasters come back from the dialog
            // through onOkClick.
            dialog.setGroupId(mGroupId);
            dialog.show();
            dialog.setOnDoSomethingObserver(new PasterGroupUsingDialog.OnDoSomethingObserver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onOkClick(Bean_Local_Paster_Group paster_group) {
                    if (PatchProxy.isSupport(new Object[]{paster_group}, this, changeQuickRedirect, false, 15240, new Class[]{Bean_Local_Paster_Group.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{paster_group}, this, changeQuickRedirect, false, 15240, new Class[]{Bean_Local_Paster_Group.class}, Void.TYPE);
                    } else if (mActivityUrl != null) {
                        GetPasterGroupFromWebEvent eventGroup = new GetPasterGroupFromWebEvent();
                        eventGroup.pasters = new ArrayList<BeanPaster>();
                        // Conversion keeps the group's order. An empty group yields an empty list,
                        // which is still posted.
                        for (Bean_Local_Paster paster : paster_group.pasters) {
                            eventGroup.pasters.add(PasterUtils.coverLocalPasterToCommonPaster(paster));
                        }
                        eventGroup.mActivityUrl = mActivityUrl;
                        EventBus.getDefault().post(eventGroup);
                        EventBus.getDefault().post(new WebViewFinishEvent());
                        EventBus.getDefault().post(new KillPasterMallFragmentEvent());
                    } else {
                        if (PageUtils.isFromPublish()) {//从发布按钮进去
                            // Same event as the URL branch, but mActivityUrl is null on this path,
                            // so subscribers receive a null URL alongside the pasters.
                            GetPasterGroupFromWebEvent eventGroup = new GetPasterGroupFromWebEvent();
                            eventGroup.pasters = new ArrayList<BeanPaster>();
                            for (Bean_Local_Paster paster : paster_group.pasters) {
                                eventGroup.pasters.add(PasterUtils.coverLocalPasterToCommonPaster(paster));
                            }
                            eventGroup.mActivityUrl = mActivityUrl;
                            EventBus.getDefault().post(eventGroup);

                            EventBus.getDefault().post(new WebViewFinishEvent());
                            EventBus.getDefault().post(new KillPasterMallFragmentEvent());
                        } else {
                            // The kill event goes out before the list is stored and the camera
                            // route is opened.
                            EventBus.getDefault().post(new KillPasterMallFragmentEvent());
                            List<BeanPaster> passToPublic = new ArrayList<BeanPaster>();
                            for (Bean_Local_Paster paster : paster_group.pasters) {
                                passToPublic.add(PasterUtils.coverLocalPasterToCommonPaster(paster));
                            }
                            // The converted pasters are handed over through this static slot. It
                            // is filled before startCamera navigates away.
                            BigObject.sPassToPublicPasters = passToPublic;
                            UsePasterGroupActivity.this.startCamera();
                        }

                        // Reached after both non-URL branches, closing this screen once the
                        // pasters are passed on.
                        finishActivity();
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 15241, new Class[]{DialogInterface.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 15241, new Class[]{DialogInterface.class}, Void.TYPE);
                    } else {
                        finishActivity();
                    }
                }
            });

        }
    }

    /**
     * Opens the camera route without parameters, since the pasters travel through BigObject.
     */
    private void startCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15236, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15236, new Class[0], Void.TYPE);
        } else {
            Router.toActivity(this, "camera/camera");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 15237, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 15237, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        } else if (KeyEvent.KEYCODE_BACK == keyCode && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15238, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15238, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            // Every touch reaching the activity closes it and is consumed.
            finishActivity();
            return true;
        }
    }

    /**
     * Single exit used by each close path in this class, so the patch hook can replace closing
     * behaviour in one place.
     */
    private void finishActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15239, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15239, new Class[0], Void.TYPE);
        } else {
            finish();
        }
    }

}
