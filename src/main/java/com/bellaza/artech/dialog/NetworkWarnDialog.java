/*
 * Shows a two-button network warning built on InBaseDialog. By default the continue button cancels
 * the dialog, and callers can replace either button's click handling through setOverClick and
 * setIgnoreClick. bindViews runs in the constructor right after setContentView, so both button
 * fields are set before any setter is called.
 */
package com.bellaza.artech.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkWarnDialog extends InBaseDialog {
    private TextView overButton;
    private TextView continueButton;
	public static ChangeQuickRedirect changeQuickRedirect;

    public NetworkWarnDialog(Context mContext){
		super(mContext);
		setContentView(R.layout.dialog_network_warn2);
		bindViews();
	}

	private void bindViews(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2588, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2588, new Class[0], Void.TYPE);
		} else{
			overButton = (TextView)findViewById(R.id.dialog_btn_over);
			continueButton = (TextView)findViewById(R.id.dialog_btn_continue);
			continueButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2591, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2591, new Class[]{View.class}, Void.TYPE);
					} else{
						// Uses cancel() rather than dismiss() so that any cancel listener on the
						// dialog fires.
						cancel();
					}
				}
			});
		}
	}





	public void initTextView(){
		if(continueButton!=null){

		}
		if(overButton!=null){

		}
	}
	/**
	 * Nothing is attached to the over button by default, so without this call the button does
	 * nothing.
	 */
	public void setOverClick(View.OnClickListener overClick){
		if(PatchProxy.isSupport(new Object[]{overClick}, this, changeQuickRedirect, false, 2589, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{overClick}, this, changeQuickRedirect, false, 2589, new Class[]{View.OnClickListener.class}, Void.TYPE);
		} else if(overButton!=null){
			overButton.setOnClickListener(overClick);
		}
	}
	/**
	 * Replaces the default cancel listener on the continue button, so the supplied listener must
	 * close the dialog itself if that is wanted.
	 */
	public void setIgnoreClick(View.OnClickListener ignoreClick){
		if(PatchProxy.isSupport(new Object[]{ignoreClick}, this, changeQuickRedirect, false, 2590, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ignoreClick}, this, changeQuickRedirect, false, 2590, new Class[]{View.OnClickListener.class}, Void.TYPE);
		} else if(continueButton!=null){
			continueButton.setOnClickListener(ignoreClick);
		}
	}
}
