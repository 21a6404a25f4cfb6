/*
 * Intent extra keys from which the payload receiver reads its data.
 */
package com.bellaza.lib.comm.pushcore;

public class PushConstants {

    public static final String PUSH_EXTRAS = "push_extras";
    public static final String PUSH_MESSAGE = "key_push_message";

}
