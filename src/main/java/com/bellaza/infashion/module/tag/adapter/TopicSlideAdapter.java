/*
 * A ViewPager adapter that builds the header pages of a topic screen. It shows up to four pages:
 * the owner and managers, a row of filter tabs, a horizontal ranking of users and an optional
 * banner strip. Callers pass data in through setManagers and setRankingUsers. The item count and
 * the flags set beforehand decide which pages instantiateItem inflates. The filter tabs keep the
 * chosen type in mShowType, which every filter page shares, and post a TopicShowTypeEvent on the
 * default EventBus so other code can react to the change. The six icon drawables are loaded once
 * in the constructor and are shared by all filter pages.
 */
package com.bellaza.infashion.module.tag.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.GlideHelper;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataAdminUser;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTagUser;
import com.bellaza.infashion.module.tag.bean.b220.BeanDataTagModelBanner;
import com.bellaza.infashion.module.tag.event.TopicShowTypeEvent;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Each page object handed to the ViewPager is the LinearLayout itself, so isViewFromObject and
 * destroyItem work on it directly.
 */
public class TopicSlideAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * Static handle passed to every PatchProxy.isSupport and accessDispatch call in the outer
     * class's methods. Each anonymous listener declares its own handle of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held softly, so get() can return null once the reference is cleared. The owner-avatar and
     * banner image loads check for null first; other uses call get() directly.
     */
    private SoftReference<Activity> mReference;
    private LayoutInflater mInflater;

    private BeanDataAdminUser mOwner;
    private List<BeanDataAdminUser> mManagers;
    private boolean mIsManger;
    private List<BeanDataTagModelBanner> mBanners;
    /**
     * The adapter owns this list instance for its whole life. setRankingUsers refills it in place
     * rather than replacing it.
     */
    private List<BeanDataTagUser> mListRandingUsers = new ArrayList<>();
    /**
     * Stays null until the ranking page (position 2) is first built, and is replaced each time
     * that page is built again.
     */
    private TopicRankingUserAdapter mRecyclerUserRankingAdapter;


    /**
     * Page count: 3 by default (owner, filter, ranking), 4 once setManagers receives non-null
     * banners, and 1 after setOnlyShowFilter(true). Whichever of those setters changes it last
     * wins.
     */
    private int mItemCount = 3;
    /**
     * Read only while a filter page is being built, so changing it has no effect on filter pages
     * that already exist.
     */
    private boolean mIsShowEssenceFilter = true;// 是否显示精华的过滤
    /**
     * The selected filter tab, 0 to 3, shared by every filter page this adapter builds. A new page
     * opens on the tab that was last clicked on any earlier page.
     */
    private int mShowType = 0;

    /**
     * The context is cast to Activity, so callers must pass an Activity or the cast throws. The
     * inflater and all six drawables come from that Activity's resources.
     */
    public TopicSlideAdapter(Context context) {
        mReference = new SoftReference<>((Activity) context);
        mInflater = LayoutInflater.from(mReference.get());

        // Bounds must be set by hand because setCompoundDrawables uses the drawable's current
        // bounds, and a drawable with empty bounds is not drawn. Each icon is sized to its minimum
        // width and height.
        drawableNewest = mReference.get().getResources().getDrawable(R.drawable.tag_icon_topic_newest);
        drawableNewest.setBounds(0, 0, drawableNewest.getMinimumWidth(), drawableNewest.getMinimumHeight());

        drawableNewestReverse = mReference.get().getResources().getDrawable(R.drawable.tag_icon_topic_newest_reverse);
        drawableNewestReverse.setBounds(0, 0, drawableNewestReverse.getMinimumWidth(), drawableNewestReverse.getMinimumHeight());

        drawableHotest = mReference.get().getResources().getDrawable(R.drawable.tag_icon_topic_hotest);
        drawableHotest.setBounds(0, 0, drawableHotest.getMinimumWidth(), drawableHotest.getMinimumHeight());

        drawableHotestReverse = mReference.get().getResources().getDrawable(R.drawable.tag_icon_topic_hotest_reverse);
        drawableHotestReverse.setBounds(0, 0, drawableHotestReverse.getMinimumWidth(), drawableHotestReverse.getMinimumHeight());

        drawableEssence = mReference.get().getResources().getDrawable(R.drawable.tag_icon_topic_essence);
        drawableEssence.setBounds(0, 0, drawableEssence.getMinimumWidth(), drawableEssence.getMinimumHeight());

        drawableEssenceReverse = mReference.get().getResources().getDrawable(R.drawable.tag_icon_topic_essence_reverse);
        drawableEssenceReverse.setBounds(0, 0, drawableEssenceReverse.getMinimumWidth(), drawableEssenceReverse.getMinimumHeight());
    }

    /**
     * Stores the owner, managers, viewer-is-manager flag and banners, then refreshes the pager.
     * The manager data is only read when the owner page is inflated again.
     */
    public void setManagers(BeanDataAdminUser owner, List<BeanDataAdminUser> managers, boolean manager, List<BeanDataTagModelBanner> banners) {
        // When PatchProxy.isSupport reports a redirect for this method, the arguments are handed
        // to PatchProxy.accessDispatch and the body in the else branch is skipped. The boolean is
        // boxed as a Byte, 1 or 0. The same pattern guards the other methods and listeners below.
        if (PatchProxy.isSupport(new Object[]{owner, managers, new Byte(manager ? (byte) 1 : (byte) 0), banners}, this, changeQuickRedirect, false, 17131, new Class[]{BeanDataAdminUser.class, List.class, boolean.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{owner, managers, new Byte(manager ? (byte) 1 : (byte) 0), banners}, this, changeQuickRedirect, false, 17131, new Class[]{BeanDataAdminUser.class, List.class, boolean.class, List.class}, Void.TYPE);
        } else {
            mOwner = owner;
            mManagers = managers;
            mIsManger = manager;
            mBanners = banners;
            // Only a non-null banner list adds the fourth page. Passing null later leaves the
            // count as it already is.
            if (mBanners != null) {
                mItemCount = 4;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Copies the given users into the adapter's own list. If the ranking page already exists, its
     * adapter is reset at once. Otherwise the copy waits until position 2 is built.
     */
    public void setRankingUsers(List<BeanDataTagUser> randingUsers) {
        if (PatchProxy.isSupport(new Object[]{randingUsers}, this, changeQuickRedirect, false, 17132, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{randingUsers}, this, changeQuickRedirect, false, 17132, new Class[]{List.class}, Void.TYPE);
        } else {
            // Clearing and refilling keeps the list instance that was already passed to the
            // ranking adapter through resetDatas.
            mListRandingUsers.clear();
            mListRandingUsers.addAll(randingUsers);
            if (mRecyclerUserRankingAdapter != null) {
                mRecyclerUserRankingAdapter.resetDatas(mListRandingUsers);
            }

        }
    }

    /**
     * Does not call notifyDataSetChanged, so it should be set before the filter page is
     * instantiated.
     */
    public void setIsShowEssenceFilter(boolean isShowEssenceFilter) {// 默认显示精华的过滤
        mIsShowEssenceFilter = isShowEssenceFilter;
    }

    /**
     * With true, the pager shrinks to a single page, and instantiateItem then builds only the
     * filter view. Passing false keeps the current count and only refreshes.
     */
    public void setOnlyShowFilter(boolean onlyShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(onlyShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17133, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(onlyShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17133, new Class[]{boolean.class}, Void.TYPE);
        } else {
            if (onlyShow) {
                mItemCount = 1;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * This is the stored count, not a size computed from the data lists.
     */
    @Override
    public int getCount() {
        return mItemCount;
    }

    /**
     * instantiateItem returns the inflated layout as the page key, so the key and the view are
     * compared by identity.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (LinearLayout) object;
    }

    /**
     * Opens the diary screen for the given user id through LauncherFacade, using the current
     * Activity, which may be null if the reference has been cleared.
     */
    private void gotoUserProfilePage(String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 17134, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 17134, new Class[]{String.class}, Void.TYPE);
        } else {
            LauncherFacade.DIARY.launchDiary(mReference.get(), userId);
        }
    }

    /**
     * Inflates the page for a position, attaches it to the container and returns the same layout
     * as its key. In single-page mode the position is ignored and the filter view is built
     * instead.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 17135, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 17135, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        } else {
            LinearLayout layout = null;

            // With a count of 1, only position 0 exists, so every call builds a filter page.
            if (mItemCount == 1) {
                layout = setUpFilterView();
                FontUtil.apply(layout);
                container.addView(layout);
            } else {
                // Position mapping: 0 is owner and managers, 1 is the filters, 2 is the ranking
                // and 3 is the banners. Position 3 is only requested when the count is 4.
                switch (position) {
                    case 0:
                        layout = (LinearLayout) mInflater.inflate(R.layout.tag_item_topic_owner, null);
                        FontUtil.apply(layout);
                        View layoutOwner = layout.findViewById(R.id.layout_owner);
                        CircleImageView ivOwner = (CircleImageView) layout.findViewById(R.id.iv_owner);

                        // Without an owner, only the owner block is hidden. The manager list below
                        // is still set up.
                        if (mOwner == null) {
                            layoutOwner.setVisibility(View.GONE);
                        } else {
                            // Gives the avatar a 3px white border before the image is loaded into
                            // it.
                            ivOwner.setBorderWidth(3);
                            ivOwner.setBorderColor(0xffffffff);

                            if (mReference.get() != null) {
                                GlideHelper.loadImageWithoutAnimate(mReference.get(), mOwner.avatar, ivOwner, R.drawable.bussiness_default_avatar);
                            }
                            ivOwner.setOnClickListener(new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                @Instrumented
                                public void onClick(final View v) {
                                    VdsAgent.onClick(this, v);
                                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17138, new Class[]{View.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17138, new Class[]{View.class}, Void.TYPE);
                                    } else {
                                        // mOwner is read at click time, so a later setManagers
                                        // call changes which id is opened, although it can only
                                        // happen after the page is rebuilt.
                                        gotoUserProfilePage(mOwner.id);
                                    }
                                }
                            });
                        }
                        HorizontalRecyclerView lvManager = (HorizontalRecyclerView) layout.findViewById(R.id.lv_manager);
                        // A null manager list is replaced by an empty one, so the adapter always
                        // receives a list.
                        TopicManagerAdapter mAdapter = new TopicManagerAdapter(mReference.get(), mManagers == null ? new ArrayList<BeanDataAdminUser>() : mManagers);
                        // The footer is turned on only when the viewer is not a manager and there
                        // are fewer than 4 managers, counting null as none. For example, 3
                        // managers and a non-manager viewer show the footer, while 4 managers, or
                        // any viewer who is a manager, do not.
                        if (mManagers == null && !mIsManger) {
                            mAdapter.setIsUserFooter(true);
                        }
                        if (mManagers != null && mManagers.size() < 4 && !mIsManger) {
                            mAdapter.setIsUserFooter(true);
                        }
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mReference.get());
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        lvManager.setLayoutManager(linearLayoutManager);
                        lvManager.setAdapter(mAdapter);
                        break;
                    case 1:
                        // Same view as single-page mode, but here it is attached to the container
                        // after the switch rather than inside the branch.
                        layout = setUpFilterView();
                        FontUtil.apply(layout);
                        break;
                    case 2:
                        layout = (LinearLayout) mInflater.inflate(R.layout.tag_item_topic_rank, null);
                        FontUtil.apply(layout);
                        HorizontalRecyclerView recyclerView = (HorizontalRecyclerView) layout.findViewById(R.id.recycler_avatar);
                        // A fresh ranking adapter is created for each build and stored, so later
                        // setRankingUsers calls reach the adapter of the page that exists now.
                        mRecyclerUserRankingAdapter = new TopicRankingUserAdapter(mReference.get());
                        LinearLayoutManager manager = new LinearLayoutManager(mReference.get());
                        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        recyclerView.setLayoutManager(manager);
                        recyclerView.setAdapter(mRecyclerUserRankingAdapter);
                        // Users that arrived before this page existed are pushed in here. An empty
                        // list leaves the new adapter without data.
                        if (mListRandingUsers.size() != 0) {
                            mRecyclerUserRankingAdapter.resetDatas(mListRandingUsers);
                        }
                        break;
                    case 3:
                        layout = (LinearLayout) mInflater.inflate(R.layout.tag_item_of_slider_banner, null);//活动banner
                        // Banner i is shown in the layout's i-th child, which must be an
                        // ImageView. The layout therefore needs at least as many ImageView
                        // children as there are banners. Children past the banner count keep
                        // whatever visibility the layout gives them.
                        for (int i = 0; i < mBanners.size(); i++) {
                            final BeanDataTagModelBanner beanDataTagModelBanner = mBanners.get(i);
                            ImageView childAt = (ImageView) layout.getChildAt(i);
                            childAt.setVisibility(View.VISIBLE);
                            if (mReference.get() != null) {
                                GlideApp.with(mReference.get()).load(beanDataTagModelBanner.background_url).centerCrop().into(childAt);
                            }
                            childAt.setOnClickListener(new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                @Instrumented
                                public void onClick(View view) {
                                    VdsAgent.onClick(this, view);
                                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 17139, new Class[]{View.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 17139, new Class[]{View.class}, Void.TYPE);
                                    } else {
                                        // Each listener captures its own banner through the final
                                        // local, so each image opens its own url.
                                        H5AnalyzeUtils.gotoPage(mReference.get(), beanDataTagModelBanner.url, "");
                                    }
                                }
                            });
                        }
                        break;
                }
                // Attached only after the switch so that all four cases share a single addView
                // call.
                container.addView(layout);
            }

            // Returned as the page key that isViewFromObject and destroyItem later receive.
            return layout;
        }
    }

    /**
     * Icons for the three tabs that carry one, each in a normal and a reverse form. The reverse
     * form marks the selected tab. All six are created in the constructor with fixed bounds.
     */
    Drawable drawableNewest;
    Drawable drawableNewestReverse;
    Drawable drawableHotest;
    Drawable drawableHotestReverse;
    Drawable drawableEssence;
    Drawable drawableEssenceReverse;

    /**
     * Inflates the four filter tabs, sets their starting look from mShowType and the essence flag,
     * and wires the click handlers. Each handler restyles all four tabs, stores the new type and
     * posts it as a TopicShowTypeEvent.
     */
    private LinearLayout setUpFilterView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17136, new Class[0], LinearLayout.class)) {
            return (LinearLayout) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17136, new Class[0], LinearLayout.class);
        } else {
            final LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.tag_item_topic_category, null);
            final TextView tvAll = (TextView) layout.findViewById(R.id.tv_category_all);
            final TextView tvNewest = (TextView) layout.findViewById(R.id.tv_category_new);
            final TextView tvHotest = (TextView) layout.findViewById(R.id.tv_category_hot);
            final TextView tvExcellent = (TextView) layout.findViewById(R.id.tv_category_excellent);

            // Every filter page starts with the tab chosen last, on this page or one built
            // earlier. With All chosen, text colors start as set in the layout.
            tvAll.setSelected(mShowType == 0);
            tvNewest.setSelected(mShowType == 1);
            tvHotest.setSelected(mShowType == 2);
            tvExcellent.setSelected(mShowType == 3);
            // For example, with mShowType 2, Hot gets white text and the reverse icon, while All,
            // Newest and Essence get yellow text and the normal icons. With mShowType 0, the
            // layout's own colors and icons are kept.
            if (mShowType != 0) {
                int white = mReference.get().getResources().getColor(R.color.tag_white);
                int yellow = mReference.get().getResources().getColor(R.color.tag_background_yellow_immediately);
                tvAll.setTextColor(yellow);
                tvNewest.setTextColor(mShowType == 1 ? white : yellow);
                tvHotest.setTextColor(mShowType == 2 ? white : yellow);
                tvExcellent.setTextColor(mShowType == 3 ? white : yellow);
                tvNewest.setCompoundDrawables(mShowType == 1 ? drawableNewestReverse : drawableNewest, null, null, null);
                tvHotest.setCompoundDrawables(mShowType == 2 ? drawableHotestReverse : drawableHotest, null, null, null);
                tvExcellent.setCompoundDrawables(mShowType == 3 ? drawableEssenceReverse : drawableEssence, null, null, null);
            }

            // Only visibility changes. The essence tab keeps its click handler and can still be
            // selected through mShowType, even when hidden.
            if (mIsShowEssenceFilter) {
                tvExcellent.setVisibility(View.VISIBLE);
            } else {
                tvExcellent.setVisibility(View.GONE);
            }
            // Each tab handler sets the selected flag, the text color and the icon for all four
            // tabs, not just its own. This keeps exactly one tab white and selected, whatever was
            // chosen before.
            tvAll.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17140, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17140, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Every tab logs this shared event. The other three tabs also log a second
                        // event of their own.
                        StatisticsUtil.Umeng.onEvent(mReference.get(), R.string.um_tag_filter20);
                        tvAll.setSelected(true);
                        tvNewest.setSelected(false);
                        tvHotest.setSelected(false);
                        tvExcellent.setSelected(false);

                        tvAll.setTextColor(mReference.get().getResources().getColor(R.color.tag_white));
                        tvNewest.setTextColor(mReference.get().getResources().getColor(R.color.tag_background_yellow_immediately));
                        tvHotest.setTextColor(mReference.get().getResources().getColor(R.color.tag_background_yellow_immediately));
                        tvExcellent.setTextColor(mReference.get().getResources().getColor(R.color.tag_background_yellow_immediately));

                        // The All tab has no icon, so only the three icon tabs are reset to their
                        // normal drawables.
                        tvNewest.setCompoundDrawables(drawableNewest, null, null, null);
                        tvHotest.setCompoundDrawables(drawableHotest, null, null, null);
                        tvExcellent.setCompoundDrawables(drawableEssence, null, null, null);

                        //type为0时为全部
                        mShowType = 0;
                        // Posted to the default EventBus after the local state is updated, so any
                        // page built during the delivery of this event starts on All.
                        EventBus.getDefault().post(new TopicShowTypeEvent(0));
                    }
                }
            });

            // Selects Newest: white text and the reverse icon for Newest, yellow text and normal
            // icons for the others, then type 1 is stored and posted.
            tvNewest.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17141, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17141, new Class[]{View.class}, Void.TYPE);
                    } else {
                        StatisticsUtil.Umeng.onEvent(mReference.get(), R.string.um_tag_filter20);
                        StatisticsUtil.Umeng.onEvent(mReference.get(), R.string.um_tag_filter_new20);

                        tvAll.setSelected(false);
                        tvNewest.setSelected(true);
                        tvHotest.setSelected(false);
                        tvExcellent.setSelected(false);

                        tvAll.setTextColor(mReference.get().getResources().getColor(R.color.tag_background_yellow_immediately));
                        tvNewest.setTextColor(mReference.get().getResources().getColor(R.color.tag_white));
                        tvHotest.setTextColor(mReference.get().getResources().getColor(R.color.tag_background_yellow_immediately));
                        tvExcellent.setTextColor(mReference.get().getResources().getColor(R.color.tag_background_yellow_immediately));

                        tvNewest.setCompoundDrawables(drawableNewestReverse, null, null, null);
                        tvHotest.setCompoundDrawables(drawableHotest, null, null, null);
                        tvExcellent.setCompoundDrawables(drawableEssence, null, null, null);

                        //type为1为最新
                        mShowType = 1;
                        EventBus.getDefault().post(new TopicShowTypeEvent(1));
                    }
                }
            });
            // Selects Hot in the same way, then type 2 is stored and posted.
            tvHotest.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17142, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17142, new Class[]{View.class}, Void.TYPE);
                    } else {
                        StatisticsUtil.Umeng.onEvent(mReference.get(), R.string.um_tag_filter20);
                        StatisticsUtil.Umeng.onEvent(mReference.get(), R.string.um_tag_filter_hot20);

                        tvAll.setSelected(false);
                        tvNewest.setSelected(false);
                        tvHotest.setSelected(true);
                        tvExcellent.setSelected(false);

                        tvAll.setTextColor(mReference.get().getResources().getColor(R.color.tag_background_yellow_immediately));
                        tvNewest.setTextColor(mReference.get().getResources().getColor(R.color.tag_background_yellow_immediately));
                        tvHotest.setTextColor(mReference.get().getResources().getColor(R.color.tag_white));
                        tvExcellent.setTextColor(mReference.get().getResources().getColor(R.color.tag_background_yellow_immediately));

                        tvNewest.setCompoundDrawables(drawableNewest, null, null, null);
                        tvHotest.setCompoundDrawables(drawableHotestReverse, null, null, null);
                        tvExcellent.setCompoundDrawables(drawableEssence, null, null, null);

                        //type为2时为热门
                        mShowType = 2;
                        EventBus.getDefault().post(new TopicShowTypeEvent(2));
                    }
                }
            });
            // Selects Essence in the same way, then type 3 is stored and posted.
            tvExcellent.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17143, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17143, new Class[]{View.class}, Void.TYPE);
                    } else {
                        StatisticsUtil.Umeng.onEvent(mReference.get(), R.string.um_tag_filter20);
                        StatisticsUtil.Umeng.onEvent(mReference.get(), R.string.um_tag_filter_quality20);

                        tvAll.setSelected(false);
                        tvNewest.setSelected(false);
                        tvHotest.setSelected(false);
                        tvExcellent.setSelected(true);

                        tvAll.setTextColor(mReference.get().getResources().getColor(R.color.tag_background_yellow_immediately));
                        tvNewest.setTextColor(mReference.get().getResources().getColor(R.color.tag_background_yellow_immediately));
                        tvHotest.setTextColor(mReference.get().getResources().getColor(R.color.tag_background_yellow_immediately));
                        tvExcellent.setTextColor(mReference.get().getResources().getColor(R.color.tag_white));

                        tvNewest.setCompoundDrawables(drawableNewest, null, null, null);
                        tvHotest.setCompoundDrawables(drawableHotest, null, null, null);
                        tvExcellent.setCompoundDrawables(drawableEssenceReverse, null, null, null);

                        //type为3时为精华
                        mShowType = 3;
                        EventBus.getDefault().post(new TopicShowTypeEvent(3));
                    }
                }
            });
            // The caller attaches this layout to the container. This method never adds it itself.
            return layout;
        }
    }

    /**
     * Removes the layout that instantiateItem returned for this position. The container is cast to
     * ViewPager, so this adapter must be attached to a ViewPager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 17137, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 17137, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
        } else {
            ((ViewPager) container).removeView((LinearLayout) object);
        }
    }

    /**
     * The class-level click handler only reports the click to VdsAgent and does nothing else. The
     * pages use their own anonymous listeners.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
    }
}
