/*
 * Builds and drives the drop-down folder picker of a photo/video gallery screen, hosted either by
 * an Activity or by a Fragment whose view is already inflated. init() starts a LoadDataTask on the
 * shared thread pool, which queries media off the main thread, rebuilds mPhotoItems and
 * mPhotoFolderMap under a lock, and returns folders sorted for FolderAdapter; onPostExecute then
 * fills the adapter, sends listeners a first-load snapshot and hides the host's progress. Tapping
 * a folder row stores its key in mCurrentFolder, retitles the indicator and pushes that folder's
 * items to listeners. onUserTakePicture prepends a captured photo, rebuilds the folders and
 * re-notifies. Every method first asks PatchProxy whether changeQuickRedirect redirects the call,
 * and if so returns the dispatched result instead of running its body.
 */
package com.bellaza.infashion.album.menu;

import android.app.Activity;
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
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.album.StoryGalleryActivity;
import com.bellaza.infashion.album.callback.IGalleryDataChangedListener;
import com.bellaza.infashion.lib.event.album.AlbumTakePhotoEvent;
import com.bellaza.infashion.lib.function.photoquery.MediaBean;
import com.bellaza.infashion.lib.function.photoquery.PhotoQueryUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StoryGalleryMenu {

    private RecyclerView mGalleryMenuView;
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Key of the folder the user last tapped; it stays null until a row is tapped, and
     * onUserTakePicture uses its emptiness to choose between the first-load and folder callbacks.
     */
    String mCurrentFolder;

    private TextView mMenuIndicator;
    private PhotoQueryUtil mPhotoUtil;
    private FolderAdapter mFolderAdapter;
    /**
     * Folder key to items, rebuilt from mPhotoItems each time that list changes; keys "all" and
     * "video" are shown with fixed labels, any other key is treated as a path whose last segment
     * is the folder name.
     */
    private Map<String, List<GalleryItem>> mPhotoFolderMap;

    /**
     * Callbacks for loaded or changed data; a host Activity or Fragment that implements the
     * interface is added first by its constructor.
     */
    private List<IGalleryDataChangedListener> mListener = new ArrayList<>();
    /**
     * Shared by the background load and the UI thread, so every read or write of it and of the
     * folder map derived from it happens inside synchronized (mPhotoItems).
     */
    private final List<GalleryItem> mPhotoItems = new ArrayList<>();
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Looks up R.id.album and R.id.gallery_menu in the activity's layout, so both views must exist
     * before construction.
     */
    public StoryGalleryMenu(Activity context) {
        mContext = context;
        if (context instanceof IGalleryDataChangedListener) {
            mListener.add((IGalleryDataChangedListener) context);
        }
        initialize();
    }

    /**
     * getView() is dereferenced during initialization, so the fragment must already have created
     * its view, and getActivity() must be non-null for later inflating and loading.
     */
    public StoryGalleryMenu(Fragment fragment){
        mContext = fragment.getActivity();
        if(fragment instanceof IGalleryDataChangedListener){
            mListener.add((IGalleryDataChangedListener)fragment);
        }
        initialize(fragment);
    }

    private void initialize() {
        // When PatchProxy reports a redirect for this method, the call is forwarded and the body
        // below is skipped entirely.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6831, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6831, new Class[0], Void.TYPE);
            return;
        }
        mInflater = LayoutInflater.from(mContext);
        mMenuIndicator = (TextView) mContext.findViewById(R.id.album);
        mGalleryMenuView = (RecyclerView) mContext.findViewById(R.id.gallery_menu);
        // Folders are listed top to bottom in a vertical, non-reversed list.
        mGalleryMenuView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mFolderAdapter = new FolderAdapter();
        mGalleryMenuView.setAdapter(mFolderAdapter);

        // 点击菜单区域时收起文件夹列表
        mGalleryMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6844, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6844, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                hideFolders();
            }

        });

        // new Handler() binds to the constructing thread's Looper, so this object has to be built
        // on a thread that has one, normally the main thread.
        mPhotoUtil = new PhotoQueryUtil(new Handler(), mContext);
        mPhotoUtil.setmFilterRule(new PhotoQueryUtil.FilterRule() {

            @Override
            public boolean shouldKeep(MediaBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 6843, new Class[]{MediaBean.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 6843, new Class[]{MediaBean.class}, Boolean.TYPE)).booleanValue();
                }
                String path = bean.getPath();
                // Drops media with an empty path and any path ending in "gif", so "a/b.gif" is
                // filtered out while "a/b.jpg" is kept.
                return !TextUtils.isEmpty(path) && !path.endsWith("gif");
            }
        });
    }

    private void initialize(Fragment fragment){
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 6832, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 6832, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        mInflater = LayoutInflater.from(mContext);
        // Views are found inside the fragment's own view, not the activity's, so two fragments can
        // each host a separate menu.
        View view = fragment.getView();
        mMenuIndicator = (TextView) view.findViewById(R.id.album);
        mGalleryMenuView = (RecyclerView) view.findViewById(R.id.gallery_menu);
        mGalleryMenuView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mFolderAdapter = new FolderAdapter();
        mGalleryMenuView.setAdapter(mFolderAdapter);

        // 点击菜单区域时收起文件夹列表
        mGalleryMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6846, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6846, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                hideFolders();
            }

        });

        mPhotoUtil = new PhotoQueryUtil(new Handler(), mContext);
        mPhotoUtil.setmFilterRule(new PhotoQueryUtil.FilterRule() {

            @Override
            public boolean shouldKeep(MediaBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 6845, new Class[]{MediaBean.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 6845, new Class[]{MediaBean.class}, Boolean.TYPE)).booleanValue();
                }
                String path = bean.getPath();
                return !TextUtils.isEmpty(path) && !path.endsWith("gif");
            }
        });
    }

    public void setOnGalleryDataChangedListener(IGalleryDataChangedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 6833, new Class[]{IGalleryDataChangedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 6833, new Class[]{IGalleryDataChangedListener.class}, Void.TYPE);
            return;
        }
        // A listener already registered is not added again, so it is not notified twice per
        // change.
        if(!mListener.contains(listener)){
            mListener.add(listener);
        }
    }

    /**
     * 调用此方法加载图片信息
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6834, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6834, new Class[0], Void.TYPE);
            return;
        }
        // Without an argument the load includes videos as well as photos.
        initDatas(true);
    }

    public void init(boolean includeVideo) {
        if (PatchProxy.isSupport(new Object[]{new Byte(includeVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6835, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(includeVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6835, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        initDatas(includeVideo);
    }

    private void initDatas(boolean includeVideo) {
        if (PatchProxy.isSupport(new Object[]{new Byte(includeVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6836, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(includeVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6836, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The host must be a StoryGalleryActivity, otherwise this cast throws; the progress shown
        // here is hidden again only in onPostExecute.
        StoryGalleryActivity activity = (StoryGalleryActivity) mContext;
        activity.showProgress();
        // The thread pool executor lets this load run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        new LoadDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, includeVideo);
    }


    private void notifyListeners(List<GalleryItem> datas, boolean isFirst) {
        if (PatchProxy.isSupport(new Object[]{datas, new Byte(isFirst ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6837, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas, new Byte(isFirst ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6837, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // isFirst picks the callback: true for a full reload or capture with no folder chosen,
        // false for a folder switch.
        for (IGalleryDataChangedListener listener : mListener) {
            if (isFirst) {
                listener.onFirstGalleryDataChanged(datas);
            } else {
                listener.onGalleryDataChanged(datas);
            }
        }
    }

    private List<GalleryItem> convert(List<MediaBean> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 6838, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 6838, new Class[]{List.class}, List.class);
        }
        List<GalleryItem> galleryItems = new ArrayList<>();
        // One GalleryItem per bean in the same order, so an empty input yields an empty list.
        for (MediaBean bean : datas) {
            galleryItems.add(new GalleryItem(bean));
        }
        return galleryItems;
    }

    public void onUserTakePicture(AlbumTakePhotoEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6839, new Class[]{AlbumTakePhotoEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 6839, new Class[]{AlbumTakePhotoEvent.class}, Void.TYPE);
            return;
        }
        // A null event or an empty path is ignored, leaving the list, folders and listeners
        // untouched.
        if (event == null || TextUtils.isEmpty(event.path)) {
            return;
        }

        GalleryItem item = new GalleryItem(event.path);

        List<GalleryItem> snapshot;
        synchronized (mPhotoItems) {
            // Inserting at index 0 puts the new capture first in the full list, ahead of
            // previously loaded media.
            mPhotoItems.add(0, item);
            mPhotoFolderMap = mPhotoUtil.dividePhotosByFolderGen(mPhotoItems);
            // The copy is taken inside the lock so listeners get a stable list even if a
            // background load later clears mPhotoItems.
            snapshot = new ArrayList<>(mPhotoItems);
        }
        // Folders are re-sorted from the freshly rebuilt map, so a capture that creates or grows a
        // folder can change the row order.
        List<Map.Entry<String, List<GalleryItem>>> folders = mPhotoUtil.sortFolderByPhotoCountGen(mPhotoFolderMap);
        //更新文件夹列表
        mFolderAdapter.setEntries(folders);
        //通知文件夹点击回调
        if (mListener != null) {
            if (TextUtils.isEmpty(mCurrentFolder)) {//初始化文件夹目录，即显示所有图片的回调
                if (mListener != null) {
                    notifyListeners(snapshot, true);
                }
            } else {
                // With a folder already chosen, listeners get that folder's list from the rebuilt
                // map, which now includes the capture if it belongs there.
                List<GalleryItem> images = mPhotoFolderMap.get(mCurrentFolder);
                if (mListener != null) {
                    notifyListeners(images, false);
                }
            }
        }
    }

    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6840, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6840, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // hideFolders sets GONE only when its animation ends, so this still returns true while the
        // menu is sliding out.
        if (mGalleryMenuView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public void showFolders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6841, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6841, new Class[0], Void.TYPE);
            return;
        }
        // Rebinding before showing makes rows reflect the latest entries and covers.
        mFolderAdapter.notifyDataSetChanged();
        mMenuIndicator.setSelected(true);
        mGalleryMenuView.setVisibility(View.VISIBLE);
        Animation slideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_down);
        mGalleryMenuView.startAnimation(slideAnimation);
    }

    public void hideFolders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6842, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6842, new Class[0], Void.TYPE);
            return;
        }
        mMenuIndicator.setSelected(false);
        // The slide-out runs first and the view is made GONE only afterwards, so the list remains
        // visible and clickable during the animation.
        Animation slideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_up);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 6847, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 6847, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                mGalleryMenuView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mGalleryMenuView.startAnimation(slideAnimation);
    }


    class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {
        /**
         * Starts empty so getItemCount is 0 until the first load or capture supplies sorted
         * entries.
         */
        List<Map.Entry<String, List<GalleryItem>>> entries = new ArrayList<>();

        public List<Map.Entry<String, List<GalleryItem>>> getEntries() {
            return entries;
        }

        public void setEntries(List<Map.Entry<String, List<GalleryItem>>> entries) {
            if (PatchProxy.isSupport(new Object[]{entries}, this, changeQuickRedirect, false, 6848, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{entries}, this, changeQuickRedirect, false, 6848, new Class[]{List.class}, Void.TYPE);
                return;
            }
            // The list is held by reference, not copied, and every row is rebound after the swap.
            this.entries = entries;
            notifyDataSetChanged();
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6849, new Class[]{ViewGroup.class, Integer.TYPE}, FolderViewHolder.class)) {
                return (FolderViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6849, new Class[]{ViewGroup.class, Integer.TYPE}, FolderViewHolder.class);
            }
            View view = mInflater.inflate(R.layout.write_story_menu_item, parent, false);
            return new FolderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 6850, new Class[]{FolderViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 6850, new Class[]{FolderViewHolder.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            Map.Entry<String, List<GalleryItem>> entry = entries.get(position);
            String entryKey = entry.getKey();//所有图片　path＝all /所有视频　path＝video
            // The "all" and "video" keys get fixed labels; any other key is a path, so
            // "/sdcard/DCIM/Camera" is shown as "Camera".
            String dirName = entry.getKey().equals("all") ? "所有图片" : entry.getKey().equals("video") ? "所有视频" : new File(entryKey).getName();
            int count = entry.getValue().size();
            String countStr = String.valueOf(count);
            // The first item of a non-empty folder is its cover; for an empty folder no image load
            // is started, so the recycled view keeps whatever it showed before.
            if (count > 0) {
                String coverPath = entry.getValue().get(0).getPath();
                GlideApp.with(mContext).load(coverPath).placeholder(R.drawable.bussiness_default_photo).into(holder.mIvImage);
            }
            holder.mTvName.setText(dirName);
            holder.mTvCount.setText(countStr);
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6851, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6851, new Class[0], Integer.TYPE)).intValue();
            }
            return entries.size();
        }
    }

    class FolderViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvImage;
        TextView mTvName;
        TextView mTvCount;

        public FolderViewHolder(View itemView) {
            super(itemView);
            mIvImage = (ImageView) itemView.findViewById(R.id.id_dir_item_image);
            mTvName = (TextView) itemView.findViewById(R.id.id_dir_item_name);
            mTvCount = (TextView) itemView.findViewById(R.id.id_dir_item_count);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6852, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6852, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // getAdapterPosition can be negative while the adapter is changing, which the
                    // bounds check below rejects.
                    int position = getAdapterPosition();
                    String lastFolder = mCurrentFolder;//上次点击的文件夹名
                    if (position < 0 || position >= mFolderAdapter.getEntries().size()) {
                        return;
                    }
                    mCurrentFolder = mFolderAdapter.getEntries().get(position).getKey();//文件夹名
                    // Tapping the folder already chosen just collapses the menu without notifying
                    // listeners again.
                    if (lastFolder != null && mCurrentFolder.equals(lastFolder)) {
                        hideFolders();
                    } else {
                        List<GalleryItem> items = mFolderAdapter.getEntries().get(position).getValue();
                        // Only the key's last path segment is displayed, and "all" is shown with a
                        // different label here than in the folder list.
                        String dirName = new File(mCurrentFolder).getName();
                        if ("all".equals(dirName)) {
                            dirName = "相机胶卷";
                        } else if ("video".equals(dirName)) {
                            dirName = "所有视频";
                        }
                        mMenuIndicator.setText(dirName);
                        if (mListener != null) {
                            // Folder switches use the non-first callback, passing the map's own
                            // list for that folder rather than a copy.
                            notifyListeners(items, false);
                        }
                        hideFolders();
                    }

                }

            });
        }
    }

    /**
     * Loads media in doInBackground off the main thread and publishes the sorted folders in
     * onPostExecute on the main thread.
     */
    private class LoadDataTask extends AsyncTask<Boolean, Void, List<Map.Entry<String, List<GalleryItem>>>> {

        @Override
        public List<Map.Entry<String, List<GalleryItem>>> doInBackground(Boolean... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 6853, new Class[]{Boolean[].class}, List.class)) {
                return (List) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 6853, new Class[]{Boolean[].class}, List.class);
            }
            // Photos only unless a true flag is passed, so execute() with no parameters skips
            // videos.
            boolean includeVideo = false;
            if (params.length > 0) {
                includeVideo = params[0];
            }
            List<MediaBean> datas = null;
            if (includeVideo) {
                datas = mPhotoUtil.getPhotoAndVideo();
            } else {
                datas = mPhotoUtil.getAllPhotos();
            }

            // Clearing and refilling happen under one lock, so onUserTakePicture never sees a
            // half-filled list.
            synchronized (mPhotoItems) {
                mPhotoItems.clear();
                mPhotoItems.addAll(convert(datas));
                mPhotoFolderMap = mPhotoUtil.dividePhotosByFolderGen(mPhotoItems);
            }
            // Sorting happens outside the lock on the map just built, and its result becomes the
            // adapter's entries.
            List<Map.Entry<String, List<GalleryItem>>> folders = mPhotoUtil.sortFolderByPhotoCountGen(mPhotoFolderMap);
            return folders;
        }

        @Override
        public void onPostExecute(List<Map.Entry<String, List<GalleryItem>>> entries) {
            if (PatchProxy.isSupport(new Object[]{entries}, this, changeQuickRedirect, false, 6854, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{entries}, this, changeQuickRedirect, false, 6854, new Class[]{List.class}, Void.TYPE);
                return;
            }
            // If the activity is finishing, the results are dropped and neither listeners nor the
            // progress indicator are touched.
            if (!mContext.isFinishing()) {
                mFolderAdapter.setEntries(entries);

                if (mListener != null) {
                    // Listeners receive a copy of mPhotoItems taken under its lock, so a later
                    // load or capture does not change the list they hold.
                    List<GalleryItem> snapshot;
                    synchronized (mPhotoItems) {
                        snapshot = new ArrayList<>(mPhotoItems);
                    }
                    notifyListeners(snapshot, true);
                }

                ((StoryGalleryActivity) mContext).hideProgress();
            }
        }
    }
}
