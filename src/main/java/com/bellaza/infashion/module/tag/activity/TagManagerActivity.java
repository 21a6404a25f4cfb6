/*
 * Opens a TagHottestFragment in manager mode for one tag, with admin rights always on and the tag
 * and photo ids taken from the intent. It sits below a navigation bar whose left button closes the
 * screen and whose middle text shows the manager title.
 */
package com.bellaza.infashion.module.tag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.module.tag.fragment.TagHottestFragment;
import com.bellaza.router.RouterPath;

@RouterPath(path = "tag/manager")
public class TagManagerActivity extends BaseActivity implements View.OnClickListener{

    private TagHottestFragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_activity_manager);
        if (getIntent() != null) {
            Intent intent = getIntent();
            // Both extras are read as strings and are null when absent; they are handed to the
            // fragment as they are, before it is added.
            String tag_id = intent.getStringExtra("tag_id");
            String photo_id = intent.getStringExtra("photo_id");
            //进入管理
            mFragment = TagHottestFragment.newInstance("1");
            mFragment.setTagId(tag_id);
            mFragment.setPhotoIdFromOut(photo_id);
            mFragment.setIsAdmin(true);
            mFragment.setIsManagerMode(true);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.container, mFragment, TagHottestFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
        } else {
            toastShort("出了点小问题");
            // finish() does not return early, so the navigation bar setup below still runs on this
            // path.
            finish();
        }
        findViewById(R.id.transition_common_navigation_bar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.transition_common_navigation_bar_mid)).setText(R.string.tag_manager_title);
    }

    @Override
    public void onClick(View v) {
        // Only the left navigation button is registered with this listener, so any other id does
        // nothing.
        if (v.getId() == R.id.transition_common_navigation_bar_left) {
            finish();
        }
    }
}
