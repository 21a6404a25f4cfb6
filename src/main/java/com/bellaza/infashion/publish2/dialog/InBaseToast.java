package com.bellaza.infashion.publish2.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Toast;

/**
 * Base of the edit screen's custom toasts: a Toast that a subclass gives its own view, inflated
 * with mInflater.
 */
public class InBaseToast extends Toast implements IToast {

    protected LayoutInflater mInflater;
    private Context mContext;

    public InBaseToast(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Gives the toast the view of the given layout.
     */
    public void setLayout(int layoutId) {
        setView(mInflater.inflate(layoutId, null, false));
    }

    public Context getContext() {
        return mContext;
    }
}
