/*
 * Shares InQQShareContent through the Tencent SDK. The constructor stores the listener and takes
 * the Tencent API object from the QQ login support. share() routes by channel:
 * SHARE_CHANNEL_WECHAT goes to shareToQQ, while QQZONE and QQ both go to shareToQzone, which then
 * picks shareToQzone or publishToQzone. Local input problems are reported to the same listener as
 * UiError with code 100. onActivityResult hands results back to the SDK so the listener hears the
 * outcome. A static check reports whether the QQ client package is installed.
 */
package com.bellaza.infashion.lib.share.newshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.bellaza.infashion.lib.login.InQQLoginSupport;
import com.bellaza.infashion.lib.share.newshare.shareContent.InQQShareContent;
import com.bellaza.infashion.lib.share.util.LoadImageUtil;
import com.bellaza.infashion.lib.share.util.SdkParamUtils;
import com.bellaza.infashion.lib.support.ThirdPartyLogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 类说明：QQ支持类相关参数设置
 */

public class QQShareSupport extends ShareSupportBase<InQQShareContent> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 腾讯专用分享API
     */
    private final Tencent mTencent;
    /**
     * 分享的监听
     */
    private IUiListener mListener;

    public QQShareSupport(Context context, IUiListener listener) {
        mListener = listener;
        mContext = context;
        // 获取腾讯相关的API
        mTencent = InQQLoginSupport.getAPI(context);
    }

    @Override
    public void share(InQQShareContent content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 11537, new Class[]{InQQShareContent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 11537, new Class[]{InQQShareContent.class}, Void.TYPE);
            return;
        }
        // Null content is reported as error 100 instead of being ignored.
        if (content == null) {
            mListener.onError(new UiError(100, "\u4f20\u5165\u7a7a\u7684\u5185\u5bb9", "\u4f20\u5165\u7a7a\u7684\u5185\u5bb9"));
            return;
        }
        // Channel 1 goes to shareToQQ, channels 2 and 3 to shareToQzone; any other channel does
        // nothing and the listener is not called.
        if (content.getShareChannel() == SHARE_CHANNEL_WECHAT) {
            shareToQQ(content);
        } else if (content.getShareChannel() == SHARE_CHANNEL_QQZONE || content.getShareChannel() == SHARE_CHANNEL_QQ) {
            shareToQzone(content);
        }
    }

    /**
     * 分享到qzone
     *
     * @param content
     */
    private void shareToQzone(InQQShareContent content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 11538, new Class[]{InQQShareContent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 11538, new Class[]{InQQShareContent.class}, Void.TYPE);
            return;
        }
        int channel = content.getShareChannel();
        Bundle bundle = new Bundle();
        // The cast needs getImgList to return an ArrayList or null; any other List type throws
        // ClassCastException here.
        ArrayList<String> imgList = (ArrayList<String>) content.getImgList();
        // 没有图片列表时用单图组成列表
        if (imgList == null) {
            if (content.getImagePath() != null) {
                imgList = new ArrayList<>();
                imgList.add(content.getImagePath());
            } else if (content.getImageUrl() != null) {
                imgList = new ArrayList<>();
                imgList.add(content.getImageUrl());
            }
        }
        // Neither a list nor a single image: report error 100 and stop.
        if (imgList == null) {
            mListener.onError(new UiError(100, "\u4f20\u5165\u56fe\u7247\u51fa\u9519", "\u4f20\u5165\u56fe\u7247\u51fa\u9519"));
            return;
        }
        bundle.putStringArrayList("imageUrl", imgList);
        bundle.putString("title", content.getTitle());
        bundle.putString("summary", content.getContent());
        bundle.putString("targetUrl", content.getLink());
        // Channel 2 sends req_type 1 through shareToQzone; channel 3 sends req_type 3 through
        // publishToQzone.
        if (channel == SHARE_CHANNEL_QQZONE) {
            // 分享到qq空间
            bundle.putInt("req_type", 1);
            mTencent.shareToQzone((Activity) mContext, bundle, mListener);
        } else if (channel == SHARE_CHANNEL_QQ) {
            // 发表到qq空间
            bundle.putInt("req_type", 3); // 类型为发表说说
            mTencent.publishToQzone((Activity) mContext, bundle, mListener);
        }
    }

    /**
     * 分享到QQ
     *
     * @param content
     */
    private void shareToQQ(InQQShareContent content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 11539, new Class[]{InQQShareContent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 11539, new Class[]{InQQShareContent.class}, Void.TYPE);
            return;
        }
        // Type 104 is a default share with title, summary and target link.
        if (content.getContentType() == 104) {
            final Bundle bundle = new Bundle();
            bundle.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            bundle.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE, content.getTitle());
            bundle.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_SUMMARY, content.getContent());
            bundle.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TARGET_URL, content.getLink());
            String imageUrl;
            // Image choice is local path, then URL, then the default share image, which is also
            // logged.
            if (content.getImagePath() != null) {
                imageUrl = content.getImagePath();
            } else if (content.getImageUrl() != null) {
                imageUrl = content.getImageUrl();
            } else {
                imageUrl = LoadImageUtil.sShareDefaltImagePath;
                ThirdPartyLogUtil.e("qq", "\u4f20\u5165\u7684\u56fe\u7247\u4e0d\u7b26\u5408\u8981\u6c42,\u4f7f\u7528\u9ed8\u8ba4\u56fe\u7247");
            }
            bundle.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
            // In this branch the app-name key carries the client name, as in the image branch
            // below.
            bundle.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_APP_NAME, SdkParamUtils.getClientName(mContext));
            // 0 leaves unset the Qzone-hide flag that the image branch sets.
            bundle.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_EXT_INT, 0);

            mTencent.shareToQQ((Activity) mContext, bundle, mListener);
        } else if (content.getContentType() == 103
                || content.getContentType() == 105) {
            // Types 103 and 105 share a local image only.
            final Bundle bundle = new Bundle();
            String imageUrl = null;
            if (content.getImagePath() != null) {
                imageUrl = content.getImagePath();
            } else if (content.getImageUrl() != null && content.getImageUrl().startsWith("file:/")) {
                imageUrl = content.getImageUrl().substring("file://".length() - 1);
            } else {
                // Only a toast is shown; imageUrl stays null and the share below still runs with
                // it.
                Toast.makeText(mContext, "\u4f20\u5165\u7684\u56fe\u7247\u4e0d\u7b26\u5408\u8981\u6c42,\u53ea\u80fd\u662f\u672c\u5730\u56fe\u7247", Toast.LENGTH_SHORT).show();
            }
            bundle.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageUrl);
            bundle.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_APP_NAME, SdkParamUtils.getClientName(mContext));
            bundle.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            // The flag hides the Qzone item for this image share.
            bundle.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_EXT_INT, com.tencent.connect.share.QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
            mTencent.shareToQQ((Activity) mContext, bundle, mListener);
        }
    }

    /**
     * Uses the same package lookup as the Facebook check, here for the QQ client.
     * Only a package that is installed now matches.
     */
    public static boolean checkExist(Context context) {
        boolean isValid = true;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11541, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11541, new Class[]{Context.class}, Boolean.TYPE);
        }
        String QQ_PAGENAME = "com.tencent.mobileqq";
        if (QQ_PAGENAME == null || "".equals(QQ_PAGENAME)) {
            isValid = false;
        } else {
            try {
                // NameNotFoundException means the package is absent and turns the result to false.
                context.getPackageManager().getApplicationInfo(QQ_PAGENAME, 0);
            } catch (PackageManager.NameNotFoundException e) {
                isValid = false;
            }
        }
        return isValid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 11540, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 11540, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // The host Activity must route its results here, otherwise mListener is never called for a
        // share.
        mTencent.onActivityResultData(requestCode, resultCode, data, mListener);
    }

    /**
     * Holds nothing to release, so it does nothing.
     */
    @Override
    public void clearResourse() {

    }
}
