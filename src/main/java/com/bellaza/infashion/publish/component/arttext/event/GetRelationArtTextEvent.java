package com.bellaza.infashion.publish.component.arttext.event;

import com.bellaza.infashion.lib.widget.paster.ObjectDrawable;
import com.bellaza.infashion.lib.widget.paster.TextInfo;

/**
 * A related art text: it takes the place of obj when obj is set, else it is added like a new one.
 */
public class GetRelationArtTextEvent {

    public TextInfo info;
    public ObjectDrawable obj;
}
