/*
 * Overrides handleData, initView, firstBindData and onOpen of BaseViewComponent with empty bodies,
 * so it builds no view of its own and ignores the data it receives.
 */
package com.bellaza.infashion.inpet.ui;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bellaza.infashion.inpet.base.BaseViewComponent;

public class DragComponent extends BaseViewComponent<Object> {
    public DragComponent(@NonNull Context context) {
        super(context);
    }


    @Override
    public void handleData(int type, Object data) {

    }

    @Override
    protected void initView(Context context) {

    }

    @Override
    protected void firstBindData(Object data) {

    }

    @Override
    protected void onOpen() {

    }
}
