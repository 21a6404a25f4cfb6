/*
 * Hit-tests touch coordinates against views and finds the clickable view under a touch.
 * validateZone and the two single-axis checks compare screen coordinates with a view's on-screen
 * rectangle. searchClickView walks a view tree with validateZone and descends into ViewGroup
 * children. It keeps only views for which checkEvent finds a click listener, which checkEvent
 * reads by reflection through getOnClickListenerV14. Every public method first asks PatchProxy
 * whether a redirect exists for its numeric id, and if so returns the dispatched result instead of
 * running its own body.
 */
package com.bellaza.infashion.lib.util;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class ViewEventUtils {
    /**
     * Passed to every PatchProxy call in this class; no code in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /***
     * 判断View点击区域的位置
     * @param view
     * @param motionEvent 点击事件
     * @return true 位置正确 false 位置不正确
     */
    public static boolean validateZone(View view, MotionEvent motionEvent) {
        // When PatchProxy.isSupport reports a redirect for id 12250, the dispatched result
        // replaces the body below; every method here opens with the same pattern under its own id.
        if (PatchProxy.isSupport(new Object[]{view, motionEvent}, null,
                changeQuickRedirect, true, 12250, new Class[]{View.class, MotionEvent.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, null,
                    changeQuickRedirect, true, 12250, new Class[]{View.class, MotionEvent.class}, boolean.class);
        }
        // An invisible or gone view never counts as hit, whatever the coordinates.
        if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) {
            return false;
        }
        // Raw coordinates are screen-based, which matches getLocationOnScreen; the int casts
        // truncate, so 100.9 becomes 100.
        int rawX = (int) motionEvent.getRawX();
        int rawY = (int) motionEvent.getRawY();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        // Bounds are exclusive: a view at screen (100, 200) sized 50 by 40 spans 100 to 150 and
        // 200 to 240, so (120, 220) is inside but (100, 220) on the left edge is not.
        return rawX > left && rawX < right && rawY > top && rawY < bottom;
    }


    /***
     * 判断View点击区域的位置
     * @param view
     * @param x,y 点击坐标
     * @return true 位置正确 false 位置不正确
     */
    public static boolean validateZone(View view, float x, float y) {
        if (PatchProxy.isSupport(new Object[]{view, new Float(x), new Float(y)}, null,
                changeQuickRedirect, true, 12251, new Class[]{View.class, float.class, float.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view, new Float(x), new Float(y)}, null,
                    changeQuickRedirect, true, 12251, new Class[]{View.class, float.class, float.class}, boolean.class);
        }
        if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) {
            return false;
        }
        // The caller must pass screen coordinates because they are compared with
        // getLocationOnScreen; fractions are truncated before the exclusive bounds test.
        int rawX = (int) x;
        int rawY = (int) y;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        return rawX > left && rawX < right && rawY > top && rawY < bottom;
    }

    /***
     * 判断点击区域的X轴
     * @param view
     * @param x X轴点击坐标
     * @return true 位置正确 false 位置不正确
     */
    public static boolean validateAxisY(View view, float x) {
        if (PatchProxy.isSupport(new Object[]{view, new Float(x)}, null,
                changeQuickRedirect, true, 12252, new Class[]{View.class, float.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view, new Float(x)}, null,
                    changeQuickRedirect, true, 12252, new Class[]{View.class, float.class}, boolean.class);
        }
        if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) {
            return false;
        }
        int rawX = (int) x;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int right = left + view.getWidth();
        // Only the horizontal span is tested, exclusive at both ends; the vertical position plays
        // no part.
        return rawX > left && rawX < right;
    }


    /***
     * 判断点击区域的Y轴
     * @param view
     * @param y Y轴点击坐标
     * @return true 位置正确 false 位置不正确
     */
    public static boolean validateAxisX(View view, float y) {
        if (PatchProxy.isSupport(new Object[]{view, new Float(y)}, null,
                changeQuickRedirect, true, 12253, new Class[]{View.class, float.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view, new Float(y)}, null,
                    changeQuickRedirect, true, 12253, new Class[]{View.class, float.class}, boolean.class);
        }
        if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) {
            return false;
        }
        int rawY = (int) y;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int top = location[1];
        int bottom = top + view.getHeight();
        // Only the vertical span is tested, exclusive at both ends; the horizontal position plays
        // no part.
        return rawY > top && rawY < bottom;
    }

    /**
     * 寻找点击事件的view
     *
     * @param view
     * @param motionEvent 点击事件
     * @return
     */
    public static View searchClickView(View view, MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{view, motionEvent}, null,
                changeQuickRedirect, true, 12254, new Class[]{View.class, MotionEvent.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, null,
                    changeQuickRedirect, true, 12254, new Class[]{View.class, MotionEvent.class}, View.class);
        }
        // Stays null unless a child search returns a view that has a click listener.
        View subView = null;
        boolean isInView = validateZone(view, motionEvent);
        Log.e("searchClickView", " isInView: " + isInView + " searchClickView: " + view.toString());
        // A point outside this view, or a view that is not VISIBLE, rules out this view and its
        // whole subtree.
        if (!isInView || view.getVisibility() != View.VISIBLE) {
            view = null;
        } else {
            if (view instanceof ViewGroup) {
                ViewGroup parentView = (ViewGroup) view;
                int count = parentView.getChildCount();
                // Children are tried from the last index to the first, so when siblings overlap,
                // the child drawn last (on top) wins.
                for (int i = count - 1; i >= 0; i--) {
                    View itemView = parentView.getChildAt(i);
                    // The recursive call returns either a view with a click listener or null, so
                    // checkEvent on the result passes only for a real clickable hit.
                    subView = searchClickView(itemView, motionEvent);
                    if (checkEvent(subView)) {
                        view = subView;
                        break;
                    }
                }
            }
        }
        // A clickable descendant takes priority over the view itself, so a clickable button inside
        // a clickable card yields the button; otherwise this view is returned only if it has a
        // listener.
        if (checkEvent(subView))
            return subView;
        if (checkEvent(view))
            return view;
        else {
            return null;
        }
    }

    /**
     * 是否有监听点击事件
     *
     * @param v
     * @return true 有 false 没有
     */
    public static boolean checkEvent(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, null,
                changeQuickRedirect, true, 12255, new Class[]{View.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{v}, null,
                    changeQuickRedirect, true, 12255, new Class[]{View.class}, boolean.class);
        }
        // Null counts as not clickable; the listener is looked up through mListenerInfo rather
        // than a field directly on View.
        return v != null && (ViewEventUtils.getOnClickListenerV14(v) != null);
    }

    /**
     * 获取View 点击事件
     *
     * @param v
     * @return
     */
    public static View.OnClickListener getOnClickListenerV(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, null,
                changeQuickRedirect, true, 12256, new Class[]{View.class}, View.OnClickListener.class)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{v}, null,
                    changeQuickRedirect, true, 12256, new Class[]{View.class}, View.OnClickListener.class);
        }
        // Reads a private mOnClickListener field declared on View itself; each reflection failure
        // below is logged and leaves the result null.
        android.view.View.OnClickListener retrievedListener = null;
        try {
            Field field = Class.forName("android.view.View").getDeclaredField("mOnClickListener");
            field.setAccessible(true);
            retrievedListener = (android.view.View.OnClickListener) field.get(v);
        } catch (NoSuchFieldException ex) {
            Log.e("Reflection", "No Such Field.");
        } catch (IllegalAccessException ex) {
            Log.e("Reflection", "Illegal Access.");
        } catch (ClassNotFoundException ex) {
            Log.e("Reflection", "Class Not Found.");
        }
        return retrievedListener;
    }


    public static View.OnClickListener getOnClickListenerV14(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, null,
                changeQuickRedirect, true, 12257, new Class[]{View.class}, View.OnClickListener.class)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{v}, null,
                    changeQuickRedirect, true, 12257, new Class[]{View.class}, View.OnClickListener.class);
        }
        android.view.View.OnClickListener retrievedListener = null;
        try {
            // The listener is held by View's ListenerInfo object, so that holder is fetched first.
            Field fieldListenerInfo = Class.forName("android.view.View").getDeclaredField("mListenerInfo");
            Object objListenerInfo = null;
            if (fieldListenerInfo != null) {
                fieldListenerInfo.setAccessible(true); //Make the private field accessible

                // mListenerInfo is null on a view with no listener info, and the result then stays
                // null.
                objListenerInfo = fieldListenerInfo.get(v); // Get the private mListenerInfo
            }

            // mOnClickListener is read from the ListenerInfo instance found above, and only when
            // that instance exists.
            Field field = Class.forName("android.view.View$ListenerInfo").getDeclaredField("mOnClickListener");
            if (field != null && objListenerInfo != null) {
                retrievedListener = (android.view.View.OnClickListener) field.get(objListenerInfo);
            }

        } catch (NoSuchFieldException ex) {
            Log.e("Reflection", "No Such Field.");
        } catch (IllegalAccessException ex) {
            Log.e("Reflection", "Illegal Access.");
        } catch (ClassNotFoundException ex) {
            Log.e("Reflection", "Class Not Found.");
        }
        // Null means either no click listener is set or the reflective lookup failed and was
        // logged.
        return retrievedListener;
    }

}
