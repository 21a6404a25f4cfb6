/*
 * Hosts a single CustomPasterUsingDialog for the "paster_id" intent extra, on a blank content
 * view, and has no other UI. Confirming the dialog takes one of two paths, chosen by
 * PageUtils.isFromPublish(). If it is true, the converted paster is posted back over EventBus and
 * the web view and paster mall are told to close. Otherwise the paster is stored in BigObject and
 * the camera opens. Dismissing the dialog, pressing back or touching the activity all end in
 * finishActivity, as does confirming.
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
import com.bellaza.infashion.lib.bean.paster.util.PasterUtils;
import com.bellaza.infashion.lib.busevent.WebViewFinishEvent;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromWebEvent;
import com.bellaza.infashion.lib.busevent.paster.KillPasterMallEvent;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.module.paster.abstracts.activity.BasePasterActivity;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.dialog.CustomPasterUsingDialog;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：使用自定义表情的activity，直接显示dialog
 */
public class UseCustomPasterActivity extends BasePasterActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Taken from the intent extras; if it is null, the activity closes before any dialog is built.
     */
    private String mPasterId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15222, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15222, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // A blank view is enough, because the dialog is the only visible content.
        setContentView(new View(this));
        if (getIntent() != null && getIntent().getExtras() != null) {
            mPasterId = getIntent().getExtras().getString("paster_id");
        }
        if (mPasterId == null) {
            finishActivity();
            return;
        }
        CustomPasterUsingDialog dialog = new CustomPasterUsingDialog(this, R.style.paster_my_dialog);
        dialog.setPaster(mPasterId);
        dialog.show();
        dialog.setOnDoSomethingObserver(new CustomPasterUsingDialog.OnDoSomethingObserver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOkClick(Bean_Local_Paster paster) {
                if (PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 15227, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 15227, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
                    return;
                }
                PageUtils.isFromUserCenter();
                // When the user came from publishing, the paster is sent back to that flow instead
                // of starting the camera.
                if (PageUtils.isFromPublish()) {
                    // Three events are posted in this order: the converted paster, a request to
                    // close the web view, then a request to close the paster mall.
                    GetPasterFromWebEvent event = new GetPasterFromWebEvent();
                    event.paster = PasterUtils.coverLocalPasterToCommonPaster(paster);
                    EventBus.getDefault().post(event);
                    EventBus.getDefault().post(new WebViewFinishEvent());
                    EventBus.getDefault().post(new KillPasterMallEvent());
                } else {
                    // Otherwise the mall is told to close, a one-element paster list is stored in
                    // BigObject for the camera and publish flow to pick up, and then the camera
                    // page opens.
                    EventBus.getDefault().post(new KillPasterMallEvent());
                    List<BeanPaster> pasters = new ArrayList<>();
                    BeanPaster p = PasterUtils.coverLocalPasterToCommonPaster(paster);
                    pasters.add(p);
                    BigObject.sPassToPublicPasters = pasters;
                    startCamera();
                }
                // Both branches end by closing this host activity.
                finishActivity();
            }
        });
        // Any dismissal of the dialog, confirmed or not, also closes the activity, so it never
        // remains as an empty screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 15228, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 15228, new Class[]{DialogInterface.class}, Void.TYPE);
                    return;
                }
                finishActivity();
            }
        });
    }


    private void startCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15223, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15223, new Class[0], Void.TYPE);
            return;
        }
        // Opens the camera page through the router path "camera/camera".
        Router.toActivity(this, "camera/camera");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 15224, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 15224, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Only a back key press going down is consumed and closes the activity; every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15225, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15225, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Any touch event that reaches the activity closes it, and the event is reported as
        // handled.
        finishActivity();
        return true;
    }

    /**
     * The single exit point used by onCreate, the dialog callbacks, onKeyDown and onTouchEvent.
     */
    private void finishActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15226, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15226, new Class[0], Void.TYPE);
            return;
        }
        finish();
    }
}
