/*
 * Shows a row of up to three selectable title tabs, one per BeanItemRecplay, and below them a
 * paged grid of the selected tab's BeanCellRecplay cells. Selection state lives in each item's
 * is_show flag. convert first resets every tab to unselected, then selects each item whose flag is
 * set and builds its pager through setSelect and resetGridPager. Tapping a tab changes those flags
 * in OnTitleClickListener and calls notifyDataSetChanged, so the row is rebound from the flags.
 * Cell sizes come in through the two setters before binding; cell taps that open an href and
 * forward page swipes also send statistics events.
 */
package com.bellaza.infashion.module.paster.adapter.b260;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ArrayUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.abstracts.adapter.PasterGenericBaseAdapter;
import com.bellaza.infashion.module.paster.bean.b260.BeanCellRecplay;
import com.bellaza.infashion.module.paster.bean.b260.BeanItemRecplay;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class RecplayAdapter extends PasterGenericBaseAdapter<List<BeanItemRecplay>> {
    private static final String LOG_TAG = RecplayAdapter.class.getSimpleName();
    /**
     * The item most recently marked as shown, either during binding or by a tap. This field is
     * shared by all rows of the adapter, unlike the per-holder mShowingItem.
     */
    private BeanItemRecplay mCurShowingItem;
    /**
     * Both size pairs stay 0 until their setters are called; with mItemCellHeight at 0, the pager
     * height is made up only of the 20 dp gaps between rows.
     */
    private int mCoverCellWidth;
    private int mCoverCellHeight;
    private int mItemCellWidth;
    private int mItemCellHeight;


    public RecplayAdapter(Context context) {
        super(context);
    }

    public void setCoverCellWidthHeight(int w, int h) {
        this.mCoverCellWidth = w;
        this.mCoverCellHeight = h;
    }

    public void setItemCellWidthHeight(int w, int h) {
        this.mItemCellWidth = w;
        this.mItemCellHeight = h;
    }



    @Override
    public void convert(BaseAbsViewHolder holder, List<BeanItemRecplay> items, int position) {
        ViewHoder viewHolder = (ViewHoder) holder;

        // The holder may be recycled, so every tab, triangle, title background and the pager are
        // reset to hidden or unselected first. The loop then turns on only what this row's items
        // need.
        viewHolder.mVWrapper1.setVisibility(View.GONE);
        viewHolder.mVWrapper2.setVisibility(View.GONE);
        viewHolder.mVWrapper3.setVisibility(View.GONE);

        viewHolder.mVTriange1.setVisibility(View.GONE);
        viewHolder.mVTriange2.setVisibility(View.GONE);
        viewHolder.mVTriange3.setVisibility(View.GONE);

        setBackground(viewHolder.mTvTitle1, false);
        setBackground(viewHolder.mTvTitle2, false);
        setBackground(viewHolder.mTvTitle3, false);

        viewHolder.mVPagerWrapper.setVisibility(View.GONE);
        // Cleared so that a recycled holder never reports a tab from the row it showed before as
        // shown.
        viewHolder.mShowingItem = null;

        // Items past index 2 get no tab, but their is_show flag is still checked below; setSelect
        // matches none of its cases for them and only shows the pager wrapper.
        for (int i = 0; i < items.size(); i++) {
            BeanItemRecplay item = items.get(i);

            switch (i) {
                case 0:
                    viewHolder.mVWrapper1.setVisibility(View.VISIBLE);
                    viewHolder.mTvTitle1.setText(item.name);
                    viewHolder.mVWrapper1.setOnClickListener(new OnTitleClickListener(viewHolder, items.get(i)));
                    break;

                case 1:
                    viewHolder.mVWrapper2.setVisibility(View.VISIBLE);
                    viewHolder.mTvTitle2.setText(item.name);
                    viewHolder.mVWrapper2.setOnClickListener(new OnTitleClickListener(viewHolder, items.get(i)));
                    break;

                case 2:
                    viewHolder.mVWrapper3.setVisibility(View.VISIBLE);
                    viewHolder.mTvTitle3.setText(item.name);
                    viewHolder.mVWrapper3.setOnClickListener(new OnTitleClickListener(viewHolder, items.get(i)));
                    break;
            }

            // If several items have is_show set, each one rebuilds the shared ViewPager in turn,
            // so the last one's cells are what appear.
            if (item.is_show) {
                mCurShowingItem = items.get(i);
                viewHolder.mShowingItem = mCurShowingItem;

                viewHolder.mVPagerWrapper.setVisibility(View.VISIBLE);
                setSelect(viewHolder, items, i);
            }
        }
    }

    /**
     * Builds a new pager adapter from the cells. They are grouped into pages of six by
     * ArrayUtil.split, and the ViewPager height is sized for at most two rows of three. Null cells
     * leave the pager as it was.
     */
    public void resetGridPager(ViewHoder viewHoder, List<BeanCellRecplay> cells) {
        if (cells != null) {
            RecplayPagerAdapter pagerAdapter = new RecplayPagerAdapter(mContext);
            List<List<BeanCellRecplay>> tempList = ArrayUtil.split(cells, 6);
            pagerAdapter.resetDatas(tempList);

            viewHoder.mIndic.setStrokeWidth(0);
            viewHoder.mIndic.setRadius(DisplayUtil.dip2px(mContext, 3));
            viewHoder.mIndic.setPageColor(Color.parseColor("#7f7f8c"));
            viewHoder.mIndic.setFillColor(Color.WHITE);

            if (pagerAdapter.getCount() == 1) {
                viewHoder.mIndic.setVisibility(View.GONE);
            }

            int top = tempList.size();
            // The row count is cells divided by 3, rounded up and capped at 2. For example, 7
            // cells give 2 plus 1 for the remainder, which is 3, capped to 2; 2 cells give 1 row.
            int dd = cells.size() % 3;

            int pagerShouldRow;

            if (dd == 0) {
                pagerShouldRow = cells.size() / 3;
            } else {
                pagerShouldRow = (cells.size() / 3) + 1;
            }

            if (pagerShouldRow > 2) {
                pagerShouldRow = 2;
            }

            ViewGroup.LayoutParams lp = viewHoder.mVPager.getLayoutParams();
            // The height is rows times the item cell height plus one 20 dp gap between each pair
            // of rows. For example, a cell height of 300 px with 2 rows gives 600 px plus
            // dip2px(20).
            lp.height = ((mItemCellHeight) * pagerShouldRow) + DisplayUtil.dip2px(mContext, 20) * (pagerShouldRow - 1);
            viewHoder.mVPager.setLayoutParams(lp);


            // Set before setAdapter, so the pages are created with the cover size.
            pagerAdapter.setCellOfCoverViewWidthHeight(mCoverCellWidth, mCoverCellHeight);

            viewHoder.mVPager.setAdapter(pagerAdapter);
            // The indicator is bound after the adapter is set, so it sees the final page count.
            viewHoder.mIndic.setViewPager(viewHoder.mVPager);

            // This makes the final visibility decision: the dots show only with two or more pages.
            // It also brings them back on a recycled view that an earlier one-page bind had
            // hidden.
            if (pagerAdapter.getCount() <= 1) {
                viewHoder.mIndic.setVisibility(View.GONE);
            } else {
                viewHoder.mIndic.setVisibility(View.VISIBLE);
            }

            pagerAdapter.setOnItemPageClickListener(new RecplayPagerAdapter.OnItemPageClickListener() {
                @Override
                public void onItemClick(BeanCellRecplay item, int row, int column) {
                    // Cells without an href do nothing; otherwise a statistics event is sent and
                    // the href is opened.
                    if (!TextUtils.isEmpty(item.href)) {
                        StatisticsUtil.Umeng.onEvent(R.string.um_tiezhiku_rec_click_photo20);
                        H5AnalyzeUtils.gotoPage(mContext, item.href, null);
                    }
                }
            });

            // A new listener is created on each rebuild, so lastPage starts at 0 for the new
            // pager.
            viewHoder.mIndic.setOnPageChangeListener(new OnPageChangeListener());
        }
    }


    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return new ViewHoder(mContext, parent, R.layout.paster_item_of_list_recplay, position);
    }

    private class ViewHoder extends BaseAbsViewHolder {
        private View mVWrapper1;
        private View mVWrapper2;
        private View mVWrapper3;
        private TextView mTvTitle1;
        private TextView mTvTitle2;
        private TextView mTvTitle3;
        private View mVTriange1;
        private View mVTriange2;
        private View mVTriange3;
        private ViewPager mVPager;
        private CirclePageIndicator mIndic;
        private View mVPagerWrapper;
        /**
         * The item whose grid this holder is showing, or null. OnTitleClickListener compares the
         * tapped item against it by reference.
         */
        private BeanItemRecplay mShowingItem;

        public ViewHoder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);
            mVWrapper1 = mConvertView.findViewById(R.id.item_wrapper1);
            mVWrapper2 = mConvertView.findViewById(R.id.item_wrapper2);
            mVWrapper3 = mConvertView.findViewById(R.id.item_wrapper3);

            mTvTitle1 = (TextView) mConvertView.findViewById(R.id.title1);
            mTvTitle2 = (TextView) mConvertView.findViewById(R.id.title2);
            mTvTitle3 = (TextView) mConvertView.findViewById(R.id.title3);

            mVTriange1 = mConvertView.findViewById(R.id.triangle1);
            mVTriange2 = mConvertView.findViewById(R.id.triangle2);
            mVTriange3 = mConvertView.findViewById(R.id.triangle3);

            mVPager = (ViewPager) mConvertView.findViewById(R.id.pager);
            mIndic = (CirclePageIndicator) mConvertView.findViewById(R.id.indicator);
            mVPagerWrapper = mConvertView.findViewById(R.id.layout_pager_outermost);
        }
    }

    private class OnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * The previously selected page, starting at 0.
         */
        private int lastPage;

        @Override
        public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only a move to a higher page index counts as a forward swipe; a move back just
            // updates lastPage.
            if (position > lastPage) {
                StatisticsUtil.Umeng.onEvent(R.string.um_tiezhiku_pasterplay_leftsilde20);
            }

            lastPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Marks tab pos as selected, with a filled background and a visible triangle, and rebuilds the
     * pager from that item's data.
     */
    private void setSelect(ViewHoder viewHoder, List<BeanItemRecplay> items, int pos) {
        viewHoder.mVPagerWrapper.setVisibility(View.VISIBLE);

        switch (pos) {
            case 0:
                setBackground(viewHoder.mTvTitle1, true);
                viewHoder.mVTriange1.setVisibility(View.VISIBLE);
                resetGridPager(viewHoder, items.get(pos).data);
                break;

            case 1:
                setBackground(viewHoder.mTvTitle2, true);
                viewHoder.mVTriange2.setVisibility(View.VISIBLE);
                resetGridPager(viewHoder, items.get(pos).data);
                break;

            case 2:
                setBackground(viewHoder.mTvTitle3, true);
                viewHoder.mVTriange3.setVisibility(View.VISIBLE);
                resetGridPager(viewHoder, items.get(pos).data);
                break;
        }
    }


    /**
     * Handles a tab tap by editing the is_show flags on the items and then rebinding the whole row
     * from them.
     */
    private class OnTitleClickListener implements View.OnClickListener {
        private ViewHoder viewHoder;
        private BeanItemRecplay item;

        public OnTitleClickListener(ViewHoder viewHoder, BeanItemRecplay item) {
            this.viewHoder = viewHoder;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            BeanItemRecplay showing = viewHoder.mShowingItem;
            if (showing != null) {
                // Tapping the tab that is already shown flips its flag from true to false, so the
                // next bind collapses the pager.
                if (showing == item) {
                    showing.is_show = !showing.is_show;
                    notifyDataSetChanged();
                    // The event name is a string resource followed by the item's score_type and a
                    // fixed suffix.
                    StatisticsUtil.Umeng.onEvent(mContext.getString(R.string.um_tiezhiku_rec_suit) + item.score_type + "_20");
                    return;
                } else {
                    // A different tab was shown, so it is cleared and only the tapped tab keeps
                    // is_show.
                    showing.is_show = false;
                }
            }

            // Also reached when no tab in this holder was shown.
            item.is_show = true;
            mCurShowingItem = item;
            notifyDataSetChanged();
            StatisticsUtil.Umeng.onEvent(mContext.getString(R.string.um_tiezhiku_rec_suit) + item.score_type + "_20");
        }
    }

    /**
     * Selected titles get a solid paster_white capsule with black text; unselected titles get a
     * hollow paster_ffffff_20 capsule with a border width of 1 and paster_ffffff_85 text.
     */
    private void setBackground(TextView tv, boolean isSelected) {
        if (isSelected) {
            InViewUtil.setSolidCapsuleBgIgnoreGender(mContext, tv, R.color.paster_white);
            tv.setTextColor(mContext.getResources().getColor(R.color.paster_black));
        } else {
            InViewUtil.setHollowCapsuleBgIgnoreGender(mContext, tv, R.color.paster_ffffff_20, 1);
            tv.setTextColor(mContext.getResources().getColor(R.color.paster_ffffff_85));
        }
    }
}
