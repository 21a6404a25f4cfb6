/*
 * Carries two strings, s and diy_id, stored in the order the constructor receives them.
 */
package com.bellaza.infashion.lib.busevent.paster;

public class H5ToCustomPasterRefreshEvent {
    public H5ToCustomPasterRefreshEvent(String s, String diy_id) {
        this.s = s;
        this.diy_id = diy_id;
    }
    public String s;
    public String diy_id;
}
