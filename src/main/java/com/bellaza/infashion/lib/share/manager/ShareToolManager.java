/*
 * Turns a ShareInfo into actions for a share sheet. The constructor records in ShareInfo's static
 * flags whether the QQ, Weibo and WeChat apps are installed, then precomputes mDownLoadUrl for
 * some share types. The platform get*Event methods return Runnables that, when run, check the
 * matching flag and either toast a not-installed hint or build platform content from
 * mShareInfo.mType and start ShareBaseActivity. Each share path posts analytics and stores a
 * result callback in the static ShareBaseActivity.mHandleData, which forwards the outcome to the
 * optional ShareListener and posts a DismissDialogEvent on EventBus. Most methods first ask
 * Robust's PatchProxy whether a patch replaces their body.
 */
package com.bellaza.infashion.lib.share.manager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.bean.BeanShareMsg;
import com.bellaza.infashion.lib.share.dialog.DismissDialogEvent;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.newshare.QQShareSupport;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.infashion.lib.share.newshare.SinaShareSupport;
import com.bellaza.infashion.lib.share.newshare.WeixinShareSupport;
import com.bellaza.infashion.lib.share.newshare.shareContent.InQQShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InSinaShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InWeixinShareContent;
import com.bellaza.infashion.lib.share.util.ShareUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.util.LogicUtil;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ShareToolManager {
    /**
     * Robust patch hook shared by the whole class. When PatchProxy.isSupport reports a patch for a
     * method, accessDispatch runs the patch and the method returns without executing its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Source of every share. setShareInfo can replace it, but mDownLoadUrl is derived only once,
     * in the constructor, so a replacement object keeps whatever mDownLoadUrl it already carries.
     */
    private ShareInfo mShareInfo;
    /**
     * Used to read LoginPrefs, show toasts and start activities. When it is null, the instance
     * get*Event methods return null instead of a Runnable.
     */
    private Context mContext;

    /**
     * Optional. When null, share results are dropped, but each callback still posts the
     * dialog-dismiss event.
     */
    private ShareListener mShareListener;

    /**
     * success receives the platform label that each share callback passes in. fail is called for
     * any response that is not the fixed success text.
     */
    public interface ShareListener {
        void success(String shareName);
        void fail();
    }

    /**
     * The order matters: install flags are refreshed first, then setCopyContent derives
     * mDownLoadUrl, so the copy and browser runnables see the derived link. Every construction
     * re-checks the apps, so a new manager reflects the current install state.
     */
    public ShareToolManager(Context context, ShareInfo shareInfo) {
        this.mContext = context;
        this.mShareInfo = shareInfo;
        getInstallInfo();
        setCopyContent();
    }

    /**
     * Writes static fields on ShareInfo, so the result is shared with every other reader of those
     * flags. The share runnables read the flags when they run, not when they are created, so a
     * later construction by another manager also affects them.
     */
    private void getInstallInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11501, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11501, new Class[0], void.class);
            return;
        }
        ShareInfo.isQQInstalled = QQShareSupport.checkExist(mContext);
        ShareInfo.isSinaInstalled = SinaShareSupport.checkExist(mContext);
        ShareInfo.isWeChatInstalled = WeixinShareSupport.checkExist(mContext);
    }

    /**
     * Does not rerun setCopyContent, so the new object's mDownLoadUrl is used exactly as provided.
     */
    public void setShareInfo(ShareInfo shareInfo) {
        this.mShareInfo = shareInfo;
    }

    /**
     * Fills the caller's map keyed by share-sheet slot: 0 moments, 1 WeChat friend, 2 QQ friend, 3
     * QZone, 4 Weibo. Existing entries under these keys are overwritten. If mContext is null,
     * every value put is null, so consumers must check before running. The copy and browser
     * actions are not added here; they come from their own getters.
     */
    public void setShareEvent(Map<Integer, Runnable> runnableMap) {
        if (PatchProxy.isSupport(new Object[]{runnableMap}, this, changeQuickRedirect, false, 11502, new Class[]{Map.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{runnableMap}, this, changeQuickRedirect, false, 11502, new Class[]{Map.class}, void.class);
            return;
        }
        runnableMap.put(1, getShareWeChatEvent());
        runnableMap.put(0, getShareMomentsEvent());
        runnableMap.put(4, getShareSinaEvent());
        runnableMap.put(2, getShareQQEvent(false));
        runnableMap.put(3, getShareQQEvent(true));
    }

    // 拷贝链接
    public Runnable getShareCopyEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11503, new Class[0], Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11503, new Class[0], Runnable.class);
        }

        // Stays null when there is no Context, so callers receive null rather than a Runnable that
        // would fail later.
        Runnable runnable = null;
        if (mContext != null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11519, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11519, new Class[0], Void.TYPE);
                        return;
                    }
                    // gotoCopy reads mShareInfo when the Runnable runs, so a setShareInfo call
                    // made after this Runnable was created still takes effect.
                    gotoCopy();
                }
            };
        }
        return runnable;
    }

    // 浏览器
    public Runnable getSysBrowserEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11504, new Class[0], Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11504, new Class[0], Runnable.class);
        }

        Runnable runnable = null;
        if (mContext != null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11522, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11522, new Class[0], Void.TYPE);
                        return;
                    }
                    // Does nothing unless the current share type is 3; see gotoSysBrowser.
                    gotoSysBrowser();
                }
            };
        }
        return runnable;
    }

    /**
     * Shows a short toast with the given string resource. Each platform runnable calls it when its
     * install flag is false, instead of launching the share.
     */
    private void showNotInstalledHint(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 11505, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 11505, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ToastUtil.showTextShort(mContext, resId);
    }

    // 微信好友
    public Runnable getShareWeChatEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11506, new Class[0], Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11506, new Class[0], Runnable.class);
        }
        Runnable runnable = null;
        if (mContext != null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11523, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11523, new Class[0], Void.TYPE);
                        return;
                    }
                    // The flag comes from the most recent getInstallInfo run by any
                    // ShareToolManager, because it is a static field.
                    if (ShareInfo.isWeChatInstalled) {
                        gotoShareWithWechat();
                    } else {
                        showNotInstalledHint(R.string.business_wechat_not_installed);
                    }
                }
            };
        }
        return runnable;
    }

    // 微信朋友圈
    public Runnable getShareMomentsEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11507, new Class[0], Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11507, new Class[0], Runnable.class);
        }
        Runnable runnable = null;
        if (mContext != null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11524, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11524, new Class[0], Void.TYPE);
                        return;
                    }
                    // Moments is shared through the WeChat app, so it uses the same install flag
                    // and hint as WeChat friends.
                    if (ShareInfo.isWeChatInstalled) {
                        gotoShareWithWechatCircle();
                    } else {
                        showNotInstalledHint(R.string.business_wechat_not_installed);
                    }
                }
            };
        }
        return runnable;
    }

    //isQzone ? QQ空间 : QQ好友
    public Runnable getShareQQEvent(final boolean isQZone) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isQZone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11508, new Class[]{Boolean.TYPE}, Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{new Byte(isQZone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11508, new Class[]{Boolean.TYPE}, Runnable.class);
        }
        Runnable runnable = null;
        if (mContext != null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11525, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11525, new Class[0], Void.TYPE);
                        return;
                    }
                    // A single method serves both QQ targets. isQZone, captured here, selects the
                    // channel number, link tag, analytics event and success label inside it.
                    if (ShareInfo.isQQInstalled) {
                        gotoShareWithQQZone(isQZone);
                    } else {
                        showNotInstalledHint(R.string.business_qq_not_installed);
                    }
                }
            };
        }
        return runnable;
    }

    // 新浪微博分享
    public Runnable getShareSinaEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11509, new Class[0], Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11509, new Class[0], Runnable.class);
        }
        Runnable runnable = null;
        if (mContext != null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11526, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11526, new Class[0], Void.TYPE);
                        return;
                    }
                    // Weibo has its own install flag and hint; when the flag is false, nothing is
                    // built or launched.
                    if (ShareInfo.isSinaInstalled) {
                        gotoShareWithSina();
                    } else {
                        showNotInstalledHint(R.string.business_sina_not_installed);
                    }
                }
            };
        }
        return runnable;
    }

    // 拷贝
    private void setCopyContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11510, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11510, new Class[0], void.class);
            return;
        }
        if (mShareInfo == null) {
            return;
        }
        switch (mShareInfo.mType) {
            case 1:// 分享图片
                try {
                    // mIsMine picks between the mine and other Weibo photo templates. The photo id
                    // and the chosen template then go to ShareUtil, which builds the final link.
                    String uri = mShareInfo.mIsMine ? LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.weibo.mine.url : LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.weibo.other.url;
                    mShareInfo.mDownLoadUrl = ShareUtil.getSharePhotoDownloadUrl(mContext, mShareInfo.mPhotoInfo.id, uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 4: {
                try {
                    mShareInfo.mDownLoadUrl = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.weibo.url;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 5:// 个人中心分享
                try {
                    // Same pattern as photos, but it uses the QR-code templates and the user id to
                    // build the profile link.
                    String uri = mShareInfo.mIsMine ? LoginPrefs.getInstance(mContext).getInitialData().snsTxt.qrcode.mine.url : LoginPrefs.getInstance(mContext).getInitialData().snsTxt.qrcode.other.url;
                    mShareInfo.mDownLoadUrl = ShareUtil.getShareUserDownloadUrl(mContext, mShareInfo.mUserInfo.id, uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 6: {
                // Type 6 has no try; instead it checks each level for null and leaves mDownLoadUrl
                // untouched when any level is missing.
                if (LoginPrefs.getInstance(mContext).getSettingData() != null && LoginPrefs.getInstance(mContext).getSettingData().shareRealTime != null && LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weibo != null) {
                    mShareInfo.mDownLoadUrl = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weibo.url;
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Only type 3 opens a view intent. It prefers mOriginUrl and falls back to mDownLoadUrl when
     * mOriginUrl is null or empty. Every other type returns without doing anything.
     */
    private void gotoSysBrowser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11511, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11511, new Class[0], void.class);
            return;
        }
        if (mShareInfo == null) {
            return;
        }
        if (3 == mShareInfo.mType) {
            String uri = mShareInfo.mOriginUrl;
            if (TextUtils.isEmpty(uri)) {
                uri = mShareInfo.mDownLoadUrl;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            InLauncher.startActivity(mContext, intent);
        }
    }

    // 复制
    private void gotoCopy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11512, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11512, new Class[0], void.class);
            return;
        }
        if (mShareInfo == null) {
            return;
        }
        StatisticsUtil.Umeng.onEvent(R.string.um_share_copylink_click);
        if (mShareInfo.mType == 8) {
            if (mShareInfo != null && !TextUtils.isEmpty(mShareInfo.mDownLoadUrl)) {
                ShareUtil.copy(ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "in_copy_url"), mContext);
            }
            ContentValues cv = new ContentValues();
            if (!TextUtils.isEmpty(mShareInfo.mStoryId)) {
                cv.put("story_id", mShareInfo.mStoryId);
            }
            StatisticsUtil.post(mContext, R.string.um_share_copylink_click, cv);
        } else {
            if (mShareInfo != null && !TextUtils.isEmpty(mShareInfo.mDownLoadUrl)) {
                ShareUtil.copy(ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "copy"), mContext);
            }
            ContentValues cv = new ContentValues();
            if (mShareInfo.mPhotoInfo != null && !TextUtils.isEmpty(mShareInfo.mPhotoInfo.id)) {
                cv.put("photo_id", mShareInfo.mPhotoInfo.id);
            }
            StatisticsUtil.post(mContext, R.string.um_share_copylink_click, cv);
        }
    }

    /**
     * Builds Weibo content from mType. All four fields start as empty strings, so a type with no
     * branch (or type 1 without share data) launches with empty text and link. An exception from a
     * missing config node or a null mShareInfo goes to the outer catch, and no activity starts.
     */
    private void gotoShareWithSina() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11513, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11513, new Class[0], void.class);
            return;
        }
        try {
            String title = "";
            String content = "";
            String imgUrl = "";
            String linkUrl = "";
            // Type 4 fills the server's Weibo title template with the logged-in user's name as the
            // content. The title stays empty, and the link is the recommend URL.
            if (mShareInfo.mType == 4) {
                String nickName = LoginPrefs.getInstance(mContext).getLoginData().name;
                String format = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.weibo.title;
                content = ShareUtil.getShareUserTitle(mContext, nickName, format);
                linkUrl = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.weibo.url;
            } else if (mShareInfo.mType == 5) {
                String uri = "";
                String qrcodeTxt = "";
                if (mShareInfo.mIsMine) {
                    qrcodeTxt = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.qrcode.mine.title;
                    uri = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.qrcode.mine.url;
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_in_share_mycard_weibo20);
                } else {
                    qrcodeTxt = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.qrcode.other.title;
                    uri = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.qrcode.other.url;
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_in_share_otherscard_weibo20);
                }
                content = qrcodeTxt;
                imgUrl = mShareInfo.mImgUrl;
                // Type 5 builds the profile link from the user id and the mine or other QR-code
                // template chosen above. The QR-code title text becomes the content.
                linkUrl = ShareUtil.getShareUserDownloadUrl(mContext, mShareInfo.mUserInfo.id, uri);
            } else if (mShareInfo.mType == 2 || mShareInfo.mType == 3) {
                content = mShareInfo.mContent;
                title = mShareInfo.mTitle;
                imgUrl = mShareInfo.mImgUrl;
                linkUrl = mShareInfo.mDownLoadUrl;
                if (mShareInfo.mType == 2) {
                    // Among these two types, only type 2 posts the tag statistics, labelled weibo.
                    statistics("weibo");
                }
            } else if (mShareInfo.mType == 6) {
                // Type 6 reads the real-time Weibo configuration. If any level is null, all fields
                // keep their empty defaults.
                if (LoginPrefs.getInstance(mContext).getSettingData() != null && LoginPrefs.getInstance(mContext).getSettingData().shareRealTime != null && LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weibo != null) {
                    content = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weibo.title;
                    imgUrl = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weibo.img;
                    linkUrl = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weibo.url;
                }
            } else if (mShareInfo.mType == 7 || mShareInfo.mType == 9 || mShareInfo.mType == 10) {
                title = mShareInfo.mTitle;
                content = mShareInfo.mContent;
                imgUrl = mShareInfo.mImgUrl;
                // Types 7, 9 and 10 pass mDownLoadUrl through replaceShareChannel with weibo. Type
                // 9 additionally logs a broadcast share click.
                linkUrl = ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "weibo");
                if (mShareInfo.mType == 9) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_broadcast_clickshare);
                }
            } else if (mShareInfo.mType == 8) {
                title = mShareInfo.mTitle;
                content = mShareInfo.mContent;
                imgUrl = mShareInfo.mImgUrl;
                // For example, mIsMine true yields replaceShareChannel(url, "in_share_wb_mine"),
                // and false yields the in_share_wb_other tag. The click is also posted with
                // story_id when one is present.
                linkUrl = mShareInfo.mIsMine ? ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "in_share_wb_mine") : ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "in_share_wb_other");
                StatisticsUtil.Umeng.onEvent(R.string.um_share_weibo_click);
                ContentValues contentValues = new ContentValues();
                if (!TextUtils.isEmpty(mShareInfo.mStoryId)) {
                    contentValues.put("story_id", mShareInfo.mStoryId);
                }
                StatisticsUtil.post(mContext, R.string.um_share_weibo_click, contentValues);
            } else if (mShareInfo.mType == 1 && mShareInfo.mPhotoInfo != null && mShareInfo.mPhotoInfo.share != null) {
                title = mShareInfo.mPhotoInfo.share.title;
                content = mShareInfo.mPhotoInfo.share.desc;
                // The first photo's url is used when the list is non-empty; otherwise imgUrl keeps
                // its empty default.
                imgUrl = mShareInfo.mPhotoInfo.photos != null && mShareInfo.mPhotoInfo.photos.size() > 0 ? mShareInfo.mPhotoInfo.photos.get(0).url : imgUrl;
                String type = "weibo";
                linkUrl = ShareUtil.replaceShareChannel(mShareInfo.mPhotoInfo.share.url, type);
            }
            ContentValues contentValues = new ContentValues();
            // Jump-event type codes across the share paths: 0 WeChat friend, 1 moments, 2 Weibo, 3
            // QQ friend, 4 QZone. ad is 0 when LogicUtil.isAdExist(1) is true and 1 otherwise.
            contentValues.put("type", "2");
            contentValues.put("ad", LogicUtil.isAdExist(1) ? "0" : "1");
            StatisticsUtil.ALL.onEvent(R.string.um_client_fabu_share_jump, contentValues);

            InShareContent shareContent = new InShareContent();
            Intent intent = new Intent(mContext, ShareBaseActivity.class);
            intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIBO, true);
            shareContent.setSinaContent(new InSinaShareContent.Builder().setTitle(title).setContent(content).setImage(imgUrl).setLink(linkUrl).build());
            // The callback goes into a static field, so launching another share before this one
            // reports back replaces it, and the later callback receives the result. As an
            // anonymous class, it keeps a reference to this manager until it is replaced.
            ShareBaseActivity.mHandleData = new IHandleData() {
                @Override
                public void handleData(String response, int requestFlag) {
                    if (PatchProxy.isSupport(new Object[]{response, new Integer(requestFlag)}, this, changeQuickRedirect, false, 11527, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response, new Integer(requestFlag)}, this, changeQuickRedirect, false, 11527, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }

                    if (mShareListener != null) {
                        // Only an exact match with the fixed success text counts as success; any
                        // other response calls fail().
                        if (response.equals("分享成功")) {
                            mShareListener.success("微博");
                        } else {
                            mShareListener.fail();
                        }
                    }

                    // Posted whether or not a listener is set, so the share dialog is dismissed
                    // after every result delivered here.
                    EventBus.getDefault().post(new DismissDialogEvent());
                }

                @Override
                public void handleFalure(String response, int requestFlag) {

                }
            };
            intent.putExtra("share content", shareContent);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 分享到微信好友
    private void gotoShareWithWechat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11514, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11514, new Class[0], void.class);
            return;
        }
        try {
            String title = "";
            String content = "";
            String imgUrl = "";
            String uri = "";
            if (mShareInfo.mType == 4) {
                String nickName = LoginPrefs.getInstance(mContext).getLoginData().name;
                // Type 4 fills the WeChat recommend title template with the user's name; the
                // description and URL come from the same configuration node.
                String format = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.weixin.title;
                title = ShareUtil.getShareUserTitle(mContext, nickName, format);
                content = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.weixin.desc;
                uri = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.weixin.url;
            } else if (mShareInfo.mType == 5) {
                imgUrl = mShareInfo.mImgUrl;
                if (mShareInfo.mIsMine) {
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_in_share_mycard_wechat20);
                } else {
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_in_share_otherscard_wechat20);
                }
            } else if (mShareInfo.mType == 2 || mShareInfo.mType == 3) {
                title = mShareInfo.mTitle;
                content = mShareInfo.mContent;
                imgUrl = mShareInfo.mImgUrl;
                uri = mShareInfo.mDownLoadUrl;
                if (mShareInfo.mType == 2) {
                    // The tag statistics use the wechat label for friend shares and wechat_friends
                    // for moments.
                    statistics("wechat");
                }
            } else if (mShareInfo.mType == 6) {
                if (LoginPrefs.getInstance(mContext).getSettingData() != null && LoginPrefs.getInstance(mContext).getSettingData().shareRealTime != null && LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weixin != null) {
                    title = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weixin.title;
                    content = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weixin.title;
                    imgUrl = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weixin.img;
                    uri = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weixin.url;
                }
            } else if (mShareInfo.mType == 7 || mShareInfo.mType == 9 || mShareInfo.mType == 10) {
                title = mShareInfo.mTitle;
                content = mShareInfo.mContent;
                imgUrl = mShareInfo.mImgUrl;
                // Types 7, 9 and 10 tag the download link with wechat. Type 9 also logs the
                // broadcast share click.
                uri = ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "wechat");
                if (mShareInfo.mType == 9) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_broadcast_clickshare);
                }
            } else if (mShareInfo.mType == 8) {
                title = mShareInfo.mTitle;
                content = mShareInfo.mContent;
                imgUrl = mShareInfo.mImgUrl;
                // WeChat friend and moments shares both use the in_share_weixin_mine/other tags.
                // Only the click event differs: um_share_weixin_click here,
                // um_share_weixinpyq_click for moments.
                uri = mShareInfo.mIsMine ? ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "in_share_weixin_mine") : ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "in_share_weixin_other");
                StatisticsUtil.Umeng.onEvent(R.string.um_share_weixin_click);
                ContentValues contentValues = new ContentValues();
                if (!TextUtils.isEmpty(mShareInfo.mStoryId)) {
                    contentValues.put("story_id", mShareInfo.mStoryId);
                }
                StatisticsUtil.post(mContext, R.string.um_share_weixin_click, contentValues);
            } else if (mShareInfo.mType == 1 && mShareInfo.mPhotoInfo != null && mShareInfo.mPhotoInfo.share != null) {
                title = mShareInfo.mPhotoInfo.share.title;
                content = mShareInfo.mPhotoInfo.share.desc;
                imgUrl = mShareInfo.mPhotoInfo.photos != null && mShareInfo.mPhotoInfo.photos.size() > 0 ? mShareInfo.mPhotoInfo.photos.get(0).url : imgUrl;
                uri = ShareUtil.replaceShareChannel(mShareInfo.mPhotoInfo.share.url, "wechat");
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put("type", "0");
            contentValues.put("ad", LogicUtil.isAdExist(1) ? "0" : "1");
            StatisticsUtil.ALL.onEvent(R.string.um_client_fabu_share_jump, contentValues);

            LogUtil.e("weixin", title + "  content:" + content);
            InShareContent shareContent = new InShareContent();
            Intent intent = new Intent(mContext, ShareBaseActivity.class);
            intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
            // The content type is 103 when content is empty and 104 otherwise. For example, type 5
            // never sets content, so it always goes out as 103.
            int type = TextUtils.isEmpty(content) ? 103 : 104;
            InWeixinShareContent build;
            // Mini-program shares ignore the 103/104 choice and use content type 1001, passing the
            // mini-program id and mWmpPath. An empty mMiniProgramId falls back to a fixed constant
            // id.
            if (mShareInfo.mIsWechatMiniProgram) {
                String ghid = mShareInfo.mMiniProgramId;
                if (TextUtils.isEmpty(ghid)) {
                    ghid = "YOUR_MINI_PROGRAM_GHID";
                }
                build = new InWeixinShareContent.Builder()
                        .setTitle(title).setContent(content).setUserName(ghid).setLink(uri).setMiniProgramPath(mShareInfo.mWmpPath).setImage(imgUrl)
                        .setShareChannel(0).setContentType(1001).build();
            } else {
                // Channel 0 is used for WeChat friends; the moments path sends channel 1 through
                // the same builder.
                build = new InWeixinShareContent.Builder().setImage(imgUrl).setLink(uri).setContent(content).setShareChannel(0).setTitle(title)
                        .setContentType(type).build();
            }
            shareContent.setWeixinShareContent(build);
            ShareBaseActivity.mHandleData = new IHandleData() {
                @Override
                public void handleData(String response, int requestFlag) {
                    if (PatchProxy.isSupport(new Object[]{response, new Integer(requestFlag)}, this, changeQuickRedirect, false, 11528, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response, new Integer(requestFlag)}, this, changeQuickRedirect, false, 11528, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }

                    if (mShareListener != null) {
                        if (response.equals("分享成功")) {
                            mShareListener.success("微信");
                        } else {
                            mShareListener.fail();
                        }
                    }

                    EventBus.getDefault().post(new DismissDialogEvent());
                }

                @Override
                public void handleFalure(String response, int requestFlag) {

                }
            };
            intent.putExtra("share content", shareContent);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 分享到微信朋友圈
    private void gotoShareWithWechatCircle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11515, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11515, new Class[0], void.class);
            return;
        }
        try {
            String title = "";
            String content = "";
            String imgUrl = "";
            String uri = "";
            if (mShareInfo.mType == 4) {
                String nickName = LoginPrefs.getInstance(mContext).getLoginData().name;
                String format = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.moments.title;
                title = ShareUtil.getShareUserTitle(mContext, nickName, format);
                format = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.moments.title;
                content = ShareUtil.getShareUserTitle(mContext, nickName, format);
                uri = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.moments.url;
            } else if (mShareInfo.mType == 5) {
                // For type 5, only the image and the mine/other card event are set; the text and
                // link stay empty.
                imgUrl = mShareInfo.mImgUrl;
                if (mShareInfo.mIsMine) {
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_in_share_mycard_wxfriends20);
                } else {
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_in_share_otherscard_wxfriends20);
                }
            } else if (mShareInfo.mType == 2 || mShareInfo.mType == 3) {
                title = mShareInfo.mTitle;
                content = mShareInfo.mContent;
                imgUrl = mShareInfo.mImgUrl;
                uri = mShareInfo.mDownLoadUrl;
                if (mShareInfo.mType == 2) {
                    statistics("wechat_friends");
                }
            } else if (mShareInfo.mType == 6) {
                if (LoginPrefs.getInstance(mContext).getSettingData() != null && LoginPrefs.getInstance(mContext).getSettingData().shareRealTime != null && LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weixin != null) {
                    title = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weixin.title;
                    content = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weixin.title;
                    imgUrl = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weixin.img;
                    uri = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weixin.url;
                }
            } else if (mShareInfo.mType == 7 || mShareInfo.mType == 9 || mShareInfo.mType == 10) {
                title = mShareInfo.mTitle;
                content = mShareInfo.mContent;
                imgUrl = mShareInfo.mImgUrl;
                // Types 7, 9 and 10 tag the link with wechattimeline, which is distinct from the
                // wechat tag used for friend shares.
                uri = ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "wechattimeline");
                if (mShareInfo.mType == 9) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_broadcast_clickshare);
                }
            } else if (mShareInfo.mType == 8) {
                title = mShareInfo.mTitle;
                content = mShareInfo.mContent;
                imgUrl = mShareInfo.mImgUrl;
                uri = mShareInfo.mIsMine ? ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "in_share_weixin_mine") : ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "in_share_weixin_other");
                StatisticsUtil.Umeng.onEvent(R.string.um_share_weixinpyq_click);
                ContentValues contentValues = new ContentValues();
                if (!TextUtils.isEmpty(mShareInfo.mStoryId)) {
                    contentValues.put("story_id", mShareInfo.mStoryId);
                }
                StatisticsUtil.post(mContext, R.string.um_share_weixinpyq_click, contentValues);
            } else if (mShareInfo.mType == 1 && mShareInfo.mPhotoInfo != null && mShareInfo.mPhotoInfo.share != null) {
                title = mShareInfo.mPhotoInfo.share.title;
                content = mShareInfo.mPhotoInfo.share.desc;
                imgUrl = mShareInfo.mPhotoInfo.photos != null && mShareInfo.mPhotoInfo.photos.size() > 0 ? mShareInfo.mPhotoInfo.photos.get(0).url : imgUrl;
                uri = ShareUtil.replaceShareChannel(mShareInfo.mPhotoInfo.share.url, "wechattimeline");
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put("type", "1");
            contentValues.put("ad", LogicUtil.isAdExist(1) ? "0" : "1");
            StatisticsUtil.ALL.onEvent(R.string.um_client_fabu_share_jump, contentValues);

            InShareContent shareContent = new InShareContent();
            Intent intent = new Intent(mContext, ShareBaseActivity.class);
            intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
            // The same 103/104 rule as the friend path: empty content selects 103.
            int type = TextUtils.isEmpty(content) ? 103 : 104;
            shareContent.setWeixinShareContent(new InWeixinShareContent.Builder().setImage(imgUrl).setShareChannel(1).setContentType(type).setLink(uri).setContent(content).setTitle(title).build());
            ShareBaseActivity.mHandleData = new IHandleData() {
                @Override
                public void handleData(String response, int requestFlag) {
                    if (PatchProxy.isSupport(new Object[]{response, new Integer(requestFlag)}, this, changeQuickRedirect, false, 11529, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response, new Integer(requestFlag)}, this, changeQuickRedirect, false, 11529, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }

                    if (mShareListener != null) {
                        if (response.equals("分享成功")) {
                            mShareListener.success("朋友圈");
                        } else {
                            mShareListener.fail();
                        }
                    }

                    EventBus.getDefault().post(new DismissDialogEvent());
                }

                @Override
                public void handleFalure(String response, int requestFlag) {

                }
            };
            intent.putExtra("share content", shareContent);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // isQZone ? QQ空间 : QQ好友
    private void gotoShareWithQQZone(final boolean isQZone) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isQZone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11516, new Class[]{Boolean.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isQZone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11516, new Class[]{Boolean.TYPE}, void.class);
            return;
        }
        try {
            String title = "in";
            String content = "";
            String imgUrl = "";
            String uri = "";
            if (mShareInfo.mType == 4) {
                String nickName = LoginPrefs.getInstance(mContext).getLoginData().name;
                String format = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.qq.title;
                title = ShareUtil.getShareUserTitle(mContext, nickName, format);
                content = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.qq.desc;
                uri = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.qq.url;
            } else if (mShareInfo.mType == 5) {
                String uri1 = "";
                String qrcodeTxt = "";
                if (mShareInfo.mIsMine) {
                    qrcodeTxt = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.qrcode.mine.title;
                    uri1 = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.qrcode.mine.url;
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_in_share_mycard_qq20);
                } else {
                    qrcodeTxt = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.qrcode.other.title;
                    uri1 = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.qrcode.other.url;
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_in_share_otherscard_qq20);
                }
                content = qrcodeTxt;
                imgUrl = mShareInfo.mImgUrl;
                // Type 5 builds the profile link from the user id and the mine or other QR-code
                // template, as the Weibo path does.
                uri = ShareUtil.getShareUserDownloadUrl(mContext, mShareInfo.mUserInfo.id, uri1);
            } else if (mShareInfo.mType == 2 || mShareInfo.mType == 3) {
                title = mShareInfo.mTitle;
                content = mShareInfo.mContent;
                imgUrl = mShareInfo.mImgUrl;
                uri = mShareInfo.mDownLoadUrl;
                if (mShareInfo.mType == 2) {
                    statistics("qq");
                }
            } else if (mShareInfo.mType == 6) {
                // Type 6 reads the real-time qzone configuration for both QQ friends and QZone.
                if (LoginPrefs.getInstance(mContext).getSettingData() != null && LoginPrefs.getInstance(mContext).getSettingData().shareRealTime != null && LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.qzone != null) {
                    title = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.qzone.title;
                    content = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.qzone.title;
                    imgUrl = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.qzone.img;
                    uri = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.qzone.url;
                }
            } else if (mShareInfo.mType == 7 || mShareInfo.mType == 9 || mShareInfo.mType == 10) {
                title = mShareInfo.mTitle;
                content = mShareInfo.mContent;
                imgUrl = mShareInfo.mImgUrl;
                // Types 7, 9 and 10 tag the link with qzone or qq, depending on the target.
                String type = isQZone ? "qzone" : "qq";
                uri = ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, type);
                if (mShareInfo.mType == 9) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_broadcast_clickshare);
                }
            } else if (mShareInfo.mType == 8) {
                title = mShareInfo.mTitle;
                content = mShareInfo.mContent;
                imgUrl = mShareInfo.mImgUrl;
                if (mShareInfo.mIsMine) {
                    uri = ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "in_share_qq_mine");
                } else {
                    uri = ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "in_share_qq_other");
                }
                // Type 8 logs a separate QZone or QQ-friend click event, each with story_id when
                // one is present. The link tags (in_share_qq_mine/other) are the same for both
                // targets.
                if (isQZone) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_share_qqkj_click);
                    ContentValues contentValues = new ContentValues();
                    if (!TextUtils.isEmpty(mShareInfo.mStoryId)) {
                        contentValues.put("story_id", mShareInfo.mStoryId);
                    }
                    StatisticsUtil.post(mContext, R.string.um_share_qqkj_click, contentValues);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_share_qq_click);
                    ContentValues contentValues = new ContentValues();
                    if (!TextUtils.isEmpty(mShareInfo.mStoryId)) {
                        contentValues.put("story_id", mShareInfo.mStoryId);
                    }
                    StatisticsUtil.post(mContext, R.string.um_share_qq_click, contentValues);
                }
            } else if (mShareInfo.mType == 1 && mShareInfo.mPhotoInfo != null && mShareInfo.mPhotoInfo.share != null) {
                title = mShareInfo.mPhotoInfo.share.title;
                content = mShareInfo.mPhotoInfo.share.desc;
                imgUrl = mShareInfo.mPhotoInfo.photos != null && mShareInfo.mPhotoInfo.photos.size() > 0 ? mShareInfo.mPhotoInfo.photos.get(0).url : imgUrl;
                String type = isQZone ? "qzone" : "qq";
                uri = ShareUtil.replaceShareChannel(mShareInfo.mPhotoInfo.share.url, type);
            }
            ContentValues contentValues = new ContentValues();
            // The jump-event type is 4 for QZone and 3 for QQ friends.
            contentValues.put("type", isQZone ? "4" : "3");
            contentValues.put("ad", LogicUtil.isAdExist(1) ? "0" : "1");
            StatisticsUtil.ALL.onEvent(R.string.um_client_fabu_share_jump, contentValues);

            InShareContent shareContent = new InShareContent();
            Intent intent = new Intent(mContext, ShareBaseActivity.class);
            intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);
            InQQShareContent build = new InQQShareContent.Builder().setContent(content).setImage(imgUrl).setContentType(104).setLink(uri).setTitle(title).build();
            // Channel 2 is used for QZone and 1 for QQ friends, set on the built object after
            // build().
            if (isQZone) {
                build.setShareChannel(2);
            } else {
                build.setShareChannel(1);
            }
            shareContent.setQQzoneContent(build);
            ShareBaseActivity.mHandleData = new IHandleData() {
                @Override
                public void handleData(String response, int requestFlag) {
                    if (PatchProxy.isSupport(new Object[]{response, new Integer(requestFlag)}, this, changeQuickRedirect, false, 11520, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response, new Integer(requestFlag)}, this, changeQuickRedirect, false, 11520, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }

                    if (mShareListener != null) {
                        if (response.equals("分享成功")) {
                            // The success label follows the captured isQZone: qq空间 for QZone, qq
                            // for friends.
                            mShareListener.success(isQZone ? "qq空间" : "qq");
                        } else {
                            mShareListener.fail();
                        }
                    }

                    EventBus.getDefault().post(new DismissDialogEvent());
                }

                @Override
                public void handleFalure(String response, int requestFlag) {

                }
            };
            intent.putExtra("share content", shareContent);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a tag-share event with the user id, mTagId, the sns label and the current time in
     * epoch milliseconds. The share paths call it only for type 2. A missing login record throws
     * inside the try, so the event is dropped without stopping the share.
     */
    private void statistics(String sns) {
        if (PatchProxy.isSupport(new Object[]{sns}, this, changeQuickRedirect, false, 11517, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{sns}, this, changeQuickRedirect, false, 11517, new Class[]{String.class}, void.class);
            return;
        }
        if (mShareInfo == null) {
            return;
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", LoginPrefs.getInstance(mContext).getLoginData().id);
            contentValues.put("tag_id", mShareInfo.mTagId);
            contentValues.put("sns", sns);
            contentValues.put("created_at", System.currentTimeMillis());
            StatisticsUtil.post(mContext, R.string.um_share_tag20, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it needs no manager instance, and its patch check passes null as the receiver
     * with the static flag set. It returns null when context or bean is null.
     */
    public static Runnable getForwardEvent(Context context, BeanShareMsg bean) {
        if (PatchProxy.isSupport(new Object[]{context, bean}, null, changeQuickRedirect, true, 11518, new Class[]{Context.class, BeanShareMsg.class}, Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{context, bean}, null, changeQuickRedirect, true, 11518, new Class[]{Context.class, BeanShareMsg.class}, Runnable.class);
        }

        Runnable runnable = null;
        if (context != null && bean != null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11521, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11521, new Class[0], Void.TYPE);
                        return;
                    }
                    // Routes to usercenter/friend with the bean attached as the serializable
                    // data_list parameter. The in-friend event is then logged on every run.
                    Router.buildParams().withSerializable("data_list", bean).toActivity(context,
                            "usercenter/friend");

                    StatisticsUtil.Umeng.onEvent(R.string.um_share__infriend);
                    // The detailed event is posted only when bean.type is non-empty. It carries
                    // photo_id for picgroup, story_id for story, and no id for any other type.
                    if (!TextUtils.isEmpty(bean.type)) {
                        ContentValues contentValues = new ContentValues();
                        if ("picgroup".equals(bean.type)) {
                            contentValues.put("photo_id", bean.contentId);
                        } else if ("story".equals(bean.type)) {
                            contentValues.put("story_id", bean.contentId);
                        }
                        StatisticsUtil.post(context, R.string.um_share__infriend, contentValues);
                    }
                }
            };
        }
        return runnable;
    }

    /**
     * Can be set or replaced after share runnables exist. The stored callbacks read mShareListener
     * when the result arrives, not when the share starts.
     */
    public void setShareListener(ShareListener listener) {
        mShareListener = listener;
    }
}
