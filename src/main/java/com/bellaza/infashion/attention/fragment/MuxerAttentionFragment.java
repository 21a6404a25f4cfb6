/*
 * Shows one AttentionFragment in a pager that sits inside a drag-top layout with over-drag
 * switched off. initView hands off to initFragments, which finds both views, fills the fragment
 * list and gives that list to an inner FragmentPagerAdapter built on the child fragment manager,
 * so the pager's pages are exactly the list's entries.
 */
package com.bellaza.infashion.attention.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.view.DisallowScrollViewPager;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;
import java.util.List;

public class MuxerAttentionFragment extends BaseFragment {

    private DragTopLayout mLayout;
    private DisallowScrollViewPager mViewPager;
    private TabFragmentAdapter mAdapter;
    /**
     * Same list object the adapter reads, so its entries are the pager's pages.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected View inflateFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.layout_muxer_attention, container, false);
    }

    @Override
    protected void initView() {
        initFragments();
    }

    private void initFragments(){
        mLayout = (DragTopLayout) findViewById(R.id.dtl_drag);
        mLayout.setOverDrag(false);
        mViewPager = (DisallowScrollViewPager) findViewById(R.id.vp_muxer_attention);
        mFragmentList.add(new AttentionFragment());
        // Child fragment manager, because the pages are nested inside this fragment rather than
        // the activity.
        mAdapter = new TabFragmentAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Serves pages straight from the given list; getCount follows its size, so one entry yields
     * one page.
     */
    class TabFragmentAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList = new ArrayList<>();
        public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            // Keeps the caller's list itself, replacing the empty default.
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
