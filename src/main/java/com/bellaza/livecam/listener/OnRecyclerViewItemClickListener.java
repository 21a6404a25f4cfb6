/*
 * Single-method callback handed the live message behind a clicked list item.
 */
package com.bellaza.livecam.listener;

import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(BeanBaseLiveMsg.BeanDataLiveMsg message);
}
