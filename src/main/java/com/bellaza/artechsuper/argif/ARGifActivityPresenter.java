/*
 * Requests recommended emoticon data as soon as it is constructed and passes the parsed
 * BeanRecommend to the owning ARGifActivity through setRecommendData. The success callback reads
 * the activity field only when the response comes back, so onDestroy, which clears that field,
 * decides whether a late response still reaches the screen; failures are only logged.
 */
package com.bellaza.artechsuper.argif;

import android.support.annotation.NonNull;

import com.bellaza.artechsuper.argif.model.BeanRecommend;
import com.bellaza.artechsuper.util.ARUtils;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.LogUtil;

public class ARGifActivityPresenter {
    public static final String TAG = "ARGifActivityPresenter";
    private ARGifActivity activity;

    public ARGifActivityPresenter(@NonNull ARGifActivity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        requestRecommend2();
    }

    private void requestRecommend2() {
        HttpLauncher httpLauncher = new HttpLauncher(activity, 0, Constants.Link.HOST, "/client/ar/emoticon/getRecommend");
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                // The response can come back after onDestroy has set activity to null, so the
                // activity is checked before it is used.
                if (!ARUtils.validateActivity(activity)) {
                    LogUtil.w(TAG, "requestRecommend() activity is null or destroyed!");
                    return;
                }

                // The cast matches the BeanRecommend.class passed to excute below.
                activity.setRecommendData((BeanRecommend) result);
            }

            @Override
            public void doFailure(int errorcode, String errorMsg) {
                LogUtil.e(TAG, "requestRecommend failed! code:" + errorcode + " response:" + errorMsg);
            }
        });
        httpLauncher.excute(BeanRecommend.class);
    }


    public void onDestroy() {
        activity = null;
    }
}
