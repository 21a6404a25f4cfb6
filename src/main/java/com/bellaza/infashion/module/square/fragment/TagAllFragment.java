/*
 * Shows a two-pane tag browser: a ListView of tag categories fetched from "client/tag/tagcate" and
 * a paged RecyclerView of the selected category's tags fetched from "client/tag/gettaglistofcate",
 * with pull-down refresh and pull-up loading through SwipeRefreshLayoutIn. initView builds the
 * views and adapters and requests the menu; a successful menu response sizes the per-category page
 * and scroll arrays and loads page 1 of the first category. A TagEvent from EventBus switches
 * category: it saves the old scroll position, then chains requests for pages 1..N of the new
 * category and scrolls back to that category's saved position. mHttpCore always holds the latest
 * tag request, and tag responses for a category that is no longer selected are dropped unless they
 * come from a pull-down refresh. Each method first asks PatchProxy.isSupport and, when it agrees,
 * runs PatchProxy.accessDispatch instead of its own body.
 */
package com.bellaza.infashion.module.square.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.square.adapter.TagAdapter;
import com.bellaza.infashion.module.square.adapter.TagMenuAdapter;
import com.bellaza.infashion.module.square.bean.BeanDataEretarType;
import com.bellaza.infashion.module.square.bean.BeanDataTag;
import com.bellaza.infashion.module.square.bean.BeanInfoEretarTypeForAllTag;
import com.bellaza.infashion.module.square.bean.BeanInfoTag;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.bellaza.infashion.module.square.event.TagEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Call order matters: onAttach stores the Activity that initView uses as a Context, and
 * setListener (from onStart) uses the views that initView looks up, so initView must have run
 * before onStart.
 */
public class TagAllFragment extends BaseFragment {
    /**
     * Never assigned in this class; it is handed to every PatchProxy.isSupport and accessDispatch
     * call below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ListView mRvMenu;
    private RecyclerView mRvTag;
    /**
     * Backing list of mAdapterMenu; its indices are the positions carried by TagEvent and the
     * indices into mPage and mLastFirstViewPosition.
     */
    private ArrayList<BeanDataEretarType> mListMenu;
    /**
     * Backing list of mAdapterTag, so it is cleared and filled in place and then announced with
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<BeanDataTag> mListData;
    /**
     * The most recent tag-list request, replaced by every getData and getDataAll call;
     * onEventMainThread clears its listener so a response still in flight for the old category is
     * ignored.
     */
    private HttpLauncher mHttpCore;
    private TagMenuAdapter mAdapterMenu;
    private TagAdapter mAdapterTag;
    private Activity mActivity;
    /**
     * Index into mListMenu of the selected category; starts at 0, so the first category is loaded
     * after the menu arrives.
     */
    private int mCurrentCateidPosition;
    private LinearLayoutManager mTagLinearLayoutManager;
    private LinearLayout mLlSearchTag;
    /**
     * Per category, the highest page number loaded so far; null until the menu response arrives
     * and re-created with each successful menu load.
     */
    private int[] mPage;
    /**
     * Per category, the last completely visible item position recorded when the user left that
     * category; used to decide how many pages to reload and where to scroll back to.
     */
    private int[] mLastFirstViewPosition;
    /**
     * Set by pull-down refresh and cleared by pull-up loading; getData replaces the list when it
     * is set and appends when it is clear, and it stays set until the next pull-up.
     */
    private boolean mIsRefreshing;
    private SwipeRefreshLayoutIn mSrlTag;
    /**
     * Items per page, set to 19 in initView; turns a saved item position into a number of pages to
     * reload.
     */
    private int mPageHeight;

    @Override
    public View inflateFragment(ViewGroup container) {
        // When PatchProxy.isSupport accepts this call, the View comes from accessDispatch;
        // otherwise the layout is inflated with attachToRoot false, leaving it to the caller to
        // attach the view.
        if(PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 15783, new Class[]{ViewGroup.class}, View.class)){
           return (View)PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 15783, new Class[]{ViewGroup.class}, View.class);
        }else{
           return mInflater.inflate(R.layout.square_fragment_all_tag, container, false); 
        }
        
    }

    /**
     * Creates the fragment with no argument bundle; all state is built in initView.
     */
    public static Fragment newInstance() {
        if(PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 15784, new Class[]{}, Fragment.class)){
           return (Fragment)PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 15784, new Class[]{}, Fragment.class);
        }else{
           return new TagAllFragment(); 
        }
        
    }

    @Override
    public void onAttach(Activity activity) {
        if(PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 15785, new Class[]{Activity.class}, void.class)){
           PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 15785, new Class[]{Activity.class}, void.class);
        }else{
           super.onAttach(activity);
            // Kept for the adapters, the layout manager and each HttpLauncher, all created later
            // in initView or the request methods, so this must run before initView.
            this.mActivity = activity; 
        }
        
    }

    @Override
    public void initView() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15786, new Class[0], void.class)){
           PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15786, new Class[0], void.class);
        }else{
           // EventBus throws if the same subscriber registers twice, so registration is guarded;
           // the matching unregister is in onDestroy.
           if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            mLlSearchTag = (LinearLayout) findViewById(R.id.tag_search_main_ll);
            mRvMenu = (ListView) findViewById(R.id.square_rv_menu);
            mRvTag = (RecyclerView) findViewById(R.id.square_rv_tag);
            mSrlTag = (SwipeRefreshLayoutIn) findViewById(R.id.square_srl_tag);

            // Held in a field because the fragment later reads the last completely visible
            // position from it and scrolls it programmatically.
            mTagLinearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
            mRvTag.setLayoutManager(mTagLinearLayoutManager);

            // Must run before getMenuData, which clears mListMenu, the list this method creates.
            initMembers();
            mCurrentCateidPosition = 0;

            // The menu request runs asynchronously; the loading page shown below stays until a
            // getData response or a failed or empty menu response hides it.
            getMenuData();
            // number of tags loaded per page
            mPageHeight = 19;
            showLoadingPage();
        }
        
    }

    /**
     * Both adapters get the fragment's own lists, so later edits to mListMenu and mListData only
     * need a notifyDataSetChanged to show.
     */
    private void initMembers() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15787, new Class[0], void.class)){
           PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15787, new Class[0], void.class);
        }else{
           mListData = new ArrayList<BeanDataTag>();
            mAdapterTag = new TagAdapter(mActivity, mListData);

            mListMenu = new ArrayList<BeanDataEretarType>();
            mAdapterMenu = new TagMenuAdapter(mActivity, mListMenu);
            mRvMenu.setAdapter(mAdapterMenu);

            mRvTag.setAdapter(mAdapterTag);
        }
        
    }

    @Override
    public void onDestroy() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15788, new Class[0], void.class)){
           PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15788, new Class[0], void.class);
        }else{
           // Pairs with the registration in initView; after this no TagEvent reaches the fragment.
           EventBus.getDefault().unregister(this);
            super.onDestroy(); 
        }
        
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so the handler can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15789, new Class[]{TagEvent.class}, void.class)){
           PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15789, new Class[]{TagEvent.class}, void.class);
        }else{
           // Only type 0 with a different position acts; tapping the selected category again, or
           // any other event type, changes nothing.
           if (event.type == 0 && event.position != mCurrentCateidPosition) {//重新选择分类
                // Stops both refresh indicators and re-enables pull-up loading, which an earlier
                // null-data response may have turned off for the old category.
                mSrlTag.setRefreshingUp(false);
                mSrlTag.setRefreshingDown(false);
                mSrlTag.setRefreshingDownAble(true);
                // Detaching the listener of the in-flight request means its response can no longer
                // clear or append to the list once the new category is loading.
                mHttpCore.setOnCompleteListener(null);
                // Records where the old category was left; if nothing is completely visible the
                // layout manager returns -1, which later gives page 1 and a scroll to -1.
                mLastFirstViewPosition[mCurrentCateidPosition] = mTagLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                LogUtil.i("scroll y", mCurrentCateidPosition + " scroll y=" + mLastFirstViewPosition[mCurrentCateidPosition] + "  ");
                // Restyles only the rows the ListView currently has inflated; rows scrolled off
                // screen are styled when the adapter binds them.
                int childCount = mRvMenu.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = mRvMenu.getChildAt(i);
                    View viewById = childAt.findViewById(R.id.square_tv_tag_menu);
                    // The tag on each row's text view is compared with the boxed event.position,
                    // so it matches only when the tag is an Integer of the same value.
                    if (viewById.getTag().equals(event.position)) {
                        viewById.setBackgroundResource(R.color.square_all_tag);
                        ((TextView) viewById).setTextColor(getResources().getColor(R.color.rcolor_26252c_100));
                    } else {
                        // Colour 0 is fully transparent, clearing the selected background.
                        viewById.setBackgroundColor(0);
                        ((TextView) viewById).setTextColor(getResources().getColor(R.color.rcolor_888888_100));
                    }
                }
                mCurrentCateidPosition = event.position;
                // Example: a saved position of 45 gives 45 / 19 = 2, plus 1 = page 3, so pages 1
                // to 3 are reloaded; a saved 0 or -1 gives page 1.
                int page = (mLastFirstViewPosition[mCurrentCateidPosition] / mPageHeight) + 1;
                // Starting at page 1 makes getDataAll clear the previous category's items before
                // appending.
                getDataAll(mListMenu.get(mCurrentCateidPosition).id, 1, page);

                // Reports a tab click with the selected category's id as tab_id.
                ContentValues cv = new ContentValues();
                cv.put("tab_id", mListMenu.get(mCurrentCateidPosition).id);
                StatisticsUtil.ALL.onEvent(R.string.um_client_world_topic_tab_click, cv);
                // A mismatch between the stored and recomputed page count is only logged;
                // getDataAll overwrites mPage once its chain finishes.
                if (mPage[mCurrentCateidPosition] != page) {
                    LogUtil.i("mCurrentCateidPosition]!=page", "mCurrentCateidPosition]!=page   page:" + page + "   mPage:" + mPage[mCurrentCateidPosition]);
                }
            }
        }
        
    }

    /**
     * 获取左侧分类menu
     */
    private void getMenuData() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15790, new Class[0], void.class)){
           PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15790, new Class[0], void.class);
        }else{
           // Emptied before the request so a successful response leaves exactly the server's
           // categories.
           mListMenu.clear();

            HttpLauncher httpCate = new HttpLauncher(mActivity, 0, SquareConstants.HOST, "client/tag/tagcate");
            httpCate.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object objInfo) {
                    if(PatchProxy.isSupport(new Object[]{objInfo}, this, changeQuickRedirect, false, 15795, new Class[]{Object.class}, void.class)){
                       PatchProxy.accessDispatch(new Object[]{objInfo}, this, changeQuickRedirect, false, 15795, new Class[]{Object.class}, void.class);
                    }else{
                       // A null Activity means the fragment has been detached, so the response is
                       // dropped without touching views.
                       if (getActivity() == null) {
                            return;
                        }
                        BeanInfoEretarTypeForAllTag tagInfo = (BeanInfoEretarTypeForAllTag) objInfo;
                        if (tagInfo != null && tagInfo.data != null) {
                            ArrayList<BeanDataEretarType> listmMenu = (ArrayList<BeanDataEretarType>) tagInfo.data;
                            mListMenu.addAll(listmMenu);
                            mAdapterMenu.notifyDataSetChanged();
                            // Both arrays are sized to the new menu, so every category starts at
                            // page 0 and scroll position 0.
                            mPage = new int[mListMenu.size()];
                            mLastFirstViewPosition = new int[mListMenu.size()];
                            // The pre-increment turns page 0 into 1, so the first request asks for
                            // page 1 and mPage already records it.
                            getData(mListMenu.get(mCurrentCateidPosition).id, ++mPage[mCurrentCateidPosition]);
                        } else {
                            // Without menu data no tag request follows, so the loading page has to
                            // be hidden here; in the other branch getData's response hides it.
                            hideLoadingPage();
                        }
                        mSrlTag.setRefreshingUp(false);
                        mSrlTag.setRefreshingDown(false);
                    }
                }

                @Override
                public void doFailure(int httpStatusCode, String responseString) {
                    if(PatchProxy.isSupport(new Object[]{new Integer(httpStatusCode), responseString}, this, changeQuickRedirect, false, 15796, new Class[]{int.class, String.class}, void.class)){
                       PatchProxy.accessDispatch(new Object[]{new Integer(httpStatusCode), responseString}, this, changeQuickRedirect, false, 15796, new Class[]{int.class, String.class}, void.class);
                    }else{
                       // Returns early when the fragment is detached or its views were never
                       // looked up, before any UI call.
                       if (getActivity() == null || mSrlTag == null) return;
                        HttpUtil.handleHttpFalure(getActivity(), httpStatusCode, responseString);
                        hideLoadingPage();
                        mSrlTag.setRefreshingUp(false);
                        mSrlTag.setRefreshingDown(false);
                    }
                }
            });
            httpCate.excute(BeanInfoEretarTypeForAllTag.class);
        }
        
    }

    /**
     * Loads pages page..toPage of the category one after another, then restores the scroll position.
     */
    private void getDataAll(String cate_id, final int page, final int toPage) {
        if(PatchProxy.isSupport(new Object[]{cate_id, new Integer(page), new Integer(toPage)}, this, changeQuickRedirect, false, 15791, new Class[]{String.class, int.class, int.class}, void.class)){
           PatchProxy.accessDispatch(new Object[]{cate_id, new Integer(page), new Integer(toPage)}, this, changeQuickRedirect, false, 15791, new Class[]{String.class, int.class, int.class}, void.class);
        }else{
           // Assigning mHttpCore for each link of the chain lets a category switch detach
           // whichever page request is in flight.
           mHttpCore = new HttpLauncher(mActivity, 0, SquareConstants.HOST, "client/tag/gettaglistofcate");
            mHttpCore.putParam("cate_id", cate_id);
            mHttpCore.putParam("page", page + "");
            // Captured by the listener so the response can be checked against the category
            // selected when it arrives.
            final String cate_id_final = cate_id;
            mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void doSuccess(Object objInfo) {
                    if(PatchProxy.isSupport(new Object[]{objInfo}, this, changeQuickRedirect, false, 15797, new Class[]{Object.class}, void.class)){
                       PatchProxy.accessDispatch(new Object[]{objInfo}, this, changeQuickRedirect, false, 15797, new Class[]{Object.class}, void.class);
                    }else{
                       if (getActivity() == null) {
                            return;
                        }
                        BeanInfoTag tagInfo = (BeanInfoTag) objInfo;
                        if (tagInfo != null) {
                            if (tagInfo.data != null) {
                                ArrayList<BeanDataTag> listData = (ArrayList<BeanDataTag>) tagInfo.data;
                                // Drops the response if the user switched category meanwhile; it
                                // returns before the refresh indicators are reset.
                                if (!mListMenu.get(mCurrentCateidPosition).id.equals(cate_id_final)) {
                                    return;
                                }
                                // Only the first link clears the list, so each later page appends
                                // after the earlier ones.
                                if (page == 1) {
                                    mListData.clear();
                                }
                                mListData.addAll(listData);
                                // Example with toPage 3: pages 1, 2 and 3 are appended in turn,
                                // then mPage becomes 3 and the adapter is told once.
                                if (page >= toPage) {
                                    mPage[mCurrentCateidPosition] = page;
                                    mAdapterTag.notifyDataSetChanged();
                                    // Jumps to the top now, then posts the jump to the saved
                                    // position 150 ms later; the Runnable reads
                                    // mCurrentCateidPosition when it runs, so a category switch
                                    // within that window scrolls to the newer category's saved
                                    // position.
                                    mTagLinearLayoutManager.scrollToPosition(0);
                                    new Handler().postDelayed(new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;
                                        @Override
                                        public void run() {
                                            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15799, new Class[0], void.class)){
                                               PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15799, new Class[0], void.class);
                                            }else{
                                               mTagLinearLayoutManager.scrollToPosition(mLastFirstViewPosition[mCurrentCateidPosition]);
                                            }
                                            
                                        }
                                    }, 150);
                                } else {
                                    // Requests the next page only after this one succeeded, so
                                    // pages are appended strictly in order.
                                    getDataAll(cate_id_final, page + 1, toPage);
                                }
                            } else {
                                // A null data field leaves the category empty and turns off
                                // pull-up loading until a category switch or pull-down refresh
                                // turns it back on.
                                mListData.clear();
                                mAdapterTag.notifyDataSetChanged();
                                mSrlTag.setRefreshingDownAble(false);
                            }
                        } else {
                            mSrlTag.setRefreshingDownAble(false);
                        }
                        mSrlTag.setRefreshingUp(false);
                        mSrlTag.setRefreshingDown(false);
                    }
                }

                @Override
                public void doFailure(int httpStatusCode, String responseString) {
                    if(PatchProxy.isSupport(new Object[]{new Integer(httpStatusCode), responseString}, this, changeQuickRedirect, false, 15798, new Class[]{int.class, String.class}, void.class)){
                       PatchProxy.accessDispatch(new Object[]{new Integer(httpStatusCode), responseString}, this, changeQuickRedirect, false, 15798, new Class[]{int.class, String.class}, void.class);
                    }else{
                       // A failure at any page ends the chain, and mPage keeps its previous value
                       // for this category.
                       if (getActivity() == null || mSrlTag == null) return;
                        HttpUtil.handleHttpFalure(getActivity(), httpStatusCode, responseString);
                        mSrlTag.setRefreshingUp(false);
                        mSrlTag.setRefreshingDown(false);
                    }
                }
            });
            mHttpCore.excute(BeanInfoTag.class);
        }
        
    }

    /**
     * Loads one page of a category: page 1 after the menu arrives, page 1 with mIsRefreshing set
     * for a pull-down refresh, and the next page for pull-up loading.
     */
    private void getData(String cate_id, final int page) {
        if(PatchProxy.isSupport(new Object[]{cate_id, new Integer(page)}, this, changeQuickRedirect, false, 15792, new Class[]{String.class, int.class}, void.class)){
           PatchProxy.accessDispatch(new Object[]{cate_id, new Integer(page)}, this, changeQuickRedirect, false, 15792, new Class[]{String.class, int.class}, void.class);
        }else{
           mHttpCore = new HttpLauncher(mActivity, 0, SquareConstants.HOST, "client/tag/gettaglistofcate");
            mHttpCore.putParam("cate_id", cate_id);
            mHttpCore.putParam("page", page + "");
            final String cate_id_final = cate_id;
            mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void doSuccess(Object objInfo) {
                    if(PatchProxy.isSupport(new Object[]{objInfo}, this, changeQuickRedirect, false, 15800, new Class[]{Object.class}, void.class)){
                       PatchProxy.accessDispatch(new Object[]{objInfo}, this, changeQuickRedirect, false, 15800, new Class[]{Object.class}, void.class);
                    }else{
                       if (getActivity() == null) {
                            return;
                        }
                        BeanInfoTag tagInfo = (BeanInfoTag) objInfo;
                        if (tagInfo != null) {
                            if (tagInfo.data != null) {
                                ArrayList<BeanDataTag> listData = (ArrayList<BeanDataTag>) tagInfo.data;
                                // A refresh replaces the list and resets this category's page
                                // count to 1 and saved position to 0, without checking whether the
                                // category is still selected.
                                if (mIsRefreshing) {
                                    mListData.clear();
                                    mListData.addAll(listData);
                                    mPage[mCurrentCateidPosition] = 1;
                                    mLastFirstViewPosition[mCurrentCateidPosition] = 0;
                                } else {
                                    // Pull-up results for a category that is no longer selected
                                    // are discarded; it returns before the loading page and
                                    // indicators are reset.
                                    if (!mListMenu.get(mCurrentCateidPosition).id.equals(cate_id_final)) {
                                        return;
                                    }
                                    mListData.addAll(listData);
                                }
                                mAdapterTag.notifyDataSetChanged();
                            } else {
                                // A null data field turns off pull-up loading for the current list
                                // until a category switch or pull-down refresh turns it back on.
                                mSrlTag.setRefreshingDownAble(false);
                            }
                        } else {
                            mSrlTag.setRefreshingDownAble(false);
                        }
                        // Every success that reaches here hides the loading page, including the
                        // first load after the menu arrives.
                        hideLoadingPage();
                        mSrlTag.setRefreshingUp(false);
                        mSrlTag.setRefreshingDown(false);
                    }
                }

                @Override
                public void doFailure(int httpStatusCode, String responseString) {
                    if(PatchProxy.isSupport(new Object[]{new Integer(httpStatusCode), responseString}, this, changeQuickRedirect, false, 15801, new Class[]{int.class, String.class}, void.class)){
                       PatchProxy.accessDispatch(new Object[]{new Integer(httpStatusCode), responseString}, this, changeQuickRedirect, false, 15801, new Class[]{int.class, String.class}, void.class);
                    }else{
                       if (getActivity() == null || mSrlTag == null) return;
                        HttpUtil.handleHttpFalure(getActivity(), httpStatusCode, responseString);
                        hideLoadingPage();
                        mSrlTag.setRefreshingUp(false);
                        mSrlTag.setRefreshingDown(false);
                    }
                }
            });
            mHttpCore.excute(BeanInfoTag.class);
        }
        
    }

    @Override
    public void onStart() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15793, new Class[0], void.class)){
           PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15793, new Class[0], void.class);
        }else{
           super.onStart();
            // Runs on every onStart; View.setOnClickListener replaces any earlier listener rather
            // than adding a second one.
            setListener();
        }
        
    }

    private void setListener() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15794, new Class[0], void.class)){
           PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15794, new Class[0], void.class);
        }else{
           mLlSearchTag.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15802, new Class[]{View.class}, void.class)){
                       PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15802, new Class[]{View.class}, void.class);
                    }else{
                       // Male users also log a separate Umeng event before the common search-click
                       // event.
                       if (GenderUtil.isMale(getActivity())) {
                            StatisticsUtil.Umeng.onEvent(R.string.um_hottopic_sort_search_click_man);
                        }
                        StatisticsUtil.ALL.onEvent(R.string.um_client_world_topic_search_click);
                        // The search fragment replaces the child container and is put on the back
                        // stack, so Back returns to this tag list; commitAllowingStateLoss avoids
                        // the exception commit throws once state has been saved.
                        SquareSearchFragment fragment = new SquareSearchFragment();
                        fragment.setIsFromTagAllCate(true);
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_contaier_search, fragment, SquareSearchFragment.class.getSimpleName());
                        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                        transaction.addToBackStack(getClass().getSimpleName());
                        transaction.commitAllowingStateLoss();
                    }
                }
            });
            mSrlTag.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onRefresh(int type) {
                    if(PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 15803, new Class[]{int.class}, void.class)){
                       PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 15803, new Class[]{int.class}, void.class);
                    }else{
                       // With no categories loaded, any pull retries the menu request instead of
                       // loading tags.
                       if (mListMenu.size() < 1) {
                            getMenuData();
                            return;
                        }
                        // Type 1 is handled as a pull-down refresh of page 1 and type 2 as a
                        // pull-up load of the next page; other values do nothing.
                        if (type == 1) {
                            mIsRefreshing = true;
                            getData(mListMenu.get(mCurrentCateidPosition).id, 1);
                            // Turned back on at once, since a null-data response may have disabled
                            // pull-up loading for this list.
                            mSrlTag.setRefreshingDownAble(true);
                        } else if (type == 2) {
                            mIsRefreshing = false;
                            // Example: with mPage at 3 for this category it becomes 4 before the
                            // request, so page 4 is asked for and appended.
                            getData(mListMenu.get(mCurrentCateidPosition).id, ++mPage[mCurrentCateidPosition]);
                        }
                    }
                }
            });
        }
        
    }
}
