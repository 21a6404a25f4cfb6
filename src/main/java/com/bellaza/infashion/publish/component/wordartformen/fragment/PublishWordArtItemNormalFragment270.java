/*
 * Shows one category of word-art templates as a two-column grid, loads it page by page from the
 * client/wordart/list endpoint, and turns a tapped template into parsed text that is handed on.
 * initView builds the grid and adapter and starts the first load, and onStart attaches the refresh
 * and swipe listeners that ask for a reload or the next page. getWordArt tags each request with
 * mRequestSeq, so only the newest response changes the adapter and mCurPage. A tap goes through
 * handleItem and parseWordart to afterParseArtText, which runs through the grid view's post. From
 * there handleUsing either posts an EventBus event or opens the album route, then finishes the
 * host activity. setCurPosition must run before initView, because nothing is loaded without an id.
 */
package com.bellaza.infashion.publish.component.wordartformen.fragment;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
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
import com.bellaza.infashion.publish.component.wordartformen.bean.BeanBaseWordArtForMenList;
import com.bellaza.infashion.publish2.util.PublishStatisticsUtil;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishWordArtItemNormalFragment270 extends BaseFragment {
    private static final String TAG = "PublishWordArtForMenItemFragment";
    /**
     * Every method starts with the same guard. When PatchProxy.isSupport accepts this field and
     * the method's arguments, accessDispatch runs instead and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView mRecyclerView;
    private WordArtItemNormalAdapter270 mAdapter;
    /**
     * Page number sent with the next request. It starts at 1 and goes back to 1 on a direction-1
     * refresh. It moves up by one only after a non-empty page has been applied.
     */
    private int mCurPage = 1;
    /**
     * Counts page requests. Only the response to the latest request is applied.
     */
    private int mRequestSeq;
    /**
     * Category id set by setCurPosition. It is sent as the id parameter and spliced into the
     * statistics event names. While it is empty, getWordArt and both statistics methods do
     * nothing.
     */
    private String mId;
    private SwipeRefreshLayoutIn mRefreshLayout;
    /**
     * Progress view that every finished or failed request hides.
     */
    private View mVLoading;
    /**
     * Created in initMembers. It shows and hides the loading dialog around art-text parsing.
     */
    private ShowSthUtil mShowSthUtil;
    private int mCategoryIndex;


    /**
     * Only stores the id. Call it before the fragment's views are set up, because initView starts
     * the first load with whatever id is present at that moment.
     */
    public void setCurPosition(String id) {
        this.mId = id;
    }

    public void setCategoryIndex(int categoryIndex) {
        this.mCategoryIndex = categoryIndex;
    }

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 17771, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 17771, new Class[]{ViewGroup.class}, View.class);
        }
        // Inflated without attaching, so the container only supplies layout parameters.
        return mInflater.inflate(R.layout.publish_word_art_view_pager_item_normal_270, container, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17772, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17772, new Class[0], Void.TYPE);
            return;
        }
        mRefreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.refresh_layout);
        // Loading more stays off until a first non-empty page has been applied.
        mRefreshLayout.setRefreshingDownAble(false);
        mVLoading = findViewById(R.id.pb_loading_more);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_word_art_for_men);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivitySafely(), 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 17785, new Class[]{int.class}, int.class)) {
                    return ((int) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 17785, new Class[]{int.class}, int.class));
                }
                if (mAdapter == null) {
                    return -1;
                }
                // Each item takes one of the two columns, so items sit in pairs.
                return 1;
            }
        });
        mAdapter = new WordArtItemNormalAdapter270(getActivitySafely());
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.DefaultRecyclerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 17786, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 17786, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                // The statistics call sits in its own try block. If reading the item or sending
                // the event fails, handleItem still runs.
                try {
                    WordArtItemNormalAdapter270.Item item = mAdapter.getItem(position);
                    PublishStatisticsUtil.onArtTextSelected(item.bean.id, "", mId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handleItem(position);
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        // The gaps come from SpacesItemDecoration below, with a spacing of 2 dp converted to
        // pixels.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(2, DisplayUtil.dip2px(getActivitySafely(), 2), false));

        mRecyclerView.setAdapter(mAdapter);
        // initMembers must run before any tap reaches parseWordart, which uses mShowSthUtil.
        initMembers();
        // First load. It does nothing unless setCurPosition has already supplied an id.
        getWordArt();
    }

    private void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17773, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17773, new Class[0], Void.TYPE);
            return;
        }
        mShowSthUtil = new ShowSthUtil(getActivity());
    }

    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17774, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17774, new Class[0], Void.TYPE);
            return;
        }
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                if (PatchProxy.isSupport(new Object[]{direction}, this, changeQuickRedirect, false, 17787, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{direction}, this, changeQuickRedirect, false, 17787, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                // Direction 1 starts over from page 1, and the page-1 response replaces the
                // adapter data. Direction 2 asks for mCurPage as it stands, and its response is
                // appended. For example, after pages 1 and 2 have loaded, direction 2 asks for
                // page 3.
                if (direction == 1) {
                    mCurPage = 1;
                    getWordArt();
                } else if (direction == 2) {
                    getWordArt();
                }
            }
        });
        SlideUpDownDetector slideUpDownDetector = new SlideUpDownDetector();
        // Only upward slides are reported, and onSlideDown is left empty.
        slideUpDownDetector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
            @Override
            public void onSlideUp() {
                if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,17788,new Class[0],Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,17788,new Class[0],Void.TYPE);
                }else {
                    statisticSlide();
                }
            }

            @Override
            public void onSlideDown() {

            }
        });
        // Attached as the grid's touch listener, so slides are seen while the user scrolls the
        // list.
        mRecyclerView.setOnTouchListener(slideUpDownDetector);
    }

    private void statisticClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17775, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17775, new Class[0], Void.TYPE);
            return;
        }
        // The event name embeds the category id, so each category reports under its own event.
        // With no id, nothing is sent.
        if (!TextUtils.isEmpty(mId)) {
            StatisticsUtil.Umeng.onEvent("um_wordart_tab_" + mId + "_wordclick20");        }
    }

    private void statisticSlide() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,17776,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,17776,new Class[0],Void.TYPE);
        }else {
            // Same naming scheme as statisticClick with a different suffix, and likewise skipped
            // without an id.
            if(!TextUtils.isEmpty(mId)){
                StatisticsUtil.Umeng.onEvent("um_wordart_tab_"+mId+"_downglide20");
            }
        }

    }

    private void handleItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 17777, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 17777, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (mAdapter == null) {
            return;
        }
        // Positions outside the adapter's range are ignored, and so are items that carry no bean,
        // so a stray tap does not start a parse.
        if (position >= 0 && position < mAdapter.getItemCount()) {
            WordArtItemNormalAdapter270.Item item = mAdapter.getItem(position);
            BeanArtText beanArtText = item.bean;
            if (beanArtText != null) {
                parseWordart(beanArtText);
            }

        }

    }

    private void parseWordart(final BeanArtText bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 17778, new Class[]{BeanArtText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 17778, new Class[]{BeanArtText.class}, Void.TYPE);
            return;
        }

        // ArtTextUtil.parse gets the bean and a callback. onParseStart shows the loading dialog,
        // and onParseFinish hands the result on to afterParseArtText.
        Object parse = ArtTextUtil.parse(getActivity(), new ArtTextParser.ParserCallback() {

            @Override
            public void onParseStart() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17789, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17789, new Class[0], Void.TYPE);
                    return;
                }
                mShowSthUtil.showLoadingDialog();
            }

            @Override
            public void onParseFinish(final boolean succ, final TextInfo info) {
                if (PatchProxy.isSupport(new Object[]{new Byte(succ ? (byte) 1 : (byte) 0), info}, this, changeQuickRedirect, false, 17790, new Class[]{boolean.class, TextInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(succ ? (byte) 1 : (byte) 0), info}, this, changeQuickRedirect, false, 17790, new Class[]{boolean.class, TextInfo.class}, Void.TYPE);
                    return;
                }
                // The result is posted through the grid view, so afterParseArtText runs on the
                // main thread whatever thread onParseFinish was called on. That matters because it
                // touches the dialog and may finish the activity.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17791, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17791, new Class[0], Void.TYPE);
                            return;
                        }
                        afterParseArtText(succ, info, bean);

                    }
                });
            }
        }, bean);
        // A null return is treated as a failed start. The dialog is hidden and the same short
        // error toast as a failed parse is shown right away.
        if (parse == null) {
            mShowSthUtil.hideLoadingDialog();
            toastShort("啊哦，出了点小状况");
        }
    }

    private void afterParseArtText(boolean succ, TextInfo info, BeanArtText bean) {
        if (PatchProxy.isSupport(new Object[]{new Byte(succ ? (byte) 1 : (byte) 0), info, bean}, this, changeQuickRedirect, false, 17779, new Class[]{boolean.class, TextInfo.class, BeanArtText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(succ ? (byte) 1 : (byte) 0), info, bean}, this, changeQuickRedirect, false, 17779, new Class[]{boolean.class, TextInfo.class, BeanArtText.class}, Void.TYPE);
            return;
        }
        // The dialog is hidden first, so it closes on success and failure alike. Only a successful
        // parse with non-null info goes on to handleUsing.
        mShowSthUtil.hideLoadingDialog();
        if (succ && info != null) {
            handleUsing(bean, info);
        } else {
            toastShort("啊哦，出了点小状况");
        }

    }

    private void handleUsing(BeanArtText bean, TextInfo info) {
        if (PatchProxy.isSupport(new Object[]{bean, info}, this, changeQuickRedirect, false, 17780, new Class[]{BeanArtText.class, TextInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean, info}, this, changeQuickRedirect, false, 17780, new Class[]{BeanArtText.class, TextInfo.class}, Void.TYPE);
            return;
        }
        // There are two ways out. When the page was reached from publishing, the parsed TextInfo
        // and the bean travel in a GetArtTextEvent on the default EventBus. Otherwise the album
        // route is opened and the bean is left in the static BigObject.sPassToPublicArtTexts.
        boolean fromPublish = PageUtils.isFromPublish();
        if (fromPublish) {
            GetArtTextEvent event = new GetArtTextEvent(info, bean, true);
            EventBus.getDefault().post(event);
        } else if (getActivity() != null) {
            // A new one-element list, so the static field holds exactly the chosen bean.
            List<BeanArtText> argTexts = new ArrayList<>();
            argTexts.add(bean);
            Router.buildParams()
                    .withString("from", "camera_from_one_key_use")
                    .toActivity(getActivitySafely(), "diary/album");
            BigObject.sPassToPublicArtTexts = argTexts;
        }
        // Both paths end by finishing the host, which is cast to PublishWordArtForMenActivity, so
        // this fragment must be hosted by that activity.
        if (getActivity() != null) {
            ((PublishWordArtForMenActivity) getActivity()).finish();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17781, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17781, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Listeners are attached here rather than in initView, so they are in place from the first
        // start on, after the first request has already gone out.
        setListener();
    }

    private void getWordArt() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17782, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17782, new Class[0], Void.TYPE);
            return;
        }
        // With no id, no request is made and the loading indicators are left as they are.
        if (!TextUtils.isEmpty(mId)) {
            // Only a first-page load shows the top refresh indicator. Any load turns loading more
            // off until its response arrives.
            if (mCurPage == 1) {
                mRefreshLayout.setRefreshingUp(true);
            }
            mRefreshLayout.setRefreshingDownAble(false);
            // The counter is raised before sending and the new value is captured for the
            // callbacks. For example, a direction-2 request gets 3, then a direction-1 refresh
            // gets 4. When the reply to 3 lands, 3 != 4, so that old page is never appended onto
            // the fresh page 1.
            final int requestSeq = ++mRequestSeq;
            HttpLauncher httpLauncher1 = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/wordart/list");
            httpLauncher1.putParam("id", mId);
            // Between sending and the newest response, mCurPage only changes through a direction-1
            // refresh, and that refresh also starts a newer request. So the callback's page-1
            // check matches the page that was asked for.
            httpLauncher1.putParam("page", String.valueOf(mCurPage));
            httpLauncher1.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 17792, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 17792, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    // A response to a request that a newer one has replaced is ignored.
                    if (requestSeq != mRequestSeq) {
                        return;
                    }
                    // A null result only clears the indicators. Loading more stays off, as it was
                    // set before sending.
                    if (obj == null) {
                        hideActivityLoadingPage();
                        mRefreshLayout.setRefreshingDown(false);
                        mRefreshLayout.setRefreshingUp(false);
                        mVLoading.setVisibility(View.GONE);
                    } else {
                        BeanBaseWordArtForMenList result = (BeanBaseWordArtForMenList) obj;
                        // An empty or missing list leaves the adapter and mCurPage untouched and
                        // keeps loading more off, so paging stops at the last non-empty page.
                        if (result.data == null || result.data.list == null || result.data.list.size() <= 0) {
                            mRefreshLayout.setRefreshingDownAble(false);
                        } else {
                            // Page 1 replaces the adapter's data and later pages append. Both
                            // branches build one Item per bean, with type 102, the thumbnail URL,
                            // the id and the bean itself.
                            if (mCurPage == 1) {
                                List<WordArtItemNormalAdapter270.Item> items = new ArrayList<WordArtItemNormalAdapter270.Item>();
                                for (int i = 0; i < result.data.list.size(); i++) {
                                    BeanArtText bean = result.data.list.get(i);
                                    WordArtItemNormalAdapter270.Item item = new WordArtItemNormalAdapter270.Item();
                                    item.type = 102;
                                    item.url = bean.thumbUrl;
                                    item.id = bean.id;
                                    item.bean = bean;
                                    items.add(item);
                                }
                                mAdapter.resetDatas(items);
                                mRecyclerView.setAdapter(mAdapter);
                                mRefreshLayout.setRefreshingDownAble(true);
                            } else {
                                List<WordArtItemNormalAdapter270.Item> items = new ArrayList<WordArtItemNormalAdapter270.Item>();
                                for (int i = 0; i < result.data.list.size(); i++) {
                                    BeanArtText bean = result.data.list.get(i);
                                    WordArtItemNormalAdapter270.Item item = new WordArtItemNormalAdapter270.Item();
                                    item.type = 102;
                                    item.url = bean.thumbUrl;
                                    item.id = bean.id;
                                    item.bean = bean;
                                    items.add(item);
                                }
                                mAdapter.addDatas(items);
                            }
                            // Advanced only after a non-empty page. For example, a 20-item page 1
                            // leaves mCurPage at 2 for the next direction-2 load.
                            mCurPage++;
                            mRefreshLayout.setRefreshingDownAble(true);
                        }
                        mRefreshLayout.setRefreshingDown(false);
                        hideActivityLoadingPage();
                        mRefreshLayout.setRefreshingUp(false);
                        mVLoading.setVisibility(View.GONE);
                    }
                }

                @Override
                public void doFailure(int code, String msg) {
                    if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, 17793, new Class[]{int.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, 17793, new Class[]{int.class, String.class}, Void.TYPE);
                        return;
                    }
                    // Same staleness check as in doSuccess. A failure leaves loading more off, and
                    // only a later successful non-empty page turns it back on.
                    if (requestSeq != mRequestSeq) {
                        return;
                    }
                    mRefreshLayout.setRefreshingDown(false);
                    mRefreshLayout.setRefreshingDownAble(false);
                    mRefreshLayout.setRefreshingUp(false);
                    mVLoading.setVisibility(View.GONE);
                    hideActivityLoadingPage();
                }
            });
            httpLauncher1.excute(BeanBaseWordArtForMenList.class);
        }

    }

    /**
     * Marks only the first bean visible and every other bean hidden. The beans are changed in
     * place and the same list is returned. Null or empty input comes back unchanged. For three
     * beans, the flags end up true, false, false.
     */
    private List<BeanArtText> setItemVisible(List<BeanArtText> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 17783, new Class[]{List.class}, List.class)) {
            return (List<BeanArtText>) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 17783, new Class[]{List.class}, List.class);
        }
        if (list == null || list.size() <= 0) {
            return list;
        }
        for (int i = 0; i < list.size(); i++) {
            BeanArtText artText = list.get(i);
            if (i == 0) {
                artText.is_visible = true;
            } else {
                artText.is_visible = false;
            }
        }
        return list;
    }

    private void hideActivityLoadingPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17784, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17784, new Class[0], Void.TYPE);
            return;
        }
        // Only a PublishWordArtForMenActivity host has a loading page to hide, and other hosts are
        // left alone. A detached fragment gets null from getActivity, which fails the instanceof
        // check.
        if (getActivity() instanceof PublishWordArtForMenActivity) {
            ((PublishWordArtForMenActivity) getActivity()).hideLoadingPage();
        }
    }

    /**
     * Spaces the two-column grid by splitting spacing around each cell. If dip2px gives 6, an
     * even-position cell gets a right offset of 3 and an odd one a left offset of 3. Every cell
     * gets 3 at top and bottom, so the column gap and the row gap both come to 6 pixels, and the
     * outer side edges get none.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private int spanCount;
        private boolean includeEdge;

        public SpacesItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        /**
         * Even adapter positions count as the left column, matching a grid where each item takes
         * one of two columns. getChildAdapterPosition can return -1 for a view being removed.
         * Since -1 % 2 is -1, such a view is treated as a right cell.
         */
        public boolean isLeftItem(int position) {
            return position % 2 == 0;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 17794, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 17794, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
                return;
            }

            if (isLeftItem(parent.getChildAdapterPosition(view))) {
                outRect.left = 0;
                outRect.right = (spacing / 2);
            } else {
                outRect.left = (spacing / 2);
                outRect.right = 0;
            }
            outRect.top = this.spacing / 2;
            outRect.bottom = this.spacing / 2;

        }
    }
}
