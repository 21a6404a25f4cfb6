/*
 * A VideoView that takes its measured size straight from the parent's measure specs instead of
 * from the video's aspect ratio, so the picture fills the whole view. When a Robust hot patch
 * applies, onMeasure runs the patch instead.
 */
package com.bellaza.infashion.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 自定义视频播放控件，解决播放视频出现黑边的情况
 */
public class CustomVideoView extends VideoView {
	/**
	 * Robust hot-patch hook; onMeasure passes it to PatchProxy to decide whether a patch replaces
	 * the body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	//视频当前的宽度和高度
	private int mVideoWidth;
	/**
	 * These are used only as getDefaultSize fallbacks, which return the field only for an
	 * UNSPECIFIED spec and the spec size under AT_MOST or EXACTLY.
	 */
	private int mVideoHeight;

	public CustomVideoView(Context context) {
		super(context);
	}

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	//Android 默认的测量算法 是 先通过onMeasure确定宽高，再通过onLayout布局视图
	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 14776, new Class[]{int.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 14776, new Class[]{int.class, int.class}, Void.TYPE);
			return;
		}
        //宽高直接取测量规格给出的大小，使视频铺满控件，避免出现黑边
        setMeasuredDimension(getDefaultSize(mVideoWidth, widthMeasureSpec), getDefaultSize(mVideoHeight, heightMeasureSpec));
    }
}
