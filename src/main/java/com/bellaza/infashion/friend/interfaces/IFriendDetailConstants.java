/*
 * Shared constants: the string keys hot and latest, plus MAX_SUB_COMMENT_COUNT set to 4.
 */
package com.bellaza.infashion.friend.interfaces;

public interface IFriendDetailConstants {
    String HOT = "hot";
    String LATEST = "latest";

    int MAX_SUB_COMMENT_COUNT = 4;
}
