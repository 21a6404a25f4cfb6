/*
 * Task contract: prepare stores the input, setCallback attaches a result sink, and eat runs the
 * work.
 */
package com.bellaza.infashion.audio.task;

public interface ICookTask<F> {

    void prepare(F f);

    void eat();

    void setCallback(ICookCallback callback);


}
