/*
 * Starts the one-tap use flow for a play. It checks the input, reports onStart, requests the
 * play's data by pid and pcid, and passes a successful result to the story variant's download
 * step. Every failure reaches the listener's onFailure with a code from AKeyUseForStoryUtil, and
 * the listener may be null at every step.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.akeyuse.BeanAKeyUse;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;

/**
 * @Description 玩法的一键使用：按pid/pcid取玩法里的贴纸和文字贴纸，下载后交给使用者，
 * 使用者不拦截且type为1时进入相机。下载与进入相机的流程和AKeyUseForStoryUtil相同。
 */
public class AKeyUseUtil {

    /**
     * Adds pcid to the story variant's user info; it is passed to the request as it is, possibly
     * null.
     */
    public static class AKeyUserInfo extends AKeyUseForStoryUtil.AKeyUserInfo {
        public String pcid;
    }

    public static class DefaultAKeyUseListener extends AKeyUseForStoryUtil.DefaultAKeyUseListener {
    }

    public static void use(final Context context, final AKeyUserInfo aKeyUserInfo, final AKeyUseForStoryUtil.AKeyUseListener listener) {
        // Only pid is required; a missing context, info or pid fails with PARAM_ERROR before
        // onStart is called.
        if (context == null || aKeyUserInfo == null || TextUtils.isEmpty(aKeyUserInfo.pid)) {
            if (listener != null) {
                listener.onFailure(AKeyUseForStoryUtil.PARAM_ERROR);
            }
            return;
        }
        if (listener != null) {
            listener.onStart();
        }
        HttpLauncher launcher = new HttpLauncher(context, 0, Constants.Link.HOST, "client/play/akeyuse");
        launcher.putParam("pid", aKeyUserInfo.pid);
        launcher.putParam("pcid", aKeyUserInfo.pcid);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                BeanAKeyUse bean = (BeanAKeyUse) object;
                // A response that was parsed but has succ false or no data is reported with the
                // same code as a network failure.
                if (bean == null || !bean.succ || bean.data == null) {
                    if (listener != null) {
                        listener.onFailure(AKeyUseForStoryUtil.GET_PASTER_DATA_FAILED);
                    }
                    return;
                }
                startDownload(context, bean, aKeyUserInfo, listener);
            }

            @Override
            public void doFailure(int id, String msg) {
                if (listener != null) {
                    listener.onFailure(AKeyUseForStoryUtil.GET_PASTER_DATA_FAILED);
                }
            }
        });
        launcher.excute(BeanAKeyUse.class);
    }

    /**
     * 下载已取到的玩法数据里的素材；aKeyUserInfo为null时下载完只回调，不进相机
     */
    public static void startDownload(Context context, BeanAKeyUse bean, AKeyUserInfo aKeyUserInfo, AKeyUseForStoryUtil.AKeyUseListener listener) {
        // Delegates unchanged; an AKeyUserInfo can be passed because it extends the story
        // variant's info type.
        AKeyUseForStoryUtil.startDownload(context, bean, aKeyUserInfo, listener);
    }
}
