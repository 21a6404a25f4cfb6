/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves.
 * Result listener of a QQ login, profile or share request.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
