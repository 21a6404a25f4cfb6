/*
 * Shows or hides the dress-loading tip view according to the boolean carried by message 122, which
 * DressListComponent sends as true when loading starts and false when it ends.
 */
package com.bellaza.infashion.inpet.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bellaza.app.inpet.R;
import com.bellaza.infashion.inpet.base.BaseViewComponent;

public class DressStatusTipsComponent extends BaseViewComponent<Object> {
    private View dressPlayingTipsView;
    private View rootView;

    public DressStatusTipsComponent(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        rootView = inflate(context, R.layout.layout_pet_tips_container, this);
        dressPlayingTipsView = rootView.findViewById(R.id.fl_dress_playing);
    }

    @Override
    protected void firstBindData(Object data) {

    }

    @Override
    protected void onOpen() {

    }

    @Override
    public void handleData(int what, Object obj) {
        switch (what) {
            case 122:{
                // Unboxing means the payload must be a non-null Boolean, or the cast throws.
                boolean isPlaying = (Boolean) obj;
                dressPlayingTipsView.setVisibility(isPlaying ? VISIBLE : GONE);
                break;
            }
        }
    }
}
