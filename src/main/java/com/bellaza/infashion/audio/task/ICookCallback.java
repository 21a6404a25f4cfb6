/*
 * Result sink for a task: a value on success or an integer error code.
 */
package com.bellaza.infashion.audio.task;

public interface ICookCallback<V> {

    void onSuccess(V t);

    void onError(int error);
}
