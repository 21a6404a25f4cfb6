/*
 * Plain data holder for one bubble: its photo, user and city ids, a url and integer x/y values,
 * with a toString that shows only the photo and user ids.
 */
package com.bellaza.app.square.worldmap.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 单个气泡相关信息
 */

public class BubbleNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String photo_id;
    public int x;
    public int y;
    public String url;
    public String user_id;
    public String city_id;

    public BubbleNode(String photo_id) {
        this.photo_id = photo_id;
    }

    public BubbleNode() {
    }

    @Override
    public String toString() {
        // If a Robust patch is registered for this method, PatchProxy returns the patched result
        // and the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2202, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2202, new Class[0], String.class);
        } else {
            // Example: photo_id "p1" with no user_id set gives "photo_id:p1 user_id:null".
            return "photo_id:" + photo_id + " user_id:" + user_id;
        }
    }
}
