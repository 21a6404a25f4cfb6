/*
 * Callback pair for passing sync data as an untyped Object.
 */
package com.bellaza.infashion.publish2.component.interfaces;

public interface IDataSyncListener {
    void dataSync(Object data);

    void callDataSync(Object data);
}
