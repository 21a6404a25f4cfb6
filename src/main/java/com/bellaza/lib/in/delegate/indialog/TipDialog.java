/*
 * Confirmation dialog built on InCommonDialog. The constructor inflates the dialog_tip layout,
 * sets it as content at a 0.72 width ratio, gives it a rounded white background and turns off
 * cancel by outside touch. The setters attach click listeners to the cancel and confirm views or
 * set the description text and size. Each setter returns this, so calls can be chained before
 * show. The setters add no dismissal of their own; a click only runs the supplied listener.
 */
package com.bellaza.lib.in.delegate.indialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.indialog.dialog.InCommonDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TipDialog extends InCommonDialog {

    private View rootView;
    private TextView descView;
    private TextView confirmView;
    private TextView cancelView;
    private Context context;

    public TipDialog(Context context) {
        super(context);
        this.context = context;
        // The view fields are assigned in createDialog, so every setter below relies on the
        // constructor having run it first.
        createDialog();
    }

    private void createDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23955, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23955, new Class[0], Void.TYPE);
            return;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        setWidthRatio(0.72f);
        setContentView(rootView);
        cancelView = (TextView) rootView.findViewById(R.id.cancel);
        descView = (TextView) rootView.findViewById(R.id.desc);
        confirmView = (TextView) rootView.findViewById(R.id.confirm);
        // 设置圆角白色背景
        InViewUtil.setSolidRoundBgIgnoreGender(context, rootView,
                R.color.dcolor_ffffff_100, DisplayUtil.dip2px(context, 3f));
        // 点击屏幕无法dismiss dialog
        setCanceledOnTouchOutside(false);
    }

    /**
     * A View holds one click listener, so this replaces any earlier listener on the cancel view;
     * passing null leaves it with none.
     */
    public TipDialog setCancelListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 23956, new Class[]{View.OnClickListener.class}, TipDialog.class)) {
            return (TipDialog) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 23956, new Class[]{View.OnClickListener.class}, TipDialog.class);
        }
        cancelView.setOnClickListener(listener);
        return this;
    }

    public TipDialog setConfirmListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 23957, new Class[]{View.OnClickListener.class}, TipDialog.class)) {
            return (TipDialog) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 23957, new Class[]{View.OnClickListener.class}, TipDialog.class);
        }
        confirmView.setOnClickListener(listener);
        return this;
    }

    /**
     * Passing null shows empty text, since TextView treats a null CharSequence as empty.
     */
    public TipDialog setDesc(String desc) {
        if (PatchProxy.isSupport(new Object[]{desc}, this, changeQuickRedirect, false, 23958, new Class[]{String.class}, TipDialog.class)) {
            return (TipDialog) PatchProxy.accessDispatch(new Object[]{desc}, this, changeQuickRedirect, false, 23958, new Class[]{String.class}, TipDialog.class);
        }
        descView.setText(desc);
        return this;
    }

    /**
     * The int is read as a string resource id, not as a number to display. A plain number that is
     * not a valid id, such as 5, makes setText throw Resources.NotFoundException.
     */
    public TipDialog setDesc(int desc) {
        if (PatchProxy.isSupport(new Object[]{new Integer(desc)}, this, changeQuickRedirect, false, 23959, new Class[]{Integer.TYPE}, TipDialog.class)) {
            return (TipDialog) PatchProxy.accessDispatch(new Object[]{new Integer(desc)}, this, changeQuickRedirect, false, 23959, new Class[]{Integer.TYPE}, TipDialog.class);
        }
        descView.setText(desc);
        return this;
    }
    
    /**
     * The one-argument setTextSize reads the value as scaled pixels (sp). So 14 gives 14sp, which
     * follows the user's font scale as well as the screen density.
     */
    public TipDialog setDescSize(int dp){
    	if (PatchProxy.isSupport(new Object[]{new Integer(dp)}, this, changeQuickRedirect, false, 23960, new Class[]{Integer.TYPE}, TipDialog.class)) {
            return (TipDialog) PatchProxy.accessDispatch(new Object[]{new Integer(dp)}, this, changeQuickRedirect, false, 23960, new Class[]{Integer.TYPE}, TipDialog.class);
        }
    	descView.setTextSize(dp);
    	return this;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
