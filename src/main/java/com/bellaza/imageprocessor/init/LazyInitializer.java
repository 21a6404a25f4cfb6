/*
 * Holds a value that is produced later on InstanceLoader's worker thread and lets other threads
 * wait for it. init posts the producing action, and its result reaches setValue, which stores it
 * and opens the ConditionVariable; getValue blocks until then. Once opened, the lock stays open,
 * so later getValue calls return at once, and a further setValue replaces the value.
 */
package com.bellaza.imageprocessor.init;

import android.os.ConditionVariable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 延迟初始化
 */
public class LazyInitializer<T /*object instance type*/> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private T value;
    private final ConditionVariable lock = new ConditionVariable();

    /**
     * Exposed so callers can wait with a timeout through block(long) instead of the unbounded wait
     * in getValue.
     */
    public final ConditionVariable getLock() {
        return lock;
    }

    public final T getValue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6093, new Class[0], Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6093, new Class[0], Object.class);
        }
        // Blocks with no timeout: if init is never called, this never returns. If the action
        // threw, it returns null.
        lock.block();
        return value;
    }

    public final void setValue(final T value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 6094, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 6094, new Class[]{Object.class}, Void.TYPE);
        } else {
            this.value = value;
            lock.open();
        }
    }

    public void init(final IInitAction<T> action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 6095, new Class[]{IInitAction.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 6095, new Class[]{IInitAction.class}, Void.TYPE);
        } else {
            InstanceLoader.INSTANCE().post(action, new IInitExtAction<Void, T>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Void invoke(T t) {
                    if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 6097, new Class[]{Object.class}, Void.class)) {
                        return (Void) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 6097, new Class[]{Object.class}, Void.class);
                    }
                    setValue(t);
                    return null;
                }
            });
        }
    }

    /**
     * This method declares its own T, separate from the class parameter. The result goes only to
     * the callback, so value is not set, and getValue stays blocked unless setValue is called
     * elsewhere.
     */
    public <T> void init(IInitAction<T> action, IInitExtAction<Void, T> callback) {
        if (PatchProxy.isSupport(new Object[]{action, callback}, this, changeQuickRedirect, false, 6096, new Class[]{IInitAction.class, IInitExtAction.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action, callback}, this, changeQuickRedirect, false, 6096, new Class[]{IInitAction.class, IInitExtAction.class}, Void.TYPE);
        } else {
            InstanceLoader.INSTANCE().post(action, callback);
        }
    }
}
