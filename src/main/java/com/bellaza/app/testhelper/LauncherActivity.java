/*
 * Entry activity whose base-class hook only opens the startup detection screen, passing false as
 * its flag.
 */
package com.bellaza.app.testhelper;

import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseActivity;

/**
 * Routing activity of testhelper
 */
public class LauncherActivity extends DummyBaseActivity {
    @Override
    public void doYourUsefulThings() {
        LauncherFacade.InTest.launchDetectStartUpActivity(this, false);
    }
}
