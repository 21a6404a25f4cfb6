/*
 * Contract for a page-like UI piece, modelled on ViewPager pages: callbacks for becoming the
 * overlaid or primary page and clearing that state, for turning visible or invisible, for
 * following the Activity's resume, pause and destroy, for attach and detach, and getView, which
 * supplies the View for a container.
 */
package com.bellaza.infashion.module.paster.abstracts;

import android.view.View;
import android.view.ViewGroup;

/**
 * 用于提供类似于PageView类型的UI
 */
public interface Pageble {

    /**
     * 对应于PageView的isPrimaryItem
     */
    void onOverLay();

    /**
     * 用作，比如在onOverlay之前干点什么
     */
    void onOverLayClear();

    /**
     * 对应于PageView的setPrimaryItem and setUserVisibleHint
     */
    void onInvisible();

    /**
     * 对应于PageView的setPrimaryItem and setUserVisibleHint
     */
    void onVisible();

    /**
     * 与Activity的onResume、onPause同步
     */
    void onResume();

    /**
     * 与Activity的onResume、onPause同步
     */
    void onPause();

    void onAttach();

    void onDetach();

    /**
     * 与Activity的onDestroy同步
     */
    void onDestroy();

    /**
     * 获得当前View
     */
    View getView(ViewGroup container);
}
