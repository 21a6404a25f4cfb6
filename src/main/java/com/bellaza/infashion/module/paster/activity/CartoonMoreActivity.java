/*
 * Shows the pasters of one category in a grid, with the category id and the title read from the
 * "cate_id" and "title" intent extras. The data request is held back until the grid's first
 * pre-draw, so the grid usually has a measured width when item sizes are worked out. A successful
 * response fills a four-column adapter of square items. Tapping an item converts it to a local
 * paster, records a click statistic and opens PasterUsingDialog. Confirming that dialog records a
 * use statistic and applies the paster through PasterUtils. The left zone of the action bar closes
 * the screen.
 */
package com.bellaza.infashion.module.paster.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.lib.bean.paster.util.PasterUtils;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.module.paster.abstracts.activity.BasePasterActivity;
import com.bellaza.infashion.module.paster.adapter.b210.CategoryNormalGridOfPagerAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.b210.BeanBaseCartoonMore;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CartoonMoreActivity extends BasePasterActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is null if the intent carries no "cate_id", and it is sent to the server unchanged.
     */
    private String mCateId;
    /**
     * Assigned in initView; onCreate and setDataToView both read it.
     */
    private GridView mGridView;
    /**
     * One-shot flag, so the pre-draw listener starts loading only once even though it keeps firing
     * every frame.
     */
    private boolean mIsMeasured;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Robust guard: when a patch accepts this call, it runs in place of the body; most methods
        // and callbacks here open with the same guard.
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15153, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15153, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paster_activity_cartoon_more);
        mCateId = getIntent().getStringExtra("cate_id");
        // This must run before the title setup and the listener registration below, because those
        // read mGridView.
        initView();
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText(title);
        findViewById(R.id.left_zone).setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15160, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15160, new Class[]{View.class}, Void.TYPE);
                } else {
                    finish();
                }
            }
        });
        // The listener stays registered; only mIsMeasured stops it from loading again. The field
        // is initialised at construction, so it is already set here.
        mGridView.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
    }
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15154, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15154, new Class[0], Void.TYPE);
        } else {
            mGridView = (GridView) findViewById(R.id.gridview);
        }
    }
    private void loadDatas() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15155, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15155, new Class[0], Void.TYPE);
            return;
        }
        // The request goes to the "client/paster/catedata" path on the paster host, with the
        // category id added as "cate_id".
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, PasterConstants.HOST,
                "client/paster/catedata");
        httpLauncher.putParam("cate_id", mCateId);
        httpLauncher.excute(BeanBaseCartoonMore.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15162, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15162, new Class[]{Object.class}, Void.TYPE);
                } else {
                    BeanBaseCartoonMore beanBaseCartoonMore = (BeanBaseCartoonMore) data;
                    // The grid is filled only when succ is true and both data and data.paster are
                    // non-null; otherwise the screen stays empty. An empty list gives an empty
                    // grid.
                    if (beanBaseCartoonMore.succ && beanBaseCartoonMore.data != null && beanBaseCartoonMore.data.paster != null) {
                        setDataToView(beanBaseCartoonMore.data.paster);
                    }
                }
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {
            }
        });
    }
    private void setDataToView(List<Bean_Data_Paster> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15156, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15156, new Class[]{List.class}, Void.TYPE);
            return;
        }
        GridView gridView = (GridView) findViewById(R.id.gridview);
        final CategoryNormalGridOfPagerAdapter adapter = new CategoryNormalGridOfPagerAdapter(this);
        // A width of 0 or less means the grid has not been laid out yet. The fallback then uses
        // the screen width minus a 25dp margin on each side, for example 1080 - 75*2 = 930px at a
        // density of 3.
        int width = mGridView.getWidth();
        width = width <= 0 ? DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 25) * 2 : width;
        // Four columns share the width minus three 10dp gaps. For example, with a 1000px width at
        // a density of 3: (1000 - 90) / 4 = 227px, because integer division drops the .5.
        int size = (width - DisplayUtil.dip2px(this, 10) * 3) / 4;
        // Items are square, with the same size passed for width and height.
        adapter.setItemViewWidthHeight(size, size);
        adapter.addDatas(data);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 15163, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 15163, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                // The clicked position is used as an index into the adapter's own data list, which
                // was filled from data above.
                Bean_Local_Paster paster = PasterUtils
                        .covertFromServerToLocal(adapter
                                .getDatas().get(position));
                // The click statistic uses the id of the converted local paster.
                statisticsClick(paster.id);
                PasterUsingDialog dialog = new PasterUsingDialog(
                        CartoonMoreActivity.this, R.style.paster_my_dialog);
                dialog.setPaster(paster);
                dialog.show();
                // The observer is attached after show(); it handles only the dialog's confirm
                // action.
                dialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onOkClick(Bean_Local_Paster bean) {
                        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 15164, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 15164, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
                        } else {
                            // The use statistic is sent with the bean handed back by the dialog,
                            // before the paster is applied.
                            statisticsUse(bean.id);
                            PasterUtils.usePaster(CartoonMoreActivity.this, bean);
                        }
                    }
                });
            }
        });
    }
    /**
     * 统计：点击某张贴纸
     */
    private void statisticsClick(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 15157, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 15157, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The statistic event is named by a string resource, and its only parameter is
        // "paster_id".
        ContentValues cv = new ContentValues();
        cv.put("paster_id", id);
        StatisticsUtil.ALL.onEvent(R.string.um_tiezhi_each_click30, cv);
    }
    /**
     * 统计：使用某张贴纸
     */
    private void statisticsUse(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 15158, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 15158, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Same shape as statisticsClick, but with the use event resource.
        ContentValues cv = new ContentValues();
        cv.put("paster_id", id);
        StatisticsUtil.ALL.onEvent(R.string.um_client_tiezhi_shop_nowuse_click, cv);
    }

    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onPreDraw() {
            // The guard returns the patch's boolean, which decides whether the frame draws.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15161, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15161, new Class[0], Boolean.TYPE)).booleanValue();
            }
            // The first pre-draw sets the flag and starts loadDatas; later frames skip straight to
            // returning true.
            if (!mIsMeasured) {
                mIsMeasured = true;
                loadDatas();
            }
            // Returning true lets every frame draw; returning false would cancel drawing.
            return true;
        }
    };

    @Override
    public void onDestroy() {
        // After the guard, destruction is left entirely to the superclass.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15159, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15159, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
    }

}
