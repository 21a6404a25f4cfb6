/*
 * Shows a list of photos in a swipeable pager with a dot indicator, and removes itself when any
 * page is tapped. Callers add entries with addPagerDatas and choose the start page with
 * setFirstShowPos. initView then calls setDataToView, which builds the adapter items from whatever
 * mPagerDatas holds at that moment. Entries therefore need to be added before the view is created.
 */
package com.bellaza.infashion.publish.component.publish.fragment;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.component.publish.adapter.SimplePhotoViewPagerAdapter;
import com.bellaza.infashion.publish.component.publish.base.PublishSubBaseFragment;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewPagerFragment extends PublishSubBaseFragment {
    private final String TAG = "PhotoViewPagerFragment";

    private ViewPager mPager;
    private CirclePageIndicator mViewPagerIndicator;
    private List<Data> mPagerDatas = new ArrayList<Data>();
    private int mFirstShowPos;

    @Override
    protected View infalteFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.fragment_simple_photo_browser, container, false);
    }

    @Override
    protected void initMembers() {

    }

    @Override
    protected void initView() {
        mPager = (ViewPager) findViewById(R.id.pager);
        mViewPagerIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        setDataToView();
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void setDataToView() {
        // The dot radius is 2dp converted to pixels. Pages use white dots, and the current page is
        // filled with an opaque red (237, 82, 77).
        mViewPagerIndicator.setRadius(DisplayUtil.dip2px(getActivity(), 2.0F));
        mViewPagerIndicator.setStrokeWidth(0);
        mViewPagerIndicator.setPageColor(Color.WHITE);
        mViewPagerIndicator.setFillColor(Color.argb(0xff, 237, 82, 77));

        SimplePhotoViewPagerAdapter adapter = new SimplePhotoViewPagerAdapter(getActivity());
        List<SimplePhotoViewPagerAdapter.Item> items = new ArrayList<SimplePhotoViewPagerAdapter.Item>();
        for (Data d : mPagerDatas) {
            // Only d.uri reaches the adapter, so Data.name and Data.url are not read by this
            // fragment.
            items.add(new SimplePhotoViewPagerAdapter.Item("", "", d.uri));
        }

        adapter.resetDatas(items);
        mPager.setAdapter(adapter);
        // The indicator is bound before setCurrentItem so it follows the start page. mFirstShowPos
        // is 0 if setFirstShowPos was never called.
        mViewPagerIndicator.setViewPager(mPager);
        mPager.setCurrentItem(mFirstShowPos);

        adapter.setOnItemPageClickListener(new SimplePhotoViewPagerAdapter.OnItemPageClickListener() {

            @Override
            public void onItemClick(int position) {
                // Tapping a page pops the fragment back stack.
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Appends rather than replaces, so calling it twice shows both lists in order.
     */
    public void addPagerDatas(List<Data> datas) {
        mPagerDatas.addAll(datas);
    }

    public void setFirstShowPos(int pos) {
        mFirstShowPos = pos;
    }

    /**
     * Describes one photo. Only uri is used when pages are built.
     */
    public static class Data {
        public String name;
        public String url;
        public String uri;

        public Data(String name, String url, String uri) {
            this.name = name;
            this.url = url;
            this.uri = uri;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
