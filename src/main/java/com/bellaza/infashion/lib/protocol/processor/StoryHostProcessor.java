/*
 * Serves three registered paths, story, story/detail and story/nodedetail, and picks the target
 * screen from the sub-path held in the inherited path field. parseParameters fills the fields from
 * storyId, uid, findTagId and groupId. process then strips the leading character of path and
 * compares what remains.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Opens the story detail or story node detail page depending on the sub path.
 */
@ProtocolPath(path = {"story", "story/detail", "story/nodedetail"})
public class StoryHostProcessor extends AbsProtocolProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String storyId;
    private String uid;
    private String rec_photo_tag;
    private String groupId;

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10895, new Class[]{Context.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10895, new Class[]{Context.class}, void.class);
        }else{
            if (!TextUtils.isEmpty(path)) {
                // Drops the first character, e.g. "/detail" becomes "detail". The field itself is
                // overwritten, so a second call to process would strip one more character.
                path = path.substring(1, path.length());
            }
            Intent intent = new Intent();
            // For detail, the target is diary/storydetail, and each extra is added only when its
            // value is non-empty.
            if ("detail".equals(path)) {
                intent.setComponent(new ComponentName(context, Router.getActivityClassName("diary/storydetail")));
                if (!TextUtils.isEmpty(storyId)) {
                    intent.putExtra("story_id", storyId);
                }
                if (!TextUtils.isEmpty(uid)) {
                    intent.putExtra("uid", uid);
                }
                if (!TextUtils.isEmpty(rec_photo_tag)) {
                    // Only the presence of findTagId matters: its value is not passed on, just
                    // show_recommend=true.
                    intent.putExtra("show_recommend", true);
                }
            } else if ("nodedetail".equals(path)) {
                // For nodedetail, the target is friend/storydetail, with the story id under the
                // key sid and an optional gid.
                intent.setComponent(new ComponentName(context, Router.getActivityClassName("friend/storydetail")));
                if (!TextUtils.isEmpty(storyId)) {
                    intent.putExtra("sid", storyId);
                }
                if (!TextUtils.isEmpty(uid)) {
                    intent.putExtra("uid", uid);
                }
                if (!TextUtils.isEmpty(groupId)) {
                    intent.putExtra("gid", groupId);
                }
            }
            // If the sub-path matches neither name, the intent has no component set, yet it is
            // still handed to startActivitySafely.
            startActivitySafely(context, intent);
        }
    }

    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10896, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10896, new Class[0], void.class);
        }else{
            storyId = getParameter("storyId");
            uid = getParameter("uid");
            rec_photo_tag = getParameter("findTagId");
            groupId = getParameter("groupId");
        }
    }
}
