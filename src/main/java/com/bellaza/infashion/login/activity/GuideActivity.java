/*
 * Runs a swipeable guide pager that advances by itself, logs a statistics event for each page
 * shown and each click, and ends by posting a LoginEvent on EventBus and finishing. A Handler
 * drives the auto-advance: starLooper clears any pending messages and queues one delayed message,
 * handleMessage moves to the next page and queues the next one, and stopLooper clears the queue.
 * Touch-down pauses the loop, touch-up or cancel resumes it, onResume starts it and onStop stops
 * it. Skip and back post a LoginEvent of type 14, while enter stores the current page's protocol
 * in the login prefs' initial data, sets BigObject's launch activity name and posts
 * LoginEvent(-1).
 */
package com.bellaza.infashion.login.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.login.InLoginPrif;
import com.bellaza.infashion.login.adapter.GuideAdapter;
import com.bellaza.infashion.login.event.LoginEvent;
import com.bellaza.lib.in.widget.viewpager.SpeedViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.viewpagerindicator.LineCircleIndicator;

import org.greenrobot.eventbus.EventBus;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read by every PatchProxy guard in this class's own methods; each anonymous class declares
     * its own field of the same name for its guards.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = GuideActivity.class.getSimpleName();

    /**
     * Milliseconds passed to sendEmptyMessageDelayed, so while nobody touches the pager it moves
     * one page every 3000 ms.
     */
    private static final int BANNER_SWITCH_INTERVAL = 3000;//轮播时间间隔
    private LineCircleIndicator mLoopBannerIndicator;//轮播图指示器
    /**
     * Indexed by the pager's current item in execProtocol, so entry i is the destination for page
     * i; execProtocol needs a position from 0 to 3.
     */
    private static final String[] arrayProtocol = new String[]{"in://paster/mall", "in://wordart/mall", "in://webview?url=https%3A%2F%2Fh5.app.example%2Finpromo%2Findream-sd%2Findex.html%3F_ig%3Dnug&title=indream",
            "in://webview?url=https%3A%2F%2Fh5.app.example%2Finpromo%2F2018%2Fglowing-word%2Findex.html%3F_ig%3Dnug&title=%E5%8F%91%E5%85%89%E5%AD%97"};

    private SpeedViewPager mVp;
    private GuideAdapter mAdapter;

    private TextView mTvSkip;
    private TextView mTvEnter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When changeQuickRedirect supports method id 14340, the call is dispatched through
        // PatchProxy and the normal body is skipped; every guard below works the same way with its
        // own id.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14340, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14340, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_guide);
        InLoginPrif.setShow300GuideFinish();
        initView();
    }

    @Override
    public boolean fitSystemWindows() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14341, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14341, new Class[0], Void.TYPE);
            return;
        }
        // Back takes the same path as the skip button, including its statistics and the type 14
        // event, so the activity is never left without that event being posted.
        skip();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14342, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14342, new Class[0], Void.TYPE);
            return;
        }
        mVp = (SpeedViewPager) findViewById(R.id.loop_view_pager);
        mLoopBannerIndicator = (LineCircleIndicator) findViewById(R.id.banner_indicator);

        mAdapter = new GuideAdapter(this);
        mVp.setAdapter(mAdapter);

        mLoopBannerIndicator.setViewPager(mVp);
        // Passing false keeps manual swiping available alongside the timed advance.
        mVp.setDisableSwipe(false);

        mTvSkip = (TextView) findViewById(R.id.tv_guide_skip);
        // The dp size is converted to pixels with dip2px before it is passed in; the skip button
        // uses 3 dp and the enter button 100 dp.
        InViewUtil.setSolidRoundBgIgnoreGender(this, mTvSkip, R.color.global_ffe0e0e0, DisplayUtil.dip2px(this, 3));
        mTvSkip.setOnClickListener(this);

        mTvEnter = (TextView) findViewById(R.id.tv_guide_enter);
        InViewUtil.setSolidRoundBgIgnoreGender(this, mTvEnter, R.color.dcolor_ff4338_100, DisplayUtil.dip2px(this, 100));
        mTvEnter.setOnClickListener(this);

        mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14353, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14353, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                // Pager positions are 0-based but the logged type is 1-based: showing position 0
                // logs type 1.
                ContentValues values = new ContentValues();
                values.put("type", position + 1);
                StatisticsUtil.ALL.onEvent(R.string.um_client_camera_brush_guide_expo, values);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mVp.setOnDispatchTouchEventListener(new SpeedViewPager.OnDispatchTouchEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void dispatchTouchEvent(MotionEvent ev) {
                if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 14354, new Class[]{MotionEvent.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 14354, new Class[]{MotionEvent.class}, Void.TYPE);
                    return;
                }
                // Pausing on ACTION_DOWN stops the timer from changing page under the user's
                // finger, and resuming on both UP and CANCEL restarts the loop even when the
                // gesture is taken over by a parent.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopLooper();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        starLooper();
                        break;
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14343, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14343, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_guide_skip) {
            skip();
        } else if (id == R.id.tv_guide_enter) {
            ContentValues values = new ContentValues();
            // Uses the same 1-based type as the exposure event, and reads the current item before
            // execProtocol finishes the activity, so the logged page and the chosen destination
            // match.
            values.put("type", mVp.getCurrentItem() + 1);
            StatisticsUtil.ALL.onEvent(R.string.um_client_camera_brush_guide_click, values);
            execProtocol(mVp.getCurrentItem());
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14344, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14344, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Restarts the auto-advance each time the activity comes to the foreground; onStop clears
        // it again, so no page changes are queued while it is stopped.
        starLooper();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14345, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14345, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        stopLooper();
    }

    private void starLooper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14346, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14346, new Class[0], Void.TYPE);
            return;
        }
        // removeCallbacksAndMessages(null) runs before queuing, so repeated calls such as onResume
        // followed by a touch-up leave only one pending message and the pager does not advance
        // twice per interval.
        if (mVp != null && mVp.getAdapter() != null && handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(0, BANNER_SWITCH_INTERVAL);
        }
    }

    private void stopLooper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14347, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14347, new Class[0], Void.TYPE);
            return;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Built with the no-arg constructor during field initialization, so it binds to the looper of
     * the thread creating the activity; messages with what 0 are the only kind sent to it.
     */
    private Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 14355, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 14355, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            if (mVp != null) {
                // From page 1 this selects page 2, then queues the next tick, so the loop keeps
                // going until stopLooper clears the queue.
                int curItem = mVp.getCurrentItem() + 1;
                mVp.setCurrentItem(curItem);
                handler.sendEmptyMessageDelayed(0, BANNER_SWITCH_INTERVAL);
            }
        }
    };

    private void skip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14348, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14348, new Class[0], Void.TYPE);
            return;
        }
        // The same event id goes to both the Umeng channel and the post channel.
        StatisticsUtil.Umeng.onEvent(R.string.um_ideoend_skip_click);
        StatisticsUtil.post(this, R.string.um_ideoend_skip_click);
        LoginEvent loginEvent = new LoginEvent();
        // Type 14 marks a skip, which receivers can tell apart from the LoginEvent(-1) posted by
        // the enter paths.
        loginEvent.mType = 14;
        EventBus.getDefault().post(loginEvent);
        finish();
    }

    private void execProtocol(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 14349, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 14349, new Class[]{int.class}, Void.TYPE);
            return;
        }

        // Written into the shared initial data before the event is posted, so a receiver acting on
        // the event already finds the page's protocol there; swapping the order would post before
        // the protocol is set.
        LoginPrefs.getInstance(GuideActivity.this).getInitialData().h5_jump_protocol = arrayProtocol[position];
        LoginEvent loginEvent = new LoginEvent(-1);
        // Set before posting for the same reason, naming the activity the receiver should launch
        // next.
        BigObject.sInLaunchActityName = "BrowserForNativeAvtivity";
        // Every LoginEvent(-1) path in this class adds the skipAnimator flag set to "true" before
        // posting.
        loginEvent.mParams.put("skipAnimator", "true");
        EventBus.getDefault().post(loginEvent);
        finish();
    }

    /**
     * Follows the execProtocol sequence with a fixed album protocol instead of a per-page one, and
     * also logs the go-play event, marks the friend-recommend step finished and shows the loading
     * dialog before finishing.
     */
    private void goToTraceEdit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14350, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14350, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(R.string.um_videoend_goplay_click);
        StatisticsUtil.post(this, R.string.um_videoend_goplay_click);
        InLoginPrif.setShowOldFriendRecommendFinish();
        getRefreshDialog().showLoading();
        LoginPrefs.getInstance(GuideActivity.this).getInitialData().h5_jump_protocol = "in://camera/album?albumtype=tracesticker";
        BigObject.sInLaunchActityName = "BrowserForNativeAvtivity";
        LoginEvent loginEvent = new LoginEvent(-1);
        loginEvent.mParams.put("skipAnimator", "true");
        EventBus.getDefault().post(loginEvent);
        finish();
    }

    /**
     * Unlike goToTraceEdit, it writes no h5_jump_protocol and names a camera activity as the
     * launch target, leaving the navigation to the receiver of the posted event.
     */
    private void goToCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14351, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14351, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(R.string.um_videoend_goplay_click);
        StatisticsUtil.post(this, R.string.um_videoend_goplay_click);
        InLoginPrif.setShowOldFriendRecommendFinish();
        getRefreshDialog().showLoading();
        BigObject.sInLaunchActityName = "RegisterCameraActivity";
        LoginEvent loginEvent = new LoginEvent(-1);
        loginEvent.mParams.put("skipAnimator", "true");
        EventBus.getDefault().post(loginEvent);
        finish();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14352, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14352, new Class[0], Void.TYPE);
            return;
        }
        // Dismisses the refresh dialog that goToTraceEdit and goToCamera show before finishing,
        // before the base class tears the activity down.
        getRefreshDialog().dismissDialog();
        super.onDestroy();
    }
}
