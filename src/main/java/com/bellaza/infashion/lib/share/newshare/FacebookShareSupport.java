/*
 * Shares InFacebookShareContent through the Facebook SDK's ShareDialog. The constructor
 * initializes the SDK and creates one CallbackManager. share() sends type 103 to sharePhoto and
 * type 104 to sharePhotoAndText. Each of these builds a new dialog, registers it with that manager
 * and the caller's callback, and shows it. onActivityResult feeds activity results back into the
 * manager, which is how the callback learns the outcome. A remote image is first downloaded on a
 * worker thread, and sharePhoto then runs again on the rebuilt content. Two static checks report
 * whether the Facebook app package is installed.
 */
package com.bellaza.infashion.lib.share.newshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.bellaza.infashion.lib.share.newshare.shareContent.InFacebookShareContent;
import com.bellaza.infashion.lib.share.util.LoadImageUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 类说明：facebook分享支持类
 */

public class FacebookShareSupport extends ShareSupportBase<InFacebookShareContent> {
    private static final String TAG = "InFacebookShareSupport";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Replaced on every share call, so it refers to the most recently built dialog.
     */
    ShareDialog shareDialog;
    /**
     * 分享回调和返回处理
     */
    private CallbackManager mCallbackManager;
    private FacebookCallback<Sharer.Result> mCallback;

    /**
     * The context is kept and later cast to Activity when a dialog is built, so callers must pass
     * an Activity.
     */
    public FacebookShareSupport(Context mContext, FacebookCallback<Sharer.Result> callback) {
        // 初始化注册Facebook分享
        FacebookSdk.sdkInitialize(mContext);
        mCallback = callback;
        this.mContext = mContext;
        mCallbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void share(InFacebookShareContent content) {
        // When PatchProxy reports a patch for this method, the call is handed to it and the body
        // is skipped; the same guard opens each method in this class.
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 11530, new Class[]{InFacebookShareContent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 11530, new Class[]{InFacebookShareContent.class}, Void.TYPE);
            return;
        }
        // 没有内容时不分享
        if (content == null) {
            // Null content returns silently, without calling the callback.
            return;
        }

        // Type 103 shares a single photo, 104 a link card with image and text; any other type does
        // nothing.
        if (content.getContentType() == 103) {
            // image
            sharePhoto(content);

        } else if (content.getContentType() == 104) {
            // image and text
            sharePhotoAndText(content);
        }
    }

    /**
     * Returns true when the package is currently installed.
     */
    public static boolean checkFacebookExist(Context context) {
        boolean isValid = true;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11534, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11534, new Class[]{Context.class}, Boolean.TYPE);
        }
        String FACEBOOK_PAGENAME = "com.facebook.katana";
        if (FACEBOOK_PAGENAME == null || "".equals(FACEBOOK_PAGENAME)) {
            isValid = false;
        } else {
            try {
                // getApplicationInfo throws NameNotFoundException when the package is absent,
                // which turns the result to false.
                context.getPackageManager().getApplicationInfo(FACEBOOK_PAGENAME, 0);
            } catch (PackageManager.NameNotFoundException e) {
                isValid = false;
            }
        }

        return isValid;
    }

    /**
     * Same lookup on the same package name as checkFacebookExist.
     */
    public static boolean checkExist(Context context) {
        boolean isValid = true;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11535, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11535, new Class[]{Context.class}, Boolean.TYPE);
        }
        String FACEBONE_PAGENAME = "com.facebook.katana";
        if (FACEBONE_PAGENAME == null || "".equals(FACEBONE_PAGENAME)) {
            isValid = false;
        } else {
            try {
                context.getPackageManager().getApplicationInfo(FACEBONE_PAGENAME, 0);
            } catch (PackageManager.NameNotFoundException e) {
                isValid = false;
            }
        }
        return isValid;
    }

    private void sharePhoto(final InFacebookShareContent conten) {
        if (PatchProxy.isSupport(new Object[]{conten}, this, changeQuickRedirect, false, 11531, new Class[]{InFacebookShareContent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{conten}, this, changeQuickRedirect, false, 11531, new Class[]{InFacebookShareContent.class}, Void.TYPE);
            return;
        }
        // In the remote-image branch this dialog is never shown; the re-entered call builds and
        // shows its own.
        shareDialog = new ShareDialog((Activity) mContext);
        shareDialog.registerCallback(mCallbackManager, mCallback);
        //分享图片
        Uri uri = null;
        // The "http" prefix also matches https URLs.
        if (conten.getImageUrl() != null && conten.getImageUrl().startsWith("http")) {
            // 处理网络图片，转换成本地
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11536, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11536, new Class[0], Void.TYPE);
                        return;
                    }
                    String image = LoadImageUtil.loadImg(conten.getImageUrl());

                    InFacebookShareContent content = new InFacebookShareContent.Builder()
                            .setContent(conten.getContent())
                            .setContentType(conten.getContentType())
                            .setImage(image)
                            .setLink(conten.getLink())
                            .setTitle(conten.getTitle())
                            .build();
                    sharePhoto(content);
                }
            }).start();

        } else {
            // With no local path, uri stays null and the photo is built with a null image URI.
            if (conten.getImagePath() != null) {
                uri = Uri.fromFile(new File(conten.getImagePath()));
            }
            SharePhoto photo = new SharePhoto.Builder()
                    .setImageUrl(uri)
                    .setUserGenerated(true)
                    .build();
            // The content holds exactly one photo.
            SharePhotoContent shareContent = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();


            shareDialog.show(shareContent);
        }
    }


    private void sharePhotoAndText(InFacebookShareContent content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 11532, new Class[]{InFacebookShareContent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 11532, new Class[]{InFacebookShareContent.class}, Void.TYPE);
            return;
        }
        shareDialog = new ShareDialog((Activity) mContext);
        shareDialog.registerCallback(mCallbackManager, mCallback);

        //分享文字
        ShareLinkContent shareContent = null;

        Uri uri = null;
        // A remote URL wins over a local path; the URL is parsed as given, while a path is turned
        // into a file URI.
        if (content.getImageUrl() != null) {
            uri = Uri.parse(content.getImageUrl());
        } else if (content.getImagePath() != null) {
            uri = Uri.fromFile(new File(content.getImagePath()));
        }

        // The content's link is not set here; only the image, description and title go into the
        // card.
        shareContent = new ShareLinkContent.Builder()
                .setImageUrl(uri)
                .setContentDescription(content.getContent())
                .setContentTitle(content.getTitle())
                .build();

        shareDialog.show(shareContent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 11533, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 11533, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // The host Activity must forward its results here, otherwise mCallback is never invoked.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds nothing to release, so it does nothing.
     */
    @Override
    public void clearResourse() {

    }
}
