/*
 * Builds a Weibo multi-message from an InSinaShareContent and hands it to the Weibo share API,
 * which opens the Weibo share screen. share joins title, content and link into the text, then
 * resolves an image. An existing local file is attached by path, a remote one is downloaded first
 * and share is re-entered from the download callback, and with no path or URL the content's bitmap
 * is attached. The request carries any stored OAuth token, and a token returned through the auth
 * listener is saved for later shares. Each method first offers its call to the Robust PatchProxy,
 * which takes over when a patch claims it.
 */
package com.bellaza.infashion.lib.share.newshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.bellaza.infashion.lib.function.BitmapDownloader;
import com.bellaza.infashion.lib.login.InSinaLoginSupport;
import com.bellaza.infashion.lib.share.newshare.shareContent.InSinaShareContent;
import com.bellaza.infashion.lib.support.AccessTokenKeeper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.File;

/**
 *
 * 新浪分享平台支持
 *
 */
public class SinaShareSupport extends ShareSupportBase<InSinaShareContent> {
    /**
     * Robust patch hook passed to every PatchProxy.isSupport check in this class; while a patch
     * claims a method, accessDispatch runs the patched body and the code below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String TAG = "ShareSupport";
    public IWeiboShareAPI mWeiboShareAPI;

    /**
     * mContext is inherited from the base class, and share later casts it to Activity for
     * sendRequest, so this should be constructed with an Activity.
     */
    public SinaShareSupport(Context context) {
        this.mContext = context;
        // The share API is fetched once here from the login support and reused by every call to
        // share.
        mWeiboShareAPI = InSinaLoginSupport.getWeiboShareAPI(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private static ImageObject getImageObj(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 11576, new Class[]{String.class}, ImageObject.class)) {
            return (ImageObject) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 11576, new Class[]{String.class}, ImageObject.class);
        }
        return new ImageObject();
    }

    /**
     * Wraps a path in an ImageObject through imagePath without checking that the file exists.
     */
    private static ImageObject getImgObj(String imgUrl) {
        if (PatchProxy.isSupport(new Object[]{imgUrl}, null, changeQuickRedirect, true, 11577, new Class[]{String.class}, ImageObject.class)) {
            return (ImageObject) PatchProxy.accessDispatch(new Object[]{imgUrl}, null, changeQuickRedirect, true, 11577, new Class[]{String.class}, ImageObject.class);
        } else {
            ImageObject obj = new ImageObject();
            obj.imagePath = imgUrl;
            return obj;
        }
    }

    /**
     * Wraps the message text in a TextObject.
     */
    private static TextObject getTextObj(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, 11578, new Class[]{String.class}, TextObject.class)) {
            return (TextObject) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, 11578, new Class[]{String.class}, TextObject.class);
        } else {
            TextObject obj = new TextObject();
            obj.text = s;
            return obj;
        }
    }

    @Override
    public void share(final InSinaShareContent content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 11579, new Class[]{InSinaShareContent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 11579, new Class[]{InSinaShareContent.class}, void.class);
        } else {
            // A null title becomes empty, but content and link are concatenated as they are, so a
            // null shows up as the text "null"; for example, title null, content "Hi" and link "x"
            // give " Hi x".
            String description = (content.getTitle() == null ? "" : content.getTitle()) + " " + content.getContent() + " " + content.getLink();
            String imgUrl = content.getImageUrl();
            // A local image path, when present, takes precedence over the image URL.
            if (content.getImagePath() != null) {
                imgUrl = content.getImagePath();
            }
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            // For content type 103 no text object is attached, so only the image is sent.
            if (description != null && content.getContentType() != 103) {
                weiboMessage.textObject = getTextObj(description);
            }
            if (imgUrl != null && !imgUrl.isEmpty()) {
                ImageObject imageObject = new ImageObject();
                File file = new File(imgUrl);
                Log.e("sina", "" + imgUrl);
                // A path that is not an existing local file is treated as remote and downloaded,
                // with the URL used as both the download source and the key.
                if (!file.exists()) {
                    // 图片不在本地时先下载，再重新分享
                    final BitmapDownloader bitmapDownloader = new BitmapDownloader(mContext);
                    final BitmapDownloader.DownloadItem item = new BitmapDownloader.DownloadItem(imgUrl, imgUrl);
                    bitmapDownloader.download(item, new BitmapDownloader.OnResultListener() {

                        @Override
                        public void onComplete(final String key, final boolean success) {
                            if (PatchProxy.isSupport(new Object[]{key, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11581, new Class[]{String.class, boolean.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{key, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11581, new Class[]{String.class, boolean.class}, void.class);
                            } else {
                                // In both outcomes the URL is cleared before share is re-entered,
                                // so the next pass does not start another download; on success the
                                // downloaded bitmap is put on the content first.
                                if (success) {
                                    content.setImgUrl(null);
                                    content.setBitmap(item.result);
                                    share(content);
                                } else {
                                    content.setImgUrl(null);
                                    share(content);
                                }
                            }
                        }
                    });
                    // Ends this pass so that nothing is sent until the download callback re-enters
                    // share.
                    return;
                }
                imageObject.imagePath = imgUrl;
                weiboMessage.imageObject = imageObject;
            } else {
                // With no path or URL, the image comes from the content's bitmap, which may be the
                // one set after a download.
                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(content.getBitmap(mContext));
                weiboMessage.imageObject = imageObject;
            }
            // 初始化从第三方到微博的消息请求
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // 用transaction唯一标识一个请求
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;
            AuthInfo authInfo = InSinaLoginSupport.getAuthInfo(mContext);
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(mContext);
            // An empty string is sent as the token when none has been stored.
            String token = "";
            if (accessToken != null) {
                token = accessToken.getToken();
                Log.e("weibo", "token loaded");
            }

            // 发送请求消息到微博，唤起微博分享界面
            mWeiboShareAPI.sendRequest((Activity) mContext, request, authInfo, token, new WeiboAuthListener() {

                @Override
                public void onWeiboException(WeiboException e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 11582, new Class[]{WeiboException.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 11582, new Class[]{WeiboException.class}, void.class);
                    } else {
                        // Errors are only logged; the share is not retried.
                        Log.e("weibo", e.getMessage());
                    }
                }

                @Override
                public void onComplete(Bundle bundle) {
                    if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 11583, new Class[]{Bundle.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 11583, new Class[]{Bundle.class}, void.class);
                    } else {
                        // Stores the token returned with the completed authorisation, so that the
                        // next call to share reads it back through AccessTokenKeeper.
                        Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                        AccessTokenKeeper.writeAccessToken(mContext, newToken);
                        Log.e("weibo", "Token saved");
                    }
                }

                @Override
                public void onCancel() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11584, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11584, new Class[0], void.class);
                    } else {
                        // A cancel only logs, and nothing is stored.
                        Log.e("weibo", "onCancel");
                    }
                }
            });

        }
    }

    @Override
    public void clearResourse() {

    }

    /**
     * Reports whether the Weibo app package is installed: getApplicationInfo throws
     * NameNotFoundException when the package is absent, and that makes the result false.
     */
    public static boolean checkExist(Context context) {
        boolean checkOn = true;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11580, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11580, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else if ("com.sina.weibo" != null && !"".equals("com.sina.weibo")) {
            try {
                context.getPackageManager().getApplicationInfo("com.sina.weibo", 0);
            } catch (PackageManager.NameNotFoundException e) {
                checkOn = false;
            }
        } else {
            checkOn = false;
        }
        return checkOn;
    }
}
