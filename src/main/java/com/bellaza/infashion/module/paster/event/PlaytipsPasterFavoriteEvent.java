/*
 * Carries one public boolean, isAdd, set once by the constructor.
 */
package com.bellaza.infashion.module.paster.event;

public class PlaytipsPasterFavoriteEvent {

    public boolean isAdd;//true: 新收藏, false:取消收藏

    public PlaytipsPasterFavoriteEvent(boolean isAdd){
        this.isAdd = isAdd;
    }
}
