/*
 * Contract for a beauty controller whose face and filter parts, keyed by BEAUTY_TYPE, are shown,
 * hidden and queried by type, with a status manager, a listener and a per-scene reset.
 */
package com.bellaza.artechsuper.arview.arbeauty;

import com.bellaza.artech.manager.SpStatusManager;

public interface IBeautyAction {

    interface BEAUTY_TYPE {
        int TYPE_FACE = 0;
        int TYPE_FILTER = 1;
    }

    boolean isShowing();

    boolean isShowing(int type);

    void showByType(int type);

    void hideByType(int type);

    void hideAll();

    void setStatusManager(SpStatusManager statusManager);

    void setBeautyListener(ARBeautyCoverSuit.OnBeautySuitListener listener);

    void resetBeautyConfig(String sceneType, String match);

    void destroy();

}
