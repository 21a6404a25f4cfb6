/*
 * Response bean for the balance request: data holds the current surplus and a list of entries,
 * each pairing an id with a value.
 */
package com.bellaza.infashion.lib.pay;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
  * @Description:支付余额相关内容
 **/
public class BeanPayBalance extends BaseBean{

    public BeanBalance data;

    public static class BeanBalance{
        public String surplus;
        public List<BeanList> list;
    }
    public static class BeanList{
        public String value;
        public String id;
    }
}
