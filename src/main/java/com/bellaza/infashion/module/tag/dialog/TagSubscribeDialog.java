/*
 * Dialog that shows a tag name and a number in the tag_dialog_subscribe layout, built entirely in
 * its constructor.
 */
package com.bellaza.infashion.module.tag.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.tag.R;

/*** 
 * @Description: 订阅标签后显示标签名和数量的对话框
 */
public class TagSubscribeDialog extends Dialog{
	private LinearLayout mLlView;
	private TextView mTvName;
	private TextView mTvNumber;

	public TagSubscribeDialog (Context context,int theme, String pName,String pNumber) {
		super(context,theme);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		// The content view must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.tag_dialog_subscribe);

		mTvName = (TextView) findViewById(R.id.tag_subscripe_name);
		mTvNumber = (TextView) findViewById(R.id.tag_subscripe_number);
		// The name is framed with hash signs, so a pName of "spring" displays as #spring#.
		mTvName.setText("#"+pName+"#");
		mTvNumber.setText(pNumber);
	}
}
