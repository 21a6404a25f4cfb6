/*
 * Builds its whole layout in code in the constructor: a white vertical LinearLayout holding a
 * button bar, with cancel at the start and confirm at the end, above a DateView. onCreate then
 * stretches the window to the full screen width, and setDate seeds the wheels before the dialog is
 * shown. Clicks on the two buttons are routed through onClick to dismiss() or to the listener.
 */
package com.bellaza.infashion.story.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.infashion.story.widget.DateView;

/**
 * Bottom sheet to pick the date of a story or a node: year, month and day wheels with cancel and
 * confirm. Confirm hands the picked day to the listener as text (month 1-based); the listener
 * closes the dialog.
 */
public class TimeSelectDialog extends Dialog implements View.OnClickListener {

    private final DateView mDateView;
    private final TextView mTvCancel;
    private final TextView mTvConfirm;
    /**
     * Stays null until setBirthdayListener is called; onClick checks for that case.
     */
    private OnBirthListener mBirthListener;

    public TimeSelectDialog(Context context) {
        super(context);
        // Window features must be requested before content is set, so this comes before
        // setContentView at the end of the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        FrameLayout bar = new FrameLayout(context);
        // 15dp turned into pixels for the padding around both buttons, e.g. 30 px at density 2,
        // which also enlarges their touch areas.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        mTvCancel = new TextView(context);
        mTvCancel.setText("取消");
        mTvCancel.setPadding(padding, padding, padding, padding);
        mTvCancel.setOnClickListener(this);
        bar.addView(mTvCancel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        mTvConfirm = new TextView(context);
        mTvConfirm.setText("确定");
        mTvConfirm.setTextColor(0xFFEC584D);
        mTvConfirm.setPadding(padding, padding, padding, padding);
        mTvConfirm.setOnClickListener(this);
        bar.addView(mTvConfirm, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mDateView = new DateView(context);
        root.addView(mDateView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Done once the window exists; without it the dialog keeps the default dialog width
            // instead of spanning the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** month is 1-based. */
    public void setDate(int year, int month, int day) {
        mDateView.setDate(year, month, day);
    }

    public void setBirthdayListener(OnBirthListener listener) {
        mBirthListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity, since this dialog listens to both of them.
        if (v == mTvCancel) {
            dismiss();
        } else if (v == mTvConfirm) {
            // With a listener set, confirm leaves the dialog open and the listener must dismiss
            // it; without one, confirm behaves like cancel.
            if (mBirthListener != null) {
                // String.valueOf gives plain decimals with no zero padding, so single-digit months
                // and days arrive as one character.
                mBirthListener.onClick(String.valueOf(mDateView.getYear()), String.valueOf(mDateView.getMonth()),
                        String.valueOf(mDateView.getDay()));
            } else {
                dismiss();
            }
        }
    }

    public interface OnBirthListener {
        /** The picked day; month is 1-based, e.g. "2016", "3", "5" for March 5. */
        void onClick(String year, String month, String day);
    }
}
