/*
 * Collects the ids of photos, videos and stories that were shown and reports them in comma-joined
 * batches to the statistics host. Callers get the single shared instance from getInstance and feed
 * ids through the three addExposure methods. Each list is flushed automatically once it holds 50
 * ids, or earlier through its matching send method. The notify flag, switched by setFlagNotify and
 * clearFlagNotify, decides whether repeated ids are dropped or kept. Every request goes through
 * sendToInServer, which uses the context captured on the first getInstance call.
 */
package com.bellaza.infashion.diary;

import android.content.Context;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DiaryExposureStatistics {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = DiaryExposureStatistics.class.getSimpleName();

    /**
     * The shared instance and the request context are both set only on the first getInstance call,
     * so a context passed on later calls is ignored.
     */
    private static DiaryExposureStatistics sPasterExposure;
    private static Context mContext;
    public List<String> mPhotos;
    public List<String> mVideos;
    public List<String> mStorys;
    /**
     * When true, the add methods skip ids that are already queued; when false, every id is
     * appended, duplicates included.
     */
    private boolean mFlagNotify = false;

    private DiaryExposureStatistics() {
        mPhotos = new ArrayList<>();
        mVideos = new ArrayList<>();
        mStorys = new ArrayList<>();
    }

    public static DiaryExposureStatistics getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 7513, new Class[]{Context.class}, DiaryExposureStatistics.class)) {
            return (DiaryExposureStatistics) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 7513, new Class[]{Context.class}, DiaryExposureStatistics.class);
        }
        // Lazily created. The caller's application context is kept rather than the caller itself,
        // and BaseApplication is the fallback when null is passed.
        if (sPasterExposure == null) {
            sPasterExposure = new DiaryExposureStatistics();
            if (context != null) {
                mContext = context.getApplicationContext();
            } else {
                mContext = BaseApplication.getInstance();
            }
        }
        return sPasterExposure;
    }

    public void setFlagNotify() {
        mFlagNotify = true;
    }

    public void clearFlagNotify() {
        mFlagNotify = false;
    }


    public void addExposurePhotoId(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 7514, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 7514, new Class[]{String.class}, void.class);
            return;
        }
        // Example: with the flag set, adding "p1" twice queues it once. With the flag cleared, the
        // list holds "p1","p1", and both entries count toward the 50 threshold.
        if (mFlagNotify) {
            if (!mPhotos.contains(id)) {
                mPhotos.add(id);
            }
        } else {
            mPhotos.add(id);
        }

        // At 50 queued ids the batch is sent and the list emptied, so these methods never let a
        // list grow past 50.
        if (mPhotos.size() >= 50) {
            sendPhotoExposure();
        }
    }

    public void addExposureVideoId(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 7515, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 7515, new Class[]{String.class}, void.class);
            return;
        }
        if (mFlagNotify) {
            if (!mVideos.contains(id)) {
                mVideos.add(id);
            }
        } else {
            mVideos.add(id);
        }
        if (mVideos.size() >= 50) {
            sendVideoExposure();
        }
    }

    public void addExposureStoryId(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 7516, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 7516, new Class[]{String.class}, void.class);
            return;
        }
        if (mFlagNotify) {
            if (!mStorys.contains(id)) {
                mStorys.add(id);
            }
        } else {
            mStorys.add(id);
        }
        if (mStorys.size() >= 50) {
            sendStoryExposure();
        }
    }


    public void sendPhotoExposure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7517, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7517, new Class[0], void.class);
            return;
        }
        // An empty batch sends nothing.
        if (mPhotos.size() == 0)
            return;

        StringBuffer sb = new StringBuffer();

        // Worked example: ids a, b and c build "a,b,c,", and the trailing comma is then cut,
        // giving "a,b,c".
        for (String s : mPhotos) {
            sb.append(s + ",");
        }

        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }

        // The list is cleared before the request is launched, so ids added afterwards start a new
        // batch and this batch is not kept for another attempt.
        mPhotos.clear();
        sendToInServer(sb.toString(), R.string.um_client_inji_photoexposure_30);
    }

    public void sendStoryExposure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7518, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7518, new Class[0], void.class);
            return;
        }
        if (mStorys.size() == 0)
            return;

        StringBuffer sb = new StringBuffer();
        for (String s : mStorys) {
            sb.append(s + ",");
        }

        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        mStorys.clear();
        sendToInServer(sb.toString(), R.string.um_client_inji_storyexposure_30);
    }

    public void sendVideoExposure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7519, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7519, new Class[0], void.class);
            return;
        }
        if (mVideos.size() == 0)
            return;

        StringBuffer sb = new StringBuffer();

        for (String s : mVideos) {
            sb.append(s + ",");
        }
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        mVideos.clear();
        sendToInServer(sb.toString(), R.string.um_client_inji_videopaly_30);
    }

    /**
     * Builds one request to Constants.Link.HOST_STATS1 at onepiece/exposure.html. The action
     * parameter is the text of the given string resource, which tells photo, story and video
     * batches apart, and ids is the comma-joined list.
     */
    private void sendToInServer(String ids, int resid) {
        if (PatchProxy.isSupport(new Object[]{ids, resid}, this, changeQuickRedirect, false, 7520, new Class[]{String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ids, resid}, this, changeQuickRedirect, false, 7520, new Class[]{String.class, int.class}, void.class);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST_STATS1, "onepiece/exposure.html");
        httpLauncher.putParam("action", mContext.getResources().getString(resid));
        httpLauncher.putParam("ids", ids);
        httpLauncher.excute(BaseBean.class);  //发送到统计的服务器上
    }
}
