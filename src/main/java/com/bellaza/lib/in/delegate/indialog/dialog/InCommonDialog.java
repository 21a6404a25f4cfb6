/*
 * Configures and shows a platform Dialog from settings collected before it first appears. The
 * setters store the content view or layout id, the cancel flags, a width ratio, a gravity and a
 * background style in fields. The first show() builds the Dialog from those fields through
 * createDialog, and later calls reuse that same Dialog. Settings changed after that first show()
 * never reach the Dialog, except setCanceledOnTouchOutside, which also updates an existing one.
 * dismiss() does nothing until show() has run once.
 */
package com.bellaza.lib.in.delegate.indialog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InCommonDialog implements InDialog {
    /**
     * Static hook passed to every PatchProxy guard in this class. When PatchProxy.isSupport
     * reports a redirect, the guarded method hands the call to accessDispatch and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;// PatchProxy

    /**
     * Passed to setBackground. In createDialog, any value other than these two falls back to the
     * same style as BACKGROUND_BLACK.
     */
    public static final int BACKGROUND_BLACK = 1;//黑色半透边框背景
    public static final int BACKGROUND_TRANSPARENT = 2;//透明背景
    private View contentView;//要显示的布局
    private Context context;//上下文
    /**
     * Zero means unset. A non-zero id is applied after contentView, so it replaces that view when
     * both are set.
     */
    private int contentLayoutId;//要显示的布局
    /**
     * Built by the first show() and kept for the life of this object; null until then.
     */
    private Dialog dialog;
    private boolean canceledOnTouchOutside = true;//touching outside of the dialog cancels it
    private boolean cancelAble = true;//可以手动取消
    /**
     * Used only when strictly between 0 and 1. The default 0, the value 1 or anything outside that
     * range gives a full-width window.
     */
    private float widthRatio;//窗口的宽度相对于屏幕的比例
    private int background = BACKGROUND_BLACK;
    /**
     * The default 0 gives centered placement. Only an exact Gravity.BOTTOM or Gravity.TOP selects
     * an edge and its animation.
     */
    private int gravity;

    public InCommonDialog(Context context) {
        this.context = context;
    }


    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setContentView(int layoutId) {
        contentLayoutId = layoutId;

    }

    /**
     * The theme is chosen first because a Dialog's style is fixed when it is constructed. The
     * cancel flags, content, width and gravity are then applied to that instance.
     */
    private void createDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24006, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24006, new Class[0], Void.TYPE);
            return;
        }
        if (background == BACKGROUND_BLACK) {
            dialog = new Dialog(context, R.style.delegate_dialog_in_style);
        } else if (background == BACKGROUND_TRANSPARENT) {
            dialog = new Dialog(context, R.style.delegate_dialog_in_style_transparent);
        } else {
            dialog = new Dialog(context, R.style.delegate_dialog_in_style);
        }

        dialog.setCancelable(cancelAble);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The view is laid out to fill the window. If a layout id is also set, the next step
        // replaces this view.
        if (contentView != null) {
            dialog.setContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (contentLayoutId != 0) {
            dialog.setContentView(contentLayoutId);
        }
        Window window = dialog.getWindow();

        //窗口的宽度
        if (widthRatio < 1 && widthRatio > 0) {
            // Example: widthRatio 0.8 on a 1080-pixel-wide display gives 864 pixels. The int cast
            // drops any fraction.
            int width = (int) (widthRatio * context.getResources().getDisplayMetrics().widthPixels);
            WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
            p.width = width;// 宽度
            window.setAttributes(p);
        } else {
            WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
            p.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
            window.setAttributes(p);
        }
        // Combined flags such as Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL are not equal to
        // Gravity.BOTTOM. They therefore land in the centered branch, with no animation.
        if (gravity == Gravity.BOTTOM) {
            window.setGravity(Gravity.BOTTOM);
            // 设置窗口弹出动画
            window.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);
        } else if (gravity == Gravity.TOP) {
            window.setGravity(Gravity.TOP);
            window.setWindowAnimations(R.style.delegate_in_dialog_anim_top);
        } else {
            window.setGravity(Gravity.CENTER);
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24007, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24007, new Class[0], Void.TYPE);
            return;
        }
        // Only the first call creates the Dialog. Later calls reshow the same instance with the
        // settings captured at that moment.
        if (dialog == null) {
            createDialog();
        }
        dialog.show();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24008, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24008, new Class[0], Void.TYPE);
            return;
        }
        // Before the first show() there is no Dialog, so nothing happens.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (PatchProxy.isSupport(new Object[]{new Byte(canceledOnTouchOutside ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24009, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(canceledOnTouchOutside ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24009, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Stored for a Dialog built later and also pushed to one that already exists, unlike the
        // other setters.
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        }
    }

    public void setCancelAble(boolean cancelAble) {
        // Read only in createDialog, so it has no effect once the Dialog has been built.
        this.cancelAble = cancelAble;
    }

    public void setBackground(int background) {
        this.background = background;
    }

}
