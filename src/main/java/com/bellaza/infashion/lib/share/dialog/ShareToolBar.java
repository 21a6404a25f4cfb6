/*
 * Shows a row of share buttons for a ShareInfo and, on a click, sends that info to Sina Weibo,
 * WeChat chat, WeChat Moments, QQ or Qzone, or copies its link. setDataToView stores the info,
 * sets mIsMine by comparing the owner with the logged-in user, fills mDownLoadUrl from LoginPrefs
 * according to mType, and then registers click listeners. setCurPage shows a button only for each
 * sharing app whose checkExist returns true, and splits the buttons between a first and a second
 * page. For mType 1 a click records statistics, sets mPlatform and opens a photo preview. Other
 * types build a platform content object, install a static IHandleData on ShareBaseActivity and
 * start that activity; the callback reports the outcome through EventBus.
 */
package com.bellaza.infashion.lib.share.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellaza.infashion.lib.busevent.ShareResultEvent;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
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
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享页面
 *
 */
public class ShareToolBar extends BaseShareComponent<ShareInfo> implements View.OnClickListener {

    private static final String TAG = "ShareToolBar";
    /**
     * Static hook that every PatchProxy.isSupport check in this class passes in. While isSupport
     * returns false, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by setDataToView. setShareInfo, setCopyContent and the share methods write mIsMine,
     * mDownLoadUrl and mPlatform back into this same object, so later clicks see those changes.
     * onClick ignores clicks while it is null.
     */
    private ShareInfo mShareInfo;
    /**
     * Must run after initView, because setListeners calls methods on the button views.
     * setShareInfo runs before setCopyContent because the copy URL for types 1 and 5 depends on
     * mIsMine.
     */
    @Override
    public void setDataToView(ShareInfo shareInfo) {
        // When PatchProxy.isSupport reports a redirect, accessDispatch handles the call with the
        // same arguments and the body below is skipped. Every method in the class opens with this
        // same guard.
        if (PatchProxy.isSupport(new Object[]{shareInfo}, this, changeQuickRedirect, false, 11482, new Class[]{ShareInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{shareInfo}, this, changeQuickRedirect, false, 11482, new Class[]{ShareInfo.class}, void.class);
            return;
        }
        mShareInfo = shareInfo;
        setShareInfo();
        // Fills mDownLoadUrl from preferences for types 1, 4, 5 and 6, so gotoCopy has a link to
        // copy for those types.
        setCopyContent();
        setListeners();
    }

    /**
     * Assigned in initView. Only the first six receive a click listener. mTvCopy1 to mTvCopy3 are
     * only made INVISIBLE on the second page in setCurPage.
     */
    private TextView mTvSina, mTvWechat, mTvWechatCircle, mTvQQZone, mTvQQ, mTvCopy, mTvCopy1, mTvCopy2, mTvCopy3;
    /**
     * Page index given to setCurPage. 0 lays out the first page and 1 the second; any other value
     * only updates app visibility.
     */
    private int mCurPage;
    /**
     * Starts at 1. setCurPage adds 1 when Sina is found and 2 each for WeChat and QQ, so one call
     * on a fresh instance gives a value from 1 to 6. That value picks the page layout.
     */
    private int mTotalCount = 1;

    public ShareToolBar(Context context, View vParent) {
        super(context, vParent);
    }

    /**
     * Works on the button views, so initView must have run first. Example: Sina, WeChat and QQ all
     * found gives 1 + 1 + 2 + 2 = 6. Page 0 then shows Sina, WeChat, Moments and QQ, and page 1
     * shows Qzone and copy.
     */
    public void setCurPage(int curPage) {
        if (PatchProxy.isSupport(new Object[]{curPage}, this, changeQuickRedirect, false, 11483, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{curPage}, this, changeQuickRedirect, false, 11483, new Class[]{int.class}, void.class);
            return;
        }
        mCurPage = curPage;
        // If a checkExist call throws, the buttons not yet handled keep their earlier visibility
        // and the count stops there. The page layout below still runs with that partial count.
        try {
            if (SinaShareSupport.checkExist(mContext)) {
                mTvSina.setVisibility(View.VISIBLE);
                mTotalCount++;
            } else {
                mTvSina.setVisibility(View.GONE);
            }
            // WeChat counts twice because it drives two buttons, chat and Moments.
            if (WeixinShareSupport.checkExist(mContext)) {
                mTotalCount += 2;
                mTvWechat.setVisibility(View.VISIBLE);
                mTvWechatCircle.setVisibility(View.VISIBLE);
            } else {
                mTvWechat.setVisibility(View.GONE);
                mTvWechatCircle.setVisibility(View.GONE);
            }
            // QQ likewise drives two buttons, Qzone and QQ chat.
            if (QQShareSupport.checkExist(mContext)) {
                mTotalCount += 2;
                mTvQQZone.setVisibility(View.VISIBLE);
                mTvQQ.setVisibility(View.VISIBLE);
            } else {
                mTvQQZone.setVisibility(View.GONE);
                mTvQQ.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On the first page at most four buttons remain visible. With a count of 4 or less (for
        // example Sina plus QQ: 1 + 1 + 2), copy fills the remaining place. With 5 (WeChat plus
        // QQ, no Sina) copy is hidden. With 6, Qzone is hidden as well, which moves it to page 1.
        if (mCurPage == 0) {
            if (mTotalCount <= 4) {
                mTvCopy.setVisibility(View.VISIBLE);
            } else if (mTotalCount == 5) {
                mTvCopy.setVisibility(View.GONE);
            } else if (mTotalCount == 6) {
                mTvQQZone.setVisibility(View.GONE);
                mTvCopy.setVisibility(View.GONE);
            }
        } else if (mCurPage == 1) {
            //第二页
            mTvSina.setVisibility(View.GONE);
            // The second page hides every app button shown on page 0 and always shows copy. Qzone
            // keeps whatever visibility the count gave it, unless the branches below change it.
            mTvWechat.setVisibility(View.GONE);
            mTvWechatCircle.setVisibility(View.GONE);
            mTvQQ.setVisibility(View.GONE);
            mTvCopy.setVisibility(View.VISIBLE);
            // With 5, Qzone was already on page 0, so it is hidden here. Three INVISIBLE
            // placeholders keep the row's slots next to copy; INVISIBLE, unlike GONE, still takes
            // up space.
            if (mTotalCount == 5) {
                mTvQQZone.setVisibility(View.GONE);//qq空间不在。。。
                mTvCopy1.setVisibility(View.INVISIBLE);
                mTvCopy2.setVisibility(View.INVISIBLE);
                mTvCopy3.setVisibility(View.INVISIBLE);
            } else if (mTotalCount == 6) {
                mTvQQZone.setVisibility(View.VISIBLE);
                mTvCopy1.setVisibility(View.INVISIBLE);
                mTvCopy2.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Looks up all nine buttons inside mVParent. Each id must resolve to a TextView, because the
     * result is cast directly.
     */
    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11484, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11484, new Class[]{}, void.class);
            return;
        }
        mTvSina = (TextView) mVParent.findViewById(R.id.friend_card_menu_share_weibo);
        mTvWechat = (TextView) mVParent.findViewById(R.id.friend_card_menu_share_weixin);
        mTvWechatCircle = (TextView) mVParent.findViewById(R.id.friend_card_menu_share_friend);
        mTvQQZone = (TextView) mVParent.findViewById(R.id.friend_card_menu_share_qqzone);
        mTvQQ = (TextView) mVParent.findViewById(R.id.friend_card_menu_share_qq);
        mTvCopy = (TextView) mVParent.findViewById(R.id.friend_card_menu_share_copy);
        mTvCopy1 = (TextView) mVParent.findViewById(R.id.friend_card_menu_share_copy_1);
        mTvCopy2 = (TextView) mVParent.findViewById(R.id.friend_card_menu_share_copy_2);
        mTvCopy3 = (TextView) mVParent.findViewById(R.id.friend_card_menu_share_copy_3);
    }

    /**
     * Registers this toolbar as the click listener of the six share buttons. onClick therefore
     * only ever receives these six ids.
     */
    private void setListeners() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11485, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11485, new Class[]{}, void.class);
            return;
        }
        mTvSina.setOnClickListener(this);
        mTvWechat.setOnClickListener(this);
        mTvWechatCircle.setOnClickListener(this);
        mTvQQZone.setOnClickListener(this);
        mTvQQ.setOnClickListener(this);
        mTvCopy.setOnClickListener(this);

    }

    /**
     * Sets mIsMine to true when the shared user's id equals the logged-in user's id, and to false
     * otherwise.
     */
    private void setShareInfo() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11486, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11486, new Class[]{}, void.class);
            return;
        }
        // Without info, user or user id, mIsMine is left untouched.
        if (mShareInfo != null && mShareInfo.mUserInfo != null && !TextUtils.isEmpty(mShareInfo.mUserInfo.id)) {
            String curId = "";
            try {
                curId = LoginPrefs.getInstance(mContext).getLoginData().id;
                if (mShareInfo.mUserInfo.id.equals(curId)) {
                    mShareInfo.mIsMine = true;
                } else {
                    mShareInfo.mIsMine = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置在粘贴版的，但是黏贴的格式不太一样
     */
    private void setCopyContent() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11487, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11487, new Class[]{}, void.class);
            return;
        }
        // Each case writes mDownLoadUrl from a different preference path. Types not listed
        // (including 2, 3, 7 and 8) keep the URL the caller supplied, and the share and copy
        // methods read it as is.
        if (mShareInfo != null) {
            switch (mShareInfo.mType) {
                case 1:
                    // Type 1 builds a photo download URL from the photo id and the Weibo share
                    // URL, using the mine or other URL per mIsMine. A failure anywhere in the
                    // chain leaves mDownLoadUrl unchanged.
                    try {
                        String mDesc = "";
                        if (mShareInfo.mIsMine) {
                            mDesc = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.weibo.mine.url;
                        } else {
                            mDesc = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.weibo.other.url;
                        }
                        mShareInfo.mDownLoadUrl = ShareUtil.getSharePhotoDownloadUrl(mContext, mShareInfo.mPhotoInfo.id, mDesc);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    // Type 4 takes the recommend Weibo URL directly, with no per-user part.
                    try {
                        mShareInfo.mDownLoadUrl = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.weibo.url;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    // Type 5 builds a user download URL from the user id and the QR-code URL,
                    // chosen per mIsMine.
                    try {
                        String mDesc = "";
                        if (mShareInfo.mIsMine) {
                            mDesc = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.qrcode.mine.url;
                        } else {
                            mDesc = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.qrcode.other.url;
                        }
                        mShareInfo.mDownLoadUrl = ShareUtil.getShareUserDownloadUrl(mContext, mShareInfo.mUserInfo.id, mDesc);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 6:
                    // Type 6 checks each link of the settings chain for null instead of catching.
                    // If any link is missing, mDownLoadUrl stays unchanged.
                    if (LoginPrefs.getInstance(mContext).getSettingData() != null && LoginPrefs.getInstance(mContext).getSettingData().shareRealTime != null && LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weibo != null) {
                        mShareInfo.mDownLoadUrl = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weibo.url;
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11488, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11488, new Class[]{View.class}, void.class);
            return;
        }
        // Clicks are dropped until setDataToView has supplied info. The QQ and Qzone buttons share
        // one method, and the boolean selects the target.
        if (mShareInfo != null) {
            int id = v.getId();
            if (id == R.id.friend_card_menu_share_weibo) {
                gotoShareWithSina();
            } else if (id == R.id.friend_card_menu_share_weixin) {
                gotoShareWithWechat();
            } else if (id == R.id.friend_card_menu_share_friend) {
                gotoShareWithWechatCircle();
            } else if (id == R.id.friend_card_menu_share_qqzone) {
                gotoShareWithQQZone(true);
            } else if (id == R.id.friend_card_menu_share_qq) {
                gotoShareWithQQZone(false);
            } else if (id == R.id.friend_card_menu_share_copy) {
                gotoCopy();

            }
        }
    }


    /**
     * 发送到新浪微博
     */
    private void gotoShareWithSina() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11489, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11489, new Class[]{}, void.class);
            return;
        }
        // The photo path (type 1) starts no share itself. It posts a Umeng event and a record
        // keyed by the Weibo resource id, sets mPlatform to 4 and hands the whole info to the
        // preview screen.
        if (mShareInfo.mType == 1) {
            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_pic_list_share_weibo);
            ContentValues values = new ContentValues();
            if (mShareInfo.mPhotoInfo != null && !TextUtils.isEmpty(mShareInfo.mPhotoInfo.id)) {
                values.put("photo_id", mShareInfo.mPhotoInfo.id);// 照片id
            }
            // The value stored under sns is the integer resource id, the same id used as the post
            // key.
            values.put("sns", R.string.um_share_weibo20);
            values.put("created_at", System.currentTimeMillis());
            StatisticsUtil.post(mContext, R.string.um_share_weibo20, values);
            mShareInfo.mPlatform = 4;
            ShowSthUtil.showSharePhotoPreview(mContext, mShareInfo);
        } else {
            // Fields default to empty. A type not matched below (for example 0) still launches a
            // Weibo share with an empty title, content, image and link.
            String mTitle = "";
            String mContent = "";
            String mImageUrl = "";
            String mUrl = "";
            try {

                // Type 4 builds the text from the logged-in user's name and the recommend Weibo
                // title. The title and image stay empty.
                if (mShareInfo.mType == 4) {
                    String title = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.weibo.title;
                    final String userName = LoginPrefs.getInstance(mContext).getLoginData().name;
                    mContent = ShareUtil.getShareUserTitle(mContext, userName, title);
                    mUrl = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.weibo.url;
                    mTitle = "";
                    mImageUrl = "";
                } else if (mShareInfo.mType == 5) {
                    String mDesc = "";
                    if (mShareInfo.mIsMine) {
                        mContent = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.qrcode.mine.title;
                        mDesc = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.qrcode.mine.url;
                        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_in_share_mycard_weibo20);
                    } else {
                        mContent = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.qrcode.other.title;
                        mDesc = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.qrcode.other.url;
                        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_in_share_otherscard_weibo20);
                    }
                    mImageUrl = mShareInfo.mImgUrl;
                    mUrl = ShareUtil.getShareUserDownloadUrl(mContext, mShareInfo.mUserInfo.id, mDesc);
                    mTitle = "";
                } else if (mShareInfo.mType == 2 || mShareInfo.mType == 3) {
                    mTitle = mShareInfo.mTitle;
                    mContent = mShareInfo.mContent;
                    mImageUrl = mShareInfo.mImgUrl;
                    mUrl = mShareInfo.mDownLoadUrl;
                    if (mShareInfo.mType == 2) {
                        statistics("weibo");
                    }
                } else if (mShareInfo.mType == 6) {
                    if (LoginPrefs.getInstance(mContext).getSettingData() != null && LoginPrefs.getInstance(mContext).getSettingData().shareRealTime != null && LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weibo != null) {
                        mContent = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weibo.title;
                        mImageUrl = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weibo.img;
                        mUrl = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weibo.url;
                        mTitle = "";
                    }
                } else if (mShareInfo.mType == 7) {
                    mTitle = mShareInfo.mTitle;
                    mContent = mShareInfo.mContent;
                    mImageUrl = mShareInfo.mImgUrl;
                    // Type 7 swaps the channel marker in the caller's URL for weibo.
                    mUrl = ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "weibo");
                } else if (mShareInfo.mType == 8) {
                    mTitle = mShareInfo.mTitle;
                    mContent = mShareInfo.mContent;
                    mImageUrl = mShareInfo.mImgUrl;
                    if (mShareInfo.mIsMine) {
                        mUrl = ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "in_share_wb_mine");
                    } else {
                        mUrl = ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "in_share_wb_other");
                    }
                    StatisticsUtil.Umeng.onEvent(R.string.um_mystory_share);
                    ContentValues values = new ContentValues();
                    values.put("story_id", mShareInfo.mStoryId);// 个人故事id
                    values.put("user_id", mShareInfo.mStoryUserId);
                    // Concatenating with "" makes the logged-in id a String whatever its declared
                    // type.
                    values.put("action_user_id", ("" + LoginPrefs.getInstance(mContext).getLoginData().id));
                    values.put("created_at", System.currentTimeMillis());

                    if (mShareInfo.mIsMine) {
                        values.put("channel", "in_share_wb_mine");// 分享渠道
                    } else {
                        values.put("channel", "in_share_wb_other");
                    }

                    StatisticsUtil.post(mContext, R.string.um_mystory_share, values);
                }


                InShareContent shareContent = new InShareContent();
                Intent intent = new Intent(mContext, ShareBaseActivity.class);
                // This extra tells ShareBaseActivity to run the Weibo path.
                intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIBO, true);
                shareContent.setSinaContent(new InSinaShareContent.Builder()
                        .setTitle(mTitle)
                        .setContent(mContent)
                        .setImage(mImageUrl)
                        .setLink(mUrl)
                        .build());

                // Stored in a static field, so it replaces any callback left by an earlier share
                // from any button. It is set before startActivity so the activity can find it.
                ShareBaseActivity.mHandleData = new IHandleData() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handleData(String result, int code) {
                        if (PatchProxy.isSupport(new Object[]{result, code}, this, changeQuickRedirect, false, 11495, new Class[]{String.class, int.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{result, code}, this, changeQuickRedirect, false, 11495, new Class[]{String.class, int.class}, void.class);
                            return;
                        }
                        // The dismiss event is posted on every callback, before any check. An
                        // empty or null result posts no ShareResultEvent at all.
                        EventBus.getDefault().post(new DismissDialogEvent());
                        if (!TextUtils.isEmpty(result)) {
                            // The result text is matched by substring: text containing 成功
                            // (success) reports succ, text containing 取消 (cancel) reports cancel,
                            // and any other non-empty text reports error.
                            if (result.contains("成功")) {
                                EventBus.getDefault().post(new ShareResultEvent("succ"));
                            } else if (result.contains("取消")) {
                                EventBus.getDefault().post(new ShareResultEvent("cancel"));
                            } else {
                                EventBus.getDefault().post(new ShareResultEvent("error"));
                            }
                        }
                    }

                    @Override
                    public void handleFalure(String result, int code) {

                    }
                };
                // ShareBaseActivity reads the content under the key share content.
                intent.putExtra("share content", shareContent);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送到微信好友
     */
    private void gotoShareWithWechat() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11490, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11490, new Class[]{}, void.class);
            return;
        }
        // Same photo path as for Weibo, but with the WeChat event ids and mPlatform 1.
        if (mShareInfo.mType == 1) {
            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_pic_list_share_weixin);
            ContentValues values = new ContentValues();
            if (mShareInfo.mPhotoInfo != null && !TextUtils.isEmpty(mShareInfo.mPhotoInfo.id)) {
                values.put("photo_id", mShareInfo.mPhotoInfo.id);// 照片id
            }
            values.put("sns", R.string.um_share_wechat20);
            values.put("created_at", System.currentTimeMillis());
            StatisticsUtil.post(mContext, R.string.um_share_wechat20, values);
            mShareInfo.mPlatform = 1;
            ShowSthUtil.showSharePhotoPreview(mContext, mShareInfo);
        } else {
            String title = "";
            String content = "";
            String mImageUrl = "";
            String mUrl = "";
            try {

                // Type 4 makes the title from the user's name and the recommend WeChat title,
                // takes the content from its desc and the link from its url, and sends no image.
                if (mShareInfo.mType == 4) {
                    String mContents = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.weixin.title;
                    String userName = LoginPrefs.getInstance(mContext).getLoginData().name;
                    title = ShareUtil.getShareUserTitle(mContext, userName, mContents);
                    content = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.weixin.desc;
                    mUrl = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.weixin.url;
                    mImageUrl = "";
                } else if (mShareInfo.mType == 5) {
                    mImageUrl = mShareInfo.mImgUrl;
                    if (mShareInfo.mIsMine) {
                        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_in_share_mycard_wechat20);
                        title = "";
                        content = "";
                        mUrl = "";
                    } else {
                        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_in_share_otherscard_wechat20);
                        title = "";
                        content = "";
                        mUrl = "";
                    }
                } else if (mShareInfo.mType == 2 || mShareInfo.mType == 3) {
                    title = mShareInfo.mTitle;
                    content = mShareInfo.mContent;
                    mImageUrl = mShareInfo.mImgUrl;
                    mUrl = mShareInfo.mDownLoadUrl;
                    // Only type 2 posts the tag record, here with the channel name wechat.
                    if (mShareInfo.mType == 2) {
                        statistics("wechat");
                    }
                } else if (mShareInfo.mType == 6) {
                    // Type 6 fills both title and content from the realtime WeChat title. If any
                    // settings link is missing, all fields stay empty.
                    if (LoginPrefs.getInstance(mContext).getSettingData() != null && LoginPrefs.getInstance(mContext).getSettingData().shareRealTime != null && LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weixin != null) {
                        title = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weixin.title;
                        content = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weixin.title;
                        mImageUrl = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weixin.img;
                        mUrl = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weixin.url;
                    }
                } else if (mShareInfo.mType == 7) {
                    title = mShareInfo.mTitle;
                    content = mShareInfo.mContent;
                    mImageUrl = mShareInfo.mImgUrl;
                    // Type 7 swaps the URL's channel marker for wechat.
                    mUrl = ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "wechat");
                } else if (mShareInfo.mType == 8) {
                    title = mShareInfo.mTitle;
                    content = mShareInfo.mContent;
                    mImageUrl = mShareInfo.mImgUrl;
                    // Type 8 uses the in_share_weixin channels, the same ones the Moments button
                    // uses.
                    if (mShareInfo.mIsMine) {
                        mUrl = ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "in_share_weixin_mine");
                    } else {
                        mUrl = ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "in_share_weixin_other");
                    }
                    StatisticsUtil.Umeng.onEvent(R.string.um_mystory_share);
                    ContentValues values = new ContentValues();
                    values.put("story_id", mShareInfo.mStoryId);// 个人故事id
                    values.put("user_id", mShareInfo.mStoryUserId);
                    values.put("action_user_id", ("" + LoginPrefs.getInstance(mContext).getLoginData().id));
                    values.put("created_at", System.currentTimeMillis());

                    if (mShareInfo.mIsMine) {
                        values.put("channel", "in_share_weixin_mine");// 分享渠道
                    } else {
                        values.put("channel", "in_share_weixin_other");
                    }

                    StatisticsUtil.post(mContext, R.string.um_mystory_share, values);
                }
                // Logs the final title and content under the tag weixin before building the share.
                LogUtil.e("weixin", title + "  content:" + content);
                InShareContent shareContent = new InShareContent();
                Intent intent = new Intent(mContext, ShareBaseActivity.class);
                intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
                // The 104 here is always replaced by the branch below. Example: type 5 leaves
                // content empty, giving 103, while type 2 with a non-empty mContent gives 104.
                int contentType = 104;
                if (TextUtils.isEmpty(content)) {//如果content为空（空或者是null）则是纯图文分享
                    contentType = 103;
                } else {
                    contentType = 104;
                }
                // Share channel 0 marks chat; the Moments button passes 1 to the same builder.
                shareContent.setWeixinShareContent(
                        new InWeixinShareContent.Builder()
                                .setImage(mImageUrl)
                                .setLink(mUrl)
                                .setContent(content)
                                .setShareChannel(0)
                                .setTitle(title)
                                .setContentType(contentType)
                                .build());

                // Same static callback behaviour as the Weibo share: it replaces any earlier
                // callback and maps the result text to succ, cancel or error.
                ShareBaseActivity.mHandleData = new IHandleData() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handleData(String result, int code) {
                        if (PatchProxy.isSupport(new Object[]{result, code}, this, changeQuickRedirect, false, 11496, new Class[]{String.class, int.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{result, code}, this, changeQuickRedirect, false, 11496, new Class[]{String.class, int.class}, void.class);
                            return;
                        }
                        EventBus.getDefault().post(new DismissDialogEvent());
                        if (!TextUtils.isEmpty(result)) {
                            if (result.contains("成功")) {
                                EventBus.getDefault().post(new ShareResultEvent("succ"));
                            } else if (result.contains("取消")) {
                                EventBus.getDefault().post(new ShareResultEvent("cancel"));
                            } else {
                                EventBus.getDefault().post(new ShareResultEvent("error"));
                            }
                        }
                    }

                    @Override
                    public void handleFalure(String result, int code) {

                    }
                };
                intent.putExtra("share content", shareContent);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送到微信朋友圈
     */
    private void gotoShareWithWechatCircle() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11491, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11491, new Class[]{}, void.class);
            return;
        }
        // Photo path with the Moments event ids and mPlatform 0.
        if (mShareInfo.mType == 1) {
            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_pic_list_share_wxfriends);
            ContentValues values = new ContentValues();
            if (mShareInfo.mPhotoInfo != null && !TextUtils.isEmpty(mShareInfo.mPhotoInfo.id)) {
                values.put("photo_id", mShareInfo.mPhotoInfo.id);// 照片id
            }
            values.put("sns", R.string.um_share_wechat_friends20);
            values.put("created_at", System.currentTimeMillis());
            StatisticsUtil.post(mContext, R.string.um_share_wechat_friends20, values);
            mShareInfo.mPlatform = 0;
            ShowSthUtil.showSharePhotoPreview(mContext, mShareInfo);
        } else {
            String mTitleContents = "";
            String mContent = "";
            String mImageUrl = "";
            String mUrl = "";
            try {

                // Type 4 builds both title and content by passing the user's name and the
                // recommend Moments title through getShareUserTitle, so the two strings come out
                // equal. The link comes from the Moments url, and no image is sent.
                if (mShareInfo.mType == 4) {
                    String mContents = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.moments.title;
                    String name = LoginPrefs.getInstance(mContext).getLoginData().name;
                    mTitleContents = ShareUtil.getShareUserTitle(mContext, name, mContents);
                    mContent = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.moments.title;
                    name = LoginPrefs.getInstance(mContext).getLoginData().name;
                    mContent = ShareUtil.getShareUserTitle(mContext, name, mContent);
                    mUrl = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.moments.url;
                    mImageUrl = "";
                } else if (mShareInfo.mType == 5) {
                    mImageUrl = mShareInfo.mImgUrl;
                    if (mShareInfo.mIsMine) {
                        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_in_share_mycard_wxfriends20);
                        mTitleContents = "";
                        mContent = "";
                        mUrl = "";
                    } else {
                        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_in_share_otherscard_wxfriends20);
                        mTitleContents = "";
                        mContent = "";
                        mUrl = "";
                    }
                } else if (mShareInfo.mType == 2 || mShareInfo.mType == 3) {
                    mTitleContents = mShareInfo.mTitle;
                    mContent = mShareInfo.mContent;
                    mImageUrl = mShareInfo.mImgUrl;
                    mUrl = mShareInfo.mDownLoadUrl;
                    // Only type 2 posts the tag record, here with the channel name wechat_friends.
                    if (mShareInfo.mType == 2) {
                        statistics("wechat_friends");
                    }
                } else if (mShareInfo.mType == 6) {
                    // Type 6 reads the same realtime WeChat settings as the chat button, using the
                    // title for both text fields.
                    if (LoginPrefs.getInstance(mContext).getSettingData() != null && LoginPrefs.getInstance(mContext).getSettingData().shareRealTime != null && LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weixin != null) {
                        mTitleContents = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weixin.title;
                        mContent = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weixin.title;
                        mImageUrl = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weixin.img;
                        mUrl = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.weixin.url;
                    }
                } else if (mShareInfo.mType == 7) {
                    mTitleContents = mShareInfo.mTitle;
                    mContent = mShareInfo.mContent;
                    mImageUrl = mShareInfo.mImgUrl;
                    // Type 7 swaps the URL's channel marker for wechattimeline.
                    mUrl = ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "wechattimeline");
                } else if (mShareInfo.mType == 8) {
                    mTitleContents = mShareInfo.mTitle;
                    mContent = mShareInfo.mContent;
                    mImageUrl = mShareInfo.mImgUrl;
                    // Type 8 reuses the chat channel names, so story records from Moments and
                    // WeChat chat carry the same channel.
                    if (mShareInfo.mIsMine) {
                        mUrl = ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "in_share_weixin_mine");
                    } else {
                        mUrl = ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "in_share_weixin_other");
                    }
                    StatisticsUtil.Umeng.onEvent(R.string.um_mystory_share);
                    ContentValues values = new ContentValues();
                    values.put("story_id", mShareInfo.mStoryId);// 个人故事id
                    values.put("user_id", mShareInfo.mStoryUserId);
                    values.put("action_user_id", ("" + LoginPrefs.getInstance(mContext).getLoginData().id));
                    values.put("created_at", System.currentTimeMillis());

                    if (mShareInfo.mIsMine) {
                        values.put("channel", "in_share_weixin_mine");// 分享渠道
                    } else {
                        values.put("channel", "in_share_weixin_other");
                    }

                    StatisticsUtil.post(mContext, R.string.um_mystory_share, values);
                }

                InShareContent shareContent = new InShareContent();
                Intent intent = new Intent(mContext, ShareBaseActivity.class);
                // Moments uses the same WeChat flag as chat; the share channel 1 set below is what
                // separates them.
                intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
                // Chosen as in the chat share: empty content gives 103, otherwise 104.
                final int contentType;
                if (TextUtils.isEmpty(mContent)) {
                    contentType = 103;
                } else {
                    contentType = 104;
                }
                shareContent.setWeixinShareContent(
                        new InWeixinShareContent.Builder()
                                .setImage(mImageUrl)
                                .setShareChannel(1)
                                .setContentType(contentType)
                                .setLink(mUrl)
                                .setContent(mContent)
                                .setTitle(mTitleContents)
                                .build());

                // Same static callback behaviour as the other shares.
                ShareBaseActivity.mHandleData = new IHandleData() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handleData(String result, int code) {
                        if (PatchProxy.isSupport(new Object[]{result, code}, this, changeQuickRedirect, false, 11497, new Class[]{String.class, int.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{result, code}, this, changeQuickRedirect, false, 11497, new Class[]{String.class, int.class}, void.class);
                            return;
                        }
                        EventBus.getDefault().post(new DismissDialogEvent());
                        if (!TextUtils.isEmpty(result)) {
                            if (result.contains("成功")) {
                                EventBus.getDefault().post(new ShareResultEvent("succ"));
                            } else if (result.contains("取消")) {
                                EventBus.getDefault().post(new ShareResultEvent("cancel"));
                            } else {
                                EventBus.getDefault().post(new ShareResultEvent("error"));
                            }
                        }
                    }

                    @Override
                    public void handleFalure(String result, int code) {

                    }
                };
                intent.putExtra("share content", shareContent);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 发送到QQ和Qzone
     */
    private void gotoShareWithQQZone(boolean isQzone) {
        // The boolean is passed to PatchProxy boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{new Byte(isQzone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11492, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isQzone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11492, new Class[]{boolean.class}, void.class);
            return;
        }
        // Photo path: the QQ event ids are used for both buttons, and mPlatform is 2 for Qzone and
        // 3 for QQ chat.
        if (mShareInfo.mType == 1) {
            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_pic_list_share_qq);
            ContentValues values = new ContentValues();
            if (mShareInfo.mPhotoInfo != null && !TextUtils.isEmpty(mShareInfo.mPhotoInfo.id)) {
                values.put("photo_id", mShareInfo.mPhotoInfo.id);// 照片id
            }
            values.put("sns", R.string.um_share_qq20);
            values.put("created_at", System.currentTimeMillis());
            StatisticsUtil.post(mContext, R.string.um_share_qq20, values);
            if (isQzone) {
                mShareInfo.mPlatform = 2;
            } else {
                mShareInfo.mPlatform = 3;
            }
            ShowSthUtil.showSharePhotoPreview(mContext, mShareInfo);
        } else {
            // The title starts as the literal in and keeps it wherever no branch overwrites it,
            // that is for type 5, for type 6 with missing settings, and for unmatched types.
            String mTitle = "in";
            String mContent = "";
            String mImageUrl = "";
            String mUrl = "";
            try {
                // Type 4 uses the recommend QQ strings: title from the user's name and the QQ
                // title, content from its desc, link from its url, and no image.
                if (mShareInfo.mType == 4) {
                    String mContents = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.qq.title;
                    String userName = LoginPrefs.getInstance(mContext).getLoginData().name;
                    mTitle = ShareUtil.getShareUserTitle(mContext, userName, mContents);
                    mContent = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.qq.desc;
                    mUrl = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.recommend.qq.url;
                    mImageUrl = "";
                } else if (mShareInfo.mType == 5) {
                    String mDesc = "";
                    if (mShareInfo.mIsMine) {
                        mContent = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.qrcode.mine.title;
                        mDesc = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.qrcode.mine.url;
                        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_in_share_mycard_qq20);
                    } else {
                        mContent = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.qrcode.other.title;
                        mDesc = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.qrcode.other.url;
                        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_in_share_otherscard_qq20);
                    }
                    mImageUrl = mShareInfo.mImgUrl;
                    String mUrl1 = ShareUtil.getShareUserDownloadUrl(mContext, mShareInfo.mUserInfo.id, mDesc);
                    mUrl = mUrl1;
                } else if (mShareInfo.mType == 2 || mShareInfo.mType == 3) {
                    mTitle = mShareInfo.mTitle;
                    mContent = mShareInfo.mContent;
                    mImageUrl = mShareInfo.mImgUrl;
                    mUrl = mShareInfo.mDownLoadUrl;
                    // Only type 2 posts the tag record, with the channel name qq for both buttons.
                    if (mShareInfo.mType == 2) {
                        statistics("qq");
                    }
                } else if (mShareInfo.mType == 6) {
                    // Type 6 reads the realtime Qzone settings for both buttons, using the title
                    // for both title and content.
                    if (LoginPrefs.getInstance(mContext).getSettingData() != null && LoginPrefs.getInstance(mContext).getSettingData().shareRealTime != null && LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.qzone != null) {
                        mTitle = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.qzone.title;
                        mContent = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.qzone.title;
                        mImageUrl = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.qzone.img;
                        mUrl = LoginPrefs.getInstance(mContext).getSettingData().shareRealTime.qzone.url;
                    }
                } else if (mShareInfo.mType == 7) {
                    mTitle = mShareInfo.mTitle;
                    mContent = mShareInfo.mContent;
                    mImageUrl = mShareInfo.mImgUrl;
                    // Type 7 is the one case where the two buttons get different channels in the
                    // link: qzone or qq.
                    String channel = isQzone ? "qzone" : "qq";
                    mUrl = ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, channel);
                } else if (mShareInfo.mType == 8) {
                    mTitle = mShareInfo.mTitle;
                    mContent = mShareInfo.mContent;
                    mImageUrl = mShareInfo.mImgUrl;
                    // Type 8 uses the in_share_qq channels for both Qzone and QQ chat.
                    if (mShareInfo.mIsMine) {
                        mUrl = ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "in_share_qq_mine");
                    } else {
                        mUrl = ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "in_share_qq_other");
                    }
                    StatisticsUtil.Umeng.onEvent(R.string.um_mystory_share);
                    ContentValues values = new ContentValues();
                    values.put("story_id", mShareInfo.mStoryId);// 个人故事id
                    values.put("user_id", mShareInfo.mStoryUserId);
                    values.put("action_user_id", ("" + LoginPrefs.getInstance(mContext).getLoginData().id));
                    values.put("created_at", System.currentTimeMillis());

                    if (mShareInfo.mIsMine) {
                        values.put("channel", "in_share_qq_mine");// 分享渠道
                    } else {
                        values.put("channel", "in_share_qq_other");
                    }

                    StatisticsUtil.post(mContext, R.string.um_mystory_share, values);
                }

                InShareContent shareContent = new InShareContent();
                Intent intent = new Intent(mContext, ShareBaseActivity.class);
                // Both buttons set the Qzone flag; the share channel set on the content below
                // selects Qzone or chat.
                intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);
                // The content type here is always 104, unlike the WeChat shares, which switch to
                // 103 when the content is empty.
                InQQShareContent qqZoneContent = new InQQShareContent.Builder()
                        .setContent(mContent)
                        .setImage(mImageUrl)
                        .setContentType(104)
                        .setLink(mUrl)
                        .setTitle(mTitle)
                        .build();
                //如果是空间
                if (isQzone) {
                    // Channel 2 targets Qzone and channel 1 targets QQ chat.
                    qqZoneContent.setShareChannel(2);
                } else {//启动QQ
                    qqZoneContent.setShareChannel(1);
                }
                shareContent.setQQzoneContent(qqZoneContent);
                // Same static callback behaviour as the other shares.
                ShareBaseActivity.mHandleData = new IHandleData() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handleData(String result, int code) {
                        if (PatchProxy.isSupport(new Object[]{result, code}, this, changeQuickRedirect, false, 11498, new Class[]{String.class, int.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{result, code}, this, changeQuickRedirect, false, 11498, new Class[]{String.class, int.class}, void.class);
                            return;
                        }
                        EventBus.getDefault().post(new DismissDialogEvent());
                        if (!TextUtils.isEmpty(result)) {
                            if (result.contains("成功")) {
                                EventBus.getDefault().post(new ShareResultEvent("succ"));
                            } else if (result.contains("取消")) {
                                EventBus.getDefault().post(new ShareResultEvent("cancel"));
                            } else {
                                EventBus.getDefault().post(new ShareResultEvent("error"));
                            }
                        }
                    }

                    @Override
                    public void handleFalure(String result, int code) {

                    }
                };
                intent.putExtra("share content", shareContent);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts one tag share record with the logged-in user id, mTagId, the given channel name and
     * the current time. The share methods call it only for type 2. A failure reading the login
     * data prints the trace and posts nothing.
     */
    private void statistics(String sns) {
        if (PatchProxy.isSupport(new Object[]{sns}, this, changeQuickRedirect, false, 11493, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{sns}, this, changeQuickRedirect, false, 11493, new Class[]{String.class}, void.class);
            return;
        }
        if (mShareInfo != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("user_id", LoginPrefs.getInstance(mContext).getLoginData().id);// 登录者id
                values.put("tag_id", mShareInfo.mTagId);// 标签id
                values.put("sns", sns);// 分享渠道
                values.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(mContext, R.string.um_share_tag20, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 复制
     */
    private void gotoCopy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11494, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11494, new Class[]{}, void.class);
            return;
        }
        // Type 8 copies its link with the channel marker in_copy_url; every other type uses copy.
        // In both cases nothing is copied when mDownLoadUrl is empty. For types 1, 4, 5 and 6 that
        // URL comes from setCopyContent.
        if (mShareInfo.mType == 8) {
            if (mShareInfo != null && !TextUtils.isEmpty(mShareInfo.mDownLoadUrl)) {
                String mUrl = "";
                mUrl = ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "in_copy_url");
                ShareUtil.copy(mUrl, mContext);
            }
        } else {
            if (mShareInfo != null && !TextUtils.isEmpty(mShareInfo.mDownLoadUrl)) {
                String mUrl = ShareUtil.replaceShareChannel(mShareInfo.mDownLoadUrl, "copy");
                ShareUtil.copy(mUrl, mContext);
            }
        }
    }
}
