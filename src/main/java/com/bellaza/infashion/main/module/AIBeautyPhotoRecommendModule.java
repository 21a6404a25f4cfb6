/*
 * Shows a horizontal strip of recommended photos that slides up from the bottom of the screen and
 * dismisses itself after a timeout. show() checks a gray-test switch, a once-per-day close record
 * kept in SpStore, and whether RecommendPhotoService has data ready, then fills
 * RecommendPhotoAdapter and slides the view in. A main-thread Handler runs the auto-dismiss timer,
 * which scrolling pauses and resumes. Tapping a photo launches a plan screen with the list rotated
 * to start at that photo. The close button also stores the current time, so shouldShow() stays
 * false for the rest of that calendar day.
 */
package com.bellaza.infashion.main.module;

import android.animation.Animator;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.bellaza.app.main.R;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.noscrollrecycler.DividerItemDecoration;
import com.bellaza.lib.in.delegate.util.GrayTestUtil;
import com.bellaza.lib.in.service.main.BeanRecommendPhoto;
import com.bellaza.lib.in.service.main.RecommendPhotoService;
import com.bellaza.service.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AIBeautyPhotoRecommendModule extends FrameLayout {
    /**
     * Slide animation length in ms, used by toggle() and added to the first auto-dismiss delay so
     * the photos get their full display time after the slide-in ends.
     */
    private static final int TRANSLATE_DURATION_MILLIS = 800;
    /**
     * How long the strip stays up with no scrolling before mDismissRunnable hides it, counted
     * again each time scrolling goes idle.
     */
    private static final int DISPLAY_DURATION_MILLIS = 8000;

    /**
     * Each method first asks PatchProxy.isSupport whether this redirect handles it; when it does,
     * accessDispatch runs instead and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound to the main looper in init(), so the delayed dismiss always runs on the UI thread,
     * where view changes are allowed.
     */
    private Handler mHandler;
    private Runnable mDismissRunnable;

    /**
     * Target state of the last toggle() call, compared there so a repeated show or hide request
     * for the same state does nothing unless forced.
     */
    private boolean mVisible = false;
    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Set once show() passes its gates, even when the data list is empty, and never cleared, so
     * show() does its work at most once per instance.
     */
    private boolean isShowed = false;

    private final String TAG = AIBeautyPhotoRecommendModule.class.getName();

    private Context mContext;
    private RecommendPhotoAdapter mRecommendPhotoAdapter;
    private RecyclerView mRecommendList;

    private View mBtnClose;

    /**
     * The file holds, under KEY_DATA, the time of the last close-button tap in ms as a decimal
     * string; the default "0" means no close is recorded.
     */
    private static final String SP_FILE_NAME = "recommend_photos_close";
    private static final String KEY_DATA = "data";

    private RecommendPhotoService mRecommendPhotoService;

    public AIBeautyPhotoRecommendModule(Context context) {
        super(context);
        init(context);
    }

    public AIBeautyPhotoRecommendModule(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Sets up the list, adapter and close button from the inflated children, so show() must not
     * run before inflation ends, because mRecommendPhotoAdapter is created here.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14878, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14878, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        mRecommendList = (RecyclerView) findViewById(R.id.recommend_photo_list);
        mRecommendList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        DividerItemDecoration decoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.decoration_recommend_module), false, false);
        mRecommendList.addItemDecoration(decoration);

        mRecommendPhotoAdapter = new RecommendPhotoAdapter(mContext);
        mRecommendList.setAdapter(mRecommendPhotoAdapter);
        // Pauses the auto-dismiss while the user scrolls the list and starts a new full timeout
        // when the scroll settles.
        mRecommendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 14890, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 14890, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle state, dragging or settling, removes the pending dismiss; IDLE
                // posts a fresh one, so the strip stays up for 8000 ms after the last scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    startDismissTimer(DISPLAY_DURATION_MILLIS);
                } else {
                    stopDismissTimer();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 14891, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 14891, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mRecommendPhotoAdapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int index) {
                if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 14892, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 14892, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Rotates the list so the tapped photo comes first and order is kept with
                // wraparound; for [A,B,C,D] and index 2 this gives [C,D,A,B], and index 0 gives a
                // plain copy.
                List<BeanRecommendPhoto> datas = mRecommendPhotoAdapter.getDatas();

                ArrayList<BeanRecommendPhoto> resData = new ArrayList();
                resData.addAll(datas.subList(index, datas.size()));
                if (index != 0) {
                    resData.addAll(datas.subList(0, index));
                }
                ContentValues values = new ContentValues();
                // Reports which position was tapped before the plan screen opens.
                values.put("number", index);
                StatisticsUtil.ALL.onEvent(R.string.um_client_pdiagramscheme_float_click, values);
                LauncherFacade.SQUARE.launchPsPlan(mContext, resData);

                // Unlike the close button, a tap does not store a close time, so shouldShow() is
                // unaffected.
                dismiss();
            }

            @Override
            public void onFooterViewClick() {
            }

            @Override
            public void onHeaderViewClick() {
            }
        });

        mBtnClose = findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14893, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14893, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Hides first, then stores the close time that keeps shouldShow() false until the
                // calendar day changes.
                dismiss();
                recordClose();
            }
        });
    }

    /**
     * Shared by both constructors, so it runs before onFinishInflate.
     */
    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 14879, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 14879, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The service is looked up once here; show() relies on it being present.
        mRecommendPhotoService = ServiceManager.findService(RecommendPhotoService.class);

        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        // Fired by the timer to hide the strip; dismiss() ignores it if the view is already GONE.
        mDismissRunnable = new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14894, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14894, new Class[0], Void.TYPE);
                    return;
                }
                dismiss();
            }
        };

        // Starts hidden and pushed 150dp down, so the first toggle(true, ...) slides it up to
        // translation 0.
        setVisibility(GONE);
        setTranslationY(DisplayUtil.dip2px(getContext(), 150f));
    }

    /**
     * Runs only when every gate passes: the gray-test check, shouldShow(), not yet shown, and
     * service data prepared.
     */
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14880, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14880, new Class[0], Void.TYPE);
            return;
        }
        if (!GrayTestUtil.checkRecommendPhotoGray(getContext())) {
            return;
        }
        if (!shouldShow(getContext()) || isShowed || !mRecommendPhotoService.isDatePrepared()) {
            return;
        }
        List<BeanRecommendPhoto> data = mRecommendPhotoService.getPreparedData();

        // With an empty list the view stays GONE, but the exposure event is still sent with num 0
        // and isShowed is still set.
        if (!data.isEmpty()) {
            setVisibility(VISIBLE);
            // toggle() runs before the data is added; if the view has no height yet, toggle waits
            // for the next pre-draw pass and then slides.
            toggle(true, true, false);

            mRecommendPhotoAdapter.addDatas(data);

            // 8800 ms in all: the 800 ms slide-in plus the full 8000 ms display time.
            startDismissTimer(DISPLAY_DURATION_MILLIS + TRANSLATE_DURATION_MILLIS);
        }
        ContentValues values = new ContentValues();
        values.put("num", data.size());
        StatisticsUtil.ALL.onEvent(R.string.um_client_pdiagramscheme_expo, values);

        isShowed = true;
    }

    /**
     * Returns true unless a close was stored today; for example, a close at 09:00 today gives
     * false, and a close at 23:59 yesterday gives true.
     */
    public static boolean shouldShow(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 14881, new Class[]{Context.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 14881, new Class[]{Context.class}, Boolean.TYPE);
        }
        SpStore spStore = new SpStore(context.getApplicationContext(), SP_FILE_NAME);
        // A missing entry reads as "0", which skips the date check and allows showing.
        String data = spStore.get(KEY_DATA, "0");
        if (!"0".equals(data)) {
            try {
                long time = Long.valueOf(data);
                // Compares the stored close time with now by calendar date, not by a 24-hour
                // window.
                boolean isSameDay = isSameDay(new Date(System.currentTimeMillis()), new Date(time));
                LogUtil.e("recommendmodule", (!isSameDay ? "not same day" : "is same day"));
                return !isSameDay;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Matches year, month and day-of-month in the default Calendar, so the time zone and locale of
     * the device decide where a day ends.
     */
    private static boolean isSameDay(Date date1, Date date2) {
        if (PatchProxy.isSupport(new Object[]{date1, date2}, null, changeQuickRedirect, true, 14882, new Class[]{Date.class, Date.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{date1, date2}, null, changeQuickRedirect, true, 14882, new Class[]{Date.class, Date.class}, Boolean.TYPE);
        }
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        boolean isSameYear = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
        boolean isSameMonth = isSameYear && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);
        return isSameMonth && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Stores now in ms as a string; shouldShow() reads it back with Long.valueOf.
     */
    private void recordClose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14883, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14883, new Class[0], Void.TYPE);
            return;
        }
        SpStore spStore = new SpStore(getContext().getApplicationContext(), SP_FILE_NAME);
        spStore.put(KEY_DATA, "" + System.currentTimeMillis());
    }

    /**
     * Posts mDismissRunnable after the given delay; stopDismissTimer() removes every pending post
     * of that same Runnable.
     */
    private void startDismissTimer(long delay) {
        if (PatchProxy.isSupport(new Object[]{new Long(delay)}, this, changeQuickRedirect, false, 14884, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(delay)}, this, changeQuickRedirect, false, 14884, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        mHandler.postDelayed(mDismissRunnable, delay);
    }

    private void stopDismissTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14885, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14885, new Class[0], Void.TYPE);
            return;
        }
        mHandler.removeCallbacks(mDismissRunnable);
    }

    /**
     * Returns at once if the view is already GONE; otherwise it cancels the timer so an animated
     * hide is not asked for twice, then slides the view out.
     */
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14886, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14886, new Class[0], Void.TYPE);
            return;
        }
        if (getVisibility() == GONE) {
            return;
        }
        mHandler.removeCallbacks(mDismissRunnable);
        toggle(false, true, false);
    }

    /**
     * Slides the view to translation 0 to show it, or down by its own height to hide it; force
     * skips the same-state and zero-height checks and is used by the deferred retry.
     */
    private void toggle(final boolean visible, final boolean animate, boolean force) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), new Byte(animate ? (byte) 1 : (byte) 0), new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14887, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), new Byte(animate ? (byte) 1 : (byte) 0), new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14887, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Without force, repeat requests for the current state are dropped; mVisible is set before
        // any deferral, so a second call made while waiting for layout is also dropped.
        if (mVisible == visible && !force) {
            return;
        }
        mVisible = visible;

        // A height of 0 means layout has not run yet, so the hide distance would be 0; the call
        // waits for the next pre-draw pass and runs again with force=true.
        final int height = getHeight();
        if (height == 0 && !force) {
            // Not laid out yet: retry once the height is known
            final ViewTreeObserver vto = getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    public boolean onPreDraw() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14895, new Class[0], Boolean.TYPE)) {
                            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14895, new Class[0], Boolean.TYPE);
                        }
                        // The observer is fetched again because the one captured earlier may no
                        // longer be alive; the listener removes itself so the retry runs only
                        // once.
                        ViewTreeObserver currentVto = getViewTreeObserver();
                        if (currentVto.isAlive()) {
                            currentVto.removeOnPreDrawListener(this);
                        }
                        toggle(visible, animate, true);
                        // Returning true lets the current frame draw.
                        return true;
                    }
                });
                return;
            }
        }

        // For a 300px-tall view, hiding targets translationY 300, which moves it fully below its
        // laid-out position, and showing targets 0.
        final float translationY = visible ? 0 : height * 1f;
        if (animate) {
            animate().setInterpolator(mInterpolator)
                    .setDuration(TRANSLATE_DURATION_MILLIS)
                    .translationY(translationY);

            // animate() returns the view's single ViewPropertyAnimator, so this listener belongs
            // to the animation set up just above and replaces any earlier listener.
            animate().setListener(new Animator.AnimatorListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 14896, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 14896, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    // When hiding, visibility becomes GONE only after the slide ends, so the
                    // slide-out stays visible; dismiss() then treats the view as hidden.
                    if (!visible) {
                        setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else {
            // Without animation the translation is set at once and visibility is not changed.
            setTranslationY(translationY);
        }
    }

    /**
     * Removes any pending auto-dismiss so mDismissRunnable cannot fire after the owner is done
     * with this view.
     */
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14888, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14888, new Class[0], Void.TYPE);
            return;
        }
        if (mHandler != null) mHandler.removeCallbacks(mDismissRunnable);
    }

    public boolean isShowed() {
        return isShowed;
    }

    /**
     * Returns the bottom margin when the layout params carry margins, and 0 for any other params
     * type.
     */
    private int getMarginBottom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14889, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14889, new Class[0], Integer.TYPE);
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return ((MarginLayoutParams) lp).bottomMargin;
        }
        return 0;
    }
}
