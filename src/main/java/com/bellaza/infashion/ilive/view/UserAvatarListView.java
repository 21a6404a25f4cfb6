/*
 * Shows the first few users of a live room as a horizontal row of avatars, with a count label
 * whose taps are reported as "more". Callers push joins and leaves through addUserAvatar and
 * removeUserAvatar. Both edit one ordered cache, take its first four entries, size the
 * RecyclerView and hand that slice to the inner adapter, which copies it and redraws. setHost and
 * setMine should be called before users are added, because only then does the ordering put the
 * viewer and the host in front. Avatar taps travel from each row view through the adapter's
 * listener to the outer listener.
 */
package com.bellaza.infashion.ilive.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.ilive.wrapper.bean.BeanLiveUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description: iLive直播用户头像列表
 */
public class UserAvatarListView extends LinearLayout implements View.OnClickListener {
    public interface OnItemClickListener {
        void onAvatarClicked(View v, BeanLiveUser user);
        void onMoreClicked(View v);
    }

    /**
     * Number of avatars drawn at once; when this many are visible the list gets a fixed width
     * instead of wrapping.
     */
    private static final int MAX_USERS_VISIABLE = 4;
    /**
     * Upper bound on cached users; after each add, entries past this index are dropped from the
     * tail.
     */
    private static final int CACHE_LENGTH = 50;

    private RecyclerView mRvAvatar;
    private AvatarAdapter mAdapter;
    private TextView mTvNumber;
    /**
     * Null until the first non-empty add; newest users come first, and the viewer and host are
     * pinned in front when both are known.
     */
    private List<BeanLiveUser> mUsersCache;
    private OnItemClickListener mListener;
    private BeanLiveUser host;
    private BeanLiveUser mine;

    public UserAvatarListView(Context context) {
        this(context, null);
    }

    public UserAvatarListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UserAvatarListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Only marks the host in the adapter; rows are not redrawn until the next add, remove or empty
     * call.
     */
    public void setHost(BeanLiveUser host) {
        this.host = host;
        mAdapter.setMaster(host);
    }

    /**
     * Used only by the ordering step in addUserAvatar.
     */
    public void setMine(BeanLiveUser mine) {
        this.mine = mine;
    }

    public void setUserNumber(int number) {
        if (mTvNumber != null) {
            mTvNumber.setText(getContext().getString(R.string.ilive_user_number, number));
        }
    }

    /**
     * Searches only the adapter's visible slice of at most four users, not the whole cache; uid
     * must be non-null or equals throws.
     */
    public BeanLiveUser getUserByUid(String uid) {
        List<BeanLiveUser> list = mAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            if (uid.equals(list.get(i).uid)) {
                return list.get(i);
            }
        }
        return null;
    }

    public void addUserAvatar(List<BeanLiveUser> users) {
        if (null == mRvAvatar || null == users || users.isEmpty()) {
            return;
        }

        if (null == mUsersCache) {
            // The caller's list becomes the cache itself, so later edits made here also change
            // that list.
            mUsersCache = users;
        } else if (mUsersCache.isEmpty()) {
            mUsersCache.addAll(users);
        } else {
            // Removing users already present (by equals) before prepending keeps one entry per
            // user and moves rejoining users to the front; e.g. cache [A,B,C] with users [B,D]
            // becomes [B,D,A,C].
            mUsersCache.removeAll(Collections.unmodifiableList(users));
            mUsersCache.addAll(0, users);
        }
        // Pinning runs only when both are set. The host is pulled out and the viewer removed, then
        // the host goes back at 0 and the viewer at 0, giving [mine, host, ...]. The viewer is
        // inserted even if it was absent; the host only if it was in the cache.
        if (null != host && null != mine) {
            int index = mUsersCache.indexOf(host);
            BeanLiveUser _host = null;
            if (index >= 0) {
                _host = mUsersCache.remove(index);
            }
            mUsersCache.remove(mine);
            // 主播不是用户
            if (!host.equals(mine) && null != _host) {
                mUsersCache.add(0, _host);
            }
            mUsersCache.add(0, mine);
        }
        if (mUsersCache.size() > CACHE_LENGTH) {
            // Clearing the tail through a subList view trims the same list in place.
            mUsersCache.subList(CACHE_LENGTH, mUsersCache.size()).clear();
        }
        // subList is a live view of the cache, but updateAvatar copies it into the adapter's own
        // list.
        List<BeanLiveUser> _users = mUsersCache.size() > MAX_USERS_VISIABLE ? mUsersCache.subList(0, MAX_USERS_VISIABLE) : mUsersCache;
        ViewGroup.LayoutParams params = mRvAvatar.getLayoutParams();
        // With four visible avatars the strip is fixed at 101dp; with fewer it wraps its content.
        if (_users.size() >= MAX_USERS_VISIABLE) {
            params.width = DisplayUtil.dip2px(getContext(), 101.0F);
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mRvAvatar.setLayoutParams(params);
        this.mAdapter.updateAvatar(_users);
    }

    public void removeUserAvatar(List<BeanLiveUser> users) {
        // Does nothing before the first add, because the cache is still null.
        if (null == mRvAvatar || null == users || users.isEmpty() || null == mUsersCache || mUsersCache.isEmpty()) {
            return;
        }
        // Matches by equals and keeps the remaining order; the host and viewer pinning is not
        // reapplied here.
        mUsersCache.removeAll(users);
        List<BeanLiveUser> _users = mUsersCache.size() > MAX_USERS_VISIABLE ? mUsersCache.subList(0, MAX_USERS_VISIABLE) : mUsersCache;
        ViewGroup.LayoutParams params = mRvAvatar.getLayoutParams();
        if (_users.size() >= MAX_USERS_VISIABLE) {
            params.width = DisplayUtil.dip2px(getContext(), 101.0F);
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mRvAvatar.setLayoutParams(params);
        this.mAdapter.updateAvatar(_users);
    }
    
    public void emptyUserAvatar() {
        // Clears the cache and the shown avatars but leaves the RecyclerView width as it was.
        if (null == mRvAvatar || null == mUsersCache || mUsersCache.isEmpty()) { return; }
        mUsersCache.clear();
        this.mAdapter.updateAvatar(mUsersCache.size() > MAX_USERS_VISIABLE ? mUsersCache.subList(0, MAX_USERS_VISIABLE) : mUsersCache);
    }

    @Override
    public void onClick(View v) {
        // Only the count label is routed here; avatar taps go through the adapter listener.
        if (v == mTvNumber) {
            if (null != mListener) {
                mListener.onMoreClicked(v);
            }
        }
    }
    
    /**============================private methord===========================**/
    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.ilive_user_avatar_layout, this);
        mRvAvatar = (RecyclerView) findViewById(R.id.rv_user_avatar);
        LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRvAvatar.setLayoutManager(lm);
        mAdapter = new AvatarAdapter();
        mAdapter.setListener(new AvatarAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View v, BeanLiveUser user) {
                if (null != mListener) {
                    // Taps that resolve to no user are not reported.
                    if (null != user) {
                        mListener.onAvatarClicked(v, user);
                    }
                }
            }
        });
        mRvAvatar.setAdapter(mAdapter);
        mTvNumber = (TextView) findViewById(R.id.tv_user_number);
        mTvNumber.setOnClickListener(this);
        // Shows a count of zero until setUserNumber is called.
        setUserNumber(0);
    }
    
    /**
     * Holds its own copy of the visible users and marks the one equal to master.
     */
    private static class AvatarAdapter extends RecyclerView.Adapter {
        private List<BeanLiveUser> mData;
        private OnItemClickListener mListener;
        private BeanLiveUser master;

        interface OnItemClickListener {
            void onItemClicked(View v, BeanLiveUser user);
        }

        public AvatarAdapter() {
            mData = new ArrayList<>();
        }

        public List<BeanLiveUser> getData() {
            return mData;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ilive_user_avatar_item_layout, parent, false);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        // The row's tag holds the position set in onBindViewHolder, which maps a
                        // tap back to its user.
                        mListener.onItemClicked(v, getItem((Integer) v.getTag()));
                    }
                }
            });
            return new AvatarHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AvatarHolder avatarHolder = (AvatarHolder) holder;
            avatarHolder.itemView.setTag(position);
            avatarHolder.headView.setHeadIcon(mData.get(position).avatar);
            avatarHolder.headView.setVipIcon(mData.get(position).verify_type);
            // The host row gets a translucent dark overlay and its label; other rows get a fully
            // transparent filter and a hidden label, which also clears what a recycled holder
            // showed before.
            if (mData.get(position).equals(master)) {
                avatarHolder.headView.setHeadColorFilter(Color.parseColor("#77000000"));
                avatarHolder.master.setVisibility(View.VISIBLE);
            } else {
                avatarHolder.headView.setHeadColorFilter(Color.parseColor("#00000000"));
                avatarHolder.master.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Copies the given list, so later changes to the cache do not reach the adapter until the
         * next call.
         */
        void updateAvatar(List<BeanLiveUser> list) {
            mData.clear();
            mData.addAll(list);
            notifyDataSetChanged();
        }

        void setMaster(BeanLiveUser user) {
            this.master = user;
        }

        BeanLiveUser getItem(int pos) {
            return mData.get(pos);
        }

        void setListener(OnItemClickListener listener) {
            mListener = listener;
        }
    }

    private static class AvatarHolder extends RecyclerView.ViewHolder {
        HeadView headView;
        TextView master;
        public AvatarHolder(View itemView) {
            super(itemView);
            headView = (HeadView) itemView.findViewById(R.id.hv_item_avatar);
            master = (TextView) itemView.findViewById(R.id.tv_item_master);
        }
    }
}
