/*
 * Single action that DeviceSupport runs through its chosen executor.
 */
package com.bellaza.infashion.lib.utils.support;

public interface IExecutable {
    public void execute();
}
