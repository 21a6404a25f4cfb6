/*
 * Shows a full-screen dialog anchored at the bottom that hosts a CommentInputView for typing a
 * comment. create builds it through the private constructor, whose init call inflates the layout
 * and wires the listeners, and only then stores the CommentInfo and type; those two fields are
 * read only when the show listener fires, so they are in place before the input is configured.
 * Root layout changes that move its bottom edge by more than a fifth of the usable screen height
 * are read as the soft keyboard opening or closing. Tapping the root view or the input turning
 * GONE dismisses the dialog.
 */
package com.bellaza.infashion.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bellaza.app.main.R;
import com.bellaza.infashion.lib.component.comment.CommentInfo;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 通用输入框弹窗
 */
public class CommentDialog extends Dialog {
    /**
     * Static field passed to each PatchProxy check in this class, including the checks inside the
     * anonymous listeners; when isSupport reports true the call goes to accessDispatch and the
     * method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CommentInputView commentInputView;//输入框
    /**
     * Set by create after construction and read only in the show listener, so it may still be null
     * while init runs.
     */
    private CommentInfo commentInfo;

    private int type;

    private View rootView; // 根view
    /**
     * Minimum bottom-edge shift, in the same units DisplayUtil returns, that counts as a keyboard
     * open or close.
     */
    private int mKeyHeight;

    private void init(Activity activity) {

        if(PatchProxy.isSupport(new Object[]{activity},this,changeQuickRedirect,false,14812,new Class[]{Activity.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{activity},this,changeQuickRedirect,false,14812,new Class[]{Activity.class},Void.TYPE);
            return;
        }

        // Example: a screen height of 1920 and a status bar of 60 give (1920 - 60) / 5 = 372.
        mKeyHeight = (DisplayUtil.getScreenHeight(activity) - DisplayUtil.getStatusBarHeight(activity)) / 5;
        rootView = View.inflate(activity, R.layout.layout_comment_dialog, null);
        // Taps on the root that no child handles close the dialog, so tapping outside the input
        // box dismisses it.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 14816, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 14816, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                dismiss();
            }
        });
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (PatchProxy.isSupport(new Object[]{v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom}, this, changeQuickRedirect, false, 14817, new Class[]{View.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom}, this, changeQuickRedirect, false, 14817, new Class[]{View.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class}, Void.TYPE);
                    return;
                }
                // Zero bottoms are skipped, which ignores the first layout pass where oldBottom is
                // 0; a bottom dropping from 1860 to 1100 shifts by 760, which is more than 372, so
                // it counts as the keyboard opening.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > mKeyHeight) {
                    onKeyboardShow();
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > mKeyHeight) {
                    onKeyboardHide();
                }
            }
        });
        // MATCH_PARENT lets the root cover the whole window, so the click and layout listeners see
        // the full area and the full resize when the keyboard appears.
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        commentInputView = (CommentInputView) rootView.findViewById(R.id.comment_box);

        // The window is widened to the full screen and pinned to the bottom so the input box sits
        // at the bottom edge.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setWindowAnimations(-1);

        commentInputView.setOnVisibilityChangeListener(new CommentInputView.OnVisibilityChangeListener() {
            @Override
            public void onChange(int visibility) {
                if(PatchProxy.isSupport(new Object[]{new Integer(visibility)},this,changeQuickRedirect,false,14818,new Class[]{int.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{visibility},this,changeQuickRedirect,false,14818,new Class[]{int.class},Void.TYPE);
                    return;
                }

                // Ties the dialog's lifetime to the input view: once the input is hidden, the
                // dialog closes too.
                if (visibility == View.GONE) {
                    dismiss();
                }
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 14819, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 14819, new Class[]{DialogInterface.class}, Void.TYPE);
                    return;
                }
                // Runs on every show, pushing the type and CommentInfo stored by create into the
                // input and giving it a reference back to this dialog.
                commentInputView.setCurType(type);
                commentInputView.setCurCommentInfo(commentInfo, false);
                commentInputView.setHideAfterCommenting(true);
                commentInputView.setDialog(CommentDialog.this);
            }
        });
    }

    private void onKeyboardShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14813, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14813, new Class[0], Void.TYPE);
            return;
        }
        // The visibility check makes repeated keyboard-open events harmless.
        if (commentInputView.getVisibility() != View.VISIBLE) {
            commentInputView.setVisibility(View.VISIBLE);
        }
    }

    private void onKeyboardHide() {

    }

    @Override
    public void show() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,14814,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,14814,new Class[0],Void.TYPE);
            return;
        }
        super.show();

    }

    /**
     * Private so that instances come only from create; init runs here, before commentInfo and type
     * are assigned.
     */
    private CommentDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public static CommentDialog create(Activity activity, CommentInfo commentInfo, int type) {
        if(PatchProxy.isSupport(new Object[]{activity,commentInfo,new Integer(type)},null,changeQuickRedirect,true,14815,new Class[]{Activity.class, CommentInfo.class, int.class},CommentDialog.class)){
            return (CommentDialog) PatchProxy.accessDispatch(new Object[]{activity,commentInfo,type},null,changeQuickRedirect,true,14815,new Class[]{Activity.class, CommentInfo.class, int.class},CommentDialog.class);
        }
        // The dialog is not shown here; the caller must call show, which is when the stored fields
        // reach the input view.
        CommentDialog dialog = new CommentDialog(activity, R.style.input_dialog_in_style);
        dialog.commentInfo = commentInfo;
        dialog.type = type;
        return dialog;
    }
}
