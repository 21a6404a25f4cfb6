/*
 * Handles the "photodetail" protocol path by launching the photo detail screen through the photo
 * launcher facade for the given user and photo ids. parseParameters fills the fields from the
 * "refresh", "userid", "pid", "findTagId" and "keyboard" query values, and process has to run
 * after it. Whether a tag id is present selects the fourth launch argument, and the reload event
 * is posted only on the path without a tag id.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path = "photodetail")
public class PhotoDetailHostProcessor extends AbsProtocolProcessor {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String userid;
    private String pid;
    private String refreshString;
    private String rec_photo_tag;
    private String keyboard;//是否弹出键盘

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10871, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10871, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();

        // A null or empty "findTagId" passes false as the fourth argument, and any other value
        // passes true; for example "findTagId=5" takes the else branch.
        if (TextUtils.isEmpty(rec_photo_tag)) {
            // The last argument is true only for the exact string "1", so "true" or "01" leave the
            // keyboard flag false.
            LauncherFacade.PHOTO.launchPhotoDetail(context, userid, pid, false, false, "1".equals(keyboard));
            // Posted only in this branch, so a link that carries both a tag id and "refresh" does
            // not reload web views.
            if (!TextUtils.isEmpty(refreshString)) {
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }
        } else {
            LauncherFacade.PHOTO.launchPhotoDetail(context, userid, pid, true, false, "1".equals(keyboard));
        }

        startActivitySafely(context, intent);
    }

    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10872, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10872, new Class[0], Void.TYPE);
            return;
        }
        refreshString = getParameter("refresh");
        userid = getParameter("userid");
        pid = getParameter("pid");
        rec_photo_tag = getParameter("findTagId");
        keyboard = getParameter("keyboard");
    }
}
