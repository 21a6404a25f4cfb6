/*
 * Shows the end-of-live screen: a close button, a hint text and a horizontal row of anchors that
 * each have an avatar, a nickname and a follow button. Callers feed data through updateAnchorList.
 * That method refills the inner AnchorAdapter and sets the hint, the bottom slide text and the
 * follow area from the list and the last-live flag. The adapter sends button and avatar clicks
 * back to this view. A follow click sends a watch request through doAttention. On success the same
 * BeanLiveUser object is marked watched and the list is rebound, so the button changes to its
 * followed style.
 */
package com.bellaza.infashion.ilive.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.UserUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.ilive.wrapper.bean.BeanLiveUser;

import java.util.ArrayList;
import java.util.List;

public class LiveFinishView extends LinearLayout {

    private static final int CONTENT_LAYOUT_ID = R.layout.ilive_room_finish_layout;

    /**
     * Kept for the close button, which finishes it only when it is an Activity, and for toasts,
     * statistics, the follow request and the diary launch.
     */
    private Context mContext;

    /**
     * The follow area, visible only while the anchor list holds at least one user.
     */
    private View mLlAttention;

    private ImageView mIvClose;
    private TextView mTvBottomSlide;
    private TextView mTvFinishHint;
    private RecyclerView mRvLiveAnchor;
    private AnchorAdapter mAnchorAdapter;

    public LiveFinishView(Context context) {
        this(context, null);
    }

    public LiveFinishView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view before init() because init() looks up the children by
     * id. initListener() runs after init() because it attaches to those views and to the adapter
     * created there.
     */
    public LiveFinishView(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
        mContext = context;
        LayoutInflater.from(context).inflate(CONTENT_LAYOUT_ID, this);
        init();
        initListener();
    }

    private void init() {
        mIvClose = (ImageView) findViewById(R.id.iv_finish_view_close);
        mTvBottomSlide = (TextView) findViewById(R.id.tv_bottom_slide);
        mTvFinishHint = (TextView) findViewById(R.id.tv_finish_hint);
        mRvLiveAnchor = (RecyclerView) findViewById(R.id.rv_ilive_finish_anchor);

        mLlAttention = findViewById(R.id.ll_attention);
        mAnchorAdapter = new AnchorAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvLiveAnchor.setLayoutManager(layoutManager);
        mRvLiveAnchor.setAdapter(mAnchorAdapter);
    }

    private void initListener() {
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For any other kind of context the close click does nothing.
                if (mContext instanceof Activity) {
                    ((Activity)mContext).finish();
                }
            }
        });

        mAnchorAdapter.setListener(new AnchorAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, final BeanLiveUser user) {
                // An already-followed user gets only a toast and no request. The current user's
                // own entry is always flagged as followed during binding, so tapping it also just
                // toasts.
                if (user.is_watch) {
                    ToastUtil.showTextShort(mContext, "已关注");
                } else {
                    // Both statistics events are recorded when the button is clicked, before the
                    // server answers, so they are counted even if the follow then fails. The
                    // second event also carries the followed user's uid.
                    doAttention(user);
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_client_lianpa_roomover_follow);

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("user_id", user.uid);
                    StatisticsUtil.post(mContext, R.string.um_client_lianpa_roomover_follow, contentValues);
                }
            }
        }, new AnchorAdapter.OnHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(View view, BeanLiveUser user) {
                // The empty third argument is passed as it stands.
                LauncherFacade.DIARY.launchDiary(mContext, user.uid, "");
            }
        });
    }


    // RecyclerView 部分
    private static class AnchorHolder extends RecyclerView.ViewHolder {
        HeadView headView;
        TextView tvNickName;
        TextView tvAttention;

        public AnchorHolder(View itemView) {
            super(itemView);
            headView = (HeadView) itemView.findViewById(R.id.hv_item_avatar);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_item_nickname);
            tvAttention = (TextView) itemView.findViewById(R.id.tv_item_attention);
        }
    }

    /**
     * Holds its own list of the caller's BeanLiveUser objects. The list is separate but the
     * objects are shared, so changing is_watch here also changes the caller's beans.
     */
    private static class AnchorAdapter extends RecyclerView.Adapter {

        interface OnItemClickListener {
            void onItemClicked(View view, BeanLiveUser user);
        }

        interface OnHeadViewClickListener {
            void onHeadViewClicked(View view, BeanLiveUser user);
        }

        /**
         * Replaced as a whole by updateAvatar, never edited item by item.
         */
        private List<BeanLiveUser> mData;
        private OnItemClickListener mListener;
        private OnHeadViewClickListener mHeadViewClickListener;

        public AnchorAdapter() {
            mData = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ilive_room_finish_anchor_item_layout, parent, false);
            return new AnchorHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            AnchorHolder anchorHolder = (AnchorHolder) holder;
            // Both click listeners below capture this exact object, so a later click acts on the
            // same bean whose is_watch flag this binding reads.
            final BeanLiveUser user = mData.get(position);
            anchorHolder.headView.setHeadIcon(user.avatar);
            anchorHolder.headView.setHeadIconBorderWidth(2);
            anchorHolder.headView.setHeadIconBorderColor(Color.parseColor("#ffffffff"));
            anchorHolder.headView.setVipIcon(user.verify_type);

            if (!TextUtils.isEmpty(user.name)){
                // Names pass through StringLimit with a limit of 8. An empty or null name clears
                // the text.
                String newName = EditTextUtil.StringLimit(user.name,8);
                anchorHolder.tvNickName.setText(newName);
            } else {
                anchorHolder.tvNickName.setText("");
            }

            // Marks the signed-in user's own entry as followed on the bean itself. This makes it
            // show the followed style and makes a click only show a toast. The flag stays set
            // after binding.
            if (user.uid.equals(UserUtil.getId())) {
                user.is_watch = true;
            }
            // The selected state and the text colour together give the followed or not-followed
            // look. Both branches set both values, so a recycled holder never keeps the previous
            // user's style.
            if (user.is_watch) {
                anchorHolder.tvAttention.setSelected(true);
                anchorHolder.tvAttention.setTextColor(Color.parseColor("#49ffffff"));
            } else {
                anchorHolder.tvAttention.setSelected(false);
                anchorHolder.tvAttention.setTextColor(Color.parseColor("#ff36d4b0"));
            }

            // New listeners are set on every bind because holders are reused. Each one replaces
            // the previous listener, so a click never reaches a user from an earlier binding.
            // Clicks are ignored until setListener has been called.
            anchorHolder.tvAttention.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClicked(v, user);
                    }
                }
            });

            anchorHolder.headView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHeadViewClickListener != null) {
                        mHeadViewClickListener.onHeadViewClicked(v, user);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Clears before adding, so a null list leaves the row empty. notifyDataSetChanged rebinds
         * every visible item.
         */
        void updateAvatar(List<BeanLiveUser> avatars) {
            mData.clear();
            if (avatars != null) {
                mData.addAll(avatars);
            }
            notifyDataSetChanged();
        }

        /**
         * Uses List.get, so a position outside 0..size-1 throws IndexOutOfBoundsException.
         */
        BeanLiveUser getItem(int position) {
            return mData.get(position);
        }

        void setListener(OnItemClickListener listener, OnHeadViewClickListener headViewClickListener) {
            mListener = listener;
            mHeadViewClickListener = headViewClickListener;
        }

    }

    /**
     * isLastLive hides the bottom slide text and picks the last-live hint. INVISIBLE keeps the
     * layout space. Null and empty lists both hide the follow area. For example, an empty list
     * with isLastLive false shows the slide text and the normal hint but hides the follow area.
     */
    public void updateAnchorList(List<BeanLiveUser> list, boolean isLastLive) {
        mAnchorAdapter.updateAvatar(list);
        mTvBottomSlide.setVisibility(isLastLive ? INVISIBLE : VISIBLE);
        if (isLastLive) {
            mTvFinishHint.setText(getResources().getString(R.string.ilive_room_finish_last_hint));
        } else {
            mTvFinishHint.setText(getResources().getString(R.string.ilive_room_finish_hint));
        }

        if (list != null && list.size() != 0) {
            mLlAttention.setVisibility(VISIBLE);
        } else {
            mLlAttention.setVisibility(INVISIBLE);
        }
    }

    /**
     * Posts a watch action of type "interest" for the user's uid to client/user/watch. The result
     * is parsed as BaseBean.
     */
    private void doAttention(final BeanLiveUser user) {
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/user/watch");
        httpLauncher.putParam("type", "interest");
        httpLauncher.putParam("uid", user.uid);
        httpLauncher.putParam("action", "watch");
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                // Changes the bean held in the adapter's list. The full refresh then rebinds it
                // with the followed style. On failure the flag is left false, so the user can tap
                // again to retry.
                user.is_watch = true;
                mAnchorAdapter.notifyDataSetChanged();
            }
            @Override
            public void doFailure(int errorCode, String errorMsg) {
                ToastUtil.showTextShort(mContext, "关注失败，请重试");
            }
        });
        httpLauncher.excute(BaseBean.class);
    }
}
