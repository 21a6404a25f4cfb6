/*
 * Hosts one TagHottestFragment in essence mode, set up from the launching intent's extras, under a
 * title bar whose left button closes the screen. onCreate drops the window title, inflates the
 * layout, wires the back button and then adds the fragment into the essence container.
 */
package com.bellaza.infashion.module.tag.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.module.tag.fragment.TagHottestFragment;
import com.bellaza.router.RouterPath;

@RouterPath(path = "tag/essence")
public class TagEssenceActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView or Android throws, so it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_activity_essence);

        initHeader();
        initView(R.id.ll_essence_container);
    }

    private void initHeader() {
        findViewById(R.id.title_bar_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initView(int rootViewId) {
        // Without extras nothing is added and the container stays empty. A missing "tgid" gives a
        // null tag id, and a missing "isAdmin" gives false.
        if (getIntent() == null || getIntent().getExtras() == null) return;
        String tagId = getIntent().getExtras().getString("tgid");
        boolean isAdmin = getIntent().getExtras().getBoolean("isAdmin",false);

        FragmentManager fm = getSupportFragmentManager();
        TagHottestFragment fragment = TagHottestFragment.newInstance("3");
        fragment.setTagId(tagId);
        fragment.setFromEssence(true);
        fragment.setIsAdmin(isAdmin);

        FragmentTransaction ft = fm.beginTransaction();
        ft.add(rootViewId, fragment, fragment.getClass().getSimpleName());
        // An IllegalStateException from the commit is swallowed, so the screen stays up without
        // the list instead of crashing.
        try {

            ft.commitAllowingStateLoss();
        } catch (IllegalStateException ignored) {
        }
    }

}
