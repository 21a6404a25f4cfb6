/*
 * Shows a three-column grid of brands fetched in one server request made while the view is set up.
 * initView builds the adapter and a grid whose span lookup widens two adapter view types to the
 * full row, then fires the request. The completion listener checks the response and hands the
 * brand list to the adapter through one of two add methods, chosen by the list's size.
 */
package com.bellaza.infashion.module.brand.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.module.brand.adapter.BrandMyFavListAdapter;
import com.bellaza.infashion.module.brand.bean.BaseBeanBrandList;
import com.bellaza.infashion.module.tag.R;

public class BrandMyFavEmptyFragment extends BaseFragment {
    private RecyclerView mRvList;
    private BrandMyFavListAdapter mAdapter;
    private GridLayoutManager mLayoutManage;
    private Context mContext;

    @Override
    protected View inflateFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.brand_fragment_my_fav_empty, container, false);
    }

    @Override
    protected void initView() {
        // Kept in a field because the completion listener later uses it for its toast.
        mContext = getActivity();

        mRvList = (RecyclerView) findViewById(R.id.rv_brand_my_fav_list);
        mAdapter = new BrandMyFavListAdapter(getActivity());

        // Three columns; the full-row span returned in the lookup below must match this count.
        mLayoutManage = new GridLayoutManager(mContext, 3);
        mLayoutManage.setOrientation(GridLayoutManager.VERTICAL);
        mLayoutManage.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The span depends on the adapter's view type at the position, so mAdapter must
                // exist before the grid lays out.
                int itemType = mAdapter.getItemViewType(position);
                // the two special view types span the whole row
                switch (itemType) {
                    case Integer.MIN_VALUE:
                    case Integer.MIN_VALUE + 1:
                        return 3;
                }

                return 1;
            }
        });
        mRvList.setLayoutManager(mLayoutManage);
        mRvList.setAdapter(mAdapter);

        // Requested only after the adapter is attached, so the listener's add calls reach the
        // adapter the list shows.
        getMyFavData();
    }

    private void getMyFavData() {
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/brand/list");
        launcher.setOnCompleteListener(onCompleteListener);
        launcher.excute(BaseBeanBrandList.class);
    }

    private HttpCore.OnCompleteListener onCompleteListener = new HttpCore.OnCompleteListener() {
        @Override
        public void doSuccess(Object object) {
            BaseBeanBrandList mBaseBeanBrandList = (BaseBeanBrandList) object;
            // A response flagged unsuccessful or carrying no data shows a network-error toast and
            // adds nothing.
            if (!mBaseBeanBrandList.succ || mBaseBeanBrandList.data == null) {
                ToastUtil.showTextShort(mContext, "网络错误");
                return;
            }

            // An empty brand list returns quietly and leaves the grid empty.
            if (mBaseBeanBrandList.data.brands.size() == 0) {
                return;
            }

            // Fewer than nine brands, e.g. 5, go through addItemsLess; nine or more, e.g. 12, go
            // through addItems.
            if ((mBaseBeanBrandList.data.brands.size()) < 9) {
                mAdapter.addItemsLess(mBaseBeanBrandList.data.brands);
            } else {
                mAdapter.addItems(mBaseBeanBrandList.data.brands);
            }
        }

        @Override
        public void doFailure(int errorCode, String errorStr) {
            // Request failures show a toast with the error code appended.
            toastShort("网络错误：" + errorCode);
        }
    };

}
