/*
 * Receives a fragment's lifecycle stages, one method per stage. onAttach gets the activity, and
 * the two creation stages get the saved-state bundle, which is null on a first creation.
 */
package com.bellaza.infashion.lib.base.inf;

import android.app.Activity;
import android.os.Bundle;

/**
 * Fragment生命周期回调，由BaseCallbackFragment分发给注册者
 */
public interface IFragmentCallback {

    void onAttach(Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onActivityCreated(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onDetach();
}
