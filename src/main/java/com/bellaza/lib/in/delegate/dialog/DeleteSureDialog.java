/*
 * Confirmation dialog for the photo given by photoId, offering cancel, delete and make-private
 * actions. The constructor stores the id and type, then calls initView. initView inflates the
 * layout, fixes the window at 270dp wide with a white 3dp-rounded background, and wires default
 * listeners. Cancel only dismisses; confirm calls OperateHelper.deletePhoto and then dismisses;
 * privacy calls OperateHelper.setPhotoPrivacy with "1" and then dismisses. The two setters swap
 * out those defaults after construction.
 */
package com.bellaza.lib.in.delegate.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.util.OperateHelper;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeleteSureDialog extends InBaseDialog {


    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed unchanged to OperateHelper by the confirm and privacy actions.
     */
    private String photoId;
    /**
     * Only compared with "1". Any other value, null included, keeps the privacy option visible.
     */
    private String type;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView privacyButton;

    public DeleteSureDialog(Context context,String photoId,String type){
        super(context);
        this.photoId = photoId;
        this.type = type;
        initView();
    }


    private void initView(){
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false, 23824,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false, 23824,new Class[0],Void.TYPE);
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.dialog_delete_sure_layout, null);
        setContentView(view);
        // Back key and outside touch close this dialog without running any action.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // The dp width is converted to pixels and written back with setAttributes so the window
        // applies it over the layout's own width.
        int width = DisplayUtil.dip2px(mContextBase,270);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        window.setAttributes(lp);
        InViewUtil.setSolidRoundBgIgnoreGender(mContextBase,view,R.color.dcolor_ffffff_100,DisplayUtil.dip2px(mContextBase,3));


        cancelButton = (TextView) view.findViewById(R.id.delete_dialog_cancel);
        confirmButton = (TextView) view.findViewById(R.id.delete_dialog_confirm);
        privacyButton = (TextView) view.findViewById(R.id.delete_dialog_private);
        // Type "1" removes the privacy button and its divider line, leaving only cancel and
        // confirm.
        if (TextUtils.equals(type,"1")){
            view.findViewById(R.id.delete_dialog_line).setVisibility(View.GONE);
            privacyButton.setVisibility(View.GONE);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false, 23827,new Class[]{View.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false, 23827,new Class[]{View.class},Void.TYPE);
                    return;
                }
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false, 23828,new Class[]{View.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false, 23828,new Class[]{View.class},Void.TYPE);
                    return;
                }
                // The delete request is issued before the dialog closes.
                OperateHelper.deletePhoto(mContextBase,photoId);
                dismiss();
            }
        });
        privacyButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false, 23829,new Class[]{View.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false, 23829,new Class[]{View.class},Void.TYPE);
                    return;
                }
                // Passes "1" as the privacy value for this photo, then closes the dialog.
                OperateHelper.setPhotoPrivacy(mContextBase,photoId,"1");
                dismiss();
            }
        });
    }


    /**
     * Replaces the default confirm handler entirely, so the built-in delete and dismiss no longer
     * run unless the given listener does them. The button already exists because initView runs in
     * the constructor.
     */
    public void setConfirmListener(View.OnClickListener clickListener){
        if (PatchProxy.isSupport(new Object[]{clickListener},this,changeQuickRedirect,false, 23825,new Class[]{View.OnClickListener.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{clickListener},this,changeQuickRedirect,false, 23825,new Class[]{View.OnClickListener.class},Void.TYPE);
            return;
        }
        confirmButton.setOnClickListener(clickListener);
    }

    /**
     * Replaces the default privacy handler, dropping its setPhotoPrivacy call and dismiss. When
     * type is "1" the button is hidden, so this listener cannot be clicked.
     */
    public void setPrivacyListener(View.OnClickListener clickListener){
        if (PatchProxy.isSupport(new Object[]{clickListener},this,changeQuickRedirect,false, 23826,new Class[]{View.OnClickListener.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{clickListener},this,changeQuickRedirect,false, 23826,new Class[]{View.OnClickListener.class},Void.TYPE);
            return;
        }
        privacyButton.setOnClickListener(clickListener);
    }

}
