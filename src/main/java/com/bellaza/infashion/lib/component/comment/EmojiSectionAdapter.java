/*
 * Pages a list of emoji groups in a ViewPager, one grid page per group, with EmojiAdapter filling
 * each page's cells. Pages are built when the pager asks for them and removed when it drops them,
 * so only nearby pages hold views.
 */
package com.bellaza.infashion.lib.component.comment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bellaza.infashion.lib.bean.friend.BeanBaseCommentEmoji;

import java.util.List;

/**
 * 表情面板的分页adapter：每页一个4列的GridView，格子由EmojiAdapter填充
 */
public class EmojiSectionAdapter extends PagerAdapter {

    /**
     * Cells per row on each page.
     */
    private static final int NUM_COLUMNS = 4;

    private Context mContext;
    private List<BeanBaseCommentEmoji.BeanDataCommentEmoji> mPages;

    public EmojiSectionAdapter(Context context, List<BeanBaseCommentEmoji.BeanDataCommentEmoji> pages) {
        mContext = context;
        mPages = pages;
    }

    @Override
    public int getCount() {
        // A null page list counts as zero pages.
        return mPages == null ? 0 : mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the GridView itself as the page key, so the key and the page
        // view are the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView grid = new GridView(mContext);
        grid.setNumColumns(NUM_COLUMNS);
        grid.setSelector(android.R.color.transparent);
        // mContext must be an Activity, because it is cast here.
        grid.setAdapter(new EmojiAdapter((Activity) mContext, mPages.get(position).list));
        container.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
