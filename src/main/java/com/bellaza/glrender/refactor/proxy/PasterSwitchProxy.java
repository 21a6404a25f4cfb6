/*
 * Holds independent on/off flags for render features. They are written through the switch methods
 * of IPasterSwitchAction and read through the getters of IPasterSwitchFetch. Each flag starts
 * false and changes only through its own switch method.
 */
package com.bellaza.glrender.refactor.proxy;

import com.bellaza.glrender.refactor.handler.interfaces.IPasterSwitchAction;
import com.bellaza.glrender.refactor.handler.interfaces.IPasterSwitchFetch;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 各种操作的开关
 */
public class PasterSwitchProxy implements IPasterSwitchAction, IPasterSwitchFetch {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean stickerOn;
    private boolean maskOn;
    private boolean distortOn;
    private boolean recorderOn;
    private boolean arOn;
    private boolean greenOn;
    private boolean stickerObjectOn;
    private boolean appleOn;
    private boolean humanOn;
    private boolean specialARSceneOn;
    private boolean blingOn;

    @Override
    public boolean isStickerOn() {
        return stickerOn;
    }

    @Override
    public boolean isMaskOn() {
        return maskOn;
    }

    @Override
    public boolean isDistortOn() {
        return distortOn;
    }

    @Override
    public boolean isGreenOn() {
        return greenOn;
    }

    @Override
    public boolean isAROn() {
        return arOn;
    }

    @Override
    public boolean isRecorderOn() {
        return recorderOn;
    }

    @Override
    public boolean isStickerObjectOn() {
        return stickerObjectOn;
    }

    @Override
    public boolean isAppleOn() {
        return appleOn;
    }

    @Override
    public boolean isHumanOn() {
        return humanOn;
    }

    /**
     * Face detection is needed when distort, mask, sticker or sticker-object is on. AR, green,
     * recorder, apple, human, special AR scene and bling never ask for it on their own.
     */
    @Override
    public boolean isNeedFaceDetect() {
        return distortOn || maskOn || stickerOn || stickerObjectOn;
    }

    @Override
    public boolean isSpecialARScene() {
        return specialARSceneOn;
    }

    @Override
    public boolean isBlingOn() {
        return blingOn;
    }

    /**
     * Each switch only stores the value and triggers nothing here, so a change takes effect when a
     * caller next reads the getter.
     */
    @Override
    public void switchSticker(boolean on) {
        stickerOn = on;
    }

    @Override
    public void switchMask(boolean on) {
        maskOn = on;
    }

    @Override
    public void switchDistort(boolean on) {
        distortOn = on;
    }

    @Override
    public void switchAR(boolean on) {
        arOn = on;
    }

    @Override
    public void switchRecorder(boolean on) {
        this.recorderOn = on;
    }

    @Override
    public void switchGreen(boolean on) {
        greenOn = on;
    }

    @Override
    public void switchStickerObject(boolean on) {
        stickerObjectOn = on;
    }

    @Override
    public void switchApple(boolean on) {
        appleOn = on;
    }

    @Override
    public void switchHuman(boolean on) {
        humanOn = on;
    }

    @Override
    public void switchSpecialARScene(boolean on) {
        specialARSceneOn = on;
    }

    @Override
    public void switchBling(boolean on) {
        blingOn = on;
    }
}
