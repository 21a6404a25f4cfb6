/*
 * Array form of StickerConvert: keeps a BeanStickerTemplateLocal array behind a getter and setter,
 * as the IConvertLocalAR implementation.
 */
package com.bellaza.imageprocessor.sticker.impl;

import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateLocal;
import com.bellaza.imageprocessor.sticker.interfaces.IConvertLocalAR;
import com.meituan.robust.ChangeQuickRedirect;

public class StickerConvertAR implements IConvertLocalAR<BeanStickerTemplateLocal> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The array is stored and returned as the same reference, without copying, so callers of
     * getLocal and setLocal share one array.
     */
    private BeanStickerTemplateLocal[] locals;
    public StickerConvertAR(){

    }
    public BeanStickerTemplateLocal[] getLocal() {
        return locals;
    }

    public void setLocal(BeanStickerTemplateLocal[] locals) {
        this.locals = locals;
    }

    @Override
    public void convertTo(BeanStickerTemplateLocal[] locals) {

    }
}
