/*
 * A Dialog whose show, dismiss and cancel act only when it was built with an Activity context that
 * is not finishing. dismiss and cancel also require the dialog to be showing.
 */
package com.bellaza.infashion.lib.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.bellaza.lib.in.delegate.R;

public class InBaseDialog extends Dialog {
	public Context mContextBase;

	public InBaseDialog(Context context) {
		super(context, R.style.in_base_dialog_style);
		mContextBase = context;
	}

	public InBaseDialog(Context context, int theme) {
		super(context, theme);
		mContextBase = context;
	}

	@Override
	public void show() {
		// With a non-Activity context, such as an application context, show does nothing at all.
		if(mContextBase!=null && mContextBase instanceof Activity) {
			Activity activity = (Activity) mContextBase;
			if (!activity.isFinishing()) {
				super.show();
			}
		}
	}

	@Override
	public void dismiss() {
		if(mContextBase!=null && mContextBase instanceof Activity){
			Activity activity=(Activity)mContextBase;
			// Once the activity is finishing, dismiss is skipped even if the dialog is still on
			// screen.
			if(!activity.isFinishing() && this.isShowing()){
				super.dismiss();
			}
		}
	}

	@Override
	public void cancel() {
		if(mContextBase!=null && mContextBase instanceof Activity){
			Activity activity=(Activity)mContextBase;
			if(!activity.isFinishing()&& this.isShowing() ){
				super.cancel();
			}
		}
	}
}
