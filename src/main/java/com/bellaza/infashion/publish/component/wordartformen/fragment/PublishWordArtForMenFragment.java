/*
 * Shows a word-art picker screen with a themed title bar, a horizontal row of category titles and
 * a ViewPager with one page per category. initView binds the views, styles them by gender, builds
 * the layout manager and requests the category menu. Only a non-empty response fills the title row
 * and, through setSection, the pager. Title taps and page swipes both go through
 * setCategorySelected, which keeps the is_select flags, mLastPosition, the title scroll and the
 * pager page in step, while onPageSelected also sends a per-tab statistics event. Each method of
 * this class first lets PatchProxy run a registered patch in place of its own body.
 */
package com.bellaza.infashion.publish.component.wordartformen.fragment;

import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.publish.component.wordartformen.adapter.PublishWordArtViewPagerAdapter;
import com.bellaza.infashion.publish.component.wordartformen.adapter.WordArtForMenCategoryAdapter;
import com.bellaza.infashion.publish.component.wordartformen.bean.BeanBaseWordArtForMenCategory;
import com.bellaza.infashion.publish.component.wordartformen.util.WordArtForMenConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PublishWordArtForMenFragment extends BaseFragment implements View.OnClickListener {
    /**
     * When a patch is set here and PatchProxy.isSupport accepts a method, that method returns what
     * accessDispatch gives and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mVTitleBar;
    private ImageView mVBack;
    private TextView mTvTitle;
    private View mVParent;
    /**
     * The category title row starts disabled in initView and is enabled only after a non-empty
     * menu arrives.
     */
    private HorizontalRecyclerView mRvTitle;
    private ViewPager mViewPager;
    /**
     * This stays null until the menu request succeeds with at least one category, and
     * setCategoryStatistics checks for that.
     */
    private WordArtForMenCategoryAdapter mCategoryAdapter;
    /**
     * The horizontal layout manager is shared by the title row and smoothScrollToCenter.
     * initMembers builds it before the request is sent, so the success callback can attach it.
     */
    private LinearLayoutManager mLinearLayoutManager;

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 17729, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 17729, new Class[]{ViewGroup.class}, View.class);
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return mInflater.inflate(R.layout.publish_word_art_for_men_fragment, container, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17730, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17730, new Class[0], Void.TYPE);
            return;
        }
        mVTitleBar = findViewById(R.id.title_bar);
        mVBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mVParent = findViewById(R.id.word_art_bg);
        mRvTitle = (HorizontalRecyclerView) findViewById(R.id.rv_title);
        mRvTitle.setEnabled(false);
        mViewPager = (ViewPager) findViewById(R.id.vp_word_art_for_men_viewpager);
        // Order matters: views are bound before they are styled, and the layout manager exists
        // before the menu request is sent.
        setDataToView();
        initMembers();
        getWordArtMenu();
    }

    private void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17731, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17731, new Class[0], Void.TYPE);
            return;
        }
        mTvTitle.setText(R.string.publish_word_art_for_men_title);
        // Male users get a dark background with white title text and the men's icons; everyone
        // else gets a white background, dark text, the black close icon and the women's title
        // icon.
        if (GenderUtil.isMale(getActivitySafely())) {
            mVParent.setBackgroundColor(getResources().getColor(R.color.rcolor_2a2a2a_100));
            mVBack.setImageResource(R.drawable.publish_word_art_for_men_cancel_icon);
            mTvTitle.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
            Drawable drawable = getResources().getDrawable(R.drawable.publish_word_art_for_men_title_icon);
            // setCompoundDrawables draws with the drawable's current bounds, which start empty, so
            // they are set to its minimum size or the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The 7 dp gap between icon and title text is converted to pixels for the screen
            // density.
            mTvTitle.setCompoundDrawablePadding(DisplayUtil.dip2px(getActivity(), 7));
            mTvTitle.setCompoundDrawables(drawable, null, null, null);
            mVTitleBar.setBackgroundColor(getResources().getColor(R.color.publish_word_art_for_men_title_bg));
            mRvTitle.setBackgroundColor(getResources().getColor(R.color.publish_word_art_for_men_category_bg));
        } else {
            mVParent.setBackgroundColor(getResources().getColor(R.color.rcolor_ffffff_100));
            mVBack.setImageResource(R.drawable.common_toolbar_icon_close_black);
            mTvTitle.setTextColor(getResources().getColor(R.color.rcolor_26252c_100));
            Drawable drawable = getResources().getDrawable(R.drawable.publish_word_art_for_women_title_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvTitle.setCompoundDrawablePadding(DisplayUtil.dip2px(getActivity(), 7));
            mTvTitle.setCompoundDrawables(drawable, null, null, null);
            mVTitleBar.setBackgroundColor(getResources().getColor(R.color.publish_word_art_for_women_title_bg));
            mRvTitle.setBackgroundColor(getResources().getColor(R.color.rcolor_ffffff_100));
        }
    }

    private void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17732, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17732, new Class[0], Void.TYPE);
            return;
        }
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17733, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17733, new Class[0], Void.TYPE);
            return;
        }
        mVBack.setOnClickListener(this);
    }

    private void setSection(List<BeanBaseWordArtForMenCategory.BeanWordArtForMenCategoryItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 17734, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 17734, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // This runs from the HTTP success callback, which can arrive after the fragment is
        // detached or while its activity is finishing; in that case the pager is left alone.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (list == null) {
            return;
        }
        // The listener is installed before the adapter. Swipes and title taps both reach it,
        // because setCategorySelected also moves the pager.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17742, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17742, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // After a title tap, setCategorySelected has already stored this position and
                // returns at once, so only the statistics call does work. After a swipe it
                // performs the full update.
                setCategorySelected(position);
                setCategoryStatistics(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        // There is one page per category. Pages and titles are built from the same response list,
        // so a page index is also a title index.
        PublishWordArtViewPagerAdapter mainViewPagerAdapter = new PublishWordArtViewPagerAdapter(getChildFragmentManager(), list);
        mViewPager.setAdapter(mainViewPagerAdapter);
        // The pager is already at item 0, so this fires no onPageSelected. Item 0 was flagged by
        // setFirstOneSelected, and mLastPosition starts at 0 to match.
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17735, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17735, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Listeners are attached on each start; setting the same listener again only replaces it.
        setListeners();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 17736, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 17736, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view.getId() == R.id.iv_back) {
            goBack();
        }
    }

    /**
     * While set, setCategoryStatistics skips one call. The initial page fires no selection
     * callback, so it starts cleared and every user page change is logged.
     */
    private boolean mIsFirst = false;

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17737, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17737, new Class[0], Void.TYPE);
            return;
        }
        // The exit event is logged before the activity finishes.
        StatisticsUtil.Umeng.onEvent(R.string.um_wordart_exit20);
        getActivity().finish();
    }

    private void getWordArtMenu() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17738, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17738, new Class[0], Void.TYPE);
            return;
        }
        // excute below is given BeanBaseWordArtForMenCategory.class, and doSuccess casts its
        // result to that type.
        HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0, WordArtForMenConstants.HOST_LOCAL_TEST_SANSAN, "client/wordart/menu");
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 17743, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 17743, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // A null object, missing data or an empty list leaves the title row disabled and
                // the pager empty.
                if (object != null) {
                    BeanBaseWordArtForMenCategory beanAllWorldArt = (BeanBaseWordArtForMenCategory) object;
                    if (beanAllWorldArt.data != null && beanAllWorldArt.data.list != null && beanAllWorldArt.data.list.size() > 0) {
                        // The first entry is flagged before the adapter is built, so the first
                        // title shows as selected on its first bind, matching pager page 0.
                        setFirstOneSelected(beanAllWorldArt.data.list);
                        mCategoryAdapter = new WordArtForMenCategoryAdapter(getActivity(), beanAllWorldArt.data.list);
                        mRvTitle.setLayoutManager(mLinearLayoutManager);
                        mRvTitle.setAdapter(mCategoryAdapter);
                        mRvTitle.setEnabled(true);
                        mCategoryAdapter.setOnItemClick(new WordArtForMenCategoryAdapter.OnTitleItemClickListener() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onItemClick(int positon) {
                                if (PatchProxy.isSupport(new Object[]{new Integer(positon)}, this, changeQuickRedirect, false, 17744, new Class[]{Integer.TYPE}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{new Integer(positon)}, this, changeQuickRedirect, false, 17744, new Class[]{Integer.TYPE}, Void.TYPE);
                                    return;
                                }
                                // This is the tap path: it updates the titles and moves the pager,
                                // whose onPageSelected then logs the tab event.
                                setCategorySelected(positon);
                            }
                        });
                        // setSection runs last, after mCategoryAdapter exists, because page
                        // selections read their list from that adapter.
                        setSection(beanAllWorldArt.data.list);
                    }
                }
            }

            @Override
            public void doFailure(int i, String s) {

            }
        });
        httpLauncher.excute(BeanBaseWordArtForMenCategory.class);
    }

    /**
     * This holds the index of the selected category. It starts at 0, the entry setFirstOneSelected
     * flags and setSection shows first.
     */
    private int mLastPosition;

    private void setCategorySelected(int positon) {
        if (PatchProxy.isSupport(new Object[]{new Integer(positon)}, this, changeQuickRedirect, false, 17739, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(positon)}, this, changeQuickRedirect, false, 17739, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // This check stops the second pass and ignores repeat taps on the current title. For
        // example, a tap on title 2 while mLastPosition is 0 runs the full update and stores 2;
        // setCurrentItem(2) below then fires onPageSelected, which calls again with 2 and returns
        // here.
        if (mLastPosition == positon) {
            return;
        }
        mLastPosition = positon;
        List<BeanBaseWordArtForMenCategory.BeanWordArtForMenCategoryItem> listType = mCategoryAdapter.getList();
        if (listType != null && listType.size() > 0) {
            // positon must lie inside the category list; both adapters come from the same list, so
            // pager indices always fit.
            BeanBaseWordArtForMenCategory.BeanWordArtForMenCategoryItem beanTemp = listType.get(positon);
            if (beanTemp.is_select) {
                beanTemp.is_select = false;
            } else {
                beanTemp.is_select = true;
            }
            // Every other entry is cleared, so at most one title carries the selected flag.
            for (int i = 0; i < listType.size(); i++) {
                if (i != positon) {
                    BeanBaseWordArtForMenCategory.BeanWordArtForMenCategoryItem bean = listType.get(i);
                    if (bean != null) {
                        bean.is_select = false;
                    }
                }
            }
            mCategoryAdapter.notifyDataSetChanged();
            // The title row scrolls using the shared layout manager, then the pager moves.
            // setCurrentItem to a new index fires onPageSelected, which re-enters this method and
            // stops at the mLastPosition check.
            mRvTitle.smoothScrollToCenter(positon, mLinearLayoutManager);
            mViewPager.setCurrentItem(positon);
            ContentValues values = new ContentValues();
            String categoryId = beanTemp.id;
            // A null or empty id is sent as an empty string, so the event always carries the type
            // key.
            values.put("type", TextUtils.isEmpty(categoryId) ? "" : categoryId);
            StatisticsUtil.ALL.onEvent(R.string.um_client_wanzi_shop_type_click, values);
        }
    }


    private void setCategoryStatistics(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17740, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17740, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // No statistics are sent before the category adapter exists, because the list is read from
        // it.
        if (mCategoryAdapter == null) {
            return;
        }
        // a selection is not counted while mIsFirst is set
        if (mIsFirst) {
            mIsFirst = false;
        } else {
            List<BeanBaseWordArtForMenCategory.BeanWordArtForMenCategoryItem> listType = mCategoryAdapter.getList();
            if (listType != null && listType.size() > 0) {
                BeanBaseWordArtForMenCategory.BeanWordArtForMenCategoryItem beanTemp = listType.get(position);
                String type = beanTemp.id;
                // A category with a null or empty id sends no tab event.
                if (!TextUtils.isEmpty(type)) {
                    // The ids all and rec map to fixed string resources. Any other id is placed
                    // inside the event name; for example, id 5 gives um_wordart_tab5_20.
                    if ("all".equals(type)) {
                        StatisticsUtil.Umeng.onEvent(R.string.um_wordart_tab_all20);
                    } else if ("rec".equals(type)) {
                        StatisticsUtil.Umeng.onEvent(R.string.um_wordart_tab_rec20);
                    } else {
                        StatisticsUtil.Umeng.onEvent("um_wordart_tab" + type + "_20");
                    }
                }
            }
        }
    }


    /**
     * This flags entry 0 in place so the first title is selected before it is shown. It returns
     * null for a null or empty list, and its only caller ignores the return value.
     */
    private List<BeanBaseWordArtForMenCategory.BeanWordArtForMenCategoryItem> setFirstOneSelected(List<BeanBaseWordArtForMenCategory.BeanWordArtForMenCategoryItem> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 17741, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 17741, new Class[]{List.class}, List.class);
        }
        if (data == null || data.size() <= 0) {
            return null;
        }
        if (data.size() > 0) {
            data.get(0).is_select = true;
        }
        return data;
    }
}
