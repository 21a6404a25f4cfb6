/*
 * Guide dialog that shows the story_edit_guide_1 layout and closes from its close button, a touch
 * outside or back.
 */
package com.bellaza.infashion.story.dialog;

import android.content.Context;
import android.view.View;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.dialog.BaseDialog;

public class StoryInGroupGuideDialog extends BaseDialog {

    private View mVCloseBtn;

    /**
     * Only calls super: no layout is set and no close listener is wired; the themed constructor
     * builds the guide.
     */
    public StoryInGroupGuideDialog(Context context) {
        super(context);
    }

    public StoryInGroupGuideDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
    }

    private void initView(){
        setContentView(R.layout.story_edit_guide_1);
        mVCloseBtn = findViewById(R.id.iv_close_btn);
        mVCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
