/*
 * Single-method callback interface; implementers decide what cancelSearching does.
 */
package com.bellaza.infashion.friend.interfaces;

public interface ICancelSearching {
    void cancelSearching();
}
