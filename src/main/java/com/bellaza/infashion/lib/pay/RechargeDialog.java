/*
 * Shows a bottom-anchored dialog that loads recharge amounts and the current balance from the
 * "client/pay/balance" endpoint. The user picks an amount, and the chosen entry's id and value go
 * to a RechargeClientDialog. The constructor inflates the layout, sizes the window, wires the
 * views and starts the request, so the dialog opens in its loading state. The response fills the
 * adapter's labels and mList in the same order, so a grid position indexes straight into mList on
 * submit. Closing the follow-up dialog shows this one again; the close icon dismisses it and
 * notifies an optional OnCloseListener.
 */
package com.bellaza.infashion.lib.pay;

import android.content.ContentValues;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.numpicker.NoScrollGridView;
import com.bellaza.infashion.lib.widget.numpicker.NumAdapter;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class RechargeDialog extends InBaseDialog implements View.OnClickListener {

    private FrameLayout mFlErrorLayout;
    private FrameLayout mFlOtherLayout;
    /**
     * Hot-patch hook checked at the top of each method: when PatchProxy.isSupport reports a patch
     * for that method, accessDispatch runs the patch and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // width of the amount picker grid, in dp
    private static int magic = 284;
    private Context mContext;
    private NoScrollGridView mGvNumPicker;
    private NumAdapter mAdapter;
    private TextView mTvSubmit;
    private TextView mTvBalance;
    private ImageView mIvClose;
    private Button mBtnReload;

    /**
     * Entries from the last successful response, in the same order as the adapter's labels; null
     * until a response with a list arrives.
     */
    private List<BeanPayBalance.BeanList> mList;
    private LinearLayout mLlContent;
    private ProgressBar mProgress;
    private OnCloseListener mListener;

    public RechargeDialog(Context context) {
        super(context);
        mContext = context;
        // The layout must be set before initView, because each findViewById there looks up a view
        // in it.
        setContentView(R.layout.dialog_layout_recharge);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        initLayoutParams();
        // initView ends by calling fetchList, so the network request starts as soon as the dialog
        // is constructed, before show().
        initView();
    }

    private void initLayoutParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10728, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10728, new Class[0], Void.TYPE);
            return;
        }
        Window dialogWindow = this.getWindow();
        // 设置显示动画
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_anim_style);
        WindowManager.LayoutParams layout = dialogWindow.getAttributes();
        layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Width is changed on the attributes object and only takes effect once written back;
        // MATCH_PARENT with bottom gravity makes the dialog a full-width sheet along the bottom
        // edge of the screen.
        dialogWindow.setAttributes(layout);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10729, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10729, new Class[0], Void.TYPE);
            return;
        }
        mGvNumPicker = (NoScrollGridView) this.findViewById(R.id.gv_recharge_num_picker);

        // The grid gets new FrameLayout params, centered horizontally with the fixed dp width
        // converted to pixels, replacing whatever the layout file set.
        FrameLayout.LayoutParams gvParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gvParams.gravity = Gravity.CENTER_HORIZONTAL;
        gvParams.width = DisplayUtil.dip2px(mContext, magic);
        mGvNumPicker.setLayoutParams(gvParams);
        mAdapter = new NumAdapter(mContext);
        mGvNumPicker.setAdapter(mAdapter);

        mTvSubmit = (TextView) findViewById(R.id.tv_recharge_submit);
        mTvSubmit.setOnClickListener(this);
        mTvBalance = (TextView) findViewById(R.id.tv_recharge_rest_num);
        mIvClose = (ImageView) findViewById(R.id.iv_recharge_close);
        mIvClose.setOnClickListener(this);

        mLlContent = (LinearLayout) findViewById(R.id.ll_recharge_content);
        mFlOtherLayout = (FrameLayout) findViewById(R.id.ll_recharge_other_layout);
        mFlErrorLayout = (FrameLayout) findViewById(R.id.ll_recharge_error_layout);
        mBtnReload = (Button) findViewById(R.id.btn_recharge_reload);
        mBtnReload.setOnClickListener(this);
        InViewUtil.setHollowCapsuleBgIgnoreGender(mContext, mBtnReload, R.color.dcolor_ec584d_100, 4);

        mProgress = (ProgressBar) findViewById(R.id.progress_recharge_progressbar);

        // A tap on an item only records an analytics event with the tapped label under "money";
        // the selection itself is read from the adapter later, on submit.
        mAdapter.setOnItemClickListener(new NumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String text) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position), text}, this, changeQuickRedirect, false, 10735, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position), text}, this, changeQuickRedirect, false, 10735, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("money", text);
                StatisticsUtil.ALL.onEvent(R.string.um_rechargeframe_moneyclick20, contentValues);
            }
        });

        // The appear event fires once per construction, not on each show().
        StatisticsUtil.ALL.onEvent(R.string.um_live_rechargeframe_appear20);
        fetchList();
    }

    private void fetchList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10730, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10730, new Class[0], Void.TYPE);
            return;
        }
        // Switches to the loading state before the request, so a reload from the error state hides
        // the error view.
        showProgressBar();
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/pay/balance");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 10736, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 10736, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanPayBalance bean = (BeanPayBalance) obj;
                // If succ is false, data is null or list is null, the response is handled like a
                // network failure and the error view is shown; an empty list passes this check and
                // gives an empty grid.
                if (bean.succ && bean.data != null && bean.data.list != null) {
                    showCorrectView();
                    mList = bean.data.list;
                    List<String> strList = new ArrayList<String>();
                    for (BeanPayBalance.BeanList beanList : bean.data.list) {
                        strList.add(beanList.value);
                    }
                    // The second entry is preselected when there are at least two; for example,
                    // values "6", "30", "98" preselect "30", while a single value "6" passes "" as
                    // the default.
                    mAdapter.addItems(strList, strList.size() > 1 ? strList.get(1) : "");
                    // The red_packet_balance format string takes the server's surplus value as its
                    // only argument.
                    String format = String.format(mContextBase.getString(R.string.red_packet_balance), bean.data.surplus);
                    mTvBalance.setText(format);
                } else {
                    showErrorView();
                }
            }

            @Override
            public void doFailure(int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 10737, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 10737, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                showErrorView();
            }
        });
        // The response body is parsed as BeanPayBalance and passed to doSuccess, or doFailure is
        // called instead.
        launcher.excute(BeanPayBalance.class);
    }

    /**
     * The three show methods switch between the loading, content and error states by toggling the
     * content block, the other layout, the progress bar and the error layout.
     */
    private void showProgressBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10731, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10731, new Class[0], Void.TYPE);
            return;
        }
        mLlContent.setVisibility(View.GONE);
        mFlOtherLayout.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.VISIBLE);
        mFlErrorLayout.setVisibility(View.GONE);
    }

    private void showCorrectView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10732, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10732, new Class[0], Void.TYPE);
            return;
        }
        // Progress and error visibility are left unchanged; hiding mFlOtherLayout is enough while
        // the content is shown.
        mLlContent.setVisibility(View.VISIBLE);
        mFlOtherLayout.setVisibility(View.GONE);
    }

    private void showErrorView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10733, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10733, new Class[0], Void.TYPE);
            return;
        }
        mLlContent.setVisibility(View.GONE);
        mFlOtherLayout.setVisibility(View.VISIBLE);
        mFlErrorLayout.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10734, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10734, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.tv_recharge_submit) {
            // -1 means no item is selected, and then submit does nothing.
            int selectPosition = mAdapter.getSelectPosition();
            if (selectPosition != -1 && mAdapter != null) {
                // Skips a selected position that is past the end of the entries from the loaded
                // response.
                if (mList.size() > selectPosition) {
                    StatisticsUtil.ALL.onEvent(R.string.um_rechargeframe_click20);
                    // The close callback below calls show() on this same instance rather than
                    // building a new dialog.
                    dismiss();

                    String id = mList.get(selectPosition).id;
                    String value = mList.get(selectPosition).value;
                    RechargeClientDialog dialog = new RechargeClientDialog(mContext, id, value);
                    dialog.show();
                    dialog.setOnCloseListener(new RechargeClientDialog.OnCloseListener() {
                        @Override
                        public void close() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10738, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10738, new Class[0], Void.TYPE);
                                return;
                            }
                            // Shows this recharge dialog again when the client dialog closes, so
                            // the user returns to the amount picker.
                            show();
                        }
                    });
                }
            }
        } else if (viewId == R.id.iv_recharge_close) {
            // The close icon logs, dismisses and then notifies the listener; the reload button
            // only runs fetchList again.
            StatisticsUtil.ALL.onEvent(R.string.um_rechargeframe_close20);
            dismiss();
            if (mListener != null) {
                mListener.close();
            }
        } else if (viewId == R.id.btn_recharge_reload) {
            fetchList();
        }

    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and null is accepted.
     */
    public void setOnCloseListener(OnCloseListener listener) {
        mListener = listener;
    }

    /**
     * Called after the close icon dismisses the dialog; it is not called when submit dismisses it.
     */
    public interface OnCloseListener {
        void close();
    }
}
