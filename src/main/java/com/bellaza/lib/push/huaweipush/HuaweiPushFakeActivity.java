/*
 * Activity that ends itself right after it is created and logs "finish", so starting it shows no
 * screen of its own. onCreate first asks PatchProxy.isSupport with its method id. When that is
 * true, the whole call goes to accessDispatch and neither super.onCreate nor finish runs here.
 */
package com.bellaza.lib.push.huaweipush;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bellaza.lib.comm.pushcore.utils.PushLogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HuaweiPushFakeActivity extends Activity {
    public HuaweiPushFakeActivity() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 25081, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 25081, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            this.finish();
            PushLogUtil.loge("HuaweiPushFakeActivity", "finish");
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
