package com.bellaza.infashion.publish.component.arttext.event;

import com.bellaza.infashion.lib.widget.paster.TextInfo;

/**
 * The edited content of one element of an art text, to be rendered and applied.
 */
public class ArtTextEditApplyEvent {

    public TextInfo textInfo;
    public TextInfo.ElementInfo elementInfo;
    public String editContent;
}
