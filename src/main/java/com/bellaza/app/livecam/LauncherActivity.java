/*
 * Launcher whose doYourUsefulThings override opens the video player through LauncherFacade with a
 * local file path and fixed arguments, then finishes.
 */
package com.bellaza.app.livecam;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseActivity;

public class LauncherActivity extends DummyBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void doYourUsefulThings() {
        // The file path is built from the external storage root at call time, so it follows
        // whatever volume the device reports.
        LauncherFacade.Video.launchVideoPlayer(LauncherActivity.this, "", Environment.getExternalStorageDirectory().getAbsolutePath() + "/temp/ttt.mp4", "http://pic6.huitu.com/res/20130116/84481_20130116142820494200_1.jpg", 10000, 480, 268, 0);

        finish();
    }

    public void onPublishClick(View v) {
    }

    public void onAudienceClick(View v) {
    }
}
