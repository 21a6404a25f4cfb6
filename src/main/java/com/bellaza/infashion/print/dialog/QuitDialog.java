/*
 * Dialog with cancel and confirm buttons that attaches no behavior of its own. setOnClickListener
 * gives one listener to both buttons, so the caller tells them apart by the clicked view. Unlike
 * the upload dialogs, it keeps the default cancelable settings.
 */
package com.bellaza.infashion.print.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.dialog.BaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuitDialog extends BaseDialog{
	public static ChangeQuickRedirect changeQuickRedirect;
	private Button mBtnCancel;
	private Button mBtnConfirm;
	
	
	public QuitDialog(Context context) {
		this(context, 0);
	}
	
	public QuitDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

	private void initView() {
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16887, new Class[]{}, Void.TYPE)){
        	PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16887, new Class[]{}, Void.TYPE);
        } else {
        	setContentView(R.layout.print_dialog_quit);
            
            mBtnCancel = (Button) findViewById(R.id.btn_print_dialog_cancel);
            mBtnConfirm = (Button) findViewById(R.id.btn_print_dialog_confirm);
        }
	}
	
	/**
	 * Safe to call any time after construction, because the constructor has already run initView
	 * and found both buttons. The same listener instance is shared by both buttons, and neither
	 * click dismisses the dialog here.
	 */
	public void setOnClickListener (View.OnClickListener listener) {
		if(PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 16888, new Class[]{View.OnClickListener.class}, Void.TYPE)){
        	PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 16888, new Class[]{View.OnClickListener.class}, Void.TYPE);
        } else {
        	mBtnConfirm.setOnClickListener(listener);
            mBtnCancel.setOnClickListener(listener);
        }
    }
}
