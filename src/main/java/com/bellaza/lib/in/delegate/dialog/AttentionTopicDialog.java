/*
 * Modal dialog built from dialog_collect_layout whose single sure button is the only way to close
 * it. The constructor inflates the layout, sets it as content, disables back-key and outside-touch
 * cancelling, then calls initView. initView finds the button, gives it a rounded background in a
 * fixed color and wires it to dismiss.
 */
package com.bellaza.lib.in.delegate.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AttentionTopicDialog extends InBaseDialog {


    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private TextView sureButton;
    /**
     * Kept as a field so initView can find the button inside the inflated layout after the
     * constructor installs it.
     */
    private ViewGroup contentView;

    public AttentionTopicDialog(Context context) {
        super(context);
        this.context = context;
        contentView = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_collect_layout, null);
        setContentView(contentView);
        // With both cancel paths off, dismissal happens only through the sure button's listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView(){
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false, 23820,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false, 23820,new Class[0],Void.TYPE);
            return;
        }
        sureButton = (TextView) contentView.findViewById(R.id.tv_collect_sure);
        // The 100dp corner radius is converted to pixels for the current display before the
        // background is applied.
        InViewUtil.setSolidRoundBgIgnoreGender(context,sureButton,R.color.dcolor_ff4545_100, DisplayUtil.dip2px(context,100));
        sureButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false, 23821,new Class[]{View.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false, 23821,new Class[]{View.class},Void.TYPE);
                    return;
                }
                // A patched handler replaces this dismiss, so with such a patch the dialog closes
                // only if the patch does it.
                dismiss();
            }
        });
    }

}
