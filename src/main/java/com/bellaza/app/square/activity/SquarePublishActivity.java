/*
 * Lets the user write a post of up to 200 characters, attach photos returned by a picker, choose a
 * location, and publish it to the sky endpoint. On send, a loading dialog opens. If no photos are
 * selected, submitPost runs at once. Otherwise PhotoRotateTask re-encodes rotated photos off the
 * main thread, uploads all paths through Uploader, stores the resulting photo descriptors as JSON
 * in param, and then calls submitPost. Location data arrives as a PublishGetLocationEvent and
 * fills locationName and userGps, which submitPost reads. A layout listener shows a cover and a
 * confirm label while the soft keyboard takes up the screen.
 */
package com.bellaza.app.square.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.R;
import com.bellaza.app.square.adapter.PhotoSelectAdapter;
import com.bellaza.app.square.event.PostPublishEvent;
import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.square.BeanPostPublish;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.upload.simple.UploadMulti;
import com.bellaza.infashion.lib.upload.simple.Uploader;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.ImageUtil;
import com.bellaza.infashion.lib.util.LocalImageLoader;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.GPSUtil;
import com.bellaza.infashion.lib.utils.ShowSthUtil;
import com.bellaza.infashion.lib.widget.NotOverlayToast;
import com.bellaza.lib.in.delegate.component.location.event.PublishGetLocationEvent;
import com.bellaza.lib.in.upload.single.concrete.bean.BeanQiniu;
import com.bellaza.lib.in.widget.button.ToggleButton;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广场（天空）发帖
 */
public class SquarePublishActivity extends BaseActivity implements View.OnClickListener {
    private ImageView closeButton;
    private RecyclerView photoRecycler;
    private FrameLayout coverLayout;
    EditText contentEdit;
    TextView lastNumText;
    private TextView sendText;
    private TextView sureText;
    private FrameLayout rootLayout;
    private ToggleButton hideToggle;
    public TextView mTvLocation;

    /**
     * Initial counter label; the text watcher replaces it with the formatted square_publish_num
     * string on each change.
     */
    String publishNumText = "200字";
    private PhotoSelectAdapter photoAdapter;

    /**
     * Paths from the last non-empty picker result; send passes this list to PhotoRotateTask.
     */
    private List<String> selectedPhotos = new ArrayList<String>();
    ShowSthUtil loadingDialog;
    private String location;
    private String locationName;
    /**
     * JSON array of uploaded photo descriptors; stays null unless an upload completes, so posts
     * without photos send it as null.
     */
    String param;
    /**
     * GPS string from the latest location event; null until one arrives.
     */
    private String userGps;
    /**
     * Upload paths in the same order as selectedPhotos, with rotated photos replaced by their
     * re-encoded copies; doInBackground reassigns it and submitPost reads it for pic_gps.
     */
    private List<String> processedPaths = new ArrayList<>();
    /**
     * Set between onPause and onResume so the layout listener leaves the cover alone while the
     * activity is not in front.
     */
    private boolean paused;
    /**
     * Kept so onDestroy can cancel a task that is still running.
     */
    private AsyncTask uploadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_activity_discover_publish);
        Intent intent = getIntent();
        if (intent != null) {
            // If this extra is non-empty, it becomes both the shown label and the locationName
            // sent to the server.
            location = intent.getStringExtra("location");
        }
        closeButton = (ImageView) findViewById(R.id.iv_square_publish_close);

        rootLayout = (FrameLayout) findViewById(R.id.fl_square_publish_root);
        photoRecycler = (RecyclerView) findViewById(R.id.rv_square_publish);
        coverLayout = (FrameLayout) findViewById(R.id.fl_square_publish_cover);
        contentEdit = (EditText) findViewById(R.id.et_square_publish_content);
        lastNumText = (TextView) findViewById(R.id.tv_square_publish_last_num);
        sendText = (TextView) findViewById(R.id.tv_square_publish_real);
        hideToggle = (ToggleButton) findViewById(R.id.tb_square_publish_hide);
        mTvLocation = (TextView) findViewById(R.id.tv_square_publish_location);
        sureText = (TextView) findViewById(R.id.tv_sky_publish_sure);

        photoAdapter = new PhotoSelectAdapter(this);
        LinearLayoutManager photoLayoutManager = new LinearLayoutManager(this);
        photoLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Reverse layout places the first photo at the end edge of the horizontal strip.
        photoLayoutManager.setReverseLayout(true);
        photoRecycler.setLayoutManager(photoLayoutManager);
        photoRecycler.setAdapter(photoAdapter);

        if (!TextUtils.isEmpty(location)) {
            locationName = location;
            // Only the label is shortened by StringLimit with 24; locationName keeps the full
            // string for the request.
            String locationTemp = EditTextUtil.StringLimit(location, 24);
            mTvLocation.setText(locationTemp);
        }
        closeButton.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
        sendText.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        // The watcher enforces 200 and reports each change; when isLimit is set, the callback
        // writes back the truncated subStr, which runs the watcher again.
        contentEdit.addTextChangedListener(new com.bellaza.infashion.lib.utils.EditTextUtil.StringLimitTextWatcher(contentEdit, 200, "已经达到字数上限了", new com.bellaza.infashion.lib.utils.EditTextUtil.StringLimitTextWatcher.OnAfterTextChangedListener() {
            @Override
            public void getLength(int length, String subStr, int balNum, boolean isLimit) {
                publishNumText = getString(R.string.square_publish_num);
                publishNumText = String.format(publishNumText, length);
                lastNumText.setText(publishNumText);
                if (isLimit) {
                    contentEdit.setText(subStr);
                }
            }
        }));

        EventBus.getDefault().register(this);

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Skipped while paused, so layout passes from other windows do not toggle the
                // cover.
                if (!paused) {
                    Rect r = new Rect();
                    rootLayout.getWindowVisibleDisplayFrame(r);
                    int screenHeight = rootLayout.getRootView().getHeight();
                    // Height hidden below the visible frame. Example: a 1920 root with visible
                    // bottom 1100 gives 820, above 288 (15%), so the keyboard counts as shown. A
                    // bottom of 1800 gives 120, so the cover hides.
                    int heightDifference = screenHeight - r.bottom;
                    if (heightDifference > (screenHeight * 0.15)) {
                        coverLayout.setVisibility(View.VISIBLE);
                        sureText.setVisibility(View.VISIBLE);
                    } else {
                        coverLayout.setVisibility(View.GONE);
                        sureText.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only a RUNNING task is cancelled; AsyncTask then skips onPostExecute, so no upload
        // starts after the activity is gone.
        if (uploadTask != null && uploadTask.getStatus() == AsyncTask.Status.RUNNING) {
            uploadTask.cancel(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.iv_square_publish_close) {
            finish();
        } else if (id == R.id.et_square_publish_content) {
            coverLayout.setVisibility(View.VISIBLE);
            sureText.setVisibility(View.VISIBLE);
        } else if (id == R.id.fl_square_publish_cover) {
            // Hides the keyboard; the layout listener then sees the smaller difference and hides
            // the cover and confirm label.
            com.bellaza.infashion.lib.utils.EditTextUtil.hideSoftInput(SquarePublishActivity.this);
        } else if (id == R.id.tv_square_publish_real) {
            String content = contentEdit.getText().toString();
            // Whitespace-only text counts as empty and is rejected before any dialog or upload.
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                new NotOverlayToast(SquarePublishActivity.this).toastShow("写点什么", Toast.LENGTH_SHORT);
            } else {
                // A new dialog each send; failure paths hide it so the user can retry, while
                // success finishes the activity.
                loadingDialog = new ShowSthUtil(SquarePublishActivity.this);
                loadingDialog.showLoadingDialog();
                if (selectedPhotos.size() > 0) {
                    uploadTask = new PhotoRotateTask().execute(selectedPhotos);
                } else {
                    submitPost();
                }
            }
        } else if (id == R.id.tv_square_publish_location) {
            // The chosen location comes back later through onEventMainThread, not through
            // onActivityResult.
            LauncherFacade.Location.startLocation(this, null);
        }
    }

    /**
     * Runs on a background thread to check each selected photo's rotation, then uploads from the
     * main thread once all paths are ready.
     */
    private final class PhotoRotateTask extends AsyncTask<List<String>, Void, List<String>> {

        @Override
        protected List<String> doInBackground(List<String>... paths) {
            List<String> mPhotosList = paths[0];
            // Replaces the shared field rather than appending, so a second send does not duplicate
            // paths.
            processedPaths = new ArrayList<>();
            for (int i = 0; i < mPhotosList.size(); i++) {
                int degree = BitmapUtil.getPicRotate(mPhotosList.get(i));
                if (degree != 0) {
                    // Re-encode rotated photos into the cache folder before upload
                    String path = mPhotosList.get(i);
                    int[] widthHeight = ImageUtil.getLocalWH(path);
                    // The longer side is passed as both loader limits.
                    int size = Math.max(widthHeight[0], widthHeight[1]);
                    LocalImageLoader loader = new LocalImageLoader(SquarePublishActivity.this, size, size);
                    LocalImageLoader.BitmapInfo info = loader.decodeBitmap(Uri.parse("file://" + path));
                    // The stored copy replaces the path only when decodeBitmap reports status 2;
                    // otherwise the original path is uploaded unchanged.
                    if (info.statusCode == 2) {
                        String name = InFolder.FOLDER_PRINT_PHOTO_CACHE + "/" + System.currentTimeMillis() + ".jpg";
                        // Bitmaps larger than the limit are stored at JPEG quality 100; others use
                        // the store overload without a quality argument.
                        if (info.bitmap.getWidth() > size || info.bitmap.getHeight() > size) {
                            FileStore.instance().store(name, info.bitmap, Bitmap.CompressFormat.JPEG, 100);
                        } else {
                            FileStore.instance().store(name, info.bitmap, Bitmap.CompressFormat.JPEG);
                        }
                        path = name;
                    }
                    processedPaths.add(path);
                } else {
                    processedPaths.add(mPhotosList.get(i));
                }
            }
            return processedPaths;
        }

        @Override
        protected void onPostExecute(final List<String> result) {
            // Array order matches processedPaths, which onComplete relies on when reading sizes by
            // index.
            String[] photoList = result.toArray(new String[result.size()]);
            Uploader.getInstance().uploadMulti(photoList, new UploadMulti.OnUploadListListener() {
                @Override
                public boolean isCanceled() {
                    // Always false, so this listener never asks Uploader to stop.
                    return false;
                }

                @Override
                public void onProgress(final int finished, final int total) {

                }

                @Override
                public void onProgress(String filePath, String path, double ratio) {

                }

                @Override
                public void onComplete(BeanQiniu[] array) {
                    List<BeanPhoto> photoList;
                    photoList = new ArrayList<>();
                    for (int i = 0; i < array.length; i++) {
                        // Any item without code 200 aborts the whole post: the dialog closes and
                        // submitPost is not called.
                        if (array[i].code != 200) {
                            loadingDialog.hideLoadingDialog();
                            ToastUtil.showTextShort(getApplicationContext(), "上传失败");
                            return;
                        } else {
                            BeanPhoto berPhoto = new BeanPhoto();
                            berPhoto.hash = array[i].hash;
                            berPhoto.key = array[i].key;
                            // Width and height come from the local file at the same index, not
                            // from the upload response, and are sent as strings.
                            int[] widthHeight = ImageUtil.getLocalWH(result.get(i));
                            berPhoto.width = widthHeight[0] + "";
                            berPhoto.height = widthHeight[1] + "";
                            photoList.add(berPhoto);
                        }
                    }
                    param = JSON.toJSONString(photoList);
                    submitPost();
                }
            });
        }
    }

    /**
     * Fastjson serializes each instance into an object with hash, key, width and height, and that
     * list goes into param.
     */
    public static class BeanPhoto {
        public String hash;
        public String key;
        public String width;
        public String height;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results where both the request and result codes are 1011 are read as a photo
        // selection.
        if (requestCode == 1011 && resultCode == 1011) {
            if (data != null && data.getExtras() != null) {
                Serializable serializableExtra = data.getExtras().getSerializable("extra_photos");
                if (serializableExtra != null) {
                    List<String> paths = (List<String>) serializableExtra;
                    // An empty list leaves the previous selection untouched; a non-empty one
                    // replaces it.
                    if (paths.size() > 0) {
                        selectedPhotos.clear();
                        selectedPhotos.addAll(paths);
                        photoAdapter.addItems(paths);
                    }
                }
            }
        }
    }

    final void submitPost() {
        HttpLauncher http = new HttpLauncher(this, 1, Constants.Link.HOST, "client/sky/publish");
        http.putParam("channel", "qiniu", true);
        http.putParam("is_anonymous", hideToggle.isOn() ? "1" : "0", false);
        http.putParam("desc", contentEdit.getText().toString(), false);
        // When the label reads the "no location" text, an empty location is sent; otherwise
        // locationName, which is null if no location was ever set.
        http.putParam("location", "不显示位置".equals(mTvLocation.getText().toString()) ? "" : locationName, false);
        http.putParam("user_gps", userGps, false);
        http.putParam("param", param, false);
        // Photo GPS is sent only when processed paths exist, so text-only posts omit pic_gps.
        if (processedPaths != null && processedPaths.size() > 0) {
            http.putParam("pic_gps", GPSUtil.getPhotoGps(processedPaths), false);
        }
        http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                BeanPostPublish beanPostPublish = (BeanPostPublish) result;
                // Success needs both succ and data; tz_id is added to the statistics event only
                // when post_info is present.
                if (beanPostPublish.succ && beanPostPublish.data != null) {
                    ContentValues values = new ContentValues();
                    if (beanPostPublish.data.post_info != null) {
                        values.put("tz_id", beanPostPublish.data.post_info.id);
                    }
                    StatisticsUtil.ALL.onEvent(R.string.um_upsky_fabu_finish30, values);
                    // Listeners receive the new post before this activity closes; the dialog is
                    // not hidden because the activity finishes.
                    EventBus.getDefault().post(new PostPublishEvent(beanPostPublish));
                    finish();
                } else {
                    loadingDialog.hideLoadingDialog();
                    toastShort("发帖失败");
                }
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {
                toastShort("发帖失败");
                loadingDialog.hideLoadingDialog();
            }
        });
        http.excute(BeanPostPublish.class);
    }

    /**
     * Runs on the main thread via EventBus. An empty name keeps the previous location, but userGps
     * is overwritten every time, even with null.
     */
    public void onEventMainThread(PublishGetLocationEvent event) {
        if (event != null) {
            if (!TextUtils.isEmpty(event.mName)) {
                this.locationName = event.mName;
                String locationTemp = EditTextUtil.StringLimit(event.mName, 24);
                mTvLocation.setText(locationTemp);
            }
            this.userGps = event.mUserGPS;
        }
    }
}
