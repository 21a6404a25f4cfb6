/*
 * Returns whether a detection should go ahead: face detection always does, and human detection
 * does on every call above 12 people but otherwise only on every third call.
 */
package com.bellaza.artechsuper.util;

public class ARDelayCalculator {

    private int humanDetectCount;

    public boolean setFaceDetectDelay(int faceCount) {
        return true;
    }

    public boolean setHumanDetectDelay(int humanCount) {
        boolean res = true;
        if (humanCount <= 12) {
            // Counters 1 and 2 give false and 3 gives true. Past 100 the counter resets to 3,
            // which keeps it bounded.
            if (humanDetectCount > 100) {
                humanDetectCount = 3;
            } else {
                humanDetectCount++;
            }
            if (humanDetectCount % 3 != 0) {
                res = false;
            }
        }
        return res;
    }
}
