/*
 * Third-party account record: source id, real name and type, as plain strings.
 */
package com.bellaza.infashion.lib.bean.login;

public class BeanThirdParty {

	public String source_id; // 第三方id
	public String real_name; // 真实名字
	public String type;    // 第三方类型

}
