/*
 * Data event pairing a TextInfo with one of its ElementInfo entries; both are stored as passed,
 * and either may be null since nothing checks them.
 */
package com.bellaza.infashion.publish2.event.dataevent;

import com.bellaza.infashion.lib.widget.paster.TextInfo;

public class RequestArtTextEditInfoEvent extends DataEvent {

    public TextInfo.ElementInfo element;
    public TextInfo info;

    public RequestArtTextEditInfoEvent(TextInfo info, TextInfo.ElementInfo element){
        this.info = info;
        this.element = element;
    }

}
