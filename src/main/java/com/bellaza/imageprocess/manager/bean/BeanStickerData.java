/*
 * Response shape for a sticker list request: a base bean whose data field holds a list of remote
 * sticker templates.
 */
package com.bellaza.imageprocess.manager.bean;

import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateRemote;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanStickerData extends BaseBean {
    public BeanStickerItem data;

    public static class BeanStickerItem{
        public List<BeanStickerTemplateRemote> items;
    }

}
