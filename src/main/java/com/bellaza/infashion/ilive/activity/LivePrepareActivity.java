/*
 * Room preparation screen; it only sets the ilive_prepare_activity layout when created and has no
 * logic of its own.
 */
package com.bellaza.infashion.ilive.activity;

import android.os.Bundle;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;

// 房间准备页面
public class LivePrepareActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ilive_prepare_activity);
    }
}
