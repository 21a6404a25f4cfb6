/*
 * Carries one BeanArtText and an isBrightWord flag that defaults to false.
 */
package com.bellaza.infashion.lib.busevent.publish;

import com.bellaza.infashion.lib.bean.paster.BeanArtText;

public class SwapWordArtEvent {
    public BeanArtText artText;
    public boolean isBrightWord;

    public SwapWordArtEvent(BeanArtText artText, boolean isBrightWord) {
        // Chains so artText is assigned in one place only.
        this(artText);
        this.isBrightWord = isBrightWord;
    }

    public SwapWordArtEvent(BeanArtText artText) {
        this.artText = artText;
    }
}
