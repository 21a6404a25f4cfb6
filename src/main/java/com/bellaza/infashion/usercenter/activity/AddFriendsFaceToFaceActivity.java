/*
 * Screen for adding friends in person, with three entries: scan someone's QR code, show the user's
 * own QR code, or open recommended friends. initView binds the views, and setDataToView needs
 * them, so it must run after initView. setDataToView sizes the hands banner to the screen and can
 * open the QR code dialog on its own. setListeners routes all three clicks to onClick, which picks
 * a helper by view id, logs an analytics event and opens the target screen or dialog. onResume and
 * onPause send the action codes 100 and 101 to a service that Router resolves from a path, so that
 * service is told each time the screen gains or loses the foreground.
 */
package com.bellaza.infashion.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.selfdialog.dialog.QRCodeDialog;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.zxing.activity.CaptureActivity;

/**
 * 面对面加好友
 */
@RouterPath(path = "usercenter/facetoface")
public class AddFriendsFaceToFaceActivity extends UserCenterBaseActivity {
    /**
     * Patch hook that each non-empty method checks first. When PatchProxy.isSupport finds a patch
     * for the call, accessDispatch runs the patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AddFriendsFaceToFaceActivity";
    private View mVScan;
    private View mVQRCode;
    private ImageView mIvHands;
    private View mVRecFriends;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21150, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21150, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initMembers() {
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21151, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21151, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.activity_add_friends_face_to_face);

        // The scan, QR code and recommend views only need to be clickable, so they are kept as
        // plain Views. Only the hands image is cast, because its size is changed later.
        mVScan = findViewById(R.id.tv_face_to_face_scan);
        mVQRCode = findViewById(R.id.transition_qrcode_id);
        mIvHands = (ImageView) findViewById(R.id.iv_face_to_face_hands);
        mVRecFriends = findViewById(R.id.tv_rec_friends);
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21152, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21152, new Class[0], Void.TYPE);
            return;
        }
        // This reuses the layout params that initView's inflation gave the image, so initView must
        // have run first or mIvHands is null here.
        ViewGroup.LayoutParams defaultBeginLayoutParams = mIvHands.getLayoutParams();
        defaultBeginLayoutParams.width = DisplayUtil.getScreenWidth(this);
        // Keeps a 720:304 aspect ratio with integer division. For example, a 1080 px wide screen
        // gives 1080 * 304 / 720 = 456 px tall.
        defaultBeginLayoutParams.height = defaultBeginLayoutParams.width * 304 / 720;
        mIvHands.setLayoutParams(defaultBeginLayoutParams);

        // The caller can pass show_qrcode=true to open the QR code dialog straight away. If the
        // extra is missing, it defaults to false.
        if (getIntent().getBooleanExtra("show_qrcode", false)){
            // The click is posted to the view's queue instead of being made now. It then runs
            // after the current setup pass, once setListeners has attached this activity as the
            // listener; an earlier performClick would reach no listener.
            mVQRCode.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21163, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21163, new Class[0], Void.TYPE);
                    } else {
                        // The synthetic click goes through onClick to gotoSeeMyQRCode, so the
                        // analytics event is logged just as it is for a real tap.
                        mVQRCode.performClick();
                    }
                }
            });
        }
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21153, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21153, new Class[0], Void.TYPE);
            return;
        }
        // This activity is the single click handler for all three entries, and onClick tells them
        // apart by view id.
        mVScan.setOnClickListener(this);
        mVQRCode.setOnClickListener(this);
        mVRecFriends.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21154, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21154, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The ids are compared in an if/else chain. A click from any view not listed here does
        // nothing.
        final int id = v.getId();

        if (id == R.id.tv_face_to_face_scan) {
            gotoScan();

        } else if (id == R.id.transition_qrcode_id) {
            gotoSeeMyQRCode();

        } else if (id == R.id.tv_rec_friends) {
            gotoRecFriends();

        }
    }

    /**
     * 返回
     */
    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21155, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21155, new Class[0], Void.TYPE);
            return;
        }
        finish();
    }

    /**
     * 二维码扫描
     */
    private void gotoScan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21156, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21156, new Class[0], Void.TYPE);
            return;
        }
        // Each entry logs its own Umeng event before it navigates, so the counts follow taps and
        // not completed actions.
        StatisticsUtil.Umeng.onEvent(R.string.um_facetoface_sweep);

        // Opens the zxing capture screen through InLauncher instead of calling startActivity
        // directly.
        Intent intent = new Intent(this, CaptureActivity.class);
        InLauncher.startActivity(this, intent);
    }

    /**
     * 查看我的二维码
     */
    private void gotoSeeMyQRCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21157, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21157, new Class[0], Void.TYPE);
            return;
        }
        // Showing the code is a dialog over this screen, not a new activity, so the user stays
        // here when it closes.
        StatisticsUtil.Umeng.onEvent(R.string.um_facetoface_ewm);
        scaleQRCode();
    }

    /**
     * 推荐好友
     */
    private void gotoRecFriends() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21158, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21158, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(R.string.um_facetoface_rec);
        Intent intent = new Intent(this, UserCenterFriendsAddActivity.class);
        InLauncher.startActivity(this, intent);
    }

    /**
     * 放大二维码
     */
    private void scaleQRCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21159, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21159, new Class[0], Void.TYPE);
            return;
        }
        QRCodeDialog dialog = new QRCodeDialog();
        // The dialog is built for the logged-in user's id from LoginPrefs, so this path needs a
        // stored login.
        dialog.initDialog(this, LoginPrefs.getInstance(this).getLoginData().id);
    }

    /**
     * Tells the service registered under the router path diary/shakeservice about a state change.
     * The action code goes in the sensor_action extra, and the service class is looked up by name
     * through Router instead of being referenced directly.
     */
    private void sendShakeAction(int action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 21160, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 21160, new Class[]{int.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("sensor_action", action);
        InLauncher.startService(this, Router.getServiceClassName("diary/shakeservice"), intent);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21161, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21161, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Sent after super.onResume, so the service hears 100 each time this screen comes to the
        // foreground.
        sendShakeAction(100);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21162, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21162, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Sent after super.onPause and paired with the 100 from onResume, so the service sees the
        // screen leave the foreground.
        sendShakeAction(101);
    }

}
