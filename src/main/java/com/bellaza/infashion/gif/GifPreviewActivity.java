/*
 * Shows one GIF full-screen and is reached through the router path "photo/gifpreview". onCreate
 * reads gif_url and cover_url from the launching intent, then binds views and starts the Glide
 * load. The load's listener swaps the loading overlay for either the animated GIF or a reload row.
 * The download button hands gif_url to SingleFileDownloader; on success, the saved file's name is
 * cut out of the target path and written as a new media store row, and a media scan is requested.
 * Most methods first ask PatchProxy whether a patch covers their id and, if so, run that instead
 * of their own body.
 */
package com.bellaza.infashion.gif;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.SingleFileDownloader;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

@RouterPath(path = "photo/gifpreview")
public class GifPreviewActivity extends  BaseActivity{
    /**
     * Patch hook read by PatchProxy. Each anonymous listener below declares its own, so patches
     * there are looked up per class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView mIvDownload;
    private ImageView mIvGif;
    private String gif_url;
    private String cover_url;
    private FrameLayout mFlLoading;
    private LinearLayout mLlReload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9130, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9130, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views. getData must run before initView
        // because initView starts loadGif, which reads gif_url.
        setContentView(com.bellaza.app.photo.R.layout.layout_gif_preview);
        getData();
        initView();
    }

    private void getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9131, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9131, new Class[0], Void.TYPE);
            return;
        }
        // Missing extras leave the fields null, and saveGif then does nothing because of its
        // isEmpty check.
        if (getIntent() != null) {
            gif_url = getIntent().getStringExtra("gif_url");
            cover_url = getIntent().getStringExtra("cover_url");
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9132, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9132, new Class[0], Void.TYPE);
            return;
        }
        // The views are looked up before loadGif runs, because loadGif touches mFlLoading,
        // mLlReload and mIvGif.
        mIvDownload = findViewById(com.bellaza.app.photo.R.id.iv_gif_preview_download);
        mLlReload = findViewById(com.bellaza.app.photo.R.id.ll_reload_gif);
        mIvGif = findViewById(com.bellaza.app.photo.R.id.iv_gif_preview);
        mFlLoading = findViewById(com.bellaza.app.photo.R.id.fl_gif_loading);
        loadGif();
        mIvDownload.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9137, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9137, new Class[]{View.class}, Void.TYPE);
                } else {
                    saveGif();
                }
            }
        });
        mLlReload.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9138, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9138, new Class[]{View.class}, Void.TYPE);
                } else {
                    // The reload row is hidden before retrying. loadGif shows the overlay again,
                    // and a new failure brings the row back.
                    mLlReload.setVisibility(View.GONE);
                    loadGif();
                }
            }
        });
        mIvGif.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9139, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9139, new Class[]{View.class}, Void.TYPE);
                } else {
                    // Tapping the GIF itself closes the page.
                    finish();
                }
            }
        });
    }

    /**
     * 加载GIF图
     */

    private void loadGif() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9133, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9133, new Class[0], Void.TYPE);
            return;
        }
        // The overlay is hidden once the GIF is ready or the load has failed.
        mFlLoading.setVisibility(View.VISIBLE);
        // DiskCacheStrategy.NONE keeps the GIF out of Glide's disk cache, so a retry fetches it
        // again unless Glide's memory cache still holds it.
        GlideApp.with(this)
                .asGif()
                .load(gif_url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<GifDrawable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        if (PatchProxy.isSupport(new Object[]{e, model, target, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9140, new Class[]{GlideException.class, Object.class, Target.class, boolean.class}, Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{e, model, target, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9140, new Class[]{GlideException.class, Object.class, Target.class, boolean.class}, Boolean.TYPE);
                        } else {
                            mFlLoading.setVisibility(View.GONE);
                            mLlReload.setVisibility(View.VISIBLE);
                            // Returning false lets Glide still pass the failure on to the target
                            // after the reload row is shown.
                            return false;
                        }
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (PatchProxy.isSupport(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9141, new Class[]{GifDrawable.class, Object.class, Target.class, DataSource.class, boolean.class}, Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9141, new Class[]{GifDrawable.class, Object.class, Target.class, DataSource.class, boolean.class}, Boolean.TYPE);
                        } else {
                            mIvGif.setImageDrawable(resource);
                            resource.startFromFirstFrame();
                            mFlLoading.setVisibility(View.GONE);
                            // Returning true stops Glide from giving the drawable to the target,
                            // which is why it is set on mIvGif and started from the first frame
                            // here.
                            return true;
                        }
                    }
                })
                .into(mIvGif);
    }

    /**
     * 图片保存
     */

    private void saveGif() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9134, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9134, new Class[0], Void.TYPE);
            return;
        }
        // A null or empty gif_url skips the download silently, with no toast.
        if (!TextUtils.isEmpty(gif_url)) {
            final String foldPath = InFolder.FOLDER_PHOTO_DOWNLOAD;
            // The file goes to the photo download folder under a generated name ending in .gif.
            String fileName = InFolder.getPhotoDownloadFileName(".gif");
            final String path = foldPath + File.separator + fileName;
            new SingleFileDownloader(GifPreviewActivity.this).download(gif_url, gif_url, path, new SingleFileDownloader.OnResultObserver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onProgress(String fileUrl, float progress) {

                }

                @Override
                public void onFailed(String fileUrl) {
                    if (PatchProxy.isSupport(new Object[]{fileUrl}, this, changeQuickRedirect, false, 9142, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{fileUrl}, this, changeQuickRedirect, false, 9142, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    toastShort("下载失败");
                }

                @Override
                public void onSuccess(String filePath) {
                    if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 9143, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 9143, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    // The success toast appears before the media store insert, and any exception
                    // from getFileName or insertMediaDB is only printed.
                    toastShort("成功保存到相册");
                    try {
                        // Uses the captured target path rather than filePath. For example, a path
                        // ending in "/abc.gif" gives "abc", which insertMediaDB turns back into
                        // "abc.gif" inside InFolder.FOLDER_PHOTO_DOWNLOAD, the folder the file was
                        // saved to.
                        String saveFileName = getFileName(path);
                        insertMediaDB(GifPreviewActivity.this, InFolder.FOLDER_PHOTO_DOWNLOAD, saveFileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public String getFileName(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 9135, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 9135, new Class[]{String.class}, String.class);
        } else {
            // Takes the text between the last '/' and the last '.', so "/x/y/abc.gif" gives "abc".
            // If either character is absent it returns null, which insertMediaDB's isEmpty check
            // rejects.
            int start = path.lastIndexOf("/");
            int end = path.lastIndexOf(".");
            if (start != -1 && end != -1) {
                return path.substring(start + 1, end);
            } else {
                return null;
            }
        }
    }

    /*向相册中插入下载的图片*/
    public void insertMediaDB(Context context, String filePath, String imageName) {
        if (PatchProxy.isSupport(new Object[]{context, filePath, imageName}, this, changeQuickRedirect, false, 9136, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, filePath, imageName}, this, changeQuickRedirect, false, 9136, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // With a null context, an empty folder or an empty name, nothing is inserted and no scan
        // is requested.
        if (context != null && !TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(imageName)) {
            String TAG_JPG = ".gif";
            String MIME_JPG = "image/gif";
            String dir = filePath;
            String name = imageName + TAG_JPG;
            String description = "IN";
            String mime_type = MIME_JPG;

            // The DATA path is rebuilt as folder + "/" + name + ".gif", so imageName must be
            // passed without an extension.
            String fullName = dir + "/" + name;

            // DATE_TAKEN gets milliseconds while DATE_ADDED and DATE_MODIFIED get seconds, so
            // 12,345 ms becomes 12 s.
            long currentMillis = System.currentTimeMillis();
            long second = currentMillis / 1000;

            // 8 is only the starting size; eleven values are put and the map grows as needed.
            ContentValues values = new ContentValues(8);
            ContentResolver resolver = context.getContentResolver();

            values.put(MediaStore.Images.ImageColumns.TITLE, imageName); // 文件抬头
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageName);
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, description); // 相片描述
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, currentMillis); // 照片拍摄时间

            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mime_type);
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, second); // 照片的加入时间
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, second); // 照片的修改时间

            {
                // The bucket comes from InFolder.FOLDER_IN, not from filePath. Its id is the
                // decimal hashCode of that path string, and its name is the folder's last segment
                // in lower case.
                String bucketId = String.valueOf(InFolder.FOLDER_IN.hashCode());
                String bucketName = new File(InFolder.FOLDER_IN).getName().toLowerCase();
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, bucketId);
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, bucketName);
            }
            values.put(MediaStore.Images.ImageColumns.DATA, fullName);

            // An IllegalArgumentException from insert is swallowed. Other runtime exceptions reach
            // the caller, where onSuccess catches them.
            try {
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (IllegalArgumentException e) {
            }

            // Runs whether or not the insert above succeeded.
            SystemDBUtil.insertMediaScan(context, fullName);
        }

    }

}
