/*
 * Shows two kinds of pet messages on the main thread: a queue of plain tips from the initial data
 * and one-off action tips with value changes. Two runnables alternate on one Handler. toastTask
 * shows the pending action tip if there is one, else the head of the queue, and then schedules
 * cancelTask; cancelTask hides the view and, while tips remain, schedules toastTask again after
 * the interval. An action tip takes priority over the queue, and hide cancels whichever of the two
 * is pending, which is how each new payload resets the cycle.
 */
package com.bellaza.infashion.inpet.ui;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.inpet.R;
import com.bellaza.infashion.inpet.base.BaseViewComponent;
import com.bellaza.infashion.inpet.bean.BeanActionTip;
import com.bellaza.infashion.inpet.bean.BeanPetInitial;
import com.bellaza.lib.in.widget.layout.RoundFrameLayout;
import com.bellaza.lib.in.widget.layout.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ToastComponent extends BaseViewComponent {
    private View rootView;

    private TextView tvToast;

    private TextView tvActionToast;
    private TextView tvActionValueChangeToast;
    private TextView tvActionValueStatusToast;

    private RoundFrameLayout rlToast;
    private RoundLinearLayout rlActionToast;

    /**
     * Both values are in seconds, parsed from the payload strings, and multiplied by 1000 when
     * posted.
     */
    private int secDisplayTime;
    private int secInterval;

    private Handler mHandler;

    private List<String> toasts = new ArrayList<>();

    private BeanPetInitial.BeanPetToast petToast;
    /**
     * Holds at most one action tip waiting for toastTask; it is cleared as soon as it is shown, so
     * the next run falls through to the plain queue.
     */
    private BeanActionTip actionToast;

    private Runnable toastTask = new Runnable() {
        @Override
        public void run() {
            if (actionToast != null) {
                setVisibility(VISIBLE);
                rlActionToast.setVisibility(VISIBLE);
                switch (actionToast.type) {
                    case 0:
                    case 1:
                        tvActionToast.setText(actionToast.tip);
                        tvActionValueChangeToast.setText(actionToast.change_value);
                        // For example, status_value 57 shows as (57/100) next to the change text.
                        tvActionValueStatusToast.setText("(" + actionToast.status_value + "/100)");
                        break;
                    case 2:
                        tvActionToast.setText(actionToast.tip);
                        break;
                    default:
                        break;
                }
                // The display time comes from the tip itself; for example, duration 2 keeps it up
                // for 2000 ms.
                int sleepTime = actionToast.duration * 1000;
                actionToast = null;
                mHandler.postDelayed(cancelTask, sleepTime);
            } else if (toasts.size() > 0) {
                setVisibility(VISIBLE);
                rlToast.setVisibility(VISIBLE);
                tvToast.setText(toasts.get(0));
                // Removing the head makes the list a queue, so each plain tip is shown once.
                toasts.remove(0);
                mHandler.postDelayed(cancelTask, secDisplayTime * 1000);
            }

        }
    };
    private Runnable cancelTask = new Runnable() {
        @Override
        public void run() {
            hide();
            // hide has just removed any pending toastTask, so this post is the single next step.
            // With interval 3 and display time 2, tips [a, b] show a at 3 s, hide it at 5 s, show
            // b at 8 s, and stop after hiding it at 10 s.
            if (toasts.size() > 0) {
                mHandler.postDelayed(toastTask, secInterval * 1000);
            }
        }
    };

    public ToastComponent(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        rootView = inflate(context, R.layout.layout_pet_toast_container, this);
        tvToast = (TextView) findViewById(R.id.toast_tv);
        tvActionToast = (TextView) findViewById(R.id.toast_action_tv);
        tvActionValueChangeToast = (TextView) findViewById(R.id.toast_action_change_value_tv);
        tvActionValueStatusToast = (TextView) findViewById(R.id.toast_action_status_value_tv);
        rlToast = (RoundFrameLayout) findViewById(R.id.toast_rl);
        rlActionToast = (RoundLinearLayout) findViewById(R.id.action_toast_rl);
        mHandler = new Handler(context.getMainLooper());
    }

    @Override
    protected void firstBindData(Object data) {
    }

    @Override
    protected void onOpen() {
    }

    @Override
    public void hide() {
        super.hide();
        rlToast.setVisibility(GONE);
        rlActionToast.setVisibility(GONE);
        cleanText();
        // Removing both runnables stops any shown or scheduled tip from firing after the view is
        // hidden.
        mHandler.removeCallbacks(cancelTask);
        mHandler.removeCallbacks(toastTask);
    }

    private void cleanText() {
        tvToast.setText("");
        tvActionToast.setText("");
        tvActionValueChangeToast.setText("");
        tvActionValueStatusToast.setText("");
    }

    @Override
    public void handleData(int type, Object data) {
        if (type == 120) {
            petToast = (BeanPetInitial.BeanPetToast) data;
            // Reset first, so an unparsable interval makes the first tip appear at once. If its own
            // parse fails, secDisplayTime keeps its old value. A null payload throws inside the
            // try and is caught.
            secInterval = 0;
            try {
                secInterval = Integer.parseInt(petToast.interval);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                secDisplayTime = Integer.parseInt(petToast.display_time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (petToast != null && petToast.tip != null) {
                // show followed by hide leaves the view hidden, cancels the pending runnables and
                // clears the texts before the new queue is loaded.
                this.show();
                this.hide();
                toasts.clear();
                toasts.addAll(petToast.tip);
                mHandler.postDelayed(toastTask, secInterval * 1000);
            }
        } else if (type == 121) {
            // An action's result tip (a value change, or the server's refusal as type 2) is shown
            // at once as the action tip; the plain tips go on after it.
            List<BeanActionTip> tips = (List<BeanActionTip>) data;
            if (tips != null && tips.size() > 0) {
                this.show();
                this.hide();
                actionToast = tips.get(0);
                mHandler.post(toastTask);
            }
        }
    }
}
