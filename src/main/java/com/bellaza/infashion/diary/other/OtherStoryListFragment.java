/*
 * Shows another user's stories in a vertical RecyclerView with cursor-based paging. initView finds
 * the views and configView builds the adapter, starts the first load and wires a scroll listener
 * that reports drags, tells the adapter the scroll direction and asks for more pages. Each
 * loadDatas call first fetches the user's profile and runs the story request only when the viewer
 * is not blocked. mUpdateAt carries the last story's updated_at between pages, and refresh clears
 * it so the list restarts from the first page.
 */
package com.bellaza.infashion.diary.other;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.diary.DiaryConstants;
import com.bellaza.infashion.diary.RecyclerScaleUpByScrollHelper;
import com.bellaza.infashion.diary.bean.BeanBaseStoryList;
import com.bellaza.infashion.diary.bean.BeanBaseStoryRecommend;
import com.bellaza.infashion.diary.bean.BeanDataStoryList;
import com.bellaza.infashion.diary.bean.IStory;
import com.bellaza.infashion.diary.mine.DiaryBaseFragment;
import com.bellaza.infashion.diary.mine.adapter.OtherDiaryStroyListAdapter;
import com.bellaza.infashion.diary.other.v260.DiaryOtherActivity;
import com.bellaza.infashion.lib.bean.diray.BeanMyCard;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.VisitorTracerUtil;
import com.bellaza.infashion.lib.widget.refresh.RecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class OtherStoryListFragment extends DiaryBaseFragment implements View.OnClickListener {
    private final String TAG = OtherStoryListFragment.class.getSimpleName();

    private RecyclerView mRvStory;
    private OtherDiaryStroyListAdapter mRvAdapter;
    private String mUid;
    /**
     * Paging cursor: updated_at of the last loaded story. When it is empty, the request omits
     * cursor_updated_at and gets the first page.
     */
    private String mUpdateAt;
    private RecyclerScaleUpByScrollHelper mAnimHelper;
    private View mLayoutEmptyView;

    private OnSomethingChangeListener mOnSomethingChangeListener;
    private List<BeanBaseStoryRecommend.Recommond> mRecommends = new ArrayList<>();

    private RecyclerOnScrollListener mRecyclerOnScollListener = new RecyclerOnScrollListener();
    public void setOnSomethingChangeListener(OnSomethingChangeListener onSomethingChangeListener) {
        mOnSomethingChangeListener = onSomethingChangeListener;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must be called before initView, since configView passes mUid to the adapter and to the first
     * load.
     */
    public void setUid(String uid) {
        mUid = uid;
    }

    @Override
    protected View inflateFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.diary_other_story_list, container, false);
    }

    @Override
    protected void initView() {
        mRvStory = (RecyclerView) mVParent.findViewById(R.id.timeline_recycler);
        mLayoutEmptyView = mVParent.findViewById(R.id.layout_empty);

        configView();
    }

    private void configView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvStory.setVisibility(View.VISIBLE);
        mRvStory.setLayoutManager(layoutManager);
        mRvAdapter = new OtherDiaryStroyListAdapter(getActivitySafely());
        mRvAdapter.setUid(mUid);
        mRvStory.setAdapter(mRvAdapter);

        // The first load is requested before the scroll listeners are attached.
        loadDatas(true);

        mRecyclerOnScollListener.setIsSupportPreload(false);
        mAnimHelper = new RecyclerScaleUpByScrollHelper(getActivitySafely());
        mRvStory.setOnScrollListener(mRecyclerOnScollListener);
        mRecyclerOnScollListener.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mOnDragScrollListener != null) {
                    mOnDragScrollListener.onRecyclerScroll(recyclerView, TAG);
                }
                // A positive dy marks an upward scroll for the adapter; zero and negative values
                // both count as not up.
                if (dy > 0) {
                    mRvAdapter.setIsScrollUp(true);
                } else {
                    mRvAdapter.setIsScrollUp(false);
                }
            }
        });
        mRecyclerOnScollListener.setOnLoadMoreListener(new RecyclerOnScrollListener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadDatas(false);
            }
        });


        // Hands the RecyclerView to DiaryBaseFragment.
        this.setRecyclerView(mRvStory);
    }

    public void setEmpty(boolean isEmpty) {
        if (isEmpty) {
            mLayoutEmptyView.setVisibility(View.VISIBLE);
            mRvStory.setVisibility(View.GONE);
        } else {
            mLayoutEmptyView.setVisibility(View.GONE);
            mRvStory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-enables paging and clears the cursor, so the next response replaces the adapter contents
     * instead of appending to them.
     */
    public void refresh() {
        mRecyclerOnScollListener.setIsLoadMoreEnable(true);
        mRecyclerOnScollListener.setIsLoadOver(false);
        mUpdateAt = null;
        loadDatas(true);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * isRefresh true replaces the list, and false appends to it. Pages hold up to 30 stories, and
     * mUid is sent on every request.
     */
    private void loadDatas(final boolean isRefresh) {
        final HttpLauncher httpLauncher = new HttpLauncher(this.getActivitySafely(), 0, DiaryConstants.Link.HOST, "client/story/list");
        if (!TextUtils.isEmpty(mUpdateAt)) {
            httpLauncher.putParam("cursor_updated_at", mUpdateAt);
        }
        httpLauncher.putParam("uid", mUid);
        httpLauncher.putParam("size", "30");
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object bean) {
                // A callback that arrives after the fragment has detached is dropped.
                if (getActivity() != null) {
                    mRecyclerOnScollListener.setIsLoadMoreEnable(true);
                    BeanBaseStoryList datas = (BeanBaseStoryList) bean;
                    if (datas.succ && datas.data != null) {
                        if (isRefresh) {
                            List<IStory> newDatas = new ArrayList<>();
                            if (datas.data.storys != null) {
                                newDatas.addAll(datas.data.storys);
                            }
                            // An empty refresh page leaves the adapter as it was, so the empty
                            // view depends on what the adapter already holds. For example, with 5
                            // stories loaded earlier and 0 returned, the list stays visible.
                            if (newDatas.size() > 0) {
                                resetStoryList(newDatas, isRefresh);
                                // Advances the cursor to the last story of this page, cast to
                                // BeanDataStoryList.Story.
                                mUpdateAt = ((BeanDataStoryList.Story) newDatas.get(newDatas.size() - 1)).updated_at;
                            }
                            if (mRvAdapter.getBasicItemCount() > 0) {
                                setEmpty(false);
                            } else {
                                setEmpty(true);
                            }
                        } else {
                            List<IStory> newDatas = new ArrayList<>();
                            if (datas.data.storys != null) {
                                newDatas.addAll(datas.data.storys);
                            }
                            if (newDatas.size() > 0) {
                                resetStoryList(newDatas, false);
                                mUpdateAt = ((BeanDataStoryList.Story) newDatas.get(newDatas.size() - 1)).updated_at;
                            } else {
                                // An empty load-more page marks loading as over, which stops
                                // further page requests.
                                mRecyclerOnScollListener.setIsLoadOver(true);
                            }
                        }
                    } else {
                        // A response with succ false or no data also ends paging; the empty view
                        // again follows the adapter's item count.
                        mRecyclerOnScollListener.setIsLoadOver(true);
                        if (mRvAdapter.getBasicItemCount() > 0) {
                            setEmpty(false);
                        } else {
                            setEmpty(true);
                        }
                    }
                }
            }

            @Override
            public void doFailure(int responseCode, String message) {
                if (getActivity() != null) {
                    mRecyclerOnScollListener.setIsLoadMoreEnable(true);
                    mRecyclerOnScollListener.setIsLoadOver(true);
                    // A failed refresh shows the empty view even if older items exist; a failed
                    // load-more only stops paging.
                    if (isRefresh) {
                        setEmpty(true);
                    }
                    LogUtil.d(TAG, "doFailure " + responseCode);
                }
            }
        });


        //先拉取此用户的资料，判断是否拉黑我，没有拉黑我，则拉去日志列表
        String from = VisitorTracerUtil.getFrom();
        // The from and from_id values come from VisitorTracerUtil and the hosting activity, which
        // must be a DiaryOtherActivity for this cast to work.
        HttpLauncher launcher = new HttpLauncher(this.getActivitySafely(), 0, Constants.Link.HOST, "client/user/profile");
        launcher.putParam("uid", mUid);
        launcher.putParam("from", from);
        launcher.putParam("from_id", ((DiaryOtherActivity) this.getActivitySafely()).getTagId());
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object bean) {
                BeanMyCard beanMyCard = (BeanMyCard) bean;
                // The story request runs only from here. If the profile fails, is unsuccessful or
                // shows black_me, neither story callback runs, so the list and empty view stay as
                // they were.
                if (beanMyCard.succ && beanMyCard.data != null && !beanMyCard.data.black_me) {
                    httpLauncher.excute(BeanBaseStoryList.class);
                }
            }

            @Override
            public void doFailure(int responseCode, String message) {
            }
        });
        launcher.excute(BeanMyCard.class);
    }

    /**
     * Both the refresh and load-more paths come through here: resetDatas replaces the adapter's
     * items and addDatas appends a page.
     */
    private void resetStoryList(List<IStory> datas, boolean isRefresh) {
        if (isRefresh) {
            mRvAdapter.resetDatas(datas);
        } else {
            mRvAdapter.addDatas(datas);
        }
    }
}
