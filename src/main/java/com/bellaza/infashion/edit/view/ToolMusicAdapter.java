/*
 * Drives a RecyclerView list of music entries with one selectable entry, whose cover is
 * highlighted and spins while playback is on, plus an extra footer row that asks for more music.
 * The selection lives in mSelectIndex and the play state in isPlaying. Clicks, onPickMusic,
 * onMusicPlay and onMusicPause change them and then ask RecyclerView to rebind, and
 * MusicHolder.onBind turns that state plus each entry's status into border, text color, rotation
 * and download or loading icons. onAttachedToRecyclerView has to run before binding, since it
 * stores the RecyclerView and builds the rotate animation that binding and onPickMusic use. Each
 * method first asks PatchProxy whether a redirect is registered for its numeric id and, if so,
 * hands the call over and skips its own body.
 */
package com.bellaza.infashion.edit.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.edit.data.MusicInfo;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ToolMusicAdapter extends DefaultRecyclerAdapterWithHeaderFooter<MusicInfo> {

    /**
     * Passed to every PatchProxy check in this class; each method pairs it with its own numeric
     * id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ToolMusicAdapter";
    private static final int TYPE_NONE_EFFECT = -1;
    private static final int TYPE_MUSIC = 0;

    private RecyclerView mRecyclerView;
    /**
     * Starts at -2 so it equals no adapter position, not even RecyclerView.NO_POSITION (-1);
     * nothing is selected until a click or onPickMusic sets it.
     */
    private int mSelectIndex = -2;

    private OnItemClickedListener mListener;
    /**
     * Starts true, so a selected ready entry spins as soon as it is bound, until onMusicPause
     * clears it.
     */
    private boolean isPlaying = true;
    /**
     * A single Animation object, built in onAttachedToRecyclerView, is started on whichever cover
     * is meant to spin.
     */
    private Animation mRotateAnim;

    public ToolMusicAdapter(Context context) {
        super(context);
        // Turns on the base adapter's footer option, whose holder and binding come from
        // onCreateFooterViewHolder and onBindFooterView below.
        setIsUserFooter(true);
    }

    public void setOnItemClickListener(OnItemClickedListener listener) {
        this.mListener = listener;
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // If PatchProxy reports a redirect for id 8266, the call is handed over and none of the
        // setup below runs; the same check opens every method here.
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, 8266, new Class[]{RecyclerView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, 8266, new Class[]{RecyclerView.class}, Void.TYPE);
            return;
        }
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for onPickMusic, which posts its listener callback through this view.
        this.mRecyclerView = recyclerView;
        this.mRotateAnim = AnimationUtils.loadAnimation(mContext, R.anim.view_rotate);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // The linear interpolator keeps the rotation at a constant speed through each turn.
        this.mRotateAnim.setInterpolator(linearInterpolator);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 8267, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 8267, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
        } else {
            super.onViewAttachedToWindow(holder);
            //当新出现在recyclerView中时,根据数据进行动画
            int position = holder.getAdapterPosition();
            // A holder not yet tied to a position cannot be matched against the selection, so it
            // is only logged.
            if (position == RecyclerView.NO_POSITION) {
                Log.w(TAG, "attached by NO_POSITION holder");
                return;
            }
            // Only the selected music entry that is ready (status 2) spins again while playing
            // when it scrolls back into view.
            if (position < mDatas.size()) {
                if (position == mSelectIndex) {
                    MusicInfo musicInfo = getItem(position);
                    if (isPlaying && musicInfo.status == 2) {
                        MusicHolder musicHolder = (MusicHolder) holder;
                        musicHolder.musicCover.startAnimation(mRotateAnim);
                    }
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 8268, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 8268, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
        } else {
            // Nothing is added here; a selected cover that scrolls away and back is restarted by
            // onViewAttachedToWindow instead.
            super.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8269, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8269, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Every view type of the basic items gets the same layout and holder class.
        View view = mInflater.inflate(R.layout.layout_edit_music_item, parent, false);
        return new MusicHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8270, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8270, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // The footer reuses the item layout and holder, so onBindFooterView can reach its views
        // through the MusicHolder fields.
        View view = mInflater.inflate(R.layout.layout_edit_music_item, parent, false);
        return new MusicHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8271, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8271, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            MusicHolder musicHolder = (MusicHolder) holder;
            MusicInfo musicInfo = getItem(position);
            // A null item leaves the holder showing whatever it was last bound to.
            if (musicInfo != null) {
                musicHolder.onBind(musicInfo, position);
            }
        }
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8272, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8272, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            MusicHolder musicHolder = (MusicHolder) holder;
            // Only the download icon is hidden; the text and cover are replaced with a fixed label
            // and icon, and a click reports onMoreClick instead of a selection.
            musicHolder.musicDownload.setVisibility(View.GONE);
            musicHolder.musicName.setText("更多音乐");
            musicHolder.musicCover.setImageResource(R.drawable.icon_video_music_more);
            musicHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8278, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8278, new Class[]{View.class}, Void.TYPE);
                    } else if (mListener != null) {
                        mListener.onMoreClick();
                    }
                }
            });
        }
    }

    private MusicInfo createNoneMusicInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8273, new Class[0], MusicInfo.class)) {
            return (MusicInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8273, new Class[0], MusicInfo.class);
        }
        // Builds an entry with a fixed name and status 2, so binding treats it as ready and it can
        // take the border and spin when selected.
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.name = "无";
        musicInfo.status = 2;
        return musicInfo;
    }

    public class MusicHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CircleImageView musicCover;
        public TextView musicName;
        public ImageView musicDownload;
        public ProgressBar musicLoading;

        public MusicHolder(View itemView) {
            super(itemView);
            // The child views are looked up once per holder and reused on every later bind.
            musicCover = (CircleImageView) itemView.findViewById(R.id.iv_music_cover);
            musicName = (TextView) itemView.findViewById(R.id.tv_music_name);
            musicDownload = (ImageView) itemView.findViewById(R.id.iv_music_download);
            musicLoading = (ProgressBar) itemView.findViewById(R.id.pb_music_loading);
        }

        @SuppressWarnings("ResourceType")
        public void onBind(final MusicInfo musicInfo, final int position) {
            if (PatchProxy.isSupport(new Object[]{musicInfo, new Integer(position)}, this, changeQuickRedirect, false, 8280, new Class[]{MusicInfo.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{musicInfo, new Integer(position)}, this, changeQuickRedirect, false, 8280, new Class[]{MusicInfo.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // A new listener is set on each bind and captures this entry and position, so a
            // recycled view reports the entry it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8281, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8281, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Clicking the entry that is already selected changes nothing and does not
                    // notify the listener.
                    if (position == mSelectIndex) {
                        //do nothing
                    } else {
                        if (mListener != null) {
                            // The listener runs before handleClick, so getSelectIndex still
                            // returns the previous selection during this callback.
                            mListener.onItemClicked(musicInfo, position);
                        }
                        if (position != 0) {
                        }
                        handleClick(position);
                    }
                }
            });
            // With an empty name or cover URL the view keeps the text or image it showed before,
            // which on a recycled holder belongs to an earlier entry.
            if (!TextUtils.isEmpty(musicInfo.name)) {
                musicName.setText(musicInfo.name);
            }
            if (!TextUtils.isEmpty(musicInfo.cover_url)) {
                GlideApp.with(mContext).load(musicInfo.cover_url).into(musicCover);
            }
            // The accent border needs both selection and status 2; a selected entry with status 1
            // still gets the accent text color and selected state below, but no border and no
            // spin.
            if ((position == mSelectIndex) && musicInfo.status == 2) {
                musicCover.setBorderColor(ContextCompat.getColor(mContext, R.color.color_00c3ea));
                musicCover.setBorderWidth(DisplayUtil.dip2px(mContext, 2.0f));
            } else {
                musicCover.setBorderColor(Color.TRANSPARENT);
                musicCover.setBorderWidth(0);
            }

            //已经选中的颜色
            if (position == mSelectIndex) {
                musicName.setTextColor(ContextCompat.getColor(mContext, R.color.color_00c3ea));
                musicCover.setSelected(true);
            } else {
                musicName.setTextColor(ContextCompat.getColor(mContext, R.color.rcolor_333333_100));
                musicCover.setSelected(false);
            }

            // Spinning also needs isPlaying. onMusicPlay and onMusicPause flip that flag and
            // rebind only this row, which lands here to start or clear the animation; for example,
            // a selected status-2 entry after onMusicPause is cleared.
            if (position == mSelectIndex && isPlaying && musicInfo.status == 2) {
                musicCover.startAnimation(mRotateAnim);
            } else {
                musicCover.clearAnimation();
            }

            // Statuses 0 and 3 show the download icon, 1 shows the progress bar over a
            // half-transparent cover, and 2 hides both; any other value leaves the icons and alpha
            // as the previous bind set them.
            switch (musicInfo.status) {
                case 0:
                case 3:
                    musicDownload.setVisibility(View.VISIBLE);
                    musicLoading.setVisibility(View.INVISIBLE);
                    musicCover.setAlpha(1.0f);
                    break;

                case 1:
                    musicDownload.setVisibility(View.INVISIBLE);
                    musicLoading.setVisibility(View.VISIBLE);
                    musicCover.setAlpha(0.5f);
                    break;

                case 2:
                    musicDownload.setVisibility(View.INVISIBLE);
                    musicLoading.setVisibility(View.INVISIBLE);
                    musicCover.setAlpha(1.0f);
                    break;

                default:
                    break;
            }
        }
    }

    //无音乐
    public class NoneMusicHolder extends MusicHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public NoneMusicHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(MusicInfo musicInfo, int position) {
            if (PatchProxy.isSupport(new Object[]{musicInfo, new Integer(position)}, this, changeQuickRedirect, false, 8282, new Class[]{MusicInfo.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{musicInfo, new Integer(position)}, this, changeQuickRedirect, false, 8282, new Class[]{MusicInfo.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // The base bind runs first, then the border is always removed and the cover replaced
            // by a fixed drawable; the selected flag set by the base bind stays on the view.
            super.onBind(musicInfo, position);
            musicCover.setBorderColor(Color.TRANSPARENT);
            musicCover.setBorderWidth(0);
            musicCover.setImageResource(R.drawable.music_none_white_selector);
        }
    }

    public void handleClick(int index) {

        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 8274, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 8274, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Rebinding the whole list clears the old row's highlight and applies the new one in one
        // pass; an unchanged index skips the refresh.
        if (index != mSelectIndex) {
            mSelectIndex = index;
            notifyDataSetChanged();
        }
    }

    /**
     * 选择了音乐
     */
    public void onPickMusic(MusicInfo musicInfo) {
        if (PatchProxy.isSupport(new Object[]{musicInfo}, this, changeQuickRedirect, false, 8275, new Class[]{MusicInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{musicInfo}, this, changeQuickRedirect, false, 8275, new Class[]{MusicInfo.class}, Void.TYPE);
            return;
        }
        if (null != musicInfo) {
            // The picked object is marked ready even when an existing list entry with the same
            // mp3_url ends up selected instead of it.
            musicInfo.status = 2;
            int foundIndex = -1;
            for (int i = 0; i < mDatas.size(); i++) {
                MusicInfo info = mDatas.get(i);
                // Entries are matched by mp3_url; the first match wins and is marked ready in
                // place.
                if (info.mp3_url.equals(musicInfo.mp3_url)) {
                    foundIndex = i;
                    info.status = 2;
                    break;
                }
            }
            // Example: list [A, B], pick C with a new mp3_url, and the list becomes a new list [C,
            // A, B] with C selected at 0, so every earlier entry's position shifts up by one.
            if (foundIndex == -1) {
                List<MusicInfo> musicInfos = new ArrayList<>();
                musicInfos.add(musicInfo);
                musicInfos.addAll(mDatas);
                mDatas = musicInfos;
                mSelectIndex = 0;
            } else {
                mSelectIndex = foundIndex;
            }

            notifyDataSetChanged();

            if (mListener != null) {
                // The callback is posted to the RecyclerView's queue so it runs after this method
                // returns, and it reads mDatas and mSelectIndex as they are at that moment, after
                // any calls made in between.
                mRecyclerView.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8279, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8279, new Class[0], Void.TYPE);
                        } else if (mListener != null) {
                            MusicInfo musicInfo = mDatas.get(mSelectIndex);
                            mListener.onItemClicked(musicInfo, mSelectIndex);
                        }
                    }
                });

            }
        }
    }

    /**
     * 主要用于播放音乐
     */
    public void onMusicPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8276, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8276, new Class[0], Void.TYPE);
            return;
        }
        // Only the selected row is rebound; its onBind starts or clears the rotation based on this
        // flag.
        isPlaying = true;
        notifyItemChanged(mSelectIndex);
    }

    /**
     * 主要用于暂停音乐
     */
    public void onMusicPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8277, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8277, new Class[0], Void.TYPE);
            return;
        }
        isPlaying = false;
        // Pausing rebinds the selected row, where the now false flag makes onBind clear the
        // rotation while the border and highlight stay.
        notifyItemChanged(mSelectIndex);
    }

    /**
     * The adapter keeps this listener as a raw type, so onItemClicked is handed the MusicInfo and
     * its adapter position.
     */
    public interface OnItemClickedListener<T> {
        void onItemClicked(T t, int position);

        void onMoreClick();
    }

}
