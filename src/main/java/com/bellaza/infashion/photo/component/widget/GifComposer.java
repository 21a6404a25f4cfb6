/*
 * Inflates a layout holding one RatioImageView and shows a cover image in it. The view's aspect is
 * set from the cover's height divided by its width, and the image is loaded through Glide.
 */
package com.bellaza.infashion.photo.component.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.app.photo.R;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.lib.in.widget.view.RatioImageView;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 图片
 */

public class GifComposer extends FrameLayout {
	public static ChangeQuickRedirect changeQuickRedirect;
	private RatioImageView mIvGif;
	private Context mContext;

	public GifComposer(@NonNull Context context) {
		this(context,null);
	}

	public GifComposer(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs,0);
	}

	/**
	 * Both shorter constructors end here, so the layout is always inflated. Passing this as the
	 * root attaches the inflated layout to this FrameLayout.
	 */
	public GifComposer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.gif_composer, this);
        mIvGif = (RatioImageView) view.findViewById(R.id.iv_composer_gif);
	}

	public void setData(BeanBaseFriendPhotoDetail.BeanDataFriendVideoDetailPhotoInfo gifInfo) {
		// If PatchProxy supports the call, it is dispatched and the body is skipped. A null
		// gifInfo leaves the view unchanged.
		if (PatchProxy.isSupport(new Object[]{gifInfo}, this, changeQuickRedirect, false, 16740, new Class[]{BeanBaseFriendPhotoDetail.BeanDataFriendVideoDetailPhotoInfo.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{gifInfo}, this, changeQuickRedirect, false, 16740, new Class[]{BeanBaseFriendPhotoDetail.BeanDataFriendVideoDetailPhotoInfo.class}, void.class);
		}else if (gifInfo != null) {
			// Start both sizes at 1 so that a failed parse falls back to a square ratio. The two
			// parses are independent: if width parses as 640 and height fails, height stays 1.
			int width = 1;
			int height = 1;
			try {
				width = Integer.parseInt(gifInfo.cover_width);
				height = Integer.parseInt(gifInfo.cover_height);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The ratio is height over width, computed in float. For example, "480" and "640" give
			// 480 / 640 = 0.75.
			mIvGif.setRatio((float) height * 1.0f / width);

			// Glide loads cover_url into the image view, bound to mContext.
			GlideApp.with(mContext)
				.load(gifInfo.cover_url)
				.into(mIvGif);

		}
	}
}
