/*
 * Horizontal progress bar with a number label that slides along as progress changes, placed by
 * translating the label in proportion to the screen width. The children are looked up again in
 * onFinishInflate, which sets mIsFinishInflate; before that, setProgress only stores the value and
 * onFinishInflate applies it later. The label offset is -mNumWidth plus one hundredth of the
 * screen width per percent.
 */
package com.bellaza.infashion.lib.widget.topprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StoryProgressBar extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = StoryProgressBar.class.getSimpleName();

    private Context mContext;
    private View mLayoutPb;
    private ProgressBar mPbStory;
    private TextView mTvPbNum;

    /**
     * Last accepted progress, 0 to 100; kept so onFinishInflate can apply a value that arrived
     * before inflation finished.
     */
    private int mCurPercent;

    /**
     * Set once onFinishInflate has found the children; setProgress touches mPbStory and mTvPbNum
     * only after this is true.
     */
    private boolean mIsFinishInflate;

    /**
     * Label width in pixels, subtracted so the label's right edge sits at the progress point; it
     * starts as 35dp converted by DisplayUtil.dip2px.
     */
    private int mNumWidth;

    private int mMarginTop;

    private boolean mIsFinishMeasure;

    public StoryProgressBar(Context context) {
        super(context);
        init();
    }

    public StoryProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StoryProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14252, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14252, new Class[0],
                    Void.TYPE);
        } else {
            mContext = getContext();
            mLayoutPb = findViewById(R.id.content);
            mPbStory = (ProgressBar)findViewById(R.id.progress);
            mTvPbNum = (TextView)findViewById(R.id.pb_num);
            mNumWidth = DisplayUtil.dip2px(mContext, 35f);
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14253, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14253, new Class[0], Void.TYPE);
        } else {
            super.onFinishInflate();
            LogUtil.d(TAG, "onFinishInflate");
            // The lookups are repeated here because the child views exist once inflation has
            // finished.
            mLayoutPb = findViewById(R.id.content);
            mPbStory = (ProgressBar)findViewById(R.id.progress);
            mTvPbNum = (TextView)findViewById(R.id.pb_num);
            mIsFinishInflate = true;
            mPbStory.setProgress(mCurPercent);
            // Worked example: a screen width of 1080 gives piece 10.8; with mNumWidth 105 and
            // mCurPercent 50, transX = -105 + 540 = 435.
            float piece = DisplayUtil.getScreenWidth(mContext) / 100f;
            LogUtil.d(TAG, "piece: " + piece);
            float transX = -mNumWidth + piece * mCurPercent;
            LogUtil.d(TAG, "transX: " + transX);
            mTvPbNum.setTranslationX(transX);
        }
    }

    private void doFinishMeasureThings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14254, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14254, new Class[0],
                    Void.TYPE);
        } else {
            // Replaces the 35dp estimate with the label's measured width, so the value is only
            // meaningful after a measure pass.
            mNumWidth = mTvPbNum.getMeasuredWidth();
            LogUtil.d(TAG, "num width: " + mNumWidth);
        }
    }

    public void setTopMaigin(int marginTop) {
        if (PatchProxy.isSupport(new Object[]{marginTop}, this, changeQuickRedirect, false, 14255, new Class[]{int.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{marginTop}, this, changeQuickRedirect, false, 14255,
                    new Class[]{int.class}, Void.TYPE);
        } else {
            mMarginTop = marginTop;
            LogUtil.d(TAG, "margin top: " + mMarginTop);
        }
    }

    public void setProgress(int curPercent) {
        if (PatchProxy.isSupport(new Object[]{curPercent}, this, changeQuickRedirect, false, 14256, new Class[]{int.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{curPercent}, this, changeQuickRedirect, false, 14256,
                    new Class[]{int.class}, Void.TYPE);
        } else {
            // Values below 0 or above 100 are ignored and keep the previous progress; 0 and 100
            // themselves are accepted.
            if (curPercent < 0 || curPercent > 100) {
                return;
            }
            mCurPercent = curPercent;

            // Before inflation finishes the value is only stored; onFinishInflate later applies it
            // with the same formula.
            if (mIsFinishInflate) {
                mPbStory.setProgress(curPercent);
                float piece = DisplayUtil.getScreenWidth(mContext) / 100f;
                float transX = -mNumWidth + piece * curPercent;
                mTvPbNum.setTranslationX(transX);
            }
        }
    }
}
