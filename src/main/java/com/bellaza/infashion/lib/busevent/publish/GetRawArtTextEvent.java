/*
 * No constructor, so artTexts starts null and isFromMagic false until callers assign them.
 */
package com.bellaza.infashion.lib.busevent.publish;

import com.bellaza.infashion.lib.bean.paster.BeanArtText;

import java.util.List;

public class GetRawArtTextEvent {
    public List<BeanArtText> artTexts;
    public boolean isFromMagic;
}
