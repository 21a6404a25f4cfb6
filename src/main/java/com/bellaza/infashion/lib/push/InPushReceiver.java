/*
 * Declares a receiver that adds nothing and inherits all behavior from JYPushReceiver.
 */
package com.bellaza.infashion.lib.push;

import com.bellaza.lib.comm.pushcore.JYPushReceiver;

public class InPushReceiver extends JYPushReceiver {

    public InPushReceiver() {
    }

}
