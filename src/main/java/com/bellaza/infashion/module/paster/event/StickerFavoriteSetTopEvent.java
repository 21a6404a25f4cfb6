/*
 * Event carrying the id of the sticker to pin to, or unpin from, the top of favorites.
 */
package com.bellaza.infashion.module.paster.event;

/**
 * @Description: 点击收藏到顶部或者取消的event
 */

public class StickerFavoriteSetTopEvent {
    // 贴纸id
    public String mPasterId;

    public StickerFavoriteSetTopEvent(String id) {
        this.mPasterId=id;
    }
}
