/*
 * Handles the "publishTopic" path by opening the activity registered for "camera/camera" for the
 * topic whose id comes from the "id" query value. The value is read inside process, so
 * parseParameters has nothing to do, and the fixed "from" value and "not_reedit" flag are the same
 * on every call.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@ProtocolPath(path = "publishTopic")
public class PublishTopicProcessor extends AbsProtocolProcessor {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10880, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10880, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Read here rather than in parseParameters, so the value is fetched again on each call to
        // process.
        String mTopicId = getParameter("id");

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, Router.getActivityClassName("camera/camera")));
        intent.putExtra("from", "camera_from_one_key_use");
        intent.putExtra("topic_id", mTopicId);
        intent.putExtra("not_reedit", true);
        startActivitySafely(context, intent);
    }

    @Override
    public void parseParameters() {
    }
}
