/*
 * Inflates a layout with a price line, a total line and a confirm button, and passes confirm taps
 * to OnPushClickListener.onClick. setPrice and setTotal each put their argument into a string
 * resource through String.format, so the resource decides the wording and where the value appears.
 * Taps are ignored while no listener is set.
 */
package com.bellaza.infashion.lib.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushSkyView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mTvPrice;
    private TextView mTvTotal;
    private TextView mTvSure;

    /**
     * Takes no argument, so the host learns only that confirm was pressed, not the shown price or
     * total.
     */
    public interface OnPushClickListener {
        void onClick();
    }

    private OnPushClickListener mListener;

    public void setOnPushClickListener(OnPushClickListener listener) {
        mListener = listener;
    }

    public PushSkyView(Context context) {
        this(context, null);
    }

    public PushSkyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so the layout is inflated and the confirm handler
     * attached whether the view is built in code or from XML.
     */
    public PushSkyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_dialog_push_sky, this);

        mTvPrice = (TextView) findViewById(R.id.tv_dialog_push_sky_price);
        mTvTotal = (TextView) findViewById(R.id.tv_dialog_push_sky_total);
        mTvSure = (TextView) findViewById(R.id.tv_dialog_push_sky_sure);

        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9778, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9778, new Class[]{View.class}, Void.TYPE);
                } else if (mListener != null) {
                    mListener.onClick();
                }
            }
        });
    }

    /**
     * The price string is inserted as passed, with no parsing or rounding, so any number
     * formatting must happen before the call.
     */
    public void setPrice(String price) {
        if (PatchProxy.isSupport(new Object[]{price}, this, changeQuickRedirect, false, 9776, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{price}, this, changeQuickRedirect, false, 9776, new Class[]{String.class}, Void.TYPE);
        } else {
            String format = String.format(getContext().getString(R.string.push_sky_price), price);
            mTvPrice.setText(format);
        }
    }

    /**
     * Works like setPrice but uses push_sky_total as the pattern and writes to the total line.
     */
    public void setTotal(String total) {
        if (PatchProxy.isSupport(new Object[]{total}, this, changeQuickRedirect, false, 9777, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{total}, this, changeQuickRedirect, false, 9777, new Class[]{String.class}, Void.TYPE);
        } else {
            String format = String.format(getContext().getString(R.string.push_sky_total), total);
            mTvTotal.setText(format);
        }
    }
}
