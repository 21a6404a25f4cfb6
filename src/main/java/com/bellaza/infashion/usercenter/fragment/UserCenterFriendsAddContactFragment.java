/*
 * Drives a screen that finds friends through the phone's contacts. Depending on the stored login
 * state, it shows an upload prompt, a result list or an empty page, and one
 * ContactFriendslistAdapter collects entries from the contact, maybe-know and invite requests. The
 * contact list is fetched page by page through mHandler, which re-requests contactfriend on a
 * delay while the server's polling count lasts. The first time that polling ends, the fragment
 * switches to the outcontactfriend list, which pulls further pages on refresh. mPagination holds
 * one page counter per task, and the three no-result flags together decide when the empty page
 * replaces the list. Most methods first offer their call to PatchProxy and run their own body only
 * when no redirect is registered.
 */
package com.bellaza.infashion.usercenter.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.function.ContactsTool;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.PermissionCheckUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.activity.UcPhoneAuthenticationActivity;
import com.bellaza.infashion.usercenter.adapter.ContactFriendslistAdapter;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanBaseContact;
import com.bellaza.infashion.usercenter.bean.BeanBaseMaybeKnow;
import com.bellaza.infashion.usercenter.bean.BeanBaseOutContactFriend;
import com.bellaza.infashion.usercenter.bean.BeanDataItemContact;
import com.bellaza.infashion.usercenter.dialog.ShowNoPressionDialog;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * initView reads mHideTitleBar and getContactFriendsInRotation once, so setHideTitleBar and
 * setGetContactFriendsInRotation must be called before it runs.
 */
public class UserCenterFriendsAddContactFragment extends UserCenterBaseFragment {

    private static final String TAG = "UserCenterFriendsAddContactFragment";

    /**
     * View states for setViewState; each one shows exactly one of the three panels, and any other
     * value leaves visibility unchanged.
     */
    private static final int STATE_NO_UPLOAD = 4;
    private static final int STATE_HAVE_RESULT = 5;
    private static final int STATE_NO_RESULT = 6;

    /**
     * Indices into mPagination (size 3) and values of mType; TASK_MAYBEKNOW is also the message
     * code mHandler is sent to schedule contact requests.
     */
    private static final int TASK_CONTACT = 0;
    private static final int TASK_MAYBEKNOW = 1;
    private static final int TASK_INVITE = 2;

    /**
     * Read once in initView to hide the title bar; setting it afterwards does not change the
     * inflated view.
     */
    private boolean mHideTitleBar;

    private ImageView mIvBack;
    private TextView mIvTitle;
    private Button mUploadContact;

    private LinearLayout mLlHaveNoResult;
    private FrameLayout mFlHaveFriendResult;
    private LinearLayout mLlNoUpload;

    private View mVTitleBar;

    private ListView mLvContactFriends;
    private SwipeRefreshLayoutIn mSrlContactFriends;
    private View mVFootLoadingView;

    private ContactFriendslistAdapter mContactFriendsListAdapter;

    private ContactsTool mContactTool;

    /**
     * Both upload and binding flags are derived by initState from stored login data, and onClick
     * re-derives them before deciding what to do.
     */
    private boolean mIfUploadContact = false;
    private boolean mIfBindMobile;
    /**
     * mIsFirst lets the switch to the invite list happen only on the first end of contact polling,
     * and onDestroy sets it back to true; mDestroyed stops replies that arrive after destroy from
     * posting another poll.
     */
    private boolean mIsFirst = true;
    private boolean mDestroyed = false;

    /**
     * Set when a request returns nothing or fails; getInviteFriends shows the empty page only when
     * all three are true and no page counter has moved past 1.
     */
    private boolean mMaybeKnowNoResult = false;
    private boolean mContactNoResult = false;
    private boolean mInviteNoResult = false;

    /**
     * One page counter per task, all set to 1 in initView. The contact counter advances after a
     * non-empty page, and the invite counter advances before its request on refresh; failures step
     * a counter back but never below 1.
     */
    private int[] mPagination = new int[3];

    /**
     * Picks which list the refresh callback extends, and only TASK_INVITE loads more pages. It
     * becomes TASK_INVITE when contact polling first ends or when maybe-know returns no data.
     */
    private int mType = TASK_CONTACT;

    /**
     * When true, initView skips the upload and permission checks and starts the contact fetch
     * directly through mHandler.
     */
    private boolean getContactFriendsInRotation = false;

    /**
     * Remaining contact polls; -1 means the count has not yet been read from a reply. With
     * polling_times "3", the first reply sets it to 3 and each reply decrements it, so three
     * replies arrive before polling stops. pollInterval is in milliseconds.
     */
    private int pollTimes = -1;
    private int pollInterval;
    /**
     * Sent as the is_first parameter of contactfriend; it becomes "true" when the fetch starts
     * through rotation or after a successful upload, and nothing in this class sets it back.
     */
    private String isFirstGetContactFriends = "false";

    /**
     * Static redirect slot that PatchProxy.isSupport checks at the top of the methods; when it
     * reports support, accessDispatch runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 22467, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 22467, new Class[]{ViewGroup.class}, View.class);
        }
        // attachToRoot is false, so the layout's own root is returned for the base fragment to
        // place.
        return mInflater.inflate(R.layout.uc_fragment_friends_addcontact, container, false);
    }

    public void setHideTitleBar(boolean hideTitleBar) {
        this.mHideTitleBar = hideTitleBar;
    }

    public void setGetContactFriendsInRotation(boolean getContactFriendsInRotation) {
        this.getContactFriendsInRotation = getContactFriendsInRotation;
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22468, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22468, new Class[0], Void.TYPE);
            return;
        }
        mVTitleBar = findViewById(R.id.v_usercenter_title_bar);
        if (mHideTitleBar) {
            mVTitleBar.setVisibility(View.GONE);
        }
        mIvTitle = (TextView) findViewById(R.id.tv_usercenter_setting_title);
        mIvBack = (ImageView) findViewById(R.id.iv_usercenter_setting_back);

        mLvContactFriends = (ListView) findViewById(R.id.uc_lv_contactfriends);
        // Footer shown under the list while contact polling runs, with its text replaced by the
        // looking-for string; it is removed when polling ends.
        mVFootLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.bussiness_loading_more_footer, null);

        TextView textView = (TextView) mVFootLoadingView.findViewById(R.id.pb_loading_text);
        textView.setText(R.string.is_looking_for);
        mLvContactFriends.addFooterView(mVFootLoadingView);

        // A single adapter holds every group, and each request tags its entries with title and
        // from values before adding them.
        mContactFriendsListAdapter = new ContactFriendslistAdapter(mActivity);
        mLvContactFriends.setAdapter(mContactFriendsListAdapter);

        mSrlContactFriends = (SwipeRefreshLayoutIn) findViewById(R.id.uc_srl_contactfriends);

        mLlHaveNoResult = (LinearLayout) findViewById(R.id.uc_add_contact_have_no_result);
        mFlHaveFriendResult = (FrameLayout) findViewById(R.id.uc_add_contact_have_result);
        mLlNoUpload = (LinearLayout) findViewById(R.id.uc_friend_contact_ll);
        mUploadContact = (Button) findViewById(R.id.uc_new_friend_find_contact);
        // initState must run before the branch below, which reads mIfUploadContact.
        initState();

        // Page counters restart at 1 each time the view is built.
        mPagination[TASK_MAYBEKNOW] = 1;
        mPagination[TASK_CONTACT] = 1;
        mPagination[TASK_INVITE] = 1;

        mSrlContactFriends.setRefreshingUpAble(false);

        // Normal entry: if contacts were already uploaded and permission is granted, it loads page
        // 1 behind the loading page. Without permission it shows the no-permission dialog over the
        // upload prompt, and with no upload it shows the prompt alone.
        if (!getContactFriendsInRotation) {

            if (mIfUploadContact) {

                if (PermissionCheckUtil.checkContactsAccess(mActivity)) {//判断是否拥有通讯录权限
                    showLoadingPage();
                    getContactFriends(1);
                    setViewState(STATE_HAVE_RESULT);
                } else {
                    showNoPremission();
                    setViewState(STATE_NO_UPLOAD);
                }
            } else {
                setViewState(STATE_NO_UPLOAD);
            }
        } else {
            // Rotation entry: marks the request as first and lets mHandler call getContactFriends
            // with the current contact page, which is 1 here.
            isFirstGetContactFriends = "true";
            mHandler.sendEmptyMessage(TASK_MAYBEKNOW);
        }
    }

    private void initState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22469, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22469, new Class[0], Void.TYPE);
            return;
        }
        BeanLoginData data = LoginPrefs.getInstance(mActivity).getLoginData();
        // Short-circuit evaluation reads getInitialData only once login data and task_status_arr
        // exist; missing data leaves both flags false.
        if (data != null && data.task_status_arr != null && LoginPrefs.getInstance(mActivity).getInitialData().device_authed) {
            mIfUploadContact = true;
        } else {
            mIfUploadContact = false;
        }
        if (data != null && data.task_status_arr != null && data.task_status_arr.auth_mobile) {
            mIfBindMobile = true;
        } else {
            mIfBindMobile = false;
        }
    }

    /**
     * Called from initView, onClick paths and network callbacks, so whichever call runs last
     * decides which panel is visible.
     */
    private void setViewState(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 22470, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 22470, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (state == STATE_NO_UPLOAD) {

            mLlNoUpload.setVisibility(View.VISIBLE);
            mFlHaveFriendResult.setVisibility(View.GONE);
            mLlHaveNoResult.setVisibility(View.GONE);
        } else if (state == STATE_HAVE_RESULT) {

            mLlNoUpload.setVisibility(View.GONE);
            mFlHaveFriendResult.setVisibility(View.VISIBLE);
            mLlHaveNoResult.setVisibility(View.GONE);
        } else if (state == STATE_NO_RESULT) {

            mLlNoUpload.setVisibility(View.GONE);
            mFlHaveFriendResult.setVisibility(View.GONE);
            mLlHaveNoResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initMembers() {
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22471, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22471, new Class[0], Void.TYPE);
        } else {
            mIvTitle.setText(R.string.uc_contact_friends);
        }
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22472, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22472, new Class[0], Void.TYPE);
        } else {
            // The fragment itself handles clicks on back and on the find-contacts button; see
            // onClick.
            mIvBack.setOnClickListener(this);
            mUploadContact.setOnClickListener(this);

            mSrlContactFriends.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onRefresh(int type) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 22484, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 22484, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else if (type == 1) {
                        mSrlContactFriends.setRefreshingDown(false);
                        mSrlContactFriends.setRefreshingUp(false);
                    } else if (type == 2) {

                        if (mType == TASK_MAYBEKNOW) {
                            // do nothing

                        } else if (mType == TASK_CONTACT) {
                            // do nothing

                        } else if (mType == TASK_INVITE) {
                            mPagination[TASK_INVITE]++;
                            getInviteFriends(mPagination[TASK_INVITE]);
                        }
                    }
                }
            });

            setGestureDetector();
        }
    }

    /**
     * Reports an upward slide over the list as a statistics event and ignores downward slides; the
     * detector becomes the list's touch listener.
     */
    private void setGestureDetector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22473, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22473, new Class[0], Void.TYPE);
        } else {
            SlideUpDownDetector slideUpDownDetector = new SlideUpDownDetector();
            slideUpDownDetector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onSlideUp() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22485, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22485, new Class[0], Void.TYPE);
                    } else {
                        StatisticsUtil.Umeng.onEvent(R.string.um_addfriends_phone_up);
                    }
                }

                @Override
                public void onSlideDown() {
                }
            });
            mLvContactFriends.setOnTouchListener(slideUpDownDetector);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22474, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22474, new Class[]{View.class}, Void.TYPE);
        } else {
            int i = v.getId();
            if (i == R.id.iv_usercenter_setting_back) {
                mActivity.finish();

            } else if (i == R.id.uc_new_friend_find_contact) {
                StatisticsUtil.Umeng.onEvent(R.string.um_addfriends_phone_find);
                initState();
                if (mIfBindMobile) {
                    if (mIfUploadContact) {
                        if (PermissionCheckUtil.checkContactsAccess(mActivity)) {
                            showLoadingPage();
                            getContactFriends(1);
                        } else {
                            showNoPremission();
                        }
                    } else {
                        uploadContact();// 绑手机，但是没有上传过通讯录
                    }
                } else {
                    // Without a bound mobile number, the user goes to phone authentication with
                    // request code 1020; onActivityResult only passes that result to the
                    // superclass.
                    Intent intent = new Intent();
                    intent.setClass(mActivity, UcPhoneAuthenticationActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("fromContactFriend", "contactfriend");
                    startActivityForResult(intent, 1020);
                }
            }
        }

    }

    /**
     * Uploads contacts and, on success, starts the contact fetch. The loading dialog stays up
     * until getContactFriends hides it on a reply, or until onFailed hides it.
     */
    private void uploadContact() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22475, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22475, new Class[0], Void.TYPE);
        } else {
            mShowSthUtil.showLoadingDialog(R.string.is_looking_for_contact);
            mContactTool = new ContactsTool(mActivity, ContactsTool.UPLOAD_TYPE.UPLOAD);
            mContactTool.upload();
            mContactTool.setOnUploadListener(new ContactsTool.OnUploadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onOk(ContactsTool.UPLOAD_TYPE uploadType, int uploadCount) {
                    if (PatchProxy.isSupport(new Object[]{uploadType, new Integer(uploadCount)}, this, changeQuickRedirect, false, 22486, new Class[]{ContactsTool.UPLOAD_TYPE.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{uploadType, new Integer(uploadCount)}, this, changeQuickRedirect, false, 22486, new Class[]{ContactsTool.UPLOAD_TYPE.class, Integer.TYPE}, Void.TYPE);
                    } else if (uploadType.equals(ContactsTool.UPLOAD_TYPE.UPLOAD)) {
                        // Only the UPLOAD type starts the fetch: mHandler gets an immediate
                        // message, which calls getContactFriends with the current contact page.
                        isFirstGetContactFriends = "true";
                        mHandler.sendEmptyMessage(TASK_MAYBEKNOW);

                        // Persisting device_authed makes initState report the upload as done from
                        // now on, so the next tap on the button fetches instead of uploading
                        // again.
                        LoginPrefs.getInstance(mActivity).getInitialData().device_authed = true;
                        LoginPrefs.getInstance(mActivity).saveInitialDataToSP();

                        StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_addfriend_fromlist_success20);
                        StatisticsUtil.Umeng.onEvent(R.string.um_addfriends_phone_find_bd);
                    }
                }

                @Override
                public void onFailed(ContactsTool.FAILED_REASON failedReason) {
                    if (PatchProxy.isSupport(new Object[]{failedReason}, this, changeQuickRedirect, false, 22487, new Class[]{ContactsTool.FAILED_REASON.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{failedReason}, this, changeQuickRedirect, false, 22487, new Class[]{ContactsTool.FAILED_REASON.class}, Void.TYPE);
                    } else {
                        mShowSthUtil.hideLoadingDialog();

                        LogRecorder.instance().recordWidthTime(UserCenterFriendsAddContactFragment.class.getSimpleName() + " upload contacts failed. reason: " + failedReason
                                + " mIfUploadContact " + mIfUploadContact + " mIfBindMobile " + mIfBindMobile);
                        StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_addfriend_fromlist_fail20);
                        // Only NO_PERMISSION opens the dialog. Three other reasons show a short
                        // toast, and any other reason leaves only the log line.
                        if (ContactsTool.FAILED_REASON.NO_PERMISSION.equals(failedReason)) {
                            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_addfriend_fromlist_fail_uploadnow20);
                            showNoPremission();

                        } else if (ContactsTool.FAILED_REASON.UPLOAD_THIRD_SERVER_FAILED.equals(failedReason)) {
                            Toast.makeText(mActivity, "upload thirdparty failed", Toast.LENGTH_SHORT).show();
                        } else if (ContactsTool.FAILED_REASON.UPLOAD_SELF_SERVER_FAILED.equals(failedReason)) {
                            Toast.makeText(mActivity, "upload ours failed", Toast.LENGTH_SHORT).show();
                        } else if (ContactsTool.FAILED_REASON.NO_CHANGED.equals(failedReason)) {
                            Toast.makeText(mActivity, "no new contacts", Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            });
        }

    }

    /**
     * Requests the given page of client/user/outcontactfriend, tags each entry with title "notin"
     * and from "invite", and appends the entries to the shared adapter.
     */
    private void getInviteFriends(int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 22476, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 22476, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            HttpLauncher httpLauncher = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/user/outcontactfriend");
            httpLauncher.putParam("page", String.valueOf(page));

            httpLauncher.excute(BeanBaseOutContactFriend.class);
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22488, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22488, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanBaseOutContactFriend out = (BeanBaseOutContactFriend) result;
                        if (out.succ) {

                            // Empty data marks the invite list empty. Example: contact polling
                            // ended with no entries (contact page 1, flag set), endContactPolling
                            // set the maybe-know flag, and invite page 1 comes back empty, so the
                            // empty page shows. One earlier non-empty contact page would leave the
                            // contact counter at 2 and keep the list.
                            if (out.data != null && out.data.size() > 0) {
                                for (BeanDataItemContact itemContact : out.data) {
                                    itemContact.title = "notin";
                                    itemContact.from = "invite";
                                }
                                mContactFriendsListAdapter.addItems(out.data);
                                mInviteNoResult = false;
                            } else {
                                mInviteNoResult = true;

                                // 所有请求结果都为空时，显示 "无结果页面"
                                if (mPagination[TASK_CONTACT] == 1 && mPagination[TASK_MAYBEKNOW] == 1
                                        && mPagination[TASK_INVITE] == 1 && mInviteNoResult && mMaybeKnowNoResult && mContactNoResult) {
                                    setViewState(STATE_NO_RESULT);
                                } else {
                                    setViewState(STATE_HAVE_RESULT);
                                }
                            }
                        } else {
                            // An unsuccessful reply marks the invite list empty and undoes a
                            // refresh's page advance, leaving the view state as it was.
                            mInviteNoResult = true;
                            if (mPagination[TASK_INVITE] > 1) {
                                mPagination[TASK_INVITE]--;
                            }
                        }
                        // The refresh indicators are stopped on every success callback, whatever
                        // its content.
                        mSrlContactFriends.setRefreshingUp(false);
                        mSrlContactFriends.setRefreshingDown(false);
                    }
                }

                @Override
                public void doFailure(int code, String exception) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), exception}, this, changeQuickRedirect, false, 22489, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), exception}, this, changeQuickRedirect, false, 22489, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        // A network failure is handled like an unsuccessful reply: the flag is
                        // set, the indicators stop and the page step is undone.
                        mInviteNoResult = true;
                        mSrlContactFriends.setRefreshingUp(false);
                        mSrlContactFriends.setRefreshingDown(false);
                        if (mPagination[TASK_INVITE] > 1) {
                            mPagination[TASK_INVITE]--;
                        }
                    }
                }
            });

        }
    }

    /**
     * Requests one page of client/user/contactfriend and drives the polling loop. Each polled
     * reply appends its entries and posts the next request through mHandler after pollInterval,
     * until the count runs out or the reply's polling_switch is false.
     */
    private void getContactFriends(int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 22477, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 22477, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            setViewState(STATE_HAVE_RESULT);
            HttpLauncher httpLauncher = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/user/contactfriend");
            httpLauncher.putParam("page", String.valueOf(page));
            httpLauncher.putParam("is_first", isFirstGetContactFriends);

            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22490, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22490, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        // Any success callback hides the loading dialog that uploadContact shows.
                        mShowSthUtil.hideLoadingDialog();
                        BeanBaseContact out = (BeanBaseContact) result;
                        // A non-empty server message is toasted even when succ is false.
                        if (!TextUtils.isEmpty(out.msg)) {
                            ToastUtil.showTextShort(mActivity, out.msg);
                        }
                        if (out.succ) {
                            if (out.data != null) {
                                StatisticsUtil.Umeng.onEvent("um_addfriends_phone_rec_y");
                                List<BeanDataItemContact> dataContact = out.data.in;

                                // Polling settings are read only on page 1 and only while
                                // pollTimes is not positive, so later replies cannot restart the
                                // count. Example: polling_times "3" and polling_interval "5" give
                                // pollTimes 3 and pollInterval 5000 ms, while unparsable values
                                // give 0.
                                if(out.data != null && mPagination[TASK_CONTACT] == 1){
                                    if(pollTimes <=0) {
                                        if (!TextUtils.isEmpty(out.data.polling_times)) {
                                            pollTimes = parseIntFromStringSafely(out.data.polling_times);
                                        }
                                        if (!TextUtils.isEmpty(out.data.polling_interval)) {
                                            pollInterval = parseIntFromStringSafely(out.data.polling_interval) * 1000;
                                        }
                                    }
                                }

                                // Entries are appended only while pollTimes is positive. The
                                // counter moves on only when a page had entries, so an empty reply
                                // asks for the same page again on the next poll. A missing
                                // polling_interval leaves pollInterval at 0, and then the next
                                // poll is posted at once.
                                if(pollTimes > 0) {
                                    if (dataContact != null && dataContact.size() > 0) {
                                        for (BeanDataItemContact itemContact : dataContact) {
                                            itemContact.title = "in";
                                            itemContact.from = "contact";
                                        }
                                        mContactFriendsListAdapter.addItems(dataContact);
                                        mPagination[TASK_CONTACT]++;
                                    }
                                    mContactNoResult = false;

                                    // Counts this reply; the delayed message reaches mHandler,
                                    // which calls getContactFriends with the updated page counter.
                                    pollTimes--;
                                    if (!mDestroyed) {
                                        mHandler.sendEmptyMessageDelayed(TASK_MAYBEKNOW, pollInterval);
                                    }
                                }

                                // 当轮询结束 或者 轮询开关被关掉的时候，停止轮询
                                if(pollTimes <= 0 || !out.data.polling_switch){
                                    // Ending polling removes the footer and any poll already
                                    // posted, including the one just scheduled. Continuing the
                                    // example, the third reply drops pollTimes from 1 to 0, posts
                                    // a poll and then removes it here.
                                    mLvContactFriends.removeFooterView(mVFootLoadingView);
                                    mHandler.removeMessages(TASK_MAYBEKNOW);

                                    // Marks the contact list as finished for the empty-page check
                                    // in getInviteFriends.
                                    mContactNoResult = true;

                                    // Only the first end switches to the invite list. Maybe-know
                                    // is marked empty so that the invite reply can decide the
                                    // empty page without it.
                                    if(mIsFirst){
                                        mIsFirst = false;

                                        //首次结束时，转去请求邀请好友
                                        mMaybeKnowNoResult = true;
                                        mType = TASK_INVITE;
                                        getInviteFriends(mPagination[TASK_INVITE]);
                                    }
                                }

                            }
                        } else {
                            // An unsuccessful response undoes a page advance and ends polling.
                            if (mPagination[TASK_CONTACT] > 1) {
                                mPagination[TASK_CONTACT]--;
                            }
                            endContactPolling();
                        }
                        // A succ reply with null data reaches only this step, so it neither
                        // schedules another poll nor ends polling.
                        mSrlContactFriends.setRefreshingDown(false);
                        mSrlContactFriends.setRefreshingUp(false);
                    }
                }

                @Override
                public void doFailure(int code, String exception) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), exception}, this, changeQuickRedirect, false, 22491, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), exception}, this, changeQuickRedirect, false, 22491, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        // A transport failure marks contacts empty and ends polling the same way
                        // an unsuccessful reply does.
                        mContactNoResult = true;
                        mShowSthUtil.hideLoadingDialog();
                        mSrlContactFriends.setRefreshingDown(false);
                        mSrlContactFriends.setRefreshingUp(false);
                        if (mPagination[TASK_CONTACT] > 1) {
                            mPagination[TASK_CONTACT]--;
                        }
                        endContactPolling();
                    }
                }
            });

            httpLauncher.excute(BeanBaseContact.class);
        }
    }

    /**
     * Shared end of polling for the failure paths: it removes the footer and cancels any pending
     * poll. On the first end it also marks maybe-know empty and requests the current invite page.
     * It leaves mContactNoResult as its caller set it.
     */
    private void endContactPolling() {
        mLvContactFriends.removeFooterView(mVFootLoadingView);
        mHandler.removeMessages(TASK_MAYBEKNOW);
        if (mIsFirst) {
            mIsFirst = false;
            mMaybeKnowNoResult = true;
            mType = TASK_INVITE;
            getInviteFriends(mPagination[TASK_INVITE]);
        }
    }

    /**
     * Requests the given page of client/user/friendmaybeknow with the given type. Each returned
     * person is copied into a BeanDataItemContact with title "in" and from "maybeknow" before the
     * list is appended.
     */
    private void getMaybeKnowPerson(String type, int page) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(page)}, this, changeQuickRedirect, false, 22478, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(page)}, this, changeQuickRedirect, false, 22478, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else {
            HttpLauncher httpLauncher = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/user/friendmaybeknow");
            httpLauncher.putParam("page", String.valueOf(page));
            httpLauncher.putParam("type", type);

            httpLauncher.excute(BeanBaseMaybeKnow.class);
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22492, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22492, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanBaseMaybeKnow know = (BeanBaseMaybeKnow) result;
                        if (know.succ) {
                            if (know.data != null) {
                                List<BeanDataItemContact> list = new ArrayList<BeanDataItemContact>();
                                for (int i = 0; i < know.data.size(); i++) {
                                    BeanDataItemContact item = new BeanDataItemContact();
                                    item.id = know.data.get(i).id;
                                    item.avatar = know.data.get(i).avatar;
                                    item.commonFriendCount = know.data.get(i).commonFriendCount;
                                    item.nickname = know.data.get(i).nickname;
                                    item.is_watch = know.data.get(i).is_watch;
                                    item.title = "in";
                                    item.from = "maybeknow";
                                    list.add(item);
                                }

                                // A page with fewer than 10 people immediately requests the next
                                // page with type "contact": 3 people on page 1 lead to a request
                                // for page 2, while a page of 10 or more stops here.
                                if(know.data.size()<10){
                                    mPagination[TASK_MAYBEKNOW]++;
                                    getMaybeKnowPerson("contact", mPagination[TASK_MAYBEKNOW]);

                                }
                                mContactFriendsListAdapter.addItems(list);
                                mSrlContactFriends.setRefreshingDown(false);
                                mSrlContactFriends.setRefreshingUp(false);
                                mMaybeKnowNoResult = false;

                            } else {
                                // Null data ends maybe-know and switches to the invite list,
                                // starting from its current page.
                                mMaybeKnowNoResult = true;
                                mType = TASK_INVITE;
                                mSrlContactFriends.setRefreshingDown(false);
                                mSrlContactFriends.setRefreshingUp(false);
                                getInviteFriends(mPagination[TASK_INVITE]);
                            }
                        } else {
                            // An unsuccessful reply only steps the page back; the no-result flag
                            // and the refresh indicators stay as they were.
                            if (mPagination[TASK_MAYBEKNOW] > 1) {
                                mPagination[TASK_MAYBEKNOW]--;
                            }
                        }

                    }
                }

                @Override
                public void doFailure(int code, String exception) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), exception}, this, changeQuickRedirect, false, 22493, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), exception}, this, changeQuickRedirect, false, 22493, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        // A failure marks maybe-know empty, stops the indicators and undoes any
                        // page advance, but does not switch to the invite list.
                        mMaybeKnowNoResult = true;
                        mSrlContactFriends.setRefreshingDown(false);
                        mSrlContactFriends.setRefreshingUp(false);
                        if (mPagination[TASK_MAYBEKNOW] > 1) {
                            mPagination[TASK_MAYBEKNOW]--;
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the no-permission dialog unless the activity is already finishing; the dismiss
     * listener does nothing.
     */
    private void showNoPremission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22479, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22479, new Class[0], Void.TYPE);
        } else if (!mActivity.isFinishing()) {
            ShowNoPressionDialog dialog = new ShowNoPressionDialog(mActivity, R.style.usercenter_my_dialog);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }

    }

    /**
     * Stops polling: mDestroyed keeps replies that arrive later from posting new delayed requests,
     * and removeMessages clears the one already queued. mIsFirst goes back to true.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22480, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22480, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            mIsFirst = true;
            mDestroyed = true;
            mHandler.removeMessages(TASK_MAYBEKNOW);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 22481, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 22481, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Every message, whatever its code, fetches the current contact page. Only TASK_MAYBEKNOW is
     * ever sent, which is why removing that code stops polling. The no-argument Handler binds to
     * the looper of the thread that creates the fragment.
     */
    private Handler mHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 22483, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 22483, new Class[]{Message.class}, Void.TYPE);
            } else {
                getContactFriends(mPagination[TASK_CONTACT]);
            }
        }
    };

    /**
     * Returns 0 for null, empty or non-numeric text, so "7" gives 7 and "7s" gives 0. For callers,
     * a poll count of 0 means no polling and an interval of 0 means no delay.
     */
    private int parseIntFromStringSafely(String string){
        int num = 0;

        if (PatchProxy.isSupport(new Object[]{string}, this, changeQuickRedirect, false, 22482, new Class[]{String.class}, Integer.TYPE)) {
            num = (Integer) PatchProxy.accessDispatch(new Object[]{string}, this, changeQuickRedirect, false, 22482, new Class[]{String.class}, Integer.TYPE);
        } else if(!TextUtils.isEmpty(string)) {
            try {
                num = Integer.parseInt(string);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return num;
    }
}
