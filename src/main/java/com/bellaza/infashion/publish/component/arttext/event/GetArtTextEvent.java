package com.bellaza.infashion.publish.component.arttext.event;

import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.widget.paster.TextInfo;

/**
 * A parsed art text to add to the photo. artText is the material it came from (null when the text
 * was made without one); sync asks the word lists to show the material at their top.
 */
public class GetArtTextEvent {

    public TextInfo info;
    public BeanArtText artText;
    public boolean sync;

    public GetArtTextEvent(TextInfo info) {
        this.info = info;
    }

    public GetArtTextEvent(TextInfo info, BeanArtText artText, boolean sync) {
        this.info = info;
        this.artText = artText;
        this.sync = sync;
    }
}
