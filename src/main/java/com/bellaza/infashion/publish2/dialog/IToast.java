/*
 * Defines a toast contract: show and cancel, plus setters and getters for content view, duration
 * and screen position.
 */
package com.bellaza.infashion.publish2.dialog;

import android.view.View;

public interface IToast {

    void show();

    void cancel();

    void setView(View view);

    View getView();

    void setDuration(int duration);

    int getDuration();

    void setGravity(int gravity, int xOffset, int yOffset);

}
