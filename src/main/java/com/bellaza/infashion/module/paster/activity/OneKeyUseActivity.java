/*
 * Reached through the "pastermall/onekeyuse" route with "pid" and "cid" extras, and closes at once
 * if either is missing or empty. Otherwise its blank screen shows PasterPlayUsingDialog for those
 * ids with the title hidden. Confirming applies the returned paster group through usePasterGroup
 * and then closes. Dismissing the dialog, pressing back or touching the window also closes the
 * activity. Applying the group takes a direct path or a camera path depending on
 * PageUtils.isFromPublish, and posts events so other pages can close themselves. Every method,
 * including the callbacks, opens with a Robust patch guard.
 */
package com.bellaza.infashion.module.paster.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.bean.paster.event.KillPasterMallFragmentEvent;
import com.bellaza.infashion.lib.busevent.WebViewFinishEvent;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.module.paster.abstracts.activity.BasePasterActivity;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataOneKeyUse;
import com.bellaza.infashion.module.paster.dialog.PasterPlayUsingDialog;
import com.bellaza.infashion.module.paster.utils.UsePasterHelper;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@RouterPath( path = "pastermall/onekeyuse")
public class OneKeyUseActivity extends BasePasterActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Photo id from the "pid" extra; it stays null when there are no extras.
     */
    private String mPid;
    /**
     * Child id from the "cid" extra; it stays null when there are no extras.
     */
    private String mCid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Robust guard: when a patch accepts this call, it runs in place of the body.
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15165, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15165, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
        // A missing intent or missing extras leave both ids null, and the empty check below then
        // closes the screen.
        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            final Bundle extras = getIntent().getExtras();
            mPid = extras.getString("pid");
            mCid = extras.getString("cid");
        }
        // TextUtils.isEmpty is true for both null and "", so a missing id and a blank id take this
        // exit. The return keeps the dialog from being built.
        if (TextUtils.isEmpty(mPid) || TextUtils.isEmpty(mCid)) {
            finishActivity();
            return;
        }

        final PasterPlayUsingDialog playDialog = new PasterPlayUsingDialog(this, R.style.paster_my_dialog);
        // Both ids and the title flag are set before show(), so the dialog has them when it opens.
        playDialog.setIsShowTitle(false);
        playDialog.setPhohtoId(mPid);
        playDialog.setPhotoChildId(mCid);
        playDialog.show();
        playDialog.setOnDoSomethingObserver(new PasterPlayUsingDialog.OnDoSomethingObserver() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOkClick(BeanDataOneKeyUse beanDataGroup) {
                if (PatchProxy.isSupport(new Object[]{beanDataGroup}, this, changeQuickRedirect, false, 15170, new Class[]{BeanDataOneKeyUse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{beanDataGroup}, this, changeQuickRedirect, false, 15170, new Class[]{BeanDataOneKeyUse.class}, Void.TYPE);
                } else {
                    // The group is applied first, then the screen closes.
                    usePasterGroup(beanDataGroup);
                    finishActivity();
                }
            }
        });
        // Any dismissal of the dialog, including one caused by the user leaving it, ends this
        // activity.
        playDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 15171, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 15171, new Class[]{DialogInterface.class}, Void.TYPE);
                } else {
                    finishActivity();
                }
            }
        });
    }

    /**
     * 使用贴纸组的回调
     */
    private void usePasterGroup(BeanDataOneKeyUse item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 15166, new Class[]{BeanDataOneKeyUse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 15166, new Class[]{BeanDataOneKeyUse.class}, Void.TYPE);
            return;
        }
        // A null group changes nothing here, though onOkClick still closes the activity
        // afterwards.
        if (item != null) {
            // From the publish flow, the group is applied directly and a WebViewFinishEvent is
            // posted. From anywhere else, it is applied through the camera.
            if (PageUtils.isFromPublish()) {
                UsePasterHelper.oneKeyUseDirectly(this, item);
                EventBus.getDefault().post(new WebViewFinishEvent());
            } else {
                UsePasterHelper.oneKeyUseWithCamera(this, item);
            }
            // This is posted on both paths once the group has been handed off.
            EventBus.getDefault().post(new KillPasterMallFragmentEvent());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key press in its down phase is consumed and closes the screen; everything
        // else goes to the superclass.
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 15167, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 15167, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15168, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15168, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Any touch reaching the activity closes it and is reported as consumed.
        finishActivity();
        return true;
    }

    /**
     * The single exit point shared by the early id check, the dialog callbacks, the back key and
     * touches.
     */
    private void finishActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15169, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15169, new Class[0], Void.TYPE);
        } else {
            finish();
        }
    }

}
