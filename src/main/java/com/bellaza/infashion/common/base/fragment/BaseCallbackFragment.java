/*
 * Relays each Fragment lifecycle callback to the IFragmentCallback listeners in
 * mFragmentCallbacks, in the order they were registered. Every method first asks
 * PatchProxy.isSupport whether a patch is installed on changeQuickRedirect. If so,
 * PatchProxy.accessDispatch receives the arguments and the normal body is skipped, including the
 * super call and the listener loop. Otherwise each lifecycle override calls super before notifying
 * listeners. Registration only succeeds while an activity is attached and not finishing. onDetach
 * empties the list after notifying, so listeners must register again after a new attach.
 */
package com.bellaza.infashion.common.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bellaza.infashion.lib.base.inf.IFragmentCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

/**
 * Fragment生命周期回调接口,当Fragment执行生命周期回调时,遍历通知已注册的Listener
 * 均为public接口,可通过registerFragmentCallback进行接口注册
 * 对应Fragment生命周期回调具体可查看IFragmentCallback
 */
public class BaseCallbackFragment extends Fragment {

    /**
     * Static hook read by every PatchProxy.isSupport call in this class, passed together with that
     * method's own integer constant.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Desc: Fragment生命周期回调接口列表
     */
    private LinkedList<IFragmentCallback> mFragmentCallbacks = new LinkedList<>();

    /**
     * Desc: 注册Fragment生命周期回调接口
     */
    public void registerFragmentCallback(IFragmentCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 7415, new Class[]{IFragmentCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 7415, new Class[]{IFragmentCallback.class}, Void.TYPE);
        } else {
            // Registration is refused while no activity is attached or the activity is finishing,
            // so a listener passed before attach or during teardown is silently dropped and gets
            // no callbacks.
            FragmentActivity context = getActivity();
            if (context == null || context.isFinishing()) {
                return;
            }

            // Null is ignored and contains() compares with equals(), so registering the same
            // listener twice still gives one entry and one call per lifecycle event.
            if (callback != null && !mFragmentCallbacks.contains(callback)) {
                mFragmentCallbacks.add(callback);
            }
        }
    }

    /**
     * Desc: 注销Fragment生命周期回调接口
     */
    public void unregisterFragmentCallback(IFragmentCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 7416, new Class[]{IFragmentCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 7416, new Class[]{IFragmentCallback.class}, Void.TYPE);
        } else {
            // Removing an unknown or null listener does nothing, and one remove is enough because
            // register keeps duplicates out.
            if (callback != null && mFragmentCallbacks.contains(callback)) {
                mFragmentCallbacks.remove(callback);
            }
        }
    }

    /**
     * Desc: 清空Fragment生命周期回调接口
     */
    public void clearFragmentCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7417, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7417, new Class[0], Void.TYPE);
        } else {
            // Also called at the end of onDetach, so a listener lasts at most one attach cycle
            // unless it registers again.
            mFragmentCallbacks.clear();
        }
    }

    @Override
    @SuppressWarnings("deprecated")
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 7418, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 7418, new Class[]{Activity.class}, Void.TYPE);
        } else {
            // super runs first here and in every other override, so a listener's onAttach sees the
            // fragment's own attach work already done.
            super.onAttach(activity);
            // The loop walks the LinkedList iterator, so a listener must not register or
            // unregister from inside a callback; changing the list mid-loop can make the iterator
            // throw ConcurrentModificationException.
            for (IFragmentCallback callback : mFragmentCallbacks) {
                callback.onAttach(activity);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7419, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7419, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            for (IFragmentCallback callback : mFragmentCallbacks) {
                // savedInstanceState is passed through unchanged and is null on a first creation,
                // so listeners must accept null.
                callback.onCreate(savedInstanceState);
            }
        }
    }

    /**
     * Fragment的Callback方法
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7420, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7420, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onActivityCreated(savedInstanceState);
            for (IFragmentCallback callback : mFragmentCallbacks) {
                callback.onActivityCreated(savedInstanceState);
            }
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7421, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7421, new Class[0], Void.TYPE);
        } else {
            super.onStart();
            for (IFragmentCallback callback : mFragmentCallbacks) {
                callback.onStart();
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7422, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7422, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            for (IFragmentCallback callback : mFragmentCallbacks) {
                callback.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7423, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7423, new Class[0], Void.TYPE);
        } else {
            // For pause, stop and the destroy steps super also runs before the loop, so listeners
            // hear of the change after the fragment has made it, not before.
            super.onPause();
            for (IFragmentCallback callback : mFragmentCallbacks) {
                callback.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7424, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7424, new Class[0], Void.TYPE);
        } else {
            super.onStop();
            for (IFragmentCallback callback : mFragmentCallbacks) {
                callback.onStop();
            }
        }
    }

    /**
     * Fragment的Callback方法
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7425, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7425, new Class[0], Void.TYPE);
        } else {
            // The list is kept intact here so the same listeners still receive onDestroy and
            // onDetach.
            super.onDestroyView();
            for (IFragmentCallback callback : mFragmentCallbacks) {
                callback.onDestroyView();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7426, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7426, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            for (IFragmentCallback callback : mFragmentCallbacks) {
                callback.onDestroy();
            }
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7427, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7427, new Class[0], Void.TYPE);
        } else {
            super.onDetach();
            for (IFragmentCallback callback : mFragmentCallbacks) {
                callback.onDetach();
            }
            // Clearing happens only after every listener got onDetach; moving it above the loop
            // would suppress that last notification.
            clearFragmentCallbacks();
        }
    }
}
