/*
 * Logs or returns the chain of calling stack frames, and logs a view's position in several
 * coordinate spaces, for debugging. Both stack methods capture the current stack with a new
 * Throwable and skip index 0, which is the method itself, so output starts at the direct caller.
 * Every method first asks PatchProxy whether a redirect is installed in changeQuickRedirect. If
 * one is, the call is handed to PatchProxy.accessDispatch and the body below is skipped.
 */
package com.bellaza.infashion.lib.util;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 调试工具方法
 */
public class DebugUtils {
    /**
     * Patch redirect slot shared by every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 打印函数调用堆栈
     *
     * @param stackDepth 当前函数在函数堆栈中的深度
     * @param tag        打印日志标签
     */
    public static void printFunctionCallStack(String tag, int stackDepth) {
        if (PatchProxy.isSupport(new Object[]{tag, new Integer(stackDepth)}, null, changeQuickRedirect, true, 11987, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, new Integer(stackDepth)}, null, changeQuickRedirect, true, 11987, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        int i;
        // Logged at warning level before the frames, so the header appears even when stackDepth is
        // zero or less.
        Log.w(tag, "print call stack: ");
        StackTraceElement[] t = new Throwable().getStackTrace();
        if (t.length < 1) {
            return;
        }
        // stackDepth counts frames upward from the caller. For example, stackDepth 2 logs the
        // caller and the caller's caller, and a depth larger than the stack stops at the last
        // frame.
        for (i = 1; i < t.length && i <= stackDepth; i++) {
            Log.w(tag, "File:" + t[i].getFileName() + "  Line: " + t[i].getLineNumber() + "  MethodName: " + t[i].getMethodName());
        }
    }

    /**
     * 获取函数调用堆栈
     *
     * @param stackDepth 当前函数在函数堆栈中的深度
     */
    public static String getFunctionCallStack(int stackDepth) {
        if (PatchProxy.isSupport(new Object[]{new Integer(stackDepth)}, null, changeQuickRedirect, true, 11988, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(stackDepth)}, null, changeQuickRedirect, true, 11988, new Class[]{Integer.TYPE}, String.class);
        }
        StringBuilder stringBuilder = new StringBuilder();
        int i;
        StackTraceElement[] t = new Throwable().getStackTrace();
        if (t.length < 1) {
            return stringBuilder.toString();
        }
        // Same frame selection as printFunctionCallStack, one frame per line, each ending in a
        // newline. If no frames are selected, the result is an empty string.
        for (i = 1; i < t.length && i <= stackDepth; i++) {
            stringBuilder.append("File:" + t[i].getFileName() + "  Line: " + t[i].getLineNumber() + "  MethodName: " + t[i].getMethodName()).append("\n");
        }
        return stringBuilder.toString();
    }

    public static void printViewCoordinate(String tag, View view) {
        if (PatchProxy.isSupport(new Object[]{tag, view}, null, changeQuickRedirect, true, 11989, new Class[]{String.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, view}, null, changeQuickRedirect, true, 11989, new Class[]{String.class, View.class}, Void.TYPE);
            return;
        }
        // A null view only logs a notice, so callers may pass views that are not yet found.
        if (view == null) {
            Log.d(tag, "printViewCoordinate view==null");
            return;
        }
        // getX and getY are relative to the parent and include any translation, unlike the
        // absolute positions logged below.
        Log.d(tag, "x: " + view.getX() + "  y: " + view.getY());
        Log.d(tag, "printViewCoordinate");
        Rect globalRect = new Rect();

        // The global visible rect is in root view coordinates, while the local one is in the
        // view's own coordinates. Both give the part of the view that is currently visible.
        view.getGlobalVisibleRect(globalRect);
        Log.d(tag, "global rect: " + globalRect.toShortString());

        Rect localRect = new Rect();
        view.getLocalVisibleRect(localRect);
        Log.d(tag, "visible rect: " + localRect.toShortString());

        int[] loc_S = new int[2];
        view.getLocationOnScreen(loc_S);
        Log.d(tag, "loc on screen: " + loc_S[0] + ", " + loc_S[1]);

        int[] loc_W = new int[2];
        // The window location differs from the screen location by the window's own offset on
        // screen, for example for a dialog.
        view.getLocationInWindow(loc_W);
        Log.d(tag, "loc on window: " + loc_W[0] + ", " + loc_W[1]);
    }
}
