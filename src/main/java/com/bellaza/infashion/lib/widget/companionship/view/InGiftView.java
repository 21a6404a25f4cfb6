/*
 * A gift button that shows a gift picture, shakes it and can show a hint bubble above it. Making
 * the view visible schedules startGiftAnim 200 ms later. That method reads the login token and the
 * initial data from LoginPrefs, decides from per-token SharedPreferences flags whether to show the
 * hint and shake, then loads the gift picture. The shake repeats through mHandler until a click
 * posts a GiftEvent or the view is detached. setClickUrl opens a page, marks the gift as seen for
 * this token, stops the shake through the event and logs an analytics event for the screen type.
 */
package com.bellaza.infashion.lib.widget.companionship.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InGiftView extends RelativeLayout {

    /**
     * Both keys have the login token appended, so each account keeps its own flags; a token "abc"
     * reads "in_gift_is_firstabc", and a null token gives the suffix "null" by Java string
     * concatenation.
     */
    private static final String KEY_IS_FIRST = "in_gift_is_first";
    private static final String KEY_GIFT_HINT = "in_gift_hint";

    /**
     * A shake starts every 3000 ms, start to start. Each shake is cut off after 2000 ms, which
     * leaves about 1000 ms of stillness between shakes.
     */
    private static final long SHAKE_PERIOD = 3000;
    private static final long OPEN_DURATION = 1000;
    private static final long SHAKE_DURATION = 2000;

    private static final String SHARE_PRIFERENCE_NAME = "in_gift";

    private static final int STARTSHACKANIMATION = 1;

    /**
     * Passed to every PatchProxy.isSupport check below. When a check returns true, the call goes
     * through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private CommonAsyncImageView mImageView;
    private TextView mTextView;

    private CommonImageLoaderConfig mConfig = CommonImageLoaderConfig.newInstance()
            .defaultImage(R.drawable.delegate_in_gift_image)
            .failedImage(R.drawable.delegate_in_gift_image)
            .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the view. Each
     * STARTSHACKANIMATION message runs one shake and queues the next one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == STARTSHACKANIMATION) {
                shakeAnimation(mImageView);
                // Uses a separate Handler, so mHandler.removeMessages and
                // removeCallbacksAndMessages do not cancel this 2000 ms timer.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mNeedShake = false;
                    }
                }, SHAKE_DURATION);
                // stop is set on detach and cleared on attach; while set, no further shake is queued.
                if (!stop) {
                    sendEmptyMessageDelayed(STARTSHACKANIMATION, SHAKE_PERIOD);
                }
            }
        }
    };

    /**
     * Read by the two rotation listeners: while true they keep swinging back and forth, and the
     * first swing that ends after it turns false stops the chain.
     */
    private boolean mNeedShake;
    /**
     * Each swing rotates between +5.8 and -5.8 degrees in 80 ms, so a 2000 ms shake is about 25
     * swings.
     */
    private static final float DEGREE = 5.8f;
    private static final int ANIMATION_DURATION = 80; //抖动间隔时间

    private SharedPreferences mSharedPreferences;
    boolean stop = false;


    /**
     * Passed to setClickUrl to choose which analytics event a click records; any other value
     * records none.
     */
    public static final int TYPE_FRIEND_FRIEND = 1;
    public static final int TYPE_DIARY_OTHER = 2;
    public static final int TYPE_FRIEND_INTEREST = 3;
    public static final int TYPE_PHOTO_DETAIL = 4;

    public InGiftView(Context context) {
        this(context, null);
    }

    public InGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view itself and hides the hint until startGiftAnim decides to
     * show it.
     */
    public InGiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.delegate_in_gift_layout, this, true);
        mImageView = (CommonAsyncImageView) findViewById(R.id.in_iv_gift);
        mTextView = (TextView) findViewById(R.id.in_tv_gift);
        mTextView.setVisibility(GONE);
        mSharedPreferences = context.getSharedPreferences(SHARE_PRIFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Looks up the same two ids and preferences again after inflation, so the fields stay bound
     * even if the children were replaced.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13163, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13163, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        mImageView = (CommonAsyncImageView) findViewById(R.id.in_iv_gift);
        mTextView = (TextView) findViewById(R.id.in_tv_gift);
        mTextView.setVisibility(GONE);
        // mSharedPreferences is set here and in the constructor; startGiftAnim and the click handler read it.
        mSharedPreferences = getContext().getSharedPreferences(SHARE_PRIFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Any visibility change first drops queued shake messages, so hiding the view stops further
     * shakes. Only VISIBLE schedules a new start.
     */
    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, 13164, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, 13164, new Class[]{int.class}, Void.TYPE);
            return;
        }
        super.setVisibility(visibility);
        mHandler.removeMessages(STARTSHACKANIMATION);
        if (visibility == View.VISIBLE) {
            // startGiftAnim runs 200 ms later on a separate Handler, so neither removeMessages nor
            // detach removes it; it is skipped while the view is detached.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!stop) {
                        startGiftAnim();
                    }
                }
            }, 200);
        }
    }

    /**
     * The hint and shake run when this token has not clicked the gift yet, or when the server's
     * hint differs from the one last saved. The picture loads in either case.
     */
    private void startGiftAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13165, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13165, new Class[0], Void.TYPE);
            return;
        }
        String token = LoginPrefs.getInstance(getContext()).getLoginData()._token;
        // A token with no stored flag counts as first, so a new account always sees the hint.
        boolean isFirst = mSharedPreferences.getBoolean(KEY_IS_FIRST + token, true);
        String gift_text = LoginPrefs.getInstance(getContext()).getInitialData().gift_text;
        String saved_text = mSharedPreferences.getString(KEY_GIFT_HINT + token, "");
        // A null gift_text never equals the saved string, so isDif is true. The shake then starts
        // while the hint stays hidden, because TextUtils.isEmpty treats null as empty.
        boolean isDif = !(saved_text.equals(gift_text));
        if (isFirst || isDif) {

            // greenrobot EventBus throws if an object registers twice, and this method can run on
            // every VISIBLE call.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            if (!TextUtils.isEmpty(gift_text)) {
                mSharedPreferences.edit().putString(KEY_GIFT_HINT + token, gift_text).commit();
                mTextView.setText(gift_text);
                mTextView.setVisibility(VISIBLE);
                startOpenAnimation(mTextView);
            }

            // Writes true again rather than false. The flag only turns false in the click handler,
            // so the hint and shake repeat on each show until the user taps the gift.
            mSharedPreferences.edit().putBoolean(KEY_IS_FIRST + token, true).commit();

            // Sends the message with no delay, so the first shake begins at once and later ones
            // follow every SHAKE_PERIOD.
            mHandler.sendEmptyMessage(STARTSHACKANIMATION);
        }
        String gift_pic = LoginPrefs.getInstance(getContext()).getInitialData().gift_pic;
        ImageLoaderHelper.loadImage(mImageView, gift_pic, mConfig);
    }

    /**
     * Delivered on the main thread because it touches views. The GiftEvent is posted by any
     * InGiftView's click, so every registered instance stops together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13166, new Class[]{GiftEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13166, new Class[]{GiftEvent.class}, Void.TYPE);
            return;
        }
        if (mTextView != null && mTextView.getVisibility() == View.VISIBLE) {
            mTextView.setVisibility(GONE);
        }

        if (mImageView != null) {
            // Removing the queued message ends the repeat cycle. clearAnimation stops the swing
            // that is running now.
            mHandler.removeMessages(STARTSHACKANIMATION);
            mImageView.clearAnimation();
        }
        // Unregisters so the next startGiftAnim can register again and so this instance stops
        // receiving events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public static class GiftEvent {
    }
    /**
     * Replaces any earlier click listener. The url and type are captured at call time, so calling
     * again with new values changes later clicks.
     */
    public void setClickUrl(final String url, final int type) {
        if (PatchProxy.isSupport(new Object[]{url, type}, this, changeQuickRedirect, false, 13167, new Class[]{String.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, type}, this, changeQuickRedirect, false, 13167, new Class[]{String.class, int.class}, Void.TYPE);
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 13174, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 13174, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The page opens before the per-token flag is cleared and before the event is
                // posted.
                H5AnalyzeUtils.gotoPage(getContext(), url, "");
                String token = LoginPrefs.getInstance(getContext()).getLoginData()._token;
                // Clearing the flag means the next startGiftAnim for this token shows the hint and
                // shakes only if the hint text changed.
                mSharedPreferences.edit().putBoolean(KEY_IS_FIRST + token, false).commit();

                // The event is posted while the hint is visible or this view is registered, so a
                // shake started with an empty hint is also stopped by a click.
                if ((mTextView != null && mTextView.getVisibility() == VISIBLE)
                        || EventBus.getDefault().isRegistered(InGiftView.this)) {
                    EventBus.getDefault().post(new GiftEvent());
                }
                //统计
                if (type == TYPE_DIARY_OTHER) {     //日记-其他-礼包
                    if (GenderUtil.isMale(getContext())) {                                       //男
                        StatisticsUtil.Umeng.onEvent(R.string.um_inDiary_lihe_man);
                    } else {                                                                      //女
                        StatisticsUtil.Umeng.onEvent(R.string.um_inDiary_lihe_woman);
                    }
                } else if (type == TYPE_FRIEND_FRIEND) {   //联谊-好友-礼包
                    if (GenderUtil.isMale(getContext())) {                                     //男
                        StatisticsUtil.Umeng.onEvent(R.string.um_friend_lihe_man);
                    } else {                                                                    //女
                        StatisticsUtil.Umeng.onEvent(R.string.um_friend_lihe_woman);
                    }

                } else if (type == TYPE_PHOTO_DETAIL) {  //照片详情-打印样片-礼包
                    if (GenderUtil.isMale(getContext())) {                                     //男
                        StatisticsUtil.Umeng.onEvent(R.string.um_xiangqing_lihe_man);
                    } else {                                                                   //女
                        StatisticsUtil.Umeng.onEvent(R.string.um_xiangqing_lihe_woman);
                    }
                    // Photo detail logs a second, gender-independent event after the gendered one.
                    StatisticsUtil.Umeng.onEvent(R.string.um_picture_xq_print);
                } else if (type == TYPE_FRIEND_INTEREST) {  //兴趣-推荐用户-礼包
                    if (GenderUtil.isMale(getContext())) {                                     //男
                        StatisticsUtil.Umeng.onEvent(R.string.um_dy_lihe_man);
                    } else {                                                                   //女
                        StatisticsUtil.Umeng.onEvent(R.string.um_dy_lihe_woman);
                    }
                }
            }
        });
    }

    /**
     * Exposes the gift image so callers can change it directly.
     */
    public ImageView getGiftImg() {
        return mImageView;
    }

    /**
     * 打开礼盒动画
     */
    public void startOpenAnimation(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 13168, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 13168, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Made visible here as well, so the method also works on a view that is still hidden.
        view.setVisibility(View.VISIBLE);
        // Grows from zero to full size in both axes, pivoting on the view's bottom-left corner: x
        // at 0 of its width and y at 1 of its height.
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(OPEN_DURATION);
        view.startAnimation(animation);
    }

    /**
     * Builds two rotations that start each other from their end listeners, giving a back-and-forth
     * wobble that lasts until mNeedShake turns false.
     */
    private void shakeAnimation(final View view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 13169, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 13169, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Size is read at call time. A view not yet laid out gives 0, which puts the pivot at the
        // top-left corner.
        int width = view.getWidth();
        int height = view.getHeight();

        mNeedShake = true;
        // The pivot is in pixels at the view's center, using integer division: a 120 by 81 view
        // pivots at (60, 40).
        final RotateAnimation mra = new RotateAnimation(DEGREE, -DEGREE, width / 2, height / 2);
        final RotateAnimation mrb = new RotateAnimation(-DEGREE, DEGREE, width / 2, height / 2);
        mra.setDuration(ANIMATION_DURATION);

        mrb.setDuration(ANIMATION_DURATION);

        mra.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13175, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13175, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }

                // reset rewinds the finished rotation so it can run again when the other one hands
                // control back.
                if (mNeedShake) {
                    mra.reset();
                    view.startAnimation(mrb);
                } else {
                    // Stops the chain and sets the flag back to true, so the next shakeAnimation
                    // starts from a known state.
                    mNeedShake = true;
                }
            }
        });

        mrb.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13176, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13176, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }

                if (mNeedShake) {
                    mrb.reset();
                    view.startAnimation(mra);
                } else {
                    mNeedShake = true;
                }
            }
        });
        // Starts with mra; from here the listeners keep the chain going.
        view.startAnimation(mra);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears stop so a reattached view can schedule startGiftAnim and reschedule shakes again.
        stop = false;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13170, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13170, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        // Set before clearing messages, so a message already being handled will not queue another
        // shake. A pending 200 ms start is also skipped.
        stop = true;
        mHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
