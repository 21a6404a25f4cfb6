/*
 * In-memory form of one sticker template: the same metadata fields as BeanStickerTemplateRemote,
 * plus loaded BeanSticker and BeanMask arrays and a bling Bitmap, so each frame can use them
 * directly.
 */
package com.bellaza.imageprocessor.sticker.calculate;

import android.graphics.Bitmap;

/**
 * 本地特效实体
 * 在合并的同时计算好纹理并且，加载进内存，后期每帧直接使用
 */
public class BeanStickerTemplateLocal {
    public int id;
    public String name;
    public int type;
    public String filter;
    public String url;
    public String type_id;
    public int version;
    public String distort;
    public String[] distort_multi;
    public int distort_size;
    public int modeltype;
    public int amount;
    public int random_begin;
    public int[] event_id;


    public int from;//0服务端 1本地
    public BeanBlingRemote bling;
    public Bitmap blingBmp;
    public BeanSticker[] stickers;
    public BeanMask[] masks;
}
