package com.bellaza.infashion.login.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Confirmation dialog shown after a gender pick. isMale chooses the message and the button
 * backgrounds, and by default all three controls just close it.
 */
public class SexSelectDialog extends Dialog implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Button mBtnRechoose;
	private Button mBtnOk;
	private ImageView mIvCancle;
	private String text = "你选择了男生";
	public SexSelectDialog(Context context, int theme, boolean isMale) {
		super(context, theme);
		// The layout must be set before any findViewById call, or the lookups below return null.
		setContentView(R.layout.login_dialog_sex_select);
		mBtnRechoose = (Button) findViewById(R.id.login_btn_sex_select_rechoose);
		mBtnOk = (Button) findViewById(R.id.login_btn_sex_select_yes);
		if (isMale) {
			text = context.getString(R.string.login_text_you_chose_male);
			mBtnRechoose.setBackgroundResource(R.drawable.shape_dialog_male_re_bg);
			mBtnOk.setBackgroundResource(R.drawable.shape_dialog_male_ok_bg);
		} else {
			text = context.getString(R.string.login_text_you_chose_female);
			mBtnRechoose.setBackgroundResource(R.drawable.shape_dialog_female_re_bg);
			mBtnOk.setBackgroundResource(R.drawable.shape_dialog_female_ok_bg);
		}
		TextView tvSex = (TextView) findViewById(R.id.login_tv_sex_select_sex);
		tvSex.setText(text);
		// Runs only after mBtnRechoose and mBtnOk are assigned, because it attaches listeners to
		// them. Calling it earlier throws a NullPointerException.
		initViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // If PatchProxy reports a redirect for this method, the call goes there and the body below
	    // is skipped. Every method here follows this pattern.
	    if(PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,14793,new Class[]{Bundle.class},Void.TYPE)){
	        PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,false,14793,new Class[]{Bundle.class},Void.TYPE);
	    }else {
	        super.onCreate(savedInstanceState);
        }
	}

	private void initViews() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,14794,new Class[0],Void.TYPE)){
	        PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,14794,new Class[0],Void.TYPE);
	    }else {
            mIvCancle = (ImageView) findViewById(R.id.login_iv_sex_select_cancel);
            mIvCancle.setOnClickListener(this);
            mBtnRechoose.setOnClickListener(this);
            mBtnOk.setOnClickListener(this);
        }
	}
	
	@Override
	public void onClick(View v) {
	    if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,14795,new Class[]{View.class},Void.TYPE)){
	        PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,14795,new Class[]{View.class},Void.TYPE);
	    }else {
            // By default every control only dismisses. A view keeps a single click listener, so a
            // listener passed to the setters below replaces this one.
            int id = v.getId();
            if (id == R.id.login_iv_sex_select_cancel) {
                this.dismiss();
            } else if (id == R.id.login_btn_sex_select_rechoose) {
                this.dismiss();
            } else if (id == R.id.login_btn_sex_select_yes) {
                this.dismiss();
            }
        }
	}

	/**
	 * Replaces the built-in dismiss on the cancel icon. The given listener must dismiss the dialog
	 * itself if it should close.
	 */
	public void setOnItemCancel(View.OnClickListener listener){
	    if(PatchProxy.isSupport(new Object[]{listener},this,changeQuickRedirect,false,14796,new Class[]{View.OnClickListener.class},Void.TYPE)){
	        PatchProxy.accessDispatch(new Object[]{listener},this,changeQuickRedirect,false,14796,new Class[]{View.OnClickListener.class},Void.TYPE);
	    }else {
	        mIvCancle.setOnClickListener(listener);
        }
	}

	public void setOntemRechoose(View.OnClickListener listener) {
	    if(PatchProxy.isSupport(new Object[]{listener},this,changeQuickRedirect,false,14797,new Class[]{View.OnClickListener.class},Void.TYPE)){
	        PatchProxy.accessDispatch(new Object[]{listener},this,changeQuickRedirect,false,14797,new Class[]{View.OnClickListener.class},Void.TYPE);
	    }else {
	        mBtnRechoose.setOnClickListener(listener);
        }
	}
	
	public void setOnItemConfirm(View.OnClickListener listener) {
	    if(PatchProxy.isSupport(new Object[]{listener},this,changeQuickRedirect,false,14798,new Class[]{View.OnClickListener.class},Void.TYPE)){
	        PatchProxy.accessDispatch(new Object[]{listener},this,changeQuickRedirect,false,14798,new Class[]{View.OnClickListener.class},Void.TYPE);
	    }else {
	        mBtnOk.setOnClickListener(listener);
        }
	}

}
