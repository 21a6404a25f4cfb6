/*
 * Pairs a signature with a policy, and has an isPossessed flag that starts as false.
 */
package com.bellaza.infashion.lib.upload.bean.upyun;

public class Bean_UPyun_Multi {
    public String signature;
    public String policy;
    public boolean isPossessed;

    public Bean_UPyun_Multi() {
        isPossessed = false;
    }
}
