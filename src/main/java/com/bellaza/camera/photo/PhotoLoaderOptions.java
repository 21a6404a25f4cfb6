/*
 * Holds two shared Universal Image Loader option sets and helpers that display a URI in an
 * ImageView with one of them. Both sets are built once, in the static block, when the class loads.
 */
package com.bellaza.camera.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bellaza.camera.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class PhotoLoaderOptions{
    public static DisplayImageOptions sOpt, sOptSmall;
    /**
     * Decoding options handed to the small set, asking for a sample size of 8.
     */
    static BitmapFactory.Options sOps = new BitmapFactory.Options();
    static {
        sOps.inSampleSize = 8;

        // Full-size set: the placeholder drawable shows while loading, for an empty URI and on
        // failure, and nothing is cached; RGB_565 uses two bytes per pixel.
        sOpt = 	new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.camera_non_point)
                .showImageForEmptyUri(R.drawable.camera_non_point)
                .showImageOnFail(R.drawable.camera_non_point)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Thumbnail set used by both adapters: cached in memory only, with no placeholders.
        sOptSmall = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(sOps)
                .build();
    }

    public static void display(ImageView view, String uri){
        ImageLoader.getInstance().displayImage(uri, view, sOpt);
    }

    public static void displaySmall(ImageView view, String uri){
        ImageLoader.getInstance().displayImage(uri, view, sOptSmall);
    }

    /**
     * Same as display, with a listener for load events.
     */
    public static void display(ImageView view, String uri, ImageLoadingListener listener){
        ImageLoader.getInstance().displayImage(uri, view, sOpt, listener);
    }

}
