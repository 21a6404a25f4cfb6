/*
 * Sends one operation, given as op, for a tag and optionally a post to the tag server, and reports
 * the outcome to an optional observer. The constructor fixes the tag id, photo id, type and
 * operation, and request(observer) stores the observer before starting the call. The reply becomes
 * onResult(photoId, true) when succ is set, and onResult(photoId, false) on a refusal or a failure
 * callback.
 */
package com.bellaza.infashion.module.tag.function;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.module.tag.constans.TagConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Title:标签操作
 * @Package com.bellaza.infashion.module.tag.function
 */
public class TagOperationTool {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = "SetTopTopicPostTool";

    private Context mContext;
    /**
     * May be null, in which case results are dropped, though a refusal still shows its toast.
     */
    private OnResultObserver mOnResultObserver;

    private String mTagId;
    private String mPhotoId;
    private String mType;
    private String mOp;

    public TagOperationTool(Context context, String tagId, String photoId, String type, String setTopAction) {
        mContext = context;
        mTagId = tagId;
        mPhotoId = photoId;
        mType = type;
        // setTopAction is what gets sent as the op parameter.
        mOp = setTopAction;
    }

    public void request(OnResultObserver onResultObserver) {
        if(PatchProxy.isSupport(new Object[]{onResultObserver}, this, changeQuickRedirect, false, 16230, new Class[]{OnResultObserver.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{onResultObserver}, this, changeQuickRedirect, false, 16230, new Class[]{OnResultObserver.class}, Void.TYPE);
            return;
        }
        mOnResultObserver = onResultObserver;
        // The observer is stored first because the completion listener reads mOnResultObserver
        // when the reply arrives.
        request();
    }

    private void request() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16231, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16231, new Class[0], Void.TYPE);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, TagConstants.HOST, "client/tag/operator");
        // type and pid are sent only when non-empty, while op and tgid are passed to putParam
        // every time.
        if (!TextUtils.isEmpty(mType)) {
            httpLauncher.putParam("type", mType);
        }
        httpLauncher.putParam("op", mOp);
        httpLauncher.putParam("tgid", mTagId);
        if (!TextUtils.isEmpty(mPhotoId)) {
            httpLauncher.putParam("pid", mPhotoId);
        }
        httpLauncher.excute(BaseBean.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 16232, new Class[]{Object.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 16232, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BaseBean baseBean = (BaseBean) object;
                if (baseBean.succ) {
                    if (mOnResultObserver != null) {
                        // The constructor's photo id is echoed back so a caller handling several
                        // posts can match each result; it is null or empty when no pid was sent.
                        mOnResultObserver.onResult(mPhotoId, true);
                    }
                } else {
                    // A refusal shows the server's msg as a long toast only when it is non-empty,
                    // then still reports false.
                    if (!TextUtils.isEmpty(baseBean.msg)) {
                        Toast.makeText(mContext, baseBean.msg, Toast.LENGTH_LONG).show();
                    }
                    if (mOnResultObserver != null) {
                        mOnResultObserver.onResult(mPhotoId, false);
                    }
                }
            }

            @Override
            public void doFailure(int errorCode, String msg) {
                // Failure callback: no toast, just a false result to the observer.
                if(PatchProxy.isSupport(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 16233, new Class[]{Integer.TYPE, String.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 16233, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                if (mOnResultObserver != null) {
                    mOnResultObserver.onResult(mPhotoId, false);
                }
            }
        });
    }

    /**
     * Receives one request's outcome; succ is true only when the server reply's succ flag is set.
     */
    public interface OnResultObserver {
        void onResult(String photoId, boolean succ);
    }
}
