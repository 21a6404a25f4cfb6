/*
 * Contract for a panel that owns a root view, loads data into it, can be shown or hidden and has a
 * teardown step.
 */
package com.bellaza.infashion.edit.view;

import android.view.View;

public interface BaseViewContainer {
    public View getView();

    public void initView();

    public void setListeners();

    public void onDestroy();

    public void setDataToView();

    public void setDataToView(int index);

    public void show();

    public void hide();

    public boolean isShow();
}
