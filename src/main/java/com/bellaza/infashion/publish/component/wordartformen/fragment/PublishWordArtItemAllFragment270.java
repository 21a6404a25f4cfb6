/*
 * Shows one word-art category as a two-column grid: it fetches pages of titled groups from the
 * server by id and page number, flattens each group into a title row and art-text tiles, and
 * appends or replaces adapter data. Tapping a tile parses its art text. On success it either posts
 * a GetArtTextEvent or opens the album route with the item stored in BigObject, then finishes the
 * host activity. A request sequence number discards responses to replaced requests.
 * SpacesItemDecoration reads the adapter's view types to space tiles around full-width rows.
 */
package com.bellaza.infashion.publish.component.wordartformen.fragment;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.lib.widget.arttext.ArtTextParser;
import com.bellaza.infashion.lib.widget.arttext.ArtTextUtil;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.publish.adapter.base.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.publish.component.arttext.event.GetArtTextEvent;
import com.bellaza.infashion.publish.component.wordartformen.activity.PublishWordArtForMenActivity;
import com.bellaza.infashion.publish.component.wordartformen.adapter.WordArtItemNormalAdapter270;
import com.bellaza.infashion.publish.component.wordartformen.bean.BeanBaseWordArtForMenAllList;
import com.bellaza.infashion.publish2.util.PublishStatisticsUtil;
import com.bellaza.router.Router;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *  对应「全部」
 */
public class PublishWordArtItemAllFragment270 extends BaseFragment {

    private WordArtItemNormalAdapter270 mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayoutIn mRefreshLayout;
    /**
     * Next page to request. It starts at 1, is reset to 1 by a pull-down refresh, and advances
     * only after a page with at least one group arrives.
     */
    private int mCurPage = 1;
    /**
     * Counts page requests. Only the response to the latest request is applied.
     */
    private int mRequestSeq;
    private View mVLoading;
    private ShowSthUtil mShowSthUtil;
    /**
     * Sent as the "id" request parameter and as the statistics source; getWordArt does nothing
     * while it is empty, so it must be set before initView runs.
     */
    private String mId;
    private int mCategoryIndex;
    private static final String TAG = PublishWordArtItemAllFragment270.class.getSimpleName();

    /**
     * Stores the category id used by getWordArt; it does not reload by itself.
     */
    public void setCurPosition(String id) {
        mId = id;
    }

    public void setCategoryIndex(int categoryIndex){
        mCategoryIndex = categoryIndex;
    }

    @Override
    public View inflateFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.publish_word_art_view_pager_item_normal_270,container,false);
    }

    @Override
    public void initView() {
        mRefreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.refresh_layout);
        // Load-more starts disabled and is enabled only once a page with data has been applied.
        mRefreshLayout.setRefreshingDownAble(false);
        mVLoading = findViewById(R.id.pb_loading_more);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_word_art_for_men);
        GridLayoutManager manager = new GridLayoutManager(getActivitySafely(),2, LinearLayoutManager.VERTICAL,false);

        // Title rows (101) and single full-width tiles (103) fill both spans and paired tiles
        // (102) take one; any other type, or no adapter yet, returns -1.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                if(mAdapter != null){
                    int viewType = mAdapter.getItemViewType(position);
                    if(viewType == 101 || viewType == 103){
                        return 2;
                    } else if(viewType == 102){
                        return 1;
                    }
                }

                return -1;
            }
        });

        mAdapter = new WordArtItemNormalAdapter270(getActivitySafely());
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.DefaultRecyclerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Statistics are isolated so that an exception here, such as a row without a bean,
                // still lets handleItem run, and handleItem ignores such rows.
                try {
                    PublishStatisticsUtil.onArtTextSelected(mAdapter.getItem(position).bean.id, "", mId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handleItem(position);
            }
        });


        mRecyclerView.setLayoutManager(manager);
        // Two spans with a 2dp gap converted to pixels; includeEdge is false, so only the non-edge
        // branch of getItemOffsets applies.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(2, DisplayUtil.dip2px(getActivitySafely(),2), false));
        mRecyclerView.setAdapter(mAdapter);

        initMembers();
        getWordArt();
    }

    //初始化成员变量
    private void initMembers(){
        mShowSthUtil = new ShowSthUtil(getActivity());
    }

    //set Listener
    private void setListener(){
        // Called on every onStart, so each call replaces the refresh and touch listeners. Type 1
        // (pull down) restarts at page 1, and type 2 (load more) requests the current mCurPage.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {

            @Override
            public void onRefresh(int type) {
                if (type == 1) {
                    mCurPage = 1;
                    //刷新数据
                    getWordArt();
                } else if (type == 2) {
                    //加载更多
                    getWordArt();
                }
            }
        });

        // 滑动时统计
        SlideUpDownDetector listener = new SlideUpDownDetector();
        // Only an upward slide reports an event; downward slides are ignored.
        listener.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
            @Override
            public void onSlideUp() {
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_wordart_tab_all_downglide20);
            }

            @Override
            public void onSlideDown() {}
        });
        mRecyclerView.setOnTouchListener(listener);

    }

    /**
     * Bounds-checked against the adapter, and rows with a null bean do nothing.
     */
    private void handleItem(int position){
        if(mAdapter != null && position >= 0 && position < mAdapter.getItemCount()){
            BeanArtText bean = mAdapter.getItem(position).bean;
            if(bean != null){
                parseWordart(bean);
            }
        }
    }

    private void parseWordart(final BeanArtText bean){
        // The callback's start shows the loading dialog and its finish hides it; a null return is
        // treated as a parse that could not start.
        Object parser = ArtTextUtil.parse(getActivity(), new ArtTextParser.ParserCallback() {
            @Override
            public void onParseStart() {
                mShowSthUtil.showLoadingDialog();
            }

            @Override
            public void onParseFinish(final boolean success, final TextInfo info) {
                // Posting to the RecyclerView runs afterParseArtText on the UI thread, whichever
                // thread delivered the parse result.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        afterParseArtText(success,info,bean);
                    }
                });
            }
        }, bean);

        // No parser means no finish callback will hide the dialog, so it is hidden here and the
        // error toast is shown.
        if(parser == null){
            mShowSthUtil.hideLoadingDialog();
            toastShort("啊哦，出了点小状况");
        }
    }

    private void afterParseArtText(boolean parseResult, TextInfo info, BeanArtText bean){
        mShowSthUtil.hideLoadingDialog();
        // Both the success flag and a non-null TextInfo are required before the art text is used.
        if(parseResult && info != null){
            handleUsing(bean,info);
        } else {
            toastShort("啊哦，出了点小状况");
        }
    }

    private void handleUsing(BeanArtText bean,TextInfo info){

        // Inside the publish flow the parsed text goes back through EventBus; otherwise the album
        // route is opened and the single-item list is handed over through the static BigObject
        // field.
        if (PageUtils.isFromPublish()) {
            EventBus.getDefault().post(new GetArtTextEvent(info,bean,true));
        } else {
            if (getActivity() != null) {
                List<BeanArtText> data = new ArrayList<BeanArtText>();
                data.add(bean);
                Router.buildParams().withString("from", "camera_from_one_key_use").toActivity(getActivitySafely(), "diary/album");
                BigObject.sPassToPublicArtTexts = (ArrayList<BeanArtText>) data;
            }
        }

        // Both branches close the host, and the cast requires that host to be
        // PublishWordArtForMenActivity.
        if (getActivity() != null) {
            ((PublishWordArtForMenActivity)getActivity()).finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are attached here rather than in initView, so they are reattached each time
        // the fragment starts.
        setListener();
    }

    private void getWordArt(){
        if(!TextUtils.isEmpty(mId)){
            // Only a first-page load shows the top refresh indicator; load-more pages rely on the
            // bottom one.
            if (mCurPage == 1) {
                mRefreshLayout.setRefreshingUp(true);
            }
            // Load-more is disabled while a request is in flight so that a second page request
            // cannot start from the bottom.
            mRefreshLayout.setRefreshingDownAble(false);
            // Each request captures its own sequence number; the callbacks compare it with
            // mRequestSeq to detect a newer request.
            final int requestSeq = ++mRequestSeq;
            HttpLauncher launcher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/wordart/list");
            launcher.putParam("id",mId);
            launcher.putParam("page",String.valueOf(mCurPage));
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object object) {
                    // A response to a request that a newer one has replaced is ignored.
                    if (requestSeq != mRequestSeq) {
                        return;
                    }
                    // A null result clears every indicator but leaves load-more disabled from
                    // before the request, and mCurPage unchanged.
                    if (object == null) {
                        hideActivityLoadingPage();
                        mRefreshLayout.setRefreshingDown(false);
                        mRefreshLayout.setRefreshingUp(false);
                        mVLoading.setVisibility(View.GONE);
                    } else {
                        BeanBaseWordArtForMenAllList bean = (BeanBaseWordArtForMenAllList) object;
                        // Only a non-empty group list advances paging. For example, page 1 with
                        // three groups sets mCurPage to 2; if page 2 then comes back empty,
                        // load-more is disabled and mCurPage stays 2.
                        if (bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                            List<WordArtItemNormalAdapter270.Item> list = setData(bean.data.list);
                            // The first page replaces all adapter data, so a refresh drops
                            // previously appended pages; later pages are appended.
                            if (mCurPage == 1) {
                                mAdapter.resetDatas(list);
                                mRecyclerView.setAdapter(mAdapter);
                                mRefreshLayout.setRefreshingDownAble(true);
                            } else {
                                mAdapter.addDatas(list);
                            }

                            mCurPage++;

                            mRefreshLayout.setRefreshingDownAble(true);
                        } else {
                            //未获取到数据，不需要加载更多
                            mRefreshLayout.setRefreshingDownAble(false);
                        }
                        mRefreshLayout.setRefreshingDown(false);
                        hideActivityLoadingPage();
                        mRefreshLayout.setRefreshingUp(false);
                        mVLoading.setVisibility(View.GONE);
                    }
                }

                @Override
                public void doFailure(int code, String msg) {
                    // Stale failures are ignored like stale successes, so an old error cannot
                    // clear the indicators of a newer request.
                    if (requestSeq != mRequestSeq) {
                        return;
                    }

                    //隐藏全局loading
                    mRefreshLayout.setRefreshingDown(false);
                    // After a failure load-more stays off and mCurPage is kept, so a pull-down
                    // refresh is the way to retry.
                    mRefreshLayout.setRefreshingDownAble(false);
                    mRefreshLayout.setRefreshingUp(false);
                    mVLoading.setVisibility(View.GONE);
                    hideActivityLoadingPage();
                }
            });

            launcher.excute(BeanBaseWordArtForMenAllList.class);
        }
    }

    /**
     * Flattens groups in order, giving each a title item (101) followed by its tiles. A group of
     * three yields 101, 103, 102, 102, and a group of four yields 101 and four 102 items. Title
     * items get only text, while tiles get url, id and the bean used on click.
     */
    private List<WordArtItemNormalAdapter270.Item> setData(List<BeanBaseWordArtForMenAllList.BeanDataWordArtAllListItem> data){
        List<WordArtItemNormalAdapter270.Item> list = new ArrayList<WordArtItemNormalAdapter270.Item>();
        if(data != null && data.size() > 0){
            for (int i = 0; i < data.size(); i++) {
                BeanBaseWordArtForMenAllList.BeanDataWordArtAllListItem bean = data.get(i);
                WordArtItemNormalAdapter270.Item beanDesc = new WordArtItemNormalAdapter270.Item();
                beanDesc.type = 101;
                beanDesc.text = bean.title;
                list.add(beanDesc);

                if(bean.list != null && bean.list.size() > 0){
                    for (int j = 0; j < bean.list.size(); j++) {
                        BeanArtText beanArtText = bean.list.get(j);
                        WordArtItemNormalAdapter270.Item wordArtItem = new WordArtItemNormalAdapter270.Item();
                        if(isSinglePhoto(j,bean.list.size())){
                            wordArtItem.type = 103;
                        } else {
                            wordArtItem.type = 102;
                        }

                        wordArtItem.url = beanArtText.thumbUrl;
                        wordArtItem.id = beanArtText.id;
                        wordArtItem.bean = beanArtText;
                        list.add(wordArtItem);
                    }
                }
            }
        }

        return list;
    }

    /**
     * True only for index 0 of an odd-sized group, so the remaining tiles pair up: (0,3) is true,
     * while (0,4) and (1,3) are false.
     */
    private boolean isSinglePhoto(int subPosition, int subCount){
        return subPosition == 0 && subCount % 2 != 0;
    }

    private void hideActivityLoadingPage(){
        // The instanceof check makes this a no-op when the fragment is hosted by another activity.
        if(getActivity() instanceof PublishWordArtForMenActivity){
            ((PublishWordArtForMenActivity) getActivity()).hideLoadingPage();
        }
    }

    /**
     * Computes per-item insets from adapter view types rather than plain column math, because
     * full-width rows shift which side of the grid a paired tile lands on.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public SpacesItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        /**
         * Checks whether the item just before pos is a title row; out-of-range positions return
         * false.
         */
        public boolean isPreDesc(int pos){
            boolean res = false;
            pos -= 1;
            if(pos >= 0 && pos < mAdapter.getItemCount()){
                int viewType = mAdapter.getItemViewType(pos);
                if(viewType == 101){
                    res = true;
                }
            }

            return res;
        }

        /**
         * Checks whether the item just before pos is a single full-width tile (103).
         */
        public boolean isPreSinglePhoto(int pos){
            boolean res = false;
            pos = pos - 1;
            if(pos >= 0 && pos < mAdapter.getItemCount()){
                int viewType = mAdapter.getItemViewType(pos);
                if(viewType == 103){
                    res = true;
                }
            }

            return res;
        }


        /**
         * Checks whether the item just after pos is a title row.
         */
        public boolean isNextDesc(int pos){
            boolean res = false;
            pos += 1;
            if(pos >= 0 && pos < mAdapter.getItemCount()){
                if(mAdapter.getItemViewType(pos) == 101){
                    res = true;
                }
            }

            return res;
        }

        /**
         * Finds the last full-width row (101 or 103) at or before pos and calls pos left when its
         * distance from that row is odd. With 101 at 0, 103 at 1 and 102 at 2 and 3, position 2 is
         * left and 3 is right. A full-width row itself is never left, and the scan costs O(pos)
         * per call.
         */
        public boolean isLeftItem(int pos){
            boolean res = false;
            int ajustNum = 0;
            int count = mAdapter.getItemCount();
            for (int i = 0; i < count; i++) {
                int viewType = mAdapter.getItemViewType(i);
                if(viewType == 101 || viewType == 103){
                    ajustNum = i;
                }
                if(i == pos){
                    break;
                }
            }

            if(ajustNum < pos){
                if((pos - ajustNum) % 2 == 1){
                    res = true;
                }
            }


            return res;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            // Full-width rows return before any inset is set in every branch, so they get no
            // spacing.
            if (mAdapter != null && position >= 0) {
                int viewType = mAdapter.getItemViewType(position);
                if(viewType == 101 || viewType == 103){
                    if(includeEdge){
                        if((position) < spanCount){
                            return;
                        }
                    } else {
                        if((position) >= spanCount){
                            return;
                        }
                    }
                    return;
                }
            }

            int column = position % spanCount;

            // The includeEdge branch splits the spacing evenly across columns and adds a top inset
            // to the first row.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                if ((position ) < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column +1)* spacing / spanCount;
                // The two calls look one and two items back. After a single full-width tile the
                // top is a full spacing, after a title it gets no top inset from this step, and
                // otherwise it is half the spacing.
                if(!isPreSinglePhoto(position) && !isPreSinglePhoto(position-1)){
                    if(!isPreDesc(position) && !isPreDesc(position-1)){
                        outRect.top = spacing/2;
                    }
                } else {
                    outRect.top = spacing;
                }
                // The two calls look one and two items ahead, so the last pair before a title gets
                // no half-spacing bottom.
                if(!isNextDesc(position + 1) && !isNextDesc(position)){
                    outRect.bottom = spacing/2;
                }

                // This overrides the column-based left and right from above. With a 6 px spacing,
                // a left tile gets right 3 and a right tile gets left 3, leaving a 6 px gap and no
                // outer edge.
                if(isLeftItem(position)){
                    outRect.left = 0;
                    outRect.right = spacing/2;
                } else {
                    outRect.left = spacing/2;
                    outRect.right = 0;
                }


            }
        }
    }

}
