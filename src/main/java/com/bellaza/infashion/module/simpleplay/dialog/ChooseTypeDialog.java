/*
 * Dialog with three text options: camera, diary and cancel. The constructor inflates the layout
 * and routes all three clicks to onClick, which compares view ids in an if chain. Camera opens the
 * activity class that InConfig maps to CAMERA with a from_simple_play extra and sets a static flag
 * on StickerPlayActivity. Diary starts ChooseFromDiaryActivity directly, and every branch then
 * dismisses.
 */
package com.bellaza.infashion.module.simpleplay.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.dialog.BaseDialog;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.module.simpleplay.activity.ChooseFromDiaryActivity;
import com.bellaza.infashion.module.simpleplay.activity.StickerPlayActivity;
import com.bellaza.infashion.module.square.R;

public class ChooseTypeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Kept so that onClick can build intents and launch activities from the dialog's owner
     * context.
     */
    private Context mContext;
    private TextView mTvFromCamera;
    private TextView mTvFromDiary;
    private TextView mTvCancel;

    public ChooseTypeDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        setContentView(R.layout.simpleplay_choose_type_dialog);
        mTvFromCamera = (TextView) findViewById(R.id.sp_choose_type_camera);
        mTvFromDiary = (TextView) findViewById(R.id.sp_choose_type_diary);
        mTvCancel = (TextView) findViewById(R.id.sp_choose_type_cancel);
        mTvFromCamera.setOnClickListener(this);
        mTvFromDiary.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // library module ids are not constant, so no switch here
        int id = v.getId();
        if (id == R.id.sp_choose_type_camera) {
            Intent intent = new Intent();
            intent.setClass(mContext, InConfig.InActivity.CAMERA.getActivityClass());
            intent.putExtra("from_simple_play", true);
            InLauncher.startActivity(mContext, intent);
            // The field is static and set after the launch call, so it stays true on
            // StickerPlayActivity until other code resets it.
            StickerPlayActivity.ifFromSimplePlay = true;
            dismiss();
        } else if (id == R.id.sp_choose_type_cancel) {
            dismiss();
        } else if (id == R.id.sp_choose_type_diary) {
            Intent mIntent = new Intent();
            mIntent.setClass(mContext, ChooseFromDiaryActivity.class);
            // Launched through the context directly, not through InLauncher as in the camera
            // branch.
            mContext.startActivity(mIntent);
            dismiss();
        }
    }
}
