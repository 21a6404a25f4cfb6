/*
 * Handles the bandManager protocol path by opening the activity configured for BRANDMANAGE,
 * passing a tag id and a selected tab index taken from the protocol parameters.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@ProtocolPath(path="bandManager")
public class BandManagerHostProcessor extends AbsProtocolProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void parseParameters() {

    }

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10820, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10820, new Class[]{Context.class}, void.class);
            return;
        }
        String tagId = getParameter("tagid");
        String index = getParameter("selectedIndex");
        // Nothing is started unless tagid is non-empty.
        if (!TextUtils.isEmpty(tagId)){
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, InConfig.InActivity.BRANDMANAGE.getActivityClassName()));
            // The tagid parameter is passed on under the extra name tag_id.
            intent.putExtra("tag_id",tagId);
            if (!TextUtils.isEmpty(index)){
                // selectedIndex must parse as an int, or Integer.valueOf throws
                // NumberFormatException. For example, selectedIndex=2 passes 2, while a missing or
                // empty value passes 0.
                intent.putExtra("selectedIndex",Integer.valueOf(index));
            }else {
                intent.putExtra("selectedIndex",0);
            }
            startActivitySafely(context,intent);
        }
    }
}
