/*
 * Base for components that show a single item: it adds to BaseComponent the item's photo detail
 * and a toolbar callback, which subclasses read after the setters below have been called.
 */
package com.bellaza.infashion.photo.component.base;

import android.content.Context;
import android.view.View;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.photo.component.interfaces.PhotoCellAction;
import com.bellaza.infashion.photo.component.interfaces.PhotoToolBarAction;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 以Item为单位的组件
 */
public abstract class BaseCellComponent<Data> extends BaseComponent<Data> implements PhotoCellAction {
	public static ChangeQuickRedirect changeQuickRedirect;

    protected PhotoToolBarAction mToolBarAction;
	protected BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail mPhotoDetail;

	/**
	 * The super constructor calls initView, so a subclass's initView runs before setPhotoData or
	 * setPhotoToolBarAction can be called; at that point mPhotoDetail and mToolBarAction are still
	 * null.
	 */
	public BaseCellComponent(Context context, View vParent) {
		super(context, vParent);
	}

	public void setPhotoData(BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail data) {
		mPhotoDetail = data;
	}

    public void setPhotoToolBarAction(PhotoToolBarAction toolBarAction) {
        mToolBarAction = toolBarAction;
    }

}
