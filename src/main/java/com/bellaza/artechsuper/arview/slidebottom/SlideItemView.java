/*
 * Item view that inflates its own layout around an image and fills it from a config. setConfig
 * keeps the config and loads its uri through Glide, with a fallback drawable if loading fails.
 * updateConfig does the same without replacing the stored config. Both dim the image with a grey
 * color filter while showDownload is set and use a transparent filter otherwise.
 */
package com.bellaza.artechsuper.arview.slidebottom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.app.camera.R;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SlideItemView extends FrameLayout {

	public static ChangeQuickRedirect changeQuickRedirect;

	ImageView imageView;
	/**
	 * Last config given to setConfig; updateConfig leaves it unchanged.
	 */
	SlideItemConfig config;

	public SlideItemView(Context context) {
		super(context);
		init();
	}

	public SlideItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlideItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect ,false, 3365, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect ,false, 3365, new Class[0], Void.TYPE);
		} else{
			// FrameLayout skips onDraw by default; this turns drawing back on.
			setWillNotDraw(false);
			// Inflating with this view as root attaches the item layout as a child, so R.id.image
			// can be found on the next line.
			LayoutInflater.from(getContext()).inflate(R.layout.slide_layout_item,
					this);
			imageView = (ImageView) findViewById(R.id.image);
		}
	}

	public void setConfig(SlideItemConfig config) {
		if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect ,false, 3366, new Class[]{SlideItemConfig.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect ,false, 3366, new Class[]{SlideItemConfig.class}, Void.TYPE);
		} else{
			this.config = config;
			// An empty or null uri skips loading, so the image keeps what it showed before.
			if (!TextUtils.isEmpty(config.uri)) {
				GlideApp.with(getContext())
						.load(config.uri).error(R.drawable.icon_ar_camera_guide)
						.into(imageView);
			}
			// A transparent filter color has no visible effect, so the image looks plain when
			// showDownload is false.
			imageView.setColorFilter(config.showDownload ? 0x88888888 : 0x0);
		}
	}

	/**
	 * newConfig must be non-null, since its fields are read directly.
	 */
	public void updateConfig(SlideItemConfig newConfig) {
		if (PatchProxy.isSupport(new Object[]{newConfig}, this, changeQuickRedirect ,false, 3367, new Class[]{SlideItemConfig.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{newConfig}, this, changeQuickRedirect ,false, 3367, new Class[]{SlideItemConfig.class}, Void.TYPE);
		} else{
			if (!TextUtils.isEmpty(newConfig.uri)) {
				GlideApp.with(getContext())
						.load(newConfig.uri).error(R.drawable.icon_ar_camera_guide)
						.into(imageView);
			}
			imageView.setColorFilter(newConfig.showDownload ? 0x88888888 : 0x0);
		}
	}
}
