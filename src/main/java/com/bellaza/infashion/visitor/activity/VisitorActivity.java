/*
 * Shows a screen with two tabs, each backed by its own fragment in one container, plus a back icon
 * and an underline that marks the chosen tab. On the first pre-draw pass it records the first
 * tab's measured width and both tabs' screen positions, creates the two fragments and picks the
 * starting tab from the "visitor_index" intent extra. Switching goes through replaceFragment,
 * which keeps each fragment attached under a fixed tag and only shows one and hides the other.
 * changeTextViewStyle then recolors the labels and underViewAnim slides the underline by the
 * recorded offset. Click listeners are set in onStart, and each method first hands control to a
 * hot patch through PatchProxy when one applies.
 */
package com.bellaza.infashion.visitor.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.visitor.fragment.FromUserFragment;
import com.bellaza.infashion.visitor.fragment.ToUserFragment;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RouterPath(path = "diary/visitorlist")
public class VisitorActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Hot-patch hook passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "VisitorActivity";
    private TextView mTvFromUser;
    private TextView mTvToUser;
    private View mViewUnderLine;
    private ImageView mIvBack;
    /**
     * Values read from the "visitor_index" extra: 0 picks the from-user tab, and any other parsed
     * number picks the to-user tab.
     */
    public static final int VISITOR_FROM_USER = 0;
    public static final int VISITOR_TO_USER = 1;
    /**
     * Both are created once, in the first pre-draw pass, and replaceFragment adds each one only
     * when no fragment with its tag is attached yet.
     */
    private Fragment mFragmentFromUser;
    private Fragment mFragmentToUser;
    /**
     * These serve as fragment tags and as the type strings that changeTextViewStyle and
     * underViewAnim accept. Any other string makes those two methods do nothing.
     */
    private static final String FROM_USER = "from_user";
    private static final String TO_USER = "to_user";
    /**
     * Width of the from-user label, copied onto the underline so that it spans one tab.
     */
    private int textWidth;
    /**
     * Screen x,y of each tab label. Only the x difference is used, as the underline's offset for
     * the to-user tab.
     */
    private int[] fromUserText;
    private int[] ToUserText;
    /**
     * Guards the one-time setup in onPreDraw, which is called before every frame because the
     * listener is never removed.
     */
    private boolean mIsMeasured = false;
    /**
     * Starting tab. It stays 0 when the extra is missing or empty, and is reset to 0 when it is
     * not a number.
     */
    public int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22966, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22966, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // The layout must be set before initView, because initView looks up its views in it.
            setContentView(R.layout.visitor_activity);

            initView();
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22967, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22967, new Class[0], Void.TYPE);
        } else {
            mTvFromUser = (TextView) findViewById(R.id.tv_visitor_from_user);
            mTvToUser = (TextView) findViewById(R.id.tv_visitor_to_user);
            mViewUnderLine = findViewById(R.id.visitor_view_under_line);
            mIvBack = (ImageView) findViewById(R.id.iv_visitor_back);

            // The underline and tab positions are only known once the tabs have been laid out
            mTvFromUser.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onPreDraw() {
                    // When a patch applies, its boolean result replaces the body below.
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22974, new Class[0], Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22974, new Class[0], Boolean.TYPE)).booleanValue();
                    }
                    if (!mIsMeasured) {
                        // A measured width is only available once layout has run, which is why
                        // this work waits for pre-draw instead of running in onCreate.
                        textWidth = mTvFromUser.getMeasuredWidth();
                        ViewGroup.LayoutParams layoutParams = mViewUnderLine.getLayoutParams();
                        layoutParams.width = textWidth;
                        mViewUnderLine.setLayoutParams(layoutParams);

                        fromUserText = new int[2];
                        ToUserText = new int[2];
                        // Example: a from-user label at x=40 and a to-user label at x=400 give an
                        // underline offset of 360 px.
                        mTvFromUser.getLocationOnScreen(fromUserText);
                        mTvToUser.getLocationOnScreen(ToUserText);

                        mFragmentFromUser = new FromUserFragment();
                        mFragmentToUser = new ToUserFragment();

                        if (getIntent() != null && getIntent().getExtras() != null){
                            String strIndex = getIntent().getExtras().getString("visitor_index");
                            if (!TextUtils.isEmpty(strIndex)){
                                try {
                                    // Example: "1" selects to-user, "5" parses and, being
                                    // non-zero, also selects to-user, and "abc" throws and falls
                                    // back to 0.
                                    selectedIndex = Integer.parseInt(strIndex);
                                } catch (Exception e){
                                    e.printStackTrace();
                                    selectedIndex = VISITOR_FROM_USER;
                                }
                            }
                        }

                        if (selectedIndex == VISITOR_FROM_USER) {
                            StatisticsUtil.Umeng.onEvent(R.string.um_visitor_seenme);
                            replaceFragment(FromUserFragment.class);
                            changeTextViewStyle("from_user");
                        } else {
                            // No animation here: the underline is placed on the to-user tab before
                            // the first frame is drawn.
                            mViewUnderLine.setX(ToUserText[0] - fromUserText[0]);
                            replaceFragment(ToUserFragment.class);
                            changeTextViewStyle("to_user");
                        }
                        // Setting the flag last means the whole setup above runs only in this one
                        // pass.
                        mIsMeasured = true;
                    }
                    // Returning true lets the current frame draw.
                    return true;
                }
            });
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22968, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22968, new Class[0], Void.TYPE);
        } else {
            super.onStart();
            // Runs on every start, and each run sets this activity again as the listener of all
            // three views.
            setListeners();
        }
    }

    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22969, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22969, new Class[0], Void.TYPE);
        } else {
            mTvFromUser.setOnClickListener(this);
            mTvToUser.setOnClickListener(this);
            mIvBack.setOnClickListener(this);
        }
    }

    /**
     * 切换fragment
     */
    public void replaceFragment(Class<?> fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 22970, new Class[]{Class.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 22970, new Class[]{Class.class}, Void.TYPE);
        } else {
            try {
                // Matches by simple class name, so any class not named FromUserFragment takes the
                // to-user branch.
                boolean isFromUserFragment = fragment.getSimpleName().equals(FromUserFragment.class.getSimpleName()) ? true : false;
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                // Looking fragments up by tag finds the ones the manager already holds, so a later
                // switch shows the existing instance instead of adding a second one.
                Fragment fromUserFramgent = fragmentManager.findFragmentByTag(FROM_USER);
                Fragment toUserFragment = fragmentManager.findFragmentByTag(TO_USER);
                if (isFromUserFragment) {
                    if (fromUserFramgent == null) {
                        transaction.add(R.id.fl_visitor_visitor, mFragmentFromUser, FROM_USER);
                    } else {
                        transaction.show(fromUserFramgent);
                    }
                    if (toUserFragment != null) {
                        transaction.hide(toUserFragment);
                    }
                } else {
                    if (toUserFragment == null) {
                        transaction.add(R.id.fl_visitor_visitor, mFragmentToUser, TO_USER);
                    } else {
                        transaction.show(toUserFragment);
                    }
                    if (fromUserFramgent != null) {
                        transaction.hide(fromUserFramgent);
                    }
                }
                // commitAllowingStateLoss lets the switch go through even after state has been
                // saved. An IllegalStateException from the transaction is printed and that switch
                // is dropped.
                transaction.commitAllowingStateLoss();
            } catch (IllegalStateException e){
                e.printStackTrace();
            }
        }
    }

    private void changeTextViewStyle(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 22971, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 22971, new Class[]{String.class}, Void.TYPE);
        } else if (FROM_USER.equals(type)) {
            // The chosen tab gets the first ARGB color and the other tab gets the second.
            mTvFromUser.setTextColor(0xFFEC584D);
            mTvToUser.setTextColor(0xFF777D90);
        } else if (TO_USER.equals(type)) {
            mTvToUser.setTextColor(0xFFEC584D);
            mTvFromUser.setTextColor(0xFF777D90);
        }
    }

    private void underViewAnim(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 22972, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 22972, new Class[]{String.class}, Void.TYPE);
        } else if (FROM_USER.equals(type)) {
            if (mViewUnderLine != null) {
                // Over 150 ms, slides the underline from its current x back to a translation of 0,
                // under the from-user tab.
                ObjectAnimator.ofFloat(mViewUnderLine, "translationX", new float[]{mViewUnderLine.getX(), 0}).setDuration(150).start();
            }
        } else if (TO_USER.equals(type)) {
            if (mViewUnderLine != null) {
                // Slides to the offset between the two tabs' screen x values, which relies on the
                // positions captured in onPreDraw.
                ObjectAnimator.ofFloat(mViewUnderLine, "translationX", new float[]{mViewUnderLine.getX(), ToUserText[0] - fromUserText[0]}).setDuration(150).start();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 22973, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 22973, new Class[]{View.class}, Void.TYPE);
        } else {
            int id = view.getId();
            if (id == R.id.tv_visitor_from_user) {
                // Each tab tap logs its own statistics event, then switches the fragment, the
                // label colors and the underline, in that order.
                StatisticsUtil.Umeng.onEvent(R.string.um_visitor_seenme);
                replaceFragment(FromUserFragment.class);
                changeTextViewStyle("from_user");
                underViewAnim("from_user");
            } else if (id == R.id.tv_visitor_to_user) {
                StatisticsUtil.Umeng.onEvent(R.string.um_visitor_ihaveseen);
                replaceFragment(ToUserFragment.class);
                changeTextViewStyle("to_user");
                underViewAnim("to_user");
            } else if (id == R.id.iv_visitor_back) {
                // The back icon closes the activity.
                finish();
            }
        }
    }
}
