/*
 * Shows the signed-in user's stories in a vertical RecyclerView, with an empty-state view and an
 * add-story button that opens the camera screen. A full refresh runs in two steps: loadRecommend
 * fetches an optional recommendation card, and its success and failure callbacks both call
 * loadDatas(true). That call builds the list with the card first, then locally failed uploads from
 * StoryHelper, then the first server page. Scrolling to the end calls loadDatas(false), which
 * appends the next page using the mUpdateAt cursor. Event-bus handlers for completed, updated or
 * deleted stories either refresh the whole list or remove items locally, and share the cursor,
 * failed entries, recommendation and current adapter with the load methods.
 */
package com.bellaza.infashion.diary.mine;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.diary.DiaryConstants;
import com.bellaza.infashion.diary.R;
import com.bellaza.infashion.diary.RecyclerScaleUpByScrollHelper;
import com.bellaza.infashion.diary.bean.BeanBaseStoryList;
import com.bellaza.infashion.diary.bean.BeanBaseStoryRecommend;
import com.bellaza.infashion.diary.bean.BeanDataFailedStory;
import com.bellaza.infashion.diary.bean.BeanDataStoryList;
import com.bellaza.infashion.diary.bean.IStory;
import com.bellaza.infashion.diary.mine.adapter.DiaryStroyListAdapter;
import com.bellaza.infashion.lib.bean.story.BeanStory;
import com.bellaza.infashion.lib.busevent.story.StoryCompleteEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.drawable.CapsuleRoundShapeDrawable;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.story.StoryHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.CompatUtil;
import com.bellaza.infashion.lib.widget.refresh.RecyclerOnScrollListener;
import com.bellaza.infashion.story.events.DeleteStoryEvent;
import com.bellaza.infashion.story.events.UpdateStoryEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 故事集
 */
public class StoryListFragment extends DiaryBaseFragment implements View.OnClickListener{
    /**
     * Used as the log tag and also passed to mOnDragScrollListener so it can tell which list
     * scrolled.
     */
    private final String TAG = StoryListFragment.class.getSimpleName();

    private RecyclerView mRvStory;
    private DiaryStroyListAdapter mRvAdapter;

    /**
     * Notified with onRefreshing(true) when a story is removed and with onNeedHeaderExtent(true)
     * when a delete leaves the list nearly empty.
     */
    private OnSomethingChangeListener mOnSomethingChangeListener;

    /**
     * 下一页加载位置
     */
    private String mUpdateAt;

    /**
     * Drives paging: its load-more callback calls loadDatas(false); refresh() resets its load-more
     * flags and the response handlers set them again.
     */
    private RecyclerOnScrollListener mRecyclerOnScollListener = new RecyclerOnScrollListener();
    /**
     * Rebuilt from scratch by refreshFailedStory and put ahead of the server stories on every full
     * refresh.
     */
    private List<BeanDataFailedStory> mFailedEntries = new ArrayList<>();
    private View mLayoutEmptyView;
    private View mLayoutAddStory;
    private RecyclerScaleUpByScrollHelper mAnimHelper;
    /**
     * Set by loadRecommend, or null when that request fails or returns no data; on refresh it is
     * inserted at index 0, ahead of the failed entries.
     */
    private BeanBaseStoryRecommend.Recommond mRecommend;

    public void setOnSomethingChangeListener(OnSomethingChangeListener listener) {this.mOnSomethingChangeListener = listener;}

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

    @Override
    protected View inflateFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.diary_story_list, container, false);
    }

    @Override
    protected void initView() {
        // These views must be found before configView, which styles mLayoutAddStory and attaches
        // the adapter and listeners to mRvStory.
        mRvStory = (RecyclerView) mVParent.findViewById(R.id.timeline_recycler);
        mLayoutEmptyView = mVParent.findViewById(R.id.layout_empty);
        mLayoutAddStory = mVParent.findViewById(R.id.layout_empty_add_story);

        configView();

        setRecyclerView(mRvStory);
    }

    private void configView() {
        //创建默认的线性LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //设置为垂直布局，这也是默认的
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置Adapter
        mRvStory.setLayoutManager(layoutManager);
        // The initial adapter; every later refresh replaces it in resetStoryList, so the field
        // must be read fresh rather than cached.
        mRvAdapter = new DiaryStroyListAdapter(getActivitySafely());
        mRvStory.setAdapter(mRvAdapter);
        // Starts the first load: the recommendation request ends by calling loadDatas(true).
        loadRecommend();

        CapsuleRoundShapeDrawable drawable = new CapsuleRoundShapeDrawable();
        drawable.setColor(getActivitySafely().getResources().getColor(R.color.story_62b6e8));
        CompatUtil.setViewBackgroundDrawable(mLayoutAddStory, drawable);
        mLayoutAddStory.setOnClickListener(this);

        mRecyclerOnScollListener.setIsSupportPreload(false);
        mAnimHelper = new RecyclerScaleUpByScrollHelper(getActivitySafely());

        mRvStory.addOnScrollListener(mRecyclerOnScollListener);

        // The inner listener forwards each scroll to the drag listener and tells the adapter the
        // scroll direction.
        mRecyclerOnScollListener.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if(mOnDragScrollListener != null){
                    mOnDragScrollListener.onRecyclerScroll(recyclerView, TAG);
                }

                if (dy > 0) {
                    //dy>0 图片往上偏移
                    mRvAdapter.setIsScrollUp(true);
                } else {
                    // A dy of zero or less, meaning no vertical movement or content moving down,
                    // counts as not scrolling up.
                    mRvAdapter.setIsScrollUp(false);
                }
            }
        });
        refreshFailedStory();
        // Paging requests use non-refresh mode, so results are appended and the cursor advances.
        mRecyclerOnScollListener.setOnLoadMoreListener(new RecyclerOnScrollListener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadDatas(false);
            }
        });
    }

    /**
     * The list is cleared first so repeated refreshes do not duplicate entries. Each failed story
     * id becomes an entry holding its id, cover name, cover URL and current upload progress from
     * StoryHelper.
     */
    private void refreshFailedStory() {
        LogUtil.d(TAG, "refreshFailedStory");
        mFailedEntries.clear();
        List<Long> unCompletedStories = StoryHelper.getInstance().getSpecifiedStories(StoryCompleteEvent.CODE_FAILED);
        if (unCompletedStories != null && unCompletedStories.size() > 0) {
            List<BeanDataFailedStory> failedEntries = new ArrayList<>();
            for (Long storyId : unCompletedStories) {
                BeanStory failedStory = StoryHelper.getInstance().getStoryById(storyId);
                BeanDataFailedStory failedEntry = new BeanDataFailedStory();
                failedEntry.id = storyId;
                if(failedStory.cover != null){
                    failedEntry.name = failedStory.cover.name;
                    // The URL is set only when the cover has a URL list and currentCoverUrlIndex
                    // falls inside it; otherwise url stays unset.
                    if(failedStory.cover.coverUrl != null && failedStory.cover.currentCoverUrlIndex >=0 && failedStory.cover.currentCoverUrlIndex < failedStory.cover.coverUrl.size()) {
                        String coverUrl = failedStory.cover.coverUrl.get(failedStory.cover.currentCoverUrlIndex);
                        if(coverUrl.contains("http")) {
                            failedEntry.url = coverUrl;
                        } else {
                            failedEntry.url = "file://" + coverUrl;
                        }
                    }
                }
                failedEntry.mCurProgress = StoryHelper.getInstance().getStoryProgress(storyId);
                failedEntries.add(failedEntry);
            }
            mFailedEntries.addAll(failedEntries);
            LogUtil.d(TAG, "failed size: " + unCompletedStories.size());
        } else {
            LogUtil.d(TAG, "empty failed");
        }
    }

    /**
     * Clearing mUpdateAt makes the next request fetch the first page, and the paging flags are
     * reopened. Failed entries are rebuilt before loadRecommend chains into loadDatas(true), which
     * prepends them.
     */
    public void refresh() {
        mUpdateAt = null;
        mRecyclerOnScollListener.setIsLoadMoreEnable(true);
        mRecyclerOnScollListener.setIsLoadOver(false);
        refreshFailedStory();
        loadRecommend();
    }

    /**
     * For status 2001 or 2003, the failed entry with the event's id is dropped and the listener
     * gets onRefreshing(true); CODE_FAILED only logs. Every status then ends in a full refresh.
     */
    public void onEventMainThread(StoryCompleteEvent event) {
        LogUtil.d(TAG, "StoryCompleteEvent: " + event.id);
        if (event.statusCode == 2001 || event.statusCode == 2003) {
            // An explicit iterator lets entries be removed during the loop without a
            // ConcurrentModificationException.
            for (Iterator<BeanDataFailedStory> iterator = mFailedEntries.iterator(); iterator.hasNext(); ) {
                BeanDataFailedStory failedEntry = iterator.next();
                if (event.id == failedEntry.id) {
                    iterator.remove();
                }
            }
            if (null != mOnSomethingChangeListener) {
                mOnSomethingChangeListener.onRefreshing(true);
            }
        } else if (event.statusCode == StoryCompleteEvent.CODE_FAILED) {
            Log.e("StoryCompleteEvent", "CODE_FAILED");
        }
        refresh();
    }

    /**
     * Any non-null update event triggers a full reload instead of patching a single item.
     */
    public void onEventMainThread(UpdateStoryEvent event) {
        if (event != null) {
            refresh();
        }
    }

    /**
     * Deletion is handled locally without a request. Only server stories (BeanDataStoryList.Story)
     * are compared by id, so failed entries and the recommendation card are never removed here.
     */
    public void onEventMainThread(DeleteStoryEvent event) {
        List<IStory> datas = mRvAdapter.getDatas();
        for (Iterator<IStory> iterator = datas.iterator(); iterator.hasNext(); ) {
            IStory entry = iterator.next();
            if (entry instanceof BeanDataStoryList.Story) {
                BeanDataStoryList.Story story = (BeanDataStoryList.Story) entry;
                if (event.storyId.equals(story.id)) {
                    iterator.remove();
                    if (null != mOnSomethingChangeListener) {
                        mOnSomethingChangeListener.onRefreshing(true);
                    }
                }
            }
        }
        mRvAdapter.notifyDataSetChanged();
        //当前为空
        if ((mRvAdapter.getBasicItemCount() == 0 || mRvAdapter.getBasicItemCount() == 1)) {
            if (null != mOnSomethingChangeListener) {
                mOnSomethingChangeListener.onNeedHeaderExtent(true);
            }
        }

        // The load-more check runs 300 ms after notifyDataSetChanged, giving the RecyclerView time
        // to lay out the shorter list before it is measured.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerOnScollListener.checkLoadMore(mRvStory);
            }
        }, 300);
    }

    /**
     * Exactly one of the empty view and the RecyclerView is visible at a time.
     */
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
     * Sends uid and a page size of 30, plus cursor_updated_at only when a cursor exists. Example
     * refresh: 3 server stories, 2 failed entries and a recommendation give [rec, f1, f2, s1, s2,
     * s3], and the cursor becomes s3's updated_at.
     */
    private void loadDatas(final boolean isRefresh) {
        HttpLauncher httpLauncher = new HttpLauncher(getActivitySafely(), 0, DiaryConstants.Link.HOST, "client/story/list");
        if (!TextUtils.isEmpty(mUpdateAt)) {
            httpLauncher.putParam("cursor_updated_at", mUpdateAt);
        }
        String userId = LoginPrefs.getInstance(getActivity()).getLoginData().id;
        httpLauncher.putParam("uid", userId);
        httpLauncher.putParam("size", "30");
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                // Responses that arrive after the fragment has lost its activity, been detached or
                // lost its RecyclerView are ignored.
                if (getActivity() != null && !isDetached() && null != mRvStory) {
                    mRecyclerOnScollListener.setIsLoadMoreEnable(true);
                    BeanBaseStoryList result = (BeanBaseStoryList) object;
                    if (result.succ && result.data != null) {
                        if (isRefresh) {
                            List<IStory> suucesslist = new ArrayList<IStory>();
                            if (result.data.storys != null) {
                                suucesslist.addAll(result.data.storys);
                            }
                            if (suucesslist.size() > 0) {
                                // The cursor is read before failed entries and the card are
                                // prepended, and the cast is made only when the list is non-empty,
                                // so it always reads a server story.
                                mUpdateAt = ((BeanDataStoryList.Story) suucesslist.get(suucesslist.size() - 1)).updated_at;
                            }
                            addFailedEntry(suucesslist);
                            if(mRecommend != null){
                                suucesslist.add(0, mRecommend);
                            }
                            // If the refreshed list is empty, the adapter is not reset and the
                            // previous items stay; the empty state is then decided by the
                            // adapter's count.
                            if(suucesslist.size() > 0){
                                resetStoryList(suucesslist, true);
                            }
                            if (mRvAdapter.getBasicItemCount() > 0) {
                                setEmpty(false);
                            } else {
                                setEmpty(true);
                            }
                        } else {
                            List<IStory> suucesslist = new ArrayList<IStory>();
                            if (result.data.storys != null) {
                                suucesslist.addAll(result.data.storys);
                            }
                            // On a load-more, an empty page marks loading as finished; a non-empty
                            // page is appended and moves the cursor to its last item.
                            if (suucesslist.size() > 0) {
                                resetStoryList(suucesslist, false);
                                mUpdateAt = ((BeanDataStoryList.Story) suucesslist.get(suucesslist.size() - 1)).updated_at;
                            } else {
                                mRecyclerOnScollListener.setIsLoadOver(true);
                            }
                        }
                    } else {
                        // On an unsuccessful result or null data, paging stops. A refresh still
                        // resets the list, possibly to empty, to show the failed entries and the
                        // card.
                        mRecyclerOnScollListener.setIsLoadOver(true);
                        if (isRefresh) {
                            List<IStory> suucesslist = new ArrayList<IStory>();
                            addFailedEntry(suucesslist);
                            if(mRecommend != null) {
                                suucesslist.add(0, mRecommend);
                            }
                            resetStoryList(suucesslist, true);
                            if (mRvAdapter.getBasicItemCount() > 0) {
                                setEmpty(false);
                            } else {
                                setEmpty(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void doFailure(int code, String response) {
                // A network failure keeps load-more enabled but marks it finished; on refresh it
                // shows the empty view even if the adapter still holds items.
                if (getActivity() != null) {
                    mRecyclerOnScollListener.setIsLoadMoreEnable(true);
                    mRecyclerOnScollListener.setIsLoadOver(true);
                    if (isRefresh) {
                        setEmpty(true);
                    }
                    LogUtil.d(TAG, "doFailure " + code);
                }
            }
        });
        httpLauncher.excute(BeanBaseStoryList.class);
    }

    /**
     * Inserting at index 0 puts failed uploads ahead of server stories; callers then insert the
     * recommendation ahead of both.
     */
    private void addFailedEntry(List<IStory> suucesslist) {
        suucesslist.addAll(0, mFailedEntries);
    }

    /**
     * The saved key is only read and logged here. On success it stores the card, sends an exposure
     * statistic with user id and current time, and saves the new key. Both outcomes call
     * loadDatas(true), so the story refresh always waits for this request.
     */
    private void loadRecommend() {
        LogUtil.d(TAG, "loadRecommend");
        HttpLauncher httpLauncher = new HttpLauncher(getActivitySafely(), 0, DiaryConstants.Link.HOST, "client/timeline/archive");
        SpStore sp = new SpStore(getActivitySafely(), "diary_common_sp");
        String lastKey = sp.get("LAST_STORY_REC_KEY", "");
        if (!TextUtils.isEmpty(lastKey)) {
            Log.e("lastKey", "lastKey: " + lastKey);
        }

        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                BeanBaseStoryRecommend result = (BeanBaseStoryRecommend) object;
                if (result.succ && result.data != null) {
                    mRecommend = result.data;
                    StatisticsUtil.Umeng.onEvent(R.string.um_storytj_expoure);
                    ContentValues values = new ContentValues();
                    values.put("user_id", "" + LoginPrefs.getInstance(getActivitySafely()).getLoginData().id);
                    values.put("created_at", System.currentTimeMillis());
                    StatisticsUtil.post(getActivitySafely(), R.string.um_storytj_expoure, values);
                    //data不为空,succ为true
                    String currentKey = result.data.key;
                    if (!TextUtils.isEmpty(currentKey)) {
                        SpStore sp = new SpStore(getActivitySafely(), "diary_common_sp");
                        sp.put("LAST_STORY_REC_KEY", currentKey);
                    }
                }else{
                    mRecommend = null;
                }
                loadDatas(true);

            }

            @Override
            public void doFailure(int code, String response) {
                LogUtil.d(TAG, "doFailure " + code);
                mRecommend = null;
                loadDatas(true);
            }
        });
        httpLauncher.excute(BeanBaseStoryRecommend.class);
    }

    /**
     * A refresh builds and attaches a new adapter holding the given list; a load-more appends to
     * the current adapter.
     */
    private void resetStoryList(List<IStory> list, boolean isRefresh) {
        if (isRefresh) {
            mRvAdapter = new DiaryStroyListAdapter(getActivitySafely());
            mRvStory.setAdapter(mRvAdapter);
            mRvAdapter.resetDatas(list);
        } else {
            mRvAdapter.addDatas(list);
        }
    }

    /**
     * Only the empty-state add button is handled; it opens the camera activity with
     * gallery_tab_story set to true.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_empty_add_story) {
            Intent intent = new Intent(getActivitySafely(), InConfig.InActivity.CAMERA.getActivityClass());
            intent.putExtra("gallery_tab_story", true);
            InLauncher.startActivity(getActivitySafely(), intent);
        }
    }
}
