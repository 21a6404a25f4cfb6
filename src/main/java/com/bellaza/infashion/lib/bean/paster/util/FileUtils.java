/*
 * Static file helpers: isFileExist reports whether a path exists with non-zero length, and delete
 * removes a path, trying up to three times. Each method first asks PatchProxy.isSupport whether a
 * redirect is installed for it and, if so, returns the PatchProxy.accessDispatch result without
 * running its own body.
 */
package com.bellaza.infashion.lib.bean.paster.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class FileUtils {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static boolean isFileExist(String filePath){
		boolean flag;
		if(PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 9560, new Class[]{String.class}, Boolean.TYPE)) {
			flag = ((Boolean)PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 9560, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
		} else{
			File file = new File(filePath);
			// A zero-byte file counts as absent, so an existing empty file returns false.
			flag = file.exists() && file.length() > 0;
		}
		return flag;
	}

	public static boolean delete(String name) {
		boolean flag;
		if(PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, true, 9561, new Class[]{String.class}, Boolean.TYPE)) {
			flag = ((Boolean)PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, true, 9561, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
		} else {
			boolean flag1;
			// A null or empty name returns false before any File is created.
			if (TextUtils.isEmpty(name)) {
				return false;
			}
			File file1 = new File(name);

			// up to three delete attempts
			int i = 3;

			// The counter runs 3, 2, 1: a successful delete returns true at once, and each failure
			// decrements it. At 0 the loop breaks and the method returns false; an exception from
			// delete ends it at once with false.
			do {
				if (i <= 0)
					break;

				try {
					flag1 = file1.delete();
				} catch (Exception e) {
					return false;
				}
				if (flag1)
					return true;

				i--;
			} while (true);

			return false;
		}
		return flag;
	}
}
