package com.bellaza.im.widget;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.bellaza.im.activity.AlertDialog;

/**
 * 聊天输入框。Pasting a copied chat picture (clipboard text starting with "EASEMOBIMG") does not
 * paste text: it asks whether to send the picture, and the chat screen sends it on OK.
 */
public class PasteEditText extends EditText {
    private static final String IMAGE_PREFIX = "EASEMOBIMG";
    /** ChatActivity's request code for a paste. */
    private static final int REQUEST_CODE_COPY_AND_PASTE = 11;

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste && getContext() instanceof Activity) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence text = clipboard.getText();
            if (!TextUtils.isEmpty(text) && text.toString().startsWith(IMAGE_PREFIX)) {
                Intent intent = new Intent(getContext(), AlertDialog.class);
                intent.putExtra("title", "发送以下图片？");
                intent.putExtra("msg", text.toString().substring(IMAGE_PREFIX.length()));
                intent.putExtra("cancel", true);
                ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE_COPY_AND_PASTE);
                return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }
}
