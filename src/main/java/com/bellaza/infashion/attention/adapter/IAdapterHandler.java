/*
 * Host callbacks for adapters. AttentionMayKnowAdapter calls only removeItem, passing null once
 * its list is empty.
 */
package com.bellaza.infashion.attention.adapter;

public interface IAdapterHandler {
    void onItemShow(int pos);
    void onFriendNewAdd();
    void loadMoreFriendNew();
    void removeItem(Object object);
    void setNoDataActivityVisiable(int visiable);
}
