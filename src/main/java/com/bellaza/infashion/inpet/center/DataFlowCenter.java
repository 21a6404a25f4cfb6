/*
 * Keeps the list of registered data flows, where register skips flows already present by equals,
 * and subclasses decide in sendData how a message reaches them.
 */
package com.bellaza.infashion.inpet.center;

import java.util.ArrayList;
import java.util.List;

public abstract class DataFlowCenter {

    protected List<IDataFlow> mDataFlows = new ArrayList<>();


    public void register(IDataFlow dataFlows) {
        if (!mDataFlows.contains(dataFlows)) {
            mDataFlows.add(dataFlows);
        }
    }


    public void unregister(IDataFlow dataFlows) {
        mDataFlows.remove(dataFlows);
    }


    public abstract void sendData(int type, Object data);
}
