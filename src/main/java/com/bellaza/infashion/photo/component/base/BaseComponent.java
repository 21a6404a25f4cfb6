/*
 * Stores the context and parent view, gives each component its own Recycler, then calls initView.
 */
package com.bellaza.infashion.photo.component.base;

import android.content.Context;
import android.view.View;

/**
 * component base
 */
public abstract class BaseComponent<Data> implements IComponentAction<Data> {
	protected Context mContext;
	protected View mVParent;
	protected Recycler mCache;

	public BaseComponent(Context context, View vParent) {
		mCache = new Recycler();
		mContext = context;
		mVParent = vParent;
		// initView runs before any subclass field initialisers, so it can rely only on these three
		// fields.
		initView();
	}

}
