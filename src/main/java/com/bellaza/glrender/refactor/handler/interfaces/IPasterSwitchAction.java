/*
 * Setters that turn individual effect features on or off, each taking true to enable;
 * IPasterSwitchFetch has a matching query for each one.
 */
package com.bellaza.glrender.refactor.handler.interfaces;

public interface IPasterSwitchAction {

    void switchMask(boolean open);

    void switchGreen(boolean open);

    void switchHuman(boolean open);

    void switchAR(boolean open);

    void switchStickerObject(boolean open);

    void switchApple(boolean open);

    void switchBling(boolean open);

    void switchDistort(boolean open);

    void switchSpecialARScene(boolean open);

    void switchSticker(boolean open);

    void switchRecorder(boolean open);

}
