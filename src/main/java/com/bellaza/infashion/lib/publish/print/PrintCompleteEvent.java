package com.bellaza.infashion.lib.publish.print;

/**
 * Posted by the print photo selection with a status code (2001 done, 2005 cancelled) and the
 * web page's callback name, which the browser then calls.
 */
public class PrintCompleteEvent {
    public int statusCode;
    public String callback;

    public PrintCompleteEvent(int statusCode, String callback) {
        this.statusCode = statusCode;
        this.callback = callback;
    }
}
