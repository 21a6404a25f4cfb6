package com.bellaza.infashion.module.paster.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Bean_Local_Series implements Serializable {

    /**
     * fields is used when stored in database
     */
    public String id;
    public String name;
    public String icon;
    public String url;
    public int type;

    /**
     * fields is used only on ui
     */
    public List<Bean_Local_Paster> pasters = new ArrayList<Bean_Local_Paster>();
    public boolean hasMore; //磁盘保存 内存不保存
    public int page;  //磁盘保存 内存不保存

}
