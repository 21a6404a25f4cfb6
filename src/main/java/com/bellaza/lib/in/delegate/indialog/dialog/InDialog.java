/*
 * Minimal show and dismiss contract, implemented by InCommonDialog.
 */
package com.bellaza.lib.in.delegate.indialog.dialog;

public interface InDialog {
    public void show();

    public void dismiss();

}
