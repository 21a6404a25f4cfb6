/*
 * Launcher screen that opens the custom paster cropper through the launcher facade and then
 * finishes itself straight away.
 */
package com.bellaza.app.custompaster;

import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseActivity;

public class LauncherActivity extends DummyBaseActivity {
    @Override
    public void doYourUsefulThings() {
        LauncherFacade.PASTER.launchCustomPasterCropper(this);
        finish();
    }
}
