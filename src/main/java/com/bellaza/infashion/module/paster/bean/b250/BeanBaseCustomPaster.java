/*
 * Wrapper carrying a single Bean_Data_Paster; it declares no Serializable of its own, unlike its
 * sibling wrappers.
 */
package com.bellaza.infashion.module.paster.bean.b250;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;

public class BeanBaseCustomPaster extends BaseBean {
    public Bean_Data_Paster data;
}
