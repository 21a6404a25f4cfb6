/*
 * Wraps one TextInfo reference passed to the constructor without copying, so receivers share that
 * same object.
 */
package com.bellaza.infashion.lib.busevent.publish;

import com.bellaza.infashion.lib.widget.paster.TextInfo;

public class ShowColorSelectorOriginEvent {
    public TextInfo textInfo;

    public ShowColorSelectorOriginEvent(TextInfo textInfo) {
        this.textInfo = textInfo;
    }
}
