/*
 * Hosts the user-center screen: onCreate sets the base layout and places a new UserCenterFragment
 * in its container, and back closes the activity.
 */
package com.bellaza.infashion.usercenter.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.usercenter.fragment.UserCenterFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserCenterActivity extends BaseActivity {
	public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "UserCenterActivity";
    private final int NOTIFICATION_ID = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22713, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22713, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.usercenter_activity_base_main);

            // Only on first creation; after a recreation the fragment manager restores the
            // existing fragment, and a new one would replace the restored instance.
            if (savedInstanceState == null) {
                replaceFragment(UserCenterFragment.newInstance());
            }
        }
    }

    public void replaceFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 22714, new Class[]{Fragment.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 22714, new Class[]{Fragment.class}, Void.TYPE);
        } else {
            // Replaces whatever occupies base_fragment_id, tagging the fragment with its simple
            // class name and giving it a fade transition. commitAllowingStateLoss commits even
            // after state has been saved instead of throwing, but the change may then be lost on
            // restore. Any IllegalStateException still raised is printed and otherwise ignored.
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.base_fragment_id, fragment, fragment.getClass().getSimpleName());
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22715, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22715, new Class[0], Void.TYPE);
        } else {
            // Finishes directly instead of using the default back handling.
            finish();
        }
    }
}
