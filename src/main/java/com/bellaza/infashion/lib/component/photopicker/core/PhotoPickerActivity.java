/*
 * Photo picker screen that lists the device's jpeg/png images in a grid, either all together or
 * grouped by folder, and returns the chosen paths to the caller through setResult. onCreate reads
 * the caller's extras, builds the views and starts InitDataTask, which queries MediaStore off the
 * main thread and fills mAllImgs, mImageFloders, mCountTotal and mImgDir. Its onPostExecute then
 * binds the full list and creates the folder popup. The selection lives in the static
 * PhotoPickerAdapter.mSelectedImage, which the adapter, this activity and getCount share, and
 * onDestroy clears it. For the camera, launch creates a media record or file and posts takePhoto
 * after a delay; onActivityResult either appends the new photo path and finishes, or deletes its
 * record on cancel or failure.
 */
package com.bellaza.infashion.lib.component.photopicker.core;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.bellaza.infashion.lib.component.photopicker.util.Utils;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.WeakAsyncTask;
import com.bellaza.infashion.lib.util.ActivityUtil;
import com.bellaza.infashion.lib.util.BussGenderUtil;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class PhotoPickerActivity extends BaseActivity implements ListImageDirPopupWindow.OnImageDirSelected,
        PhotoPickerAdapter.LaunchCameraListener, PhotoPickerAdapter.OnGetCountListener {
    private final String TAG = PhotoPickerActivity.class.getSimpleName();
    /**
     * Label for the synthetic folder that holds every image; it is set on the popup's first entry
     * and on the folder text view whenever the full list is bound.
     */
    private static final String ALL_IMAGE_FOLDER_NAME = "所有照片";
    private GridView mGvPhotos;
    private PhotoPickerAdapter mAdapter;
    /**
     * File names only, not full paths, of the currently chosen folder; the list object is reused
     * and cleared each time a folder is picked.
     */
    private List<String> mImgs;
    /**
     * Full paths of every qualifying image in query order. It stays null when the scan finds no
     * folder listing and no image, and bindDataToView then shows only the sentinel cell.
     */
    private List<String> mAllImgs;
    private View mVBack;
    private Button mBtnFinish;
    private TextView mTvTitle;
    /**
     * Sum of per-folder counts taken from directory listings, not the number of MediaStore rows,
     * so it can include files MediaStore has not indexed.
     */
    private int mCountTotal = 0;
    /**
     * Number of photos the caller already holds; it is only added to the selection size for the
     * title count.
     */
    private int mCurrentCount = 0;
    private ImageLoader mImageLoader;
    private TextView mChooseDir;
    private TextView mImageCount;
    private int mScreenHeight;
    private File mImgDir;
    private HashSet<String> mDirPaths = new HashSet<String>();
    private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();
    private int mCountPictures;
    private RelativeLayout mRlBottom;
    private ListImageDirPopupWindow mListImageDirPopupWindow;
    private String mTextTitle;
    /**
     * -1 means the caller gave no limit; the image branch of bindDataToView turns any value of
     * zero or less into 9.
     */
    private int mCountMax = -1;
    private ProgressDialog mProgressDialog;
    private Uri mUri;
    private static final int REQUEST_TAKE_PHOTO = 2000;
    /**
     * Blocks a second camera launch while one is pending; takePhoto and the failure path in launch
     * reset it.
     */
    private boolean mCameraLaunching = false;
    /**
     * Path of the camera output file. It is saved in onSaveInstanceState so a camera result that
     * arrives after the activity is recreated can still find the file; goToNext overwrites it with
     * the first selected path.
     */
    private String mFirstPhotoPath;
    private String mGuideActivityClassName;
    /**
     * Sentinel string inserted at index 0 of every list given to the adapter, ahead of the image
     * entries.
     */
    private String mPositionCamera = "-1";
    private String from;
    /**
     * Filled by InitDataTask on the background thread and read only inside doInBackground.
     */
    private List<ImageModel> imageModels=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are optional: without them, from stays null, the current count stays 0 and the
        // limit stays -1.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            from = bundle.getString("from");
            mCurrentCount = bundle.getInt("current_count");
            mCountMax = bundle.getInt("max_count", -1);
            mGuideActivityClassName = bundle.getString("guide_activity_class_name");
        }

        mTextTitle = getString(R.string.choose_photo);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Only the screen height is used; the folder popup takes 70% of it.
        mScreenHeight = outMetrics.heightPixels;
        mImageLoader = ImageLoader.getInstance();
        // Restores the camera output path lost if the process was recreated while the camera app
        // was in front.
        if (savedInstanceState != null) {
            mFirstPhotoPath = savedInstanceState.getString("photo_path");
        }
        initView();
        // getImages runs before initEvent, but the popup is only built when the task finishes, so
        // until then the bottom-bar click does nothing.
        getImages();
        initEvent();
        // The guide activity starts on top of this one while the image scan is already running.
        if(mGuideActivityClassName != null){
            ActivityUtil.launch(this, mGuideActivityClassName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the image loader's in-memory bitmaps whenever the picker leaves the foreground.
        mImageLoader.clearMemoryCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The selection is static, so it must be cleared here or the next picker would open with
        // the old picks still selected.
        PhotoPickerAdapter.mSelectedImage.clear();
    }

    /**
     * Builds a new adapter for every call. For a folder, the names are reversed and resolved
     * against mImgDir; for the full list, they are full paths with an empty base. For example,
     * folder names [a.jpg, b.jpg] become [-1, b.jpg, a.jpg].
     */
    private void bindDataToView(List<String> images, boolean isAll) {
        if (mImgDir != null && images != null) {
            if (mCountMax <= 0) {
                mCountMax = 9;
            }
            // Copying keeps the sentinel insert and the reversal from changing mImgs or mAllImgs
            // themselves.
            List<String> tmpList = new ArrayList<>(images);
            if (!isAll) {
                Collections.reverse(tmpList);
                tmpList.add(0, mPositionCamera);
                mAdapter = new PhotoPickerAdapter(getApplicationContext(), tmpList, R.layout.busniness_lib_photopicker_item_photo,
                        mImgDir.getAbsolutePath(), mCountMax);
            } else {
                tmpList.add(0, mPositionCamera);
                mAdapter = new PhotoPickerAdapter(getApplicationContext(), tmpList, R.layout.busniness_lib_photopicker_item_photo,
                        "", mCountMax);
                mChooseDir.setText(ALL_IMAGE_FOLDER_NAME);
            }
            mAdapter.setLaunchCameraListener(this);
            mAdapter.setOnGetCountListener(this);
            mGvPhotos.setAdapter(mAdapter);
            // The count label always shows the scan total, not the size of the folder currently
            // shown.
            mImageCount.setText(mCountTotal + "张");
        } else {
            List<String> tmpList = new ArrayList<>();
            tmpList.add(0, mPositionCamera);
            mAdapter = new PhotoPickerAdapter(getApplicationContext(), tmpList, R.layout.busniness_lib_photopicker_item_photo,
                    "", mCountMax);
            mAdapter.setLaunchCameraListener(this);
            mAdapter.setOnGetCountListener(this);
            mGvPhotos.setAdapter(mAdapter);
            mImageCount.setText(mCountTotal + "张");
        }
    }

    private void initListDirPopupWindw() {
        // The width matches the parent and the height is 70% of the screen, so a 1920-pixel screen
        // gives a 1344-pixel popup. The popup holds the same mImageFloders list the scan filled.
        mListImageDirPopupWindow = new ListImageDirPopupWindow(WindowManager.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7),
                mImageFloders, LayoutInflater.from(getApplicationContext()).inflate(R.layout.busniness_lib_photopicker_dialog_dir, null));
        mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes the 0.3 window alpha applied when the popup was shown, whatever way it
                // was dismissed.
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
        mTvTitle.setVisibility(View.GONE);

        PauseOnScrollListener pauseOnScrollListener = new PauseOnScrollListener(mImageLoader, true, true);
        mGvPhotos.setOnScrollListener(pauseOnScrollListener);

        // Only the exact extra value "button_finish_text" shows the finish label; any other value,
        // or none, shows next.
        if ("button_finish_text".equals(from)) {
            mBtnFinish.setText(getString(R.string.business_lib_photopicker_button_finish));
        } else {
            mBtnFinish.setText(getString(R.string.business_lib_photopicker_button_next));
        }

        // For male users, the top and bottom bars get the darker colors.
        if (BussGenderUtil.isMale(this)) {
            findViewById(R.id.top).setBackgroundColor(getResources().getColor(R.color.rcolor_181818_100));
            findViewById(R.id.bottom).setBackgroundColor(getResources().getColor(R.color.rcolor_000000_100));
        }
    }

    /**
     * Opens the camera app and has it write to the given URI, toasting an error when no app can
     * handle the capture intent.
     */
    private void takePhoto(Uri uri) {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // With a limit of one, the old pick is dropped so that savePhoto later returns
                // only the new photo.
                if (mCountMax == 1) {
                    PhotoPickerAdapter.mSelectedImage.clear();
                }
                this.startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            } else {
                Toast.makeText(this,  getString(R.string.business_lib_photopicker_error_device_not_surpport), Toast.LENGTH_LONG).show();
            }
            mCameraLaunching = false;
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this,  getString(R.string.business_lib_photopicker_error_device_not_surpport), Toast.LENGTH_LONG).show();

        }
    }

    private void getImages() {
        // Without mounted external storage the scan is never started, so no adapter is set and the
        // folder popup is never created.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this,  getString(R.string.business_lib_photopicker_error_external_storage), Toast.LENGTH_SHORT).show();
            return;
        }
        // Uses the shared thread pool instead of the default serial executor; the argument 0 is
        // not read by doInBackground.
        new InitDataTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    private void initEvent() {
        mRlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is null until InitDataTask succeeds, so taps before that are ignored.
                if (mListImageDirPopupWindow != null) {
                    mListImageDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
                    mListImageDirPopupWindow.showAsDropDown(mRlBottom, 0, 0);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // Dims the activity to 30% while the popup is open; the dismiss listener
                    // restores it.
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
                // Measures how long goToNext takes and logs it at error level under the
                // "PhotoPicker" tag.
                long start = System.currentTimeMillis();
                goToNext(PhotoPickerAdapter.mSelectedImage);
                long interval = System.currentTimeMillis() - start;
                Log.e("PhotoPicker", "interval: " + interval);
            }
        });
    }

    @Override
    public void selected(ImageFloder floder) {
        // The all-images entry reuses the scan result instead of listing the disk again.
        if (floder.isAll) {
            if (mAllImgs != null) {
                bindDataToView(mAllImgs, true);
                mListImageDirPopupWindow.dismiss();
            }
        } else {
            mImgDir = new File(floder.getDir());

            // Keeps non-empty files ending in .jpg, .png or .jpeg, compared in lower case, so
            // IMG.JPG passes.
            File[] photos = mImgDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    File tmpFile = new File(dir, filename);
                    if (tmpFile.exists() && tmpFile.length() > 0) {
                        String lowerName = filename.toLowerCase();
                        return lowerName.endsWith(".jpg") || lowerName.endsWith(".png") || lowerName.endsWith(".jpeg");
                    } else {
                        return false;
                    }
                }
            });

            // Arrays.asList wraps the array with a fixed size, which still allows the in-place
            // sort.
            List<File> photoList = Arrays.asList(photos);
            Collections.sort(photoList, new PhotoComparator());
            if (mImgs != null) {
                mImgs.clear();
            } else {
                mImgs = new ArrayList<>();
            }
            for (int i = 0, count = photoList.size(); i < count; i++) {
                // Only the bare name is stored; the adapter receives the folder path separately in
                // bindDataToView.
                String filePath = photoList.get(i).getName();
                if (!TextUtils.isEmpty(filePath)) {
                    mImgs.add(filePath);
                }
            }

            // bindDataToView reverses this comparator order before display.
            bindDataToView(mImgs, false);
            mChooseDir.setText(floder.getName());
        }
        mListImageDirPopupWindow.dismiss();
    }

    @Override
    public void launch() {
        // Repeated calls are ignored while a launch is pending, so a double tap on the camera cell
        // opens one camera.
        if (!mCameraLaunching) {
            mCameraLaunching = true;
            // The second-level timestamp gives file names that differ for captures taken in
            // different seconds.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "IN_P_" + timeStamp;
            try {
                // A MediaStore record is tried first; the path is built from the same folder and
                // name so that it can be returned or deleted later.
                mUri = Utils.insertMediaDB(this, InFolder.FOLDER_IN, imageFileName + ".jpg");
                mFirstPhotoPath = InFolder.FOLDER_IN + "/" + imageFileName + ".jpg";
                // When no record was created, a plain file is used with a file URI, and a scan
                // broadcast is sent for its path.
                if (mUri == null) {
                    File photoFile = Utils.createImageFile(imageFileName, ".jpg");
                    mUri = Uri.fromFile(photoFile);
                    mFirstPhotoPath = photoFile.getAbsolutePath();
                    galleryAddPic(mFirstPhotoPath);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                mUri = null;
                mCameraLaunching = false;
                Toast.makeText(this, getString(R.string.business_lib_photopicker_error_external_storage), Toast.LENGTH_SHORT).show();
            }
            if (mUri != null) {
                // The camera opens 400 ms later on the main thread's looper; mUri is read when the
                // runnable runs, not when it is posted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        takePhoto(mUri);
                    }
                }, 400);
            }
        }
    }

    private void galleryAddPic(String mCurrentPhotoPath) {
        // Asks the media scanner to index the file at this path through a broadcast.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    @Override
    public int getCount() {
        return PhotoPickerAdapter.mSelectedImage.size();
    }

    /**
     * Cancelling uses the same result code as finishing but carries no "extra_photos" extra, which
     * is how the caller can tell the two apart.
     */
    private void goBack() {
        Intent data = new Intent();
        setResult(PhotoPickerConstants.CODE_RESULT_ADD_MORE_PHOTO, data);
        finish();
        overridePendingTransition(R.anim.busniness_lib_activity_fade_in, R.anim.busniness_lib_activity_fade_out);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Requires at least one selection; the shared static list itself is put in the result.
     */
    private void goToNext(List<String> paths) {
        if (paths.size() > 0) {
            mFirstPhotoPath = paths.get(0);
            Intent data = new Intent();
            data.putExtra("extra_photos", (Serializable)paths);
            setResult(PhotoPickerConstants.CODE_RESULT_ADD_MORE_PHOTO, data);
            finish();
        } else {
            Toast.makeText(this, getString(R.string.text_pick_one_picture_at_least), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo_path", mFirstPhotoPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from this activity's own camera request are handled; any other request code
        // is ignored.
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                // Image captured and saved to fileUri specified in the Intent

                // To confirm that the storage state is writeable
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Log.i("take photo", "SD card is not avaiable/writeable right now.");
                } else {
                    // The photo is only added when storage is mounted; otherwise the result is
                    // logged and the screen stays open.
                    savePhoto();
                }
            } else if (resultCode == RESULT_CANCELED) {
                // User cancelled the image capture
                SystemDBUtil.deleteFileDB(getApplicationContext(), mFirstPhotoPath);
            } else {
                // Image capture failed
                SystemDBUtil.deleteFileDB(getApplicationContext(), mFirstPhotoPath);
            }
        }
    }

    private void savePhoto() {
        // Appends the camera photo to the picks made so far and returns the whole list. With a
        // limit of one, takePhoto cleared the list first, so the result holds just the photo.
        PhotoPickerAdapter.mSelectedImage.add(mFirstPhotoPath);
        Intent data = new Intent();
        data.putExtra("extra_photos", (Serializable)PhotoPickerAdapter.mSelectedImage);
        setResult(PhotoPickerConstants.CODE_RESULT_ADD_MORE_PHOTO, data);
        finish();
    }

    /**
     * The title shows picks plus the caller's count; for example, 2 picked and 3 already held
     * shows 5.
     */
    public void onEventMainThread(RefreshCountEvent event) {
        int count = PhotoPickerAdapter.mSelectedImage.size() + mCurrentCount;
        mTvTitle.setText(String.valueOf(count));
        mTvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Background scan of MediaStore that fills the activity's image and folder fields, and then
     * binds them on the main thread.
     */
    private class InitDataTask extends WeakAsyncTask<Integer, Void, Integer, Context> {

        public InitDataTask(Context target) {
            super(target);
            // The loading dialog is shown as the task is built on the calling thread, before it
            // runs, and onPostExecute dismisses it.
            mProgressDialog = ProgressDialog.show(mTarget.get(), null, target.getString(R.string.business_lib_photopicker_text_loading));
        }

        @Override
        public void onPreExecute(Context target) {
            super.onPreExecute(target);
        }

        @Override
        public Integer doInBackground(Context target, Integer... params) {
            // 查询所有 jpeg/png 图片
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = target.getContentResolver();
            // Asks for jpeg and png rows only, newest DATE_MODIFIED first, so the first row that
            // qualifies is the newest image.
            Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                    + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"},
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            String firstImagePath = null;
            if (mCursor != null) {

                // Each row is skipped when its path is empty or any ancestor folder name starts
                // with a dot. Missing or zero-length files are not recorded as images, but their
                // folder can still be registered.
                while (mCursor.moveToNext()) {
                    String firstImage = null;
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (!isFileParentHidden(file)) {
                            if (file.exists() && file.length() > 0) {
                                String size = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                                String date_modify = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                                if (!TextUtils.isEmpty(date_modify)) {
                                    // A 13-character value is treated as milliseconds and cut to
                                    // its first 10 characters, i.e. seconds; other lengths are
                                    // kept as they are.
                                    int length = date_modify.length();
                                    if (length == 13) {
                                        date_modify = date_modify.substring(0, length - 3);//拿到秒
                                    }
                                }
                                ImageModel imageModel=new ImageModel();
                                imageModel.path=path;
                                imageModel.size=size;
                                imageModel.date_modify=date_modify;
                                imageModels.add(imageModel);

                                // The newest qualifying image becomes the cover of the all-images
                                // entry.
                                if (TextUtils.isEmpty(firstImagePath)) {
                                    firstImagePath = path;
                                }
                                // firstImage is reset on each row, so a folder's cover is the row
                                // that first reached that folder, or null if that row's file was
                                // missing or empty.
                                if (TextUtils.isEmpty(firstImage)) {
                                    firstImage = path;
                                }
                            }
                            // 获取该图片的父路径名
                            File parentFile = file.getParentFile();
                            if (parentFile != null) {
                                String dirPath = parentFile.getAbsolutePath();
                                // Each folder is registered once, on the first row seen from it,
                                // and its count comes from the disk rather than from the remaining
                                // rows.
                                if (!mDirPaths.contains(dirPath)) {
                                    mDirPaths.add(dirPath);
                                    // 初始化imageFloder
                                    ImageFloder imageFloder = new ImageFloder();
                                    imageFloder.setDir(dirPath);
                                    imageFloder.setFirstImagePath(firstImage);
                                    if (parentFile.list() != null) {
                                        // Counts the non-empty files ending in .jpg, .png or
                                        // .jpeg, case-insensitively, so files that are not indexed
                                        // are included too.
                                        int picSize = parentFile.list(new FilenameFilter() {
                                            @Override
                                            public boolean accept(File dir, String filename) {
                                                File tmpFile = new File(dir, filename);
                                                if (tmpFile.exists() && tmpFile.length() > 0) {
                                                    String lowerName = filename.toLowerCase();
                                                    return dir.exists() && (lowerName.endsWith(".jpg") || lowerName.endsWith(".png") || lowerName.endsWith(".jpeg"));
                                                } else {
                                                    return false;
                                                }
                                            }
                                        }).length;
                                        mCountTotal = mCountTotal + picSize;

                                        imageFloder.setCount(picSize);
                                        mImageFloders.add(imageFloder);

                                        // A strict greater-than keeps the earlier folder on ties,
                                        // so the default folder is the first-seen folder with the
                                        // most images.
                                        if (picSize > mCountPictures) {
                                            mCountPictures = picSize;
                                            mImgDir = parentFile;
                                        }
                                        if (mAllImgs == null) {
                                            mAllImgs = new ArrayList<>();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                //按照时间降序排列
                if (mAllImgs == null && imageModels.size() > 0) {
                    mAllImgs = new ArrayList<>();
                }
                // Paths go in the query's newest-first order; imageModels is never sorted.
                for(int i=0,count=imageModels.size();i<count;i++){
                    mAllImgs.add(imageModels.get(i).path);
                }
                // The all-images entry is added only when some image qualified. It sits at index 0
                // of the popup list, with the scan total as its count.
                if (!TextUtils.isEmpty(firstImagePath)) {
                    ImageFloder allImageFloder = new ImageFloder();
                    allImageFloder.isAll = true;
                    allImageFloder.setAllImageFloder(ALL_IMAGE_FOLDER_NAME, firstImagePath, mCountTotal);
                    mImageFloders.add(0, allImageFloder);
                }
                mCursor.close();
                // The folder dedupe set is released once the scan ends.
                mDirPaths = null;
                return 1;
            }
            // A null cursor yields -1, which onPostExecute reports with an error toast.
            return -1;
        }

        @Override
        public void onPostExecute(Context target, Integer result) {
            try {
                // Any exception from dismissing the dialog is ignored, so binding still happens.
                mProgressDialog.dismiss();
            } catch (Exception e) {

            }
            if (result != -1) {
                // The first bind always shows the full list, and the popup is only created on this
                // path.
                bindDataToView(mAllImgs, true);
                initListDirPopupWindw();
            }else{
                Toast.makeText(target,"选择相册出错，请重试",Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Walks up from the file's parent and returns true if any existing ancestor name starts
         * with a dot, so /sdcard/.thumbs/a.jpg is hidden. The walk stops at the first missing
         * ancestor, and the file's own name is never checked.
         */
        boolean isFileParentHidden(File file) {
            if (file != null && file.exists()) {
                File tmp = file.getParentFile();
                while (tmp != null && tmp.exists()) {
                    if (tmp.getName().startsWith(".")) {
                        return true;
                    }
                    tmp = tmp.getParentFile();
                }
            }
            return false;
        }
    }
    /**
     * Holds one qualifying row's path, size text and modified time in seconds.
     */
    private class ImageModel implements Comparable<ImageModel> {
        String path;
        String size;
        String date_modify;

        @Override
        public int compareTo(ImageModel another) {
            try {
                // Orders by the parsed modified seconds, cast to int; 1 is returned when either
                // value is null or not a number.
                return (int)(Long.parseLong(date_modify) - Long.parseLong(another.date_modify));
            }catch (NumberFormatException e){
                return 1;
            }
        }
    }
}
