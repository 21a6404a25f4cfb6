/*
 * Caps the text of one EditText at a character count, 18 unless the constructor gets another, by
 * cutting it back whenever a change makes it longer, and hands each finished edit to an optional
 * listener. onTextChanged does the cutting on the watched EditText's own text and afterTextChanged
 * only forwards, so the cap only works when this watcher is registered on the same EditText passed
 * in.
 */
package com.bellaza.infashion.publish.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MaxLengthWatcher implements TextWatcher {

    public static final int LIMIT = 18;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Counted in Java chars and compared against Editable.length(); it is read only in
     * onTextChanged.
     */
    private int maxLen = LIMIT;
    private EditText editText = null;
    private OnAfterTextChanged onAfterTextChanged;

    public MaxLengthWatcher(EditText editText) {
        this.editText = editText;
    }

    public MaxLengthWatcher(EditText editText, int number) {
        this.editText = editText;
        maxLen = number;
    }

    public void setOnAfterTextChanged(OnAfterTextChanged onAfterTextChanged) {
        this.onAfterTextChanged = onAfterTextChanged;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // When PatchProxy reports a replacement for this method, the call is forwarded there and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, 17949, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, 17949, new Class[]{Editable.class}, Void.TYPE);
            return;
        }
        // With no listener set, the edit is simply not reported.
        if (onAfterTextChanged != null) {
            onAfterTextChanged.onAfterTextChanged(editable);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // nothing to process
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 17950, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 17950, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Reads the EditText rather than s, so the check covers the whole current content. The
        // setText below runs this method again; that pass sees exactly maxLen chars and does
        // nothing, so it goes only one level deep.
        Editable editable = editText.getText();
        int len = editable.length();
        if (len > maxLen) {
            // Read before setText, which replaces the Editable the cursor belongs to.
            int selEndIndex = Selection.getSelectionEnd(editable);
            String truncated = editable.toString().substring(0, maxLen);
            editText.setText(truncated);
            editable = editText.getText();

            // new length [0,maxLen]
            int newLen = editable.length();
            // Example with maxLen 18: pasting up to 20 chars with the cursor at 20 keeps the first
            // 18 and moves the cursor to 18, while a cursor at 5 stays at 5.
            if (selEndIndex > newLen) {
                //current cursor position  in new str [0,maxLen]
                selEndIndex = newLen;
            }

            Selection.setSelection(editable, selEndIndex);
        }
    }

    //编辑后，text的监听
    public interface OnAfterTextChanged {
        void onAfterTextChanged(Editable s);
    }
}
