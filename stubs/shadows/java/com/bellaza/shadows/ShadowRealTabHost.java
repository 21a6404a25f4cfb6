/*
 * Robolectric (the app's host here) shadows TabHost and TabHost.TabSpec by default: its TabHost adds
 * each tab's indicator to the TabHost itself instead of the TabWidget, so TabWidget.getChildTabViewAt
 * finds nothing. These empty shadows take their place and let the framework's own TabHost and TabSpec
 * run, as on a device. Registered with `shadows=` in robolectric.properties.
 */
package com.bellaza.shadows;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}
