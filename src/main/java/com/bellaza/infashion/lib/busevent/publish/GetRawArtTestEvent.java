/*
 * Event payload that carries a list of BeanArtText items and an isFromMagic flag.
 */
package com.bellaza.infashion.lib.busevent.publish;

import com.bellaza.infashion.lib.bean.paster.BeanArtText;

import java.util.List;

public class GetRawArtTestEvent {
    public boolean isFromMagic;
    public List<BeanArtText> artTexts;
}
