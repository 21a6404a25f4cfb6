package com.bellaza.infashion.photo.component.base;

/**
 * component 初始化及数据填充
 */
public interface IComponentAction<Data> {
	/**
	 * init View
	 */
	abstract void initView();

	/**
	 * set data to view
	 */
	abstract void setDataToView(Data data);
}
