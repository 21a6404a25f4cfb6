/*
 * Lets a list of detectors act as one detector: detect and aggregation pass the same four
 * arguments to each element in list order, and clone rebuilds the list element by element.
 */
package com.bellaza.detector;

import java.util.ArrayList;

public class CompositDetector extends ArrayList<IDetector> implements IDetector {

    @Override
    public void detect(byte[] data, int format, int facing, int displayOrientation) {
        for (IDetector detector : this) {
            detector.detect(data, format, facing, displayOrientation);
        }
    }

    @Override
    public IDetector clone() {
        CompositDetector clone = new CompositDetector();
        for (int i = 0; i < this.size(); i++) {
            // Adds each element's own clone rather than the element itself, keeping the original
            // order.
            clone.add(this.get(i).clone());
        }
        return clone;
    }

    @Override
    public void aggregation(byte[] data, int format, int facing, int displayOrientation) {
        for (IDetector detector : this) {
            detector.aggregation(data, format, facing, displayOrientation);
        }
    }

}
