/*
 * Bottom sheet where an audience member picks a red packet amount and sends it. fetchBalance loads
 * the amounts, the default pick and the balance from the server, and switches the view between
 * loading, content and error states; reload runs it again. Button taps log a statistics event and
 * hand off to an OnOptionClickListener. Recharge opens a RechargeDialog after closing this sheet,
 * while send passes the chosen position and value and leaves it open.
 */
package com.bellaza.livecam.dialog;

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

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.pay.RechargeDialog;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.numpicker.NoScrollGridView;
import com.bellaza.infashion.lib.widget.numpicker.NumAdapter;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.bellaza.livecam.bean.BeanAudienceRedPacket;

/**
 *
 * 赠送红包dialog
 *
 */
public class SendRedPacketDialog extends InBaseDialog implements View.OnClickListener {

    private LinearLayout contentLayout;

    /**
     * Optional; every use is null-checked, so with none set the buttons still log and close but
     * notify nobody.
     */
    private OnOptionClickListener optionClickListener;

    private NoScrollGridView priceGridView;
    private TextView balanceView;
    private TextView rechargeView;
    private TextView sendView;
    private ImageView closeView;

    private FrameLayout otherLayout;
    private FrameLayout errorLayout;
    private Button reloadButton;

    private ProgressBar progressBar;

    private NumAdapter numAdapter;

    /**
     * Balance text from the last successful fetch; null until then, and passed as it is to
     * recharge().
     */
    private String balance;

    /**
     * Kept to build the HTTP request, the strings and the recharge dialog.
     */
    private Context context;

    public SendRedPacketDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_send_red_packet);

        this.context = context;

        // The platform Dialog turns cancelability back on when setCanceledOnTouchOutside(true) is
        // called on a non-cancelable dialog, so back presses and outside touches still close this
        // one.
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_style);

        // Width is forced to match parent so the sheet spans the screen, and the attributes are
        // written back for the change to apply.
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        priceGridView = (NoScrollGridView) findViewById(R.id.gv_send_red_packet_price);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The grid is centred with a fixed 284 dp width.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.width = DisplayUtil.dip2px(this.context, 284);
        priceGridView.setLayoutParams(params);

        balanceView = (TextView) findViewById(R.id.tv_send_red_packet_balance);
        rechargeView = (TextView) findViewById(R.id.tv_send_red_packet_recharge);
        rechargeView.setOnClickListener(this);
        sendView = (TextView) findViewById(R.id.tv_send_red_packet_send);
        sendView.setOnClickListener(this);
        closeView = (ImageView) findViewById(R.id.iv_send_red_packet_close);
        closeView.setOnClickListener(this);

        numAdapter = new NumAdapter(this.context);
        priceGridView.setAdapter(numAdapter);
        // Item taps only log the chosen value under the key "money"; the adapter itself keeps the
        // selection that send reads.
        numAdapter.setOnItemClickListener(new NumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, String value) {
                ContentValues cv = new ContentValues();
                cv.put("money", value);
                StatisticsUtil.ALL.onEvent(R.string.um_live_moneyframe_moneyclick20, cv);
            }
        });

        otherLayout = (FrameLayout) findViewById(R.id.ll_send_other_layout);
        errorLayout = (FrameLayout) findViewById(R.id.ll_send_error_layout);
        reloadButton = (Button) findViewById(R.id.btn_send_reload);
        InViewUtil.setHollowCapsuleBgIgnoreGender(this.context,reloadButton, R.color.toolbar_colorRed, 4);
        reloadButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progress_send_progressbar);

        contentLayout = (LinearLayout)findViewById(R.id.ll_send_content);
    }

    /**
     * Shows the loading state, then requests client/redpacket from Constants.Link.HOST. The result
     * arrives as a BeanAudienceRedPacket because that class is passed to excute. A response
     * without succ or data goes to the same error state as a transport failure.
     */
    public void fetchBalance() {
        showProgressBar();
        HttpLauncher httpLauncher = new HttpLauncher(context, 0, Constants.Link.HOST, "client/redpacket");
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                BeanAudienceRedPacket response = (BeanAudienceRedPacket) result;
                // On success the content replaces the loading frame, the adapter gets the list and
                // default value, and the balance is kept for recharge.
                if (response.succ && response.data != null && null != numAdapter) {
                    contentLayout.setVisibility(View.VISIBLE);
                    otherLayout.setVisibility(View.GONE);
                    numAdapter.addItems(response.data.list, response.data.default_value);
                    balance = response.data.balance;
                    String text = String.format(context.getString(R.string.red_packet_balance), response.data.balance);
                    balanceView.setText(text);
                } else {
                    contentLayout.setVisibility(View.GONE);
                    otherLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void doFailure(int errCode, String errMsg) {
                contentLayout.setVisibility(View.GONE);
                otherLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
        httpLauncher.excute(BeanAudienceRedPacket.class);
    }

    /**
     * Loading state: content hidden, and the other frame shown with only the progress bar visible.
     */
    public void showProgressBar() {
        contentLayout.setVisibility(View.GONE);
        otherLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Closes this sheet before opening the recharge dialog. recharge(balance) is called right
        // after showing it, while rechargeClose comes later, when that dialog closes.
        if (id == R.id.tv_send_red_packet_recharge) {
            StatisticsUtil.ALL.onEvent(R.string.um_live_moneyframe_recharge20);
            dismiss();
            RechargeDialog rechargeDialog = new RechargeDialog(context);
            rechargeDialog.show();
            rechargeDialog.setOnCloseListener(new RechargeDialog.OnCloseListener() {
                @Override
                public void close() {
                    if (null != optionClickListener) {
                        optionClickListener.rechargeClose();
                    }
                }
            });
            if (null != optionClickListener) {
                optionClickListener.recharge(balance);
            }

        } else if (id == R.id.tv_send_red_packet_send) {
            StatisticsUtil.ALL.onEvent(R.string.um_live_moneyframe_givemoney20);
            if (null != optionClickListener && null != numAdapter) {
                // The position becomes a string by concatenation, so 2 gives "2"; the sheet stays
                // open after sending.
                optionClickListener.send(numAdapter.getSelectPosition() + "", numAdapter.getCurValue());
            }

        } else if (id == R.id.iv_send_red_packet_close) {
            StatisticsUtil.ALL.onEvent(R.string.um_moneyframe_close20);
            dismiss();

        } else if (id == R.id.btn_send_reload) {
            // Reload shows the progress state again before repeating the request.
            fetchBalance();

        }
    }

    /**
     * Tells the sender the red packet went out: the amount in yuan, the trade time and the trade
     * number from the send response.
     */
    public void showSendSuccessTipDialog(float amount, String tradeTime, String tradeNo) {
        SimpleTipDialog tipDialog = new SimpleTipDialog(context);
        // A null time or number becomes an empty string, since String.format would otherwise print
        // "null".
        tipDialog.setTipTitle(context.getString(R.string.red_packet_send_success_tip, amount,
                tradeTime == null ? "" : tradeTime, tradeNo == null ? "" : tradeNo));
        tipDialog.show();
    }

    public void setOnOptionClickListener(OnOptionClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    /**
     * Implemented by the host screen; recharge receives the last fetched balance, which may be
     * null.
     */
    public interface OnOptionClickListener {
        void recharge(String balance);

        void rechargeClose();

        void send(String pos, String value);
    }

}
