/*
 * Enforces a character budget on an EditText and shows usage in a TextView as used/total. Callers
 * set both views, call setLimit, then addTextChangedListener; after each edit the watcher strips
 * Chinese characters when the language is not "cn", then calls updateLimit, which truncates
 * over-budget text. A Chinese character costs one unit and any other character half a unit.
 */
package com.bellaza.infashion.module.paster.custom.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaza.infashion.lib.util.ToastUtil;

public class WordartTextLimitHelper {
    private EditText mEtContent;
    private TextView mTvLimit;
    private Context mContext;
    private String limit;
    private String lang;
    private boolean isCn;
    private final String accept = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890`~!@#$%^&*()_+-=,./<>?;':\"[]\\{}|";
    private int total;
    
    public void setEtContent(EditText etContent) {
		mEtContent = etContent;
	}
    public void setTvLimit(TextView tvLimit){
        mTvLimit = tvLimit;
    }
    public WordartTextLimitHelper(Context context) {
		this.mContext=context;
	}
    
    public void removeTextChangedListener(){
        if(mEtContent != null){
            mEtContent.removeTextChangedListener(watcher);
        }
    }
    
    public void addTextChangedListener(){
        if (mEtContent != null) {
            mEtContent.addTextChangedListener(watcher);
        }
    }
    
    /**
     * @param limit             限制字数
     * @param lang              语言
     * @param inputType         0-单行 1-换行
     */
	public void setLimit(String limit, String lang, String inputType) {
		if (mEtContent != null && !TextUtils.isEmpty(mEtContent.getText())) {
			String content = mEtContent.getText().toString();
			// Moves the cursor to the end of existing text; single-line mode is only changed when
			// there is text, and any inputType other than "1" keeps single line.
			mEtContent.setSelection(content.length());

			// 单行显示
			if (TextUtils.isEmpty(inputType) || "0".equals(inputType)) {
				mEtContent.setSingleLine(true);

			} else if ("1".equals(inputType)) {
				mEtContent.setSingleLine(false);

			} else {
				mEtContent.setSingleLine(true);
			}
		}
		this.limit = limit;
		this.lang = lang;

		if (!TextUtils.isEmpty(limit)) {
			// limit must be decimal digits, or Integer.valueOf throws NumberFormatException; an
			// empty limit leaves total at its previous value, 0 at first.
			total = Integer.valueOf(limit) * 1;
		}

		// Any language other than "cn" shows the no-Chinese-input toast at once.
		if (!"cn".equals(lang)) {
			ToastUtil.showTextShort(mContext, "该模板不支持中文输入");
		} else {
			mEtContent.requestFocus();
		}
	}
	private TextWatcher watcher = new TextWatcher(){
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
        	
        	try {
        		if (!TextUtils.isEmpty(lang) && !"cn".equals(lang) && !TextUtils.isEmpty(editable)) {
                	String text = editable.toString();
                	int len = editable.length();
                	String wo = "我";
                	if (len > 0) {
                		boolean hasChinese = false;
                		for (int i = 0; i < len; i++) {
                			char ch = text.charAt(i);
                			// isChinese also matches CJK and general punctuation and full-width
                			// forms, so those are removed too.
                			if (isChinese(ch)) {
                				hasChinese = true;
                				// 将中文替换为“我”，然后删除我进行显示
                				text = text.replace(ch, wo.charAt(0));
                			}
                		}
                		if (hasChinese) {
                			// Every matched char became 我, so removing 我 deletes them all; "ab中c"
                			// becomes "abc". setText re-enters this watcher, which then finds
                			// nothing to strip.
                			text = text.replaceAll(wo, "");
                			mEtContent.setText(text);
                			mEtContent.setSelection(text.length());
                			ToastUtil.showTextShort(mContext, "该模板不支持中文输入");
                		}
                	}
            	}
        	} catch (Exception e) {
        		e.printStackTrace();
			}
        	
        	 // Runs after every edit, in any language, once the stripping step is done.
        	 if (!updateLimit()) {
                 ToastUtil.showTextShort(mContext, "输入超过限制，已调整");
             }
        }
        
        };

    /**
     * 更新字数
     * @return true 表示没有超相限制，未修改输入框内容；false 表示超限制，修改输入内容
     */
 public boolean  updateLimit() {
    	
        if (mEtContent == null || mTvLimit == null) {
            return true;
        }
        CharSequence s = mEtContent.getText();
		if (s == null || s.length() <= 0) {
			mTvLimit.setText("0/" + total);
			return true;
		}
		String text = s.toString();
		int len = text.length();
		int cn = 0;
		int en = 0;
		for (int i = 0; i < len; i++) {
			char ch = text.charAt(i);
			if (isChinese(ch)) {
				cn++;
			} else {
				en++;
			}
		}
		// The shown count rounds half units down: 1 Chinese and 3 other characters give 1 + 3/2 =
		// 2.
		int jishu = cn + (en / 2);

		// Compares in half units to stay in integers: over budget when 2·cn + en exceeds 2·total.
		if (cn * 2 + en > total * 2) {
			double js = 0;
			int lastIndex = 0;
			for (int i = 0; i < len; i++) {
				char ch = text.charAt(i);
				double j = 0.5;
				j = isChinese(ch) ? 1.0 : 0.5;
				js += j;
				// Keeps the longest prefix whose cost fits; total 2 with "a中中" reaches 0.5, 1.5,
				// then 2.5, so lastIndex is 1, the text becomes "a中" and the label shows 1/2.
				if (js == total) {
					lastIndex = i;
					break;
				} else if (js > total) {
					lastIndex = (i - 1);
					js = js - j;
					break;
				}
			}
			String result = text.substring(0, lastIndex + 1);
			if (result != null) {
				// The truncated text fits, so the watcher run that setText triggers gets true from
				// this method and changes nothing more.
				mEtContent.setText(result);
				mEtContent.setSelection(result.length());
			}
			mTvLimit.setText((int) js + "/" + total);
			return false;
		} else {
			mTvLimit.setText(jishu + "/" + total);
		}

		return true;
    }
    
    /**
     * True for chars in the listed CJK, punctuation and full-width blocks; Latin letters and
     * digits return false.
     */
    private boolean isChinese(char a){
    	
    	Character.UnicodeBlock category = Character.UnicodeBlock.of(a);  
	    if (category == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS   
                || category == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS  
	    || category == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A 
	    || category == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
	    || category == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
	    || category == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS  
	    || category == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
	    	return true;  
	    }    	
  	   return false;
  }
}
