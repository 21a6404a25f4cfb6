/*
 * Callback that writes its route-key to class-name entries into the given ProtocolMap.
 */
package com.bellaza.protocol;

import com.bellaza.protocol.model.ProtocolMap;

public interface ProtocolCollector {

    void collectProtocol(ProtocolMap map);

}
