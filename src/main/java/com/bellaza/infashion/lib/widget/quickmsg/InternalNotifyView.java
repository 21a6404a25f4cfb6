/*
 * A notification banner whose height is fixed through DisplayUtil.dip2px(70): setNotifyMsg fills
 * an icon, title and subtitle from a BeanNotifyMsg and keeps the message. onTouchEvent feeds each
 * event into a VelocityTracker; a fast upward, mostly vertical move slides the banner up by its
 * own height, and lifting the finger while no slide runs counts as a tap. A tap runs the message
 * payload through ProtocolManager, reports it over HTTP and to third-party click URLs, then slides
 * the banner away. isAnimation, set by the slide animator's listener, stops a second slide or a
 * tap from starting while a slide runs.
 */
package com.bellaza.infashion.lib.widget.quickmsg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bellaza.infashion.lib.bean.BeanNotifyMsg;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.widget.layout.RoundFrameLayout;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InternalNotifyView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private ImageView mIvIcon;
    private RoundFrameLayout mRflIcon;
    /**
     * Glide requests bound to the application context, so loads do not follow a single screen's
     * lifecycle.
     */
    private RequestManager mRequestManager;
    /**
     * Obtained on the first event of a gesture and recycled on up or cancel, so each gesture
     * starts with fresh samples.
     */
    private VelocityTracker velocityTracker;
    /**
     * True from the slide animator's start to its end; blocks new slides and taps meanwhile.
     */
    private boolean isAnimation = false;
    private Context mContext;
    /**
     * Last message passed to setNotifyMsg; handleClick reads its payload and click URLs.
     */
    private BeanNotifyMsg msg;
    private static final String SHAPE_ROUND= "round";
    /**
     * Upper cap on tracked velocity, in pixels per second, taken from the system's maximum fling
     * speed.
     */
    private int mMaxVelocity;

    public InternalNotifyView(@NonNull Context context) {
        this(context, null);
    }

    public InternalNotifyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InternalNotifyView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflated with this as parent, so the layout's views become children of the banner.
        View mView = LayoutInflater.from(context).inflate(R.layout.layout_internal_notify, this);
        initView(mView);
        mMaxVelocity =  ViewConfiguration.get(mContext).getScaledMaximumFlingVelocity();
        mRequestManager = GlideApp.with(mContext.getApplicationContext());

    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 13712, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 13712, new Class[]{View.class}, Void.TYPE);
            return;
        }
        mRflIcon = (RoundFrameLayout) view.findViewById(R.id.rfl_notify_view);
        mIvIcon = (ImageView) view.findViewById(R.id.iv_notify_icon);
        mTvTitle = (TextView) view.findViewById(R.id.tv_notify_title);
        mTvSubTitle = (TextView) view.findViewById(R.id.tv_notify_subtitle);

    }

    public void setNotifyMsg(BeanNotifyMsg msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 13713, new Class[]{BeanNotifyMsg.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 13713, new Class[]{BeanNotifyMsg.class}, Void.TYPE);
            return;
        }
        // A null message is ignored, and the previous message and its views stay.
        if (msg == null) {
            return;
        }
        this.msg = msg;
        // 设置图标图片
        if (TextUtils.isEmpty(msg.pic)) {
            // With no picture the whole icon frame is hidden rather than showing an empty image.
            mRflIcon.setVisibility(View.GONE);
        } else {
            mRflIcon.setVisibility(View.VISIBLE);
            // A pic_shape of "round" gives the frame radius 20; any other value, null included,
            // resets it, since equals is called on the constant.
            if(SHAPE_ROUND.equals(msg.pic_shape)){
                mRflIcon.setRadius(20);
            }else{
                mRflIcon.resetRadius();
            }
            mRequestManager.load(msg.pic).into(mIvIcon);
        }
        // Empty title or content leaves the old text, so a reused banner can show text from an
        // earlier message.
        if (!TextUtils.isEmpty(msg.title)) {
            // Title and content are cut by EditTextUtil.StringLimit at 16 and 30 respectively.
            String title = EditTextUtil.StringLimit(msg.title, 16);
            mTvTitle.setText(title);
        }

        if (!TextUtils.isEmpty(msg.content)) {
            String subTitle = EditTextUtil.StringLimit(msg.content, 30);
            mTvSubTitle.setText(subTitle);
        }
  }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13714, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13714, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        int action = event.getAction();
        if(velocityTracker == null){
            velocityTracker =  VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Units of 1000 ms give pixels per second, clamped to mMaxVelocity.
                velocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
                // A slide needs upward speed beyond 300 px/s that also beats the horizontal speed:
                // y -500 with x 200 passes, y -500 with x -600 does not.
                if(!isAnimation && velocityTracker.getYVelocity() < -300 && Math.abs(velocityTracker.getYVelocity()) > Math.abs(velocityTracker.getXVelocity())){
                    handleFling();
                    // The tracker is kept here; the later up or cancel releases it.
                    return super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isAnimation) {
                    /**
                     * If the animation is performing don't respond to click.
                     */
                } else {
                    handleClick();
                }
                // Up ends the gesture whether or not a tap was handled, so the next down obtains a
                // new tracker.
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                break;
            default:
                break;

        }
        // Returning true for every other action, down included, keeps this view receiving the rest
        // of the gesture.
        return true;
    }

    private void releaseVelocityTracker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13715, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13715, new Class[0], Void.TYPE);
            return;
        }
        // The null check lets both up and cancel call this without recycling twice; clearing the
        // field makes the next event obtain a new tracker.
        if (null != velocityTracker) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Slides the banner from its current translationY to minus its height over 300 ms; with a
     * height of 210 px it ends at -210, just above its own top edge. The view is moved, not
     * removed or hidden.
     */
    public void handleFling() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13716, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13716, new Class[0], Void.TYPE);
            return;
        }
        ObjectAnimator disappearY = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), -this.getHeight());
        disappearY.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13719, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13719, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                isAnimation = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13720, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13720, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                isAnimation = true;
            }
        });
        disappearY.setDuration(300).start();

    }

    /**
     * click event handle
     */
    private void handleClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13717, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13717, new Class[0], Void.TYPE);
            return;
        }
        // Without a payload a tap does nothing at all, not even the slide away.
        if (msg == null || TextUtils.isEmpty(msg.payload)) {
            return;
        }
        ProtocolManager.execProtocol(mContext, msg.payload, "");
        // Reports the tap with the payload as parameter p, apart from running it above.
        HttpLauncher launcher = new HttpLauncher(mContext, 0, "http://stats.example", "/onepiece/push_feedback.html");
        launcher.putParam("p", msg.payload);
        launcher.excute();
        handleFling();
        StatisticsUtil.sendThirdPartyMonitoring(mContext, msg.inclickurl, msg.tpclickurl);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 13718, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 13718, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        // Height is forced to DisplayUtil.dip2px(mContext, 70), measured EXACTLY whatever the
        // parent asked; width keeps the parent's spec.
        int newHeightSpec = MeasureSpec.makeMeasureSpec(DisplayUtil.dip2px(mContext, 70), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }
}
