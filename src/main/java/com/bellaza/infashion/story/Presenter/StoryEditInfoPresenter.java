/*
 * Only holds the View passed to its constructor in a public field.
 */
package com.bellaza.infashion.story.Presenter;

import android.view.View;

public class StoryEditInfoPresenter {

    public View mView;

    public StoryEditInfoPresenter(View view) {
        this.mView = view;
    }

}
