/*
 * Serializable payload with three lists: talent_info, brand_info and rec_tag. Each element type is
 * Serializable, so the payload can be written out in one object graph.
 */
package com.bellaza.infashion.module.square.bean;

import java.io.Serializable;
import java.util.List;

public class BeanDataSquare2 implements Serializable{

	private static final long serialVersionUID = 9004975657786071029L;
	
	public List<BeanDataTalentInfo> talent_info;
	public List<BeanDataBrandInfo> brand_info;
	public List<BeanDataTagRec> rec_tag;
}
