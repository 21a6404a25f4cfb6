/*
 * Shows the signed-in user's phone-contact friends and then people to invite, all in one list with
 * a floating bar at the bottom. initView picks the starting path. With contacts access, it fetches
 * contact friends at once if the device is already authed, uploads the address book first if the
 * mobile number is authed, or otherwise opens phone authentication. Without access, it shows a
 * dialog that closes the screen. Contact friends arrive by polling: each response may schedule the
 * next request through mHandler, and when polling stops the screen switches once to the invite
 * list, which then pages on pull-up. Every result goes into one adapter tagged with title "in" or
 * "notin", and the scroll listener reads that tag to set the floating bar.
 */
package com.bellaza.infashion.usercenter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.function.ContactsTool;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.PermissionCheckUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.adapter.ContactFriendslistAdapter;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanBaseContact;
import com.bellaza.infashion.usercenter.bean.BeanBaseMaybeKnow;
import com.bellaza.infashion.usercenter.bean.BeanBaseOutContactFriend;
import com.bellaza.infashion.usercenter.bean.BeanDataItemContact;
import com.bellaza.infashion.usercenter.dialog.ShowNoPressionDialog;
import com.bellaza.infashion.usercenter.event.UcEmptyEvent;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.router.RouterPath;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des:通讯录好友
 */
@RouterPath(path = "usercenter/bindcontact")
public class UserCenterFriendsAddContactActivity extends UserCenterBaseActivity {
    private static final String INVITE = "invite";
    private static final String WEIBO = "weibo";
    private static final String CONTACT = "contact";

    /**
     * Indices into mPagination and the values of mType. TASK_MAYBEKNOW is also the Message.what of
     * every scheduled contact poll, so removeMessages(TASK_MAYBEKNOW) cancels a pending poll.
     */
    private static final int TASK_CONTACT = 0;
    private static final int TASK_MAYBEKNOW = 1;
    private static final int TASK_INVITE = 2;
    /**
     * True when login data has task_status_arr and the initial data marks the device as authed; in
     * that case initView fetches contact friends directly without uploading.
     */
    private boolean ifuploadcontact = false;
    private boolean changeToMayBe = false;
    /**
     * Guards the one-time hand-over from contact polling to the invite list; whichever polling-end
     * path runs first clears it.
     */
    private boolean mIsFirst = true;
    private TextView mIvTitle;
    private ListView mLvContactFriends;
    private SwipeRefreshLayoutIn mSrlContactfriends;
    private ImageView mIvBack;
    private ContactFriendslistAdapter mContactFriendslistAdapter;
    private ContactsTool mcTool;
    private View mVFootLoadingView;
    /**
     * Read in GetInviteFriends together with the three pages: only when all three flags are true
     * and every page is still 1 does the empty-result view replace the list.
     */
    private boolean maybeknowNoResult = false;
    private boolean mContactNoResult = false;
    private boolean inviteNoResult = false;
    /**
     * Re-read from the adapter on every scroll event, so it always reflects the items added so
     * far.
     */
    private List<BeanDataItemContact> mDataList;
    private LinearLayout mLlHaveNoResult;
    private FrameLayout mFlHaveFriendResult;
    /*********** 底部浮层 **************/
    private RelativeLayout mRlFollowAllContact;
    private TextView mTvHaveTitle;
    private Button mBtnFollowAll;
    private TextView mTvTitleInvite;
    private boolean ifSkipClick = false;
    /**
     * Each entry starts at 1 in initView; failure paths step a page back but never below 1.
     */
    private int[] mPagination = new int[3];//对应通讯录联系人、可能认识的人、邀请
    /**
     * Chooses which list pull-up paging applies to; starts at TASK_CONTACT and becomes TASK_INVITE
     * when contact polling ends, and only TASK_INVITE actually pages.
     */
    private int mType = 0;
    /**
     * Remaining contact polls; -1 means not yet read from a response. It is only read from
     * polling_times while the contact page is 1 and this value is at most 0.
     */
    private int pollTimes = -1;
    /**
     * Delay between contact polls in milliseconds, converted from the server's seconds.
     */
    private int pollInterval;
    /**
     * Ignores msg.what: any message re-requests contact friends at the current contact page, which
     * drives both the first fetch after upload and each later poll.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            GetContactFriends(mPagination[TASK_CONTACT]);
        }
    };
    /**
     * Set to true by UcEmptyEvent and never reset here; it switches the follow-all button to its
     * gray "followed" look and makes its click do nothing.
     */
    private boolean mHasFloatFollowAll = false;
    /**
     * Sent as the is_first request parameter; it becomes "true" after a successful upload, so
     * every contact request after an upload carries is_first=true.
     */
    private String isFirstGetContactFriends = "false";

    @Override
    public void initMembers() {
        if (getIntent() != null) {
            // Defaults to false when the extra is absent.
            ifSkipClick = getIntent().getBooleanExtra("ifskipclick", false);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.uc_activity_friends_addcontact);
        mIvTitle = (TextView) findViewById(R.id.tv_usercenter_setting_title);
        mLvContactFriends = (ListView) findViewById(R.id.uc_lv_contactfriends);
        // The "looking for" footer stays under the list while contact polling runs and is removed
        // when polling ends, whether it ends normally or on failure.
        mVFootLoadingView = LayoutInflater.from(this).inflate(R.layout.bussiness_loading_more_footer, null);
        ((TextView) mVFootLoadingView.findViewById(R.id.pb_loading_text)).setText(R.string.is_looking_for);
        mLvContactFriends.addFooterView(mVFootLoadingView);
        mContactFriendslistAdapter = new ContactFriendslistAdapter(this, 0);
        mLvContactFriends.setAdapter(mContactFriendslistAdapter);
        mSrlContactfriends = (SwipeRefreshLayoutIn) findViewById(R.id.uc_srl_contactfriends);
        mIvBack = (ImageView) findViewById(R.id.iv_usercenter_setting_back);
        mLlHaveNoResult = (LinearLayout) findViewById(R.id.uc_add_contact_have_no_result);
        mFlHaveFriendResult = (FrameLayout) findViewById(R.id.uc_add_contact_have_result);
        /*底部浮层*/
        mRlFollowAllContact = (RelativeLayout) findViewById(R.id.uc_friend_add_follow_rl);
        mTvHaveTitle = (TextView) mRlFollowAllContact.findViewById(R.id.uc_contact_friend_title);
        mTvTitleInvite = (TextView) mRlFollowAllContact.findViewById(R.id.uc_new_friend_title_invite_icon);
        mBtnFollowAll = (Button) mRlFollowAllContact.findViewById(R.id.btn_new_friend_title_follow_all);

        mSrlContactfriends.setRefreshingUpAble(false);

        // Every list starts at page 1, so the first request of each list asks for page 1.
        mPagination[TASK_MAYBEKNOW] = 1;
        mPagination[TASK_CONTACT] = 1;
        mPagination[TASK_INVITE] = 1;

        BeanLoginData loginData = LoginPrefs.getInstance(UserCenterFriendsAddContactActivity.this).getLoginData();
        // task_status_arr is checked for null because the else branch below reads auth_mobile from
        // it.
        if (loginData != null
                && loginData.task_status_arr != null
                && LoginPrefs.getInstance(getApplicationContext()).getInitialData().device_authed) {
            ifuploadcontact = true;
        } else {
            ifuploadcontact = false;
        }
        // With access, there are three outcomes: fetch, upload then fetch, or phone authentication
        // under request code 1020, which onActivityResult checks. Without access, dismissing the
        // dialog finishes the screen.
        if (PermissionCheckUtil.checkContactsAccess(this)) {
            if (ifuploadcontact) {
                showLoadingPage();
                GetContactFriends(1);
            } else {
                if (loginData != null && loginData.task_status_arr != null && loginData.task_status_arr.auth_mobile) {
                    uploadContact();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(UserCenterFriendsAddContactActivity.this, UcPhoneAuthenticationActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("fromContactFriend", "contactfriend");
                    startActivityForResult(intent, 1020);
                }
            }
        } else {
            showNoPremission();
        }
    }

    @Override
    public boolean enableLoadingPage() {
        return false;
    }

    @Override
    public void setDataToView() {
        mIvTitle.setText(R.string.uc_contact_friends);
    }

    @Override
    public void setListeners() {
        mIvBack.setOnClickListener(this);
        mSrlContactfriends.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int position) {
                // Position 1 only resets both refresh indicators; position 2 pages only the invite
                // list.
                if (position == 1) {
                    mSrlContactfriends.setRefreshingDown(false);//刷新成功
                    mSrlContactfriends.setRefreshingUp(false);
                } else if (position == 2) {
                    // Contact and maybe-know lists do not page on pull-up; contact pages advance
                    // through polling instead.
                    if (mType == TASK_CONTACT) {

                    } else if (mType == TASK_MAYBEKNOW) {

                    } else if (mType == TASK_INVITE) {
                        mPagination[TASK_INVITE]++;
                        GetInviteFriends(mPagination[TASK_INVITE]);
                    }
                }
            }
        });
        mSrlContactfriends.setRawOnListScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mDataList = mContactFriendslistAdapter.getDataList();
                // The bound check skips rows past the data list, such as the loading footer, so
                // the bar keeps its last state there.
                if (mDataList != null && firstVisibleItem < mDataList.size()) {
                    int status = -1;//隐藏浮层
                    // The first visible item's tag decides the bar. For example, with five "in"
                    // contacts followed by "notin" invites, scrolling so that index 5 is on top
                    // switches the bar from follow-all (0) to invite (1).
                    if (!TextUtils.isEmpty(mDataList.get(firstVisibleItem).title)) {
                        if ("in".equals(mDataList.get(firstVisibleItem).title)) {
                            status = 0;//初始化，显示一键关注
                        } else if ("notin".equals(mDataList.get(firstVisibleItem).title)) {
                            status = 1;//初始化，显示邀请相关
                        }
                    }
                    setFloatBarStatusByType(status);
                }
            }
        });
    }

    /**
     * 设置浮层显示状态
     *
     * @param type -1：隐藏浮层；0：显示通讯录好友并关注   1：显示邀请按钮
     */
    private void setFloatBarStatusByType(int type) {
        // Type 0 re-applies the button look on each call, so a follow-all done earlier keeps the
        // button gray while scrolling.
        if (type == 0) {
            mRlFollowAllContact.setVisibility(View.VISIBLE);
            mTvHaveTitle.setVisibility(View.VISIBLE);
            mBtnFollowAll.setVisibility(View.VISIBLE);
            mTvTitleInvite.setVisibility(View.GONE);
            mTvHaveTitle.setText(R.string.uc_addfriends_contact_follow);
            setButtonFloatFollowAllStatus();
        } else if (type == 1) {
            mRlFollowAllContact.setVisibility(View.VISIBLE);
            mTvHaveTitle.setVisibility(View.VISIBLE);
            mBtnFollowAll.setVisibility(View.GONE);
            mTvTitleInvite.setVisibility(View.VISIBLE);
            mTvHaveTitle.setText(R.string.uc_addfriends_contact_invite);
        } else {
            mRlFollowAllContact.setVisibility(View.GONE);
        }

    }

    /**
     * 浮层底部的一键关注按钮状态
     */
    private void setButtonFloatFollowAllStatus() {
        Drawable drawable;
        if (mHasFloatFollowAll) {
            drawable = getResources().getDrawable(R.drawable.icon_friend_add_contact_follow_gray);
            mBtnFollowAll.setText(R.string.friend_add_contact_followed);
            // setCompoundDrawables draws using the drawable's own bounds, so the icon must be
            // given its intrinsic size or it will not show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());//设定图片的位置和尺寸
            mBtnFollowAll.setCompoundDrawables(drawable, null, null, null);
            mBtnFollowAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bkg_btn_friend_add_contact_follow_gray));
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_friend_add_contact_follow_red);
            mBtnFollowAll.setText(R.string.friend_add_contact_follow_all);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());//设定图片的位置和尺寸
            mBtnFollowAll.setCompoundDrawables(drawable, null, null, null);
            mBtnFollowAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bkg_btn_friend_add_contact_follow_red));
        }
        // The listener is replaced on every call; a click only sends the follow-all request while
        // mHasFloatFollowAll is false.
        mBtnFollowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mHasFloatFollowAll) {
                    mContactFriendslistAdapter.doFollowAllContactFriendIn();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UcEmptyEvent event) {
        if (event != null) {
            mHasFloatFollowAll = true;
            setButtonFloatFollowAllStatus();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_usercenter_setting_back) {
            finish();
        }

    }

    private void uploadContact() {
        // The dialog stays up until the first contact response or an upload failure hides it.
        mShowSthUtil.showLoadingDialog(R.string.is_looking_for_contact);
        mcTool = new ContactsTool(UserCenterFriendsAddContactActivity.this, ContactsTool.UPLOAD_TYPE.UPLOAD);
        mcTool.upload();
        mcTool.setOnUploadListener(new ContactsTool.OnUploadListener() {
            @Override
            public void onOk(ContactsTool.UPLOAD_TYPE type, int responseCount) {
                // Only an UPLOAD result starts the fetch; other upload types are ignored here.
                if (type.equals(ContactsTool.UPLOAD_TYPE.UPLOAD)) {
                    //写入SP
                    isFirstGetContactFriends = "true"; //首次获取通讯录好友
                    // Starts the first contact fetch through the handler at the current contact
                    // page, which is 1 on this path.
                    mHandler.sendEmptyMessage(TASK_MAYBEKNOW);
                    // Persisting device_authed lets a later initView take the direct-fetch path,
                    // as long as task_status_arr is present.
                    LoginPrefs.getInstance(UserCenterFriendsAddContactActivity.this).getInitialData().device_authed = true;
                    LoginPrefs.getInstance(UserCenterFriendsAddContactActivity.this).saveLoginDataToSP();
                    StatisticsUtil.Umeng.onEvent(UserCenterFriendsAddContactActivity.this, R.string.um_addfriend_fromlist_success20);
                }
            }

            @Override
            public void onFailed(ContactsTool.FAILED_REASON reason) {
                mShowSthUtil.hideLoadingDialog();
                StatisticsUtil.Umeng.onEvent(UserCenterFriendsAddContactActivity.this, R.string.um_addfriend_fromlist_fail20);
                // Missing permission shows the closing dialog; other failures only show a toast
                // and leave the screen open.
                if (ContactsTool.FAILED_REASON.NO_PERMISSION.equals(reason)) {
                    StatisticsUtil.Umeng.onEvent(UserCenterFriendsAddContactActivity.this, R.string.um_addfriend_fromlist_fail_uploadnow20);
                    showNoPremission();
                } else if (ContactsTool.FAILED_REASON.UPLOAD_THIRD_SERVER_FAILED.equals(reason)) {
                    Toast.makeText(UserCenterFriendsAddContactActivity.this, "upload failed", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(UserCenterFriendsAddContactActivity.this, "upload my failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads one page of people to invite, tags each as "notin"/"invite" and appends them to the
     * shared adapter. Both the success and failure paths reset the refresh indicators.
     */
    private void GetInviteFriends(int pageIndex) {
        HttpLauncher loader;
        loader = new HttpLauncher(UserCenterFriendsAddContactActivity.this, 0, UserCenterConstants.Link.HOST, "client/user/outcontactfriend");
        loader.putParam("page", String.valueOf(pageIndex));
        loader.excute(BeanBaseOutContactFriend.class);
        loader.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                BeanBaseOutContactFriend beanBaseInviteFriend = (BeanBaseOutContactFriend) response;
                if (beanBaseInviteFriend.succ) {
                    if (beanBaseInviteFriend.data != null && beanBaseInviteFriend.data.size() > 0){
                        for (BeanDataItemContact bean : beanBaseInviteFriend.data) {
                            bean.title = "notin";
                            bean.from = "invite";
                        }
                        mContactFriendslistAdapter.addItems(beanBaseInviteFriend.data);
                        inviteNoResult = false;
                    } else {
                        inviteNoResult = true;
                        // Example: contact and maybe-know both marked no-result, invite page 1
                        // empty, all pages still 1, so the empty view is shown and the list frame
                        // is hidden.
                        if (mPagination[TASK_CONTACT] == 1 && mPagination[TASK_MAYBEKNOW] == 1 && mPagination[TASK_INVITE] == 1 && inviteNoResult && maybeknowNoResult && mContactNoResult) {
                            mLlHaveNoResult.setVisibility(View.VISIBLE);
                            mFlHaveFriendResult.setVisibility(View.GONE);
                        } else {
                            mLlHaveNoResult.setVisibility(View.GONE);
                        }
                    }
                } else {
                    inviteNoResult = true;
                    // Rolls back the page that the pull-up listener advanced before this request,
                    // keeping it at 1 or more.
                    if (mPagination[TASK_INVITE] > 1) {
                        mPagination[TASK_INVITE]--;
                    }
                }
                mSrlContactfriends.setRefreshingUp(false);
                mSrlContactfriends.setRefreshingDown(false);
            }

            @Override
            public void doFailure(int code, String message) {
                inviteNoResult = true;
                mSrlContactfriends.setRefreshingUp(false);
                mSrlContactfriends.setRefreshingDown(false);
                if (mPagination[TASK_INVITE] > 1) {
                    mPagination[TASK_INVITE]--;
                }
            }
        });
    }

    /**
     * Requests one contact page. On success with data, it may read the polling settings, append
     * "in" contacts, advance the page and schedule the next poll; when polling stops, it cancels
     * the pending poll, removes the footer and switches once to invites. Any server-sent msg is
     * shown as a toast first.
     */
    private void GetContactFriends(int pageindex) {
        HttpLauncher loader = new HttpLauncher(UserCenterFriendsAddContactActivity.this, 0, UserCenterConstants.Link.HOST, "client/user/contactfriend");
        loader.putParam("page", String.valueOf(pageindex));
        // Here the listener is set before excute, and the request is only sent after the callbacks
        // exist.
        loader.putParam("is_first", isFirstGetContactFriends);
        loader.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                mShowSthUtil.hideLoadingDialog();
                BeanBaseContact contact = (BeanBaseContact) response;
                if (!TextUtils.isEmpty(contact.msg)) {
                    ToastUtil.showTextShort(UserCenterFriendsAddContactActivity.this, contact.msg);
                }
                if (contact.succ) {
                    if (contact.data != null) {
                        List<BeanDataItemContact> in = contact.data.in;
                        //如果第一页才去设置轮询次数和间隔
                        if (mPagination[TASK_CONTACT] == 1 && pollTimes <= 0) {
                            if (contact.data != null) {
                                if (!TextUtils.isEmpty(contact.data.polling_times)) {
                                    pollTimes = Integer.parseInt(contact.data.polling_times);
                                }
                                if (!TextUtils.isEmpty(contact.data.polling_interval)) {
                                    // Example: polling_times "3" and polling_interval "2" give
                                    // pollTimes 3 and pollInterval 2000. A value that is not an
                                    // integer makes Integer.parseInt throw NumberFormatException.
                                    pollInterval = Integer.parseInt(contact.data.polling_interval) * 1000;
                                }
                            }
                        }
                        // Continuing the example: responses one to three take pollTimes from 3 to
                        // 0, each scheduling a poll 2000 ms later. The third schedule is cancelled
                        // just below, so three requests are made in all.
                        if (pollTimes > 0) {
                            if (in != null && in.size() > 0){
                                for (BeanDataItemContact bean : in) {
                                    bean.title = "in";
                                    bean.from = "contact";
                                }
                                mContactFriendslistAdapter.addItems(in);
                                // The page only advances when contacts came back, so an empty poll
                                // re-asks for the same page.
                                mPagination[TASK_CONTACT]++;
                            }
                            mSrlContactfriends.setRefreshingDown(false);//通知通讯录刷新成功
                            mSrlContactfriends.setRefreshingUp(false);
                            mContactNoResult = false;
                            pollTimes --;
                            mHandler.sendEmptyMessageDelayed(TASK_MAYBEKNOW, pollInterval);
                        }
                        // Polling also stops early when the server turns polling_switch off, even
                        // with polls left. mContactNoResult is then true even if contacts were
                        // added earlier.
                        if (pollTimes <= 0 || !contact.data.polling_switch) {
                            mHandler.removeMessages(TASK_MAYBEKNOW);
                            mLvContactFriends.removeFooterView(mVFootLoadingView);
                            mContactNoResult = true;//通讯录无结果
                            // Only the first ending moves to the invite list, so later responses
                            // cannot load page 1 of invites again.
                            if (mIsFirst) {
                                mIsFirst = false;
                                maybeknowNoResult = true;
                                mType = TASK_INVITE;
                                mSrlContactfriends.setRefreshingDown(false);
                                mSrlContactfriends.setRefreshingUp(false);
                                GetInviteFriends(mPagination[TASK_INVITE]);
                            }
                        }
                        if (!mIsFirst) {
                            mSrlContactfriends.setRefreshingDown(false);//刷新成功
                            mSrlContactfriends.setRefreshingUp(false);
                        }
                    }
                } else {
                    // A failed response keeps the page at 1 or more and ends polling through the
                    // same path as a network failure.
                    if (mPagination[TASK_CONTACT] > 1) {
                        mPagination[TASK_CONTACT]--;
                    }
                    endContactPolling();
                }
            }

            @Override
            public void doFailure(int code, String message) {
                mContactNoResult = true;
                mShowSthUtil.hideLoadingDialog();
                mSrlContactfriends.setRefreshingDown(false);
                mSrlContactfriends.setRefreshingUp(false);
                if (mPagination[TASK_CONTACT] > 1) {
                    mPagination[TASK_CONTACT]--;
                }
                endContactPolling();
            }
        });
        loader.excute(BeanBaseContact.class);
    }

    /**
     * Shared end of polling on failure: it cancels any scheduled poll, removes the footer and, the
     * first time only, marks maybe-know as empty and loads the invite list.
     */
    private void endContactPolling() {
        mHandler.removeMessages(TASK_MAYBEKNOW);
        mLvContactFriends.removeFooterView(mVFootLoadingView);
        if (mIsFirst) {
            mIsFirst = false;
            maybeknowNoResult = true;
            mType = TASK_INVITE;
            GetInviteFriends(mPagination[TASK_INVITE]);
        }
    }

    /**
     * Loads a page of people the user may know, copies each into a BeanDataItemContact tagged
     * "in"/"maybeknow" and appends them.
     */
    private void getMaybeKnowPerson(String type, int pageindex) {
        changeToMayBe = true;
        HttpLauncher loader = new HttpLauncher(UserCenterFriendsAddContactActivity.this, 0, UserCenterConstants.Link.HOST, "client/user/friendmaybeknow");
        loader.putParam("page", String.valueOf(pageindex));
        loader.putParam("type", type);
        loader.excute(BeanBaseMaybeKnow.class);
        loader.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                BeanBaseMaybeKnow beanBaseMaybeKnow = (BeanBaseMaybeKnow) response;
                if (beanBaseMaybeKnow.succ) {
                    if (beanBaseMaybeKnow.data != null) {
                        List<BeanDataItemContact> list = new ArrayList<BeanDataItemContact>();
                        for (int i = 0; i < beanBaseMaybeKnow.data.size(); i++) {
                            BeanDataItemContact maybeKnowContact = new BeanDataItemContact();
                            maybeKnowContact.id = beanBaseMaybeKnow.data.get(i).id;
                            maybeKnowContact.avatar = beanBaseMaybeKnow.data.get(i).avatar;
                            maybeKnowContact.commonFriendCount = beanBaseMaybeKnow.data.get(i).commonFriendCount;
                            maybeKnowContact.nickname = beanBaseMaybeKnow.data.get(i).nickname;
                            maybeKnowContact.is_watch = beanBaseMaybeKnow.data.get(i).is_watch;
                            maybeKnowContact.title = "in";
                            maybeKnowContact.from = "maybeknow";
                            list.add(maybeKnowContact);
                        }
                        // A page of fewer than 10 items, including an empty one, advances the page
                        // and requests the next one with type "contact". That request is sent
                        // before this page's items are added.
                        if (beanBaseMaybeKnow.data.size() < 10) {
                            mPagination[TASK_MAYBEKNOW]++;
                            getMaybeKnowPerson("contact", mPagination[TASK_MAYBEKNOW]);
                        }
                        mContactFriendslistAdapter.addItems(list);
                        mSrlContactfriends.setRefreshingDown(false);//刷新成功
                        mSrlContactfriends.setRefreshingUp(false);
                        maybeknowNoResult = false;
                    } else {
                        maybeknowNoResult = true;
                        mType = TASK_INVITE;
                        mSrlContactfriends.setRefreshingDown(false);
                        mSrlContactfriends.setRefreshingUp(false);
                        GetInviteFriends(mPagination[TASK_INVITE]);
                    }

                } else {
                    // An unsuccessful response steps the page back but never below 1; unlike the
                    // failure path, it leaves maybeknowNoResult unchanged.
                    if (mPagination[TASK_MAYBEKNOW] > 1) {
                        mPagination[TASK_MAYBEKNOW]--;
                    }
                }
            }

            @Override
            public void doFailure(int code, String message) {
                maybeknowNoResult = true;
                mSrlContactfriends.setRefreshingDown(false);
                mSrlContactfriends.setRefreshingUp(false);
                if (mPagination[TASK_MAYBEKNOW] > 1) {
                    mPagination[TASK_MAYBEKNOW]--;
                }
            }
        });

    }

    private void showNoPremission() {
        // Skipped while finishing. Otherwise dismissing the dialog finishes the activity, so the
        // screen does not stay open on this path.
        if (!isFinishing()) {
            ShowNoPressionDialog noPressionDialog = new ShowNoPressionDialog(UserCenterFriendsAddContactActivity.this, R.style.usercenter_my_dialog);
            noPressionDialog.show();
            noPressionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsFirst = true;
        // Drops any scheduled poll so the handler does not start a contact request after the
        // activity is destroyed.
        mHandler.removeMessages(TASK_MAYBEKNOW);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the phone-authentication request with result code 1020 closes this screen; any
        // other result leaves it open.
        if (1020 == requestCode && 1020 == resultCode) {
            finish();
        }
    }
}
