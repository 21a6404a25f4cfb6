/*
 * Handles the "feed" and "feed/postDetail" protocol paths, but only the post-detail case does
 * anything. That case launches a photo detail screen through LauncherFacade.SKY with the post_id
 * and sky parameters, which are read directly in process.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@ProtocolPath(path = {"feed", "feed/postDetail"})
public class FeedHostProcessor extends AbsProtocolProcessor{
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void process (Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10840, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10840, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Drops the first character and writes the result back into the path field, so
        // "/postDetail" becomes "postDetail". Because the field itself is overwritten, each
        // further call to process strips one more character.
        if (!TextUtils.isEmpty(path)) {
            path = path.substring(1, path.length());
        }
        // Any other remainder, including an empty one, ends the method without launching anything.
        if ("postDetail".equals(path)) {
            LauncherFacade.SKY.launchPhotoDetailFromProtocal(context, getParameter("post_id"), getParameter("sky"), 0);
        }
    }

    @Override
    public void parseParameters() {

    }
}
