/*
 * Shows a paster-using dialog over a blank, title-less screen for the paster id passed in the
 * launch extras, then sends the confirmed paster to one of three destinations and closes. onCreate
 * reads the extras and finishes at once if no paster id came. It then attaches two callbacks to
 * the dialog: the OK observer converts the local paster and either hands it to the album page
 * through the static BigObject slot or posts it on the EventBus, and the dismiss listener closes
 * the activity. The Back key and any touch on the blank content also close it, all through
 * finishActivity.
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
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.lib.bean.paster.event.KillPasterMallFragmentEvent;
import com.bellaza.infashion.lib.bean.paster.event.OpenCameraEvent;
import com.bellaza.infashion.lib.bean.paster.util.PasterUtils;
import com.bellaza.infashion.lib.busevent.WebViewFinishEvent;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallEvent;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.module.paster.abstracts.activity.BasePasterActivity;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 外部向本应用行贴纸
 *
 */
@RouterPath(path = "pastermall/usepaster")
public class UsePasterActivity extends BasePasterActivity {
    /**
     * Robust patch hook for this class. PatchProxy checks it at the start of each method here, and
     * when it reports a replacement the method delegates to it instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from the "paster_id" extra. A null value means there is nothing to show, and onCreate
     * closes the activity.
     */
    private String mPasterId;
    private String mActivityUrl;//一健使用跳转的URL

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15229, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15229, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // requestWindowFeature has to run before any content is set, or Android throws. The
            // empty View gives the dialog a blank backdrop, and onTouchEvent turns that backdrop
            // into a tap-to-close area.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            this.setContentView(new View(this));
            // The intent or its extras may be null. In either case mPasterId stays null and the
            // check below ends the activity.
            if (getIntent() != null) {
                if (getIntent().getExtras() != null) {
                    Bundle bundle = getIntent().getExtras();
                    mPasterId = bundle.getString("paster_id");
                    mActivityUrl = bundle.getString("activity_url");
                }
            }
            if (mPasterId == null) {
                finishActivity();
                return;
            }

            final PasterUsingDialog dialog =
                    new PasterUsingDialog(UsePasterActivity.this, R.style.paster_my_dialog);
            // Only the id goes in. The Bean_Local_Paster handed to onOkClick is supplied by the
            // dialog.
            dialog.setPaster(mPasterId);
            dialog.setIsAuthorNormal(true);
            dialog.show();
            dialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onOkClick(Bean_Local_Paster paster) {
                    if (PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 15233, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 15233, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
                    } else {
                        // These flags describe the entry page. IsPublish, IsFromCamera and
                        // IsFromFriendSpace are combined with PasterUtils.isOutside to pick the
                        // branch below.
                        boolean IsFromCamera = PageUtils.isFromUserCenter();
                        boolean IsPublish = PageUtils.isFromPublish();
                        boolean IsFromFriendSpace = PageUtils.isFromFriend();

                        BeanPaster commonPaster = PasterUtils.coverLocalPasterToCommonPaster(paster);

                        // Branch order decides the target. For example, with isOutside true and
                        // isFromPublish false, the paster goes to the album page even if
                        // isFromUserCenter is also true. With isFromPublish true, both of the
                        // first two branches are skipped and the paster is returned as a
                        // GetPasterFromPasterMallEvent.
                        if (PasterUtils.isOutside() && !IsPublish) {
                            List<BeanPaster> list = new ArrayList<BeanPaster>();
                            list.add(commonPaster);
                            // The album page gets the paster through this static slot, not the
                            // route params. The slot is filled before the route call so it is set
                            // when the page opens.
                            BigObject.sPassToPublicPasters = list;

                            Router.buildParams()
                                    .withString("from", "camera_from_one_key_use")
                                    .toActivity(UsePasterActivity.this,
                                            "diary/album");
                        } else if ((IsFromCamera || IsFromFriendSpace) && !IsPublish) {
                            OpenCameraEvent cameraEvent = new OpenCameraEvent();
                            cameraEvent.pasters = new ArrayList<BeanPaster>();
                            cameraEvent.pasters.add(commonPaster);

                            // WebViewFinishEvent is posted first, then the camera event carrying a
                            // one-element paster list.
                            EventBus.getDefault().post(new WebViewFinishEvent());
                            EventBus.getDefault().post(cameraEvent);
                        } else {
                            // Fallback for the publish flow, or when no entry flag matches. The
                            // paster is returned by event, and the web view and paster-mall
                            // fragment are asked to close.
                            GetPasterFromPasterMallEvent getPasterEvent = new GetPasterFromPasterMallEvent();
                            getPasterEvent.paster = commonPaster;
                            EventBus.getDefault().post(getPasterEvent);
                            EventBus.getDefault().post(new WebViewFinishEvent());
                            EventBus.getDefault().post(new KillPasterMallFragmentEvent());
                        }
                        // Reached after each of the three branches, so a confirmed choice always
                        // ends this screen.
                        finishActivity();
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 15234, new Class[]{DialogInterface.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 15234, new Class[]{DialogInterface.class}, Void.TYPE);
                    } else {
                        // Any dismissal of the dialog, not just OK, ends the activity, so no
                        // invisible screen is left behind.
                        finishActivity();
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 15230, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 15230, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        } else if (KeyEvent.KEYCODE_BACK == keyCode && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15231, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15231, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            // Any touch that reaches the activity closes it and is consumed, whatever its action.
            finishActivity();
            return true;
        }
    }

    /**
     * Every close path in this class goes through here, so replacing this one method through the
     * patch hook covers all of them.
     */
    private void finishActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15232, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15232, new Class[0], Void.TYPE);
        } else {
            finish();
        }
    }
}
