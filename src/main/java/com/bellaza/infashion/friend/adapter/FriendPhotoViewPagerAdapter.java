/*
 * A ViewPager adapter that shows a list of photo items full screen, each with a layer of clickable
 * tags on top, and can save the shown photo with a watermark and its tags drawn in.
 * instantiateItem inflates a page, records it in mCacheViews and mTagLayers and wires the tap and
 * zoom listeners. It then calls playAnimation, which loads the image with Glide, and for the
 * tapped photo it first plays an enter animation from the thumbnail's rectangle. Once a bitmap is
 * shown, AnimateFirstDisplayListener sizes that page's TagLayer to the fitted image and fills in
 * the tags. mIsShowTag is shared by all pages: zooming, switchShowTag and new pages all read or
 * change it. Saving runs saveOrigin, then savePhoto, then getPhotoBitmap, which composes the
 * bitmap after a short delay, and then FileStore writes it asynchronously.
 */
package com.bellaza.infashion.friend.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideCheckHelper;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.friend.activity.FriendPhotoViewPagerActivity;
import com.bellaza.infashion.friend.view.photo.GalleryPhotoView;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.PrinterUtil;
import com.bellaza.infashion.lib.widget.paster.PasterObject;
import com.bellaza.infashion.lib.widget.tag.TagBean;
import com.bellaza.infashion.lib.widget.tag.TagHelper;
import com.bellaza.infashion.lib.widget.tag.TagLayer;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Each page is a plain View, and the object returned from instantiateItem is that view itself.
 * isViewFromObject can therefore compare the two directly.
 */
public class FriendPhotoViewPagerAdapter extends PagerAdapter {

    /**
     * Most methods first pass their id and arguments to PatchProxy.isSupport with this field. When
     * that returns true, accessDispatch runs in place of the method and the body below is skipped;
     * otherwise the body runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private FriendPhotoViewPagerActivity mContext;
    /**
     * getList hands out this same list object, so changes made through it reach the pager without
     * notifyDataSetChanged.
     */
    private List<Item> mDataList = new ArrayList<>();
    /**
     * Holds one single-entry map per live page, mapping a position to its latest inflated view.
     * instantiateItem only ever creates a map with one key and later only replaces that key's
     * value.
     */
    private List<HashMap<Integer, View>> mCacheViews = new ArrayList<>();
    /**
     * mVCurPhoto and mVTag are set by getPhotoBitmap from the cached page, and then read by its
     * delayed runnable.
     */
    private PhotoView mVCurPhoto;
    private View mVTag;
    /**
     * Keyed by position and overwritten whenever a page for that position is inflated. Entries are
     * not removed in destroyItem, so switchShowTag walks the latest layer created for every
     * position seen so far.
     */
    private SparseArray<TagLayer> mTagLayers = new SparseArray<>();
    private OnItemPageClickListener mOnItemPageClickListener;
    /**
     * Replaced with a fresh path from InFolder on each save before the bitmap is stored there.
     */
    private String mDownloadPhotoPath = "";
    private static final String TAG = "FriendPhotoViewPagerAdapter";
    /**
     * One flag for all pages, public so the activity can read it. Pages inflated or laid out later
     * copy it into their TagLayer, and the zoom listener and switchShowTag change it.
     */
    public boolean mIsShowTag = true;

    /**
     * Lets the enter animation run at most once per adapter instance. It is cleared as soon as the
     * animated branch is chosen.
     */
    private boolean isFirst = true;
    /**
     * One listener shared by every TagLayer. It is attached in onLoadingComplete, and a tag click
     * opens that tag's detail page through gotoTagDetail.
     */
    private TagLayer.OnTagActionListener mOnTagActionListener = new TagLayer.OnTagActionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onItemClick(TagBean tag) {
            if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 8795, new Class[]{TagBean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 8795, new Class[]{TagBean.class}, Void.TYPE);
            } else {
                gotoTagDetail(tag.id);
            }
        }
    };

    /**
     * The context must be the photo activity itself, since the adapter reads its fields
     * mBeanPhotoBrowseInfo, mAlphaViews and mDestroyed and calls goBack and insertMediaDB.
     */
    public FriendPhotoViewPagerAdapter(FriendPhotoViewPagerActivity context) {
        mContext = context;
    }

    public List<Item> getList() {
        return mDataList;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the argument do not
     * reach the pager. A null list makes ArrayList.addAll throw a NullPointerException after the
     * old items have already been cleared.
     */
    public void resetDatas(List<Item> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 8772, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 8772, new Class[]{List.class}, Void.TYPE);
        } else {
            mDataList.clear();
            mDataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setOnItemPageClickListener(OnItemPageClickListener listener) {
        mOnItemPageClickListener = listener;
    }

    @Override
    public int getCount() {
        // The page count is simply the number of items.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8773, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8773, new Class[0], Integer.TYPE)).intValue() : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        if (PatchProxy.isSupport(new Object[]{arg0, arg1}, this, changeQuickRedirect, false, 8774, new Class[]{View.class, Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{arg0, arg1}, this, changeQuickRedirect, false, 8774, new Class[]{View.class, Object.class}, Boolean.TYPE)).booleanValue();
        }
        // Uses equals on the view, and counts two nulls as a match.
        boolean ret = false;
        if (arg0 != null) {
            ret = arg0.equals(arg1);
        } else if (arg1 == null) {
            ret = true;
        }
        return ret;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 8775, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 8775, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        View view = (View) object;
        // Dropping the click listener releases the ItemOnClickListener, which holds the adapter
        // through its outer reference.
        view.setOnClickListener(null);
        // Walks backwards so that removing an entry does not shift the next unchecked index. The
        // identity check means a newer view inflated for the same position keeps its entry.
        for (int i = mCacheViews.size() - 1; i >= 0; i--) {
            if (mCacheViews.get(i).get(position) == view) {
                mCacheViews.remove(i);
            }
        }
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 8776, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 8776, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        // Inflated without attaching to the container; the view is added further down with
        // explicit MATCH_PARENT sizes.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.friend_photo_view_pager_item, container, false);
        FontUtil.apply(view);
        boolean isPostion = false;
        // Each position keeps its latest inflated view, and the entry is dropped when that view is
        // destroyed. getPhotoBitmap and the
        // empty checks in saveOrigin and switchShowTag read this list.
        for (int i = 0; i < mCacheViews.size(); i++) {
            if (mCacheViews.get(i).containsKey(position)) {
                mCacheViews.get(i).put(position, view);
                isPostion = true;
            }
        }
        // No existing map held this position, so a new single-entry map is appended.
        if (isPostion == false) {
            HashMap<Integer, View> map = new HashMap<Integer, View>();
            map.put(position, view);
            mCacheViews.add(map);
        }

        /* add tags */
        TagLayer tagLayer = (TagLayer) view.findViewById(R.id.tag_layer);
        // Sets the starting visibility from the shared flag before any image loads.
        // onLoadingComplete applies the flag again once the tags are laid out.
        if (mIsShowTag) {
            tagLayer.setVisibility(View.VISIBLE);
        } else {
            tagLayer.setVisibility(View.GONE);
        }
        mTagLayers.put(position, tagLayer);

        final Item item = mDataList.get(position);
        /* add image */
        final GalleryPhotoView photo = (GalleryPhotoView) view.findViewById(R.id.iv_friend_view_pager_photo);
        // Prefers the original-size URL and falls back to url when url_origin is null or "". The
        // preview load further down always uses item.url.
        final String url = TextUtils.isEmpty(item.url_origin) ? item.url : item.url_origin;
        photo.setOnClickListener(new ItemOnClickListener(position));
        // A single tap on the image closes the viewer through the activity. The
        // ItemOnClickListener set just above reports the position to the outside listener.
        photo.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onViewTap(View view, float x, float y) {
                if (PatchProxy.isSupport(new Object[]{view, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 8785, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 8785, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE);
                    return;
                }
                mContext.goBack();
            }
        });
        photo.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMatrixChanged(RectF rc) {
                if (PatchProxy.isSupport(new Object[]{rc}, this, changeQuickRedirect, false, 8787, new Class[]{RectF.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{rc}, this, changeQuickRedirect, false, 8787, new Class[]{RectF.class}, Void.TYPE);
                    return;
                }
                // The scale threshold is the minimum scale plus 0.1. With a minimum of 1.0, a
                // scale of 1.25 hides the tags and a scale of 1.05 shows them. A scale of exactly
                // 1.0 matches neither branch and leaves visibility as it was.
                final float min = photo.getMinimumScale();
                float cur = photo.getScale();
                LogUtil.d("FriendPhotoViewPagerAdapter", "on scale changed  min: " + min + "  cur: " + cur);
                // Here view is the page view captured from instantiateItem, so only this page's
                // layer changes right away. Because the shared flag also changes, pages inflated
                // or laid out later follow it.
                TagLayer tagLayer = (TagLayer) view.findViewById(R.id.tag_layer);
                if (cur > min + 0.1f) {
                    tagLayer.setVisibility(View.GONE);
                    mIsShowTag = false;
                    if (mOnItemPageClickListener != null)
                        mOnItemPageClickListener.onTagShowHide();
                } else if (cur > 1.0f && cur <= min + 0.1f) {
                    tagLayer.setVisibility(View.VISIBLE);
                    mIsShowTag = true;
                    if (mOnItemPageClickListener != null)
                        mOnItemPageClickListener.onTagShowHide();
                }

            }
        });

        // The position stored as the view's tag lets code holding only the view find its page
        // index.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setTag(position);

        // The image load runs after the page is in the container, so the post and animation code
        // in playAnimation works on an attached view.
        playAnimation(position, view, item, photo, url);
        return view;
    }

    private void playAnimation(int position, View view, final Item item, final GalleryPhotoView photo, final String url) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), view, item, photo, url}, this, changeQuickRedirect, false, 8777, new Class[]{Integer.TYPE, View.class, Item.class, GalleryPhotoView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), view, item, photo, url}, this, changeQuickRedirect, false, 8777, new Class[]{Integer.TYPE, View.class, Item.class, GalleryPhotoView.class, String.class}, Void.TYPE);
            return;
        }
        // One completion listener is shared by both branches below. Whichever path shows the final
        // bitmap calls it to lay out the tags.
        final AnimateFirstDisplayListener listener = new AnimateFirstDisplayListener(view, item, position);

        // The animated path runs only when the activity allows it, this is the first animated
        // page, and this page is the photo the user tapped. isFirst is cleared at once, so a later
        // page never animates even if this load fails.
        if (mContext.isAnimationValid() && isFirst && position == mContext.mBeanPhotoBrowseInfo.getCurrentPhotoPosition()) {
            isFirst = false;
            // The full-size view stays hidden while one of the two animated paths below runs.
            photo.setVisibility(View.INVISIBLE);
            // 检查缓存是否存在
            final Bitmap cachedBitmap = GlideCheckHelper.checkMemoryCached(mContext, url);
            if (!BitmapUtil.checkBitmapValid(cachedBitmap)) {
                // 缓存不存在，先加载预览图再播放动画

                final GalleryPhotoView pv = (GalleryPhotoView) view.findViewById(R.id.iv_friend_view_pager_photo_preview);
                final View progress = view.findViewById(R.id.progress);
                pv.setVisibility(View.INVISIBLE);
                final Rect from;
                from = mContext.mBeanPhotoBrowseInfo.getCurrentRect();
                ViewGroup.LayoutParams lp = pv.getLayoutParams();
                lp.width = from.width();
                lp.height = from.height();
                pv.setLayoutParams(lp);
                // Loads the smaller url center-cropped into the preview. Both failure and success
                // continue into playPreViewAnima, so the animation still runs, showing the
                // placeholder, when the preview cannot load.
                GlideApp.with(mContext).asBitmap().load(item.url).centerCrop()
                        .placeholder(com.bellaza.lib.in.delegate.R.drawable.rcolor_default_photo_placeholder)
                        .listener(new RequestListener<Bitmap>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                pv.setVisibility(View.VISIBLE);
                                progress.setVisibility(View.VISIBLE);
                                playPreViewAnima(url, pv, photo, progress, from, listener);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (PatchProxy.isSupport(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8790, new Class[]{Bitmap.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE)) {
                                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8790, new Class[]{Bitmap.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
                                }
                                pv.setVisibility(View.VISIBLE);
                                progress.setVisibility(View.VISIBLE);
                                pv.setImageBitmap(resource);
                                playPreViewAnima(url, pv, photo, progress, from, listener);
                                return true;
                            }
                        })
                        .into(pv);
            } else {
                // On a memory-cache hit the full image is shown right away. The post delays the
                // enter animation until after the next layout pass, when the view has its size.
                photo.setImageBitmap(cachedBitmap);
                photo.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8788, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8788, new Class[0], Void.TYPE);
                            return;
                        }
                        Rect src = mContext.mBeanPhotoBrowseInfo.getCurrentRect();
                        // Animates the photo in from the thumbnail rectangle while fading
                        // mAlphaViews. The end callback then lays out tags over the cached bitmap.
                        photo.playEnterAnimaInternal(src, mContext.mAlphaViews, null, new GalleryPhotoView.OnExitAnimaEndListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onExitAnimaEnd() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8789, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8789, new Class[0], Void.TYPE);
                                    return;
                                }
                                listener.onLoadingComplete(url, photo, cachedBitmap);

                            }
                        });
                    }
                });
            }

        } else {
            // The plain path shows the progress view and loads the full URL, caching all variants
            // on disk.
            final View progress = view.findViewById(R.id.progress);
            progress.setVisibility(View.VISIBLE);
            GlideApp.with(mContext).asBitmap().load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Bitmap>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (PatchProxy.isSupport(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8791, new Class[]{Bitmap.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE)) {
                                return ((Boolean) PatchProxy.accessDispatch(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8791, new Class[]{Bitmap.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
                            }
                            progress.setVisibility(View.GONE);
                            listener.onLoadingComplete(url, photo, resource);
                            return false;
                        }
                    }).into(photo);


        }


    }

    /**
     * Moves the preview to the screen centre at the thumbnail's size, then loads the full image
     * and animates from that centred rectangle. On a 1080 by 1920 screen, a 300 by 400 thumbnail
     * is moved to left 390 and top 760.
     */
    public void playPreViewAnima(final String url, final GalleryPhotoView preView, final GalleryPhotoView photo, final View progress, final Rect from, final AnimateFirstDisplayListener listener) {
        if (PatchProxy.isSupport(new Object[]{url, preView, photo, progress, from, listener}, this, changeQuickRedirect, false, 8778, new Class[]{String.class, GalleryPhotoView.class, GalleryPhotoView.class, View.class, Rect.class, AnimateFirstDisplayListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, preView, photo, progress, from, listener}, this, changeQuickRedirect, false, 8778, new Class[]{String.class, GalleryPhotoView.class, GalleryPhotoView.class, View.class, Rect.class, AnimateFirstDisplayListener.class}, Void.TYPE);
            return;
        }
        Rect to = new Rect(from);
        int screenWidth = DisplayUtil.getScreenWidth(mContext);
        int screenHeight = DisplayUtil.getScreenHeight(mContext);
        int fromWidth = from.width();
        int fromHeight = from.height();
        int left = (screenWidth - fromWidth) / 2;
        int top = (screenHeight - fromHeight) / 2;
        to.offsetTo(left, top);
        GalleryPhotoView.OnEnterAnimaEndListener enterlistener = new GalleryPhotoView.OnEnterAnimaEndListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onEnterAnimaEnd() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8792, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8792, new Class[0], Void.TYPE);
                    return;
                }
                // Glide refuses to start a load for a destroyed activity, so a viewer closed
                // during the preview animation skips the full-size load.
                if (mContext.mDestroyed == false) {
                    GlideApp.with(mContext).asBitmap().load(url)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(new RequestListener<Bitmap>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    if (PatchProxy.isSupport(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8793, new Class[]{Bitmap.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE)) {
                                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8793, new Class[]{Bitmap.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
                                    }
                                    progress.setVisibility(View.GONE);
                                    photo.setImageBitmap(resource);
                                    photo.playEnterAnimaInternal(to, null, preView, new GalleryPhotoView.OnExitAnimaEndListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onExitAnimaEnd() {
                                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8794, new Class[0], Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8794, new Class[0], Void.TYPE);
                                            } else {
                                                listener.onLoadingComplete(url, photo, resource);
                                            }
                                        }
                                    });
                                    return true;
                                }

                            }).into(photo);
                }
            }
        };
        // Starts the preview's move from the thumbnail rectangle to the centred one. The full-size
        // load starts only in the end callback above.
        preView.translateToCenter(from, to, mContext.mAlphaViews, enterlistener);
    }

    /* 某个tag标签被点击响应 */
    private void gotoTagDetail(String tagId) {
        if (PatchProxy.isSupport(new Object[]{tagId}, this, changeQuickRedirect, false, 8779, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagId}, this, changeQuickRedirect, false, 8779, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Router
                .buildParams()
                .withString("tag_id", tagId)
                .toActivity(mContext, "tag/detial");
    }

    /* 切换界面是否显示标签 */
    public void switchShowTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8780, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8780, new Class[0], Void.TYPE);
            return;
        }
        if (mDataList == null || mDataList.size() == 0 || mCacheViews == null || mCacheViews.size() == 0) {
            return;
        }
        mIsShowTag = !mIsShowTag;
        for (int index = 0; index < mTagLayers.size(); index++) {
            TagLayer tagLayer = mTagLayers.valueAt(index);
            if (mIsShowTag) {
                tagLayer.setVisibility(View.VISIBLE);
            } else {
                tagLayer.setVisibility(View.GONE);
            }
        }

    }

    /*保存原图*/
    public void saveOrigin(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8781, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8781, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mCacheViews == null || mCacheViews.size() == 0) {
            return;
        }
        savePhoto(position, "");
    }

    /**
     * Invoked on the UI thread from the delayed runnable in getPhotoBitmap, and only when the
     * whole bitmap was composed.
     */
    public interface GenerateBitmapCallback {
        void onBitmapGenerate(Bitmap bitmap);
    }

    /* 生成带tag等内容的bitmap */
    public void getPhotoBitmap(final int position, final GenerateBitmapCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), callback}, this, changeQuickRedirect, false, 8782, new Class[]{Integer.TYPE, GenerateBitmapCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), callback}, this, changeQuickRedirect, false, 8782, new Class[]{Integer.TYPE, GenerateBitmapCallback.class}, Void.TYPE);
            return;
        }

        View view;
        for (int index = 0; index < mCacheViews.size(); index++) {
            HashMap<Integer, View> map = mCacheViews.get(index);
            if (map.containsKey(position)) {
                view = map.get(position);
                mVCurPhoto = (PhotoView) view.findViewById(R.id.iv_friend_view_pager_photo);
                mVTag = view.findViewById(R.id.tag_layer);
                mVTag.setVisibility(View.VISIBLE);// 强制tag显示
                break;
            }
        }

        // delay, cos photoview need some time to work
        mVCurPhoto.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8796, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8796, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    if (mVCurPhoto.getDrawable() != null) {
                        // The cast assumes Glide left a BitmapDrawable. Any other drawable type
                        // throws ClassCastException, which the catch below turns into a toast.
                        final BitmapDrawable drawable = (BitmapDrawable) mVCurPhoto.getDrawable();
                        if (drawable != null) {
                            final Bitmap bitmap = drawable.getBitmap();
                            if (bitmap != null) {
                                final int width = bitmap.getWidth();
                                final int height = bitmap.getHeight();
                                // The result has the same pixel size as the decoded bitmap, so the
                                // watermark and tags are placed in image pixels, not screen
                                // pixels.
                                Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                if (result == null) {
                                    Toast.makeText(mContext, "内存不足 code: 000", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Clears no paint flags and adds anti-aliasing and bitmap
                                // filtering to every draw on this canvas.
                                PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                                Canvas canvas = new Canvas(result);
                                canvas.setDrawFilter(pfd);
                                canvas.drawBitmap(bitmap, 0, 0, null);
                                // The watermark is drawn only when the login initial data has a
                                // non-empty watermark setting.
                                if (!TextUtils.isEmpty(LoginPrefs.getInstance(mContext).getInitialData().watermark)) {
                                    canvas.save();
                                    Bitmap printer;

                                    // A photo owned by the logged-in user gets that user's current
                                    // watermark. Anyone else's photo gets one built from the
                                    // item's inNumber and userName.
                                    if (!TextUtils.isEmpty(mDataList.get(position).userId) && mDataList.get(position).userId.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
                                        printer = PrinterUtil.getCurrentPrinterBitmap(mContext);
                                    } else {
                                        printer = PrinterUtil.getCurrentPrinterBitmap(mContext, "1", mDataList.get(position).inNumber, mDataList.get(position).userName, true);
                                    }
                                    if (BitmapUtil.checkBitmapValid(printer)) {
                                        // 水印按图片宽度与屏幕宽度之比缩放，绘制在左下角
                                        float scale = width * 1.0f / DisplayUtil.getScreenWidth(mContext);
                                        Rect srcRect = new Rect(0, 0, printer.getWidth(), printer.getHeight());
                                        Rect dstRect = new Rect();
                                        dstRect.left = 0;
                                        dstRect.right = (int) (dstRect.left + printer.getWidth() * scale);
                                        dstRect.bottom = height - 0;
                                        dstRect.top = dstRect.bottom - (int) (scale * printer.getHeight());
                                        canvas.drawBitmap(printer, srcRect, dstRect, null);
                                    }
                                    canvas.restore();
                                }
                                // Tags are drawn only when the item has any. The layer is rendered
                                // to an ARGB_4444 bitmap to save memory.
                                if (mVTag != null) {
                                    canvas.save();
                                    Item adapterData = mDataList.get(position);
                                    if (mVTag instanceof TagLayer && adapterData != null && adapterData.tags != null && adapterData.tags.size() > 0) {
                                        final Bitmap bt = BitmapUtil.convertViewToBitmap(mVTag, Bitmap.Config.ARGB_4444);
                                        if (bt == null) {
                                            Toast.makeText(mContext, "内存不足 code: 222 " + mVTag.getWidth() + ", " + mVTag.getHeight(), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // The layer was sized in onLoadingComplete to the image as
                                        // fitted on screen, so the image width divided by the
                                        // layer width scales it back to image pixels. For example,
                                        // 2160 divided by 1080 gives 2. The layer is drawn from
                                        // the top-left corner.
                                        float scale = bitmap.getWidth() * 1.0f / bt.getWidth();
                                        canvas.scale(scale, scale);
                                        canvas.drawBitmap(bt, 0, 0, null);
                                    }
                                    canvas.restore();
                                }
                                // Each early return above skips the callback, so nothing is saved
                                // in those cases.
                                if (callback != null) {
                                    callback.onBitmapGenerate(result);
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "内存不足 code: 333， 建议过会儿再下~", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    /**
     * Composes the bitmap for the position, then writes it asynchronously to a fresh download
     * path. Only a successful write shows the success toast and registers the file in the media
     * database under the download folder and file name.
     */
    private void savePhoto(int position, final String prefix) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), prefix}, this, changeQuickRedirect, false, 8783, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), prefix}, this, changeQuickRedirect, false, 8783, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        getPhotoBitmap(position, new GenerateBitmapCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBitmapGenerate(Bitmap bitmap) {
                if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 8797, new Class[]{Bitmap.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 8797, new Class[]{Bitmap.class}, Void.TYPE);
                    return;
                }
                String pictureFolder = InFolder.FOLDER_PHOTO_DOWNLOAD;
                mDownloadPhotoPath = InFolder.getPhotoDownloadPath();
                final String pictureName = InFolder.getFileName(mDownloadPhotoPath);
                FileStore.instance().storeAsync(mDownloadPhotoPath, bitmap, new FileStore.OnStoreListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onDone(boolean successful) {
                        if (PatchProxy.isSupport(new Object[]{new Byte(successful ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8798, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Byte(successful ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8798, new Class[]{Boolean.TYPE}, Void.TYPE);
                            return;
                        }
                        if (successful && mContext instanceof FriendPhotoViewPagerActivity) {
                            ToastUtil.showTextShort(mContext, R.string.friend_photo_viewpager_download_origin_succeed);
                            mContext.insertMediaDB(mContext, pictureFolder, pictureName);
                        }
                    }
                });
            }
        });
    }

    /**
     * Draws the given view at its measured size into an ARGB_8888 bitmap and stores it like
     * savePhoto. The toast is shown before storing, and the media database insert runs without
     * checking the write result.
     */
    private void saveSync(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8784, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 8784, new Class[]{View.class}, Void.TYPE);
            return;
        }
        Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        String pictureFolder = InFolder.FOLDER_PHOTO_DOWNLOAD;
        mDownloadPhotoPath = InFolder.getPhotoDownloadPath();
        final String pictureName = InFolder.getFileName(mDownloadPhotoPath);
        FileStore.instance().storeAsync(mDownloadPhotoPath, bitmap, new FileStore.OnStoreListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDone(boolean successful) {
                if (PatchProxy.isSupport(new Object[]{new Byte(successful ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8786, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(successful ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8786, new Class[]{Boolean.TYPE}, Void.TYPE);
                } else if (mContext instanceof FriendPhotoViewPagerActivity) {
                    mContext.insertMediaDB(mContext, pictureFolder, pictureName);
                }
            }
        });
    }



    /**
     * Captures the page position when the page is inflated and forwards it to the outside listener
     * on click.
     */
    private class ItemOnClickListener implements View.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        private int position;

        public ItemOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View arg0) {
            if (PatchProxy.isSupport(new Object[]{arg0}, this, changeQuickRedirect, false, 8800, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{arg0}, this, changeQuickRedirect, false, 8800, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (mOnItemPageClickListener != null) {
                mOnItemPageClickListener.onItemClick(position);
            }
        }
    }

    /**
     * onTagShowHide is called only after a zoom change sets tag visibility, not from
     * switchShowTag.
     */
    public interface OnItemPageClickListener {
        void onItemClick(int position);

        void onTagShowHide();
    }

    /**
     * url is used for the preview load and as the fallback for url_origin. tags feed the TagLayer.
     * userId is compared with the logged-in id, and userName and inNumber go into the watermark.
     */
    public static class Item {

        public String url;
        public String url_bak;
        public String url_origin;
        public String name;
        public List<TagBean> tags;
        public int progress;
        public String userId;
        public String userName;
        public String inNumber;

    }

    /**
     * After a bitmap is shown, fits it into the page view with Matrix.ScaleToFit.CENTER. The
     * page's TagLayer is then sized to the fitted image so that tag positions line up with the
     * picture.
     */
    public class AnimateFirstDisplayListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View mItemView;
        private Item mItem;
        private int mPosition;

        public AnimateFirstDisplayListener(View itemView, Item item, int position) {
            mItemView = itemView;
            mItem = item;
            mPosition = position;
        }

        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (PatchProxy.isSupport(new Object[]{imageUri, view, loadedImage}, this, changeQuickRedirect, false, 8799, new Class[]{String.class, View.class, Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{imageUri, view, loadedImage}, this, changeQuickRedirect, false, 8799, new Class[]{String.class, View.class, Bitmap.class}, Void.TYPE);
                return;
            }
            // A null bitmap leaves the tag layer as it was.
            if (loadedImage == null) {
                return;
            }
            ImageView imageView = (ImageView) view;
            int vw = imageView.getWidth();
            int vh = imageView.getHeight();
            // A view not yet measured reports 0, so the screen size is used, since the page fills
            // the pager.
            if (vw == 0 || vh == 0) {
                vw = DisplayUtil.getScreenWidth(mContext);
                vh = DisplayUtil.getScreenHeight(mContext);
            }
            TagLayer tagLayer = (TagLayer) mItemView.findViewById(R.id.tag_layer);
            final int width = loadedImage.getWidth();
            final int height = loadedImage.getHeight();
            RectF src = new RectF(0, 0, width, height);
            RectF dst = new RectF(0, 0, vw, vh);

            final Matrix m = new Matrix();
            m.reset();
            m.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

            final float scale = PasterObject.getScale(m);
            PasterObject.getTranslate(m);
            // A 2000 by 1000 image in a 1080 by 1920 view fits at scale 0.54, so the layer becomes
            // 1080 by 540.
            final int realw = (int) (width * scale);
            final int realh = (int) (height * scale);
            ViewGroup.LayoutParams params = tagLayer.getLayoutParams();
            params.width = realw;
            params.height = realh;
            tagLayer.setLayoutParams(params);
            // Old tags are cleared before re-adding, so a page shown twice does not stack two sets
            // of tags.
            tagLayer.clear();
            if (mItem.tags != null) {
                TagHelper.tag(mContext, mItem.tags, tagLayer, realw, realh);
            }
            // All pages share the adapter's one tag listener, and the shared flag decides whether
            // the freshly filled layer is shown.
            tagLayer.setOnTagActionListener(mOnTagActionListener);
            if (mIsShowTag) {
                tagLayer.setVisibility(View.VISIBLE);
            } else {
                tagLayer.setVisibility(View.GONE);
            }
        }
    }


}
