/*
 * Sends one add-favorite or cancel-favorite request for a photo id to the client/photo/collect
 * endpoint. It reports the result to an OnResultObserver with the photo id, the direction and a
 * success flag. favorite and unfavorite both store their observer in the one mOnResultObserver
 * field and then call addRemoveFavorite. The response listener reads that field only when the
 * reply arrives, so each result goes to whichever observer was set last.
 */
package com.bellaza.infashion.module.paster.function;

import android.content.Context;

import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.module.paster.constant.PasterConstants;

/**
 * 收藏和取消收藏大头贴
 *
 */
public class FavoritePlaytipsPasterTool {

    private Context mContext;

    /**
     * Shared by every request made through this instance. It can be null, and each callback checks
     * it before use.
     */
    private OnResultObserver mOnResultObserver;

    public FavoritePlaytipsPasterTool(Context context){
        mContext = context;
    }

    /**
     * 收藏
     * @param photoId 大头贴id
     * @param onResultObserver 回调
     */
    public void favorite(final String photoId, OnResultObserver onResultObserver){
        mOnResultObserver = onResultObserver;
        addRemoveFavorite(photoId, true);
    }

    /**
     * 取消收藏
     * @param photoId 大头贴id
     * @param onResultObserver 回调
     */
    public void unfavorite(final String photoId, OnResultObserver onResultObserver){
        mOnResultObserver = onResultObserver;
        addRemoveFavorite(photoId, false);
    }

    private void addRemoveFavorite(final String photoId, final boolean isAdd) {
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, PasterConstants.HOST, "client/photo/collect");
        httpLauncher.putParam("pid", photoId);
        // Adding sends an empty value and cancelling sends "cancel"; this is the only request
        // difference between the two directions.
        httpLauncher.putParam("action ", isAdd ? "" : "cancel");
        httpLauncher.excute(BaseBean.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object result) {
                BaseBean baseBean = (BaseBean) result;

                // A reply whose succ is false is reported as success=false, the same as a network
                // failure, so the observer cannot tell the two apart.
                if (baseBean.succ) {
                    if(mOnResultObserver != null) {
                        mOnResultObserver.onResult(photoId, isAdd, true);
                    }
                } else {
                    if(mOnResultObserver != null) {
                        mOnResultObserver.onResult(photoId, isAdd, false);
                    }
                }

            }

            @Override
            public void doFailure(int errorCode, String message) {
                // errorCode and message are dropped; the observer only gets the id, the direction
                // and false.
                if(mOnResultObserver != null) {
                    mOnResultObserver.onResult(photoId, isAdd, false);
                }
            }
        });
    }

    /**
     * Gets back the photoId and isAdd that were passed in, so one observer can match replies to
     * several pending requests.
     */
    public static interface OnResultObserver {
        void onResult(final String photoId, boolean isAdd, boolean success);
    }
}
