/*
 * Turns a throwable's printed stack trace, causes included, into a string; null gives an empty
 * string.
 */
package com.bellaza.infashion.lib.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常转字符串
 */
public class ExceptionUtil {

    /**
     * 异常的完整堆栈（含cause）
     */
    public static String getErrorString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        // Closing the PrintWriter also closes the StringWriter, which does not affect the text it
        // already holds.
        printWriter.close();
        return writer.toString();
    }
}
