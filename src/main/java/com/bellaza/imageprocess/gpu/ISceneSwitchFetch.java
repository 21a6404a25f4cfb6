/*
 * Read-only state queries implemented by ARSceneRenderConfig, covering the paster, distort,
 * green-screen, AR, sticker-object, apple and mask flags.
 */
package com.bellaza.imageprocess.gpu;

public interface ISceneSwitchFetch {


    public boolean isPasterOn();

    public boolean isPasterDistortOn();

    public boolean isPasterStickerOn();

    public boolean isBeautyDistortOn();

    public boolean isDistortOn();

    public boolean isGreenOn();

    public boolean isAROn();

    public boolean isStickerObjectOn();

    public boolean isAppleOn();

    public boolean isMaskOn();
}
