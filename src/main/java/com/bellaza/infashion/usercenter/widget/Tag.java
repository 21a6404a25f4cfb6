package com.bellaza.infashion.usercenter.widget;

import java.io.Serializable;

/**
 * One tag shown by TagListView. textcolor and backgroundResId are resource ids; 0 means the
 * list's default.
 */
public class Tag implements Serializable {
    private int id;
    private String title;
    private int textcolor;
    private int backgroundResId;

    public Tag() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTextcolor() {
        return textcolor;
    }

    public void setTextcolor(int textcolor) {
        this.textcolor = textcolor;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }
}
