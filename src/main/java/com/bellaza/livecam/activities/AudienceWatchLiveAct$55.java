/*
 * Handles the reply to sending a red packet of the amount held in money, and takes exactly one
 * path. Code "20705" with data starts a RedPacketCheckTask. A success flag logs a statistics event
 * with the amount, reports the packet to the activity and closes the dialog. Code "20703" closes
 * the dialog, shows a toast and opens a RechargeDialog. Anything else shows a failure toast.
 */
package com.bellaza.livecam.activities;

import android.content.ContentValues;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.pay.RechargeDialog;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.livecam.bean.BeanSendStatus;

final class AudienceWatchLiveAct$55 implements HttpCore.OnCompleteListener {
    final AudienceWatchLiveAct activity;
    final String money;

    AudienceWatchLiveAct$55(AudienceWatchLiveAct watchLiveAct, String sentMoney) {
        this.activity = watchLiveAct;
        this.money = sentMoney;
    }

    public final void doSuccess(Object result) {
        BeanSendStatus beanSendStatus = (BeanSendStatus) result;
        // The code check comes before succ, so a reply with "20705" and data takes this path even
        // if succ is set.
        if("20705".equals(beanSendStatus.code) && beanSendStatus.data != null) {
            if(this.activity.redPacketDialog != null) {
                this.activity.redPacketDialog.showProgressBar();
            }

            // The task is built from the reply's trade id, times and interval, and stored in
            // redPacketCheckTask. Its run is called directly, so the first check happens inside
            // this callback.
            this.activity.redPacketCheckTask = this.activity.new RedPacketCheckTask(beanSendStatus.data.trade_id, beanSendStatus.data.times, beanSendStatus.data.interval);
            this.activity.redPacketCheckTask.run();
        } else if(beanSendStatus.succ) {
            ContentValues values = new ContentValues();
            values.put("money", this.money);
            StatisticsUtil.ALL.onEvent(R.string.um_live_givemoney_succ20, values);
            // The amount string is both logged with the statistics event and passed to the
            // activity, before the dialog is dismissed.
            AudienceWatchLiveAct.onRedPacketSent(this.activity, this.money);
            this.activity.redPacketDialog.dismiss();
        } else if("20703".equals(beanSendStatus.code)) {
            this.activity.redPacketDialog.dismiss();
            this.activity.toast.toastShow("余额不足", 0);
            (new RechargeDialog(this.activity)).show();
        } else {
            this.activity.toast.toastShow("发红包失败", 0);
        }
    }

    public final void doFailure(int code, String msg) {
        // A transport failure only shows a toast and leaves the dialog open.
        this.activity.toast.toastShow("发送失败", 0);
    }
}
