/*
 * A participant that joins a center, sends messages through it, and handles incoming ones.
 */
package com.bellaza.infashion.inpet.center;

public interface IDataFlow {

    void register(DataFlowCenter dataFlowCenter);

    void unregister();

    void sendData(int type, Object data);

    void handleData(int type, Object data);

}
