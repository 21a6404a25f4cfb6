/*
 * Works like LiveFullCoverView, with a different layout: an empty background whose enter button
 * calls joinChat() from BaseLiveCoverView, and a switchUIMode that stores mCurrentMode. The
 * difference is mode 2. It hides the background and the blur image but leaves the cover's own
 * visibility as it was. So going from mode 0 to mode 2 keeps the cover visible with both children
 * gone. Modes other than 0 and 2 hide the cover. The voice and network-warning hooks do nothing.
 */
package com.bellaza.infashion.ilive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.ilive.R;

public class LiveFullCoverView2 extends BaseLiveCoverView {
    private static final int CONTENT_LAYOUT_ID = R.layout.ilive_empty_cover_layout2;

    private LinearLayout mLlBkgEmpty;
    private TextView mTvEmptyEnter;
    private ImageView mIvBlurVoice;

    public LiveFullCoverView2(Context context) {
        this(context, null);
    }

    public LiveFullCoverView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveFullCoverView2(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
        LayoutInflater.from(getContext()).inflate(CONTENT_LAYOUT_ID, this);
        init();
        initListener();
        // Applied here rather than in init(), because switchUIMode touches the views that init()
        // looks up.
        switchUIMode(0);
    }

    @Override
    public void switchUIMode(int mode) {
        // Stored before branching, so an unknown mode is recorded even though it only hides the
        // cover.
        mCurrentMode = mode;
        if (mode == 0) {
            setVisibility(View.VISIBLE);
            mIvBlurVoice.setVisibility(View.GONE);
            mLlBkgEmpty.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            mIvBlurVoice.setVisibility(View.GONE);
            mLlBkgEmpty.setVisibility(View.GONE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void setVoiceState(boolean voiceActivated) {}
    @Override
    public void toastNetWarning(String text) {}

    private void init() {
        mLlBkgEmpty = (LinearLayout) findViewById(R.id.ll_bkg_empty);
        mTvEmptyEnter = (TextView) findViewById(R.id.tv_empty_enter_video);
        mIvBlurVoice = (ImageView) findViewById(R.id.iv_card_blur_bkg);
        mTvEmptyEnter.setEnabled(true);
    }

    private void initListener() {
        mTvEmptyEnter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                joinChat();
            }
        });
    }
}
