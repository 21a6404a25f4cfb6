/*
 * Opens the art word mall screen, resolved through the Router key publish2/artwordmall, for either
 * of its two protocol paths.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Both paths lead to the same screen, and no parameter changes the target.
 */
@ProtocolPath(path = {"wordart", "wordart/mall"})
public class WordArtHostProcessor extends AbsProtocolProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void process(Context context) {
        if(PatchProxy.isSupport(new Object[]{context} , this , changeQuickRedirect , false , 10937 , new Class[]{Context.class} , Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context} , this , changeQuickRedirect , false , 10937 , new Class[]{Context.class} , Void.TYPE);
        }else{
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context,Router.getActivityClassName("publish2/artwordmall")));//艺术字商城
            startActivitySafely(context,intent);
        }
    }

    // Nothing to parse, because process uses no parameters.
    @Override
    public void parseParameters() {

    }
}
