/*
 * Serializable story record: an id, its ordered nodes, a local and a remote cover, and draft and
 * status flags. Its clone is shallow, so the copy shares the nodes list and both covers with the
 * original.
 */
package com.bellaza.infashion.lib.bean.story;

import java.io.Serializable;
import java.util.List;

public class BeanStory implements Serializable, Cloneable {
    public long id;
    public List<BeanStoryNode> nodes;
    public BeanStoryCover cover;
    public BeanStoryCoverRemote coverRemote;
    /**
     * A new story starts as a draft until this is cleared.
     */
    public boolean isDraft = true;
    public String remoteId;
    public int status;
    public boolean isReEdit;
    public boolean hasInvalidNode;
    public boolean isCrashed;

    @Override
    public Object clone() throws CloneNotSupportedException {
        BeanStory beanStory = null;
        try {
            // This cannot throw because the class implements Cloneable, so null is not returned in
            // practice. The nodes are not copied here, unlike BeanStoryNode.clone, which copies
            // its images.
            beanStory = (BeanStory) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return beanStory;
    }
}
