/*
 * Nests two levels: data holds one object, and that object's detail list carries items of id, name
 * and url strings.
 */
package com.bellaza.infashion.friend.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * @ClassName: BeanBaseFriendPasterDetail
 */
public class BeanBaseFriendPasterDetail extends BaseBean {
    public BeanDataFriendPasterDetail data;

    /**
     * Adds only one level of wrapping, so reading items needs both data and detail to be non-null.
     */
    public static class BeanDataFriendPasterDetail {
        public List<BeanItemFriendPasterDetail> detail;
    }

    public static class BeanItemFriendPasterDetail {
        public String id;
        public String name;
        public String url;
    }
}
