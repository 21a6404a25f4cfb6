/*
 * Reports a seen story by posting a StorySeenEvent with the story id on the default EventBus;
 * subscribers to that event react, and the caller gets nothing back.
 */
package com.bellaza.infashion.lib.SyncManager;

import com.bellaza.infashion.lib.event.StorySeenEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class SyncStoryManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void syncStorySeenCount(String storyId) {
        if (PatchProxy.isSupport(new Object[]{storyId}, null, changeQuickRedirect, true, 9276, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{storyId}, null, changeQuickRedirect, true, 9276, new Class[]{String.class}, Void.TYPE);
        } else {
            // The id is posted unchecked, even when null or empty.
            EventBus.getDefault().post(new StorySeenEvent(storyId));
        }
    }
}
