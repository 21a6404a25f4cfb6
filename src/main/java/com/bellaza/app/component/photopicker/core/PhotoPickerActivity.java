/*
 * Lets the user pick jpeg and png images from the device, or take a new one with the camera, and
 * returns the chosen paths to the caller. onCreate reads the request extras and builds the views.
 * It then starts a background media-store scan whose results fill the grid with an "all photos"
 * list and a folder popup. The selection lives in the static PhotoPickerAdapter.mSelectedImage
 * list, which the adapter, the title counter, getCount and both finishing paths share, and which
 * onDestroy empties. The camera path reserves a target file in launch, keeps its path in
 * photoPath, and on a successful capture adds that path to the selection before returning.
 */
package com.bellaza.app.component.photopicker.core;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.component.R;
import com.bellaza.infashion.lib.component.photopicker.bean.ImageFloder;
import com.bellaza.infashion.lib.component.photopicker.core.ListImageDirPopupWindow;
import com.bellaza.app.component.photopicker.util.PhotoComparator;
import com.bellaza.app.component.photopicker.util.RefreshCountEvent;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.component.photopicker.util.Utils;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.WeakAsyncTask;
import com.bellaza.infashion.lib.util.ActivityUtil;
import com.bellaza.infashion.lib.util.BussGenderUtil;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择图片
 */
@RouterPath(path = "component/photopicker")
public class PhotoPickerActivity extends BaseActivity implements
        ListImageDirPopupWindow.OnImageDirSelected, PhotoPickerAdapter.LaunchCameraListener, PhotoPickerAdapter.OnGetCountListener {
    /**
     * When PatchProxy.isSupport reports a redirect for a call, most methods here and in the inner
     * and anonymous classes pass their arguments to PatchProxy.accessDispatch and return its
     * result instead of running their own body. Otherwise the body runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = "PhotoPickerActivity";

    private GridView gridView;
    private PhotoPickerAdapter adapter;

    private RelativeLayout bottomLayout;
    private TextView dirNameView;
    private TextView totalCountView;
    private int screenHeight;
    private ListImageDirPopupWindow dirPopupWindow;
    private View backView;
    private Button rightButton;
    private TextView titleView;

    private ProgressDialog progressDialog = null;
    private int totalImageCount = 0;
    /**
     * Number of images the caller already holds, from the "current_count" extra; it is added to
     * the selection size when the title count is shown.
     */
    private int initialCount = 0;

    /**
     * 临时的辅助集合，用于防止同一个文件夹的多次扫描
     */
    private HashSet<String> scannedDirs = new HashSet<String>();

    /**
     * 扫描拿到到图片文件夹
     */
    private List<ImageFloder> folders = new ArrayList<ImageFloder>();
    /**
     * Full paths of every existing, non-empty image outside hidden folders, in the scan's
     * newest-first row order. The scan always creates it once it starts reading the cursor, so it
     * stays null only when the query fails.
     */
    private List<String> allImagePaths;
    /**
     * Bare file names, not full paths, of the folder chosen in the popup. It is cleared and
     * refilled on each folder pick, which is harmless because showImages hands the adapter a copy
     * rather than this list.
     */
    private List<String> dirImagePaths;

    /**
     * 图片数量最多的文件夹中的图片数量
     */
    private int maxImageCountInDir = 0;
    /**
     * 最多选中多少张图片
     */
    private int maxCount = -1;

    /**
     * 当前图片文件夹
     */
    private File currentDir;

    private String title;
    private Uri photoUri;
    /**
     * Path of the file the camera writes to. It is saved in onSaveInstanceState and read back in
     * onCreate, so a recreated activity can still add or delete the capture in onActivityResult.
     * finishWithPhotos also overwrites it with the first picked path.
     */
    private String photoPath;
    private String fromSource;
    /**
     * Replaced by the "selected_images" extra whenever the intent has extras, and then null if
     * that extra is absent; passed unchanged to every adapter that showImages builds.
     */
    private List<String> selectedImages = new ArrayList<>();
    /**
     * Filled on the scan's worker thread with one entry per existing, non-empty image row, in
     * cursor order; copied into allImagePaths when the scan ends.
     */
    private List<ImageModel> imageModels = new ArrayList<>();
    /**
     * Set by launch and cleared by launchCamera or by a failed file reservation; while it is set,
     * further camera taps are ignored.
     */
    private boolean cameraLaunching = false;// 是否正在打开照相机
    private String guideActivityClassName;
    /**
     * Put at index 0 of every list given to the adapter, so the grid always holds one more entry
     * than there are images.
     */
    private String placeholderPath = "-1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 210, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 210, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The title's count follows RefreshCountEvent; BaseActivity.onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Extras are read before initViews, which picks the right-button label from fromSource,
        // and before the scan, whose result reaches showImages with maxCount and selectedImages.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            fromSource = bundle.getString("from");
            initialCount = bundle.getInt("current_count");
            maxCount = bundle.getInt("max_count", -1);
            guideActivityClassName = bundle.getString("guide_activity_class_name");
            selectedImages = (List<String>) bundle.getSerializable("selected_images");
        }
        title = getString(R.string.choose_photo);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Used only to size the folder popup in initDirPopup.
        screenHeight = outMetrics.heightPixels;

        if (savedInstanceState != null) {
            // Restores the camera target path saved in onSaveInstanceState, so a result that
            // arrives after recreation still knows which file was reserved.
            photoPath = savedInstanceState.getString("photo_path");
        }

        // Order matters: the views must exist before the scan's onPostExecute writes into
        // gridView, dirNameView and totalCountView, and before setListeners attaches click
        // handlers to them.
        initViews();
        loadImageData();
        setListeners();

        if (guideActivityClassName != null) {
            // A guide screen named by the caller is started on top of the picker once setup is
            // done.
            ActivityUtil.launch(this, guideActivityClassName);
        }
    }

    @Override
    public boolean fitSystemWindows() {
        return false;
    }

    @Override
    public void onFirstPreDraw() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 211, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 211, new Class[]{}, Void.TYPE);
            return;
        }
        super.onFirstPreDraw();
        // applyStatusBar is inherited; when it is set, the top placeholder view is shown after the
        // first draw pass.
        if (applyStatusBar) {
            findViewById(R.id.view_place_holder).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 212, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 212, new Class[]{}, Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 213, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 213, new Class[]{}, Void.TYPE);
            return;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 214, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 214, new Class[]{}, Void.TYPE);
            return;
        }
        super.onDestroy();
        // mSelectedImage is static on PhotoPickerAdapter and outlives this activity; clearing it
        // here keeps one picker's selection out of the next one.
        PhotoPickerAdapter.mSelectedImage.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCountEvent countEvent) {
        if (PatchProxy.isSupport(new Object[]{countEvent}, this, changeQuickRedirect, false, 231, new Class[]{RefreshCountEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{countEvent}, this, changeQuickRedirect, false, 231, new Class[]{RefreshCountEvent.class}, Void.TYPE);
            return;
        }
        // The count is the live selection plus the images the caller already had, e.g.
        // initialCount 3 with two picked shows "5". The title stays hidden from initViews until
        // the first event.
        int currentCount = PhotoPickerAdapter.mSelectedImage.size() + initialCount;
        titleView.setText(String.valueOf(currentCount));
        titleView.setVisibility(View.VISIBLE);
    }


    /**
     * 为GridView设置适配器
     */
    private void showImages(List<String> mImgs, boolean isAll) {

        if (PatchProxy.isSupport(new Object[]{mImgs, new Byte(isAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 215, new Class[]{List.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mImgs, new Byte(isAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 215, new Class[]{List.class, boolean.class}, Void.TYPE);
            return;
        }
        // With a current folder and a list, the list is copied and shown. Otherwise only the
        // placeholder entry is shown, which happens when the scan found no folder with a matching
        // file and currentDir stayed null.
        if (currentDir != null && mImgs != null) {

            // A missing or non-positive "max_count" extra becomes 9 here, e.g. the default -1
            // turns into 9. This holds from the first time this branch runs.
            if (maxCount <= 0) {
                maxCount = 9;
            }
            // Copying keeps the reversal and the placeholder insert off allImagePaths and
            // dirImagePaths, so those lists keep their order and can be reused or cleared later.
            List<String> cloneList = new ArrayList<String>(mImgs);
            //  如果不是所有照片，逆序显示
            if (!isAll) {
                // Folder entries come sorted by PhotoComparator and are shown in reverse, e.g.
                // sorted names [a, b, c] become [placeholder, c, b, a].
                Collections.reverse(cloneList);
                cloneList.add(0, placeholderPath);
                // Folder entries are bare names, so the adapter also gets the folder's absolute
                // path; the all-photos branch passes "" because its entries are already full
                // paths.
                adapter = new PhotoPickerAdapter(getApplicationContext(), cloneList,
                        R.layout.busniness_lib_photopicker_item_photo, currentDir.getAbsolutePath(), maxCount, selectedImages);
            } else {
                cloneList.add(0, placeholderPath);
                adapter = new PhotoPickerAdapter(getApplicationContext(), cloneList,
                        R.layout.busniness_lib_photopicker_item_photo, "", maxCount, selectedImages);
                dirNameView.setText("所有照片");
            }
            adapter.setLaunchCameraListener(this);
            adapter.setOnGetCountListener(this);
            gridView.setAdapter(adapter);
            // totalImageCount is the sum of each folder's on-disk file count, not the length of
            // the shown list, so the label can differ from the number of grid cells.
            totalCountView.setText(totalImageCount + "张");

        } else {
            List<String> tempList = new ArrayList<String>();
            tempList.add(0, placeholderPath);
            adapter = new PhotoPickerAdapter(getApplicationContext(), tempList,
                    R.layout.busniness_lib_photopicker_item_photo, "", maxCount, selectedImages);
            adapter.setLaunchCameraListener(this);
            adapter.setOnGetCountListener(this);
            gridView.setAdapter(adapter);
            totalCountView.setText(totalImageCount + "张");
        }

    }

    private void initDirPopup() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 216, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 216, new Class[]{}, Void.TYPE);
            return;
        }
        // Full width and 70% of the screen height, e.g. a 2000 px screen gives a 1400 px popup. It
        // is built only after a successful scan, so taps on the bottom bar do nothing before then.
        dirPopupWindow = new ListImageDirPopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT, (int)(screenHeight * 0.7), folders, LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.busniness_lib_photopicker_dialog_dir, null));

        dirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 232, new Class[]{}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 232, new Class[]{}, Void.TYPE);
                    return;
                }
                // 恢复背景亮度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Undoes the 0.3 alpha dimming that the bottom bar's click handler applies when
                // the popup opens.
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        dirPopupWindow.setOnImageDirSelected(this);
    }

    private void initViews() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 217, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 217, new Class[]{}, Void.TYPE);
            return;
        }
        setContentView(R.layout.business_lib_photopicker_activity_core);

        gridView = (GridView) findViewById(R.id.id_gridView);
        dirNameView = (TextView) findViewById(R.id.id_choose_dir);
        totalCountView = (TextView) findViewById(R.id.id_total_count);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom);
        backView = findViewById(R.id.btnback);
        rightButton = (Button) findViewById(R.id.btnright);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setVisibility(View.GONE);

        // Only the exact "from" value "button_finish_text" gives the finish label; any other
        // value, or none, gives the next label.
        if ("button_finish_text".equals(fromSource)) {
            rightButton.setText(getString(R.string.business_lib_photopicker_button_finish));
        } else {
            rightButton.setText(getString(R.string.business_lib_photopicker_button_next));
        }
        // Male users get dark backgrounds on the top and bottom bars; everyone else keeps the
        // layout's colors.
        if (BussGenderUtil.isMale(this)) {
            findViewById(R.id.top).setBackgroundColor(getResources().getColor(R.color.dcolor_181818_100));
            findViewById(R.id.bottom).setBackgroundColor(getResources().getColor(R.color.dcolor_000000_100));
        }
    }


    private void launchCamera(Uri uri) {

        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 218, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 218, new Class[]{Uri.class}, Void.TYPE);
            return;
        }
        try {
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera app write the full image to the reserved uri, which
            // onActivityResult later adds by its path.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            if (intent.resolveActivity(getPackageManager()) != null) {
                // With a limit of one image, earlier picks are dropped, so finishWithSelected
                // returns only the new capture.
                if (maxCount == 1) {
                    // 只能选择一张图时，清空已选中的图片
                    PhotoPickerAdapter.mSelectedImage.clear();
                }
                // Request code 2000 is the only one onActivityResult handles.
                startActivityForResult(intent, 2000);
            } else {
                Toast.makeText(this,
                        getString(R.string.business_lib_photopicker_error_device_not_surpport), Toast.LENGTH_LONG).show();
            }
            // Clearing the flag once the intent is started or refused lets the next camera tap
            // through.
            cameraLaunching = false;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this,
                    getString(R.string.business_lib_photopicker_error_device_not_surpport), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 利用ContentProvider扫描手机中的图片，扫描在子线程中进行
     */
    private void loadImageData() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 219, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 219, new Class[]{}, Void.TYPE);
            return;
        }

        // Without mounted external storage the scan is skipped: the grid keeps no adapter and the
        // folder popup is never created.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this,
                    getString(R.string.business_lib_photopicker_error_external_storage), Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs on the shared thread pool rather than AsyncTask's serial executor, so it does not
        // wait behind other tasks.
        new InitDataTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    /**
     * 异步扫描媒体库，拿到图片文件夹
     */
    private class InitDataTask extends WeakAsyncTask<Integer, Void, Integer, Context> {


        /**
         * The progress dialog is shown at construction, on the creating thread, before the task
         * runs; onPostExecute dismisses it whatever the result.
         */
        public InitDataTask(Context target) {
            super(target);

            progressDialog = ProgressDialog.show(mTarget.get(), null,
                    target.getString(R.string.business_lib_photopicker_text_loading));
        }

        @Override
        public void onPreExecute(final Context context) {

            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 239, new Class[]{Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 239, new Class[]{Context.class}, Void.TYPE);
                return;
            }
            super.onPreExecute(context);
        }

        @Override
        public Integer doInBackground(final Context context, Integer... params) {

            if (PatchProxy.isSupport(new Object[]{context, params}, this, changeQuickRedirect, false, 240, new Class[]{Context.class, Integer[].class}, Integer.class)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{context, params}, this, changeQuickRedirect, false, 240, new Class[]{Context.class, Integer[].class}, Integer.class);
            }
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            ContentResolver mContentResolver = context.getContentResolver();

            // Only jpeg and png rows are read, newest DATE_MODIFIED first, so firstImage is the
            // newest image and each folder's cover comes from its newest row.
            String[] selectionArgs = {"image/jpeg", "image/png"};
            // 只查询jpeg和png的图片
            String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
            String order = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
            Cursor mCursor = null;
            try {
                mCursor = mContentResolver.query(mImageUri, null, selection,
                        selectionArgs, order);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed or null query returns -1, which onPostExecute turns into an error toast; no
            // folders or image lists are built.
            if (mCursor == null) {
                return -1;
            }

            try {
            String firstImage = null;
            // Each row adds its image to imageModels if the file exists and is non-empty, then
            // registers its parent folder the first time that folder is seen.
            while (mCursor.moveToNext()) {
                String path = mCursor.getString(mCursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File imageFile = new File(path);
                // Images under any folder whose name starts with a dot are skipped entirely, both
                // from the list and from folder registration.
                if (isInHiddenDir(imageFile)) {
                    continue;
                }
                String folderFirstImage;
                // A row whose file is missing or empty adds no image, but its folder can still be
                // registered, with a null cover.
                if (imageFile.exists() && imageFile.length() > 0) {


                    String size = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.SIZE));

                    String dateModified = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                    // milliseconds to seconds
                    if (!TextUtils.isEmpty(dateModified)) {
                        int modifiedLength = dateModified.length();
                        if (modifiedLength == 13) {
                            int index = modifiedLength - 3;
                            dateModified = dateModified.substring(0, index);
                        }
                    }

                    ImageModel imageModel = new ImageModel();
                    imageModel.path = path;
                    imageModel.size = size;
                    imageModel.dateModified = dateModified;

                    imageModels.add(imageModel);
                    // Only the first usable row sets firstImage, which with the newest-first order
                    // is the cover of the all-photos entry.
                    if (TextUtils.isEmpty(firstImage)) {
                        firstImage = path;
                    }
                    folderFirstImage = path;
                } else {
                    folderFirstImage = null;
                }
                File parentFile = imageFile.getParentFile();
                if (parentFile == null) {
                    continue;
                }
                String dirPath = parentFile.getAbsolutePath();
                // Only the first row of each folder builds its entry, so later, older rows of the
                // same folder skip straight to the next row.
                if (scannedDirs.contains(dirPath)) {
                    continue;
                }
                scannedDirs.add(dirPath);
                ImageFloder imageFloder = new ImageFloder();
                imageFloder.setDir(dirPath);
                imageFloder.setFirstImagePath(folderFirstImage);

                // An unreadable folder is already in scannedDirs, so it is skipped for all later
                // rows too and never appears in the popup.
                if (parentFile.list() == null) {
                    continue;
                }
                // The count comes from the disk, not the cursor: non-empty files ending in .jpg,
                // .png or .jpeg in any letter case. For example a.JPG, b.png, c.gif and an empty
                // d.jpg count as 2.
                int picSize = parentFile.list(new FilenameFilter() {

                    @Override
                    public boolean accept(File dir, String filename) {
                        if (PatchProxy.isSupport(new Object[]{dir, filename}, this, changeQuickRedirect, false, 243, new Class[]{File.class, String.class}, boolean.class)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{dir, filename}, this, changeQuickRedirect, false, 243, new Class[]{File.class, String.class}, boolean.class);
                        }
                        File f = new File(dir, filename);

                        if (f.exists() && f.length() > 0) {

                            filename = filename.toLowerCase();
                            if (dir.exists()
                                    && (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg"))) {
                                return true;
                            }
                        }
                        return false;
                    }
                }).length;
                totalImageCount += picSize;

                imageFloder.setCount(picSize);
                folders.add(imageFloder);

                // currentDir becomes the folder with the most matching files; on a tie the earlier
                // folder stays, and it remains null if every count is zero.
                if (picSize > maxImageCountInDir) {
                    maxImageCountInDir = picSize;
                    currentDir = parentFile;
                }

                if (allImagePaths == null) {
                    allImagePaths = new ArrayList<String>();
                }
            }
            // Ensures allImagePaths is non-null after any scan that read the cursor, even one that
            // matched no rows.
            if (allImagePaths == null) {
                allImagePaths = new ArrayList<String>();
            }
            int size = imageModels.size();
            for (int i = 0; i < size; i++) {
                allImagePaths.add(imageModels.get(i).path);
            }
            // The all-photos entry goes first in the popup, and only when at least one usable
            // image was found; its count is totalImageCount.
            if (!TextUtils.isEmpty(firstImage)) {
                ImageFloder allImageFloder = new ImageFloder();
                allImageFloder.isAll = true;
                allImageFloder.setAllImageFloder("所有照片", firstImage, totalImageCount);
                folders.add(0, allImageFloder);
            }
            } finally {
                mCursor.close();
            }

            // 扫描完成，辅助的HashSet也就可以释放内存了
            scannedDirs = null;


            return 1;
        }

        @Override
        public void onPostExecute(Context context, Integer integer) {

            if (PatchProxy.isSupport(new Object[]{context, integer}, this, changeQuickRedirect, false, 241, new Class[]{Context.class, Integer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, integer}, this, changeQuickRedirect, false, 241, new Class[]{Context.class, Integer.class}, Void.TYPE);
                return;
            }
            try {
                // A failure to dismiss the progress dialog is ignored, so the result is still
                // shown.
                progressDialog.dismiss();
            } catch (Exception e) {

            }
            // 绑定数据到View中
            if (integer != -1) {
                // Success shows every image in scan order, then builds the popup from the folders
                // just collected.
                showImages(allImagePaths, true);
                initDirPopup();
            } else {
                Toast.makeText(context, "选择相册出错，请重试", Toast.LENGTH_LONG).show();
            }
        }

        boolean isInHiddenDir(File imageFile) {
            if (PatchProxy.isSupport(new Object[]{imageFile}, this, changeQuickRedirect, false, 242, new Class[]{File.class}, boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{imageFile}, this, changeQuickRedirect, false, 242, new Class[]{File.class}, boolean.class);
            }
            // Walks up through the existing ancestors, e.g. /storage/.cache/x/a.jpg is hidden
            // because of ".cache". A file that does not exist is never treated as hidden.
            if (imageFile != null && imageFile.exists()) {
                File parentDir = imageFile.getParentFile();
                while (parentDir != null && parentDir.exists()) {

                    if (parentDir.getName().startsWith(".")) {
                        return true;
                    }
                    parentDir = parentDir.getParentFile();
                }
            }
            return false;
        }


    }


    private void setListeners() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 220, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 220, new Class[]{}, Void.TYPE);
            return;
        }
        bottomLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 233, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 233, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // dirPopupWindow stays null until a scan succeeds. Opening the popup dims the
                // window to 0.3 alpha, and the popup's dismiss listener restores it.
                if (dirPopupWindow != null) {
                    // 设置popupwindow显示样式
                    dirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
                    dirPopupWindow.showAsDropDown(bottomLayout, 0, 0);
                    // 设置背景颜色变暗
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = .3f;
                    getWindow().setAttributes(lp);
                }
            }
        });

        // 返回按钮
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 234, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 234, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The back button and onBackPressed both end through cancelAndFinish.
                cancelAndFinish();
            }
        });


        // 确定按钮
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 235, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 235, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The elapsed time of finishWithPhotos is measured and logged.
                long startTime = System.currentTimeMillis();
                finishWithPhotos(PhotoPickerAdapter.mSelectedImage);
                long endTime = System.currentTimeMillis();
                Log.e("PhotoPicker", "interval: " + (endTime - startTime));
            }
        });

    }

    @Override
    public void selected(ImageFloder floder) {

        if (PatchProxy.isSupport(new Object[]{floder}, this, changeQuickRedirect, false, 221, new Class[]{ImageFloder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{floder}, this, changeQuickRedirect, false, 221, new Class[]{ImageFloder.class}, Void.TYPE);
            return;
        }
        // Picking the all-photos entry reuses the scan's list. If that list is null nothing is
        // redrawn, but the popup is still dismissed below.
        if (floder.isAll) {
            if (allImagePaths != null) {
                showImages(allImagePaths, true);
                dirPopupWindow.dismiss();
            }
        } else {

            // currentDir is set before showImages, which passes it to the adapter as the folder
            // that the bare file names belong to.
            currentDir = new File(floder.getDir());
            // Same filter as the scan's count, without its folder-exists check. The listing is
            // read fresh, so it can differ from the count shown in the popup if the folder changed
            // since the scan.
            File[] dirFiles = currentDir.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String filename) {

                    if (PatchProxy.isSupport(new Object[]{dir, filename}, this, changeQuickRedirect, false, 236, new Class[]{File.class, String.class}, boolean.class)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{dir, filename}, this, changeQuickRedirect, false, 236, new Class[]{File.class, String.class}, boolean.class);
                    }
                    File f = new File(dir, filename);

                    if (f.exists() && f.length() > 0) {
                        filename = filename.toLowerCase();
                        return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
                    }

                    return false;
                }
            });
            // An unreadable folder gives a null array, which is treated as empty, so only the
            // placeholder is shown.
            List<File> mFiles = Arrays.asList(dirFiles != null ? dirFiles : new File[0]);
            Collections.sort(mFiles, new PhotoComparator());

            if (dirImagePaths != null) {
                dirImagePaths.clear();
            } else {
                dirImagePaths = new ArrayList<String>();
            }
            int size = mFiles.size();
            for (int i = 0; i < size; i++) {
                File file = mFiles.get(i);
                String imageName = file.getName();
                if (!TextUtils.isEmpty(imageName)) {
                    // Only the file name is kept; showImages gives the adapter the folder path
                    // separately.
                    dirImagePaths.add(imageName);
                }
            }
            showImages(dirImagePaths, false);
            // 显示当前目录名
            dirNameView.setText(floder.getName());
        }
        // Runs after both branches, so the popup closes whatever was picked.
        dirPopupWindow.dismiss();
    }


    @Override
    public void launch() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 222, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 222, new Class[]{}, Void.TYPE);
            return;
        }
        // 防止用户连续快速点击相机按钮
        if (!cameraLaunching) {
            cameraLaunching = true;
        } else {
            return;
        }
        // Names the capture from the current time at second resolution, as
        // IN_P_yyyyMMdd_HHmmss.jpg.
        String timeStamp = "IN_P_" + (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date());
        try {
            // A media-store entry under InFolder.FOLDER_IN is tried first, and photoPath is built
            // from the same folder and name.
            photoUri = Utils.insertMediaDB(PhotoPickerActivity.this, InFolder.FOLDER_IN, timeStamp + ".jpg");
            photoPath = InFolder.FOLDER_IN + "/" + timeStamp + ".jpg";
            // If no media-store uri came back, a file from Utils.createImageFile is used with a
            // file uri. It is sent to the media scanner so it can be found later.
            if (photoUri == null) {
                File photoFile = Utils.createImageFile(timeStamp, ".jpg");
                photoUri = Uri.fromFile(photoFile);
                photoPath = photoFile.getAbsolutePath();
                scanFile(photoPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            cameraLaunching = false;
            Toast.makeText(this,
                    getString(R.string.business_lib_photopicker_error_external_storage), Toast.LENGTH_SHORT).show();
            return;
        }
        if (photoUri != null) {
            // The camera is opened 400 ms later through a Handler on the current thread's looper;
            // launchCamera reads photoUri when it runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 237, new Class[]{}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 237, new Class[]{}, Void.TYPE);
                        return;
                    }
                    launchCamera(photoUri);
                }
            }, 400);
        }
    }

    private void scanFile(String filePath) {

        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 223, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 223, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The ACTION_MEDIA_SCANNER_SCAN_FILE broadcast asks the system media scanner to index this
        // one file.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(filePath);
        Uri fileUri = Uri.fromFile(file);
        scanIntent.setData(fileUri);
        sendBroadcast(scanIntent);
    }

    @Override
    public int getCount() {
        // Answers the adapter's count query with the size of the shared selection, without
        // initialCount.
        return (int) (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 224, new Class[]{}, Integer.TYPE) ? PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 224, new Class[]{}, Integer.TYPE) : PhotoPickerAdapter.mSelectedImage.size());
    }


    private class ImageModel implements Comparable<ImageModel> {

        /**
         * Full file path from the DATA column.
         */
        String path;
        /**
         * The SIZE column's value, kept as a string.
         */
        String size;
        /**
         * Modification time in seconds as a string, after the scan trims 13-character millisecond
         * values.
         */
        String dateModified;

        @Override
        public int compareTo(ImageModel o) {

            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 238, new Class[]{ImageModel.class}, int.class)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 238, new Class[]{ImageModel.class}, int.class)).intValue();
            }
            // Orders by modification time through the difference, e.g. "100" against "40" gives
            // 60. If either value is null or not a number, the result is 1.
            try {
                Long lModified = Long.parseLong(dateModified);
                Long lOModified = Long.parseLong(o.dateModified);

                return (int) (lModified - lOModified);
            } catch (NumberFormatException e) {
            }
            return 1;
        }
    }

    private void cancelAndFinish() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 225, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 225, new Class[]{}, Void.TYPE);
            return;
        }

        // Cancelling returns the same result code as a successful pick but an intent without
        // "extra_photos", so the caller tells the two apart by that extra.
        setResult(1011, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 226, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 226, new Class[]{}, Void.TYPE);
            return;
        }

        cancelAndFinish();
    }

    private void finishWithPhotos(List<String> photos) {

        if (PatchProxy.isSupport(new Object[]{photos}, this, changeQuickRedirect, false, 227, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photos}, this, changeQuickRedirect, false, 227, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // With nothing selected the picker stays open and shows a reminder toast.
        if (photos.size() > 0) {
            // The first picked path is recorded in photoPath before the list is returned under
            // "extra_photos".
            photoPath = photos.get(0);
            Intent intent = new Intent();
            // The list passed in, here the static selection, is put into the intent as a
            // Serializable.
            intent.putExtra("extra_photos", (Serializable) photos);
            setResult(1011, intent);
            finish();
        } else {
            Toast.makeText(this, getString(R.string.text_pick_one_picture_at_least), Toast.LENGTH_SHORT).show();
            return;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 228, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 228, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(outState);
        // Keeps the camera target path across recreation; onCreate reads it back under the same
        // key.
        outState.putString("photo_path", photoPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 229, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 229, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }
        // Only results for request code 2000, the capture started in launchCamera, are handled.
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK) {
                // If storage is no longer mounted after a capture, the picker stays open and the
                // reserved path is neither added nor deleted.
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    Log.i("take photo", "SD card is not avaiable/writeable right now.");
                    return;
                } else {
                    finishWithSelected();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled capture and any other non-OK result both pass photoPath to
                // SystemDBUtil.deleteFileDB and leave the picker open.
                SystemDBUtil.deleteFileDB(getApplicationContext(), photoPath);
            } else {
                SystemDBUtil.deleteFileDB(getApplicationContext(), photoPath);
            }
        }
    }

    private void finishWithSelected() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 230, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 230, new Class[]{}, Void.TYPE);
            return;
        }
        // The new capture is added to the end of the shared selection, and the whole selection is
        // returned at once.
        PhotoPickerAdapter.mSelectedImage.add(photoPath);
        Intent intent = new Intent();
        intent.putExtra("extra_photos", (Serializable) PhotoPickerAdapter.mSelectedImage);
        setResult(1011, intent);
        finish();
    }

}
