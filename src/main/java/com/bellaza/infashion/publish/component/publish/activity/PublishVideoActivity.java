/*
 * Hosts the video publishing screen by placing one PublishFragment2 in the layout's fragment
 * container. On creation it sets the layout, copies the launching intent's extras into a new
 * bundle, adds "type" = 2, and hands that bundle to the fragment as its arguments. The activity
 * keeps a reference to that fragment, forwards activity results to it, and lets it take back
 * presses first. Each method first asks PatchProxy whether the call should be redirected, and runs
 * its own body only when it is not.
 */
package com.bellaza.infashion.publish.component.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.publish.component.publish.fragment.PublishFragment2;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 视频发布
 *
 */
@RouterPath(path = "publish2/videopublish")
public class PublishVideoActivity extends BaseActivity {
    /**
     * Read by every PatchProxy.isSupport call below; when it gives a redirect for a method,
     * accessDispatch runs in place of that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = PublishVideoActivity.class.getSimpleName();
    /**
     * Id of the view that receives the fragment; it must exist in publish_send_main_layout, which
     * onCreate sets before init runs.
     */
    private int mFragmentContainer = R.id.pub_fragment_container;

    /**
     * The fragment added by initFragment; it is null until then, so both forwarding methods check
     * it first.
     */
    private PublishFragment2 mCurrFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17339, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17339, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // The content view has to be set before init, because the fragment transaction targets
            // a container inside this layout.
            setContentView(R.layout.publish_send_main_layout);
            init();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17340, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17340, new Class[0], Void.TYPE);
        } else {
            super.onStart();
        }
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17341, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17341, new Class[0], Void.TYPE);
        } else {
            Intent intent = getIntent();
            // The copy lets the added "type" key leave the intent's own extras unchanged; with no
            // extras an empty bundle is used, so the fragment always receives arguments.
            Bundle bundle = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            // Put after copying, so it overrides any "type" value the caller passed in the extras.
            bundle.putInt("type", 2);
            initFragment(bundle);
        }
    }

    /**
     * 初始化fragment
     */
    private void initFragment(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 17342, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 17342, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            PublishFragment2 publishFragment = new PublishFragment2();
            publishFragment.setArguments(bundle);
            // replace removes any fragment already in the container, and the tag is the fragment's
            // simple class name.
            transaction.replace(mFragmentContainer, publishFragment, PublishFragment2.class.getSimpleName());
            // commitAllowingStateLoss commits even after the activity's state has been saved,
            // accepting that this transaction is not part of that saved state.
            transaction.commitAllowingStateLoss();
            mCurrFragment = publishFragment;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 17343, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 17343, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            if (mCurrFragment != null) {
                // The result is passed on explicitly after the superclass has handled it, so the
                // fragment sees results for requests it started.
                mCurrFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17344, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17344, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17345, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17345, new Class[0], Void.TYPE);
        } else {
            // A true return from the fragment means it handled the press and the activity does
            // nothing; otherwise the default back handling runs.
            if (mCurrFragment != null && mCurrFragment.onBackPressed()) {
            } else {
                super.onBackPressed();
            }
        }
    }
}
