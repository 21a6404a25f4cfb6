package com.bellaza.infashion.module.tag.relationtopic;

import java.io.Serializable;

/**
 * One related topic shown by TagListView: its tag id, its title and its hot count.
 */
public class Tag implements Serializable {
    private String id;
    private String title;
    private String hotCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHotCount() {
        return hotCount;
    }

    public void setHotCount(String hotCount) {
        this.hotCount = hotCount;
    }
}
