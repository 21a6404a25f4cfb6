/*
 * Shows a dialog as wide as the screen with a close icon and a rules text area, all bound in the
 * constructor, so setRuleText can run at any time after construction.
 */
package com.bellaza.infashion.ilive.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;

public class LiveRuleDialog extends InBaseDialog{
	private ImageView mIvClose;
	private TextView mTvRule;
	
	public LiveRuleDialog(Context context) {
		super(context);
		setContentView(R.layout.ilive_rule_dialog_layout);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Only the width is forced; the height keeps whatever the window's layout params already
		// hold.
		lp.width = DisplayUtil.getScreenWidth(context);
		getWindow().setAttributes(lp);
		mIvClose = (ImageView) findViewById(R.id.iv_dialog_close);
		mIvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		mTvRule = (TextView) findViewById(R.id.tv_rule_text);
	}
	
	public void setRuleText(String rules){
		mTvRule.setText(rules);
	}
}
