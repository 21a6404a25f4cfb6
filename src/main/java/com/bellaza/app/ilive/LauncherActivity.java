/*
 * Entry screen that initialises the live library with an app id and account type, then opens the
 * interactive live screen with a fixed param extra and finishes; its two click handlers do
 * nothing.
 */
package com.bellaza.app.ilive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellaza.infashion.ilive.activity.InteractiveLiveActivity;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseActivity;
import com.bellaza.lib.in.ilive.ILive;

public class LauncherActivity extends DummyBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void doYourUsefulThings() {
        ILive.init(this, "YOUR_ILIVE_APP_ID", "YOUR_ILIVE_ACCOUNT_TYPE");
        Intent intent = new Intent(this, InteractiveLiveActivity.class);
        intent.putExtra("param",
                "1PyW");
        startActivity(intent);
        // Finishing keeps this screen out of the back stack.
        finish();
    }

    public void onPublishClick(View view) {
    }

    public void onAudienceClick(View view) {
    }
}
