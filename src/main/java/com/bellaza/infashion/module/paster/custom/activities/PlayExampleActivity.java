/*
 * Plays an animated introduction to the custom paster feature. On the first pre-draw, the icon
 * slides from the right edge across and off to the left, while the card, whose height equals the
 * screen width, slides into place. A guide statistics event is logged half a second later. The get
 * button logs its step, launches the paster cropper and finishes with RESULT_OK. The dismiss
 * button and the back key finish with RESULT_CANCELED, so the caller can tell how the guide ended.
 */
package com.bellaza.infashion.module.paster.custom.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.bellaza.app.custompaster.R;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.module.paster.custom.abstracts.activity.BaseCustomPasterActivity;

public class PlayExampleActivity extends BaseCustomPasterActivity

{
    private final String TAG = PlayExampleActivity.class.getSimpleName();

    private ImageView mIvIcon;
    private View mVCard;
    private ImageView mIvMain;
    private Button mBtnImmediaGet;
    private View mVContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpaster_activity_play_example);

        mVContent = findViewById(R.id.content);
        mIvMain = (ImageView) findViewById(R.id.main_img);

        mBtnImmediaGet = (Button) findViewById(R.id.immedia_get);

        mIvIcon = (ImageView) findViewById(R.id.icon);
        mVCard = findViewById(R.id.card);
        ViewGroup.LayoutParams layoutParams = mVCard.getLayoutParams();
        // Sets the card's height to the screen width before the first layout; a 1080 px wide
        // screen gives a 1080 px tall card.
        layoutParams.height = DisplayUtil.getScreenWidth(this);
        mVCard.setLayoutParams(layoutParams);

        mBtnImmediaGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_guide_get_step2);
                LauncherFacade.PASTER.launchCustomPasterCropper(PlayExampleActivity.this);
                // The result is set before finish, so the caller receives RESULT_OK even though
                // the cropper was launched first.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        mVContent.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);

        if (GenderUtil.isMale(this)) {
            mIvMain.setImageResource(R.drawable.cpaste_play_example_bg_male);
            InViewUtil.setRoundBtnBg(this, mBtnImmediaGet, R.color.rcolor_ec584d_100);
            mIvIcon.setImageResource(R.drawable.cpaster_play_example_icon_male);
        } else {
            // The female branch keeps the layout's own main image and icon. Both branches give the
            // button the same color.
            InViewUtil.setRoundBtnBg(this, mBtnImmediaGet, R.color.rcolor_ec584d_100);
        }

        findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }




    private boolean mIsMeasured;

    /**
     * mIsMeasured makes the slide start only on the first pre-draw, when widths are known. The
     * icon moves from the screen width to minus its own width. The card starts one icon width
     * further right and moves to 0, both over 1500 ms. With a 1080 px screen and a 200 px icon,
     * the icon goes from 1080 to -200 and the card from 1280 to 0.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (!mIsMeasured) {
                mIvIcon.setTranslationX(DisplayUtil.getScreenWidth(PlayExampleActivity.this));
                mVCard.setTranslationX(mIvIcon.getWidth() + DisplayUtil.getScreenWidth(PlayExampleActivity.this));
                mIvIcon.animate().translationX(-mIvIcon.getMeasuredWidth()).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(1500).start();
                mVCard.animate().translationX(0).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(1500).start();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_guide_step1);

                    }
                }, 500);
                mIsMeasured = true;
            }
            return true;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d(TAG, "onStart");
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_CANCELED, the same as the dismiss button.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
