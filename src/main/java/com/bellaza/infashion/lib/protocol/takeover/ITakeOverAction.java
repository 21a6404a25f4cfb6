/*
 * Declares the single takeover action that intent handlers implement.
 */
package com.bellaza.infashion.lib.protocol.takeover;

public interface ITakeOverAction {

    public void takeover();
}
