/*
 * Lazily builds one loading dialog from the stored context and shows or hides it on request.
 * showLoadingDialog creates the dialog on first use and reuses it afterwards, while
 * hideLoadingDialog dismisses it only when it exists and is showing, so hiding before any show, or
 * hiding twice, does nothing.
 */
package com.bellaza.infashion.module.paster.widget;

import android.app.Dialog;
import android.content.Context;

import com.bellaza.app.pastermall.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BlockLoadingUtil {
	private Dialog mSetPhotoStatusDialog;
	private Dialog mNewUserUploadContactsDialog;
	private Dialog mNewUserUploadContactsResultDialog;
	private Dialog mLoadingDialog;
	private Context mContext;
	public static final String SHOW = "show";
	public static final String HIDE = "hide";
	/**
	 * Static redirect that PatchProxy checks at the start of each method; when isSupport accepts
	 * it for that method's id, the call goes to accessDispatch and the local body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	public BlockLoadingUtil(Context context) {
		this.mContext = context;
	}

	public void showLoadingDialog() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15697, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15697, new Class[0], Void.TYPE);
			return;
		}
		// The dialog is built only once, with its style, layout and outside-touch rule fixed at
		// creation, so later calls just show it again.
		if(mLoadingDialog == null){
			mLoadingDialog = new Dialog(mContext, R.style.loading_dialog);
			mLoadingDialog.setCanceledOnTouchOutside(false);
			mLoadingDialog.setContentView(R.layout.paster_dialog_loading);
		}
		mLoadingDialog.show();
	}

	public void hideLoadingDialog() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15698, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15698, new Class[0], Void.TYPE);
			return;
		}
		// The null check covers a hide before the first show, and isShowing skips dismissing a
		// dialog that is already hidden.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
}
