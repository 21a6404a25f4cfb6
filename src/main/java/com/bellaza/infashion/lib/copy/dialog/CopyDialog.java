/*
 * Shows a two-button dialog built from a layout: the copy button passes the content string given
 * at construction to ShareUtil.copy and then closes the dialog, while the cancel button only
 * closes it. Views are looked up once in the constructor, but click listeners are attached in
 * onStart, so they are in place from the first time the dialog is shown.
 */
package com.bellaza.infashion.lib.copy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bellaza.infashion.lib.R;
import com.bellaza.infashion.lib.share.util.ShareUtil;

public class CopyDialog extends Dialog implements View.OnClickListener{
	private static final String TAG = "CopyDialog";
	private Context mContext;
	private View mVCopy;
	private View mVCancel;

	private String mContent = "";

	public CopyDialog(Context context, int theme, String content)
	{
		super(context, theme);
		mContext = context;
		mContent  = content;
		initViews();
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every show, so the listeners are set again each time; the views already
		// exist because initViews ran in the constructor.
		setListeners();
	}

	private void initViews(){
		this.setContentView(R.layout.business_copy_dialog);
		mVCopy = findViewById(R.id.ll_business_copy);
		mVCancel = findViewById(R.id.tv_business_cancel);
	}

	private void setListeners(){
		mVCopy.setOnClickListener(this);
		mVCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == R.id.ll_business_copy){
			gotoCopy();
		}else if (id == R.id.tv_business_cancel) {
			gotoCancel();
		}
	}

	private void gotoCopy(){
		// A null or empty content skips the copy, but the dialog is dismissed either way.
		if(!TextUtils.isEmpty(mContent)){
			ShareUtil.copy(mContent, mContext);
		}
		dismiss();
	}

	private void gotoCancel(){
		dismiss();
	}

}
