/*
 * Modal dialog that cannot be closed with the back key or by an outside tap, and offers two
 * buttons. The go button opens the activity that InConfig maps to PASTER_MALL, passing
 * tab_position 0, then closes. The other button only closes.
 */
package com.bellaza.infashion.module.simpleplay.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.dialog.BaseDialog;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.module.square.R;

public class FirstShowCollectDialog extends BaseDialog {
    private TextView mTvGoTo;
    private TextView mTvCancel;
    private Context mContext;


    public FirstShowCollectDialog(Context context, int theme) {
        super(context, theme);
        // setCancelable(false) blocks the back key, so the two buttons are the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.simpleplay_collect_dialog);
        mContext = context;
        // The simpleplay_to_sure view is bound to mTvCancel and only dismisses.
        mTvGoTo = (TextView) findViewById(R.id.simpleplay_to_go);
        mTvCancel = (TextView) findViewById(R.id.simpleplay_to_sure);
        mTvGoTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, InConfig.InActivity.PASTER_MALL.getActivityClass());
                mIntent.putExtra("tab_position",0);
                InLauncher.startActivity(mContext,mIntent);
                dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }
}
