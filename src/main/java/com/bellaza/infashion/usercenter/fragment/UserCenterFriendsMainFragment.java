/*
 * Shows the signed-in user's friends list, with one tab for friends and one for interest, as a
 * ListView with a header that holds the search bar, the discover-friends row, the ad image, the
 * tab selectors and their counts. initView builds the header and adapter and requests friends page
 * 1. Tab clicks and the swipe layout's pull-down and pull-up callbacks then call getFriendsTask
 * with the shown tab (mType) and that tab's page from paginations. Its response either replaces or
 * extends the adapter's rows. EventBus handlers update the new-friend badge and the ad image.
 * Result data from the relationship screen removes rows from the adapter.
 */
package com.bellaza.infashion.usercenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.event.GlobalUpdateFriendsCountEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.bean.BeanShareMsg;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.PermissionCheckUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.activity.UserCenterFriendsAddActivity;
import com.bellaza.infashion.usercenter.activity.UserCenterNewFriendsActivity;
import com.bellaza.infashion.usercenter.adapter.MainFriendsAdapter;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanBaseMainFriends;
import com.bellaza.infashion.usercenter.bean.BeanDataMainFriends;
import com.bellaza.infashion.usercenter.bean.BeanItemMainFriends;
import com.bellaza.infashion.usercenter.event.RemoveAdIconEvent;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.lib.in.delegate.view.InTitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 好友主界面
 */

public class UserCenterFriendsMainFragment extends UserCenterBaseFragment {
    public static final String SHARE_BEAN = "share bean";
    private static final int TASK_FRIENDS = 0;
    private static final int TASK_INTEREST = 1;
    public static final String AVATAR_NAME = "avatar name";
    /**
     * PatchProxy checks this at the start of each non-empty method using that method's constant
     * id; when it reports support, the call is forwarded through accessDispatch and the rest of
     * the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Also used as the index into paginations, so it must stay TASK_FRIENDS or TASK_INTEREST; any
     * other value would throw there.
     */
    private int mType = 0;//0为好友，１为关注
    private InTitleBar mInTitleBar;
    private LinearLayout mLlSearchFriend;
    private TextView mTvNewFriendsCount;
    private RelativeLayout mrlnewfiends;
    private ListView mLvfriend;
    private LinearLayout mLlmainfriends;
    private LinearLayout mLlInterestfriends;
    private TextView mIvFriendSelector;
    private TextView mIvBoxSelector;
    private TextView mIvFriendCount;
    private TextView mIvBoxCount;
    private SwipeRefreshLayoutIn mSrlListrefresh;//自定义的下拉刷新框架布局
    private MainFriendsAdapter mMainFriendsAdapter;
    private View mHeadView;
    private TextView mDialogText;
    private WindowManager mWindowManager;
    private CommonAsyncImageView mIvNewFriendAdImg;//发现好友后面的广告图

    /**
     * Holds the current page of each tab, indexed by TASK_FRIENDS and TASK_INTEREST, so each tab
     * keeps its own position while the other is shown.
     */
    private int[] paginations = new int[2];//分页 0:好友 1:关注

    private String titlePosition = "";
    /**
     * Last ad icon read from the login initial data; it is kept across calls when later data has
     * no icon, and it is compared with the stored value to decide whether the ad is shown.
     */
    private String findfriendAdicon = "";
    private View mPartLine;//从圈子分享进入时隐藏的分隔线

    public static UserCenterFriendsMainFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 22543, new Class[0], UserCenterFriendsMainFragment.class)) {
            return (UserCenterFriendsMainFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 22543, new Class[0], UserCenterFriendsMainFragment.class);
        }
        UserCenterFriendsMainFragment fragment = new UserCenterFriendsMainFragment();
        return fragment;
    }

    @Override
    public View inflateFragment(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 22544, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 22544, new Class[]{ViewGroup.class}, View.class);
        }
        // Passing false means the parent only supplies layout params; the returned view is not
        // attached here.
        return mInflater.inflate(R.layout.usercenter_fragment_friends_main, parent, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22545, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22545, new Class[0], Void.TYPE);
            return;
        }
        // Both tabs start on page 1, which getFriendsTask's response handler treats as a fresh
        // load that replaces the rows.
        paginations[0] = 1;
        paginations[1] = 1;
        mInTitleBar = (InTitleBar) findViewById(R.id.uc_myfriend_title_bar);
        // The header has no parent at inflation time; it is added to the ListView further down.
        mHeadView = LayoutInflater.from(mActivity).inflate(R.layout.uc_header_my_friends, null);
        FontUtil.apply(mHeadView);
        mLvfriend = (ListView) findViewById(R.id.uc_lv_friends);
        mSrlListrefresh = (SwipeRefreshLayoutIn) findViewById(R.id.uc_srl_friends);
        mrlnewfiends = (RelativeLayout) mHeadView.findViewById(R.id.uc_rl_newfiends);
        mLlSearchFriend = (LinearLayout) mHeadView.findViewById(R.id.uc_search_main_friends_ll);
        mTvNewFriendsCount = (TextView) mHeadView.findViewById(R.id.uc_new_friends_number);
        mLlmainfriends = (LinearLayout) mHeadView.findViewById(R.id.uc_ll_mainfriends);
        mLlInterestfriends = (LinearLayout) mHeadView.findViewById(R.id.uc_ll_interestfriends);
        mIvFriendSelector = (TextView) mHeadView.findViewById(R.id.uc_friends_selector);
        mIvBoxSelector = (TextView) mHeadView.findViewById(R.id.uc_box_selector);
        mIvFriendCount = (TextView) mHeadView.findViewById(R.id.uc_friends_count);
        mIvBoxCount = (TextView) mHeadView.findViewById(R.id.uc_box_count);
        mIvNewFriendAdImg = (CommonAsyncImageView) mHeadView.findViewById(R.id.uc_friend_ad_img);
        mPartLine = mHeadView.findViewById(R.id.uc_part_line);
        // The header is added before setAdapter, which older ListView versions require for headers
        // to be shown.
        mLvfriend.addHeaderView(mHeadView);
        mIvFriendSelector.setSelected(true);//默认显示好友,进入就选中
        mMainFriendsAdapter = new MainFriendsAdapter(mActivity);
        mLvfriend.setAdapter(mMainFriendsAdapter);
        // The first request matches the defaults: mType starts at TASK_FRIENDS and the friend
        // selector was just marked selected.
        getFriendsTask(TASK_FRIENDS, 1);
        // initShow runs last because it hides mPartLine, mrlnewfiends and the title-bar image,
        // which must already be looked up.
        initShow();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22546, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22546, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        try {
            // The adapter is created in initView, so it is null-checked in case onResume comes
            // first.
            if (mMainFriendsAdapter != null) {
                mMainFriendsAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22547, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22547, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.uc_rl_newfiends) {//发现好友
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_myfriend_discoverfriend20);
            if (GenderUtil.isMale(mActivity)) {
                StatisticsUtil.Umeng.onEvent(R.string.um_myfriend_discoverfriend_man);
            } else {
                StatisticsUtil.Umeng.onEvent(R.string.um_myfriend_discoverfriend_woman);
            }
            Intent intent = new Intent();
            intent.setClass(mActivity, UserCenterNewFriendsActivity.class);
            mActivity.startActivity(intent);
            // The RemoveAdIconEvent handler in this class, once it receives the event, hides the
            // new-friend badge and the ad image and stores the current icon so that the same ad
            // stays hidden.
            EventBus.getDefault().post(new RemoveAdIconEvent());
        } else if (id == R.id.intitlebar_right_iv) {//加好友
            if (GenderUtil.isMale(mActivity)) {
                StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_man);
            } else {
                StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_woman);
            }
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_addfriend20);
            Intent intent = new Intent();
            intent.setClass(mActivity, UserCenterFriendsAddActivity.class);
            mActivity.startActivity(intent);
        } else if (id == R.id.uc_search_main_friends_ll) {//搜索框
            //点击搜索条切换到搜索界面
            mActivity.replaceFragment(UserCenterFriendsSearchFragement.newInstance());
        } else if (id == R.id.uc_ll_mainfriends) {//好友
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_my_friend_friend);
            // Switching tabs restarts that tab at page 1, so the response replaces the list rather
            // than appending to the other tab's rows.
            mType = TASK_FRIENDS;
            paginations[0] = 1;
            getFriendsTask(mType, paginations[0]);
            mIvFriendSelector.setSelected(true);
            mIvBoxSelector.setSelected(false);
        } else if (id == R.id.uc_ll_interestfriends) {//关注
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_my_friend_Interested_people);
            mType = TASK_INTEREST;
            paginations[1] = 1;
            getFriendsTask(mType, paginations[1]);
            mIvFriendSelector.setSelected(false);
            mIvBoxSelector.setSelected(true);
        }
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22548, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22548, new Class[0], Void.TYPE);
            return;
        }
        // The title bar's right button reaches onClick with the id intitlebar_right_iv, which
        // opens the add-friend screen.
        mInTitleBar.setRightClickListener(this);
        mrlnewfiends.setOnClickListener(this);
        mLlSearchFriend.setOnClickListener(this);
        mLlmainfriends.setOnClickListener(this);
        mLlInterestfriends.setOnClickListener(this);
        mSrlListrefresh.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {

            @Override
            public void onRefresh(int i) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 22558, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 22558, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Mode 1 reloads page 1 of the shown tab; mode 2 moves to the next page, for
                // example friends page 3 becomes 4. Other values do nothing.
                if (i == 1) {//下拉刷新
                    paginations[mType] = 1;
                    getFriendsTask(mType, paginations[mType]);
                } else if (i == 2) {//上拉加载下一页
                    paginations[mType]++;
                    getFriendsTask(mType, paginations[mType]);
                }
            }
        });
    }

    @Override
    public void initMembers() {
    }

    /**
     * 定义请求任务
     *
     * @param type       0好友 1关注
     * @param pagination 分页
     */
    public void getFriendsTask(final int type, final int pagination) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Integer(pagination)}, this, changeQuickRedirect, false, 22549, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Integer(pagination)}, this, changeQuickRedirect, false, 22549, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // This stays off while the request runs and is turned back on only when a successful
        // response for the shown tab carries a list.
        mSrlListrefresh.setRefreshingDownAble(false);
        HttpLauncher httpLauncher = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/user/friends");
        String friendtype = "";
        // Type 0 sends "friend" and 1 sends "interest"; any other value sends an empty type.
        if (type == TASK_FRIENDS) {//type 表示请求好友或关注 0好友 1关注
            friendtype = "friend";
        } else if (type == TASK_INTEREST) {
            friendtype = "interest";
        }
        httpLauncher.putParam("type", friendtype);
        if (!TextUtils.isEmpty("")) {//uid为空时请求自己的数据
            httpLauncher.putParam("uid", "");
        }
        // The page is sent as text, for example 2 becomes "2"; show_count "1" asks the server for
        // the friend_count figures read below.
        httpLauncher.putParam("page", String.valueOf(pagination));
        httpLauncher.putParam("show_count", "1");
        // Both callbacks stop both refresh indicators, also when a response is dropped, so the
        // spinner never stays on.
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22559, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22559, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanBaseMainFriends data = (BeanBaseMainFriends) result;
                // An answer for the tab no longer shown (the user switched while it was on its
                // way) is dropped, so it neither replaces nor joins the shown tab's rows.
                if (data.succ && type == mType) {
                    // Marks whether the count label was shown during this response. Both labels
                    // are re-evaluated on every successful response for the shown tab.
                    int friendCountViewVisible = 0;//0 不显示，-1显示
                    int interestCountViewVisible = 0;//0 不显示，-1显示
                    if (data.data != null && data.data.list != null) {
                        // The server groups users by initial; the groups are flattened into one
                        // list, and every user is stamped with the group's initial as title, so a
                        // group "A" with three users gives three rows titled "A".
                        List<BeanItemMainFriends> allList = new ArrayList();
                        for (BeanDataMainFriends bean : data.data.list) {
                            for (int i = 0; i < bean.users.size(); i++) {
                                bean.users.get(i).title = bean.initial;
                            }
                            allList.addAll(bean.users);
                        }
                        //获取小红圈好友总数并显示出来
                        if (data.data.friend_count != null && data.data.friend_count.friend != null) {
                            String frinedCount = data.data.friend_count.friend;
                            if (!TextUtils.isEmpty(frinedCount)) {
                                try {
                                    int friendCount = Integer.valueOf(frinedCount);
                                    if (friendCount > 0) {
                                        mIvFriendCount.setText("(" + friendCount + ")");
                                        mIvFriendCount.setVisibility(View.VISIBLE);
                                        friendCountViewVisible = -1;
                                    }
                                } catch (NumberFormatException e) {
                                }
                            }
                        }
                        if (friendCountViewVisible == 0) {
                            mIvFriendCount.setVisibility(View.GONE);
                        }
                        //获取小红圈关注总数并显示出来
                        if (data.data.friend_count != null && data.data.friend_count.interest != null) {
                            String intinterestCount = data.data.friend_count.interest;
                            if (!TextUtils.isEmpty(intinterestCount)) {
                                try {
                                    int interestCount = Integer.valueOf(intinterestCount);
                                    if (interestCount > 0) {
                                        mIvBoxCount.setText("(" + interestCount + ")");
                                        mIvBoxCount.setVisibility(View.VISIBLE);
                                        interestCountViewVisible = -1;
                                    }
                                } catch (NumberFormatException e) {
                                }
                            }
                        }
                        if (interestCountViewVisible == 0) {
                            mIvBoxCount.setVisibility(View.GONE);
                        }
                        // The choice uses the tab's page at the time of the response: on page 1
                        // the rows are replaced, for example after a pull-down, and on later pages
                        // they are appended to the end.
                        if ((paginations[TASK_FRIENDS] == 1 && type == TASK_FRIENDS) ||
                                (paginations[TASK_INTEREST] == 1 && type == TASK_INTEREST)) {//刷新,设置ListView状态
                            mMainFriendsAdapter.resetData(allList);
                        } else {
                            mMainFriendsAdapter.addData(allList);
                        }
                        // A response that carries a list turns refreshing back on, so the next
                        // page can be requested.
                        mSrlListrefresh.setRefreshingDownAble(true);
                    } else {
                        // Without a list, refreshing stays off; the rows are cleared only on page
                        // 1, so a later empty page leaves the rows already shown in place.
                        mSrlListrefresh.setRefreshingDownAble(false);
                        if ((paginations[TASK_FRIENDS] == 1 && type == TASK_FRIENDS) ||
                                (paginations[TASK_INTEREST] == 1 && type == TASK_INTEREST)) {//刷新
                            mMainFriendsAdapter.getList().clear();
                            mMainFriendsAdapter.notifyDataSetChanged();
                        }
                    }
                }
                mSrlListrefresh.setRefreshingDown(false);
                mSrlListrefresh.setRefreshingUp(false);
            }

            @Override
            public void doFailure(int errCode, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 22560, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 22560, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // A failed request leaves rows, counts and paginations untouched, so a failed
                // next-page request keeps the incremented page number.
                mSrlListrefresh.setRefreshingDown(false);
                mSrlListrefresh.setRefreshingUp(false);
            }
        });
        httpLauncher.excute(BeanBaseMainFriends.class);
    }

    @Override
    public void setDataToView() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 22550, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 22550, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 11000 that carry data are handled. A missing result code
        // defaults to "-2", which matches no branch in handleForResult, so nothing is removed.
        if (requestCode == 11000
                && data != null) {//设置我与用户的关系
            handleForResult(data.getExtras().getString("other_diary_result_id_from_relationship", ""),
                    data.getExtras().getString("other_diary_result_from_relationship", "-2"));
        }
    }

    /**
     * 根据页面中关系按钮传回来的数据实时刷新我加关注页面
     *
     * @param uidInResult 点击事件传回的用户id
     * @param reslut      0为未关注，1为关注， -1为取消了关注
     */
    private void handleForResult(String uidInResult, String reslut) {
        if (PatchProxy.isSupport(new Object[]{uidInResult, reslut}, this, changeQuickRedirect, false, 22551, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uidInResult, reslut}, this, changeQuickRedirect, false, 22551, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Without a user id there is no row to match, so nothing changes.
        if (TextUtils.isEmpty(uidInResult)) {
            return;
        }
        if ("0".equals(reslut)//未关注
                ) {
            // Someone no longer followed disappears only from the interest tab; "1" mirrors this
            // for the friends tab, and "-1" removes the user from whichever tab is shown.
            if (mType == TASK_INTEREST) {
                mMainFriendsAdapter.removeData(uidInResult);
            }
        } else if ("1".equals(reslut))//关注
        {
            if (mType == TASK_FRIENDS) {
                mMainFriendsAdapter.removeData(uidInResult);
            }
        } else if ("-1".equals(reslut))//有关联的取消了关注
        {
            mMainFriendsAdapter.removeData(uidInResult);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoveAdIconEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 22552, new Class[]{RemoveAdIconEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 22552, new Class[]{RemoveAdIconEvent.class}, Void.TYPE);
            return;
        }
        // The views and mActivity may not be usable once the fragment is detached, so the event is
        // ignored then.
        if (!isAdded()) return;
        mTvNewFriendsCount.setVisibility(View.GONE);
        //广告图去掉
        UserCenterInfo.get(mActivity).getUserCenterInfo().findFriendAdicon = findfriendAdicon;
        UserCenterInfo.get(mActivity).saveDataToPreferences();
        mIvNewFriendAdImg.setVisibility(View.GONE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GlobalUpdateFriendsCountEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 22553, new Class[]{GlobalUpdateFriendsCountEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 22553, new Class[]{GlobalUpdateFriendsCountEvent.class}, Void.TYPE);
            return;
        }
        // The contacts-access check picks which count is shown: totalFriendsCount when it passes,
        // wFriendsCount otherwise.
        if (PermissionCheckUtil.checkContactsAccess2(mActivity)) {
            updateNewFriendCount(event.totalFriendsCount);
        } else {
            updateNewFriendCount(event.wFriendsCount);
        }
    }

    private void updateNewFriendCount(int newfriendCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(newfriendCount)}, this, changeQuickRedirect, false, 22554, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(newfriendCount)}, this, changeQuickRedirect, false, 22554, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (newfriendCount > 0) {
            mTvNewFriendsCount.setVisibility(View.VISIBLE);
            // Counts above 99 are capped in the badge, for example 150 shows "99+" while 42 shows
            // "42".
            if (newfriendCount > 99) {
                mTvNewFriendsCount.setText("99+");
            } else {
                mTvNewFriendsCount.setText(String.valueOf(newfriendCount));
            }
        } else {
            // At zero or below, the badge is hidden and the discover-friends ad may take its
            // place.
            mTvNewFriendsCount.setVisibility(View.GONE);
            //发现好友广告
            if (LoginPrefs.getInstance(mActivity) != null &&
                    LoginPrefs.getInstance(mActivity).getInitialData() != null) {
                BeanAppInitialData initialData = LoginPrefs.getInstance(mActivity).getInitialData();
                if (initialData != null && initialData.subscript != null &&
                        initialData.subscript.find_friend != null &&
                        initialData.subscript.find_friend.icon != null) {
                    findfriendAdicon = LoginPrefs.getInstance(mActivity).getInitialData().subscript.find_friend.icon;
                }
            }
            // The ad is shown only when an icon is known and differs from the one saved when the
            // ad was last dismissed; an icon equal to the saved one keeps it hidden.
            if (!TextUtils.isEmpty(findfriendAdicon) && !findfriendAdicon.equals(UserCenterInfo.get(mActivity).getUserCenterInfo().findFriendAdicon)) {
                mIvNewFriendAdImg.setVisibility(View.VISIBLE);
                ImageLoaderHelper.loadImage(mIvNewFriendAdImg, findfriendAdicon, ImageLoaderCommonConfig.configPhoto3);
            } else {
                mIvNewFriendAdImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 带分享数据（从圈子）进入好友界面时，隐藏不需要的ui
     */
    public void initShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22555, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22555, new Class[0], Void.TYPE);
            return;
        }
        // A BeanShareMsg under "data_list" in the hosting activity's intent marks entry with
        // content to share; without it, every view stays visible.
        Bundle bundle = mActivity.getIntent().getExtras();
        if (bundle != null) {
            BeanShareMsg data = (BeanShareMsg) bundle.getSerializable("data_list");
            if (data != null) {//有数据，从圈子进入的
                mPartLine.setVisibility(View.GONE);
                mrlnewfiends.setVisibility(View.GONE);
                mInTitleBar.getRightImageView().setVisibility(View.GONE);//发现好友，添加好友，分割线隐藏
            }
        }
    }

    /**
     * 测试用构造一个分享实体bean
     */
    private void constructBeanForTest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22556, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22556, new Class[0], Void.TYPE);
            return;
        }
        // Fills a BeanShareMsg with fixed values and puts it under the "data_list" extra, the same
        // key initShow reads, so initShow takes its share-entry path.
        BeanShareMsg beanShareMsg = new BeanShareMsg();
        beanShareMsg.type = "card";
        beanShareMsg.name = "zhi hu";
        beanShareMsg.content = "mi mei de wo qu";
        beanShareMsg.contentId = "dsfsdgsg";
        beanShareMsg.title = "fdsfsgf";
        beanShareMsg.uid = "fdgdfgd";
        beanShareMsg.url = "http://pic35.nipic.com/20131121/2531170_145358633000_2.jpg";
        beanShareMsg.inNumber = "sff11111";
        mActivity.getIntent().putExtra("data_list", beanShareMsg);
    }

    public void sendShareContent(String toId, String type) {
        if (PatchProxy.isSupport(new Object[]{toId, type}, this, changeQuickRedirect, false, 22557, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{toId, type}, this, changeQuickRedirect, false, 22557, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // The adapter exists only after initView; before that the call does nothing.
        if (mMainFriendsAdapter != null) mMainFriendsAdapter.sendShareContent(toId, type);
    }
}
