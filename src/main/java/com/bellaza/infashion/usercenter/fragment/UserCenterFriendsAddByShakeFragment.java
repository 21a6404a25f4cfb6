/*
 * Fragment that inflates its layout and, on each resume, logs a Umeng event and starts the shake
 * service with action 100, then on each pause starts it again with action 101. The action reaches
 * the service as the sensor_action extra of an Intent, and the service class is resolved through
 * the router by the key diary/shakeservice. Each overridden method with a body first asks
 * PatchProxy whether a patch replaces it.
 */
package com.bellaza.infashion.usercenter.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 类描述: 通过摇一摇加好友
 */
public class UserCenterFriendsAddByShakeFragment extends UserCenterBaseFragment {

    @Override
    public View inflateFragment(ViewGroup parent) {
        // If changeQuickRedirect holds a patch for this method, the patch supplies the view and
        // the inflation below is skipped.
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 23837, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 23837, new Class[]{ViewGroup.class}, View.class);
        }
        // attachToRoot is false, so parent only supplies layout params and the returned view is
        // not yet added to it.
        return mInflater.inflate(R.layout.uc_activity_friends_add_by_shake_fragment, parent, false);
    }

    @Override
    public void initMembers() {

    }

    @Override
    public void setDataToView() {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23838, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23838, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_addfriend_shake_done20);
        // Runs on every resume, so coming back to this screen sends 100 again after a pause has
        // sent 101.
        sendShakeAction(100);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23839, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23839, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        sendShakeAction(101);
    }

    // Passes the action code (100 on resume, 101 on pause) to the shake service
    private void sendShakeAction(int action) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action)}, this, changeQuickRedirect, false, 23840, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action)}, this, changeQuickRedirect, false, 23840, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("sensor_action", action);
        InLauncher.startService(getActivitySafely(), Router.getServiceClassName("diary/shakeservice"), intent);
    }

    /**
     * Patch hook read at the top of inflateFragment, onResume, onPause and sendShakeAction; while
     * no patch is set, those methods run their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
