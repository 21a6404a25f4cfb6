/*
 * Launcher whose doYourUsefulThings override opens InPetActivity and then finishes, so the
 * launcher does not stay on the back stack.
 */
package com.bellaza.app.inpet;

import android.content.Intent;
import android.os.Bundle;

import com.bellaza.infashion.inpet.InPetActivity;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseActivity;

public class LauncherActivity extends DummyBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void doYourUsefulThings() {
        //to inpet
        Intent intent = new Intent(this, InPetActivity.class);
        startActivity(intent);
        finish();
    }
}
