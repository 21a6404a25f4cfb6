/*
 * Drives autoplay for a RecyclerView with a LinearLayoutManager, which includes GridLayoutManager
 * since that class extends it. attach routes child detach, window attach/detach and scroll-idle
 * events into releasing, pausing or starting videos in holders implementing
 * VideoIdentifyInterface. Each pass starts at most one video: the lowest visible position whose
 * ViewUtil.getVisibilityPercents value is at least 60. It starts none if such a visible video is
 * already bound to InVideoCore. Any other layout manager leaves linearLayoutManager null, which
 * turns both visibility scans into no-ops.
 */
package com.bellaza.lib.in.delegate.invideo.player;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.lib.in.delegate.autoplay.ViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 *
 * 设置自动播放的条件是  视频占用了满意的比例
 *
 */
public class RvVideoControl {

	/**
	 * Static redirect slot read by every PatchProxy.isSupport check below; when isSupport reports
	 * a redirect, accessDispatch runs instead of the method body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private Context context;
	private LinearLayoutManager linearLayoutManager;

    private static final String TAG = RvVideoControl.class.getSimpleName();

	public RvVideoControl(Context context,RecyclerView rv, RecyclerView.LayoutManager lm){
		recyclerView = rv;
		layoutManager = lm;
		this.context = context;
		// Other layout managers are not rejected; linearLayoutManager stays null, and
		// pauseVisibleVideos and autoPlayVisible then return without work.
		if(layoutManager instanceof LinearLayoutManager){
			linearLayoutManager =(LinearLayoutManager)layoutManager;
		}
	}

	/**
	 * Registers three listeners. Each further call adds another set, so every event is then
	 * handled once more per extra call.
	 */
	public void attach(){
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,24259,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,24259,new Class[0],Void.TYPE);
		} else {
			//自动播放视频的机制
			recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
				@Override
				public void onChildViewAttachedToWindow(View view) {
				}

				@Override
				public void onChildViewDetachedFromWindow(View view) {
					//判断是否是播放视频，如果是，那么know off
					if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,24269,new Class[]{View.class},Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,24269,new Class[]{View.class},Void.TYPE);
					} else {
						// Releases a detached video holder even if it is not playing.
						releaseHolder(recyclerView.getChildViewHolder(view));
					}
				}
			});
			recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View view) {
					if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,24270,new Class[]{View.class},Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,24270,new Class[]{View.class},Void.TYPE);
					} else {
						autoPlayVisible();
					}
				}

				@Override
				public void onViewDetachedFromWindow(View view) {
					if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,24271,new Class[]{View.class},Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,24271,new Class[]{View.class},Void.TYPE);
					} else {
						pauseVisibleVideos();
					}
				}
			});
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					if(PatchProxy.isSupport(new Object[]{recyclerView, new Integer(
							newState)},this,changeQuickRedirect,false,24272,new Class[]{RecyclerView.class,Integer.TYPE},Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(
								newState)},this,changeQuickRedirect,false,24272,new Class[]{RecyclerView.class,Integer.TYPE},Void.TYPE);
					} else {
						// Scroll states pass through fireScrollChanded, the same public entry
						// point outside callers can use.
						fireScrollChanded(recyclerView,newState);
					}
				}
			});
		}
	}

	public void fireScrollChanded(RecyclerView recyclerView, int newState) {
		if(PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)},this,changeQuickRedirect,false,24260,new Class[]{RecyclerView.class,Integer.TYPE},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)},this,changeQuickRedirect,false,24260,new Class[]{RecyclerView.class,Integer.TYPE},Void.TYPE);
		} else {
			// Only SCROLL_STATE_IDLE triggers autoplay; the dragging and settling states are
			// ignored.
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				autoPlayVisible();
			}
		}
	}

	/**
	 * Releases only the visible videos that are playing and keeps currentDisplayer for the next
	 * onResume.
	 */
	public void onPause(){
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,24261,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,24261,new Class[0],Void.TYPE);
		} else {
			//知道resume的时候，需要进行自动播放
			pauseVisibleVideos();
		}
	}

    /**
     * Package-private; set when autoPlayVisible starts a video and cleared only by the forced path
     * of onResume(boolean).
     */
    InVideoDisplayer currentDisplayer;

	public void onResume(boolean force){
		if(PatchProxy.isSupport(new Object[]{new Byte(force ? (byte)1 : (byte)0)},this,changeQuickRedirect,false,24262,new Class[]{Boolean.TYPE},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Byte(force ? (byte)1 : (byte)0)},this,changeQuickRedirect,false,24262,new Class[]{Boolean.TYPE},Void.TYPE);
		} else {
			// While BigObject.sFromVideoWebBack is set, only a forced call acts: it clears the
			// flag, seeks InVideoCore to 0 and drops currentDisplayer, starting nothing. When the
			// flag is not set, force has no effect.
			if(!BigObject.sFromVideoWebBack || force){
				if(BigObject.sFromVideoWebBack){
					BigObject.sFromVideoWebBack = false;
					InVideoCore.getInstance().seekTo(0L);
					currentDisplayer = null;
				} else {
					if(currentDisplayer != null){
						currentDisplayer.onResume();
					}
					InVideoCore.getInstance().setVideoProgressSync(false);
					autoPlayVisible();
				}
			}
		}
	}

	/**
	 * Matches the unflagged branch of onResume(boolean) but never reads
	 * BigObject.sFromVideoWebBack, so it resumes and autoplays even while the flag is set.
	 */
	public void onResume(){
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,24263,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,24263,new Class[0],Void.TYPE);
		} else {
			if(currentDisplayer != null){
				currentDisplayer.onResume();
			}
			InVideoCore.getInstance().setVideoProgressSync(false);
			autoPlayVisible();
		}
	}

	private void pauseVisibleVideos(){
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,24264,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,24264,new Class[0],Void.TYPE);
		} else {
			if(linearLayoutManager != null){
				int begin = linearLayoutManager.findFirstVisibleItemPosition();
				int end = linearLayoutManager.findLastVisibleItemPosition();
				// The range is inclusive. A position without a laid-out holder yields null, which
				// fails the instanceof check in pauseHolder and is skipped.
				for(int i = begin ; i <= end ; ++i){
					pauseHolder(recyclerView.findViewHolderForAdapterPosition(i));
				}
			}
		}
	}

	private int currentPosition = -1;

	private void pauseHolder(RecyclerView.ViewHolder holder){
		if(PatchProxy.isSupport(new Object[]{holder},this,changeQuickRedirect,false,24265,new Class[]{RecyclerView.ViewHolder.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{holder},this,changeQuickRedirect,false,24265,new Class[]{RecyclerView.ViewHolder.class},Void.TYPE);
		} else {
			if(holder instanceof VideoIdentifyInterface){
				VideoIdentifyInterface identify = (VideoIdentifyInterface)holder;
				if(identify.isVideo()){
					// Only a displayer that reports isPlay is released; a paused one in view is
					// left alone.
					if(identify.getDisplayer().isPlay()){
						releaseDisplayer(identify.getDisplayer());
						currentPosition = -1;
					}
				}
			}
		}
	}

	/**
	 * 这个方法需要大量的事情，要进行所有的可视item进行检测，把第一个可视区域的视频，进行播放。
	 *
	 * 注意，这里有一个跳过逻辑，外部则需要保证重入操作，也就是对于暂停和恢复两个函数可以考虑
	 */
	private void autoPlayVisible(){
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,24266,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,24266,new Class[0],Void.TYPE);
		} else {
			if(linearLayoutManager == null || this.context == null){
				return;
			}
			// Walks from the last visible position back to the first. With positions 2 to 5
			// visible, and 3 and 5 at 70% and unbound, temp is 5 and then 3, so 3 plays.
			int begin = linearLayoutManager.findLastVisibleItemPosition();
			int temp = -1;
			for(int i = begin ; i >= linearLayoutManager.findFirstVisibleItemPosition() ; --i){
				RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
				if(holder instanceof VideoIdentifyInterface){
					VideoIdentifyInterface identify = (VideoIdentifyInterface)holder;
					if(identify.isVideo()){
						int radio = ViewUtil.getVisibilityPercents(identify.getDisplayer());
						//如果要进行播放，那么检测占比 %60
						if(radio >= 60){
							//移动的过程中，直接要跳过重入操作
							if(radio >= 60 && InVideoCore.getInstance().isBinded(identify.getDisplayer())){
								// A qualifying video that is already bound ends the scan with -1.
								// In the example, if 3 were bound, temp goes 5 and then -1, and no
								// new video starts.
								temp = -1;
								break;
							}
							if(radio >= 60 && !InVideoCore.getInstance().isBinded(identify.getDisplayer())){
								temp = i;
							}
						}
					}
				}
			}
			Log.e("xxxx","temp " + temp);
			if(temp != -1){
				// The holder is fetched again by position; it passed the VideoIdentifyInterface
				// check during the scan. Unlike the grid control, this one calls autoPlayWhileWifi
				// without an isAd argument.
				RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(temp);
				InVideoDisplayer displayer = ((VideoIdentifyInterface)holder).getDisplayer();
				currentPosition = temp;
				displayer.autoPlayWhileWifi();

				this.currentDisplayer =  displayer;
			}
		}
	}

	private void releaseHolder(RecyclerView.ViewHolder holder){
		if(PatchProxy.isSupport(new Object[]{holder},this,changeQuickRedirect,false,24267,new Class[]{RecyclerView.ViewHolder.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{holder},this,changeQuickRedirect,false,24267,new Class[]{RecyclerView.ViewHolder.class},Void.TYPE);
		} else {
			if(holder instanceof VideoIdentifyInterface){
				VideoIdentifyInterface identify = (VideoIdentifyInterface)holder;
				if(identify.isVideo()){
					releaseDisplayer(identify.getDisplayer());
				}
			}
		}
	}

	/**
	 * Pauses the displayer, then unbinds it from InVideoCore; releaseHolder and pauseHolder both
	 * end here.
	 */
	private void releaseDisplayer(InVideoDisplayer displayer){
		if(PatchProxy.isSupport(new Object[]{displayer},this,changeQuickRedirect,false,24268,new Class[]{InVideoDisplayer.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{displayer},this,changeQuickRedirect,false,24268,new Class[]{InVideoDisplayer.class},Void.TYPE);
		} else {
			displayer.onPause();
			InVideoCore.getInstance().unbindDisplayer(displayer);
			currentPosition = -1;
		}
	}
}
