/*
 * Supplies a tag fragment whose view is the detail header layout; initView calls setupView and
 * then initData, both currently empty.
 */
package com.bellaza.infashion.module.tag.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.module.tag.R;
import com.bellaza.infashion.module.tag.abstracts.fragment.BaseTagFragment;

public class RelationTagFragment extends BaseTagFragment {
	private static final String TAG = RelationTagFragment.class.getSimpleName();
    @Override
    protected View infalteFragment(ViewGroup container) {
        // attachToRoot is false so the base fragment gets the layout back without adding it to
        // container itself.
        return mInflater.inflate(R.layout.tag_fragment_detail_header,container,false);
    }

    @Override
    protected void initView() {
        setupView();
        initData();
    }

    private void setupView() {
    }

    private void initData() {
    }

}
