/*
 * Shows a notice asking for GPS permission, built from a GpsErrorView added in code, with a back
 * image that closes the screen.
 */
package com.bellaza.infashion.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.widget.GpsErrorView;

public class GpsErrorActivity extends BaseActivity{
    private ImageView mIvBack;
    private TextView mTvTitle;

    private RelativeLayout mRlLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_gps_error);
        mRlLayout = (RelativeLayout) this.findViewById(R.id.rl_gps_error);
        mIvBack = (ImageView) this.findViewById(R.id.img_gps_error_back);
        // The view spans the full width of the layout, keeps its own height, and is centered in
        // the RelativeLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRlLayout.addView(new GpsErrorView(this, "请授权GPS来查看你身边的人"), lp);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this activity; no result is set.
                finish();
            }
        });
    }
}
