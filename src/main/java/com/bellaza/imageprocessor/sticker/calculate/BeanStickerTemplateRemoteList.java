/*
 * Top-level holder for a template list response: new-content flags, the BeanStickerTemplateRemote
 * list and an AR guide.
 */
package com.bellaza.imageprocessor.sticker.calculate;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BeanStickerTemplateRemoteList {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean have_new;
    public List<BeanStickerTemplateRemote> templates;
    public BeanARGuide ar_guide;
    public boolean ar_have_new;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6286, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6286,
                    new Class[0], String.class);
        }
        // Delegates to the list's own toString, so a null templates field throws
        // NullPointerException unless PatchProxy handles the call.
        return templates.toString();
    }
}
