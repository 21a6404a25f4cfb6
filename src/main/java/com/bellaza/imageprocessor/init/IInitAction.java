package com.bellaza.imageprocessor.init;

/**
 * This interface just a lazy init action
 * define your instance lazy init function in {@link #invoke()}
 */
public interface IInitAction<R /*return param type*/> {
    /**
     * When posted through InstanceLoader, this runs on its worker thread and the result goes to
     * the callback.
     */
    public R invoke();
}
