/*
 * Answers whether a page name is in a static list. The list starts empty and is private, and
 * nothing in this class adds to it, so isInBlackList returns false for any name unless a patch
 * redirects the call.
 */
package com.bellaza.infashion.lib.function;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面统计黑名单
 */
public class PageTraceBlackList {
    public static ChangeQuickRedirect changeQuickRedirect;
	private static List<String> sBlackList = new ArrayList<String>();

	public static boolean isInBlackList(String name) {
		if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, true, 10199, new Class[]{String.class}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, true, 10199, new Class[]{String.class}, Boolean.TYPE);
		} else {
			// Matches by String.equals over the whole list.
			return sBlackList.contains(name);
		}
	}
}
