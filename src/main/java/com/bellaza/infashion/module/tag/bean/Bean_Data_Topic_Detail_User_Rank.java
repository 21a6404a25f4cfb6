/*
 * Serializable holder for the ranked list of topic users.
 */
package com.bellaza.infashion.module.tag.bean;

import java.io.Serializable;
import java.util.List;

public class Bean_Data_Topic_Detail_User_Rank implements Serializable {
	public List<Bean_Data_Topic_Detail_User> list;
}
