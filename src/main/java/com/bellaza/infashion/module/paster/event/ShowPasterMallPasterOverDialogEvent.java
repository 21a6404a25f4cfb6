/*
 * Event carrying the local sticker bean for a dialog about a sticker taken off sale.
 */
package com.bellaza.infashion.module.paster.event;

import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;

public class ShowPasterMallPasterOverDialogEvent {
    // 下架
    public Bean_Local_Paster mPaster;

    public ShowPasterMallPasterOverDialogEvent(Bean_Local_Paster paster) {
        this.mPaster = paster;
    }
}
