/*
 * Hosts a single PublishFragment2 in the container and keeps it in mCurrFragment. Activity results
 * and back presses are forwarded to that fragment.
 */
package com.bellaza.infashion.publish.component.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.publish.component.publish.fragment.PublishFragment2;
import com.bellaza.router.RouterPath;

/**
 * 图片发布: hosts the publish page for the edited photos. The launching intent's extras go to
 * the fragment as its arguments.
 */
@RouterPath(path = "publish2/publish")
public class PublishActivity extends BaseActivity {

    private int mFragmentContainer = R.id.pub_fragment_container;

    private PublishFragment2 mCurrFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_send_main_layout);
        Bundle extras = getIntent().getExtras();
        // Copying gives the fragment a bundle of its own, and the empty fallback means its
        // arguments are never null.
        initFragment(extras != null ? new Bundle(extras) : new Bundle());
    }

    private void initFragment(Bundle bundle) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        PublishFragment2 publishFragment = new PublishFragment2();
        publishFragment.setArguments(bundle);
        // replace clears whatever the container held. On recreation the restored fragment is
        // swapped for a new one, which mCurrFragment then points at. commitAllowingStateLoss does
        // not throw once state is saved.
        transaction.replace(mFragmentContainer, publishFragment, PublishFragment2.class.getSimpleName());
        transaction.commitAllowingStateLoss();
        mCurrFragment = publishFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCurrFragment != null) {
            mCurrFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when there is no fragment or the fragment's
        // onBackPressed returns false.
        if (mCurrFragment == null || !mCurrFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
