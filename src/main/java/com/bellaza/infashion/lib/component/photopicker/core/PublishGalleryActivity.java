/*
 * Shows a photo grid for picking images, filled by a background task that queries MediaStore for
 * JPEG and PNG rows, newest first, and groups them into per-folder entries plus an all-photos
 * entry. When loading finishes, the grid is bound to every kept image and the folder popup is
 * built. Choosing a folder rebinds the grid to that folder's files, and every grid starts with a
 * camera cell that calls launch. Selected paths live in the adapter's static mSelectedImage list,
 * which onCreate seeds with the incoming paths and onDestroy clears. The finish button, or a
 * successful camera result, returns that list as extra_photos and closes the screen, while
 * RefreshCountEvents posted over EventBus update the count shown in the title.
 */
package com.bellaza.infashion.lib.component.photopicker.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.infashion.lib.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.component.photopicker.bean.ImageFloder;
import com.bellaza.infashion.lib.component.photopicker.util.PhotoComparator;
import com.bellaza.infashion.lib.component.photopicker.util.PhotoPickerConstants;
import com.bellaza.infashion.lib.component.photopicker.util.RefreshCountEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.function.WeakAsyncTask;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 发布的版本
 */
public class PublishGalleryActivity extends BaseActivity implements ListImageDirPopupWindow.OnImageDirSelected,
        PublishGalleryAdapter2.LaunchCameraListener {

    /**
     * Label used as the name of the all-photos folder entry and as the folder text whenever the
     * grid shows every image.
     */
    private static final String ALL_IMAGE_FOLDER_NAME = "所有照片";

    private final String TAG = PublishGalleryActivity.class.getSimpleName();
    /**
     * Paths chosen before this screen opened, read from the "pre_paths" extra; they are added to
     * the shared selection and handed to each adapter that bindDataToView builds.
     */
    private List<String> mPrePaths;
    /**
     * File names, not full paths, of the folder picked in the popup; the same list is cleared and
     * refilled on each folder choice.
     */
    private List<String> mImgs;
    /**
     * Sum of matching image files over every distinct folder found by the scan; it is shown as the
     * total count and used as the all-photos entry's count.
     */
    private int mCountTotal = 0;
    private GridView mGvPhotos;
    private PublishGalleryAdapter2 mAdapter;

    /**
     * Directories that already have a folder entry, so each directory yields at most one
     * ImageFloder; it is set to null once the scan ends.
     */
    private HashSet<String> mDirPaths = new HashSet<String>();
    /**
     * Folder entries listed in the popup; after the scan, the all-photos entry sits at index 0
     * when any image was kept.
     */
    private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();

    private int mScreenHeight;
    private ListImageDirPopupWindow mListImageDirPopupWindow;
    /**
     * Folder that the adapter resolves file names against: after the scan it is the folder with
     * the most matching files, later the folder picked in the popup.
     */
    private File mImgDir;
    private ProgressDialog mProgressDialog;
    /**
     * Full paths of every kept image, in the cursor's newest-first order.
     */
    private List<String> mAllImgs;

    /**
     * Largest per-folder match count seen so far, used to choose mImgDir; e.g. folders with 4,
     * then 12, then 7 files leave it at 12.
     */
    private int mCountPictures;
    private TextView mChooseDir;
    private TextView mImageCount;
    private RelativeLayout mRlBottom;
    private View mVBack;
    private Button mBtnFinish;
    private TextView mTvTitle;
    private ImageLoader mImageLoader;
    private static final int REQUEST_TAKE_PHOTO = 0x07d0;
    /**
     * File path used by savePhoto and deleteFileDB on a camera result; goToNext sets it to the
     * first selected path.
     */
    private String mFirstPhotoPath;

    /**
     * Caller tag from the "from" extra, which launch compares with "from_camera" and
     * "from_publish".
     */
    private String mFrom;
    private int mCountSelected = 0;//当前已经选择的数量
    private int mCountSelectedStatic = 0;//进入时已选择的数量，用于传递给相机界面

    /**
     * Sentinel placed at index 0 of each adapter list so the grid's first cell is the camera cell.
     */
    private String mPositionCamera = "-1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives count
        // events only while the activity exists.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            mFrom = bundle.getString("from");
            mPrePaths = (List<String>) bundle.getSerializable("pre_paths");
            mCountSelected = bundle.getInt("current_count", 0);
            mCountSelectedStatic = mCountSelected;
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;
        mImageLoader = ImageLoader.getInstance();

        if (savedInstanceState != null) {
            mFirstPhotoPath = savedInstanceState.getString("photo_path");
        }

        // initView must run first, because the scan started by getImages later binds into the
        // views it finds and initEvent sets listeners on them.
        initView();
        getImages();
        initEvent();
        mTvTitle.setVisibility(View.GONE);
        if (mPrePaths != null && mPrePaths.size() > 0) {
            // Seeds the adapter's static selection with the incoming paths; adapters themselves
            // are built only when the scan finishes.
            PublishGalleryAdapter2.mSelectedImage.addAll(mPrePaths);
        }

        // The title shows the count only when it is above zero; otherwise it stays hidden until an
        // event arrives.
        if (mCountSelected > 0) {
            mTvTitle.setText(String.valueOf(mCountSelected));
            mTvTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Frees the loader's in-memory bitmap cache whenever the screen leaves the foreground.
        mImageLoader.clearMemoryCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The selection list is static, so it is emptied here or the next opening would start with
        // these paths still selected.
        PublishGalleryAdapter2.mSelectedImage.clear();
    }

    /**
     * Rebuilds the adapter with the camera sentinel first, followed by imgs. With isAll, imgs are
     * full paths in scan order and the adapter gets an empty directory; otherwise imgs are file
     * names, reversed and resolved against mImgDir. If mImgDir or imgs is null, the grid holds
     * only the camera cell.
     */
    private void bindDataToView(List<String> imgs, boolean isAll) {
        // e.g. with 3 already selected, the adapter may accept 6 more.
        int mCountMax = 9 - mCountSelected;//还可选择的数量
        if (mImgDir != null && imgs != null){
            // Works on a copy, so reversing and inserting the sentinel leave the caller's list
            // unchanged.
            List<String> tmpList = new ArrayList<String>(imgs);
            if (!isAll) {
                Collections.reverse(tmpList);
                tmpList.add(0, mPositionCamera);
                mAdapter = new PublishGalleryAdapter2(getApplicationContext(), tmpList, mImgDir.getAbsolutePath(),
                        mCountMax);
            } else {
                tmpList.add(0, mPositionCamera);
                mAdapter = new PublishGalleryAdapter2(getApplicationContext(), tmpList, "", mCountMax);
                mChooseDir.setText(ALL_IMAGE_FOLDER_NAME);
            }
            if (mPrePaths != null) {
                mAdapter.setPrePaths(mPrePaths);
            }
            mAdapter.setLaunchCameraListener(this);
            mGvPhotos.setAdapter(mAdapter);
            // Always the scan total, even when a single folder is shown.
            mImageCount.setText(mCountTotal + "张");
        }else {
            List<String> tmpList = new ArrayList<String>();
            tmpList.add(0, mPositionCamera);
            mAdapter = new PublishGalleryAdapter2(getApplicationContext(), tmpList, "", mCountMax);
            mAdapter.setLaunchCameraListener(this);
            mGvPhotos.setAdapter(mAdapter);
            mImageCount.setText(mCountTotal + "张");
        }
    }

    private void initListDirPopupWindw() {
        // Full width and 70% of the screen height, e.g. 1400 pixels tall on a 2000-pixel screen.
        // It reads mImageFloders, so it must be built after the scan fills that list.
        mListImageDirPopupWindow = new ListImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (mScreenHeight * 0.7),
                mImageFloders, LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.busniness_lib_photopicker_dialog_dir, null));

        mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Undoes the 0.3 dimming applied when the popup was shown from the bottom bar.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        mListImageDirPopupWindow.setOnImageDirSelected(this);
    }

    private void initView() {
        setContentView(R.layout.business_lib_photopicker_activity_core);
        mGvPhotos = (GridView) findViewById(R.id.id_gridView);
        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mImageCount = (TextView) findViewById(R.id.id_total_count);
        mRlBottom = (RelativeLayout) findViewById(R.id.bottom);
        mVBack = findViewById(R.id.btnback);
        mBtnFinish = (Button) findViewById(R.id.btnright);
        mTvTitle = (TextView) findViewById(R.id.title);
        PauseOnScrollListener pauseOnScrollListener = new PauseOnScrollListener(mImageLoader, true, true);
        mGvPhotos.setOnScrollListener(pauseOnScrollListener);
        String textFinish = getString(R.string.business_lib_photopicker_button_finish);
        mBtnFinish.setText(textFinish);
    }

    private void getImages() {
        // Without mounted external storage, no scan runs: no dialog, no adapter and no folder
        // popup, so taps on the bottom bar do nothing.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(PublishGalleryActivity.this, getString(R.string.business_lib_photopicker_error_external_storage),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Uses the thread pool executor, so this task does not wait behind other AsyncTasks on the
        // default serial executor.
        new InitDataTask(PublishGalleryActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }


    /**
     * Collects each kept cursor row; the task copies these paths into mAllImgs in the same order.
     */
    private List<ImageModel> imageModels = new ArrayList<ImageModel>();

    /**
     * The constructor shows the loading dialog at once on the creating thread; doInBackground
     * fills the activity's fields, and onPostExecute dismisses the dialog and binds the result.
     */
    private class InitDataTask extends WeakAsyncTask<Integer, Void, Integer, Context> {

        public InitDataTask(Context context) {
            super(context);
            mProgressDialog = ProgressDialog.show(mTarget.get(), null,
                    context.getString(R.string.business_lib_photopicker_text_loading));
        }

        @Override
        public void onPreExecute(Context target) {
            super.onPreExecute(target);
        }

        @Override
        public Integer doInBackground(Context target, Integer... params) {
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = target.getContentResolver();
            // 只查询jpeg和png的图片
            Cursor mCursor = mContentResolver.query(mImageUri, null,
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_ADDED + " DESC");//降序
            // Path of the first kept row, that is the newest kept image, which becomes the
            // all-photos entry's cover.
            String firstImagePath = null;
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    boolean firstErrorFile = false;
                    String firstImage = null;
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if(!TextUtils.isEmpty(path)){
                        File file = new File(path);
                        // Rows under any dot-named directory are skipped entirely: they add no
                        // image and no folder entry.
                        if (!isFileParentHidden(file)) {
                            // Only existing, non-empty files are kept as images, but a missing
                            // file can still create its directory's folder entry, with a null
                            // cover.
                            if(file.exists() && file.length() > 0l){
                                // 获取大小 byte
                                String size = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                                String date_modify = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));

                                // A 13-character value is trimmed by three digits, e.g.
                                // "1234567890123" becomes "1234567890"; values of any other length
                                // are kept as they are.
                                if(!TextUtils.isEmpty(date_modify)){
                                    int datex = date_modify.length();
                                    if(datex == 13){
                                        date_modify = date_modify.substring(0,datex - 3);
                                    }
                                }
                                ImageModel item = new ImageModel();
                                item.path = path;
                                item.size = size;
                                item.date_modify = date_modify;
                                imageModels.add(item);

                                if(TextUtils.isEmpty(firstImagePath))
                                    firstImagePath = path;
                                if(!firstErrorFile)
                                    firstImage = path;
                            }
                            // 获取该图片的父路径名
                            File parentFile = file.getParentFile();
                            if (parentFile == null) {
                                continue;
                            }
                            String dirPath = parentFile.getAbsolutePath();
                            // Rows arrive newest first, so the first row seen for a directory sets
                            // that folder's cover, and later rows of the same directory add
                            // nothing further.
                            if (mDirPaths.contains(dirPath)) {
                                continue;
                            } else {
                                mDirPaths.add(dirPath);
                            }

                            // 初始化imageFloder
                            ImageFloder imageFloder = new ImageFloder();
                            imageFloder.setDir(dirPath);
                            imageFloder.setFirstImagePath(firstImage);

                            // A directory that cannot be listed gets no entry, although its path
                            // stays in mDirPaths.
                            if (parentFile.list() == null) {
                                continue;
                            }
                            // Counts the folder's files by extension (jpg, png or jpeg, in any
                            // case) and non-zero size, without using the MediaStore rows, so the
                            // count can differ from the rows seen.
                            int picSize = parentFile.list(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String filename) {
                                    boolean result = false;
                                    File _file = new File(dir,filename);
                                    if(_file.exists() && _file.length() > 0l){
                                        String lowFileName = filename.toLowerCase();

                                        if ((dir.exists())
                                                && (lowFileName
                                                .endsWith(".jpg") || lowFileName.endsWith(".png") || lowFileName.endsWith(".jpeg")))
                                            result = true;
                                    }
                                    return result;
                                }
                            }).length;
                            mCountTotal += picSize;

                            imageFloder.setCount(picSize);
                            mImageFloders.add(imageFloder);

                            // A strict comparison keeps the earlier folder when two folders tie.
                            if (picSize > mCountPictures) {
                                mCountPictures = picSize;
                                mImgDir = parentFile;
                            }
                            // This is created when a row gets this far, or after the scan when an
                            // image was kept. Otherwise mAllImgs stays null and bindDataToView
                            // shows only the camera cell.
                            if(mAllImgs == null){
                                mAllImgs = new ArrayList<>();
                            }
                        }
                    }

                }


                int _count = imageModels.size();
                if(mAllImgs == null && _count > 0){
                    mAllImgs = new ArrayList<>();
                }
                // Copies paths in cursor order, so the all-photos grid lists the newest images
                // first.
                for(int i = 0 ;i < _count ;i ++){
                    mAllImgs.add(imageModels.get(i).path);
                }
                // The all-photos entry is added only when at least one image was kept, and it goes
                // to the top of the popup.
                if(!TextUtils.isEmpty(firstImagePath)){
                    ImageFloder allImageFloder = new ImageFloder();
                    allImageFloder.isAll = true;
                    allImageFloder.setAllImageFloder(ALL_IMAGE_FOLDER_NAME,firstImagePath,mCountTotal);
                    mImageFloders.add(0,allImageFloder);
                }
                mCursor.close();
                mDirPaths = null;
                return 1;
            } else {
                // A null cursor yields -1, which onPostExecute turns into the error toast.
                return -1;
            }
        }

        @Override
        public void onPostExecute(Context target, Integer result) {
            try {
                // Any exception from dismiss is ignored, so binding still runs.
                mProgressDialog.dismiss();
            } catch (Exception e) {

            }
            if(result != -1){
                // The first grid always shows every kept image.
                bindDataToView(mAllImgs, true);
                initListDirPopupWindw();
            }else {
                Toast.makeText(target, "选择相册出错，请重试", Toast.LENGTH_LONG).show();
            }
        }


        /**
         * Walks each ancestor of an existing file and returns true once one has a name starting
         * with ".", e.g. for /x/.cache/a.jpg. It returns false for a null or missing file.
         */
        boolean isFileParentHidden(File file){
            boolean result = false;
            if(file != null && file.exists()){
                File _parent = file.getParentFile();
                while(_parent != null && _parent.exists()){
                     if(_parent.getName().startsWith(".")){
                         result = true;
                         break;
                     }
                    _parent = _parent.getParentFile();
                }
            }
            return result;
        }
    }

    /**
     * compareTo parses both date_modify values as longs and returns 1 when either fails to parse;
     * the scan never sorts imageModels, so cursor order is kept.
     */
    private class ImageModel implements Comparable<ImageModel> {
        String path;
        String size;
        String date_modify;

        @Override
        public int compareTo(ImageModel another) {
            int result = 1;
            try {
                Long s = Long.parseLong(date_modify);
                Long s1 = Long.parseLong(another.date_modify);
                result = (int) (s - s1);

            } catch (NumberFormatException e) {
                result = 1;
            }
            return result;
        }
    }

    private void initEvent() {
        mRlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays null until the scan finishes, so earlier taps are ignored.
                if (mListImageDirPopupWindow != null) {
                    mListImageDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
                    mListImageDirPopupWindow.showAsDropDown(mRlBottom, 0, 0);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // Dims the activity window while the popup is open.
                    lp.alpha = .3f;
                    getWindow().setAttributes(lp);
                }
            }
        });
        mVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mBtnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the static selection list itself, not a copy.
                goToNext(PublishGalleryAdapter2.mSelectedImage);
            }
        });
    }

    @Override
    public void selected(ImageFloder floder) {
        // With mAllImgs null nothing is rebound, but the popup is still dismissed at the end.
        if (floder.isAll) {//所有照片
            if(mAllImgs != null) {
                bindDataToView(mAllImgs,true);
                mListImageDirPopupWindow.dismiss();
            }
        } else {
            // Changing mImgDir makes the new adapter resolve file names against the chosen folder.
            mImgDir = new File(floder.getDir());
            File[] photos = mImgDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    boolean result = false;
                    File _file = new File(dir,filename);
                    if(_file.exists() && _file.length() > 0l){
                        String lowFileName = filename.toLowerCase();
                        if (lowFileName.endsWith(".jpg") || lowFileName.endsWith(".png") || lowFileName.endsWith(".jpeg")) {
                            result = true;
                        }
                    }
                    return result;
                }
            });
            List<File> photoList = Arrays.asList(photos);
            // Sorted with PhotoComparator; bindDataToView then reverses this order because isAll
            // is false.
            Collections.sort(photoList, new PhotoComparator());
            if(mImgs != null)
                mImgs.clear();
            else{
                mImgs = new ArrayList<String>();
            }
            int _count = photoList.size();
            for(int i = 0 ; i< _count ; i++){
                String _fileName = photoList.get(i).getName();
                if(!TextUtils.isEmpty(_fileName)){
                    mImgs.add(_fileName);
                }
            }
            bindDataToView(mImgs, false);
            mChooseDir.setText(floder.getName());
        }

        mListImageDirPopupWindow.dismiss();
    }

    @Override
    public void launch() {
        // Only "from_publish" opens the camera activity, passing the count at entry rather than
        // the current one; in every case this screen then finishes.
        if (!"from_camera".equals(mFrom)) {
            if ("from_publish".equals(mFrom)) {//由主流程进入
                Intent intent = new Intent();
                intent.setClass(this, InConfig.InActivity.CAMERA.getActivityClass());
                intent.putExtra("from", "from_gallery");
                intent.putExtra("current_count", mCountSelectedStatic);
                InLauncher.startActivity(this, intent);
            }
        }
        finish();
    }

    private void goBack() {
        finish();
        // Sets a fade transition for leaving the screen.
        this.overridePendingTransition(R.anim.busniness_lib_activity_fade_in,
                R.anim.busniness_lib_activity_fade_out);
    }

    private void goToNext(List<String> ls) {
        // At least one path is needed; otherwise a toast is shown and the screen stays open.
        if (ls.size() > 0) {
            mFirstPhotoPath = ls.get(0);
            Intent data = new Intent();
            data.putExtra("extra_photos", (Serializable) ls);
            // Uses the result code from PhotoPickerConstants rather than RESULT_OK, so the caller
            // must check for that code.
            setResult(PhotoPickerConstants.CODE_RESULT_ADD_MORE_PHOTO, data);
            finish();
        } else {
            Toast.makeText(this, getString(R.string.text_pick_one_picture_at_least), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps mFirstPhotoPath across recreation, so a camera result that arrives after the
        // activity is rebuilt still knows the file.
        outState.putString("photo_path", mFirstPhotoPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result with mounted storage calls savePhoto; OK with storage unmounted only logs;
        // cancel or any other code passes mFirstPhotoPath to deleteFileDB.
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Log.i("take photo", "SD card is not avaiable/writeable right now.");
                } else {
                    savePhoto();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                SystemDBUtil.deleteFileDB(getApplicationContext(), mFirstPhotoPath);
            } else {
                SystemDBUtil.deleteFileDB(getApplicationContext(), mFirstPhotoPath);
            }
        }
    }

    private void savePhoto() {
        // Appends the camera photo to the shared selection and returns the whole list, in the same
        // form as goToNext.
        PublishGalleryAdapter2.mSelectedImage.add(mFirstPhotoPath);
        Intent data = new Intent();
        data.putExtra("extra_photos", (Serializable) PublishGalleryAdapter2.mSelectedImage);
        setResult(PhotoPickerConstants.CODE_RESULT_ADD_MORE_PHOTO, data);
        finish();
    }

    public void onEventMainThread(RefreshCountEvent event) {
        // isPuls adds one up to a cap of nine (e.g. 9 stays 9); otherwise one is subtracted. The
        // title is then shown even when the count is zero.
        if (event.isPuls) {
            if(mCountSelected < 9)
                mCountSelected++;
        } else {
            mCountSelected--;
        }

        mTvTitle.setText(String.valueOf(mCountSelected));
        mTvTitle.setVisibility(View.VISIBLE);
    }
}
