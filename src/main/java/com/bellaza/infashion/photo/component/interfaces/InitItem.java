package com.bellaza.infashion.photo.component.interfaces;

import android.view.ViewGroup;

/**
 * item初始化及填充
 */

public interface InitItem {

	/**
	 * 加载布局文件，添加到全局parent(#mParent)中
	 *
	 * @param parent parent中包含的是item布局
	 */
	abstract void initItem(ViewGroup parent);

}
