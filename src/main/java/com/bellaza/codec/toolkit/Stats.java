/*
 * Keeps three static logging switches, two off and one on by default, and stamps each instance
 * with the wall-clock time in milliseconds at construction.
 */
package com.bellaza.codec.toolkit;

import com.meituan.robust.ChangeQuickRedirect;

public class Stats {
	public static ChangeQuickRedirect changeQuickRedirect;
	public static boolean log_ellips = false;
	public static boolean log_op_time = false;
	public static boolean log_action = true;
	long startTimeMillis;

	public Stats() {
		startTimeMillis = System.currentTimeMillis();
	}

	public void printUsedTime(String msg) {
		if (log_ellips) {
		}
	}

	public static void printNow(String msg) {
		if (log_op_time) {
			
		}
	}
	
	public static void print(String msg) {
		if (log_action) {
			
		}
		
	}

}
