/*
 * Switches which fragment is visible in one container. In a single transaction it hides the
 * container's other fragments, then shows the fragment tagged with the class name, or instantiates
 * and adds it if none is found. The class name is used as both the class to create and the tag.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Fragment切换：同一容器里只显示一个，其余隐藏
 */
public class FragmentUtil {

    /**
     * 显示类名为fragmentName的Fragment（以类名为tag），第一次显示时创建并加入容器；容器里其他Fragment隐藏
     */
    public static void addOrShowFragment(Context context, FragmentManager fragmentManager, String fragmentName, int containerId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                // Fragments are matched by container id; fragments in other containers are left as
                // they are.
                if (f != null && f.getId() == containerId && !fragmentName.equals(f.getTag())) {
                    transaction.hide(f);
                }
            }
        }
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentName);
        if (fragment == null) {
            fragment = Fragment.instantiate(context, fragmentName);
            transaction.add(containerId, fragment, fragmentName);
        } else {
            transaction.show(fragment);
        }
        // Allowing state loss lets this commit after onSaveInstanceState without throwing, but the
        // switch is lost if the state is later restored.
        transaction.commitAllowingStateLoss();
    }
}
