package com.bellaza.lib.third.imageloader;

import static org.junit.Assert.assertTrue;

import android.os.Environment;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InAppGlideModuleTest {

    /** Glide finds the app's module through the generated GlideApp and builds its disk cache where the module says. */
    @Test
    public void glideUsesTheAppModuleCacheFolder() {
        GlideApp.get(RuntimeEnvironment.getApplication());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "in/.Glide").isDirectory());
    }
}
