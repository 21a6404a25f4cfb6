/*
 * Runs a queue of social-platform share items one at a time inside a host activity, then finishes
 * with a combined result message. onCreate reads the queue from the intent, and initSupport builds
 * one helper per enabled platform. startShare pops the head item and hands it to the matching
 * helper. Each platform's outcome arrives through its own callback path and is routed through the
 * doSuccess/doError/doCancel hooks into afterSuccess/afterFail/afterCancel, which record the
 * outcome and call startShare again. When the queue is empty, shareFinish reports the accumulated
 * text to the static mHandleData listener and on an event bus, then closes the activity.
 */
package com.bellaza.infashion.lib.share.newshare;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.bellaza.infashion.lib.busevent.live.ShareResult;
import com.bellaza.infashion.lib.share.newshare.shareContent.InFacebookShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InQQShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InShareBaseContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InSinaShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InWeixinShareContent;
import com.bellaza.infashion.lib.share.util.LoadImageUtil;
import com.bellaza.infashion.lib.support.AccessTokenKeeper;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.LoginSupport;
import com.bellaza.infashion.lib.support.ThirdPartyLogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the Weibo response handler, so replies that Weibo delivers through onNewIntent come
 * back into onResponse.
 */
public class ShareBaseActivity extends FragmentActivity implements IWeiboHandler.Response {
    /**
     * Intent extra key whose Serializable value must be an InShareContent holding the item queue.
     */
    public static final String SHARE_CONTENT = "share content";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Platform tags kept in mCurrentType. onResume, onNewIntent and onActivityResult compare them
     * with == against these same instances, so mCurrentType must be assigned from these fields and
     * not from an equal string.
     */
    public static String SHARE_TYPE_WEIBO = "weibo";
    public static String SHARE_TYPE_FACEBOOK = "facebook";
    public static String SHARE_TYPE_QQZONE = "qqzone";
    public static String SHARE_TYPE_WEIXIN = "weixin";

    /**
     * Result codes exposed to callers; this class itself never reads them.
     */
    public static int SHARE_RESULT_SUCCESS = 1;
    public static int SHARE_RESULT_FAIL = -1;
    public static int SHARE_RESULT_CANCEL = 0;

    /**
     * Static listener told once by shareFinish and then set to null, so a caller must assign it
     * before each share session.
     */
    public static IHandleData mHandleData; //处理share

    /**
     * Accumulates one message per finished platform. For example, two successes give the two
     * success texts joined with no separator; cancellations add nothing.
     */
    private StringBuilder mResult = new StringBuilder();
    /**
     * Queue size captured in onCreate before any item is popped. shareFinish uses it to decide
     * whether to show the result as a toast.
     */
    private int mPlatFormNum;
    private QQShareSupport mQQShareSupport;
    private WeixinShareSupport mWeixinShareSupport;
    private SinaShareSupport mSinaShareSupport;
    private FacebookShareSupport mFacebookShareSupport;
    /**
     * Item currently being shared. It stays set after it is popped so callbacks, downloads and
     * retries can use it or re-queue it.
     */
    private InShareBaseContent mCurrentContent;
    /**
     * Empty until the first platform is launched. onResume uses this to tell the first resume,
     * which starts sharing, from a return from another app, which schedules a delayed
     * continuation.
     */
    private String mCurrentType = "";
    private static final String TAG = "ShareBaseActivity";
    /**
     * Queue source; startShare pops from index 0 of its list, and retries push back to index 0.
     */
    private InShareContent mShareContent = null;
    /**
     * Main-thread handler for all delayed steps. onStop and each startShare clear its pending
     * posts, so only the most recent scheduled continuation can survive.
     */
    private Handler mHandler = new Handler();
    /**
     * Set in onSaveInstanceState; a recreated instance that sees it finishes at once instead of
     * restarting the queue.
     */
    private String KEY_IS_RECYCLED = "key_is_recycled";
    /**
     * Set when the first image download starts and never cleared here, so at most one download
     * runs per activity instance; later Weixin items are shared with whatever image they already
     * hold.
     */
    private boolean mDownloaded;
    /**
     * Limits Weibo to one re-authorisation or retry; once true, an empty token or an error is no
     * longer retried.
     */
    private boolean mHasTry; //新浪多尝试一次
    /**
     * Non-null only while a Weibo login from authSina is waiting for its activity result.
     */
    private LoginSupport mLoginSupport;

    /**
     * True between launching the Weibo share and receiving onResponse; this class only logs it.
     */
    private boolean mContinueShare;    // 新浪分享已发起，等待返回


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports support for this method, the call is routed through
        // accessDispatch and the body below is skipped; every method in this class starts with the
        // same guard.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11542, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11542, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        // A restored instance is closed without reading the queue, so no item gets shared twice
        // after the process recreates the activity.
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_IS_RECYCLED)) {
            finish();
        } else {
            // The registration check avoids registering twice, which EventBus would reject;
            // onDestroy unregisters.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            Intent intent = getIntent();
            if (intent != null) {
                Serializable serializable = intent.getSerializableExtra(SHARE_CONTENT);
                if (serializable != null) {
                    mShareContent = (InShareContent) serializable;
                }
                // A missing or list-less extra ends the session straight away with a toast,
                // returning before initSupport runs.
                if (mShareContent == null || mShareContent.getshareContent() == null) {
                    ToastUtil.showTextShort(this, "无分享内容");
                    shareFinish();
                    return;
                }
                // Recorded before sharing starts because startShare shrinks the list as it goes.
                mPlatFormNum = mShareContent.getshareContent().size();
            }
            // Sharing itself does not start here: the first onResume sees an empty mCurrentType
            // and calls startShare.
            initSupport();
            ThirdPartyLogUtil.e(TAG, "oncreate");
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11543, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11543, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        ThirdPartyLogUtil.e(TAG, "onStart");
    }

    /**
     * 初始化各个分享类
     */
    private void initSupport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11544, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11544, new Class[0], Void.TYPE);
            return;
        }
        // Helpers are built only for platforms the content flags as enabled. startShare
        // dereferences the helper that matches each queued item's type, so the flags must agree
        // with the items in the queue.
        if (mShareContent.isShareFacebook()) {
            mFacebookShareSupport = new FacebookShareSupport(this, getFacebookCallBack());
        }
        if (mShareContent.isShareWeibo()) {
            mSinaShareSupport = new SinaShareSupport(this);
        }
        if (mShareContent.isShareWexin()) {
            mWeixinShareSupport = new WeixinShareSupport(this);
        }
        if (mShareContent.isShareQQ()) {
            mQQShareSupport = new QQShareSupport(this, new QQUiListener());
        }
    }

    /**
     * Returns null in this class; the queue is always read from the intent extra in onCreate.
     */
    public InShareContent getShareContent() {
        return null;
    }

    /**
     * 重新请求sina授权
     */
    private void authSina() {
        // Starts a Weibo login. Both outcomes wait one second and then call startShare. On success
        // the re-queued Weibo item is retried with the new token; on failure that item is dropped
        // and the next one runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11545, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11545, new Class[0], Void.TYPE);
            return;
        }
        ThirdPartyLogUtil.e("sina", "no token");
        // Kept in a field so onActivityResult can pass the login activity's result to it.
        mLoginSupport = new LoginSupport();
        mLoginSupport.init(this);
        mLoginSupport.sinaLogin(new IHandleData() {
            @Override
            public void handleData(String data, int result) {
                if (PatchProxy.isSupport(new Object[]{data, new Integer(result)}, this, changeQuickRedirect, false, 11562, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data, new Integer(result)}, this, changeQuickRedirect, false, 11562, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                ThirdPartyLogUtil.e(TAG, "handle data success");
                // mHasTry is already true at this point, so if the token is still empty the
                // retried item goes straight to the Weibo share instead of logging in again.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11564, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11564, new Class[0], Void.TYPE);
                            return;
                        }
                        startShare();
                    }
                }, 1000);
            }

            @Override
            public void handleFalure(String msg, int result) {

                if (PatchProxy.isSupport(new Object[]{msg, new Integer(result)}, this, changeQuickRedirect, false, 11563, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg, new Integer(result)}, this, changeQuickRedirect, false, 11563, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                ThirdPartyLogUtil.e(TAG, "sina      fail :" + msg);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11565, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11565, new Class[0], Void.TYPE);
                            return;
                        }
                        // Removes the Weibo item that startShare pushed back before calling
                        // authSina; the size check keeps an empty list from throwing.
                        if (mShareContent.getshareContent().size() > 0) {
                            mShareContent.getshareContent().remove(0);
                        }
                        startShare();
                    }
                }, 1000);
            }
        });
    }

    private void downLoadImg() {

        // Downloads the current item's image on a new thread and posts the outcome back to the
        // main handler. startShare has already put the item back at the head of the queue, so the
        // next startShare takes it again.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11546, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11546, new Class[0], Void.TYPE);
            return;
        }
        ThirdPartyLogUtil.e(getClass().getSimpleName(), "113:开始下载");
        // Set before the thread starts so the re-entered startShare skips the download branch and
        // shares the item directly.
        mDownloaded = true;
        //子线程下载图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11566, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11566, new Class[0], Void.TYPE);
                    return;
                }
                // Runs off the main thread. A null path means the download failed, and the result
                // is handed back through mHandler so all queue changes stay on the main thread.
                final String filePath = LoadImageUtil.loadImg(mCurrentContent.getImageUrl());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11567, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11567, new Class[0], Void.TYPE);
                            return;
                        }
                        // On success the local file path is stored on the item itself, which is
                        // the same object still sitting at index 0.
                        if (filePath != null) {
                            ThirdPartyLogUtil.e(getClass().getSimpleName(), "111:文件保存成功");
                            mCurrentContent.setLocalPath(filePath);
                            startShare();
                        } else {
                            ToastUtil.showTextShort(ShareBaseActivity.this, "文件保存失败");
                            ThirdPartyLogUtil.e(getClass().getSimpleName(), "222:文件保存失败");
                            // On failure the re-queued Weixin item is discarded so startShare
                            // moves on to the next platform.
                            mShareContent.getshareContent().remove(0);
                            startShare();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 11547, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 11547, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        if (outState != null) {
            // Marks the saved state so onCreate of a recreated instance finishes instead of
            // re-running the queue.
            outState.putBoolean(KEY_IS_RECYCLED, true);
        }
        MobclickAgent.onEvent(getApplicationContext(), "um_share_base_activity_destroy");
        super.onSaveInstanceState(outState);
    }

    /**
     * 分享开始
     */
    public void startShare() {
        // Pops the head of the queue and launches the matching platform, or finishes when the
        // queue is empty. A platform whose app is missing shows a toast and recurses to the next
        // item. For example, with a queue of QQ then Weixin and QQ not installed, the QQ item is
        // dropped and Weixin starts in the nested call; the outer call then only logs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11548, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11548, new Class[0], Void.TYPE);
            return;
        }
        //umeng统计
        MobclickAgent.onEvent(getApplicationContext(), "um_start_share");
        // Cancels any pending delayed continuation, such as the 3-second onResume fallback, so one
        // finished share cannot advance the queue twice.
        mHandler.removeCallbacksAndMessages(null);
        if (mShareContent != null && mShareContent.getshareContent() != null && mShareContent.getshareContent().size() > 0) { //获得第一个分享item，分享并移除队列
            ThirdPartyLogUtil.e(TAG, " share size :" + mShareContent.getshareContent().size());
            // Index 0 is the next item; it stays in mCurrentContent after removal for callbacks
            // and retries.
            mCurrentContent = mShareContent.getshareContent().get(0);
            // Prepares the item's image before the type checks, so it runs every time an item is
            // popped, including re-queued ones.
            mCurrentContent.parseImageObj(); //解析图片
            mShareContent.getshareContent().remove(0);
            //分享qq逻辑
            if (mCurrentContent instanceof InQQShareContent) {
                // mCurrentType is set only once QQ is confirmed present; otherwise it keeps the
                // previous platform's value.
                if (QQShareSupport.checkExist(this)) {
                    mCurrentType = SHARE_TYPE_QQZONE;
                    ThirdPartyLogUtil.e(TAG, "start share qqZone");
                    mQQShareSupport.share((InQQShareContent) mCurrentContent);
                    return;
                } else {
                    ToastUtil.showTextShort(this, "未安装QQ,无法分享!");
                    startShare();
                }
            }
            //分享微信逻辑
            else if (mCurrentContent instanceof InWeixinShareContent) {
                // Set before the install check, so a skipped Weixin item still leaves the weixin
                // tag in place.
                mCurrentType = SHARE_TYPE_WEIXIN;
                if (WeixinShareSupport.checkExist(this)) {
                    //对图片需要下载
                    if (!mDownloaded && mCurrentContent.getImageUrl() != null && mCurrentContent.getImageUrl().startsWith("http")) {
                        mShareContent.getshareContent().add(0, mCurrentContent); //塞回分享内容
                        downLoadImg();
                        return;
                    }
                    ThirdPartyLogUtil.e(TAG, "start share weixin");
                    mWeixinShareSupport.share(mCurrentContent);
                    return;
                } else {
                    ToastUtil.showTextShort(this, "未安装微信,无法分享!");
                    startShare();
                }

            }
            //分享微博逻辑
            else if (mCurrentContent instanceof InSinaShareContent) {
                mCurrentType = SHARE_TYPE_WEIBO;
                Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(ShareBaseActivity.this);
                // A null token is treated like an empty one. The first time, the item is re-queued
                // and a login is started. After mHasTry is set, the share is attempted even
                // without a token.
                if (TextUtils.isEmpty(accessToken != null ? accessToken.getToken() : "") && !mHasTry) {
                    mHasTry = true;
                    mShareContent.getshareContent().add(0, mCurrentContent); //塞回分享内容
                    authSina();
                    return;
                }
                // The Weibo result comes back through onNewIntent and then onResponse, not through
                // onActivityResult.
                mContinueShare = true;
                mSinaShareSupport.share((InSinaShareContent) mCurrentContent);
                ThirdPartyLogUtil.e(TAG, "start share sina");
                return;
            } else if (mCurrentContent instanceof InFacebookShareContent) {
                // Checked with the base context. If Facebook is missing, a toast is shown and the
                // queue moves on.
                if (FacebookShareSupport.checkFacebookExist(getBaseContext())) {
                    mCurrentType = SHARE_TYPE_FACEBOOK;
                    mFacebookShareSupport.share((InFacebookShareContent) mCurrentContent);
                    ThirdPartyLogUtil.e(TAG, "start sharThirdPartyLogUtilacebook");
                    return;
                } else {
                    ThirdPartyLogUtil.e(TAG, "no install facebook");
                    Toast.makeText(getBaseContext(), "没有安装facebook,无法分享", Toast.LENGTH_SHORT).show();
                    startShare();
                }
            }
            // Reached only after a missing-app fallback; the nested startShare call has already
            // handled the rest of the queue.
            ThirdPartyLogUtil.e(TAG, "begin share");
        } else {
            // An empty queue ends the session, including after the last platform's callback calls
            // startShare.
            shareFinish();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11549, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11549, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        ThirdPartyLogUtil.e(TAG, "onResume  mContinueShare:" + mContinueShare);
        //分享内容为空 或者是第3方没有返回 需要执行下一个分享
        if (TextUtils.isEmpty(mCurrentType)) {
            // On the first resume nothing has been launched, so this starts the queue.
            startShare();
        } else if (mCurrentType == SHARE_TYPE_WEIBO) {//如果sina返回，可继续其他分享
            // For Weibo, Weixin and QQ, returning to this screen schedules the next share after 3
            // seconds in case the platform never reports back; a platform callback that arrives
            // first calls startShare, which cancels this post. Facebook is left out and relies on
            // onActivityResult.
            mHandler.postDelayed(mStartShare, 3000);
        } else if (mCurrentType == SHARE_TYPE_WEIXIN) {
            mHandler.postDelayed(mStartShare, 3000);
        } else if (mCurrentType == SHARE_TYPE_QQZONE) {
            mHandler.postDelayed(mStartShare, 3000);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 11550, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 11550, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        ThirdPartyLogUtil.e(TAG, "onNewIntent");
        // Weibo delivers its result as a new intent. handleWeiboResponse parses it and calls back
        // onResponse on this activity.
        if (mCurrentType == SHARE_TYPE_WEIBO) {
            if (mSinaShareSupport != null && intent != null && mSinaShareSupport.mWeiboShareAPI != null) {
                mSinaShareSupport.mWeiboShareAPI.handleWeiboResponse(intent, this);
            }
        }
    }

    /**
     * 这个runnable只负责启动其余分享
     */
    private Runnable mStartShare = new Runnable() {
        // Shared continuation posted by onResume. Because it is one instance,
        // removeCallbacksAndMessages in startShare or onStop cancels it.
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11568, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11568, new Class[0], Void.TYPE);
                return;
            }
            startShare();
        }
    };

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11551, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11551, new Class[0], Void.TYPE);
            return;
        }
        ThirdPartyLogUtil.e(TAG, "onStop");
        super.onStop();
        // Dropping pending posts here stops delayed continuations from firing while the activity
        // is not visible.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11552, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11552, new Class[0], Void.TYPE);
            return;
        }
        // Pairs with the registration done in onCreate.
        EventBus.getDefault().unregister(this);
        ThirdPartyLogUtil.e(TAG, "onDestroy");
        destroyController();
        super.onDestroy();
    }

    /**
     * 释放各个分享类
     */
    private void destroyController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11553, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11553, new Class[0], Void.TYPE);
            return;
        }
        // Only helpers that initSupport created are non-null, so each one is released only if it
        // exists.
        if (mSinaShareSupport != null) mSinaShareSupport.clearResourse();
        if (mQQShareSupport != null) mQQShareSupport.clearResourse();
        if (mWeixinShareSupport != null) mWeixinShareSupport.clearResourse();
        if (mFacebookShareSupport != null) mFacebookShareSupport.clearResourse();
    }


    /**
     * sina返回信息
     *
     * @param baseResponse
     */
    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (PatchProxy.isSupport(new Object[]{baseResponse}, this, changeQuickRedirect, false, 11554, new Class[]{BaseResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{baseResponse}, this, changeQuickRedirect, false, 11554, new Class[]{BaseResponse.class}, Void.TYPE);
            return;
        }
        // errCode 0 means success, 1 means cancel, and any other value is a failure; this method
        // clears mContinueShare in every case.
        ThirdPartyLogUtil.e("sina", "sina:" + baseResponse.errMsg + "  si:" + baseResponse.errCode);
        mContinueShare = false;
        switch (baseResponse.errCode) {
            case 0:
                // 成功
                if (doSuccess(SHARE_TYPE_WEIBO, baseResponse)) {
                    afterSuccess(SHARE_TYPE_WEIBO, baseResponse);
                }
                ThirdPartyLogUtil.e(TAG, "sina    ok");
                break;
            case 1:
                //取消
                if (doCancel(SHARE_TYPE_WEIBO, baseResponse)) {
                    afterCancel(SHARE_TYPE_WEIBO, null);
                }
                ThirdPartyLogUtil.e(TAG, "sina     cancel");
                break;
            default:
                //失败
                if (mHasTry) {
                    if (doError(SHARE_TYPE_WEIBO, baseResponse)) {
                        afterFail(SHARE_TYPE_WEIBO, baseResponse);
                    }
                    ThirdPartyLogUtil.e(TAG, "sina      fail");
                } else {  //第一次失败，重来一次
                    // On the first failure the stored token is cleared and the item is re-queued.
                    // After one second, startShare sees the empty token with mHasTry still false,
                    // so it runs authSina and retries once with a fresh login.
                    AccessTokenKeeper.clear(this);
                    ThirdPartyLogUtil.e(TAG, "sina    first fail and  retry");
                    mShareContent.getshareContent().add(0, mCurrentContent); //塞回分享内容
                    //重开一个分享
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11569, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11569, new Class[0], Void.TYPE);
                                return;
                            }
                            startShare();
                        }
                    }, 1000);
                }
                break;
        }
    }

    /**
     * Receives ShareEvent on the thread that posted it. The errCode values are mapped to success
     * (0), cancel (-2) and failure (anything else); the result is always recorded under the Weixin
     * tag.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(ShareEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 11555, new Class[]{ShareEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 11555, new Class[]{ShareEvent.class}, Void.TYPE);
            return;
        }
        if (event instanceof ShareEvent) {
            final int errCode = event.errCode;
            switch (errCode) {
                case 0:  //分享成功
                    ThirdPartyLogUtil.e(TAG, "onEvent  weixin success");
                    if (doSuccess(SHARE_TYPE_WEIXIN, null)) {
                        afterSuccess(SHARE_TYPE_WEIXIN, null);
                    }
                    break;
                // Cancels add nothing to mResult but still advance the queue.
                case -2: //用户取消分享
                    if (doCancel(SHARE_TYPE_WEIXIN, null)) {
                        afterCancel(SHARE_TYPE_WEIXIN, null);
                    }
                    break;
                // -4 is handled the same way as the default branch, except the code is not logged.
                case -4:
                    if (doError(SHARE_TYPE_WEIXIN, event.errStr)) {
                        afterFail(SHARE_TYPE_WEIXIN, event.errStr);
                    }
                    break;
                default: //分享其他失败
                    if (doError(SHARE_TYPE_WEIXIN, event.errStr)) {
                        afterFail(SHARE_TYPE_WEIXIN, event.errStr);
                    }
                    ThirdPartyLogUtil.e(TAG, "errCode:" + errCode);
                    break;
            }
        }
    }


    /**
     * 所有分享结束
     */
    private void shareFinish() {
        // Called once the queue is empty or at startup when there is nothing to share. It reports
        // mResult and closes the activity.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11556, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11556, new Class[0], Void.TYPE);
            return;
        }
        // A toast appears only when the session had exactly one platform and at least one outcome
        // was recorded, since cancels leave mResult empty. Multi-platform sessions leave display
        // to the listeners.
        if (mPlatFormNum == 1 && mResult.length() > 1) {
            Toast.makeText(this, mResult, Toast.LENGTH_SHORT).show();
        }
        ThirdPartyLogUtil.e(TAG, "shareFinish  " + mResult);
        // The static listener is notified once with result code 0 and then cleared so it does not
        // outlive this session.
        if (mHandleData != null) {
            mHandleData.handleData(mResult.toString(), 0);
            mHandleData = null;
        }
        // This result goes out on de.greenrobot.event.EventBus, a different bus class from the
        // org.greenrobot one this activity is registered on, so ShareResult subscribers must be
        // registered with that bus.
        de.greenrobot.event.EventBus.getDefault().post(new ShareResult(mResult.toString(), mCurrentType));
        // Closing the activity leads to onDestroy, which unregisters from the bus and releases the
        // helpers.
        finish();
    }

    public FacebookCallback<Sharer.Result> getFacebookCallBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11557, new Class[0], FacebookCallback.class)) {
            return (FacebookCallback) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11557, new Class[0], FacebookCallback.class);
        }
        // Each Facebook outcome passes through the overridable hook first; the after step, which
        // records the result and advances the queue, runs only when the hook returns true.
        return new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 11570, new Class[]{Sharer.Result.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 11570, new Class[]{Sharer.Result.class}, Void.TYPE);
                    return;
                }
                ThirdPartyLogUtil.e(TAG, "facebook success");
                if (doSuccess(SHARE_TYPE_FACEBOOK, result)) {
                    afterSuccess(SHARE_TYPE_FACEBOOK, result);
                }
            }

            @Override
            public void onCancel() {

                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11571, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11571, new Class[0], Void.TYPE);
                    return;
                }
                ThirdPartyLogUtil.e(TAG, "facebook cancel");
                if (doCancel(SHARE_TYPE_FACEBOOK, null)) {
                    afterCancel(SHARE_TYPE_FACEBOOK, null);
                }
            }

            @Override
            public void onError(FacebookException error) {

                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 11572, new Class[]{FacebookException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 11572, new Class[]{FacebookException.class}, Void.TYPE);
                    return;
                }
                ThirdPartyLogUtil.e(TAG, "facebook   error");
                if (doError(SHARE_TYPE_FACEBOOK, error)) {
                    afterFail(SHARE_TYPE_FACEBOOK, error);
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 11558, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 11558, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // A pending Weibo login consumes the result first and is then cleared, so only one result
        // is ever passed to it.
        if (mLoginSupport != null) {
            ThirdPartyLogUtil.e(TAG, "onactivityResult   mloginsupport");
            mLoginSupport.setOnActivityResult(requestCode, resultCode, data);
            mLoginSupport = null;
        }
        // Results are forwarded only to the helper for the platform currently being shared; that
        // helper's SDK then calls the Facebook callback or QQUiListener.
        if (mCurrentType == SHARE_TYPE_FACEBOOK) {
            ThirdPartyLogUtil.e(TAG, "onactivityResult   facebook");
            mFacebookShareSupport.onActivityResult(requestCode, resultCode, data);
        }
        if (mCurrentType == SHARE_TYPE_QQZONE) {
            ThirdPartyLogUtil.e(TAG, "onactivityResult   qq");
            mQQShareSupport.onActivityResult(requestCode, resultCode, data);
        }
        ThirdPartyLogUtil.e(TAG, "onactivityResult ");
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inner listener given to QQShareSupport. It maps QQ's complete, error and cancel callbacks
     * onto the shared hook and after-step flow under the QQ tag.
     */
    private class QQUiListener implements IUiListener {

        @Override
        public void onComplete(Object object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 11573, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 11573, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            ThirdPartyLogUtil.e(TAG, "qq zone    ok");
            if (doSuccess(SHARE_TYPE_QQZONE, object)) {
                afterSuccess(SHARE_TYPE_QQZONE, object);
            }
        }

        @Override
        public void onError(UiError uiError) {

            if (PatchProxy.isSupport(new Object[]{uiError}, this, changeQuickRedirect, false, 11574, new Class[]{UiError.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{uiError}, this, changeQuickRedirect, false, 11574, new Class[]{UiError.class}, Void.TYPE);
                return;
            }
            ThirdPartyLogUtil.e(TAG, "qqzone      fail");
            if (doError(SHARE_TYPE_QQZONE, uiError)) {
                afterFail(SHARE_TYPE_QQZONE, uiError);
            }
        }

        @Override
        public void onCancel() {

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11575, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11575, new Class[0], Void.TYPE);
                return;
            }
            ThirdPartyLogUtil.e(TAG, "qqzone     cancel");
            if (doCancel(SHARE_TYPE_QQZONE, null)) {
                afterCancel(SHARE_TYPE_QQZONE, null);
            }
        }
    }

    /**
     * 分享成功之后
     * 开始下一个分享
     *
     * @param type
     * @param object
     */
    private void afterSuccess(String type, Object object) {
        // Records a success message for the finished platform and then moves on to the next item.
        if (PatchProxy.isSupport(new Object[]{type, object}, this, changeQuickRedirect, false, 11559, new Class[]{String.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, object}, this, changeQuickRedirect, false, 11559, new Class[]{String.class, Object.class}, Void.TYPE);
            return;
        }
        // For Facebook the object must be a Sharer.Result, because it is cast and dereferenced for
        // logging.
        if (type.equals(SHARE_TYPE_FACEBOOK)) {
            Sharer.Result res = (Sharer.Result) object;
            mResult.append("分享成功");
            ThirdPartyLogUtil.e(TAG, "share onSuccess  " + res.getPostId() + "   " + res.toString());
        } else if (type.equals(SHARE_TYPE_WEIBO)) {
            mResult.append("分享成功");
        } else if (type.equals(SHARE_TYPE_QQZONE)) {
            mResult.append("分享成功");
            ThirdPartyLogUtil.e(TAG, "qq share success");
        } else if (type.equals(SHARE_TYPE_WEIXIN)) {
            mResult.append("分享成功");
            ThirdPartyLogUtil.e(TAG, "weixin share success");
        }
        startShare();
    }

    /**
     * 分享失败之后
     * 开始下一个分享
     *
     * @param type
     * @param object
     */
    private void afterFail(String type, Object object) {
        // Records a failure message and moves on. The object's expected type depends on the
        // platform: a FacebookException for Facebook, a UiError for QQ and a String for Weixin,
        // each cast for logging.
        if (PatchProxy.isSupport(new Object[]{type, object}, this, changeQuickRedirect, false, 11560, new Class[]{String.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, object}, this, changeQuickRedirect, false, 11560, new Class[]{String.class, Object.class}, Void.TYPE);
            return;
        }
        // A null Facebook or QQ error object would throw when logged, so callers must pass the
        // SDK's error object.
        if (type.equals(SHARE_TYPE_FACEBOOK)) {
            FacebookException e = (FacebookException) object;
            ThirdPartyLogUtil.e(TAG, "share error  " + e.getMessage());
            mResult.append("分享失败");
        } else if (type.equals(SHARE_TYPE_WEIBO)) {
            mResult.append("分享失败");
        } else if (type.equals(SHARE_TYPE_QQZONE)) {
            mResult.append("分享失败");
            UiError error = (UiError) object;
            ThirdPartyLogUtil.e(TAG, "qq error " + error.errorMessage);
        } else if (type.equals(SHARE_TYPE_WEIXIN)) {
            mResult.append("分享失败");
            String err = (String) object;
            ThirdPartyLogUtil.e(TAG, "weixin error " + err);
        }
        ThirdPartyLogUtil.e(getClass().getSimpleName(), "124:一个平台分享失败:" + type);
        startShare();
    }

    /**
     * 分享取消之后
     * 开始下一个分享
     *
     * @param type
     * @param object
     */
    private void afterCancel(String type, Object object) {
        // Cancels record nothing in mResult. The platform branches only log, and every path ends
        // by advancing the queue.
        if (PatchProxy.isSupport(new Object[]{type, object}, this, changeQuickRedirect, false, 11561, new Class[]{String.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, object}, this, changeQuickRedirect, false, 11561, new Class[]{String.class, Object.class}, Void.TYPE);
            return;
        }
        if (type.equals(SHARE_TYPE_FACEBOOK)) {
            ThirdPartyLogUtil.e(TAG, "share oncancel  ");
        } else if (type.equals(SHARE_TYPE_WEIBO)) {

        } else if (type.equals(SHARE_TYPE_QQZONE)) {

        } else if (type.equals(SHARE_TYPE_WEIXIN)) {

        }
        // A cancelled platform advances the queue the same way success and failure do.
        startShare();
    }

    /**
     * 正常成功
     */
    public boolean doSuccess(String type, Object object) {
        // Hook that subclasses can override. Returning true lets afterSuccess record the result
        // and call startShare; returning false skips both.
        return true;
    }

    /**
     * 错误退出
     */
    public boolean doError(String type, Object object) {
        // Hook that subclasses can override. Returning false skips afterFail, so that step's
        // failure message and startShare call do not happen.
        return true;
    }

    /**
     * 取消退出
     */
    public boolean doCancel(String type, Object object) {
        // Hook that subclasses can override. Returning false skips afterCancel and its startShare
        // call.
        return true;
    }

}
