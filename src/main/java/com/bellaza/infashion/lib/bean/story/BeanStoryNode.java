/*
 * Serializable node of a story: a dated entry with a title, a description, a layout name and a
 * list of images, plus edit and deletion flags. reset clears the chosen layout and zeroes each
 * image's display rectangle. clone builds a new images list filled with per-image clones, so the
 * copy's list can change without touching the original's.
 */
package com.bellaza.infashion.lib.bean.story;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BeanStoryNode implements Serializable, Cloneable {
    public long id;
    public long date;
    public String title;
    public String description;
    public List<BeanStoryNodeImage> images;
    public String remoteId;
    public String location;
    public String layout_name;
    public int status; // 见BeanPhoto.java
    public boolean is_delete;
    public List<String> mPassArttext;
    public List<String> mPassPaster;
    public boolean titleEdited;
    public boolean descEdited;

    public boolean generateComplete;

    /**
     * Sets layout_name to null and skips the images step when the list is null. Each image must
     * have a non-null ImageItem, because resetShowRect calls into it.
     */
    public void reset() {
        layout_name = null;
        if (images != null) {
            for (BeanStoryNodeImage image: images) {
                image.resetShowRect();
            }
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        BeanStoryNode beanStoryNode = null;
        try {
            beanStoryNode = (BeanStoryNode) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // The list is always a fresh one, even when the source has no images, so the copy never
        // shares this list. The mPassArttext and mPassPaster lists are still shared with the
        // original.
        beanStoryNode.images = new ArrayList<>();
        if (images != null && images.size() > 0) {
            BeanStoryNodeImage simpleImg;
            for (int i = 0; i < images.size(); i++) {
                simpleImg = images.get(i);
                // BeanStoryNodeImage.clone adds no copying of its own fields beyond what
                // super.clone does.
                beanStoryNode.images.add((BeanStoryNodeImage) simpleImg.clone());
            }
        }
        return beanStoryNode;
    }
}
