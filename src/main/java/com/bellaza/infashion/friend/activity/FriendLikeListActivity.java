/*
 * Shows a paged list of users who liked a photo and opens a liker's diary when a row is tapped.
 * onCreate shows a loading dialog and requests the first page, using the photo_id and user_id
 * extras read in initMembers as the pid and uid parameters. mCurPage is shared between
 * getLikeList, which sends it, and GetLikeListListener, which replaces the list on page 1 or
 * appends on later pages and then advances it. Pulling down resets to page 1, and the other
 * refresh direction requests the next page. The adapter must exist before a response arrives,
 * because the success path uses it.
 */
package com.bellaza.infashion.friend.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.adapter.FriendLikeListAdapter;
import com.bellaza.infashion.friend.base.FriendBaseActivity;
import com.bellaza.infashion.friend.bean.BeanBaseFriendLikeList;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 点赞人的列表
 */
@RouterPath(path = "friend/likelist")
public class FriendLikeListActivity extends FriendBaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "FriendLikeListActivity";
    /**
     * Robust hot-patch hook: each method first asks PatchProxy whether a patch redirects it, and
     * if so runs the patched code and returns without the original body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mVBackBtn;
    private TextView mTvTitle;

    private ListView mListView;
    private FriendLikeListAdapter mAdapter;
    private SwipeRefreshLayoutIn mRefreshLayout;

    private String mCurPhotoId;
    private String mCurUserId;

    /**
     * Backing rows for the list; it is handed to the adapter in setDataToView, and item clicks
     * look up the tapped liker by position in this list.
     */
    private List<BeanBaseFriendLikeList.BeanDataFriendLike> mDataList = new ArrayList<>();
    /**
     * The next page to request, starting at 1. It advances only after a non-empty response: for
     * example, loading page 1 sets it to 2, so the next load-more asks for page=2.
     */
    private int mCurPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8442, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8442, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The dialog is hidden again in both doSuccess and doFailure, so every request started
        // here ends by dismissing it.
        mShowSthUtil.showLoadingDialog();
        getLikeList();
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8443, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8443, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.friend_like_list_activity);
        mVBackBtn = findViewById(R.id.iv_friend_back);
        mTvTitle = (TextView) findViewById(R.id.tv_friend_title);
        mListView = (ListView) findViewById(R.id.lv_friend_like);
        mRefreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.friend_like_list_refresh);
        mRefreshLayout.setRefreshingUpAble(false);
    }

    @Override
    public void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8444, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8444, new Class[0], Void.TYPE);
            return;
        }
        // Missing extras leave both ids null, and getLikeList then omits the pid and uid
        // parameters.
        if (getIntent() != null) {
            mCurPhotoId = getIntent().getStringExtra("photo_id");
            mCurUserId = getIntent().getStringExtra("user_id");
        }
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8445, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8445, new Class[0], Void.TYPE);
            return;
        }
        mTvTitle.setText(R.string.friend_like_list_title);
        mAdapter = new FriendLikeListAdapter(this, mDataList);
        // Created here, so mAdapter is null until this runs, which the null checks in onResume,
        // onItemClick and doSuccess guard against.
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8446, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8446, new Class[0], Void.TYPE);
            return;
        }
        mVBackBtn.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh(int direction) {
                if (PatchProxy.isSupport(new Object[]{direction}, this, changeQuickRedirect, false, 8453, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{direction}, this, changeQuickRedirect, false, 8453, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                // 1: pull down to reload from the first page, 2: load the next page
                if (direction == 1) {
                    mCurPage = 1;
                    getLikeList();
                } else if (direction == 2) {
                    // mCurPage already points past the last loaded page, so it is sent unchanged.
                    getLikeList();
                }
            }
        });
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8447, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8447, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Redraws the rows after returning to this screen; the check covers a resume before the
        // adapter has been created.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8448, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8448, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_friend_back) {
            goBack();
        }
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8449, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8449, new Class[0], Void.TYPE);
            return;
        }
        finish();
    }

    private void getLikeList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8450, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8450, new Class[0], Void.TYPE);
            return;
        }
        // Builds the request for the likes endpoint; the response is parsed into
        // BeanBaseFriendLikeList and handed to GetLikeListListener.
        HttpLauncher launcher = new HttpLauncher(FriendLikeListActivity.this, 0, Constants.Link.HOST, "client/photo/zanlist");
        // Sends the current page without changing it; only a successful non-empty response
        // advances mCurPage.
        launcher.putParam("page", String.valueOf(mCurPage));
        // Empty ids are left out rather than sent as blank parameters.
        if (!TextUtils.isEmpty(mCurPhotoId)) {
            launcher.putParam("pid", mCurPhotoId);
        }
        if (!TextUtils.isEmpty(mCurUserId)) {
            launcher.putParam("uid", mCurUserId);
        }
        launcher.setOnCompleteListener(new GetLikeListListener());
        launcher.excute(BeanBaseFriendLikeList.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 8451, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 8451, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        if (mAdapter != null) {
            List<BeanBaseFriendLikeList.BeanDataFriendLike> list = mAdapter.getList();
            // With no rows loaded there is nothing to open, so the click is ignored.
            if(list == null || list.size() <= 0) {
                return;
            }
            // Reads the liker's user id at the tapped position; an empty id is ignored in
            // gotoUserDetail.
            String userId = mDataList.get(position).id;
            gotoUserDetail(userId);
        }

    }

    private void gotoUserDetail(String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 8452, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 8452, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(userId)) {
            // Opens the liked user's diary screen for this id through the shared launcher facade.
            LauncherFacade.DIARY.launchDiary(this, userId);
        }
    }

    /**********
     * Listener BEGIN
     *********************/
    private class GetLikeListListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Handles a finished like-list request and applies its rows to the shared list according
         * to mCurPage.
         */
        @Override
        public void doSuccess(Object bean) {
            if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 8454, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 8454, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            // The refresh indicator and the loading dialog are cleared before any early return, so
            // a null or empty result never leaves the screen stuck loading.
            mRefreshLayout.setRefreshingDown(false);
            mShowSthUtil.hideLoadingDialog();
            if (bean == null) {
                return;
            }

            BeanBaseFriendLikeList resultBean = (BeanBaseFriendLikeList) bean;

            // Any server message is shown as a toast, whether or not rows came back.
            if (!TextUtils.isEmpty(resultBean.msg)) {
                toastShort(resultBean.msg);
            }
            // An empty or missing page calls setRefreshingDownAble(false) on the layout and does
            // not advance mCurPage.
            if (resultBean.data == null || resultBean.data.size() <= 0) {
                mRefreshLayout.setRefreshingDownAble(false);
            } else {
                // Page 1, from the first load or a pull-down, replaces all rows instead of
                // appending, so reloading never shows duplicates.
                if (mCurPage == 1) {
                    mAdapter.clearList();
                    mDataList.clear();
                    mDataList.addAll(resultBean.data);
                } else {
                    // If no adapter exists for a later page, the rows are dropped and paging
                    // restarts from page 1.
                    if (mAdapter == null) {
                        mCurPage = 1;
                        return;
                    }
                    mAdapter.getList().addAll(resultBean.data);
                }
                // Advances only after rows were applied: for example, a second page arriving with
                // mCurPage at 2 sets it to 3.
                mCurPage++;
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void doFailure(int errCode, String failureMsg) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errCode), failureMsg}, this, changeQuickRedirect, false, 8455, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errCode), failureMsg}, this, changeQuickRedirect, false, 8455, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            // A failure only stops the indicators; mCurPage is unchanged, so the next attempt
            // requests the same page again, and errCode and failureMsg are not shown.
            mRefreshLayout.setRefreshingDown(false);
            mShowSthUtil.hideLoadingDialog();
        }
    }
}
