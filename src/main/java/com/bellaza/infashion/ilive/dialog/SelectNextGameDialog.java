/*
 * Shows a non-cancelable dialog with a two-column grid of play options for the next round. setData
 * fills the title, description and grid, and installs the item handler. Picking an item sends
 * reservation type "1" with the item's id, notifies the activity through ISetSeletectNextRound,
 * logs statistics and dismisses. The close button, and startCountdown when its count expires,
 * instead send type "0" with an empty play id. The countdown runs through mUIHandler, and
 * dismissing removes every callback pending on it.
 */
package com.bellaza.infashion.ilive.dialog;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.ILiveConstants;
import com.bellaza.infashion.ilive.activity.InteractiveLiveActivity;
import com.bellaza.infashion.ilive.adapter.SelectNextGameAdapter;
import com.bellaza.infashion.ilive.bean.BeanLiveEnter;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;

/**
 * 选择下一场玩法弹窗
 */

public class SelectNextGameDialog extends InBaseDialog {
    /**
     * Passed as the span count of the GridLayoutManager, so the grid has two columns.
     */
    private final int DISPLAY_ITEM_ROW_COUNT = 2;
    private RecyclerView mRecyclerView;
    private SelectNextGameAdapter mAdapter;
    private BeanLiveEnter.DataBean.MatchInfoPlayInfoBean mData;
    private ImageView mCloseButton;
    private TextView mDesc;
    private TextView mTitle;
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so mRunnable runs on that
     * thread.
     */
    private Handler mUIHandler = new Handler();
    /**
     * Seconds left in the countdown; mRunnable decrements it once per tick.
     */
    private int count;
    private InteractiveLiveActivity.ISetSeletectNextRound iSetSeletectNextRound;
    /**
     * An example: startCountdown(3) runs a tick at 1s (3→2), 2s (2→1) and 3s (1→0). At 4s it sees
     * 0 and declines, so the decline comes about time + 1 seconds after the start.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (count > 0) {
                count--;
                mUIHandler.postDelayed(mRunnable, 1000);
            } else {
                resetCountdown();
                requestMatchReservation("0", "");
                dismiss();
            }
        }
    };

    public SelectNextGameDialog(Context context,InteractiveLiveActivity.ISetSeletectNextRound iSetSeletectNextRound) {
        super(context);
        count = 0;
        Window mWin = getWindow();
        // The views, the size and the dismiss listener are set up only when a window exists.
        if(mWin != null) {
            mWin.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);
            setContentView(LayoutInflater.from(getContext()).inflate(R.layout.layout_next_game_selector_grid, null));

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels - DisplayUtil.getStatusBarHeight(getContext());
            getWindow().setAttributes(lp);

            mTitle = (TextView) findViewById(R.id.title);
            mDesc = (TextView) findViewById(R.id.description);
            mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            this.iSetSeletectNextRound=iSetSeletectNextRound;
            initView();
            // Because the dialog is non-cancelable, back and outside taps do not close it. Every
            // way out (close, item pick or countdown) therefore sends a reservation request.
            setCancelable(false);
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mUIHandler != null) {
                        // Passing null removes every pending tick, so a dismissed dialog does not
                        // later send a decline or call dismiss again.
                        mUIHandler.removeCallbacksAndMessages(null);
                    }
                }
            });
        }
    }

    /**
     * A null argument is ignored. Each call replaces the adapter data and installs a new click
     * listener.
     */
    public void setData(BeanLiveEnter.DataBean.MatchInfoPlayInfoBean data) {
        if (data != null) {
            mData = data;
            refreshTitle();
            mAdapter.setDatas(mData.list);
            mAdapter.setOnItemClickListener(new SelectNextGameAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int index, BeanLiveEnter.DataBean.MatchInfoPlayInfoListBean item) {
                    ToastUtil.showTextShort(mContextBase, mContextBase.getString(R.string.ilive_choose_play_type));
                    // Sends a reservation for this item and sets the activity's next-round flag
                    // before dismissing.
                    requestMatchReservation("1", item.id);
                    if (iSetSeletectNextRound != null) {
                        iSetSeletectNextRound.setSelectNextRound(true);
                    }
                    // The statistics calls are wrapped so that an exception there still lets the
                    // dialog dismiss.
                    try {
                        StatisticsUtil.Umeng.onEvent(mContextBase, R.string.um_client_lianpa_nextround_join_click);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("type", item.id);
                        StatisticsUtil.post(mContextBase, R.string.um_client_lianpa_nextround_join_click, contentValues);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    SelectNextGameDialog.this.dismiss();
                }
            });
        }
    }

    private void refreshTitle() {
        mTitle.setText(mData.title);
        mDesc.setText(mData.desc);
    }

    private void initView() {
        mCloseButton = (ImageView) findViewById(R.id.btn_close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining sends type "0" with an empty play id.
                requestMatchReservation("0", "");
                dismiss();
            }
        });
        setRecyclerView();
    }

    private void setRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContextBase, DISPLAY_ITEM_ROW_COUNT);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new SelectNextGameAdapter((Activity) mContextBase);
        // not setting this method view will update all items.
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * http请求实现预约或者取消预约
     */
    private void requestMatchReservation(String type, String playId) {
        // The reply is parsed as BaseBean. On success only an unsuccessful result is shown, using
        // the server's msg.
        HttpLauncher launcher = new HttpLauncher(getContext(), 0, ILiveConstants.Link.HOST, "client/circlechatmatch/makereservation");
        launcher.putParam("type", type);
        launcher.putParam("play_id", playId);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                BaseBean base = (BaseBean) response;
                if (!base.succ) {
                    ToastUtil.showTextShort(getContext(), base.msg);
                }
            }

            @Override
            public void doFailure(int code, String msg) {
                // On failure, the toast shows the raw code and message.
                ToastUtil.showTextShort(getContext(), "code: " + code + " response: " + msg);
            }
        });
        launcher.excute(BaseBean.class);
    }

    /**
     * Posts the first tick one second from now. It does not remove runnables that are already
     * pending, so calling it twice posts a second chain of ticks.
     */
    public void startCountdown(int time) {
        count = time;
        mUIHandler.postDelayed(mRunnable, 1000);
    }

    /**
     * Setting count to zero does not stop the countdown: the next tick takes the
     * decline-and-dismiss path. mRunnable also calls this before declining.
     */
    public void resetCountdown() {
        count = 0;
    }
}
