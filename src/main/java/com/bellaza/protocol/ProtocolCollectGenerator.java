/*
 * Fills a ProtocolMap from its collectors at most once per instance. The first collect that
 * finishes builds the collector list and runs each collector, and later calls return without
 * touching the map they are given.
 */
package com.bellaza.protocol;

import com.bellaza.protocol.model.ProtocolMap;

import java.util.ArrayList;
import java.util.List;

public class ProtocolCollectGenerator {

    private List<ProtocolCollector> collectors = new ArrayList<>();

    private boolean collected = false;

    public void collect(ProtocolMap protocols) {
        if (!collected) {
            // initCollectors appends to the list, so without the flag each call would add the
            // collector again.
            initCollectors();
            for (ProtocolCollector collector : collectors) {
                collector.collectProtocol(protocols);
            }
            collected = true;
        }
    }

    private void initCollectors() {
        collectors.add(new ProtocolCollectorImpl$$libindelegate());
    }

}
