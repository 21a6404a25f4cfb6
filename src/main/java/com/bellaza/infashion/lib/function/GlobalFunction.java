/*
 * Fetches a discover paster from the push endpoint and shows it on the camera button. The two
 * overloads differ only in button type and image loader. Each call first returns for a brand-new
 * user still under the camera guide, or while the custom paster guide or the protocol dialog is
 * active. Otherwise it either replays sCameraStatus or, at most once per ten seconds, sends a
 * request. An accepted response saves id and href to GlobalFriendPrefs, loads the image, sets type
 * 3, and a Handler task moves the button to type 4 six seconds later; the static fields are shared
 * by both overloads.
 */
package com.bellaza.infashion.lib.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bellaza.infashion.lib.bean.BeanPasterMd;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.GlobalFriendPrefs;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.template.dialog.PopupDialogHelper;
import com.bellaza.infashion.lib.utils.GuideUtil;
import com.bellaza.infashion.lib.widget.InCameraButtonLayout;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderListener;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.melnykov.fab.FloatingActionLayout;

/**
 * 发现拍照入口的贴纸
 */
public class GlobalFunction {
    /**
     * Filled in by Robust when a patch is loaded; each method checks it through PatchProxy, and if
     * a patch covers that method, the patched body runs and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Replayed onto the button when a call falls inside the ten-second window. It becomes 4 as
     * soon as a response passes the paster check, before the image has loaded, so a quick return
     * shows the red dot instead of the paster.
     */
    public static int sCameraStatus = 0;       //0，正常拍摄；3，入口贴纸；4，红点。

    //1、请求发现贴纸
    private static long sLastRequestTime = 0;   //请求的时间
    private static boolean sHasShowPaster = false;  //是否已展示过贴纸
    /**
     * Image settings used only by the InCameraButtonLayout overload: the default avatar shows
     * while loading and on failure, and the image is scaled to fit inside the button without
     * cropping.
     */
    private static CommonImageLoaderConfig mAvatarConfig = CommonImageLoaderConfig.newInstance()
            .defaultImage(R.drawable.bussiness_default_avatar)
            .failedImage(R.drawable.bussiness_default_avatar)
            .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_INSIDE);

    /**
     * 请求发现贴纸，成功后在拍摄按钮上展示贴纸图标，6秒后切换为红点。
     */
    public static void getpaster(final Context mContext, final FloatingActionLayout mCamera, final Handler mHandler) {
        // Hands the call to a Robust patch when one covers this overload.
        if (PatchProxy.isSupport(new Object[]{mContext, mCamera, mHandler}, null, changeQuickRedirect, true, 10166, new Class[]{Context.class, FloatingActionLayout.class, Handler.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{mContext, mCamera, mHandler}, null, changeQuickRedirect, true, 10166, new Class[]{Context.class, FloatingActionLayout.class, Handler.class}, void.class);
            return;
        }
        // 是新用户 && 拍照的引导没有消失
        if (GuideUtil.isBrandNewUser(mContext) && !GuideUtil.isCameraGuideGone(mContext)) {
            // Returning here leaves sLastRequestTime untouched, so the first call after the guide
            // is gone requests at once.
            return;
            //组装主界面是 && 主包还没有勾选两个协议
        } else if (LoginPrefs.getInstance(mContext).getAppGuideData().firstShowMainNavCustomPasterGuide ||
                PopupDialogHelper.isProcessingProtocalDialog) {
            // Same early exit for the pending guide or protocol dialog; the camera type is not
            // changed.
            return;
        }


        //第一次请求贴纸后，只有过了十秒钟后，再进拍摄才请求贴纸
        if (System.currentTimeMillis() - sLastRequestTime < 10000) {
            // Example: a request at t=0 and a new call at t=4000 ms give 4000 < 10000, so no
            // request goes out and the button gets the stored status. Since sLastRequestTime
            // starts at 0, the first call in a process always requests.
            mCamera.setType(sCameraStatus);
        } else {
            // The time is stamped before the request is sent, so a failed or slow request still
            // blocks new requests for the next ten seconds.
            sLastRequestTime = System.currentTimeMillis();

            HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/discover/push");
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                // Walks obj, bean.data and bean.data.push and stops silently at the first null;
                // only a push with both id and href set changes any state.
                public void doSuccess(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 10168, new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 10168, new Class[]{Object.class}, void.class);
                        return;
                    }
                    if (obj != null) {
                        BeanPasterMd bean = (BeanPasterMd) obj;

                        if (bean.data != null) {
                            final BeanPasterMd.Push data = bean.data.push;

                            if (data != null) {
                                // getPasterId must return a non-null string, since startsWith and
                                // contains are called on it.
                                String savedId = GlobalFriendPrefs.getInstance(mContext).getPasterId();

                                // The paster shows only when id and href are both set and the
                                // saved id is not the new id marked clicked. Saved "12" with new
                                // "12" shows again, saved "3" with new "12" shows, saved "12"
                                // with new "1" shows, and saved "12clicked" with new "12" is
                                // skipped.
                                if (!TextUtils.isEmpty(data.id) && !TextUtils.isEmpty(data.href)
                                        && !savedId.startsWith(data.id + "clicked")) {
                                    // This holds only when the saved id does not contain the
                                    // new id at all.
                                    if (!savedId.contains(data.id) && !savedId.equals(data.id)) {
                                        sHasShowPaster = false;
                                    }
                                    // The plain id overwrites any stored value, including one
                                    // ending in "clicked", so a later response is judged against
                                    // this id.
                                    GlobalFriendPrefs.getInstance(mContext).savePasterId(data.id);
                                    GlobalFriendPrefs.getInstance(mContext).savePasterHref(data.href);
                                    // Status 4 is recorded before the image arrives, so a call
                                    // within the next ten seconds replays it even if the image
                                    // never loads.
                                    sCameraStatus = 4;
                                    sHasShowPaster = true;
                                    // Glide decodes data.img to a Bitmap and delivers it to
                                    // onResourceReady on the main thread. If loading fails,
                                    // nothing here runs and the button keeps its current type.
                                    GlideApp.with(mContext).asBitmap().load(data.img).placeholder(R.drawable.bussiness_default_photo_suqare).into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                            if (PatchProxy.isSupport(new Object[]{bitmap, transition}, this, changeQuickRedirect, false, 10169, new Class[]{Bitmap.class, Transition.class}, void.class)) {
                                                PatchProxy.accessDispatch(new Object[]{bitmap, transition}, this, changeQuickRedirect, false, 10169, new Class[]{Bitmap.class, Transition.class}, void.class);
                                                return;
                                            }
                                            mCamera.getPasterButton().setImageBitmap(bitmap);
                                            mCamera.setType(3);
                                            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_paizhao_pasterguide20);
                                            // After 6000 ms the button drops to the red dot, but
                                            // only if it still shows the paster; any other type
                                            // set in the meantime is left as it is.
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10170, new Class[0], void.class)) {
                                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10170, new Class[0], void.class);
                                                    return;
                                                }
                                                    if (mCamera != null) {
                                                        if (mCamera.getType() == 3) {
                                                            mCamera.setType(4);
                                                        }
                                                    }
                                                }
                                            }, 6000);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

                // Failures are ignored: the camera type and sCameraStatus stay as they were, and
                // the ten-second window already started still applies.
                public void doFailure(int code, String message) {

                }
            });
            // doSuccess receives the response parsed as BeanPasterMd.
            httpLauncher.excute(BeanPasterMd.class);
        }
    }

    /**
     * 请求发现贴纸，成功后在拍摄按钮上展示贴纸图标，6秒后切换为红点。
     */
    public static void getpaster(final Context mContext, final InCameraButtonLayout mCamera, final Handler mHandler) {
        // Same flow as the FloatingActionLayout overload, but the image goes through
        // ImageLoaderHelper straight into the paster button. Because sLastRequestTime is shared, a
        // call to either overload starts the ten-second window for both.
        if (PatchProxy.isSupport(new Object[]{mContext, mCamera, mHandler}, null, changeQuickRedirect, true, 10167, new Class[]{Context.class, InCameraButtonLayout.class, Handler.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{mContext, mCamera, mHandler}, null, changeQuickRedirect, true, 10167, new Class[]{Context.class, InCameraButtonLayout.class, Handler.class}, void.class);
            return;
        }
        // 是新用户 && 拍照的引导没有消失
        if (GuideUtil.isBrandNewUser(mContext) && !GuideUtil.isCameraGuideGone(mContext)) {
            return;
            //组装主界面是 && 主包还没有勾选两个协议
        } else if (LoginPrefs.getInstance(mContext).getAppGuideData().firstShowMainNavCustomPasterGuide ||
                PopupDialogHelper.isProcessingProtocalDialog) {
            return;
        }


        //第一次请求贴纸后，只有过了十秒钟后，再进拍摄才请求贴纸
        if (System.currentTimeMillis() - sLastRequestTime < 10000) {
            // Replays the status left by the last accepted response of either overload.
            mCamera.setType(sCameraStatus);
        } else {
            sLastRequestTime = System.currentTimeMillis();

            HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/discover/push");
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                public void doSuccess(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 10171, new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 10171, new Class[]{Object.class}, void.class);
                        return;
                    }
                    if (obj != null) {
                        BeanPasterMd bean = (BeanPasterMd) obj;

                        if (bean.data != null) {
                            final BeanPasterMd.Push data = bean.data.push;

                            if (data != null) {
                                String savedId = GlobalFriendPrefs.getInstance(mContext).getPasterId();

                                // Same id, href and "clicked" check as in the other overload, with
                                // the same outcomes for each saved value.
                                if (!TextUtils.isEmpty(data.id) && !TextUtils.isEmpty(data.href)
                                        && !savedId.startsWith(data.id + "clicked")) {
                                    if (!savedId.contains(data.id) && !savedId.equals(data.id)) {
                                        sHasShowPaster = false;
                                    }
                                    GlobalFriendPrefs.getInstance(mContext).savePasterId(data.id);
                                    GlobalFriendPrefs.getInstance(mContext).savePasterHref(data.href);
                                    sCameraStatus = 4;
                                    sHasShowPaster = true;
                                    // The loader sets the image on the paster button itself, so no
                                    // Bitmap is handled here.
                                    ImageLoaderHelper.loadImage(mCamera.getPasterButton(), data.img, mAvatarConfig, new CommonImageLoaderListener() {
                                        @Override
                                        public void onComplete() {
                                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10172, new Class[0], void.class)) {
                                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10172, new Class[0], void.class);
                                                return;
                                            }
                                            // The paster type is set only after onComplete.
                                            // onFailed below leaves the type alone, although
                                            // sCameraStatus is already 4.
                                            mCamera.setType(3);
                                            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_paizhao_pasterguide20);
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10173, new Class[0], void.class)) {
                                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10173, new Class[0], void.class);
                                                    return;
                                                }
                                                    // Moves to the red dot only if the paster is still
                                                    // showing after six seconds.
                                                    if (mCamera != null) {
                                                        if (mCamera.getType() == 3) {
                                                            mCamera.setType(4);
                                                        }
                                                    }
                                                }
                                            }, 6000);
                                        }

                                        @Override
                                        public void onFailed() {
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

                // Failures leave state and button unchanged.
                public void doFailure(int code, String message) {

                }
            });
            httpLauncher.excute(BeanPasterMd.class);
        }
    }

}
