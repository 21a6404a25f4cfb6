/*
 * Screen that lets the user pick a watermark from a grid and save it to the server. initView fills
 * the adapter with every value of PrinterMap's mall map, lays them out in a three-column grid
 * where one item type takes two columns, and preselects the watermark stored in LoginPrefs.
 * Tapping an item only moves the adapter's selection; the Done button sends the selected value,
 * shows a progress bar in place of the button text, and on success stores the value locally, sets
 * a result and closes. On failure the button text comes back and a toast shows the error code.
 */
package com.bellaza.infashion.publish.component.printer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.BeanRealtime;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.printer.BeanPrinter;
import com.bellaza.infashion.lib.widget.printer.PrinterMap;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@RouterPath(path = "publish2/printermall")
public class PrinterMallActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the watermark items and the current selection; the span lookup, the item decoration,
     * the click listener and onClick all read it, so it is created before the layout manager that
     * queries it.
     */
    private PrinterMallAdapter mAdapter;
    private RecyclerView mRvPrinterMall;
    private String mFrom;
    private View mVTitleBar;
    private View mVBack;
    private View mVDone;
    private TextView mTvDone;
    private ProgressBar mPbProgress;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17196, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17196, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.publish_printer_activity_mall);
        Intent intent = this.getIntent();
        if(intent != null) {
            this.mFrom = intent.getStringExtra("android");
        }

        this.initView();
    }

    private void initView() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17197, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17197, new Class[0], Void.TYPE);
            return;
        }

        this.mVTitleBar = this.findViewById(R.id.publish_header);
        this.mVBack = this.findViewById(R.id.layout_left);
        this.mVDone = this.findViewById(R.id.layout_right);
        this.mTvDone = ((TextView)this.findViewById(R.id.title_bar_btn_right));
        this.mPbProgress = ((ProgressBar)this.findViewById(R.id.pb_publish_printer_progress));
        this.mVBack.setOnClickListener(this);
        this.mVDone.setOnClickListener(this);
        ArrayList items = new ArrayList();
        // Items follow the map's iteration order, so the grid order is whatever order PrinterMap's
        // mall map yields.
        Iterator iterator = PrinterMap.getInstance().getMallMap().entrySet().iterator();
        while(true) {
            if(!iterator.hasNext()) {
                break;
            }

            Map.Entry entry = (Map.Entry)iterator.next();
            items.add(entry.getValue());
        }

        this.mAdapter = new PrinterMallAdapter(((Context)this));
        this.mAdapter.addItems(((List)items), true);
        this.mRvPrinterMall = ((RecyclerView)this.findViewById(R.id.rv_publish_printer_mall));
        GridLayoutManager layoutManager = new GridLayoutManager(((Context)this), 3);
        layoutManager.setOrientation(1);
        // Must match the span count given to GridLayoutManager above, since the decoration below
        // divides by it.
        final int spanCount = 3;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public int getSpanSize(int position) {
                int spanSize;
                if(PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 17201, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                    spanSize = ((Integer)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 17201, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
                }
                else {
                    // Type 0 takes one of the three columns, type 1 takes two, and any other type
                    // falls back to one, so a row holds, for example, three type-0 items or one
                    // type-1 item beside one type-0 item.
                    switch(PrinterMallActivity.this.mAdapter.getItemViewType(position)) {
                        case 0: {
                            spanSize = 1;
                            break;
                        }
                        case 1: {
                            spanSize = 2;
                            break;
                        }
                        default: {
                            spanSize = 1;
                        }
                    }
                }

                return spanSize;
            }
        });
        this.mRvPrinterMall.setLayoutManager(((RecyclerView.LayoutManager)layoutManager));
        this.mRvPrinterMall.setAdapter(this.mAdapter);
        this.mRvPrinterMall.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if(PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 17202, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 17202, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
                    return;
                }

                // Splits the 4dp gap so every column keeps the same width. With a spacing of 12px,
                // columns 0/1/2 get left 0/4/8 and right 8/4/0, so each loses 8px. Only items past
                // the first row get a top gap.
                int position = parent.getChildAdapterPosition(view);
                // For a two-column item starting at column 0 with 12px spacing, left is 0 and
                // right is 12 - 12*2/3 = 4, the same right edge as a one-column item in column 1.
                // Integer division truncates, so with 10px column 1 gets left 3 and right 10 -
                // 20/3 = 4.
                int spacing = DisplayUtil.dip2px(((Context)PrinterMallActivity.this), ((float)4));
                GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager)parent.getLayoutManager()).getSpanSizeLookup();
                int column = lookup.getSpanIndex(position, spanCount);
                int span = lookup.getSpanSize(position);
                outRect.left = spacing * column / spanCount;
                outRect.right = spacing - spacing * (column + span) / spanCount;
                if(lookup.getSpanGroupIndex(position, spanCount) > 0) {
                    outRect.top = spacing;
                }
            }
        });
        this.mAdapter.setOnItemClickListener(new PrinterMallAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onItemClick(View v, int position) {
                if(PatchProxy.isSupport(new Object[]{v, Integer.valueOf(position)}, this, changeQuickRedirect, false, 17203, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v, Integer.valueOf(position)}, this, changeQuickRedirect, false, 17203, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                    return;
                }

                // Reports the choice to Umeng statistics before moving the selection; nothing goes
                // to the server until Done is pressed.
                StatisticsUtil.Umeng.onEvent(R.string.um_fabuye_watermark_choose);
                PrinterMallActivity.this.mAdapter.setSelection(position);
            }
        });
        // Looks up the saved watermark in PrinterMap's full map to find its index; if there is no
        // entry, get returns null, reading index throws, and the catch only prints the trace, so
        // no selection is set here.
        String watermark = LoginPrefs.getInstance(this.getApplicationContext()).getInitialData().watermark;
        try {
            this.mAdapter.setSelection(PrinterMap.getInstance().getMap().get(watermark).index);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17198, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17198, new Class[]{View.class}, Void.TYPE);
            return;
        }

        int id = v.getId();
        // Done does nothing without a selection; with one, the progress bar replaces the button
        // text before the request starts.
        if(id == R.id.layout_right) {
            BeanPrinter selection = this.mAdapter.getSelection();
            if(selection != null) {
                this.setLoading(true);
                this.getUpdatePrinter(selection.value);
            }

            return;
        }

        // Back closes without saving; clicks on any other view are ignored.
        if(id != R.id.layout_left) {
            return;
        }

        this.finish();
    }

    private void setLoading(boolean loading) {
        if(PatchProxy.isSupport(new Object[]{Byte.valueOf(loading ? ((byte)1) : ((byte)0))}, this, changeQuickRedirect, false, 17199, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(loading ? ((byte)1) : ((byte)0))}, this, changeQuickRedirect, false, 17199, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Shows exactly one of the Done text and the progress bar: true hides the text and shows
        // the bar, false reverses both.
        this.mTvDone.setVisibility((!loading ? 0 : 8));
        ProgressBar progressBar = this.mPbProgress;
        int visibility = !loading ? 8 : 0;
        progressBar.setVisibility(visibility);
    }

    private void getUpdatePrinter(final String value) {
        if(PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 17200, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 17200, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // Sends the choice as type=watermark plus the selected value to client/setting/updatephoto
        // on the app host, with the response parsed as BeanRealtime.
        HttpLauncher launcher = new HttpLauncher(((Context)this), 0, Constants.Link.HOST, "client/setting/updatephoto");
        launcher.putParam("type", "watermark");
        launcher.putParam("value", value);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doSuccess(Object object) {
                if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 17204, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 17204, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                // The local copy changes only after the server accepts the value, and
                // saveInitialDataToSP then persists it before result 1000 is set and the screen
                // closes.
                LoginPrefs.getInstance(PrinterMallActivity.this.getApplicationContext()).getInitialData().watermark = value;
                LoginPrefs.getInstance(PrinterMallActivity.this.getApplicationContext()).saveInitialDataToSP();
                PrinterMallActivity.this.setResult(1000);
                PrinterMallActivity.this.finish();
            }

            public void doFailure(int errno, String errmsg) {
                if(PatchProxy.isSupport(new Object[]{Integer.valueOf(errno), errmsg}, this, changeQuickRedirect, false, 17205, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(errno), errmsg}, this, changeQuickRedirect, false, 17205, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }

                // If the screen is already closing, the failure is ignored so no view is updated
                // and no toast is shown; otherwise the Done text returns so the user can retry,
                // and the toast appends the error number to the network message.
                if(PrinterMallActivity.this.isFinishing()) {
                    return;
                }

                PrinterMallActivity.this.setLoading(false);
                PrinterMallActivity.this.toastShort(PrinterMallActivity.this.getString(R.string.global_no_network_text_two) + " code: " + errno);
            }
        });
        launcher.excute(BeanRealtime.class);
    }
}
