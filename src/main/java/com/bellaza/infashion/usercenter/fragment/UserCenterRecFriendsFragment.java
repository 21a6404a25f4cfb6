/*
 * Shows one paged list of recommended people in one of two tabs, people the user may know or
 * people of interest, chosen at construction or restored from saved state. setDataToView asks the
 * server for the current tab's page, and the pull-to-refresh listener either resets that tab's
 * page and cursor and reloads, or fetches the next page. Each request ends in an inner listener
 * class that fills or extends the tab's adapter, stores the returned cursor, advances the page
 * counter and turns load-more on or off. Both tabs share one ListView and one refresh layout, but
 * each tab keeps its own page number and cursor.
 */
package com.bellaza.infashion.usercenter.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.adapter.UserCenterFollowFriendsInterestedAdapter;
import com.bellaza.infashion.usercenter.adapter.UserCenterFollowFriendsMaybeKnownAdapter;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanBaseFollowFriendsInterested;
import com.bellaza.infashion.usercenter.bean.BeanBaseFollowFriendsMaybeKnown;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 找朋友+感兴趣的人
 */
public class UserCenterRecFriendsFragment extends UserCenterBaseFragment {
    /**
     * Read by the PatchProxy checks in this class's methods; when a check reports support, the
     * call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "UserCenterRecFriendsFragment";
    /**
     * Bundle key under which mCurTab is saved in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_CUR_TAB = "cur_tab";
    /**
     * The only two values mCurTab is compared against; setDataToView and onRefresh do nothing for
     * any other value.
     */
    public static final int TAB_FRIENDS = 1;
    public static final int TAB_INTERESTED = 2;
    // UI
    private SwipeRefreshLayoutIn mRefreshLayout;
    /**
     * Shared by both tabs; it shows whichever adapter was attached by the last page-1 success.
     */
    private ListView mLvFriends;
    // ADAPTER
    private UserCenterFollowFriendsMaybeKnownAdapter mFriendsAdapter;
    private UserCenterFollowFriendsInterestedAdapter mInterestedAdapter;
    // 展示弹框
    private ShowSthUtil mShowSthUtil;
    // 游标
    private int mCurTab = TAB_FRIENDS;
    /**
     * Next page to request for each tab. It starts at 1, goes back to 1 on a full refresh and is
     * incremented only after a successful non-empty page, so a failed or empty load leaves it
     * unchanged. A value of 1 also decides that a result replaces rather than appends, and that an
     * empty result hides the list.
     */
    private int mCurFriendsPage = 1;
    private int mCurInterestedPage = 1;
    /**
     * Cursor taken from the last successful response of each tab and sent with that tab's next
     * request; cleared on a full refresh.
     */
    private String mFriendsCursor = "";
    private String mInterestedCursor = "";


    public UserCenterRecFriendsFragment(){
    }

    /**
     * Sets the starting tab; a tab saved in the state Bundle replaces it in onCreate.
     */
    public UserCenterRecFriendsFragment(int curTab){
        mCurTab = curTab;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can restore the tab after the fragment is recreated.
        outState.putInt(KEY_CUR_TAB, mCurTab);
    }

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 22591, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 22591, new Class[]{ViewGroup.class}, View.class);
        } else {
            // Inflated with attachToRoot false, so the container supplies only layout parameters
            // and the view is returned unattached.
            return mInflater.inflate(R.layout.usercenter_follow_friends_fragment, container, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22592, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22592, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // The saved tab is restored before super.onCreate runs; getInt keeps the current value
            // when the key is absent.
            if (savedInstanceState != null) {
                mCurTab = savedInstanceState.getInt(KEY_CUR_TAB, mCurTab);
            }
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22593, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22593, new Class[0], Void.TYPE);
        } else {
            mRefreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.usercenter_follow_friends_refresh);
            mLvFriends = (ListView) findViewById(R.id.usercenter_follow_friends_list);
        }
    }

    @Override
    public void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22594, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22594, new Class[0], Void.TYPE);
        } else {
            // Created once and reused across refreshes; an adapter is set on the list only when
            // its tab's first page succeeds.
            mFriendsAdapter = new UserCenterFollowFriendsMaybeKnownAdapter(getActivity());
            mInterestedAdapter = new UserCenterFollowFriendsInterestedAdapter(getActivity());
            mShowSthUtil = new ShowSthUtil(getActivity());
        }
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22595, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22595, new Class[0], Void.TYPE);
        } else {
            // Initial load for the current tab, using its page counter and cursor as they stand.
            if (mCurTab == TAB_FRIENDS) {
                gotoGetFriends();
            } else if(mCurTab == TAB_INTERESTED){
                gotoGetInterested();
            }
        }
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22596, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22596, new Class[0], Void.TYPE);
        } else {
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRefresh(int direction) {
                    if (PatchProxy.isSupport(new Object[]{direction}, this, changeQuickRedirect, false, 22601, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{direction}, this, changeQuickRedirect, false, 22601, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else {
                        // 1: 从头刷新，2: 加载下一页
                        if (direction == 1) {
                            // A full refresh resets only the active tab's page and cursor, so the
                            // other tab keeps its position.
                            if (mCurTab == TAB_FRIENDS) {
                                mCurFriendsPage = 1;
                                mFriendsCursor = "";
                                gotoGetFriends();
                            } else if(mCurTab == TAB_INTERESTED){
                                mCurInterestedPage = 1;
                                mInterestedCursor = "";
                                gotoGetInterested();
                            }
                        } else if (direction == 2) {
                            // Load-more reuses the page and cursor already advanced by the last
                            // success; after page 1 of friends succeeds, this sends page 2 with
                            // the cursor from that response.
                            if (mCurTab == TAB_FRIENDS) {
                                gotoGetFriends();
                            } else if(mCurTab == TAB_INTERESTED){
                                gotoGetInterested();
                            }
                        }
                    }
                }
            });
            // Registered after the refresh listener; it watches touches on the same list.
            setGestureDetector();
        }
    }


    private void setGestureDetector(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22597, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22597, new Class[0], Void.TYPE);
        } else {
            // Logs a statistics event for each upward slide on the list; downward slides do
            // nothing.
            SlideUpDownDetector detector = new SlideUpDownDetector();
            detector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSlideUp() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22602, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22602, new Class[0], Void.TYPE);
                    } else {
                        StatisticsUtil.Umeng.onEvent(R.string.um_addfriends_star_up);
                    }
                }
                @Override
                public void onSlideDown() {
                }
            });
            // Installed as the touch listener of the shared list, so the event fires on either
            // tab.
            mLvFriends.setOnTouchListener(detector);
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void gotoGetFriends() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22598, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22598, new Class[0], Void.TYPE);
        } else {
            // Load-more is switched off while the request runs; only a success with at least one
            // entry turns it back on, so an empty page or a failure leaves it off.
            mRefreshLayout.setRefreshingDownAble(false);
            // Sends the friends tab's page and cursor; the response is parsed into
            // BeanBaseFollowFriendsMaybeKnown and handed to FriendMaybeKnownListener.
            HttpLauncher launcher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/friend/maybeknow");
            launcher.putParam("page", String.valueOf(mCurFriendsPage));
            launcher.putParam("cursor", mFriendsCursor);
            launcher.setOnCompleteListener(new FriendMaybeKnownListener());
            launcher.excute(BeanBaseFollowFriendsMaybeKnown.class);
        }
    }

    private void gotoGetInterested() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22599, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22599, new Class[0], Void.TYPE);
        } else {
            mRefreshLayout.setRefreshingDownAble(false);
            // Same flow as gotoGetFriends, with its own endpoint, the interested tab's counters,
            // and BeanBaseFollowFriendsInterested handled by InterestedStarListener.
            HttpLauncher launcher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/interested/star");
            launcher.putParam("page", String.valueOf(mCurInterestedPage));
            launcher.putParam("cursor", mInterestedCursor);
            launcher.setOnCompleteListener(new InterestedStarListener());
            launcher.excute(BeanBaseFollowFriendsInterested.class);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22600, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22600, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            // Closes the loading dialog so it does not stay up once the fragment is destroyed.
            mShowSthUtil.hideLoadingDialog();
        }
    }

    /**
     * Handles responses for the friends tab; it is an inner class because it updates the
     * fragment's list, adapter and counters directly.
     */
    private class FriendMaybeKnownListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 22603, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 22603, new Class[]{Object.class}, Void.TYPE);
            } else {
                // With no parsed data, the spinners and dialog are stopped and the whole list is
                // hidden whatever the page, and the method returns before any counter changes.
                if (data == null) {
                    mRefreshLayout.setRefreshingDown(false);
                    mRefreshLayout.setRefreshingUp(false);
                    mShowSthUtil.hideLoadingDialog();
                    mRefreshLayout.setVisibility(View.GONE);
                    return;
                }
                BeanBaseFollowFriendsMaybeKnown bean = (BeanBaseFollowFriendsMaybeKnown) data;
                // Counts as a result only when succ is set and the list is non-empty. For example,
                // a first response with 20 entries replaces the adapter's items, attaches the
                // adapter, stores the cursor and moves the page to 2.
                if (bean.succ && bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                    // On page 1 the adapter must be set again, because the shared list may still
                    // be showing the other tab's adapter.
                    if (mCurFriendsPage == 1) {
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        mFriendsAdapter.resetItems(bean.data.list);
                        mLvFriends.setAdapter(mFriendsAdapter);
                    } else {
                        mFriendsAdapter.addItems(bean.data.list);
                    }
                    mFriendsCursor = bean.data.cursor;
                    mCurFriendsPage++;
                    mRefreshLayout.setRefreshingDownAble(true);
                } else {
                    // An unsuccessful or empty reply ends paging; on page 1 the list is hidden, on
                    // later pages the rows already shown stay.
                    mRefreshLayout.setRefreshingDownAble(false);
                    if (mCurFriendsPage == 1) {
                        mRefreshLayout.setVisibility(View.GONE);
                    }
                }
                // Both refresh indicators and the dialog are cleared on every path that reaches
                // here, with or without items.
                mRefreshLayout.setRefreshingDown(false);
                mRefreshLayout.setRefreshingUp(false);
                mShowSthUtil.hideLoadingDialog();
                hideLoadingPage();
            }
        }

        @Override
        public void doFailure(int errorCode, String msg) {
            if (PatchProxy.isSupport(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 22604, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 22604, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            } else {
                // A failure hides the list only on the first page; page and cursor are untouched,
                // so the next attempt repeats the same request.
                if (mCurFriendsPage == 1) {
                    mRefreshLayout.setVisibility(View.GONE);
                }
                mRefreshLayout.setRefreshingDown(false);
                mRefreshLayout.setRefreshingUp(false);
                mShowSthUtil.hideLoadingDialog();
                hideLoadingPage();
            }
        }
    }

    /**
     * Handles responses for the interested tab with the same steps as FriendMaybeKnownListener,
     * applied to the interested adapter and counters.
     */
    private class InterestedStarListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 22605, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 22605, new Class[]{Object.class}, Void.TYPE);
            } else {
                // Same early exit as the friends listener: spinners and dialog stopped, list
                // hidden, counters unchanged.
                if (data == null) {
                    mRefreshLayout.setRefreshingDown(false);
                    mRefreshLayout.setRefreshingUp(false);
                    mShowSthUtil.hideLoadingDialog();
                    mRefreshLayout.setVisibility(View.GONE);
                    return;
                }
                BeanBaseFollowFriendsInterested bean = (BeanBaseFollowFriendsInterested) data;
                // Entries come from the bean's items field rather than list; the checks are
                // otherwise the same.
                if (bean.succ && bean.data != null && bean.data.items != null && bean.data.items.size() > 0) {
                    if (mCurInterestedPage == 1) {
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        mInterestedAdapter.resetItems(bean.data.items);
                        mLvFriends.setAdapter(mInterestedAdapter);
                    } else {
                        mInterestedAdapter.addItems(bean.data.items);
                    }
                    mInterestedCursor = bean.data.cursor;
                    mCurInterestedPage++;
                    mRefreshLayout.setRefreshingDownAble(true);
                } else {
                    // An empty or unsuccessful reply turns load-more off, and on the first page
                    // hides the list.
                    mRefreshLayout.setRefreshingDownAble(false);
                    if (mCurInterestedPage == 1) {
                        mRefreshLayout.setVisibility(View.GONE);
                    }
                }
                mRefreshLayout.setRefreshingDown(false);
                mRefreshLayout.setRefreshingUp(false);
                mShowSthUtil.hideLoadingDialog();
                hideLoadingPage();
            }
        }

        @Override
        public void doFailure(int errorCode, String msg) {
            if (PatchProxy.isSupport(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 22606, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 22606, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            } else {
                // As in the friends listener, only a first-page failure hides the list, and the
                // counters are kept for a retry.
                if (mCurInterestedPage == 1) {
                    mRefreshLayout.setVisibility(View.GONE);
                }
                mRefreshLayout.setRefreshingDown(false);
                mRefreshLayout.setRefreshingUp(false);
                mShowSthUtil.hideLoadingDialog();
                hideLoadingPage();
            }
        }
    }

}
