/*
 * A bottom indicator bar with two toggle buttons, one for pasters and one for filters, that
 * reports each tap to an OnIndicatorClickListener as the tapped view, a VIEW_ constant and an
 * ACTION_ constant. After inflation it sits 80dp below its laid-out position, and isShowing and
 * hide read and reset that offset. Opening the filter shows emptyView as a tap target whose click
 * closes the filter again and reports that close. A paster tap clears the "new" badge, fires an
 * HTTP request and reports an open. showLivePasterAnimation flips the paster icon twice to show a
 * given bitmap before returning to the default drawable.
 */
package com.bellaza.camera2.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellaza.app.camera.R;
import com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.DisplayUtil;

/**********
 * 功能： 贴纸和滤镜指示器
 ********/

public class IndicatorView extends RelativeLayout implements View.OnClickListener{

    // none
    public static final int ACTION_NONE = -1;               // no
    // for action
    public static final int ACTION_OPEN   = 0;              // 打开
    /**
     * ACTION_ values travel as the third argument of onIndicatorClick; ACTION_NONE goes out when
     * the clicked view matched neither button.
     */
    public static final int ACTION_CLOSE  = 1;              // 关闭

    // for view
    public static final int VIEW_NONE   = -1;               // no
    /**
     * VIEW_ values tell the listener which button was tapped.
     */
    public static final int VIEW_PASTER = 0;                // 贴纸
    public static final int VIEW_FILTER = 1;                // 滤镜

    /**
     * Filled in by initViews from onFinishInflate; before that they are null, so setPasterTip,
     * backHide or a click handler would throw NullPointerException.
     */
    private ImageView pasterIcon, pasterNewBadge, filterIcon;
    /**
     * emptyView is visible and clickable only while the filter icon is selected; the rest of the
     * time its click listener is null.
     */
    private View emptyView, pasterWrap, filterWrap;

    /**
     * May stay null; every report checks it first.
     */
    private OnIndicatorClickListener listener;

    public void setOnIndicatorClickListener(OnIndicatorClickListener listener) {
        this.listener = listener;
    }

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The children only exist once inflation has finished, so the lookups run here and not in the
     * constructors. The 80dp start offset means isShowing returns false until something sets
     * translationY to 0.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        setTranslationY(DisplayUtil.dip2px(getContext(), 80f));
    }

    private void initViews() {
        emptyView = findViewById(R.id.live_indicator_empty);
        pasterNewBadge = (ImageView) findViewById(R.id.live_indicator_dpaster_new);

        pasterIcon = (ImageView) findViewById(R.id.live_indicator_dpaster);
        filterIcon = (ImageView) findViewById(R.id.live_indicator_filter);

        pasterWrap = findViewById(R.id.live_indicator_dpaster_wrap);
        filterWrap = findViewById(R.id.live_indicator_filter_wrap);

        // The wrapper and the icon both route here, and onClick treats either id as a tap on the
        // same button.
        pasterWrap.setOnClickListener(this);
        filterWrap.setOnClickListener(this);
        pasterIcon.setOnClickListener(this);
        filterIcon.setOnClickListener(this);

        // The badge starts hidden; setPasterTip shows it, and a paster tap hides it again.
        pasterNewBadge.setVisibility(GONE);
    }

    public void setPasterTip(boolean visible) {
        pasterNewBadge.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        int action = ACTION_NONE;
        int selectView = VIEW_NONE;
        int id = v.getId();
        // The paster branch flips the icon's selected state but reports ACTION_OPEN whatever that
        // new state is; onPasterHidden is what clears the selection.
        if (id == R.id.live_indicator_dpaster || id == R.id.live_indicator_dpaster_wrap) {
            boolean pasterIconSelected = !pasterIcon.isSelected();
            pasterIcon.setSelected(pasterIconSelected);
            pasterNewBadge.setVisibility(GONE);
            // Sent on every paster tap; the response is ignored (see requestExpandLive).
            requestExpandLive();
            action = ACTION_OPEN;
            selectView = VIEW_PASTER;
        } else if (id == R.id.live_indicator_filter || id == R.id.live_indicator_filter_wrap) {
            boolean filterIconSelected = !filterIcon.isSelected();
            filterIcon.setSelected(filterIconSelected);
            // Example: the filter is unselected and is tapped, so it becomes selected, ACTION_OPEN
            // is sent and emptyView starts catching taps. A second tap sends ACTION_CLOSE and
            // removes emptyView's listener.
            action = filterIconSelected ? ACTION_OPEN : ACTION_CLOSE;
            selectView = VIEW_FILTER;
            if(filterIconSelected) {
                emptyView.setVisibility(VISIBLE);
                emptyView.setOnClickListener(emptyClickListener);
                emptyView.setVisibility(VISIBLE);
            } else {
                emptyView.setVisibility(GONE);
                emptyView.setOnClickListener(null);
            }
        }
        // Also called when the id matched neither branch, with VIEW_NONE and ACTION_NONE.
        if(listener != null) {
            listener.onIndicatorClick(v, selectView, action);
        }
    }

    /**
     * Removes the tap target but leaves filterIcon selected and does not notify the listener.
     */
    public void backHide() {
        emptyView.setOnClickListener(null);
        emptyView.setVisibility(GONE);
    }

    /**
     * Closes the filter the same way a second filter tap would, reporting filterIcon as the view
     * with VIEW_FILTER and ACTION_CLOSE.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            filterIcon.setSelected(false);
            emptyView.setVisibility(GONE);
            emptyView.setOnClickListener(null);
            emptyView.setVisibility(GONE);
            if(listener != null) {
                listener.onIndicatorClick(filterIcon, VIEW_FILTER, ACTION_CLOSE);
            }
        }
    };

    /**
     * 贴纸隐藏了
     */
    public void onPasterHidden() {
        // Only clears the selection; the listener is not called.
        pasterIcon.setSelected(false);
    }

    /**
     * 滤镜隐藏了
     */
    public void onFilterHidden() {
        filterIcon.setSelected(false);
    }

    public interface OnIndicatorClickListener {
        void onIndicatorClick(View v, int selectView, int action);
    }

    /**
     * Each single-value ObjectAnimator animates rotationY from its current value, so each step
     * continues from where the last one ended. At -90 the icon is edge-on, and the image swaps
     * there so the change is hidden: the bitmap swaps in on the way to -180, and after 500ms the
     * icon turns back to -90, where the default drawable returns. It then settles at 0, and after
     * 1000ms the same flip runs again.
     */
    public void showLivePasterAnimation(final Bitmap bitmap) {
        if(pasterIcon != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator firstFlipHalf = ObjectAnimator.ofFloat(pasterIcon, "rotationY", -90f);
            firstFlipHalf.addListener(new DefaultAnimatorListener(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    pasterIcon.setImageBitmap(bitmap);
                }
            });
            ObjectAnimator firstFlipFull = ObjectAnimator.ofFloat(pasterIcon, "rotationY", -180f);
            ObjectAnimator firstFlipReset = ObjectAnimator.ofFloat(pasterIcon, "rotationY", -90f);
            firstFlipReset.setStartDelay(500l);
            firstFlipReset.addListener(new DefaultAnimatorListener(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    pasterIcon.setImageResource(R.drawable.icon_live_indicator_dpaster);
                }
            });
            ObjectAnimator flipReset1 = ObjectAnimator.ofFloat(pasterIcon, "rotationY", 0);
            ObjectAnimator secondFlipHalf = ObjectAnimator.ofFloat(pasterIcon, "rotationY", -90f);
            secondFlipHalf.setStartDelay(1000l);
            secondFlipHalf.addListener(new DefaultAnimatorListener(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    pasterIcon.setImageBitmap(bitmap);
                }
            });
            ObjectAnimator secondFlipFull = ObjectAnimator.ofFloat(pasterIcon, "rotationY", -180f);
            ObjectAnimator secondFlipReset = ObjectAnimator.ofFloat(pasterIcon, "rotationY", -90f);
            secondFlipReset.setStartDelay(500l);
            secondFlipReset.addListener(new DefaultAnimatorListener(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    pasterIcon.setImageResource(R.drawable.icon_live_indicator_dpaster);
                }
            });
            ObjectAnimator flipReset2 = ObjectAnimator.ofFloat(pasterIcon, "rotationY", 0);
            // playSequentially starts each animator only after the previous one ends, so each
            // start delay is a pause between steps.
            animatorSet.playSequentially(firstFlipHalf, firstFlipFull, firstFlipReset, flipReset1, secondFlipHalf,
                    secondFlipFull, secondFlipReset, flipReset2);
            animatorSet.start();
        }
    }

    // 展开贴纸
    private void requestExpandLive() {
        // Both callbacks are empty, so neither success nor failure changes anything here.
        if(getContext() != null) {
            HttpLauncher launcher = new HttpLauncher(getContext(), 0, Constants.Link.HOST,
                    "client/paster/expandlive");
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                @Override
                public void doSuccess(Object object) {
                }

                @Override
                public void doFailure(int code, String message) {
                }
            });
            launcher.excute(BaseBean.class);
        }
    }

    public boolean isShowing() {
        // Only an offset of exactly 0 counts as showing, so any offset in between also reads as
        // hidden.
        return getTranslationY() == 0f;
    }

    public void hide(boolean anim) {
        // Jumps straight back to the same 80dp offset used after inflation.
        setTranslationY(DisplayUtil.dip2px(getContext(), 80f));
    }
}
