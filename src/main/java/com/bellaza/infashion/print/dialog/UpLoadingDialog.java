/*
 * Non-cancelable progress dialog that shows how many of a batch of photos have been uploaded.
 * setPhotoItems records the batch size and shows zero progress; updateProgress then rewrites the
 * text with the caller's count against that stored total. Only the close icon dismisses it. Each
 * non-constructor method first defers to a PatchProxy replacement when one is registered.
 */
package com.bellaza.infashion.print.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.lib.base.dialog.BaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class UpLoadingDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView mIvClose;
    private TextView mTvContent;
    /**
     * Batch size captured by setPhotoItems. It stays 0 until then, so calling updateProgress first
     * shows a total of 0.
     */
    private int totalItemNum;
    public UpLoadingDialog(Context context) {
        this(context, 0);
    }

    public UpLoadingDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
    	if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16889, new Class[]{}, Void.TYPE)){
        	PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16889, new Class[]{}, Void.TYPE);
        } else {
        	setContentView(R.layout.print_dialog_up_loading);
            
            mTvContent = (TextView) findViewById(R.id.tv_print_dialog_content);
            mIvClose = (ImageView) findViewById(R.id.iv_print_dialog_close);
            mIvClose.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
    			
    			@Override
    			public void onClick(View v) {
    				if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16892, new Class[]{View.class}, Void.TYPE)){
    		        	PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16892, new Class[]{View.class}, Void.TYPE);
    		        } else {
    		        	dismiss();
    		        }
    			}
    		});
        }
    }
    
    /**
     * Only the list size is kept, not the items themselves. For a list of 5 items the text reads
     * the uploaded prefix, then 0/5, then the unit suffix.
     */
    public void setPhotoItems (List<GalleryItem> items) {
    	if(PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 16890, new Class[]{List.class}, Void.TYPE)){
        	PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 16890, new Class[]{List.class}, Void.TYPE);
        } else {
        	totalItemNum = items.size();
        	mTvContent.setText("已上传0/" + totalItemNum + "张");
        }
    }
    
    /**
     * uploadedNum is shown exactly as given, with no clamping against the total. For 3 of 5 the
     * text reads 3/5 between the same prefix and suffix.
     */
    public void updateProgress (int uploadedNum) {
    	if(PatchProxy.isSupport(new Object[]{new Integer(uploadedNum)}, this, changeQuickRedirect, false, 16891, new Class[]{int.class}, Void.TYPE)){
        	PatchProxy.accessDispatch(new Object[]{new Integer(uploadedNum)}, this, changeQuickRedirect, false, 16891, new Class[]{int.class}, Void.TYPE);
        } else {
        	mTvContent.setText("已上传" + uploadedNum + "/" + totalItemNum + "张");
        }
    }

}
