/*
 * Receives each parsed room message as a BaseMsg subclass.
 */
package com.bellaza.lib.in.ilive.wrapper;

import com.bellaza.lib.in.ilive.wrapper.bean.BaseMsg;

public interface MessageListener {
    void onReceive(BaseMsg msg);
}
