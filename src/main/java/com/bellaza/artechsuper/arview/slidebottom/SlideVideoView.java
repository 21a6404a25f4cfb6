/*
 * Video panel that shows a red progress ring and tells its listeners when the video ends. After
 * inflation, it styles the ring as a 3dp arc and listens for taps on both itself and the ring, but
 * only a tap on the ring ends the video. Ending calls every listener in the order they were added
 * and then stops and resets the ring. Calls for recording start, progress and finish are passed
 * straight to the ring.
 */
package com.bellaza.artechsuper.arview.slidebottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.app.camera.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SlideVideoView extends FrameLayout implements View.OnClickListener {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Called in the order added; duplicates are kept and called once for each time they were
	 * added.
	 */
	private List<ISlideVideoListener> listeners = new ArrayList<ISlideVideoListener>();
	private SlideProgressView progressView;

	public SlideVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void addSlideVideoListener(ISlideVideoListener l) {
		if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect ,false, 3377, new Class[]{ISlideVideoListener.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect ,false, 3377, new Class[]{ISlideVideoListener.class}, Void.TYPE);
		} else{
			listeners.add(l);
		}
	}

	@Override
	public void onFinishInflate() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect ,false, 3378, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect ,false, 3378, new Class[0], Void.TYPE);
		} else{
			super.onFinishInflate();
			// onClick acts only on the ring's id, so taps on the rest of the panel are taken in
			// but do nothing.
			setOnClickListener(this);
			progressView = (SlideProgressView) findViewById(R.id.slide_video_progress);
			SlideProgressView.Config config = new SlideProgressView.Config();
			config.type = SlideProgressView.TYPE_ARC;
			config.color = 0xFFFF4545;
			// For example, density 2 gives a 6 px stroke; the cast truncates, so density 2.75
			// gives 8 px instead of 8.25.
			config.width = (int) (getResources().getDisplayMetrics().density * 3f);
			progressView.setProgressStyle(config);
			progressView.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect ,false, 3379, new Class[]{View.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect ,false, 3379, new Class[]{View.class}, Void.TYPE);
		} else{
			if (v.getId() == R.id.slide_video_progress) {
				finishVideo();
			}
		}
	}

	private void finishVideo() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect ,false, 3380, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect ,false, 3380, new Class[0], Void.TYPE);
		} else{
			// Listeners run before the reset; the bar, as the first listener, already shows the
			// item strip and resets the ring itself.
			for (ISlideVideoListener l : listeners) {
				l.onVideoFinish();
			}
			progressView.stopAndResetProgress();
		}
	}

	public void onSlideVideoRecordStart(long duration) {
		if (PatchProxy.isSupport(new Object[]{new Long(duration)}, this, changeQuickRedirect ,false, 3382, new Class[]{Long.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Long(duration)}, this, changeQuickRedirect ,false, 3382, new Class[]{Long.TYPE}, Void.TYPE);
		} else{
			// The duration is handed to the ring, which clears its sweep for the new run.
			progressView.startProgress(duration);
		}
	}

	public void onSlideVideoRecordProgress(float progress) {
		if (PatchProxy.isSupport(new Object[]{new Float(progress)}, this, changeQuickRedirect ,false, 3383, new Class[]{Float.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Float(progress)}, this, changeQuickRedirect ,false, 3383, new Class[]{Float.TYPE}, Void.TYPE);
		} else{
			// progress is a fraction that the ring turns into degrees.
			progressView.onProgressUpdate(progress);
		}
	}

	public void onSlideVideoRecordFinish() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect ,false, 3384, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect ,false, 3384, new Class[0], Void.TYPE);
		} else{
			// Stops any timer, clears the sweep and redraws the empty ring.
			progressView.stopAndResetProgress();
		}
	}
}
