/*
 * Receives the parsed sticker template lists from a loader, together with the boolean isLocal that
 * the loader passes.
 */
package com.bellaza.imageprocessor.sticker.interfaces;

import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateRemoteList;

public interface ILocalDataListener {
    void onLocalDataFetched(boolean isLocal, BeanStickerTemplateRemoteList[] list );
}
