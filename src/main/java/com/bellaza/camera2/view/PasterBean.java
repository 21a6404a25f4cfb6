package com.bellaza.camera2.view;

import java.io.Serializable;

/**********
 * 功能： 贴纸model
 ********/

public class PasterBean implements Serializable {

    /**
     * The class implements Serializable, so every field must stay serializable.
     */
    public int id;

    public int index;

    // status
    public int status;

    // name
    public String name;

    // url for using
    public String url;

    // default image
    public int drawableId;

    public int type;

    // 是否处于选中状态
    public boolean selected = false;

}
