/*
 * Stand-in for the UpYun Android SDK (com.upyun.form.api.utils.UpYunException), which no
 * registry serves. A failed form upload: HTTP status (or -1) and message.
 */
package com.upyun.form.api.utils;

public class UpYunException extends Exception {
    public int code;
    public String message;

    public UpYunException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
