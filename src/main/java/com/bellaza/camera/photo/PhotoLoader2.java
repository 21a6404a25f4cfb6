/*
 * Reads the newest JPEG and PNG images from the device media store and reports them to a listener.
 * The query sorts by date added, newest first. doInBackground keeps rows whose path passes
 * extension, file, hidden-folder and bitmap checks until mCountLimit photos are collected.
 * onPreExecute tells the listener that loading has started, and onPostExecute hands over the
 * collected list.
 */
package com.bellaza.camera.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bellaza.infashion.lib.function.WeakAsyncTask;
import com.bellaza.infashion.lib.util.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoLoader2 extends WeakAsyncTask<Integer,Void,Integer,Context>{
    private static final String ORDER = MediaStore.Images.Media.DATE_ADDED + " desc";
    private static final String[] SELECTION_ARGS = {"image/jpeg","image/png"};
    /**
     * Matches either MIME type in SELECTION_ARGS.
     */
    private static final String SELECTION = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
    private static final int  LOAD_COUNT = 18;
    private int mCountLimit = LOAD_COUNT;
    private List<PhotoInfo> mList = new ArrayList<>();
    private IPhotoLoadListener mListener;
    public PhotoLoader2(Context target, int preCount, IPhotoLoadListener listener){
        super(target);
        // Example: a preCount of 5 leaves 13; a preCount of 18 or more leaves 0 or less, so the
        // loop adds nothing.
        mCountLimit = LOAD_COUNT - preCount; // preCount为预加载的图片数量，两者合计不超过18张
        mListener = listener;
    }

    public PhotoLoader2(Context target, IPhotoLoadListener listener){
        super(target);
        mListener = listener;
    }

    @Override
    public void onPreExecute(Context target){
        super.onPreExecute(target);
        if (mListener != null){
            mListener.onPhotoLoadStart();
        }
    }

    @Override
    public Integer doInBackground(Context target,
            Integer... params) {

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = target.getContentResolver();
        Cursor cursor = cr.query(uri, null, SELECTION, SELECTION_ARGS,
                ORDER);
        if (cursor != null) {
            // Stops at the limit or after the last row.
            while (mList.size() < mCountLimit && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if (!TextUtils.isEmpty(path)) {
                    String name = path.toLowerCase();
                    // Only paths ending in .png, .jpg or .jpeg, compared in lower case, are kept.
                    // The file must be non-empty, not a directory, not hidden, have no dot-named
                    // ancestor and be accepted by BitmapUtil.
                    if ((name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) && !name.startsWith(".")) {
                        File file = new File(path);
                        if((file != null)
                                && (file.exists() && file.length() > 0)
                                && !file.isDirectory()
                                && !file.isHidden()
                                && !isFileParentHidden(file)
                                && BitmapUtil.isBitmapValid(path)){

                            PhotoInfo pf = new PhotoInfo();
                            pf.setPath_absolute(path);
                            mList.add(pf);
                            pf.path = path;

                            if (mList.size() == mCountLimit) {
                                break;
                            }

                        }

                    }
                }

            }

            cursor.close();
        }
        // The result is unused; the photos travel through mList.
        return null;
    }

    /**
     * Walks up the existing ancestors; any folder whose name starts with a dot marks the file
     * hidden, as for a file under /sdcard/.thumbs.
     */
    boolean isFileParentHidden(File file){
        boolean isHidden = false;
        File tmp = file.getParentFile();
        while(tmp != null && tmp.exists()){
            if(tmp.getName().startsWith(".")){
                isHidden = true;
                break;
            }
            tmp = tmp.getParentFile();
        }

        return isHidden;
    }

    @Override
    public void onPostExecute(Context target, Integer result) {
        // The listener receives the task's own list, not a copy.
        if (mListener != null && mList != null){
            mListener.onPhotoLoadComplete(mList.size(), mList);
        }
    }

    public interface IPhotoLoadListener{
        void onPhotoLoadStart();
        void onPhotoLoadComplete(int count, List<PhotoInfo> list);
    }
}
