/*
 * Keeps two small pools so VideoComposer and NinePicLayout views can be handed back and reused
 * instead of being built again. A caller takes a view with a get method and returns it with the
 * matching put method. Each method first checks PatchProxy. If PatchProxy reports support, the
 * call goes to accessDispatch and the pool is not touched.
 */
package com.bellaza.infashion.photo.component.base;

import android.support.v4.util.Pools;

import com.bellaza.infashion.lib.widget.splicelayout2.NinePicLayout;
import com.bellaza.infashion.photo.component.widget.VideoComposer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Pools of reusable video and nine-photo layouts.
 */
public class Recycler {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Pools.SimplePool<NinePicLayout> mNinePhotoCache;
	private Pools.SimplePool<VideoComposer> mVideoCache;

	public Recycler() {
		// Each pool holds at most three instances at a time.
		mNinePhotoCache = new Pools.SimplePool<NinePicLayout>(3);
		mVideoCache = new Pools.SimplePool<VideoComposer>(3);
	}

	public VideoComposer getVideoLayout() {
		// If PatchProxy reports support for this call, its result is returned and the pool body
		// below is skipped.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16736, new Class[0], VideoComposer.class)) {
			return (VideoComposer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16736, new Class[0], VideoComposer.class);
		} else {
			// SimplePool.acquire returns null when the pool is empty, so the caller needs a
			// fallback that builds a new VideoComposer.
			return mVideoCache.acquire();
		}
	}

	public boolean putVideoLayout(VideoComposer videoComposer) {
		if (PatchProxy.isSupport(new Object[]{videoComposer}, this, changeQuickRedirect, false, 16737, new Class[]{VideoComposer.class}, boolean.class)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{videoComposer}, this, changeQuickRedirect, false, 16737, new Class[]{VideoComposer.class}, boolean.class)).booleanValue();
		} else {
			// Returns false when three views are already pooled, and the view is then not kept.
			// SimplePool throws IllegalStateException if the same instance is already in the pool.
			return mVideoCache.release(videoComposer);
		}
	}

	public NinePicLayout getNinePhotoLayout() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16738, new Class[0], NinePicLayout.class)) {
			return (NinePicLayout) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16738, new Class[0], NinePicLayout.class);
		} else {
			// As with videos, the result is null when no layout has been put back yet.
			return mNinePhotoCache.acquire();
		}
	}

	public boolean putNinePhotoLayout(NinePicLayout ninePicLayout) {
		if (PatchProxy.isSupport(new Object[]{ninePicLayout}, this, changeQuickRedirect, false, 16739, new Class[]{NinePicLayout.class}, boolean.class)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{ninePicLayout}, this, changeQuickRedirect, false, 16739, new Class[]{NinePicLayout.class}, boolean.class)).booleanValue();
		} else {
			return mNinePhotoCache.release(ninePicLayout);
		}
	}
}
