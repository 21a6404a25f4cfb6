/*
 * Handles an incoming intent that points at a photo. takeover reads the photo_id, user_id and
 * keyboard extras and then requests the photo detail from the server. If the response succeeds and
 * has data, it routes to the tag/branddetail screen when the photo is an activity, and otherwise
 * to photo/photodetailnew. If the response is unsuccessful or has no data, it still opens
 * photo/photodetailnew. After routing, and also when the request fails, the context is cast to
 * Activity and finished, so the context passed in must be an Activity.
 */
package com.bellaza.infashion.lib.protocol.takeover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.router.ParamBuilder;
import com.bellaza.router.Router;

public class TakeOverPhoto extends TakeOver implements ITakeOverAction {

    private Context mContext;
    private String mCurPhotoId;
    private String mCurUserId;
    /**
     * Only the string "1" turns on show_commentbox_immdia in the routed screen; null or any other
     * value gives false.
     */
    private String mKeyboard;

    public TakeOverPhoto(Context context, Intent outerAppIntent) {
        super(outerAppIntent);
        mContext = context;
    }

    @Override
    public void takeover() {
        mCurPhotoId = mIntent.getStringExtra("photo_id");
        mCurUserId = mIntent.getStringExtra("user_id");
        mKeyboard = mIntent.getStringExtra("keyboard");


        getActivityInfo();
    }

    private void getActivityInfo() {
        HttpLauncher httpAlbum = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/photo/detail");
        // pid and uid are added only when they are not empty, so a missing id is left out of the
        // request rather than sent blank.
        if (!TextUtils.isEmpty(mCurPhotoId)) {
            httpAlbum.putParam("pid", mCurPhotoId);
        }
        if (!TextUtils.isEmpty(mCurUserId)) {
            httpAlbum.putParam("uid", mCurUserId);
        }
        httpAlbum.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object object) {
                BeanBaseFriendPhotoDetail beanPhotoDetail = (BeanBaseFriendPhotoDetail) object;
                // The object is cast to BeanBaseFriendPhotoDetail because that class is passed to
                // excute below.
                if (beanPhotoDetail.succ && beanPhotoDetail.data != null) {
                    ParamBuilder paramBuilder = Router.buildParams()
                            .withString("photo_id", mCurPhotoId)
                            .withString("uid", mCurUserId)
                            .withBoolean("show_commentbox_immdia", "1".equals(mKeyboard));
                    if (beanPhotoDetail.data.is_activity) {
                        paramBuilder.toActivity(mContext, "tag/branddetail");
                    } else {
                        paramBuilder.toActivity(mContext, "photo/photodetailnew");
                    }
                } else {
                    Router.buildParams().withString("photo_id", mCurPhotoId)
                            .withString("uid", mCurUserId)
                            .withBoolean("show_commentbox_immdia", "1".equals(mKeyboard))
                            .toActivity(mContext, "photo/photodetailnew");
                }
                ((Activity) mContext).finish();
            }

            @Override
            public void doFailure(int errorType, String error) {
                //get info failed,just return back
                ((Activity) mContext).finish();
            }
        });
        // Starts the request once the parameters and the listener are set, and parses the response
        // into BeanBaseFriendPhotoDetail.
        httpAlbum.excute(BeanBaseFriendPhotoDetail.class);
    }
}
