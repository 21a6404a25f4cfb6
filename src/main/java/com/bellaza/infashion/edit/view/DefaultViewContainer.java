/*
 * Base for panels that inflate their own root view. The constructor runs initView, setListeners
 * and setDataToView in that order. show, hide and isShow work on mParentView through its
 * visibility. Subclasses set mParentView in initView, and onDestroy drops the callback set through
 * setCallbackListener.
 */
package com.bellaza.infashion.edit.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class DefaultViewContainer implements View.OnClickListener, BaseViewContainer {
    public Context mContext;
    public View mParentView;
    public LayoutInflater mLayoutInflater;
    public OnCallbackListener mICallback;

    public DefaultViewContainer(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);

        // These calls run inside the super constructor, so an overriding initView sees subclass
        // fields before their initializers run, and any subclass initializer later overwrites what
        // these methods stored.
        initView();
        setListeners();
        setDataToView();
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        mICallback = null;
    }

    @Override
    public void setDataToView() {

    }

    @Override
    public void setDataToView(int index) {

    }

    @Override
    public View getView() {
        return mParentView;
    }

    public void setCallbackListener(OnCallbackListener listener) {
        this.mICallback = listener;
    }

    @Override
    public void show() {
        if (mParentView != null) {
            mParentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        if (mParentView != null) {
            mParentView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isShow() {
        // Returns false while mParentView is null, and treats INVISIBLE and GONE alike as not
        // shown.
        if (mParentView != null && mParentView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public interface OnCallbackListener {
        void onNext(Object obj);

        void onPrevious();

        void onRefresh();
    }

    public static class DefaultViewListener implements OnCallbackListener {

        @Override
        public void onNext(Object obj) {

        }

        @Override
        public void onPrevious() {

        }

        @Override
        public void onRefresh() {

        }
    }
}
