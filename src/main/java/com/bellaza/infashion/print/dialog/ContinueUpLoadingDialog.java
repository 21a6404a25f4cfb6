/*
 * Non-cancelable dialog with a close icon and a continue button. The close icon only dismisses the
 * dialog. The continue button forwards the click to the listener given through setOnClickListener
 * and then dismisses. initView and both click handlers first ask PatchProxy whether a replacement
 * is registered; if one is, the call is dispatched there and the local body is skipped.
 */
package com.bellaza.infashion.print.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.dialog.BaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ContinueUpLoadingDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView mIvClose;
    private TextView mTvContent;
    private Button mBtnContinue;
    private View.OnClickListener mListener;
    
    public ContinueUpLoadingDialog(Context context) {
        this(context, 0);
    }

    public ContinueUpLoadingDialog(Context context, int theme) {
        super(context, theme);
        // Back presses and outside touches cannot close it, so the close icon and the continue
        // button are the only ways out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
    	if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16884, new Class[]{}, Void.TYPE)){
        	PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16884, new Class[]{}, Void.TYPE);
        } else {
        	setContentView(R.layout.print_dialog_continue_up_loading);
            
            mTvContent = (TextView) findViewById(R.id.tv_print_dialog_content);
            mIvClose = (ImageView) findViewById(R.id.iv_print_dialog_close);
            mIvClose.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
    			
    			@Override
    			public void onClick(View v) {
    				if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16885, new Class[]{View.class}, Void.TYPE)){
    		        	PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16885, new Class[]{View.class}, Void.TYPE);
    		        } else {
    		        	dismiss();
    		        }
    			}
    		});
            
            mBtnContinue = (Button) findViewById(R.id.btn_print_dialog_continue);
            mBtnContinue.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
    			
    			@Override
    			public void onClick(View v) {
    				if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16886, new Class[]{View.class}, Void.TYPE)){
    		        	PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16886, new Class[]{View.class}, Void.TYPE);
    		        } else {
    		        	// Requires setOnClickListener to have been called first. The caller's
    		        	// listener runs before the dialog dismisses itself, so it can still read
    		        	// the dialog's state.
    		        	mListener.onClick(v);
    		        	dismiss();
    		        }
    			}
    		});
        }
    }
    
    /**
     * Stores the listener that only the continue button uses; the close icon ignores it. Calling
     * this again replaces the earlier listener.
     */
    public void setOnClickListener (View.OnClickListener listener) {
    	this.mListener = listener;
    }
    
}
