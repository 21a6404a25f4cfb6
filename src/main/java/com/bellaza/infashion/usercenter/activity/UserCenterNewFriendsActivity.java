/*
 * Runs a find-new-friends screen that picks one of four layouts from two stored flags: whether the
 * phone contacts were uploaded and whether a Weibo account is bound. showTypeView is the hub. It
 * asks client/user/pioneerfriends for a preview of each unbound source, adds a list header when
 * exactly one source is unbound, and pages client/user/newfriend by a server cursor. When that
 * reply has no in-site users, pulls switch to paging client/user/outcontactfriend by page number,
 * and both kinds of row share one NewFriendsAdapter. A contact upload that succeeds leaves for
 * another screen, while a Sina login result is posted to client/account/bind and a successful bind
 * updates the stored flags and reruns showTypeView. Most methods first ask PatchProxy whether the
 * call should be dispatched elsewhere and run their own body only when it should not.
 */
package com.bellaza.infashion.usercenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.function.ContactsTool;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.LoginSupport;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.utils.PermissionCheckUtil;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.adapter.NewFriendsAdapter;
import com.bellaza.infashion.usercenter.adapter.NewFriendsPioneerAdapter;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanBaseAccountBind;
import com.bellaza.infashion.usercenter.bean.BeanBaseNewFriends;
import com.bellaza.infashion.usercenter.bean.BeanBaseOutContactFriend;
import com.bellaza.infashion.usercenter.bean.BeanBasePioneerFriends;
import com.bellaza.infashion.usercenter.bean.BeanDataPioneerFriends;
import com.bellaza.infashion.usercenter.bean.BeanItemNewFriends;
import com.bellaza.infashion.usercenter.dialog.FindFriendDialog;
import com.bellaza.infashion.usercenter.dialog.ShowNoPressionDialog;
import com.bellaza.infashion.usercenter.event.UcBindContactEvent;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts both the screen and the IHandleData callbacks for the Sina login. The boolean flags below,
 * not the views, decide what showTypeView draws, so changes to them reach the screen only through
 * showTypeView or a list reload.
 */
public class UserCenterNewFriendsActivity extends UserCenterBaseActivity implements IHandleData{

    /**
     * Handed to every PatchProxy.isSupport and accessDispatch call in this class, including those
     * inside its anonymous and inner listener classes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sent as the type parameter of client/account/bind when handleData binds a Sina account.
     */
    public static final String TYPE_SINA = "1";

    /**
     * Server cursor for client/user/newfriend. The empty string asks for the first page and makes
     * the next result replace the list; each successful reply overwrites it with data.cursor for
     * the next pull-up.
     */
    private String mPage = "";
    /**
     * 1-based page for client/user/outcontactfriend. It is reset to 1 on pull-down or when
     * out-of-site mode starts, raised by pull-up, and stepped back by one on failure so a retry
     * asks for the same page.
     */
    private int mInvitePage = 1;
    /**
     * Whether a Weibo account is bound. It is loaded from the stored initial data in initView, set
     * by a successful bind, and reread in onEventMainThread.
     */
    private boolean mBindWeibo = false;
    // 是否绑定通讯录
    private boolean mBindContact = true;

	private ListView mLvNewFriend;
    private SwipeRefreshLayoutIn mSrlRefresh;
    /**
     * One adapter for both in-site rows (title "in") and out-of-site contact rows (title "notin").
     * The two request callbacks choose between resetItems and addItems.
     */
    private NewFriendsAdapter mNewFriendsAdapter;
    private HorizontalRecyclerView mhrlContactFriendlist;
    private HorizontalRecyclerView mhrlWeiboFriendlist;
    /**
     * Adapters for the horizontal avatar strips, created anew on each successful avatar_count "4"
     * pioneer reply.
     */
    private NewFriendsPioneerAdapter mContactPicAdapter;
    private NewFriendsPioneerAdapter mWeiBoPicAdapter;

    private Button mBtnGoToBindContact;
    private Button mBtnGoToBindSina;

    /**
     * Fallback texts, made visible when a pioneer reply has data but no list.
     */
    private TextView mTvContactText1;
    private TextView mTvContactText2;
    private TextView mTvWeiboText1;
    private TextView mTvWeiboText2;

    /**
     * Summary lines built by GetCountTextString for the two large source panels.
     */
    private TextView mWeiboCount;
    private TextView mContactCount;

    /**
     * Large find-friends panels, visible only when neither source is bound.
     */
    private LinearLayout mLlContactNewFriend;
    private LinearLayout mLlWeiboNewFriend;
    /**
     * Containers of the avatar strips inside those panels, revealed when a pioneer list arrives.
     */
    private LinearLayout mLlContactHaveFriend;
    private LinearLayout mLlWeiboHaveFriend;

    /**
     * The header inflated last. setHeaderView replaces this reference on each call, and the
     * both-bound branch of showTypeView removes the view it points to.
     */
    private View headerView;
    private LayoutInflater mLayoutInflater;
    /**
     * Count lines inside the header. Only the one for the inflated header type is assigned, and
     * avatar_count "3" pioneer results write into them.
     */
    private TextView weiboHeaderCount;
    private TextView contactHeaderCount;

    /**
     * Created by signViaSina and kept so onActivityResult can pass results back to it. It stays
     * null until a Sina login is started.
     */
    private LoginSupport support;

    /**
     * Built on the first showBindErrorDialog call and reused after that.
     */
    private Dialog mBindErrorDialog;

    /**
     * Stored initial data. Only its bind_weibo flag is read here.
     */
    private BeanAppInitialData mBeanInitData;

    /**
     * Stored login data. Its task_status_arr.auth_mobile decides whether contact actions open
     * phone authentication first.
     */
    private BeanLoginData mBeanLoginData;

    /**
     * Set when client/user/newfriend returns no in list. While it is true, both refresh directions
     * page client/user/outcontactfriend instead of the cursor list.
     */
    private boolean ifChangeToOutIn = false; // 是否换成 进行不需要绑定通讯录的 外紧站拉取好友
    /**
     * Cleared for good the first time in-site rows arrive. While it is still true,
     * GetInviteFriends replaces the list with page 1; otherwise it appends.
     */
    private boolean ifFirst = true; // 是否尚未加载到站内好友

	/**
	 * Each method here that starts with a PatchProxy.isSupport check hands the call to
	 * PatchProxy.accessDispatch when that check is true and then skips its own body. Here the body
	 * is only the superclass call.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21508, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21508, new Class[]{Bundle.class}, Void.TYPE);
        } else{
			super.onCreate(savedInstanceState);
		}
	}

    /**
     * Routes clicks from the two large panel buttons, the back button and the two header buttons.
     * The header buttons are wired in setHeaderView and each does the same as the matching panel
     * button.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21509, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21509, new Class[]{View.class}, Void.TYPE);
        } else{
            int id = v.getId();

            if (id == R.id.uc_new_friend_find_contact) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_myfriend_discoverfriend_findlist_click20);
                // Contact upload needs a verified phone number. Without auth_mobile, the
                // phone-authentication screen opens with type 0 and nothing is uploaded.
                if (!mBeanLoginData.task_status_arr.auth_mobile) {
                    Intent intent = new Intent();
                    intent.setClass(UserCenterNewFriendsActivity.this, UcPhoneAuthenticationActivity.class);
                    intent.putExtra("type",0);
                    startActivity(intent);
                } else {
                    uploadContact();
                }
            } else if (id == R.id.uc_new_friend_find_weibo) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_myfriend_discoverfriend_findweibo_click20);
                // Same Sina login flow as the header's Weibo button; each click builds a fresh
                // LoginSupport.
                signViaSina();
            } else if (id == R.id.iv_usercenter_setting_back) {
                finish();
            } else if (id == R.id.uc_new_friend_header_to_find_contact) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_myfriend_discoverfriend_findlist_click20);
                if (!mBeanLoginData.task_status_arr.auth_mobile) {
                    Intent intent = new Intent();
                    intent.setClass(UserCenterNewFriendsActivity.this, UcPhoneAuthenticationActivity.class);
                    intent.putExtra("type",0);
                    startActivity(intent);
                } else {
                    uploadContact();
                }
            } else if (id == R.id.uc_new_friend_header_to_find_weibo) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_myfriend_discoverfriend_findweibo_click20);
                signViaSina();
            }
        }
    }

	/**
	 * Reads the recommended action only when the screen was opened with from = "rec_friends". Any
	 * other caller leaves mCurRecType empty, so showTypeView starts nothing on its own.
	 */
	@Override
    public void initMembers() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21510, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21510, new Class[0], Void.TYPE);
        } else{
            String from = getIntent().getStringExtra("from");
            if(!TextUtils.isEmpty(from) && "rec_friends".equals(from)){
                mCurRecType = getIntent().getStringExtra("type");
            }
        }
	}

	/**
	 * Binds the views, loads the stored login and initial data into the binding flags, then draws
	 * the screen through showTypeView, which also starts the first requests.
	 */
	@Override
    public void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21511, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21511, new Class[0], Void.TYPE);
        } else{

            setContentView(R.layout.uc_activity_new_friends);

            mLvNewFriend = (ListView) findViewById(R.id.uc_lv_newfriends);
            mSrlRefresh = (SwipeRefreshLayoutIn) findViewById(R.id.uc_srl_newfriends);
            mLlContactNewFriend = (LinearLayout) findViewById(R.id.uc_new_friend_contact_ll);
            mLlWeiboNewFriend = (LinearLayout) findViewById(R.id.uc_new_friend_weibo_ll);


            mLlContactHaveFriend = (LinearLayout) findViewById(R.id.uc_new_friend_contact_have_friend_ll);
            mLlWeiboHaveFriend = (LinearLayout) findViewById(R.id.uc_new_friend_weibo_have_friend_ll);

            mBtnGoToBindContact = (Button) findViewById(R.id.uc_new_friend_find_contact);
            mBtnGoToBindSina = (Button) findViewById(R.id.uc_new_friend_find_weibo);

            mhrlContactFriendlist = (HorizontalRecyclerView) findViewById(R.id.uc_new_friend_contact_maybeknow_list);
            mhrlWeiboFriendlist = (HorizontalRecyclerView) findViewById(R.id.uc_new_friend_weibo_maybeknow_list);


            mTvContactText1 = (TextView) findViewById(R.id.uc_new_friend_tv_contact_text1);
            mTvContactText2 = (TextView) findViewById(R.id.uc_new_friend_tv_contact_text2);
            mTvWeiboText1 = (TextView) findViewById(R.id.uc_new_friend_tv_weibo_text1);
            mTvWeiboText2 = (TextView) findViewById(R.id.uc_new_friend_tv_weibo_text2);


            mWeiboCount = (TextView) findViewById(R.id.uc_new_friend_weibo_number);
            mContactCount = (TextView) findViewById(R.id.uc_new_friend_contact_number);

            InViewUtil.setRoundBtnBg(this, mBtnGoToBindContact, R.color.rcolor_31b482_100);
            InViewUtil.setRoundBtnBg(this, mBtnGoToBindSina, R.color.uc_new_friend_red);

            // The adapter is created here but attached to the list only in showTypeView, after any
            // header has been added.
            mNewFriendsAdapter = new NewFriendsAdapter(this);

            // If login data is missing, mBindContact keeps its default true and mBeanLoginData
            // stays null.
            if(LoginPrefs.getInstance(this) != null && LoginPrefs.getInstance(this).getLoginData() != null){
                mBeanLoginData = LoginPrefs.getInstance(this).getLoginData();
                // Contacts count as bound only when the login data has task_status_arr and the
                // stored initial data says device_authed. A null task_status_arr makes the flag
                // false.
                if(mBeanLoginData.task_status_arr != null && (LoginPrefs.getInstance(this.getApplicationContext()).getInitialData().device_authed)){
                    mBindContact = true;
                }else{
                    mBindContact = false;
                }
            }


            // Without stored initial data, mBindWeibo keeps its default false.
            if(LoginPrefs.getInstance(this) != null && LoginPrefs.getInstance(this).getInitialData() != null){
                mBeanInitData = LoginPrefs.getInstance(this).getInitialData();
                mBindWeibo = mBeanInitData.bind_weibo;
            }

            // Comes after both flags are set, since every branch of showTypeView depends on them.
            showTypeView();
        }

	}
    /**
     * One-shot action from the launching intent. showTypeView starts the Weibo login for
     * "bind_weibo" or phone authentication for "verify_mobile" and then clears the value.
     * "verify_mobile" stays set when the phone is already verified.
     */
    private String mCurRecType = ""; // 当前显示的Type  "verify_mobile": 绑定手机    "bind_weibo": 绑定微博

    /**
     * Any message posted to this handler redraws the screen through showTypeView.
     */
    Handler mhandler = new Handler(){
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 21537, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 21537, new Class[]{Message.class}, Void.TYPE);
            } else {
                super.handleMessage(msg);
                showTypeView();
            }
        }
    };

    /**
     * Chooses among four layouts from mBindContact and mBindWeibo. With neither bound, both large
     * panels show with avatar_count "4" previews. With one bound, the panels are hidden, a header
     * for the other source gets an avatar_count "3" preview, and the newfriend list loads from the
     * first cursor. With both bound, the header is dropped and only the list loads. Example:
     * contacts bound and Weibo not gives a Weibo header plus a newfriend request with cursor "".
     */
    private void showTypeView(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21512, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21512, new Class[0], Void.TYPE);
        } else {
            if (!mBindContact && !mBindWeibo) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_myfriend_discoverfriend_findlist20);
                StatisticsUtil.Umeng.onEvent(this, R.string.um_myfriend_discoverfriend_findweibo20);
                // The "4" requests fill the large panels. The pioneer callback keys on both type
                // and avatar_count to pick which views to fill.
                getPoineerFriendsTask("contact", "4");
                getPoineerFriendsTask("weibo", "4");
                mLlContactNewFriend.setVisibility(View.VISIBLE);
                mLlWeiboNewFriend.setVisibility(View.VISIBLE);
                // Honours the launch action once. Both sources are open here, so either Weibo
                // binding or phone authentication may start.
                if (!TextUtils.isEmpty(mCurRecType)) {
                    if ("bind_weibo".equals(mCurRecType)) {
                        signViaSina();
                        mCurRecType = "";
                    } else if ("verify_mobile".equals(mCurRecType)) {
                        // Phone authentication opens only if the number is not yet verified;
                        // otherwise mCurRecType is kept.
                        if (!mBeanLoginData.task_status_arr.auth_mobile) {
                            Intent intent = new Intent();
                            intent.setClass(UserCenterNewFriendsActivity.this, UcPhoneAuthenticationActivity.class);
                            intent.putExtra("type", 0);
                            startActivity(intent);
                            mCurRecType = "";
                        }
                    }
                }
            } else if (mBindContact && !mBindWeibo) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_myfriend_discoverfriend_findweibo20);

                mLlContactNewFriend.setVisibility(View.GONE);
                mLlWeiboNewFriend.setVisibility(View.GONE);

                // Only Weibo is unbound, so only its header preview is fetched. The "3" result
                // writes into weiboHeaderCount, which setHeaderView creates just below.
                getPoineerFriendsTask("weibo", "3");

                // The header is added before setAdapter; on older Android versions, ListView
                // accepts headers only before an adapter is set.
                setHeaderView("weibo");
                mLvNewFriend.setAdapter(mNewFriendsAdapter);
                // Clearing the cursor makes the newfriend callback replace the adapter's rows
                // rather than append to them.
                mPage = "";
                getNewFriendsTask(mPage);

                if (!TextUtils.isEmpty(mCurRecType)) {
                    if ("bind_weibo".equals(mCurRecType)) {
                        signViaSina();
                        mCurRecType = "";
                    } else if ("verify_mobile".equals(mCurRecType)) {
                        if (!mBeanLoginData.task_status_arr.auth_mobile) {
                            Intent intent = new Intent();
                            intent.setClass(UserCenterNewFriendsActivity.this, UcPhoneAuthenticationActivity.class);
                            // This branch opens phone authentication with type 2, while the other
                            // branches and onClick pass 0.
                            intent.putExtra("type", 2);
                            startActivity(intent);
                            mCurRecType = "";
                        }
                    }
                }
            } else if (!mBindContact && mBindWeibo) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_myfriend_discoverfriend_findlist20);

                mLlContactNewFriend.setVisibility(View.GONE);
                mLlWeiboNewFriend.setVisibility(View.GONE);

                getPoineerFriendsTask("contact", "3");
                setHeaderView("contact");
                mLvNewFriend.setAdapter(mNewFriendsAdapter);
                mPage = "";
                getNewFriendsTask(mPage);
                if (!TextUtils.isEmpty(mCurRecType)) {
                    if ("verify_mobile".equals(mCurRecType)) {
                        if (!mBeanLoginData.task_status_arr.auth_mobile) {
                            Intent intent = new Intent();
                            intent.setClass(UserCenterNewFriendsActivity.this, UcPhoneAuthenticationActivity.class);
                            intent.putExtra("type", 0);
                            startActivity(intent);
                            mCurRecType = "";
                        }
                    }
                }
            } else {
                // Both sources bound: no panels and no header, only the list. This branch is also
                // reached when a Weibo bind succeeds from the contacts-only state, so the Weibo
                // header added earlier is taken off here.
                mLlContactNewFriend.setVisibility(View.GONE);
                mLlWeiboNewFriend.setVisibility(View.GONE);
                mLvNewFriend.removeHeaderView(headerView);
                mLvNewFriend.setAdapter(mNewFriendsAdapter);
                mPage = "";
                getNewFriendsTask(mPage);
            }
        }
	}


	@Override
    public void setDataToView() {
		
	}

	@Override
    public void setListeners() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21513, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21513, new Class[0], Void.TYPE);
        } else{
			 // Only the two panel buttons and the back button are wired here; the header buttons
			 // are wired when their header is inflated.
			 mBtnGoToBindSina.setOnClickListener(this);
	        mBtnGoToBindContact.setOnClickListener(this);
	        findViewById(R.id.iv_usercenter_setting_back).setOnClickListener(this);
	        //设置下拉刷新功能
	        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
	        	
				@Override
				public void onRefresh(int direction) {
					// direction 1 is the pull-down refresh from the first page and direction 2
					// loads the next page. In out-of-site mode both need contacts permission, and
					// without it the pull starts no request.
					if (PatchProxy.isSupport(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 21528, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 21528, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else if (direction == 1) {
                        // 下拉刷新
                        if (ifChangeToOutIn) {
                            if (PermissionCheckUtil.checkContactsAccess(UserCenterNewFriendsActivity.this)) {
                                // Pull-down restarts the invite list from page 1.
                                mInvitePage = 1;
                                GetInviteFriends(mInvitePage);
                            }
                        } else {
                            mPage = "";
                            getNewFriendsTask(mPage);
                        }
                    } else if (direction == 2) {
                        if (ifChangeToOutIn) {
                            if (PermissionCheckUtil.checkContactsAccess(UserCenterNewFriendsActivity.this)) {
                                // Raised before the request; GetInviteFriends steps it back if
                                // that page fails.
                                mInvitePage = mInvitePage + 1;
                                GetInviteFriends(mInvitePage);
                            }
                        } else {
                            // Reuses the cursor left by the last newfriend reply, so the result is
                            // appended.
                            getNewFriendsTask(mPage);
                        }
                    }
                }
            });
        }
	}

    


    /**
     * Starts a Sina login through a new LoginSupport each time. This activity is passed to both
     * init and sinaLogin, and it is the IHandleData whose handleData below posts the bind.
     */
    private void signViaSina() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21514, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21514, new Class[0], Void.TYPE);
        } else{
			support = new LoginSupport();
			support.init(this);
			support.sinaLogin(this);
		}
    }
    /**
     * Fetches the pioneer preview for one source ("contact" or "weibo"). avatar_count is sent to
     * the server and also tells the callback which views to fill: "4" for the large panels, "3"
     * for the list header. A failed request leaves the views as they were.
     */
    private void getPoineerFriendsTask(final String type, final String avatar_count){
    	if (PatchProxy.isSupport(new Object[]{type, avatar_count}, this, changeQuickRedirect, false, 21515, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, avatar_count}, this, changeQuickRedirect, false, 21515, new Class[]{String.class, String.class}, Void.TYPE);
        } else{
            HttpLauncher launcher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST, "client/user/pioneerfriends");
            launcher.putParam("type", type);
            launcher.putParam("avatar_count", avatar_count);
            launcher.excute(BeanBasePioneerFriends.class);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 21529, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 21529, new Class[]{Object.class}, Void.TYPE);
                    } else if (!isFinishing()) {
                        // Reached only while the activity is not finishing, so late replies touch
                        // no views.
                        BeanBasePioneerFriends pbf = (BeanBasePioneerFriends) result;
                        // A reply with succ false changes nothing.
                        if (pbf.succ == true) {
                            // A non-empty preview shows the strip and the summary line.
                            // GetCountTextString gets 0 for contact wording and 1 for Weibo
                            // wording.
                            if (pbf.data != null && pbf.data.list != null) {
                                if ("contact".equals(type) && "4".equals(avatar_count)) {
                                    mLlContactHaveFriend.setVisibility(View.VISIBLE);
                                    mContactCount.setText(GetCountTextString(pbf.data, 0));
                                    // Each reply builds a new horizontal layout manager and
                                    // adapter, replacing any earlier strip contents.
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UserCenterNewFriendsActivity.this);
                                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                    mhrlContactFriendlist.setLayoutManager(linearLayoutManager);
                                    mContactPicAdapter = new NewFriendsPioneerAdapter(UserCenterNewFriendsActivity.this, pbf.data.list);
                                    mhrlContactFriendlist.setAdapter(mContactPicAdapter);
                                }
                                if ("weibo".equals(type) && "4".equals(avatar_count)) {
                                    mLlWeiboHaveFriend.setVisibility(View.VISIBLE);
                                    mWeiboCount.setText(GetCountTextString(pbf.data, 1));
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UserCenterNewFriendsActivity.this);
                                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                    mhrlWeiboFriendlist.setLayoutManager(linearLayoutManager);
                                    mWeiBoPicAdapter = new NewFriendsPioneerAdapter(UserCenterNewFriendsActivity.this, pbf.data.list);
                                    mhrlWeiboFriendlist.setAdapter(mWeiBoPicAdapter);
                                }
                                if ("weibo".equals(type) && "3".equals(avatar_count)) {
                                    weiboHeaderCount.setText(GetCountTextString(pbf.data, 1));
                                }
                                if ("contact".equals(type) && "3".equals(avatar_count)) {
                                    contactHeaderCount.setText(GetCountTextString(pbf.data, 0));
                                }
                            } else if (pbf.data != null && pbf.data.list == null) {
                                // Data without a list makes the panels show their fallback texts
                                // and the headers show fixed invitations instead of a count line.
                                // Null data leaves everything unchanged.
                                if ("contact".equals(type) && "4".equals(avatar_count)) {
                                    mTvContactText1.setVisibility(View.VISIBLE);
                                    mTvContactText2.setVisibility(View.VISIBLE);
                                }
                                if ("weibo".equals(type) && "4".equals(avatar_count)) {
                                    mTvWeiboText1.setVisibility(View.VISIBLE);
                                    mTvWeiboText2.setVisibility(View.VISIBLE);
                                }
                                if ("weibo".equals(type) && "3".equals(avatar_count)) {
                                    weiboHeaderCount.setText("听说10个用微博的人中就有9个在用in快去找一找你的微博好友");
                                }
                                if ("contact".equals(type) && "3".equals(avatar_count)) {
                                    contactHeaderCount.setText("已经有通讯录好友捷足先登在玩in了，去看看Ta们都是谁");
                                }
                            }
                        }
                    }
                }

                @Override
                public void doFailure(int errcode, String errmsg) {
                }
            });
        }
    }

    /**
     * Builds the summary under a preview from up to two names, then data.count and the source
     * word. Example: names name0, name1 and name2, count 12, type 1 give
     * "name0,name1和另外12个朋友已经在微博找过朋友了~". With exactly two names the "和另外" joiner is left out, with
     * one name the count follows it directly, and a null or empty list gives "".
     */
    private String GetCountTextString(BeanDataPioneerFriends data, int type){
    	if (PatchProxy.isSupport(new Object[]{data, type}, this, changeQuickRedirect, false, 21516, new Class[]{BeanDataPioneerFriends.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data, type}, this, changeQuickRedirect, false, 21516, new Class[]{BeanDataPioneerFriends.class, Integer.TYPE}, String.class);
        }
        String content = "";
        String typeStr = "";
        // A type other than 0 or 1 leaves the source word empty.
        if(type == 0){
            typeStr = "通讯录";
        }else if(type == 1){
            typeStr = "微博";
        }
        if(data != null && data.list != null){
            // Only the first two names are shown even for longer lists. data.count is appended as
            // given, not computed from the list size.
            if(data.list.size() > 2){
                content = data.list.get(0).name + "," + data.list.get(1).name + "和另外" + data.count + "个朋友已经在" + typeStr +"找过朋友了~";
            }else if(data.list.size() == 2){
                content = data.list.get(0).name + "," + data.list.get(1).name + data.count+ "个朋友已经在" +typeStr +"找过朋友了~";
            }else if(data.list.size() == 1){
                content = data.list.get(0).name + data.count + "个朋友已经在" + typeStr +"找过朋友了~";
            }
        }
        return content;
    }

    /**
     * Loads one page of in-site new friends by cursor; an empty page argument means the first
     * page. When the reply has no in list, it switches the screen to out-of-site mode and chains
     * GetInviteFriends. It also copies the server's auth_mobile flag into the stored login data.
     */
    private void getNewFriendsTask(String page){
    	if (PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, false, 21517, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{page}, this, changeQuickRedirect, false, 21517, new Class[]{String.class}, Void.TYPE);
        } else{
            // Down refresh is switched off while the request runs. Only the in-list branch below
            // or a non-empty invite page switches it back on.
            mSrlRefresh.setRefreshingDownAble(false);
            HttpLauncher launcher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST, "client/user/newfriend");
            launcher.putParam("cursor", String.valueOf(page));
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 21530, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 21530, new Class[]{Object.class}, Void.TYPE);
                    } else if (!isFinishing()) {
                        // Hides the loading dialog before the rows are handled.
                        mShowSthUtil.hideLoadingDialog();

                        BeanBaseNewFriends n = (BeanBaseNewFriends) result;
                        List<BeanItemNewFriends> list = new ArrayList<BeanItemNewFriends>();

                        //数据请求成功
                        if (n.succ) {
                            // 成功
                            if (n.data != null) {
                                // An in list, even an empty one, keeps the screen in cursor mode.
                                // Its rows are tagged "in" so the adapter can tell them from
                                // invite rows.
                                if (n.data.in != null) {
                                    StatisticsUtil.Umeng.onEvent("um_myfriend_discoverfriend_rec_y");
                                    for (BeanItemNewFriends num : n.data.in) {
                                        num.title = "in";
                                        list.add(num);
                                    }

                                    // From here on, invite pages append after the in-site rows,
                                    // and both pulls use the cursor.
                                    ifFirst = false;
                                    ifChangeToOutIn = false;
                                    mSrlRefresh.setRefreshingDownAble(true);
                                } else {
                                    // 没有入站数据
                                    ifChangeToOutIn = true;
                                    // With no in list, the screen switches to out-of-site mode
                                    // starting at page 1. Without contacts permission, the invite
                                    // list is not requested and down refresh stays off.
                                    mInvitePage = 1;
                                    if (PermissionCheckUtil.checkContactsAccess(UserCenterNewFriendsActivity.this)) {
                                        GetInviteFriends(mInvitePage);
                                    } else {
                                        mSrlRefresh.setRefreshingDownAble(false);
                                    }
                                }
                                // Decided from mPage before it is overwritten below: the first
                                // page (cursor "") replaces rows and later pages append. In the
                                // no-in branch the list is empty, so a first page clears the
                                // adapter.
                                if ("".equals(mPage)) {
                                    mNewFriendsAdapter.resetItems(list);
                                } else {
                                    mNewFriendsAdapter.addItems(list);
                                }

                                // The next pull-up sends this cursor.
                                mPage = n.data.cursor;

                                // Keeps the stored auth_mobile in step with the server, so later
                                // contact clicks and launch actions see the current verification
                                // state.
                                LoginPrefs.getInstance(UserCenterNewFriendsActivity.this).getLoginData().task_status_arr.auth_mobile = n.data.task_status_arr.auth_mobile;
                                LoginPrefs.getInstance(UserCenterNewFriendsActivity.this).saveLoginDataToSP();
                            } else {
                                // A success without data turns down refresh off.
                                mSrlRefresh.setRefreshingDownAble(false);
                            }
                        }
                        // 刷新加载结束
                        mSrlRefresh.setRefreshingDown(false);
                        // Both indicators stop on any reply handled here, successful or not, as
                        // long as the activity is not finishing.
                        mSrlRefresh.setRefreshingUp(false);
                    }
                }

                // A failed request only stops the indicators and hides the loading dialog. mPage
                // is untouched, so the next pull repeats the same cursor.
                @Override
                public void doFailure(int errcode, String errmsg) {
                    if (PatchProxy.isSupport(new Object[]{errcode, errmsg}, this, changeQuickRedirect, false, 21531, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errcode, errmsg}, this, changeQuickRedirect, false, 21531, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        mShowSthUtil.hideLoadingDialog();
                        mSrlRefresh.setRefreshingDown(false);
                        mSrlRefresh.setRefreshingUp(false);
                    }
                }
            });
            launcher.excute(BeanBaseNewFriends.class);
        }
    }

    /**
     * Loads one page of phone contacts not yet on the site and turns each into a "notin" row,
     * copying mobile, mobile_id and real_name (as name). Page 1 replaces the list only while no
     * in-site rows have been shown; otherwise rows are appended after what is already there.
     */
    private void GetInviteFriends(int page) {
    	if (PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, false, 21518, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{page}, this, changeQuickRedirect, false, 21518, new Class[]{Integer.TYPE}, Void.TYPE);
        } else{
            HttpLauncher launcher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST, "client/user/outcontactfriend");
            launcher.putParam("page", String.valueOf(page));
            launcher.excute(BeanBaseOutContactFriend.class);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 21532, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 21532, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanBaseOutContactFriend n = (BeanBaseOutContactFriend) result;
                        List<BeanItemNewFriends> list = new ArrayList<BeanItemNewFriends>();

                        //数据请求成功
                        if (n.succ) {
                            // 成功
                            if (n.data != null && n.data.size() > 0) {
                                for (int i = 0; i < n.data.size(); i++) {
                                    BeanItemNewFriends nf = new BeanItemNewFriends();
                                    nf.title = "notin";
                                    nf.mobile = n.data.get(i).mobile;
                                    nf.mobile_id = n.data.get(i).mobile_id;
                                    nf.name = n.data.get(i).real_name;
                                    list.add(nf);
                                }

                                // Example: opened with no in-site friends, ifFirst is true, so
                                // page 1 replaces the rows and pages 2 and 3 append. After in-site
                                // rows have loaded once, even page 1 appends.
                                if (ifFirst && mInvitePage == 1) {
                                    mNewFriendsAdapter.resetItems(list);
                                } else {
                                    mNewFriendsAdapter.addItems(list);
                                }
                                // A page with rows allows further refreshing; an empty page turns
                                // down refresh off, which ends the paging.
                                mSrlRefresh.setRefreshingDownAble(true);
                            } else {
                                mSrlRefresh.setRefreshingDownAble(false);
                            }
                            // 刷新加载结束
                            mSrlRefresh.setRefreshingDown(false);
                            mSrlRefresh.setRefreshingUp(false);
                        } else {
                            // With succ false, the page is rolled back (never below 1) so the same
                            // page is asked for again. The indicators are left as they are in this
                            // case.
                            if (mInvitePage > 1) {
                                mInvitePage = mInvitePage - 1;
                            }
                        }

                    }
                }

                @Override
                public void doFailure(int errcode, String errmsg) {
                    if (PatchProxy.isSupport(new Object[]{errcode, errmsg}, this, changeQuickRedirect, false, 21533, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errcode, errmsg}, this, changeQuickRedirect, false, 21533, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        mSrlRefresh.setRefreshingDown(false);
                        mSrlRefresh.setRefreshingUp(false);
                        // Same rollback as an unsuccessful reply. Example: a failed page 4 leaves
                        // mInvitePage at 3, and the next pull-up asks for 4 again.
                        if (mInvitePage > 1) {
                            mInvitePage = mInvitePage - 1;
                        }
                    }
                }
            });
        }
    }

	/**
	 * Inflates the header for the one unbound source, wires its button to onClick, keeps its count
	 * text for the pioneer callback, and adds it to the list. Any type other than "contact" or
	 * "weibo" does nothing.
	 */
	private void setHeaderView(String type){
    	if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 21519, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 21519, new Class[]{String.class}, Void.TYPE);
        } else{
            // The inflater is created once and reused.
            if (mLayoutInflater == null) {
                mLayoutInflater = LayoutInflater.from(this);
            }

            if ("contact".equals(type)) {
                // Inflated with no parent, because addHeaderView attaches it to the list.
                headerView = mLayoutInflater.inflate(R.layout.new_friends_headerview_contact, null);

                headerView.findViewById(R.id.uc_new_friend_header_to_find_contact).setOnClickListener(this);

                contactHeaderCount = (TextView) headerView.findViewById(R.id.uc_header_contact_count);
                if(mLvNewFriend != null){
                    mLvNewFriend.addHeaderView(headerView);
                }
            } else if ("weibo".equals(type)) {
                headerView = mLayoutInflater.inflate(R.layout.new_friends_headerview_weibo, null);

                headerView.findViewById(R.id.uc_new_friend_header_to_find_weibo).setOnClickListener(this);

                weiboHeaderCount = (TextView) headerView.findViewById(R.id.uc_new_friend_header_weibo_number);
                if(mLvNewFriend != null){
                    mLvNewFriend.addHeaderView(headerView);
                }
            }
        }
    }

	/**
     * 上传通讯录
     */
    private void uploadContact() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21520, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21520, new Class[0], Void.TYPE);
        } else{
            // The loading dialog stays up until the upload answers: onFailed hides it, and on
            // success it is hidden before the screen finishes.
            mShowSthUtil.showLoadingDialog(R.string.is_looking_for_contact);

            // UPLOAD asks ContactsTool to send the device contacts, and onOk acts only on that
            // same type.
            ContactsTool tool = new ContactsTool(this, ContactsTool.UPLOAD_TYPE.UPLOAD);
            tool.upload();
            tool.setOnUploadListener(new ContactsTool.OnUploadListener() {

                @Override
                public void onOk(ContactsTool.UPLOAD_TYPE type, int number) {
                	if (PatchProxy.isSupport(new Object[]{type, new Integer(number)}, this, changeQuickRedirect, false, 21534, new Class[]{ContactsTool.UPLOAD_TYPE.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{type, new Integer(number)}, this, changeQuickRedirect, false, 21534, new Class[]{ContactsTool.UPLOAD_TYPE.class, Integer.TYPE}, Void.TYPE);
                    } else if (type.equals(ContactsTool.UPLOAD_TYPE.UPLOAD)) {
                        // Success marks contacts bound both here and in the stored initial data
                        // (device_authed), so a later initView sees it. It then hands off to
                        // UserCenterFriendsAddActivity and closes this screen instead of redrawing
                        // it.
                        mBindContact = true;
                        LoginPrefs.getInstance(UserCenterNewFriendsActivity.this).getInitialData().device_authed = true;
                        LoginPrefs.getInstance(UserCenterNewFriendsActivity.this).saveInitialDataToSP();
                        StatisticsUtil.Umeng.onEvent(UserCenterNewFriendsActivity.this, R.string.um_myfriend_discoverfriend_findlist_success20);
                        mShowSthUtil.hideLoadingDialog();
                        Intent intent = new Intent(UserCenterNewFriendsActivity.this, UserCenterFriendsAddActivity.class);
                        intent.putExtra("type ", 1);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void onFailed(ContactsTool.FAILED_REASON reason) {
                    if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, 21535, new Class[]{ContactsTool.FAILED_REASON.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, 21535, new Class[]{ContactsTool.FAILED_REASON.class}, Void.TYPE);
                    } else {
                        // Every failure hides the dialog and logs a failure event; the reason then
                        // decides the follow-up.
                        mShowSthUtil.hideLoadingDialog();
                        StatisticsUtil.Umeng.onEvent(UserCenterNewFriendsActivity.this, R.string.um_myfriend_discoverfriend_findlist_fail20);
                        // Missing permission brings up an explanatory dialog whose right button
                        // opens the no-permission guide and closes itself.
                        if (ContactsTool.FAILED_REASON.NO_PERMISSION.equals(reason)) {
                            // 没有权限
                            StatisticsUtil.Umeng.onEvent(UserCenterNewFriendsActivity.this, R.string.um_myfriend_discoverfriend_findlist_fail_uploadnow20);

                            final FindFriendDialog finddialog = new FindFriendDialog(UserCenterNewFriendsActivity.this);
                            finddialog.setRightClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21536, new Class[]{View.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21536, new Class[]{View.class}, Void.TYPE);
                                    } else {
                                        showNoPremission();
                                        finddialog.dismiss();
                                    }
                                }
                            });
                            finddialog.show();

                        } else if (ContactsTool.FAILED_REASON.UPLOAD_THIRD_SERVER_FAILED.equals(reason)) {
                            // Failure on the third-party server and any other failure each get
                            // their own short toast.
                            Toast.makeText(UserCenterNewFriendsActivity.this, "upload failed", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(UserCenterNewFriendsActivity.this, "upload my failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the no-permission guide dialog unless the activity is already finishing.
     */
    private void showNoPremission() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21521, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21521, new Class[0], Void.TYPE);
        } else{
            if (!isFinishing()) {
                final ShowNoPressionDialog dialog = new ShowNoPressionDialog(UserCenterNewFriendsActivity.this, R.style.usercenter_my_dialog);
                dialog.show();

            }
        }
    }

	/**
	 * Forwards activity results to the LoginSupport of the last Sina login. Before any login,
	 * support is null and nothing is forwarded.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 21522, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 21522, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else{
			super.onActivityResult(requestCode, resultCode, data);
			if (support != null) {
				support.setOnActivityResult(requestCode, resultCode, data);
			}
		}
		
	}

	/**
	 * Receives the Sina login result as a JSON object and posts its uid, token and expires values
	 * as a bind request. Nothing is sent once the activity is finishing.
	 */
	@Override
    public void handleData(String data, int index) {
		if (PatchProxy.isSupport(new Object[]{data, new Integer(index)}, this, changeQuickRedirect, false, 21523, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(index)}, this, changeQuickRedirect, false, 21523, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else if(!isFinishing()){
			//绑定新浪登录
			HashMap<String, Object> sinaMap = JSONObject.parseObject(data, new TypeReference<HashMap<String, Object>>(){});
			String uid = (String) sinaMap.get("uid");//注意这个键名称
			String token = (String) sinaMap.get("token");
			String expires = (String) sinaMap.get("expires");
			String refresh = (String) sinaMap.get("refresh");
            // uid goes out as open_id and expires as expires_in; no user info is passed.
            doBinding(TYPE_SINA, uid, token, expires, null);
		}
	}

	/**
	 * A failed Sina login only logs the Weibo failure event.
	 */
	@Override
    public void handleFalure(String msg, int index) {
		if (PatchProxy.isSupport(new Object[]{msg, new Integer(index)}, this, changeQuickRedirect, false, 21524, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg, new Integer(index)}, this, changeQuickRedirect, false, 21524, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else{

            StatisticsUtil.Umeng.onEvent(this, R.string.um_myfriend_discoverfriend_findweibo_fail20);
        }
	}


    /**
     * Handles the client/account/bind reply. On success, it records the Weibo binding in memory
     * and in both stored data objects, then redraws through showTypeView, which now takes a
     * Weibo-bound branch. On failure, it logs the event and shows the server's error.
     */
    private class AccountBindListener implements HttpCore.OnCompleteListener {

        public void doSuccess(Object result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 21539, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 21539, new Class[]{Object.class}, Void.TYPE);
            } else if (result != null) {
                BeanBaseAccountBind bind = (BeanBaseAccountBind) result;
                if(bind.succ) {
                    StatisticsUtil.Umeng.onEvent(UserCenterNewFriendsActivity.this, R.string.um_myfriend_discoverfriend_findweibo_success20);
                    // Both stored objects carry bind_weibo, and both are saved so that initView
                    // and onEventMainThread later read true.
                    mBindWeibo = true;
                    LoginPrefs.getInstance(UserCenterNewFriendsActivity.this).getInitialData().bind_weibo = true;
                    LoginPrefs.getInstance(UserCenterNewFriendsActivity.this).getLoginData().bind_weibo = true;
                    LoginPrefs.getInstance(UserCenterNewFriendsActivity.this).saveLoginDataToSP();
                    LoginPrefs.getInstance(UserCenterNewFriendsActivity.this).saveInitialDataToSP();
                    mShowSthUtil.showLoadingDialog();
                    // Example: with contacts bound before, this now reaches the both-bound branch,
                    // which removes the Weibo header and reloads the list.
                    showTypeView();
                } else {
                    StatisticsUtil.Umeng.onEvent(UserCenterNewFriendsActivity.this, R.string.um_myfriend_discoverfriend_findweibo_fail20);
                    if(!TextUtils.isEmpty(bind.code)){
                        // Error code "20123" gets the modal dialog with the server message. Other
                        // codes show the message as a toast if there is one, and an empty code
                        // shows nothing.
                        if(bind.code.equals("20123")){
                            showBindErrorDialog(bind.msg);
                        }else if(!TextUtils.isEmpty(bind.msg)){
                            Toast.makeText(UserCenterNewFriendsActivity.this, bind.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Runs for both outcomes of a non-null result, so the dialog shown in the success
                // branch is closed right after showTypeView returns.
                mShowSthUtil.hideLoadingDialog();
            }
        }

        /**
         * A failed request logs the Weibo failure event and closes any loading dialog, without a
         * message to the user.
         */
        public void doFailure(int errcode, String errmsg) {
            if (PatchProxy.isSupport(new Object[]{errcode, errmsg}, this, changeQuickRedirect, false, 21540, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{errcode, errmsg}, this, changeQuickRedirect, false, 21540, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            } else {
                StatisticsUtil.Umeng.onEvent(UserCenterNewFriendsActivity.this, R.string.um_myfriend_discoverfriend_findweibo_fail20);
                mShowSthUtil.hideLoadingDialog();
            }
        }

    }

	/**
     * 绑定第三方账号
     */
    private void doBinding(String type, String openId, String accessToken, String expiredAt, String userInfo) {
    	if (PatchProxy.isSupport(new Object[]{type, openId, accessToken, expiredAt, userInfo}, this, changeQuickRedirect, false, 21525, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, openId, accessToken, expiredAt, userInfo}, this, changeQuickRedirect, false, 21525, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
        } else{
            // Unlike the list requests, this launcher gets 1 instead of 0, and each credential
            // parameter is added with an extra true argument.
            HttpLauncher launcher = new HttpLauncher(this, 1, UserCenterConstants.Link.HOST, "client/account/bind");
            launcher.putParam("type", type, true);
            launcher.putParam("open_id", openId, true);
            launcher.putParam("access_token", accessToken, true);
            launcher.putParam("expires_in", expiredAt, true);
            // user_info is sent only when non-empty. handleData passes null, so the bind from this
            // screen never includes it.
            if (!TextUtils.isEmpty(userInfo)) {
                launcher.putParam("user_info", userInfo);
            }
            // AccountBindListener handles the reply; as an inner class, it can update the flags
            // and views of this activity.
            launcher.setOnCompleteListener(new AccountBindListener());
            launcher.excute(BeanBaseAccountBind.class);
        }
    }

    private void showBindErrorDialog(String msg) {
    	if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 21526, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 21526, new Class[]{String.class}, Void.TYPE);
        } else{
            // The dialog is set up on the first call only. Each call shows it with the message
            // passed in.
            if (mBindErrorDialog == null) {
                mBindErrorDialog = new Dialog(UserCenterNewFriendsActivity.this, R.style.usercenter_my_dialog);
                mBindErrorDialog.setContentView(R.layout.usercenter_dialog_account_bind_error);
                mBindErrorDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21538, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21538, new Class[]{View.class}, Void.TYPE);
                        } else{
                            mBindErrorDialog.dismiss();
                        }
                    }
                });
            }
            ((TextView)mBindErrorDialog.findViewById(R.id.tv_content)).setText(msg);
            mBindErrorDialog.show();
        }
    }

    /**
     * EventBus delivers UcBindContactEvent here on the main thread. A contact event starts the
     * upload right away. A Weibo event rereads the stored login data and bind_weibo flag instead
     * of relying on the in-memory ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UcBindContactEvent event) {
    	if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 21527, new Class[]{UcBindContactEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 21527, new Class[]{UcBindContactEvent.class}, Void.TYPE);
        } else {
            if (event.ifBindContact) {
                // 绑定通讯录
                uploadContact();
            } else {
                // 绑定微博
                mBeanLoginData = LoginPrefs.getInstance(UserCenterNewFriendsActivity.this).getLoginData();
                mBindWeibo = LoginPrefs.getInstance(UserCenterNewFriendsActivity.this).getInitialData().bind_weibo;

                // The list is reloaded from the first cursor only when contacts are still unbound
                // and Weibo is now bound. showTypeView is not called, so the panels and headers
                // stay as they are.
                if (!mBindContact && mBindWeibo) {
                    mPage = "";
                    getNewFriendsTask(mPage);
                }
            }
        }
    }



}
