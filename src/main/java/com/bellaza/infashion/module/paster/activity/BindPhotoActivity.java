/*
 * Runs a phone-binding flow as an activity whose only content is a blank view, so the
 * BindPhoneDialog shown in onCreate is the only visible UI. Confirming the dialog posts a
 * ReloadWebViewEvent on the default EventBus and closes the activity. Dismissing the dialog,
 * pressing back or touching the activity window only closes it. While the activity lives,
 * SimpleProgressDialogEvent events delivered to it show or cancel a shared "processing" progress
 * dialog. Every method, including the listener callbacks, starts with a Robust patch guard.
 */
package com.bellaza.infashion.module.paster.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.module.paster.abstracts.activity.BasePasterActivity;
import com.bellaza.infashion.module.paster.dialog.BindPhoneDialog;
import com.bellaza.infashion.module.paster.event.SimpleProgressDialogEvent;
import com.bellaza.infashion.module.paster.utils.DialogUtils;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterPath( path = "pastermall/bindphone")
public class BindPhotoActivity extends BasePasterActivity {

    /**
     * Robust patch hook; this class never assigns it, so the guards run the local method bodies
     * unless patching code installs a redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built in onCreate before the binding dialog opens, and assumed non-null by the progress
     * event handler.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Robust guard: when a patch accepts this call, it runs in place of the body and the
        // method returns; every method in this file opens the same way.
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15145, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15145, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The window feature is requested before any content is set, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // A plain empty View keeps the screen blank, so the activity's onTouchEvent receives
        // touches outside the dialog.
        setContentView(new View(this));
        // The progress dialog is created here so it already exists before bindPhone starts and
        // progress events can arrive.
        mProgressDialog = DialogUtils.getProgressDialog(this, getString(R.string.pastermall_processing));
        bindPhone();
    }

    private void bindPhone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15146, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15146, new Class[0], Void.TYPE);
            return;
        }
        BindPhoneDialog bindPhotoDialog = new BindPhoneDialog(this);
        bindPhotoDialog.show();
        bindPhotoDialog.setOnResultListener(new BindPhoneDialog.OnResultListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOk() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15151, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15151, new Class[0], Void.TYPE);
                    return;
                }
                // Other screens listening for this event can reload their web content once the
                // phone has been bound.
                ReloadWebViewEvent event = new ReloadWebViewEvent();
                EventBus.getDefault().post(event);
                finishActivity();
            }

            @Override
            public void onDismiss() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15152, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15152, new Class[0], Void.TYPE);
                    return;
                }
                // Closing the dialog without confirming posts no event and only ends the activity.
                finishActivity();
            }
        });
    }

    /**
     * MAIN delivery keeps show and cancel on the UI thread, where Android dialogs must be handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SimpleProgressDialogEvent simpleProgressDialogEvent) {
        if (PatchProxy.isSupport(new Object[]{simpleProgressDialogEvent}, this, changeQuickRedirect, false, 15147, new Class[]{SimpleProgressDialogEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{simpleProgressDialogEvent}, this, changeQuickRedirect, false, 15147, new Class[]{SimpleProgressDialogEvent.class}, Void.TYPE);
        } else if (simpleProgressDialogEvent.mIsShow) {
            mProgressDialog.show();
        } else {
            mProgressDialog.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key press in its down phase is consumed and closes the screen; other keys
        // and the back key's up phase go to the default handling.
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 15148, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 15148, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15149, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15149, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Every touch that reaches the activity, not just a tap, closes it, and the event is
        // reported as consumed.
        finishActivity();
        return true;
    }

    /**
     * The single exit point shared by the dialog callbacks, the back key and touches.
     */
    private void finishActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15150, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15150, new Class[0], Void.TYPE);
        } else {
            finish();
        }
    }

}
