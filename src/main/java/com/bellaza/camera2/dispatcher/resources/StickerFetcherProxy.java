/*
 * Holds the sticker template chosen last and, on each fetch, hands it to the shared
 * StickerManager2 before returning it.
 */
package com.bellaza.camera2.dispatcher.resources;

import com.bellaza.imageprocess.manager.StickerManager2;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateLocal;

public class StickerFetcherProxy {

    private BeanStickerTemplateLocal template;

    public void setCurrentTemplate(BeanStickerTemplateLocal model) {
        template = model;
    }

    /**
     * Switches the shared StickerManager2 bitmap only when a template has been set; before that it
     * does nothing and returns null.
     */
    public BeanStickerTemplateLocal fetch() {
        if (template != null) {
            StickerManager2.getInstance().switchBitmap(template);
        }
        return template;
    }
}
