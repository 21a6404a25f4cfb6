/*
 * Bottom tool panel with a two-page pager holding the filter and music sub-panels, plus three
 * tabs, each made of an icon and a label. Clicks on filter or music go through switchTab, which
 * moves the pager, marks the chosen tab pair selected and reports the old and new index to the
 * ToolListener; the edit tab only reports TAB_INDEX_MORE. The setters forward to the sub-panels,
 * which are built during initView and so exist before any setter can be called.
 */
package com.bellaza.infashion.edit.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.util.FastDoubleClickUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.NoScrollViewPager;
import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;

import java.util.ArrayList;
import java.util.List;

public class ToolContainer extends DefaultViewContainer {
    public static final int TAB_INDEX_FILTER = 0;
    public static final int TAB_INDEX_MUSIC = 1;
    public static final int TAB_INDEX_MORE = 2;
    private NoScrollViewPager mViewPager;
    private ToolListener mToolListener;
    private ToolAdapter mAdapter;
    private ToolFilterContainer mFilterContainer;
    private ToolMusicContainer mMusicContainer;
    /**
     * Left without an initializer, since one would run after the super constructor returns and
     * set back the 0 that switchTab stored during initView.
     */
    private int mLastSelect;
    private ImageView mTabFilter;
    private ImageView mTabMusic;
    private ImageView mTabEdit;
    private TextView mTvFilter;
    private TextView mTvMusic;
    private TextView mTvEdit;

    public ToolContainer(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // Inflated with no parent, so the root's layout_ attributes are not applied until a caller
        // attaches it.
        mParentView = mLayoutInflater.inflate(R.layout.layout_video_edit_tool_container, null);

        mViewPager = (NoScrollViewPager) mParentView.findViewById(R.id.toolbar_viewpager);
        mTabFilter = (ImageView) mParentView.findViewById(R.id.iv_tab_filter);
        mTabMusic = (ImageView) mParentView.findViewById(R.id.iv_tab_music);
        mTabEdit = (ImageView) mParentView.findViewById(R.id.iv_tab_edit);
        mTvFilter = (TextView) mParentView.findViewById(R.id.tv_tab_filter);
        mTvMusic = (TextView) mParentView.findViewById(R.id.tv_tab_music);
        mTvEdit = (TextView) mParentView.findViewById(R.id.tv_tab_edit);

        // -1 matches no tab index, so the switchTab call below passes its inequality check;
        // mToolListener is still null at this point, so no tab change is reported during
        // construction.
        mLastSelect = -1;
        initViewPager();

        switchTab(TAB_INDEX_FILTER);
    }

    private void initViewPager() {
        mMusicContainer = new ToolMusicContainer(mContext);
        mFilterContainer = new ToolFilterContainer(mContext);

        List<View> mList = new ArrayList<View>();
        // Page order must match the TAB_INDEX constants: filter at 0, music at 1.
        mList.add(mFilterContainer.getView());
        mList.add(mMusicContainer.getView());

        mAdapter = new ToolAdapter(mList);
        mViewPager.setNoScroll(true);
        mViewPager.setAdapter(mAdapter);
        // With two pages this is 2 / 2 = 1, so the page not on screen stays attached.
        mViewPager.setOffscreenPageLimit(mList.size() / 2);
    }

    public void setFilterList(List<FilterInfo> filterList) {
        if (mFilterContainer != null) {
            mFilterContainer.setFilterList(filterList);
        }
    }

    public void setVideoPath(String path) {
        if (mFilterContainer != null) {
            mFilterContainer.setVideoPath(path);
        }
    }

    public void setFilterOnItemClickListener(ToolFilterAdapter.OnItemClickedListener listener) {
        if (mFilterContainer != null) {
            mFilterContainer.setOnItemClickListener(listener);
        }
    }

    /**
     * 设置音乐显示列表的监听
     *
     * @param listener
     */
    public void setMusicOnItemClickListener(ToolMusicContainer.MusicListener listener) {
        if (mMusicContainer != null) {
            mMusicContainer.setMusicListener(listener);
        }
    }

    public void setCurFilter(int pos) {
        if (mFilterContainer != null) {
            mFilterContainer.setCurFilter(pos);
        }
    }

    public void onPause() {
        mMusicContainer.onPause();
    }

    public void onResume() {
        mMusicContainer.onResume();
    }

    /**
     * Forwards only to the filter panel and does not call the base version, so mICallback is kept.
     */
    public void onDestroy() {
        mFilterContainer.onDestroy();
    }

    @Override
    public void setListeners() {
        mTvFilter.setOnClickListener(this);
        mTvMusic.setOnClickListener(this);
        mTvEdit.setOnClickListener(this);
        mTabEdit.setOnClickListener(this);
        mTabFilter.setOnClickListener(this);
        mTabMusic.setOnClickListener(this);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Consume all touches so they don't reach the views underneath
        mParentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks that FastDoubleClickUtil reports as a quick repeat for the same view id are
        // dropped.
        if (!FastDoubleClickUtil.isFastDoubleClick(id)) {

            if (id == R.id.iv_tab_filter || id == R.id.tv_tab_filter) {
                switchTab(TAB_INDEX_FILTER);
            } else if (id == R.id.iv_tab_music || id == R.id.tv_tab_music) {
                switchTab(TAB_INDEX_MUSIC);
            } else if (id == R.id.iv_tab_edit || id == R.id.tv_tab_edit) {
                // The edit tab changes neither the pager nor mLastSelect; it only reports
                // TAB_INDEX_MORE as both the old and the new index.
                if (mToolListener != null)
                    mToolListener.onTabChange(TAB_INDEX_MORE, TAB_INDEX_MORE);
            }
        }
    }

    /**
     * Repeating the current index does nothing. Example: with mLastSelect 0, switchTab(1) shows
     * page 1, selects the music icon and label, deselects the filter pair, reports (0, 1) and
     * stores 1; a second switchTab(1) then returns without effect.
     */
    private void switchTab(int index) {
        LogUtil.d("EditVideo", "switchTab mLastSelect= " + mLastSelect + ", index= " + index);
        if (mLastSelect != index) {
            mViewPager.setCurrentItem(index);
            switch (index) {
                case TAB_INDEX_FILTER:
                    mTabFilter.setSelected(true);
                    mTvFilter.setSelected(true);
                    mTvMusic.setSelected(false);
                    mTabMusic.setSelected(false);
                    break;
                case TAB_INDEX_MUSIC:
                    mTabFilter.setSelected(false);
                    mTvFilter.setSelected(false);
                    mTvMusic.setSelected(true);
                    mTabMusic.setSelected(true);
                    break;
                // This class only passes 0 or 1, so the default case changes no selection state.
                default:
            }

            // The listener gets the previous index because mLastSelect is read before it is
            // updated on the next line.
            if (mToolListener != null) {
                mToolListener.onTabChange(mLastSelect, index);
            }
            mLastSelect = index;
        }
    }

    public void setToolListener(ToolListener toolListener) {
        this.mToolListener = toolListener;
    }

    public void setMusicPause() {
        mMusicContainer.setMusicPause();
    }

    public void setMusicPlay() {
        mMusicContainer.setMusicPlay();
    }

    /**
     * Receives the tab indices on each change; pastIndex equals nowIndex only for the edit tab.
     */
    public interface ToolListener {
        void onTabChange(int pastIndex, int nowIndex);
    }
}
