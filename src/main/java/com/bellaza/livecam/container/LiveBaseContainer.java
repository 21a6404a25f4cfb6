/*
 * Contract shared by the live-room containers: build a view, wire listeners, show, hide and expose
 * the root view.
 */
package com.bellaza.livecam.container;

import android.view.View;

public interface LiveBaseContainer {
    void initView();

    void setListeners();

    void show();

    void hide();

    View getView();
}
