/*
 * Declares four parameterless lifecycle callbacks, destroy, stop, resume and pause, for an
 * implementer to receive.
 */
package com.bellaza.infashion.publish2.component.function.oilpainting.common;

public interface IActivityLifeCicle {
    public abstract void onDestroy();
    public abstract void onStop();
    public abstract void onResume();
    public abstract void onPause();
}
