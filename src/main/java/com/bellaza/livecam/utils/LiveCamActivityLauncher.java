/*
 * Entry points that open a user-info dialog or the post-live finish screen. The four
 * gotoUserDetail overloads each build UserInfomationDialog through a different constructor. Each
 * shows the dialog only when the context and one identifying argument are non-null, and otherwise
 * does nothing. gotoPushLiveFinishActivity passes the share bean and a local path as intent
 * extras.
 */
package com.bellaza.livecam.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bellaza.livecam.activities.PushLiveFinishAct;
import com.bellaza.livecam.bean.FinishShareBean;
import com.bellaza.livecam.dialog.UserInfomationDialog;

public class LiveCamActivityLauncher {

    /**
     * Used as the request code when the finish screen is started for a result.
     */
    public static final int RESULT_CODE_PUSH_LIVE_FINISH_ACTIVITY = 22;

    // 显示用户信息弹窗
    public static void gotoUserDetail(Context context, String uid, String avatar) {
        if (context != null && uid != null) {
            // This overload passes the name as an empty string.
            UserInfomationDialog dialog = new UserInfomationDialog(context, uid, avatar, "");
            dialog.show();
        }
    }

    // 显示用户信息弹窗
    public static void gotoUserDetail(Context context, String uid, String avatar, String name) {
        if (context != null && uid != null) {
            UserInfomationDialog dialog = new UserInfomationDialog(context, uid, avatar, name);
            dialog.show();
        }
    }

    // 显示观众用户信息弹窗
    public static void gotoUserDetail(Context context, String owner_uid, String nickname, String infashion_id, String avatar, boolean isFromAnchor) {
        // Guards nickname instead of uid, and the constructor takes its arguments in a different
        // order from this method's parameters.
        if (context != null && nickname != null) {
            UserInfomationDialog dialog = new UserInfomationDialog(context, nickname, infashion_id, owner_uid, avatar);
            dialog.setIsFromAnchor(isFromAnchor);
            dialog.show();
        }
    }

    public static void gotoUserDetail(Context context, String ownerUid, String infashion_id, String nickName, boolean isFormAnchor, String optUid) {
        // The guard is on infashion_id, not ownerUid; optUid reaches the dialog only through
        // setReportMsg.
        if (context != null && infashion_id != null) {
            UserInfomationDialog dialog = new UserInfomationDialog(context, infashion_id, nickName, ownerUid);
            dialog.setIsFromAnchor(isFormAnchor);
            dialog.setReportMsg(optUid);// 举报需要，观众用户id
            dialog.show();
        }
    }

    public static void gotoPushLiveFinishActivity(Context context, FinishShareBean shareBean, String localPath) {
        if (context != null) {
            Intent intent = new Intent(context, PushLiveFinishAct.class);
            intent.putExtra(PushLiveFinishAct.SHARE_CONTENT, shareBean);
            intent.putExtra(PushLiveFinishAct.SHARE_LOCAL_PATH, localPath);
            // Only an Activity can receive a result, so any other context starts the screen
            // without one.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, RESULT_CODE_PUSH_LIVE_FINISH_ACTIVITY);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
