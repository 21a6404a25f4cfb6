/*
 * initView builds nothing, so getView returns null and show and hide do nothing.
 */
package com.bellaza.livecam.container;

import android.content.Context;

public class LiveAudienceListContainer extends LiveDefaultContainer {
    public LiveAudienceListContainer(Context context) {
        super(context);
    }

    @Override
    public void initView() {

    }
}
