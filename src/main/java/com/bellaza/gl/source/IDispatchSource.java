/*
 * Generic contract that maps one In value to an Out result.
 */
package com.bellaza.gl.source;

public interface IDispatchSource<In, Out> {

    public Out dispatch(In in);
}
