package com.bellaza.app.ilive.bean;

/**
 * 1. "timestamp": 1496323632973 // 为从 1970 年 1 月 1 日零点零分零秒到现在经过的毫秒数
 * 2. "group_id":"1" // 群 id
 * 3. "uid":"wefijdfsojglijefs"//id
 */

public class BeanHeartBeat {
    /**
     * All fields are strings; timestamp is epoch milliseconds written as decimal text.
     */
    public String timestamp;//     1496323632973 // 为从 1970 年 1 月 1 日零点零分零秒到现在经过的毫秒数
    public String group_id;//      1// 群 id
    public String uid;//           wefijdfsojglijefs
}
