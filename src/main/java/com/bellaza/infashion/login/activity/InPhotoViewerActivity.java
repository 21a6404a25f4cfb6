/*
 * Shows a full-screen viewer for one user's photos and profile, built from a serialized record
 * passed in the launching intent under "data". onCreate reads and checks that record first, and
 * finishes early when the record or its photo list is missing; only then does it bind views and
 * listeners. A handler-driven runnable pages the ViewPager every two seconds until the activity is
 * destroyed. The follow button sends a watch or cancel request to the server, flips the local
 * follow flag on success, and stores the resulting state as the activity result for the caller.
 */
package com.bellaza.infashion.login.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.login.Global;
import com.bellaza.infashion.login.adapter.InphotoViewerAdapter;
import com.bellaza.infashion.login.bean.BeanInViewerInfo;
import com.bellaza.infashion.login.bean.BeanInfoWatch;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.Serializable;

public class InPhotoViewerActivity extends BaseActivity {
    private TextView mTvLocation;
    private TextView mTvName;
    private TextView mTvClose;
    private ViewPager mVpPhoto;
    private TextView mTvAttention;
    private CirclePageIndicator mIndicator;

    private InphotoViewerAdapter mAdapter;

    /**
     * Follow icon, loaded lazily the first time the button shows the unfollowed state and reused
     * on later toggles.
     */
    private Drawable attention;

    /**
     * Created along with the activity on the main thread, so the scroll runnable runs on the UI
     * thread, where it may move the ViewPager.
     */
    private Handler mHandler = new Handler();

    private BeanInViewerInfo.BeanInViewerData mData;

    private LinearLayout mLlTagContainer;

    /**
     * Local copy of the follow state. It starts from the record's is_watch and is flipped only
     * after the server confirms a request.
     */
    private boolean mIsWatched;

    private boolean mIsMale;

    /**
     * Scroll direction for the auto-pager: true moves forward, false moves back.
     */
    private boolean mIsAdd = true;

    // Auto-scrolls the photos back and forth between the first and last page
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            int index = mVpPhoto.getCurrentItem();
            int count = mData.photos.size();

            // Trace with three photos starting at page 0: moving forward gives 1, then 2, which
            // reaches count - 1 and flips the direction. Moving back gives 1, then 0, which flips
            // it again, so the pages run 0, 1, 2, 1, 0, 1 and so on.
            if (mIsAdd) {
                index++;
                if (index >= (count - 1)) {
                    mIsAdd = false;
                }
            } else {
                if (--index == 0) {
                    mIsAdd = true;
                }
            }

            mVpPhoto.setCurrentItem(index);

            // Re-posting itself keeps the loop going; it stops only when onDestroy clears the
            // handler.
            mHandler.postDelayed(this, 2000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_in_photo_viewer);

        initMenber();
        // initMenber may already have called finish() because data was missing; returning here
        // keeps initView from reading a null mData.
        if (isFinishing()) {
            return;
        }
        initView();
        initListener();
    }

    @Override
    public void onDestroy() {
        // Clearing every pending callback stops the self-reposting scroll runnable from touching
        // views after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        mTvLocation = findViewById(R.id.login_tv_location);
        mTvName = findViewById(R.id.login_tv_name);
        mTvClose = findViewById(R.id.login_tv_close);
        mVpPhoto = findViewById(R.id.login_vp_photo);
        mTvAttention = findViewById(R.id.login_tv_attention);
        mIndicator = findViewById(R.id.login_cpi_indicator);
        mLlTagContainer = findViewById(R.id.login_ll_tag_container);

        // mAdapter was built in initMenber from the photo list, so initMenber must run before
        // this.
        mVpPhoto.setAdapter(mAdapter);
        mIndicator.setRadius(DisplayUtil.dip2px(this, 4));
        mIndicator.setStrokeWidth(0);
        mIndicator.setPageColor(Color.argb(128, 255, 255, 255));
        mIndicator.setFillColor(Color.WHITE);
        mIndicator.setViewPager(mVpPhoto);

        if (!TextUtils.isEmpty(mData.location)) {
            mTvLocation.setText(mData.location);
            mTvLocation.setVisibility(View.VISIBLE);
        } else {
            mTvLocation.setVisibility(View.GONE);
        }

        mTvName.setText(mData.name);
        Drawable iconDrawable = null;
        if ("男".equals(mData.gender)) {
            iconDrawable = getResources().getDrawable(R.drawable.login_photo_viewer_male);
        } else if ("女".equals(mData.gender)) {
            iconDrawable = getResources().getDrawable(R.drawable.login_photo_viewer_female);
        }
        // setCompoundDrawables draws nothing without bounds, so the icon gets its intrinsic size.
        // A gender value matching neither literal leaves the name without an icon.
        if (iconDrawable != null)
            iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
        mTvName.setCompoundDrawables(null, null, iconDrawable, null);

        setTag();

        // The local flag and the button start from the server's value; changeAttantionStation also
        // sets the initial activity result.
        mIsWatched = mData.is_watch;
        changeAttantionStation(mData.is_watch);

    }

    private void setTag() {
        // A null list hides the container, while an empty list leaves it visible with no children.
        // Each tag becomes a centered TextView, appended in list order with the same left margin.
        if (mData.tag != null) {
            mLlTagContainer.setVisibility(View.VISIBLE);
            for (String tag : mData.tag) {
                TextView textView = new TextView(this);
                textView.setText(tag);
                textView.setBackgroundResource(R.drawable.selector_login_photo_viewer_tag);
                int paddingTop = getResources().getDimensionPixelOffset(R.dimen.login_photo_viewer_padding_top);
                int paddingLeft = getResources().getDimensionPixelOffset(R.dimen.login_photo_viewer_padding_left);
                textView.setPadding(paddingLeft, 0, paddingLeft, 0);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(getResources().getColor(R.color.rcolor_888888_100));
                textView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.rtext_size_description));
                LinearLayout.LayoutParams lpTag = new LinearLayout.LayoutParams(ViewGroup
                        .LayoutParams.WRAP_CONTENT, getResources()
                        .getDimensionPixelOffset(R.dimen.height_login_photo_viewer_tag));
                lpTag.leftMargin = getResources().getDimensionPixelOffset(R.dimen.space_login_photo_viewer_tag);
                mLlTagContainer.addView(textView, lpTag);
            }
        } else {
            mLlTagContainer.setVisibility(View.GONE);
        }
    }

    private void initMenber() {
        // Without the extra the activity finishes at once. The photo list is required as well,
        // because both the adapter and the scroll runnable read it.
        Serializable seri = getIntent().getSerializableExtra("data");
        if (seri != null) {
            mData = (BeanInViewerInfo.BeanInViewerData) seri;
        } else {
            finish();
            return;
        }

        if (mData.photos == null) {
            finish();
            return;
        }

        mAdapter = new InphotoViewerAdapter(mData.photos);

        // Posted only once the data has passed both checks. The first step comes after one second,
        // and later steps every two seconds.
        mHandler.postDelayed(mRunnable, 1000);
    }

    private void initListener() {
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String id = mData.id;
                // Without an id no request is sent; the user only sees a toast.
                if (id == null) {
                    ToastUtil.showTextLong(InPhotoViewerActivity.this, R.string.login_text_hint_the_account_not_exit);
                    return;
                }
                String cancel = "";
                if (mIsWatched) { // 已关注，点击要取消关注
                    cancel = "cancel";
                } else { // 未关注，点击要关注
                    cancel = "watch";
                }
                // The action sent follows the current local flag, so a followed user gets "cancel"
                // and an unfollowed one gets "watch".
                HttpCore core = new HttpLauncher(InPhotoViewerActivity.this, 0, Global.ip, "client/user/watch");
                core.putParam("uid", id);
                core.putParam("type", "friend"); // 关注好友
                core.putParam("action", cancel);
                core.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    @Override
                    public void doSuccess(Object obj) {
                        // The response may arrive after the activity has closed; in that case UI
                        // updates are skipped.
                        if (isFinishing()) {
                            return;
                        }
                        BeanInfoWatch bean = (BeanInfoWatch) obj;
                        // Only a successful response flips the flag, so the button never shows a
                        // state the server rejected. Otherwise the server's message is shown, or a
                        // generic error text when the message is null.
                        if (bean.succ) {
                            if (mIsWatched) {
                                mIsWatched = false;
                                changeAttantionStation(mIsWatched);
                            } else {
                                mIsWatched = true;
                                changeAttantionStation(mIsWatched);
                            }
                        } else {
                            String code = bean.code;
                            String msg = bean.msg;
                            if (msg == null) {
                                msg = getString(R.string.login_text_error_unknow);
                            }
                            ToastUtil.showTextLong(InPhotoViewerActivity.this, msg);
                        }
                    }

                    @Override
                    public void doFailure(int type, String err) {
                        if (isFinishing()) {
                            return;
                        }
                        // Transport errors are passed, with their type and message, to the shared
                        // handler instead of being shown here.
                        HttpUtil.handleHttpFalure(InPhotoViewerActivity.this, type, err);
                    }
                });

                core.excute(BeanInfoWatch.class);
            }
        });
    }

    /**
     * 改变关注按钮的状态
     */
    private void changeAttantionStation(boolean b) {
        // Besides the button's look, this sets the activity result: RESULT_CANCELED for not
        // followed and RESULT_FIRST_USER for followed. The caller therefore receives the last
        // confirmed state whenever the viewer closes.
        String text;
        if (!b) {
            setResult(RESULT_CANCELED);
            text = getString(R.string.login_text_login_btn_photo_viewer_addattention);
            // Bounds use the drawable's minimum size because setCompoundDrawables needs explicit
            // bounds; the followed state clears the icon entirely.
            if (attention == null) {
                attention = getResources().getDrawable(R.drawable.login_photo_viewer_attention);
                attention.setBounds(0, 0, attention.getMinimumWidth(), attention.getMinimumHeight());
            }
            mTvAttention.setCompoundDrawables(attention, null, null, null);
            mTvAttention.setSelected(false);
        } else {
            setResult(RESULT_FIRST_USER);
            text = getString(R.string.login_text_login_btn_attentioned);
            mTvAttention.setSelected(true);
            mTvAttention.setCompoundDrawables(null, null, null, null);
        }
        mTvAttention.setText(text);
    }
}
