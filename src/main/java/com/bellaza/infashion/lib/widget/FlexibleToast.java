/*
 * Shows toasts whose view comes from a Builder: one or two centred lines on either a given
 * drawable or a rounded, translucent black default. Builder only stores settings, and buildView
 * turns them into views when toastShow runs. Each toastShow cancels this instance's previous Toast
 * and creates a new one, so repeated calls replace rather than queue.
 */
package com.bellaza.infashion.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 可配置的Toast：一行或两行文字、位置、背景、文字颜色、时长都由Builder给出。
 * 同一个FlexibleToast连续显示时，新的会替换掉旧的。
 */
public class FlexibleToast {

    private Context mContext;
    private Toast mToast;

    public FlexibleToast(Context context) {
        // The application context is kept so the Toast holds no Activity; it falls back to the
        // given context if getApplicationContext returns null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void toastShow(Builder builder) {
        // A null builder is ignored, and no toast is shown.
        if (builder == null) {
            return;
        }
        if (mToast != null) {
            // The old Toast is dismissed even if it is still on screen, before its replacement is
            // built.
            mToast.cancel();
        }
        mToast = new Toast(mContext);
        mToast.setView(builder.buildView(mContext));
        // Any duration other than LENGTH_LONG falls back to short; for example, 5 shows a short
        // toast.
        mToast.setDuration(builder.mDuration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // Only exactly Gravity.BOTTOM gets the 64dp lift from the bottom edge. A combined gravity
        // such as BOTTOM|CENTER_HORIZONTAL gets offset 0.
        int yOffset = builder.mGravity == Gravity.BOTTOM
                ? (int) (64 * mContext.getResources().getDisplayMetrics().density) : 0;
        mToast.setGravity(builder.mGravity, 0, yOffset);
        mToast.show();
    }

    public static class Builder {
        private Context mContext;
        private CharSequence mFirstText;
        private CharSequence mSecondText;
        private int mGravity = Gravity.BOTTOM;
        private int mDuration = Toast.LENGTH_SHORT;
        /**
         * 0 means no drawable resource was set, so buildView draws the default rounded background.
         */
        private int mBackgroundRes = 0;
        private int mTextColor = Color.WHITE;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setFirstText(CharSequence text) {
            mFirstText = text;
            return this;
        }

        public Builder setSecondText(CharSequence text) {
            mSecondText = text;
            return this;
        }

        public Builder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        /**
         * @param duration 0 短时，1 长时
         */
        public Builder setDuration(int duration) {
            mDuration = duration;
            return this;
        }

        public Builder setBackground(int drawableRes) {
            mBackgroundRes = drawableRes;
            return this;
        }

        public Builder setTextColor(int color) {
            mTextColor = color;
            return this;
        }

        /**
         * Views are built with the context passed in by toastShow.
         */
        View buildView(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // Padding is 16dp horizontally and 10dp vertically around the text.
            int padH = (int) (16 * density);
            int padV = (int) (10 * density);
            layout.setPadding(padH, padV, padH, padV);
            if (mBackgroundRes != 0) {
                layout.setBackgroundResource(mBackgroundRes);
            } else {
                GradientDrawable bg = new GradientDrawable();
                // Alpha 0xCC makes the default background about 80% opaque black, with 6dp rounded
                // corners.
                bg.setColor(0xCC000000);
                bg.setCornerRadius(6 * density);
                layout.setBackgroundDrawable(bg);
            }
            // The first line is always added, even when its text is null, while the second line is
            // added only when it is non-empty.
            layout.addView(makeText(context, mFirstText));
            if (!TextUtils.isEmpty(mSecondText)) {
                layout.addView(makeText(context, mSecondText));
            }
            return layout;
        }

        private TextView makeText(Context context, CharSequence text) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextColor(mTextColor);
            tv.setTextSize(14);
            tv.setGravity(Gravity.CENTER);
            return tv;
        }
    }
}
