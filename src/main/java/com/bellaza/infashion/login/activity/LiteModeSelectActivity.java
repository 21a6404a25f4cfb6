/*
 * Lets the user choose between lite mode and the normal home screen. Each of the two buttons
 * follows the same steps, with different values. It logs a statistics event and writes liteMode
 * into the login settings before persisting them. It then sets the process-wide
 * BigObject.sIsLiteMode flag, launches the matching home screen and finishes. The back key is
 * swallowed, so one of the buttons is the only way off this screen.
 */
package com.bellaza.infashion.login.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Registers the activity under the route "login/liteselect".
 */
@RouterPath(path = "login/liteselect")
public class LiteModeSelectActivity extends BaseActivity {
    /**
     * Static redirect consulted by every PatchProxy guard in this class; while it is unset, the
     * method bodies below run as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports that the redirect supports this method, the call is dispatched
        // through it and the local body is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14382, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14382, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_lite_select);

        initView();
    }

    /**
     * Deliberately empty and without a super call, so pressing back does nothing.
     */
    @Override
    public void onBackPressed() {
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14383, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14383, new Class[0], Void.TYPE);
            return;
        }
        // Lite choice: logs type "0", stores liteMode 2, sets the in-memory flag to true and opens
        // the lite home.
        findViewById(R.id.tv_lite_mode_switch).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14384, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14384, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                ContentValues values = new ContentValues();
                values.put("type", "0");
                StatisticsUtil.ALL.onEvent(R.string.um_client_portable_appstart, values);

                // Changing the field alone only alters the settings object in memory; the
                // following saveSettingDataToSp call is what writes it to preferences.
                LoginPrefs.getInstance(LiteModeSelectActivity.this).getSettingData().liteMode = 2;
                LoginPrefs.getInstance(LiteModeSelectActivity.this).saveSettingDataToSp();
                // The static flag is set before the launch so it already matches the stored choice
                // when the lite home starts.
                BigObject.sIsLiteMode = true;
                LauncherFacade.MAIN.launchLiteHome(LiteModeSelectActivity.this, "");
                // Finishing removes this selection screen, so back from the new home cannot return
                // to it.
                finish();
            }
        });
        // Cancel choice: mirrors the switch handler with type "1", liteMode 1, the flag set to
        // false and the normal home launched.
        findViewById(R.id.iv_lite_mode_cancel).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14385, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14385, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                ContentValues values = new ContentValues();
                values.put("type", "1");
                StatisticsUtil.ALL.onEvent(R.string.um_client_portable_appstart, values);

                LoginPrefs.getInstance(LiteModeSelectActivity.this).getSettingData().liteMode = 1;
                LoginPrefs.getInstance(LiteModeSelectActivity.this).saveSettingDataToSp();
                BigObject.sIsLiteMode = false;
                LauncherFacade.MAIN.launchHome(LiteModeSelectActivity.this, "");
                finish();
            }
        });
    }
}
