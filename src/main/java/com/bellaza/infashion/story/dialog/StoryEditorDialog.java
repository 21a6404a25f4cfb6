/*
 * Editing dialog with an icon row that switches between a description panel and a date panel
 * inside one frame. onCreate inflates the layout, removes the background dim, builds both panels
 * hidden and wires the icons, so showView must be called after creation to make a panel visible.
 * showView marks the matching icon selected and shows only its panel, while the address case
 * changes nothing. Switching to the date panel by tap first hides the description panel's
 * keyboard.
 */
package com.bellaza.infashion.story.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.infashion.diary.R;
import com.bellaza.infashion.story.widget.DateView;
import com.bellaza.infashion.story.widget.DescriptionView;

/**
 *
 * @description 日记描述性编辑dialog
 *
 */
public class StoryEditorDialog extends Dialog implements View.OnClickListener{
	
	private Context mContext;
	private View mView;
	private FrameLayout mFrameLayout;
	private DescriptionView mDecView;
	private DateView mDateView;
	
	private ImageView mIvDec;
	private ImageView mIvSite;
	private ImageView mIvDate;
	
	/**
	 * Panel codes accepted by showView; any other value throws IllegalArgumentException.
	 */
	public static class StoryView{
		public static final int DESCRIPTION = 10;
		public static final int ADDRESS = 11;
		public static final int DATE = 12;
	}
	
	public StoryEditorDialog(Context context, int theme){
		super(context,theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_story_editor, null);
		setContentView(mView);
		// A dim amount of zero leaves the screen behind the dialog undimmed.
		getWindow().setDimAmount(0);
		initView();
		initListener();
	}

	private void initView() {
		mFrameLayout = (FrameLayout) mView.findViewById(R.id.base_container);
		mIvDec = (ImageView)mView.findViewById(R.id.iv_story_edit_dec);
		mIvSite = (ImageView)mView.findViewById(R.id.iv_story_edit_site);
		mIvDate = (ImageView)mView.findViewById(R.id.iv_story_edit_date);
		
		mDecView = new DescriptionView(mContext);
		mFrameLayout.addView(mDecView);
		// Both panels start hidden; nothing shows until showView picks one.
		mDecView.setVisibility(View.GONE);
		
		mDateView = new DateView(mContext);
		mFrameLayout.addView(mDateView);
		mDateView.setVisibility(View.GONE);
	}
	
	private void initListener(){
		mIvDec.setOnClickListener(this);
		mIvSite.setOnClickListener(this);
		mIvDate.setOnClickListener(this);
	}
	
	/**
	 * Calling this before onCreate would dereference null icons and panels.
	 */
	public void  showView(int index){
		switch (index) {
		case StoryView.DESCRIPTION:
			mIvDec.setSelected(true);
			mIvSite.setSelected(false);
			mIvDate.setSelected(false);
			mDecView.setVisibility(View.VISIBLE);
			mDateView.setVisibility(View.GONE);
			break;
		case StoryView.ADDRESS:
			
			break;
		case StoryView.DATE:
			mIvDec.setSelected(false);
			mIvSite.setSelected(false);
			mIvDate.setSelected(true);
			mDateView.setVisibility(View.VISIBLE);
			mDecView.setVisibility(View.GONE);
			break;
		default:
			throw new IllegalArgumentException("index is not valid");
		}
	}
	
	public void showKeyboard(){
		// Guarded so calls before onCreate do nothing.
		if(mDecView != null){
			mDecView.showKeyboard();
		}
	}
	
	public void hideKeyBoard(){
		if(mDecView != null){
			mDecView.hideKeyBoard();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_story_edit_dec) {
			showView(StoryView.DESCRIPTION);
		} else if (id == R.id.iv_story_edit_date) {
			// The keyboard is hidden first so it does not stay up over the date panel.
			hideKeyBoard();
			showView(StoryView.DATE);
		}
	}
	
}
