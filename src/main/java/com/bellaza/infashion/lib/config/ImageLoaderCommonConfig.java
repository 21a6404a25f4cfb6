/*
 * Builds a fixed set of shared image-loading configurations for avatars, brand logos and photos.
 * Each pairs a placeholder and a failure drawable with options such as circle cropping, EXIF
 * rotation or a 50 dp target size. init fills the static config fields from a Context. The two
 * generateCircleAvatar methods build circular bordered avatar configs, one from drawables and one
 * from resource ids with a target size. Every public method first asks Robust's PatchProxy whether
 * a patch replaces it and, if so, returns the patch's result instead of running its own body.
 */
package com.bellaza.infashion.lib.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageLoaderCommonConfig {
    /**
     * Hook that PatchProxy reads in every method below; while it holds no patch for a method, that
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All config fields stay null until init runs, so callers must call init with a Context before
     * reading any of them.
     */
    public static CommonImageLoaderConfig configNone;
    public static CommonImageLoaderConfig configAvatar;
    public static CommonImageLoaderConfig configAvatarDefault;
    public static CommonImageLoaderConfig configBrand;
    public static CommonImageLoaderConfig configPhoto;
    public static CommonImageLoaderConfig configAvatar2;
    public static CommonImageLoaderConfig configPhoto2;
    public static CommonImageLoaderConfig configPhoto3;

    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9713, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9713, new Class[]{Context.class}, Void.TYPE);
        } else {
            // Each kind uses the same resource for its default and failed image, so the same
            // picture shows while loading and after a failed load.
            Drawable defaultAvatarDrawable = ContextCompat.getDrawable(context, R.drawable.bussiness_default_avatar);
            Drawable failedAvatarDrawable = ContextCompat.getDrawable(context, R.drawable.bussiness_default_avatar);

            Drawable defaultBrandDrawable = ContextCompat.getDrawable(context, R.drawable.bussiness_default_brand);
            Drawable failedBrandDrawable = ContextCompat.getDrawable(context, R.drawable.bussiness_default_brand);

            Drawable defaultPhotoDrawable = ContextCompat.getDrawable(context, R.drawable.dcolor_default_photo_placeholder);
            Drawable failedPhotoDrawable = ContextCompat.getDrawable(context, R.drawable.dcolor_default_photo_placeholder);

            // configNone carries no placeholder, failure image or shaping option.
            configNone = CommonImageLoaderConfig.newInstance();

            configAvatar = CommonImageLoaderConfig.newInstance()
                    .defaultImage(defaultAvatarDrawable)
                    .failedImage(failedAvatarDrawable)
                    .asCircle();

            configBrand = CommonImageLoaderConfig.newInstance()
                    .defaultImage(defaultBrandDrawable)
                    .failedImage(failedBrandDrawable);

            configPhoto = CommonImageLoaderConfig.newInstance()
                    .autoRoateByExif()
                    .defaultImage(defaultPhotoDrawable)
                    .failedImage(failedPhotoDrawable);

            // Circle avatars built here get a white border of width 6 through
            // generateCircleAvatar; configAvatar2 adds a 50 dp by 50 dp expected size on top of
            // that.
            configAvatarDefault = generateCircleAvatar(context, defaultAvatarDrawable, failedAvatarDrawable, android.R.color.white, 6);

            configAvatar2 = generateCircleAvatar(context, defaultAvatarDrawable, failedAvatarDrawable, android.R.color.white, 6)
                    .expectWidthAndHeight(DisplayUtil.dip2px(context, 50.0F), DisplayUtil.dip2px(context, 50.0F));

            // configPhoto2 is configPhoto plus a 50 dp square expected size, and configPhoto3 also
            // adds CENTER_CROP scaling; dip2px converts the 50 dp into pixels for the current
            // screen.
            configPhoto2 = CommonImageLoaderConfig.newInstance()
                    .autoRoateByExif()
                    .defaultImage(defaultPhotoDrawable)
                    .failedImage(failedPhotoDrawable)
                    .expectWidthAndHeight(DisplayUtil.dip2px(context, 50.0F), DisplayUtil.dip2px(context, 50.0F));
            configPhoto3 = CommonImageLoaderConfig.newInstance()
                    .autoRoateByExif()
                    .defaultImage(defaultPhotoDrawable)
                    .failedImage(failedPhotoDrawable)
                    .expectWidthAndHeight(DisplayUtil.dip2px(context, 50.0F), DisplayUtil.dip2px(context, 50.0F))
                    .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
        }
    }

    /**
     * borderColorId is a color resource id, resolved to a color value through the Context's
     * Resources before it reaches circleBorder, so passing a raw color value instead of an id
     * fails the resource lookup.
     */
    public static CommonImageLoaderConfig generateCircleAvatar(Context context, Drawable defaultAvatarDrawable, Drawable failedAvatarDrawable, int borderColorId, int borderWidth) {
        return PatchProxy.isSupport(new Object[]{context, defaultAvatarDrawable, failedAvatarDrawable, new Integer(borderColorId), new Integer(borderWidth)}, null, changeQuickRedirect, true, 9714, new Class[]{Context.class, Drawable.class, Drawable.class, Integer.TYPE, Integer.TYPE}, CommonImageLoaderConfig.class) ? (CommonImageLoaderConfig) PatchProxy.accessDispatch(new Object[]{context, defaultAvatarDrawable, failedAvatarDrawable, new Integer(borderColorId), new Integer(borderWidth)}, null, changeQuickRedirect, true, 9714, new Class[]{Context.class, Drawable.class, Drawable.class, Integer.TYPE, Integer.TYPE}, CommonImageLoaderConfig.class) : CommonImageLoaderConfig.newInstance()
                .defaultImage(defaultAvatarDrawable)
                .failedImage(failedAvatarDrawable)
                .asCircle()
                .circleBorder(context.getResources().getColor(borderColorId), borderWidth);
    }

    /**
     * Like generateCircleAvatar, but takes drawable resource ids and a width and height in dp,
     * which DisplayUtil.dip2px converts to pixels, and uses a white border of 6.
     */
    public static CommonImageLoaderConfig generateCircleAvatarLimit(Context context, int defaultAvatarId, int failedAvatarId, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(defaultAvatarId), new Integer(failedAvatarId), new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 9715, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, CommonImageLoaderConfig.class)) {
            return (CommonImageLoaderConfig) PatchProxy.accessDispatch(new Object[]{context, new Integer(defaultAvatarId), new Integer(failedAvatarId), new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 9715, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, CommonImageLoaderConfig.class);
        }
        // fall back to the default avatar when no images are given
        if (defaultAvatarId == 0 && failedAvatarId == 0) {
            // Only the case where both ids are 0 is replaced. A call such as (ctx, someId, 0, 40,
            // 40) keeps failedAvatarId at 0, while (ctx, 0, 0, 40, 40) gets the default avatar in
            // both slots.
            defaultAvatarId = R.drawable.bussiness_default_avatar;
            failedAvatarId = R.drawable.bussiness_default_avatar;
        }
        return CommonImageLoaderConfig.newInstance()
                .defaultImage(defaultAvatarId)
                .failedImage(failedAvatarId)
                .asCircle()
                .expectWidthAndHeight(DisplayUtil.dip2px(context, width), DisplayUtil.dip2px(context, height))
                .circleBorder(context.getResources().getColor(android.R.color.white), 6.0F);
    }
}
