/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves.
 * Result of an SDK command (for example binding an alias).
 */
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTCmdMessage implements Serializable {
    private int action;

    @Override
    public String toString() {
        return "GTCmdMessage{action=" + action + "}";
    }
}
