/*
 * Runs once at process start to set up the user-center module for standalone use. It initializes
 * UCInit and stores a fixed BeanLoginData as the current login in LoginPrefs. It then sends an
 * asynchronous "client/initial" request, and on success the returned data is saved to LoginPrefs
 * and passed to UCInit.
 */
package com.bellaza.infashion.usercenter;

import android.app.Application;

import com.bellaza.infashion.lib.bean.login.BeanAppInitialInfo;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.bean.login.BeanTaskStatusArr;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UCApplicationProject extends Application {

    /**
     * Static hook checked at the top of each method; when PatchProxy reports support, the call is
     * handed to the patch and the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22395, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22395, new Class[0], Void.TYPE);
            return;
        }
        super.onCreate();
        UCInit.getInstance().init(getApplicationContext());
        // The login record is written before the request is built, so prefs already hold a token
        // and auth value while the request runs.
        BeanLoginData data = new BeanLoginData();
        data._token = "YOUR_TOKEN";
        data._auth = "YOUR_AUTH";
        data.task_status_arr = new BeanTaskStatusArr();
        LoginPrefs.getInstance(getApplicationContext()).setLoginData(data);

        HttpLauncher launchrt = new HttpLauncher(getApplicationContext(), 0, UserCenterConstants.Link.HOST, "client/initial");
        launchrt.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 22396, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 22396, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The cast holds because BeanAppInitialInfo.class is the type handed to excute
                // below.
                BeanAppInitialInfo rt = (BeanAppInitialInfo) response;
                LoginPrefs.getInstance(getApplicationContext()).setInitialData(rt.data);
                UCInit.getInstance().initHuanXinPassWord(rt.data);
            }

            // A failed request leaves the stored initial data as it was, and nothing retries it.
            @Override
            public void doFailure(int errCode, String msg) {

            }
        });
        launchrt.excute(BeanAppInitialInfo.class);
    }

}
