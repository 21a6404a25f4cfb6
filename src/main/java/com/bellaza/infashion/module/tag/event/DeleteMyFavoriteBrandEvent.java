/*
 * Event carrying a brand id and a favorite flag, which default to null and false.
 */
package com.bellaza.infashion.module.tag.event;

/**
 * @Title: 删除我喜欢的品牌事件
 * @Package com.bellaza.infashion.module.tag.event
 */
public class DeleteMyFavoriteBrandEvent {
    public String id;
    public boolean isFavorite;
}
