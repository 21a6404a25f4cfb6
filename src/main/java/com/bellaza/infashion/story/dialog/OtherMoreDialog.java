/*
 * Bottom sheet dialog offering collect, report and cancel actions, each click forwarded to a
 * listener. The layout is inflated in onCreate, so the text views exist only after the dialog is
 * first created. setIsCollected may be called before that, and initView then applies the stored
 * flag to the collect label. show widens the window to full width, pins it to the bottom and sets
 * its animation before displaying it.
 */
package com.bellaza.infashion.story.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellaza.infashion.diary.R;

/**
 *
 * @description 他人日记历史记录点击更多后弹出dialog
 *
 */
public class OtherMoreDialog extends Dialog implements View.OnClickListener{
	
	private Context mContext;
	
	private View mView;
	private TextView mTvCollect;
	private boolean mIsCollected ;
	private TextView mTvDelete;
	private TextView mTvCancel;
	
	/**
	 * May be null; onClick checks it before each callback, so clicks with no listener do nothing.
	 */
	public OnOtherDialogClickListener mListener;
	
	public void setOnOtherDialogClickListener(OnOtherDialogClickListener listener){
		mListener = listener;
	}
	
	public OtherMoreDialog(Context context, int theme){
		super(context,theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = LayoutInflater.from(mContext).inflate(R.layout.story_dialog_other_more, null);
		setContentView(mView);
		initView();
	}
	
	@Override
	public void show() {
		Window win = getWindow();
		// Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.dialog_anim_style);
		super.show();
	}

	
	private void initView(){
		mTvCollect = (TextView)mView.findViewById(R.id.tv_story_dialog_other_collect);
		mTvDelete = (TextView)mView.findViewById(R.id.tv_story_dialog_other_delete);//举报
		mTvCancel = (TextView)mView.findViewById(R.id.tv_story_dialog_other_cancel);
		
		mTvCollect.setOnClickListener(this);
		mTvDelete.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);
		
		// Only the collected case changes the label here; otherwise the text stays as inflated.
		if(mIsCollected){
			mTvCollect.setText("取消收藏");
		}
	}
	
	public void setIsCollected(boolean collected){
		this.mIsCollected = collected;
		// Before onCreate the view is null, so only the flag is stored and initView applies it
		// later.
		if(mTvCollect != null){
			if(mIsCollected){
				mTvCollect.setText("取消收藏");
			}else{
				mTvCollect.setText("收藏");
			}
		}
	}
	
	public boolean isCollected(){
		return mIsCollected;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_story_dialog_other_collect) {
			if(mListener != null){
				mListener.onCollect();
			}
		} else if (id == R.id.tv_story_dialog_other_delete) {
			if(mListener != null){
				mListener.onReport();
			}
		} else if (id == R.id.tv_story_dialog_other_cancel) {
			if(mListener != null){
				mListener.onCancel();
			}
		}
	}
	
	public interface OnOtherDialogClickListener{
		void onCollect();
		
		void onReport();
		
		void onCancel();
	}
	
}
