/*
 * Shows a grid of 18 sample photo items whose images come from the app's assets. The list is built
 * on the first onVisible, and tapping a cell looks up its item in the adapter and passes it to
 * usePrinter. getView must run before onVisible, because loading sets the adapter on the grid it
 * creates.
 */
package com.bellaza.infashion.module.paster.fragment.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.adapter.PrinterAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_PhotoItem;

import java.util.ArrayList;
import java.util.List;

public class PagePasterMallPrinter extends BasePage {
    private final String TAG = "PagePasterMallPrinter";

    private View mViewRoot;

    private GridView mGvPrinter;

    private PrinterAdapter mPrinterAdapter;

    public PagePasterMallPrinter(Context activityContext) {
        super(activityContext);

        mIsShown = false;
    }

    @Override
    public View getView(ViewGroup viewParent) {
        // The root is inflated once and reused; a parent supplies only layout params, because
        // attachToRoot is false.
        if (mViewRoot == null) {
            if (viewParent != null) {
                mViewRoot = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_fragment_paster_mall_printer, viewParent, false);
            } else {
                mViewRoot = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_fragment_paster_mall_printer, null);
            }

            initView();
        }

        return mViewRoot;
    }

    private void initView() {
        mGvPrinter = (GridView) mViewRoot.findViewById(R.id.gv_printer);

        mGvPrinter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mPrinterAdapter is created in loadDatas, so taps map directly to positions in
                // the list built there.
                Bean_PhotoItem photoItem = mPrinterAdapter.getList().get(position);
                usePrinter(photoItem);
            }
        });
    }

    private void usePrinter(Bean_PhotoItem photoItem) {
    }

    private boolean mIsShown;

    @Override
    public void onVisible() {
        // The grid is filled only on the first show; later shows keep the existing adapter.
        if (!mIsShown) {
            mIsShown = true;
            loadDatas();
        }
    }

    @Override
    public void onInvisible() {
    }

    private void loadDatas() {
        List<Bean_PhotoItem> list = new ArrayList<Bean_PhotoItem>();
        for (int i = 0; i < 18; i++) {
            Bean_PhotoItem photoItem = new Bean_PhotoItem();
            photoItem.id = String.valueOf(i + 1);
            photoItem.paster_id = String.valueOf(99982 + i);
            photoItem.url = "assets://image/" + (i + 1) + ".jpg";
            list.add(photoItem);
        }
        mPrinterAdapter = new PrinterAdapter(mApplicationContext, list);
        mGvPrinter.setAdapter(mPrinterAdapter);
    }

}
