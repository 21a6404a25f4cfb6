/*
 * Shows a bottom sheet with a single copy action that copies the given text to the clipboard
 * through ShareUtil. Empty or null text is checked only when the item is tapped, not when the
 * sheet is built. Each method body first asks the Robust PatchProxy whether a hot patch replaces
 * it, and if one does, runs the patch instead of the body.
 */
package com.bellaza.infashion.lib.copy.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.bellaza.infashion.lib.share.util.ShareUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.indialog.DialogManager;
import com.bellaza.lib.in.delegate.indialog.dialog.InBottomDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 粘贴板工具类
 *
 */

public class CopyUtil {
    /**
     * Robust patch handle passed to every PatchProxy check here, including the one inside the
     * anonymous item listener.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 显示复制粘贴板
     * @param context
     * @param content
     */
    public static void showCopyDialog(final Context context, final String content) {
        if(PatchProxy.isSupport(new Object[]{context,content},null, changeQuickRedirect, true, 9736, new Class[]{Context.class,String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context,content},null, changeQuickRedirect, true, 9736, new Class[]{Context.class,String.class}, Void.TYPE);
        }else{
            InBottomDialog dialog = DialogManager.createInBottomDialog(context);
            // The listener captures context and content, so the copy uses the values given when
            // the sheet was opened.
            dialog.addItemButton(context.getResources().getString(R.string.business_copy), new InBottomDialog.OnItemClickListener() {
                @Override
                public void onItemClick(DialogInterface dialog, int which) {
                    if(PatchProxy.isSupport(new Object[]{dialog,which},this, changeQuickRedirect, false, 9737, new Class[]{DialogInterface.class,int.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{dialog,which},this, changeQuickRedirect, false, 9737, new Class[]{DialogInterface.class,int.class}, Void.TYPE);
                    }else{
                        // TextUtils.isEmpty covers both null and an empty string, so neither is
                        // copied.
                        if (!TextUtils.isEmpty(content)) {
                            ShareUtil.copy(content, context);
                        }
                    }
                }
            });
            dialog.show();
        }
    }

}
