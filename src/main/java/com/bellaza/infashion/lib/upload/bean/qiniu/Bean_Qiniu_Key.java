/*
 * Key, keyOrigin and keyFullHD together, with an isPossessed flag that starts as false.
 */
package com.bellaza.infashion.lib.upload.bean.qiniu;

public class Bean_Qiniu_Key {
    public String key;
    public String keyOrigin;
    public String keyFullHD;
    public boolean isPossessed;

    public Bean_Qiniu_Key() {
        isPossessed = false;
    }
}
