/*
 * Opens photo detail directly through LauncherFacade using userid and pid, and returns false in
 * both branches, so the caller's intent is never used. A non-empty rec_photo_tag sets the fourth
 * launch argument to true and skips the reload event.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description:图片详情宿主
 */
public class PhotoDetailHostExecutant implements IExecutant {

    @Override
    public boolean exec(InProtocolParameters parameters, Intent intent, Context context, String refresh, String fromKey, String fromPosition) {
        boolean next = true;
        // Only this branch, with no rec_photo_tag, posts ReloadWebViewEvent when refresh is
        // non-empty.
        if (TextUtils.isEmpty(parameters.params.rec_photo_tag)) {
            // The last argument is true only when keyboard is exactly "1"; null or any other value
            // gives false.
            LauncherFacade.PHOTO.launchPhotoDetail(context, parameters.params.userid, parameters.params.pid, false, false, "1".equals(parameters.params.keyboard));
            if (!TextUtils.isEmpty(refresh)) {
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }
            next = false;
        }else{
            LauncherFacade.PHOTO.launchPhotoDetail(context, parameters.params.userid, parameters.params.pid, true, false, "1".equals(parameters.params.keyboard));
            next = false;
        }
        return next;
    }

}
