/*
 * Input helpers for Android text fields: format checks for phone numbers and passwords, showing
 * and hiding the soft keyboard, and length handling that weighs ASCII letters as 1 unit and every
 * other character, digits and spaces included, as 2. isEnglish defines that weight, and
 * getStringLength, StringLimit, stringLineNumLimit and StringLimitTextWatcher all apply it, so a
 * limit of 28 fits 28 letters or 14 CJK characters. StringLimitTextWatcher keeps the last accepted
 * text and, when an edit goes over the limit, either restores it or hands it to a listener. The
 * static methods above the watcher, and its afterTextChanged, first let PatchProxy run a
 * registered replacement; the weight helpers below it make no such check.
 */
package com.bellaza.infashion.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaza.infashion.lib.util.ToastUtil;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isMobileNO(String tel) {
        if (PatchProxy.isSupport(new Object[]{tel}, null, changeQuickRedirect, true, 12006, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{tel}, null, changeQuickRedirect, true, 12006, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Accepts exactly 11 digits: 13 followed by any digit, 15 followed by a digit other than
        // 4, or 18 followed by 0 or 5 to 9, then 8 more digits. The pattern is compiled again on
        // every call.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");
        Matcher m = p.matcher(tel);
        return m.matches();
    }

    // 隐藏虚拟键盘
    public static void hideSoftInput(Activity context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12007, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12007, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // getCurrentFocus returns null when no view has focus. The resulting NullPointerException
        // is swallowed, so the call then does nothing.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
        }
    }

    // 弹出软键盘
    public static void showSoftInput(Activity context, EditText view) {
        if (PatchProxy.isSupport(new Object[]{context, view}, null, changeQuickRedirect, true, 12008, new Class[]{Activity.class, EditText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, view}, null, changeQuickRedirect, true, 12008, new Class[]{Activity.class, EditText.class}, Void.TYPE);
            return;
        }
        // A null view returns early; otherwise the keyboard is requested for the view with flags
        // 0.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static boolean isPwdLegal(String pwd) {
        if (PatchProxy.isSupport(new Object[]{pwd}, null, changeQuickRedirect, true, 12009, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{pwd}, null, changeQuickRedirect, true, 12009, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (pwd == null) {
            return false;
        }

        // Rejects text made only of digits or only of ASCII letters, and the empty string matches
        // the digit pattern, so it is rejected too. Anything mixing character types passes, with
        // no length rule: "abc1" is legal, while "1234" and "abcd" are not.
        Pattern regex = Pattern.compile("^[0-9]*$");
        Matcher matcherall = regex.matcher(pwd);
        if (matcherall.matches()) {
            return false;
        }
        Pattern regex2 = Pattern.compile("^[A-Za-z]+$");
        Matcher matcherOnlyenglis = regex2.matcher(pwd);
        if (matcherOnlyenglis.matches()) {
            return false;
        }

        return true;
    }

    public static class StringLimitTextWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;
        private EditText mEditText;
        /**
         * The limit in weight units, compared with the running count in afterTextChanged.
         */
        private int mLength;
        private String mHint;
        /**
         * The last text that fit the limit. It is restored, or passed to the listener, when an
         * edit goes over.
         */
        private String mOldString;
        /**
         * When set, the watcher reports lengths to it and leaves the text alone on overflow. When
         * null, the watcher rewrites the text itself.
         */
        private OnAfterTextChangedListener mListener;

        public StringLimitTextWatcher(EditText editText, int length, String hint, OnAfterTextChangedListener listener) {
            this.mEditText = editText;
            // Takes the limit in two-unit characters and doubles it, so a length of 14 becomes 28
            // units.
            this.mLength = length * 2;
            this.mHint = hint;
            this.mListener = listener;
        }

        /**
         * Here the limit is given in weight units already (28 allows 14 CJK chars or 28 letters).
         * Text past the limit is put back to the last accepted text.
         */
        public StringLimitTextWatcher(EditText editText, int length, String hint) {
            this.mEditText = editText;
            this.mLength = length;
            this.mHint = hint;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 12010, new Class[]{Editable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 12010, new Class[]{Editable.class}, Void.TYPE);
                return;
            }
            // Sums weights character by character and stops at the first character that pushes the
            // total past mLength. With mLength 28 and 15 CJK characters typed, the total reaches
            // 30 at index 14, so the kept prefix is the first 14 characters.
            int countNumber = 0;
            for (int i = 0; i < s.length(); i++) {
                if (isEnglish(s.charAt(i))) {
                    countNumber++;
                } else {
                    countNumber += 2;
                }
                if (countNumber > mLength) {
                    ToastUtil.showTextShort(mEditText.getContext(),
                            TextUtils.isEmpty(mHint) ? "字数不能超过:" + mLength + "个英文字符" : mHint);
                    // mOldString is filled from the current text only when nothing has been
                    // accepted yet, for example when the first change already goes over. Otherwise
                    // the last accepted text is kept.
                    if (TextUtils.isEmpty(mOldString)) {
                        mOldString = s.toString().substring(0, i);
                    }
                    int selectionEnd = mEditText.getSelectionEnd();
                    if (mListener != null) {
                        // Here countNumber / 2 includes the character that overflowed, so 30 units
                        // report 15.
                        mListener.getLength(countNumber / 2, mOldString, selectionEnd, true);
                    } else {
                        // setText runs this watcher again. The restored text fits, so that pass
                        // records it as mOldString and returns without a toast. The cursor is then
                        // clamped to the shorter text.
                        mEditText.setText(mOldString);
                        mEditText.setSelection(Math.min(selectionEnd, mOldString.length()));
                    }
                    return;
                }
            }
            int selectionEnd = mEditText.getSelectionEnd();
            // Text within the limit becomes the new accepted text. The listener gets half the
            // weight, rounded down, so 3 letters report 1.
            mOldString = s.toString();
            if (mListener != null) {
                mListener.getLength(countNumber / 2, mOldString, selectionEnd, false);
            }
        }

        public interface OnAfterTextChangedListener {
            /**
             * When isOverLength is true, oldString is the text to fall back to; when it is false,
             * oldString is the text now shown.
             */
            void getLength(int textLength, String oldString, int selectionEnd, boolean isOverLength);
        }
    }

    public static boolean isEnglish(char sex) {
        // Only ASCII A to Z and a to z count as English. Digits, punctuation, spaces and accented
        // letters all get weight 2.
        return (sex >= 'A' && sex <= 'Z') || (sex >= 'a' && sex <= 'z');
    }

    /**
     * Weight length of a string: ASCII letters count 1, every other char counts 2.
     */
    public static int getStringLength(String str) {
        // Null counts as 0. For example, "ab中" weighs 1 + 1 + 2 = 4.
        if (str == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            count += isEnglish(str.charAt(i)) ? 1 : 2;
        }
        return count;
    }

    /**
     * Cuts the string to at most maxLength weight units and marks a cut with "...".
     */
    public static String StringLimit(String str, int maxLength) {
        // Null or empty text, and text that already fits, is returned as it is, without "...".
        if (TextUtils.isEmpty(str) || getStringLength(str) <= maxLength) {
            return str;
        }
        int count = 0;
        int end = 0;
        // Takes whole characters while they fit: "abc中文" with a maxLength of 4 keeps "abc" (3
        // units), because adding 中 would make 5, and returns "abc...". The added "..." is not
        // counted in maxLength.
        while (end < str.length()) {
            int w = isEnglish(str.charAt(end)) ? 1 : 2;
            if (count + w > maxLength) {
                break;
            }
            count += w;
            end++;
        }
        return str.substring(0, end) + "...";
    }

    /**
     * Shows the text cut to maxLength weight units; with ellipsis a cut ends in "...".
     */
    public static void setTextViewLengthLimit(TextView textView, String text, int maxLength, boolean ellipsis) {
        if (textView == null) {
            return;
        }
        if (text == null) {
            textView.setText("");
            return;
        }
        String limited = StringLimit(text, maxLength);
        // The "..." is stripped only when StringLimit really cut the text, so a short text that
        // itself ends in "..." keeps it.
        if (!ellipsis && limited != null && limited.endsWith("...") && !limited.equals(text)) {
            limited = limited.substring(0, limited.length() - 3);
        }
        textView.setText(limited);
    }

    /**
     * Breaks the text into lines of at most lineLength weight units.
     */
    public static String stringLineNumLimit(String text, int lineLength) {
        // Empty text, or a line length of 0 or less, returns the text unchanged.
        if (TextUtils.isEmpty(text) || lineLength <= 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Existing line breaks are kept and restart the count.
            if (c == '\n') {
                count = 0;
                sb.append(c);
                continue;
            }
            int w = isEnglish(c) ? 1 : 2;
            // A break goes in before the character that would overflow: "abcd" with a lineLength
            // of 3 gives "abc\nd", and "中文字" with 4 gives "中文\n字".
            if (count + w > lineLength) {
                sb.append('\n');
                count = 0;
            }
            sb.append(c);
            count += w;
        }
        return sb.toString();
    }

    /**
     * Sets the hint shown at the given text size (sp), independent of the input's text size.
     */
    public static void setHintSize(EditText editText, String hint, int sizeSp) {
        if (editText == null || hint == null) {
            return;
        }
        SpannableString ss = new SpannableString(hint);
        // The true flag makes AbsoluteSizeSpan read sizeSp as density-independent pixels. Spanning
        // the whole hint sets its size apart from the EditText's own text size.
        ss.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }
}
