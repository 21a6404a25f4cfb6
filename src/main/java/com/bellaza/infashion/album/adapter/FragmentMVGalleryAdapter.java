/*
 * Backs a gallery grid of local photos and videos that the user picks in order, topped by a header
 * that shows either an image or a playable video for the current album and ended by a blank spacer
 * footer. Taps on a photo or its order badge add or remove the item in mSelectedItems. The list
 * order gives each item its number, and selectPos and the badge text are both derived from it.
 * Every selection change ends in delayNotify, which coalesces repaints into one
 * notifyDataSetChanged on the next message-loop pass. The header player is captured when the video
 * header is first bound, and the host drives it through notifyTabFirstShow, pauseVideoPlay and
 * destroyVideoPlay. Nearly every method first asks PatchProxy.isSupport whether its numbered call
 * is redirected; if so, PatchProxy.accessDispatch runs instead and the body is skipped.
 */
package com.bellaza.infashion.album.adapter;

import android.text.format.DateUtils;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.album.StoryGalleryActivity;
import com.bellaza.infashion.album.callback.DefaultGalleryOnClickListener;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.lib.in.delegate.bean.BeanGalleryInit;
import com.bellaza.lib.in.delegate.invideo.player.InVideoDisplayer;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.pili.pldroid.player.PLMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the base header/footer adapter, which supplies mContext, mDatas, getItem and
 * mOnItemClickListener used throughout; item positions passed to the bind methods are looked up
 * through getItem.
 */
public class FragmentMVGalleryAdapter extends DefaultRecyclerAdapterWithHeaderFooter<GalleryItem> {

    private static final String TAG = "InMV";
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mMaxPhotoSelectedNumber;
    /**
     * One loader config is shared by every grid cell; the non-API-19 load path overwrites its
     * expected size on each bind before using it.
     */
    CommonImageLoaderConfig config = CommonImageLoaderConfig.newInstance().scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP).autoRoateByExif()
            .defaultImage(R.drawable.busniness_lib_photopicker_placeholder_photo);
    /**
     * Count of photos already chosen elsewhere; it is added only in getSelectedPhotoNumber2 and is
     * not part of the cap check in addToSelectedList.
     */
    private int mSelectedNumberStart = 0;
    /**
     * Ordered selection: an item's index plus one is the number shown on its badge and stored in
     * selectPos, and all changes go through the synchronized blocks below.
     */
    private List<GalleryItem> mSelectedItems = new ArrayList<GalleryItem>();
    private BeanGalleryInit.DataBean.AlbumBean mAlbumBean; // MV滤镜信息
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the adapter.
     */
    private Handler mHandler = new Handler();
    private InVideoDisplayer mVideoPlayView; // 播放器
    private int playerWidth; // playerView宽度
    private int playerHeight;      // playerView高度
    private ImageView mIvPlay; // 播放按钮
    /**
     * Set and cleared only by the attach/detach callbacks for HeaderHolder; notifyTabFirstShow
     * acts only while it is true.
     */
    private boolean mIsVideoViewAttached; // 头部视图是否已attach到窗口

    /**
     * Shared runnable so that delayNotify can cancel a pending refresh before posting a new one.
     */
    private Runnable mDelayNotify = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6540, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6540, new Class[]{}, Void.TYPE);
                return;
            }

            notifyDataSetChanged();
        }
    };

    /**
     * Leaves the selection cap at nine photos, and leaves the header player size at zero.
     */
    public FragmentMVGalleryAdapter(Context context) {
        super(context);
        this.mMaxPhotoSelectedNumber = 9;
    }

    public FragmentMVGalleryAdapter(Context context, int maxPhotoNumber) {
        super(context);
        this.mMaxPhotoSelectedNumber = maxPhotoNumber;
    }

    /**
     * The only constructor that turns on stable ids and sizes the header. Its height keeps a
     * 120:375 ratio to the screen width, e.g. a 1080 px width gives 120 × 1080 / 375 = 345.6,
     * truncated to 345.
     */
    public FragmentMVGalleryAdapter(Context context, int maxphotoNumber, int sphotonumber) {
        super(context);
        this.mMaxPhotoSelectedNumber = maxphotoNumber;
        this.mSelectedNumberStart = sphotonumber;
        setHasStableIds(true);

        playerWidth = DisplayUtil.getScreenWidth(mContext);
        playerHeight = (int) (120f * playerWidth / 375f);
    }

    public void setMaxPhotoSelectedNumber(int max) {
        mMaxPhotoSelectedNumber = max;
    }

    public void setStartPhotoSelectedNumber(int start) {
        mSelectedNumberStart = start;
    }

    /**
     * Shows the cover and asks the player to autoplay on Wi-Fi only when the header is attached
     * and a video header has been bound; an image header or a detached header does nothing.
     */
    public void notifyTabFirstShow() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6512, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6512, new Class[]{}, Void.TYPE);
            return;
        }

        if (mIsVideoViewAttached && mVideoPlayView != null) {
            mVideoPlayView.showVideoCover();
            mVideoPlayView.autoPlayWhileWifi();
        }
    }

    public void setHeaderAlbumBean(BeanGalleryInit.DataBean.AlbumBean albumBean) {
        this.mAlbumBean = albumBean;
    }

    /**
     * Appends every given item to the selection in list order without checking the cap or
     * duplicates, then numbers them; no refresh is scheduled here.
     */
    public void setPreDatas(List<GalleryItem> preSelectedFilterList) {
        if (PatchProxy.isSupport(new Object[]{preSelectedFilterList}, this, changeQuickRedirect, false, 6513, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{preSelectedFilterList}, this, changeQuickRedirect, false, 6513, new Class[]{List.class}, Void.TYPE);
            return;
        }

        for (GalleryItem item : preSelectedFilterList) {
            mSelectedItems.add(item);
        }
        updateSelectedElements();
    }

    /**
     * Stable ids are the adapter positions themselves, so an id follows a slot rather than a
     * particular gallery item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rewrites selectPos from list order so numbers stay gapless, e.g. removing B from [A, B, C]
     * leaves A = 1 and C = 2.
     */
    private void updateSelectedElements() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6514, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6514, new Class[]{}, Void.TYPE);
            return;
        }

        int N = mSelectedItems.size();
        for (int i = 0; i < N; i++) {
            GalleryItem element = mSelectedItems.get(i);
            element.selectPos = i + 1;
        }
    }

    /**
     * Renumbers the adapter's own selection and schedules a single refresh.
     */
    public void updateSelectedList(List<GalleryItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 6515, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 6515, new Class[]{List.class}, Void.TYPE);
            return;
        }

        updateSelectedElements();
        delayNotify();
    }

    /**
     * Removing any queued copy before posting means several selection changes in one pass through
     * the message loop produce one notifyDataSetChanged. The zero delay still defers it until the
     * current callback returns.
     */
    private void delayNotify() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6516, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6516, new Class[]{}, Void.TYPE);
            return;
        }

        mHandler.removeCallbacks(mDelayNotify, null);
        mHandler.postDelayed(mDelayNotify, 0);
    }

    /**
     * Wires the header player once it is bound. It swaps in the mini play icon, shows the cover
     * and play button, and then sets up three listeners: a tap on the video toggles the button, a
     * tap on the button toggles playback, and playback completion restores the cover.
     */
    private void controlPlayState() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6517, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6517, new Class[]{}, Void.TYPE);
            return;
        }

        if (mVideoPlayView != null) {
            // mIvPlay is assigned only here, so pauseVideoPlay relies on this having run for the
            // current player.
            mIvPlay = mVideoPlayView.getBtnPlay();
            mIvPlay.setImageDrawable(mContext.getResources().getDrawable(R.drawable.delegate_in_video_play_icon_mini_seclector)); // 替换默认图标
            mIvPlay.setSelected(false);
            mVideoPlayView.showVideoCover();
            mVideoPlayView.showBtnPlay();

            mVideoPlayView.setCoverScaleType(ImageView.ScaleType.FIT_XY);
            mVideoPlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6541, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6541, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    // Tapping the video while the button is hidden reveals it, with the selected
                    // state matching whether playback is running; tapping while it is visible
                    // hides it again.
                    if (mIvPlay.getVisibility() != View.VISIBLE) {
                        if (mVideoPlayView.isPlaying()){
                            mIvPlay.setSelected(true);
                        }else {
                            mIvPlay.setSelected(false);
                        }
                        mIvPlay.setVisibility(View.VISIBLE);
                    } else {
                        mIvPlay.setVisibility(View.GONE);
                    }
                }
            });
            mIvPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6542, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6542, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    // Playing pauses and keeps the button visible and unselected. Otherwise
                    // playback starts and the button hides in its selected state.
                    if (mVideoPlayView.isPlaying()){
                        mIvPlay.setSelected(false);
                        mIvPlay.setVisibility(View.VISIBLE);
                        mVideoPlayView.pause();
                    }else {
                        mVideoPlayView.start();
                        mIvPlay.setVisibility(View.GONE);
                        mIvPlay.setSelected(true);
                    }


                }
            });
            mVideoPlayView.addOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(PLMediaPlayer mp) {
                    if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 6543, new Class[]{PLMediaPlayer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 6543, new Class[]{PLMediaPlayer.class}, Void.TYPE);
                        return;
                    }

                    // mContext is cast to Activity here, and the cover is reset from mAlbumBean
                    // only while that activity is not finishing.
                    if (!((Activity) mContext).isFinishing()) {
                        mVideoPlayView.setCover(mAlbumBean.video_cover, playerWidth, playerHeight);
                        mVideoPlayView.showVideoCover();
                    }
                }
            });
        }
    }

    /**
     * Does nothing until a video header has been bound. It marks the play button unselected before
     * pausing the player.
     */
    public void pauseVideoPlay() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6518, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6518, new Class[]{}, Void.TYPE);
            return;
        }

        if (mVideoPlayView != null) {
            mIvPlay.setSelected(false);
            mVideoPlayView.onPause();
        }
    }

    /**
     * Releases the player captured from the video header; call it when the host is done with the
     * adapter, since no other method here does.
     */
    public void destroyVideoPlay() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6519, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6519, new Class[]{}, Void.TYPE);
            return;
        }

        if (mVideoPlayView != null) {
            mVideoPlayView.onDestroy();
        }
    }

    /**
     * isBind is set only after a video header has been set up, letting later binds of the same
     * holder skip re-initialising the player.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        InVideoDisplayer videoPlayView;
        boolean isBind;

        public HeaderHolder(View itemView, int viewType) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.header_img);
            videoPlayView = (InVideoDisplayer) itemView.findViewById(R.id.header_video);
            LogUtil.i(TAG, "HeaderHolder init~~~");
        }
    }

    /**
     * Inflates the header and forces it to the computed player size, so a constructor that left
     * playerWidth and playerHeight at zero yields a zero-sized header.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 6520, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 6520, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }

        View v = LayoutInflater.from(mContext).inflate(R.layout.story_gallery_item_mv_header, parent, false);
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.width = playerWidth;
        layoutParams.height = playerHeight;
        v.setLayoutParams(layoutParams);
        return new HeaderHolder(v, viewType);
    }

    /**
     * Records header attachment so notifyTabFirstShow knows whether the video is on screen; other
     * holders only get the base behaviour.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 6521, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 6521, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
            return;
        }

        super.onViewAttachedToWindow(holder);

        if (holder instanceof HeaderHolder) {
            mIsVideoViewAttached = true;
            LogUtil.d(TAG, "onViewAttachedToWindow HeaderHolder~~~");
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 6522, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 6522, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
            return;
        }

        super.onViewDetachedFromWindow(holder);
        if (holder instanceof HeaderHolder) {
            LogUtil.d(TAG, "onViewDetachedFromWindow HeaderHolder~~~");
            mIsVideoViewAttached = false;
        }
    }

    /**
     * Chooses the header content from mAlbumBean.type: "image" shows a Glide-loaded picture sized
     * to the player, and "video" sets the cover and URL and takes over the player. Any other type,
     * or no album bean, leaves the views untouched.
     */
    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 6523, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 6523, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        HeaderHolder headerHolder = (HeaderHolder) holder;
        if (headerHolder != null && mAlbumBean != null) {
            // A holder already bound as video returns here, so scrolling the header back into view
            // neither reloads the video nor rebuilds its listeners.
            if (headerHolder.isBind){
                return;
            }

            if ("image".equals(mAlbumBean.type)) {
                headerHolder.imageView.setVisibility(View.VISIBLE);
                headerHolder.videoPlayView.setVisibility(View.GONE);

                GlideApp.with(mContext).load(mAlbumBean.image_url).override(playerWidth, playerHeight).into(headerHolder.imageView);
            } else if ("video".equals(mAlbumBean.type)) {
                headerHolder.imageView.setVisibility(View.GONE);
                headerHolder.videoPlayView.setVisibility(View.VISIBLE);

                headerHolder.videoPlayView.setCover(mAlbumBean.video_cover, playerWidth, playerHeight);
                headerHolder.videoPlayView.setVideoPath(mAlbumBean.play_url);

                // The adapter keeps this holder's player as the one that the playback methods
                // control, and the flag below stops later binds from resetting it.
                mVideoPlayView = headerHolder.videoPlayView;
                headerHolder.isBind = true;

                controlPlayState(); // 控制播放状态
                LogUtil.e(TAG, "onBindHeaderView mVideoPlayView~~~");
            }
        }

        LogUtil.e(TAG, "onBindHeaderView init~~~");
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView, int viewType) {
            super(itemView);
        }
    }

    /**
     * Footer is an empty 45 dp square view used only as trailing space.
     */
    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 6524, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 6524, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }

        View view = new View(parent.getContext());
        int size = DisplayUtil.dip2px(parent.getContext(), 45f);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return new FooterHolder(view, viewType);
    }

    /**
     * No footer content is bound beyond what the base adapter does.
     */
    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 6525, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 6525, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        super.onBindFooterView(holder, position);
    }

    /**
     * Photos and videos share the same cell layout; the bind step shows or hides the order badge
     * and the duration label per type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 6526, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 6526, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.story_gallery_item_album_normal, parent, false);
        return new Holder(view, viewType);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 6527, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 6527, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Items are dispatched on media type, where 0 is a photo and 1 is a video. Any other value
        // leaves the recycled cell showing whatever it held before.
        if (holder == null) return;

        GalleryItem item = getItem(position);
        // 0: 图片, 1: 视频
        if (item.getMediaType() == 0) {
            bindImageHolder(holder, position, item);
        } else if (item.getMediaType() == 1) {
            bindVideoHolder(holder, position, item);
        }
    }

    /**
     * Binds a photo cell by setting its two click paths, loading the thumbnail only when the path
     * changed, and then drawing the tint and the order badge from the current selection.
     */
    private void bindImageHolder(RecyclerView.ViewHolder holder, final int position, final GalleryItem item) {
        if (PatchProxy.isSupport(new Object[]{holder, position, item}, this, changeQuickRedirect, false, 6528, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, GalleryItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position, item}, this, changeQuickRedirect, false, 6528, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, GalleryItem.class}, Void.TYPE);
            return;
        }

        Holder imageHolder = (Holder) holder;
        imageHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6544, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6544, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // With a listener that is not a DefaultGalleryOnClickListener, the tap toggles
                // selection and then reports the position. A DefaultGalleryOnClickListener only
                // receives onItemClick(position, 0) and selection is left unchanged. With no
                // listener nothing happens.
                if (mOnItemClickListener != null) {
                    if (!(mOnItemClickListener instanceof DefaultGalleryOnClickListener)) {
                        updateSelectedList(item.isSelected(), position);
                        FragmentMVGalleryAdapter.this.mOnItemClickListener.onItemClick(position);
                    } else {
                        ((DefaultGalleryOnClickListener) mOnItemClickListener).onItemClick(position, 0);
                    }
                }
            }
        });
        imageHolder.orderWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6545, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6545, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // The badge always toggles selection, even with no listener. The listener call and
                // the guide statistics event follow only when a listener is set, and the event
                // also needs a StoryGalleryActivity opened from one of the two guide sources.
                updateSelectedList(item.isSelected(), position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                    if (mContext instanceof StoryGalleryActivity) {
                        String from = ((StoryGalleryActivity) mContext).getFrom();
                        if ("gallery_from_magic_guide".equals(from)
                                || "gallery_from_paster_mall_guide".equals(from)) {
                            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_noviceguide_startmark_choosephoto);
                            ContentValues value = new ContentValues();
                            value.put("uid", LoginPrefs.getInstance(mContext).getLoginData().id);
                            StatisticsUtil.post(mContext,R.string.um_noviceguide_startmark_choosephoto, value);
                        }
                    }
                }
            }
        });

        // 加载图片
        if (imageHolder.image.getTag(R.id.gallery_photo_id) == null
                || !imageHolder.image.getTag(R.id.gallery_photo_id).equals(item.path)) {
            // API 19 devices load through Glide with a centre crop. Others use the shared config
            // sized at half the screen width in dp, e.g. 1080 px at density 3 gives 360 dp, so the
            // expected size is 180 × 180.
            if (Build.VERSION.SDK_INT == 19) {
                GlideApp.with(mContext).load("file://" + item.path)
                        .placeholder(R.drawable.busniness_lib_photopicker_placeholder_photo)
                        .centerCrop().into(imageHolder.image);
            } else {
                int size = DisplayUtil.px2dip(mContext, DisplayUtil.getScreenWidth(mContext));
                config.expectWidthAndHeight(size / 2, size / 2);
                ImageLoaderHelper.loadImage(imageHolder.image, "file://" + item.path, config);
            }
        }
        // 判断是否选中状态
        imageHolder.image.setSelected(item.isSelected());
        // Selected photos get a denser black tint than unselected ones, so both states are drawn
        // on every bind.
        if (item.isSelected()) {
            imageHolder.image.setColorFilter(Color.parseColor("#77000000"));
        } else {
            imageHolder.image.setColorFilter(Color.parseColor("#19000000"));
        }

        // 设置对应照片的Tag
        imageHolder.image.setTag(R.id.gallery_photo_id, item.path);
        imageHolder.orderWrapper.setVisibility(View.VISIBLE);
        // The badge shows the one-based position in the selection, e.g. index 2 shows "3". An
        // unselected item gives indexOf -1, so the order is 0 and the text is left empty.
        int order = mSelectedItems.indexOf(item) + 1;
        String orderText = "";
        if (order > 0) {
            orderText = String.valueOf(order);
        }

        // The text is set only when it differs from what the view already shows.
        if (!orderText.equals(imageHolder.order.getText()))
            imageHolder.order.setText(orderText);
        imageHolder.order.setSelected(item.isSelected());
        imageHolder.video.setVisibility(View.GONE);
    }

    /**
     * Binds a video cell. It cannot be selected here, so the badge is hidden and a tap reaches
     * only a DefaultGalleryOnClickListener as onItemClick(position, 0).
     */
    private void bindVideoHolder(RecyclerView.ViewHolder holder, final int position, final GalleryItem item) {
        if (PatchProxy.isSupport(new Object[]{holder, position, item}, this, changeQuickRedirect, false, 6529, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, GalleryItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position, item}, this, changeQuickRedirect, false, 6529, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, GalleryItem.class}, Void.TYPE);
            return;
        }

        Holder videoHolder = (Holder) holder;
        videoHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6546, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6546, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                if (mOnItemClickListener != null) {
                    if (!(mOnItemClickListener instanceof DefaultGalleryOnClickListener)) {
                        return;
                    } else {
                        ((DefaultGalleryOnClickListener) mOnItemClickListener).onItemClick(position, 0);
                    }
                }

            }
        });
        // 加载图片
        if (videoHolder.image.getTag(R.id.gallery_photo_id) == null
                || !videoHolder.image.getTag(R.id.gallery_photo_id).equals(item.path)) {
            // Thumbnail loading follows the same API-19 split and path-tag check as photo cells.
            if (Build.VERSION.SDK_INT == 19) {
                GlideApp.with(mContext).load("file://" + item.path)
                        .placeholder(R.drawable.busniness_lib_photopicker_placeholder_photo)
                        .centerCrop().into(videoHolder.image);
            } else {
                int size = DisplayUtil.px2dip(mContext, DisplayUtil.getScreenWidth(mContext));
                config.expectWidthAndHeight(size / 2, size / 2);
                ImageLoaderHelper.loadImage(videoHolder.image, "file://" + item.path, config);
            }
        }

        videoHolder.image.setTag(R.id.gallery_photo_id, item.path);
        videoHolder.video.setVisibility(View.VISIBLE);
        // The duration is divided by 1000 and formatted as elapsed seconds, e.g. 75000 becomes 75
        // and shows "01:15".
        videoHolder.video.setText(DateUtils.formatElapsedTime(item.getDuration() / 1000));
        videoHolder.orderWrapper.setVisibility(View.GONE);
        // While any photo is selected, every video cell is tinted with a colour resource. With no
        // selection the filter colour is 0, which is fully transparent.
        videoHolder.image.setColorFilter(!mSelectedItems.isEmpty() ? mContext.getResources().getColor(R.color.diary_ffffff_70) : 0);
    }

    /**
     * Shared cell holder for both media types, with the order badge inside orderWrapper and the
     * duration label in video.
     */
    static class Holder extends RecyclerView.ViewHolder {

        CommonAsyncImageView image;
        TextView order;
        TextView video;
        View orderWrapper;

        public Holder(View itemView, int viewType) {
            super(itemView);

            image = (CommonAsyncImageView) itemView.findViewById(R.id.item_photo_image);
            order = (TextView) itemView.findViewById(R.id.item_photo_order);
            orderWrapper = itemView.findViewById(R.id.item_photo_order_wrapper);
            video = (TextView) itemView.findViewById(R.id.item_video_label);

        }
    }

    /**
     * The flag is the item's current selected state: false adds it to the selection and true
     * removes it.
     */
    public void updateSelectedList(boolean deleted, int position) {
        if (PatchProxy.isSupport(new Object[]{new Byte(deleted ? (byte) 1 : (byte) 0), position}, this, changeQuickRedirect, false, 6530, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(deleted ? (byte) 1 : (byte) 0), position}, this, changeQuickRedirect, false, 6530, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        if (!deleted) {
            addToSelectedList(position);
        } else {
            removeFromSelectedList(position);
        }
    }

    /**
     * Refuses once the adapter's own selection holds mMaxPhotoSelectedNumber items. It then shows
     * a toast and logs an event with no refresh, e.g. with a cap of nine and nine chosen, the
     * tenth tap only shows the toast. Otherwise the item is appended with selectPos N + 1.
     */
    private void addToSelectedList(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 6531, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 6531, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        synchronized (mSelectedItems) {
            int N = mSelectedItems.size();
            if (N >= mMaxPhotoSelectedNumber) {
                Toast.makeText(mContext, "最多只能选择" + mMaxPhotoSelectedNumber + "张图哦", Toast.LENGTH_SHORT).show();
                StatisticsUtil.ALL.onEvent(R.string.um_client_album_mv_toast_expo);
                return;
            }
            GalleryItem element = getItem(position);
            element.selectPos = N + 1;
            mSelectedItems.add(element);
        }
        delayNotify();
    }

    /**
     * Looks the item up by position, clears its selection state, removes it by equality and
     * renumbers the rest before scheduling a refresh.
     */
    private void removeFromSelectedList(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 6532, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 6532, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        synchronized (mSelectedItems) {
            GalleryItem element = getItem(position);
            element.resetSelected();
            mSelectedItems.remove(element);
            updateSelectedElements();
        }
        delayNotify();
    }


    public void removeSelectItemWhileNoDatas(GalleryItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 6533, new Class[]{GalleryItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 6533, new Class[]{GalleryItem.class}, Void.TYPE);
            return;
        }

        // Removes by object, resets the item's selection and renumbers the rest.
        synchronized (mSelectedItems) {
            item.resetSelected();
            mSelectedItems.remove(item);
            updateSelectedElements();
        }
        delayNotify();
    }

    /**
     * Adds the externally chosen start count to this adapter's selection, e.g. 2 chosen here plus
     * a start of 3 gives 5.
     */
    public int getSelectedPhotoNumber2() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6534, new Class[]{}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6534, new Class[]{}, Integer.TYPE)).intValue();
        }
        return mSelectedItems.size() + mSelectedNumberStart;
    }

    /**
     * Compares only this adapter's own selection with the cap; the start count is not included.
     */
    public boolean isSelectedFull() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6535, new Class[]{}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6535, new Class[]{}, Boolean.TYPE)).booleanValue();
        }
        return getSelectedPhotoNumber() == mMaxPhotoSelectedNumber;
    }

    public int getSelectedPhotoNumber() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6536, new Class[]{}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6536, new Class[]{}, Integer.TYPE)).intValue();
        }
        return mSelectedItems.size();
    }

    /**
     * Hands out the live selection list itself, so changes made through it bypass the renumbering
     * and refresh done by the methods above.
     */
    public List<GalleryItem> getSelectedItems() {
        return mSelectedItems;
    }

    /**
     * With a selection it returns the most recently appended item. With none it returns the first
     * data item, so the data list must not be empty then.
     */
    public GalleryItem getLastSelectedItem() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6537, new Class[]{}, GalleryItem.class)) {
            return (GalleryItem) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6537, new Class[]{}, GalleryItem.class);
        }
        return hasSelectedPhoto() ? mSelectedItems.get(mSelectedItems.size() - 1)
                : mDatas.get(0);
    }

    public boolean hasSelectedPhoto() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6538, new Class[]{}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6538, new Class[]{}, Boolean.TYPE)).booleanValue();
        }
        return mSelectedItems.size() > 0;
    }

    /**
     * Gives the data-list index of the last selected item, or 0 with no selection; indexOf yields
     * -1 if that item is not in mDatas.
     */
    public int getSelectedPhotoLastPosition() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6539, new Class[]{}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6539, new Class[]{}, Integer.TYPE)).intValue();
        }
        return hasSelectedPhoto() ? mDatas.indexOf(mSelectedItems
                .get(getSelectedPhotoNumber() - 1)) : 0;
    }
}
