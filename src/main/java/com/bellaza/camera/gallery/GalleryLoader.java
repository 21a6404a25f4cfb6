/*
 * Queries MediaStore on a background task for local JPEG and PNG images, newest first, and
 * collects up to LOAD_COUNT paths that pass file checks into PhotoInfo entries. onPreExecute tells
 * the listener that loading has started, doInBackground fills mList, and onPostExecute hands the
 * listener the list and its size. The Context passed to each callback supplies the
 * ContentResolver.
 */
package com.bellaza.camera.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bellaza.camera.photo.PhotoInfo;
import com.bellaza.infashion.lib.function.WeakAsyncTask;
import com.bellaza.infashion.lib.util.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片加载
 */
public class GalleryLoader extends WeakAsyncTask<Integer, Void, Integer, Context> {

    /**
     * 本地图片查询字段
     */
    private static final String SELECTION = MediaStore.Images.Media.MIME_TYPE + "=? or "
            + MediaStore.Images.Media.MIME_TYPE + "=?";

    /**
     * 本地图片查询字段值
     */
    private static final String[] SELECTION_ARGS = {"image/jpeg","image/png"};
    /**
     * 图片排序字段
     */
    private static final String ORDER = MediaStore.Images.Media.DATE_ADDED + " desc";
    /**
     * Defaults to 18 results unless the three-argument constructor supplies another count.
     */
    private int LOAD_COUNT = 18;

    private List<PhotoInfo> mList = new ArrayList<>();

    private IPhotoLoadListener mListener;

    public interface IPhotoLoadListener {
        void onPhotoLoadStart();

        void onPhotoLoadComplete(int size, List<PhotoInfo> datas);
    }


    public GalleryLoader(Context context, IPhotoLoadListener listener) {
        super(context);
        mListener = listener;
    }

    public GalleryLoader(Context context, IPhotoLoadListener listener, int loadCount) {
        super(context);
        mListener = listener;
        LOAD_COUNT = loadCount;
    }

    @Override
    public void onPreExecute(Context target) {
        super.onPreExecute(target);
        if (mListener != null) {
            mListener.onPhotoLoadStart();
        }
    }

    @Override
    public Integer doInBackground(Context target, Integer... values) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = target.getContentResolver();
        // The query keeps rows whose MIME type is either of the two image types, sorted by date
        // added, newest first.
        Cursor cursor = cr.query(uri, null, SELECTION, SELECTION_ARGS, ORDER);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                //获取图片路径
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                String name = path.toLowerCase();
                // Rows are also filtered by file extension, in addition to the MIME type check.
                if (!(name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                    continue;
                }
                if (name.startsWith(".")) {
                    continue;
                }
                File picFile = new File(path);
                // A path is kept only if the file exists, is non-empty, is not a directory, is not
                // hidden, has no hidden ancestor folder, and BitmapUtil.isBitmapValid accepts it;
                // otherwise the row is skipped.
                if (picFile != null && picFile.exists() && picFile.length() > 0) {
                    if (!picFile.isDirectory() && !picFile.isHidden() && !isFileParentHidden(picFile)) {
                        if(!BitmapUtil.isBitmapValid(path)){
                            continue;
                        }
                    }else{
                        continue;
                    }

                }else{
                    continue;
                }
                PhotoInfo pf = new PhotoInfo();
                pf.setPath_absolute(path);
                mList.add(pf);
                // Stops once the list holds LOAD_COUNT entries, for example after the 18th
                // accepted image with the default count.
                if (mList.size() == LOAD_COUNT) {
                    break;
                }
            }
            cursor.close();
        }
        // The result value is always null; the loaded data travels through mList.
        return null;

    }

    /**
     * Walks up the existing ancestor folders and returns true at the first one whose name starts
     * with a dot, so a file in /sdcard/.thumbs/ is treated as hidden.
     */
    boolean isFileParentHidden(File file) {
        File tmp = file.getParentFile ();
        boolean hidden = false;
        while (tmp != null && tmp.exists()) {
            if (tmp.getName ().startsWith(".")) {
                hidden =  true;
                break;
            }
            tmp = tmp.getParentFile ();
        }
        return hidden;
    }

    @Override
    public void onPostExecute(Context target, Integer result) {
        // The listener receives the same list instance that was filled in the background, together
        // with its size.
        if (mListener != null && mList != null) {
            mListener.onPhotoLoadComplete(mList.size(), mList);
        }
    }

}
