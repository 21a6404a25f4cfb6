/*
 * Detector contract: process a byte buffer with three ints, aggregate, and copy.
 */
package com.bellaza.detector;

public interface IDetector {

    public void detect(byte[] nv21, int format, int width, int height);

    public void aggregation(byte[] nv21, int format, int width, int height);

    public IDetector clone();
}
