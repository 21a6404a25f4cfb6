/*
 * Dialog anchored at the bottom of the screen that lists the red packets received in the live
 * session given by liveId. The constructor only builds the views and buttons, so nothing loads
 * until fetchRankList is called. That method switches to a spinner and requests
 * "client/live/redpacket" with the live id. The reply then either shows the content panel, with
 * the list, the sum and the count, or keeps the other panel and swaps the spinner for an empty or
 * an error view. The reload button repeats the fetch and the close icon dismisses the dialog.
 */
package com.bellaza.livecam.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.bellaza.livecam.adapter.AcceptRedPacketAdapter;
import com.bellaza.livecam.bean.BeanRedPacketList;

public class AcceptRedPacketDialog extends InBaseDialog {
    private Context context;
    private String liveId;
    private RecyclerView packetList;
    private AcceptRedPacketAdapter adapter;
    private View contentLayout;
    private View otherLayout;

    private TextView sumText, countText;

    public AcceptRedPacketDialog(Context context, String liveId) {
        super(context);
        this.setContentView(R.layout.dialog_accept_red_packet);
        this.context = context;
        this.liveId = liveId;
        // The back key cannot close the dialog, but a touch outside it still dismisses it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_style);
        // Gravity already pins the window to the bottom. Setting the width to MATCH_PARENT makes
        // it span the screen instead of wrapping its content.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        packetList = (RecyclerView) findViewById(R.id.rv_accept_red_packet);
        packetList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AcceptRedPacketAdapter(context);
        packetList.setAdapter(adapter);
        sumText = (TextView) findViewById(R.id.tv_accept_red_packet_sum);
        countText = (TextView) findViewById(R.id.tv_accept_red_packet_count);

        contentLayout = findViewById(R.id.ll_accept_content_layout);
        otherLayout = findViewById(R.id.ll_accept_other_layout);

        // Gives the reload button a hollow capsule background in toolbar red before its click
        // handler is attached.
        InViewUtil.setHollowCapsuleBgIgnoreGender(context, findViewById(R.id.btn_accept_reload), R.color.toolbar_colorRed, 4);
        findViewById(R.id.btn_accept_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying after an error or an empty result runs the whole load cycle again,
                // starting from the spinner state.
                fetchRankList();
            }
        });
        findViewById(R.id.iv_accept_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Resets to the loading state on every call, so an earlier result or error view never stays
     * visible while a new request runs. The request is asynchronous, and exactly one of the two
     * callbacks below settles the final state.
     */
    public void fetchRankList() {
        contentLayout.setVisibility(View.GONE);
        otherLayout.setVisibility(View.VISIBLE);
        otherLayout.findViewById(R.id.progress_accept_progressbar).setVisibility(View.VISIBLE);
        otherLayout.findViewById(R.id.ll_accept_error_layout).setVisibility(View.GONE);
        otherLayout.findViewById(R.id.ll_accept_empty_layout).setVisibility(View.GONE);

        HttpLauncher launcher = new HttpLauncher(context, 0, Constants.Link.HOST, "client/live/redpacket");
        launcher.putParam("lid", liveId);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                BeanRedPacketList result = (BeanRedPacketList) o;
                // The list is shown only when succ is true, data and its list are non-null, and
                // the list has at least one item. Any other reply, including a successful one with
                // an empty list, falls through to the empty view.
                if (result.succ && result.data != null && result.data.list != null && result.data.list.size() > 0) {
                    adapter.addItems(result.data.list);
                    sumText.setText(result.data.sum);
                    // The count is placed into the %s slot of a fixed message template. The sum is
                    // shown as it arrives.
                    countText.setText(String.format("本场直播收获%s个红包", result.data.count));

                    contentLayout.setVisibility(View.VISIBLE);
                    otherLayout.setVisibility(View.GONE);
                } else {
                    contentLayout.setVisibility(View.GONE);
                    otherLayout.setVisibility(View.VISIBLE);
                    otherLayout.findViewById(R.id.progress_accept_progressbar).setVisibility(View.GONE);
                    otherLayout.findViewById(R.id.ll_accept_error_layout).setVisibility(View.GONE);
                    otherLayout.findViewById(R.id.ll_accept_empty_layout).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void doFailure(int failureCode, String errorInfo) {
                // A transport-level failure shows the error view rather than the empty view, so
                // the user can tell "no packets" apart from "could not load".
                contentLayout.setVisibility(View.GONE);
                otherLayout.setVisibility(View.VISIBLE);
                otherLayout.findViewById(R.id.progress_accept_progressbar).setVisibility(View.GONE);
                otherLayout.findViewById(R.id.ll_accept_error_layout).setVisibility(View.VISIBLE);
                otherLayout.findViewById(R.id.ll_accept_empty_layout).setVisibility(View.GONE);
            }
        });
        launcher.excute(BeanRedPacketList.class);
    }
}
