/*
 * Builds a message dialog that cannot be cancelled and has an optional title, content text, image,
 * close icon and one action button. The constructor sets the layout, looks up the views and makes
 * both the action button and the close icon dismiss the dialog. It then shows or hides the title
 * and content depending on whether they are null. The setters return the dialog so calls can be
 * chained, and each one changes only its own view. Because the back key and outside touches are
 * disabled, the user can close the dialog only with the action button or the close icon.
 */
package com.bellaza.infashion.lib.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InSimpleActionDialog extends InBaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mTvAction;
    private TextView mTvContent;
    private TextView mTvTitle;

    private ImageView mIvClose;
    private ImageView mImage;

    /**
     * Creates the dialog with title and content both hidden, to be filled later with setTitle and
     * setContent.
     */
    public InSimpleActionDialog(Context context) {
        this(context, null, null);
    }

    public InSimpleActionDialog(Context context, String title, String content) {
        super(context);

        // The layout is set on the dialog itself, so this must come before initView. Its
        // findViewById calls search the dialog's content and would return null without it.
        setContentView(R.layout.in_base_dialog_action);

        // Back press and outside touches are both disabled, so the dialog stays up until a button
        // handler or the caller dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initView();

        initListener();

        // A null argument hides the view, while an empty string still shows it with no text; the
        // title below follows the same rule.
        if (content != null) {
            mTvContent.setText(content);
        } else {
            mTvContent.setVisibility(View.GONE);
        }

        if (title != null) {
            mTvTitle.setText(title);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13208, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13208, new Class[0], Void.TYPE);
            return;
        }
        // By default the action button simply dismisses; setActionClick replaces this listener
        // rather than adding to it.
        mTvAction.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13217, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13217, new Class[]{View.class}, Void.TYPE);
                } else {
                    dismiss();
                }
            }
        });
        // The close icon always dismisses, since no setter in this class replaces its listener.
        mIvClose.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13218, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13218, new Class[]{View.class}, Void.TYPE);
                } else {
                    dismiss();
                }
            }
        });
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13209, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13209, new Class[0], Void.TYPE);
            return;
        }
        mTvAction = (TextView) findViewById(R.id.in_base_dialog_action);
        mTvContent = (TextView) findViewById(R.id.in_base_dialog_content);
        mTvTitle = (TextView) findViewById(R.id.in_base_dialog_title);
        mIvClose = (ImageView) findViewById(R.id.in_base_dialog_close);
        mImage = (ImageView) findViewById(R.id.in_base_dialog_image);
        // Default label for the action button; setActionText overwrites it only with a non-empty
        // string.
        mTvAction.setText(R.string.in_dialog_confirm);
    }

    /**
     * A View holds a single click listener, so the supplied one replaces the dismiss handler from
     * initListener. After that the dialog closes from this button only if the new listener calls
     * dismiss, and passing null leaves the button with no handler.
     */
    public InSimpleActionDialog setActionClick(View.OnClickListener actionClick) {
        if (PatchProxy.isSupport(new Object[]{actionClick}, this, changeQuickRedirect, false, 13210, new Class[]{View.OnClickListener.class}, InSimpleActionDialog.class)) {
            return (InSimpleActionDialog) PatchProxy.accessDispatch(new Object[]{actionClick}, this, changeQuickRedirect, false, 13210, new Class[]{View.OnClickListener.class}, InSimpleActionDialog.class);
        }
        if (mTvAction != null) {
            mTvAction.setOnClickListener(actionClick);
        }
        return this;
    }

    public InSimpleActionDialog setActionText(String actionText) {
        if (PatchProxy.isSupport(new Object[]{actionText}, this, changeQuickRedirect, false, 13211, new Class[]{String.class}, InSimpleActionDialog.class)) {
            return (InSimpleActionDialog) PatchProxy.accessDispatch(new Object[]{actionText}, this, changeQuickRedirect, false, 13211, new Class[]{String.class}, InSimpleActionDialog.class);
        }
        // Null or empty text is ignored and the current label is kept; for example,
        // setActionText("") leaves the default confirm text.
        if (mTvAction != null && (!TextUtils.isEmpty(actionText))) {
            mTvAction.setText(actionText);
        }
        return this;
    }

    public InSimpleActionDialog setContent(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 13212, new Class[]{String.class}, InSimpleActionDialog.class)) {
            return (InSimpleActionDialog) PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 13212, new Class[]{String.class}, InSimpleActionDialog.class);
        }
        // Unlike the constructor, a non-null value also makes the view visible again, so content
        // hidden by a null constructor argument can be shown later; null hides it.
        if (content != null) {
            mTvContent.setText(content);
            mTvContent.setVisibility(View.VISIBLE);
        } else {
            mTvContent.setVisibility(View.GONE);
        }
        return this;
    }

    public InSimpleActionDialog setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 13213, new Class[]{String.class}, InSimpleActionDialog.class)) {
            return (InSimpleActionDialog) PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 13213, new Class[]{String.class}, InSimpleActionDialog.class);
        }
        // Same rule as setContent: non-null shows the title again, null hides it.
        if (title != null) {
            mTvTitle.setText(title);
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置图片
     */
    public InSimpleActionDialog setImage(int resourceId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resourceId)}, this, changeQuickRedirect, false, 13214, new Class[]{int.class}, InSimpleActionDialog.class)) {
            return (InSimpleActionDialog) PatchProxy.accessDispatch(new Object[]{new Integer(resourceId)}, this, changeQuickRedirect, false, 13214, new Class[]{int.class}, InSimpleActionDialog.class);
        }
        // Always makes the image visible; this class has no setter that hides it again.
        mImage.setImageResource(resourceId);
        mImage.setVisibility(View.VISIBLE);
        return this;
    }

    public InSimpleActionDialog setCloseButtonVisiable(boolean visiable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visiable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13215, new Class[]{Boolean.TYPE}, InSimpleActionDialog.class)) {
            return (InSimpleActionDialog) PatchProxy.accessDispatch(new Object[]{new Byte(visiable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13215, new Class[]{Boolean.TYPE}, InSimpleActionDialog.class);
        }
        // The boolean form maps true to VISIBLE and false to GONE, so the hidden icon also gives
        // up its space.
        if (visiable) {
            mIvClose.setVisibility(View.VISIBLE);
        } else {
            mIvClose.setVisibility(View.GONE);
        }
        return this;
    }

    public InSimpleActionDialog setCloseButtonVisiable(int visiable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visiable)}, this, changeQuickRedirect, false, 13216, new Class[]{Integer.TYPE}, InSimpleActionDialog.class)) {
            return (InSimpleActionDialog) PatchProxy.accessDispatch(new Object[]{new Integer(visiable)}, this, changeQuickRedirect, false, 13216, new Class[]{Integer.TYPE}, InSimpleActionDialog.class);
        }
        // The integer form passes the value straight to setVisibility, so callers pass
        // View.VISIBLE, View.INVISIBLE or View.GONE; for example, INVISIBLE hides the icon but
        // keeps its space.
        mIvClose.setVisibility(visiable);
        return this;
    }
}
