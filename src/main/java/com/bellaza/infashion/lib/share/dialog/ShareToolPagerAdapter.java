/*
 * Supplies a fixed number of pages. Each page is a freshly inflated share tool bar, bound to the
 * same share info and told its page index. Pages are plain views added to the container when
 * created and removed when destroyed, and each view is also its own page key.
 */
package com.bellaza.infashion.lib.share.dialog;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.lib.in.delegate.R;

/**
 * 分享工具面板的分页，每页一个ShareToolBar
 */
public class ShareToolPagerAdapter extends PagerAdapter {
    private Context mContext;
    private ShareInfo mShareInfo;
    /**
     * Returned unchanged as the page count.
     */
    private int mPageSize;

    public ShareToolPagerAdapter(Context context, ShareInfo shareInfo, int pageSize) {
        mContext = context;
        mShareInfo = shareInfo;
        mPageSize = pageSize;
    }

    @Override
    public int getCount() {
        return mPageSize;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added explicitly below, after the tool bar has
        // been bound.
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_tool_bar, container, false);
        ShareToolBar shareToolBar = new ShareToolBar(mContext, view);
        shareToolBar.setDataToView(mShareInfo);
        // 第几页决定显示哪些按钮
        shareToolBar.setCurPage(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
