/*
 * Holds string constants: production and QA host roots, a request path, and the keys used to store
 * patch state in shared preferences.
 */
package com.bellaza.lib.comm.robust;

public final class RobustConstants {

    public static final String HOST_HOTFIX = "https://www.hotfix.example/";

    public static final String HOTFIX = "appplugin/patchHotfix";

    /**
     * RobustReportRemote writes the JSON form of PatchData under this key after a patch applies
     * successfully.
     */
    public static final String SP_KEY_PATCHDATA = "patch_data";

    public static final String SP_KEY_DUMMY_FIX = "dummy_fix";

    public static final String HOST_HOTFIX_QA = "http://qa.hotfix.example/";
}
