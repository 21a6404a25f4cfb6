/*
 * Callback that receives either a data string or a failure type, each tagged with an int platform
 * value.
 */
package com.bellaza.infashion.lib.support;

public interface IHandleData {

    void handleData(final String arg, final int platform);

    void handleFalure(final String finishtype, final int platform);
}
