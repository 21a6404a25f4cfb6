/*
 * Feeds a RecyclerView timeline of the user's own diary from the shared list mItems. The list
 * mixes photo posts, uploads in progress, a visitor notice, a template guide, a local-gallery
 * suggestion row, weather rows and an empty placeholder. getBasicItemType maps each element to a
 * numeric view type, onCreateBasicItemViewHolder inflates the matching layout and holder, and
 * onBindBasicItemView hands each row to one handle method per kind. Rows come from the public add,
 * insert and remove methods, from a worker thread that screens gallery photos and passes its
 * result through mUIHandler, and from EventBus privacy events. Clicks open photo detail, tag
 * detail, privacy settings or the publish screen, or retry or cancel an upload.
 */
package com.bellaza.infashion.diary.mine.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener;
import com.bellaza.infashion.diary.DiaryUtils;
import com.bellaza.infashion.diary.R;
import com.bellaza.infashion.diary.bean.BeanTimelineBase;
import com.bellaza.infashion.diary.bean.BeanTimelineGuide;
import com.bellaza.infashion.diary.bean.BeanTimelineList;
import com.bellaza.infashion.diary.bean.BeanTimelineSystemGallery;
import com.bellaza.infashion.diary.bean.BeanTimelineVisitor;
import com.bellaza.infashion.diary.bean.BeanTimelineWeather;
import com.bellaza.infashion.diary.mine.DiaryCoreFragment;
import com.bellaza.infashion.diary.zoom.recyclerview.ZoomRecyclerViewAdapter;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.bean.BeanPhotoDetail;
import com.bellaza.infashion.lib.bean.BeanVisitorsData;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.busevent.ChangePhotoNumberEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshPhotoPrivacyEvent;
import com.bellaza.infashion.lib.component.tag.TagResourceFinder;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.photoquery.PhotoBean;
import com.bellaza.infashion.lib.function.photoquery.PhotoQueryUtil;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.singleinstance.prefs.DiaryGuidePrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.view.RoundProgressBar;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.likeview.LikeButtonView;
import com.bellaza.infashion.lib.widget.nine.InNineListCellLayout;
import com.bellaza.infashion.lib.widget.tag.TagBean;
import com.bellaza.infashion.lib.widget.tag.TagHelper;
import com.bellaza.infashion.lib.widget.tag.TagLayer;
import com.bellaza.infashion.visitor.VisitorEntry;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener for the timeline container, the retry logo and the cancel cross,
 * and onClick tells them apart by view id. The constructor registers the adapter on the default
 * EventBus, so unregistEvent must be called to drop that registration.
 */
public class DiaryTimelineAdapter extends ZoomRecyclerViewAdapter implements View.OnClickListener {
    /**
     * Number of thumbnail slots built once per gallery holder. A row with more photos than this
     * shows only the first ten, because holder.photos has no view at a higher index and the bind
     * loop skips null slots.
     */
    public static final int COUNT_GALLERY_SIZE = 10;
    /**
     * Backing list for every row. Its index is the adapter position used by getBasicItemType,
     * onBindBasicItemView and the click lookups. It is public and getItems returns it as is, so
     * outside code edits this same list and must refresh the adapter itself.
     */
    public List<BeanTimelineBase> mItems;
    private LayoutInflater mInflater;
    private DiaryUtils mDiaryUtils;
    /**
     * Gallery thumbnail side and horizontal margin in pixels, converted from 160 and 10
     * density-independent units.
     */
    private int mPhotoWidth, mPhotoPadding;
    private Resources mResources;
    private String mMonthText;
    private String[] mMonths;
    /**
     * Shared privacy icons. Every bind resets their bounds to the minimum size before attaching
     * them to a label, so all rows draw them at the same size.
     */
    private Drawable mOnlyMyself, mPrivacy;
    private String mUserId;

    /**
     * Values of BeanTimelinePhoto.is_private that the bind methods recognise. The two friend
     * levels share one icon and differ only in the label text set on normal rows.
     */
    private static final String PRIVACY_PUBLIC = "0";
    private static final String PRIVACY_MYSELF = "1";
    private static final String PRIVACY_FRIENDS = "2";
    private static final String PRIVACY_FRIENDS_EXCEPT = "3";
    /**
     * Status texts and the retry icon for upload rows, read once here so binding does not load
     * resources per row.
     */
    private String mTextSuccess;
    private String mTextRetry;
    private String mTextLoading;
    private Drawable mDrawableReload;

    /**
     * Loads every string, drawable and colour once. Field initializers such as mRegisted = false
     * and mUIHandler run after super and before this body. On a new adapter the registration check
     * below therefore finds false and registers it, and the handler is already built on the
     * constructing thread.
     */
    public DiaryTimelineAdapter(Activity activity) {
        super(activity);

        mInflater = LayoutInflater.from(activity);
        mDiaryUtils = new DiaryUtils(BaseApplication.getInstance());
        // Sizes for the gallery slots created in onCreateBasicItemViewHolder for type 23.
        mPhotoWidth = DisplayUtil.getValueByDensity(mActivity, 160);
        mPhotoPadding = DisplayUtil.getValueByDensity(mActivity, 10);
        mItems = new ArrayList<BeanTimelineBase>();
        mResources = activity.getResources();
        mOnlyMyself = mResources.getDrawable(R.drawable.diary_photo_detail_privacy_myself_icon);
        mPrivacy = mResources.getDrawable(R.drawable.diary_photo_detail_privacy_friend_icon);
        mMonthText = mResources.getString(R.string.diary_text_month);
        mMonths = mResources.getStringArray(R.array.text_month);
        mTextSuccess = mResources.getString(R.string.global_no_network_text_upload_success);
        mTextRetry = mResources.getString(R.string.global_no_network_text_upload_retry);
        mTextLoading = mResources.getString(R.string.global_no_network_text_upload_loading);
        mDrawableReload = mResources.getDrawable(R.drawable.common_button_reupload);
        mColorIndicatorEmpty = mActivity.getResources().getColor(R.color.diary_template_indicator_empty);
        mColorIndicatorFill = mActivity.getResources().getColor(R.color.diary_template_indicator_fill);
        // Today's date in the fragment's shared date format, computed once. It is not refreshed
        // while the adapter lives.
        mDateToday = DiaryCoreFragment.sDateFormat.format(new Date());
        // Registration lets onEventMainThread receive FriendRefreshPhotoPrivacyEvent. The flag
        // lets unregistEvent unregister only after a registration.
        if (!mRegisted) {
            EventBus.getDefault().register(this);
            mRegisted = true;
        }
    }

    /**
     * Called by playUploadSuccessAnimation when a finished upload's slide-in ends. It may stay
     * null, in which case the end of the animation reports nothing.
     */
    private OnUploadSuccessListener mOnUploadSuccessListener;

    public void setOnUploadSuccessListener(OnUploadSuccessListener listener) {
        mOnUploadSuccessListener = listener;
    }

    /**
     * Gives the base adapter's footer loading strip a fixed background colour.
     */
    @Override
    protected void setFooterItem(ZoomRecyclerViewAdapter.FooterViewHolder holder) {
        holder.mLLWaiting.setBackgroundResource(R.color.rcolor_ececec_100);
    }

    /**
     * The user id goes into the photo-detail, gallery and privacy intents. goToPhotoDetail and
     * goToGallery do nothing while it is empty, so it must be set before those clicks work. The
     * full refresh rebinds rows that read it.
     */
    public void setUserInfo(String userId) {
        mUserId = userId;
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first visitor row in mItems, or -1 when there is none or the list
     * is null. addVisitorEntry uses it to find the row whose data it replaces.
     */
    public int getVisitor() {
        int visitorPosition = -1;
        if (mItems != null) {
            final int size = mItems.size();
            for (int i = 0; i < size; i++) {
                if (mItems.get(i) instanceof BeanTimelineVisitor) {
                    visitorPosition = i;
                    break;
                }
            }
        }

        return visitorPosition;
    }

    //最新访客记录
    public boolean mHasGuide = false; //是否有向导
    /**
     * mHasGuide, declared above, is set by either guide kind and cleared by either remove method.
     * handleNormalByCount reads it together with mVisitorVisible to choose the decorations of the
     * first posts. mVisitorAdded means a visitor row exists in mItems; mVisitorVisible means its
     * message is drawn.
     */
    public boolean mVisitorAdded = false; //访客是否被添加到列表中
    public boolean mVisitorVisible = false; //访客是否显示
    /**
     * Last visitor count applied. addVisitorEntry compares new counts with it, so an unchanged
     * count causes no refresh.
     */
    private String mVisitorNumber;
    /**
     * The first call always inserts a visitor row at index 0 and shows it. Later calls act only
     * when the count changes. A new non-empty count replaces the row's data and shows it again. An
     * empty count after a non-empty one hides the message but leaves the row in place. Example:
     * counts "3", "3", "5", "" give insert, nothing, update, hide.
     */
    public void addVisitorEntry(BeanVisitorsData visitor) {
        if (!mVisitorAdded) {
            //无访客
            mVisitorNumber = visitor.count;
            BeanTimelineVisitor beanTimelineVisitor = new BeanTimelineVisitor();
            beanTimelineVisitor.data = visitor;
            mItems.add(0, beanTimelineVisitor);
            mVisitorAdded = true;
            mVisitorVisible = true;
            notifyDataSetChanged();
        } else if (!TextUtils.isEmpty(visitor.count) && !visitor.count.equals(mVisitorNumber)) {
            //有访客, 并且访客数量有变化
            mVisitorNumber = visitor.count;
            final int visiorPosition = getVisitor();
            if (visiorPosition != -1) {
                BeanTimelineBase timelineBase = mItems.get(visiorPosition);
                if (timelineBase instanceof BeanTimelineVisitor) {
                    ((BeanTimelineVisitor)timelineBase).data = visitor;
                    mVisitorAdded = true;
                    mVisitorVisible = true;
                    notifyDataSetChanged();
                }
            }
        } else if (TextUtils.isEmpty(visitor.count) && !TextUtils.isEmpty(mVisitorNumber)) {
            //清空访客
            mVisitorNumber = visitor.count;
            hideVisitorEntry(false);
        }
    }

    /**
     * Inserts the template guide row and records a statistics event. When a visitor row exists,
     * the position becomes 1, directly under it, whatever the caller passed. When the guide has
     * images, a final page is appended that reuses the first image's url, carries more_play_url as
     * protocol and the "Varnel" desc. handleGuide sees that trailing page and adds no second one.
     * Example: 2 images become 3.
     */
    public void addGuide(int position, BeanTimelineGuide guide) {
        mHasGuide = true;
        //播放记录统计
        StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_my_inDiary_recplay);
        if (mVisitorAdded) {
            position = 1;
        }
        if (guide.images != null && guide.images.size() > 0) {
            BeanTimelineGuide.BeanTimelineImage image = guide.images.get(0);
            BeanTimelineGuide.BeanTimelineImage nowImage = new BeanTimelineGuide.BeanTimelineImage();
            nowImage.url = image.url;
            nowImage.protocol = guide.more_play_url;
            nowImage.desc = "Varnel";

            guide.images.add(nowImage);
        }
        mItems.add(position, guide);
        notifyDataSetChanged();
    }

    /**
     * Screens the gallery photos off the main thread and inserts the suggestion row only if at
     * least one passes. The position becomes 1 when a visitor row exists. No row is added when
     * photoBeans is null or empty, when no photo passes, or when screening throws.
     */
    public void addGuideSystemGallery(final PhotoQueryUtil photoQueryUtil, int position, final BeanTimelineSystemGallery guide) {
        if (mVisitorAdded) {
            position = 1;
        }
        final int insertPosition = position;
        // Sampling and recognition of every photo run on this worker thread; the row's insert and
        // the list refresh go through mUIHandler. Exceptions are printed and dropped, so a failure
        // adds no row.
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (guide.photoBeans != null && guide.photoBeans.size() > 0) {
                    try {
                        photoQueryUtil.setShowedPhotos(guide.photoBeans);
                        List<PhotoBean> photoBeans = new ArrayList<PhotoBean>();
                        // bitmapFilters is filled in step with the kept photos. Once the row is
                        // inserted, index i of photoBeans and of bitmapFilters describe the same
                        // photo, and the bind code relies on that pairing.
                        guide.bitmapFilters = new ArrayList<DiaryUtils.FilterBitmapInfo>();
                        final int size = guide.photoBeans.size();
                        //只显示可滤镜分类的图片
                        for (int i = 0; i < size; i++) {
                            PhotoBean photoBean = guide.photoBeans.get(i);
                            String path = "file://" + photoBean.getPath();
                            final Bitmap bitmap = mDiaryUtils.getSample(path);
                            // A photo is kept only when its sample decodes to a valid bitmap and
                            // mappingCategory reports success. A photo that fails either check is
                            // left out of both lists.
                            if (BitmapUtil.checkBitmapValid(bitmap)) {
                                String result = mDiaryUtils.getRecognizeResult(bitmap);
                                final DiaryUtils.FilterBitmapInfo filterBitmapInfo = mDiaryUtils.mappingCategory(bitmap, result);
                                if (filterBitmapInfo.success) {
                                    photoBeans.add(photoBean);
                                    guide.bitmapFilters.add(filterBitmapInfo);
                                }
                            }
                        }
                        //在最前面插入发布入口, 使用第一张图片
                        final int sizeNew = photoBeans.size();
                        if (sizeNew > 0) {
                            // The entry cell placed at index 0 is a new PhotoBean named "Varnel"
                            // whose path is the first kept photo's path. It is paired with an
                            // empty FilterBitmapInfo so both lists keep equal length. Example: 4
                            // photos with 3 kept give lists of 4, with the entry cell first.
                            PhotoBean nowPhotoBean = new PhotoBean();
                            DiaryUtils.FilterBitmapInfo nowFilterBitmapInfo = new DiaryUtils.FilterBitmapInfo();
                            nowPhotoBean.setName("Varnel");
                            nowPhotoBean.setPath(photoBeans.get(0).getPath());


                            photoBeans.add(0, nowPhotoBean);
                            guide.bitmapFilters.add(0, nowFilterBitmapInfo);
                            guide.photoBeans = photoBeans;
                            // The gallery row is inserted into mItems on the adapter's thread,
                            // posted before message 1, so the refresh that message triggers
                            // already sees it.
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mItems.add(insertPosition, guide);
                                    mHasGuide = true;
                                }
                            });
                            mUIHandler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * built the adapter. Only message 1 is handled: it records a statistics event and refreshes
     * every row after the worker thread has queued its insert. Exceptions in that step are printed
     * and dropped.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                        try {
                            //系统相册播放记录统计
                            StatisticsUtil.Umeng.onEvent(R.string.um_my_inDiary_recpic);
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    break;
            }
        }
    };

    /**
     * Inserts a weather row at the given index without notifying the RecyclerView. The caller must
     * refresh afterwards for the row to appear.
     */
    public void addWeather(int position, BeanTimelineWeather weather) {
        mItems.add(position, weather);
    }

    /**
     * Appends photo rows and refreshes; a null list changes nothing. With reset, mItems is cleared
     * except for the visitor row and one row still being published (idNine set, no server id),
     * visitor first. The scan overwrites its pick on each match, so only the last matching row
     * survives. Example: [visitor, uploading, A, B] reset with [C] gives [visitor, uploading, C].
     * mHasGuide is not changed here.
     */
    public void addItems(List<BeanTimelineList.BeanTimelinePhoto> items, boolean reset) {
        if (items != null) {
            if (reset) {
                //保留正在发布的图片和访客
                BeanTimelineList.BeanTimelinePhoto publishItem = null;
                BeanTimelineVisitor visitorItem = null;
                final int size = mItems.size();
                for (int i = 0; i < size; i++) {
                    if (mItems.get(i) instanceof BeanTimelineList.BeanTimelinePhoto) {
                        BeanTimelineList.BeanTimelinePhoto photoItem = (BeanTimelineList.BeanTimelinePhoto)mItems.get(i);
                        // handleLoading sets idNine to 0 once an upload reaches 100%, so a
                        // finished upload no longer counts as pending here and is dropped by a
                        // reset.
                        if (photoItem.idNine != 0l && TextUtils.isEmpty(photoItem.id)) {
                            publishItem = photoItem;
                        }
                    } else if (mItems.get(i) instanceof BeanTimelineVisitor) {
                        visitorItem = (BeanTimelineVisitor)mItems.get(i);
                    }
                }

                mItems.clear();
                if (visitorItem != null) {
                    mItems.add(0, visitorItem);
                }
                if (publishItem != null) {
                    mItems.add(publishItem);
                }
            }
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it bypass the adapter's
     * notifications.
     */
    public List<BeanTimelineBase> getItems() {
        return mItems;
    }

    /**
     * Collects the photo rows into a new list in display order. Visitor, guide, gallery and
     * weather rows are skipped.
     */
    public List<BeanTimelineList.BeanTimelinePhoto> getPhotoItems() {
        List<BeanTimelineList.BeanTimelinePhoto> photoItems = new ArrayList<BeanTimelineList.BeanTimelinePhoto>();
        final int size = mItems.size();
        for (int i = 0; i < size; i++) {
            if (mItems.get(i) instanceof BeanTimelineList.BeanTimelinePhoto) {
                photoItems.add((BeanTimelineList.BeanTimelinePhoto)mItems.get(i));
            }
        }

        return photoItems;
    }

    /**
     * Adds a photo row at index in mItems and reports one insertion to the RecyclerView at index +
     * 1, not a full refresh.
     */
    public void insertItem(int index, BeanTimelineList.BeanTimelinePhoto beanTimelinePhoto) {
        mItems.add(index, beanTimelinePhoto);
        notifyItemInserted(index + 1);
    }

    /**
     * Writes city and weather onto every photo row, then refreshes. handleNormalByCount shows them
     * only on the row at position 0 and only when no guide is present, so the values on other rows
     * are not drawn.
     */
    public void setWeatherAndLocation(String city, String weather) {
        int size = mItems.size();
        for (int i = 0; i < size; i++) {
            if (mItems.get(i) instanceof BeanTimelineList.BeanTimelinePhoto) {
                ((BeanTimelineList.BeanTimelinePhoto) mItems.get(i)).city = city;
                ((BeanTimelineList.BeanTimelinePhoto) mItems.get(i)).now = weather;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Splits a date string in the fragment's shared format into [day, month label]. The day is
     * zero-padded to two digits: 7 gives "07" and 15 stays "15". The month is the text_month entry
     * at Calendar.MONTH, which counts from 0, followed by the month suffix. A string that does not
     * parse leaves both entries null, and the bind code then sets null text.
     */
    private String[] prepareDate(String date) {
        String[] dateArray = new String[2];
        try {
            Date dateObj = DiaryCoreFragment.sDateFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateObj);
            int index = calendar.get(Calendar.MONTH);
            String month = mMonths[index] + mMonthText;
            int dayInt = calendar.get(Calendar.DAY_OF_MONTH);
            String day = String.valueOf(dayInt);
            if (dayInt < 10) {
                day = "0" + day;
            }
            dateArray[0] = day;
            dateArray[1] = month;
        } catch (Exception e) {
        }
        return dateArray;
    }

    /**
     * Keeps the visitor row in mItems and only stops handleVisitor from drawing its message.
     * Passing true also forgets the stored count, so the next non-empty count from addVisitorEntry
     * shows the message again even if it equals the old one. With false, that same count is
     * ignored.
     */
    public void hideVisitorEntry(boolean empty) {
        mVisitorVisible = false;
        if (empty) {
            mVisitorNumber = "";
        }
        notifyDataSetChanged();
    }

    /**
     * Removes only the first gallery suggestion row. It clears mHasGuide even when none was found
     * or a template guide row remains. It does not notify; the close click that calls it refreshes
     * afterwards.
     */
    public void removeGuideSystemGallery() {
        int deletePosition = -1;
        if (mItems != null) {
            final int size = mItems.size();
            for (int i = 0; i < size; i++) {
                BeanTimelineBase item = mItems.get(i);
                if (item instanceof BeanTimelineSystemGallery) {
                    deletePosition = i;
                    break;
                }
            }

            if (deletePosition != -1) {
                mItems.remove(deletePosition);
            }
        }

        mHasGuide = false;
    }

    /**
     * Same as removeGuideSystemGallery for the template guide: it removes the first match, clears
     * the shared mHasGuide and leaves notifying to the caller.
     */
    public void removeGuide() {
        int deletePosition = -1;
        if (mItems != null) {
            final int size = mItems.size();
            for (int i = 0; i < size; i++) {
                BeanTimelineBase item = mItems.get(i);
                if (item instanceof BeanTimelineGuide) {
                    deletePosition = i;
                    break;
                }
            }

            if (deletePosition != -1) {
                mItems.remove(deletePosition);
            }
        }

        mHasGuide = false;
    }

    /**
     * Compares the weather text exactly against six fixed words, each tied to one icon. Any other
     * text, including text that merely contains one of them, returns null, and the callers then
     * set no icon.
     */
    private Drawable getWeatherIcon(String weatherString) {
        Drawable drawableLeft = null;

        if ("雨".equals(weatherString)) {
            drawableLeft = mResources.getDrawable(R.drawable.diary_icon_timeline_weather_rainy);
        } else if ("霾".equals(weatherString)) {
            drawableLeft = mResources.getDrawable(R.drawable.diary_icon_timeline_weather_frogy);
        } else if ("晴".equals(weatherString)) {
            drawableLeft = mResources.getDrawable(R.drawable.diary_icon_timeline_weather_sunny);
        } else if ("雪".equals(weatherString)) {
            drawableLeft = mResources.getDrawable(R.drawable.diary_icon_timeline_weather_snowy);
        } else if ("沙尘".equals(weatherString)) {
            drawableLeft = mResources.getDrawable(R.drawable.diary_icon_timeline_weather_dusty);
        } else if ("阴".equals(weatherString)) {
            drawableLeft = mResources.getDrawable(R.drawable.diary_icon_timeline_weather_cloudy);
        }

        return drawableLeft;
    }

    /**
     * Builds the holder for a view type: 10 empty placeholder, 21 template guide, 22 weather, 23
     * gallery suggestion, 24 visitor, 31 and above an upload row, and any other type a normal
     * post. For photo rows the last digit is the number of photo cells added to the nine-cell
     * layout. 11 or 31 give one cell, 19 or 39 give nine, and unlisted types default to one.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == 10) {
            View itemView = mInflater.inflate(R.layout.diary_timeline_no_data, parent, false);
            holder = new NoResultViewHolder(itemView);
        } else if(viewType >= 31) {
            View itemView;
            int count = 1;
            if (viewType == 31) {
                count = 1;
            } else if(viewType == 32){
                count = 2;
            } else if(viewType == 33){
                count = 3;
            } else if(viewType == 34){
                count = 4;
            } else if(viewType == 35){
                count = 5;
            } else if(viewType == 36){
                count = 6;
            } else if(viewType == 37){
                count = 7;
            } else if(viewType == 38){
                count = 8;
            } else if(viewType == 39){
                count = 9;
            }
            itemView = mInflater.inflate(R.layout.diary_timeline_loading, parent, false);
            holder = new LoadingViewHolder(itemView);
            //暂时不能显示占位图
            ((LoadingViewHolder)holder).vLogo.setVisibility(View.INVISIBLE);
            ((LoadingViewHolder)holder).tvLoadingText.setVisibility(View.INVISIBLE);
            for (int i = 0; i < count; i++) {
                // Inflating with a null parent drops the layout parameters of the cell's XML root,
                // leaving sizing to the nine-cell layout that receives it through addCell.
                View cell = mInflater.inflate(R.layout.diary_layout_item_timeline, null, false);
                ((LoadingViewHolder)holder).inlclTimeline.addCell(cell);
            }
        } else if (viewType == 21) {
            View itemView = mInflater.inflate(R.layout.diary_timeline_guide_new, parent, false);
            holder = new GuideViewHolder(itemView);
        } else if (viewType == 23) {
            View itemView = mInflater.inflate(R.layout.diary_timeline_guide_system_gallery, parent, false);
            holder = new GuideSystemGalleryViewHolder(itemView);
            //添加幅图片
            final int sizeGallery = COUNT_GALLERY_SIZE;
            // Ten square slots are created once and stored by index in holder.photos. Binding only
            // toggles their visibility and content; it never adds or removes slots.
            for (int i = 0; i < sizeGallery; i++) {
                View vGuideContainer = mInflater.inflate(R.layout.diary_timeline_item_guide, null, false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mPhotoWidth, mPhotoWidth);
                layoutParams.setMargins(mPhotoPadding, 0, mPhotoPadding, 0);
                vGuideContainer.setLayoutParams(layoutParams);
                ((GuideSystemGalleryViewHolder)holder).photos.put(i, vGuideContainer);
                ((GuideSystemGalleryViewHolder)holder).llGallery.addView(vGuideContainer);
            }
        } else if (viewType == 22) {
            View itemView = mInflater.inflate(R.layout.diary_timeline_weather, parent, false);
            holder = new WeatherViewHolder(itemView);
        } else if (viewType == 24) {
            // The VisitorEntry wraps the holder's message layout once per holder. handleVisitor
            // gives it the row's data on each bind.
            View itemView = mInflater.inflate(R.layout.diary_timline_item_visitor, parent, false);
            holder = new VisitorViewHolder(itemView);
            ((VisitorViewHolder)holder).visitorEntry = new VisitorEntry(mActivity, ((VisitorViewHolder)holder).llMessage);
        } else {
            int count = 1;
            if(viewType == 11){
                count = 1;
            } else if(viewType == 12){
                count = 2;
            } else if(viewType == 13){
                count = 3;
            } else if(viewType == 14){
                count = 4;
            } else if(viewType == 15){
                count = 5;
            } else if(viewType == 16){
                count = 6;
            } else if(viewType == 17){
                count = 7;
            } else if(viewType == 18){
                count = 8;
            } else if(viewType == 19){
                count = 9;
            }

            // Normal post row: one layout, filled with as many photo cells as the type's last
            // digit asks for.
            View itemView = mInflater.inflate(R.layout.diary_core_item_timeline_type_normal, parent, false);
            holder = new ItemViewHolder(itemView);
            for (int i = 0; i < count; i++) {
                View cell = mInflater.inflate(R.layout.diary_layout_item_timeline, null, false);
                ((ItemViewHolder)holder).inlclTimeline.addCell(cell);
            }
        }

        return holder;
    }

    /**
     * Looks the row up again by position and casts it to the bean class that getBasicItemType tied
     * to this type. Photo rows whose multi_photo is null or empty skip their handler.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
        BeanTimelineBase item = mItems.get(position);

        switch (getBasicItemType(position)) {
            case 10:
                BeanTimelineList.BeanTimelinePhoto itemNoData = (BeanTimelineList.BeanTimelinePhoto)item;
                NoResultViewHolder noResultViewHolder = (NoResultViewHolder)viewHolder;
                handleNoResult(noResultViewHolder, itemNoData);
                break;
            case 21:
                BeanTimelineGuide itemGuide = (BeanTimelineGuide)item;
                GuideViewHolder guideViewHolder = (GuideViewHolder)viewHolder;
                // Errors while binding the guide are printed and swallowed, so the list keeps
                // scrolling even if that row is only partly bound.
                try {
                    handleGuide(guideViewHolder, itemGuide);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 22:
                BeanTimelineWeather itemWeather = (BeanTimelineWeather)item;
                WeatherViewHolder weatherViewHolder = (WeatherViewHolder)viewHolder;
                handleWeather(weatherViewHolder, itemWeather);
                break;
            case 23:
                // The instanceof check skips binding when the holder given for type 23 belongs to
                // another class.
                if(viewHolder instanceof GuideSystemGalleryViewHolder){
                    BeanTimelineSystemGallery itemGuideSystemGallery = (BeanTimelineSystemGallery)item;
                    GuideSystemGalleryViewHolder guideSystemGalleryViewHolder = (GuideSystemGalleryViewHolder)viewHolder;
                    handleGuideSystemGallery(guideSystemGalleryViewHolder, itemGuideSystemGallery);
                }
                break;
            case 24:
                BeanTimelineVisitor itemVisitor = (BeanTimelineVisitor)item;
                VisitorViewHolder visitorViewHolder = (VisitorViewHolder)viewHolder;
                handleVisitor(visitorViewHolder, itemVisitor);
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39: {
                BeanTimelineList.BeanTimelinePhoto itemLoading = (BeanTimelineList.BeanTimelinePhoto)item;
                if(itemLoading.multi_photo != null && itemLoading.multi_photo.size() > 0) {
                    int count = itemLoading.multi_photo.size();
                    LoadingViewHolder loadingViewHolder = (LoadingViewHolder)viewHolder;
                    handleLoading(loadingViewHolder, position, itemLoading, count);
                }
                break;
            }
            default: {
                BeanTimelineList.BeanTimelinePhoto itemDefault = (BeanTimelineList.BeanTimelinePhoto)item;
                if(itemDefault.multi_photo != null && itemDefault.multi_photo.size() > 0) {
                    int count = itemDefault.multi_photo.size();
                    ItemViewHolder itemViewHolder = (ItemViewHolder)viewHolder;
                    handleNormalByCount(itemViewHolder, itemDefault, position, count);
                    // The timeline container sends its clicks to this adapter's onClick. onClick
                    // reads the post from the tag that handleNormalByCount sets at its end.
                    itemViewHolder.vTimeline.setOnClickListener(this);
                }
                break;
            }
        }
    }

    /**
     * Shared tag listener: a click on any tag opens that tag's detail screen by its id.
     */
    private TagLayer.OnTagActionListener mOnTagActionListener = new TagLayer.OnTagActionListener() {
        @Override
        public void onItemClick(TagBean bean) {
            gotoTagDetail(bean.id);
        }
    };

    /**
     * Opens the tag detail screen with the tag id as the "tag_id" extra.
     */
    private void gotoTagDetail(String tagId) {
        Class<?> cls = InConfig.InActivity.TAG_DETAIL.getActivityClass();
        Intent intent = new Intent(mActivity, cls);
        intent.putExtra("tag_id", tagId);
        InLauncher.startActivity(mActivity, intent);
    }

    /**
     * Turns server tag records into TagBean objects in the same order. It copies id, name and
     * coordinate box and picks an icon by tag type. direction "0" means not mirrored; any other
     * value, null included, sets isMirror. The list must not be null, so the bind code checks
     * tag_info first.
     */
    public List<TagBean> convertFromBusinessTag(final List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> tagInfos) {
        List<TagBean> list = new ArrayList<TagBean>();
        for (BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo tagInfo : tagInfos) {
            TagBean tag = new TagBean();
            tag.id = tagInfo.tag_id;
            tag.content = tagInfo.tag_name;
            tag.isMirror = !"0".equals(tagInfo.direction);//direction:是否镜像 0 不镜像 1镜像
            tag.x = tagInfo.coord.x;
            tag.y = tagInfo.coord.y;
            tag.w = tagInfo.coord.w;
            tag.h = tagInfo.coord.h;

            //add icon for tag
            tag.icon = TagResourceFinder.findIconDrawable(mActivity, tagInfo.type);

            list.add(tag);
        }
        return list;
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    /**
     * Photo rows report their own type through getType; going by onCreateBasicItemViewHolder, that
     * is 11–19 for normal and 31–39 for upload rows. Guide gives 21, weather 22, gallery 23 and
     * visitor 24. Any other bean falls back to 10, the empty placeholder.
     */
    @Override
    public int getBasicItemType(int position) {
        BeanTimelineBase item = mItems.get(position);

        return item instanceof BeanTimelineList.BeanTimelinePhoto
                ? ((BeanTimelineList.BeanTimelinePhoto) item).getType() :
                (item instanceof BeanTimelineGuide ? 21 :
                        (item instanceof BeanTimelineWeather ? 22 :
                                (item instanceof BeanTimelineSystemGallery ? 23 :
                                        (item instanceof BeanTimelineVisitor? 24 :
                                                10))));
    }

    //访客通知
    private void handleVisitor(VisitorViewHolder holder, BeanTimelineVisitor item) {
        // When the visitor is hidden, the row stays at its position in the list but its message
        // layout collapses with GONE.
        if (!mVisitorVisible) {
            holder.llMessage.setVisibility(View.GONE);
        } else {
            holder.llMessage.setVisibility(View.VISIBLE);
            holder.visitorEntry.setItem(item);
            holder.visitorEntry.showMessage();
        }
    }

    /**
     * Weather rows show city and weather text as given, with no icon lookup.
     */
    private void handleWeather(WeatherViewHolder holder, BeanTimelineWeather item) {
        holder.tvLocation.setText(item.city);
        //显示天气
        holder.tvWeather.setText(item.now);
    }

    /**
     * Binds the gallery suggestion: either the no-data view, or weather, today's date and the
     * thumbnail strip. Thumbnails other than the entry cell show the filtered bitmap when
     * optimizing is on and one exists, and the original otherwise. Every slot's click carries the
     * same path and filter lists to GoToPublish.
     */
    private void handleGuideSystemGallery(final GuideSystemGalleryViewHolder holder, final BeanTimelineSystemGallery item) {
        if (item.showNodata) {
            holder.vNoData.setVisibility(View.VISIBLE);
            holder.vGuide.setVisibility(View.GONE);
        } else {
            if (item.photoBeans != null && item.photoBeans.size() > 0) {
                holder.vNoData.setVisibility(View.GONE);
                holder.vGuide.setVisibility(View.VISIBLE);

                // Location and weather follow the same rules as the template guide: an empty city
                // leaves space, empty weather collapses, and an icon is added only for a matched
                // word.
                if (!TextUtils.isEmpty(item.city)) {
                    holder.tvLocation.setText(item.city);
                    holder.tvLocation.setVisibility(View.VISIBLE);
                } else {
                    holder.tvLocation.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(item.now)) {
                    holder.tvWeather.setText(item.now);
                    holder.tvWeather.setVisibility(View.VISIBLE);

                    Drawable drawableLeft = getWeatherIcon(item.now);
                    if (drawableLeft != null) {
                        drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
                        holder.tvWeather.setCompoundDrawables(drawableLeft, null, null, null);
                    }
                } else {
                    holder.tvWeather.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.new_photo_title)) {
                    holder.tvFrom.setText(item.new_photo_title);
                }


                // All slots are hidden before filling, so slots left over from a row with more
                // photos do not stay visible after recycling.
                for (int i = 0; i < COUNT_GALLERY_SIZE; i++) {
                    holder.photos.get(i).setVisibility(View.GONE);
                }
                if(item.photoBeans != null) {
                    //滤镜图片
                    final int size = item.photoBeans.size();
                    final List<String> paths = new ArrayList<String>();
                    final List<Integer> filters = new ArrayList<Integer>();
                    for (int i = 0; i < size; i++) {
                        PhotoBean photoBean = item.photoBeans.get(i);
                        if (!"Varnel".equals(photoBean.getName())) {
                            try {
                                String uriString = photoBean.getPath();
                                Uri uri = Uri.parse(uriString);
                                paths.add(uri.getPath());
                                // Index i reads the filter info paired with this photo, since the
                                // worker thread built both lists in step, entry cell included.
                                final DiaryUtils.FilterBitmapInfo filterBitmapInfo = item.bitmapFilters.get(i);
                                if (item.isOptimized) {//优化
                                    if(filterBitmapInfo != null && BitmapUtil.checkBitmapValid(filterBitmapInfo.bitmapFilter)) {
                                        filters.add(filterBitmapInfo.positionInC);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    for (int i = 0; i < size; i++) {
                        // holder.photos.get(i) is null for i of 10 or more, so photos past the
                        // slot count are skipped.
                        View vContainer = holder.photos.get(i);
                        if (vContainer != null) {
                            LikeButtonView buttonView = (LikeButtonView)vContainer.findViewById(R.id.likebtn_photo);
                            ImageView ivPhotoGallery = buttonView.getImageView();

                            PhotoBean photoBean = item.photoBeans.get(i);
                            // A new GoToPublish is attached per slot, but all share the same two
                            // lists. Any slot, the entry cell included, therefore publishes the
                            // whole set.
                            holder.photos.get(i).setOnClickListener(new GoToPublish(paths, filters));

                            //发布入口, 显示封面和标题
                            if ("Varnel".equals(photoBean.getName())) {
                                // The entry cell shows its cover and title overlay and loads its
                                // path from disk through Glide. That path is a copy of the first
                                // kept photo's path.
                                final View vCover = vContainer.findViewById(R.id.iv_cover);
                                final View vTitle = vContainer.findViewById(R.id.tv_title);
                                vCover.setVisibility(View.VISIBLE);
                                vTitle.setVisibility(View.VISIBLE);

                                String path = "file://" + photoBean.getPath();
                                Glide.with(mActivity).load(path).centerCrop()
                                        .placeholder(R.drawable.placeholder_test).transition(DrawableTransitionOptions.withCrossFade()).into(ivPhotoGallery);
                            } else {
                                try {
                                    // With optimizing on, a valid filtered bitmap is shown and the
                                    // like button's select animation plays; without one, the
                                    // original is shown if it is still valid. With optimizing off,
                                    // the original is used when valid. Errors are printed and
                                    // leave the slot as it was.
                                    final DiaryUtils.FilterBitmapInfo filterBitmapInfo = item.bitmapFilters.get(i);
                                    if (item.isOptimized) {//设置了"美化"功能
                                        if(filterBitmapInfo != null && BitmapUtil.checkBitmapValid(filterBitmapInfo.bitmapFilter)) {
                                            ivPhotoGallery.setImageBitmap(filterBitmapInfo.bitmapFilter);

                                            //播放动画
                                            buttonView.setSelectAnim();
                                        } else {
                                            //暂时显示原图
                                            if(BitmapUtil.checkBitmapValid(filterBitmapInfo.bitmapOrigin)) {
                                                ivPhotoGallery.setImageBitmap(filterBitmapInfo.bitmapOrigin);
                                            }
                                        }
                                    } else { //设置了"原色"
                                        //展示原图
                                        if(BitmapUtil.checkBitmapValid(filterBitmapInfo.bitmapOrigin)) {
                                            ivPhotoGallery.setImageBitmap(filterBitmapInfo.bitmapOrigin);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            holder.photos.get(i).setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The header date is today's, from getStringDateShort, not a value stored on the
                // row.
                holder.tvDate.setText(getStringDateShort());

                // The toggle stores the new mode on the row bean and refreshes every row. The
                // rebind then swaps thumbnails between filtered and original bitmaps and rebuilds
                // the filters list handed to GoToPublish.
                holder.ctvOptimize.setChecked(item.isOptimized);
                holder.ctvOptimize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final boolean checkedStatus = holder.ctvOptimize.isChecked();
                        if (checkedStatus) {
                            StatisticsUtil.Umeng.onEvent(R.string.um_my_inDiary_beautyoff);
                        } else {
                            StatisticsUtil.Umeng.onEvent(R.string.um_my_inDiary_beautyon);
                        }
                        item.isOptimized = !checkedStatus;
                        holder.ctvOptimize.setChecked(checkedStatus ? false : true);
                        notifyDataSetChanged();
                    }
                });
                // Closing records a statistics event, removes the row, refreshes, and saves a
                // closed flag with the current time in DiaryGuidePrefs.
                holder.ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsUtil.Umeng.onEvent(R.string.um_my_inDiary_recpic_cancel);

                        removeGuideSystemGallery();
                        notifyDataSetChanged();

                        //添加另外一中关闭逻辑
                        DiaryGuidePrefs.getInstance().getGuideInfo().isClosed = true;
                        DiaryGuidePrefs.getInstance().getGuideInfo().closeTime = System.currentTimeMillis();
                        DiaryGuidePrefs.getInstance().saveToPreference();
                    }
                });
            }
        }
    }
    /**
     * Click handler that keeps the photo paths and filter positions of one gallery row as they
     * were at bind time.
     */
    private class GoToPublish implements View.OnClickListener {
        public List<String> mPaths;
        public List<Integer> mFilterPositionInCs;
        public GoToPublish(List<String> paths, List<Integer> fitlerPositionInCs) {
            mPaths = paths;
            mFilterPositionInCs = fitlerPositionInCs;
        }

        @Override
        public void onClick(View v) {
            // Starts a publish session from the paths with the stored login id and token. It then
            // copies filter positions by index into the first filter of each publish photo, but
            // only when the publish list and filter list have equal length, and saves after each
            // copy. Example: 3 photos with 3 positions copy all; 3 photos with none copy nothing.
            // The publish screen opens only if initPublish returned true.
            BeanLoginData data = LoginPrefs.getInstance(mActivity.getApplicationContext()).getLoginData();
            String userId = data.id;
            String token = data._token;
            boolean result = PublishHelper.getInstance().initPublish(userId, token, mPaths, false);
            List<BeanPublishPhoto> list = PublishHelper.getInstance().getBeanPublishPhotos();
            //保存从c获取到的filterPositionInC,用以展示
            if (list != null && mFilterPositionInCs != null) {
                final int size = list.size();
                final int sizeFilter = mFilterPositionInCs.size();
                if (size == sizeFilter) {
                    //序号对应
                    for (int i = 0; i < size; i++) {
                        final BeanPublishPhoto photo = list.get(i);
                        if (photo.mFilter != null && photo.mFilter.mFilters != null && photo.mFilter.mFilters.size() > 0) {
                           //现在只简单处理第一个
                           PublishHelper.getInstance().getBeanPublishPhotos().get(i).mFilter.mFilters.get(0).mFilterPosition = mFilterPositionInCs.get(i);
                            //保存
                            PublishHelper.getInstance().savePublishPhoto();
                        }
                    }
                }
            }

            if (result) {
                //点击进入统计发布页展示次数, 包涵用户id
                StatisticsUtil.Umeng.onEvent(R.string.um_my_inDiary_recpic_publish);
                try {
                    // The same publish event is also posted with the user id and the current time
                    // in milliseconds as text. A failure there is printed and does not stop the
                    // screen from opening.
                    ContentValues event = new ContentValues();
                    event.put("user_id", userId);
                    event.put("created_at", "" + System.currentTimeMillis());
                    StatisticsUtil.post(mActivity, R.string.um_my_inDiary_recpic_publish, event);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(mActivity, InConfig.InActivity.PUBLISH.getActivityClass());
                InLauncher.startActivity(mActivity, intent);
            }
        }
    }

    /**
     * Binds the template guide: the no-data view, or weather, festival icon, close button and a
     * ViewPager of template images with arrow buttons. It makes the image list end with one
     * "Varnel" page before handing it to a DiaryGuideNewAdapter. A new adapter is created on every
     * bind. Null holder or item skips everything.
     */
    private void handleGuide(final GuideViewHolder holder, final BeanTimelineGuide item) {
        if (holder != null && item != null) {
            if (item.showNodata) {
                holder.vNoData.setVisibility(View.VISIBLE);
                holder.vGuide.setVisibility(View.GONE);
            } else {
                holder.vNoData.setVisibility(View.GONE);
                holder.vGuide.setVisibility(View.VISIBLE);

                //向导, 天气
                if (!TextUtils.isEmpty(item.city)) {
                    holder.tvLocation.setText(item.city);
                    holder.tvLocation.setVisibility(View.VISIBLE);
                } else {
                    holder.tvLocation.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(item.now)) {
                    holder.tvWeather.setText(item.now);
                    holder.tvWeather.setVisibility(View.VISIBLE);

                    Drawable drawableLeft = getWeatherIcon(item.now);
                    if (drawableLeft != null) {
                        drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
                        holder.tvWeather.setCompoundDrawables(drawableLeft, null, null, null);
                    }
                } else {
                    holder.tvWeather.setVisibility(View.GONE);
                }

                // Closing records statistics, removes the guide row, refreshes, and saves a closed
                // flag with the current time in DiaryGuidePrefs.
                holder.ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsUtil.Umeng.onEvent(R.string.um_my_inDiary_recplay_X);
                        removeGuide();
                        notifyDataSetChanged();

                        //添加另外一中关闭逻辑--模板关闭
                        DiaryGuidePrefs.getInstance().getGuideInfo().isClosed = true;
                        DiaryGuidePrefs.getInstance().getGuideInfo().closeTime = System.currentTimeMillis();
                        DiaryGuidePrefs.getInstance().saveToPreference();
                        //替换关闭统计
                        StatisticsUtil.Umeng.onEvent(R.string.um_in_guide_close20);
                    }
                });

                //日期
                Glide.with(mActivity).load(item.festival_icon).transition(DrawableTransitionOptions.withCrossFade()).into(holder.ivDate);

                // Adds a trailing "Varnel" page when needed. An empty or null list gets one with
                // no url. A non-empty list whose last desc differs gets one that reuses the first
                // image's url. Because the bean itself is changed, a guide bound twice still has
                // one such page. Example: [a, b] becomes [a, b, Varnel with a's url]; a list
                // already ending in Varnel is left alone.
                if (item.images == null || item.images.size() <= 0) {
                    item.images = new ArrayList<BeanTimelineGuide.BeanTimelineImage>();
                }
                final int size = item.images.size();
                if (size > 0) {
                    if (!"Varnel".equals(item.images.get(size - 1).desc)) {
                        BeanTimelineGuide.BeanTimelineImage image = new BeanTimelineGuide.BeanTimelineImage();
                        image.desc = "Varnel";
                        image.url = item.images.get(0).url;
                        item.images.add(image);
                    }
                } else {
                    BeanTimelineGuide.BeanTimelineImage image = new BeanTimelineGuide.BeanTimelineImage();
                    image.desc = "Varnel";
                    item.images.add(image);
                }

                // Both arrows are made visible on every bind. Only onPageSelected hides the one at
                // either end, so both stay visible until the first page change.
                holder.ivLeft.setVisibility(View.VISIBLE);
                holder.ivRight.setVisibility(View.VISIBLE);
                // The left arrow steps back one page and does nothing on page 0.
                holder.ivLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int current = holder.vpTemplate.getCurrentItem();
                        int nowPosition = current - 1;
                        if (nowPosition >= 0) {
                            holder.vpTemplate.setCurrentItem(nowPosition, true);
                        }
                    }
                });
                // The right arrow steps forward one page while a next page exists. Example: with 3
                // images, pages 0 and 1 move on and page 2 stays.
                holder.ivRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.images != null && item.images.size() > 0) {
                            final int current = holder.vpTemplate.getCurrentItem();
                            int nowPosition = current + 1;
                            int size = item.images.size() - 1;
                            if (nowPosition <= size) {
                                holder.vpTemplate.setCurrentItem(nowPosition, true);
                            }
                        }
                    }
                });
                // The adapter receives the guide id and the image list the bean holds, including
                // the added last page.
                holder.adapter = new DiaryGuideNewAdapter(mActivity, item.id);
                holder.adapter.setItems(item.images, false);
                holder.vpTemplate.setAdapter(holder.adapter);
                // After each page change, the arrow at an end is hidden: left on page 0, right on
                // the last page. A statistics event is recorded for every change.
                holder.vpTemplate.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }
                    @Override
                    public void onPageSelected(int position) {
                        //模板播放统计
                        StatisticsUtil.Umeng.onEvent(R.string.um_my_inDiary_recplay_slipleft);

                        final int current = holder.vpTemplate.getCurrentItem();
                        if (current == 0) {
                            holder.ivLeft.setVisibility(View.INVISIBLE);
                        } else {
                            holder.ivLeft.setVisibility(View.VISIBLE);
                        }
                        if (current == item.images.size() - 1) {
                            holder.ivRight.setVisibility(View.INVISIBLE);
                        } else {
                            holder.ivRight.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        }
    }

    /**
     * Binds nothing; the placeholder layout needs no data.
     */
    private void handleNoResult(NoResultViewHolder holder, BeanTimelineList.BeanTimelinePhoto item) {
    }

    /**
     * Indicator colours read in the constructor.
     */
    private int mColorIndicatorEmpty;
    private int mColorIndicatorFill;
    /**
     * Binds an upload row in one of three states. Failed shows the retry icon and text, with the
     * row position as the logo's tag for onClick. 100 or more shows success, clears idNine and
     * starts the success animation. Any lower value shows progress. The rest follows
     * handleNormalByCount without location, weather, photo clicks or label text.
     */
    private void handleLoading(LoadingViewHolder holder, final int position, final BeanTimelineList.BeanTimelinePhoto item, int count) {
        if(item.isFailed) {
            holder.vLogo.setImageDrawable(mDrawableReload);
            holder.vLogo.setVisibility(View.VISIBLE);
            holder.vLogo.setOnClickListener(this);
            // The position is boxed into the tag because onClick casts the tag to Integer to find
            // the row to publish again.
            holder.vLogo.setTag(Integer.valueOf(position));
            holder.tvLoadingText.setText(mTextRetry);
            holder.tvLoadingText.setVisibility(View.VISIBLE);
            holder.rpbProgress.setText("");
            holder.rpbProgress.setVisibility(View.INVISIBLE);
        } else {
            holder.vLogo.setImageResource(R.drawable.common_logo_in);
            if (item.percentage >= 100) {
                //上传成功
                holder.vLogo.setVisibility(View.VISIBLE);
                holder.vLogo.setOnClickListener(null);
                holder.tvLoadingText.setText(mTextSuccess);
                holder.tvLoadingText.setVisibility(View.VISIBLE);
                holder.rpbProgress.setProgress(100);
                holder.rpbProgress.setText("");
                holder.rpbProgress.setVisibility(View.VISIBLE);
                // Clearing idNine takes the row out of the pending set that addItems keeps on
                // reset and that the cancel click matches on.
                item.idNine = 0;
                // Called on each bind of a finished row; the listener is told once the slide ends.
                playUploadSuccessAnimation(holder, true, position);
            } else {
                //上传中
                holder.vLogo.setVisibility(View.INVISIBLE);
                holder.tvLoadingText.setText(mTextLoading);
                holder.tvLoadingText.setVisibility(View.VISIBLE);
                holder.rpbProgress.setProgress(item.percentage);
                holder.rpbProgress.setVisibility(View.VISIBLE);

            }
        }
        holder.vCancelUpload.setOnClickListener(this);
        // The cancel cross carries the bean itself, and onClick finds its index by idNine rather
        // than by a stored position.
        holder.vCancelUpload.setTag(item);
        // Only rows flagged isFirstLocal show day and month; other rows hide them with INVISIBLE,
        // which keeps their space.
        if (item.isFirstLocal) {
            String[] dateArray = prepareDate(item.dateLocal);
            holder.tvDateDay.setText(dateArray[0]);
            holder.tvDateMonth.setText(dateArray[1]);
            holder.tvDateDay.setVisibility(View.VISIBLE);
            holder.tvDateMonth.setVisibility(View.VISIBLE);
        } else {
            holder.tvDateDay.setVisibility(View.INVISIBLE);
            holder.tvDateMonth.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(item.desc)) {
            holder.tvTimelineDesc.setText(item.desc);
            holder.tvTimelineDesc.setVisibility(View.VISIBLE);
        } else {
            holder.tvTimelineDesc.setVisibility(View.GONE);
        }

        //浏览数，赞数, 为空时显示 0
        if (!TextUtils.isEmpty(item.view_count)) {
            holder.tvTimelineCountView.setText(item.view_count);
        } else {
            holder.tvTimelineCountView.setText("0");
        }
        if (!TextUtils.isEmpty(item.zan_count)) {
            holder.tvTimelineCountZan.setText(item.zan_count);
        } else {
            holder.tvTimelineCountZan.setText("0");
        }

        // Privacy label: public hides it; private or either friend level shows only an icon here,
        // with no text.
        holder.tvTimelinePrivacy.setText("");
        holder.tvTimelinePrivacy.setVisibility(View.VISIBLE);
        if (PRIVACY_PUBLIC.equals(item.is_private)) {
            holder.tvTimelinePrivacy.setVisibility(View.GONE);
        } else  if (PRIVACY_MYSELF.equals(item.is_private)) {
            mOnlyMyself.setBounds(0, 0, mOnlyMyself.getMinimumWidth(), mOnlyMyself.getMinimumHeight());
            holder.tvTimelinePrivacy.setCompoundDrawables(mOnlyMyself, null, null, null);
        } else if (PRIVACY_FRIENDS.equals(item.is_private)) {
            mPrivacy.setBounds(0, 0, mPrivacy.getMinimumWidth(), mPrivacy.getMinimumHeight());
            holder.tvTimelinePrivacy.setCompoundDrawables(mPrivacy, null, null, null);
        } else if (PRIVACY_FRIENDS_EXCEPT.equals(item.is_private)) {
            mPrivacy.setBounds(0, 0, mPrivacy.getMinimumWidth(), mPrivacy.getMinimumHeight());
            holder.tvTimelinePrivacy.setCompoundDrawables(mPrivacy, null, null, null);
        }

        // setPhotoCount sets how many cells the layout uses. The row is then measured at full
        // screen width so getChildWidthAndHeight gives sizes that TagHelper can place tags against
        // before the row is laid out.
        holder.inlclTimeline.setPhotoCount(count);
        int width = View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(mActivity), View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.itemView.measure(width, height);
        // Cells are addressed by index up to count, so the holder must have been built with at
        // least count cells.
        for (int i = 0; i < count; i++) {
            View vCell = holder.inlclTimeline.getChildAt(i);
            vCell.setVisibility(View.VISIBLE);
            ImageView ivPhoto = (ImageView)vCell.findViewById(R.id.iv_diary_timeline_photo);
            String url = item.multi_photo.get(i).url;
            Glide.with(mActivity).load(url).centerCrop()
                    .placeholder(R.drawable.placeholder_test).transition(DrawableTransitionOptions.withCrossFade()).into(ivPhoto);

            //添加标签
            final TagLayer tagLayer = (TagLayer)vCell.findViewById(R.id.tag_layer);
            // Old tags are cleared first, because cells are reused between rows.
            tagLayer.clear();
            if (item.multi_photo.get(i).tag_info != null) {
                //标签布局
                List<TagBean> tags = convertFromBusinessTag(item.multi_photo.get(i).tag_info);
                int[] vWH = holder.inlclTimeline.getChildWidthAndHeight(i);
                TagHelper.tag(mActivity, tags, tagLayer, vWH[0], vWH[1]);
                tagLayer.setOnTagActionListener(mOnTagActionListener);
            }
        }
    }

    /**
     * Binds a posted photo row. The short connector line is hidden on the first row, and on the
     * second row when a guide exists or the visitor is visible. Location and weather appear only
     * on row 0 with no guide. Example: with a visible visitor at 0, the first post at 1 hides its
     * line but shows no location, since its position is not 0.
     */
    private void handleNormalByCount(ItemViewHolder holder, final BeanTimelineList.BeanTimelinePhoto item, final int position, int count) {
        if(position == 0 || (position == 1 && mHasGuide) || (position == 1 && mVisitorVisible)){
            holder.ivShortLine.setVisibility(View.INVISIBLE);
        } else {
            holder.ivShortLine.setVisibility(View.VISIBLE);
        }
        if (position == 0 && !mHasGuide) {
            if (!TextUtils.isEmpty(item.city)) {
                holder.tvLocation.setVisibility(View.VISIBLE);
                holder.tvLocation.setText(item.city);
            } else {
                holder.tvLocation.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(item.now)) {
                //显示天气
                holder.tvWeather.setText(item.now);
                holder.tvWeather.setVisibility(View.VISIBLE);

                Drawable drawableLeft = getWeatherIcon(item.now);
                if (drawableLeft != null) {
                    drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
                    holder.tvWeather.setCompoundDrawables(drawableLeft, null, null, null);
                }
            } else {
                holder.tvWeather.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.tvLocation.setVisibility(View.INVISIBLE);
            holder.tvWeather.setVisibility(View.INVISIBLE);
        }

        if (item.isFirstLocal) {
            String[] dateArray = prepareDate(item.dateLocal);
            holder.tvDateDay.setText(dateArray[0]);
            holder.tvDateMonth.setText(dateArray[1]);
            holder.tvDateDay.setVisibility(View.VISIBLE);
            holder.tvDateMonth.setVisibility(View.VISIBLE);
        } else {
            holder.tvDateDay.setVisibility(View.INVISIBLE);
            holder.tvDateMonth.setVisibility(View.INVISIBLE);
        }

        // An empty description collapses its view with GONE; empty view and like counts show "0".
        if (!TextUtils.isEmpty(item.desc)) {
            holder.tvTimelineDesc.setText(item.desc);
            holder.tvTimelineDesc.setVisibility(View.VISIBLE);
        } else {
            holder.tvTimelineDesc.setVisibility(View.GONE);
        }

        //浏览数，赞数, 为空时显示 0
        if (!TextUtils.isEmpty(item.view_count)) {
            holder.tvTimelineCountView.setText(item.view_count);
        } else {
            holder.tvTimelineCountView.setText("0");
        }
        if (!TextUtils.isEmpty(item.zan_count)) {
            holder.tTvTimelineCountZan.setText(item.zan_count);
        } else {
            holder.tTvTimelineCountZan.setText("0");
        }

        //权限设置
        holder.tvTimelinePrivacy.setText("");
        holder.tvTimelinePrivacy.setVisibility(View.VISIBLE);
        holder.tvTimelinePrivacy.setText("");
        // Public hides the label. The other three codes set an icon and a fixed Chinese label, and
        // both friend levels use the friend icon.
        if (PRIVACY_PUBLIC.equals(item.is_private)) {
            holder.tvTimelinePrivacy.setVisibility(View.GONE);
        } else  if (PRIVACY_MYSELF.equals(item.is_private)) {
            mOnlyMyself.setBounds(0, 0, mOnlyMyself.getMinimumWidth(), mOnlyMyself.getMinimumHeight());
            holder.tvTimelinePrivacy.setCompoundDrawables(mOnlyMyself, null, null, null);
            holder.tvTimelinePrivacy.setText("仅自己可见");
        } else if (PRIVACY_FRIENDS.equals(item.is_private)) {
            mPrivacy.setBounds(0, 0, mPrivacy.getMinimumWidth(), mPrivacy.getMinimumHeight());
            holder.tvTimelinePrivacy.setCompoundDrawables(mPrivacy, null, null, null);
            holder.tvTimelinePrivacy.setText("朋友可见");
        } else if (PRIVACY_FRIENDS_EXCEPT.equals(item.is_private)) {
            mPrivacy.setBounds(0, 0, mPrivacy.getMinimumWidth(), mPrivacy.getMinimumHeight());
            holder.tvTimelinePrivacy.setCompoundDrawables(mPrivacy, null, null, null);
            holder.tvTimelinePrivacy.setText("部分朋友可见");
        }
        //自己的时间轴
        holder.tvTimelinePrivacy.setOnClickListener(new View.OnClickListener() {
            // Tapping the label opens the privacy screen with the current code. Photo and user ids
            // are added only when the row has a server id.
            @Override
            public void onClick(View v) {
                //权限设置
                StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_my_inDiary_Picture_authority20);
                Class<?> cls = InConfig.InActivity.PHOTO_PRIVACY.getActivityClass();
                Intent intent = new Intent(mActivity, cls);
                intent.putExtra("type", item.is_private);
                if (!TextUtils.isEmpty(item.id)) {
                    intent.putExtra("photo_id", item.id);
                    intent.putExtra("user_id", mUserId);
                }
                InLauncher.startActivity(mActivity, intent);
            }
        });

        // Same measuring step as for upload rows, so tag placement uses measured cell sizes.
        holder.inlclTimeline.setPhotoCount(count);
        int width = View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(mActivity), View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.itemView.measure(width, height);
        for (int i = 0; i < count; i++) {
            View vCell = holder.inlclTimeline.getChildAt(i);
            vCell.setVisibility(View.VISIBLE);
            CommonAsyncImageView ivPhoto = (CommonAsyncImageView)vCell.findViewById(R.id.iv_diary_timeline_photo);
            String url = item.multi_photo.get(i).url;
            Glide.with(mActivity).load(url).centerCrop()
                    .placeholder(R.drawable.rcolor_default_photo_placeholder).transition(DrawableTransitionOptions.withCrossFade()).into(ivPhoto);
            // Each photo cell opens the detail of the whole post, starting at the post, not at
            // that cell's photo.
            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToPhotoDetail(item);
                }
            });

            //添加标签
            final TagLayer tagLayer = (TagLayer)vCell.findViewById(R.id.tag_layer);
            tagLayer.clear();
            if (item.multi_photo.get(i).tag_info != null) {
                //标签布局
                List<TagBean> tags = convertFromBusinessTag(item.multi_photo.get(i).tag_info);
                int[] vWH = holder.inlclTimeline.getChildWidthAndHeight(i);
                TagHelper.tag(mActivity, tags, tagLayer, vWH[0], vWH[1]);
                tagLayer.setOnTagActionListener(mOnTagActionListener);
            }
        }

        // The post is stored on the container so onClick can open its detail from the tag.
        holder.vTimeline.setTag(item);
    }

    /**
     * Updates the upload state of the row at position and refreshes; rows that are not photos are
     * ignored, and position must be within mItems. On success the percentage is stored, and the
     * server id is set and the failure flag cleared only when photo_id is non-empty. On failure
     * only isFailed is set, which handleLoading turns into the retry state.
     */
    public void setPercentage(int position, boolean success, int percentage, String photo_id) {
        if (mItems.get(position) instanceof BeanTimelineList.BeanTimelinePhoto) {
            if(success) {
                ((BeanTimelineList.BeanTimelinePhoto) mItems.get(position)).percentage = percentage;
                if (!TextUtils.isEmpty(photo_id)) {
                    ((BeanTimelineList.BeanTimelinePhoto) mItems.get(position)).id = photo_id;
                    ((BeanTimelineList.BeanTimelinePhoto) mItems.get(position)).isFailed = false;
                }
            } else {
                ((BeanTimelineList.BeanTimelinePhoto) mItems.get(position)).isFailed = true;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The logo starts 60 dp below its place and slides up over 800 ms. The end listener is
     * attached only when success is true. IllegalStateException from the animation is swallowed.
     */
    private void playUploadSuccessAnimation(final LoadingViewHolder holder, boolean success, final int position) {
        try {
            //动画结束后通知上传成功
            ViewHelper.setTranslationY(holder.vLogo, DisplayUtil.dip2px(mActivity, 60));
            ViewPropertyAnimator propertyAnimatorInfront = ViewPropertyAnimator.animate(holder.vLogo).setDuration(800).translationY(0);
            if (success) {
                propertyAnimatorInfront.setListener(new DefaultAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The position is read again when the animation ends. If mItems changed
                        // meanwhile, the id comes from whatever row now sits there, and a
                        // non-photo row reports nothing.
                        if (mOnUploadSuccessListener != null) {
                            try {
                                BeanTimelineBase item = mItems.get(position);
                                if(item instanceof BeanTimelineList.BeanTimelinePhoto) {
                                    BeanTimelineList.BeanTimelinePhoto itemPhoto = ((BeanTimelineList.BeanTimelinePhoto) item);
                                    mOnUploadSuccessListener.onUploadSuccess(position, itemPhoto.id);
                                }
                            } catch (Exception e) {}
                        }
                    }
                });
            }
            propertyAnimatorInfront.start();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Handles the three views that use this adapter as listener: retry logo, timeline container
     * and cancel cross, told apart by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_diary_logo_in) {
            //断点重传
            if (HttpUtils.isNetworkConnected(mActivity)) {
                try {
                    Integer positionInteger = (Integer) v.getTag();
                    int position = positionInteger.intValue();
                    final BeanTimelineBase abstractItem = mItems.get(position);
                    if (abstractItem instanceof BeanTimelineList.BeanTimelinePhoto) {
                        BeanTimelineList.BeanTimelinePhoto item = (BeanTimelineList.BeanTimelinePhoto) abstractItem;
                        if (item != null) {
                            //标志位
                            item.isFailed = false;
                            PublishHelper.getInstance().setRePublish(item.idNine);
                        }
                        v.setVisibility(View.INVISIBLE);
                        v.setOnClickListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.ll_diary_timeline) {
            try {
                // The tag holds the post set by handleNormalByCount; errors are printed and no
                // screen opens.
                final BeanTimelineList.BeanTimelinePhoto timelinePhoto = (BeanTimelineList.BeanTimelinePhoto)v.getTag();
                goToPhotoDetail(timelinePhoto);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.iv_diary_cancel_upload) { //点击小叉
            //日记上失败重新发布点击统计
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_paizhao_fabuye_fabu_fail_fabuagain20);
            // Removes the upload row matched by idNine, lowers the global photo count and posts
            // ChangePhotoNumberEvent. setSetDelete is called with the idNine even when no row
            // matched.
            BeanTimelineList.BeanTimelinePhoto item = (BeanTimelineList.BeanTimelinePhoto)v.getTag();
            if (item != null) {
                int target = -1;
                final int size = mItems.size();
                for (int i = 0; i < size; i++) {
                    if (mItems.get(i) instanceof BeanTimelineList.BeanTimelinePhoto) {
                        BeanTimelineList.BeanTimelinePhoto itemPhoto = (BeanTimelineList.BeanTimelinePhoto)mItems.get(i);
                        if (itemPhoto.idNine == item.idNine) {
                            target = i;
                            break;
                        }
                    }
                }

                //ui
                if (target != -1) {
                    //修改图片数量
                    BigObject.sCurrentUserPhotoNumber--;
                    EventBus.getDefault().post(new ChangePhotoNumberEvent());

                    mItems.remove(target);
                    notifyDataSetChanged();
                }
                PublishHelper.getInstance().setSetDelete(item.idNine);
            }
        }
    }

    /**
     * Posts pid and child_id to the play-click path on the configured host. Both success and
     * failure callbacks do nothing.
     */
    private void bannerStatistics(String pid, String cid) {
        String url = "client/timeline/playclick";

        HttpLauncher launcher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, url);
        launcher.putParam("pid", pid);
        launcher.putParam("child_id", cid);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                //播放统计成功
            }

            @Override
            public void doFailure(int errCode, String errMsg) {
                //播放统计失败
            }
        });
        launcher.excute(BaseBean.class);
    }

    /**
     * Builds gallery entries from each of the post's photos with its display, original and backup
     * urls, the user id, and the logged-in name and number, then opens the gallery at
     * currentPosition. It does nothing while mUserId is empty.
     */
    private void goToGallery(BeanTimelineList.BeanTimelinePhoto timelinePhoto, int currentPosition) {
        if (!TextUtils.isEmpty(mUserId)) {
            List<BeanTimelineList.BeanTimelinePhoto.BeanTimelinePhotoMulti> multis = timelinePhoto.multi_photo;
            final int size = multis.size();
            List<BeanPhotoGalleryData> list = new ArrayList<BeanPhotoGalleryData>();
            for (int i = 0; i < size; i++) {
                BeanPhotoGalleryData galleryData = new BeanPhotoGalleryData();
                galleryData.url = multis.get(i).url;
                galleryData.origin_url = multis.get(i).url_origin;
                galleryData.bak_url = multis.get(i).bak_url;
                galleryData.user_id = mUserId;
                galleryData.user_id = mUserId;
                galleryData.userName = LoginPrefs.getInstance(mActivity).getLoginData().name;
                galleryData.inNumber = LoginPrefs.getInstance(mActivity).getLoginData().number;
                list.add(galleryData);
            }
            LauncherFacade.PHOTO.launchImageGalleryForPhoto(mActivity, currentPosition, list);
        }
    }

    /**
     * Builds a list pairing every photo row's id with mUserId, in list order, and opens the detail
     * screen at the clicked post. setClass replaces the class given to the Intent constructor, so
     * the new detail screen is the one started. Rows without a server id add a null photoId.
     */
    private void goToPhotoDetail(BeanTimelineList.BeanTimelinePhoto timelinePhoto) {
        if (!TextUtils.isEmpty(mUserId)) {
            StatisticsUtil.Umeng.onEvent(R.string.um_my_inDiary_clickpic);
            List<BeanPhotoDetail> beanPhotoDetails = new ArrayList<BeanPhotoDetail>();
            final int size = mItems.size();
            for (int i = 0; i < size; i++) {
                if (mItems.get(i) instanceof BeanTimelineList.BeanTimelinePhoto) {
                    BeanTimelineList.BeanTimelinePhoto itemPhoto = (BeanTimelineList.BeanTimelinePhoto)mItems.get(i);
                    BeanPhotoDetail beanPhotoDetail = new BeanPhotoDetail();
                    beanPhotoDetail.photoId = itemPhoto.id;
                    beanPhotoDetail.userId = mUserId;
                    beanPhotoDetails.add(beanPhotoDetail);
                }
            }
            Intent intent = new Intent(mActivity, InConfig.InActivity.PHOTOGALLERY.getActivityClass());
            intent.setClass(mActivity, InConfig.InActivity.PHOTO_DETAIL_NEW.getActivityClass());
            intent.putExtra("photo_id", timelinePhoto.id);
            intent.putExtra("user_id", mUserId);
            intent.putExtra("data_list", (Serializable) beanPhotoDetails);
            InLauncher.startActivity(mActivity, intent);
        }
    }

    /**
     * Views of a normal post row, looked up once per holder; FontUtil.apply runs on the whole row
     * first.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder{
        public TextView tvLocation, tvWeather, tvDateDay, tvDateMonth;
        public View vTimeline;
        public InNineListCellLayout inlclTimeline;
        public TextView tvTimelineDesc;
        public TextView tvTimelineCountView, tTvTimelineCountZan, tvTimelinePrivacy;
        public ImageView ivShortLine;

        public ItemViewHolder(View itemView) {
            super(itemView);
            FontUtil.apply(itemView);

            tvLocation = (TextView)itemView.findViewById(R.id.tv_diary_timeline_location);
            tvWeather = (TextView)itemView.findViewById(R.id.tv_diary_timeline_weather);

            tvDateDay = (TextView)itemView.findViewById(R.id.tv_date_day);
            tvDateMonth = (TextView)itemView.findViewById(R.id.tv_date_month);

            vTimeline = itemView.findViewById(R.id.ll_diary_timeline);

            inlclTimeline = (InNineListCellLayout)itemView.findViewById(R.id.inlcl_diary_timeline);
            tvTimelineDesc = (TextView)itemView.findViewById(R.id.tv_diary_timeline_desc);
            tvTimelineCountView = (TextView)itemView.findViewById(R.id.tv_diary_count_view);
            tTvTimelineCountZan = (TextView)itemView.findViewById(R.id.tv_diary_count_zan);
            tvTimelinePrivacy = (TextView)itemView.findViewById(R.id.tv_diary_privacy);
            ivShortLine = (ImageView)itemView.findViewById(R.id.iv_diary_timeline_short_line);
        }
    }

    /**
     * Views of the template guide row; the adapter field holds the one most recently created by
     * handleGuide.
     */
    public static class GuideViewHolder extends RecyclerView.ViewHolder{
        public TextView tvLocation, tvWeather;
        public ImageView ivClose;
        private View vGuide, vNoData;
        public ImageView ivDate;
        public ViewPager vpTemplate;
        public ImageView ivLeft, ivRight;
        //模板适配器
        public DiaryGuideNewAdapter adapter;

        public GuideViewHolder(View itemView) {
            super(itemView);
            FontUtil.apply(itemView);

            tvLocation = (TextView)itemView.findViewById(R.id.tv_diary_timeline_location_new);
            tvWeather = (TextView)itemView.findViewById(R.id.tv_diary_timeline_weather_new);
            ivClose = (ImageView)itemView.findViewById(R.id.iv_diary_timeline_guide_new_close);
            vGuide = itemView.findViewById(R.id.ll_diary_guide_new);
            vNoData = itemView.findViewById(R.id.ll_no_data_new);
            ivDate = (ImageView)itemView.findViewById(R.id.iv_diary_timeline_guide_date);
            vpTemplate = (ViewPager)itemView.findViewById(R.id.vp_diary_timeline_guide_new_template);
            ivLeft = (ImageView)itemView.findViewById(R.id.iv_timeline_guide_new_left);
            ivRight = (ImageView)itemView.findViewById(R.id.iv_timeline_guide_new_right);
        }
    }

    /**
     * Views of the gallery suggestion row. photos maps slot index to the containers created in
     * onCreateBasicItemViewHolder.
     */
    public static class GuideSystemGalleryViewHolder extends RecyclerView.ViewHolder{
        public TextView tvLocation, tvWeather;
        public ImageView ivClose;
        public final SparseArray<View> photos;
        public final HorizontalScrollView svGallery;
        public final LinearLayout llGallery;
        public TextView tvDate, tvFrom;
        public final CheckedTextView ctvOptimize;
        private View vGuide, vNoData;

        public GuideSystemGalleryViewHolder(View itemView) {
            super(itemView);
            FontUtil.apply(itemView);

            tvLocation = (TextView)itemView.findViewById(R.id.tv_diary_timeline_guide_system_gallery_location);
            tvWeather = (TextView)itemView.findViewById(R.id.tv_diary_timeline_guide_system_gallery_weather);
            ivClose = (ImageView)itemView.findViewById(R.id.iv_diary_timeline_guide_system_gallery_close);

            photos = new SparseArray<>();
            svGallery = (HorizontalScrollView)itemView.findViewById(R.id.sv_diary_guide_system_gallery);
            llGallery = (LinearLayout)itemView.findViewById(R.id.ll_diary_guide_system_gallery);
            tvDate = (TextView)itemView.findViewById(R.id.tv_diary_timeline_guide_system_gallery_date);
            tvFrom = (TextView)itemView.findViewById(R.id.tv_diary_timeline_guide_system_gallery_desc);
            ctvOptimize = (CheckedTextView)itemView.findViewById(R.id.ctv_diary_timeline_guide_system_gallery_optimizer);
            vGuide = itemView.findViewById(R.id.ll_diary_guide);
            vNoData = itemView.findViewById(R.id.ll_no_data);
        }
    }

    /**
     * Views of a weather row.
     */
    public static class WeatherViewHolder extends RecyclerView.ViewHolder{
        public TextView tvLocation, tvWeather;

        public WeatherViewHolder(View itemView) {
            super(itemView);
            FontUtil.apply(itemView);

            tvLocation = (TextView)itemView.findViewById(R.id.tv_diary_timeline_location);
            tvWeather = (TextView)itemView.findViewById(R.id.tv_diary_timeline_weather);
        }
    }

    /**
     * Holds the visitor message layout and the VisitorEntry built for it in
     * onCreateBasicItemViewHolder.
     */
    public static class VisitorViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout llMessage;
        public VisitorEntry visitorEntry;

        public VisitorViewHolder(View itemView) {
            super(itemView);
            FontUtil.apply(itemView);
            llMessage = (LinearLayout)itemView.findViewById(R.id.ll_diary_self_header_message);
        }
    }

    /**
     * Holder for the empty placeholder; it has no views to bind.
     */
    public static class NoResultViewHolder extends RecyclerView.ViewHolder{
        public NoResultViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Views of an upload row; vLogo and vCancelUpload carry the tags that onClick reads.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder{
        public TextView tvDateDay, tvDateMonth;
        public InNineListCellLayout inlclTimeline;
        public TextView tvTimelineDesc;
        public TextView tvTimelineCountView, tvTimelineCountZan, tvTimelinePrivacy;
        public ImageView vLogo;
        public View vCancelUpload;
        public TextView tvLoadingText;
        public RoundProgressBar rpbProgress;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            FontUtil.apply(itemView);

            tvDateDay = (TextView)itemView.findViewById(R.id.tv_date_day);
            tvDateMonth = (TextView)itemView.findViewById(R.id.tv_date_month);

            inlclTimeline = (InNineListCellLayout)itemView.findViewById(R.id.inlcl_diary_timeline);
            tvTimelineDesc = (TextView)itemView.findViewById(R.id.tv_diary_timeline_desc);
            tvTimelineCountView = (TextView)itemView.findViewById(R.id.tv_diary_count_view);
            tvTimelineCountZan = (TextView)itemView.findViewById(R.id.tv_diary_count_zan);
            tvTimelinePrivacy = (TextView)itemView.findViewById(R.id.tv_diary_privacy);

            vLogo = (ImageView)itemView.findViewById(R.id.iv_diary_logo_in);
            vCancelUpload = itemView.findViewById(R.id.iv_diary_cancel_upload);
            tvLoadingText = (TextView)itemView.findViewById(R.id.tv_diary_timeline_loading_text);
            //上传进度展示
            rpbProgress = (RoundProgressBar)itemView.findViewById(R.id.rpb_diary_progress);
            //暂时设置
            rpbProgress.setTextSize(52f);
        }
    }

    /**
     * Receives the position and server id of an upload once its success animation ends.
     */
    public interface OnUploadSuccessListener {
        void onUploadSuccess(int position, String photoId);
    }

    //Deal with these events
    private boolean mRegisted = false;
    /**
     * Call when the adapter is no longer used, or the default EventBus keeps a reference to it.
     * The flag makes repeat calls do nothing.
     */
    public void unregistEvent() {
        if (mRegisted) {
            EventBus.getDefault().unregister(this);
            mRegisted = false;
        }
    }

    /**
     * EventBus delivers this on the main thread by its method-name convention. Every photo row
     * whose id equals the event's photo id takes the new privacy code, records a statistics event
     * for codes 0 to 3, and triggers a full refresh. Rows are matched with item.id.equals, which
     * needs a non-null id.
     */
    public void onEventMainThread(FriendRefreshPhotoPrivacyEvent event) {
        int size = mItems.size();
        for (int i = 0; i < size; i++) {
            if (mItems.get(i) instanceof BeanTimelineList.BeanTimelinePhoto) {
                BeanTimelineList.BeanTimelinePhoto item = (BeanTimelineList.BeanTimelinePhoto)mItems.get(i);

                if(item.id.equals(event.mPhotoId)) {
                    item.is_private = event.mType;
                    if("0".equals(event.mType)){
                        //设为公开权限统计
                        StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_my_inDiary_Turn_into_public);
                    }else if("1".equals(event.mType)){
                        //设为私密权限统计
                        StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_my_inDiary_Turn_to_privacy20);
                    }else if("2".equals(event.mType)){
                        //部分好友可见统计
                        StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_my_inDiary_Some_people_can_see);
                    }else if("3".equals(event.mType)){
                        //除部分好友可见统计
                        StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_my_inDiary_Except_for_some_people);
                    }
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Formats the current time as two-digit month and day with the month and day characters, in
     * the default locale and time zone, using a new formatter on each call.
     */
    public static String getStringDateShort() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * Set once in the constructor and not recomputed.
     */
    public String mDateToday;
}
