/*
 * Keeps in-memory like states and like counts per photo id and broadcasts changes over the default
 * EventBus. Callers get the lazily created singleton and report changes through syncLike and
 * syncLikeCount. Readers use isLike and getPhotoLikeCount, which fall back to false and 0 for
 * unknown ids. Like changes are posted after 100 ms as two events, and a first-seen count after
 * one second, both through a Handler made on the calling thread; later count changes are posted at
 * once.
 */
package com.bellaza.infashion.lib.function;

import android.os.Handler;

import com.bellaza.infashion.lib.busevent.common.LikeChangedEvent;
import com.bellaza.infashion.lib.busevent.common.LikeCountChangedEvent;
import com.bellaza.infashion.lib.event.LikeChangeEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置，获得图片的点赞信息
 */

public class InfoSyncManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static InfoSyncManager mManager;
    private String TAG = "InfoSyncManager";

    public static InfoSyncManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10178, new Class[0], InfoSyncManager.class)) {
            return (InfoSyncManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10178, new Class[0], InfoSyncManager.class);
        }
        // Created on the first getInstance call and reused afterwards.
        if (mManager == null)
            mManager = new InfoSyncManager();
        return mManager;
    }

    public enum InfoType {
        PHOTO_LIKE,
        PHOTO_LIKE_COUNT,
    }

    //1、存储，某个图片是否点赞信息
    private Map<String, Boolean> mMapPhotoLikes = new HashMap<>();
    /**
     * Last count reported per photo id. syncLikeCount compares against it to decide whether to
     * post, and the delayed first-count post checks it again.
     */
    private Map<String, Integer> mMapPhotoLikeCounts = new HashMap<>();

    /**
     * 同步点赞状态
     */
    public void syncLike(String photoId, boolean isLike) {
        // isLike is boxed as a Byte of 1 or 0 for the patch dispatch; when a patch covers this
        // method, it runs instead.
        if (PatchProxy.isSupport(new Object[]{photoId, new Byte(isLike ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10179, new Class[]{String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{photoId, new Byte(isLike ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10179, new Class[]{String.class, boolean.class}, void.class);
            return;
        }
        // Stores the state before notifying, so isLike already returns it during the 100 ms delay.
        mMapPhotoLikes.put(photoId, isLike);

        notifyLikeChanged(photoId, null, isLike);
    }

    public void syncLike(String photoId, String groupId, boolean isLike) {
        if (PatchProxy.isSupport(new Object[]{photoId, groupId, new Byte(isLike ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10180, new Class[]{String.class, String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{photoId, groupId, new Byte(isLike ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10180, new Class[]{String.class, String.class, boolean.class}, void.class);
            return;
        }
        // This form does not store the state, so isLike keeps what the two-argument form last
        // recorded; only the events carry groupId.
        notifyLikeChanged(photoId, groupId, isLike);
    }

    /**
     * 通知点赞数量发生了变化
     */
    public void syncLikeCount(String photoId, int likeCount) {
        if (PatchProxy.isSupport(new Object[]{photoId, likeCount}, this, changeQuickRedirect, false, 10181, new Class[]{String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{photoId, likeCount}, this, changeQuickRedirect, false, 10181, new Class[]{String.class, int.class}, void.class);
            return;
        }
        // Example: a first call (p, 5) stores 5 and schedules a post one second later. A call (p,
        // 6) within that second stores 6 and posts at once, and the delayed task then finds 6, not
        // 5, and drops its post. A repeated (p, 6) posts nothing.
        Integer lastCount = mMapPhotoLikeCounts.get(photoId);
        if (lastCount == null) {
            mMapPhotoLikeCounts.put(photoId, likeCount);
            notifyLikeCountChanged(photoId, likeCount);
        } else {
            if (lastCount.intValue() != likeCount) {
                mMapPhotoLikeCounts.put(photoId, likeCount);
                EventBus.getDefault().post(new LikeCountChangedEvent(photoId, likeCount));
            }
        }
    }

    public boolean isLike(String photoId) {
        if (PatchProxy.isSupport(new Object[]{photoId}, this, changeQuickRedirect, false, 10182, new Class[]{String.class}, Boolean.TYPE)) {
            // The patched result comes back boxed and is unboxed here.
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{photoId}, this, changeQuickRedirect, false, 10182, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        Boolean isLike = mMapPhotoLikes.get(photoId);
        // Photos never synced through the two-argument syncLike read as not liked.
        return isLike == null ? false : isLike;
    }

    public int getPhotoLikeCount(String photoId) {
        if (PatchProxy.isSupport(new Object[]{photoId}, this, changeQuickRedirect, false, 10183, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{photoId}, this, changeQuickRedirect, false, 10183, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        Integer count = mMapPhotoLikeCounts.get(photoId);
        // Photos without a synced count read as 0.
        return count == null ? 0 : count;
    }

    /**
     * 延迟100毫秒发送通知
     */
    private void notifyLikeChanged(final String photoId, final String groupId, final boolean isLike) {
        if (PatchProxy.isSupport(new Object[]{photoId, groupId, new Byte(isLike ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10184, new Class[]{String.class, String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{photoId, groupId, new Byte(isLike ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10184, new Class[]{String.class, String.class, boolean.class}, void.class);
            return;
        }
        // new Handler() binds to the calling thread's Looper, so callers must be on a thread that
        // has one, such as the main thread; otherwise the constructor throws.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10186, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10186, new Class[0], void.class);
                return;
            }
                // Both event types are posted in this order for each change, with the same photo
                // id and state.
                EventBus.getDefault().post(new LikeChangedEvent(photoId, groupId, isLike));

                EventBus.getDefault().post(new LikeChangeEvent(1, photoId, isLike));
            }
        }, 100);
    }

    /**
     * 延迟1秒发通知
     */
    private void notifyLikeCountChanged(final String photoId, final int likeCount) {
        if (PatchProxy.isSupport(new Object[]{photoId, likeCount}, this, changeQuickRedirect, false, 10185, new Class[]{String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{photoId, likeCount}, this, changeQuickRedirect, false, 10185, new Class[]{String.class, int.class}, void.class);
            return;
        }
        // During this one-second delay, a differing count from syncLikeCount replaces the stored
        // value and is posted directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10187, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10187, new Class[0], void.class);
                return;
            }
                // A newer count stored meanwhile has already been posted, so this one is stale.
                if (!Integer.valueOf(likeCount).equals(mMapPhotoLikeCounts.get(photoId))) {
                    return;
                }
                EventBus.getDefault().post(new LikeCountChangedEvent(photoId, likeCount));
            }
        }, 1000);
    }
}
