/*
 * Sends a follow or unfollow request for one user to the "client/user/watch" endpoint through
 * HttpLauncher and parses the reply as BaseBean.
 */
package com.bellaza.infashion.module.paster.function;

import android.content.Context;

import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.module.paster.constant.PasterConstants;

/**
 * @describe 关注公用类
 */
public class WatchTool {
    private Context mContext;

    public WatchTool(Context context) {
        this.mContext = context;
    }

    public void watch(String uid,boolean isAttention) {
        // The host comes from PasterConstants; the request type is fixed to "friend".
        HttpLauncher launcher = new HttpLauncher(mContext,
                0,
                PasterConstants.HOST,
                "client/user/watch");
        launcher.putParam("uid",uid);
        launcher.putParam("type","friend");
        // true sends "watch" and false sends "cancel".
        launcher.putParam("action",isAttention?"watch":"cancel");
        launcher.excute(BaseBean.class);

        // Both callbacks are empty, so success or failure is never passed back to the caller.
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object msg) {

            }

            @Override
            public void doFailure(int errortype, String msg) {

            }
        });

    }
}
