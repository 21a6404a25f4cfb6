/*
 * Builds a bottom-anchored, full-width dialog with a title, a description and confirm and cancel
 * buttons whose texts come from the story_menu_go_on_last string resources. The constructor
 * inflates and fills the layout first, then configures the window. Callers then attach click
 * listeners to the two buttons, or share one listener and use isClickOnConfirmButton and
 * isClickOnCancelButton to tell which view id was tapped. As in the exit dialog, each method
 * defers to a Robust patch when PatchProxy reports one.
 */
package com.bellaza.infashion.album.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReeditDialog extends Dialog {
	/**
	 * Static and shared by every instance; PatchProxy reads it to decide whether a patched body
	 * replaces each local method body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private TextView mConfirm;
	private TextView mCancel;

	public ReeditDialog(Context context) {
		this(context, R.style.dialog_style_common);
	}

	/**
	 * Both setup steps run in the constructor, so listeners can be attached right after
	 * construction and before show.
	 */
	public ReeditDialog(Context context, int theme) {
		super(context, theme);
		initViews();
		initDialog();
	}

	private void initViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6620, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6620, new Class[0], Void.TYPE);
		} else {
			// setContentView must come before the findViewById calls below, or they would find no
			// views.
			setContentView(R.layout.bussiness_menu_reedit);
			TextView title = (TextView) findViewById(R.id.tv_publish_menu_commen_msg_title);
			TextView description = (TextView) findViewById(R.id.tv_publish_menu_commen_msg_description);
			mConfirm = (TextView) findViewById(R.id.tv_publish_menu_commen_msg_confirm);
			mCancel = (TextView) findViewById(R.id.tv_publish_menu_commen_msg_cancel);
			String titleStr = getContext().getString(R.string.story_menu_go_on_last_title);
			String descriptionStr = getContext().getString(R.string.story_menu_go_on_last_desc);
			String confirmStr = getContext().getString(R.string.story_menu_go_on_last_confirm);
			String cancelStr = getContext().getString(R.string.story_menu_go_on_last_cancel);
			title.setText(titleStr);
			description.setText(descriptionStr);
			mConfirm.setText(confirmStr);
			mCancel.setText(cancelStr);
		}
	}

	private void initDialog() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6621, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6621, new Class[0], Void.TYPE);
		} else {
			Window window = getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.dialog_anim_style);
			// The edited attributes are written back with setAttributes so the window picks up the
			// full width.
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			getWindow().setAttributes(params);
		}
	}

	public void setConfirmButtonClickListener(android.view.View.OnClickListener listener) {
		if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 6622, new Class[]{android.view.View.OnClickListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 6622, new Class[]{android.view.View.OnClickListener.class}, Void.TYPE);
		} else if (mConfirm != null) {
			mConfirm.setOnClickListener(listener);
		}
	}

	public void setCancelButtonClickListener(android.view.View.OnClickListener listener) {
		if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 6623, new Class[]{android.view.View.OnClickListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 6623, new Class[]{android.view.View.OnClickListener.class}, Void.TYPE);
		} else if (mCancel != null) {
			mCancel.setOnClickListener(listener);
		}
	}

	public boolean isClickOnConfirmButton(int id) {
		if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 6624, new Class[]{int.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 6624, new Class[]{int.class}, Boolean.TYPE)).booleanValue();
		} else {
			// Meant for a shared listener: passing the clicked view's getId() returns true only
			// for the confirm view, and always false while mConfirm is unset.
			return mConfirm != null && id == mConfirm.getId();
		}
	}

	public boolean isClickOnCancelButton(int id) {
		if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 6625, new Class[]{int.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 6625, new Class[]{int.class}, Boolean.TYPE)).booleanValue();
		} else {
			return mCancel != null && id == mCancel.getId();
		}
	}
}
