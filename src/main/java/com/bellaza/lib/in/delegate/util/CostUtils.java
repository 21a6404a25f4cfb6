/*
 * Logs elapsed wall-clock times using one shared static start time, where 0 means no timing is
 * running. start sets it, end logs the total and clears it, and print logs a lap and restarts
 * timing from now.
 */
package com.bellaza.lib.in.delegate.util;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CostUtils {

    private static long startTime=0;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void start(){
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24392, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24392, new Class[0], Void.TYPE);
            return;
        }
        startTime = System.currentTimeMillis();


        Log.e("CostUtils","start");
    }

    public static void end(){
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24393, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24393, new Class[0], Void.TYPE);
            return;
        }
        // end does nothing unless start or print has set a start time since the last end.
        if(startTime==0) {
            return;
        }
        Log.e("CostUtils",""+(System.currentTimeMillis()-startTime));
        startTime = 0;

    }

    public static void print(String name){
        if(PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, true, 24394, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, true, 24394, new Class[]{String.class}, Void.TYPE);
            return;
        }
        long now = System.currentTimeMillis();
        // For example, start at 1000 ms, then print("a") at 1250 logs a lap of 250 and moves the
        // start to 1250; end at 1400 then logs 150. A print with no timing running logs nothing
        // but starts timing.
        if(startTime!=0) {
            Log.e("CostUtils",name + "："+(now-startTime));
        }
        startTime = now;


    }
}
