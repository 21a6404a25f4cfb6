/*
 * Carries one paster id string, stored as given.
 */
package com.bellaza.infashion.lib.busevent.paster;

public class RefreshPasterRelation {

    public RefreshPasterRelation(String pasterid) {
        mPasterId = pasterid;
    }

    public String mPasterId;
}
