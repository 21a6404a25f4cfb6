/*
 * A one-button notice dialog. The constructor inflates dialog_chat_over_times, makes the sure
 * button dismiss the dialog and gives that button a rounded red background, so callers only need
 * to construct and show it.
 */
package com.bellaza.infashion.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChatOverTimesDialog extends Dialog {
	
	private TextView mTvSure;
	
	public ChatOverTimesDialog(Context context, final int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_chat_over_times);
		mTvSure = (TextView) findViewById(R.id.chat_over_times_sure);
		mTvSure.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			
			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22086, new Class[]{View.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22086, new Class[]{View.class}, void.class);
					return;
				}
				// This calls the enclosing dialog's dismiss, not a method of the listener.
				dismiss();
			}
		});
		InViewUtil.setRoundBtnBg(context, mTvSure, R.color.rcolor_ec584d_100);
	}
}
