package com.bellaza.infashion.publish.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.base.fragment.BaseFragment;

import de.greenrobot.event.EventBus;

/**
 * Base for the fragments of the photo edit (publish core) screen. A subclass inflates its root in
 * infalteFragment and looks its views up in initView. Its state goes into the saved bundle through
 * onSaveState and comes back through onRestoreState once the activity is created again. The
 * fragment receives onEventMainThread events while it exists.
 */
public abstract class PublishBaseFragment extends BaseFragment {

    /**
     * The activity the fragment is attached to, kept from onAttach.
     */
    protected Context mContext;

    /**
     * Inflates the fragment's root view into container (without attaching it).
     */
    protected abstract View infalteFragment(ViewGroup container);

    @Override
    protected View inflateFragment(ViewGroup container) {
        return infalteFragment(container);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(onSaveState(outState));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reads back what onSaveState put into the bundle.
     */
    protected void onRestoreState(Bundle savedInstanceState) {
    }

    /**
     * Puts the fragment's state into outState and returns the bundle to save.
     */
    protected Bundle onSaveState(Bundle outState) {
        return outState;
    }
}
