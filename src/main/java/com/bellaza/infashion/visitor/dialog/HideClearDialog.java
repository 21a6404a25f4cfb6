/*
 * Non-cancelable two-button dialog with an optional title and up to two body lines, inflated from
 * visitor_dialog_hide_clear. The main constructor inflates the layout, binds the views, installs
 * default listeners that only dismiss, fills each text from a SpannableStringBuilder or hides that
 * view when it is null, and then themes the background and buttons by gender. Every setter returns
 * the dialog so calls can be chained, and setRightClick and setLiftClick replace the default
 * dismiss listeners.
 */
package com.bellaza.infashion.visitor.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;

/**
 * 通用对话框（两行正文两个按键）
 */
public class HideClearDialog extends InBaseDialog {

	private TextView mTvCancel;
	private TextView mTvOk;
	private TextView mTvContent1;
	private TextView mTvContent2;

	private TextView mTvTitle;


	/**
	 * content源占位区域（内部变量）
	 */
	private ViewGroup mContentView;

	public HideClearDialog(Context context, SpannableStringBuilder title, SpannableStringBuilder content1, SpannableStringBuilder content2){
		super(context);
		// The root is kept in a field because setSex later changes its background.
		mContentView = (ViewGroup)getLayoutInflater().inflate(R.layout.visitor_dialog_hide_clear, null);
		this.setContentView(mContentView);
		// Neither back press nor an outside tap closes the dialog, so it ends only through the
		// button listeners or a direct dismiss call.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// initView has to run before initListener and the text handling below, since both use the
		// TextView fields it assigns.
		initView();
		initListener();

		if(content1 != null){
			// Clears whatever text the layout or initView left, then appends the builder so the
			// line shows only its content.
			mTvContent1.setText("");
			mTvContent1.append(content1);
		}else {
			mTvContent1.setVisibility(View.GONE);
		}

		if(content2 != null){
			mTvContent2.setText("");
			mTvContent2.append(content2);
		}else {
			mTvContent2.setVisibility(View.GONE);
		}

		if(title != null){
			mTvTitle.setText("");
			mTvTitle.append(title);
		}else {
			mTvTitle.setVisibility(View.GONE);
		}

		// Theming runs last, once every view is bound; callers can call setSex again to switch the
		// look.
		setSex(GenderUtil.isMale(getContext()));
	}

	private void initListener() {
		mTvOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		mTvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Delegates with all nulls, so the title and both content lines start hidden until the setters
	 * fill them.
	 */
	public HideClearDialog(Context context) {
		this(context, null, null, null);
	}

	private void initView(){
		mTvCancel = (TextView)findViewById(R.id.tv_visitor_dialog_hide_clear_cancel);
		mTvOk = (TextView)findViewById(R.id.tv_visitor_dialog_hide_clear_ok);
		mTvContent1 = (TextView)findViewById(R.id.tv_visitor_dialog_hide_clear_content1);
		mTvContent2 = (TextView)findViewById(R.id.tv_visitor_dialog_hide_clear_content2);
		mTvTitle = (TextView)findViewById(R.id.tv_visitor_dialog_hide_clear_title);
		// Button labels are fixed here, overriding whatever the layout holds.
		mTvCancel.setText("取消");
		mTvOk.setText("确定");
	}

	/**
	 * Replacing the listener drops the default dismiss, so a caller's listener must dismiss the
	 * dialog itself if it should close; the null check guards only against a missing view.
	 */
	public HideClearDialog setRightClick(View.OnClickListener onClickListener){
		if(mTvOk != null){
			mTvOk.setOnClickListener(onClickListener);
		}
		return this;
	}

	public HideClearDialog setLiftClick(View.OnClickListener onClickListener){
		if(mTvCancel != null){
			mTvCancel.setOnClickListener(onClickListener);
		}
		return this;
	}

	/**
	 * Unlike the constructor, this takes a plain String and also restores visibility, undoing an
	 * earlier GONE; passing null hides the line.
	 */
	public HideClearDialog setContent1(String content){
		if(content != null){
			mTvContent1.setText(content);
			mTvContent1.setVisibility(View.VISIBLE);
		}else {
			mTvContent1.setVisibility(View.GONE);
		}

		return this;
	}

	public HideClearDialog setContent2(String content){
		if(content != null){
			mTvContent2.setText(content);
			mTvContent2.setVisibility(View.VISIBLE);
		}else {
			mTvContent2.setVisibility(View.GONE);
		}

		return this;
	}

	/**
	 * Takes a String, unlike Dialog's CharSequence setTitle, and returns this dialog; it sets the
	 * custom title view rather than a window title, hiding it on null.
	 */
	public HideClearDialog setTitle(String title){
		if(title != null){
			mTvTitle.setText(title);
			mTvTitle.setVisibility(View.VISIBLE);
		}else {
			mTvTitle.setVisibility(View.GONE);
		}

		return this;
	}

	/**
	 * The male flag selects in_dialog_bg_white_male and rcolor_2a2a2a_100 for the OK button,
	 * otherwise in_dialog_bg_white_female and rcolor_ec584d_100; the cancel button gets
	 * rcolor_b2b2b2_100 in both cases.
	 */
	public HideClearDialog setSex(boolean isMale){
		if(isMale){
			mContentView.setBackgroundResource(R.drawable.in_dialog_bg_white_male);
		}else {
			mContentView.setBackgroundResource(R.drawable.in_dialog_bg_white_female);
		}

		InViewUtil.setRoundBtnBg(getContext(), mTvCancel, R.color.rcolor_b2b2b2_100);
		if(isMale){
			InViewUtil.setRoundBtnBg(getContext(), mTvOk, R.color.rcolor_2a2a2a_100);
		}else {
			InViewUtil.setRoundBtnBg(getContext(), mTvOk, R.color.rcolor_ec584d_100);
		}
		return this;
	}

}
