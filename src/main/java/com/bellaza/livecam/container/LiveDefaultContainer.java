/*
 * Base for live-room containers: holds the root view, a data list and the context, and its default
 * show and hide toggle the root view's visibility when that view exists.
 */
package com.bellaza.livecam.container;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveDefaultContainer<T> implements View.OnClickListener, LiveBaseContainer {
    protected View mParentView;
    protected List<T> mDataList;
    protected Context mContext;

    /**
     * initView and setListeners run here, before any subclass field initializer or constructor
     * body, so subclass overrides cannot rely on state set in their own constructors.
     */
    public LiveDefaultContainer(Context context) {
        mDataList = new ArrayList<T>();
        mContext = context;
        initView();
        setListeners();
    }

    @Override
    public void setListeners() {

    }

    @Override
    public View getView() {
        return mParentView;
    }

    public void refreshData(List<T> list) {
    }

    /**
     * 隐藏
     */
    @Override
    public void hide() {
        if (mParentView != null) {
            mParentView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        if (mParentView != null) {
            mParentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
