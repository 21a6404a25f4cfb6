/*
 * Shows a loading dialog that the back key can cancel but a touch outside cannot. Both
 * constructors call init, which inflates the layout and looks up the text view, and setText fills
 * that view and shows it.
 */
package com.bellaza.app.mv.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.mv.R;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InMvLoadingDialog extends InBaseDialog {
  public static ChangeQuickRedirect changeQuickRedirect;

  public InMvLoadingDialog(Context context) {
    super(context);
    init();
  }

  public InMvLoadingDialog(Context context, int theme) {
    super(context, theme);
    init();
  }

  public void init() {
    // When PatchProxy reports a replacement for this method, the call is dispatched there and the
    // body is skipped. The same guard opens setText.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 773, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 773, new Class[0], Void.TYPE);
        return;
    }
    
    setCanceledOnTouchOutside(false);
    setCancelable(true);
    setContentView(R.layout.business_usercenter_dialog_loading);
    progressText = (TextView) findViewById(R.id.progressText);
  }

  private TextView progressText;

  public void setText(String textString) {
    if (PatchProxy.isSupport(new Object[] { textString }, this, changeQuickRedirect, false, 774, new Class[] { String.class }, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[] { textString }, this, changeQuickRedirect, false, 774, new Class[] { String.class }, Void.TYPE);
        return;
    }
    
    // progressText is only assigned in init, which both constructors run before this can be
    // called. The view is made visible on every call.
    progressText.setText(textString);
    progressText.setVisibility(View.VISIBLE);
  }
}
