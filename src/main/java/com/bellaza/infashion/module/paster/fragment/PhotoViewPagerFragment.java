/*
 * Shows a list of image URLs as swipeable pages with a dot indicator, opens on a chosen page, and
 * pops the fragment manager's back stack when a page is tapped. Callers fill mPagerDatas and
 * mFirstShowPos first; initView then finds the views and calls setDataToView, which copies the
 * list into a new adapter once. Data added after that reaches the pager only if setDataToView runs
 * again.
 */
package com.bellaza.infashion.module.paster.fragment;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.module.paster.adapter.SimplePhotoViewPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewPagerFragment extends BaseFragment {

    private ViewPager mPager;
    private CirclePageIndicator mViewPagerIndicator;
    /**
     * addPagerDatas appends to this list and never clears it, so calling it twice with the same
     * items shows each item twice.
     */
    private List<Data> mPagerDatas = new ArrayList<>();
    /**
     * Defaults to 0, so the pager opens on the first page unless setFirstShowPos is called.
     */
    private int mFirstShowPos;

    public static class Data {
        public String name;
        public String url;

        public Data(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }

    @Override
    public View inflateFragment(ViewGroup root) {
        return mInflater.inflate(R.layout.paster_fragment_simple_photo_browser, root, false);
    }

    @Override
    public void initView() {
        mPager = (ViewPager) mVParent.findViewById(R.id.pager);
        mViewPagerIndicator = (CirclePageIndicator) mVParent.findViewById(R.id.indicator);

        // Must run after both findViewById calls, because setDataToView uses mPager and
        // mViewPagerIndicator straight away.
        setDataToView();
    }

    public void setDataToView() {
        // The 2dp radius is converted to pixels for the screen's density before it reaches the
        // indicator.
        mViewPagerIndicator.setRadius(DisplayUtil.dip2px(getActivity(), 2f));
        mViewPagerIndicator.setStrokeWidth(0f);
        mViewPagerIndicator.setPageColor(Color.WHITE);
        mViewPagerIndicator.setFillColor(Color.argb(255, 0xed, 0x52, 0x4d));

        SimplePhotoViewPagerAdapter adapter = new SimplePhotoViewPagerAdapter(getActivity());
        List<SimplePhotoViewPagerAdapter.Item> itemList = new ArrayList<>();
        for(Data data : mPagerDatas) {
            // Only the url of each Data is copied; the adapter item gets an empty name, so
            // Data.name does not affect the pages.
            itemList.add(new SimplePhotoViewPagerAdapter.Item("", data.url));
        }
        adapter.resetDatas(itemList);

        mPager.setAdapter(adapter);
        // The adapter is set before the indicator is bound, because CirclePageIndicator rejects a
        // ViewPager that has no adapter.
        mViewPagerIndicator.setViewPager(mPager);

        // ViewPager clamps the index to the page range. With 3 pages and mFirstShowPos 5, it opens
        // on page 2.
        mPager.setCurrentItem(mFirstShowPos);

        //点击后返回
        adapter.setOnItemPageClickListener(new SimplePhotoViewPagerAdapter.OnItemPageClickListener() {
            @Override
            public void onItemClick(int pos) {
                // A tap on any page pops the top back-stack entry of this fragment's manager.
                getFragmentManager().popBackStack();
            }
        });
    }

    public void addPagerDatas(List<Data> data) {
        mPagerDatas.addAll(data);
    }

    public void setFirstShowPos(int pos) {
        mFirstShowPos = pos;
    }
}
