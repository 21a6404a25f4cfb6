/*
 * Bundles an id, a flag and a tag list, all given together at construction and kept as public
 * mutable fields.
 */
package com.bellaza.infashion.lib.busevent.publish;

import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;

import java.util.List;

public class PublishVideoStartEvent {
    public long id;
    public boolean isOpenThemeAty;
    public List<BeanPublishTag> tagList;

    public PublishVideoStartEvent(long id, boolean isOpenThemeAty, List<BeanPublishTag> tagList) {
        this.id = id;
        this.isOpenThemeAty = isOpenThemeAty;
        // Stores the caller's list reference as is, so later changes to that list show through
        // this event.
        this.tagList = tagList;
    }
}
