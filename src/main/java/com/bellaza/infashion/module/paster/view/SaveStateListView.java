package com.bellaza.infashion.module.paster.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * ListView that keeps the state it last saved in a field and restores from that field; a new
 * instance, which has saved nothing, restores the state passed in.
 */
public class SaveStateListView extends TouchInterceptListView {

    public SaveStateListView(Context context) {
        super(context);
    }

    public SaveStateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SaveStateListView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    private Parcelable mListState = null;

    @Override
    public Parcelable onSaveInstanceState() {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15691, new Class[0], Parcelable.class)) {
            return (Parcelable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15691, new Class[0], Parcelable.class);
        }
        mListState = super.onSaveInstanceState();
        return mListState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 15692, new Class[]{Parcelable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 15692, new Class[]{Parcelable.class}, Void.TYPE);
            return;
        }
        // The value restored is whatever onSaveInstanceState last stored on this same instance.
        // A new instance has saved nothing yet, so it restores the state passed in.
        super.onRestoreInstanceState(mListState != null ? mListState : state);
    }
}
