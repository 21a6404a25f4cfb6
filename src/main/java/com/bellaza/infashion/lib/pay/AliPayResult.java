/*
 * Parses a result string made of semicolon-separated parts of the form key={value} into three
 * fields: resultStatus, memo and result. The constructor splits the input and passes each part to
 * gatValue with the key it starts with. The getters expose the fields, and toString rebuilds the
 * same key={value} shape.
 */
package com.bellaza.infashion.lib.pay;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AliPayResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String resultStatus;
    private String memo;
    private String result;

    public AliPayResult(String resultStr) {
        // Null or empty input leaves all three fields null.
        if (!TextUtils.isEmpty(resultStr)) {
            String[] strings = resultStr.split(";");
            for (String str : strings) {
                // Each part is matched by how it starts, so the order of the parts in the input
                // does not matter.
                if (str.startsWith("resultStatus")) {
                    resultStatus = gatValue(str, "resultStatus");
                }
                if (str.startsWith("result")) {
                    result = gatValue(str, "result");
                }
                if (str.startsWith("memo")) {
                    memo = gatValue(str, "memo");
                }
            }
        }
    }

    @Override
    public String toString() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10706, new Class[0], String.class)){
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10706, new Class[0], String.class);
        }
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    private String gatValue(String content, String key) {
        if(PatchProxy.isSupport(new Object[]{content, key}, this, changeQuickRedirect, false, 10707, new Class[]{String.class, String.class}, String.class)){
            return (String)PatchProxy.accessDispatch(new Object[]{content, key}, this, changeQuickRedirect, false, 10707, new Class[]{String.class, String.class}, String.class);
        }
        // Returns the text between the first "key={" and the last "}". For example, with content
        // "memo={ok}" and key "memo", the prefix "memo={" is at index 0, so the start is 0 + 6 =
        // 6, the last "}" is at 8, and the result is "ok".
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("}"));
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }
}
