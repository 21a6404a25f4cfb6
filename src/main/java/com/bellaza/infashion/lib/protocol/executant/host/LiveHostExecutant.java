/*
 * Handles links for the live host by taking the path after its first character. The audience route
 * fills the caller's intent so it opens the live activity with the live id and an optional from
 * value. The host route leaves the intent alone and starts two chained HTTP requests.
 * goToLiveCreate asks /client/live/check whether a live already exists. If one does, it opens the
 * create screen in restore mode; otherwise startLive calls /client/live/create and opens that
 * screen in new or test mode. Both requests use the showSthUtil field for their loading dialog,
 * which only goToLiveCreate creates, so startLive must run after it.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.live.CheckBean;
import com.bellaza.infashion.lib.bean.live.CreateStreamBean;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

/**
 * Description: 宿主是直播
 */
public class LiveHostExecutant implements IExecutant {
    /**
     * Values stored under LIVE_TYPE_KEY that tell the create screen whether to restore an existing
     * live (1002), start a new one (1001) or start a test live (1003).
     */
    public static final int TYPE_RESTORE = 1002;
    public static final int TYPE_NEW = 1001;
    public static final int TYPE_TEST = 1003;
    public static final String LIVE_TYPE_KEY = "live_type_key";

    @Override
    public boolean exec(InProtocolParameters parameters, Intent intent, Context context, String host, String fromKey, String refresh) {
        boolean next = true;
        String path = "";

        if (!TextUtils.isEmpty(parameters.path)) {
            // Drops the first character, so a path of "/audience" gives "audience" and "/host"
            // gives "host".
            path = parameters.path.substring(1, parameters.path.length());
        }

        if ("audience".equals(path)) {
            String liveId = parameters.params.liveid;
            // Without a live id the intent gets no component, yet exec still returns true.
            if (!TextUtils.isEmpty(liveId)) {
                intent.setComponent(new ComponentName(context, InConfig.InActivity.IN_LIVE.getActivityClassName()));
                intent.putExtra("live_id", liveId);
                if (!TextUtils.isEmpty(parameters.params.from)) {
                    intent.putExtra("from", parameters.params.from);
                }
            }
        } else if ("host".equals(path)) {
            // Starts asynchronous requests and does not change the intent; the create screen is
            // opened later from an HTTP callback.
            goToLiveCreate(context, parameters.params.test);
        }
        return next;
    }

    /**
     * Created anew on each goToLiveCreate call and reused by startLive, so both requests show and
     * hide the dialog of the most recent host call.
     */
    private ShowSthUtil showSthUtil;

    private void goToLiveCreate(final Context context, final String test) {
        showSthUtil = new ShowSthUtil(context);
        showSthUtil.showLoadingDialog();
        HttpLauncher launcher = new HttpLauncher(context, 0, Constants.Link.HOST, "/client/live/check");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                showSthUtil.hideLoadingDialog();
                CheckBean bean = (CheckBean) result;
                // An existing live counts only when the check succeeds and returns a non-empty
                // live id; any other successful response goes on to create a new live.
                if (bean.succ && !TextUtils.isEmpty(bean.data.live_id)) {
                    Intent intent = new Intent();
                    intent.putExtra("bean", bean);
                    intent.putExtra(LIVE_TYPE_KEY, TYPE_RESTORE);
                    InLauncher.startActivityWithName(context, null, intent, InConfig.InActivity.IN_LIVE_CREATE.getActivityClassName());
                } else {
                    startLive(context, test);
                }
            }

            @Override
            public void doFailure(int errorCode, String msg) {
                showSthUtil.hideLoadingDialog();
            }
        });
        // The response is parsed into CheckBean, which doSuccess casts back.
        launcher.excute(CheckBean.class);
    }

    private void startLive(final Context context, final String test) {
        // Relies on the dialog object created in goToLiveCreate, so this method is only reached
        // from that method's success callback.
        showSthUtil.showLoadingDialog();
        HttpLauncher launcher = new HttpLauncher(context, 0, Constants.Link.HOST, "/client/live/create");
        // The test value is sent to the server only when it is non-empty.
        if (!TextUtils.isEmpty(test)) {
            launcher.putParam("test", test);
        }
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                showSthUtil.hideLoadingDialog();
                CreateStreamBean bean = (CreateStreamBean) result;
                Intent intent = new Intent();
                intent.putExtra("bean", bean);
                // Only the exact value "1" marks a test live; any other non-empty test value is
                // still sent but opens as TYPE_NEW.
                if (test != null && "1".equals(test)) {
                    intent.putExtra(LIVE_TYPE_KEY, TYPE_TEST);
                } else {
                    intent.putExtra(LIVE_TYPE_KEY, TYPE_NEW);
                }
                InLauncher.startActivityWithName(context, intent, InConfig.InActivity.IN_LIVE_CREATE.getActivityClassName());
            }

            @Override
            public void doFailure(int errorCode, String msg) {
                // On failure the dialog is closed and no screen opens.
                showSthUtil.hideLoadingDialog();
            }
        });
        launcher.excute(CreateStreamBean.class);

    }
}
