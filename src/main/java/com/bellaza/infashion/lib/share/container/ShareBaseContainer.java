/*
 * Contract for a share panel: build its views, attach listeners, bind actions keyed by integer,
 * then show or hide it.
 */
package com.bellaza.infashion.lib.share.container;

import android.view.View;

import java.util.Map;

public interface ShareBaseContainer {

    void initView();

    void setListeners();

    void setData(Map<Integer, Runnable> shareData);

    void show();

    void hide();

    View getView();
}
