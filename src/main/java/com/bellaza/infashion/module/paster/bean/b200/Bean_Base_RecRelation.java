/*
 * Response wrapper for recommended stickers: data is a list of Bean_Data_Paster, and Java
 * serialization is enabled through the fixed serialVersionUID.
 */
package com.bellaza.infashion.module.paster.bean.b200;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;

import java.io.Serializable;
import java.util.List;

/**官方推荐贴纸*/
public class Bean_Base_RecRelation  extends BaseBean implements Serializable{
	

	    private static final long serialVersionUID = 9004975657786071029L;

	    /**推荐贴纸列表*/
	    public List<Bean_Data_Paster> data;

}
