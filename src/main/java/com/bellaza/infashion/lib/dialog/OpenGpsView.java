/*
 * Inflates its layout into this LinearLayout and sends taps on two views, a close icon and a
 * confirm text, to the same OnCloseClickListener.close callback. The host sets the callback with
 * setOnCloseClickListener, and until it does, taps do nothing.
 */
package com.bellaza.infashion.lib.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OpenGpsView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView mIvClose;
    private TextView mTvClose;

    /**
     * One callback serves both tappable views, so the host cannot tell which one was pressed.
     */
    public interface OnCloseClickListener {
        void close();
    }

    private OnCloseClickListener mListener;

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        mListener = listener;
    }

    /**
     * The shorter constructors chain to the three-argument one, so inflation and click wiring
     * happen whether the view is built in code or from XML.
     */
    public OpenGpsView(Context context) {
        this(context, null);
    }

    public OpenGpsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenGpsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates straight into this view as the parent, so the findViewById calls below search
        // the new children.
        LayoutInflater.from(context).inflate(R.layout.layout_dialog_open_gps, this);

        mIvClose = (ImageView) findViewById(R.id.iv_dialog_open_gps_close);
        mTvClose = (TextView) findViewById(R.id.tv_dialog_open_gps_sure);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9774, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9774, new Class[]{View.class}, Void.TYPE);
                } else if (mListener != null) {
                    mListener.close();
                }
            }
        });
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9775, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9775, new Class[]{View.class}, Void.TYPE);
                } else if (mListener != null) {
                    mListener.close();
                }
            }
        });
    }
}
