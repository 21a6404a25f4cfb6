/*
 * Shows a strip of horizontally scrolling category tabs above a ViewPager of fragments, one per
 * category, with the category list fetched from the server when the screen opens. onCreate builds
 * the views and adapters, shows the loading page and sends the request. A successful response
 * fills the tab adapter, and the pager adapter follows it because it takes its page count and page
 * ids from that adapter. An indicator view under the tabs is moved in two ways that share one
 * LayoutParams object: whole-tab jumps change its leftMargin, and a page drag in progress changes
 * its translationX. A selection timestamp pauses drag tracking for a short time after each tab or
 * page change.
 */
package com.bellaza.infashion.story.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.story.adapter.StorySelectionTabAdapter;
import com.bellaza.infashion.story.bean.BeanSelectionType;
import com.bellaza.infashion.story.fragments.StorySelectionPagerFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class StorySelectionActivity extends BaseActivity {
    /**
     * Static redirect hook passed to every PatchProxy call in this class; the anonymous listeners
     * and the inner pager adapter each declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = "StorySelectionActivity";

    private HorizontalRecyclerView mRecyclerTitle;
    private StorySelectionTabAdapter mRecyclerTitleAdapter;
    private LinearLayoutManager mTitleRecyclerLayoutManager;
    private List<BeanSelectionType.SelectionType> mEssencePhotoData;
    /**
     * Id of the category selected once the list arrives; findPositionByType falls back to index 0
     * when no category has this id.
     */
    private String mDefaultType = "0";
    /**
     * Stored as a field because the delayed runnable in resetTitle reads it about 200 ms after it
     * is set.
     */
    private int mDefaultIndex;

    private ViewPager mViewPager;
    private EssPagerAdapter mPagerAdapter;

    /**
     * Indicator view drawn under the selected tab.
     */
    private View mViewIndex;
    /**
     * Same object the indicator holds as its layout params, so changing leftMargin here followed
     * by requestLayout moves the view.
     */
    private FrameLayout.LayoutParams mLpIndex;
    /**
     * Left margin from the layout, captured once and used as the base offset when a tab is
     * clicked: new margin = tab left + this value.
     */
    private int mIndexLeftMargin;

    /**
     * Time of the last tab click or page change; onPageScrolled ignores callbacks for 600 ms after
     * it, so the pager's settle animation does not push the indicator away from the margin just
     * set.
     */
    private long mLastSelectionTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a replacement for this method, the call is routed there and the
        // body in the else branch is skipped; every method in this file uses the same guard.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21230, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21230, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // The layout must be set before initViews, because findViews looks up its ids.
            setContentView(R.layout.story_activity_selection);
            initViews();
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21231, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21231, new Class[0], Void.TYPE);
        } else {
            // findViews must run first because the other steps use the fields it fills, and
            // initTabTiles must run before initViewPagers because the pager adapter's getCount
            // reads mRecyclerTitleAdapter.
            findViews();
            initTabTiles();
            initViewPagers();
            initTitleBar();
            showLoadingPage();
            // With null type, ids and last id, only page=0 is sent, so the server gets a plain
            // request for the first page of categories.
            loadDatas(null, null, null, 0);
        }
    }

    @Override
    public boolean enableLoadingPage() {
        // Turns on the base activity's loading page, which initViews shows before the request and
        // both request callbacks hide.
        return true;
    }

    private void findViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21232, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21232, new Class[0], Void.TYPE);
        } else {
            mRecyclerTitle = (HorizontalRecyclerView) findViewById(R.id.story_recycler_title);
            mViewPager = (ViewPager) findViewById(R.id.story_viewpager_essence);

            mViewIndex = findViewById(R.id.view_title_index);
            // The cast requires the indicator's parent to be a FrameLayout.
            mLpIndex = (FrameLayout.LayoutParams) mViewIndex.getLayoutParams();
            // Saved before any scroll changes the margin, so tab clicks can always add it to a
            // tab's left edge.
            mIndexLeftMargin = mLpIndex.leftMargin;
        }
    }

    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21233, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21233, new Class[0], Void.TYPE);
        } else {
            findViewById(R.id.layout_left).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @Instrumented
                public void onClick(View v) {
                    // The click goes to VdsAgent before the patch check, so it is reported whether
                    // or not a patch takes over.
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21239, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21239, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // The left title-bar button closes the screen.
                        finish();
                    }
                }
            });
        }
    }

    private void initTabTiles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21234, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21234, new Class[0], Void.TYPE);
        } else {
            mRecyclerTitleAdapter = new StorySelectionTabAdapter(StorySelectionActivity.this);
            // Kept in a field because each smoothScrollToCenter call needs the layout manager.
            mTitleRecyclerLayoutManager = new LinearLayoutManager(this);
            mTitleRecyclerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerTitle.setLayoutManager(mTitleRecyclerLayoutManager);
            mRecyclerTitle.setAdapter(mRecyclerTitleAdapter);
            mRecyclerTitle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 21240, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 21240, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    } else {
                        super.onScrolled(recyclerView, dx, dy);
                        // Logged at error level on every scroll frame.
                        LogUtil.e(TAG, "title scroll:   dx:" + dx + "  mViewIndex.getX():" + mViewIndex.getX());

                        // A positive dx means the strip scrolled toward its end, so the indicator
                        // moves left by the same amount to stay under its tab; for example, a
                        // margin of 120 with dx 30 becomes 90.
                        mLpIndex.leftMargin = mLpIndex.leftMargin - dx;
                        // The margin change takes effect only after a new layout pass.
                        mViewIndex.requestLayout();
                        mViewIndex.invalidate();

                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 21241, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 21241, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                }
            });
        }
    }

    private void initViewPagers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21235, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21235, new Class[0], Void.TYPE);
        } else {
            mPagerAdapter = new EssPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);

            // setOnPageChangeListener replaces any listener set earlier rather than adding another
            // one.
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 21242, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 21242, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
                    } else if (System.currentTimeMillis() - mLastSelectionTime >= 600) {
                        // Every tab is treated as the width of the strip's first child, so the
                        // indicator moves by that one width per page.
                        View firstV = mRecyclerTitle.getChildAt(0);
                        if (firstV != null) {
                            // ViewPager reports the left-hand page of a drag, so a position other
                            // than the current tab means the user is dragging back. With width 100
                            // and offset 0.7, the indicator shifts by -30, and it reaches -100 as
                            // the offset goes to 0.
                            if (position != mRecyclerTitleAdapter.getCurPosition()) {
                                float transLeft = firstV.getWidth() * (1 - positionOffset);
                                mViewIndex.setTranslationX(-transLeft);
                            } else {
                                // Dragging forward from the current page: with width 100 and
                                // offset 0.3, the indicator shifts right by 30.
                                float transX = firstV.getWidth() * positionOffset;
                                mViewIndex.setTranslationX(transX);
                            }
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21243, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21243, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else {
                        // Tab clicks and the initial load set the adapter's current position
                        // before calling setCurrentItem, so for them currentP equals position and
                        // this block is skipped; only swipes reach it.
                        int currentP = mRecyclerTitleAdapter.getCurPosition();
                        LogUtil.e(TAG, "pageSelected  currentPosition:" + currentP + "  position:" + position);
                        if (currentP != position) {
                            mLastSelectionTime = System.currentTimeMillis();
                            // The drag translation is cleared before the margin jump, so the
                            // partial offset is not added on top of the full tab width.
                            mViewIndex.setTranslationX(0);

                            View firstV = mRecyclerTitle.getChildAt(0);
                            if (firstV != null) {
                                // A swipe changes the page by one, so the margin moves by exactly
                                // one tab width in the direction of the change.
                                if (currentP < position) {
                                    mLpIndex.leftMargin += firstV.getWidth();
                                } else {
                                    mLpIndex.leftMargin -= firstV.getWidth();
                                }
                                mViewIndex.requestLayout();
                                mViewIndex.invalidate();
                            }

                            mRecyclerTitleAdapter.setCurPosition(position);
                            // Keeps the newly selected tab centred in the strip.
                            mRecyclerTitle.smoothScrollToCenter(position, mTitleRecyclerLayoutManager);
                        }
                    }
                }

                // Scroll-state changes are not used.
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * Each non-null argument becomes a request parameter, and page is always sent.
     */
    private void loadDatas(String dataType, List<String> default_ids, String last_id, int page) {
        if (PatchProxy.isSupport(new Object[]{dataType, default_ids, last_id, new Integer(page)}, this, changeQuickRedirect, false, 21236, new Class[]{String.class, List.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataType, default_ids, last_id, new Integer(page)}, this, changeQuickRedirect, false, 21236, new Class[]{String.class, List.class, String.class, Integer.TYPE}, Void.TYPE);
        } else {
            LogUtil.d(TAG, "loadDatas type: " + dataType + "  last_id: " + last_id);

            // Requests the category list from the client/story/selectioncates path on the
            // configured host.
            HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/story/selectioncates");
            if (dataType != null) {
                launcher.putParam("type", dataType);
            }

            if (default_ids != null) {
                // The ids are joined with commas and the trailing comma is dropped: ["a","b"]
                // becomes "a,b," and then "a,b".
                StringBuilder sb = new StringBuilder();
                for (String defaultId : default_ids) {
                    sb.append(defaultId).append(",");
                }
                sb.setLength(sb.length() - 1);
                launcher.putParam("default_ids", sb.toString());
            }

            if (last_id != null) {
                launcher.putParam("last_id", last_id);
            }

            launcher.putParam("page", String.valueOf(page));

            // The response is parsed into BeanSelectionType and handed to the listener below as an
            // Object.
            launcher.excute(BeanSelectionType.class);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 21244, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 21244, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanSelectionType beanSelect = (BeanSelectionType) response;

                        // If succ is false or data is null, the tabs and pages stay as they were,
                        // but the loading page is still hidden.
                        if (beanSelect.succ && beanSelect.data != null) {
                            // Kept so findPositionByType can search the category ids.
                            mEssencePhotoData = beanSelect.data;
                            resetTitle(beanSelect.data);
                        }
                        hideLoadingPage();
                    }
                }

                @Override
                public void doFailure(int httpStatueCode, String httpStatueReason) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(httpStatueCode), httpStatueReason}, this, changeQuickRedirect, false, 21245, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(httpStatueCode), httpStatueReason}, this, changeQuickRedirect, false, 21245, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        hideLoadingPage();
                        // The toast shows the no-network text followed directly by the HTTP status
                        // code.
                        ToastUtil.showTextShort(StorySelectionActivity.this, getString(com.bellaza.app.diary.R.string.global_no_network_text_two) + httpStatueCode);
                        LogUtil.w(TAG, "doFailure code: " + httpStatueCode + "  response: " + httpStatueReason);
                    }
                }
            });
        }

    }

    private void resetTitle(List<BeanSelectionType.SelectionType> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 21237, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 21237, new Class[]{List.class}, Void.TYPE);
        } else {
            // Each category becomes a tab item holding its id and name, in server order, and that
            // order is also the page order.
            List<StorySelectionTabAdapter.Item> list = new ArrayList<>();
            for (BeanSelectionType.SelectionType type : datas) {
                list.add(new StorySelectionTabAdapter.Item(type.id, type.name));
            }
            mRecyclerTitleAdapter.resetDatas(list);
            // Set again on each reset, replacing the previous listener.
            mRecyclerTitleAdapter.setOnItemClickLitener(new StorySelectionTabAdapter.OnItemClickLitener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(View view, int position) {
                    if (PatchProxy.isSupport(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 21246, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 21246, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        // The click is handled in this order: stamp the time, then set the
                        // adapter's current position, then move the pager. Because of this,
                        // onPageSelected sees no change and skips its one-width shift, and
                        // onPageScrolled stays quiet while the pager animates.
                        mLastSelectionTime = System.currentTimeMillis();
                        mRecyclerTitleAdapter.setCurPosition(position);
                        // Places the indicator directly under the clicked tab, so a jump of
                        // several pages lands correctly; for example, a tab left of 200 with a
                        // base of 12 gives a margin of 212.
                        mLpIndex.leftMargin = view.getLeft() + mIndexLeftMargin;
                        mRecyclerTitle.smoothScrollToCenter(position, mTitleRecyclerLayoutManager);

                        mViewPager.setCurrentItem(position);

                        // The tab's id is added to the end of the event name, giving one analytics
                        // event per category.
                        String type = mRecyclerTitleAdapter.getDatas().get(position).mId;
                        StatisticsUtil.Umeng.onEvent(StorySelectionActivity.this, getString(R.string.um_jx_) + type);
                    }
                }
            });

            // The pager's count comes from the tab adapter, so pages are rebuilt only after
            // resetDatas has replaced the tabs.
            mPagerAdapter.notifyDataSetChanged();

            // The adapter position is set before setCurrentItem, so onPageSelected does not move
            // the indicator margin for the default page.
            mDefaultIndex = findPositionByType(mDefaultType);
            mRecyclerTitleAdapter.setCurPosition(mDefaultIndex);
            mViewPager.setCurrentItem(mDefaultIndex);
            // Centring the default tab is deferred by 200 ms on a Handler for the current thread,
            // and it reads mDefaultIndex when it fires.
            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21247, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21247, new Class[0], Void.TYPE);
                    } else {
                        mRecyclerTitle.smoothScrollToCenter(mDefaultIndex, mTitleRecyclerLayoutManager);
                    }
                }
            }, 200);
        }

    }

    /**
     * Returns the index of the first category whose id equals type, or 0 when no id matches or no
     * data has loaded yet.
     */
    private int findPositionByType(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 21238, new Class[]{String.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 21238, new Class[]{String.class}, Integer.TYPE);
        } else {
            if (mEssencePhotoData != null) {
                for (int i = 0; i < mEssencePhotoData.size(); i++) {
                    if (mEssencePhotoData.get(i).id.equals(type)) {
                        return i;
                    }
                }

            }
            return 0;
        }

    }

    /**
     * Builds pages from the tab adapter's items, so the tab at index i and the page at index i
     * always refer to the same category id.
     */
    class EssPagerAdapter extends FragmentStatePagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public EssPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page fragment is created from the id of the tab at the same position.
            return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21248, new Class[]{Integer.TYPE}, Fragment.class) ? (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21248, new Class[]{Integer.TYPE}, Fragment.class) : StorySelectionPagerFragment.newInstance(mRecyclerTitleAdapter.getDatas().get(position).mId);
        }

        @Override
        public int getCount() {
            // No pages exist until the first successful response fills the tab adapter.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21249, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21249, new Class[0], Integer.TYPE)).intValue() : mRecyclerTitleAdapter.getItemCount();
        }

    }
}
