/*
 * Buffers exposure records from the friend feed and uploads them in batches, keeping photos and
 * stories in separate lists. Callers reach one shared instance through instance() and add photo
 * beans or story ids. Each add checks its own list: at 50 entries the ids are joined with commas,
 * the list is emptied and one request is sent with the action for that kind. sendAllRemain flushes
 * whatever is left below the threshold, stories first. All uploads go through sendToServer, which
 * uses the context stored when the instance was first created.
 */
package com.bellaza.infashion.function;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 朋友首页作品曝光统计
 */
public class FriendPhotoExposureStatistics {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = FriendPhotoExposureStatistics.class.getSimpleName();
    /**
     * Static and assigned only when the singleton is first created, so later calls to instance()
     * never change it.
     */
    private static Context mContext;

    /**
     * Photo beans waiting for upload; beans without photo_info still count toward the batch of 50
     * but contribute no id.
     */
    private List<BeanFriendInfoFlow.BeanFriendData.BeanItem> mListNew = new ArrayList<>();
    /**
     * Story ids waiting for upload, each one non-empty; duplicates are kept and sent again.
     */
    private List<String> mStoryIds = new ArrayList<>();

    private static FriendPhotoExposureStatistics sPasterExposure;

    private FriendPhotoExposureStatistics() {
    }

    public static FriendPhotoExposureStatistics instance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9110, new Class[]{Context.class}, FriendPhotoExposureStatistics.class)) {
            return (FriendPhotoExposureStatistics) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9110, new Class[]{Context.class}, FriendPhotoExposureStatistics.class);
        } else {
            if (null == sPasterExposure) {
                sPasterExposure = new FriendPhotoExposureStatistics();
                // The application context is kept rather than the caller's context, with the app
                // instance as the fallback when none is given.
                if (context != null) {
                    mContext = context.getApplicationContext();
                } else {
                    mContext = BaseApplication.getInstance();
                }
            }
            return sPasterExposure;
        }
    }

    /**
     * 作品曝光
     */
    public void recordExposured(BeanFriendInfoFlow.BeanFriendData.BeanItem bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 9111, new Class[]{BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 9111, new Class[]{BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, void.class);
        } else {
            if (bean != null) {
                if (bean.photo_info != null) {
                    LogUtil.d(TAG, "recordExposured: " + bean.photo_info.id);
                }
                mListNew.add(bean);
                checkAndSend();
            }
        }
    }

    /**
     * 故事曝光
     */
    public void recordStoryExposured(String storyId) {
        if (PatchProxy.isSupport(new Object[]{storyId}, this, changeQuickRedirect, false, 9112, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{storyId}, this, changeQuickRedirect, false, 9112, new Class[]{String.class}, void.class);
        } else {
            // Null or empty story ids are dropped without touching the list.
            if (!TextUtils.isEmpty(storyId)) {
                mStoryIds.add(storyId);
                storyCheckAndSend();
            }
        }
    }

    /**
     * 作品曝光
     */
    public void recordExposuredForList(List<BeanFriendInfoFlow.BeanFriendData.BeanItem> bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 9113, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 9113, new Class[]{List.class}, void.class);
        } else {
            // Each item goes through recordExposured, so one long list can trigger several uploads
            // of 50 along the way.
            for (BeanFriendInfoFlow.BeanFriendData.BeanItem item : bean) {
                recordExposured(item);
            }
        }
    }

    /**
     * 清空作品的数据内容
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9114, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9114, new Class[0], void.class);
        } else {
            // Empties only the pending photo beans; queued story ids stay.
            mListNew.clear();
        }
    }

    private void checkAndSend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9115, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9115, new Class[0], void.class);
        } else {
            // Example: the 50th call finds size 50, so ids p1 to p50 become "p1,...,p50" and the
            // list is cleared before the request is sent.
            if (mListNew.size() >= 50) {
                StringBuilder stringBuilder = new StringBuilder();
                for (BeanFriendInfoFlow.BeanFriendData.BeanItem item : mListNew) {
                    if (item.photo_info != null) {
                        stringBuilder.append(item.photo_info.id).append(",");
                    }
                }
                mListNew.clear();
                if (stringBuilder.length() > 0) {
                    // Trims the comma added after the last id.
                    stringBuilder.setLength(stringBuilder.length() - 1);
                }
                sendToServer(stringBuilder.toString(), "um_client_watch_photoexposure_30");
            }
        }
    }

    private void storyCheckAndSend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9116, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9116, new Class[0], void.class);
        } else {
            if (mStoryIds.size() >= 50) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String item : mStoryIds) {
                    stringBuilder.append(item).append(",");
                }
                mStoryIds.clear();
                if (stringBuilder.length() > 0) {
                    stringBuilder.setLength(stringBuilder.length() - 1);
                }
                sendToServer(stringBuilder.toString(), "um_client_watch_storyexposure_30");
            }
        }
    }

    /**
     * 强制发送剩余的故事和作品曝光数据
     */
    public void sendAllRemain() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9117, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9117, new Class[0], void.class);
        } else {
            // Stories are flushed before photos.
            storySendAllRemain();
            if (mListNew.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (BeanFriendInfoFlow.BeanFriendData.BeanItem item : mListNew) {
                    if (item.photo_info != null) {
                        stringBuilder.append(item.photo_info.id).append(",");
                    }
                }
                mListNew.clear();
                // The list is already cleared even when no bean had photo_info; a request goes out
                // only if at least one id was collected.
                if (stringBuilder.length() > 0) {
                    stringBuilder.setLength(stringBuilder.length() - 1);
                    sendToServer(stringBuilder.toString(), "um_client_watch_photoexposure_30");
                }
            }
        }
    }

    public void storySendAllRemain() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9118, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9118, new Class[0], void.class);
        } else {
            // Public, so stories can be flushed on their own; unlike the size check, this sends
            // whenever at least one id is queued.
            if (mStoryIds.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String item : mStoryIds) {
                    stringBuilder.append(item).append(",");
                }
                if (mStoryIds.size() > 0) {
                    stringBuilder.setLength(stringBuilder.length() - 1);
                    mStoryIds.clear();
                    sendToServer(stringBuilder.toString(), "um_client_watch_storyexposure_30");
                }
            }
        }
    }

    /**
     * ids is a comma-separated list and ac selects the stats action, one for photos and one for
     * stories; the response is parsed as BaseBean, and its result is not read here.
     */
    private void sendToServer(String ids, String ac) {
        if (PatchProxy.isSupport(new Object[]{ids, ac}, this, changeQuickRedirect, false, 9119, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ids, ac}, this, changeQuickRedirect, false, 9119, new Class[]{String.class, String.class}, void.class);
        } else {
            LogUtil.d(TAG, "sendToServer: " + ids);
            HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST_STATS1, "onepiece/indexfeed.html");
            launcher.setClientType(1);
            launcher.putParam("action", ac);
            launcher.putParam("ids", ids);
            launcher.excute(BaseBean.class);
        }
    }

}
