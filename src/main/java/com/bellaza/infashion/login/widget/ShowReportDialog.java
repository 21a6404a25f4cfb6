package com.bellaza.infashion.login.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Information dialog that back presses and outside touches cannot close; only its buttons do.
 */
public class ShowReportDialog extends Dialog {
	public static ChangeQuickRedirect changeQuickRedirect;
	private TextView mTvReportCancel;
	private TextView mTvReportSure;
	private TextView mTvInfomation;
	/**
	 * Single-button form: cancel is hidden, and the confirm button reads as retry and dismisses by
	 * default.
	 */
	public ShowReportDialog(Context context, String information) {
		super(context, R.style.login_my_dialog);
		setContentView(R.layout.dialog_show_infomation);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		mTvInfomation = (TextView) findViewById(R.id.dialog_report_title_name);
		mTvInfomation.setText(information);
		mTvReportCancel = (TextView) findViewById(R.id.dialog_report_cancel);
		mTvReportSure = (TextView) findViewById(R.id.dialog_report_ok);
		mTvReportCancel.setVisibility(View.GONE);
		mTvReportSure.setText(R.string.login_text_hint_retry);
		mTvReportSure.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
			    // A PatchProxy redirect, when present, takes the call instead of the body below.
			    if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,14801,new Class[]{View.class},Void.TYPE)){
			        PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,14801,new Class[]{View.class},Void.TYPE);
			    }else {
			        ShowReportDialog.this.dismiss();
                }
			}
		});
	}

	/**
	 * Two-button form: no message is set and only cancel dismisses. Confirm does nothing until
	 * setRightClick is called.
	 */
	public ShowReportDialog(Context context) {
		super(context, R.style.login_my_dialog);
		setContentView(R.layout.dialog_show_infomation);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		mTvReportCancel = (TextView) findViewById(R.id.dialog_report_cancel);
		mTvReportSure = (TextView) findViewById(R.id.dialog_report_ok);
		mTvInfomation = (TextView) findViewById(R.id.dialog_report_title_name);
		mTvReportCancel.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
			    if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,14802,new Class[]{View.class},Void.TYPE)){
			        PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,14802,new Class[]{View.class},Void.TYPE);
			    }else {
			        ShowReportDialog.this.dismiss();
                }
			}
		});
	}

	/**
	 *  改变 确定 按钮的点击事件
	 *
	 * @param listener
	 */
	public void setRightClick(View.OnClickListener listener) {
	    // Replaces any default dismiss. The dialog is not cancelable, so the listener should
	    // dismiss it when done.
	    if(PatchProxy.isSupport(new Object[]{listener},this,changeQuickRedirect,false,14799,new Class[]{View.OnClickListener.class},Void.TYPE)){
	        PatchProxy.accessDispatch(new Object[]{listener},this,changeQuickRedirect,false,14799,new Class[]{View.OnClickListener.class},Void.TYPE);
	    }else {
	        mTvReportSure.setOnClickListener(listener);
        }
	}

	/**
	 *  改变 提示内容
	 *
	 * @param information
	 */
	public void setInformation(String information) {
	    if(PatchProxy.isSupport(new Object[]{information},this,changeQuickRedirect,false,14800,new Class[]{String.class},Void.TYPE)){
	        PatchProxy.accessDispatch(new Object[]{information},this,changeQuickRedirect,false,14800,new Class[]{String.class},Void.TYPE);
	    }else {
	        // A null value keeps the current text.
	        if (information != null)
	            mTvInfomation.setText(information);
        }
	}

}
