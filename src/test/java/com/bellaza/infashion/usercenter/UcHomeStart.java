package com.bellaza.infashion.usercenter;

import android.app.Application;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.config.ImageLoaderConfig;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.utils.InIMUtil;
import com.bellaza.infashion.usercenter.util.UCInit;
import java.util.concurrent.atomic.AtomicBoolean;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: what the home screen sets up for the user center once signed in — the module's
 * init (InActivity.initModule), the remark-name cache (MainActivity), the IM configuration
 * (InActivity's bridge/queryconfig) and the image loader configs (the home's discover tab).
 */
public final class UcHomeStart {

    private UcHomeStart() {
    }

    public static void run() {
        Application app = RuntimeEnvironment.getApplication();
        UCInit.getInstance().init(app);
        ImageLoaderConfig.init(app);
        AtomicBoolean aliases = new AtomicBoolean();
        AliasUtil.deinit();
        AliasUtil.init(app, done -> aliases.set(true));
        InIMUtil.getBridgeSwitch(app);
        TestSession.waitFor(() -> aliases.get() && InIMUtil.useOurOwn(app));
    }
}
