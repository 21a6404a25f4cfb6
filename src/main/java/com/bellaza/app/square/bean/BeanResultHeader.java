package com.bellaza.app.square.bean;

/**
 * @Desc 某个类型的搜索结果的头部信息
 */

public class BeanResultHeader {

    /**
     * type tells which kind of search result this header belongs to.
     */
    public int type; // 类型
    public String text; // 文本
    public boolean hasFolded = true;// 是否折叠（是否显示为只有一行）
}
