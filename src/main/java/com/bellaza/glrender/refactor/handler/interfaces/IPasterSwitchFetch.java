/*
 * Read side of the feature switches, with one query per IPasterSwitchAction setter plus
 * isNeedFaceDetect, which has no setter there.
 */
package com.bellaza.glrender.refactor.handler.interfaces;

public interface IPasterSwitchFetch {

    boolean isMaskOn();

    boolean isGreenOn();

    boolean isAppleOn();

    boolean isBlingOn();

    boolean isDistortOn();

    boolean isRecorderOn();

    boolean isNeedFaceDetect();

    boolean isHumanOn();

    boolean isAROn();

    boolean isSpecialARScene();

    boolean isStickerOn();

    boolean isStickerObjectOn();
}
