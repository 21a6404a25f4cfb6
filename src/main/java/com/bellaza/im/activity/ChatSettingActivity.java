/*
 * Shows the chat settings screen: onCreate runs the BaseActivity setup and then inflates
 * activity_layout_chat_setting, with no further logic.
 */
package com.bellaza.im.activity;

import android.os.Bundle;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChatSettingActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports support, the dispatched onCreate runs instead of the body below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4852, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4852, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_layout_chat_setting);

        }
    }

}
