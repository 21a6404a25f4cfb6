/*
 * Shows a guide layout with no title bar and closes it on the first touch that reaches the
 * activity's onTouchEvent.
 */
package com.bellaza.infashion.module.paster.custom.activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import com.bellaza.app.custompaster.R;
import com.bellaza.infashion.module.paster.custom.abstracts.activity.BaseCustomPasterActivity;

public class SelectPhotoGuideActivity extends BaseCustomPasterActivity

        {
    private String TAG = SelectPhotoGuideActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpaster_activity_select_photo_guide);

    }

    private void initView(){

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no child view consumes finishes the guide, and returning true consumes
        // it.
        finish();
        return true;
    }
}
