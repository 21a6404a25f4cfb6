/*
 * Shows a login-flow screen that lists recommended users in up to three groups, fetched one group
 * after another from three server endpoints and appended to a single RecyclerView adapter. Each
 * group is paged by its own counter. When a group's response carries no list, the fragment
 * switches to the next group and requests it, and when the last group runs dry, load-more is
 * turned off. Scrolling maps the first visible row back to its group to drive a floating section
 * bar, and only the first group's bar has a follow-all button. A LoginEmptyEvent from EventBus
 * switches that button to its followed state, and the title-bar complete button records
 * statistics, posts a LoginEvent and closes the activity.
 */
package com.bellaza.infashion.login.fragment;

import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.widget.floatingeffect.ListenDispatchRecyclerView;
import com.bellaza.infashion.lib.widget.refresh.RecyclerOnScrollListener;
import com.bellaza.infashion.login.Global;
import com.bellaza.infashion.login.InLoginPrif;
import com.bellaza.infashion.login.adapter.FriendRecommendAdapter;
import com.bellaza.infashion.login.bean.BeanLoginRecFriend;
import com.bellaza.infashion.login.event.LoginEmptyEvent;
import com.bellaza.infashion.login.event.LoginEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendRecommendFragment extends BaseFragment {

    private final String TAG = FriendRecommendFragment.class.getSimpleName();
    public final static String TYPE_THIRD_PARTY = "third";
    public final static String TYPE_THIRD_PARTY_AND_PHONE = "thirdwithphone";
    public final static String TYPE_PHONE = "phone";
    public final static String TYPE_WEIBO = "weibo";
    public final static String TYPE_INTEREST = "interest";
    public final static String TYPE_OLD_CLIENT = "oldclient";

    /**
     * Read only by the complete button handler, to choose between the register and the update
     * statistics events.
     */
    public boolean mIsFromRegister;
    /**
     * Holds the launcher of the latest request. Each fetch method replaces it, and onDestroy
     * clears the listener of whichever launcher is held at that moment.
     */
    private HttpLauncher mHttpCore;

    private FriendRecommendAdapter mFriendRecommendAdapter;
    private View mMainView;
    private ListenDispatchRecyclerView mSrlRecommendFriend;
    /**
     * Next page number per group, indexed like mCurrentRecommendType (0 your friends, 1 people you
     * may know, 2 people you may be interested in). Callers pass it with a post-increment, so the
     * first call sends page 1 and leaves 2 stored.
     */
    private int[] mFriendTypePage = {1, 1, 1};
    /**
     * Selects which group load-more requests. It only moves 0 to 1 to 2, each step taken when a
     * group's response has no list.
     */
    private int mCurrentRecommendType;
    /**
     * Paging cursor for the second group. It is sent empty on the first request, then replaced by
     * the cursor from each successful response.
     */
    private String mCursorRecommendSec = "";
    /**
     * One listener serves two jobs: it triggers load-more, and it forwards scroll callbacks to the
     * floating-bar logic set up in initView.
     */
    private RecyclerOnScrollListener mRecyclerOnScrollListener = new RecyclerOnScrollListener();
    private TextView mTvRight;
    private View mFloatTitleView;
    private TextView mTvFloatTitle;
    private Button mBtnFloatFollowAll;
    /**
     * Taken from the adapter once in initView. The floating bar reads friendFrom from it by row
     * position.
     */
    private List<BeanLoginRecFriend.BeanLoginRecFriendDetail> mDataList;
    /**
     * Set when a LoginEmptyEvent arrives. It gives the follow-all button its followed look, makes
     * further clicks do nothing, and marks later first-group items as watched.
     */
    private boolean mHasFloatFollowAll;

    /**
     * 是否显示 头部导航
     */
    private boolean mShowHeadView;


    /**
     * Returns no view, because this fragment builds its layout in onCreateView instead.
     */
    @Override
    public View inflateFragment(ViewGroup container) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Recommendation starts at the first group, set before the base class runs its own
        // onCreate.
        mCurrentRecommendType = 0;
        super.onCreate(savedInstanceState);
        // The guard keeps EventBus from throwing when an instance that is already registered is
        // registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered together with the view, so follow-all events are not handled while the
        // floating button's view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String log = "onResume 传过吗  " + com.bellaza.infashion.lib.prefs.LoginPrefs.getInstance(getActivity()).getInitialData().device_authed + "  attr: " + com.bellaza.infashion.lib.prefs.LoginPrefs.getInstance(getActivity()).getLoginData().task_status_arr;
        LogRecorder.instance().recordWidthTime(log);
        // If mFriendRecommendAdapter is still null or a prefs lookup throws, the exception is
        // swallowed and the adapter is not updated.
        try {
            // The head row is shown when the login data has no task status array or the device is
            // not authorised.
            if (com.bellaza.infashion.lib.prefs.LoginPrefs.getInstance(getActivity()).getLoginData().task_status_arr == null || !com.bellaza.infashion.lib.prefs.LoginPrefs.getInstance(getActivity()).getInitialData().device_authed) {
                mShowHeadView = true;
            } else {
                mShowHeadView = false;
            }
            //这里需要主动更新adapter数据
            mFriendRecommendAdapter.setShowHeadView(mShowHeadView);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        // Only the launcher currently held in mHttpCore loses its listener. Callbacks from earlier
        // requests rely on their own getActivity() checks.
        if (mHttpCore != null) {
            mHttpCore.setOnCompleteListener(null);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mMainView must be set here before initView runs, because initView finds every child view
        // through it.
        mMainView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_friendrecommend, container, false);
        return mMainView;
    }

    @Override
    public void initView() {
        // Depends on mMainView from onCreateView. It also sets mTvRight, which onStart uses, so it
        // has to run before onStart.
        mTitle.setText(R.string.login_text_title_friendrecommend);

        mSrlRecommendFriend = (ListenDispatchRecyclerView) mMainView.findViewById(R.id.login_srl_recommend_friend);
        mFriendRecommendAdapter = new FriendRecommendAdapter(getActivitySafely());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivitySafely());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSrlRecommendFriend.setLayoutManager(linearLayoutManager);//这里用线性显示 类似于 listview
        mSrlRecommendFriend.setAdapter(mFriendRecommendAdapter);

        String log = "initView 传过吗  " + com.bellaza.infashion.lib.prefs.LoginPrefs.getInstance(getActivity()).getInitialData().device_authed + "  attr: " + com.bellaza.infashion.lib.prefs.LoginPrefs.getInstance(getActivity()).getLoginData().task_status_arr;
        LogRecorder.instance().recordWidthTime(log);
        // Same rule as in onResume. The scroll logic then treats adapter position 0 as the head
        // row whenever mShowHeadView is true.
        if (com.bellaza.infashion.lib.prefs.LoginPrefs.getInstance(getActivity()).getLoginData().task_status_arr == null || !com.bellaza.infashion.lib.prefs.LoginPrefs.getInstance(getActivity()).getInitialData().device_authed) {
            mShowHeadView = true;
        } else {
            mShowHeadView = false;
        }
        mFriendRecommendAdapter.setShowHeadView(mShowHeadView);

        mMainView.findViewById(R.id.login_tv_title_left).setVisibility(View.GONE);
        mTvRight = (TextView) mMainView.findViewById(R.id.login_tv_title_right);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.login_text_login_btn_complete);

        // is_first only decides which entry statistics event is sent.
        boolean nowIsNew = com.bellaza.infashion.lib.prefs.LoginPrefs.getInstance(getActivity()).getLoginData().is_first;
        // The loading page is attached to the parent of mVParent and stays up until a request
        // callback calls hideLoadingPage.
        setUpLoadingView((ViewGroup) mVParent.getParent());
        showLoadingPage();
        if (!nowIsNew) {//老用户进入流程
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_login_friendrecommend_old_20);
        } else {
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_ogin_friendrecommend_new_20);
        }
        // First request for group 0. It sends page 1 and leaves 2 stored for the next load-more.
        getFriendRecommendFirst(mFriendTypePage[0]++);

        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_recommend_friend);

        // Each load-more fetches the next page of the current group only, post-incrementing that
        // group's counter.
        mRecyclerOnScrollListener.setOnLoadMoreListener(new RecyclerOnScrollListener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mCurrentRecommendType == 0) {
                    getFriendRecommendFirst(mFriendTypePage[0]++);
                } else if (mCurrentRecommendType == 1) {
                    getFriendRecommendSecond(mFriendTypePage[1]++);
                } else {
                    getInterestFriend(mFriendTypePage[2]++);
                }
            }
        });

        mFloatTitleView = mMainView.findViewById(R.id.floating_title);
        mTvFloatTitle = (TextView) mFloatTitleView.findViewById(R.id.tv_recommend_title);
        mBtnFloatFollowAll = (Button) mFloatTitleView.findViewById(R.id.btn_recommend_follow_all);
        // Stays hidden until a scroll lands on a row that belongs to a group.
        mFloatTitleView.setVisibility(View.GONE);//默认不显示
        mDataList = mFriendRecommendAdapter.getData();
        mRecyclerOnScrollListener.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int index = layoutManager.findFirstVisibleItemPosition();
                // findFirstVisibleItemPosition returns -1 when no row is visible, so negative
                // positions are skipped, as are positions beyond the data size.
                if (index > mDataList.size() || index < 0) {
                    return;
                }
                int currentBarType = getCurrentFloatBarType(index);
                setFloatBarStatusByType(currentBarType);
            }
        });
        mSrlRecommendFriend.setOnScrollListener(mRecyclerOnScrollListener);
    }

    /**
     * 获取当前浮动筛选
     *
     * @param index
     */
    private int getCurrentFloatBarType(int index) {
        // Maps an adapter position to its data row's group: 1, 2 or 3 from friendFrom, or 0 for
        // the head row or any other value. With the head row shown, position k reads
        // mDataList[k-1]. For example, first visible position 3 reads mDataList[2], and a
        // friendFrom of "2" gives type 2. Title rows carry their group's friendFrom, so a section
        // title already selects its own bar.
        int type = 0;
        if (mShowHeadView) {//如果有 头部导航 用户 type 从 1 开始
            if (index != 0 && index - 1 >= 0) {
                if (mDataList.get(index - 1).friendFrom.equals("1")) {
                    type = 1;
                } else if (mDataList.get(index - 1).friendFrom.equals("2")) {
                    type = 2;
                } else if (mDataList.get(index - 1).friendFrom.equals("3")) {
                    type = 3;
                }
            } else {//如果是0 则无需判断
                type = 0;
            }
        } else if (index >= 0) {//如果没有 头部导航 默认正常用户类型
            if (mDataList.get(index).friendFrom.equals("1")) {
                type = 1;
            } else if (mDataList.get(index).friendFrom.equals("2")) {
                type = 2;
            } else if (mDataList.get(index).friendFrom.equals("3")) {
                type = 3;
            }
        }
        return type;
    }

    private void setFloatBarStatusByType(int currentBarType) {
        // Type 1 shows the bar with the follow-all button and refreshes the button's style. Types
        // 2 and 3 show only the section title, and 0 hides the bar.
        if (currentBarType == 1) {
            mFloatTitleView.setVisibility(View.VISIBLE);
            mBtnFloatFollowAll.setVisibility(View.VISIBLE);
            mTvFloatTitle.setText(R.string.login_text_hint_type_friend);
            setButtonFloatFollowAllStatus();
        } else if (currentBarType == 2) {
            mFloatTitleView.setVisibility(View.VISIBLE);
            mBtnFloatFollowAll.setVisibility(View.GONE);
            mTvFloatTitle.setText(R.string.login_text_hint_type_may_know);
        } else if (currentBarType == 3) {
            mFloatTitleView.setVisibility(View.VISIBLE);
            mBtnFloatFollowAll.setVisibility(View.GONE);
            mTvFloatTitle.setText(R.string.login_text_hint_type_may_interest);
        } else {
            mFloatTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * 判断需要使用的 一键关注样式
     */
    private void setButtonFloatFollowAllStatus() {
        // Gray "followed" style after follow-all has happened, red "follow all" style before it.
        if (mHasFloatFollowAll) {
            Drawable drawable = getActivitySafely().getResources().getDrawable(R.drawable.icon_login_recommend_follow_gray);
            mBtnFloatFollowAll.setText(getStringSafely(R.string.login_text_login_btn_attentioned));
            // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic size is
            // applied first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());//图片的大小 取决于 屏幕的 分辨率
            mBtnFloatFollowAll.setCompoundDrawables(drawable, null, null, null); // 设置左图标
            mBtnFloatFollowAll.setBackgroundDrawable(getActivitySafely().getResources().getDrawable(R.drawable.bkg_btn_login_recommend_follow_gray));
        } else {
            Drawable drawable = getActivitySafely().getResources().getDrawable(R.drawable.icon_login_recommend_follow_red);
            mBtnFloatFollowAll.setText(getStringSafely(R.string.login_text_hint_follow_all));
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());//图片的大小 取决于 屏幕的 分辨率
            mBtnFloatFollowAll.setCompoundDrawables(drawable, null, null, null); // 设置左图标
            mBtnFloatFollowAll.setBackgroundDrawable(getActivitySafely().getResources().getDrawable(R.drawable.bkg_btn_login_recommend_follow_red));
        }
        // The listener is set again on every call. Once mHasFloatFollowAll is true, clicks return
        // early.
        mBtnFloatFollowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHasFloatFollowAll) {
                    return;
                }
                //关注所有推荐
                StatisticsUtil.Umeng.onEvent(R.string.um_login_watchall_click);
                // Statistics payload: the current user id and the click time in milliseconds.
                ContentValues cv = new ContentValues();
                cv.put("user_id", com.bellaza.infashion.lib.prefs.LoginPrefs.getInstance(getActivity()).getLoginData().id);
                cv.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(getActivity(), R.string.um_login_watchall_click, cv);
                // The button keeps its red style until a LoginEmptyEvent reaches
                // onEventMainThread.
                mFriendRecommendAdapter.doFollowAllFirstRecommend();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Uses mTvRight from initView, so initView has to have run before onStart.
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Register flows and update flows report different statistics events with the same
                // user id and time payload.
                if (mIsFromRegister) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_recommend_friend);
                    ContentValues cv = new ContentValues();
                    cv.put("user_id", com.bellaza.infashion.lib.prefs.LoginPrefs.getInstance(getActivity()).getLoginData().id);
                    cv.put("created_at", System.currentTimeMillis());
                    StatisticsUtil.post(getActivity(), R.string.um_recommend_friend, cv);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_update_recommend_friend);
                    ContentValues cv = new ContentValues();
                    cv.put("user_id", com.bellaza.infashion.lib.prefs.LoginPrefs.getInstance(getActivity()).getLoginData().id);
                    cv.put("created_at", System.currentTimeMillis());
                    StatisticsUtil.post(getActivity(), R.string.um_update_recommend_friend, cv);
                }
                // Marks the step finished in prefs, broadcasts a LoginEvent of type -1, then
                // finishes the host activity.
                InLoginPrif.setShowOldFriendRecommendFinish();
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.mType = -1;
                EventBus.getDefault().post(loginEvent);
                getActivity().finish();
            }
        });
    }

    /**
     * 获取第一组 用户列表
     *
     * @param page
     */
    private void getFriendRecommendFirst(int page) {
        // Group 1 request with is_photo set to 1. Rows from this endpoint are tagged friendFrom
        // "1".
        mHttpCore = new HttpLauncher(getActivity(), 0, Global.ip, "client/friend/new");
        mHttpCore.putParam("page", page + "");
        mHttpCore.putParam("is_photo", "1");
        mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object object) {

                // If the fragment has left its activity, nothing is updated, and that includes the
                // loading page and the load-more flag.
                if (getActivity() == null) {
                    return;
                }

                BeanLoginRecFriend beanLoginRecFriend = (BeanLoginRecFriend) object;
                if (beanLoginRecFriend.succ) {//请求接口成功
                    List<BeanLoginRecFriend.BeanLoginRecFriendDetail> lists;
                    if (beanLoginRecFriend.data == null || beanLoginRecFriend.data.list == null) {//数据为空
                        // An empty first group hands over to group 2. Later load-mores then target
                        // group 2, and this call sends its page 1.
                        mCurrentRecommendType = 1;
                        getFriendRecommendSecond(mFriendTypePage[1]++);
                    } else {
                        //标记数据来源
                        lists = beanLoginRecFriend.data.list;
                        for (BeanLoginRecFriend.BeanLoginRecFriendDetail detail : lists) {
                            detail.friendFrom = "1";
                            // Pages that arrive after follow-all show as already watched.
                            if (mHasFloatFollowAll) {
                                detail.isWatch = true;
                            }
                        }

                        // Only the first page adds a title row, so each group gets one section
                        // header ahead of its rows.
                        if (page == 1) {//第一页
                            BeanLoginRecFriend.BeanLoginRecFriendDetail beanTitle = new BeanLoginRecFriend.BeanLoginRecFriendDetail();
                            beanTitle.friendFrom = "1";
                            beanTitle.isTitle = true;
                            beanTitle.titleText = "你的好友";
                            mFriendRecommendAdapter.addItem(beanTitle);
                            StatisticsUtil.Umeng.onEvent(R.string.um_login_watchall_apper);
                            ContentValues cv = new ContentValues();
                            cv.put("user_id", com.bellaza.infashion.lib.prefs.LoginPrefs.getInstance(getActivity()).getLoginData().id);
                            cv.put("created_at", System.currentTimeMillis());
                            StatisticsUtil.post(getActivity(), R.string.um_login_watchall_apper, cv);
                        }
                        mFriendRecommendAdapter.addList(lists);
                        // After 300 ms the listener checks the RecyclerView for load-more, unless
                        // the activity is gone by then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {
                                    return;
                                }
                                mRecyclerOnScrollListener.checkLoadMore(mSrlRecommendFriend);
                            }
                        }, 300);

                    }
                } else {//返回结果为false
                    String errorMsg = beanLoginRecFriend.msg;
                    // A failed response with no message falls back to a generic error string.
                    if (errorMsg == null) {
                        errorMsg = getStringSafely(R.string.login_text_error_unknow);
                    }
                    ToastUtil.showTextLong(getActivity(), errorMsg);
                }
                // Runs for data, empty and failed responses alike, so after a chained request to
                // the next group has started, load-more is already re-enabled.
                hideLoadingPage();
                mRecyclerOnScrollListener.setIsLoadMoreEnable(true);
            }

            @Override
            public void doFailure(int error, String msg) {
                if (getActivity() == null) {
                    return;
                }
                // Transport failures are shown through HttpUtil, and the page counter already
                // advanced stays advanced.
                HttpUtil.handleHttpFalure(getActivity(), error, msg);
                hideLoadingPage();
                mRecyclerOnScrollListener.setIsLoadMoreEnable(true);
            }
        });
        mHttpCore.excute(BeanLoginRecFriend.class);
    }

    private void getFriendRecommendSecond(int page) {
        // Group 2 request, paged by both page number and cursor. Its rows are tagged friendFrom
        // "2".
        mHttpCore = new HttpLauncher(getActivity(), 0, Global.ip, "client/friend/relation");
        mHttpCore.putParam("page", page + "");
        mHttpCore.putParam("cursor", mCursorRecommendSec);
        mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                if (getActivity() == null) {
                    return;
                }

                BeanLoginRecFriend beanLoginRecFriend = (BeanLoginRecFriend) object;
                if (beanLoginRecFriend.succ) {//请求接口成功
                    List<BeanLoginRecFriend.BeanLoginRecFriendDetail> lists;
                    if (beanLoginRecFriend.data == null || beanLoginRecFriend.data.list == null) {//数据为空
                        // An empty second group hands over to the interest group, which becomes
                        // the load-more target.
                        mCurrentRecommendType = 2;
                        getInterestFriend(mFriendTypePage[2]++);
                    } else {
                        //标记数据来源
                        lists = beanLoginRecFriend.data.list;
                        for (BeanLoginRecFriend.BeanLoginRecFriendDetail detail : lists) {
                            detail.friendFrom = "2";
                            // source is copied into source_data, the same field the interest group
                            // fills from tag.
                            detail.source_data = detail.source;
                        }

                        if (page == 1) {//第一页
                            BeanLoginRecFriend.BeanLoginRecFriendDetail beanTitle = new BeanLoginRecFriend.BeanLoginRecFriendDetail();
                            beanTitle.friendFrom = "2";
                            beanTitle.isTitle = true;
                            beanTitle.titleText = "你可能认识的人";
                            mFriendRecommendAdapter.addItem(beanTitle);
                        }
                        mFriendRecommendAdapter.addList(lists);

                        // Saved only when data came back, so an empty response leaves the previous
                        // cursor in place.
                        mCursorRecommendSec = beanLoginRecFriend.data.cursor;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {
                                    return;
                                }
                                mRecyclerOnScrollListener.checkLoadMore(mSrlRecommendFriend);
                            }
                        }, 300);
                    }
                } else {//返回结果为false
                    String errorMsg = beanLoginRecFriend.msg;
                    if (errorMsg == null) {
                        errorMsg = getStringSafely(R.string.login_text_error_unknow);
                    }
                    ToastUtil.showTextLong(getActivity(), errorMsg);
                }
                hideLoadingPage();
                mRecyclerOnScrollListener.setIsLoadMoreEnable(true);
            }

            @Override
            public void doFailure(int error, String msg) {
                if (getActivity() == null) {
                    return;
                }
                HttpUtil.handleHttpFalure(getActivity(), error, msg);
                hideLoadingPage();
                mRecyclerOnScrollListener.setIsLoadMoreEnable(true);
            }
        });
        mHttpCore.excute(BeanLoginRecFriend.class);
    }

    private void getInterestFriend(int page) {
        // Group 3 request. Its rows are tagged friendFrom "3". It is the last group, so an empty
        // response ends paging.
        mHttpCore = new HttpLauncher(getActivity(), 0, Global.ip, "client/user/recinterest");
        mHttpCore.putParam("page", page + "");
        mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                // Also returns when the fragment is detached, unlike the other two groups'
                // callbacks.
                if (getActivity() == null || isDetached()) {
                    return;
                }
                BeanLoginRecFriend beanLoginRecFriend = (BeanLoginRecFriend) response;
                if (beanLoginRecFriend.succ) {//请求接口成功
                    List<BeanLoginRecFriend.BeanLoginRecFriendDetail> lists;
                    if (beanLoginRecFriend.data == null || beanLoginRecFriend.data.list == null) {//数据为空
                        // With no group after this one, the listener is told that loading is over.
                        mRecyclerOnScrollListener.setIsLoadOver(true);
                    } else {
                        //标记数据来源
                        lists = beanLoginRecFriend.data.list;
                        for (BeanLoginRecFriend.BeanLoginRecFriendDetail detail : lists) {
                            detail.friendFrom = "3";
                            // This endpoint uses different field names, so tag, photos and
                            // nickname are copied into the fields the other groups fill.
                            detail.source_data = detail.tag;
                            detail.photo_list = detail.photos;
                            detail.name = detail.nickname;
                        }

                        if (page == 1) {//第一页
                            BeanLoginRecFriend.BeanLoginRecFriendDetail beanTitle = new BeanLoginRecFriend.BeanLoginRecFriendDetail();
                            beanTitle.friendFrom = "3";
                            beanTitle.isTitle = true;
                            beanTitle.titleText = "你可能感兴趣的人";
                            mFriendRecommendAdapter.addItem(beanTitle);
                        }
                        mFriendRecommendAdapter.addList(lists);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {
                                    return;
                                }
                                mRecyclerOnScrollListener.checkLoadMore(mSrlRecommendFriend);
                            }
                        }, 300);

                    }
                } else {//返回结果为false
                    String errorMsg = beanLoginRecFriend.msg;
                    if (errorMsg == null) {
                        errorMsg = getStringSafely(R.string.login_text_error_unknow);
                    }
                    ToastUtil.showTextLong(getActivity(), errorMsg);
                }
                hideLoadingPage();
                mRecyclerOnScrollListener.setIsLoadMoreEnable(true);
            }

            @Override
            public void doFailure(int error, String msg) {
                if (getActivity() == null) {
                    return;
                }
                HttpUtil.handleHttpFalure(getActivity(), error, msg);
                hideLoadingPage();
                mRecyclerOnScrollListener.setIsLoadMoreEnable(true);
            }
        });
        mHttpCore.excute(BeanLoginRecFriend.class);
    }

    /**
     * 收到该 event 后 标记已一键关注 并更新按钮的文案和背景
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEmptyEvent event) {
        // A non-null event sets the followed flag and restyles the floating button straight away,
        // on the main thread.
        if (event != null) {
            mHasFloatFollowAll = true;
            setButtonFloatFollowAllStatus();
        }
    }
}
