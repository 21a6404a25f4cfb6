package com.bellaza.infashion.lib.widget.quickmsg;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.infashion.common.base.animation.interpolator.Cubic;
import com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description:消息提醒
 */
public class QuickMessageView extends RelativeLayout implements View.OnClickListener {

    /**
     * Status values: SHOW (1) means the popup is fully out, HIDE (2) means only the number slot
     * shows, ANIMATOR (3) means a slide is in progress. Elsewhere 1 and 2 are compared as
     * literals, so these values must not change.
     */
    private static final int MODE_SHOW = 1;
    private static final int MODE_HIDE = 2;
    private static final int MODE_SHOW_NUM = 3;

    private static final int STATUS_SHOW = 1;
    private static final int STATUS_HIDE = 2;
    private static final int STATUS_ANIMATOR = 3;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Statics outlive a single view, so a new instance starts from the last known counts; count is
     * the sum of the three kinds.
     */
    public static int count = 0;
    public static int countRequestStatic = 0;
    public static int countCommunicationStatic = 0;
    public static int countInfoStatic = 0;

    /**
     * How many popups were shown since the total last dropped to 0; after 3, only the number is
     * updated.
     */
    public static int showCount = 0;

    private View mRoot;
    private View mHeader, mContent;
    private ImageView mHeadIcon;
    private TextView mContentNum;
    /**
     * Runs on each layout pass, but does work only once, while mWidthTvNum is still 0, because the
     * widths are needed before any message can be handled.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onGlobalLayout() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13783, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13783, new Class[0], Void.TYPE);
            } else if (QuickMessageView.this.mWidthTvNum == 0) {
                QuickMessageView.this.mWidthTvHead = QuickMessageView.this.mHeader.getWidth();
                QuickMessageView.this.mWidthTvNum = QuickMessageView.this.mContentNum.getWidth();
                // With nothing to show, the whole group is shifted right by its own width, which
                // moves it fully out of view.
                if (QuickMessageView.count == 0 || QuickMessageView.showCount == 0) {
                    QuickMessageView.this.mRoot.setTranslationX(QuickMessageView.this.mRoot.getWidth());
                    return;
                }

                String content = QuickMessageView.this.getCountStr(QuickMessageView.count);
                SpannableString ss = new SpannableString(content);
                // 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, so the colour also covers text inserted
                // at either end of the span.
                ss.setSpan(new ForegroundColorSpan(QuickMessageView.this.getContext().getResources().getColor(R.color.dcolor_ec584d_100)), 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                QuickMessageView.this.mContentNum.setText(ss);
                // Leaves only the number slot visible at the right edge. Example: a content width
                // of 300 and a number width of 40 give a translation of 260.
                QuickMessageView.this.mRoot.setTranslationX((float) (QuickMessageView.this.mContent.getWidth() - QuickMessageView.this.mWidthTvNum));
            }
        }
    };
    private Runnable mOpenFloat = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13784, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13784, new Class[0], Void.TYPE);
            } else {
                QuickMessageView.this.openFloat();
            }
        }
    };
    private Runnable mCloseFloat = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13785, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13785, new Class[0], Void.TYPE);
            } else {
                QuickMessageView.this.closeFloat();
            }
        }
    };
    protected RelativeLayout.LayoutParams lp;

    public int countRequest = 0;
    public int countCommunication = 0;
    public int countInfo = 0;

    private int QUICK_MESSAGE_TYPE_ZAN = R.string.quick_message_type_zan;

    private int QUICK_MESSAGE_TYPE_COMMENT = R.string.quick_message_type_comment;

    private int QUICK_MESSAGE_TYPE_REPLY = R.string.quick_message_type_reply;

    private int QUICK_MESSAGE_TYPE_AT = R.string.quick_message_type_at;

    private int QUICK_MESSAGE_TYPE_WATCH = R.string.quick_message_type_watch;

    private int QUICK_MESSAGE_TYPE_REQUEST = R.string.quick_message_type_request;

    private int QUICK_MESSAGE_TYPE_COMMUNICATION = R.string.quick_message_type_communication;

    private int QUICK_MESSAGE_TYPE_COMMUNICATION_REPLY = R.string.quick_message_type_communication;

    private int QUICK_MESSAGE_TYPE_GIFT_RECEIVE = R.string.quick_message_type_gift_receive;

    private int QUICK_MESSAGE_TYPE_GIFT_OPEN = R.string.quick_message_type_gift_open;

    protected int mFloatStatus = STATUS_HIDE;

    private int mWidthTvHead;
    private int mWidthTvNum;
    private int mWidthTvContent;

    private ObjectAnimator valueAnimator;
    private ObjectAnimator valueAnimatorClose;

    private QuickMessage mMessage;

    /**
     * Pads the count to three characters so its width stays stable: 5 gives "  5", 42 gives " 42",
     * and 100 or more gives "99+". A negative value also takes the "<10" branch.
     */
    private String getCountStr(int num) {
        if (PatchProxy.isSupport(new Object[]{new Integer(num)}, this, changeQuickRedirect, false, 13777, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(num)}, this, changeQuickRedirect, false, 13777, new Class[]{Integer.TYPE}, String.class);
        } else {
            if (num < 10) {
                return "  " + num;
            } else if (num < 100) {
                return " " + num;
            } else {
                return "99+";
            }
        }
    }

    public QuickMessageView(Context context) {
        this(context, null);
    }

    /**
     * Registers the one-shot width measurement and restores the counts kept from earlier
     * instances.
     */
    public QuickMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(this.mGlobalLayoutListener);
        this.countInfo = countInfoStatic;
        this.countCommunication = countCommunicationStatic;
        this.countRequest = countRequestStatic;
    }

    public void showWithAnimation(int mode) {
    }

    public void hideWithAnimation(int mode) {
    }

    /**
     * Ignored while the open animation runs. During a close, status is ANIMATOR, so neither branch
     * below fires either.
     */
    public void openFloat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13778, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13778, new Class[0], Void.TYPE);
        } else if (this.valueAnimator == null || !this.valueAnimator.isRunning()) {
            // From hidden: slides left until the measured text fits, over 1500 ms, then marks the
            // popup shown and immediately starts closing.
            if (this.mFloatStatus == 2) {
                this.mFloatStatus = STATUS_ANIMATOR;
                // Uses the measured text width rather than the view width, because the text was
                // just replaced by the message line.
                int widthTvContent = (int) ((float) this.mContent.getWidth() - this.mContentNum.getPaint().measureText(this.mContentNum.getText().toString()));
                this.valueAnimator = ObjectAnimator.ofFloat(this.mRoot, "translationX", new float[]{(float) widthTvContent});
                this.valueAnimator.setInterpolator(Cubic.OUT);
                this.valueAnimator.setDuration(1500L);
                this.valueAnimator.addListener(new DefaultAnimatorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13786, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13786, new Class[]{Animator.class}, Void.TYPE);
                        } else {
                            QuickMessageView.this.mFloatStatus = QuickMessageView.STATUS_SHOW;
                            QuickMessageView.this.closeFloat();
                        }
                    }
                });
                this.valueAnimator.start();
            } else if (this.mFloatStatus == 1) {
                this.getHandler().removeCallbacks(this.mCloseFloat);
                this.postDelayed(this.mCloseFloat, 600L);
                this.mRoot.setTranslationX((float) (this.mContent.getWidth() - this.mContentNum.getWidth()));
            }

        }
    }

    /**
     * Slides back to the number-only position over 400 ms. There is no running-animator guard
     * here; callers rely on the status checks in openFloat.
     */
    public void closeFloat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13779, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13779, new Class[0], Void.TYPE);
        } else {
            this.mWidthTvContent = this.mContent.getWidth() - this.mWidthTvNum;
            this.mFloatStatus = STATUS_ANIMATOR;
            this.valueAnimatorClose = ObjectAnimator.ofFloat(this.mRoot, "translationX", new float[]{(float) this.mWidthTvContent});
            this.valueAnimatorClose.setDuration(400L);
            this.valueAnimatorClose.addListener(new Animator.AnimatorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onAnimationStart(Animator animation) {
                }

                // Once hidden, the message line is replaced by the total and the avatar by the
                // default icon.
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13787, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13787, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        QuickMessageView.this.mFloatStatus = QuickMessageView.STATUS_HIDE;
                        String content = QuickMessageView.this.getCountStr(QuickMessageView.count);
                        SpannableString ss = new SpannableString(content);
                        ss.setSpan(new ForegroundColorSpan(QuickMessageView.this.getContext().getResources().getColor(R.color.dcolor_ec584d_100)), 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        QuickMessageView.this.mContentNum.setText(ss);
                        QuickMessageView.this.mHeadIcon.setImageResource(R.drawable.quick_message_message_num);
                    }
                }

                public void onAnimationCancel(Animator animation) {
                }

                public void onAnimationRepeat(Animator animation) {
                }
            });
            this.valueAnimatorClose.start();
        }
    }

    /**
     * Caches child views by id. mRoot's layout params must be RelativeLayout params, or the cast
     * throws.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13780, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13780, new Class[0], Void.TYPE);
        } else {
            super.onFinishInflate();
            this.mRoot = this.findViewById(R.id.quick_message_group);
            this.mHeader = this.findViewById(R.id.quick_message_header);
            this.mHeadIcon = (ImageView) this.findViewById(R.id.quick_message_iv_head);
            this.mContent = this.findViewById(R.id.quick_message_content);
            this.mContentNum = (TextView) this.findViewById(R.id.quick_message_tv_count);
            this.lp = (RelativeLayout.LayoutParams) this.mRoot.getLayoutParams();
            this.mHeader.setOnClickListener(this);
            this.mContent.setOnClickListener(this);
        }
    }

    /**
     * Ignored until the widths have been measured and the message has a type. If total is not an
     * integer, the exception is caught and the method returns with no change.
     */
    public void onQuickMessageChanged(QuickMessage quickMessage) {
        if (PatchProxy.isSupport(new Object[]{quickMessage}, this, changeQuickRedirect, false, 13781, new Class[]{QuickMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{quickMessage}, this, changeQuickRedirect, false, 13781, new Class[]{QuickMessage.class}, Void.TYPE);
        } else if (this.mWidthTvNum != 0 && quickMessage.type != null) {
            try {
                int newNum = Integer.parseInt(quickMessage.total);
                boolean isOldNumMore;
                // Any type other than communication or request counts as info, so the "comment",
                // "zan" and similar types all feed countInfo.
                if ("quick_message_type_communication".equals(quickMessage.type)) {
                    isOldNumMore = this.countCommunication >= newNum;
                    this.countCommunication = newNum;
                    countCommunicationStatic = newNum;
                } else if ("quick_message_type_request".equals(quickMessage.type)) {
                    isOldNumMore = this.countRequest >= newNum;
                    this.countRequest = newNum;
                    countRequestStatic = newNum;
                } else {
                    isOldNumMore = this.countInfo >= newNum;
                    this.countInfo = newNum;
                    countInfoStatic = newNum;
                }

                // The total is broadcast on every parsed message, even when it is unchanged.
                count = countCommunication + countRequest + countInfo;
                EventBus.getDefault().post(new EventMessageCountChange(count));

                // The number text is refreshed only while hidden, so a visible message line is not
                // overwritten.
                if (this.mFloatStatus == 2) {
                    String content = this.getCountStr(count);
                    SpannableString ss = new SpannableString(content);
                    ss.setSpan(new ForegroundColorSpan(this.getContext().getResources().getColor(R.color.dcolor_ec584d_100)), 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    this.mContentNum.setText(ss);
                }

                // A zero total hides the group and resets showCount, so the next rise can pop up
                // again.
                if (count == 0) {
                    showCount = 0;
                    this.mRoot.setTranslationX(this.mRoot.getWidth());
                    return;
                }

                this.mRoot.setTranslationX((float) (this.mContent.getWidth() - this.mWidthTvNum));


                // A popup appears only when this kind's count grows; equal or lower totals just
                // update the number.
                if (isOldNumMore) {
                    return;
                }
            } catch (Exception e) {
                return;
            }

            // Allows at most 3 popups per non-zero run; after that only the hidden number is
            // refreshed.
            if (++showCount > 3) {
                if (this.mFloatStatus == 2) {
                    String content = this.getCountStr(count);
                    SpannableString ss = new SpannableString(content);
                    ss.setSpan(new ForegroundColorSpan(this.getContext().getResources().getColor(R.color.dcolor_ec584d_100)), 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    this.mContentNum.setText(ss);
                }

            } else {
                SpannableString ss = null;
                // Span ranges are fixed character indices into each resource string. setSpan
                // throws if a string is shorter than the range end, so translations must keep
                // these lengths.
                if ("comment".equals(quickMessage.type)) {
                    ss = new SpannableString(this.getContext().getString(QUICK_MESSAGE_TYPE_COMMENT));
                    ss.setSpan(new ForegroundColorSpan(this.getContext().getResources().getColor(R.color.dcolor_ec584d_100)), 2, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } else if ("quick_message_type_communication".equals(quickMessage.type)) {
                    ss = new SpannableString(this.getContext().getString(QUICK_MESSAGE_TYPE_COMMUNICATION));
                } else if ("quick_message_type_communication".equals(quickMessage.type)) {
                    ss = new SpannableString(this.getContext().getString(QUICK_MESSAGE_TYPE_COMMUNICATION_REPLY));
                } else if ("poke".equals(quickMessage.type)) {
                    ss = new SpannableString(this.getContext().getString(QUICK_MESSAGE_TYPE_AT));
                    ss.setSpan(new ForegroundColorSpan(this.getContext().getResources().getColor(R.color.dcolor_ec584d_100)), 2, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } else if ("quick_message_type_request".equals(quickMessage.type)) {
                    ss = new SpannableString(this.getContext().getString(QUICK_MESSAGE_TYPE_REQUEST));
                } else if ("watch".equals(quickMessage.type)) {
                    ss = new SpannableString(this.getContext().getString(QUICK_MESSAGE_TYPE_WATCH));
                    ss.setSpan(new ForegroundColorSpan(this.getContext().getResources().getColor(R.color.dcolor_ec584d_100)), 2, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } else if ("zan".equals(quickMessage.type)) {
                    ss = new SpannableString(this.getContext().getString(QUICK_MESSAGE_TYPE_ZAN));
                    ss.setSpan(new ForegroundColorSpan(this.getContext().getResources().getColor(R.color.dcolor_ec584d_100)), 2, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } else if ("reply".equals(quickMessage.type)) {
                    ss = new SpannableString(this.getContext().getString(QUICK_MESSAGE_TYPE_REPLY));
                    ss.setSpan(new ForegroundColorSpan(this.getContext().getResources().getColor(R.color.dcolor_ec584d_100)), 2, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } else if ("gift".equals(quickMessage.type)) {
                    if ("give".equals(quickMessage.action)) {
                        ss = new SpannableString(this.getContext().getString(QUICK_MESSAGE_TYPE_GIFT_RECEIVE));
                        ss.setSpan(new ForegroundColorSpan(this.getContext().getResources().getColor(R.color.dcolor_ec584d_100)), 2, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    } else if ("open".equals(quickMessage.action)) {
                        ss = new SpannableString(this.getContext().getString(QUICK_MESSAGE_TYPE_GIFT_OPEN));
                        ss.setSpan(new ForegroundColorSpan(this.getContext().getResources().getColor(R.color.dcolor_ec584d_100)), 2, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                } else {
                    // Unknown types keep the updated counts but show no popup.
                    return;
                }
                GlideApp.with(this.mContent.getContext()).load(quickMessage.avatar).dontAnimate()
                        .placeholder(R.drawable.bussiness_default_avatar).error(R.drawable.quick_message_message_num)
                        .fitCenter().into(this.mHeadIcon);
                this.mContentNum.setText(ss);

                openFloat();
            }
        }
    }

    /**
     * A tap on either the header or the content logs a click event and opens the quick message
     * page.
     */
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13782, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13782, new Class[]{View.class}, Void.TYPE);
        } else {
            StatisticsUtil.ALL.onEvent(R.string.um_client_in_fist_click);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this.getContext(), InConfig.InActivity.QUICK_MESSAGE.getActivityClassName()));
            InLauncher.startActivity(this.getContext(), intent);
        }
    }
}
