/*
 * Two-button confirmation dialog: the continue button cancels the dialog itself, while the exit
 * button does nothing until a caller passes a listener to setExitClickListener. Each method first
 * asks Robust's PatchProxy whether a patch is registered on changeQuickRedirect and, if one is,
 * dispatches to it instead of running the local body.
 */
package com.bellaza.infashion.album.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description:退出确认弹框
 */
public class ExitConfirmDialog extends InBaseDialog
{
	public static ChangeQuickRedirect changeQuickRedirect;
	TextView mTvExit;
	TextView mTvContinue;
	public ExitConfirmDialog(Context context){
		super(context);
		setContentView(R.layout.dialog_exit_confirm);
		mTvExit= (TextView) findViewById(R.id.in_base_dialog_exit);
		mTvContinue= (TextView) findViewById(R.id.in_base_dialog_continue);
		mTvContinue.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6619, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6619, new Class[]{View.class}, Void.TYPE);
				} else {
					// Uses cancel rather than dismiss, so a cancel listener set on the dialog also
					// runs.
					cancel();
				}
			}
		});
	}
	public void setExitClickListener(View.OnClickListener l) {
		if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 6618, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 6618, new Class[]{View.OnClickListener.class}, Void.TYPE);
		} else {
			// Replaces any earlier exit listener; passing null leaves the button doing nothing.
			mTvExit.setOnClickListener(l);
		}
	}
}
