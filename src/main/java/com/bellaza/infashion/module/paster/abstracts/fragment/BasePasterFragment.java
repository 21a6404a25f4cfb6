package com.bellaza.infashion.module.paster.abstracts.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.base.fragment.BaseFragment;

/**
 * Base of the paster fragments. A subclass inflates its root in infalteFragment (or overrides
 * inflateFragment itself) and looks its views up in initView. The activity and application
 * contexts are kept from onAttach; an activity that reuses the fragment points it at itself with
 * resetActivityContext before adding it.
 */
public abstract class BasePasterFragment extends BaseFragment {

    protected Context mApplicationContext;
    protected Context mActivityContext;

    /**
     * Inflates the fragment's root view into container (without attaching it).
     */
    protected View infalteFragment(ViewGroup container) {
        return null;
    }

    @Override
    protected View inflateFragment(ViewGroup container) {
        return infalteFragment(container);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivityContext = activity;
        mApplicationContext = activity.getApplicationContext();
    }

    /**
     * Points the fragment at another activity, also before it is attached.
     */
    public void resetActivityContext(Context activityContext) {
        mActivityContext = activityContext;
        if (activityContext != null) {
            mApplicationContext = activityContext.getApplicationContext();
        }
    }
}
