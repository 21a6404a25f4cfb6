/*
 * Switch actions that ARSceneRenderConfig implements: beauty with a level, distort, paster sticker
 * and filter selection.
 */
package com.bellaza.imageprocess.gpu;

import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;

public interface ISceneSwitchActionAR {

    public void switchJniBeauty(boolean on, int level);

    public void switchDistort(boolean on);

    public void switchPasterSticker(boolean on);

    public void switchFilter(FilterInfo filterInfo);

}
