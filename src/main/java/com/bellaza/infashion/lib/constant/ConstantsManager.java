/*
 * Keeps a registry of class names and, on update(), reflectively calls a no-argument static method
 * named update on each registered class, in registration order. add() ignores a name already
 * present, so each class runs once per update(); remove() drops a name so later updates skip it.
 * Each public method first asks the Robust PatchProxy whether changeQuickRedirect routes the call
 * to a patch. If it does, the method dispatches there and returns without touching the list.
 */
package com.bellaza.infashion.lib.constant;

import android.util.Log;

import com.bellaza.infashion.lib.util.ReflectUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * ConstantsManager:常量管理类
 * 已注册的常量类的静态update方法会在update()时通过反射依次调用
 */
public class ConstantsManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 已注册的常量类名列表
     */
    private final static ArrayList<String> CONSTANTS = new ArrayList<String>();

    /**
     * 方法名
     */
    private final static String METHOD_NAME = "update";

    /**
     * 将Constants与ConstantsManger绑定在一起，让ConstantsManger更新那些对象
     * @param clazz
     */
    public final static void add(Class<?> clazz) {

        if (PatchProxy.isSupport(new Object[]{clazz}, null, changeQuickRedirect, true, 9733, new Class[]{Class.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{clazz}, null, changeQuickRedirect, true, 9733, new Class[]{Class.class}, void.class);
            return;
        }
        // Entries are keyed by Class.getName(), so two Class objects with the same name count as
        // one entry.
        if (!CONSTANTS.contains(clazz.getName())) {

            CONSTANTS.add(clazz.getName());
        }
    }

    /**
     * 将对象从ConstantsManger中剔除，让ConstantsManger不更新那些对象
     * @param clazz
     */
    public final static void remove(Class clazz) {

        if (PatchProxy.isSupport(new Object[]{clazz}, null, changeQuickRedirect, true, 9734, new Class[]{Class.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{clazz}, null, changeQuickRedirect, true, 9734, new Class[]{Class.class}, void.class);
            return;
        }
        if (CONSTANTS.contains(clazz.getName())) {

            CONSTANTS.remove(clazz.getName());
        }
    }

    /**
     * 更新变量
     */
    public final static void update() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9735, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9735, new Class[0], void.class);
            return;
        }
        Iterator<String> iterator = CONSTANTS.iterator();//获取遍历器，取出当中的在常量中注册的变量

        while (iterator.hasNext()) {//循环数据，获取对应的常量中的名称

            //反射获取类
            final Class<?> classForName = ReflectUtil.getClassForName(iterator.next());

            //得到更新的方法
            Method method = ReflectUtil.getMethod(classForName, METHOD_NAME, null);

            // A class with no matching update method is skipped silently. Null is passed as both
            // target and arguments, which fits a static method that takes none.
            if (method != null) {

                ReflectUtil.reflectMethod(method, null, null);

                // Logs each class whose update was invoked, at error level under the tag cmrg.
                Log.e("cmrg", classForName.toString() + " ");
            }
        }
    }
}
