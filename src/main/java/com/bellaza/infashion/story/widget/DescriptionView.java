/*
 * Holds one text field inflated from a layout and lets the caller raise or dismiss the soft
 * keyboard for it.
 */
package com.bellaza.infashion.story.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bellaza.infashion.diary.R;
import com.bellaza.infashion.lib.component.comment.CommentUtil;

/**
 * Photo描述View
 */
public class DescriptionView extends LinearLayout {

    private Context mContext;
    private View view;
    private EditText editText;

    public DescriptionView(Context context) {
        super(context);
        this.mContext = context;
        // With this view as the non-null root, the layout is attached here, and the returned view
        // is this one.
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_include_edit_input, this);
        this.editText = (EditText) view.findViewById(R.id.edittext);
    }


    public void showKeyboard() {
        if (editText != null) {
            // The field is made focusable in touch mode first so that requestFocus can take effect
            // before the keyboard is shown for it.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            CommentUtil.showSoftInput(mContext, editText);
        }
    }

    public void hideKeyBoard() {
        CommentUtil.hideKeyboard(mContext);
    }

}
