/*
 * Receives an activity's lifecycle stages as calls with no arguments, one method per stage.
 */
package com.bellaza.infashion.lib.base.inf;

/**
 * Activity生命周期回调，由BaseCallbackActivity分发给注册者
 */
public interface IActivityCallback {

    void onCreate();

    void onStart();

    void onResume();

    void onRestart();

    void onPause();

    void onStop();

    void onDestroy();
}
