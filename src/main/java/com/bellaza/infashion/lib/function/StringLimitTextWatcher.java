package com.bellaza.infashion.lib.function;

import android.widget.EditText;

import com.bellaza.infashion.lib.utils.EditTextUtil;

/**
 * 输入字数限制，同EditTextUtil.StringLimitTextWatcher
 */
public class StringLimitTextWatcher extends EditTextUtil.StringLimitTextWatcher {

    public StringLimitTextWatcher(EditText editText, int length, String hint) {
        super(editText, length, hint);
    }
}
