/*
 * Static entry points that hand an image view and a source to CommonImageLoaderConfig.config. The
 * String overloads run the patch check first and then convert the URL to a Uri for the matching
 * Uri overload. Overloads without a config reuse one default config cached on the view under a
 * tag, created on first use. Overloads that take a config call it directly, so that config must be
 * non-null.
 */
package com.bellaza.infashion.lib.widget.asyncimage;

import android.content.Context;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 图片加载处理类，此类处理了时序上的一系列异常，比如：getContext()==null,Activity == null
 *
 */
public class ImageLoaderHelper {

    /**
     * Static hook passed to PatchProxy in each String overload; the method's own body runs only
     * when isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 默认处理
     */
    @Deprecated
    public static void loadImage(CommonAsyncImageView imageView, Uri imgUri) {
        // The tag key is derived from a fixed string, so every default load on the same view finds
        // the same cached config.
        int key = "imageview_config".hashCode();
        Object tag = imageView.getTag(key);
        CommonImageLoaderConfig config;
        if (tag != null) {
            // Whatever is stored under this key is cast to CommonImageLoaderConfig, so storing
            // another type there throws ClassCastException.
            config = (CommonImageLoaderConfig) tag;
        } else {
            config = CommonImageLoaderConfig.newInstance();
            // Cached so later default loads on this view skip creating a new config.
            imageView.setTag(key, config);
        }
        config.config(imageView, imgUri, null, null);
    }

    public static void loadImage(CommonAsyncImageView imageView, String imgUrl) {
        // A patch, if installed, handles the call and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{imageView, imgUrl}, null, changeQuickRedirect, true, 12990, new Class[]{CommonAsyncImageView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, imgUrl}, null, changeQuickRedirect, true, 12990, new Class[]{CommonAsyncImageView.class, String.class}, Void.TYPE);
            return;
        }
        // A null URL is turned into a Uri here, so the Uri overload never receives null from this
        // path.
        ImageLoaderHelper.loadImage(imageView, imgUrl == null ? Uri.parse("") : Uri.parse(imgUrl));
    }

    /**
     * 根据配置处理
     */
    @Deprecated
    public static void loadImage(CommonAsyncImageView imageView, Uri imgUri, CommonImageLoaderConfig config) {
        // Neither a listener nor a post-processor, so no RequestListener is attached.
        config.config(imageView, imgUri, null, null);
    }

    public static void loadImage(CommonAsyncImageView imageView, String imgUrl, CommonImageLoaderConfig config) {
        if (PatchProxy.isSupport(new Object[]{imageView, imgUrl, config}, null, changeQuickRedirect, true, 12991, new Class[]{CommonAsyncImageView.class, String.class, CommonImageLoaderConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, imgUrl, config}, null, changeQuickRedirect, true, 12991, new Class[]{CommonAsyncImageView.class, String.class, CommonImageLoaderConfig.class}, Void.TYPE);
            return;
        }
        // Same null-URL handling as the two-argument String overload, with the caller's config
        // passed along unchanged.
        ImageLoaderHelper.loadImage(imageView, imgUrl == null ? Uri.parse("") : Uri.parse(imgUrl), config);
    }

    /**
     * 根据是否成功处理不同逻辑
     *
     */
    @Deprecated
    public static void loadImage(CommonAsyncImageView imageView, Uri imgUri, CommonImageLoaderConfig config, CommonImageLoaderListener listener) {
        // Only the listener is forwarded; the post-processor is null.
        config.config(imageView, imgUri, listener, null);
    }

    public static void loadImage(CommonAsyncImageView imageView, String imgUrl, CommonImageLoaderConfig config, CommonImageLoaderListener listener) {
        if (PatchProxy.isSupport(new Object[]{imageView, imgUrl, config, listener}, null, changeQuickRedirect, true, 12992, new Class[]{CommonAsyncImageView.class, String.class, CommonImageLoaderConfig.class, CommonImageLoaderListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, imgUrl, config, listener}, null, changeQuickRedirect, true, 12992, new Class[]{CommonAsyncImageView.class, String.class, CommonImageLoaderConfig.class, CommonImageLoaderListener.class}, Void.TYPE);
            return;
        }
        // Converts the URL the same way and passes config and listener through unchanged.
        ImageLoaderHelper.loadImage(imageView, imgUrl == null ? Uri.parse("") : Uri.parse(imgUrl), config, listener);
    }

    /**
     * 加载图片并处理
     */
    @Deprecated
    public static void loadImage(CommonAsyncImageView imageView, Uri imgUri, CommonImageLoaderConfig config, CommonImageLoaderListener listener, CommonPostProcessor postProcessor) {
        // Forwards both callbacks, so the post-processor runs before the listener's onComplete.
        config.config(imageView, imgUri, listener, postProcessor);
    }

    public static void loadImage(CommonAsyncImageView imageView, String imgUrl, CommonImageLoaderConfig config, CommonImageLoaderListener listener, CommonPostProcessor postProcessor) {
        if (PatchProxy.isSupport(new Object[]{imageView, imgUrl, config, listener, postProcessor}, null, changeQuickRedirect, true, 12993, new Class[]{CommonAsyncImageView.class, String.class, CommonImageLoaderConfig.class, CommonImageLoaderListener.class, CommonPostProcessor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, imgUrl, config, listener, postProcessor}, null, changeQuickRedirect, true, 12993, new Class[]{CommonAsyncImageView.class, String.class, CommonImageLoaderConfig.class, CommonImageLoaderListener.class, CommonPostProcessor.class}, Void.TYPE);
            return;
        }
        // Converts the URL the same way and passes all three options through unchanged.
        ImageLoaderHelper.loadImage(imageView, imgUrl == null ? Uri.parse("") : Uri.parse(imgUrl), config, listener, postProcessor);
    }

    /**
     * 默认处理并且有回调
     *
     */

    @Deprecated
    public static void loadImage(CommonAsyncImageView imageView, Uri imgUri, CommonImageLoaderListener listener) {
        // Uses the same key as the two-argument Uri overload, so loads with and without a listener
        // share one cached config per view.
        int key = "imageview_config".hashCode();
        Object tag = imageView.getTag(key);
        CommonImageLoaderConfig config;
        if (tag != null) {
            config = (CommonImageLoaderConfig) tag;
        } else {
            config = CommonImageLoaderConfig.newInstance();
            imageView.setTag(key, config);
        }
        // The listener is used only for this load; the cached config does not keep it.
        config.config(imageView, imgUri, listener, null);
    }

    public static void loadImage(CommonAsyncImageView imageView, String imgUrl, CommonImageLoaderListener listener) {
        if (PatchProxy.isSupport(new Object[]{imageView, imgUrl, listener}, null, changeQuickRedirect, true, 12994, new Class[]{CommonAsyncImageView.class, String.class, CommonImageLoaderListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, imgUrl, listener}, null, changeQuickRedirect, true, 12994, new Class[]{CommonAsyncImageView.class, String.class, CommonImageLoaderListener.class}, Void.TYPE);
            return;
        }
        // Converts the URL the same way, then takes the cached default config path.
        ImageLoaderHelper.loadImage(imageView, imgUrl == null ? Uri.parse("") : Uri.parse(imgUrl), listener);
    }

    private void loadBitmap(Context context, Uri imgUri, CommonImageLoaderListener listener) {
    }

    private void loadBitmap(Uri imgUri, CommonImageLoaderListener listener, int width, int height) {

    }
}
