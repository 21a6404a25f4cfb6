/*
 * Event wrapping the BeanDataAppUpdate info for an update that the server forces.
 */
package com.bellaza.infashion.lib.busevent;

import com.bellaza.infashion.lib.bean.BeanDataAppUpdate;

public class ForceUpdateByServerEvent {
    public BeanDataAppUpdate updateInfo;

    public ForceUpdateByServerEvent(BeanDataAppUpdate updateInfo) {
        this.updateInfo = updateInfo;
    }
}
