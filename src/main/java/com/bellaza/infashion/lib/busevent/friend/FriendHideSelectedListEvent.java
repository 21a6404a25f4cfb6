/*
 * Carries one integer type code, stored without checking its range.
 */
package com.bellaza.infashion.lib.busevent.friend;

public class FriendHideSelectedListEvent {

    public FriendHideSelectedListEvent(int type){
        mType = type;
    }

    public int mType;
}
