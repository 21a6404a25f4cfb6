/*
 * Generic callback receiving one frame's data and returning an int.
 */
package com.bellaza.imagecapture.adrian;

public interface IFrameFetch<Data> {
    public abstract int onFetched(Data data);
}
