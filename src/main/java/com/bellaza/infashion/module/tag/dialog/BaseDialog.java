/*
 * Abstract dialog base that keeps the host Activity and declares showLayout(int) for subclasses to
 * fill. Both constructors cast the context to Activity, so passing any other Context throws
 * ClassCastException.
 */
package com.bellaza.infashion.module.tag.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseDialog extends Dialog{
	public static ChangeQuickRedirect changeQuickRedirect;	
	protected Activity mActivity;
	protected View ivDismiss;

	public abstract void showLayout(int layout);
	
	public BaseDialog(Context context, int theme) {
		super(context, theme);
		mActivity = (Activity) context;
	}
	
	public BaseDialog(Context context) {
		super(context);
		mActivity = (Activity) context;
	}
}
