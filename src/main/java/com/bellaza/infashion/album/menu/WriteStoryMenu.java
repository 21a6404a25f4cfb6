/*
 * Builds the drop-down list of photo folders for the story gallery screen and reports the chosen
 * photos to listeners. Photos come from PhotoQueryUtil with GIF paths filtered out, are wrapped as
 * GalleryItem, grouped by folder and sorted by photo count. The sorted entries feed FolderAdapter,
 * and every registered IGalleryDataChangedListener gets either the whole list (first-load
 * callback) or one folder's list (change callback). initStoryData loads on a background AsyncTask
 * and puts a one-item entry keyed by the diary_str_story_in string at the top, while init loads on
 * the calling thread without it. mPhotoItems, mPhotoFolderMap and mCurrentFolder are shared state
 * that later refreshes rebuild from. Most methods first ask PatchProxy.isSupport with their own id
 * and, when it answers true, hand the call to PatchProxy.accessDispatch and skip their own body.
 */
package com.bellaza.infashion.album.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.Data.StoryGalleryManager;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.album.StoryGalleryActivity;
import com.bellaza.infashion.album.callback.IGalleryDataChangedListener;
import com.bellaza.infashion.lib.event.album.AlbumTakePhotoEvent;
import com.bellaza.infashion.lib.function.photoquery.MediaBean;
import com.bellaza.infashion.lib.function.photoquery.PhotoBean;
import com.bellaza.infashion.lib.function.photoquery.PhotoQueryUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 图片目录展示
 */
public class WriteStoryMenu {

    /**
     * Passed with a per-method id to PatchProxy.isSupport at the top of each guarded method in
     * this class; the nested classes declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Host activity; the Fragment constructor stores the fragment's activity here, so
     * initStoryData and LoadDataTask only work when that activity is a StoryGalleryActivity,
     * because they cast it.
     */
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * The R.id.album text view: its selected state follows whether the menu is open, and its text
     * shows the chosen folder's name.
     */
    private TextView mMenuIndicator;
    private RecyclerView mGalleryMenuView;
    private FolderAdapter mFolderAdapter;
    private PhotoQueryUtil mPhotoUtil;
    /**
     * Folder key to that folder's photos, regrouped from mPhotoItems on every load or refresh;
     * mCurrentFolder is looked up here when listeners are notified after a refresh.
     */
    private Map<String, List<GalleryItem>> mPhotoFolderMap;
    /**
     * Listeners in registration order; the constructors add the host first when it implements the
     * interface, and only setOnGalleryDataChangedListener checks for duplicates.
     */
    private List<IGalleryDataChangedListener> mListener = new ArrayList();
    /**
     * Full photo list in the order getAllPhotos returns it, with newly taken pictures inserted at
     * index 0; it stays null until init, refreshItems or LoadDataTask fills it.
     */
    private List<GalleryItem> mPhotoItems;
    /**
     * Key of the last entry the user picked; while it is null or empty, refreshes report the full
     * list through the first-load callback instead of one folder.
     */
    String mCurrentFolder;

    /**
     * Looks its views up on the activity itself, so the activity's content view must already be
     * set before this runs.
     */
    public WriteStoryMenu(Activity context) {
        mContext = context;
        if (context instanceof IGalleryDataChangedListener) {
            mListener.add((IGalleryDataChangedListener) context);
        }
        initialize();
    }

    /**
     * Uses the fragment's root view, so it must run after the fragment's view exists; before that,
     * getView returns null and the lookups in initialize(Fragment) throw.
     */
    public WriteStoryMenu(Fragment context) {
        mContext = context.getActivity();
        if (context instanceof IGalleryDataChangedListener) {
            mListener.add((IGalleryDataChangedListener) context);
        }
        initialize(context);
    }

    /**
     * Wires the folder list as a vertical RecyclerView with a fresh FolderAdapter and creates the
     * photo query with its filter; it matches initialize(Fragment) except that views are found on
     * the activity.
     */
    private void initialize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6855, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6855, new Class[0], Void.TYPE);
            return;
        }
        mInflater = LayoutInflater.from(mContext);
        mMenuIndicator = (TextView) mContext.findViewById(R.id.album);
        mGalleryMenuView = (RecyclerView) mContext.findViewById(R.id.gallery_menu);
        mGalleryMenuView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mFolderAdapter = new FolderAdapter();
        mGalleryMenuView.setAdapter(mFolderAdapter);
        // A Handler built with no arguments binds to the calling thread's Looper, so this must run
        // on a thread that has one, normally the main thread.
        mPhotoUtil = new PhotoQueryUtil(new Handler(), mContext);
        mPhotoUtil.setmFilterRule(new PhotoQueryUtil.FilterRule() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean shouldKeep(MediaBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 6870, new Class[]{MediaBean.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 6870, new Class[]{MediaBean.class}, Boolean.TYPE)).booleanValue();
                }
                // A bean is kept only when its path is non-empty and does not end with "gif"; for
                // example "/a/b.gif" is dropped and "/a/b.jpg" is kept.
                String path = bean.getPath();
                //去掉gif
                return !TextUtils.isEmpty(path) && !path.endsWith("gif");
            }
        });
        // A tap on the list's own area outside any row closes the menu.
        mGalleryMenuView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6871, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6871, new Class[]{View.class}, Void.TYPE);
                } else {
                    hideFolders();
                }
            }
        });
    }

    /**
     * Same wiring as initialize(), but views are found under the fragment's root view instead of
     * the activity.
     */
    private void initialize(Fragment context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 6856, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 6856, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        mInflater = LayoutInflater.from(mContext);
        View contextView = context.getView();
        mMenuIndicator = (TextView) contextView.findViewById(R.id.album);
        mGalleryMenuView = (RecyclerView) contextView.findViewById(R.id.gallery_menu);
        mGalleryMenuView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mFolderAdapter = new FolderAdapter();
        mGalleryMenuView.setAdapter(mFolderAdapter);
        mPhotoUtil = new PhotoQueryUtil(new Handler(), mContext);
        mPhotoUtil.setmFilterRule(new PhotoQueryUtil.FilterRule() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean shouldKeep(MediaBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 6872, new Class[]{MediaBean.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 6872, new Class[]{MediaBean.class}, Boolean.TYPE)).booleanValue();
                }
                String path = bean.getPath();
                //去掉gif
                return !TextUtils.isEmpty(path) && !path.endsWith("gif");
            }
        });
        mGalleryMenuView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6873, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6873, new Class[]{View.class}, Void.TYPE);
                } else {
                    hideFolders();
                }
            }
        });
    }

    /**
     * Adds the listener only when contains finds no equal one already registered, so registering
     * the same listener twice still gives one callback per event.
     */
    public void setOnGalleryDataChangedListener(IGalleryDataChangedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 6857, new Class[]{IGalleryDataChangedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 6857, new Class[]{IGalleryDataChangedListener.class}, Void.TYPE);
            return;
        }
        if (!mListener.contains(listener)) {
            mListener.add(listener);
        }
    }

    /**
     * Public entry for a synchronous load: the photo query runs on the calling thread, unlike
     * initStoryData.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6858, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6858, new Class[0], Void.TYPE);
        } else {
            initDatas();
        }
    }

    private void initDatas() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6859, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6859, new Class[0], Void.TYPE);
            return;
        }
        // Query, wrap, group, sort, then push to the adapter; there is no story entry here, so row
        // 0 is the folder with the most photos as sortFolderByPhotoCountGen orders them.
        List<PhotoBean> beans = mPhotoUtil.getAllPhotos();
        mPhotoItems = convert(beans);
        mPhotoFolderMap = mPhotoUtil.dividePhotosByFolderGen(mPhotoItems);
        List<Map.Entry<String, List<GalleryItem>>> entries = mPhotoUtil.sortFolderByPhotoCountGen(mPhotoFolderMap);
        mFolderAdapter.setEntries(entries);
        List<GalleryItem> items = mPhotoItems;
        if (mListener != null) {
            // The full list goes out through the first-load callback whether or not a folder was
            // picked earlier.
            notifyListeners(items, true);
        }
    }

    /**
     * Shows the host's progress indicator before starting LoadDataTask on the shared thread pool;
     * onPostExecute hides it again unless the activity is finishing.
     */
    public void initStoryData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6860, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6860, new Class[0], Void.TYPE);
            return;
        }
        ((StoryGalleryActivity) mContext).showProgress();
        LoadDataTask loadDataTask = new LoadDataTask();
        loadDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * With first set, each listener gets onFirstGalleryDataChanged, otherwise
     * onGalleryDataChanged, with the same list for all, in registration order; data can be null
     * when mCurrentFolder has no key in mPhotoFolderMap.
     */
    private void notifyListeners(List<GalleryItem> data, boolean first) {
        if (PatchProxy.isSupport(new Object[]{data, new Byte(first ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6861, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, new Byte(first ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6861, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        for (IGalleryDataChangedListener l : mListener) {
            if (first) {
                l.onFirstGalleryDataChanged(data);
            } else {
                l.onGalleryDataChanged(data);
            }

        }
    }

    /**
     * One GalleryItem per PhotoBean in the same order; an empty input gives an empty list.
     */
    private List<GalleryItem> convert(List<PhotoBean> beans) {
        if (PatchProxy.isSupport(new Object[]{beans}, this, changeQuickRedirect, false, 6862, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{beans}, this, changeQuickRedirect, false, 6862, new Class[]{List.class}, List.class);
        }
        List<GalleryItem> list = new ArrayList<>();
        for (PhotoBean bean : beans) {
            list.add(new GalleryItem(bean));
        }
        return list;
    }

    /**
     * Does nothing for a null event or an empty path; otherwise mPhotoItems must already be
     * loaded, because the new item is inserted into it.
     */
    public void onUserTakePicture(AlbumTakePhotoEvent album) {
        if (PatchProxy.isSupport(new Object[]{album}, this, changeQuickRedirect, false, 6863, new Class[]{AlbumTakePhotoEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{album}, this, changeQuickRedirect, false, 6863, new Class[]{AlbumTakePhotoEvent.class}, Void.TYPE);
            return;
        }
        if (album != null && !TextUtils.isEmpty(album.path)) {
            GalleryItem item = new GalleryItem(album.path);
            // Both times are set to now, so the new picture counts as the newest item wherever
            // those dates are compared.
            item.setDataTaken(System.currentTimeMillis());
            item.setDateCreate(System.currentTimeMillis());
            // Index 0 puts the new picture first in the full list and, after regrouping, in its
            // folder's list.
            mPhotoItems.add(0, item);
            mPhotoFolderMap = mPhotoUtil.dividePhotosByFolderGen(mPhotoItems);
            List<Map.Entry<String, List<GalleryItem>>> entries = mPhotoUtil
                    .sortFolderByPhotoCountGen(mPhotoFolderMap);
            List<GalleryItem> list = new ArrayList<>();
            // Builds the story entry: a single GalleryItem with fromWhere set to 100, under the
            // diary_str_story_in string as key.
            GalleryItem galleryItem = new GalleryItem();
            galleryItem.fromWhere = 100;
            list.add(galleryItem);
            // A one-key HashMap copied into a LinkedList is how a Map.Entry for that key is
            // obtained; list1 always has exactly one element.
            Map<String, List<GalleryItem>> map = new HashMap();
            map.put(mContext.getResources().getString(R.string.diary_str_story_in), list);
            List<Map.Entry<String, List<GalleryItem>>> list1 = new LinkedList<>(map.entrySet());
            // Putting the story entry at index 0 is what lets onBindViewHolder and the row click
            // handler treat position 0 as the story row.
            entries.add(0, list1.get(0));
            mFolderAdapter.setEntries(entries);
            if (mListener != null) {
                // With no folder picked, the whole list goes out as a first load; otherwise the
                // picked folder's list from the regrouped map, which here does not contain the
                // story key.
                if (TextUtils.isEmpty(mCurrentFolder)) {
                    notifyListeners(mPhotoItems, true);
                } else {
                    notifyListeners(mPhotoFolderMap.get(mCurrentFolder), false);
                }
            }
        }
    }

    /**
     * Re-queries and replaces mPhotoItems only; the map, adapter and listeners stay as they were
     * until resfreshList is called, so call refreshItems first and resfreshList after.
     */
    public void refreshItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6864, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6864, new Class[0], Void.TYPE);
        } else {
            List<PhotoBean> beans = mPhotoUtil.getAllPhotos();
            mPhotoItems = convert(beans);
        }
    }

    /**
     * Rebuilds folders and the story entry from the current mPhotoItems without querying again,
     * then updates the adapter and listeners the same way onUserTakePicture does.
     */
    public void resfreshList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6865, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6865, new Class[0], Void.TYPE);
            return;
        }
        mPhotoFolderMap = mPhotoUtil.dividePhotosByFolderGen(mPhotoItems);
        List<Map.Entry<String, List<GalleryItem>>> entries = mPhotoUtil
                .sortFolderByPhotoCountGen(mPhotoFolderMap);
        List<GalleryItem> list = new ArrayList<>();
        GalleryItem galleryItem = new GalleryItem();
        galleryItem.fromWhere = 100;
        list.add(galleryItem);
        Map<String, List<GalleryItem>> map = new HashMap();
        map.put(mContext.getResources().getString(R.string.diary_str_story_in), list);
        List<Map.Entry<String, List<GalleryItem>>> list1 = new LinkedList<>(map.entrySet());
        entries.add(0, list1.get(0));
        // Unlike onUserTakePicture, the story entry is also stored in the map, so if
        // mCurrentFolder is the story key the notify below sends the placeholder list.
        mPhotoFolderMap.put(mContext.getResources().getString(R.string.diary_str_story_in), list);
        mFolderAdapter.setEntries(entries);
        if (mListener != null) {
            if (TextUtils.isEmpty(mCurrentFolder)) {
                notifyListeners(mPhotoItems, true);
            } else {
                notifyListeners(mPhotoFolderMap.get(mCurrentFolder), false);
            }
        }
    }

    /**
     * hideFolders sets GONE only when its slide-out ends, so this still returns true while the
     * menu is animating closed.
     */
    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6866, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6866, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mGalleryMenuView.getVisibility() == View.VISIBLE;
    }

    /**
     * Rows are refreshed and the view made visible before the slide-in starts, so the animation
     * plays on a visible view with current data.
     */
    public void showFolders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6867, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6867, new Class[0], Void.TYPE);
            return;
        }
        mFolderAdapter.notifyDataSetChanged();
        mMenuIndicator.setSelected(true);
        mGalleryMenuView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_down);
        mGalleryMenuView.startAnimation(animation);
    }

    /**
     * The indicator is deselected at once, while the list stays visible until slide_out_up ends;
     * calling this when the menu is already hidden still plays the animation.
     */
    public void hideFolders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6868, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6868, new Class[0], Void.TYPE);
            return;
        }
        mMenuIndicator.setSelected(false);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_up);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 6874, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 6874, new Class[]{Animation.class}, Void.TYPE);
                } else {
                    mGalleryMenuView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mGalleryMenuView.startAnimation(animation);
    }

    /**
     * Same selection logic as the row click handler, but with no statistics event, no saved
     * position and no hide after a new pick; onPostExecute uses it to replay a saved position,
     * which must be within the entries list.
     */
    private void clickMenuPos(int pos) {
        if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 6869, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 6869, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        String last = mCurrentFolder;
        mCurrentFolder = mFolderAdapter.getEntries().get(pos).getKey();
        // Picking the same key as before only closes the menu and sends nothing to listeners.
        if (last != null && mCurrentFolder.equals(last)) {
            hideFolders();
        } else {
            List<GalleryItem> lists = mFolderAdapter.getEntries().get(pos).getValue();
            // The indicator shows the key's last path segment, and "all" is shown as the
            // camera-roll label; for example "/sdcard/DCIM/Camera" shows "Camera".
            String folderName = new File(mCurrentFolder).getName();
            if ("all".equals(folderName)) {
                folderName = "相机胶卷";
            }
            mMenuIndicator.setText(folderName);
            if (mListener != null) {
                notifyListeners(lists, false);
            }
        }
    }

    public List<GalleryItem> getLists() {
        return mPhotoItems;
    }

    /**
     * One row per folder entry; the list is replaced as a whole by setEntries, never edited in
     * place here.
     */
    private class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Starts empty, so getItemCount is 0 until the first load; getEntries hands out this same
         * list, not a copy.
         */
        List<Map.Entry<String, List<GalleryItem>>> entries = new ArrayList<>();

        public List<Map.Entry<String, List<GalleryItem>>> getEntries() {
            return entries;
        }

        /**
         * Keeps the caller's list by reference and asks for a full redraw, since rows may have
         * been added, removed or reordered.
         */
        public void setEntries(List<Map.Entry<String, List<GalleryItem>>> entries) {
            if (PatchProxy.isSupport(new Object[]{(entries)}, this, changeQuickRedirect,
                    false, 6878, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{(entries)}, this, changeQuickRedirect, false, 6878, new Class[]{List.class}, Void.TYPE);
            } else {
                this.entries = entries;
                notifyDataSetChanged();
            }
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{(parent), viewType}, this,
                    changeQuickRedirect, false, 6879, new Class[]{ViewGroup.class, int.class}, FolderViewHolder.class)) {
                return (FolderViewHolder) PatchProxy.accessDispatch(new Object[]{(parent), viewType}, this,
                        changeQuickRedirect, false, 6879, new Class[]{ViewGroup.class, int.class}, FolderViewHolder.class);
            } else {
                // Inflated with attachToRoot false because RecyclerView attaches row views itself.
                View view = mInflater.inflate(R.layout.write_story_menu_item, parent, false);
                return new FolderViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{(holder), (position)}, this,
                    changeQuickRedirect, false, 6880, new Class[]{FolderViewHolder.class, int.class},
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{(holder), (position)}, this,
                        changeQuickRedirect, false, 6880, new Class[]{FolderViewHolder.class, int.class},
                        Void.TYPE);
            } else {
                Map.Entry<String, List<GalleryItem>> entry = entries.get(position);
                // The "all" key is labelled as all pictures; any other key is labelled by its last
                // path segment.
                String folderName = entry.getKey().equals("all") ? "所有图片" : new File(entry
                        .getKey()).getName();
                int count = entry.getValue().size();
                String countStr = String.valueOf(count);
                // Row 0 with at least one item is drawn as the story row: raw key as title, no
                // count, and a fixed icon centered rather than cropped.
                if (count > 0 && position == 0) {
                    holder.mTvName.setText(entry.getKey());
                    holder.mTvCount.setText("");
                    holder.mIvImage.setScaleType(ImageView.ScaleType.CENTER);
                    holder.mIvImage.setImageResource(R.drawable.story_in_pic_icon);
                } else {
                    if (count > 0) {

                        // The first photo of the folder is the cover, loaded through Glide with a
                        // placeholder drawable while it loads.
                        String path = entry.getValue().get(0).getPath();
                        holder.mIvImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        GlideApp.with(mContext).load(path).placeholder(R.drawable.bussiness_default_photo).into(holder.mIvImage);
                    }

                    holder.mTvName.setText(folderName);
                    holder.mTvCount.setText("" + countStr);
                }
            }
        }

        @Override
        public int getItemCount() {
            // One row per entry unless the call is redirected.
            return PatchProxy.isSupport(new Object[0], this,
                    changeQuickRedirect, false, 6881, new Class[0], Integer.TYPE) ?
                    (Integer) PatchProxy.accessDispatch(new Object[0], this,
                            changeQuickRedirect, false, 6881, new Class[0], Integer.TYPE) : entries.size();
        }
    }

    /**
     * Draws a divider strip of mDividerHeight pixels below each visible row in a fixed paint
     * color.
     */
    private static class DividerItemDecoration extends RecyclerView.ItemDecoration {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Height in pixels; getItemOffsets reserves exactly this much space under every row, and
         * drawHorizontal paints into that gap.
         */
        public int mDividerHeight = 2;
        private int mOrientation;
        private Paint mPaint;

        public DividerItemDecoration(Context context) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(0xffececec);
            mPaint.setStyle(Paint.Style.FILL);
        }

        public void setOrientation(int orientation) {
            mOrientation = orientation;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent) {
            if (PatchProxy.isSupport(new Object[]{(c), (parent)}, this, changeQuickRedirect, false, 6875, new Class[]{
                    Canvas.class, RecyclerView.class
            }, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{(c), (parent)}, this, changeQuickRedirect, false, 6875, new Class[]{
                        Canvas.class, RecyclerView.class
                }, Void.TYPE);
                return;
            } else {
                drawHorizontal(c, parent);
            }
        }

        /**
         * For each attached child, the strip runs from the left padding to the width minus the
         * right padding, starting at the child's bottom plus its bottom margin; for example,
         * bottom 120 and margin 0 give a strip from 120 to 122.
         */
        private void drawHorizontal(Canvas c, RecyclerView parent) {
            if (PatchProxy.isSupport(new Object[]{(c), (parent)}, this, changeQuickRedirect, false, 6876, new Class[]{
                    Canvas.class, RecyclerView.class
            }, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{(c), (parent)}, this, changeQuickRedirect, false, 6876, new Class[]{
                        Canvas.class, RecyclerView.class
                }, Void.TYPE);
                return;
            } else {
                final int left = parent.getPaddingLeft();
                final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + mDividerHeight;
                    if (mPaint != null) {
                        c.drawRect(left, top, right, bottom, mPaint);
                    }
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            if (PatchProxy.isSupport(new Object[]{(outRect), (itemPosition), (parent)}, this, changeQuickRedirect, false, 6877, new Class[]{
                    Rect.class, int.class, RecyclerView.class
            }, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{(outRect), (itemPosition), (parent)}, this, changeQuickRedirect, false, 6877, new Class[]{
                        Rect.class, int.class, RecyclerView.class
                }, Void.TYPE);
                return;
            } else {
                // Only the bottom offset is set, so rows are pushed apart vertically by the
                // divider height.
                outRect.set(0, 0, 0, mDividerHeight);
            }
        }
    }


    /**
     * An inner class, not static, so its click handler can read and write the outer class's
     * mCurrentFolder, adapter and listeners.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        TextView mTvCount;
        ImageView mIvImage;

        public FolderViewHolder(View itemView) {
            super(itemView);
            mIvImage = (ImageView) itemView.findViewById(R.id.id_dir_item_image);
            mTvName = (TextView) itemView.findViewById(R.id.id_dir_item_name);
            mTvCount = (TextView) itemView.findViewById(R.id.id_dir_item_count);
            itemView.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6882,
                            new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6882, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Position 0 records the story-entry statistics event and every other
                        // position records the other one.
                        int pos = getAdapterPosition();
                        if (pos == 0) {
                            StatisticsUtil.Umeng.onEvent(R.string.um_story_photo_in);
                        } else {
                            StatisticsUtil.Umeng.onEvent(R.string.um_story_photo_camera);
                        }
                        // Saves the position in the StoryGalleryManager singleton so a later
                        // LoadDataTask can replay it through clickMenuPos when the activity asks.
                        StoryGalleryManager.getInstance().setmMenuPos(pos);
                        String last = mCurrentFolder;
                        mCurrentFolder = mFolderAdapter.getEntries().get(pos).getKey();
                        // Tapping the already picked key only closes the menu and sends nothing to
                        // listeners.
                        if (last != null && mCurrentFolder.equals(last)) {
                            hideFolders();
                        } else {
                            List<GalleryItem> lists = mFolderAdapter.getEntries().get(pos).getValue();
                            String folderName = new File(mCurrentFolder).getName();
                            if ("all".equals(folderName)) {
                                folderName = "相机胶卷";
                            }
                            mMenuIndicator.setText(folderName);
                            if (mListener != null) {
                                notifyListeners(lists, false);
                            }
                            // Unlike clickMenuPos, a new pick also closes the menu after listeners
                            // have been told.
                            hideFolders();
                        }
                    }
                }
            });

        }
    }

    /**
     * Runs the photo query off the main thread and returns sorted folder entries with the story
     * entry at index 0; only onPostExecute touches views.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, List<Map.Entry<String, List<GalleryItem>>>> {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public List<Map.Entry<String, List<GalleryItem>>> doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{(params)}, this, changeQuickRedirect, false, 6883,
                    new Class[]{Void[].class}, List.class)) {
                return (List) PatchProxy.accessDispatch(new Object[]{(params)}, this, changeQuickRedirect, false, 6883, new Class[]{Void[].class}, List.class);
            } else {
                // mPhotoItems and mPhotoFolderMap are written here on the worker thread and read
                // on the main thread afterwards in onPostExecute.
                List<PhotoBean> beans = mPhotoUtil.getAllPhotos();
                mPhotoItems = convert(beans);
                mPhotoFolderMap = mPhotoUtil.dividePhotosByFolderGen(mPhotoItems);
                List<Map.Entry<String, List<GalleryItem>>> list1;
                List<GalleryItem> list = new ArrayList<>();
                GalleryItem galleryItem = new GalleryItem();
                galleryItem.fromWhere = 100;
                list.add(galleryItem);
                Map<String, List<GalleryItem>> map = new HashMap();
                // Reads the story key from resources on the worker thread to build the same
                // placeholder entry as resfreshList.
                map.put(mContext.getResources().getString(R.string.diary_str_story_in), list);
                list1 = new LinkedList<>(map.entrySet());
                List<Map.Entry<String, List<GalleryItem>>> entries = mPhotoUtil
                        .sortFolderByPhotoCountGen(mPhotoFolderMap);
                // The story entry goes in front of the sorted folders, so adapter position 0 is
                // always the story row after this load.
                entries.add(0, list1.get(0));
                return entries;
            }
        }

        @Override
        public void onPostExecute(List<Map.Entry<String, List<GalleryItem>>> entries) {
            if (PatchProxy.isSupport(new Object[]{(entries)}, this,
                    changeQuickRedirect, false, 6884, new Class[]{List.class},
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{(entries)}, this, changeQuickRedirect, false, 6884, new Class[]{List.class}, Void.TYPE);
            } else {
                // When the activity is finishing, views, listeners and the progress indicator are
                // all left as they are.
                if (((StoryGalleryActivity) mContext).isFinishing()) {
                    return;
                }
                // Rows update first, so the replay below can index into the new entries.
                mFolderAdapter.setEntries(entries);
                // When the activity flags a pending menu click, the flag is cleared before
                // replaying the saved position, so the replay happens once.
                if (((StoryGalleryActivity) mContext).getmIsNeedClickMenu()) {
                    ((StoryGalleryActivity) mContext).setmIsNeedClickMenu(false);
                    // A replay sends that folder's list through onGalleryDataChanged instead of
                    // the full first-load list.
                    clickMenuPos(StoryGalleryManager.getInstance().getmMenuPos());
                } else {
                    if (mListener != null) {
                        // Without a pending replay, listeners get the full freshly loaded list as
                        // a first load.
                        notifyListeners(mPhotoItems, true);
                    }
                }
                ((StoryGalleryActivity) mContext).hideProgress();
            }
        }
    }
}
