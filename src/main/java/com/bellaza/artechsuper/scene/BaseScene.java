/*
 * Supplies default behaviour for the AR scene callbacks: every scene check passes, and preparing
 * resources hands the BeanAR to a parse manager built from the context. The stop, UI-opened and
 * one-shot callbacks do nothing, and subclasses override the check and read mARParseManager.
 */
package com.bellaza.artechsuper.scene;

import android.content.Context;

import com.bellaza.artechsuper.interfaces.IARSceneViewAction;
import com.bellaza.camera2.dispatcher.BeanAR;
import com.bellaza.camera2.dispatcher.BeanARParseManager;

public class BaseScene implements IARSceneViewAction {
    protected BeanARParseManager mARParseManager;

    public BaseScene(Context context) {
        mARParseManager = new BeanARParseManager(context);
    }

    @Override
    public boolean handleSceneCheck(BeanAR beanAR,String type) {
        return true;
    }

    @Override
    public void handlePreparedResource(BeanAR beanAR,String type) {
        mARParseManager.setBeanAR(beanAR);
    }

    @Override
    public void handleStopScene() {

    }

    @Override
    public void handleOpenedSceneUI() {

    }

    @Override
    public void configOneShootView(String type) {

    }
}
