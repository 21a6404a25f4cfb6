/*
 * Holds a fixed allow list of Activity class names, currently only InHomeActivity, and checks
 * whether a given name is in it by exact string match.
 */
package com.bellaza.infashion.lib.function;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class StoryDraftList {
    private static List<String> sWhiteList = new ArrayList<String>();

    static{
        sWhiteList.add("com.bellaza.infashion.InHomeActivity");
    }

    /**
     * ArrayList.contains compares with equals, so null, or a name that differs in package or case,
     * returns false.
     */
    public static boolean isInWhiteList(String activityClassName) {
        if(PatchProxy.isSupport(new Object[]{activityClassName},null,changeQuickRedirect,true,10247,new Class[]{String.class},boolean.class)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{activityClassName},null,changeQuickRedirect,true,10247,new Class[]{String.class},boolean.class);
        }


        return sWhiteList.contains(activityClassName);
    }
	/**
	 * Robust redirect field, consulted at the start of isInWhiteList.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
}
