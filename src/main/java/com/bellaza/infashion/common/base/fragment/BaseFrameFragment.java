package com.bellaza.infashion.common.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * @Description: Fragment基类
 * onCreateView keeps the inflater in mInflater and the view from inflateFragment in mVParent;
 * initView runs once the activity is created (after a subclass's onActivityCreated has done its own
 * look-ups), so subclasses can look their views up there.
 */
public abstract class BaseFrameFragment extends BaseCallbackFragment {

    /**
     * The inflater handed to onCreateView.
     */
    protected LayoutInflater mInflater;

    /**
     * The root view returned by inflateFragment.
     */
    protected View mVParent;

    /**
     * Inflates the fragment's root view into container (without attaching it).
     */
    protected abstract View inflateFragment(ViewGroup container);

    /**
     * Sets up the views of mVParent; called from onViewCreated.
     */
    protected abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mInflater = inflater;
        this.mVParent = inflateFragment(container);
        return mVParent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // subclasses that inflate in their own onCreateView
        if (mVParent == null) {
            mVParent = view;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Looks a view up in the fragment's root view.
     */
    public View findViewById(int id) {
        return mVParent.findViewById(id);
    }
}
