/*
 * Lets the user pick up to nine JPEG or PNG images from external storage and hands the chosen
 * paths back to the caller. onCreate reads the launch extras, registers for EventBus events,
 * builds the views and starts InitDataTask. InitDataTask queries MediaStore on a worker thread,
 * newest images first. It skips files under dot-named folders, counts each parent folder once and
 * puts an "所有照片" entry at the front of the folder list. Back on the main thread it fills the grid
 * with every image and builds the folder popup. Selections live in the static
 * PublishGalleryAdapter2.mSelectedImage, which this activity seeds from pre_paths, returns as
 * extra_photos with result code 1011 and clears in onDestroy.
 */
package com.bellaza.app.component.photopicker.core;

import android.app.ProgressDialog;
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

import com.bellaza.app.component.R;
import com.bellaza.infashion.lib.component.photopicker.bean.ImageFloder;
import com.bellaza.infashion.lib.component.photopicker.core.ListImageDirPopupWindow;
import com.bellaza.app.component.photopicker.util.PhotoComparator;
import com.bellaza.app.component.photopicker.util.RefreshCountEvent;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.function.WeakAsyncTask;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishGalleryActivity extends BaseActivity implements ListImageDirPopupWindow.OnImageDirSelected,PublishGalleryAdapter2.LaunchCameraListener{
    /**
     * Read by every PatchProxy.isSupport guard below. When a guard reports support, accessDispatch
     * runs with the same arguments and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = PublishGalleryActivity.class.getSimpleName();
    private GridView gridView;
    private TextView chooseDirText;
    private TextView totalCountText;

    /**
     * Stays null until InitDataTask succeeds, so the bottom-bar click does nothing while loading,
     * after a failed query or when storage is not mounted.
     */
    ListImageDirPopupWindow dirPopupWindow;
    /**
     * Sizes the folder popup to 70% of the screen height, e.g. 1920 px gives a 1344 px popup.
     */
    private int screenHeight;

    /**
     * 图片最多的文件夹中的图片数量
     */
    private int maxDirCount = 0;

    /**
     * 所有文件夹中的图片总数
     */
    private int totalCount = 0;

    /**
     * 文件夹的路径
     */
    private File currentDir;
    /**
     * Holds bare file names, not full paths. The adapter gets the folder path separately. The list
     * is cleared and reused on each folder pick.
     */
    private List<String> dirImagePaths;//存放某一个文件夹下的所有图片
    /**
     * Full paths in MediaStore order, newest first. It is filled on the worker thread and read on
     * the main thread only after onPostExecute.
     */
    private List<String> allImagePaths; //所有图片
    /**
     * Comes from the pre_paths extra. It is added once to the shared selection and passed to every
     * new adapter so those images start checked.
     */
    private List<String> prePaths;

    /**
     * Lets each parent folder be listed and counted once, however many images it holds. It is set
     * to null once the scan ends.
     */
    private HashSet<String> scannedDirs = new HashSet<String>();

    /**
     * Passed to the folder popup. When any usable image was found, index 0 is the all-photos
     * entry.
     */
    private List<ImageFloder> imageFloders = new ArrayList<ImageFloder>();

    private PublishGalleryAdapter2 adapter;
    RelativeLayout bottomLayout;

    /**
     * Images already counted against the limit of nine. It starts from current_count and is
     * changed by RefreshCountEvent; updateGrid derives the remaining picks from it.
     */
    private int currentCount = 0; //当前图片的数量
    /**
     * Keeps the count at entry so the camera screen gets it even after events change currentCount.
     */
    private int initialCount = 0; //初始图片的数量

    private String from;
    /**
     * Inserted at position 0 of every grid list as the camera cell, whose tap reaches launch.
     */
    private String cameraItemTag = "-1";

    private ProgressDialog progressDialog;

    private View backButton;
    private Button finishButton;
    private TextView titleText;
    /**
     * One entry per MediaStore row whose file exists and is non-empty, in query order.
     */
    private List<ImageModel> imageModels = new ArrayList<ImageModel>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 249, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 249, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                from = extras.getString("from");
                // Unchecked cast: the caller must put a Serializable List of String paths under
                // pre_paths, or later uses fail with a ClassCastException.
                prePaths = (List<String>) extras.getSerializable("pre_paths");
                currentCount = extras.getInt("current_count", 0);
                initialCount = currentCount;
            }
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;

        // photoPath must survive recreation because onActivityResult uses it after the activity
        // may have been rebuilt.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photo_path");
        }

        // initView must come first, because initDatas shows a toast or starts the task whose
        // results fill gridView, and initListener binds the views it found.
        initView();

        initDatas();

        initListener();

        titleText.setVisibility(View.GONE);
        if (prePaths != null && prePaths.size() > 0) {
            // mSelectedImage is static, so these preselected paths are visible to every adapter
            // until onDestroy clears the list.
            PublishGalleryAdapter2.mSelectedImage.addAll(prePaths);
        }
        // The title count stays hidden when nothing was chosen before entry.
        if (currentCount > 0) {
            titleText.setText(String.valueOf(currentCount));
            titleText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 250, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 250, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 251, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 251, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 252, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 252, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Empties the static selection so the next instance does not start with this instance's
        // picks.
        PublishGalleryAdapter2.mSelectedImage.clear();
    }

    /**
     * 为GridView设置适配器
     */
    private void updateGrid(List<String> paths, boolean showAll) {
        if (PatchProxy.isSupport(new Object[]{paths, new Byte(showAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 253, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paths, new Byte(showAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 253, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // For example, current_count 3 leaves 6 picks for the adapter. The value is recomputed on
        // every call, so count changes from events take effect on the next grid rebuild.
        int maxSelectCount = 9 - currentCount;
        if (currentDir != null && paths != null) {
            List<String> data = new ArrayList<String>(paths);
            // Folder mode reverses the PhotoComparator order built in selected and gives the
            // adapter the folder path, because the entries are bare names. All mode keeps the
            // newest-first full paths and passes an empty folder path.
            if (!showAll) {
                Collections.reverse(data);
                data.add(0, cameraItemTag);
                adapter = new PublishGalleryAdapter2(getApplicationContext(), data, currentDir.getAbsolutePath(), maxSelectCount);
            } else {
                data.add(0, cameraItemTag);
                adapter = new PublishGalleryAdapter2(getApplicationContext(), data, "", maxSelectCount);
                chooseDirText.setText("所有照片");
            }
            //给予图片预选
            if (prePaths != null) {
                adapter.setPrePaths(prePaths);
            }
            adapter.setLaunchCameraListener(this);
            gridView.setAdapter(adapter);
        } else {
            List<String> data = new ArrayList<String>();
            data.add(0, cameraItemTag);
            adapter = new PublishGalleryAdapter2(getApplicationContext(), data, "", maxSelectCount);
            adapter.setLaunchCameraListener(this);
            gridView.setAdapter(adapter);
        }

        totalCountText.setText(totalCount + "张");

    }

    /**
     * 初始化文件夹选择弹窗
     */
    private void initListDirPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 254, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 254, new Class[0], Void.TYPE);
            return;
        }
        // Full width and 70% of screen height, using the same list instance the scan filled.
        dirPopupWindow = new ListImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (screenHeight * 0.7), imageFloders,
                LayoutInflater.from(getApplicationContext()).inflate(R.layout.busniness_lib_photopicker_dialog_dir, null));

        dirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 266, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 266, new Class[0], Void.TYPE);
                    return;
                }
                // Undoes the 0.3 dimming applied when the popup is opened from the bottom bar.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        dirPopupWindow.setOnImageDirSelected(PublishGalleryActivity.this);
    }

    /**
     * 初始化View
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 255, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 255, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.business_lib_photopicker_activity_core);
        gridView = (GridView) findViewById(R.id.id_gridView);
        chooseDirText = (TextView) findViewById(R.id.id_choose_dir);
        totalCountText = (TextView) findViewById(R.id.id_total_count);

        bottomLayout = (RelativeLayout) findViewById(R.id.bottom);

        backButton = findViewById(R.id.btnback);
        finishButton = (Button) findViewById(R.id.btnright);
        titleText = (TextView) findViewById(R.id.title);
        String finisText = getString(R.string.business_lib_photopicker_button_finish);
        finishButton.setText(finisText);
    }

    /**
     * 利用ContentProvider扫描手机中的图片
     */
    private void initDatas() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 256, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 256, new Class[0], Void.TYPE);
            return;
        }
        // When storage is not mounted no task runs, so the grid gets no adapter and the popup is
        // never built.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, getString(R.string.business_lib_photopicker_error_external_storage), Toast.LENGTH_SHORT).show();
            return;
        }

        // The thread pool avoids queueing behind other serial AsyncTasks. The 0 argument is not
        // read by doInBackground.
        new InitDataTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);

    }

    /**
     * Does the MediaStore scan and filesystem counting off the main thread and writes the results
     * into the activity's fields. onPostExecute then turns them into the grid and popup.
     */
    private class InitDataTask extends WeakAsyncTask<Integer, Void, Integer, Context> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public InitDataTask(Context context) {
            super(context);
            // Shown from the constructor on the caller's thread, before execution starts. It is
            // dismissed in onPostExecute whatever the result.
            progressDialog = ProgressDialog.show(mTarget.get(), null,
                    context.getString(R.string.business_lib_photopicker_text_loading));
        }

        @Override
        public void onPreExecute(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 272, new Class[]{Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 272, new Class[]{Context.class}, Void.TYPE);
                return;
            }
            super.onPreExecute(context);
        }

        @Override
        public Integer doInBackground(Context context, Integer... params) {
            if (PatchProxy.isSupport(new Object[]{context, params}, this, changeQuickRedirect, false, 273, new Class[]{Context.class, Integer[].class}, Integer.class)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{context, params}, this, changeQuickRedirect, false, 273, new Class[]{Context.class, Integer[].class}, Integer.class);
            }
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
                    + MediaStore.Images.Media.MIME_TYPE + "=?";
            String[] selectionArgs = new String[]{"image/jpeg", "image/png"};
            // Newest first, so firstImage ends up as the newest existing, non-empty image.
            String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
            Cursor mCursor = context.getContentResolver().query(mImageUri, null,
                    selection,
                    selectionArgs, sortOrder);

            // -1 makes onPostExecute show an error toast instead of building the grid.
            if (mCursor == null) {
                return -1;
            }
            try {
            String firstImage = null;
            while (mCursor.moveToNext()) {
                // 获取图片的路径
                String path = mCursor.getString(mCursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                if (path == null || TextUtils.isEmpty(path)) {
                    continue;
                }

                // 跳过隐藏文件夹中的图片
                File file = new File(path);
                // Images inside any dot-named ancestor folder are dropped before they count toward
                // models or folders.
                if (isHiddenFile(file)) {
                    continue;
                }
                // A missing or empty file gets no model, but its folder is still registered. If it
                // is the first file seen there, the folder's first image path is null.
                if (!file.exists() || file.length() <= 0) {
                    path = null;
                } else {
                    String size = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    String dateAdded = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                    if (!TextUtils.isEmpty(dateAdded)) {
                        // A 13-character value loses its last three characters, turning
                        // milliseconds into seconds. Values of any other length are kept as they
                        // are.
                        int len = dateAdded.length();
                        if (len == 13) {
                            dateAdded = dateAdded.substring(0, len - 3);
                        }
                    }
                    ImageModel imageModel = new ImageModel();
                    imageModel.path = path;
                    imageModel.size = size;
                    imageModel.dateAdded = dateAdded;
                    imageModels.add(imageModel);

                    // 拿到第一张图片的路径
                    if (TextUtils.isEmpty(firstImage)) {
                        firstImage = path;
                    }
                }
                // 获取该图片的父路径名
                File parentFile = file.getParentFile();
                if (parentFile == null) {
                    continue;
                }
                String dirPath = parentFile.getAbsolutePath();
                ImageFloder imageFloder = null;
                // 利用一个HashSet防止多次扫描同一个文件夹
                if (scannedDirs.contains(dirPath)) {
                    continue;
                } else {
                    scannedDirs.add(dirPath);
                    imageFloder = new ImageFloder();
                    imageFloder.setDir(dirPath);
                    imageFloder.setFirstImagePath(path);
                }

                // A folder whose listing fails stays in scannedDirs but never enters imageFloders
                // or the totals.
                if (parentFile.list() == null) {
                    continue;
                }
                // Counts files on disk, not MediaStore rows. For example, a.jpg, b.PNG, c.gif and
                // an empty d.jpg count as 2, because case is ignored and only non-empty
                // .jpg/.png/.jpeg files count.
                int picSize = parentFile.list(
                        new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                if (PatchProxy.isSupport(new Object[]{dir, filename}, this, changeQuickRedirect, false, 276, new Class[]{File.class, String.class}, Boolean.TYPE)) {
                                    return (Boolean) PatchProxy.accessDispatch(new Object[]{dir, filename}, this, changeQuickRedirect, false, 276, new Class[]{File.class, String.class}, Boolean.TYPE);
                                }
                                File file = new File(dir, filename);
                                if (!file.exists() || file.length() <= 0) {
                                    return false;
                                }
                                String filenameLower = filename.toLowerCase();
                                if (dir.exists()
                                        && (filenameLower.endsWith(".jpg")
                                        || filenameLower.endsWith(".png")
                                        || filenameLower.endsWith(".jpeg")
                                )) {
                                    return true;
                                }

                                return false;
                            }
                        }).length;
                totalCount += picSize;

                imageFloder.setCount(picSize);
                imageFloders.add(imageFloder);

                if (picSize > maxDirCount) {
                    maxDirCount = picSize;
                    currentDir = parentFile;
                }
                // allImagePaths is created once some folder's listing succeeds, or else after the loop.
                if (allImagePaths == null) {
                    allImagePaths = new ArrayList<String>();
                }
            }

            // Guarantees a non-null, possibly empty list for onPostExecute and selected.
            if (allImagePaths == null) {
                allImagePaths = new ArrayList<String>();
            }
            // Copies paths in query order, so the all-photos grid is newest first.
            int count = imageModels.size();
            for (int i = 0; i < count; i++) {
                allImagePaths.add(imageModels.get(i).path);
            }

            // 添加全部的图片
            if (!TextUtils.isEmpty(firstImage)) {
                ImageFloder allImageFloder = new ImageFloder();
                allImageFloder.isAll = true;
                allImageFloder.setAllImageFloder("所有照片", firstImage, totalCount);
                imageFloders.add(0, allImageFloder);
            }

            } finally {
                // The cursor is closed even if reading a column or the filesystem throws.
                mCursor.close();
            }

            scannedDirs = null;

            return 1;
        }


        @Override
        public void onPostExecute(Context context, Integer result) {
            if (PatchProxy.isSupport(new Object[]{context, result}, this, changeQuickRedirect, false, 274, new Class[]{Context.class, Integer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, result}, this, changeQuickRedirect, false, 274, new Class[]{Context.class, Integer.class}, Void.TYPE);
                return;
            }
            try {
                // A failure to dismiss is ignored so the grid is still built.
                progressDialog.dismiss();
            } catch (Exception e) {
            }

            if (result == -1) {
                Toast.makeText(context, "选择相册出错，请重试", Toast.LENGTH_LONG).show();
            } else {
                // The grid opens on all photos first. The popup is built only here, so it exists
                // only after a successful scan.
                updateGrid(allImagePaths, true);
                initListDirPopupWindow();
            }

        }

        /**
         * Walks the ancestors from the parent upward and returns true at the first one whose name
         * starts with a dot, e.g. /sdcard/.cache/a.jpg. It stops at the root or at the first
         * ancestor that does not exist. A file that does not exist returns false.
         */
        private boolean isHiddenFile(File file) {
            if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 275, new Class[]{File.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, 275, new Class[]{File.class}, Boolean.TYPE);
            }
            boolean ret = false;
            File root = null;
            if (!file.exists()) {
                return ret;
            }
            root = file.getParentFile();
            while (root != null) {
                if (root == null || !root.exists()) {
                    break;
                }
                if (root.getName().startsWith(".")) {
                    ret = true;
                    break;
                } else {
                    root = root.getParentFile();
                }
            }
            return ret;
        }

    }

    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 257, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 257, new Class[0], Void.TYPE);
            return;
        }
        // The window is dimmed to 0.3 while the popup shows. The popup's dismiss listener restores
        // it to 1.0.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 267, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 267, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (dirPopupWindow != null) {
                    dirPopupWindow.setAnimationStyle(com.bellaza.lib.in.delegate.R.style.anim_popup_dir);
                    dirPopupWindow.showAsDropDown(bottomLayout, 0, 0);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = .3f;
                    getWindow().setAttributes(lp);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 268, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 268, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                goBack();
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 269, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 269, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Hands over the shared static list itself, not a copy.
                finishWithPhotos(PublishGalleryAdapter2.mSelectedImage);
            }
        });
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 260, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 260, new Class[0], Void.TYPE);
            return;
        }
        finish();
    }

    /**
     * 返回已选择的图片
     */
    private void finishWithPhotos(List<String> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 261, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 261, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The first path is kept in photoPath, and the whole list goes back under extra_photos
        // with result code 1011. An empty selection only shows a toast and the activity stays
        // open.
        if (list.size() > 0) {
            photoPath = list.get(0);
            Intent data = new Intent();
            data.putExtra("extra_photos", (Serializable) list);
            setResult(1011, data);
            finish();
        } else {
            Toast.makeText(PublishGalleryActivity.this, getString(R.string.text_pick_one_picture_at_least), Toast.LENGTH_SHORT).show();

        }
    }


    @Override
    public void selected(ImageFloder floder) {
        if (PatchProxy.isSupport(new Object[]{floder}, this, changeQuickRedirect, false, 258, new Class[]{ImageFloder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{floder}, this, changeQuickRedirect, false, 258, new Class[]{ImageFloder.class}, Void.TYPE);
            return;
        }
        // In all mode, updateGrid also sets the "所有照片" label. If allImagePaths is still null the
        // grid is left unchanged.
        if (floder.isAll) {
            // 更新全部图片的集合
            if (allImagePaths != null) {
                updateGrid(allImagePaths, true);
                dirPopupWindow.dismiss();
            }
        } else {
            currentDir = new File(floder.getDir());
            // Re-reads the folder from disk rather than reusing scan data. It uses the same rule
            // as the scan count: non-empty files ending in .jpg, .png or .jpeg, ignoring case.
            File[] files = currentDir.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String filename) {
                    if (PatchProxy.isSupport(new Object[]{dir, filename}, this, changeQuickRedirect, false, 270, new Class[]{File.class, String.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{dir, filename}, this, changeQuickRedirect, false, 270, new Class[]{File.class, String.class}, Boolean.TYPE);
                    }
                    File file1 = new File(dir, filename);
                    if (!file1.exists() || file1.length() <= 0)
                        return false;
                    String filenameLower = filename.toLowerCase();
                    if (filenameLower.endsWith(".jpg")
                            || filenameLower.endsWith(".png")
                            || filenameLower.endsWith(".jpeg")
                            ) {
                        return true;
                    }

                    return false;
                }
            });

            // A failed listing becomes an empty array, so the grid shows only the camera cell.
            if (files == null) {
                files = new File[0];
            }
            // Arrays.asList is backed by the array, so this sorts files in place before names are
            // copied out.
            Collections.sort(Arrays.asList(files), new PhotoComparator());

            if (dirImagePaths != null) {
                dirImagePaths.clear();
            } else {
                dirImagePaths = new ArrayList<String>();
            }
            int size = files.length;
            for (int i = 0; i < size; i++) {
                // Only names are stored. updateGrid passes the folder path so the adapter can
                // locate each file.
                String path = files[i].getName();
                if (!TextUtils.isEmpty(path)) {
                    dirImagePaths.add(path);
                }
            }
            updateGrid(dirImagePaths, false);
            chooseDirText.setText(floder.getName());
        }

        dirPopupWindow.dismiss();
    }

    @Override
    public void launch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 259, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 259, new Class[0], Void.TYPE);
            return;
        }
        // from_camera just closes. from_publish opens the camera route with the entry count before
        // closing. Any other origin also just closes.
        if ("from_camera".equals(from)) {
            // 从相机进入时直接关闭
        } else if ("from_publish".equals(from)) {
            Router.buildParams()
                    .withString("from", "from_gallery")
                    .withInt("current_count", initialCount)
                    .toActivity(this, "camera/camera");
        }
        finish();
    }

    /**
     * Set to the first returned path in finishWithPhotos and restored across recreation.
     * onActivityResult adds it to the selection or passes it to SystemDBUtil.deleteFileDB.
     */
    String photoPath;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 262, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 262, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(outState);
        outState.putString("photo_path", photoPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 263, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 263, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Only request 2000 is handled. On RESULT_OK with storage mounted, photoPath joins the
        // selection and everything is returned with code 1011. With storage unmounted it only logs
        // and stays open. Any other result passes photoPath to deleteFileDB.
        switch (requestCode) {
            case 2000:
                if (resultCode == RESULT_OK) {
                    final String mountedStorage = Environment.MEDIA_MOUNTED;
                    String state = Environment.getExternalStorageState();
                    if (!state.equals(mountedStorage)) {
                        Log.i("take photo", "SD card is not avaiable/writeable right now.");
                    } else {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 264, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 264, new Class[0], Void.TYPE);
                            return;
                        }
                        PublishGalleryAdapter2.mSelectedImage.add(photoPath);
                        Intent intent = new Intent();
                        intent.putExtra("extra_photos", (Serializable) PublishGalleryAdapter2.mSelectedImage);
                        setResult(1011, intent);
                        finish();
                    }
                } else {
                    // delete added data
                    SystemDBUtil.deleteFileDB(getApplicationContext(), photoPath);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCountEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 265, new Class[]{RefreshCountEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 265, new Class[]{RefreshCountEvent.class}, Void.TYPE);
            return;
        }
        // isPuls increments with a cap at 9; otherwise the count drops with no floor. The title is
        // shown in both cases, even at zero.
        if (event.isPuls) {
            if (currentCount < 9) {
                currentCount++;
            }
        } else {
            currentCount--;
        }
        titleText.setText(String.valueOf(currentCount));
        titleText.setVisibility(View.VISIBLE);
    }

    private class ImageModel implements Comparable<ImageModel> {
        public static ChangeQuickRedirect changeQuickRedirect;

        String path;
        String size;
        String dateAdded;

        @Override
        public int compareTo(ImageModel model) {
            if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 271, new Class[]{ImageModel.class}, Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 271, new Class[]{ImageModel.class}, Integer.TYPE);
            }
            int result = 1;
            try {
                Long current = Long.parseLong(this.dateAdded);
                Long target = Long.parseLong(model.dateAdded);
                // Orders by dateAdded seconds, ascending. For example, 100 against 40 gives 60, so
                // the later image sorts after. A value that fails to parse makes this model
                // compare as greater.
                result = (int) (current - target);
            } catch (NumberFormatException e) {

            }
            return result;
        }
    }
}
