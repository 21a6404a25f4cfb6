/*
 * Hosts PublishWordArtForMenFragment under the router path publish2/artwordmall. onCreate inflates
 * the layout, shows the loading page, and then adds the fragment to frame_fragment without a
 * back-stack entry. The two fragment helpers differ only in whether they record a back-stack
 * entry. finish swaps the default exit animation for a slide out to the bottom.
 */
package com.bellaza.infashion.publish.component.wordartformen.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.publish.component.wordartformen.fragment.PublishWordArtForMenFragment;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RouterPath(path = "publish2/artwordmall")
public class PublishWordArtForMenActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PublishWordArtForMenActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17699, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17699, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.publish_word_art_for_men_activity);
            // The loading page is shown before the fragment is added, so it is already visible
            // while the fragment starts.
            showLoadingPage();
            Fragment fragmentmain = new PublishWordArtForMenFragment();
            addFragmentWithoutBackStack(R.id.frame_fragment, fragmentmain);
        }
    }

    /**
     * Turns on BaseActivity's loading-page support, which the showLoadingPage call in onCreate
     * relies on.
     */
    @Override
    public boolean enableLoadingPage() {
        return true;
    }

    private void addFragment(int container, Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{container, fragment}, this, changeQuickRedirect, false, 17700, new Class[]{Integer.TYPE, Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, fragment}, this, changeQuickRedirect, false, 17700, new Class[]{Integer.TYPE, Fragment.class}, Void.TYPE);
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The simple class name is used as the tag, so findFragmentByTag with that name finds
            // the fragment. Adding two fragments of the same class gives them the same tag.
            transaction.add(container, fragment, fragment.getClass().getSimpleName());
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // Recording the transaction lets the back key remove the fragment before it leaves the
            // activity.
            transaction.addToBackStack(fragment.getClass().getSimpleName());
            try {
                // commitAllowingStateLoss still commits after the state has been saved, at the
                // cost of possibly losing this change if the activity is later restored.
                transaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                // ignored: the activity may already be finishing
            }
        }
    }

    /**
     * Same steps as addFragment but with no back-stack entry, so pressing back leaves the activity
     * instead of popping the fragment.
     */
    private void addFragmentWithoutBackStack(int container, Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{container, fragment}, this, changeQuickRedirect, false, 17701, new Class[]{Integer.TYPE, Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, fragment}, this, changeQuickRedirect, false, 17701, new Class[]{Integer.TYPE, Fragment.class}, Void.TYPE);
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(container, fragment, fragment.getClass().getSimpleName());
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            try {
                transaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                // ignored: the activity may already be finishing
            }
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17702, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17702, new Class[0], Void.TYPE);
        } else {
            super.finish();
            // overridePendingTransition has to come right after finish to take effect. The 0 means
            // the screen underneath gets no enter animation.
            overridePendingTransition(0, R.anim.delegate_activity_bottom_out);
        }
    }
}
