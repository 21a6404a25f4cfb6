/*
 * Carries three strings (method name, button name, button color) in the constructor's argument
 * order; no parsing or validation happens here.
 */
package com.bellaza.infashion.lib.busevent.webview;

public class InitGoToPrintBtn {
    public String methodName;
    public String btnName;
    public String btnColor;

    public InitGoToPrintBtn(String methodName, String btnName, String btnColor) {
        this.methodName = methodName;
        this.btnName = btnName;
        this.btnColor = btnColor;
    }

}
