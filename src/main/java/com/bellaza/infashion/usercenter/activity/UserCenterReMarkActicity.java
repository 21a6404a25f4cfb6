/*
 * Shows and edits the settings kept about one user, identified by uid: a remark name, friend or
 * interest grouping, blacklist state, fan removal, reporting, sharing that user's card and opening
 * their profile. initView reads a serialized card from the "carddata" extra, keeps its user id and
 * requests "client/user/frienddetail". The response fills the shared beandata model and the views.
 * Click handlers then change beandata and the views at once and send a matching request; the
 * blacklist and group-change requests undo those changes if the request fails. The back arrow, the
 * system back key and a saved alias all end with result code 10001, passing the friend type under
 * "type".
 */
package com.bellaza.infashion.usercenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.busevent.diary.FansRemovedEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshFollowBtnEvent;
import com.bellaza.infashion.lib.dialog.CommonReportDialog;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.share.bean.BeanShareMsg;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanBaseNormalMsg;
import com.bellaza.infashion.usercenter.bean.BeanBaseRemark;
import com.bellaza.infashion.usercenter.bean.BeanDataRemark;
import com.bellaza.infashion.usercenter.util.UcWatchUtil;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.infashion.usercenter.util.UserCenterUtils;
import com.bellaza.lib.in.delegate.bean.BeanUserHead;
import com.bellaza.lib.in.delegate.event.RefreshAliasEvent;
import com.bellaza.router.RouterPath;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Opened through this router path; the caller must put a BeanUserHead.BeanData under the
 * "carddata" extra, or no data is loaded.
 */
@RouterPath(path = "usercenter/remark")
public class UserCenterReMarkActicity extends UserCenterBaseActivity {
    /*——————————————————————————————————————————define——————————————————————————————————————————————————————*/
    private ImageView mIvback;
    /**
     * Each sort row layout takes the click, while the ImageView inside it only shows the selected
     * state; the two icons are kept mutually exclusive.
     */
    private LinearLayout mLlSortFriend;
    private LinearLayout mLlSortInterest;
    private LinearLayout mLlRemarkShare;
    private LinearLayout mLlRemarkReport;
    private LinearLayout mLlRemarkname;
    private ImageView mIvSortFriend;
    private ImageView mIvSortInterest;
    /**
     * The title bar's right-hand view, made visible in initView and used as the save button for
     * the remark name.
     */
    private TextView mTvComplete;
    private TextView mTvLine1;
    private TextView mTvLine2;
    /**
     * Its checked state follows beandata.is_black, set from the server response and changed
     * locally before each blacklist request.
     */
    private CheckedTextView mCtvRemarkBlack;
    private TextView mTvProfile;
    /**
     * Visible only when the detail response reports is_fans.
     */
    private TextView mTvRemarkRemoveFollowed;
    /**
     * Its top margin is reset to zero in onFirstPreDraw when the base class did not apply the
     * status bar.
     */
    private FrameLayout mFlTitle;
    /**
     * Taken from the card's user id in initView and sent as "uid" by every request; it stays null
     * when the intent has no extras.
     */
    private String userid;
    /*头部*/
    private HeadView mHvAvatar;
    private TextView mTvName;
    private TextView mTvNumber;
    /**
     * An editable field holding the remark name, prefilled with the alias, else the name, else
     * empty.
     */
    private EditText mTvRemarkName;
    /**
     * Header background image, loaded from the avatar URL with the config below.
     */
    private CommonAsyncImageView mIvHeadBg;

    /**
     * Center-crop, rotation by EXIF data and the default avatar drawable as placeholder, used only
     * for the header background.
     */
    CommonImageLoaderConfig config = CommonImageLoaderConfig.newInstance().scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
            .autoRoateByExif()
            .defaultImage(R.drawable.bussiness_default_avatar);

    private boolean ifblack;
    /**
     * Starts as an empty model so click handlers can read and write it before the detail request
     * returns; replaced only by a successful response with data.
     */
    private BeanDataRemark beandata = new BeanDataRemark();
    /**
     * Built lazily on the first removal click and reused afterwards.
     */
    private Dialog mRemoveDialog;
    /**
     * The group type before the latest toggle, read by ChangeWatchTypeTask to roll back a failed
     * change.
     */
    private String mPrevFriendType;
    /**
     * The card passed in by the caller; goToShare reads its user and share blocks.
     */
    private BeanUserHead.BeanData mBeanCard;
    /**
     * Confirmation dialog for blacklisting, built in initView and shown from the blacklist click
     * listener.
     */
    private Dialog blackDialog;

    /*—————————————————————————————————————————function————————————————————————————————————————————————————*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initMembers() {
    }

    @Override
    public void onFirstPreDraw() {
        super.onFirstPreDraw();
        // When the base class did not apply the status bar, the title frame gets no top margin.
        if (false == UserCenterReMarkActicity.super.applyStatusBar) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFlTitle.getLayoutParams();
            layoutParams.topMargin = 0;
            mFlTitle.setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean fitSystemWindows() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.uc_activity_remark);
        mIvback = (ImageView) findViewById(R.id.iv_usercenter_setting_back);
        mTvComplete = (TextView) findViewById(R.id.iv_usercenter_setting_right);
        mIvSortFriend = (ImageView) findViewById(R.id.uc_remark_sort_friends);
        mIvSortInterest = (ImageView) findViewById(R.id.uc_remark_sort_interest);
        mIvHeadBg = (CommonAsyncImageView) findViewById(R.id.uc_remark_header_bg);
        mLlSortFriend = (LinearLayout) findViewById(R.id.uc_remark_sort_friends_ll);
        mLlSortInterest = (LinearLayout) findViewById(R.id.uc_remark_sort_interest_ll);
        mTvRemarkName = (EditText) findViewById(R.id.uc_remark_name_et);
        mLlRemarkShare = (LinearLayout) findViewById(R.id.uc_remark_share_ll);
        mLlRemarkname = (LinearLayout) findViewById(R.id.uc_remark_name_ll);
        mTvLine1 = (TextView) findViewById(R.id.uc_remark_line1);
        mTvLine2 = (TextView) findViewById(R.id.uc_remark_line2);
        mHvAvatar = (HeadView) findViewById(R.id.hv_remark_avatar);
        mTvName = (TextView) findViewById(R.id.tv_remark_name);
        mTvNumber = (TextView) findViewById(R.id.tv_remark_number);
        mCtvRemarkBlack = (CheckedTextView) findViewById(R.id.uc_remark_black_checktext);
        mTvProfile = (TextView) findViewById(R.id.tv_remark_profile);
        mLlRemarkReport = (LinearLayout) findViewById(R.id.uc_remark_report_ll);
        mTvRemarkRemoveFollowed = (TextView) findViewById(R.id.uc_remark_remove_followed);
        mFlTitle = (FrameLayout) findViewById(R.id.fl_remark_title);
        // The save button starts visible; its text is set in setDataToView.
        mTvComplete.setVisibility(View.VISIBLE);
        // Built here because the blacklist click shows blackDialog without a null check.
        initBlackDialog();

        Intent intent = getIntent();
        // Without extras nothing is bound to userid and no detail request is sent, so the screen
        // keeps its empty state.
        if (intent != null && intent.getExtras() != null) {
            mBeanCard = (BeanUserHead.BeanData) intent.getSerializableExtra("carddata");
            // A card without a user closes the screen; the else branch keeps the request from
            // running with no id.
            if (mBeanCard.user == null) {
                finish();
            } else {
                userid = mBeanCard.user.id;
                getRemarkTask(userid);
            }
        }
    }

    @Override
    public void setDataToView() {
        // Labels the right-hand title view as the completion button.
        mTvComplete.setText(R.string.uc_editinfo_complete);
    }


    /**
     * Sends the user id to the friend-detail endpoint and, on success, copies the response into
     * beandata and every header, group, blacklist and fan view; failure leaves the screen as it
     * was.
     */
    private void getRemarkTask(String id) {
        HttpLauncher launcher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST, "client/user/frienddetail");
        launcher.putParam("uid", id);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                BeanBaseRemark bean = (BeanBaseRemark) object;
                // A response without succ or without data keeps the previous beandata, so later
                // handlers still see default values.
                if (bean.succ && bean.data != null) {
                    beandata = bean.data;
                    if (!TextUtils.isEmpty(bean.data.avatar)) {
                        ImageLoaderHelper.loadImage(mIvHeadBg, bean.data.avatar, config);
                    }
                    // Remark field precedence: alias first, then the plain name, then empty text.
                    if (!TextUtils.isEmpty(bean.data.alias)) {
                        mTvRemarkName.setText(bean.data.alias);
                    } else if (!TextUtils.isEmpty(bean.data.name)) {
                        mTvRemarkName.setText(bean.data.name);
                    } else {
                        mTvRemarkName.setText("");
                    }
                    // Any friend_type other than these two values, including null, leaves both
                    // group icons unselected.
                    if ("interest".equals(bean.data.friend_type)) {
                        mIvSortFriend.setSelected(false);
                        mIvSortInterest.setSelected(true);
                    } else if ("friend".equals(bean.data.friend_type)) {
                        mIvSortFriend.setSelected(true);
                        mIvSortInterest.setSelected(false);
                    } else{
                        mIvSortFriend.setSelected(false);
                        mIvSortInterest.setSelected(false);
                    }

                    if (bean.data.is_black) {
                        mCtvRemarkBlack.setChecked(true);
                    } else {
                        mCtvRemarkBlack.setChecked(false);
                    }

                    // The remove-fan action is offered only when the server marks this user as a
                    // fan.
                    if (bean.data.is_fans) {
                        mTvRemarkRemoveFollowed.setVisibility(View.VISIBLE);
                    } else {
                        mTvRemarkRemoveFollowed.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(bean.data.avatar)) {
                        mHvAvatar.setHeadIcon(bean.data.avatar);
                    }
                    if (!TextUtils.isEmpty(bean.data.name)) {
                        // The display name goes through EditTextUtil.StringLimit with a limit of
                        // 40 before being shown.
                        String Num = EditTextUtil.StringLimit(bean.data.name, 40);
                        mTvName.setText(Num);
                    }
                    if (!TextUtils.isEmpty(bean.data.number)) {
                        // The number is shown after a fixed label prefix; nothing is set when it
                        // is empty.
                        mTvNumber.setText("in号：" + bean.data.number);
                    }
                }
            }

            @Override
            public void doFailure(int code, String msg) {

            }
        });
        launcher.excute(BeanBaseRemark.class);
    }

    /**
     * Asks the server to remove this user from the fans list. On success it posts FansRemovedEvent
     * with the uid so other screens can update, then closes.
     */
    private void GetRemoveFollowedTask() {
        HttpLauncher launcher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST, "client/user/removefans");
        launcher.putParam("uid", userid);
        launcher.excute(BeanBaseNormalMsg.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                BeanBaseNormalMsg bean = (BeanBaseNormalMsg) object;
                if (bean != null) {
                    if (bean.succ) {
                        EventBus.getDefault().post(new FansRemovedEvent(userid));
                        finish();
                    }
                    // The server message is toasted on both success and refusal; only a null
                    // response or a request failure shows the fixed failure text.
                    toastShort(bean.msg);
                } else {
                    toastShort("移除失败");
                }
            }

            @Override
            public void doFailure(int i, String s) {
                toastShort("移除失败");
            }
        });
    }

    /**
     * Sends the field text as the new alias. On success it updates the local alias cache, notifies
     * listeners, returns the friend type with result code 10001 and closes.
     */
    public void getUpdateAlias() {
        HttpLauncher launcher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST, "client/user/updatealias");
        launcher.putParam("uid", userid);
        // The untrimmed text is sent, while the cache and event below use the trimmed text; for
        // example "  Amy " is sent as is and stored locally as "Amy".
        launcher.putParam("alias", mTvRemarkName.getText().toString());
        launcher.excute(BeanBaseNormalMsg.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                BeanBaseNormalMsg bean = (BeanBaseNormalMsg) object;
                if (bean.succ) {
                    AliasUtil.addOrUpdateAliasName(userid, mTvRemarkName.getText().toString().trim());
                    RefreshAliasEvent refreshAliasEvent = new RefreshAliasEvent(userid, mTvRemarkName.getText().toString().trim());
                    // RefreshAliasEvent carries the uid and trimmed alias so other screens can
                    // show the new remark name.
                    EventBus.getDefault().post(refreshAliasEvent);
                    Toast.makeText(UserCenterReMarkActicity.this, R.string.uc_update_success, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("type", beandata.friend_type);
                    setResult(10001, intent);
                    finish();
                } else {
                    // On a refused update the screen stays open with the server message.
                    toastShort(bean.msg);
                }
            }

            @Override
            public void doFailure(int i, String s) {
                toastShort(getResources().getString(R.string.uc_update_failed));
            }
        });
    }

    /**
     * Most views share this activity's onClick, which dispatches by view id.
     */
    @Override
    public void setListeners() {
        mIvback.setOnClickListener(this);
        mLlRemarkShare.setOnClickListener(this);
        mLlSortFriend.setOnClickListener(this);
        mLlSortInterest.setOnClickListener(this);
        mCtvRemarkBlack.setOnClickListener(this);
        mTvProfile.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        mLlRemarkReport.setOnClickListener(this);
        mTvRemarkRemoveFollowed.setOnClickListener(this);

        // This anonymous listener replaces the activity listener set on the same view above, so
        // blacklist clicks never reach onClick.
        mCtvRemarkBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check mark and beandata.is_black change before the request is sent.
                // BlackTask restores them if the server call fails.
                if (beandata.is_black) {
                    mCtvRemarkBlack.setChecked(false);
                    beandata.is_black = false;
                    BlackTask("cancel");
                } else {
                    // Blacklisting asks for confirmation first; removing from the blacklist runs
                    // straight away.
                    blackDialog.show();
                }
            }
        });
        // Sets the same activity listener again for the share row, leaving its behavior unchanged.
        mLlRemarkShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Closing with the back arrow hides the keyboard and adds "type" only when a friend type
        // is known.
        if (viewId == R.id.iv_usercenter_setting_back) {
            UserCenterUtils.hideSoftInput(UserCenterReMarkActicity.this, mTvRemarkName);
            Intent intent = new Intent();
            if (beandata.friend_type != null) {
                intent.putExtra("type", beandata.friend_type);
            }
            setResult(10001, intent);
            finish();
        } else if (viewId == R.id.uc_remark_sort_friends_ll) {
            // Tapping the group that is already selected does nothing, so no request or event is
            // sent twice.
            if (!mIvSortFriend.isSelected()) {
                StatisticsUtil.Umeng.onEvent(R.string.um_tr_personal_group_friend);
                mIvSortFriend.setSelected(true);
                mIvSortInterest.setSelected(false);
                // The old type is saved before the new one is written, because ChangeWatchTypeTask
                // reads beandata.friend_type when it is called and needs the old type for
                // rollback.
                mPrevFriendType = beandata.friend_type;
                beandata.friend_type = "friend";
                // A user already followed only has their group changed; otherwise UcWatchUtil
                // follows them with the chosen type, and is_watch is set true without waiting for
                // the result.
                if (beandata.is_watch) {
                    ChangeWatchTypeTask();
                } else {
                    UcWatchUtil.watch(UserCenterReMarkActicity.this, null, userid, true, beandata.friend_type);
                    beandata.is_watch = true;
                }
                FriendRefreshFollowBtnEvent followBtnEvent = new FriendRefreshFollowBtnEvent();
                // Other screens get type "0" for the friend group; the interest branch below sends
                // "1".
                followBtnEvent.type = "0";
                followBtnEvent.uid = userid;
                EventBus.getDefault().post(followBtnEvent);
            }
        } else if (viewId == R.id.uc_remark_sort_interest_ll) {
            if (!mIvSortInterest.isSelected()) {
                StatisticsUtil.Umeng.onEvent(R.string.um_tr_personal_group_dy);
                mIvSortFriend.setSelected(false);
                mIvSortInterest.setSelected(true);
                mPrevFriendType = beandata.friend_type;
                // Same flow as the friend branch, with the selection and event type swapped.
                beandata.friend_type = "interest";
                if (beandata.is_watch) {
                    ChangeWatchTypeTask();
                } else {
                    UcWatchUtil.watch(UserCenterReMarkActicity.this, null, userid, true, beandata.friend_type);
                    beandata.is_watch = true;
                }

                FriendRefreshFollowBtnEvent followBtnEvent = new FriendRefreshFollowBtnEvent();
                followBtnEvent.type = "1";
                followBtnEvent.uid = userid;
                EventBus.getDefault().post(followBtnEvent);

            }

        } else if (viewId == R.id.iv_usercenter_setting_right) {
            UserCenterUtils.hideSoftInput(UserCenterReMarkActicity.this, mTvRemarkName);
            // The raw field text is compared, so a remark that differs only in surrounding spaces
            // still counts as a change.
            String remarkname = mTvRemarkName.getText().toString();
            // An empty field or an unchanged alias closes without a request and without setting a
            // result; for example alias "Amy" with field "Amy" just finishes.
            if (TextUtils.isEmpty(remarkname) || remarkname.equals(beandata.alias)) {
                finish();
                return;
            }
            // The alias can be saved only for a followed user; otherwise a hint is toasted and the
            // screen stays open.
            if (beandata.is_watch) {
                getUpdateAlias();
            } else {
                toastShort(getString(R.string.uc_remark_string_unwatch));
            }
        } else if (viewId == R.id.uc_remark_remove_followed) {//移除粉丝
            showRemoveDialog();
        } else if (viewId == R.id.uc_remark_report_ll) {
            // Opens the shared report dialog for this user id with the "user" parameter.
            CommonReportDialog.build(UserCenterReMarkActicity.this).configParam("user", userid).show();
        } else if (viewId == R.id.uc_remark_share_ll) {
            StatisticsUtil.Umeng.onEvent(R.string.um_tr_personal_rec);
            goToShare();
        } else if (viewId == R.id.tv_remark_profile) {
            // Opens the profile screen for the same uid without closing this one.
            Intent intent = new Intent(UserCenterReMarkActicity.this, UserProfileActivity.class);
            intent.putExtra("uid", userid);
            startActivity(intent);
        }
    }

    private void goToShare() {
        // No share dialog without a card or a card user id.
        if (mBeanCard == null || TextUtils.isEmpty(mBeanCard.user.id)) {
            return;
        }
        Map<Integer, Runnable> shareEvent = new HashMap<>();

        //分享的一些信息
        ShareInfo shareInfo = new ShareInfo();
        // Image, link, title and description come straight from the card's share block.
        shareInfo.mImgUrl = mBeanCard.share.image;
        shareInfo.mDownLoadUrl = mBeanCard.share.url;
        shareInfo.mTitle = mBeanCard.share.title;
        shareInfo.mContent = mBeanCard.share.desc;
        shareInfo.mType = 7;
        shareInfo.mUserInfo = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailUserInfo();
        shareInfo.mUserInfo.id = mBeanCard.user.id;
        ShareToolManager mSharemanager = new ShareToolManager(UserCenterReMarkActicity.this, shareInfo);

        // The copy action from ShareToolManager is registered under key 107 and the forward action
        // under key 100; the share dialog receives this map.
        shareEvent.put(107, mSharemanager.getShareCopyEvent());
        mSharemanager.setShareEvent(shareEvent);

        BeanShareMsg beanShareMsg = new BeanShareMsg();
        beanShareMsg.uid = mBeanCard.user.id;
        // Content id and title are sent empty; the message carries the user's name, number,
        // description and large avatar as a card.
        beanShareMsg.contentId = "";
        beanShareMsg.type = "card";
        beanShareMsg.name = mBeanCard.user.name;
        beanShareMsg.inNumber = mBeanCard.user.number;
        beanShareMsg.title = "";
        beanShareMsg.content = mBeanCard.user.desc;
        beanShareMsg.url = mBeanCard.user.avatar_large;
        shareEvent.put(100, ShareToolManager.getForwardEvent(UserCenterReMarkActicity.this, beanShareMsg));
        ShowSthUtil.showShareNewDialog(UserCenterReMarkActicity.this, shareEvent);
    }

    private void showRemoveDialog() {
        // The dialog is built on the first call only, so the name in its text is the beandata.name
        // of that moment and later changes do not update it.
        if (mRemoveDialog == null) {
            mRemoveDialog = new Dialog(this, R.style.usercenter_my_dialog);
            mRemoveDialog.setContentView(R.layout.usercenter_dialog_account_unbind);
            FontUtil.apply(mRemoveDialog.getWindow().getDecorView());
            TextView titleText = (TextView) mRemoveDialog.findViewById(R.id.tv_title);
            titleText.setText(R.string.usercenter_remove_fun_title);
            TextView contentText = ((TextView) mRemoveDialog.findViewById(R.id.tv_content));
            String name = beandata.name;
            contentText.setText(String.format(getString(R.string.usercenter_remove_fun_hint), name));
            contentText.setGravity(Gravity.CENTER);
            mRemoveDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mRemoveDialog.dismiss();
                }
            });
            mRemoveDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mRemoveDialog.dismiss();
                    // The dialog is closed before the removal request starts; the result then
                    // comes back as a toast.
                    GetRemoveFollowedTask();
                }
            });
        }
        mRemoveDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Gives the same result code as the back arrow but always puts "type", even when it is
        // null, and does not hide the keyboard.
        Intent intent = new Intent();
        intent.putExtra("type", beandata.friend_type);
        setResult(10001, intent);
        finish();
    }

    /**
     * Builds the blacklist confirmation dialog from its own layout; cancel only closes it, and
     * confirm blacklists the user.
     */
    public void initBlackDialog() {
        blackDialog = new Dialog(UserCenterReMarkActicity.this, R.style.usercenter_my_dialog);
        View view = LayoutInflater.from(UserCenterReMarkActicity.this).inflate(R.layout.dialog_blacklist, null);
        TextView sure = (TextView) view.findViewById(R.id.dialog_blacklist_sure);
        TextView cancle = (TextView) view.findViewById(R.id.dialog_blacklist_cancel);
        blackDialog.setContentView(view);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blackDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check mark and model change before the request, matching the unblock path;
                // BlackTask reverses them if the request fails.
                mCtvRemarkBlack.setChecked(true);
                beandata.is_black = true;
                BlackTask("black");
                blackDialog.dismiss();
            }
        });
    }

    /**
     * Sends action "black" or "cancel" for the current user id and restores the previous blacklist
     * state if the request fails.
     */
    private void BlackTask(final String action) {
        HttpLauncher launcher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST, "client/user/black");
        launcher.putParam("uid", userid);
        launcher.putParam("action", action);
        launcher.excute(BeanBaseNormalMsg.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                BeanBaseNormalMsg bean = (BeanBaseNormalMsg) object;
                // The statistics event is recorded only for a successful change, while any server
                // message is shown either way.
                if (bean.succ) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_tr_personal_blacklist);
                }
                if (!TextUtils.isEmpty(bean.msg)) {
                    Toast.makeText(UserCenterReMarkActicity.this, bean.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void doFailure(int code, String msg) {
                // The state is set back to the opposite of the attempted action: a failed "black"
                // sets false, and a failed "cancel" sets true.
                boolean blacked = !"black".equals(action);
                mCtvRemarkBlack.setChecked(blacked);
                beandata.is_black = blacked;
            }
        });

    }

    /**
     * Sends whatever beandata.friend_type holds at call time, so callers must set the new type
     * first. On failure, the previous type and icons are restored and an error is shown.
     */
    private void ChangeWatchTypeTask() {
        // Both values are captured now, because the failure callback runs later and
        // beandata.friend_type may change in between.
        final String prevType = mPrevFriendType;
        final String sentType = beandata.friend_type;
        HttpLauncher launcher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST, "client/user/togglefriendtype");
        launcher.putParam("uid", userid);
        // Sends the type the caller has just written into beandata.
        launcher.putParam("type", beandata.friend_type);
        launcher.excute(BeanBaseNormalMsg.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                BeanBaseNormalMsg normalMsg = (BeanBaseNormalMsg) object;
                // Success only shows the server message; the view and model already hold the new
                // type.
                if (!TextUtils.isEmpty(normalMsg.msg)) {
                    toastShort(normalMsg.msg);
                }
            }

            @Override
            public void doFailure(int code, String msg) {
                // Rollback happens only if no later toggle has changed the type. For example, a
                // failed friend-to-interest request arriving after the user has picked friend
                // again sees "friend" against the sent "interest" and leaves the newer choice
                // alone.
                if (sentType != null && sentType.equals(beandata.friend_type)) {
                    beandata.friend_type = prevType;
                    mIvSortFriend.setSelected("friend".equals(prevType));
                    mIvSortInterest.setSelected("interest".equals(prevType));
                }
                toastShort(getResources().getString(R.string.uc_update_failed));
            }
        });
    }
}
