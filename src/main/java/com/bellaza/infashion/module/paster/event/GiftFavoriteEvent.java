/*
 * Event type built from a local sticker bean and a favorite flag.
 */
package com.bellaza.infashion.module.paster.event;

import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;

public class GiftFavoriteEvent {

    //用户是否收藏此贴纸，true是，false否
    public GiftFavoriteEvent(Bean_Local_Paster bean, boolean isFavor) {

    }
}
