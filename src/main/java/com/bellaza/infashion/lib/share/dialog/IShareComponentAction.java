/*
 * Share panel piece contract: build views, then bind typed data.
 */
package com.bellaza.infashion.lib.share.dialog;

public interface IShareComponentAction<T> {
    void initView();

    void setDataToView(T data);
}
