/*
 * A confirmation dialog with a title and confirm and cancel buttons. Only the (context, theme)
 * constructor runs init, which sets the layout, finds the views and attaches the listeners.
 * Confirm asks the owning TransparentChatRequestActivity to open the chat with goToChat(true, ""),
 * but only when the context is that activity. Every click ends by dismissing the dialog.
 */
package com.bellaza.infashion.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.usercenter.activity.chat.TransparentChatRequestActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**  将名片分享到聊天窗口 **/
public class ChatShareCardDialog extends Dialog implements View.OnClickListener {
	private TextView mPositive, mNegative, mContentTitle;
	private Context mContext;
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Only the context is stored here; no layout, views or listeners are set up, so the view-based
	 * methods need the other constructor.
	 */
	public ChatShareCardDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public ChatShareCardDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		init();
	}

	private void init() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 22087, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 22087, new Class[]{}, void.class);
			return;
		}
		// The layout must be set before initView so that findViewById finds the views, and
		// initView must run before initListener so that the buttons exist.
		setContentView(R.layout.chat_share_card_dialog);
		setCanceledOnTouchOutside(false);
		initView();
		initListener();
	}

	private void initView() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 22088, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 22088, new Class[]{}, void.class);
			return;
		}
		mPositive = (TextView) findViewById(R.id.share_positive);
		mNegative = (TextView) findViewById(R.id.share_cancel);
		mContentTitle = (TextView) findViewById(R.id.share_title);
	}

	public void setContentText(String text) {
		if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 22089, new Class[]{String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 22089, new Class[]{String.class}, void.class);
			return;
		}
		// mContentTitle exists only after init, so call this on an instance built with a theme.
		mContentTitle.setText(text);
	}

	private void initListener() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 22090, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 22090, new Class[]{}, void.class);
			return;
		}
		mPositive.setOnClickListener(this);
		mNegative.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22091, new Class[]{View.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22091, new Class[]{View.class}, void.class);
			return;
		}
		if (v.getId() == R.id.share_positive) {
			// On confirm the share message is sent before the dialog closes.
			sendShareMessage();
			dismiss();
		} else if (v.getId() == R.id.share_cancel) {
			dismiss();
		}
		// This closes the dialog for any click, whichever branch ran above.
		dismiss();
	}

	public void sendShareMessage() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 22092, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 22092, new Class[]{}, void.class);
			return;
		}
		// With any other context, confirm only closes the dialog and sends nothing.
		if (mContext instanceof TransparentChatRequestActivity) {
			((TransparentChatRequestActivity) mContext).goToChat(true, "");
		}
	}

}
