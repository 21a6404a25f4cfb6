/*
 * Sends a like or an unlike for one photo to the tag server and shows the server's message as a
 * toast when it refuses. The constructor fixes the context, user, photo and tag ids, so one
 * instance can be reused for repeated like and unlike calls on the same photo. A like, but not an
 * unlike, also posts a statistics event stamped with the current time.
 */
package com.bellaza.infashion.module.tag.function;

import android.content.ContentValues;
import android.content.Context;
import android.widget.Toast;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.module.tag.constans.TagConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Title: 点赞
 * @Package com.bellaza.infashion.module.tag.function
 */
public class LikeTool {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private String mUserId;
    private String mPhotoId;
    private String mTagId;

    public LikeTool(Context context, String userId, String photoId, String tagId) {
        mContext = context;
        mUserId = userId;
        mPhotoId = photoId;
        mTagId = tagId;
    }

    /**
     * 点赞 & 取消点赞
     * @param flagLike true为点赞，false为取消点赞
     */
    public void like(boolean flagLike) {
        // The boolean is packed into a Byte of 1 or 0 for the PatchProxy check; when a patch
        // applies it handles the call and no request is sent here.
        if(PatchProxy.isSupport(new Object[]{new Byte(flagLike ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16224, new Class[]{Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(flagLike ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16224, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // 点赞
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, TagConstants.HOST, "client/photo/zan");
        httpLauncher.putParam("uid", mUserId);
        httpLauncher.putParam("pid", mPhotoId);
        // action is "zan" for a like and "cancel" for an unlike; uid, pid and tgid come from the
        // constructor unchanged.
        httpLauncher.putParam("action", flagLike ? "zan" : "cancel");
        httpLauncher.putParam("tgid", mTagId);
        httpLauncher.excute(BaseBean.class);
        // The listener reacts only to a parsed reply whose succ is false, showing its msg when
        // non-null; failures are silent and success is never reported back to the caller.
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 16225, new Class[]{Object.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 16225, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                final BaseBean baseBean = (BaseBean) object;
                if (!baseBean.succ) {
                    if (baseBean.msg != null) {
                        ToastUtil.makeText(mContext, baseBean.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void doFailure(int errorCode, String msg) {
            }
        });

        // Recorded regardless of the server's reply, so a like the server rejects is still
        // counted; created_at is milliseconds since the epoch.
        if (flagLike) {
            //友盟点赞统计
            ContentValues contentValues = new ContentValues();
            contentValues.put("created_at", System.currentTimeMillis());
            StatisticsUtil.post(mContext, R.string.um_zan_action, contentValues);
        }
    }
}
