/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a title, a message and
 * confirm and cancel buttons whose text comes from string resources. The constructor builds the
 * views first and then sets up the window. Callers attach click listeners to the two buttons, and
 * a listener shared by both can use the isClickOn methods to tell from a view id which button was
 * pressed. The back key does not close the dialog.
 */
package com.bellaza.camera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 处理菜单的上一步
 *
 */
public class ReeditDialog extends Dialog {

	/**
	 * Read by every PatchProxy.isSupport check in this class; when that check routes a call
	 * elsewhere, the method's own body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Assigned only inside initViews' normal branch, so they can stay null; every later method
	 * checks them before use.
	 */
	private TextView confirmButton;
	private TextView cancelButton;
	
	public ReeditDialog(Context context) {
		// Uses the common dialog style when the caller gives none.
		this(context, R.style.dialog_style_common);
	}

	public ReeditDialog(Context context, int style) {
		super(context, style);
		// Views are found here in the constructor, so the button fields are ready before any
		// caller sets listeners on a new dialog.
		initViews();
		setupWindow();
	}

	private void initViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false, 3474, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3474, new Class[0], void.class);
        } else {
			// The layout must contain all four ids looked up below; a missing one makes
			// findViewById return null and the matching setText call throws.
			setContentView(R.layout.bussiness_menu_reedit);
			
			TextView titleTextView = (TextView) findViewById(R.id.tv_publish_menu_commen_msg_title);
			TextView msgTextView = (TextView) findViewById(R.id.tv_publish_menu_commen_msg_description);
			confirmButton = (TextView) findViewById(R.id.tv_publish_menu_commen_msg_confirm);
			cancelButton = (TextView) findViewById(R.id.tv_publish_menu_commen_msg_cancel);

			String title = getContext().getString(R.string.camera_menu_go_on_last_title);
			String msg = getContext().getString(R.string.camera_menu_go_on_last_desc);
			String confirm = getContext().getString(R.string.camera_menu_go_on_last_confirm);
			String cancel = getContext().getString(R.string.camera_menu_go_on_last_cancel);

			titleTextView.setText(title);
			msgTextView.setText(msg);
			confirmButton.setText(confirm);
			cancelButton.setText(cancel);
        }
	}

	private void setupWindow() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false, 3475, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3475, new Class[0], void.class);
        } else {
			Window window = getWindow();
			// Bottom gravity together with the MATCH_PARENT width set below makes the dialog a
			// full-width sheet along the bottom edge.
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.dialog_anim_style);
			// The attributes are read, changed and written back with setAttributes so that the
			// window applies the new width.
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			getWindow().setAttributes(params);
        }
	}

	/**
	 * The empty body with no super call keeps the back key from dismissing the dialog.
	 */
	@Override
	public void onBackPressed() {
		// 拦截后退键
	}
	
	/**
	 * Replaces any listener already on the confirm button; it does nothing if the button was never
	 * found.
	 */
	public void setConfirmButtonClickListener(View.OnClickListener listener) {
		if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect,false, 3476, new Class[]{View.OnClickListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 3476, new Class[]{View.OnClickListener.class}, void.class);
        } else if(confirmButton != null){
			confirmButton.setOnClickListener(listener);
		}
	}

	public void setCancelButtonClickListener(View.OnClickListener listener) {
		if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect,false, 3477, new Class[]{View.OnClickListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 3477, new Class[]{View.OnClickListener.class}, void.class);
        } else if(cancelButton != null){
			cancelButton.setOnClickListener(listener);
		}
	}
	
	/**
	 * 是否点击了确定按钮
	 *
	 * @param id
	 * @return
	 */
	public boolean isClickOnConfirmButton(int id) {
		// Compares an id, such as v.getId() inside a shared OnClickListener, with the confirm
		// button's id; it gives false when the button is null.
		if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect,false, 3478, new Class[]{int.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 3478, new Class[]{int.class}, boolean.class);
        } else {
			if (confirmButton != null) {
				return (id == confirmButton.getId());
			}
		}
		return false;
	}

	/**
	 * 是否点击了取消按钮
	 *
	 * @param id
	 * @return
	 */
	public boolean isClickOnCancelButton(int id) {
		// Same comparison against the cancel button; it gives false when the button was never
		// found.
		if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect,false, 3479, new Class[]{int.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 3479, new Class[]{int.class}, boolean.class);
        } else {
			if (cancelButton != null) {
				return (id == cancelButton.getId());
			}
		}
		return false;
	}
}
