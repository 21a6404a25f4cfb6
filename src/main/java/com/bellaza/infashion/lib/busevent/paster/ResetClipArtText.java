/*
 * Carries one flag, which is final once the constructor sets it.
 */
package com.bellaza.infashion.lib.busevent.paster;

public class ResetClipArtText {
    public final boolean show;
    public ResetClipArtText(boolean show) {
        this.show = show;
    }
}
