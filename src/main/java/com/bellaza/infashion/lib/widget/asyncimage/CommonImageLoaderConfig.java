/*
 * Holds image-loading options, fills them in through chained setters, and turns them into one
 * Glide request for a view. newInstance creates a config with defaults, and each setter stores one
 * option and returns the same object. The package-private config method reads every field once. It
 * builds RequestOptions with scaling, a placeholder and an error image, at most one shape
 * transformation and an optional size override, attaches a listener only when a callback is
 * supplied, and then starts the load into the view. The guarded methods first ask PatchProxy
 * whether a patch is installed on changeQuickRedirect; if so, they return the patch's result and
 * skip their own body.
 */
package com.bellaza.infashion.lib.widget.asyncimage;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bellaza.infashion.lib.util.CropCircleBorderTransformation;
import com.bellaza.infashion.lib.util.CropCircleTransformation;
import com.bellaza.infashion.lib.util.RoundedCornersTransformation;
import com.bellaza.infashion.lib.util.RoundedCornersTransformation.CornerType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonImageLoaderConfig {
    /**
     * Static hook passed to PatchProxy.isSupport and accessDispatch in every guarded method; the
     * method's own body runs only when isSupport returns false.
     */
    public static  ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = CommonImageLoaderConfig.class.getSimpleName();

    public static enum ScaleType {
        FIT_XY, FIT_CENTER, CENTER_CROP, CENTER_INSIDE
    }

    /**
     * Read by the switch in config, which has no FIT_XY case, so FIT_XY falls to the default
     * branch and is loaded with centerCrop.
     */
    private ScaleType mScaleType = ScaleType.CENTER_CROP;
    private ScaleType mDefaultImageScaleType = ScaleType.FIT_CENTER;
    private ScaleType mFailedImageScaleType = ScaleType.FIT_CENTER;


    /**
     * A Drawable set here takes precedence over mDefaultImageResId, and the resource id is used
     * only when it is greater than 0.
     */
    private Drawable mDefaultImage;
    private Drawable mFailedImage;

    //圆角
    private float mCornerRadius = -1; //单位px
    /**
     * Consulted only when mIsCircle is false and mCornerRadius is not above 0; a corner counts as
     * rounded only when its entry is above 0.
     */
    private float[] mCornerRadiis; //单位px 顺序为:左上，右上，右下，左下
    /**
     * Takes precedence over both corner-radius settings in config.
     */
    private boolean mIsCircle; //圆形
    /**
     * Color 0 disables the border even when a width is set; both this and a width above 0 are
     * required.
     */
    private int mCircleBorderColor;
    /**
     * Truncated to int before use, so 2.7f draws a 2 px border.
     */
    private float mCircleBorderWidth;
    private long mAnimationFadeDuration = -1;

    /**
     * Applied as a Glide size override only when both mExpectWidth and mExpectHeight are above 0;
     * otherwise Glide sizes the image itself.
     */
    private int mExpectWidth;
    private int mExpectHeight;

    private PointF mFocusCenterCropPoint;
    private boolean mIsAutoRotateByExif;//是否支持exif信息来自动旋转


    private int mDefaultImageResId;
    private int mFailedImageResId;


    /**
     * Private, so instances come only from newInstance.
     */
    private CommonImageLoaderConfig() {
    }

    public static CommonImageLoaderConfig newInstance() {
        // When a patch is installed, it supplies the instance instead of the constructor.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12986, new Class[0], CommonImageLoaderConfig.class)) {
            return (CommonImageLoaderConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12986, new Class[0], CommonImageLoaderConfig.class);
        } else {
            return new CommonImageLoaderConfig();
        }
    }


    public CommonImageLoaderConfig scaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        return this;
    }

    public CommonImageLoaderConfig defaultImageScaleType(ScaleType scaleType) {
        mDefaultImageScaleType = scaleType;
        return this;
    }

    public CommonImageLoaderConfig failedImageScaleType(ScaleType scaleType) {
        mFailedImageScaleType = scaleType;
        return this;
    }

    public CommonImageLoaderConfig defaultImage(Drawable defaultImage) {
        mDefaultImage = defaultImage;
        return this;
    }

    /**
     * An id of 0 or below adds no placeholder, and a Drawable set through the other overload still
     * wins.
     */
    public CommonImageLoaderConfig defaultImage(int drawableId) {
        mDefaultImageResId = drawableId;
        return this;
    }


    /**
     * Same rule as the default image: used only when above 0 and no failed Drawable is set.
     */
    public CommonImageLoaderConfig failedImage(int drawableId) {
        mFailedImageResId = drawableId;
        return this;
    }

    public CommonImageLoaderConfig failedImage(Drawable failedImage) {
        mFailedImage = failedImage;
        return this;
    }

    /**
     * The default -1, or any value of 0 or below, leaves this option off; the value is cast to
     * int, so 6.9f becomes 6.
     */
    public CommonImageLoaderConfig roundCornerRadius(float cornerRadius) {
        this.mCornerRadius = cornerRadius;
        return this;
    }

    /**
     * Replaces the whole array on each call, so the last call wins; it has no effect while
     * asCircle or a positive roundCornerRadius is set.
     */
    public CommonImageLoaderConfig roundCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.mCornerRadiis = new float[]{topLeft, topRight, bottomRight, bottomLeft};
        return this;
    }

    /**
     * Has effect only together with asCircle.
     */
    public CommonImageLoaderConfig circleBorder(int color, float width) {
        this.mCircleBorderColor = color;
        this.mCircleBorderWidth = width;
        return this;
    }

    public CommonImageLoaderConfig autoRoateByExif() {
        this.mIsAutoRotateByExif = true;
        return this;
    }

    public CommonImageLoaderConfig asCircle() {
        this.mIsCircle = true;
        return this;
    }

    public CommonImageLoaderConfig animationFadeDuration(long duration) {
        this.mAnimationFadeDuration = duration;
        return this;
    }

    /**
     * Both values must be above 0 for either to apply.
     */
    public CommonImageLoaderConfig expectWidthAndHeight(int width, int height) {
        this.mExpectWidth = width;
        this.mExpectHeight = height;
        return this;
    }

    /**
     * Requires a non-null imageView, because its context is read first; loading happens
     * asynchronously in Glide, and listener and postProcessor may each be null.
     */
    void config(CommonAsyncImageView imageView, Uri uri, final CommonImageLoaderListener listener, final CommonPostProcessor postProcessor) {
        if (PatchProxy.isSupport(new Object[]{imageView, uri, listener, postProcessor}, this, changeQuickRedirect, false, 12987, new Class[]{CommonAsyncImageView.class, Uri.class, CommonImageLoaderListener.class, CommonPostProcessor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, uri, listener, postProcessor}, this, changeQuickRedirect, false, 12987, new Class[]{CommonAsyncImageView.class, Uri.class, CommonImageLoaderListener.class, CommonPostProcessor.class}, Void.TYPE);
            return;
        }
        Context context = imageView.getContext();
        if (context != null) {
            // Activity.isDestroyed needs API 17 (JELLY_BEAN_MR1), so older devices and contexts
            // that are not Activities skip the destroyed check and always load.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                //do nothing
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isDestroyed()) {
                    // A destroyed Activity stops the call here, before Glide is touched, so no
                    // request or callback is created.
                    return;
                }
            } else {
                //do nothing
            }
            // Ties the request to the lifecycle of this view's context.
            RequestManager requestManager = Glide.with(context);
            RequestOptions requestOptions = new RequestOptions();

            switch (mScaleType) {
                case CENTER_CROP:
                    requestOptions.centerCrop();
                    break;
                case FIT_CENTER:
                    requestOptions.fitCenter();
                    break;
                case CENTER_INSIDE:
                    requestOptions.centerInside();
                    break;
                default:
                    requestOptions.centerCrop();
                    break;
            }

            // The builder is created before the options are complete, but the options are only
            // applied at the end of the method, so every change made below still takes effect.
            RequestBuilder<Drawable> drawableRequestBuilder = requestManager.load(uri);

            //default image
            if (mDefaultImage != null) {
                requestOptions.placeholder(mDefaultImage);
            } else if (mDefaultImageResId > 0) {
                requestOptions.placeholder(mDefaultImageResId);
            }
            //failed image
            if (mFailedImage != null) {
                requestOptions.error(mFailedImage);
            } else if (mFailedImageResId > 0) {
                requestOptions.error(mFailedImageResId);
            }

            // Only one shape is applied: circle first, then the single radius, then per-corner
            // radii.
            if (mIsCircle) {
                if (mCircleBorderWidth > 0 && mCircleBorderColor != 0) {
                    requestOptions.transform(new CropCircleBorderTransformation(context, (int) mCircleBorderWidth, mCircleBorderColor));
                } else {
                    requestOptions.transform(new CropCircleTransformation(context));
                }
            } else if (mCornerRadius > 0) {
                // CenterCrop runs before the rounded-corner transformation, so the corners are cut
                // on the cropped image.
                requestOptions.transforms(new CenterCrop(), new RoundedCornersTransformation(context, (int) mCornerRadius, 0));
            } else if (mCornerRadiis != null) {
                // Every corner that is rounded uses the largest of the four radii; for {8, 0, 12,
                // 0} the radius is 12 and getCornerType returns DIAGONAL_FROM_TOP_LEFT, so the
                // top-left and bottom-right corners are both rounded at 12.
                float popertyValue = Math.max(Math.max(mCornerRadiis[0], mCornerRadiis[1]), Math.max(mCornerRadiis[2], mCornerRadiis[3]));
                CornerType cornerType = getCornerType(mCornerRadiis);
                requestOptions.transforms(new CenterCrop(), new RoundedCornersTransformation(context, (int) popertyValue, 0, cornerType));
            }

            if (mExpectWidth > 0 && mExpectHeight > 0) {
                requestOptions.override(mExpectWidth, mExpectHeight);
            }

            // With neither callback, no RequestListener is attached and the load runs with Glide's
            // default handling.
            if (listener != null || postProcessor != null) {
                drawableRequestBuilder.listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The boolean argument is passed to the patch as a Byte of 1 or 0.
                        if (PatchProxy.isSupport(new Object[]{e, model, target, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12988, new Class[]{GlideException.class, Object.class, Target.class, boolean.class}, Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{e, model, target, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12988, new Class[]{GlideException.class, Object.class, Target.class, boolean.class}, Boolean.TYPE);
                        } else {
                            if (listener != null) {
                                listener.onFailed();
                            }
                            // Returning false lets Glide go on to show the error image on the
                            // target.
                            return false;
                        }
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (PatchProxy.isSupport(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12989, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, boolean.class}, Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12989, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, boolean.class}, Boolean.TYPE);
                        } else {
                            // The post-processor sees the loaded Drawable before the listener's
                            // onComplete runs.
                            if (postProcessor != null) {
                                postProcessor.process(resource);
                            }
                            if (listener != null) {
                                listener.onComplete();
                            }
                            // Returning false lets Glide set the resource on the view as usual.
                            return false;
                        }
                    }
                });
            }
            // The options are applied only now, after every field has been read, and into then
            // starts the load into imageView.
            drawableRequestBuilder.apply(requestOptions);
            drawableRequestBuilder.into(imageView);
        }
    }

    /**
     * Maps the four radii (top-left, top-right, bottom-right, bottom-left) to a CornerType by
     * testing larger sets first. All four above 0 gives ALL, three give OTHER_ plus the missing
     * corner, two give the matching side or diagonal, and one gives that corner. None above 0 also
     * gives ALL, and the radius is then 0. Example: {0, 5, 5, 5} fails every earlier test until
     * indices 1, 2 and 3 match, giving OTHER_TOP_LEFT.
     */
    private CornerType getCornerType(float[] cornerRadius) {
        CornerType cornerType;
        if (cornerRadius[0] > 0 && cornerRadius[1] > 0 && cornerRadius[2] > 0 && cornerRadius[3] > 0) {
            cornerType = CornerType.ALL;
        } else if (cornerRadius[0] > 0 && cornerRadius[1] > 0 && cornerRadius[2] > 0) {
            cornerType = CornerType.OTHER_BOTTOM_LEFT;
        } else if (cornerRadius[0] > 0 && cornerRadius[1] > 0 && cornerRadius[3] > 0) {
            cornerType = CornerType.OTHER_BOTTOM_RIGHT;
        } else if (cornerRadius[0] > 0 && cornerRadius[2] > 0 && cornerRadius[3] > 0) {
            cornerType = CornerType.OTHER_TOP_RIGHT;
        } else if (cornerRadius[1] > 0 && cornerRadius[2] > 0 && cornerRadius[3] > 0) {
            cornerType = CornerType.OTHER_TOP_LEFT;
        } else if (cornerRadius[0] > 0 && cornerRadius[1] > 0) {
            cornerType = CornerType.TOP;
        } else if (cornerRadius[0] > 0 && cornerRadius[2] > 0) {
            cornerType = CornerType.DIAGONAL_FROM_TOP_LEFT;
        } else if (cornerRadius[0] > 0 && cornerRadius[3] > 0) {
            cornerType = CornerType.LEFT;
        } else if (cornerRadius[1] > 0 && cornerRadius[2] > 0) {
            cornerType = CornerType.RIGHT;
        } else if (cornerRadius[1] > 0 && cornerRadius[3] > 0) {
            cornerType = CornerType.DIAGONAL_FROM_TOP_RIGHT;
        } else if (cornerRadius[2] > 0 && cornerRadius[3] > 0) {
            cornerType = CornerType.BOTTOM;
        } else if (cornerRadius[0] > 0) {
            cornerType = CornerType.TOP_LEFT;
        } else if (cornerRadius[1] > 0) {
            cornerType = CornerType.TOP_RIGHT;
        } else if (cornerRadius[2] > 0) {
            cornerType = CornerType.BOTTOM_RIGHT;
        } else if (cornerRadius[3] > 0) {
            cornerType = CornerType.BOTTOM_LEFT;
        } else {
            cornerType = CornerType.ALL;
        }
        return cornerType;
    }
}
