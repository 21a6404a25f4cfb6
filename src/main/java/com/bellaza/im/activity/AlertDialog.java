/*
 * A confirm dialog built in code, not from a layout. onCreate reads the extras once, keeps only
 * "position" in a field, and stacks the title, the message and a button row in a vertical
 * LinearLayout. Each button calls ok or cancel, which set the result and finish, so the caller
 * learns the choice through its activity result.
 */
package com.bellaza.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认框：shows the "title" and "msg" extras with OK and, when "cancel" is true, Cancel. OK ends
 * with RESULT_OK and hands "position" and MSG_IS_HX back to the caller; Cancel ends with
 * RESULT_CANCELED. "titleIsCancel" hides the title.
 */
public class AlertDialog extends BaseActivity {
    /** Whether the message the dialog is about went through the HX channel. */
    public static final String MSG_IS_HX = "msg_is_hx";

    /**
     * Set in onCreate and sent back by ok. It is -1 when the caller sent none.
     */
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        String title = data.getStringExtra("title");
        String msg = data.getStringExtra("msg");
        boolean showCancel = data.getBooleanExtra("cancel", false);
        boolean titleIsCancel = data.getBooleanExtra("titleIsCancel", false);
        position = data.getIntExtra("position", -1);

        // 16 dp in pixels, used for the outer padding and for the gap above and below the message.
        int padding = dp(16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // An empty or missing title is hidden too, and GONE takes no space in the layout.
        if (titleIsCancel || TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        root.addView(titleView);

        TextView msgView = new TextView(this);
        msgView.setPadding(0, padding, 0, padding);
        if (msg != null) {
            msgView.setText(msg);
        }
        root.addView(msgView);

        LinearLayout buttons = new LinearLayout(this);
        // Gravity.END puts the buttons on the trailing side. Cancel, when shown, is added first,
        // so it sits before OK.
        buttons.setGravity(Gravity.END);
        if (showCancel) {
            Button cancel = new Button(this);
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel(v);
                }
            });
            buttons.addView(cancel);
        }
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok(v);
            }
        });
        buttons.addView(ok);
        root.addView(buttons);

        setContentView(root);
    }

    /**
     * The cast drops the fraction: 10 dp at a density of 1.75 is 17.5 and becomes 17 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void ok(View view) {
        Intent result = new Intent();
        result.putExtra("position", position);
        // Copied from the launching intent, and true when the caller did not set it.
        result.putExtra(MSG_IS_HX, getIntent().getBooleanExtra(MSG_IS_HX, true));
        setResult(RESULT_OK, result);
        finish();
    }

    public void cancel(View view) {
        // No data intent is set, so the caller gets null data with RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }
}
