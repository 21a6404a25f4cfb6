/*
 * Data event carrying the TextInfo for which a color selector should be shown; the reference is
 * stored as passed.
 */
package com.bellaza.infashion.publish2.event.dataevent;

import com.bellaza.infashion.lib.widget.paster.TextInfo;

public class ShowColorSelectorEvent extends DataEvent {

    public TextInfo textInfo;

    public ShowColorSelectorEvent(TextInfo textInfo) {
        this.textInfo = textInfo;
    }

}
