/*
 * Starts image sharing from a local file path. share2WeChat, share2QQ and share2QQZone each build
 * a platform-specific share content, put it in an intent for ShareBaseActivity and start that
 * activity. share2System instead hands the file to the system chooser. Every share method first
 * rewrites the path with pathCorrect, and stops with a warning log when the context or path is
 * missing, or, for the three platform methods, the data handler. The handler is not carried in the
 * intent but stored in the static ShareBaseActivity.mHandleData, which each platform call
 * overwrites before starting the activity. addImageToGallery separately registers a file as a GIF
 * image in the media store.
 */
package com.bellaza.artechsuper.argif;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.infashion.lib.share.newshare.shareContent.InQQShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InWeixinShareContent;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class ShareUtil {
    public final static String TAG = "ShareUtil";
    /**
     * PatchProxy looks this up on entry to every method below; when it holds a redirect for a
     * method's number, the dispatched code replaces that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 分享到微信
     *
     * @param context
     * @param imgPath
     */
    public static void share2WeChat(final Context context, String imgPath, IHandleData mHandleData) {
        // If PatchProxy finds a replacement for method number 3206 through changeQuickRedirect,
        // that replacement runs and the method returns, so nothing below executes.
        if (PatchProxy.isSupport(new Object[]{context, imgPath, mHandleData}, null, changeQuickRedirect, true, 3206, new Class[]{Context.class, String.class, IHandleData.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, imgPath, mHandleData}, null, changeQuickRedirect, true, 3206, new Class[]{Context.class, String.class, IHandleData.class}, void.class);
            return;
        }
        // All three inputs are required; an empty or null path is rejected here, so pathCorrect
        // never receives null.
        if (context == null || TextUtils.isEmpty(imgPath) || mHandleData == null) {
            LogUtil.w(TAG, "share2WeChat()  params illegal!");
            return;
        }
        // This must happen before the path goes into the content object, so the share content
        // always carries the /sdcard/ form.
        imgPath = pathCorrect(imgPath);
        InShareContent shareContent = new InShareContent();
        Intent intent = new Intent(context, ShareBaseActivity.class);
        intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
        // WeChat uses channel 0, content type 105 and an empty title; the QQ and QQZone methods
        // use channels 1 and 2 with their own content types.
        InWeixinShareContent weixinContent = new InWeixinShareContent.Builder()
                .setImage(imgPath)
                .setLink("http://www.in66.com")
                .setShareChannel(0)
                .setTitle("")
                .setContentType(105)
                .build();
        shareContent.setWeixinShareContent(weixinContent);
        // This is set before startActivity and is not part of the intent. The static slot holds
        // only one handler, so a second share started before the first finishes replaces it.
        ShareBaseActivity.mHandleData = mHandleData;
        // All three platform methods use this same key for the content.
        intent.putExtra("share content", shareContent);
        context.startActivity(intent);
    }

    /**
     * 分享到QQ
     *
     * @param context
     * @param imgPath
     */
    public static void share2QQ(Context context, String imgPath, IHandleData mHandleData) {
        if (PatchProxy.isSupport(new Object[]{context, imgPath, mHandleData}, null, changeQuickRedirect, true, 3207, new Class[]{Context.class, String.class, IHandleData.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, imgPath, mHandleData}, null, changeQuickRedirect, true, 3207, new Class[]{Context.class, String.class, IHandleData.class}, void.class);
            return;
        }
        if (context == null || TextUtils.isEmpty(imgPath) || mHandleData == null) {
            LogUtil.w(TAG, "share2QQ()  params illegal!!");
            return;
        }
        imgPath = pathCorrect(imgPath);
        InShareContent shareContent = new InShareContent();
        Intent intent = new Intent(context, ShareBaseActivity.class);
        // This uses the same QQZONE flag and setQQzoneContent as share2QQZone. The two methods
        // differ only in channel (1 here, 2 there) and content type (103 here, 105 there).
        intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);

        InQQShareContent qqzoneContent = new InQQShareContent.Builder()
                .setImage(imgPath)
                .setLink("http://www.in66.com")
                .setShareChannel(1)
                .setContentType(103)
                .build();
        shareContent.setQQzoneContent(qqzoneContent);
        ShareBaseActivity.mHandleData = mHandleData;
        intent.putExtra("share content", shareContent);
        context.startActivity(intent);
    }

    /**
     * 分享到QQZone
     *
     * @param context
     * @param imgPath
     */
    public static void share2QQZone(Context context, String imgPath, IHandleData mHandleData) {
        if (PatchProxy.isSupport(new Object[]{context, imgPath, mHandleData}, null, changeQuickRedirect, true, 3208, new Class[]{Context.class, String.class, IHandleData.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, imgPath, mHandleData}, null, changeQuickRedirect, true, 3208, new Class[]{Context.class, String.class, IHandleData.class}, void.class);
            return;
        }
        if (context == null || TextUtils.isEmpty(imgPath) || mHandleData == null) {
            LogUtil.w(TAG, "share2QQZone() params illegal!");
            return;
        }
        imgPath = pathCorrect(imgPath);
        InShareContent shareContent = new InShareContent();
        Intent intent = new Intent(context, ShareBaseActivity.class);
        intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);
        InQQShareContent qqzoneContent = new InQQShareContent.Builder()
                .setImage(imgPath)
                .setLink("http://www.in66.com")
                .setShareChannel(2)
                .setContentType(105)
                .build();
        shareContent.setQQzoneContent(qqzoneContent);
        // This is the same static handoff as in share2WeChat, overwriting any handler stored
        // earlier.
        ShareBaseActivity.mHandleData = mHandleData;
        intent.putExtra("share content", shareContent);
        context.startActivity(intent);
    }

    /**
     * 通过系统分享面板分享
     *
     * @param context
     * @param imgPath
     */
    public static void share2System(Context context, String imgPath) {
        if (PatchProxy.isSupport(new Object[]{context, imgPath}, null, changeQuickRedirect, true, 3209, new Class[]{Context.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, imgPath}, null, changeQuickRedirect, true, 3209, new Class[]{Context.class, String.class}, void.class);
            return;
        }
        // Unlike the platform methods, no handler is taken or stored here.
        if (context == null || TextUtils.isEmpty(imgPath)) {
            LogUtil.w(TAG, "share2System() activity or img path null!");
            return;
        }
        imgPath = pathCorrect(imgPath);
        // createChooser makes the system show the app picker every time rather than jumping to a
        // default app.
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The stream is a file URI built from the corrected path.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
        intent.setType("image/*");
        context.startActivity(Intent.createChooser(intent, "分享到..."));
    }

    public static void addImageToGallery(Context context, String exactImgPath) {
        // This is the same PatchProxy check, written as if/else instead of an early return.
        if (PatchProxy.isSupport(new Object[]{context, exactImgPath}, null, changeQuickRedirect, true, 3210, new Class[]{Context.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, exactImgPath}, null, changeQuickRedirect, true, 3210, new Class[]{Context.class, String.class}, void.class);
        } else {
            // Inserts a media store row pointing at the file, with the current time as date taken
            // and a fixed GIF MIME type whatever the file really holds. DATA must be the full file
            // path, and context and path must be non-null because nothing checks them.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/gif");
            values.put(MediaStore.MediaColumns.DATA, exactImgPath);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /**
     * For example, "/storage/emulated/0/DCIM/a.gif" becomes "/sdcard/DCIM/a.gif". Paths without
     * that segment come back unchanged, and replace swaps every occurrence, not only a leading
     * one. oldPath must not be null.
     */
    public static String pathCorrect(String oldPath) {
        if (PatchProxy.isSupport(new Object[]{oldPath}, null, changeQuickRedirect, true, 3211, new Class[]{String.class}, String.class)) {
            // Here the dispatched result is returned in place of the corrected path.
            return (String) PatchProxy.accessDispatch(new Object[]{oldPath}, null, changeQuickRedirect, true, 3211, new Class[]{String.class}, String.class);
        }
        return oldPath.replace("/storage/emulated/0/", "/sdcard/");
    }

}
