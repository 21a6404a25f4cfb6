/*
 * Remote description of a sticker template with its element and mask lists. Identity rests on id
 * alone: equals and hashCode both use it, so two templates with the same id but different content
 * count as one in sets and maps. clone() is a shallow Object.clone, so a copy shares its lists,
 * arrays and bling with the original.
 */
package com.bellaza.imageprocessor.sticker.calculate;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BeanStickerTemplateRemote implements Cloneable{

    /**
     * Values for the from field.
     */
    public static final int FROM_SERVER = 0;
    public static final int FROM_LOCAL = 1;
    /**
     * Values for statusLocal, which starts at CODE_INIT.
     */
    public static final int CODE_INIT = 0;
    public static final int CODE_COMPLETE = 1;
    public static final int CODE_DOWNLOADING = 2;
    public static final int CODE_NO_EFFECT = 3;
    public static final int TYPE_HAS_NONE = 0;

    public static ChangeQuickRedirect changeQuickRedirect;

    public int random_begin;
    public String type_id;
    public int id;
    public String name;
    public int type;
    public String cover;
    public int status;
    public String filter;
    public String url;
    public String distort;
    public String[] distort_multi;
    public int distort_size;
    public int version;
    public boolean is_new;
    public int modeltype;
    public int[] event_id;
    public BeanBlingRemote bling;
    public List<BeanStickerElementRemote> elements;
    public List<BeanMaskRemote> mask;
    /**
     * Where the sticker comes from: FROM_SERVER or FROM_LOCAL.
     */
    public int from;

    public int statusLocal = CODE_INIT;//圈圈展示状态

    @Override
    public boolean equals(Object o) {
        // Example: templates with id 7 and different names compare equal; null fails instanceof
        // and gives false. Subclass instances also pass instanceof.
        if(this == o){
            return true;
        }else if(o instanceof BeanStickerTemplateRemote){
            return id == ((BeanStickerTemplateRemote)o).id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returning id keeps hashCode consistent with equals, so equal templates land in the same
        // hash bucket.
        return id;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A PatchProxy replacement supplies the copy if reported. Otherwise Object.clone copies
        // the fields by reference, so changing elements in the copy also changes them in the
        // original.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6285, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6285,
                    new Class[0], Object.class);
        }
        return super.clone();
    }
}
