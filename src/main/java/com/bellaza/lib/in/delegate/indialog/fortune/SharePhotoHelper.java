/*
 * Saves a bitmap to a timestamped file in the cache folder and starts ShareBaseActivity to share
 * that file. setShareImage must run before gotoShare, because gotoShare only passes on the stored
 * path. gotoShare builds one share-content entry for the chosen type and registers a result
 * callback in the static ShareBaseActivity.mHandleData. It then starts the activity, and the
 * callback reports back through OnShareListener with the same share type.
 */
package com.bellaza.lib.in.delegate.indialog.fortune;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.infashion.lib.share.newshare.shareContent.InQQShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InSinaShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InWeixinShareContent;
import com.bellaza.infashion.lib.support.IHandleData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SharePhotoHelper {
    /**
     * Static hook checked by each PatchProxy guard in this class and its inner callback.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = SharePhotoHelper.class.getSimpleName();

    private Context context;
    /**
     * Path written by the latest setShareImage; null until then.
     */
    private String shareImagePath;

    public interface OnShareListener {
        /**
         * Each callback receives the result text from ShareBaseActivity and the share type that
         * was given to gotoShare.
         */
        void onSuccess(String result, int shareType);

        void onFail(String result, int shareType);
    }

    private OnShareListener listener;

    public SharePhotoHelper(Context context) {
        this.context = context;
    }

    public void setShareImage(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 24022, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 24022, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        // Each call stores the bitmap under a new name taken from the current second. Two calls
        // within the same second produce the same path.
        shareImagePath = generateImagePath();
        FileStore.instance().store(shareImagePath, bitmap);
    }

    /**
     * Returns the last stored path, or null before any setShareImage.
     */
    public String getmImage() {
        return shareImagePath;
    }

    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    /**
     * Type 4 builds an InSinaShareContent. Types 2 and 3 build an InQQShareContent, type 1 an
     * InWeixinShareContent on channel 0, and type 0 one on channel 1. Each branch also sets its
     * matching flag extra. Any other type adds no content and no flag but still starts the
     * activity.
     */
    public void gotoShare(final int shareType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(shareType)}, this, changeQuickRedirect, false, 24023, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(shareType)}, this, changeQuickRedirect, false, 24023, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            InShareContent share = new InShareContent();
            Intent intent = new Intent(context, ShareBaseActivity.class);
            if (shareType == 4) {
                intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIBO, true);
                InSinaShareContent wb = new InSinaShareContent.Builder()
                        .setContent("")
                        .setLink("")
                        .setImage(shareImagePath)
                        .build();
                share.addShareContent(wb);
            } else if (shareType == 2 || shareType == 3) {
                intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);
                InQQShareContent qq = new InQQShareContent.Builder()
                        .setContent("")
                        .setTitle("")
                        .setLink("http://www.photoshare.example")
                        .setImage(shareImagePath)
                        .setContentType(103)
                        .build();
                // Types 2 and 3 share one builder and differ only in channel: 2 uses channel 3,
                // and 3 uses channel 1.
                if (shareType == 2) {
                    qq.setShareChannel(3);
                } else {
                    qq.setShareChannel(1);
                }
                share.addShareContent(qq);
            } else if (shareType == 1) {
                intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
                InWeixinShareContent wx = new InWeixinShareContent.Builder()
                        .setImage(shareImagePath)
                        .setContent("")
                        .setShareChannel(0)
                        .setContentType(103)
                        .setTitle("")
                        .build();
                share.addShareContent(wx);
            } else if (shareType == 0) {
                intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
                InWeixinShareContent wxf = new InWeixinShareContent.Builder()
                        .setImage(shareImagePath)
                        .setShareChannel(1)
                        .setContentType(103)
                        .setTitle("")
                        .build();
                share.addShareContent(wxf);
            }
            // mHandleData is static, so each gotoShare replaces the callback set by the one
            // before. Results then reach this helper's listener with this call's shareType.
            ShareBaseActivity.mHandleData = new IHandleData() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleData(String data, int pos) {
                    if (PatchProxy.isSupport(new Object[]{data, new Integer(pos)}, this, changeQuickRedirect, false, 24025, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data, new Integer(pos)}, this, changeQuickRedirect, false, 24025, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    if (listener != null) {
                        // Only data equal to this fixed string counts as success. Any other text,
                        // including null, goes to onFail.
                        if ("\u5206\u4eab\u6210\u529f".equals(data)) {
                            listener.onSuccess(data, shareType);
                        } else {
                            listener.onFail(data, shareType);
                        }
                    }
                }

                @Override
                public void handleFalure(String data, int pos) {
                    if (PatchProxy.isSupport(new Object[]{data, new Integer(pos)}, this, changeQuickRedirect, false, 24026, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data, new Integer(pos)}, this, changeQuickRedirect, false, 24026, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    if (listener != null) {
                        listener.onFail(data, shareType);
                    }
                }
            };
            // The content travels as the "share content" extra, added after the callback is in
            // place.
            intent.putExtra("share content", share);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String generateImagePath() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24024, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24024, new Class[0], String.class);
        }
        // Locale.US keeps the digits ASCII in the file name. The result has the form <cache
        // folder>/share_fortune_yyyyMMdd_HHmmss.jpeg.
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return InFolder.FOLDER_IN_CACHE + File.separator + "share_fortune_" + date + ".jpeg";
    }
}
