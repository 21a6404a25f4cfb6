/*
 * Carries text info, the element being edited and the new content as public fields.
 */
package com.bellaza.infashion.module.paster.custom.events;

import com.bellaza.infashion.lib.widget.paster.TextInfo;

public class ArtTextEditApplyEvent {

    public TextInfo textInfo;
    public TextInfo.ElementInfo elementInfo;
    public String editContent;

}
