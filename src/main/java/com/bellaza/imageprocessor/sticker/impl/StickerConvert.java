/*
 * Keeps one BeanStickerTemplateLocal behind a getter and setter, as the IConvertLocal
 * implementation. The stored field changes only through setLocal, and getLocal returns null until
 * setLocal has been called.
 */
package com.bellaza.imageprocessor.sticker.impl;

import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateLocal;
import com.bellaza.imageprocessor.sticker.interfaces.IConvertLocal;
import com.meituan.robust.ChangeQuickRedirect;

public class StickerConvert implements IConvertLocal<BeanStickerTemplateLocal> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BeanStickerTemplateLocal local;
    public  StickerConvert(){

    }

    public BeanStickerTemplateLocal getLocal() {
        return local;
    }

    public void setLocal(BeanStickerTemplateLocal local) {
        this.local = local;
    }

    @Override
    public void convertTo(BeanStickerTemplateLocal local) {
    }
}
