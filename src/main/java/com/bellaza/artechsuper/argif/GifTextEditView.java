/*
 * Shows a full-screen caption editor over its parent: a dimmed, touch-absorbing backdrop, an
 * EditText guarded by three input filters, and up to four suggestion chips. Tapping a chip copies
 * its text into the field, and each text change recolors the chip that matches the field exactly.
 * When the field loses focus or onBackPressed is called, commitText hands the text to the
 * listener, hides the keyboard and removes this view from its parent.
 */
package com.bellaza.artechsuper.argif;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GifTextEditView extends FrameLayout implements View.OnClickListener {
    private EditText editText;
    private List<TextView> suggestViews;
    /**
     * Shown one per chip by index, so at most SUGGEST_VIEW_COUNT entries are expected; null or
     * empty hides the whole suggestion area.
     */
    private List<String> suggestions;
    private OnTextEditListener listener;

    /**
     * Limit in weighted units, not characters: a char below 128 counts 1 and any other UTF-16 unit
     * counts 2, so 16 ASCII letters or 8 Chinese characters fit.
     */
    public static final int MAX_LENGTH = 16;
    public static final int SUGGEST_VIEW_COUNT = 4;

    interface OnTextEditListener {
        void onText(String text);
    }

    public GifTextEditView(@NonNull Context context) {
        this(context, null);
    }

    public GifTextEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifTextEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns the root, so contentView is this view itself and
        // styleFullScreen styles the whole overlay.
        View contentView = inflater.inflate(R.layout.ar_gif_text_edit, this, true);
        styleFullScreen(contentView);
        TextView suggestText1 = (TextView) findViewById(R.id.tv_suggest_text1);
        suggestText1.setOnClickListener(this);
        TextView suggestText2 = (TextView) findViewById(R.id.tv_suggest_text2);
        suggestText2.setOnClickListener(this);
        TextView suggestText3 = (TextView) findViewById(R.id.tv_suggest_text3);
        suggestText3.setOnClickListener(this);
        TextView suggestText4 = (TextView) findViewById(R.id.tv_suggest_text4);
        suggestText4.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.et_text);
        // Runs after editText is found but before suggestViews exists, so nothing it does may
        // change the text, or afterTextChanged would iterate the still-null list.
        bindListeners();

        suggestViews = new ArrayList<>(3);
        suggestViews.add(suggestText1);
        suggestViews.add(suggestText2);
        suggestViews.add(suggestText3);
        suggestViews.add(suggestText4);
    }

    private void styleFullScreen(View view) {
        // Add a semi-transparent color
        view.setBackgroundColor(0xcc000000);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // A clickable view consumes touches, so taps on the backdrop do not reach views under the
        // overlay.
        view.setClickable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }

    private void bindListeners() {
        editText.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText from a chip or from setLastEditText, so
                // the highlight follows the full field content.
                highlightSuggestion(s.toString());
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    commitText(editText.getText().toString());
                }
            }
        });
        // Filters run in array order, each on the previous one's output, so the weight is counted
        // before emoji or newline input is rejected.
        editText.setFilters(new InputFilter[]{new TextLengthFiler(MAX_LENGTH), new EmojiExcludeFilter(), new SpecialCharFilter()});
        focusEditTextAtEnd();
    }

    private class SpecialCharFilter implements InputFilter {
        public static final String ENTER_SPACE = "\n";

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Rejects the whole insertion, not just the newline: pasting "ab\ncd" inserts nothing.
            // Returning null keeps the source unchanged.
            if (source.toString().contains(ENTER_SPACE)) {
                return "";
            }
            return null;
        }
    }

    private static class TextLengthFiler implements InputFilter {
        private int maxLength;

        public TextLengthFiler(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // count ends as the weight of the existing text outside the replaced range
            // dstart..dend; both loops stop as soon as count passes maxLength.
            int count = 0;
            int index;
            // 计算旧字数
            for (index = 0; count <= maxLength && index < dest.length(); ) {
                char temp = dest.charAt(index++);
                // index was already advanced, so this tests position index-1: chars being replaced
                // are skipped and do not count against the limit.
                if (index > dstart && index <= dend) {
                    continue;
                }
                if (temp < 128) {
                    count++;
                } else {
                    count = count + 2;
                }
            }

            // 如果已超过，则返回去掉最后一个计数字符的原内容
            if (count > maxLength) {
                ToastUtil.showTextShort(ContextProvider.get(), R.string.ar_video2gif_default_hint);
                // The prefix of dest before the char that crossed the limit becomes the
                // replacement for the edited range.
                return dest.subSequence(0, index - 1);
            }

            // 如果未超过，判断字符串长度
            for (index = 0; count <= maxLength && index < source.length(); ) {
                char temp = source.charAt(index++);
                if (temp < 128) {
                    count++;
                } else {
                    count = count + 2;
                }
            }

            // 如果超过则截取字符串
            if (count > maxLength) {
                ToastUtil.showTextShort(ContextProvider.get(), R.string.ar_video2gif_default_hint);
                // Example, limit 16 with five ASCII chars present: inserting six Chinese
                // characters reaches 17 on the sixth, so index is 6 and five are kept; if the
                // field already weighs 16, index is 1 and nothing is inserted.
                return source.subSequence(0, index - 1);
            }

            return source.subSequence(0, index);
        }
    }

    // 过滤emoji
    private class EmojiExcludeFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // Only the inserted range start..end is scanned, and one match rejects the whole
            // insertion with a toast; characters outside the Basic Multilingual Plane arrive as
            // surrogate pairs.
            for (int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    ToastUtil.showTextShort(ContextProvider.get(), R.string.ar_video2gif_emoji_exclude_hint);
                    return "";
                }
            }
            return null;
        }
    }

    private void updateSuggestions() {
        // 没有推荐则不显示标题和模块
        if (suggestions == null || suggestions.size() == 0) {
            findViewById(R.id.ll_suggest_title_container).setVisibility(View.GONE);
            findViewById(R.id.ll_suggest_container).setVisibility(View.GONE);
            return;
        }

        findViewById(R.id.ll_suggest_title_container).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_suggest_container).setVisibility(View.VISIBLE);
        int validCount = suggestions.size();
        for (int index = 0; index < validCount; index++) {
            suggestViews.get(index).setVisibility(View.VISIBLE);
            suggestViews.get(index).setText(suggestions.get(index));
        }
        // Hides chips left without a suggestion: with two suggestions, chips 3 and 4 become GONE.
        for (int index = suggestions.size(); index < SUGGEST_VIEW_COUNT; index++) {
            suggestViews.get(index).setVisibility(View.GONE);
        }
    }

    public void setLastEditText(String lastEdit) {
        // The default tips string is treated like empty input, so that placeholder caption is not
        // loaded as editable text.
        if (TextUtils.isEmpty(lastEdit) || lastEdit.equals(getContext().getString(R.string.ar_video2gif_default_tips))) {
            lastEdit = "";
        }
        highlightSuggestion(lastEdit);
        // setText passes through the input filters, so a preloaded text over the weight limit is
        // trimmed with a toast, and afterTextChanged highlights again.
        editText.setText(lastEdit);
        focusEditTextAtEnd();
    }

    private void highlightSuggestion(String text) {
        text = text == null ? "" : text;
        for (TextView suggestView : suggestViews) {
            // Exact, case-sensitive match against the whole text; the matching chip gets the green
            // style, every other one the white style.
            if (text.equals(suggestView.getText())) {
                suggestView.setTextColor(0xff36d2af);
                suggestView.setBackgroundResource(R.drawable.button_round_bg_green);
            } else {
                suggestView.setTextColor(getResources().getColor(R.color.WHITE));
                suggestView.setBackgroundResource(R.drawable.button_round_bg_white);
            }
        }
    }

    private void focusEditTextAtEnd() {
        editText.requestFocus();
        editText.setSelection(editText.getText().toString().length());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_suggest_text1 ||
                id == R.id.tv_suggest_text2 ||
                id == R.id.tv_suggest_text3 ||
                id == R.id.tv_suggest_text4) {
            // setText below passes through the filters and afterTextChanged, so chip text is
            // trimmed and highlighted like typed input.
            highlightSuggestion(((TextView) v).getText().toString());
            editText.setText(((TextView) v).getText());
            focusEditTextAtEnd();
        }
    }

    private void commitText(String text) {
        // Removing this view takes the focus from the edit text, whose focus listener commits
        // again: that nested call is skipped, or it would remove this view inside the removal.
        if (committing) {
            return;
        }
        committing = true;
        // The listener is optional and gets the text before the keyboard is hidden and the view
        // removed.
        if (listener != null) {
            listener.onText(text);
        }

        // Runs before removal, while editText still has a window token; once detached,
        // getWindowToken returns null.
        hideKeyboard();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        committing = false;
    }

    private boolean committing;

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        focusEditTextAtEnd();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void setListener(OnTextEditListener l) {
        listener = l;
    }

    public boolean onBackPressed() {
        // Handles back only while attached to a ViewGroup: commits, which removes this view, and
        // returns true so the caller does not act on it; otherwise returns false.
        if (getParent() instanceof ViewGroup) {
            commitText(editText.getText().toString());
            return true;
        }
        return false;
    }

    public void setRecommendData(List<String> suggests) {
        suggestions = suggests;
        updateSuggestions();
    }
}
