/*
 * Shows a two-column staggered grid of photo items for one type id, loaded a page at a time from
 * the "client/square/chosen" endpoint. onCreate reads the type id from the arguments, and
 * onActivityCreated then either restores the page counter and the items saved as JSON or requests
 * page 1. Pull-to-refresh resets the breakpoint and sets the page back to 1, while scrolling to
 * the end requests the current page, passing last_id from the last breakpoint. loadDatas shares
 * mCurTypePage and mBreakPoint with these callers: each successful response stores the new
 * breakpoint and advances the page, then replaces the list for page 1 or appends to it for later
 * pages. Item taps go to a tag page, a web page, a story or a photo detail, and onEventMainThread
 * updates the like state of one photo in the adapter.
 */
package com.bellaza.infashion.module.square.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bellaza.infashion.lib.busevent.common.LikeChangedEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.InfoSyncManager;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.refresh.RecyclerOnScrollListener;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.abstracts.fragment.BaseSquareFragment;
import com.bellaza.infashion.module.square.adapter.RecycleEssencePhotoStaggeredAdapter;
import com.bellaza.infashion.module.square.bean.BeanBaseEssencePhoto;
import com.bellaza.infashion.module.square.bean.BeanEssenceBreakPoint;
import com.bellaza.infashion.module.square.bean.BeanPhotoItem;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Refresh and load-more both go through loadDatas, so the page counter and breakpoint fields must
 * stay consistent with the last successful response.
 */
public class EssenceRecPagerFragment extends BaseSquareFragment {


    private final String TAG = EssenceRecPagerFragment.class.getSimpleName();
    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    static final String TYPE_ID_KEY = "TYPE_ID_KEY";
    private String mCurTypeId;
    /**
     * Next page number to request; it starts at 1 and is incremented after every successful
     * response, whatever the type.
     */
    private int mCurTypePage = 1;

    private BeanEssenceBreakPoint mBreakPoint;//请求下一页的时候用到

    /**
     * Saved-state keys for the page counter and the JSON-serialized item list.
     */
    private String mKeyCurPage = "KeyCurPage";
    private String mKeyDatas = "keyData";
    private SwipeRefreshLayoutIn mSwipeRefreshLayout;
    private RecyclerView mRecyclerPhoto;
    private RecycleEssencePhotoStaggeredAdapter mRecyclerPhotoAdapter;
    private RecyclerOnScrollListener mRecyclerOnScrollListener;


    /**
     * The type id is stored in the arguments Bundle rather than a field, so it survives fragment
     * recreation.
     */
    public static EssenceRecPagerFragment newInstance(String typeId) {
        Bundle args = new Bundle();
        args.putString(TYPE_ID_KEY, typeId);
        EssenceRecPagerFragment fragment = new EssenceRecPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurTypeId = getArguments().getString(TYPE_ID_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the next page to request, so load-more continues from where the saved list
            // ended.
            mCurTypePage = savedInstanceState.getInt(mKeyCurPage);
            String listStr = savedInstanceState.getString(mKeyDatas);
            // The TypeReference keeps the generic element type, so the JSON parses into
            // BeanPhotoItem objects.
            List<BeanPhotoItem> list = JSON.parseObject(listStr, new TypeReference<List<BeanPhotoItem>>() {
            });
            // A missing or empty saved list falls back to a fresh first-page request.
            if (list == null || list.size() == 0) {
                loadDatas(mCurTypeId, null, null, 1);
            } else {
                mRecyclerPhotoAdapter.resetItems(list);
            }
        } else {
            loadDatas(mCurTypeId, null, null, 1);
        }
    }




    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(mKeyCurPage, mCurTypePage);
        // The whole adapter list is serialized, so the size of the saved state grows with every
        // page loaded.
        String dataString = JSON.toJSONString(mRecyclerPhotoAdapter.getList());
        outState.putString(mKeyDatas, dataString);
    }

    @Override
    protected View infalteFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.fragment_essence_pager, container, false);
    }


    @Override
    protected void initView() {
        //初始化刷新控件
        initSwapLayout();
        //初始化瀑布流
        initRecyclerViews();
    }

    private void initRecyclerViews() {
        mRecyclerPhoto = (RecyclerView) mVParent.findViewById(R.id.essence_recyclerview);
        mRecyclerPhotoAdapter = new RecycleEssencePhotoStaggeredAdapter(getActivity());//相片
        mRecyclerPhotoAdapter.setOnItemClickListener(mOnPhotoItemClickListener);

        // Two vertical columns; item heights can differ, which gives the staggered layout.
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerPhoto.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerPhoto.setAdapter(mRecyclerPhotoAdapter);
        mRecyclerOnScrollListener = new RecyclerOnScrollListener();
        mRecyclerOnScrollListener.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading pauses only while a fling is settling, and resumes when scrolling
                // goes idle or the user drags again.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    ImageLoader.getInstance().pause();
                } else {
                    ImageLoader.getInstance().resume();
                }
            }
        });
        mRecyclerOnScrollListener.setOnLoadMoreListener(new RecyclerOnScrollListener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtil.d(TAG, "onLoadMore");
                // Without a breakpoint the request goes out with a null last_id; doSuccess still
                // appends it because the page is past the first.
                if (mBreakPoint == null) {
                    loadDatas(mCurTypeId, null, null, mCurTypePage);
                } else {
                    // last_id from the previous response tells the server where the next page
                    // starts.
                    loadDatas(mCurTypeId, null, mBreakPoint.last_id, mCurTypePage);
                }
            }
        });
        mRecyclerPhoto.setOnScrollListener(mRecyclerOnScrollListener);
    }


    private void initSwapLayout() {
        //获取下拉刷新控件
        mSwipeRefreshLayout = (SwipeRefreshLayoutIn) mVParent.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setBackgroundColor(Color.WHITE);
        //设置刷新条的颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.square_global_orange, R.color.square_global_grey,
                R.color.square_yellow_title_contacts_dialog, R.color.square_white);
        //设置刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int i) {
                // Only refresh code 1 reloads; every other value is ignored.
                switch (i) {
                    case 1:
                        // Clearing the breakpoint and resetting the page to 1 sends a request
                        // without last_id, so doSuccess replaces the list instead of appending.
                        mBreakPoint = null;
                        mCurTypePage = 1;
                        loadDatas(mCurTypeId, null, null, mCurTypePage);
                        break;
                    default:
                        break;
                }
            }
        });
    }




    private RecycleEssencePhotoStaggeredAdapter.OnItemClickListener mOnPhotoItemClickListener = new RecycleEssencePhotoStaggeredAdapter.OnItemClickListener() {


        @Override
        public void onItemClick(int pos) {
            // The item at pos is read once here; the other branches read the same position again
            // from the adapter list.
            BeanPhotoItem item = mRecyclerPhotoAdapter.getList().get(pos);
            // The checks run in order: "topic", then "banner", then is_story, then photo detail. A
            // topic item that also has is_story set therefore opens the tag page.
            if ("topic".equals(mRecyclerPhotoAdapter.getList().get(pos).type)) {
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_jx_recommend20);
                gotoTagDetail(mRecyclerPhotoAdapter.getList().get(pos).id);
            } else if ("banner".equals(mRecyclerPhotoAdapter.getList().get(pos).type)) {
                H5AnalyzeUtils.gotoPage(getActivity(), mRecyclerPhotoAdapter.getList().get(pos).url, "");
            } else if (item.is_story) {

                LauncherFacade.DIARY.launchStoryDetail(getActivitySafely(), item.user_id, item.id ,"discover");
            } else {
                gotoPhotoDetail(mRecyclerPhotoAdapter.getList().get(pos));
            }
        }


    };



    /**
     * 加载数据
     */
    private void loadDatas(final String type, List<String> setTopIds, String last_id, final int page) {
        LogUtil.d(TAG, "loadDatas type: " + type + "  last_id: " + last_id + " page " + page);
        // Every call in this file passes null for setTopIds, so only type, last_id and page are
        // sent.
        HttpLauncher http = new HttpLauncher(getActivity(), 0, SquareConstants.HOST, "client/square/chosen");
        if (type != null) {
            http.putParam("type", type);
        }
        if (setTopIds != null) {
            // Joins the ids with commas and then trims the last comma: ["a","b"] becomes "a,b,"
            // and then "a,b".
            StringBuilder sb = new StringBuilder();
            for (String s : setTopIds) {
                sb.append(s).append(",");
            }
            sb.setLength(sb.length() - 1);
            http.putParam("default_ids", sb.toString());
        }
        if (last_id != null) {
            http.putParam("last_id", last_id);
        }
        // The page is always sent, as a decimal string.
        http.putParam("page", "" + page);

        http.excute(BeanBaseEssencePhoto.class);
        http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                // If the activity is gone, the whole response is dropped, including re-enabling
                // load-more and stopping the refresh indicator.
                if (getActivity() != null) {
                    // Load-more is re-enabled and the refresh indicator stopped even when the
                    // response reports failure (succ false).
                    mRecyclerOnScrollListener.setIsLoadMoreEnable(true);
                    mSwipeRefreshLayout.setRefreshingUp(false);
                    BeanBaseEssencePhoto base = (BeanBaseEssencePhoto) object;
                    if (base.succ && base.data != null) {
                        // The breakpoint and page advance before the type check. Example: a
                        // refresh requests page 1, success sets the page to 2, and the next
                        // load-more asks for page 2 with the new last_id.
                        mBreakPoint = base.data.breakpoints;
                        mCurTypePage++;
                        // Items are applied only when the request's type equals a non-empty
                        // current type id; if mCurTypeId is empty, nothing is ever shown.
                        if (!TextUtils.isEmpty(mCurTypeId) && mCurTypeId.equals(type)) {
                            // Page 1 marks a first-page or refresh request, so the list is
                            // replaced; any later page appends.
                            if (page == 1) {
                                if (base.data.items != null) {
                                    resetStaggerList(base.data.items);
                                }
                            } else {
                                if (base.data.items != null) {
                                    addStaggerList(base.data.items);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void doFailure(int code, String reponse) {
                // Failure leaves the page and breakpoint unchanged, so the next load-more retries
                // the same page.
                if (!isDetached()) {
                    mRecyclerOnScrollListener.setIsLoadMoreEnable(true);
                    mSwipeRefreshLayout.setRefreshingUp(false);
                    LogUtil.w(TAG, "doFailure code: " + code + "  response: " + reponse);
                }
            }
        });
    }


    /**
     * Replaces the whole adapter list, but only while the fragment is attached to an activity.
     */
    private void resetStaggerList(List<BeanPhotoItem> items) {
        if (!isDetached() && getActivity() != null) {
            mRecyclerPhotoAdapter.resetItems(items);
        }
    }


    /**
     * Unlike resetStaggerList this has no attachment check; its only caller, doSuccess, has
     * already checked getActivity.
     */
    private void addStaggerList(List<BeanPhotoItem> items) {
        mRecyclerPhotoAdapter.addItems(items);
    }




    /**
     * 标签点击
     */

    private void gotoTagDetail(String tagId) {
        // The target activity class comes from InConfig, and the tag id is passed as the "tag_id"
        // extra.
        Class<?> clazz = InConfig.InActivity.TAG_DETAIL.getActivityClass();
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra("tag_id", tagId);
        InLauncher.startActivity(getActivity(), intent);
    }


    private void gotoDiary(BeanPhotoItem item) {
        if (getActivity() != null) {
            // Any exception from building or starting the intent is caught and only printed.
            try{
                Intent intent = new Intent(getActivity(), InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
                intent.putExtra("uid", item.user_id);
                intent.putExtra("transition_avatar_url", item.user_avatar);
                intent.putExtra("photo_id",item.id);
                InLauncher.startActivity(getActivity(), intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }


    private void gotoPhotoDetail(BeanPhotoItem item) {
        if(getActivity() != null){
            // The statistics event is recorded before the detail page is launched, and neither
            // step runs when the activity is null.
            StatisticsUtil.Umeng.onEvent(getActivity(), getString(R.string.um_tag_tab_new_photodetail20));
            Intent intent = new Intent(getActivity(), InConfig.InActivity.PHOTO_DETAIL.getActivityClass());
            intent.putExtra("photo_id", item.id);
            intent.putExtra("user_id", item.user_id);
            InLauncher.startActivity(getActivity(), intent);
        }

    }



    /**
     * The like state and count are read from InfoSyncManager by photo id, not from the event. The
     * adapter check covers calls made before initRecyclerViews has created it.
     */
    public void onEventMainThread(LikeChangedEvent event){
        boolean isLike = InfoSyncManager.getInstance().isLike(event.photoId);
        int zanCount = InfoSyncManager.getInstance().getPhotoLikeCount(event.photoId);
        if(mRecyclerPhotoAdapter != null){
            mRecyclerPhotoAdapter.likePhoto(event.photoId, isLike, zanCount);
        }


    }

}
