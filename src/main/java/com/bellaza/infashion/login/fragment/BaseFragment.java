/*
 * Gives the login fragments a shared title bar. Once the activity exists it looks up the title
 * view, and on each start it finds the left title view and makes a tap on it pop the fragment back
 * stack. Each overridden method first asks PatchProxy whether to redirect the call; when it does,
 * the call is dispatched there with the same arguments and the method's own body is skipped.
 */
package com.bellaza.infashion.login.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseFragment extends com.bellaza.infashion.lib.base.fragment.BaseFragment {
    /**
     * Static and never assigned here, so it stays null unless set from outside; each PatchProxy
     * guard in this class reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView mTitle;
    public View mVLeft;

    @Override
    public View inflateFragment(ViewGroup container) {
        // Returns no view; the subclasses build theirs in onCreateView instead.
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14478, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14478, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // The title is looked up before super runs, so it is already set when the parent's
            // handling proceeds.
            mTitle = (TextView) getView().findViewById(R.id.login_tv_title);
            super.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14479, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14479, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        mVLeft = getView().findViewById(R.id.login_tv_title_left);
        getView().findViewById(R.id.login_tv_title_right);
        // A layout without the left view simply gets no back handler.
        if (mVLeft != null) {
            mVLeft.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14480, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14480, new Class[]{View.class}, Void.TYPE);
                    } else {
                        getFragmentManager().popBackStack();
                    }
                }
            });
        }
    }
}
