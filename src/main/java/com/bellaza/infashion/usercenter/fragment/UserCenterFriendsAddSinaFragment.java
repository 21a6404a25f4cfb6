/*
 * Shows the user's Weibo friends in one paged, pull-to-refresh list, and when that feed runs out,
 * people they may know. initView picks the bound or unbound panel from the stored bind_weibo flag
 * and, when bound, requests the first friend page. The refresh listener then either reloads page 1
 * or asks the active source for its next page. mPagination keeps one page counter per source, and
 * mIsChangeMaybe moves paging to the may-know feed once the friend feed returns no data. When
 * unbound, the bind button starts the Sina login; handleData posts the token to the bind endpoint,
 * and AccountBindListener saves the flag and reloads friends on success.
 */
package com.bellaza.infashion.usercenter.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.InPlatform;
import com.bellaza.infashion.lib.support.LoginSupport;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.adapter.SinaFriendslistAdapter;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanBaseAccountBind;
import com.bellaza.infashion.usercenter.bean.BeanBaseNormalMsg;
import com.bellaza.infashion.usercenter.bean.BeanBaseSinaFriends;
import com.bellaza.infashion.usercenter.bean.BeanItemSinaFriends;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements IHandleData so that LoginSupport can hand the Sina login result back to handleData or
 * handleFalure.
 */
public class UserCenterFriendsAddSinaFragment extends UserCenterBaseFragment implements IHandleData {
    private ImageView mIvBack;
    private TextView mTvTitle;   // 标题
    private ListView mLvSinaFriends;
    private SwipeRefreshLayoutIn mSrlSinafriends;
    private SinaFriendslistAdapter mSinaFriendslistAdapter;
    private View mVTitleBar;
    private boolean mHideTitleBar;
    private LoginSupport mSupport;
    private Button mbtnBindsina;
    private LinearLayout mLlHaveNoResult;// 无结果的view
    private LinearLayout mLlHaveSinaResult;// 有结果的view
    private LinearLayout mllNoBind;
    /**
     * Index 0 counts friend-feed pages and index 1 counts may-know pages. Both start at 1 in
     * initView. Each is raised before a next-page request and lowered again when that request
     * fails, but never below 1.
     */
    private int[] mPagination = new int[2];
    /**
     * Values for setViewState; each shows exactly one of the three panels. Any other value leaves
     * visibility as it is.
     */
    private static final int STATE_NO_BIND = 3;
    private static final int STATE_HAVE_RESULT = 4;
    private static final int STATE_NO_RESULT = 5;
    private static final int TASK_BINDWEIBO = 0;
    private static final int TASK_MAYBEKNOW = 1;
    /**
     * Sent as the bind "type" parameter when handleData calls doBinding.
     */
    public static final String TYPE_SINA = "1";
    private boolean mIsBindweibo = false;//是否已经绑定过新浪
    /**
     * Becomes true when a successful friend-feed response has null data. From then on, pull-up
     * pages through the may-know feed until a pull-down resets it.
     */
    private boolean mIsChangeMaybe = false;
    private boolean mMaybeKnowNoResult = false;
    /**
     * Starts true and becomes false after the first friend page with data. The may-know handler
     * reads it to decide whether its first page replaces or extends the list, and whether the
     * empty panel can appear.
     */
    private boolean mSinaNoResult = true;
    private Dialog mBindErrorDialog;

    private boolean ifFirst;
    @Override
    public View inflateFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.uc_fragment_friends_addsina, container, false);
    }
    /**
     * Takes effect only if called before initView, which reads the flag once to hide the title
     * bar.
     */
    public void setHideTitleBar(boolean b) {
        this.mHideTitleBar = b;
    }

    @Override
    public void initView() {
        mVTitleBar = findViewById(R.id.v_usercenter_title_bar);
        if (mHideTitleBar) {
            mVTitleBar.setVisibility(View.GONE);
        }

        mIvBack = (ImageView) findViewById(R.id.iv_usercenter_setting_back);
        mTvTitle = (TextView) findViewById(R.id.tv_usercenter_setting_title);
        mLvSinaFriends = (ListView) findViewById(R.id.uc_lv_contactfriends);
        mSinaFriendslistAdapter = new SinaFriendslistAdapter(mActivity);
        mLvSinaFriends.setAdapter(mSinaFriendslistAdapter);
        mSrlSinafriends = (SwipeRefreshLayoutIn) findViewById(R.id.uc_srl_contactfriends);
        mLlHaveNoResult = (LinearLayout) findViewById(R.id.uc_add_contact_have_no_result);
        mLlHaveSinaResult = (LinearLayout) findViewById(R.id.uc_add_contact_have_result);
        mllNoBind = (LinearLayout) findViewById(R.id.uc_new_friend_weibo_ll);
        mbtnBindsina = (Button) findViewById(R.id.uc_new_friend_find_weibo);
        // Both sources start from page 1 each time the views are built.
        mPagination[0] = 1;
        mPagination[1] = 1;
        // Each step of the chain is null-checked, so a missing prefs instance or missing initial
        // data counts as not bound.
        if (LoginPrefs.getInstance(mActivity) != null && LoginPrefs.getInstance(mActivity).getInitialData() != null && LoginPrefs.getInstance(mActivity).getInitialData().bind_weibo) {
            mIsBindweibo = true;
        } else {
            mIsBindweibo = false;
        }
        if (mIsBindweibo) {
            setViewState(STATE_HAVE_RESULT);
            getWeiboFriends(mPagination[0]);
        } else {
            setViewState(STATE_NO_BIND);
        }
    }

    private void setViewState(int state) {
        if (state == STATE_NO_BIND) {
            mllNoBind.setVisibility(View.VISIBLE);
            mLlHaveSinaResult.setVisibility(View.GONE);
            mLlHaveNoResult.setVisibility(View.GONE);
        } else if (state == STATE_HAVE_RESULT) {
            mllNoBind.setVisibility(View.GONE);
            mLlHaveSinaResult.setVisibility(View.VISIBLE);
            mLlHaveNoResult.setVisibility(View.GONE);
        } else if (state == STATE_NO_RESULT) {
            mllNoBind.setVisibility(View.GONE);
            mLlHaveSinaResult.setVisibility(View.GONE);
            mLlHaveNoResult.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void initMembers() {}

    @Override
    public void setDataToView() {
        mTvTitle.setText(R.string.uc_weibo_friends);
    }

    @Override
    public void setListeners() {
        mIvBack.setOnClickListener(this);
        mbtnBindsina.setOnClickListener(this);
        mSrlSinafriends.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {

            @Override
            public void onRefresh(int direction) {
                // 1: 下拉刷新第一页, 2: 上拉加载下一页
                if (direction == 1) {
                    // Pull-down reloads only when bound; otherwise it just stops both spinners.
                    // Clearing mIsChangeMaybe makes the reload start again from the friend feed.
                    if (mIsBindweibo) {
                        mSrlSinafriends.setRefreshingDownAble(true);
                        mIsChangeMaybe = false;
                        mPagination[0] = 1;
                        getWeiboFriends(mPagination[0]);
                    } else {
                        mSrlSinafriends.setRefreshingDown(false);
                        mSrlSinafriends.setRefreshingUp(false);
                    }
                } else if (direction == 2) {
                    // Pull-up picks its source from mIsChangeMaybe. Example: friend pages 1 and 2
                    // had data and page 3 came back empty, so doSuccess switched to may-know page
                    // 1; the next pull-up raises index 1 to 2 and asks for may-know page 2.
                    if (mIsChangeMaybe) {
                        mPagination[1]++;
                        getMaybeKnowPerson("weibo", mPagination[1]);
                    } else {
                        mPagination[0]++;
                        getWeiboFriends(mPagination[0]);
                    }
                }
            }
        });
        setGestureDetector();
    }

    private void setGestureDetector() {
        // Touches on the list are fed to the detector only so that upward slides can be counted as
        // a statistics event.
        SlideUpDownDetector slideUpDownDetector = new SlideUpDownDetector();
        slideUpDownDetector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {

            @Override
            public void onSlideUp() {
                StatisticsUtil.Umeng.onEvent(R.string.um_addfriends_weibo_up);
            }

            @Override
            public void onSlideDown() {

            }
        });
        mLvSinaFriends.setOnTouchListener(slideUpDownDetector);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_usercenter_setting_back) {
            mActivity.finish();

        } else if (id == R.id.uc_new_friend_find_weibo) {
            StatisticsUtil.Umeng.onEvent(R.string.um_addfriends_weibo_find);
            signViaSina();

        }
    }

    /**
     * Requests one friend page. On success with data, each item is tagged with title "in" and from
     * "weibo" before it reaches the adapter. A success with null data switches to the may-know
     * feed at page 1. A failed or unsuccessful response stops the spinners and rolls the counter
     * back.
     */
    private void getWeiboFriends(int mPagi) {
        HttpLauncher httpLauncher = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/user/weibofriend");
        httpLauncher.putParam("page", String.valueOf(mPagi));
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object result) {
                BeanBaseSinaFriends beanBaseAddContact = (BeanBaseSinaFriends) result;
                if (beanBaseAddContact.succ) {
                    if (beanBaseAddContact.data != null) {
                        // 不为null则更新列表
                        StatisticsUtil.Umeng.onEvent("um_addfriends_weibo_rec_y");
                        setViewState(STATE_HAVE_RESULT);
                        for (BeanItemSinaFriends beanItemContactFriends : beanBaseAddContact.data) {
                            beanItemContactFriends.title = "in";
                            beanItemContactFriends.from = "weibo";
                        }
                        // Chooses between replace and append from the shared counter, not from the
                        // page argument. Page 1 replaces the whole list, and later pages add to
                        // it.
                        if (mPagination[0] == 1) {
                            mSinaFriendslistAdapter.resetItems(beanBaseAddContact.data);
                        } else {
                            mSinaFriendslistAdapter.addItems(beanBaseAddContact.data);
                        }
                        mSinaNoResult = false;
                        mSrlSinafriends.setRefreshingDown(false);
                        mSrlSinafriends.setRefreshingUp(false);
                    } else {
                        mIsChangeMaybe = true;
                        mPagination[1] = 1;
                        getMaybeKnowPerson("weibo", mPagination[1]);
                    }
                } else {
                    mSrlSinafriends.setRefreshingUp(false);
                    mSrlSinafriends.setRefreshingDown(false);
                    // Rollback example: pull-up raised the counter from 2 to 3 and the request
                    // failed, so it drops back to 2 and the next pull-up asks for page 3 again.
                    // Page 1 is never lowered to 0.
                    if (mPagination[0] > 1) {
                        mPagination[0]--;
                    }

                }
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {
                mSrlSinafriends.setRefreshingDown(false);
                mSrlSinafriends.setRefreshingUp(false);
                if (mPagination[0] > 1) {
                    mPagination[0]--;
                }

            }
        });
        httpLauncher.excute(BeanBaseSinaFriends.class);
    }

    /**
     * Fetches one page of people the user may know, with type set to "weibo". Items are tagged
     * from "maybeknow" so the adapter can tell them from friend-feed rows.
     */
    private void getMaybeKnowPerson(String type, int mPagi) {
        HttpLauncher httpLauncher = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/user/friendmaybeknow");
        httpLauncher.putParam("page", String.valueOf(mPagi));
        httpLauncher.putParam("type", type);
        httpLauncher.excute(BeanBaseSinaFriends.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                BeanBaseSinaFriends beanBaseAddContact = (BeanBaseSinaFriends) result;
                List<BeanItemSinaFriends> mBeanItemContactList = new ArrayList<BeanItemSinaFriends>();
                if (beanBaseAddContact.succ) {
                    if (beanBaseAddContact.data != null) {
                        setViewState(STATE_HAVE_RESULT);
                        for (BeanItemSinaFriends beanItemContactFriends : beanBaseAddContact.data) {
                            beanItemContactFriends.from = "maybeknow";
                            beanItemContactFriends.title = "in";
                            mBeanItemContactList.add(beanItemContactFriends);
                        }
                        // Replaces the list only on the first may-know page when the friend feed
                        // never returned data. Otherwise it appends below the existing rows.
                        // Example: friend page 1 had data and page 2 was empty, so mSinaNoResult
                        // is false and may-know page 1 is added under the friends.
                        if (mPagination[1] == 1 && mSinaNoResult) {
                            mSinaFriendslistAdapter.resetItems(beanBaseAddContact.data);
                        } else {
                            mSinaFriendslistAdapter.addItems(beanBaseAddContact.data);
                        }
                        mMaybeKnowNoResult = false;
                    } else {
                        mMaybeKnowNoResult = true;
                        // The empty panel appears only when both feeds came back empty on their
                        // first pages. In any other case the rows already loaded stay visible.
                        if (mPagination[0] == 1 && mPagination[1] == 1 && mMaybeKnowNoResult && mSinaNoResult) {
                            setViewState(STATE_NO_RESULT);
                        } else {
                            setViewState(STATE_HAVE_RESULT);
                        }
                        toastShort("没有更多了");
                        // After the "no more" toast it passes false to setRefreshingDownAble. The
                        // pull-down branch of the refresh listener sets it back to true.
                        mSrlSinafriends.setRefreshingDownAble(false);
                    }


                    mSrlSinafriends.setRefreshingDown(false);
                    mSrlSinafriends.setRefreshingUp(false);
                } else {
                    // As in the friend feed, a failed next-page request puts index 1 back so the
                    // same page is asked for again, never going below 1.
                    if (mPagination[1] > 1) {
                        mPagination[1]--;
                    }
                    mSrlSinafriends.setRefreshingDown(false);
                    mSrlSinafriends.setRefreshingUp(false);
                }
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {
                mSrlSinafriends.setRefreshingDown(false);
                mSrlSinafriends.setRefreshingUp(false);
                if (mPagination[1] > 1) {
                    mPagination[1]--;
                }
            }
        });
    }
    /**
     * Creates a new LoginSupport on each tap and keeps it in mSupport so onActivityResult can
     * forward the login activity's result to it. The outcome arrives through handleData or
     * handleFalure on this fragment.
     */
    private void signViaSina() {
        mSupport = new LoginSupport();
        mSupport.init(mActivity);
        mSupport.sinaLogin(this);
    }
    /**
     * Shown when the bind request itself fails.
     */
    private void showAuthErrorToast() {
        Toast.makeText(mActivity, mActivity.getString(R.string.text_auth_failed), Toast.LENGTH_SHORT).show();
    }

    // 授权失败任务
    private void loginFailedTask(String authCode, String msg) {
        // Reports a failed authorization to the server with the given code and message. The
        // response is parsed as a normal message, and no listener is attached.
        HttpLauncher launcher = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "onepiece/weiboauthfailed.html");
        launcher.putParam("code", authCode);
        launcher.putParam("msg", msg);
        launcher.excute(BeanBaseNormalMsg.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only after a login has been started through the bind button.
        if (null != mSupport) {
            mSupport.setOnActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Handles the bind response. On success it marks the account bound, requests friend page 1,
     * and saves bind_weibo so later views open in the friend state. Code "20123" opens the error
     * dialog; any other code shows the server message as a toast if one is present.
     */
    private class AccountBindListener implements HttpCore.OnCompleteListener {
        @Override
        public void doSuccess(Object result) {
            if (result != null) {
                // 绑定成功后刷新微博好友
                BeanBaseAccountBind bean = (BeanBaseAccountBind) result;
                if (bean.succ) {
                    mIsBindweibo = true;
                    getWeiboFriends(1);
                    // The no-result panel is set after the friend request has been started. A
                    // response with data later switches the view to the result panel.
                    setViewState(STATE_NO_RESULT);
                    LoginPrefs.getInstance(mActivity).getInitialData().bind_weibo = true;
                    LoginPrefs.getInstance(mActivity).saveInitialDataToSP();
                } else if (!TextUtils.isEmpty(bean.code)) {
                    if (bean.code.equals("20123")) {
                        showBindErrorDialog(bean.msg);
                    } else if (!TextUtils.isEmpty(bean.msg)) {
                        Toast.makeText(mActivity, bean.msg, Toast.LENGTH_SHORT).show();
                    }
                }

                // The loading dialog is hidden only inside the non-null branch, after every
                // success or error path has run.
                mShowSthUtil.hideLoadingDialog();
            }
        }

        @Override
        public void doFailure(int errorCode, String errorMsg) {
            mShowSthUtil.hideLoadingDialog();
            showAuthErrorToast();
        }
    }

    // 执行绑定操作
    private void doBinding(String type, String openId, String accessToken, String expiresIn, String userInfo ) {
        // Each of the four required values is passed with the extra true flag. user_info is added
        // only when it is non-empty.
        HttpLauncher httpLauncher = new HttpLauncher(mActivity, 1, UserCenterConstants.Link.HOST, "client/account/bind");
        httpLauncher.putParam("type", type, true);
        httpLauncher.putParam("open_id", openId, true);
        httpLauncher.putParam("access_token", accessToken, true);
        httpLauncher.putParam("expires_in", expiresIn, true);
        if (!TextUtils.isEmpty(userInfo)) {
            httpLauncher.putParam("user_info", userInfo);
        }

        httpLauncher.setOnCompleteListener(new AccountBindListener());
        httpLauncher.excute(BeanBaseAccountBind.class);

    }

    // 实现授权登陆组件回调的数据处理接口
    @Override
    public void handleData(String data, int platform) {
        // Does nothing if the activity is already finishing, so no bind request starts after the
        // screen is closed.
        if (!mActivity.isFinishing()) {
            // The login data is JSON. Each value is cast to String, so a non-string value under
            // these keys would throw ClassCastException.
            HashMap<String, Object> map = JSONObject.parseObject(data, new TypeReference<HashMap<String, Object>>() {});
            String openId ;
            String accessToken ;
            String expiresIn ;
            String userInfo;

            openId = (String) map.get("uid");
            accessToken = (String) map.get("token");
            expiresIn = (String) map.get("expires");
            userInfo = (String) map.get("refresh");

            // Passes null for the user info, so the bind request is sent without a user_info
            // parameter.
            doBinding(TYPE_SINA, openId, accessToken, expiresIn, null);
        }
    }

    @Override
    public void handleFalure(String errorMsg, int platform) {
        if (!mActivity.isFinishing()) {
            if (platform == InPlatform.QQ.ordinal()) {
            } else if (platform == InPlatform.SINA.ordinal()) {
            } else if (platform == InPlatform.WEIXIN.ordinal()) {
            }

            // Every platform ends here with the same long toast showing the login error message.
            ToastUtil.showTextLong(mActivity, errorMsg);

        }
    }

    /**
     * Builds the dialog once on first use and keeps it. Later calls only replace its text and show
     * it again, and the confirm button dismisses it.
     */
    private void showBindErrorDialog(String msg){
        if(mBindErrorDialog == null) {
            mBindErrorDialog = new Dialog(mActivity, R.style.usercenter_my_dialog);
            mBindErrorDialog.setContentView(R.layout.usercenter_dialog_account_bind_error);
            mBindErrorDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBindErrorDialog.dismiss();
                }
            });
        }
        TextView tvContentTip = (TextView)mBindErrorDialog.findViewById(R.id.tv_content);
        tvContentTip.setText(msg);

        mBindErrorDialog.show();
    }
}
