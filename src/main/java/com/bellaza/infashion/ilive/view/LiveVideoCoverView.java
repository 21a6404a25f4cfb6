/*
 * Keeps the overlay layer above the live video room in step with the members shown in it. Five
 * cover views go into a list whose positions are the member indices reported by the LiveRoomView:
 * the full-screen cover at 0 and cards A–D at 1–4. Users are cached by tid, and each member-state
 * callback looks a user up by tid, binds it to the cover at that index, updates order numbers and
 * master hints in the order view, and re-applies cover states. The context must be an
 * InteractiveLiveActivity, and initData must run before any method that uses the user map, the
 * VideoRoom or the LiveRoomView.
 */
package com.bellaza.infashion.ilive.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.ilive.activity.InteractiveLiveActivity;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.UserUtil;
import com.bellaza.lib.in.ilive.wrapper.LiveRoomView;
import com.bellaza.lib.in.ilive.wrapper.MemberStateListener;
import com.bellaza.lib.in.ilive.wrapper.MemberStateListener.State;
import com.bellaza.lib.in.ilive.wrapper.VideoRoom;
import com.bellaza.lib.in.ilive.wrapper.bean.BeanLiveUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频聊天，图片覆盖层
 */
public class LiveVideoCoverView extends LinearLayout {
    public static final String TAG = "inchat-coverview";
    /**
     * Card constants 1–4 equal the positions of cards A–D in mLiveCoverViews; position 0, the
     * full-screen cover, has no constant.
     */
    public static final int CARD_INDEX_A = 1;
    public static final int CARD_INDEX_B = 2;
    public static final int CARD_INDEX_C = 3;
    public static final int CARD_INDEX_D = 4;
    private static final int CONTENT_LAYOUT_ID = R.layout.ilive_video_cover_layout;
    /**
     * Outer click listener; the inner listener forwards clicks only while this is non-null.
     */
    private OnLiveCardListener mOutOnLiveCardListener;
    private InteractiveLiveActivity mContext;
    private LiveFullCoverView mCardViewX;
    private LiveFullCoverView2 mCardViewY;
    private LiveCardCoverView mCardViewA;
    private LiveCardCoverView mCardViewB;
    private LiveCardCoverView mCardViewC;
    private LiveCardCoverView mCardViewD;
    /**
     * The order is fixed in init, and a member index from the state listener is used directly as a
     * position in this list.
     */
    private List<BaseLiveCoverView> mLiveCoverViews;
    /**
     * Users keyed by tid. Created in initData, so it is null before that call.
     */
    private Map<String, BeanLiveUser> mChatUsersMap;
    private String mGroupChatId;
    private LiveCardOrderView mCardOrderView;
    private String mSelfTid;
    private VideoRoom mVideoRoom;
    private LiveRoomView mLiveRoomView;
    /**
     * Replaces the index reported by a card with its CARD_INDEX constant by reference comparison.
     * A view that is none of A–D keeps the index it passed in.
     */
    private OnLiveCardListener mChildOnLiveCardListener = new OnLiveCardListener() {
        @Override
        public void onCardClicked(LiveCardCoverView liveCardCoverView, int index, int mStateIndex) {
            if (mOutOnLiveCardListener != null) {
                if (mCardViewA == liveCardCoverView) {
                    index = CARD_INDEX_A;
                } else if (mCardViewB == liveCardCoverView) {
                    index = CARD_INDEX_B;
                } else if (mCardViewC == liveCardCoverView) {
                    index = CARD_INDEX_C;
                } else if (mCardViewD == liveCardCoverView) {
                    index = CARD_INDEX_D;
                }
                mOutOnLiveCardListener.onCardClicked(liveCardCoverView, index, mStateIndex);
            }
        }
    };

    public void setOnLiveCardListener(OnLiveCardListener onLiveCardListener) {
        mOutOnLiveCardListener = onLiveCardListener;
    }

    public LiveVideoCoverView(Context context) {
        this(context, null);
    }

    public LiveVideoCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveVideoCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Throws ClassCastException unless the view is inflated with an InteractiveLiveActivity
        // context.
        mContext = (InteractiveLiveActivity) context;
        // Inflating with this as root is what lets init find the child cards through findViewById.
        LayoutInflater.from(context).inflate(CONTENT_LAYOUT_ID, this);
        init();
    }

    private void init() {
        mCardOrderView = (LiveCardOrderView) findViewById(R.id.chat_card_order);
        mCardViewX = (LiveFullCoverView) findViewById(R.id.chat_card_x);
        mCardViewA = (LiveCardCoverView) findViewById(R.id.chat_card_a);
        mCardViewB = (LiveCardCoverView) findViewById(R.id.chat_card_b);
        mCardViewC = (LiveCardCoverView) findViewById(R.id.chat_card_c);
        mCardViewD = (LiveCardCoverView) findViewById(R.id.chat_card_d);
        //添加卡片到集合，统一到回调
        mLiveCoverViews = new ArrayList<>();
        // The add order sets the index mapping: X=0, A=1, B=2, C=3, D=4.
        mLiveCoverViews.add(mCardViewX);
        mLiveCoverViews.add(mCardViewA);
        mLiveCoverViews.add(mCardViewB);
        mLiveCoverViews.add(mCardViewC);
        mLiveCoverViews.add(mCardViewD);
        // Only the four cards report clicks. The full-screen cover at position 0 gets no listener.
        mCardViewA.setOnLiveCardListener(mChildOnLiveCardListener);
        mCardViewB.setOnLiveCardListener(mChildOnLiveCardListener);
        mCardViewC.setOnLiveCardListener(mChildOnLiveCardListener);
        mCardViewD.setOnLiveCardListener(mChildOnLiveCardListener);
    }

    /**
     * The top cover gets the group chat id only if this runs before initData.
     */
    public void setTopCoverView(LiveFullCoverView2 mLiveFullCoverView2) {
        mCardViewY = mLiveFullCoverView2;
    }

    /**
     * Resets the user map and registers the state listener, so calling it again drops every cached
     * user.
     */
    public void initData(String groupChatId, String mUserID, VideoRoom videoRoom, LiveRoomView liveRoomView) {
        mGroupChatId = groupChatId;
        mSelfTid = mUserID;
        mChatUsersMap = new HashMap<>();
        mVideoRoom = videoRoom;
        mLiveRoomView = liveRoomView;
        mLiveRoomView.setMemberStateListener(new MemberStateListener() {
            @Override
            public void onStateChange(final int idx, final String tid, final State state) {
                LogUtil.i(TAG, "idx = " + idx + ",tid = " + tid + ",state = " + state);
                updateChatUserBind(idx, tid, state);

            }
        });

        // Pushes the room id and group chat id to all five covers in the list.
        for (int i = 0; i < mLiveCoverViews.size(); i++) {
            mLiveCoverViews.get(i).setRoomId(mVideoRoom.getRoomId());
            mLiveCoverViews.get(i).setGroupChatId(mGroupChatId);
        }
        if (mCardViewY != null) {
            mCardViewY.setGroupChatId(mGroupChatId);
        }
    }

    /**
     * 卡片与连麦用户的绑定及状态更新
     */
    private void updateChatUserBind(int idx, String tid, State state) {
        // Ignores indices outside 0..size-1. With five covers, an idx of 5 or -1 returns without
        // any change.
        if (mLiveCoverViews == null || idx >= mLiveCoverViews.size() || idx < 0) {
            return;
        }
        LogUtil.w(TAG, "updateChatUserBind idx = " + idx + ",tid = " + tid + ",state = " + state);
        if (state == State.Closed) {
            // 关闭状态：清除卡片上的用户信息和序号
            mCardOrderView.setMasterHint(idx, isMaster(mLiveCoverViews.get(idx).mChatUser), state);
            mLiveCoverViews.get(idx).setChatUserInfo(null);
            mCardOrderView.setCardOrder(idx, 0);
        } else {
            // An unknown tid gives null here. The card is cleared, but its order number and master
            // hint stay as they were.
            BeanLiveUser user = mChatUsersMap.get(tid);

            mLiveCoverViews.get(idx).setChatUserInfo(user);
            if (user != null) {
                LogUtil.w(TAG, "updateChatUserBind setCardOrder idx = " + idx + ",bean.number = " + user.number);
                mCardOrderView.setCardOrder(idx, user.number);
                mCardOrderView.setMasterHint(idx, isMaster(user), state);
                LogUtil.w(TAG, "user hash code = " + user.hashCode() + "isMaster(bean)= " + isMaster(user));
                LogUtil.w(TAG, "user hash code = " + user.hashCode());
            }
        }

        // When the event is about this user and the activity reports master, every cover's
        // mIsInLive follows the event (false on Closed, true otherwise). Each other cover then
        // re-applies its current state so it redraws with the new flag.
        if (mSelfTid.equals(tid) && mContext.isMaster()) {
            //关闭状态，
            if (state == State.Closed) {
                for (int i = 0; i < mLiveCoverViews.size(); i++) {
                    mLiveCoverViews.get(i).mIsInLive = false;
                    if (i == idx) continue;
                    //刷新其他卡片的状态
                    State stateItem = mLiveCoverViews.get(i).getCoverState();
                    mLiveCoverViews.get(i).setCoverState(stateItem);
                }
            } else {
                //自己在直播中，刷新其他卡片的状态
                for (int i = 0; i < mLiveCoverViews.size(); i++) {
                    mLiveCoverViews.get(i).mIsInLive = true;
                    if (i == idx) continue;
                    State stateItem = mLiveCoverViews.get(i).getCoverState();
                    mLiveCoverViews.get(i).setCoverState(stateItem);
                }
            }
        }

        // Applied after the loops so the card at idx ends with the new state, not the one
        // re-applied from its old state.
        mLiveCoverViews.get(idx).setCoverState(state);
        // Position 0 is the full-screen slot, so the activity's top anchor info and the top cover
        // copy its user and state.
        if (idx == 0) {
            if (mLiveCoverViews.get(0).mChatUser == null) {
                LogUtil.w(LiveVideoCoverView.TAG, "idx == 0 self rook，" + " state = " + state + ", mChatUser == null");
            } else {
                BeanLiveUser beanLiveUser = mLiveCoverViews.get(0).mChatUser;
                LogUtil.w(LiveVideoCoverView.TAG, "idx == 0 self rook，" + " state = " + state + ",beanLiveUser= " + beanLiveUser.number);
                LogUtil.w(TAG, "user hash code = " + beanLiveUser.hashCode());
            }
            //更新本地UI
            mContext.updateTopAnchorInfo(mLiveCoverViews.get(0).mChatUser);
            // 同步顶部覆盖层的状态
            mCardViewY.setCoverState(state);
        }
        // Passes the negation of the activity's isVoiceEnable result for this tid as the voice
        // flag.
        setVoiceState(!mContext.isVoiceEnable(tid), tid);
    }

    /**
     * Caches and renders each user, then adds all tids to the room in one addVideoMembers call. A
     * null or empty list instead shows both full-screen covers in UI mode 0.
     */
    public void initChatUserToCard(List<BeanLiveUser> beanLiveUsers) {
        if (beanLiveUsers != null && beanLiveUsers.size() > 0) {
            List<String> tids = new ArrayList<>();
            for (int i = 0; i < beanLiveUsers.size(); i++) {
                BeanLiveUser beanLiveUser = beanLiveUsers.get(i);
                mChatUsersMap.put(beanLiveUser.tid, beanLiveUser);
                mLiveRoomView.renderToFreeView(beanLiveUser.tid, beanLiveUser.chat_type);
                tids.add(beanLiveUsers.get(i).tid);
            }
            mVideoRoom.addVideoMembers(tids);
        } else {
            // 没有连麦用户时显示全屏覆盖层
            mCardViewX.setVisibility(View.VISIBLE);
            mCardViewX.switchUIMode(0);
            mCardViewY.setVisibility(View.VISIBLE);
            mCardViewY.switchUIMode(0);
        }
    }

    /* 更新用户信息（含卡片序号） */
    public void updateChatOrders(List<BeanLiveUser> beanLiveUsers) {
        // Only replaces map entries by tid. Cards show new numbers only when the next state
        // callback for that member arrives.
        for (int i = 0; i < beanLiveUsers.size(); i++) {
            mChatUsersMap.put(beanLiveUsers.get(i).tid, beanLiveUsers.get(i));
        }
    }

    public BeanLiveUser getSelfBeanInfo() {
        // Null before initData, or when the own tid is not in the map.
        return mChatUsersMap != null ? mChatUsersMap.get(mSelfTid) : null;
    }

    public List<BeanLiveUser> getLiveAnchors() {
        // A new list of the map's values in HashMap iteration order, which does not follow card
        // position or join order.
        List<BeanLiveUser> topAnchors = new ArrayList<>();
        for (Map.Entry<String, BeanLiveUser> entry : mChatUsersMap.entrySet()) {
            topAnchors.add(entry.getValue());
        }
        return topAnchors;
    }

    /**
     * 增加一个新的共聊用户
     */
    public void addChatUser(BeanLiveUser chatUser, boolean isAutoJoin, boolean mMergeFlag, VideoRoom.OnRoomJoinedListener listener) {
        // The map entry is written first, so state callbacks caused by the join can already find
        // the user.
        LogUtil.i(TAG, "addChatUser chatUser.tid " + chatUser.tid + "chatUser.number= " + chatUser.number);
        mChatUsersMap.put(chatUser.tid, chatUser);
        // Exactly "voice" means an audio-only join; any other chat_type, including null, joins
        // with video.
        boolean isAudio = "voice".equals(chatUser.chat_type);
        if (isAutoJoin) {
            // The room is joined and told of the new member only when isAutoJoin is set. The view
            // is rendered either way.
            mVideoRoom.joinVideo(isAudio, mMergeFlag, listener);
            mVideoRoom.videoMemberChanged(chatUser.tid, true);
        }
        // 设置渲染到预渲染视图组
        mLiveRoomView.renderToFreeView(chatUser.tid, chatUser.chat_type);
    }

    /* 把指定用户的视图切换到全屏位置 */
    public void swapFullScreen(String tid) {
        // Swaps whatever view index findById returns for this tid with position 0.
        int idx = mLiveRoomView.findById(tid);
        LogUtil.i(LiveVideoCoverView.TAG, "tid = " + tid + "， index = " + idx);
        mLiveRoomView.swapView(0, idx);
    }

    /* 变更直播流类型 */
    public void changeAnchorLiveType(String tid, String chat_type) {
        mLiveRoomView.changToType(tid, chat_type);
    }

    public void closeVideo(String topName) {
        // Closes the view, drops the user from the map and tells the room the member left, in that
        // order.
        mLiveRoomView.closeVideo(topName, true);
        mChatUsersMap.remove(topName);
        mVideoRoom.videoMemberChanged(topName, false);
    }

    /* 关闭所有音视频流并清空用户 */
    public void closeAllVideoAudios() {
        // Does nothing before initData, since mLiveRoomView is only set there.
        if (mLiveRoomView != null) {
            mLiveRoomView.closeAllStream();
            mChatUsersMap.clear();
        }
    }

    /**
     * 重置所有卡片
     */
    public void resetVideoCardView() {
        for (int i = 0; i < mLiveCoverViews.size(); i++) {
            // Puts every cover back into UI mode 0 with no user, then empties the map. The top
            // anchor info and the order view's numbers and hints are cleared afterwards.
            mLiveCoverViews.get(i).switchUIMode(0);
            mLiveCoverViews.get(i).setChatUserInfo(null);
            mChatUsersMap.clear();
        }
        mContext.updateTopAnchorInfo(null);
        mCardOrderView.clearCardOrder();
        mCardOrderView.clearMasterHint();
    }

    /**
     * 主播变更后刷新卡片状态
     *
     * @param masterChange 新主播的 id
     */
    public void notifyInviteIcon(String masterChange) {
        // masterChange must be non-null. If it equals the current user id, the covers take the
        // activity's in-live flag; otherwise every cover's flag is false. Each cover then
        // re-applies its current state.
        boolean meIsMaster = masterChange.equals(UserUtil.getId());
        LogUtil.i("inchat", "UserUtil.getId() = " + UserUtil.getId() + " ,newMasterId = " + masterChange);
        LogUtil.i("inchat", "meIsMaster = " + meIsMaster + " ,mContext.isInLive() = " + mContext.isInLive());
        if (meIsMaster) {//主播
            for (int i = 0; i < mLiveCoverViews.size(); i++) {
                mLiveCoverViews.get(i).mIsInLive = mContext.isInLive();
                State stateItem = mLiveCoverViews.get(i).getCoverState();
                mLiveCoverViews.get(i).setCoverState(stateItem);
            }

        } else {//非主播
            for (int i = 0; i < mLiveCoverViews.size(); i++) {
                mLiveCoverViews.get(i).mIsInLive = false;
                State stateItem = mLiveCoverViews.get(i).getCoverState();
                mLiveCoverViews.get(i).setCoverState(stateItem);
            }
        }
    }

    public void notifyNetWarning(String topName, String msg) {
        LogUtil.i(LiveVideoCoverView.TAG + "-net", "notifyNetWarning tid=" + topName);
        // A null or empty tid returns before any search.
        if (TextUtils.isEmpty(topName)) {
            return;
        }
        //find the index
        int idx = -1;
        // Finds the first cover whose bound user has this tid; covers with no user are skipped.
        for (int i = 0; i < mLiveCoverViews.size(); i++) {
            BeanLiveUser chatUserInfo = mLiveCoverViews.get(i).getChatUserInfo();
            if (chatUserInfo == null) {
                continue;
            }
            if (topName.equals(chatUserInfo.tid)) {
                idx = i;
                break;
            }
        }

        LogUtil.i(LiveVideoCoverView.TAG + "-net", "notifyNetWarning index=" + idx);
        // A card hit shows the warning on that card, a hit at 0 goes to the activity, and -1 (no
        // match) shows nothing.
        if (idx > 0) {
            mLiveCoverViews.get(idx).toastNetWarning(msg);
        } else if (idx == 0) {
            mContext.toastNetWarning(msg);
        }
    }

    /**
     * Matches on uid rather than tid, and shows the hint only for the first cover that matches.
     */
    public void notifyMasterHint(String tagId) {
        for (int i = 0; i < mLiveCoverViews.size(); i++) {
            if (mLiveCoverViews.get(i).mChatUser == null) {
                continue;
            }
            if (tagId.equals(mLiveCoverViews.get(i).mChatUser.uid)) {
                mCardOrderView.showMasterHint(i);
                break;
            }
        }
    }

    /**
     * Matches against each cover's mUserTid. Position 0 forwards to the activity with the
     * full-screen cover's current mode; other positions update the card itself. Only the first
     * match is updated.
     */
    public void setVoiceState(boolean isVoiceEnable, String tid) {
        for (int i = 0; i < mLiveCoverViews.size(); i++) {
            if (!TextUtils.isEmpty(tid) && tid.equals(mLiveCoverViews.get(i).mUserTid)) {
                if (i == 0) {
                    mContext.updateVoiceSign(mCardViewX.mCurrentMode, isVoiceEnable);
                } else {
                    mLiveCoverViews.get(i).setVoiceState(isVoiceEnable);
                }
                break;
            }
        }
    }

    public boolean isMaster(BeanLiveUser beanLiveUser) {
        // A null user counts as not master; otherwise the activity decides by uid.
        return beanLiveUser == null ? false : mContext.isMaster(beanLiveUser.uid);
    }

    /**
     * The index is one of the CARD_INDEX constants for cards A–D.
     */
    public interface OnLiveCardListener {
        void onCardClicked(LiveCardCoverView liveCardCoverView, int index, int mStateIndex);
    }
}
