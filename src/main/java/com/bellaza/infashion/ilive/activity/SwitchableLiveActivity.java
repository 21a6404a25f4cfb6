/*
 * Switches the live screen from one room to another after a vertical swipe, with no return to a
 * list. A completed pull starts a chain of steps. The chain may first step the user off the mic,
 * then quits the current video room after 100 ms and tells the server the user quit. It then asks
 * for the next room, by a change request or, when upOrDown is FUCK_INVOKE_QUIT_LAST, by a
 * next-round id, and finally requests entry. Nearly every step starts from the callback of the one
 * before, and small listener classes carry upOrDown and isUpMai forward. A failing step opens a
 * dialog that retries from that step or finishes the activity, and vertical swiping stays locked
 * from the start of a change until it fails or the new room is joined.
 */
package com.bellaza.infashion.ilive.activity;

import android.content.ContentValues;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.ilive.bean.BeanLiveChange;
import com.bellaza.infashion.ilive.bean.BeanLiveEnter;
import com.bellaza.infashion.ilive.bean.BeanNextRoundId;
import com.bellaza.infashion.ilive.dialog.LiveAlertDialog;
import com.bellaza.infashion.ilive.view.CircleLogoProgress;
import com.bellaza.infashion.ilive.view.LiveChangeRoomGuideView;
import com.bellaza.infashion.ilive.view.SlidingLayout;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.ilive.wrapper.VideoRoom;
import com.bellaza.lib.in.ilive.wrapper.VideoRoomManager;
import com.bellaza.lib.in.ilive.wrapper.bean.BaseMsg;

/**
 * Reads and overwrites base-class state during a switch, notably mGroupChatId, which ends up
 * holding the id of the room being entered; subclasses supply handleContinueSlide,
 * onNextRoundIdFetched and downMaied.
 */
public abstract class SwitchableLiveActivity extends BaseLiveActivity {

    //不要改顺序
    public static final int FUCK_INVOKE_TENCENT = 0;
    /**
     * Each value is the previous plus one, so FUCK_INVOKE_TENCENT is 0 and FUCK_INVOKE_DOWN_MAI is
     * 5; the same ints serve as the upOrDown value carried through the chain and as the failCode
     * changeRoomFailed switches on.
     */
    public static final int FUCK_INVOKE_CHANGE = FUCK_INVOKE_TENCENT + 1;
    public static final int FUCK_INVOKE_ENTER = FUCK_INVOKE_CHANGE + 1;
    public static final int FUCK_INVOKE_QUIT_LAST = FUCK_INVOKE_ENTER + 1;
    public static final int FUCK_INVOKE_NEXT_ROUND = FUCK_INVOKE_QUIT_LAST + 1;
    public static final int FUCK_INVOKE_DOWN_MAI = FUCK_INVOKE_NEXT_ROUND + 1;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the activity; quitRoom uses it for its delayed start.
     */
    private final Handler mUIHandler = new Handler();
    protected FrameLayout mFlContainer;
    protected SlidingLayout mRlRoot;
    protected LiveChangeRoomGuideView mGuideView;
    /**
     * Only read in this class, by the enter listener, to choose which statistics event a
     * successful swipe records.
     */
    protected boolean mCurrentRoundIsOver;
    private ImageView mIvFakeBg;
    private TextView mTvChangeRoomTips;
    private CircleLogoProgress mClpFake;
    /**
     * Optional; when set it hears the start of every reset and every transport-level success of
     * the server quit request.
     */
    private OnPreRoomQuitedListener mOnPreRoomQuitedListener;
    /**
     * Cleared at the start of each downMai and set only when quitVideoToAudience throws, so
     * resetRoom can check it right after downMai returns.
     */
    private boolean mDownMaiFailed;

    protected interface OnPreRoomQuitedListener {

        /**
         * Called before the vertical switch is locked, including on each retry that restarts from
         * resetRoom.
         */
        void onResetRoomStart();

        /**
         * Called on any doSuccess of the quit request, even when the returned bean reports
         * failure.
         */
        void onQuited();
    }

    public void setOnPreRoomQuitedListener(OnPreRoomQuitedListener onPreRoomQuitedListener) {
        mOnPreRoomQuitedListener = onPreRoomQuitedListener;
    }

    @Override
    protected void initViews() {
        mFlContainer = (FrameLayout) getView(R.id.fl_container);
        mRlRoot = (SlidingLayout) getView(R.id.fl_main);
        mIvFakeBg = (ImageView) getView(R.id.iv_ilive_fake_bg);
        // Hands the fake background and the video container to the sliding layout, which moves
        // them during a pull; onRoomCreatedAndJoined later hides the background and resets the
        // container's translation.
        mRlRoot.setSwitchLiveBg(mIvFakeBg, mFlContainer);
        mRlRoot.setVerticalPullCallBack(new SlidingLayout.VerticalPullCallBack() {

            @Override
            public boolean onPullStart() {
                // The subclass decides; its boolean goes straight back to SlidingLayout as the
                // pull-start answer.
                return handleContinueSlide();
            }

            @Override
            public void onPullUpComplete() {
                // Pull up maps to FUCK_INVOKE_ENTER (2) and pull down to FUCK_INVOKE_CHANGE (1);
                // gestures never pass isUpMai, so they skip the down-mic step.
                continueRoomChange(FUCK_INVOKE_ENTER, false, false);
            }

            @Override
            public void onPullEnd(boolean diff) {
            }

            @Override
            public void onPullDownComplete() {
                continueRoomChange(FUCK_INVOKE_CHANGE, false, false);

            }
        });
    }

    /**
     * @param upOrDown 1 顶 ；2 底；3 大牌下一轮
     */
    protected void continueRoomChange(int upOrDown, boolean showCover, boolean isUpMai) {
        if (mGuideView != null) {
            mGuideView.setVisibility(View.GONE);
        }
        resetRoom(upOrDown, isUpMai);
        inflateStub(upOrDown == FUCK_INVOKE_QUIT_LAST);
        if (showCover) {
            mRlRoot.showCoverDirectly();
        }
    }

    /**
     * 是否处理连续滑动
     */
    protected abstract boolean handleContinueSlide();

    @Override
    protected void initListener() {

    }

    @Override
    public void onReceive(BaseMsg baseMsg) {

    }

    @Override
    public void showDownMemberDialog() {

    }

    @Override
    public void startCreateAndJoinRoom() {
        // Locks swiping so a pull cannot start another change while joining;
        // onRoomCreatedAndJoined unlocks it.
        if (mRlRoot != null) {
            mRlRoot.setDisableVerticalSwitch(true);
        }
    }

    @Override
    public void onRoomCreatedAndJoined(VideoRoom room) {
        // Undoes the transition visuals set up by inflateStub and the sliding layout once the new
        // room is ready.
        super.onRoomCreatedAndJoined(room);
        if (mRlRoot != null) {
            mRlRoot.setDisableVerticalSwitch(false);
        }
        mIvFakeBg.setVisibility(View.GONE);
        if (mClpFake != null) {
            mClpFake.show(false);
        }
        if (mTvChangeRoomTips != null) {
            mTvChangeRoomTips.setVisibility(View.GONE);
        }
        mFlContainer.setTranslationY(0);
    }

    private void inflateStub(boolean quitLast) {
        // A ViewStub can be inflated only once, so the views are looked up and cached on the first
        // call and reused after.
        if (mClpFake == null) {
            ViewStub vsLoading = (ViewStub) findViewById(R.id.viewstub_change_room);
            vsLoading.inflate();
            mClpFake = (CircleLogoProgress) getView(R.id.clp_fake);
            mTvChangeRoomTips = (TextView) getView(R.id.tv_next_room_entering_tips);
        }
        // The tips are shown only for FUCK_INVOKE_QUIT_LAST; they are hidden again in
        // onRoomCreatedAndJoined.
        if (quitLast && mTvChangeRoomTips != null) {
            mTvChangeRoomTips.setVisibility(View.VISIBLE);
        }
        mClpFake.show(true);
    }

    protected abstract void onNextRoundIdFetched(int code, BeanNextRoundId beanNextRoundId);

    /**
     * Handles the next-round id reply in the FUCK_INVOKE_QUIT_LAST path; a failure, either as a
     * non-succ body or a transport error, retries via FUCK_INVOKE_NEXT_ROUND.
     */
    protected class ConcreteRequestMatchNextRoundListener implements HttpCore.OnCompleteListener {

        private int upOrDown;
        private boolean isUpMai;

        ConcreteRequestMatchNextRoundListener(int upOrDown, boolean isUpMai) {
            this.upOrDown = upOrDown;
            this.isUpMai = isUpMai;
        }

        @Override
        public void doSuccess(Object requestObject) {
            BeanNextRoundId response = (BeanNextRoundId) requestObject;
            if (response.succ) {
                // The subclass hook gets the fixed code -1001 and the response before mGroupChatId
                // is replaced by the new round's id.
                SwitchableLiveActivity.this.onNextRoundIdFetched(-1001,
                        response);
                mGroupChatId = response.data.id;
                // In this path upOrDown is FUCK_INVOKE_QUIT_LAST, so the ternary passes
                // FUCK_INVOKE_CHANGE as the entry argument; a swipe path would pass
                // FUCK_INVOKE_ENTER.
                requestEnter(new ConcreteRequestEnterListener(upOrDown, this.isUpMai),
                        upOrDown != FUCK_INVOKE_QUIT_LAST ? FUCK_INVOKE_ENTER : FUCK_INVOKE_CHANGE);
            } else {
                changeRoomFailed(FUCK_INVOKE_NEXT_ROUND, upOrDown, isUpMai);
            }
        }

        @Override
        public void doFailure(int errCode, String errMsg) {
            changeRoomFailed(FUCK_INVOKE_NEXT_ROUND, upOrDown, isUpMai);
        }
    }

    /**
     * Final step of the chain; success only records statistics, and the room join itself is
     * reported later through onRoomCreatedAndJoined.
     */
    private class ConcreteRequestEnterListener implements HttpCore.OnCompleteListener {

        private int upOrDown;
        private boolean isUpMai;

        ConcreteRequestEnterListener(int upOrDown, boolean isUpMai) {
            this.upOrDown = upOrDown;
            this.isUpMai = isUpMai;
        }

        @Override
        public void doSuccess(Object requestObject) {
            BeanLiveEnter resp = (BeanLiveEnter) requestObject;
            if (resp.succ) {
                // Statistics are recorded only for swipe switches, not for FUCK_INVOKE_QUIT_LAST.
                if (upOrDown != FUCK_INVOKE_QUIT_LAST) {
                    if (mCurrentRoundIsOver) {
                        //umeng
                        StatisticsUtil.Umeng.onEvent(SwitchableLiveActivity.this,
                                R.string.um_client_lianpa_roomover_slide);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("room_id", mGroupChatId);
                        // slide_dire is 1 for a pull down (FUCK_INVOKE_CHANGE) and 0 for anything
                        // else, such as a pull up.
                        contentValues.put("slide_dire", upOrDown == FUCK_INVOKE_CHANGE ? 1 : 0);
                        StatisticsUtil.post(SwitchableLiveActivity.this,
                                R.string.um_client_lianpa_roomover_slide, contentValues);
                    } else {
                        //umeng
                        StatisticsUtil.Umeng.onEvent(SwitchableLiveActivity.this,
                                R.string.um_client_lianpa_enterroom_slide);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("room_id", mGroupChatId);
                        contentValues.put("slide_dire", upOrDown == FUCK_INVOKE_CHANGE ? 1 : 0);
                        StatisticsUtil.post(SwitchableLiveActivity.this,
                                R.string.um_client_lianpa_enterroom_slide, contentValues);
                    }
                }
            } else {
                // On code 21108 the chain asks for a different room again instead of failing; any
                // other failure code offers an entry retry.
                if ("21108".equals(resp.code)) {
                    requestChangeRoom(upOrDown, new ConcreteRequestChangeListener(upOrDown, isUpMai));
                } else {
                    changeRoomFailed(FUCK_INVOKE_ENTER, upOrDown, isUpMai);
                }
            }
        }

        @Override
        public void doFailure(int errCode, String errMsg) {
            changeRoomFailed(FUCK_INVOKE_ENTER, upOrDown, isUpMai);
        }
    }

    /**
     * downMaied() runs as soon as quitVideoToAudience has been started, not when its callback
     * fires. If the call throws, a toast is shown, the callback chain stops and the failure is
     * recorded for resetRoom.
     */
    protected void downMai(final VideoRoom.OnRoomQuitedListener listener) {
        mDownMaiFailed = false;
        try {
            mVideoRoom.quitVideoToAudience(new VideoRoom.OnRoomQuitedListener() {
                @Override
                public void onRoomQuited(int i, Object o) {
                    if (listener != null) {
                        listener.onRoomQuited(i, o);
                    }
                    // Runs after the caller's listener; in resetRoom's case that listener only
                    // schedules quitRoom, so detection stops before the delayed room quit runs.
                    mVideoRoomInfoCollector.stopDetect();
                }
            });
            downMaied();
        } catch (Exception e) {
            e.printStackTrace();
            toastLong("下麦出错");
            mDownMaiFailed = true;
        }
    }

    private void quitRoom(final int upOrDown, final boolean isUpMai) {
        // A false result from the room manager fails with FUCK_INVOKE_TENCENT, whose retry
        // restarts the whole reset; true moves on to the server quit.
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Constants.DEBUG) {
                    LogRecorder.instance().recordWidthTime("quitRoom");
                }
                mRoomManager.quitRoom(new VideoRoomManager.CallBackQuitRoom() {
                    @Override
                    public void onQuitRoom(boolean isSucc) {
                        if (Constants.DEBUG) {
                            LogRecorder.instance().recordWidthTime("onQuitRoom isSucc: " + isSucc);
                        }
                        if (!isSucc) {
                            changeRoomFailed(FUCK_INVOKE_TENCENT, upOrDown, isUpMai);
                        } else {
                            requestQuit(upOrDown, isUpMai);
                        }
                    }
                });
            }
        }, 100);
    }

    /**
     * @param upOrDown 1 顶 ；2 底；3 大牌下一轮
     */
    private void resetRoom(final int upOrDown, final boolean isUpMai) {
        // Locks swiping before any quitting starts; changeRoomFailed or onRoomCreatedAndJoined
        // unlock it.
        if (mOnPreRoomQuitedListener != null) {
            mOnPreRoomQuitedListener.onResetRoomStart();
        }
        mRlRoot.setDisableVerticalSwitch(true);
        if (isUpMai) {
            downMai(new VideoRoom.OnRoomQuitedListener() {
                @Override
                public void onRoomQuited(int i, Object o) {
                    if (Constants.DEBUG) {
                        LogRecorder.instance().recordWidthTime("onRoomQuited errCode: " + i);
                    }
                    quitRoom(upOrDown, isUpMai);
                }
            });
            // If quitVideoToAudience threw, its callback never fires, so quitRoom is never
            // reached; this reports the failure straight away, and its retry calls resetRoom
            // again.
            if (mDownMaiFailed) {
                changeRoomFailed(FUCK_INVOKE_DOWN_MAI, upOrDown, isUpMai);
            }
        } else {
            quitRoom(upOrDown, isUpMai);
        }
    }

    protected abstract void downMaied();

    /**
     * @param upOrDown 1 顶 ；2 底；3 大牌下一轮
     */
    private void requestQuit(final int upOrDown, final boolean isUpMai) {
        // Tells the server the user left the room in mData.chat_info.id; the next step depends on
        // upOrDown: a change request for swipes, a next-round id for FUCK_INVOKE_QUIT_LAST.
        mLiveHelper.quit(mData.chat_info.id, new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object requestObject) {
                if (mOnPreRoomQuitedListener != null) {
                    mOnPreRoomQuitedListener.onQuited();
                }
                BaseBean tempBean = (BaseBean) requestObject;
                if (tempBean != null && tempBean.succ) {
                    if (Constants.DEBUG) {
                        LogRecorder.instance().recordWidthTime("requestQuit upOrDown: " + upOrDown);
                    }
                    // The room manager is told about the change only on a true success; the
                    // 21102/21101 branch below goes on to the next step without this call.
                    mRoomManager.changeRoom();
                    if (upOrDown != FUCK_INVOKE_QUIT_LAST) {
                        requestChangeRoom(upOrDown, new ConcreteRequestChangeListener(upOrDown,
                                isUpMai));
                    } else {
                        requestMatchNextRoundId(new ConcreteRequestMatchNextRoundListener(upOrDown,
                                isUpMai));
                    }
                } else if (tempBean != null && ("21102".equals(tempBean.code)
                        || "21101".equals(tempBean.code))) {
                    if (Constants.DEBUG) {
                        LogRecorder.instance().recordWidthTime("requestQuit else if upOrDown: " + upOrDown);
                    }
                    if (upOrDown != FUCK_INVOKE_QUIT_LAST) {
                        requestChangeRoom(upOrDown, new ConcreteRequestChangeListener(upOrDown,
                                isUpMai));
                    } else {
                        requestMatchNextRoundId(new ConcreteRequestMatchNextRoundListener(upOrDown,
                                isUpMai));
                    }
                } else {
                    // Covers a null bean and any other code; the retry repeats only this server
                    // quit, not the room-manager quit.
                    changeRoomFailed(FUCK_INVOKE_QUIT_LAST, upOrDown, isUpMai);
                }
                // Reset after every reply, success or failure, so the activity is not left marked
                // as finishing during a switch.
                isFinishing = false;
            }

            @Override
            public void doFailure(int errCode, String errMsg) {
                changeRoomFailed(FUCK_INVOKE_QUIT_LAST, upOrDown, isUpMai);
                isFinishing = false;
            }
        });
    }

    /**
     * Logs every failure, not only in debug builds, and unlocks swiping so the user can leave or
     * retry.
     */
    private void changeRoomFailed(final int failCode, final int upOrDown, final boolean isUpMai) {
        LogRecorder.instance().recordWidthTime("ilive changeRoomFailed failCode: " + failCode + " upOrDown: " + upOrDown + " isUpMai: " + isUpMai);
        mRlRoot.setDisableVerticalSwitch(false);
        LiveAlertDialog dialog = new LiveAlertDialog.Builder(this)
                .setTitle(getString(R.string.ilive_change_room_failed_title))
                .setContent(getString(R.string.ilive_change_room_failed_content))
                .setPositive(getString(R.string.ilive_change_room_failed_ok), new
                        LiveAlertDialog.OnActionClickListener() {
                            @Override
                            public void onActionClicked(View v) {
                                // Retries resume at the failed step with the same upOrDown and
                                // isUpMai, so earlier steps that succeeded are not repeated.
                                switch (failCode) {
                                    //1 切换跳转
                                    case FUCK_INVOKE_CHANGE:
                                        requestChangeRoom(upOrDown, new ConcreteRequestChangeListener(upOrDown,
                                                isUpMai));
                                        break;
                                    //2 进入房间
                                    case FUCK_INVOKE_ENTER:
                                        requestEnter(new ConcreteRequestEnterListener(upOrDown, isUpMai),
                                                upOrDown != FUCK_INVOKE_QUIT_LAST ? FUCK_INVOKE_ENTER : FUCK_INVOKE_CHANGE);
                                        break;
                                    //3 请求退出房间
                                    case FUCK_INVOKE_QUIT_LAST:
                                        requestQuit(upOrDown, isUpMai);
                                        break;
                                    //4 API获取下一轮id
                                    case FUCK_INVOKE_NEXT_ROUND:
                                        requestMatchNextRoundId(new ConcreteRequestMatchNextRoundListener(upOrDown, isUpMai));
                                        break;
                                    //0 腾讯退房失败
                                    case FUCK_INVOKE_TENCENT:
                                        // Both a failed room-manager quit and a failed down-mic
                                        // restart from resetRoom, which notifies onResetRoomStart
                                        // again and, if isUpMai, tries the down-mic again.
                                        resetRoom(upOrDown, isUpMai);
                                        break;
                                    case FUCK_INVOKE_DOWN_MAI:
                                        resetRoom(upOrDown, isUpMai);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                .setNegative(getString(R.string.ilive_change_room_failed_cancel), new
                        LiveAlertDialog.OnActionClickListener() {
                            @Override
                            public void onActionClicked(View v) {
                                finish();
                            }
                        }
                ).build();
        // Not cancelable, so the user must choose retry or finish.
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Handles the reply to a change request from a swipe, from the 21108 entry case, or from a
     * change retry.
     */
    private class ConcreteRequestChangeListener implements HttpCore.OnCompleteListener {

        private int upOrDown;
        private boolean isUpMai;

        ConcreteRequestChangeListener(int upOrDown, boolean isUpMai) {
            this.upOrDown = upOrDown;
            this.isUpMai = isUpMai;
        }

        @Override
        public void doSuccess(Object requestObject) {
            if (Constants.DEBUG) {
                LogRecorder.instance().recordWidthTime("ConcreteRequestChangeListener");
            }
            BeanLiveChange response = (BeanLiveChange) requestObject;
            // Moves on only with a usable room id: succ, non-null data and a non-empty id;
            // anything else fails with FUCK_INVOKE_CHANGE, whose retry repeats this request.
            if (response.succ && response.data != null && !TextUtils.isEmpty(response.data.id)) {
                mGroupChatId = response.data.id;
                requestEnter(new ConcreteRequestEnterListener(upOrDown, isUpMai),
                        upOrDown != FUCK_INVOKE_QUIT_LAST ? FUCK_INVOKE_ENTER : FUCK_INVOKE_CHANGE);
            } else {
                changeRoomFailed(FUCK_INVOKE_CHANGE, this.upOrDown, isUpMai);
            }
        }

        @Override
        public void doFailure(int i, String s) {
            changeRoomFailed(FUCK_INVOKE_CHANGE, this.upOrDown, isUpMai);
        }
    }
}
